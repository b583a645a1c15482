/*
 * Turns a candy into a special one. MathUtils.random(0, 2) includes both ends, so the actor's base
 * name gets the suffix a, b or c. The new name goes both to setType and to the user object. The
 * actor is then queued with enqueueSpecial and the prop-created effect plays, after which the
 * helper image is removed and cleared. The actor must be a CandyActor, or the cast fails.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class SpawnCandyRunnable implements Runnable {
    final BoardScreen screen;
    private final Actor actor;
    private final Image image;

    SpawnCandyRunnable(BoardScreen screen, Actor actor, Image image) {
        this.screen = screen;
        this.actor = actor;
        this.image = image;
    }

    @Override
    public void run() {
        String[] suffixes = new String[]{"a", "b", "c", "d", "e", "f", "g"};
        String name = BoardScreen.getBaseName(BoardScreen.getActorName(this.actor));
        name = name + suffixes[MathUtils.random(0, 2)];
        ((CandyActor)this.actor).setType(name);
        this.actor.setUserObject(name);
        this.screen.enqueueSpecial(this.actor);
        this.screen.playPropCreated(this.actor);
        this.image.remove();
        this.image.clear();
    }
}

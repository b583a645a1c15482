/*
 * Detaches the actor from its parent and then clears its actions and listeners, so it is no longer
 * drawn or updated.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorRunnable implements Runnable {
    final BoardScreen screen;
    private final Actor actor;

    RemoveActorRunnable(BoardScreen screen, Actor actor) {
        this.screen = screen;
        this.actor = actor;
    }

    @Override
    public void run() {
        this.actor.remove();
        this.actor.clear();
    }
}

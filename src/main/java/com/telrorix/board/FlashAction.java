/*
 * Action that, on its first act call, runs the screen's area blast for the stored actor and then
 * hides the image. The image is made invisible but not removed from its parent.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class FlashAction extends Action {
    final BoardScreen screen;
    private final Actor actor;
    private final Image image;

    FlashAction(BoardScreen screen, Actor actor, Image image) {
        this.screen = screen;
        this.actor = actor;
        this.image = image;
    }

    @Override
    public boolean act(float delta) {
        // Runs once: blasts the 3 × 3 area through BoardScreen.blastAreaFor, then hides the
        // image.
        BoardScreen.blastAreaFor(this.screen, this.actor);
        // Only visibility changes, so the image keeps its place in its parent.
        this.image.setVisible(false);
        return true;
    }
}

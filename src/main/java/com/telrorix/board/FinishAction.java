/*
 * One-shot action that settles the board and then detaches the image from its parent. Returning
 * true ends it after a single act call.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class FinishAction extends Action {
    final BoardScreen screen;
    private final Image image;

    FinishAction(BoardScreen screen, Image image) {
        this.screen = screen;
        this.image = image;
    }

    @Override
    public boolean act(float delta) {
        this.screen.settleBoard();
        this.image.remove();
        return true;
    }
}

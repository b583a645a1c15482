/*
 * Starts the screen's shuffle animation and then detaches the image from its parent, keeping both
 * references until run is called.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

class HideImageRunnable implements Runnable {
    final BoardScreen screen;
    private final Image image;

    HideImageRunnable(BoardScreen screen, Image image) {
        this.screen = screen;
        this.image = image;
    }

    @Override
    public void run() {
        this.screen.playShuffleAnimation();
        this.image.remove();
    }
}

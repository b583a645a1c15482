/*
 * One-shot action that pulses the counter and plays the shoot sound. It inserts the image at index
 * 0 of stage4's root, so the image draws beneath every other root child.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.GameUtils;

class FadeInAction extends Action {
    final BoardScreen screen;
    private final Image image;

    FadeInAction(BoardScreen screen, Image image) {
        this.screen = screen;
        this.image = image;
    }

    @Override
    public boolean act(float delta) {
        this.screen.pulseCounter();
        GameUtils.playSound(Assets.shootSound);
        this.screen.stage4.getRoot().addActorAt(0, this.image);
        return true;
    }
}

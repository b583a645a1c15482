/*
 * Click handling for ControlButton. The button shows pressedImage while the pointer is inside
 * hitArea and normalImage when it leaves. A release inside the area runs the button's callback, if
 * one is set. A disabled button still plays the button-down sound but gets no image change or
 * callback. Each override calls the ClickListener method first so the base press and over tracking
 * stays current.
 */
package com.telrorix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telrorix.board.Assets;

class ButtonClickListener extends ClickListener {
    final ControlButton owner;

    ButtonClickListener(ControlButton owner) {
        this.owner = owner;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        if (!this.owner.enabled) {
            return;
        }

        if (this.owner.hitArea.hit(x, y, true) != null) {
            this.owner.setImage(this.owner.pressedImage);
        } else {
            this.owner.setImage(this.owner.normalImage);
            this.owner.setColor(Color.WHITE);
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
        GameUtils.playSound(Assets.buttonDownSound);

        if (!this.owner.enabled) {
            // Returning true even when disabled keeps this touch's drag and up events coming here,
            // and both of those return early.
            return true;
        }

        this.owner.setImage(this.owner.pressedImage);
        this.owner.setImage(this.owner.highlightImage);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (!this.owner.enabled) {
            return;
        }

        boolean inside = this.owner.hitArea.hit(x, y, true) != null;

        if (inside && this.owner.callback != null) {
            this.owner.callback.call();
        }

        this.owner.setImage(this.owner.normalImage);
        this.owner.setColor(Color.WHITE);
    }
}

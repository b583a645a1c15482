/*
 * Touch handler for the help window. A press sets level.isTimeUp, which BoardTouchListener needs
 * before it starts a chain. A release hides the window, calls uiLayer.enableAllTouch and clears
 * level.isStarted. touchDown returns true so that the release is delivered.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PopupTouchListener extends InputListener {
    final BoardScreen.HelpWindow owner;

    PopupTouchListener(BoardScreen.HelpWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.owner.screen.level.isTimeUp = true;
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.owner.hide();
        this.owner.screen.uiLayer.enableAllTouch();
        this.owner.screen.level.isStarted = false;
    }
}

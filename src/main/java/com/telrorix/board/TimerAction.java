package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class TimerAction extends Action {
    final BoardScreen screen;

    TimerAction(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        // The turn advances only when cascades reaches exactly zero.
        --this.screen.cascades;
        if (this.screen.cascades == 0) {
            this.screen.advanceTurn();
        } else if (this.screen.boardChanged && this.screen.applyGravity()) {
            this.screen.boardChanged = false;
        }

        this.screen.resetIdleTimer();
        return true;
    }
}

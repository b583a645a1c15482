/*
 * Each run decrements the shared mCascades counter. The run that brings it to zero settles the
 * board; other runs call dropCandies while didDrop is set and clear didDrop once it returns true.
 * The idle timer is reset on every run.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class TimerAction extends Action {
    final BoardScreen screen;

    TimerAction(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        --this.screen.mCascades;
        if (this.screen.mCascades == 0) {
            this.screen.settleBoard();
        } else if (this.screen.didDrop && this.screen.dropCandies()) {
            this.screen.didDrop = false;
        }

        this.screen.resetIdle();
        return true;
    }
}

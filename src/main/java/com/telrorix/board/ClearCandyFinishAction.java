/*
 * Delayed second step of ClearCandyAction. It reaches the screen through its owner and settles the
 * board once, then returns true to finish.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class ClearCandyFinishAction extends Action {
    final ClearCandyAction owner;

    ClearCandyFinishAction(ClearCandyAction owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        this.owner.screen.settleBoard();
        return true;
    }
}

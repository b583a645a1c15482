/*
 * One-shot scene2d action that sets the shared Level's isTimeUp flag to true and finishes at once.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class EnableInputAction extends Action {
    private final Level state;

    EnableInputAction(Level state) {
        this.state = state;
    }

    @Override public boolean act (float delta) {
        state.isTimeUp = true;
        return true;
    }
}

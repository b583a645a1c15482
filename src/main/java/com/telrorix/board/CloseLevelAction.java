package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Re-enables the input that createFailWindow disabled. It returns true so it runs once.
 */
class CloseLevelAction extends Action {
    private final BoardScreen level;

    CloseLevelAction(BoardScreen level) {
        this.level = level;
    }

    @Override public boolean act (float delta) {
        level.setInputEnabled(true);
        return true;
    }
}

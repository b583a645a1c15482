package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

/**
 * Restarts the same level by building a new BoardScreen for level.levelIndex.
 */
class RetryListener extends ActionCallback {
    private final Level level;

    RetryListener(Level level) {
        this.level = level;
    }

    @Override public void run() {
        Game.screens.setScreen(new BoardScreen(level.levelIndex));
    }
}

/*
 * Button callback that replaces the current screen with a LevelSelectScreen built from the level's
 * levelIndex.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class ExitListener extends ActionCallback {
    private final Level level;

    ExitListener(Level level) {
        this.level = level;
    }

    @Override public void run() {
        Game.screens.setScreen(new LevelSelectScreen(level.levelIndex));
    }
}

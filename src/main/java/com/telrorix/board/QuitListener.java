/*
 * Pause-menu callback that reports gamePause with code 1 and levelIndex + 1, then opens
 * LevelSelectScreen at levelIndex.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class QuitListener extends ActionCallback {
    private final Level state;

    QuitListener(Level state) {
        this.state = state;
    }

    @Override public void run() {
        Game.platform.gamePause(1, state.levelIndex + 1);
        Game.screens.setScreen(new LevelSelectScreen(state.levelIndex));
    }
}

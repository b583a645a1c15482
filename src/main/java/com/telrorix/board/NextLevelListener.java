/*
 * Button callback that opens a BoardScreen for levelIndex + 1 while that is at most 99. Otherwise
 * it returns to LevelSelectScreen at the current index.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class NextLevelListener extends ActionCallback {
    private final Level state;

    NextLevelListener(Level state) {
        this.state = state;
    }

    @Override public void run() {
        if (state.levelIndex + 1 <= 99) {
            Game.screens.setScreen(new BoardScreen(state.levelIndex + 1));
        } else {
            Game.screens.setScreen(new LevelSelectScreen(state.levelIndex));
        }
    }
}

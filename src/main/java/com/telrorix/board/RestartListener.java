/*
 * Pause-menu callback that replaces the screen with a new BoardScreen for the same levelIndex,
 * starting the level over.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class RestartListener extends ActionCallback {
    private final Level state;

    RestartListener(Level state) {
        this.state = state;
    }

    @Override public void run() {
        Game.screens.setScreen(new BoardScreen(state.levelIndex));
    }
}

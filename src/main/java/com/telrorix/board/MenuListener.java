/*
 * Button callback that switches Game.screens to a LevelSelectScreen opened at the stored Level's
 * levelIndex.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class MenuListener extends ActionCallback {
    private final Level state;

    MenuListener(Level state) {
        this.state = state;
    }

    @Override public void run() {
        Game.screens.setScreen(new LevelSelectScreen(state.levelIndex));
    }
}

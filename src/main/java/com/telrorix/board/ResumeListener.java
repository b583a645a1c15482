/*
 * Undoes createPauseWindow: it clears isPaused, sets isTimeUp true and restarts startTime from
 * System.currentTimeMillis. It then resumes the platform, hides ads and removes the pause panel.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.ActionCallback;

class ResumeListener extends ActionCallback {
    private final Level state;
    private final Group group;

    ResumeListener(Level state, Group group) {
        this.state = state;
        this.group = group;
    }

    @Override public void run() {
        state.isPaused = false;
        state.isTimeUp = true;
        state.startTime = System.currentTimeMillis();
        Game.platform.gameResume();
        Game.platform.hideAds();
        group.remove();
    }
}

/*
 * Watch-video callback. It closes the no-moves panel only when the platform reports a video
 * available, then asks the platform to play the ad with the level state.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.ActionCallback;

class VideoAdListener extends ActionCallback {
    private final Group group;
    private final Level state;

    VideoAdListener(Group group, Level state) {
        this.group = group;
        this.state = state;
    }

    @Override public void run() {
        if (Game.platform.isVideoAvaiable()) {
            group.remove();
        }
        Game.platform.playVideoAd(state);
    }
}

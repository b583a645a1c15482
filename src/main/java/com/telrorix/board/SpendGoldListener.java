/*
 * No-moves callback. With at least 50 gold it deducts 50 (120 becomes 70), adds 5 moves, sets
 * isTimeUp true and closes the panel. Otherwise it opens the shop inside that panel.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.ActionCallback;

class SpendGoldListener extends ActionCallback {
    private final Level state;
    private final Group group;

    SpendGoldListener(Level state, Group group) {
        this.state = state;
        this.group = group;
    }

    @Override public void run() {
        if (Game.profile.x_gold >= 50) {
            Game.profile.x_gold -= 50;
            state.movesLeft += 5;
            state.isTimeUp = true;
            group.remove();
        } else {
            PanelFactory.createShopWindow(group);
        }
    }
}

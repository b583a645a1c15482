/*
 * One-shot action that ends each filled star's entrance in addStars. It plays the star sound and
 * adds a shake action to the whole panel group.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.GameUtils;

class RefreshAction extends Action {
    private final Group group;

    RefreshAction(Group group) {
        this.group = group;
    }

    @Override public boolean act (float delta) {
        GameUtils.playSound(Assets.getStarSound);
        group.addAction(GameUtils.shakeAction());
        return true;
    }
}

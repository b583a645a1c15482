/*
 * Scene2d action that, when run, calls PanelFactory.addStars with the stored count and group, then
 * returns true so it finishes after one step.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

class BonusAction extends Action {
    private final BoardScreen level;
    private final int index;
    private final Group group;

    BonusAction(BoardScreen level, int index, Group group) {
        this.level = level;
        this.index = index;
        this.group = group;
    }

    @Override public boolean act (float delta) {
        PanelFactory.addStars(level, index, group);
        return true;
    }
}

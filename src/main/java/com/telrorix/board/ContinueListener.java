package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.ActionCallback;

/**
 * createFailWindow locks the level and disables input itself. Closing the no-moves panel therefore
 * leads straight into the failed-level panel.
 */
class ContinueListener extends ActionCallback {
    private final Group group;
    private final BoardScreen level;
    private final Level state;

    ContinueListener(Group group, BoardScreen level, Level state) {
        this.group = group;
        this.level = level;
        this.state = state;
    }

    @Override public void run() {
        group.getParent().addActor(PanelFactory.createFailWindow(level, state));
        group.remove();
    }
}

/*
 * Final step of the result panel's sequence. It gives the next button its own sequence: rise 359
 * in 0.3 s, from y -304 to 55, then GameUtils.popAction, then CompleteAction. It returns true at
 * once, so the result sequence ends while the button is still animating.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.telrorix.ui.ControlButton;
import com.telrorix.ui.GameUtils;

class ShowSequenceAction extends Action {
    private final ControlButton button;
    private final BoardScreen level;
    private final Group group;
    private final Level state;

    ShowSequenceAction(ControlButton button, BoardScreen level, Group group, Level state) {
        this.button = button;
        this.level = level;
        this.group = group;
        this.state = state;
    }

    @Override public boolean act (float delta) {
        button.addAction(Actions.sequence(
            Actions.moveBy(0, 359, 0.3f, Interpolation.sine),
            GameUtils.popAction(),
            new CompleteAction(this, level, group, state)
        ));
        return true;
    }
}

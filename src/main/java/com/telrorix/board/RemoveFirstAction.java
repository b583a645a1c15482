/*
 * One-shot action that plays the eliminate sound and blasts the stack's current top actor. The top
 * is read when act runs, not at construction, so the stack must not be empty by then.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.telrorix.ui.GameUtils;

class RemoveFirstAction extends Action {
    final BoardScreen screen;
    private final Array stack;

    RemoveFirstAction(BoardScreen screen, Array stack) {
        this.screen = screen;
        this.stack = stack;
    }

    @Override
    public boolean act(float delta) {
        Actor top = (Actor)this.stack.peek();
        GameUtils.playSound(Assets.eliminateSound);
        this.screen.blast(top);
        return true;
    }
}

/*
 * One-shot action that plays the collected sound, then playHummerEffect and activateCandyFor on
 * one actor. It then queues ClearCandyFinishAction on uiLayer to settle the board 0.2 seconds
 * later. Returning true ends it after its first act call.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.telrorix.ui.GameUtils;

class ClearCandyAction extends Action {
    final BoardScreen screen;
    private final Actor actor;

    ClearCandyAction(BoardScreen screen, Actor actor) {
        this.screen = screen;
        this.actor = actor;
    }

    @Override
    public boolean act(float delta) {
        GameUtils.playSound(Assets.collectedSound);
        this.screen.playHummerEffect(this.actor);
        BoardScreen.activateCandyFor(this.screen, this.actor);
        this.screen.uiLayer.addAction(Actions.delay(0.2F, new ClearCandyFinishAction(this)));
        return true;
    }
}

/*
 * Coin reward: plays the coin sound, adds 20 to the profile's x_gold and 20 to level.moveLimit,
 * then detaches the actor and clears its actions and listeners.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.telrorix.ui.GameUtils;

class RewardGoldRunnable implements Runnable {
    final BoardScreen screen;
    private final Actor actor;

    RewardGoldRunnable(BoardScreen screen, Actor actor) {
        this.screen = screen;
        this.actor = actor;
    }

    @Override
    public void run() {
        GameUtils.playSound(Assets.coinSound);
        Game.profile.x_gold += 20;
        this.screen.level.moveLimit += 20;
        this.actor.remove();
        this.actor.clear();
    }
}

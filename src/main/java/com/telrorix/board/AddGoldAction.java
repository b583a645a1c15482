/*
 * One-shot action that plays the booster-gain sound, adds its fixed amount to the profile's gold
 * and finishes on its first act.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.telrorix.ui.GameUtils;

class AddGoldAction extends Action {
	private final int gold;

	AddGoldAction(int gold) {
		this.gold = gold;
	}

	@Override
	public boolean act(float delta) {
		GameUtils.playSound(Assets.boosterGainSound);
		Game.profile.x_gold += gold;
		return true;
	}
}

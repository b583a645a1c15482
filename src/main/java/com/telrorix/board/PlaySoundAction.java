/*
 * One-shot action that plays the prop-use sound and finishes immediately.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.telrorix.ui.GameUtils;

class PlaySoundAction extends Action {
	@Override
	public boolean act(float delta) {
		GameUtils.playSound(Assets.usePropSound);
		return true;
	}
}

/*
 * Flips the toggle, saves the new state as sound_on and flushes; playSound reads that preference
 * on every call.
 */
package com.telrorix.ui;

import com.telrorix.board.GameConfig;

class SoundToggleListener extends ActionCallback {
	final ToggleButton owner;

	SoundToggleListener(ToggleButton owner) {
		this.owner = owner;
	}

	@Override
	public void call() {
		owner.setChecked(!owner.checked);
		GameConfig.prefs.putBoolean("sound_on", owner.checked);
		GameConfig.prefs.flush();
	}
}

/*
 * Flips the toggle's checked state and stores it as the music_on preference. It then stops the
 * background music, or starts it looping at half volume, and flushes the preferences last.
 */
package com.telrorix.ui;

import com.telrorix.board.Assets;
import com.telrorix.board.GameConfig;

class MusicToggleListener extends ActionCallback {
	final ToggleButton owner;

	MusicToggleListener(ToggleButton owner) {
		this.owner = owner;
	}

	@Override
	public void call() {
		owner.setChecked(!owner.checked);
		GameConfig.prefs.putBoolean("music_on", owner.checked);
		if (!owner.checked) {
			if (Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.pause();
				Assets.bgMusic.stop();
			}
		} else {
			Assets.bgMusic.setLooping(true);
			Assets.bgMusic.setVolume(0.5f);
			Assets.bgMusic.play();
		}
		GameConfig.prefs.flush();		
	}
}

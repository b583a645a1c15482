package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

/**
 * Shop button on the level map; opens the pause window built from this screen's stage3.
 */
class ProfileButtonListener extends ActionCallback {
	final LevelSelectScreen screen;
	
	ProfileButtonListener(LevelSelectScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		PanelFactory.createPauseWindow(screen.stage3.l());
	}
	
}

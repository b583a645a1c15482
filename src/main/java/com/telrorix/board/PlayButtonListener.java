package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

/**
 * Back button on the level map; opens a new MainMenuScreen.
 */
class PlayButtonListener extends ActionCallback {
	final LevelSelectScreen screen;
	
	PlayButtonListener(LevelSelectScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Game.screens.setScreen(new MainMenuScreen());
	}
	
}

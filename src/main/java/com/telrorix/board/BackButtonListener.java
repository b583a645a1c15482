/*
 * Back-button callback for the level-select screen; running it replaces the current screen with a
 * new main menu screen.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class BackButtonListener extends ActionCallback {
	final LevelSelectScreen screen;
	
	BackButtonListener(LevelSelectScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Game.screens.setScreen(new MainMenuScreen());
	}
	
}

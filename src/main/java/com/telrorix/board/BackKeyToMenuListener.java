/*
 * Key listener for the level-select screen: the BACK or DEL key replaces the current screen with a
 * new main menu, and any other key is ignored.
 */
package com.telrorix.board;

import com.badlogic.gdx.Input.Keys;
import com.telrorix.ui.GameStage;

class BackKeyToMenuListener implements GameStage.KeyListener {
	final LevelSelectScreen screen;
	
	BackKeyToMenuListener(LevelSelectScreen s) {
		screen = s;
	}
	
	@Override
	public void onKey(int key) {
		if(key == Keys.BACK || key == Keys.DEL)
			Game.screens.setScreen(new MainMenuScreen());
	}

}

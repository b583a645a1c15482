/*
 * Key listener for the main menu: the BACK or DEL key asks the platform to exit, and any other key
 * does nothing.
 */
package com.telrorix.board;

import com.badlogic.gdx.Input.Keys;
import com.telrorix.ui.GameStage;

class ExitBackKeyListener implements GameStage.KeyListener {
	final MainMenuScreen screen;
	
	ExitBackKeyListener(MainMenuScreen s) {
		screen = s;
	}
	
	@Override
	public void onKey(int key) {
		if(key == Keys.BACK || key == Keys.DEL)
			Game.platform.exit();
	}

}

/*
 * Scene2d action that, on its first act call, switches to a new level-select screen and reports
 * itself finished.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class GoToLevelSelectAction extends Action {
	final MainMenuScreen screen;
	
	GoToLevelSelectAction(MainMenuScreen s) {
		screen = s;
	}


	@Override
	public boolean act(float delta) {
		Game.screens.setScreen(new LevelSelectScreen());
		return true;
	}
}

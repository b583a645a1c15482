/*
 * Last step of a level button's press animation: plays the button sound, switches to a new board
 * screen for the stored level index and finishes at once.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.telrorix.ui.GameUtils;

class LevelStartAction extends Action {
	final LevelClickListener owner;
	private final int levelIndex;
	
	LevelStartAction(LevelClickListener owner, int levelIndex) {
		this.owner = owner;
		this.levelIndex = levelIndex;
	}

	@Override
	public boolean act(float delta) {
		GameUtils.playSound(Assets.buttonDownSound);
		Game.screens.setScreen(new BoardScreen(levelIndex));
		return true;
	}
}

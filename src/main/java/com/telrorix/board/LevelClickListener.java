/*
 * Click handler for one unlocked level button on the map. A click centres the button's origin,
 * scales it 10% larger and back over 0.2 seconds, then a LevelStartAction opens that level's
 * board.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.telrorix.ui.GameUtils;

class LevelClickListener extends ClickListener {
	final LevelSelectScreen.LevelGrid levelGrid;
	private final Group button;
	private final int levelIndex;
	
	LevelClickListener(LevelSelectScreen.LevelGrid levelGrid, Group levelGroup, int num) {
		this.levelGrid = levelGrid;
		button= levelGroup;
		levelIndex = num;
	}

	@Override
	public void clicked(InputEvent e, float x, float y) {
		// Scaling happens around the origin, so centring it makes the button grow from its middle.
		GameUtils.centerOrigin(button);
		button.addAction(new SequenceAction(
				Actions.scaleBy(0.1f, 0.1f, 0.1f),
				Actions.scaleBy(-0.1f, -0.1f, 0.1f),
				new LevelStartAction(this, levelIndex))
				);
		
	}
	
}

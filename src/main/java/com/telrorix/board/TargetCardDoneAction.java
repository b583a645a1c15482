/*
 * Plays the use-prop sound, sets isTimeUp (the flag CountdownTask checks before opening the fail
 * window) and opens a new HelpWindow.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.telrorix.ui.GameUtils;

class TargetCardDoneAction extends Action {
	final BoardScreen screen;

	TargetCardDoneAction(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	@Override
	public boolean act(float arg0) {
		GameUtils.playSound(Assets.usePropSound);
		screen.level.isTimeUp = true;
		screen.new HelpWindow().showHelpWindow();
		return true;
	}
}

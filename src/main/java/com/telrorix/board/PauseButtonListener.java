/*
 * Resumes the board screen on every click; the click event and position are not used.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PauseButtonListener extends ClickListener {
	final BoardScreen screen;

	PauseButtonListener(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	@Override
	public void clicked(InputEvent arg0, float arg1, float arg2) {
		screen.resume();
	}
}

/*
 * Settles the board first, then removes and clears the given image; returning true makes this a
 * one-call action.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class FinishCellAction extends Action {
	final BoardScreen screen;
	private final Image image;

	FinishCellAction(BoardScreen boardScreen, Image image) {
		screen = boardScreen;
		this.image = image;
	}

	@Override
	public boolean act(float arg0) {
		screen.settleBoard();
		image.remove();
		image.clear();
		return true;
	}
}

/*
 * Removes and clears the image and removes its effect before settling the board, the reverse of
 * FinishCellAction's order; returning true ends it after one call.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.AnimatedEffect;

class RemoveCandyAction extends Action {
	final BoardScreen screen;
	private final Image image;
	private final AnimatedEffect effect;

	RemoveCandyAction(BoardScreen boardScreen, Image image, AnimatedEffect effect) {
		screen = boardScreen;
		this.image = image;
		this.effect = effect;
	}

	@Override
	public boolean act(float arg0) {
		image.remove();
		image.clear();
		effect.remove();
		screen.settleBoard();
		return true;
	}
}

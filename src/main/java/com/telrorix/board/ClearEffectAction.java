/*
 * Adds the effect and then the image to the screen's uiLayer, so the image draws above the effect,
 * and plays the power-collect sound. Returning true ends the action after one call.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.AnimatedEffect;
import com.telrorix.ui.GameUtils;

class ClearEffectAction extends Action {
	final BoardScreen screen;
	private final AnimatedEffect effect;
	private final Image image;

	ClearEffectAction(BoardScreen boardScreen, AnimatedEffect effect, Image image) {
		screen = boardScreen;
		this.effect = effect;
		this.image = image;
	}

	@Override
	public boolean act(float arg0) {
		GameUtils.playSound(Assets.powerCollectSound);
		screen.uiLayer.addActor(effect);
		screen.uiLayer.addActor(image);
		return true;
	}
}

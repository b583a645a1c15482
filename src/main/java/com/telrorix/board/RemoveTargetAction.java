/*
 * Clears the chain starting at chainActor through the screen and removes the effect. The image is
 * only hidden, not removed, so it stays in its parent. Returns true after one call.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.AnimatedEffect;

class RemoveTargetAction extends Action {
	final BoardScreen screen;
	private final Actor chainActor;
	private final AnimatedEffect effect;
	private final Image image;

	RemoveTargetAction(BoardScreen boardScreen, Actor actor, AnimatedEffect effect, Image image) {
		screen = boardScreen;
		chainActor = actor;
		this.effect = effect;
		this.image = image;
	}

	@Override
	public boolean act(float arg0) {
		screen.clearChainFrom(chainActor);
		effect.remove();
		image.setVisible(false);
		return true;
	}
}

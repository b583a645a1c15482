/*
 * When it acts, has the board screen play the burst for the given piece, passing its actor name,
 * then finishes at once.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class FruitLandedAction extends Action {
	final BoardScreen screen;
	private final Actor candy;

	FruitLandedAction(BoardScreen boardScreen, Actor actor) {
		screen = boardScreen;
		candy = actor;
	}

	@Override
	public boolean act(float arg0) {
		screen.playCandyBurst(BoardScreen.getActorName(candy), candy);
		return true;
	}
}

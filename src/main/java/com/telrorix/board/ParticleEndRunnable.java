package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

class ParticleEndRunnable implements Runnable {
	final BoardScreen screen;
	private final Actor actor;

	ParticleEndRunnable(BoardScreen boardScreen, Actor actor) {
		screen = boardScreen;
		this.actor = actor;
	}

	/**
	 * Runs when the light over a struck piece ends. strikeCandy has already eliminated, queued or
	 * hit the piece, so this only clears a piece that is off the stage; it counts nothing.
	 */
	public void run() {
		if (!actor.hasParent()) {
			actor.clear();
		}
	}
}

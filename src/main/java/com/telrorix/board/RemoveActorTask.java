/*
 * Passes the given actor to BoardScreen.removeActor when run, so the removal can be deferred.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorTask implements Runnable {
	final BoardScreen screen;
	private final Actor actor;

	RemoveActorTask(BoardScreen boardScreen, Actor actor) {
		screen = boardScreen;
		this.actor = actor;
	}

	public void run() {
		screen.removeActor(actor);
	}
}

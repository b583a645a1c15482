package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

class ShakeSelectRunnable implements Runnable {
	final BoardScreen screen;
	private final Actor candy;

	ShakeSelectRunnable(BoardScreen boardScreen, Actor actor) {
		screen = boardScreen;
		candy = actor;
	}

	/**
	 * Each matched piece counts once toward the combo and is processed at once, so it has left its
	 * tile stack before UpdateTask settles the board after the last piece.
	 */
	public void run() {
		screen.combo++;
		BoardScreen.triggerSpecialFor(screen, candy);
	}
}

/*
 * Only calls settleBoard, so a board settle can be scheduled as a Runnable.
 */
package com.telrorix.board;

class UpdateTask implements Runnable {
	final BoardScreen screen;

	UpdateTask(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	public void run() {
		screen.settleBoard();
	}
}

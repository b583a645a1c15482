/*
 * At the end of a turn, shuffles the board when hasPossibleMatch finds no move, and otherwise
 * settles it.
 */
package com.telrorix.board;

class TurnEndTask implements Runnable {
	final BoardScreen screen;

	TurnEndTask(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	public void run() {
		if (!screen.hasPossibleMatch()) {
			screen.shuffleBoard();
		} else
			screen.settleBoard();
	}
}

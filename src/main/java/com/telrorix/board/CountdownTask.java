package com.telrorix.board;

class CountdownTask implements Runnable {
	final BoardScreen screen;

	CountdownTask(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	public void run() {
		// Every tick lowers movesLeft, never below zero. At zero, the fail window opens only while
		// isTimeUp is set, which is cleared here, so it opens once.
		screen.level.movesLeft = Math.max(0, screen.level.movesLeft - 1);
		if (screen.level.movesLeft <= 0) {
			if (screen.level.isTimeUp) {
				screen.level.isTimeUp = false;
				screen.uiLayer.getRoot().clearActions();
				screen.stage4.addActor(PanelFactory.createFailWindow(screen, screen.level));
			}
			screen.stage4.getRoot().clearActions();
		}
	}
}

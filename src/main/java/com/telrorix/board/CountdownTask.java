package com.telrorix.board;

class CountdownTask implements Runnable {
	final BoardScreen screen;

	CountdownTask(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	public void run() {
		// Every tick lowers starThreshold. At zero or below, the win window opens only while
		// isTimeUp is set, which is cleared here, so it opens once.
		screen.level.currentLevel--;
		if (screen.level.currentLevel <= 0) {
			if (screen.level.isTimeUp) {
				screen.level.isTimeUp = false;
				screen.uiLayer.getRoot().clearActions();
				screen.stage4.addActor(PanelFactory.createWinWindow(screen, screen.level));
			}
			screen.stage4.getRoot().clearActions();
		}
	}
}

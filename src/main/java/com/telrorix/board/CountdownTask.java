package com.telrorix.board;

class CountdownTask implements Runnable {
	final BoardScreen screen;

	CountdownTask(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	public void run() {
		// Every tick lowers currentLevel, never below zero. At zero, the win window opens only while
		// isTimeUp is set, which is cleared here, so it opens once.
		screen.level.currentLevel = Math.max(0, screen.level.currentLevel - 1);
		if (screen.level.currentLevel <= 0) {
			if (screen.level.isTimeUp) {
				screen.level.isTimeUp = false;
				screen.uiLayer.getRoot().clearActions();
				screen.stage4.addActor(PanelFactory.createFailWindow(screen, screen.level));
			}
			screen.stage4.getRoot().clearActions();
		}
	}
}

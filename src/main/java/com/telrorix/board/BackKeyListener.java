/*
 * Pauses or resumes play on the back or delete key, but only while the level is unlocked, not
 * started and has been hit. A paused level is resumed and its window removed; otherwise the pause
 * window from PanelFactory is added to stage4.
 */
package com.telrorix.board;

import com.badlogic.gdx.Input.Keys;
import com.telrorix.ui.GameStage;

class BackKeyListener implements GameStage.KeyListener {
	final BoardScreen screen;

	BackKeyListener(BoardScreen boardScreen) {
		screen = boardScreen;
	}

	@Override
	public void onKey(int keycode) {
		if ((keycode == Keys.BACK || keycode == Keys.DEL) && !screen.level.isLocked && !screen.level.isStarted && screen.level.wasHit) {
			if (screen.level.isPaused) {
				screen.level.isPaused = false;
				screen.level.isTimeUp = true;
				screen.level.startTime = System.currentTimeMillis();
				// The window is found by name, and the null check lets a resume go ahead even when
				// no pause window is on stage4.
				if (screen.stage4.getRoot().findActor("pause_window") != null)
					screen.stage4.getRoot().findActor("pause_window").remove();
				Game.platform.gameResume();
			} else {
				screen.stage4.addActor(PanelFactory.createPauseWindow(screen.level));
			}
		}
	}
}

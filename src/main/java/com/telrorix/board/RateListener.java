/*
 * Menu button callback that calls the platform's rate method.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class RateListener extends ActionCallback {
	final MainMenuScreen screen;
	
	RateListener(MainMenuScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Game.platform.rate();
	}
	
}

/*
 * Menu button callback that calls the platform's share method.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class ShareListener extends ActionCallback {
	final MainMenuScreen screen;
	
	ShareListener(MainMenuScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Game.platform.share();
	}
	
}

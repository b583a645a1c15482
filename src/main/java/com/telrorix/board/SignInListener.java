/*
 * Menu button callback that calls the platform's sign-in with true.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class SignInListener extends ActionCallback {
	final MainMenuScreen screen;
	
	SignInListener(MainMenuScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Game.platform.signIn(true);
	}
	
}

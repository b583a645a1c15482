package com.telrorix.board;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 480 x 800 desktop window with the desktop platform stand-in, whose login
 * time is the epoch seconds of this start.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match-3");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		new Lwjgl3Application(new Game(new DesktopPlatform(System.currentTimeMillis() / 1000)), config);
	}
}

package com.telrorix.board;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test support: libGDX with no window. A headless application whose loop never runs, frames of a
 * fixed 1/30 s on a 480 x 800 screen, a GL20 that draws nothing (shaders report compiled, every handle is 1), and a Game
 * started as the launcher starts it, from empty saved data.
 */
final class Headless {

	static final float FRAME = 1 / 30f;
	private static boolean started;

	private Headless() {
	}

	/**
	 * A new Game on a fresh profile, created (assets loaded, main menu shown), with this start's
	 * login time handed to the desktop platform.
	 */
	static synchronized Game startGame(long loginTime) {
		if (!started) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			// Under the home folder, one folder per test run, so parallel runs keep their own prefs.
			config.preferencesDirectory = ".prefs-test/" + ProcessHandle.current().pid() + "/";
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			Gdx.graphics = new MockGraphics() {
				@Override
				public float getDeltaTime() {
					return FRAME;
				}

				@Override
				public int getWidth() {
					return 480;
				}

				@Override
				public int getHeight() {
					return 800;
				}
			};
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
					(proxy, method, args) -> {
						String name = method.getName();
						if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
								&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
							((IntBuffer) args[2]).put(0, 1);
						}
						Class<?> type = method.getReturnType();
						if (type == int.class) {
							return 1;
						}
						if (type == boolean.class) {
							return false;
						}
						if (type == float.class) {
							return 0f;
						}
						return type == String.class ? "" : null;
					});
			started = true;
		}
		GameConfig.prefs.clear();
		GameConfig.prefs.flush();
		Game game = new Game(new DesktopPlatform(loginTime));
		game.create();
		return game;
	}

	/**
	 * Renders the current screen for the given seconds, one fixed frame at a time.
	 */
	static void run(Game game, float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			game.render();
		}
	}
}

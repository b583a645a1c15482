package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;

/**
 * The application. Holds the screen switcher, the player's saved data and the platform services
 * that the screens and listeners reach statically, loads every asset before the first screen and
 * saves the profile when the app pauses or ends.
 */
public class Game extends com.badlogic.gdx.Game {

	public static Game screens;
	public static SaveData profile;
	public static PlatformServices platform;

	public Game(PlatformServices services) {
		platform = services;
	}

	/**
	 * Writes the profile to GameConfig.prefs, where create() reads it back.
	 */
	public static void saveGame() {
		profile.save(GameConfig.prefs);
	}

	@Override
	public void create() {
		screens = this;
		// GameConfig reads Gdx.app in its static initialiser, so it is first touched here.
		profile = SaveData.load(GameConfig.prefs);
		Assets.queueAssets();
		Assets.assetManager.finishLoading();
		Assets.loadMenuAtlas();
		Assets.loadLevelAtlas();
		Assets.loadMainAtlases();
		Assets.loadSounds();
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		setScreen(new MainMenuScreen());
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	@Override
	public void pause() {
		super.pause();
		saveGame();
	}

	@Override
	public void dispose() {
		super.dispose();
		saveGame();
		Assets.disposeAll();
	}
}

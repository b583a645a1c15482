/*
 * Builds the main menu from scratch each time the screen is shown. It adds a background, a
 * floating title, a play button leading to level select, and a row of rank, share and rate buttons
 * and sound and music toggles, all five given a wobble action. It also adds a back-key listener
 * and starts background music. render only steps and draws the stage, and hide disposes that stage
 * and saves the game, so every show starts with a new stage.
 */
package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.ControlButton;
import com.telrorix.ui.GameStage;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.MenuButton;
import com.telrorix.ui.TitleImage;
import com.telrorix.ui.ToggleButton;

public class MainMenuScreen extends BaseScreen {

	GameStage stage;

	@Override
	public void show() {
		stage = new GameStage();
		setStage(stage);
		// The new stage has to take input here, or none of the buttons built below would receive
		// touches.
		Gdx.input.setInputProcessor(stage);

		Image background = new Image(Assets.menuBg);
		stage.addActor(background);

		TitleImage title = new TitleImage(Assets.title);
		// Centred horizontally in the 480-wide layout that every position here assumes.
		title.setBasePosition((480 - title.getWidth()) / 2, 450);
		title.setFloating(true);
		title.setFloatSpeed(0.003f);
		stage.addActor(title);

		MenuButton playButton = new MenuButton(Assets.btnPlayMenu, new GoToLevelSelectAction(this));
		playButton.setPosition((480 - playButton.getWidth()) / 2, 280);
		stage.addActor(playButton);

		ControlButton rankButton = new ControlButton(Assets.btnRank);
		rankButton.setPosition(85, 100);
		rankButton.setCallback(new SignInListener(this));

		ControlButton shareButton = new ControlButton(Assets.btnShare);
		// Each later control sits 10 units right of the previous one's right edge at the same y,
		// so moving the rank button moves the whole row.
		shareButton.setPosition(rankButton.getRight() + 10, rankButton.getY());
		shareButton.setCallback(new ShareListener(this));

		ControlButton rateButton = new ControlButton(Assets.btnRate);
		rateButton.setPosition(shareButton.getRight() + 10, shareButton.getY());
		rateButton.setCallback(new RateListener(this));

		stage.addActor(playButton);
		stage.addActor(rankButton);
		stage.addActor(rateButton);
		stage.addActor(shareButton);

		ToggleButton soundToggle = new ToggleButton(Assets.btnSoundFrames);
		GameUtils.setupSoundToggle(soundToggle);
		soundToggle.setPosition(rateButton.getRight() + 10, shareButton.getY());

		ToggleButton musicToggle = new ToggleButton(Assets.btnMusicFrames);
		GameUtils.setupMusicToggle(musicToggle);
		musicToggle.setPosition(soundToggle.getRight() + 10, soundToggle.getY());

		stage.addActor(soundToggle);
		stage.addActor(musicToggle);

		stage.setKeyListener(new ExitBackKeyListener(this));

		GameUtils.centerOrigin(rankButton);
		GameUtils.centerOrigin(shareButton);
		GameUtils.centerOrigin(rateButton);
		GameUtils.centerOrigin(soundToggle);
		GameUtils.centerOrigin(musicToggle);

		rankButton.addAction(GameUtils.wobbleAction());
		shareButton.addAction(GameUtils.wobbleAction());
		rateButton.addAction(GameUtils.wobbleAction());
		soundToggle.addAction(GameUtils.wobbleAction());
		musicToggle.addAction(GameUtils.wobbleAction());

		// The daily login window appears only while the platform reports a positive login time;
		// storing -1 afterwards is what keeps a later show from opening it again for the same
		// login.
		if (Game.platform.getLoginTime() > 0) {
			stage.addActor(PanelFactory.createDailyLoginWindow(Game.platform.getLoginTime()));
			Game.platform.setLoginTime(-1);
		}

		GameUtils.playMusic(Assets.bgMusic);
	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
	}

	@Override
	public void hide() {
		// The stage is disposed before saving; the next show creates a new one.
		disposeStage();
		Game.saveGame();
	}

	public void disposeStage() {
		stage.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
	}
}

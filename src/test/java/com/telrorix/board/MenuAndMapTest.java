/*
 * Drives the game headlessly through start-up, the main menu, the daily login reward and the level
 * map, then checks the current screen, stored preferences and calls made to the platform. Each
 * test begins with Headless.startGame and may swap Game.platform for a Recorder that logs every
 * platform call as a string. Buttons are located by searching the stage tree for Images showing a
 * given texture region, and tap sends a press and release at an actor's centre. Headless.run
 * advances time so entry animations, panels and screen changes finish before assertions.
 */
package com.telrorix.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up, main menu, daily reward and level map (jobs J1-J17), and the login streak rule.
 */
class MenuAndMapTest {

	/**
	 * Seconds in a day; times here are in seconds, so NOW + DAY + 3600 is one day and one hour
	 * later.
	 */
	static final long DAY = 86400;
	/**
	 * Fixed login time handed to startGame when a test wants the daily reward; -1 is passed
	 * instead when it must not appear.
	 */
	static final long NOW = 1_700_000_000L;

	/** Platform that records what the game asks of it. */
	static final class Recorder extends DesktopPlatform {
		/**
		 * Calls in the order received; tests compare the whole list, so order and count both
		 * matter.
		 */
		final List<String> calls = new ArrayList<>();

		Recorder() {
			// Same -1 that startGame receives in tests that want no daily reward.
			super(-1);
		}

		public void gamePause(int code, int level) { calls.add("gamePause " + code + " " + level); }
		public void gameResume() { calls.add("gameResume"); }
		public void signIn(boolean board) { calls.add("signIn " + board); }
		public void showAds() { calls.add("showAds"); }
		public void hideAds() { calls.add("hideAds"); }
		public void share() { calls.add("share"); }
		public void rate() { calls.add("rate"); }
		public void purchase(String id) { calls.add("purchase " + id); }
		public void playVideoAd(Level level) { calls.add("playVideoAd " + level.levelIndex); }
		public void exit() { calls.add("exit"); }
		public void submitScore(int score) { calls.add("submitScore " + score); }
	}

	/**
	 * Only calls made after this point are logged. The map test installs the recorder before
	 * opening the map so that its gameResume is caught, while the menu test installs it after the
	 * menu is built.
	 */
	static Recorder record() {
		Recorder recorder = new Recorder();
		Game.platform = recorder;
		return recorder;
	}

	/** Every Image under root that shows this region. */
	static List<Actor> all(Group root, TextureRegion region) {
		// Depth-first, in child order, descending into every nested Group; regions are compared by
		// identity, so only the exact shared TextureRegion object matches.
		List<Actor> found = new ArrayList<>();
		for (Actor a : root.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region) {
				found.add(a);
			}
			if (a instanceof Group) {
				found.addAll(all((Group) a, region));
			}
		}
		return found;
	}

	static Actor find(Group root, TextureRegion region) {
		List<Actor> found = all(root, region);
		// Null when nothing matches, which the absence assertions rely on.
		return found.isEmpty() ? null : found.get(0);
	}

	/** A finger press and release on the centre of the actor, through the given input. */
	static void tap(InputProcessor input, Actor actor) {
		// Centre of the actor in stage coordinates, found through all its parents' transforms.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Screen y grows downward while stage y grows upward, and the stage is taken to be 800
		// high; a centre at stage y 100 is pressed at screen y 700. Pointer and button are both 0.
		input.touchDown((int) p.x, (int) (800 - p.y), 0, 0);
		input.touchUp((int) p.x, (int) (800 - p.y), 0, 0);
	}

	static MainMenuScreen menu(Game game) {
		// One second lets the menu buttons finish scaling in before they are tapped or measured.
		Headless.run(game, 1);
		return (MainMenuScreen) game.getScreen();
	}

	static LevelSelectScreen map(Game game, int levelIndex) {
		game.setScreen(new LevelSelectScreen(levelIndex));
		Headless.run(game, 0.5f);
		return (LevelSelectScreen) game.getScreen();
	}

	static Group levelButton(LevelSelectScreen map, int i) {
		// The map's first child is the ScrollPane holding the level grid. Child 0 of the grid is
		// its background and child 1 is level 99, so level i sits at child 100 - i; level 0 is
		// child 100.
		ScrollPane pane = (ScrollPane) map.levelGroup.getChild(0);
		// the grid adds level 99 first, after its background group
		return (Group) ((Group) pane.getActor()).getChild(100 - i);
	}

	static boolean clickable(Group button) {
		// A tile counts as clickable only if it carries a LevelClickListener, which locked tiles
		// lack in the map test.
		for (EventListener l : button.getListeners()) {
			if (l instanceof LevelClickListener) {
				return true;
			}
		}
		return false;
	}

	@Test
	void launchLoadsAssetsAndShowsTheMenu() {
		Game game = Headless.startGame(-1);
		// The static screen holder is the game object itself.
		assertSame(game, Game.screens);
		assertNotNull(Game.profile);
		assertNotNull(Assets.bgMusic);
		MainMenuScreen menu = menu(game);
		assertNotNull(find(menu.stage.getRoot(), Assets.menuBg));
		assertNotNull(find(menu.stage.getRoot(), Assets.title));
		assertNotNull(find(menu.stage.getRoot(), Assets.btnPlayMenu));
		for (TextureRegion r : new TextureRegion[]{Assets.btnRank, Assets.btnShare, Assets.btnRate,
				Assets.btnSoundFrames[0], Assets.btnMusicFrames[0]}) {
			// The parent group is the button whose scale animates, not the image inside it.
			Actor button = find(menu.stage.getRoot(), r).getParent();
			// Scale is compared within 0.01 of 1 rather than exactly.
			assertTrue(button.isVisible() && Math.abs(button.getScaleX() - 1) < 0.01f, "wobbled in");
		}
		assertNull(find(menu.stage.getRoot(), Assets.rewardBg), "no daily reward without a login time");
	}

	@Test
	void playOpensTheMapAndLeavingTheMenuSaves() {
		Game game = Headless.startGame(-1);
		MainMenuScreen menu = menu(game);
		// Set after the menu is built, so 321 can reach the prefs only through the save made when
		// the menu is left.
		Game.profile.x_gold = 321;
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnPlayMenu));
		Headless.run(game, 0.5f);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		assertEquals(321, GameConfig.prefs.getInteger("x_gold", 0), "menu hide saved the profile");
	}

	@Test
	void rankShareRateAndBackKeyReachThePlatform() {
		Game game = Headless.startGame(-1);
		MainMenuScreen menu = menu(game);
		Recorder platform = record();
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnRank));
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnShare));
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnRate));
		// A is ignored; BACK and DEL each ask the platform to exit, which gives two exit entries.
		menu.stage.keyDown(Input.Keys.A);
		menu.stage.keyDown(Input.Keys.BACK);
		menu.stage.keyDown(Input.Keys.DEL);
		// The rank button reaches the platform as signIn with true.
		assertEquals(List.of("signIn true", "share", "rate", "exit", "exit"), platform.calls);
		// The screen stays the menu because the recorder's exit only logs.
		assertSame(menu, game.getScreen());
	}

	@Test
	void soundAndMusicTogglesFlipAndStoreTheirSetting() {
		Game game = Headless.startGame(-1);
		MainMenuScreen menu = menu(game);
		// Frame 0 shows a toggle on and frame 1 shows it off.
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnSoundFrames[0]));
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnMusicFrames[0]));
		assertFalse(GameConfig.prefs.getBoolean("sound_on", true));
		assertFalse(GameConfig.prefs.getBoolean("music_on", true));
		assertNotNull(find(menu.stage.getRoot(), Assets.btnSoundFrames[1]), "sound shows off");
		assertNotNull(find(menu.stage.getRoot(), Assets.btnMusicFrames[1]), "music shows off");
		// a menu built again reads the stored setting
		game.setScreen(new MainMenuScreen());
		menu = menu(game);
		assertNotNull(find(menu.stage.getRoot(), Assets.btnSoundFrames[1]));
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnSoundFrames[1]));
		// Default false, so true can only come from the value stored by the tap.
		assertTrue(GameConfig.prefs.getBoolean("sound_on", false));
	}

	@Test
	void dailyRewardShowsOnceGivesGoldAndLeaves() {
		Game game = Headless.startGame(NOW);
		// No run needed: the reward panel is already on the first screen right after start-up.
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		assertNotNull(find(menu.stage.getRoot(), Assets.rewardBg));
		// The login time is consumed and set to -1, which stops the panel showing again.
		assertEquals(-1, Game.platform.getLoginTime());
		assertEquals(NOW, GameConfig.prefs.getLong("last_login_time", 0));
		// A first login with no stored last login starts the streak at 1.
		assertEquals(1, GameConfig.prefs.getInteger("continue_login_days", 0));
		// After 1.2 seconds the first-day reward of 50 gold has landed.
		Headless.run(game, 1.2f);
		assertEquals(50, Game.profile.x_gold);
		Headless.run(game, 3);
		assertNull(find(menu.stage.getRoot(), Assets.rewardBg), "panel left by itself");
		assertEquals(50, Game.profile.x_gold, "gold given once");
		game.setScreen(new MainMenuScreen());
		menu = menu(game);
		assertNull(find(menu.stage.getRoot(), Assets.rewardBg), "not shown again");
		// the level map shows it the same way when it is the first screen with a login time
		Game.platform.setLoginTime(NOW + DAY);
		LevelSelectScreen map = map(game, -1);
		assertNotNull(find(map.stage3.getRoot(), Assets.rewardBg));
		assertEquals(-1, Game.platform.getLoginTime());
	}

	/** Streak from the saved last login: next day +1, a longer gap back to 1, day 8 and later pay as day 7. */
	@Test
	void loginStreakAndItsReward() {
		Game game = Headless.startGame(-1);
		MainMenuScreen menu = menu(game);
		// Trace of the first row: 3 stored days and a login one day and one hour after NOW give a
		// streak of 4 paying 100. A gap of 2 or more days resets to 1 and pays 50; a streak of 7
		// or more pays 150.
		long[][] cases = {
				// stored days, days since last login, expected streak, expected gold
				{3, 1, 4, 100},
				{3, 2, 1, 50},
				{5, 9, 1, 50},
				{6, 1, 7, 150},
				{7, 1, 8, 150},
				{12, 1, 13, 150},
		};
		for (long[] c : cases) {
			// Reset on every row because creating the window overwrites both stored values.
			GameConfig.prefs.putLong("last_login_time", NOW);
			GameConfig.prefs.putInteger("continue_login_days", (int) c[0]);
			int gold = Game.profile.x_gold;
			// The stored streak and login time change when the window is created, before any frame
			// runs.
			menu.stage.addActor(PanelFactory.createDailyLoginWindow(NOW + c[1] * DAY + 3600));
			assertEquals(c[2], GameConfig.prefs.getInteger("continue_login_days", 0), "streak after " + c[0]);
			assertEquals(NOW + c[1] * DAY + 3600, GameConfig.prefs.getLong("last_login_time", 0));
			// Four seconds let the reward land and the panel leave before gold is compared.
			Headless.run(game, 4);
			assertEquals(gold + c[3], Game.profile.x_gold, "reward after " + c[0]);
		}
	}

	@Test
	void mapOpensLevelsUpToTheUnlockedOneWithTheirStars() {
		Game game = Headless.startGame(-1);
		// With 40 unlocked, levels 0 to 40 are open and 41 onward are locked.
		Game.profile.x_active_count = 40;
		Game.profile.x_gold = 1234;
		// Level 0 gets 3 stars and level 39 gets 1; level 40 has no score.
		Game.profile.getLevInfo(0).updateMaxScore(5000, 3);
		Game.profile.getLevInfo(39).updateMaxScore(2000, 1);
		Recorder platform = record();
		LevelSelectScreen map = map(game, -1);
		assertTrue(platform.calls.contains("gameResume"));
		for (int i : new int[]{0, 39, 40, 41, 99}) {
			Group button = levelButton(map, i);
			// Frame 0 of btnLevelFrames marks an open tile and frame 1 a locked one.
			boolean open = i <= 40;
			assertEquals(open, clickable(button), "level " + i);
			assertNotNull(find(button, Assets.btnLevelFrames[open ? 0 : 1]), "tile of level " + i);
		}
		// Star frame 0 is a filled star and frame 1 an empty one: level 39 shows 1 filled and 2
		// empty.
		assertEquals(3, all(levelButton(map, 0), Assets.levelStarFrames[0]).size());
		assertEquals(1, all(levelButton(map, 39), Assets.levelStarFrames[0]).size());
		assertEquals(2, all(levelButton(map, 39), Assets.levelStarFrames[1]).size());
		assertEquals(0, all(levelButton(map, 40), Assets.levelStarFrames[0]).size());
		// scrolled to the unlocked level: its button is inside the 80..800 window
		float y = levelButton(map, 40).localToStageCoordinates(new Vector2(0, 0)).y;
		// The map starts scrolled so that the tile of level index 40 lies between stage y 80 and
		// 800.
		assertTrue(y > 80 && y < 800, "level 41 on screen, y " + y);
		// One second lets the gold counter count up to the profile's 1234.
		Headless.run(game, 1);
		for (Actor a : map.stage3.getActors()) {
			if (a instanceof GoldCounter) {
				assertEquals(1234, ((GoldCounter) a).shownValue);
			}
		}
	}

	@Test
	void tappingAnOpenLevelStartsItAndALockedOneDoesNothing() {
		Game game = Headless.startGame(-1);
		// Only levels 0 and 1 are open, so level 2 is locked.
		Game.profile.x_active_count = 1;
		LevelSelectScreen map = map(game, 0);
		tap(map.stage3, levelButton(map, 2));
		// Half a second gives any screen change time to happen before the screen is checked.
		Headless.run(game, 0.5f);
		assertSame(map, game.getScreen(), "locked level ignored");
		tap(map.stage3, levelButton(map, 1));
		Headless.run(game, 0.5f);
		assertTrue(game.getScreen() instanceof BoardScreen);
		assertEquals(1, ((BoardScreen) game.getScreen()).level.levelIndex);
	}

	@Test
	void mapBackButtonAndBackKeyReturnToTheMenu() {
		Game game = Headless.startGame(-1);
		LevelSelectScreen map = map(game, -1);
		// The back button needs a short run to switch screens, while the BACK and DEL keys switch
		// at once.
		tap(map.stage3, find(map.stage3.getRoot(), Assets.btnBack));
		Headless.run(game, 0.1f);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		map = map(game, -1);
		map.stage3.keyDown(Input.Keys.BACK);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		map = map(game, -1);
		map.stage3.keyDown(Input.Keys.DEL);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	void mapShopButtonOpensTheShop() {
		Game game = Headless.startGame(-1);
		LevelSelectScreen map = map(game, -1);
		tap(map.stage3, find(map.stage3.getRoot(), Assets.btnShop));
		// The shop panel is added to the map's own stage3.
		Headless.run(game, 0.5f);
		assertNotNull(find(map.stage3.getRoot(), Assets.shopBg));
	}
}

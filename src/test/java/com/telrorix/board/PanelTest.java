/*
 * Plays a level headlessly to check pause, restart and quit, the no-moves, win and fail panels,
 * the shop, buying boosters and extra moves with gold, booster unlocks by level, and
 * GameStage.setTouchableActors. Helpers open a BoardScreen and run it until the board takes input,
 * then force an end-of-turn state by editing Level fields and calling settleBoard. Panels appear
 * on stage4 and HUD buttons on uiLayer, and every tap goes through inputMux so both layers receive
 * it. The MenuAndMapTest Recorder captures the platform calls each panel makes.
 */
package com.telrorix.board;

import static com.telrorix.board.MenuAndMapTest.all;
import static com.telrorix.board.MenuAndMapTest.find;
import static com.telrorix.board.MenuAndMapTest.record;
import static com.telrorix.board.MenuAndMapTest.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.telrorix.ui.GameStage;
import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * Pause and leaving a level (J47-J52), the end-of-level panels (J53-J62), the shop (J63-J65), buying a
 * booster and extra moves with and without gold, the booster unlock milestones and GameStage.setTouchableActors.
 */
class PanelTest {

	/** Level 3 (index 2, moves, no tutorial) started and its target card played, so the board takes input. */
	static BoardScreen level(Game game, int index) {
		// Index 2 is level 3 as the platform sees it, which is why the pause codes below end in 3.
		game.setScreen(new BoardScreen(index));
		// 3.5 seconds let the target card play out, after which isTimeUp is true and the board
		// accepts input.
		Headless.run(game, 3.5f);
		BoardScreen screen = (BoardScreen) game.getScreen();
		assertTrue(screen.level.isTimeUp, "board open after the target card");
		return screen;
	}

	static Group pauseWindow(BoardScreen screen) {
		// findActor searches nested groups by name and gives null once the pause panel is gone.
		return screen.stage4.getRoot().findActor("pause_window");
	}

	static void pause(BoardScreen screen) {
		// The pause button sits on uiLayer and the tap goes through inputMux, as a real touch
		// would.
		tap(screen.inputMux, find(screen.uiLayer.getRoot(), Assets.btnPause));
	}

	/** Out of moves with the goal not met: the turn end opens the no-moves panel. */
	static Actor noMoves(Game game, BoardScreen screen) {
		// Progress is left untouched, so with no moves left the turn end treats the goal as not
		// met.
		screen.level.movesLeft = 0;
		screen.settleBoard();
		Headless.run(game, 0.5f);
		Actor panel = find(screen.stage4.getRoot(), Assets.bgNoMoves);
		assertNotNull(panel);
		return panel;
	}

	static void failPanel(Game game, BoardScreen screen) {
		noMoves(game, screen);
		// Closing the no-moves panel starts the fail panel, which needs 2.5 seconds to come in.
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnClose));
		Headless.run(game, 2.5f);
	}

	/** Goal met with no moves left: the turn end opens the win panel; score is ratio x goal. */
	static void win(Game game, BoardScreen screen, float ratio) {
		Level level = screen.level;
		// Each target's progress is set to its required count so the goal counts as met.
		for (int i = 0; i < level.targetCounts.size(); i++) {
			level.progress.set(i, level.targetCounts.get(i));
		}
		// Ratio 2 gives a score of twice the target score, which the win test expects to show 2
		// stars.
		level.score = (int) (ratio * level.targetScore);
		level.movesLeft = 0;
		screen.settleBoard();
		// Four seconds let the win panel and its button slide finish.
		Headless.run(game, 4);
	}

	@Test
	void pauseButtonOpensThePausePanelAndResumeClosesIt() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		MenuAndMapTest.Recorder platform = record();
		pause(screen);
		assertNotNull(pauseWindow(screen));
		assertTrue(screen.level.isPaused);
		assertFalse(screen.level.isTimeUp);
		// Pausing clears isTimeUp so the board stops taking input, and asks the platform to show
		// ads.
		assertEquals(List.of("showAds"), platform.calls);
		assertNotNull(find(pauseWindow(screen), Assets.btnMusicFrames[0]));
		assertNotNull(find(pauseWindow(screen), Assets.btnSoundFrames[0]));
		tap(screen.inputMux, find(pauseWindow(screen), Assets.btnResume));
		assertNull(pauseWindow(screen));
		assertFalse(screen.level.isPaused);
		assertTrue(screen.level.isTimeUp);
		// Resume tells the platform the game resumed, then hides ads, in that order.
		assertEquals(List.of("showAds", "gameResume", "hideAds"), platform.calls);
	}

	@Test
	void pauseRestartRebuildsTheSameLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		pause(screen);
		// Restart builds a new BoardScreen for the same level index rather than reusing the old
		// one.
		tap(screen.inputMux, find(pauseWindow(screen), Assets.btnRestart));
		assertNotSame(screen, game.getScreen());
		assertEquals(2, ((BoardScreen) game.getScreen()).level.levelIndex);
	}

	@Test
	void pauseMenuQuitsToTheMapAtThisLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		MenuAndMapTest.Recorder platform = record();
		pause(screen);
		tap(screen.inputMux, find(pauseWindow(screen), Assets.btnMenu));
		// Quitting from pause reports code 1 with level number 3 before opening the map at index
		// 2.
		assertTrue(platform.calls.contains("gamePause 1 3"));
		assertEquals(2, ((LevelSelectScreen) game.getScreen()).levelIndex);
	}

	@Test
	void backKeyInALevelPausesAndResumes() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		screen.inputMux.keyDown(Input.Keys.BACK);
		assertNotNull(pauseWindow(screen));
		assertTrue(screen.level.isPaused);
		// A second BACK closes the panel and gives input back to the board.
		screen.inputMux.keyDown(Input.Keys.BACK);
		assertNull(pauseWindow(screen));
		assertFalse(screen.level.isPaused);
		assertTrue(screen.level.isTimeUp);
		// while a result panel is up the key does nothing
		failPanel(game, screen);
		screen.inputMux.keyDown(Input.Keys.BACK);
		assertNull(pauseWindow(screen));
	}

	@Test
	void returningToTheAppPausesTheLevelOnce() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		// Leaving and returning to the app opens the pause panel; a second cycle must not stack
		// another one.
		game.pause();
		game.resume();
		assertNotNull(pauseWindow(screen));
		assertTrue(screen.level.isPaused);
		game.pause();
		game.resume();
		assertEquals(1, countPauseWindows(screen));
	}

	/**
	 * Counts only the top-level actors of stage4, so a second pause panel beside the first is
	 * caught.
	 */
	static int countPauseWindows(BoardScreen screen) {
		int n = 0;
		for (Actor a : screen.stage4.getActors()) {
			n += "pause_window".equals(a.getName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	void outOfMovesShowsTheNoMovesPanelAndCloseLeadsToTheFailPanel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		MenuAndMapTest.Recorder platform = record();
		noMoves(game, screen);
		assertNotNull(find(screen.stage4.getRoot(), Assets.btnWatch));
		assertNotNull(find(screen.stage4.getRoot(), Assets.btnExtraMoves));
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnClose));
		assertNull(find(screen.stage4.getRoot(), Assets.bgNoMoves));
		assertNotNull(find(screen.stage4.getRoot(), Assets.titleFail));
		assertTrue(screen.level.isLocked);
		// Failing reports code 4 with level number 3 and locks the level.
		assertTrue(platform.calls.contains("gamePause 4 3"));
	}

	@Test
	void watchVideoAsksThePlatformAndKeepsThePanelWhenNoVideo() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		MenuAndMapTest.Recorder platform = record();
		noMoves(game, screen);
		// The recorder's playVideoAd only logs, so no video reward arrives: the panel stays and
		// moves stay 0.
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnWatch));
		assertEquals(List.of("playVideoAd 2"), platform.calls);
		assertNotNull(find(screen.stage4.getRoot(), Assets.bgNoMoves));
		assertEquals(0, screen.level.movesLeft);
	}

	/** 50 gold buys 5 moves and reopens the board; with less the shop opens over the panel and nothing changes. */
	@Test
	void extraMovesWithAndWithoutEnoughGold() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		// 49 gold is one short of the 50 that extra moves cost.
		Game.profile.x_gold = 49;
		noMoves(game, screen);
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnExtraMoves));
		Headless.run(game, 0.5f);
		assertNotNull(find(screen.stage4.getRoot(), Assets.shopBg));
		assertEquals(49, Game.profile.x_gold);
		assertEquals(0, screen.level.movesLeft);
		// The close button is searched inside the shop, since the no-moves panel behind it has its
		// own close button.
		tap(screen.inputMux, find(find(screen.stage4.getRoot(), Assets.shopBg).getParent(), Assets.btnClose));
		Game.profile.x_gold = 50;
		// Exactly 50 gold pays for the moves and leaves 0.
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnExtraMoves));
		assertEquals(0, Game.profile.x_gold);
		assertEquals(5, screen.level.movesLeft);
		assertTrue(screen.level.isTimeUp);
		assertNull(find(screen.stage4.getRoot(), Assets.bgNoMoves));
		Headless.run(game, 0.1f);
		// After a frame the move count still reads 5, so nothing else adjusts it.
		assertEquals(5, screen.level.movesLeft, "moves shown stay 5");
	}

	@Test
	void winShowsTheResultPanelWithItsStarsAndNextButton() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		MenuAndMapTest.Recorder platform = record();
		win(game, screen, 2);
		assertTrue(platform.calls.contains("gamePause 2 3"));
		assertTrue(screen.level.isLocked);
		assertNotNull(find(screen.stage4.getRoot(), Assets.titleSuccess));
		int shown = 0;
		// All filled star images are present and only the earned ones are visible, so visibility
		// is what gets counted.
		for (Actor star : all(screen.stage4.getRoot(), Assets.dialogStarFrames[0])) {
			shown += star.isVisible() ? 1 : 0;
		}
		assertEquals(2, shown);
		Actor next = find(screen.stage4.getRoot(), Assets.btnNext);
		float y = next.localToStageCoordinates(new Vector2()).y;
		// The next button slides up into the visible stage height during the four-second win run.
		assertTrue(y > 0 && y < 800, "next button slid up on screen, y " + y);
	}

	@Test
	void winNextStartsTheFollowingLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		win(game, screen, 2);
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnNext));
		assertEquals(3, ((BoardScreen) game.getScreen()).level.levelIndex);
	}

	@Test
	void winCloseGoesToTheMapAtThisLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		win(game, screen, 2);
		// Searching within the success panel picks its own close button.
		tap(screen.inputMux, find(find(screen.stage4.getRoot(), Assets.titleSuccess).getParent(), Assets.btnClose));
		assertEquals(2, ((LevelSelectScreen) game.getScreen()).levelIndex);
	}

	@Test
	void failPanelTicksTheTargetsThatWereMet() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		Level level = screen.level;
		// Only the first target is collected, so the fail panel shows 1 tick and a resultCha mark
		// for each other target.
		level.collected.set(0, level.targetCounts.get(0));
		failPanel(game, screen);
		assertNotNull(find(screen.stage4.getRoot(), Assets.wordFail));
		assertEquals(1, all(screen.stage4.getRoot(), Assets.resultTick).size());
		assertEquals(level.targetNames.size() - 1, all(screen.stage4.getRoot(), Assets.resultCha).size());
	}

	@Test
	void failRetryRestartsTheLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		failPanel(game, screen);
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnRetry));
		assertNotSame(screen, game.getScreen());
		assertEquals(2, ((BoardScreen) game.getScreen()).level.levelIndex);
	}

	@Test
	void failCloseGoesToTheMapAtThisLevel() {
		Game game = Headless.startGame(-1);
		BoardScreen screen = level(game, 2);
		failPanel(game, screen);
		tap(screen.inputMux, find(find(screen.stage4.getRoot(), Assets.titleFail).getParent(), Assets.btnClose));
		assertEquals(2, ((LevelSelectScreen) game.getScreen()).levelIndex);
	}

	@Test
	void shopShowsSixPacksAsksThePlatformGrantsNothingAndCloses() {
		Game game = Headless.startGame(-1);
		// Gold is set before the map is built so the shop's counter starts from 77.
		Game.profile.x_gold = 77;
		LevelSelectScreen map = MenuAndMapTest.map(game, -1);
		MenuAndMapTest.Recorder platform = record();
		tap(map.stage3, find(map.stage3.getRoot(), Assets.btnShop));
		Headless.run(game, 0.5f);
		Group shop = find(map.stage3.getRoot(), Assets.shopBg).getParent();
		// The six buy buttons use frames 0 to 5, each sending its own product id.
		for (int i = 0; i < 6; i++) {
			tap(map.stage3, find(shop, Assets.btnBuyFrames[i]));
		}
		assertEquals(List.of("purchase buy099", "purchase buy299", "purchase buy499", "purchase buy1999",
				"purchase buy4999", "purchase buy9999"), platform.calls);
		// The recorder's purchase only logs, so gold and its counter stay at 77.
		assertEquals(77, Game.profile.x_gold);
		for (Actor a : shop.getChildren()) {
			if (a instanceof GoldCounter) {
				assertEquals(77, ((GoldCounter) a).shownValue);
			}
		}
		tap(map.stage3, find(shop, Assets.btnClose));
		assertNull(find(map.stage3.getRoot(), Assets.shopBg));
		assertSame(map, game.getScreen());
	}

	/** An empty booster slot opens the buy popup; 180 gold buys 5 shovels, less opens the shop instead. */
	@Test
	void buyingABoosterWithAndWithoutEnoughGold() {
		Game game = Headless.startGame(-1);
		// The shovel is marked active but its count stays 0, so its slot is empty and opens the
		// buy popup.
		Game.profile.x_shovel_active = 1;
		BoardScreen screen = level(game, 2);
		ItemSlot slot = null;
		// Picks the slot of type 0, which the buy below fills with shovels.
		for (Actor a : screen.uiLayer.getActors()) {
			if (a instanceof ItemSlot && ((ItemSlot) a).type == 0) {
				slot = (ItemSlot) a;
			}
		}
		// 179 gold is one short of the 180 price.
		Game.profile.x_gold = 179;
		tap(screen.inputMux, find(slot, Assets.propBg));
		Headless.run(game, 0.5f);
		assertNotNull(screen.stage4.getRoot().findActor("popup_window"));
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnBuyProp));
		assertNull(screen.stage4.getRoot().findActor("popup_window"));
		assertNotNull(find(screen.stage4.getRoot(), Assets.shopBg));
		assertEquals(179, Game.profile.x_gold);
		assertEquals(0, Game.profile.x_shovel_count);
		tap(screen.inputMux, find(find(screen.stage4.getRoot(), Assets.shopBg).getParent(), Assets.btnClose));
		// Paying 180 out of 200 leaves 20.
		Game.profile.x_gold = 200;
		tap(screen.inputMux, find(slot, Assets.propBg));
		Headless.run(game, 0.5f);
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnBuyProp));
		assertNull(screen.stage4.getRoot().findActor("popup_window"));
		assertEquals(20, Game.profile.x_gold);
		assertEquals(5, Game.profile.x_shovel_count);
		// The slot itself switches to status 1 and shows the new count of 5.
		assertEquals(1, slot.status);
		assertEquals(5, slot.count);
	}

	/** Levels 5, 8, 11 and 16 unlock shovel, bomb, rocket and pen once each, with 3 of it. */
	@Test
	void boosterUnlockMilestones() {
		Game game = Headless.startGame(-1);
		// A bare stage and Level test the grant with no BoardScreen around them.
		GameStage stage = new GameStage();
		Level level = new Level();
		for (int index = 0; index < 20; index++) {
			level.levelIndex = index;
			// Indexes 4, 7, 10 and 15 are levels 5, 8, 11 and 16; every other index grants
			// nothing.
			boolean milestone = index == 4 || index == 7 || index == 10 || index == 15;
			assertEquals(milestone, PanelFactory.grantItemBonus(stage.getRoot(), level), "level " + (index + 1));
			// A second grant for the same level returns false because that booster is already
			// active.
			assertFalse(PanelFactory.grantItemBonus(stage.getRoot(), level), "second time, level " + (index + 1));
		}
		SaveData p = Game.profile;
		assertEquals(List.of(1, 1, 1, 1, 3, 3, 3, 3), List.of(p.x_shovel_active, p.x_bomb_active, p.x_rocket_active,
				p.x_colorpen_active, p.x_shovel_count, p.x_bomb_count, p.x_rocket_count, p.x_colorpen_count));
		// the unlock panel holds the board closed until it has played, then leaves
		level.isTimeUp = true;
		// Clearing the bomb's active flag lets index 7 grant again so the panel can be watched.
		p.x_bomb_active = 0;
		level.levelIndex = 7;
		PanelFactory.grantItemBonus(stage.getRoot(), level);
		// The unlock panel turns isTimeUp off so the board takes no input while it shows.
		assertFalse(level.isTimeUp);
		assertNotNull(find(stage.getRoot(), Assets.wordUnlocked));
		// Stepping the stage 120 frames plays the panel to its end, after which it restores
		// isTimeUp and removes itself.
		for (int i = 0; i < 120; i++) {
			stage.act(Headless.FRAME);
		}
		assertTrue(level.isTimeUp);
		assertNull(find(stage.getRoot(), Assets.wordUnlocked));
	}

	/** Null entries take touch from the stage's actors in order; other entries are added and touchable. */
	@Test
	void setTouchableActors() {
		Headless.startGame(-1);
		GameStage stage = new GameStage();
		Actor a = new Actor(), b = new Actor(), c = new Actor(), added = new Actor();
		stage.addActor(a);
		stage.addActor(b);
		stage.addActor(c);
		added.setTouchable(Touchable.disabled);
		// Two nulls take touch from the first two stage actors, a and b; c keeps its touch.
		stage.setTouchableActors(new Actor[]{null, added, null});
		assertEquals(Touchable.disabled, a.getTouchable());
		assertEquals(Touchable.disabled, b.getTouchable());
		assertEquals(Touchable.enabled, c.getTouchable());
		// A non-null entry is added to the stage root and made touchable even though it started
		// disabled.
		assertSame(stage.getRoot(), added.getParent());
		assertEquals(Touchable.enabled, added.getTouchable());
	}
}

package com.telrorix.board;

import static com.telrorix.board.MenuAndMapTest.all;
import static com.telrorix.board.MenuAndMapTest.clickable;
import static com.telrorix.board.MenuAndMapTest.find;
import static com.telrorix.board.MenuAndMapTest.levelButton;
import static com.telrorix.board.MenuAndMapTest.record;
import static com.telrorix.board.MenuAndMapTest.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * Saved progress, unlocking, stars, best score and gold (J66-J70), and the result rules of the win panel.
 */
class ProgressTest {

	/** The win panel for a level index with this score against a goal of 1000, as the board opens it. */
	static void result(int index, int score) {
		BoardScreen screen = new BoardScreen(index);
		screen.level.targetScore = 1000;
		screen.level.score = score;
		PanelFactory.createLevelResultWindow(screen, screen.level);
	}

	static int goldCounter(LevelSelectScreen map) {
		for (Actor a : map.stage3.getActors()) {
			if (a instanceof GoldCounter) {
				return ((GoldCounter) a).shownValue;
			}
		}
		return -1;
	}

	@Test
	void profileIsSavedWhenTheAppPausesAndReadByTheNextStart() {
		Game game = Headless.startGame(-1);
		SaveData p = Game.profile;
		p.x_gold = 4321;
		p.x_active_count = 17;
		p.x_bomb_active = 1;
		p.x_bomb_count = 6;
		p.x_colorpen_active = 1;
		p.x_colorpen_count = 2;
		p.getLevInfo(16).updateMaxScore(9000, 2);
		game.pause();
		new Game(new DesktopPlatform(-1)).create();
		SaveData q = Game.profile;
		assertNotSame(p, q);
		assertEquals(List.of(4321, 17, 0, 1, 0, 1, 0, 6, 0, 2, 9000, 2),
				List.of(q.x_gold, q.x_active_count, q.x_shovel_active, q.x_bomb_active, q.x_rocket_active,
						q.x_colorpen_active, q.x_shovel_count, q.x_bomb_count, q.x_rocket_count, q.x_colorpen_count,
						q.getScoreInLevel(16), q.getStarsInLevel(16)));
	}

	/** Winning the highest open level opens the next one on the map, with the stars earned shown. */
	@Test
	void winningUnlocksTheNextLevelAndShowsItsStarsOnTheMap() {
		Game game = Headless.startGame(-1);
		Game.profile.x_active_count = 2;
		BoardScreen screen = PanelTest.level(game, 2);
		PanelTest.win(game, screen, 2);
		assertEquals(3, Game.profile.x_active_count);
		tap(screen.inputMux, find(find(screen.stage4.getRoot(), Assets.titleSuccess).getParent(), Assets.btnClose));
		LevelSelectScreen map = (LevelSelectScreen) game.getScreen();
		assertTrue(clickable(levelButton(map, 3)));
		assertFalse(clickable(levelButton(map, 4)));
		assertEquals(2, all(levelButton(map, 2), Assets.levelStarFrames[0]).size());
		assertEquals(0, all(levelButton(map, 3), Assets.levelStarFrames[0]).size());
	}

	/** Stars count the STAR_FACTORS (1, 1.5, 2.2) that score / goal reaches, as the board's star bar lights them. */
	@Test
	void resultStarsFromScoreAgainstGoal() {
		Headless.startGame(-1);
		int[][] cases = {{1000, 1}, {1200, 1}, {1600, 2}, {2500, 3}};
		for (int i = 0; i < cases.length; i++) {
			result(10 + i, cases[i][0]);
			assertEquals(cases[i][1], Game.profile.getStarsInLevel(10 + i), "score " + cases[i][0] + " of 1000");
		}
	}

	/** The record keeps the higher score and the higher stars; only winning the highest open level unlocks. */
	@Test
	void recordKeepsTheBestAndOnlyTheHighestOpenLevelUnlocks() {
		Headless.startGame(-1);
		Game.profile.x_active_count = 4;
		result(4, 3000);
		assertEquals(5, Game.profile.x_active_count);
		result(4, 1200);
		assertEquals(3000, Game.profile.getScoreInLevel(4));
		assertEquals(3, Game.profile.getStarsInLevel(4));
		assertEquals(5, Game.profile.x_active_count, "replaying an old level unlocks nothing");
		result(2, 2000);
		assertEquals(5, Game.profile.x_active_count);
		Game.profile.x_active_count = 99;
		result(99, 2000);
		assertEquals(100, Game.profile.x_active_count);
		result(99, 2000);
		assertEquals(100, Game.profile.x_active_count);
	}

	/** A higher total of best scores is stored and submitted; an equal or lower one is not. */
	@Test
	void bestScoreIsStoredAndSubmittedWhenTheTotalRises() {
		Headless.startGame(-1);
		MenuAndMapTest.Recorder platform = record();
		Game.profile.getLevInfo(0).updateMaxScore(500, 1);
		result(3, 1200);
		assertEquals(1700, GameConfig.prefs.getInteger("best_score", 0));
		result(3, 1100);
		assertEquals(1700, GameConfig.prefs.getInteger("best_score", 0));
		result(7, 300);
		assertEquals(2000, GameConfig.prefs.getInteger("best_score", 0));
		assertEquals(List.of("submitScore 1700", "submitScore 2000"),
				platform.calls.stream().filter(s -> s.startsWith("submit")).toList());
	}

	/** Gold from the daily reward shows on the map and the board; gold spent on the board shows on the map. */
	@Test
	void goldIsOneAmountAcrossMenuMapAndBoard() {
		Game game = Headless.startGame(MenuAndMapTest.NOW);
		Headless.run(game, 4);
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		tap(menu.stage, find(menu.stage.getRoot(), Assets.btnPlayMenu));
		Headless.run(game, 1);
		assertEquals(50, goldCounter((LevelSelectScreen) game.getScreen()));
		BoardScreen screen = PanelTest.level(game, 2);
		assertEquals(50, screen.goldShown);
		PanelTest.noMoves(game, screen);
		tap(screen.inputMux, find(screen.stage4.getRoot(), Assets.btnExtraMoves));
		Headless.run(game, 0.5f);
		assertEquals(0, screen.goldShown);
		LevelSelectScreen map = MenuAndMapTest.map(game, -1);
		assertEquals(0, goldCounter(map));
		assertEquals(0, Game.profile.x_gold);
	}
}

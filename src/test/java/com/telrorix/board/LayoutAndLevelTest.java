/*
 * Checks the level loading and board layout code without a running board: BoardLayout.parseParams
 * turns level text into a typed map, computeBounds sets the static offsets and row range that
 * centre the shown cells, updateVisibility and buildBorders turn the box map into shown cells and
 * frame pieces, and Level.load reads targets from the params and the built cell stacks. Helpers
 * build box params from cell lists in row-major order over 80 cells (10 rows of 8) and run the
 * same build order a board uses. Some tests start a headless game first so that the level files
 * and atlas regions they need can be read.
 */
package com.telrorix.board;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.telrorix.ui.GameUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Level files and board layout: parseParams, computeBounds, updateVisibility, buildBorders,
 * Level.load, isComplete and placePoints, and the score tables of GameUtils.
 */
class LayoutAndLevelTest {

	/** The params of a level whose box shows the given cells (value 1) and hides the rest (value 0). */
	static HashMap<String, Object> boxOf(List<Integer> shown) {
		// Keys "0" to "79" cover 10 rows of 8; the first entry opens the inner object and the
		// closing "}}" ends both it and the outer one, e.g. only cell 0 shown gives
		// {"box":{"0":1,"1":0,...,"79":0}}.
		StringBuilder box = new StringBuilder();
		for (int i = 0; i < 80; i++) {
			box.append(i == 0 ? "{" : ",").append('"').append(i).append("\":").append(shown.contains(i) ? 1 : 0);
		}
		return BoardLayout.parseParams("{\"box\":" + box + "}}");
	}

	/**
	 * Row-major indices, both ends inclusive: rect(0, 1, 0, 1) gives [0, 1, 8, 9].
	 */
	static List<Integer> rect(int row0, int row1, int col0, int col1) {
		List<Integer> cells = new ArrayList<Integer>();
		for (int r = row0; r <= row1; r++) {
			for (int c = col0; c <= col1; c++) {
				cells.add(r * 8 + c);
			}
		}
		return cells;
	}

	static Array<Image> images() {
		Array<Image> cells = new Array<Image>();
		for (int i = 0; i < 80; i++) {
			cells.add(new Image());
		}
		return cells;
	}

	@Test
	void parseParamsKeepsEachKeyByItsType() {
		HashMap<String, Object> map = BoardLayout.parseParams("{\"type\":\"move\",\"parameter\":20,\"target\":0,"
				+ "\"hascookie\":\"1\",\"box\":{\"0\":1},\"candy\":{\"0\":[\"star\"]},\"target_candy\":[8,0,0,0,0],\"fruit\":[0,0,0]}");
		// Each of the eight keys is kept, with its type following the JSON: text stays a String
		// even when it reads "1", numbers become Integer, and objects and arrays stay JSON types.
		assertEquals(8, map.size());
		assertEquals("move", map.get("type"));
		assertEquals("1", map.get("hascookie"));
		assertEquals(20, map.get("parameter"));
		assertEquals(0, map.get("target"));
		assertTrue(map.get("box") instanceof JSONObject && map.get("candy") instanceof JSONObject);
		assertTrue(map.get("fruit") instanceof JSONArray && map.get("target_candy") instanceof JSONArray);
		// a mistyped or missing key is left out; text that is not JSON gives an empty map
		map = BoardLayout.parseParams("{\"type\":5,\"parameter\":\"many\",\"hascookie\":1}");
		assertTrue(map.isEmpty(), map.toString());
		assertTrue(BoardLayout.parseParams("level").isEmpty());
	}

	/** The shown rows and columns are centred on the same point of the screen whatever their range. */
	@Test
	void computeBoundsCentresTheShownCells() {
		BoardLayout layout = new BoardLayout(new Group(), new Group());
		layout.computeBounds(boxOf(rect(0, 9, 0, 7)));
		// Eight columns of 57.6 make 460.8, and (480 - 460.8) / 2 gives the 9.6 left offset.
		assertEquals(9.6f, BoardLayout.offsetX, 0.001f);
		assertEquals(657, BoardLayout.offsetY);
		assertEquals(138, BoardLayout.boardMargin);
		int[][] shapes = { { 0, 9, 0, 7 }, { 0, 7, 0, 7 }, { 0, 7, 1, 6 }, { 2, 7, 0, 5 }, { 1, 4, 2, 7 }, { 3, 3, 4, 4 } };
		for (int[] sh : shapes) {
			List<Integer> shown = rect(sh[0], sh[1], sh[2], sh[3]);
			if (shown.size() > 1) {
				// Leaving out the first cell of the rectangle must not shrink its bounds; a single
				// cell is kept whole so the box still shows something.
				shown.remove(0); // a missing corner keeps its row and column
			}
			layout.computeBounds(boxOf(shown));
			String at = Arrays.toString(sh);
			assertEquals(sh[0], BoardLayout.minRow, at);
			assertEquals(sh[1], BoardLayout.maxRow, at);
			// The column centre lands on x 240: for columns 1 to 6 the width term is 4 * 57.6 =
			// 230.4, so offsetX must be 9.6.
			assertEquals(240, BoardLayout.offsetX + (sh[2] + sh[3] + 1) * 57.6f / 2, 0.01f, at);
			// Full box worked: top 657 + 57.6 = 714.6 and bottom 657 - 518.4 = 138.6 average
			// 426.6, within 1 of 427.2.
			float top = BoardLayout.offsetY - (sh[0] - 1) * 57.6f, bottom = BoardLayout.offsetY - sh[1] * 57.6f;
			assertEquals(427.2f, (top + bottom) / 2, 1f, at);
		}
	}

	/**
	 * Turns each border back into a cell index by undoing the offsets and the 57.6 cell size, tags
	 * it with its atlas region name and sorts the list, so the comparison ignores the order
	 * buildBorders adds them in.
	 */
	static String describe(Array<Image> borders, Group back) {
		List<String> list = new ArrayList<String>();
		for (Image b : borders) {
			assertSame(back, b.getParent());
			assertEquals(Touchable.disabled, b.getTouchable());
			int col = Math.round((b.getX() - BoardLayout.offsetX) / 57.6f), row = Math.round((BoardLayout.offsetY - b.getY()) / 57.6f);
			list.add((row * 8 + col) + ":" + ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) b.getDrawable()).getRegion()).name);
		}
		list.sort(null);
		return list.toString();
	}

	/** updateVisibility hides cells whose box is below 1, missing or not a number; buildBorders frames what is shown. */
	@Test
	void visibilityAndBorders() {
		Headless.startGame(-1);
		BoardLayout layout = new BoardLayout(new Group(), new Group());
		Array<Image> cells = images(), hits = images();
		// Values 1 and 2 show a cell; 0, the text "x", -1 and the missing keys 5 to 79 hide it.
		HashMap<String, Object> params = BoardLayout.parseParams("{\"box\":{\"0\":1,\"1\":0,\"2\":2,\"3\":\"x\",\"4\":-1}}");
		layout.updateVisibility(cells, hits, params);
		for (int i = 0; i < 80; i++) {
			assertEquals("" + i, cells.get(i).getName());
			assertEquals(i == 0 || i == 2, cells.get(i).isVisible(), "cell " + i);
			assertEquals(i == 0 || i == 2, hits.get(i).isVisible(), "hit " + i);
		}

		// Sets the static offsets that describe relies on to map borders back to cells.
		layout.computeBounds(boxOf(rect(0, 9, 0, 7)));
		List<String> full = new ArrayList<String>();
		// The full 10 x 8 frame is 32 pieces: four corners, six top and six bottom edges, and
		// eight left and eight right edges.
		full.addAll(Arrays.asList("0:frameleftup", "7:framerightup", "72:frameleftdown", "79:framerightdown"));
		for (int c = 1; c < 7; c++) {
			full.add(c + ":frameshangheng");
			full.add((72 + c) + ":framexiaheng");
		}
		for (int r = 1; r < 9; r++) {
			full.add(r * 8 + ":frameleftshu");
			full.add((r * 8 + 7) + ":framerightshu");
		}
		// an inner hole at 35: edges on its four neighbours, four inner corners in it
		List<String> hole = new ArrayList<String>(full);
		hole.addAll(Arrays.asList("34:framerightshu", "36:frameleftshu", "27:framexiaheng", "43:frameshangheng",
				"35:frameleftupding", "35:frameleftdownding", "35:framerightupding", "35:framerightdownding"));
		// a missing corner 0: its neighbours 1 and 8 become outer corners, an inner corner in 0
		List<String> notch = new ArrayList<String>(full);
		notch.removeAll(Arrays.asList("0:frameleftup", "1:frameshangheng", "8:frameleftshu"));
		notch.addAll(Arrays.asList("1:frameleftup", "8:frameleftup", "0:framerightdownding"));
		// -1 hides nothing and gives the full frame.
		int[] hidden = { -1, 35, 0 };
		List<List<String>> expected = Arrays.asList(full, hole, notch);
		for (int k = 0; k < 3; k++) {
			cells = images();
			if (hidden[k] >= 0) {
				cells.get(hidden[k]).setVisible(false);
			}
			Group back = new Group();
			Array<Image> borders = new BoardLayout(back, new Group()).buildBorders(cells);
			expected.get(k).sort(null);
			assertEquals(expected.get(k).toString(), describe(borders, back), "hidden " + hidden[k]);
		}
	}

	/**
	 * Targets in order candies, fruits, brick1, cookie, grass2, the last three counted on shown cells;
	 * one fruit image per fruit, a fourth fruit entry ignored; HUD points for up to four; complete once each progress reaches its count.
	 */
	@Test
	void levelLoadAndIsComplete() {
		Headless.startGame(-1);
		// Cell 0 has a brick2, cell 1 a brick1, cell 2 a cookie and cell 5 a brick1, but cell 5 is
		// hidden by the box, so only the bricks on cells 0 and 1 count.
		StringBuilder candy = new StringBuilder("{\"0\":[\"brick2\",\"star\"],\"1\":[\"brick1\",\"candy2\"],\"2\":[\"cookie\"],\"5\":[\"brick1\"]");
		for (int i = 3; i < 64; i++) {
			candy.append(i == 5 ? "" : ",\"" + i + "\":[\"star\"]");
		}
		StringBuilder box = new StringBuilder("{\"5\":0");
		for (int i = 0; i < 64; i++) {
			box.append(i == 5 ? "" : ",\"" + i + "\":1");
		}
		HashMap<String, Object> map = BoardLayout.parseParams("{\"type\":\"move\",\"parameter\":20,\"target\":0,\"hascookie\":\"1\","
				+ "\"box\":" + box + "},\"candy\":" + candy + "},\"target_candy\":[0,4,0,0,0],\"fruit\":[0,0,3,5]}");
		Level level = load(map);
		// target_candy [0,4,...] gives candy1 with 4, fruit [0,0,3,5] gives fruit2 with 3, bricks
		// give 2 and the cookie 1; no grass2 is on the board, so there is no fourth kind of
		// counted obstacle.
		assertEquals(Arrays.asList("candy1", "fruit2", "brick1", "cookie"), level.targetNames);
		assertEquals(Arrays.asList(4, 3, 2, 1), level.targetCounts);
		assertEquals(Arrays.asList(0, 0, 0, 0), level.progress);
		assertEquals(3, level.fruitImages.size);
		assertEquals("fruit2", level.fruitImages.first().getUserObject());
		// Four HUD points 60 apart, centred on x 264, all at y 710.
		assertEquals(Arrays.asList(new Vector2(174, 710), new Vector2(234, 710), new Vector2(294, 710), new Vector2(354, 710)),
				level.layoutPoints);
		assertFalse(level.isComplete());
		for (int i = 0; i < 4; i++) {
			// The first target goes one past its count and the last stays one short; going past
			// still counts as reached.
			level.progress.set(i, level.targetCounts.get(i) + (i == 0 ? 1 : 0) - (i == 3 ? 1 : 0));
		}
		assertFalse(level.isComplete(), "one target short");
		level.addProgress("cookie");
		assertTrue(level.isComplete());
		// With no targets the level counts as complete at once.
		assertTrue(new Level().isComplete(), "no targets");
	}

	static Level load(HashMap<String, Object> map) {
		// Runs the steps in the order a board is built: bounds, visibility, then cell stacks,
		// which read the shown cells.
		BoardLayout layout = new BoardLayout(new Group(), new Group());
		layout.computeBounds(map);
		Array<Image> cells = images();
		layout.updateVisibility(cells, images(), map);
		HashMap<String, Array<Actor>> stacks = layout.createCandyActors(cells, map);
		for (int i = 0; i < 80; i++) {
			assertEquals(cells.get(i).isVisible(), stacks.containsKey("" + i), "a stack for every shown cell, cell " + i);
		}
		Level level = new Level();
		level.load(map, cells, stacks);
		return level;
	}

	/** Every level file gives what BoardScreen.initLevel reads and a board it can build. */
	@Test
	void everyLevelFileLoads() {
		Headless.startGame(-1);
		// Files data/level1.txt to data/level100.txt are each parsed and built.
		for (int n = 1; n <= 100; n++) {
			HashMap<String, Object> map = BoardLayout.parseParams(Gdx.files.internal("data/level" + n + ".txt").readString());
			assertEquals(8, map.size(), "level " + n);
			assertTrue(map.get("type").equals("move") || map.get("type").equals("time"), "level " + n);
			assertTrue((Integer) map.get("parameter") > 0, "level " + n);
			Level level = load(map);
			assertTrue(level.targetNames.size() <= 4, "level " + n + " " + level.targetNames);
			assertEquals(level.targetNames.size(), level.layoutPoints.size(), "level " + n);
		}
	}

	@Test
	void placePointsCentresOneToFourPoints() {
		for (int n = 0; n <= 5; n++) {
			ArrayList<Vector2> points = new ArrayList<Vector2>();
			Level.placePoints(n, 200, 40, 100, points);
			// One to four points are placed; five gives none.
			assertEquals(n <= 4 ? n : 0, points.size());
			float sum = 0;
			for (int i = 0; i < points.size(); i++) {
				assertEquals(40, points.get(i).y);
				if (i > 0) {
					assertEquals(100, points.get(i).x - points.get(i - 1).x);
				}
				sum += points.get(i).x;
			}
			if (n > 0 && n <= 4) {
				// The mean x equals the given centre, so the row of points is centred on it.
				assertEquals(200, sum / n, 0.001f);
			}
		}
	}

	/** Daily reward by streak day (capped at day 7), points per count and value band, and stars from those points. */
	@Test
	void scoreTables() {
		Headless.startGame(-1);
		int[] reward = { 50, 70, 90, 100, 110, 120, 150, 150, 150 };
		// Days 8 and 9 pay the same as day 7.
		for (int day = 1; day <= 9; day++) {
			assertEquals(reward[day - 1], GameUtils.getComboValue(day), "day " + day);
		}
		assertEquals(700, GameUtils.calcPoints(1, 10));
		assertEquals(2130, GameUtils.calcPoints(3, 50));
		assertEquals(740, GameUtils.calcPoints(1, 150));
		// For these inputs the star thresholds are 700, 1050 and 1540; each pair of scores sits
		// just below and on one threshold.
		int[] score = { 699, 700, 1049, 1050, 1539, 1540 };
		int[] stars = { 0, 1, 1, 2, 2, 3 };
		for (int i = 0; i < score.length; i++) {
			assertEquals(stars[i], GameUtils.calcStars(1, 10, score[i], true), "score " + score[i]);
		}
		// With the last flag false no stars are given, however high the score.
		assertEquals(0, GameUtils.calcStars(1, 10, 5000, false));
	}
}

package com.telrorix.board;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.Test;

import java.util.Random;

/**
 * The board rules the jobs rest on, played on a real BoardScreen with real touches: what may start
 * or join a chain, special ranges (preview and blast, king and pen down to cell 0), gravity and refill,
 * and the turn-end decision on the last move.
 */
class BoardRulesTest {

	Game game;
	BoardScreen s;

	/** Level 3 (index 2: 8 x 8, moves, no tutorial) on a fresh game, rendered until input opens. */
	void open() {
		game = Headless.startGame(-1);
		s = new BoardScreen(2);
		game.setScreen(s);
		settle();
	}

	/** Renders until the board takes touches again. */
	void settle() {
		game.render();
		for (int i = 0; i < 600 && !s.level.isTimeUp; i++) {
			game.render();
		}
		assertTrue(s.level.isTimeUp, "input reopens");
	}

	/** Replaces the pieces of a cell, bottom first, built as BoardLayout.createCandyActors builds them. */
	Actor put(int cell, String... names) {
		Array<Actor> stack = s.tileActors.get("" + cell);
		while (stack.size > 0) {
			stack.pop().remove();
		}
		Image tile = s.tiles.get(cell);
		for (String n : names) {
			Actor a = BoardLayout.createActor(n);
			a.setSize(57.6f, 57.6f);
			a.setPosition(tile.getX(), tile.getY());
			a.setName("" + cell);
			s.overlayGroup.addActor(a);
			stack.add(a);
		}
		return stack.peek();
	}

	/** Every visible cell gets the given piece. */
	void fill(String name) {
		for (int i = 0; i < 64; i++) {
			put(i, name);
		}
	}

	Actor top(int cell) {
		Array<Actor> stack = s.tileActors.get("" + cell);
		return stack.size == 0 ? null : stack.peek();
	}

	boolean onBoard(Actor a) {
		for (int i = 0; i < 64; i++) {
			if (s.tileActors.get("" + i).contains(a, true)) {
				return true;
			}
		}
		return false;
	}

	boolean touch(int cell, int phase) {
		Image t = s.tiles.get(cell);
		int x = (int) (t.getX() + 28.8f), y = (int) (800 - t.getY() - 28.8f);
		if (phase == 0) {
			return s.uiLayer.touchDown(x, y, 0, 0);
		} else if (phase == 1) {
			s.uiLayer.touchDragged(x, y, 0);
		} else {
			s.uiLayer.touchUp(x, y, 0, 0);
		}
		return true;
	}

	void chain(int... cells) {
		touch(cells[0], 0);
		for (int i = 1; i < cells.length; i++) {
			touch(cells[i], 1);
		}
		touch(cells[cells.length - 1], 2);
	}

	Actor[] tops() {
		Actor[] a = new Actor[64];
		for (int i = 0; i < 64; i++) {
			a[i] = top(i);
		}
		return a;
	}

	/** True while a candy shows its selected image. */
	static boolean selected(Actor candy) {
		TextureRegionDrawable d = (TextureRegionDrawable) ((CandyActor) candy).getImage().getDrawable();
		return ((TextureAtlas.AtlasRegion) d.getRegion()).name.startsWith("candy_selected");
	}

	/** True if an image of the region is anywhere under the group. */
	static boolean shows(Group group, TextureRegion region) {
		for (int i = 0; i < group.getChildren().size; i++) {
			Actor a = group.getChildren().get(i);
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region
					|| a instanceof Group && shows((Group) a, region)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether cell n is in the range of special k at cell sp: a row, b column, d the diagonal up-right,
	 * e the diagonal down-right, f row and column, g both diagonals, c the 3 x 3 around it; x is the test's
	 * row special with a column special in its row (column 6).
	 */
	static boolean inRange(char k, int sp, int n) {
		int dr = n / 8 - sp / 8, dc = n % 8 - sp % 8;
		switch (k) {
		case 'a':
			return dr == 0;
		case 'b':
			return dc == 0;
		case 'd':
			return dc == -dr;
		case 'e':
			return dc == dr;
		case 'f':
			return dr == 0 || dc == 0;
		case 'g':
			return dc == dr || dc == -dr;
		case 'x':
			return dr == 0 || n % 8 == 6;
		default:
			return Math.abs(dr) <= 1 && Math.abs(dc) <= 1;
		}
	}

	/**
	 * Obstacles and locked candies start no chain; from a candy the finger links each of the eight
	 * neighbours of its colour (striped and locked ones too) and dragging back onto the previous cell
	 * undoes the last link, but not an earlier one.
	 */
	@Test
	void chainStartAndLinks() {
		open();
		fill("candy3");
		String[][] refused = { { "stone2" }, { "ice1" }, { "brick1" }, { "grass2" }, { "cookie" }, { "candy2", "lock2" } };
		for (String[] stack : refused) {
			put(27, stack);
			assertFalse(touch(27, 0), stack[stack.length - 1] + " starts no chain");
			touch(27, 2);
			assertEquals(0, s.matched.size);
		}
		int[] around = { 18, 19, 20, 26, 28, 34, 35, 36 };
		for (int n : around) {
			put(n, "candy2");
		}
		put(18, "candy2b");
		put(36, "candy2", "lock2");
		Actor start = put(27, "candy2");
		assertTrue(touch(27, 0));
		assertTrue(selected(start));
		for (int n : around) {
			Actor candy = s.tileActors.get("" + n).first();
			touch(n, 1);
			assertEquals(2, s.matched.size, "links " + n);
			assertSame(candy, s.matched.peek(), "the candy, under a lock too");
			assertTrue(selected(candy));
			touch(27, 1);
			assertEquals(1, s.matched.size, "dragging back undoes " + n);
			assertFalse(selected(candy));
		}
		touch(28, 1);
		touch(36, 1);
		touch(35, 1);
		touch(27, 1);
		assertEquals(4, s.matched.size, "an earlier link is not undone");
		touch(27, 2);
	}

	/** For each special: the cells lit while it starts a chain, then the pieces its blast clears. */
	@Test
	void specialRangesPreviewAndBlast() {
		open();
		int sp = 27;
		for (char k : "abdefgcx".toCharArray()) {
			fill("candy3");
			put(sp, "candy2" + (k == 'x' ? 'a' : k));
			if (k == 'x') {
				put(30, "candy1b");
			}
			int[] partners = k == 'f' ? new int[] { 18, 9 } : k == 'b' ? new int[] { 26, 25 } : new int[] { 19, 11 };
			for (int p : partners) {
				put(p, "candy2");
			}
			Actor[] before = tops();
			touch(sp, 0);
			for (int i = 0; i < 64 && k != 'c'; i++) {
				if (i != sp) {
					assertEquals(inRange(k, sp, i), s.boardView.overlays.get(i).isVisible(), "preview " + k + " at " + i);
					assertEquals(!inRange(k, sp, i), s.boardView.cells.get(i).isVisible(), "cover " + k + " at " + i);
				}
			}
			touch(partners[0], 1);
			touch(partners[1], 1);
			touch(partners[1], 2);
			settle();
			for (int i = 0; i < 64; i++) {
				boolean cleared = i == sp || i == partners[0] || i == partners[1] || inRange(k, sp, i);
				assertEquals(cleared, !onBoard(before[i]), "blast " + k + " at " + i);
			}
		}
	}

	@Test
	void bombSetsOffACandyKingWhoseColourIsClearedDownToCellZero() {
		open();
		fill("candy3");
		for (int c : new int[] { 0, 7, 63 }) {
			put(c, "candy0");
		}
		put(36, "candy2c");
		put(45, "candyking");
		put(28, "candy2");
		put(20, "candy2");
		Actor[] before = tops();
		Random random = MathUtils.random;
		// every random pick is 0, so the king's colour is candy0
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		try {
			chain(36, 28, 20);
			settle();
		} finally {
			MathUtils.random = random;
		}
		for (int i = 0; i < 64; i++) {
			boolean cleared = i == 0 || i == 7 || i == 63 || i == 20 || inRange('c', 36, i);
			assertEquals(cleared, !onBoard(before[i]), "cell " + i);
		}
	}

	/** The pen dragged from its slot onto a candy beams every candy of that colour (clearChainFrom). */
	@Test
	void colourPenClearsItsColourDownToCellZero() {
		game = Headless.startGame(-1);
		Game.profile.x_colorpen_active = 1;
		Game.profile.x_colorpen_count = 1;
		s = new BoardScreen(2);
		game.setScreen(s);
		settle();
		fill("candy3");
		for (int c : new int[] { 0, 7, 27, 63 }) {
			put(c, "candy2");
		}
		Actor[] before = tops();
		ItemSlot pen = null;
		for (Actor a : s.uiLayer.getActors()) {
			if (a instanceof ItemSlot && ((ItemSlot) a).type == 3) {
				pen = (ItemSlot) a;
			}
		}
		// the drop point is the drag copy's corner + (5, 80): move it onto the centre of cell 27
		Image t = s.tiles.get(27);
		float dx = t.getX() + 28.8f - (pen.dragGroup.getX() + pen.getX() + 5);
		float dy = t.getY() + 28.8f - (pen.dragGroup.getY() + pen.getY() + 80);
		float x = pen.getX() + pen.icon.getX() + 20, y = pen.getY() + pen.icon.getY() + 20;
		s.uiLayer.touchDown((int) x, (int) (800 - y), 0, 0);
		s.uiLayer.touchDragged((int) (x + dx), (int) (800 - y - dy), 0);
		s.uiLayer.touchUp((int) (x + dx), (int) (800 - y - dy), 0, 0);
		Headless.run(game, 4);
		settle();
		for (int i = 0; i < 64; i++) {
			boolean cleared = i == 0 || i == 7 || i == 27 || i == 63;
			assertEquals(cleared, !onBoard(before[i]), "cell " + i);
		}
	}

	/** Refill after chains: pieces fall into the holes; stone, ice, lock and grass hold up their column, a brick does not. */
	@Test
	void gravityAndRefill() {
		open();
		fill("candy3");
		Actor stone = put(8, "stone1"), ice = put(10, "ice1"), lock = put(12, "candy4", "lock1"), grass = put(14, "grass1");
		put(15, "brick2", "candy2");
		for (int c : new int[] { 24, 25, 26, 28, 29, 30, 23, 31 }) {
			put(c, "candy2");
		}
		Actor[] before = tops();
		chain(24, 25, 26);
		settle();
		chain(28, 29, 30);
		settle();
		chain(15, 23, 31);
		settle();
		for (int i = 0; i < 64; i++) {
			Actor a = top(i);
			assertNotNull(a, "cell " + i + " refilled");
			assertEquals(s.tiles.get(i).getX(), a.getX(), 0.01f, "cell " + i);
			assertEquals(s.tiles.get(i).getY(), a.getY(), 0.01f, "cell " + i);
		}
		assertSame(before[16], top(24), "the piece above a hole falls into it");
		assertSame(before[21], top(29));
		Actor[] blockers = { stone, ice, lock, grass };
		for (int i = 0; i < 4; i++) {
			assertSame(blockers[i], top(8 + 2 * i));
			assertSame(before[2 * i], top(2 * i), "the piece above " + BoardScreen.getActorName(blockers[i]) + " stays");
		}
		assertEquals(2, s.tileActors.get("12").size, "the locked candy stays under its lock");
		assertSame(before[7], top(31), "a piece falls past a brick");
		assertEquals("brick1", BoardScreen.getActorName(s.tileActors.get("15").first()));
		assertEquals(2, s.tileActors.get("15").size, "a new piece rests on the brick");
	}

	/** The chain that uses the last move ends the level only with both the goal score and the targets met. */
	@Test
	void lastMoveNeedsGoalAndTargets() {
		for (int round = 0; round < 2; round++) {
			open();
			fill("candy3");
			if (round == 0) {
				s.level.score = s.level.targetScore;
			} else {
				for (int i = 0; i < s.level.targetCounts.size(); i++) {
					s.level.progress.set(i, s.level.targetCounts.get(i));
				}
			}
			s.level.movesLeft = 1;
			chain(24, 25, 26);
			Headless.run(game, 2);
			assertEquals(0, s.level.movesLeft);
			assertTrue(shows(s.stage4.getRoot(), Assets.bgNoMoves), (round == 0 ? "targets" : "score") + " unmet: no-moves panel");
			assertFalse(s.level.isLocked, "no win panel");
		}
	}
}

package com.telrorix.board;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Board jobs J18-J42 (J41, hints, has no code to test) played as a player plays them: the level opened as the map opens it, chains
 * drawn with touches on the board stage, frames rendered until the turn is over. Cells are row * 8 +
 * col, row 0 at the top.
 */
class BoardJobsTest {

	Game game;
	BoardScreen screen;

	/** Opens level index as the map does (a fresh game unless one is started), seeded, not rendered. */
	void start(int index) {
		if (game == null) {
			game = Headless.startGame(-1);
		}
		MathUtils.random.setSeed(7);
		Game.screens.setScreen(new BoardScreen(index));
		screen = (BoardScreen) game.getScreen();
	}

	/** start, then renders until board input opens. */
	void open(int index) {
		start(index);
		assertTrue(until(() -> screen.level.isTimeUp, 10), "board input opens");
	}

	/** Renders frames until the condition holds or the seconds pass; returns the condition. */
	boolean until(BooleanSupplier done, float seconds) {
		for (float t = 0; t < seconds && !done.getAsBoolean(); t += Headless.FRAME) {
			game.render();
		}
		return done.getAsBoolean();
	}

	/** Renders until the turn is over and input is open again. */
	void settle() {
		game.render();
		assertTrue(until(() -> screen.level.isTimeUp, 30), "turn ends and input reopens");
	}

	Array<Actor> stack(int cell) {
		return screen.tileActors.get("" + cell);
	}

	Actor top(int cell) {
		return stack(cell) == null || stack(cell).size == 0 ? null : stack(cell).peek();
	}

	String name(int cell) {
		return BoardScreen.getActorName(top(cell));
	}

	/** Replaces the top piece of a cell by a new piece of the given name (board set-up). */
	void paint(String piece, int... cells) {
		for (int cell : cells) {
			Actor old = stack(cell).pop();
			Actor a = BoardLayout.createActor(piece);
			a.setSize(57.6f, 57.6f);
			a.setPosition(old.getX(), old.getY());
			a.setName("" + cell);
			old.getParent().addActorAfter(old, a);
			old.remove();
			stack(cell).add(a);
		}
	}

	boolean onBoard(Actor a) {
		return a.hasParent() && screen.tileActors.get(a.getName()).contains(a, true);
	}

	/** phase 0 down, 1 drag, 2 up, on the centre of a cell's tile. */
	void touch(int cell, int phase) {
		Image t = screen.tiles.get(cell);
		int x = Math.round(t.getX() + 28.8f), y = Math.round(800 - t.getY() - 28.8f);
		if (phase == 0) {
			screen.uiLayer.touchDown(x, y, 0, 0);
		} else if (phase == 1) {
			screen.uiLayer.touchDragged(x, y, 0);
		} else {
			screen.uiLayer.touchUp(x, y, 0, 0);
		}
	}

	/** A finger put on the first cell, drawn through the others, then lifted. */
	void chain(int... cells) {
		touch(cells[0], 0);
		for (int i = 1; i < cells.length; i++) {
			touch(cells[i], 1);
		}
		touch(cells[cells.length - 1], 2);
	}

	int progress(String target) {
		return screen.level.progress.get(screen.level.indexOfTarget(target));
	}

	/** True if an Image of this region is somewhere under the group. */
	static boolean shows(Group g, TextureRegion r) {
		for (Actor a : g.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == r
					|| a instanceof Group && shows((Group) a, r)) {
				return true;
			}
		}
		return false;
	}

	boolean onStage4(TextureRegion r) {
		return shows(screen.stage4.getRoot(), r);
	}

	/** Every shown cell holds a piece that sits on its tile, drawn over the pieces under it. */
	void assertBoardFull() {
		for (Image t : screen.tiles) {
			if (t.isVisible()) {
				Actor a = top(Integer.parseInt(t.getName()));
				assertNotNull(a, "cell " + t.getName() + " refilled");
				assertEquals(t.getY(), a.getY(), 0.5f, "piece landed on cell " + t.getName());
				assertEquals(t.getX(), a.getX(), 0.5f);
				Array<Actor> stack = stack(Integer.parseInt(t.getName()));
				for (int k = 1; k < stack.size; k++) {
					assertTrue(stack.get(k).getZIndex() > stack.get(k - 1).getZIndex(), "cell " + t.getName() + " drawn bottom to top");
				}
			}
		}
	}

	@Test
	void j18StartLevel() {
		start(2);
		assertFalse(screen.level.isTimeUp, "input closed at start");
		assertSame(screen.stage4, screen.inputMux.getProcessors().get(0), "panels see a touch first");
		assertSame(screen.uiLayer, screen.inputMux.getProcessors().get(1));
		assertEquals(22, screen.level.movesLeft);
		assertEquals((int) (22 * 130 * 1.02f), screen.level.targetScore);
		assertEquals(List.of("candy1", "brick1"), screen.level.targetNames);
		assertEquals(List.of(12, 8), screen.level.targetCounts);
		for (int i = 0; i < 80; i++) {
			assertEquals(i < 64, screen.tiles.get(i).isVisible(), "cell " + i);
		}
		assertEquals("brick2", BoardScreen.getActorName(stack(48).first()));
		assertEquals("brick1", BoardScreen.getActorName(stack(55).first()));
		for (int i = 0; i < 64; i++) {
			assertTrue(name(i).matches("candy[1-4]"), "cell " + i + " " + name(i));
			Image t = screen.tiles.get(i);
			assertTrue(t.getX() >= 0 && t.getRight() <= 480 && t.getY() >= 195 && t.getTop() <= 680, "on screen");
		}
		List<Float> slotX = new ArrayList<>();
		for (Actor a : screen.uiLayer.getActors()) {
			if (a instanceof ItemSlot) {
				slotX.add(a.getX());
				assertEquals(95, a.getY());
			}
		}
		assertEquals(List.of(18f, 130f, 242f, 354f), slotX);
		assertTrue(until(() -> screen.level.isTimeUp, 10), "input opens after the target card");
	}

	@Test
	void j19TargetCard() {
		start(2);
		game.render();
		assertTrue(onStage4(Assets.dialogTargetBg), "card shown");
		assertTrue(until(() -> screen.level.isTimeUp, 10));
		Headless.run(game, 0.5f);
		assertFalse(onStage4(Assets.dialogTargetBg), "card gone");
		for (int i = 0; i < 2; i++) {
			assertSame(screen.stars.get(i), screen.targets.get(i).getParent(), "target icon in the HUD");
			assertSame(screen.stars.get(i), screen.labels.get(i).getParent(), "target count in the HUD");
		}
	}

	@Test
	void j20Tutorial() {
		start(0);
		assertTrue(until(() -> screen.uiLayer.getRoot().findActor("help_window") != null, 10), "help shown");
		assertTrue(screen.level.isStarted);
		assertFalse(screen.level.isTimeUp);
		chain(50, 43, 44, 45);
		assertNull(screen.uiLayer.getRoot().findActor("help_window"), "tap hides help");
		assertFalse(screen.level.isStarted);
		assertEquals(19, screen.level.movesLeft, "the shown chain was played");
		settle();
		assertEquals(4, progress("candy0"));
	}

	@Test
	void j21LinkChain() {
		open(2);
		paint("candy0", 16, 17, 18);
		touch(16, 0);
		assertEquals(1, screen.matched.size);
		touch(17, 1);
		touch(25, 1); // other colour: not linked
		touch(20, 1); // not a neighbour of 17
		assertEquals(2, screen.matched.size);
		touch(16, 1); // back onto the previous cell: undo
		assertEquals(1, screen.matched.size);
		touch(17, 1);
		touch(18, 1);
		assertEquals(3, screen.matched.size);
		touch(18, 2);
		assertEquals(21, screen.level.movesLeft, "a chain costs one move");
		assertFalse(screen.level.isTimeUp, "input closed during the turn");
		chain(24, 32, 40); // ignored while the turn runs
		assertEquals(0, screen.matched.size);
		settle();
		paint("candy0", 0, 1);
		Actor a = top(0);
		chain(0, 1);
		assertEquals(21, screen.level.movesLeft, "chain of two is cancelled");
		assertSame(a, top(0));
		assertTrue(screen.level.isTimeUp);
	}

	/** Level 3: the 12 candy1 of the target in one chain. */
	@Test
	void j22j36ClearChainScoreTargets() {
		open(2);
		int[] cells = { 16, 17, 18, 19, 20, 21, 22, 23, 31, 30, 29, 28 };
		paint("candy1", cells);
		Actor a = top(17);
		chain(cells);
		settle();
		assertNull(a.getParent(), "piece removed");
		assertEquals(12 * 50, screen.level.score, "50 a piece");
		assertEquals(12, progress("candy1"));
		Headless.run(game, 3);
		assertEquals(12, (int) screen.level.collected.get(0), "pieces reach the counter");
		assertFalse(screen.labels.get(0).isVisible(), "count hidden at 0");
		assertTrue(shows(screen.stars.get(0), Assets.tick));
		assertEquals(600, screen.score, "HUD score caught up");
	}

	/** Chains of 5, 7 and 9 leave a line, a 3x3 and a double-line special on a random candy. */
	@Test
	void j23SpecialFromLongChain() {
		open(2);
		int[][] chains = { { 16, 17, 18, 19, 20 }, { 8, 9, 10, 11, 12, 13, 14 }, { 0, 1, 2, 3, 4, 5, 6, 7, 15 } };
		String[] kinds = { "[abde]", "c", "[fg]" };
		List<Actor> specials = new ArrayList<>();
		for (int k = 0; k < 3; k++) {
			paint("candy0", chains[k]);
			chain(chains[k]);
			settle();
			List<Actor> found = new ArrayList<>();
			for (int i = 0; i < 64; i++) {
				if (name(i).length() == 7 && !specials.contains(top(i))) {
					found.add(top(i));
				}
			}
			assertEquals(1, found.size(), "one new special after chain " + k);
			assertTrue(BoardScreen.getActorName(found.get(0)).matches("candy[0-4]" + kinds[k]),
					BoardScreen.getActorName(found.get(0)));
			specials.add(found.get(0));
		}
	}

	/**
	 * Level 7: candy1c at 36 (3x3) in a chain, whose area holds candy2a at 27 (row 3), which fires
	 * in turn. 50 for the chain piece, 100 for each blasted piece.
	 */
	@Test
	void j24SpecialsFire() {
		open(6);
		paint("candy1", 35, 37);
		List<Actor> hit = new ArrayList<>();
		for (int c : new int[] { 24, 25, 26, 27, 28, 29, 30, 31, 36, 43, 44, 45 }) {
			hit.add(top(c));
		}
		Actor outside = top(34);
		chain(35, 36, 37);
		settle();
		assertEquals(50 + 7 * 100 + 6 * 100, screen.level.score);
		for (Actor a : hit) {
			assertNull(a.getParent(), "cleared: " + a.getName());
		}
		assertTrue(outside.hasParent());
		assertBoardFull();
	}

	/**
	 * Level 11: candy4b at 42 (column) in a chain sets off candy0d at 18, whose diagonal runs up-right
	 * (11, 4) and down-left (25, 32); the kings on the other diagonal (27, 36) stay.
	 */
	@Test
	void j24ColumnAndDiagonal() {
		open(10);
		paint("candy4", 41, 43);
		List<Actor> hit = new ArrayList<>();
		for (int c : new int[] { 2, 10, 18, 26, 34, 42, 50, 58, 11, 4, 25, 32 }) {
			hit.add(top(c));
		}
		List<Actor> kept = List.of(top(27), top(36), top(21), top(9));
		chain(41, 42, 43);
		settle();
		assertEquals(50 + 7 * 100 + 5 * 100 + 50, screen.level.score);
		for (Actor a : hit) {
			assertNull(a.getParent(), "cleared: " + a.getName());
		}
		for (Actor a : kept) {
			assertTrue(onBoard(a), "kept: " + BoardScreen.getActorName(a));
		}
	}

	/** Level 11: a chain of three kings; each clears every candy of one colour. */
	@Test
	void j25CandyKing() {
		open(10);
		paint("candyking", 28);
		List<Actor> before = new ArrayList<>();
		for (int i = 0; i < 64; i++) {
			if (top(i) != null && name(i).startsWith("candy") && name(i).length() == 6) {
				before.add(top(i));
			}
		}
		chain(27, 28, 36);
		settle();
		for (int i = 0; i < 64; i++) {
			assertNotEquals("candyking", name(i));
		}
		int cleared = 0;
		for (int c = 0; c < 5; c++) {
			int had = 0, left = 0;
			for (Actor a : before) {
				if (BoardScreen.getActorName(a).equals("candy" + c)) {
					had++;
					left += onBoard(a) ? 1 : 0;
				}
			}
			cleared += had > 0 && left == 0 ? had : 0;
		}
		assertTrue(cleared > 0, "a colour cleared");
		assertTrue(screen.level.score >= 100 * cleared);
	}

	/** Level 3: bricks under row 6; brick2 -> brick1 (refill stacks on it) -> thrown to its counter. */
	@Test
	void j26Bricks() {
		open(2);
		for (int round = 0; round < 2; round++) {
			paint("candy0", 48, 49, 50);
			chain(48, 49, 50);
			settle();
			for (int c = 48; c <= 50; c++) {
				assertEquals(2 - round, stack(c).size, "cell " + c);
				assertTrue(name(c).startsWith("candy"));
				assertEquals(round == 0 ? "brick1" : name(c), BoardScreen.getActorName(stack(c).first()));
			}
		}
		assertEquals("brick2", BoardScreen.getActorName(stack(51).first()));
		assertEquals(3, progress("brick1"));
		Headless.run(game, 3);
		assertEquals(3, (int) screen.level.collected.get(1));
	}

	/** Level 5: 29 lock2 and 37 lock1 over candy3. */
	@Test
	void j27Locks() {
		open(4);
		Actor under29 = stack(29).first(), under37 = stack(37).first();
		touch(29, 0);
		assertEquals(0, screen.matched.size, "a lock cannot start a chain");
		touch(29, 2);
		paint("candy3", 28);
		chain(28, 29, 37);
		settle();
		assertEquals("lock1", name(29));
		assertSame(under29, stack(29).first(), "candy stays under the lock");
		assertEquals(1, stack(37).size);
		assertSame(under37, top(37), "lock1 gone, candy freed");
		touch(37, 0);
		assertEquals(1, screen.matched.size, "the freed candy starts a chain");
		touch(37, 2);
	}

	/** Level 6: stones 35, 36 (stone2), 30, 42, 45 (stone1); hit by orthogonal neighbours. */
	@Test
	void j28Stones() {
		open(5);
		paint("candy0", 43, 44, 52);
		chain(43, 44, 52);
		settle();
		assertEquals("stone1", name(35));
		assertEquals("stone1", name(36));
		assertTrue(name(42).startsWith("candy") && name(45).startsWith("candy"), "stone1 broken");
		assertBoardFull(); // 43, 44 under the stones filled from the side
		paint("candy0", 34, 27, 28, 29);
		chain(34, 27, 28, 29);
		settle();
		for (int c : new int[] { 30, 35, 36 }) {
			assertTrue(name(c).startsWith("candy"), "stone gone from " + c);
		}
		assertEquals("stone1", name(25), "a diagonal neighbour is not hit");
	}

	/** Level 7: ice2 at 50 is hit once (-> ice1), ice1 at 53 breaks. */
	@Test
	void j29Ice() {
		open(6);
		paint("candy0", 51, 52, 60);
		chain(51, 52, 60);
		settle();
		assertEquals("ice1", name(50));
		assertTrue(name(53).startsWith("candy"));
		assertEquals("ice2", name(17));
	}

	/** Level 9: cookies are targets; hit by orthogonal neighbours; they fall like candies. */
	@Test
	void j30Cookies() {
		open(8);
		assertEquals("cookie", screen.level.targetNames.get(1));
		paint("candy0", 19, 20, 21);
		chain(19, 20, 21);
		settle();
		assertEquals(3, progress("cookie"), "27, 28 and 13 broken");
		Headless.run(game, 3);
		assertEquals(3, (int) screen.level.collected.get(1));
		Actor cookie = top(45);
		paint("candy0", 59, 60, 61);
		chain(59, 60, 61);
		settle();
		assertSame(cookie, top(53), "cookie fell one cell");
		assertBoardFull();
	}

	/** Level 8: grass1 -> grass2 -> flies to the grass2 counter; only orthogonal neighbours. */
	@Test
	void j31Grass() {
		open(7);
		paint("candy0", 26, 35, 43);
		chain(26, 35, 43);
		settle();
		assertEquals(2, progress("grass2"), "34 hit twice, 51 once");
		assertEquals("grass2", name(42));
		assertEquals("grass1", name(37));
		assertTrue(name(34).startsWith("candy") && name(51).startsWith("candy"));
	}

	/** Level 4: a row special fired in a chain blasts the two coins of row 1: +20 gold each. */
	@Test
	void j32Coins() {
		open(3);
		paint("candy1", 11, 12);
		paint("candy1a", 10);
		chain(12, 11, 10);
		settle();
		Headless.run(game, 3);
		assertEquals(40, Game.profile.x_gold);
		assertEquals(40, screen.goldShown, "HUD gold");
		assertFalse(name(9).equals("coin") || name(14).equals("coin"));
		assertDoesNotThrow(() -> {
			touch(49, 0);
			touch(49, 2);
		}, "touching a coin");
		assertEquals("coin", name(49), "a coin is not played");
	}

	/** Level 10: the first new piece off the top row is a fruit; at the lowest cell it is collected. */
	@Test
	void j33Fruits() {
		open(9);
		paint("candy0", 0, 1, 2);
		chain(0, 1, 2);
		settle();
		assertEquals("fruit0", name(2));
		Actor fruit = top(2);
		int[] column = { 10, 18, 26, 34, 42, 50, 58 };
		paint("candy0", column);
		chain(column);
		settle();
		Headless.run(game, 3);
		assertEquals(1, progress("fruit0"));
		for (int i = 0; i < 64; i++) {
			assertNotSame(fruit, top(i), "fruit left the board");
		}
		assertBoardFull();
	}

	/** Level 3: pieces fall into the gap, over the bricks of row 6, and new ones come in on top. */
	@Test
	void j34GravityRefill() {
		open(2);
		paint("candy0", 56, 57, 58);
		Actor a48 = top(48), a40 = top(40), a0 = top(0);
		chain(56, 57, 58);
		settle();
		assertSame(a48, top(56));
		assertSame(a40, top(48));
		assertEquals("brick2", BoardScreen.getActorName(stack(48).first()));
		assertSame(a0, top(8));
		assertBoardFull();
	}

	/** Moves fall by one a chain; the last move without the goal opens the no-moves panel. */
	@Test
	void j35j37LastMove() {
		open(2);
		screen.level.movesLeft = 1;
		paint("candy0", 16, 17, 18);
		chain(16, 17, 18);
		assertTrue(until(() -> onStage4(Assets.bgNoMoves), 10), "no-moves panel");
		assertEquals(0, screen.level.movesLeft);
		assertFalse(screen.level.isTimeUp);
	}

	/** Level 4 (time, 60 s): one second off a tick; at 0 the fail panel. */
	@Test
	void j38TimeLimit() {
		open(3);
		assertEquals((int) (150 * 24 * 1.03f), screen.level.targetScore);
		int left = screen.level.movesLeft;
		Headless.run(game, 5);
		assertEquals(left - 5, screen.level.movesLeft, 1);
		assertTrue(until(() -> screen.level.isLocked, 70), "time runs out");
		assertTrue(onStage4(Assets.titleFail));
		assertFalse(screen.level.isTimeUp);
	}

	/** Level 4: a chain in the last second; the clock must not go below 0 (a "-1" label cannot be drawn). */
	@Test
	void j38ChainInLastSecond() {
		open(3);
		assertTrue(until(() -> screen.level.movesLeft == 1, 70));
		paint("candy0", 17, 18, 19);
		chain(17, 18, 19);
		assertDoesNotThrow(() -> {
			for (int i = 0; i < 150; i++) {
				game.render();
				assertTrue(screen.level.movesLeft >= 0, "seconds left " + screen.level.movesLeft);
			}
		});
		assertTrue(screen.level.isLocked || onStage4(Assets.bgNoMoves), "the level ends");
	}

	/** Goal and targets met with moves left: banner, bonus fires spend the moves, then the win panel. */
	@Test
	void j39FinalBonus() {
		open(2);
		screen.level.score = screen.level.targetScore;
		for (int i = 0; i < 2; i++) {
			screen.level.progress.set(i, screen.level.targetCounts.get(i));
		}
		paint("candy0", 16, 17, 18);
		chain(16, 17, 18);
		int score = screen.level.score;
		assertTrue(until(() -> onStage4(Assets.finalBonus), 10), "final bonus banner");
		assertTrue(until(() -> screen.level.isLocked, 90), "win panel");
		assertTrue(onStage4(Assets.titleSuccess));
		assertEquals(0, screen.level.movesLeft);
		assertTrue(screen.level.score > score, "bonus fires score");
		assertEquals(screen.level.score, Game.profile.getScoreInLevel(2));
		assertTrue(screen.scoreBar.starsEarned >= 1);
	}

	/** A board with no chain is shuffled until one exists; pieces stay the same, places change. */
	@Test
	void j40ShuffleWhenStuck() {
		open(2);
		List<Actor> pieces = new ArrayList<>();
		for (int i = 0; i < 64; i++) {
			paint("candy" + (i / 8 % 2 * 2 + i % 2), i);
			pieces.add(top(i));
		}
		assertFalse(screen.hasPossibleMatch());
		assertTrue(until(() -> onStage4(Assets.noMatchEffect), 10), "shuffle starts");
		assertFalse(screen.level.isTimeUp);
		settle();
		assertTrue(screen.hasPossibleMatch());
		int moved = 0;
		for (int i = 0; i < 64; i++) {
			assertTrue(pieces.contains(top(i)));
			moved += top(i) != pieces.get(i) ? 1 : 0;
		}
		assertTrue(moved > 0);
		assertBoardFull();
	}

	/** Combo banner: frame 0 for a chain of 3, frame 1 for 4. */
	@Test
	void j42ComboBanner() {
		open(2);
		paint("candy0", 16, 17, 18);
		chain(16, 17, 18);
		assertTrue(until(() -> onStage4(Assets.linkFrames[0]), 5));
		settle();
		paint("candy0", 16, 17, 18, 19);
		chain(16, 17, 18, 19);
		assertTrue(until(() -> onStage4(Assets.linkFrames[1]), 5));
	}
}

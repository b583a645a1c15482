/*
 * Drives the booster slots of the board HUD through real touches on a started game. Each test
 * first calls give to start a game and write booster flags and counts into the static profile,
 * then opens a level through the shared BoardJobsTest helper, so the screen is built from those
 * values. drag and dropOn turn a target point into a finger path on the UI stage, and press taps
 * buttons of the popup stage. Results are read back from slot fields, the profile, the level score
 * and the board's cell stacks.
 */
package com.telrorix.board;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.BuyButton;
import com.telrorix.ui.ControlButton;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Booster jobs J43-J46: the slots on the board HUD, a booster dragged from its slot onto the board,
 * the buy popup of an empty slot, and the unlock after a milestone level. Uses BoardJobsTest's
 * board helpers.
 */
class BoosterTest {

	/**
	 * Borrowed for its board helpers and its game and screen fields; give sets b.game, and b.open
	 * then builds b.screen on that game.
	 */
	final BoardJobsTest b = new BoardJobsTest();

	/** A fresh game whose profile has the four boosters (shovel, bomb, rocket, pen) active or not, with these counts. */
	void give(int[] active, int[] count) {
		b.game = Headless.startGame(-1);
		// Profile index order is shovel, bomb, rocket, pen, the same numbering the slot types use
		// in the tests below.
		SaveData p = Game.profile;
		p.x_shovel_active = active[0];
		p.x_bomb_active = active[1];
		p.x_rocket_active = active[2];
		p.x_colorpen_active = active[3];
		p.x_shovel_count = count[0];
		p.x_bomb_count = count[1];
		p.x_rocket_count = count[2];
		p.x_colorpen_count = count[3];
	}

	/**
	 * Scans the UI stage for the first slot of that type; null when none is there.
	 */
	ItemSlot slot(int type) {
		for (Actor a : b.screen.uiLayer.getActors()) {
			if (a instanceof ItemSlot && ((ItemSlot) a).type == type) {
				return (ItemSlot) a;
			}
		}
		return null;
	}

	/** Drags the booster out of its slot so that its drop point ends on (tx, ty), and lets go. */
	void drag(int type, float tx, float ty) {
		ItemSlot s = slot(type);
		// The finger grabs the slot 50 units in from its corner, and the drop point starts at the
		// icon corner plus (5, 80). Moving the finger by target minus that start puts the drop
		// point on the target: if the target lies 30 right of it, the finger ends 30 right of
		// where it began.
		float fx = s.getX() + 50, fy = s.getY() + 50;
		float ex = fx + tx - (s.icon.getX() + s.getX() + 5), ey = fy + ty - (s.icon.getY() + s.getY() + 80);
		// Stage y grows upward and touch y downward, so each y is flipped against the 800-high
		// screen.
		b.screen.uiLayer.touchDown(Math.round(fx), Math.round(800 - fy), 0, 0);
		// A halfway drag event comes before the final one, so the drag reaches its end through an
		// intermediate point.
		b.screen.uiLayer.touchDragged(Math.round((fx + ex) / 2), Math.round(800 - (fy + ey) / 2), 0);
		b.screen.uiLayer.touchDragged(Math.round(ex), Math.round(800 - ey), 0);
		b.screen.uiLayer.touchUp(Math.round(ex), Math.round(800 - ey), 0, 0);
	}

	void dropOn(int type, int cell) {
		Image t = b.screen.tiles.get(cell);
		// 28.8 is half of a 57.6 cell, so the drop lands on the cell's centre.
		drag(type, t.getX() + 28.8f, t.getY() + 28.8f);
	}

	/**
	 * Taken before the action so that later checks compare the same actor objects, not whatever
	 * has refilled the cells.
	 */
	List<Actor> tops(int... cells) {
		List<Actor> list = new ArrayList<>();
		for (int c : cells) {
			list.add(b.top(c));
		}
		return list;
	}

	static void assertGone(List<Actor> pieces) {
		for (Actor a : pieces) {
			// A piece that has been cleared has no parent left.
			assertNull(a.getParent(), "removed from cell " + a.getName());
		}
	}

	void press(Actor button) {
		// Taps the button's centre on the popup stage, converted to stage coordinates and then
		// flipped to touch coordinates.
		Vector2 v = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		b.screen.stage4.touchDown(Math.round(v.x), Math.round(800 - v.y), 0, 0);
		b.screen.stage4.touchUp(Math.round(v.x), Math.round(800 - v.y), 0, 0);
	}

	/** The first button under the group that is (buy) or is not (close) a BuyButton. */
	static Actor button(Group g, boolean buy) {
		for (Actor a : g.getChildren()) {
			if (a instanceof ControlButton && a instanceof BuyButton == buy) {
				return a;
			}
			// Descends depth-first into plain groups but not into a ControlButton, so a button's
			// own children are never returned.
			Actor found = a instanceof Group && !(a instanceof ControlButton) ? button((Group) a, buy) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	Group popup() {
		// Null while no popup is open, which is how the tests detect that one has closed.
		return b.screen.stage4.getRoot().findActor("popup_window");
	}

	@Test
	void j43Slots() {
		give(new int[] { 1, 1, 0, 1 }, new int[] { 2, 0, 5, 1 });
		b.open(2);
		// Worked example: active with count 2 gives status 1; active with count 0 gives 0 and the
		// price; inactive gives 2, with count 0 shown even though the profile holds 5 rockets.
		int[] status = { 1, 0, 2, 1 }, count = { 2, 0, 0, 1 };
		for (int t = 0; t < 4; t++) {
			assertEquals(status[t], slot(t).status, "slot " + t);
			assertEquals(count[t], slot(t).count, "slot " + t);
			assertEquals(status[t] == 1, slot(t).badgeGroup.isVisible(), "count badge " + t);
			assertEquals(status[t] == 0, slot(t).readyGroup.isVisible() && slot(t).emptyIcon.isVisible(), "price " + t);
			assertEquals(status[t] != 2, slot(t).icon.isVisible(), "lock " + t);
		}
		Actor a = b.top(20);
		dropOn(2, 20); // locked rocket: nothing
		Headless.run(b.game, 3);
		assertSame(a, b.top(20));
		assertEquals(5, Game.profile.x_rocket_count);
		assertNull(popup());
	}

	@Test
	void j44aShovel() {
		give(new int[] { 1, 0, 0, 0 }, new int[] { 1, 0, 0, 0 });
		b.open(2);
		drag(0, 240, 760); // off the board: not used
		Headless.run(b.game, 2);
		assertEquals(1, slot(0).count);
		Actor a = b.top(20);
		dropOn(0, 20);
		Headless.run(b.game, 3);
		assertNull(a.getParent(), "piece dug out");
		assertEquals(50, b.screen.level.score);
		assertEquals(0, Game.profile.x_shovel_count);
		assertEquals(0, slot(0).status, "slot shows empty");
		assertTrue(slot(0).emptyIcon.isVisible());
		// isTimeUp back to true means the board takes touches again after the dig.
		assertTrue(b.screen.level.isTimeUp);
		b.assertBoardFull();
	}

	/** Level 4: 3x3 around cell 10 holds the coin at 9. */
	@Test
	void j44bBomb() {
		give(new int[] { 0, 1, 0, 0 }, new int[] { 0, 3, 0, 0 });
		// Level index 3, which the method comment calls level 4.
		b.open(3);
		List<Actor> area = tops(1, 2, 3, 9, 10, 11, 17, 18, 19);
		Actor outside = b.top(12);
		dropOn(1, 10);
		Headless.run(b.game, 4);
		assertGone(area);
		assertTrue(outside.hasParent());
		assertEquals(800, b.screen.level.score, "100 for each of 8 candies");
		assertEquals(20, Game.profile.x_gold, "coin collected");
		assertEquals(2, Game.profile.x_bomb_count);
		b.assertBoardFull();
	}

	/** Level 3: the rocket clears column 0 bottom to top; the brick under cell 48 takes a hit. */
	@Test
	void j44cRocket() {
		give(new int[] { 0, 0, 1, 0 }, new int[] { 0, 0, 1, 0 });
		b.open(2);
		List<Actor> column = tops(0, 8, 16, 24, 32, 40, 48, 56);
		Actor outside = b.top(1);
		dropOn(2, 16);
		Headless.run(b.game, 4);
		assertGone(column);
		assertTrue(outside.hasParent());
		assertEquals("brick1", BoardScreen.getActorName(b.stack(48).first()));
		assertEquals(800, b.screen.level.score);
		assertEquals(0, Game.profile.x_rocket_count);
		b.assertBoardFull();
	}

	/** Level 5: the pen on a candy3 clears every candy3 and strikes the locks over candy3. */
	@Test
	void j44dColourPen() {
		give(new int[] { 0, 0, 0, 1 }, new int[] { 0, 0, 0, 2 });
		b.open(4);
		// A lock on top is refused: the pen keeps its count and the lock is untouched.
		dropOn(3, 26); // a lock: not taken
		Headless.run(b.game, 4);
		assertEquals(2, slot(3).count);
		assertEquals("lock2", b.name(26));
		// Makes sure the target cell holds a candy3 before the matching pieces are collected.
		b.paint("candy3", 18);
		List<Actor> plain = new ArrayList<>();
		for (int i = 0; i < 64; i++) {
			if (b.name(i).startsWith("candy3")) {
				plain.add(b.top(i));
			}
		}
		dropOn(3, 18);
		Headless.run(b.game, 5);
		assertGone(plain);
		for (int c : new int[] { 26, 29, 34 }) {
			assertEquals("lock1", b.name(c));
		}
		assertEquals(List.of("candy3", "candy3", "candy3"), List.of(b.name(37), b.name(42), b.name(45)), "locks broken");
		assertEquals(plain.size(), b.progress("candy3"));
		assertEquals(1, Game.profile.x_colorpen_count);
		b.assertBoardFull();
	}

	@Test
	void j45BuyPopup() {
		give(new int[] { 1, 1, 1, 1 }, new int[] { 0, 0, 1, 0 });
		Game.profile.x_gold = 400;
		b.open(2);
		dropOn(0, 20);
		assertNotNull(popup(), "empty slot opens the buy popup");
		b.paint("candy0", 16, 17, 18);
		b.chain(16, 17, 18);
		// The chain behind the open popup uses no move, so movesLeft keeps its starting 22.
		assertEquals(22, b.screen.level.movesLeft, "board blocked under the popup");
		Headless.run(b.game, 1);
		press(button(popup(), true));
		assertNull(popup());
		// The buy takes 180 of the 400 gold and adds five shovels.
		assertEquals(220, Game.profile.x_gold);
		assertEquals(5, Game.profile.x_shovel_count);
		assertEquals(5, slot(0).count);
		assertTrue(slot(0).badgeGroup.isVisible());
		dropOn(1, 20); // 300 > 220: the shop opens instead
		Headless.run(b.game, 1);
		press(button(popup(), true));
		assertNull(popup());
		assertTrue(BoardJobsTest.shows(b.screen.stage4.getRoot(), Assets.shopBg));
		assertEquals(220, Game.profile.x_gold);
		assertEquals(0, Game.profile.x_bomb_count);
		dropOn(3, 20);
		Headless.run(b.game, 1);
		// The close button, not the buy one, so nothing is bought.
		press(button(popup(), false));
		assertNull(popup(), "closed");
		assertEquals(0, slot(3).count);
	}

	/** Winning level 5 unlocks the shovel with 3 pieces, once. */
	@Test
	void j46UnlockReward() {
		give(new int[] { 0, 0, 0, 0 }, new int[] { 0, 0, 0, 0 });
		b.open(4);
		Level level = b.screen.level;
		// Score and the first target are met and one move is left, so the next chain wins the
		// level.
		level.score = level.targetScore;
		level.progress.set(0, level.targetCounts.get(0));
		level.movesLeft = 1;
		b.paint("candy0", 0, 1, 2);
		b.chain(0, 1, 2);
		assertTrue(b.until(() -> BoardJobsTest.shows(b.screen.stage4.getRoot(), Assets.wordUnlocked), 20), "unlock panel");
		assertEquals(1, Game.profile.x_shovel_active);
		assertEquals(3, Game.profile.x_shovel_count);
		// Input stays closed while the unlock panel is shown.
		assertFalse(level.isTimeUp);
		assertTrue(b.until(() -> level.isTimeUp, 10), "input back after the panel");
		Headless.run(b.game, 0.5f);
		assertFalse(BoardJobsTest.shows(b.screen.stage4.getRoot(), Assets.wordUnlocked));
	}
}

/*
 * Holds one level's state: flags read by input and task classes, move and score counters, and
 * parallel target lists. load appends to targetNames, targetCounts and collected in step, copies
 * collected into progress and lays out display points. Every name lookup goes through
 * indexOfTarget, so the four lists must keep the same index order.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import org.json.JSONArray;
import com.telrorix.ui.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Level {
	public int moveLimit, levelIndex;
	int elapsed;
	public String levelType;
	boolean isAnimating, isTimeUp, wasHit, isLocked, isStarted, isPaused, isDead;
	public ArrayList<String> fruitNames = new ArrayList<String>();
	Array<Image> fruitImages = new Array<Image>();
	public int score = 0;
	public boolean hasWon = false, hasLost = false, isLoaded = false;
	public int lives, starThreshold, bonusPoints, targetScore, movesLeft;
	public ArrayList<String> targetNames = new ArrayList<String>();
	public ArrayList<Integer> targetCounts = new ArrayList<Integer>();
	/**
	 * collected and progress both start as zeros but are advanced separately by addCollected and
	 * addProgress. isComplete reads progress, while remainingFor reads collected.
	 */
	public ArrayList<Integer> collected = new ArrayList<Integer>();
	public ArrayList<Integer> progress = new ArrayList<Integer>();
	public ArrayList<Vector2> layoutPoints = new ArrayList<Vector2>();
	long startTime;
	int fruitsDropped = 0;
	boolean hasCookie;
	int finalMoves;

	// get coordinates for target display
	public static void placePoints(int size, int cx, int cy, int w, ArrayList<Vector2> points) {
		switch (size) {
		case 1:
			points.add(new Vector2(cx, cy));
			break;
		case 2:
			points.add(new Vector2(cx - w / 2, cy));
			points.add(new Vector2(cx + w / 2, cy));
			break;
		case 3:
			points.add(new Vector2(cx - w, cy));
			points.add(new Vector2(cx, cy));
			points.add(new Vector2(cx + w, cy));
			break;
		case 4:
			points.add(new Vector2(cx - w * 3 / 2, cy));
			points.add(new Vector2(cx - w / 2, cy));
			points.add(new Vector2(cx + w / 2, cy));
			points.add(new Vector2(cx + w * 3 / 2, cy));
			break;
		}
	}

	/**
	 * Returns false at the first slot whose progress is below its count; with no targets at all it
	 * returns true.
	 */
	public boolean isComplete() {
		boolean complete = false;

		for (int i = 0; i < targetCounts.size(); i++) {
			if (progress.get(i) < targetCounts.get(i)) {
				return complete;
			}
		}

		complete = true;
		return complete;
	}

	public void addProgress(String name) {
		// An unknown name gives index -1, which makes the list access throw
		// IndexOutOfBoundsException; the same holds for addCollected and remainingFor.
		progress.set(indexOfTarget(name), progress.get(indexOfTarget(name)) + 1);
	}

	// load level targets from json data and count the obstacles on the board
	public void load(HashMap<String, Object> map, Array<Image> cells, HashMap<String, Array<Actor>> candiesAtCells) {
		JSONArray candyData = (JSONArray) map.get("target_candy");
		JSONArray fruitData = (JSONArray) map.get("fruit");

		// Entry i is the required count for candy i, and for fruit i below. An entry that fails to
		// read as an int is logged and stays 0, so it yields no target.
		int[] candiesData = new int[5];
		for (int i = 0; i < candyData.length(); i++) {

			try {
				candiesData[i] = candyData.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int[] fruitsData = new int[3];
		for (int i = 0; i < fruitData.length(); i++) {
			try {
				fruitsData[i] = fruitData.getInt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only kinds with a positive count become targets: [0, 12, 0, 5, 0] gives candy1 with 12
		// and candy3 with 5.
		for (int i = 0; i < candiesData.length; i++) {
			if (candiesData[i] > 0) {
				targetNames.add("candy" + i);
				targetCounts.add(candiesData[i]);
				collected.add(0);
			}
		}

		for (int i = 0; i < fruitsData.length; i++) {
			if (fruitsData[i] > 0) {
				targetNames.add("fruit" + i);
				targetCounts.add(fruitsData[i]);
				collected.add(0);
				// One image is prepared per required fruit, sized to a board cell and tagged with
				// its fruit name.
				for (int j = 0; j < fruitsData[i]; j++) {
					Image image = GameUtils.imageOf("fruit" + i);
					image.setUserObject("fruit" + i);
					image.setSize(57.6f, 57.6f);
					GameUtils.centerOrigin(image);
					fruitImages.add(image);
				}
			}
		}

		int bricks = 0, cookies = 0, grass = 0;

		// Scans the first 80 cells, so cells needs at least 80 entries. Each brick, cookie or
		// grass item in a visible cell counts once, stacked items included, and each nonzero total
		// becomes a target.
		for (int i = 0; i < 80; i++) {
			Image cell = cells.get(i);
			if (cell.isVisible()) {
				Array<Actor> cellContent = candiesAtCells.get(cell.getName());
				for (Actor actor : cellContent) {
					String name = actor.getUserObject().toString();
					if (BoardScreen.isBrick(name)) {
						bricks++;
					} else if (BoardScreen.isCookie(name)) {
						cookies++;
					} else if (BoardScreen.isGrass(name)) {
						grass++;
					}
				}
			}
		}

		if (bricks > 0) {
			targetNames.add("brick1");
			targetCounts.add(bricks);
			collected.add(0);
		}

		if (cookies > 0) {
			targetNames.add("cookie");
			targetCounts.add(cookies);
			collected.add(0);
		}

		if (grass > 0) {
			targetNames.add("grass2");
			targetCounts.add(grass);
			collected.add(0);
		}

		// More than four targets is only logged; placePoints then adds no layout points.
		if (targetNames.size() > 4) {
			GameUtils.logMessage("Target num must below 4.");
		}
		
		progress.addAll(collected);
		placePoints(targetNames.size(), 264, 710, 60, layoutPoints);
	}

	public boolean hasTarget(String name2) {
		boolean contain = false;

		for (int i = 0; i < targetNames.size(); i++) {
			if (targetNames.get(i).equals(name2)) {
				contain = true;
				break;
			}
		}

		return contain;
	}

	public int indexOfTarget(String name2) {
		int index = -1;

		for (int i = 0; i < targetNames.size(); i++) {
			if (targetNames.get(i).equals(name2)) {
				index = i;
				return index;
			}
		}

		return index;
	}

	/**
	 * The result goes negative if more items are collected than required.
	 */
	public int remainingFor(String name2) {
		return targetCounts.get(indexOfTarget(name2)) - collected.get(indexOfTarget(name2));
	}

	public void addCollected(String name2) {
		collected.set(indexOfTarget(name2), collected.get(indexOfTarget(name2)) + 1);
	}
}

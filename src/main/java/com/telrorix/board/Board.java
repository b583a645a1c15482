/*
 * Builds a backdrop layer behind the candies. For each candy image it makes a cover cell and a
 * selection overlay at the same spot. markMatches shows overlays on the cells that a set of
 * special candies would reach. applySelection fades the layer in and lifts candies of one kind
 * above it. The constructor ends with reset, which sets alpha to zero, so the layer starts
 * invisible until applySelection fades it in.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class Board extends Group {
	/**
	 * cells and overlays are filled in step with candies, so index i in all three arrays is the
	 * same board cell. Covers and overlays of hidden candies stay in the arrays but are never
	 * added as children.
	 */
	Array<Image> cells = new Array<Image>();
	Array<Image> overlays = new Array<Image>();
	Array<Image> candies;
	HashMap<String, Array<Actor>> candiesByCell;

	public Board(Array<Image> candies, HashMap<String, Array<Actor>> candiesByCell) {
		this.candies = candies;
		this.candiesByCell = candiesByCell;

		for (int i = 0; i < this.candies.size; i++) {

			Image cell = new Image(Assets.cube);
			cell.setSize(57.6f, 57.6f);
			cell.setPosition(this.candies.get(i).getX(), this.candies.get(i).getY());
			if (this.candies.get(i).isVisible())
				addActor(cell);
			cells.add(cell);

			Image overlay = new Image(Assets.gameBoxSelect);
			overlay.setTouchable(Touchable.disabled);
			// The overlay is centred on the candy rather than placed by its corner, so it lines up
			// even though its size can differ from the 57.6 square cover.
			overlay.setPosition(this.candies.get(i).getX(Align.center) - overlay.getWidth() / 2,
					this.candies.get(i).getY(Align.center) - overlay.getHeight() / 2);
			if (this.candies.get(i).isVisible())
				addActor(overlay);
			overlays.add(overlay);
		}
		reset();
	}

	public void reset() {
		clearActions();
		addAction(Actions.alpha(0f));
	}

	// mark the cells reached by the given special candies on the 8 x 10 board
	public void markMatches(Array<Actor> _targets) {
		// The targets are copied so that striped candies found in range can be appended and
		// handled by the same loop without changing the caller's array.
		Array<Actor> targets = new Array<Actor>();
		for (int i = 0; i < _targets.size; i++)
			targets.add(_targets.get(i));

		Array<Image> matchedCells = new Array<Image>();
		for (int i = 0; i < targets.size; i++) {
			Actor actor = targets.get(i);
			int candyType = BoardScreen.getTypeIndex(BoardScreen.getActorName(actor).substring(6));
			// The actor's name holds its cell index on the 8-wide grid: index 21 gives column 5
			// and row 2.
			int targetIndex = Integer.parseInt(actor.getName());
			int targetColumn = targetIndex % 8;
			int targetRow = targetIndex / 8;

			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 10; row++) {
					int index = col + row * 8;
					boolean inRange = false;

					// Types 0, 2 and 4 take the row, the column or both. Types 1 and 3 take the
					// diagonals whose index step per row is 7 or 9, and type 5 takes both. For
					// example, with target 21 (row 2) and index 28 (row 3), 21 - 28 = -7 = (2 - 3)
					// * 7, so type 1 and type 5 include it.
					switch (candyType) {
					case 0:
						inRange = (row == targetRow);
						break;
					case 1:
						inRange = (targetIndex - index == (targetRow - row) * 7 && index != targetIndex);
						break;
					case 2:
						inRange = (col == targetColumn);
						break;
					case 3:
						inRange = (targetIndex - index == (targetRow - row) * 9 && index != targetIndex);
						break;
					case 4:
						inRange = (col == targetColumn || row == targetRow);
						break;
					case 5:
						inRange = (index != targetIndex && ((targetIndex - index == (targetRow - row) * 7) || (targetIndex - index == (targetRow - row) * 9)));
						break;
					}

					if (inRange) {
						Image cell = candies.get(index);
						if (cell.isVisible() && !matchedCells.contains(cell, false)) {
							Array<Actor> cellContent = candiesByCell.get("" + index);
							if (cellContent.size > 0) {
								Actor topActor = cellContent.peek();
								String name = topActor.getUserObject().toString();
								// A top name shorter than seven characters is a plain candy and is
								// marked. A longer name is marked only if striped, and that candy
								// is then queued as a further target so its own range is marked in
								// turn. Any other top item leaves the cell unmarked.
								if (name.length() < 7) {
									matchedCells.add(cell);
								} else if (BoardScreen.isStripedKind(name)) {
									matchedCells.add(cell);
									if (!targets.contains(topActor, false))
										targets.add(topActor);
								}
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < candies.size; i++) {
			Image cell = candies.get(i);
			if (cell.isVisible()) {
				// This is an identity comparison. Matched cells lose their cover, as in
				// applySelection, and show their overlay; unmatched cells show the cover only.
				if (matchedCells.contains(cell, true)) {
					cells.get(i).setVisible(false);
					overlays.get(i).setVisible(true);
				} else {
					cells.get(i).setVisible(true);
					overlays.get(i).setVisible(false);
				}
			}
		}
	}

	public void applySelection(String kind) {
		// Re-adding the board moves it to the top of its parent's children; the matching candies
		// added after it then draw above the faded-in layer.
		getParent().addActor(this);
		addAction(Actions.alpha(1f, 0.2f));

		for (int i = 0; i < candies.size; i++) {
			Image cell = candies.get(i);
			if (cell.isVisible()) {
				Array<Actor> cellContent = candiesByCell.get(cell.getName());
				if (cellContent.size == 0) {
					cells.get(i).setVisible(true);
				} else {
					String name = cellContent.peek().getUserObject().toString();
					// When a lock sits on top of another item, the kind is read from the item just
					// below, so locked candies of the chosen kind are lifted too.
					if (BoardScreen.isLock(name) && cellContent.size > 1) {
						name = cellContent.get(cellContent.size - 2).getUserObject().toString();
					}

					if (kind.equals(BoardScreen.getBaseName(name))) {
						cells.get(i).setVisible(false);
						for (int j = 0; j < cellContent.size; j++) {
							getParent().addActor(cellContent.get(j));
						}
					} else {
						cells.get(i).setVisible(true);
					}
				}
			}
		}
	}
}

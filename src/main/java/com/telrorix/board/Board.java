package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * Each candy slot gets one cell image and one overlay image, and all three arrays share the same
 * index. markMatches and applySelection depend on that.
 */
public class Board extends Group {
	Array<Image> cells = new Array<Image>();
	Array<Image> overlays = new Array<Image>();
	Array<Image> candies;
	HashMap<String, Array<Actor>> candiesByCell;

	public Board(Array<Image> candies, HashMap<String, Array<Actor>> candiesByCell) {
		this.candies = candies;
		this.candiesByCell = candiesByCell;

		for (int i = 0; i < this.candies.size; i++) {

			Image cell = new Image(Assets.cube);
			cell.c(57.6f, 57.6f);
			cell.a(this.candies.a(i).n(), this.candies.a(i).o());
			if (this.candies.a(i).l())
				c(cell);
			cells.a(cell);

			Image overlay = new Image(Assets.gameBoxSelect);
			overlay.setTouchable(Touchable.disabled);
			overlay.a(this.candies.a(i).a(Align.center) - overlay.p() / 2,
					this.candies.a(i).b(Align.center) - overlay.q() / 2);
			if (this.candies.a(i).l())
				c(overlay);
			overlays.a(overlay);
		}
		reset();
	}

	public void reset() {
		c();
		a(Actions.a(0f));
	}

	// mark the cells reached by the given special candies on the 8 x 10 board
	public void markMatches(Array<Actor> _targets) {
		// Work on a copy, because chained striped candies are appended below and the caller's
		// array must not grow.
		Array<Actor> targets = new Array<Actor>();
		for (int i = 0; i < _targets.size; i++)
			targets.a(_targets.a(i));

		Array<Image> matchedCells = new Array<Image>();
		// targets.size is read again on every pass, so candies appended during the loop are
		// expanded too. The contains check adds each one only once.
		for (int i = 0; i < targets.size; i++) {
			Actor actor = targets.a(i);
			int candyType = BoardScreen.getTypeIndex(BoardScreen.getActorName(actor).substring(6));
			// The actor name is a row-major cell index over 8 columns. For example, 19 is column
			// 3, row 2.
			int targetIndex = Integer.parseInt(actor.getName());
			int targetColumn = targetIndex % 8;
			int targetRow = targetIndex / 8;

			for (int col = 0; col < 8; col++) {
				for (int row = 0; row < 10; row++) {
					int index = col + row * 8;
					boolean inRange = false;

					switch (candyType) {
					case 0:
						inRange = (row == targetRow);
						break;
					case 1:
						// This holds exactly when col - targetColumn == targetRow - row. From 19
						// (3,2) that reaches 26 (2,3) and 12 (4,1). The loop bounds keep it from
						// wrapping across edges.
						inRange = (targetIndex - index == (targetRow - row) * 7 && index != targetIndex);
						break;
					case 2:
						inRange = (col == targetColumn);
						break;
					case 3:
						// This holds exactly when col - targetColumn == row - targetRow. From 19
						// it reaches 28 (4,3) and 10 (2,1).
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
						Image cell = candies.a(index);
						if (cell.l() && !matchedCells.a(cell, false)) {
							Array<Actor> cellContent = candiesByCell.get("" + index);
							if (cellContent.size > 0) {
								Actor topActor = cellContent.b();
								String name = topActor.getUserObject().toString();
								// Names under seven characters are just marked. Longer names are
								// marked only when isStripedKind holds, and that candy then joins
								// targets so its own range is marked too. Other long names leave
								// the cell unmarked.
								if (name.length() < 7) {
									matchedCells.a(cell);
								} else if (BoardScreen.isStripedKind(name)) {
									matchedCells.a(cell);
									if (!targets.a(topActor, false))
										targets.a(topActor);
								}
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < candies.size; i++) {
			Image cell = candies.a(i);
			if (cell.l()) {
				// This is an identity comparison. Matched cells change only their overlay;
				// unmatched cells change both cell and overlay.
				if (matchedCells.a(cell, true)) {
					overlays.a(i).a(true);
				} else {
					cells.a(i).a(true);
					overlays.a(i).a(false);
				}
			}
		}
	}

	public void applySelection(String kind) {
		i().c(this);
		a(Actions.e(1f, 0.2f));

		for (int i = 0; i < candies.size; i++) {
			Image cell = candies.a(i);
			if (cell.l()) {
				Array<Actor> cellContent = candiesByCell.get(cell.getName());
				// An empty cell never matches kind.
				if (cellContent.size == 0) {
					cells.a(i).a(true);
				} else {
					String name = cellContent.b().getUserObject().toString();
					// When a lock sits on top with something beneath it, the actor just below the
					// lock decides the match.
					if (BoardScreen.isLock(name) && cellContent.size > 1) {
						name = cellContent.a(cellContent.size - 2).getUserObject().toString();
					}

					if (kind.equals(BoardScreen.getBaseName(name))) {
						cells.a(i).a(false);
						for (int j = 0; j < cellContent.size; j++) {
							i().c(cellContent.a(j));
						}
					} else {
						cells.a(i).a(true);
					}
				}
			}
		}
	}
}

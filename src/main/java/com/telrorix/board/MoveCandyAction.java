/*
 * When run, it clears one candy. It shows a puff at the candy's centre, calls playHummerEffect and
 * shows a score popup with 2. If the candy's cell still holds actors, a striped candy is queued as
 * a special, a lock is hit, and anything else is eliminated.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class MoveCandyAction extends Action {
	final BoardScreen screen;
	private final Actor candy;

	MoveCandyAction(BoardScreen boardScreen, Actor actor) {
		screen = boardScreen;
		candy = actor;
	}

	@Override
	public boolean act(float arg0) {
		screen.showPuffAt(candy.getX(Align.center), candy.getY(Align.center));
		screen.playHummerEffect(candy);
		BoardScreen.showScorePopupFor(screen, candy, 2);
		Array<Actor> cellContent = screen.tileActors.get(candy.getName());
		if (cellContent.size > 0) {
			String name = candy.getUserObject().toString();
			if (BoardScreen.isStripedKind(name)) {
				screen.enqueueSpecial(candy);
			} else if (BoardScreen.isLock(name)) {
				screen.hitLock(cellContent, candy);
			} else
				BoardScreen.eliminateCandyFor(screen, cellContent, candy, false);
		}

		return true;
	}
}

/*
 * Starts the flight of a reward image and number label into a WobbleGroup. Both are first passed
 * to GameUtils.moveToParent. The image shrinks by 0.2 at once, moves for 0.3 s and ends with
 * ImageFlyAction. The label moves to centre near the group, waits 0.05 s and ends with
 * LabelFlyAction.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.NumberLabel;

class RewardAnimAction extends Action {
	final BoardScreen screen;
	private final Image image;
	private final NumberLabel label;
	private final WobbleGroup group;

	RewardAnimAction(BoardScreen boardScreen, Image image, NumberLabel numberLabel, WobbleGroup wobbleGroup) {
		screen = boardScreen;
		this.image = image;
		label = numberLabel;
		group = wobbleGroup;
	}

	@Override
	public boolean act(float arg0) {
		GameUtils.moveToParent(image);
		GameUtils.moveToParent(label);
		// The move amount is the group's position minus the current one, so the image ends 7, 5
		// from the group wherever it starts. For example, from (100, 400) with the group at (20,
		// 700), it moves by (-73, 305).
		image.addAction(Actions.sequence(Actions.scaleBy(-0.2f, -0.2f), Actions.moveBy(7 + (group.getX() - image.getX()),
				5 + (group.getY() - image.getY()), 0.3f, Interpolation.sineIn), new ImageFlyAction(this, image, group)));
		label.addAction(Actions.sequence(
				Actions.moveBy(36 + (group.getX() - label.getX()) - label.getWidth() / 2, 3 + (group.getY() - label.getY()), 0.3f,
						Interpolation.sineIn), Actions.delay(0.05f), new LabelFlyAction(this, label, group)));
		return true;
	}
}

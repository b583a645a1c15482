/*
 * Counts its shown number up toward the profile's gold on every frame, keeping the text centred on
 * the anchorX set by placeAt.
 */
package com.telrorix.board;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.telrorix.ui.NumberLabel;

public class GoldCounter extends NumberLabel {
	int shownValue;
	int step = 1;
	float anchorX;

	public GoldCounter(TextureRegion numberSheet, float spacing) {
		super(numberSheet, spacing);
	}

	public void act(float deltaTime) {
		super.act(deltaTime);

		// Each frame adds the largest step, among 10000, 1000, 100 and 10, that stays below gold
		// minus that step. Otherwise it snaps to gold, which also covers a shown value above it.
		// For gold 12345 from 0 it goes +10000, +1000 twice, +100 three times, +10 four times,
		// then jumps to 12345.
		if (shownValue < Game.profile.x_gold - 10000) {
			shownValue += 10000;
		} else if (shownValue < Game.profile.x_gold - 1000) {
			shownValue += 1000;
		} else if (shownValue < Game.profile.x_gold - 100) {
			shownValue += 100;
		} else if (shownValue < Game.profile.x_gold - 10) {
			shownValue += 10;
		} else {
			shownValue = Game.profile.x_gold;
		}
		setText(shownValue + "");
		setPosition(anchorX - getWidth() / 2, getY());
	}

	public void placeAt(float x, float y) {
		anchorX = x;
		setY(y);
	}
}

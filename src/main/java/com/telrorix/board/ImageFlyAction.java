/*
 * Final step of the image's flight started by RewardAnimAction: moves the image into the wobble
 * group with GameUtils.moveToGroup and finishes at once.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.GameUtils;

class ImageFlyAction extends Action {
	final RewardAnimAction rewardAction;
	private final Image image;
	private final WobbleGroup group;

	ImageFlyAction(RewardAnimAction rewardAnimAction, Image image, WobbleGroup wobbleGroup) {
		rewardAction = rewardAnimAction;
		this.image = image;
		group = wobbleGroup;
	}

	@Override
	public boolean act(float arg0) {
		GameUtils.moveToGroup(image, group);
		return true;
	}
}

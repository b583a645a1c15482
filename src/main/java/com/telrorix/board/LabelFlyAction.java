/*
 * Final step of the label's flight in RewardAnimAction. It moves the number label into the wobble
 * group and then starts the wobble. Thanks to its 0.05 s delay, the label lands after the image.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.NumberLabel;

class LabelFlyAction extends Action {
	final RewardAnimAction rewardAction;
	private final NumberLabel label;
	private final WobbleGroup group;

	LabelFlyAction(RewardAnimAction rewardAnimAction, NumberLabel numberLabel, WobbleGroup wobbleGroup) {
		rewardAction = rewardAnimAction;
		label = numberLabel;
		group = wobbleGroup;
	}

	@Override
	public boolean act(float arg0) {
		GameUtils.moveToGroup(label, group);
		group.startWobble();
		return true;
	}
}

/*
 * Records one collected target item. It counts the item in the level, refreshes that slot's
 * remaining label, pulses the target icon and removes the given actor. index selects the same slot
 * in labels, stars and targets.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.telrorix.ui.GameUtils;

class CountDecrementTask implements Runnable {
	final BoardScreen screen;
	private final String targetName;
	private final int index;
	private final Actor actor;

	CountDecrementTask(BoardScreen boardScreen, String targetName, int index, Actor actor) {
		screen = boardScreen;
		this.targetName = targetName;
		this.index = index;
		this.actor = actor;
	}

	public void run() {
		GameUtils.playSound(Assets.collectedSound);
		screen.level.addCollected(targetName);
		if (screen.labels.get(index).isVisible()) {
			screen.labels.get(index).setText(screen.level.remainingFor(targetName) + "");
			// The label is re-centred on x 35 after its text changes width. When nothing remains,
			// the label is hidden and the star hint shown; because the check needs a visible
			// label, this happens only once.
			screen.labels.get(index).setX(35 - screen.labels.get(index).getWidth() / 2);
			if (screen.level.remainingFor(targetName) <= 0) {
				screen.labels.get(index).setVisible(false);
				screen.stars.get(index).showHint();
			}
		}
		screen.targets.get(index).addAction(
				Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.05f), Actions.scaleBy(-0.2f, -0.2f, 0.05f)));
		actor.remove();
		actor.clear();
	}
}

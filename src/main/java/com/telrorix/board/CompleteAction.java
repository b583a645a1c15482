/*
 * One-shot action that turns board input back on, then calls PanelFactory.grantItemBonus with the
 * parent of the stored group and the stored level, and finishes immediately.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

class CompleteAction extends Action {
	private final ShowSequenceAction owner;
	private final BoardScreen window;
	private final Group parentGroup;
	private final Level callback;

	CompleteAction(ShowSequenceAction showSequenceAction, BoardScreen window, Group group, Level callback) {
		this.owner = showSequenceAction;
		this.window = window;
		this.parentGroup = group;
		this.callback = callback; 
	}

	@Override
	public boolean act(float delta) {
		window.setInputEnabled(true);
		PanelFactory.grantItemBonus(parentGroup.getParent(), callback);
		return true;
	}
}

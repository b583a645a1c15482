/*
 * Ends the hint tick's shrink by starting the owner's wobble, which does nothing if a wobble is
 * already running.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class WobbleRestartAction extends Action {
	final WobbleGroup owner;
	
	WobbleRestartAction(WobbleGroup owner) {
		this.owner = owner;
	}


	@Override
	public boolean act(float delta) {
		owner.startWobble();
		return true;
	}

}

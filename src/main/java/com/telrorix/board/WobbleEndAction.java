/*
 * Last step of a wobble sequence: clears the owner's idle flag so startWobble can run again.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Action;

class WobbleEndAction extends Action {
	final WobbleGroup owner;
	
	WobbleEndAction(WobbleGroup owner) {
		this.owner = owner;
	}


	@Override
	public boolean act(float delta) {
		owner.idle =false;
		return true;
	}

}

/*
 * Touch handler for an ItemSlot. Touching down on a slot with stock starts a drag: the drag image
 * appears, the icon fades to half alpha and the listener is told. Touching an empty slot reports
 * onEmptyTap instead. Drags move the drag image by the finger's delta, and on release canUse
 * decides whether one item is spent and saved to the profile.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ItemSlotDragListener extends InputListener {
	final ItemSlot owner;
	/**
	 * Previous touch point in slot coordinates, so each drag moves the drag image by the change
	 * only.
	 */
	float lastX, lastY;
	
	ItemSlotDragListener(ItemSlot owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		boolean ret = true;
		// Touches are refused while isTimeUp is false or the level is locked; returning false
		// means scene2d sends no drag or up events for this touch.
		if(!owner.state.isTimeUp || owner.state.isLocked)
			ret = false;
		else {
			if(owner.status==1) {
				lastX = x;
				lastY = y;
				owner.dragGroup.setVisible(true);
				owner.icon.setColor(owner.icon.getColor().r, owner.icon.getColor().g, owner.icon.getColor().b, owner.icon.getColor().a*0.5f);
				owner.listener.onDragStart(owner.type, x, y);
				// Raises the slot above its siblings so the drag image draws over them.
				owner.toFront();
			} else if(owner.status == 0){
				owner.listener.onEmptyTap(owner);
				ret = false;
			} else 
				ret = false;
		}
		return ret;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if(owner.state.isTimeUp) {
			owner.dragGroup.moveBy(x-lastX, y-lastY);
			lastX = x;
			lastY = y;
			// The reported point is the drag image's position in the slot's parent plus offsets of
			// 5 and 80, the same point canUse receives on release.
			owner.listener.onDragged(owner.type, owner.dragGroup.getX()+owner.getX()+5, owner.dragGroup.getY()+owner.getY()+80);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if(owner.state.isTimeUp) {
			// Doubling alpha undoes the halving in touchDown. Example: alpha 1 drops to 0.5 and
			// returns to 1.
			owner.icon.setColor(owner.icon.getColor().r, owner.icon.getColor().g, owner.icon.getColor().b, owner.icon.getColor().a*2);
			owner.dragGroup.setVisible(false);
			if(owner.listener.canUse(owner.type, owner.dragGroup.getX()+owner.getX()+5, owner.dragGroup.getY()+owner.getY()+80)) {
				if(owner.status == 1) {
					owner.count--;
					switch(owner.type) {
					case 0: Game.profile.x_shovel_count = owner.count; break;
					case 1: Game.profile.x_bomb_count = owner.count; break;
					case 2: Game.profile.x_rocket_count = owner.count; break;
					case 3: Game.profile.x_colorpen_count = owner.count; break;
					}
					if(owner.count>0) {
						owner.countLabel.setText(""+owner.count);
						owner.countLabel.setPosition(18-owner.countLabel.getWidth()/2, 5);
					} else {
						// The last item was spent, so the slot switches to the empty look with
						// price bar and plus sign.
						owner.status = 0;
						owner.badgeGroup.setVisible(false);
						owner.readyGroup.setVisible(true);
						owner.emptyIcon.setVisible(true);
					}
				}
			}
			owner.dragGroup.setPosition(owner.icon.getX(), owner.icon.getY());
		}
	}

}

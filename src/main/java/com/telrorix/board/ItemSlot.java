/*
 * Toolbar slot for one of four board items, chosen by type 0 to 3. The constructor reads that
 * item's unlock flag and stock from Game.profile into status and count, then build stacks the
 * background, icon, price bar, plus sign, count badge and drag image, making visible only those
 * that suit the status. ItemSlotDragListener handles touches and lowers count, while addItems
 * raises it. Both write the new count back to the profile, so the slot and the profile stay in
 * step.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.NumberLabel;

public class ItemSlot extends Group {
	
	/**
	 * Price shown on the slot's price bar, indexed by item type.
	 */
	static final int[] SCORE_VALUES = {500,1000,1500,2000};

	Image icon;
	NumberLabel countLabel;
	Image emptyIcon;
	boolean enabled = true;
	/**
	 * A copy of the icon plus a finger image that follows the touch during a drag and is hidden
	 * otherwise.
	 */
	Group dragGroup = new Group();
	Group readyGroup = new Group();
	Group badgeGroup = new Group();
	int type;
	Level state;
	ItemSlotListener listener;
	// 0: none left, 1: items available, 2: item not unlocked
	int status;
	/**
	 * Items left; set only when status is 1, otherwise it stays 0.
	 */
	public int count;
	
	public ItemSlot(int type, ItemSlotListener listener, Level state) {
		this.type = type;
		this.state = state;
		// In each case an inactive item gets status 2, an active one with stock gets status 1 and
		// copies the stock, and an active one with none gets status 0. A type outside 0 to 3
		// leaves status at 0.
		switch(this.type) {
		case 0:
			if(Game.profile.x_shovel_active ==0) status = 2; else {
				if(Game.profile.x_shovel_count>0) { status = 1; count = Game.profile.x_shovel_count; } else status = 0;
			}
			break;
		case 1:
			if(Game.profile.x_bomb_active==0) status = 2; else {
				if(Game.profile.x_bomb_count>0) { status = 1; count = Game.profile.x_bomb_count; } else status = 0;
			}
			
			break;
		case 2:
			if(Game.profile.x_rocket_active==0) status = 2; else {
				if(Game.profile.x_rocket_count>0) { status = 1; count = Game.profile.x_rocket_count; } else status = 0;
			}
			break;
		case 3:
			if(Game.profile.x_colorpen_active==0) status = 2; else {
				if(Game.profile.x_colorpen_count>0) { status = 1; count = Game.profile.x_colorpen_count; } else status = 0;
			}
			break;
		}
		this.listener = listener;
		build();
	}
	
	public void build() {
		Image bg = new Image(Assets.propBg);
		addActor(bg);
		icon = new Image(Assets.propFrames[type]);
		addActor(icon);
		switch(type) {
		case 0:
			icon.setPosition(12,10);
			break;
		case 1:
			icon.setPosition(7,8);
			break;
		case 2:
			icon.setPosition(6,3);
			break;
		case 3:
			icon.setPosition(11,12);
			break;
		}
		// The drag image starts over the icon, and ItemSlotDragListener puts it back there after
		// each release.
		dragGroup.setPosition(icon.getX(), icon.getY());
		
		Image bar = new Image(Assets.priceBar);
		bar.setX(5);
		readyGroup.addActor(bar);
		NumberLabel priceLabel = new NumberLabel(Assets.numPanelTarget, 0.6f);
		priceLabel.setPosition(32, 10);
		priceLabel.setText(""+SCORE_VALUES[type]);
		readyGroup.addActor(priceLabel);
		readyGroup.setVisible(false);
		addActor(readyGroup);
		
		emptyIcon = new Image(Assets.propPlus);
		emptyIcon.setPosition(70, 63);
		addActor(emptyIcon);
		
		emptyIcon.setVisible(false);
		
		Image badge = new Image(Assets.propNull);
		badgeGroup.addActor(badge);
		badgeGroup.setPosition(-5,53);
		countLabel = new NumberLabel(Assets.numProp, 0.6f);
		countLabel.setText(count+"");
		// Centres the count on x 18 inside the badge; addItems and the drag listener repeat this
		// after each change.
		countLabel.setPosition(18-countLabel.getWidth()/2, 5);
		badgeGroup.addActor(countLabel);
		badgeGroup.setVisible(false);
		addActor(badgeGroup);
		
		// Status 0 shows the price bar and plus sign, status 1 the count badge, and status 2 hides
		// the icon and background and adds a lock image.
		switch(status) {
		case 0:
			readyGroup.setVisible(true);
			emptyIcon.setVisible(true);
			break;
		case 1:
			badgeGroup.setVisible(true);
			break;
		case 2:
			icon.setVisible(false);
			bg.setVisible(false);
			Image locker = new Image(Assets.propLockBg);
			addActor(locker);
			break;
		}
		dragGroup.addActor(new Image(Assets.propFrames[type]));
		Image finger = new Image(Assets.propFinger);
		finger.setPosition(-3,26);
		dragGroup.addActor(finger);
		addActor(dragGroup);
		dragGroup.setVisible(false);
		
		addListener(new ItemSlotDragListener(this));
	}
	
	/**
	 * Adds stock to both the profile and this slot, then switches to the available look; a count
	 * of zero or less changes nothing. Example: a count of 0 plus 3 shows a badge of 3 and hides
	 * the price bar and plus sign.
	 */
	public void addItems(int countRemaining) {
		if(countRemaining>0) {
			switch(type) {
			case 0:
				Game.profile.x_shovel_count+=countRemaining;
				break;
			case 1:
				Game.profile.x_bomb_count+=countRemaining;
				break;
			case 2:
				Game.profile.x_rocket_count+=countRemaining;
				break;
			case 3:
				Game.profile.x_colorpen_count+=countRemaining;
				break;
			}
			count+=countRemaining;
			status = 1;
			countLabel.setText(""+count);
			countLabel.setPosition(18-countLabel.getWidth()/2, 5);
			badgeGroup.setVisible(true);
			emptyIcon.setVisible(false);
			readyGroup.setVisible(false);
		}
	}
	
	/**
	 * Callbacks from the board: drag start and drag moves with points in the slot's parent
	 * coordinates, a drop test through canUse, and a tap on an empty slot.
	 */
	public interface ItemSlotListener {
		public void onDragStart(int type, float x, float y);
		public boolean canUse(int type, float x, float y);
		public void onDragged(int type, float x, float y);
		public void onEmptyTap(ItemSlot slot);
	}

}

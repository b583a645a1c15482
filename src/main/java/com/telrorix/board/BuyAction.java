/*
 * Purchase callback: when profile gold reaches the price at index cell.type, it deducts that
 * price, adds five items to the slot and removes the success group; otherwise it removes that
 * group and opens a shop window in the fail group.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.telrorix.ui.ActionCallback;

class BuyAction extends ActionCallback {
	private final int[] prices;
	private final ItemSlot cell;
	private final Group successGroup;
	private final Group failGroup;

	BuyAction(int[] prices, ItemSlot cell, Group successGroup, Group failGroup) {
		this.prices = prices;
		this.cell = cell;
		this.successGroup = successGroup;
		this.failGroup = failGroup;
	}

	@Override
	public void act() {
		if (Game.profile.x_gold >= prices[cell.type]) {
			Game.profile.x_gold -= prices[cell.type];
			cell.addItems(5);
			successGroup.remove();
		} else {
			successGroup.remove();

			PanelFactory.createShopWindow(failGroup);
		}
	}
}

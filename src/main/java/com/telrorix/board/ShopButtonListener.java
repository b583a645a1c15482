package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

/**
 * Shop button on the level map; opens the shop window on this screen's stage3.
 */
class ShopButtonListener extends ActionCallback {
	final LevelSelectScreen screen;
	
	ShopButtonListener(LevelSelectScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		PanelFactory.createShopWindow(screen.stage3.getRoot());
	}
	
}

/*
 * Shop button callback that passes the product id at its index in the shared array to
 * Game.platform.purchase.
 */
package com.telrorix.board;

import com.telrorix.ui.ActionCallback;

class PurchaseListener extends ActionCallback {
    private final String[] items;
    private final int index;

    PurchaseListener(String[] items, int index) {
        this.items = items;
        this.index = index;
    }

    @Override public void run() {
        Game.platform.purchase(items[index]);
    }
}

package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A ControlButton that carries a price label.
 */
public class BuyButton extends ControlButton {

	public BuyButton(TextureRegion region) {
		super(region);
	}

	public void addLabel(NumberLabel label, float x, float y) {
		label.setPosition(x, y);
		addActor(label);
	}
}

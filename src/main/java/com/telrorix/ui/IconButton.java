package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image button; the caller adds its listener.
 */
public class IconButton extends Image {

	public IconButton(TextureRegion region) {
		super(region);
	}
}

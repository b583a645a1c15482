package com.telrorix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A button of one region, its size. ButtonClickListener shows the region tinted grey while it is
 * pressed and calls the callback when the touch is released on it.
 */
public class ControlButton extends Group {
	boolean enabled = true;
	Image hitArea;
	Drawable normalImage;
	Drawable pressedImage;
	Drawable highlightImage;
	ActionCallback callback;

	public ControlButton(TextureRegion region) {
		hitArea = new Image(region);
		addActor(hitArea);
		setSize(hitArea.getWidth(), hitArea.getHeight());
		setRegion(region);
		addListener(new ButtonClickListener(this));
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	void setImage(Drawable image) {
		hitArea.setDrawable(image);
	}

	// the pressed and highlight images are the same region tinted
	void setRegion(TextureRegion region) {
		TextureRegionDrawable drawable = new TextureRegionDrawable(region);
		normalImage = drawable;
		pressedImage = drawable.tint(Color.LIGHT_GRAY);
		highlightImage = pressedImage;
		setImage(normalImage);
	}
}

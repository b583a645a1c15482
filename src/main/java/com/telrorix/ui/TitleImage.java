package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * While floating, the image bobs 10 px up and down around its base position. The speed is in
 * radians per millisecond: 0.003 gives a period of about two seconds.
 */
public class TitleImage extends Image {
	private float baseX;
	private float baseY;
	private boolean floating;
	private float floatSpeed;
	private float time;

	public TitleImage(TextureRegion region) {
		super(region);
	}

	public void setBasePosition(float x, float y) {
		baseX = x;
		baseY = y;
		setPosition(x, y);
	}

	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	public void setFloatSpeed(float speed) {
		floatSpeed = speed;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (floating) {
			time += delta * 1000;
			setPosition(baseX, baseY + 10 * MathUtils.sin(time * floatSpeed));
		}
	}
}

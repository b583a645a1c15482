package com.telrorix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a number of 0 or more from a strip of ten digit images 0-9, each digit scaled by the given
 * factor. The width follows the digit count.
 */
public class NumberLabel extends Actor {
	private final TextureRegion[] digits;
	private final float digitWidth;
	private final float digitHeight;
	private String text = "";

	public NumberLabel(TextureRegion region, float scale) {
		digits = region.split(region.getRegionWidth() / 10, region.getRegionHeight())[0];
		digitWidth = digits[0].getRegionWidth() * scale;
		digitHeight = digits[0].getRegionHeight() * scale;
		setSize(0, digitHeight);
	}

	public void setText(String text) {
		this.text = text;
		setSize(digitWidth * text.length(), digitHeight);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// each digit scales and turns around the label's origin
		for (int i = 0; i < text.length(); i++) {
			batch.draw(digits[text.charAt(i) - '0'], getX() + i * digitWidth, getY(),
					getOriginX() - i * digitWidth, getOriginY(), digitWidth, digitHeight,
					getScaleX(), getScaleY(), getRotation());
		}
	}
}

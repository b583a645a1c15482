/*
 * Actor that draws an integer as a row of digit images cut from one texture region. setValue turns
 * the number into text and sets the width to one digit per character, and draw looks up each
 * character's region by its digit value.
 */
package com.telrorix.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DigitLabel extends Actor {
	private String text = "";
	private TextureRegion[] digitRegions;
	private float digitWidth;
	private float digitHeight;
	public DigitLabel(TextureRegion r) {
		// the region holds the digits 0-9 side by side
		digitRegions = r.split((int)(r.getRegionWidth() / 10.0f), r.getRegionHeight())[0];
		digitWidth = digitRegions[0].getRegionWidth();
		digitHeight = digitRegions[0].getRegionHeight();
		setSize(digitWidth, digitHeight);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		for(int i=0; i<text.length(); i++) {
			// The character's digit value is the index into the split regions, so '7' draws region
			// 7.
			TextureRegion r = digitRegions[Integer.parseInt(text.substring(i, i+1))];
			float x = getX();
			batch.draw(r, x+i*digitWidth, getY(), digitWidth, digitHeight);
		}
	}
	
	public void setValue(int value) {
		text = value+"";
		setSize(digitWidth*text.length(), digitHeight);
	}
	
	/**
	 * Changes only the drawn size of each digit, not the regions; the width is recomputed from the
	 * current text length.
	 */
	public void setDigitSize(float w, float h) {
		digitWidth = w;
		digitHeight = h;
		setSize(digitWidth*text.length(), digitHeight);
	}

}

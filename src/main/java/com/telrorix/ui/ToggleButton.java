package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An on/off button of two frames: frames[0] shows while checked (on), frames[1] while not.
 */
public class ToggleButton extends ControlButton {
	boolean checked;
	private final TextureRegion[] frames;

	public ToggleButton(TextureRegion[] frames) {
		super(frames[0]);
		this.frames = frames;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setRegion(frames[checked ? 0 : 1]);
	}
}

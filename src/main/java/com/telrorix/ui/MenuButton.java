/*
 * On a click the image grows by 0.1 in scale over 0.1 s, shrinks back over 0.1 s, then runs the
 * caller's action.
 */
package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * On a click the button pulses, then runs the given action on itself.
 */
public class MenuButton extends Image {

	public MenuButton(TextureRegion region, final Action action) {
		super(region);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Scaling is about the origin, so centring it keeps the pulse symmetric about the
				// middle.
				GameUtils.centerOrigin(MenuButton.this);
				addAction(Actions.sequence(
						Actions.scaleBy(0.1f, 0.1f, 0.1f),
						Actions.scaleBy(-0.1f, -0.1f, 0.1f),
						action));
			}
		});
	}
}

/*
 * Draws one candy as a group around an image picked by the first six characters of its name. A
 * seventh character marks a special kind and adds a looping light or bomb effect. setType replaces
 * those effects, setSize rescales them against the width at construction, and setSelected swaps
 * the image's drawable. The glowEffect label is drawn after the children, and only while animFrame
 * is positive.
 */
package com.telrorix.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.telrorix.ui.AnimatedEffect;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.NumberLabel;

public class CandyActor extends Group {
	private Image image;
	private NumberLabel glowEffect = new NumberLabel(Assets.numMove, 1f);
	/**
	 * Taken from the image before any resize, so effects scale by w / baseWidth; for example, a 72
	 * base width resized to 57.6 gives scale 0.8.
	 */
	private float baseWidth;
	private int animFrame;
	private boolean selected = false;
	private Array<Image> effects = new Array<Image>();
	private final String selectedPrefix = "candy_selected";

	String name;

	public CandyActor(String _name) {
		this.name = _name;

		image = GameUtils.imageOf(name.substring(0, 6));
		addActor(image);
		baseWidth = image.getWidth();
		// Only a name of exactly seven characters gets its special effect at construction.
		if (_name.length() == 7) {
			setType(_name);
		}
	}

	public Image getImage() {
		return image;
	}

	public void clearEffects() {
		for (int i = 0; i < effects.size; i++) {
			effects.get(i).remove();
		}
		effects.clear();
	}

	public void playRemoveEffect() {
		clearEffects();
		setSelected(false);
	}

	@Override
	public void draw(Batch batch, float deltaTime) {
		super.draw(batch, deltaTime);
		if (animFrame > 0) {
			glowEffect.draw(batch, deltaTime);
		}
	}

	/**
	 * Only the image's actions are cleared; actions on the group itself keep running.
	 */
	public void clearActions() {
		image.clearActions();
	}

	public void setSize(float w, float h) {
		super.setSize(w, h);
		image.setSize(w, h);
		GameUtils.centerOrigin(image);
		for (int i = 0; i < effects.size; i++) {
			effects.get(i).setScale(w / baseWidth);
		}
	}

	public void setType(String name2) {
		name = name2;
		clearEffects();
		// Sign a, b, d or e adds a single light, rotated 90, 0, 135 or 45 degrees. Sign f or g
		// adds a multi light, with g rotated 45. Sign c adds a bomb at the image's lower-right
		// corner. Any other letter adds nothing, though the name is still replaced.
		String sign = name2.substring(6, 7);
		if (sign.equals("a") || sign.equals("b") || sign.equals("d") || sign.equals("e")) {
			AnimatedEffect effect = new AnimatedEffect(0.1f, Assets.effectLightSingleFrames);
			effect.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
			GameUtils.centerOrigin(effect);
			effect.setScale(0.75f);
			effect.setPosition(image.getX(Align.center) - effect.getWidth() / 2, image.getY(Align.center) - effect.getHeight() / 2);

			if (sign.equals("a"))
				effect.setRotation(90f);
			else if (sign.equals("d"))
				effect.setRotation(135f);
			else if (sign.equals("e"))
				effect.setRotation(45f);

			// addActorBefore puts the light behind the image, whereas the bomb below uses
			// addActorAfter so it draws on top.
			addActorBefore(image, effect);
			effects.add(effect);
			effect.setTouchable(Touchable.disabled);
		} else if (sign.equals("f") || sign.equals("g")) {
			AnimatedEffect effect = new AnimatedEffect(0.1f, Assets.effectLightMultiFrames);
			effect.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
			GameUtils.centerOrigin(effect);
			effect.setScale(0.75f);
			effect.setPosition(image.getX(Align.center) - effect.getWidth() / 2, image.getY(Align.center) - effect.getHeight() / 2);
			addActorBefore(image, effect);
			effects.add(effect);
			effect.setTouchable(Touchable.disabled);

			if (!sign.equals("f"))
				effect.setRotation(45f);
		} else if (sign.equals("c")) {
			AnimatedEffect effect = new AnimatedEffect(0.1f, Assets.bombFrames);
			GameUtils.centerOrigin(effect);
			effect.setPosition(image.getRight() - effect.getWidth(), image.getY());
			addActorAfter(image, effect);
			effects.add(effect);
			effect.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * The selected drawable combines the prefix with the sixth character: a name such as candy3a
	 * maps to candy_selected3, and deselecting restores candy3.
	 */
	public void setSelected(boolean _selected) {
		if (_selected)
			image.setDrawable(GameUtils.drawableOf(selectedPrefix + name.substring(5, 6)));
		else
			image.setDrawable(GameUtils.drawableOf(name.substring(0, 6)));
	}

	public void setRotation(float deg) {
		image.setRotation(deg);
	}
}

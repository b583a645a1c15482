package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An Image that runs its frames as it acts, looping unless another play mode is set. play(true)
 * runs the frames once and then removes the effect.
 */
public class AnimatedEffect extends Image {
	private final Animation<TextureRegion> animation;
	private final TextureRegionDrawable frame;
	private float stateTime;
	private boolean removeAtEnd;
	private boolean ended;
	private Runnable onComplete;
	private Actor anchor;
	private float anchorX;
	private float anchorY;

	public AnimatedEffect(float frameDuration, TextureRegion... frames) {
		super(frames[0]);
		frame = (TextureRegionDrawable) getDrawable();
		animation = new Animation<TextureRegion>(frameDuration, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	public void setPlayMode(Animation.PlayMode mode) {
		animation.setPlayMode(mode);
	}

	// restarts from the first frame
	public void play() {
		stateTime = 0;
		ended = false;
	}

	// true: play once, then remove the effect
	public void play(boolean once) {
		if (once) {
			animation.setPlayMode(Animation.PlayMode.NORMAL);
		}
		removeAtEnd = once;
		play();
	}

	// runs when a NORMAL or REVERSED run ends
	public void setOnComplete(Runnable onComplete) {
		this.onComplete = onComplete;
	}

	// keeps the effect at the actor's position plus (dx, dy) on every frame
	public void attachTo(Actor actor, float dx, float dy) {
		anchor = actor;
		anchorX = dx;
		anchorY = dy;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		frame.setRegion(animation.getKeyFrame(stateTime));
		if (anchor != null) {
			setPosition(anchor.getX() + anchorX, anchor.getY() + anchorY);
		}

		Animation.PlayMode mode = animation.getPlayMode();
		boolean once = mode == Animation.PlayMode.NORMAL || mode == Animation.PlayMode.REVERSED;
		if (once && !ended && animation.isAnimationFinished(stateTime)) {
			ended = true;
			if (onComplete != null) {
				onComplete.run();
			}
			if (removeAtEnd) {
				remove();
			}
		}
	}
}

package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Updates and draws particle effects in stage coordinates, and drops each one once it is complete.
 */
public class ParticleGroup extends Actor {
	private final Array<FollowParticleEffect> effects = new Array<FollowParticleEffect>();

	public void addEffect(FollowParticleEffect effect) {
		effects.add(effect);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = effects.size - 1; i >= 0; i--) {
			FollowParticleEffect effect = effects.get(i);
			effect.update(delta);
			if (effect.isComplete()) {
				effects.removeIndex(i);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (int i = 0; i < effects.size; i++) {
			effects.get(i).draw(batch);
		}
	}
}

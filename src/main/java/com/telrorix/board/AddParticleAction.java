package com.telrorix.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.FollowParticleEffect;

class AddParticleAction extends Action {
	final BoardScreen screen;
	private final int num;
	private final Actor target;
	private final Image fly;
	private final FollowParticleEffect particle;

	AddParticleAction(BoardScreen boardScreen, int num, Actor target, Image fly, FollowParticleEffect particle) {
		screen = boardScreen;
		this.num = num;
		this.target = target;
		this.fly = fly;
		this.particle = particle;
	}

	@Override
	public boolean act(float arg0) {
		// Runs once when the spark lands. A chain of 5 or 6 gives a row, column or diagonal (a, b,
		// d or e), 7 or 8 the 3 × 3 area (c), 9 or more a double line (f or g). The special is not
		// queued: the player keeps it.
		String suffix;
		if (num >= 9) {
			suffix = MathUtils.randomBoolean() ? "f" : "g";
		} else if (num >= 7) {
			suffix = "c";
		} else {
			String[] lines = new String[]{"a", "b", "d", "e"};
			suffix = lines[MathUtils.random(0, 3)];
		}
		String name = BoardScreen.getBaseName(BoardScreen.getActorName(target)) + suffix;
		((CandyActor) target).setType(name);
		target.setUserObject(name);
		screen.playPropCreated(target);
		fly.remove();
		fly.clear();
		// The trail stops following and ends, so ParticleGroup can drop it.
		particle.setTarget(null);
		particle.allowCompletion();
		return true;
	}
}

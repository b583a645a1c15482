/*
 * Timed scene2d action that moves its actor along a parabola. The first update records the actor's
 * start position, and each update adds the x velocity and a y velocity that loses gravity on every
 * call. Movement counts update calls, not elapsed time, so step ignores the percent it receives.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ParabolicMoveAction extends TemporalAction {
	private Vector2 position = null;
	private float velocityX, velocityY;
	private float gravity;
	
	public ParabolicMoveAction(float velocityX, float velocityY, float g, float duration) {
		super(duration);
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.gravity = g;
		// values are given per second, applied once per frame at 60 fps
		this.velocityX/=60;
		this.velocityY/=60;
		this.gravity/=60;
	}
	
	private void step(Vector2 p, float ratio) {
		p.x += velocityX;
		// Gravity is taken off before y moves. Example: velocityY 600 and g 60 per second become
		// 10 and 1 per frame, so y rises by 9, then 8.
		velocityY -= gravity;
		p.y += velocityY;
	}

	@Override
	protected void update(float percent) {
		if (position == null) position = new Vector2(actor.getX(), actor.getY());
		step(position, percent);
		actor.setPosition(position.x, position.y);
	}

}

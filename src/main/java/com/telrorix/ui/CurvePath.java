package com.telrorix.ui;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.ArrayList;

/**
 * Moves the actor along a quadratic Bezier curve from where it stands when the action starts,
 * bent toward points[0] and ending at points[1].
 */
public class CurvePath extends TemporalAction {
	private final Bezier<Vector2> bezier = new Bezier<Vector2>();
	private final Vector2 start = new Vector2();
	private final Vector2 position = new Vector2();
	private ArrayList<Vector2> points;

	public void setPoints(ArrayList<Vector2> points) {
		this.points = points;
	}

	@Override
	protected void begin() {
		start.set(target.getX(), target.getY());
		bezier.set(start, points.get(0), points.get(1));
	}

	@Override
	protected void update(float percent) {
		bezier.valueAt(position, percent);
		target.setPosition(position.x, position.y);
	}
}

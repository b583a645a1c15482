/*
 * Draws a touch trail as a chain of animated strips. addPoint records each new distinct point, and
 * from the second point on addSegment stretches a pooled strip from the previous point to the new
 * one and rotates it to match. Strips are kept in sprites alongside points, one fewer strip than
 * points. reset removes the newest point and strip, and clear removes all of them.
 */
package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.telrorix.ui.GameUtils;

/**
 * 画线的 Group，动态生成，然后开始画线。
 */
public class TrailGroup extends Group {

	/**
	 * Starts with room for 10 strips and keeps at most 20 free ones; each new strip is built
	 * through create.
	 */
	static class TrailSpritePool extends Pool<TrailSprite> {
		public TrailSpritePool() {
			super(10, 20);
		}

		protected TrailSprite create() {
			return new TrailSprite();
		}

		@Override
		protected TrailSprite newObject() {
			return create();
		}
	}

	/**
	 * Strip image whose drawable region is swapped on each draw for the current frame of a looping
	 * animation over Assets.lineFrames, at 0.1 seconds per frame.
	 */
	static class TrailSprite extends Image implements Pool.Poolable {
		TextureRegionDrawable drawable;
		Animation animation;
		float stateTime;

		public TrailSprite() {
			TextureRegion region = new TextureRegion(Assets.lineFrames[0]);
			animation = new Animation<TextureRegion>(0.1f, Assets.lineFrames);
			stateTime = 0;
			init(region);
		}

		private void init(TextureRegion region) {
			drawable = new TextureRegionDrawable(region);
			setDrawable(drawable);
			setHeight(region.getRegionHeight());
			// The vertical origin at half height, with x left at 0, puts the rotation pivot on the
			// strip's centre line at its left end, which addSegment relies on.
			setOriginY(getHeight() / 2f);
			setPlayMode(Animation.PlayMode.LOOP);
		}

		public void setPlayMode(Animation.PlayMode playMode) {
			this.animation.setPlayMode(playMode);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The frame is picked after drawing, so each draw shows the region chosen on the
			// previous draw; stateTime only advances while the strip is being drawn.
			super.draw(batch, parentAlpha);
			stateTime += Gdx.graphics.getDeltaTime();
			TextureRegion region = (TextureRegion) animation.getKeyFrame(stateTime);
			drawable.setRegion(region);
		}

		@Override
		public void setSize(float width, float height) {
			setWidth(width);
			setHeight(height);
		}

		@Override
		public void reset() {
			stateTime = 0;
			remove();
		}
	}

	static class Point {
		float x;
		float y;

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public boolean equals(Object obj) {
			// Exact float comparison; addPoint uses it through Array.contains to reject repeated
			// coordinates.
			if (obj instanceof Point) {
				return ((Point) obj).x == this.x && ((Point) obj).y == this.y;
			}
			return false;
		}
	}

	TrailSpritePool spritePool;
	Array<TrailSprite> sprites;
	Array<Point> points;
	Vector2 tmpAngle = new Vector2();

	public TrailGroup() {
		super();
		spritePool = new TrailSpritePool();
		sprites = new Array<TrailSprite>();
		points = new Array<Point>();
		tmpAngle = new Vector2();
	}

	private void addSegment(Point pt1, Point pt2) {
		TrailSprite line = spritePool.obtain();
		// Example: from (0, 0) to (0, 10) the strip is 10 wide and rotated 90 degrees. Lowering y
		// by half the height centres the strip on pt1, and since the pivot is there, the rotation
		// swings it toward pt2.
		float distance = GameUtils.distance(pt1.x, pt1.y, pt2.x, pt2.y);
		line.setWidth(distance);
		tmpAngle.set(pt2.x - pt1.x, pt2.y - pt1.y);
		line.setPosition(pt1.x, pt1.y - (line.getHeight() / 2f));
		line.setRotation(tmpAngle.angle());
		this.addActor(line);
		sprites.add(line);
	}

	public void reset() {
		points.pop();
		sprites.pop().reset();
	}

	@Override
	public void clear() {
		points.clear();
		for (int i = 0; i < sprites.size; i++) {
			TrailSprite sprite = sprites.get(i);
			sprite.reset();
		}
		sprites.clear();
	}

	public void addPoint(float x, float y) {
		Point fnd = new Point(x, y);
		// With identity false, contains compares by equals, so a point equal to any earlier point,
		// not just the last one, adds nothing.
		if (!points.contains(fnd, false)) {
			points.add(new Point(x, y));
			if (points.size > 1) {
				addSegment(points.get(points.size - 2),
						points.get(points.size - 1));
			}
		}
	}

}

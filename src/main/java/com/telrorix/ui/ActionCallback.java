package com.telrorix.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A button's callback. call() is the entry point and goes on to act() and then run(), so a
 * subclass overrides whichever one of the three it needs.
 */
public abstract class ActionCallback implements Runnable {

	public void call() {
		act();
	}

	public void act() {
		run();
	}

	@Override
	public void run() {
	}

	// a callback that takes the group off its parent (close buttons)
	public static ActionCallback removeGroup(final Group group) {
		return new ActionCallback() {
			@Override
			public void run() {
				group.remove();
			}
		};
	}
}

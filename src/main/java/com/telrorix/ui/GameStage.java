/*
 * Stage with a fixed 480 by 800 world that passes every key press to an optional listener. It can
 * enable or disable touch for its root actors in bulk.
 */
package com.telrorix.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Iterator;

public class GameStage extends Stage {

	public interface KeyListener {
		void onKey(int keycode);
	}

	private KeyListener keyListener;

	public GameStage() {
		// StretchViewport fills the whole screen with the 480 by 800 world, stretching it when the
		// screen's aspect ratio differs.
		super(new StretchViewport(480.0F, 800.0F));
	}

	public void setKeyListener(KeyListener keyListener) {
		this.keyListener = keyListener;
	}

	// non-null entries are added and made touchable; each null entry disables the next existing actor
	public void setTouchableActors(Actor[] list) {
		// On an empty stage it returns before anything is added, even entries that are not null.
		Iterator<Actor> it = getActors().iterator();
		if (!it.hasNext()) {
			return;
		}

		for (int n = 0; n < list.length; n++) {
			if (list[n] != null) {
				list[n].setTouchable(Touchable.enabled);
				addActor(list[n]);
			} else {
				Actor actor = it.next();
				actor.setTouchable(Touchable.disabled);
			}
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// The listener is notified whether or not super handled the key, and super's result is
		// returned unchanged.
		boolean ret = super.keyDown(keycode);
		if (keyListener != null) {
			keyListener.onKey(keycode);
		}
		return ret;
	}

	public void addActorChecked(Actor actor) {
		addActor(actor);
		// an actor already on the stage is brought to the front
		actor.toFront();
	}

	/**
	 * Only root-level actors change; children keep their own touchable setting.
	 */
	public void enableAllTouch() {
		Iterator<Actor> it = getActors().iterator();

		while (it.hasNext()) {
			Actor actor = it.next();
			actor.setTouchable(Touchable.enabled);
		}
	}
}

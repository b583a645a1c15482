/*
 * Base for the game's screens that keeps the GameStage passed to setStage for subclasses to use.
 */
package com.telrorix.board;

import com.badlogic.gdx.Screen;
import com.telrorix.ui.GameStage;

public abstract class BaseScreen implements Screen {
	GameStage stage;
	
	public void setStage(GameStage stage) {
		this.stage = stage;
	}

}

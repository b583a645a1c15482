/*
 * Static game-wide settings: the selected level, a shared Preferences store and score tables.
 */
package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameConfig {
	
	public static int selectedLevel = 0;
	
	public static Preferences prefs = Gdx.app.getPreferences("CandyForest");
	
	public static final int[] LEVEL_SCORES = {50, 70,  90, 100, 110,120,150};
	/**
	 * StarProgressBar compares score divided by max score against these, giving the first, second
	 * and third star at 1x, 1.5x and 2.2x.
	 */
	public static final float[] STAR_FACTORS = {1f, 1.5f, 2.2f};
	public static final int[] MAX_SCORE = {1200};

}

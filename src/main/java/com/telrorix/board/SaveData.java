/*
 * Maps each field to an integer preference key of the same name, and each level index i to
 * level_score_i and level_stars_i; load and save walk the same keys, so a save then a load returns
 * equal values.
 */
package com.telrorix.board;

import com.badlogic.gdx.Preferences;

/**
 * The player's progress: gold, the highest unlocked level index, booster counts and unlock flags
 * (0 locked, 1 unlocked) and one record per level. Game.saveGame stores it in the preferences.
 */
public class SaveData {

	/**
	 * Sets both the array length and the key range; raising it leaves the added levels at 0 when
	 * older saves load.
	 */
	public static final int LEVEL_COUNT = 100;

	public int x_gold;
	public int x_active_count;
	public int x_shovel_count, x_bomb_count, x_rocket_count, x_colorpen_count;
	public int x_shovel_active, x_bomb_active, x_rocket_active, x_colorpen_active;
	LevelRecord[] levels = new LevelRecord[LEVEL_COUNT];

	/**
	 * Each slot is filled here, so the getters and load never meet a null record.
	 */
	public SaveData() {
		for (int i = 0; i < LEVEL_COUNT; i++) {
			levels[i] = new LevelRecord();
		}
	}

	/**
	 * index must be 0 to 99; other values throw ArrayIndexOutOfBoundsException.
	 */
	public LevelRecord getLevInfo(int index) {
		return levels[index];
	}

	public int getStarsInLevel(int index) {
		return levels[index].stars;
	}

	public int getScoreInLevel(int index) {
		return levels[index].maxScore;
	}

	/**
	 * The sum of the best scores of all levels.
	 */
	public int getTotalScore() {
		// An int sum, so 100 levels overflow only if scores average above about 21.4 million.
		int total = 0;
		for (LevelRecord record : levels) {
			total += record.maxScore;
		}
		return total;
	}

	public static SaveData load(Preferences prefs) {
		SaveData data = new SaveData();
		// A missing key reads as 0, so a first run starts with no gold, boosters or records.
		data.x_gold = prefs.getInteger("x_gold", 0);
		data.x_active_count = prefs.getInteger("x_active_count", 0);
		data.x_shovel_count = prefs.getInteger("x_shovel_count", 0);
		data.x_bomb_count = prefs.getInteger("x_bomb_count", 0);
		data.x_rocket_count = prefs.getInteger("x_rocket_count", 0);
		data.x_colorpen_count = prefs.getInteger("x_colorpen_count", 0);
		data.x_shovel_active = prefs.getInteger("x_shovel_active", 0);
		data.x_bomb_active = prefs.getInteger("x_bomb_active", 0);
		data.x_rocket_active = prefs.getInteger("x_rocket_active", 0);
		data.x_colorpen_active = prefs.getInteger("x_colorpen_active", 0);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			data.levels[i].maxScore = prefs.getInteger("level_score_" + i, 0);
			data.levels[i].stars = prefs.getInteger("level_stars_" + i, 0);
		}
		return data;
	}

	public void save(Preferences prefs) {
		prefs.putInteger("x_gold", x_gold);
		prefs.putInteger("x_active_count", x_active_count);
		prefs.putInteger("x_shovel_count", x_shovel_count);
		prefs.putInteger("x_bomb_count", x_bomb_count);
		prefs.putInteger("x_rocket_count", x_rocket_count);
		prefs.putInteger("x_colorpen_count", x_colorpen_count);
		prefs.putInteger("x_shovel_active", x_shovel_active);
		prefs.putInteger("x_bomb_active", x_bomb_active);
		prefs.putInteger("x_rocket_active", x_rocket_active);
		prefs.putInteger("x_colorpen_active", x_colorpen_active);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			prefs.putInteger("level_score_" + i, levels[i].maxScore);
			prefs.putInteger("level_stars_" + i, levels[i].stars);
		}
		// Puts stay in memory until flush writes them out, so skipping it can lose the save.
		prefs.flush();
	}
}

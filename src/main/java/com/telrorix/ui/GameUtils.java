/*
 * Shared static helpers for the game. They cover scoring and star thresholds from GameConfig
 * tables, atlas lookups where trailing digits in a name give a region index, and reusable scene2d
 * animation sequences. Music and sound playback are gated by the music_on and sound_on
 * preferences. Further helpers move actors between groups and save the best score. Screen centring
 * assumes the same 480 by 800 world that GameStage uses.
 */
package com.telrorix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telrorix.board.Assets;
import com.telrorix.board.Game;
import com.telrorix.board.GameConfig;

public class GameUtils {

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2)
                + (y1 - y2) * (y1 - y2));
    }
	
	/**
	 * combo must be at least 1; larger values are clamped to the table length, so a combo of 8
	 * with a five-entry table reads LEVEL_SCORES[4].
	 */
	public static int getComboValue(int combo) {
		if (combo > GameConfig.LEVEL_SCORES.length) {
			combo = GameConfig.LEVEL_SCORES.length;
		}
		return GameConfig.LEVEL_SCORES[combo - 1];
	}


    /**
     * Integer division sets the step size within each band. For value 10 the factor is 70, for 45
     * it is 2 * 2 + 67 = 71, and for 120 it is 2 * 3 + 65 = 71. With count 3 and value 10 the
     * result is 3 * 70 * 10 = 2100. Negative values fall into the last band.
     */
    public static int calcPoints(int count, int value) {
        int factor;
        if(value >= 0 && value < 20) {
        	factor = value + 60;
        } else if(value >= 20 && value < 100) {
        	factor = value / 20 * 2 + 67;
        } else {
        	factor = value / 50 * 3 + 65;
        }

        return count * factor * 10;
    }
	
	/**
	 * Thresholds are checked from the highest STAR_FACTORS entry down, so the first one met gives
	 * its index plus one. The result is 0 when the game has not started or no threshold is
	 * reached. gridType and blockSize are passed to calcPoints as count and value.
	 */
	public static int calcStars(int gridType, int blockSize, int score, boolean isStarted) {
		if (isStarted) {
			for (int i = GameConfig.STAR_FACTORS.length - 1; i >= 0; i--) {
				if (score >= calcPoints(gridType, blockSize) * GameConfig.STAR_FACTORS[i]) {
					return i + 1;
				}
			}
		}
		return 0;
	}
	
	// trailing digits in the name select the region index
	public static TextureAtlas.AtlasRegion findRegion(String name) {
		// "candy12" is looked up as region "candy" with index 12, and a name without trailing
		// digits uses the plain lookup. The name needs a non-digit character, or charAt fails on
		// an empty or all-digit name.
		int start = -1;
		int index = name.length() - 1;
		while (true) {
			if (name.charAt(index) >= '0' && name.charAt(index) <= '9') {
				start = index;
				index--;
			} else {
				break;
			}
		}
		
		if (start == -1) {
			return Assets.gameMainAtlas.findRegion(name);
		} else {
			return Assets.gameMainAtlas.findRegion(name.substring(0, start), Integer.parseInt(name.substring(start, name.length())));
		}
	}

	
	/**
	 * The six moves add up to zero on both axes, so the actor ends where it started after 0.3
	 * seconds.
	 */
	public static Action shakeAction() {
		int horizontal = MathUtils.random(3, 7);
		int vertical = MathUtils.random(3, 7);
		return Actions.sequence(
			Actions.moveBy(-horizontal * 0.5f, vertical, 0.05f),
			Actions.moveBy(horizontal, -vertical * 0.5f, 0.05f),
			Actions.moveBy(-horizontal * 1.0f, -vertical * 1.0f, 0.05f),
			Actions.moveBy(horizontal * 0.7f, -vertical * 0.7f, 0.05f),
			Actions.moveBy(horizontal * 0.5f, vertical, 0.05f),
			Actions.moveBy(-horizontal * 0.7f, vertical * 0.2f, 0.05f)
			);
	}

    /**
     * Does nothing when music is switched off in preferences or the track is already playing.
     */
    public static void playMusic(Music music) {
		if (GameConfig.prefs.getBoolean("music_on", true) != true) {
			return;
		}
		if (music != null) {
			if (!music.isPlaying()) {
				music.setVolume(0.5f);
				music.setLooping(true);
				music.play();
			}
		}
	}

	/**
	 * sound must not be null when sound is switched on.
	 */
	public static void playSound(Sound sound) {
		if (GameConfig.prefs.getBoolean("sound_on", true)) {
			sound.play();
		}
	}
	
	public static void logMessage(String line) {
		Gdx.app.log("Candy", line);
	}
	
	/**
	 * Adds the parent's offset so the actor stays in place on screen, which holds only when the
	 * parent is not rotated or scaled. The actor needs both a parent and a grandparent.
	 */
	public static void moveToParent(Actor actor) {
		Group parent = actor.getParent();
		Group grandpa = parent.getParent();
		actor.setPosition(actor.getX() + parent.getX(), actor.getY() + parent.getY());
		grandpa.addActor(actor);
	}
	
	/**
	 * Subtracts the group's position, treating the actor's current position as being in the same
	 * frame as that of the group.
	 */
	public static void moveToGroup(Actor actor, Group grandpa) {
		actor.setPosition(actor.getX() - grandpa.getX(), actor.getY() - grandpa.getY());
		grandpa.addActor(actor);
	}

	public static void setupMusicToggle(ToggleButton widget) {
		widget.setChecked(GameConfig.prefs.getBoolean("music_on", true));
		widget.setCallback(new MusicToggleListener(widget));
	}
	
	/**
	 * Squash and stretch over 0.35 seconds that ends at scale 1.
	 */
	public static Action popAction() {
		return Actions.sequence(
			Actions.scaleTo(1.3f, 0.7f, 0.1f),
			Actions.scaleTo(0.8f, 1.3f, 0.1f),
			Actions.scaleTo(1.1f, 0.9f, 0.1f),
			Actions.scaleTo(1.0f, 1.0f, 0.05f)
			);
	}

	public static TextureRegionDrawable drawableOf(String name) {
		return new TextureRegionDrawable(findRegion(name));
	}

	public static void stopMusic(Music music) {
		if (music != null && music.isPlaying()) {
			music.pause();
			music.stop();
		}
	}

	public static void centerOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void setupSoundToggle(ToggleButton widget) {
		widget.setChecked(GameConfig.prefs.getBoolean("sound_on", true));
		widget.setCallback(new SoundToggleListener(widget));
	}


	/**
	 * Starting from scale 1, the actor drops to 0 while hidden, reappears after 0.3 seconds, grows
	 * to 1.1 and settles back at 1.0.
	 */
	public static Action wobbleAction() {
		return Actions.sequence(
			Actions.visible(false),
			Actions.scaleBy(-1.0f, -1.0f),
			Actions.delay(0.3f, Actions.visible(true)),
			Actions.scaleBy(1.1f, 1.1f, 0.2f, Interpolation.sine),
			Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine)
			);
	}
	
	public static Image imageOf(String name) {
		return new Image(findRegion(name));
	}

	/**
	 * For a 200-wide actor, x is (480 - 200) / 2 = 140.
	 */
	public static void centerOnScreen(Actor actor) {
		actor.setPosition((480.0F - actor.getWidth()) / 2, (800.0F - actor.getHeight()) / 2);
	}
	
	/**
	 * Saves and submits only a strictly higher total, flushing the preferences before calling
	 * submitScore.
	 */
	public static void saveBestScore() {
		int bestScore = GameConfig.prefs.getInteger("best_score", 0);
		int myScore = Game.profile.getTotalScore();
		
		if (myScore > bestScore) {
			GameConfig.prefs.putInteger("best_score", myScore);
			GameConfig.prefs.flush();
			Game.platform.submitScore(myScore);
		}
	}
}

/*
 * In-game score bar with three star markers. setProgress turns a score into the bar's fill
 * fraction and lights the stars once the score reaches 1x, 1.5x and 2.2x of the level's max score,
 * playing a sound for each. draw crops the bar region to the fill fraction and draws the three
 * stars over it.
 */
package com.telrorix.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.telrorix.ui.GameUtils;

public class StarProgressBar extends Actor {
	int[][] starPositions = {{77,13},{116,13},{168,13}};
	float multiplier = 2.5f;
	TextureRegion starBackground;
	TextureRegion[] starRegions = new TextureRegion[3];
	int starsEarned = 0;
	float progress;
	float width, height;
	
	int maxScore;
	int scaledMaxScore;
	
	public StarProgressBar(int maxScore) {
		this.maxScore = maxScore;
		// The bar is full at 2.5 times maxScore, beyond the 2.2x third star. Example: with
		// maxScore 100 the bar fills at 250, and a score of 150 gives 0.6 fill and two stars.
		scaledMaxScore = (int) (multiplier * this.maxScore);
		starRegions = new TextureRegion[3];
		for(int i=0;i<starRegions.length;i++)
			starRegions[i] = new TextureRegion(Assets.gameStarFrames[1]);
		starBackground = new TextureRegion(Assets.starProgressFrames[1]);
		setSize(starBackground.getRegionWidth(), starBackground.getRegionHeight());
		setDimensions(starBackground.getRegionWidth(), starBackground.getRegionHeight());
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// crop the bar to the current progress
		starBackground.setRegionWidth((int) (width*progress));
		batch.draw(starBackground, getX()+1, getY(), starBackground.getRegionWidth(), starBackground.getRegionHeight());
		for(int i=0;i<starRegions.length;i++) {
			batch.draw(starRegions[i], getX()+starPositions[i][0]-10, getY()+starPositions[i][1]-17);
		}
	}
	
	public void setProgress(int score) {
		progress = score * 1.0f / scaledMaxScore;
		if(progress>1) progress = 1;
		float actualProgress = score * 1.0f / maxScore;
		// Stars only go up: each check requires starsEarned to be below its number, so each sound
		// plays once, and one large jump in score can light several stars in a single call.
		if(actualProgress>=GameConfig.STAR_FACTORS[0] && starsEarned<1) {
			GameUtils.playSound(Assets.reachStarSound);
			starsEarned = 1;
			starRegions[0].setRegion(new TextureRegion(Assets.gameStarFrames[0]));
		}
		if(actualProgress>=GameConfig.STAR_FACTORS[1] && starsEarned<2) {
			GameUtils.playSound(Assets.reachStarSound);
			starsEarned = 2;
			starRegions[1].setRegion(new TextureRegion(Assets.gameStarFrames[0]));
		}
		if(!(actualProgress<GameConfig.STAR_FACTORS[2]) && starsEarned<3) {
			GameUtils.playSound(Assets.reachStarSound);
			starsEarned = 3;
			starRegions[2].setRegion(new TextureRegion(Assets.gameStarFrames[0]));
		}
	}
	
	/**
	 * Full width and height of the bar; draw crops from width, so it must be the uncropped region
	 * width.
	 */
	public void setDimensions(float w, float h) {
		width =w;
		height = h;
	}

}

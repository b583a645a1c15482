package com.telrorix.board;

/**
 * The best score and the most stars reached in one level.
 */
public class LevelRecord {

	int maxScore;
	int stars;

	/**
	 * Keeps the higher score and the higher star count.
	 */
	public void updateMaxScore(int score, int stars) {
		maxScore = Math.max(maxScore, score);
		this.stars = Math.max(this.stars, stars);
	}
}

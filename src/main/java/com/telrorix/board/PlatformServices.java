package com.telrorix.board;

/**
 * What the game asks of the platform it runs on: ads, purchases, sign-in, sharing and the login
 * time of this start. Game.platform holds the implementation the launcher hands in.
 */
public interface PlatformServices {

	/**
	 * code 1 = level quit, 2 = level passed, 4 = level failed; levelNumber is the index + 1.
	 */
	void gamePause(int code, int levelNumber);

	void gameResume();

	/**
	 * Epoch seconds of this login; a value above 0 shows the daily reward once.
	 */
	long getLoginTime();

	/**
	 * -1 marks the daily reward as already shown.
	 */
	void setLoginTime(long time);

	void signIn(boolean showLeaderboard);

	void showAds();

	void hideAds();

	void share();

	void rate();

	void purchase(String productId);

	void playVideoAd(Level level);

	boolean isVideoAvaiable();

	void exit();

	void submitScore(int score);
}

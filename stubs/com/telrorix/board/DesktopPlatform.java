package com.telrorix.board;

import com.badlogic.gdx.Gdx;

/**
 * STAND-IN for the platform services of a phone build (ad network, store billing, sign-in and
 * leaderboard, share and rate). None of those services exists on the desktop, so this stand-in:
 * has no video ad and grants nothing for one; answers every purchase as unpaid and grants nothing;
 * refuses sign-in; logs score submissions, share, rate, ads and pause/resume requests; exits the
 * app on exit(); and keeps the login time that the launcher hands in. As a phone platform hands in
 * a login only when one is due, it hands that time on only when no daily reward has been claimed
 * yet or at least one day (86400 s) has passed since last_login_time in GameConfig.prefs, and -1
 * otherwise.
 */
public class DesktopPlatform implements PlatformServices {

	private static final String TAG = "Platform";
	private long loginTime;

	public DesktopPlatform(long loginTime) {
		this.loginTime = loginTime;
	}

	public void gamePause(int code, int levelNumber) {
		Gdx.app.log(TAG, "game pause " + code + " at level " + levelNumber);
	}

	public void gameResume() {
		Gdx.app.log(TAG, "game resume");
	}

	public long getLoginTime() {
		if (loginTime > 0 && GameConfig.prefs.contains("last_login_time")
				&& loginTime - GameConfig.prefs.getLong("last_login_time") < 86400) {
			loginTime = -1;
		}
		return loginTime;
	}

	public void setLoginTime(long time) {
		loginTime = time;
	}

	public void signIn(boolean showLeaderboard) {
		Gdx.app.log(TAG, "sign-in refused: no sign-in service on the desktop");
	}

	public void showAds() {
		Gdx.app.log(TAG, "show ads");
	}

	public void hideAds() {
		Gdx.app.log(TAG, "hide ads");
	}

	public void share() {
		Gdx.app.log(TAG, "share");
	}

	public void rate() {
		Gdx.app.log(TAG, "rate");
	}

	public void purchase(String productId) {
		Gdx.app.log(TAG, "purchase " + productId + ": not paid");
	}

	public void playVideoAd(Level level) {
		Gdx.app.log(TAG, "video ad: none available");
	}

	public boolean isVideoAvaiable() {
		return false;
	}

	public void exit() {
		Gdx.app.exit();
	}

	public void submitScore(int score) {
		Gdx.app.log(TAG, "submit score " + score);
	}
}

/*
 * Scrolling level map screen. show builds a new GameStage holding the background, a ScrollPane
 * around a LevelGrid of 100 level buttons, a top bar with back button, shop button and gold
 * counter, and a back-key handler, then makes that stage the input processor. LevelGrid places
 * buttons on a path of 11 positions that repeats 800 pixels higher on each lap, unlocks levels up
 * to Game.profile.x_active_count and records a scroll offset for the target level. render acts and
 * draws the stage, and hide disposes it, so each show rebuilds everything.
 */
package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.telrorix.ui.ControlButton;
import com.telrorix.ui.GameStage;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.NumberLabel;

public class LevelSelectScreen extends BaseScreen {
	
	Group levelGroup;
	GameStage stage3;
	/**
	 * Level to scroll to; -1 means the highest unlocked level.
	 */
	int levelIndex = -1;
	LevelSelectScreen self;
	
	public LevelSelectScreen() {
		this(-1);
	}

	public LevelSelectScreen(int levelIndex) {
		this.levelIndex = levelIndex;
		self = this;
	}
	
	public class LevelGrid extends Group {
		int columns = 11;
		int[][] levelPositions = {{280, 60}, {130,200},{30,330},{290,260},{330,450},{150,420},{30,560},
				{210,570},{330,720},{140,730},{30,880}};
		Vector2 stepOffset = new Vector2();
		
		/**
		 * Distance from the grid's top to the target level's button, which show uses to scroll it
		 * into view.
		 */
		float scrollY;
		
		public LevelGrid(LevelSelectScreen sc, int levelIndex) {
			updateSize();
			Group bg = new Group();
			bg.setSize(480, getHeight());
			addActor(bg);
			TextureAtlas.AtlasRegion[] tiles = Assets.btnLevelFrames;
			// With -1 the scroll target becomes the highest unlocked level.
			if(levelIndex == -1)
				levelIndex = Game.profile.x_active_count;
			// Levels are added from index 99 down to 0; actors added later draw on top, so lower
			// levels draw over higher ones.
			for(int i=99; i>=0; i--) {
				Group levelGroup = new Group();
				
				// Levels with index up to x_active_count use the unlocked tile, number font and
				// click listener; the rest look locked and cannot be clicked.
				Image level = new Image(tiles[i<=Game.profile.x_active_count?0:1]);
				levelGroup.addActor(level);
				levelGroup.setSize(level.getWidth(), level.getHeight());
				// positions repeat every "columns" levels, one screen (800) higher each time
				levelGroup.setPosition(levelPositions[i%(columns)][0], levelPositions[i%(columns)][1]+ (i/columns)*(800));
				if(i<=Game.profile.x_active_count-1) {}
				stepOffset.set(levelPositions[(i+1)%(columns)][0]-levelPositions[i%(columns)][0], levelPositions[(i+1)%(columns)][1]+ ((i+1)/columns)*(800)-
						(levelPositions[i%(columns)][1]+ (i/columns)*(800)));
				TextureAtlas.AtlasRegion r = i<=Game.profile.x_active_count?Assets.numLevelMap:Assets.numLevelLock;
				NumberLabel num = new NumberLabel(r, 0.7f);
				num.setText(""+(i+1));
				num.setPosition(47-num.getWidth()/2, 25);
				levelGroup.addActor(num);
				addActor(levelGroup);
				
				int stars = Game.profile.getStarsInLevel(i);
				if(i<=Game.profile.x_active_count)
					levelGroup.addListener(new LevelClickListener(this, levelGroup, i));
				if(i==levelIndex)
					this.scrollY = getHeight() - levelGroup.getY();
				// Three stars per button, filled for the first 'stars' of them, turned to -20, 0
				// and 20 degrees, with the middle one 3 pixels lower.
				for(int j=0; j<3;j++) {
					Image star;
					if(j<stars) 
						star = new Image(Assets.levelStarFrames[0]);
					else 
						star = new Image(Assets.levelStarFrames[1]);
					GameUtils.centerOrigin(star);
					star.setRotation(j*20-20);
					star.setPosition(j*27+8, 5);
					if(j==1) star.moveBy(0, -3);
					levelGroup.addActor(star);
				}
			}
		}
		
		public void updateSize() {
			// Height is 800 for each lap the 100 levels need, less 500: ceil(100/11) gives 10
			// laps, so the height is 7500.
			setSize(480, MathUtils.ceil(100.0f/columns)*(800)-500);
		}
		
	}

	@Override
	public void show() {
		Game.platform.gameResume();
		stage3 = new GameStage();
		setStage(stage3);
		stage3.addActor(new Image(Assets.gameBg));
		levelGroup = new Group();
		stage3.addActor(levelGroup);
		LevelGrid levelGrid = new LevelGrid(this, levelIndex);
		// ScrollPane counts scrollY down from the top, so subtracting 400 places the target button
		// about 400 pixels below the top of the 720-high view.
		float scrollY = levelGrid.scrollY - 400;
		ScrollPane pane = new ScrollPane(levelGrid);
		pane.setOverscroll(false, false);
		pane.setFlickScroll(true);
		pane.setSize(480, 720);
		// layout runs first so the pane knows its scroll limits before setScrollY clamps to them;
		// updateVisualScroll then jumps straight there instead of animating.
		pane.layout();
		pane.setScrollY(scrollY);
		pane.updateVisualScroll();
		pane.setPosition(0, 80);
		levelGroup.addActor(pane);
		
		Image top = new Image(Assets.levelTop);
		top.setY(800-top.getHeight());
		stage3.addActor(top);
		
		ControlButton menuBtn = new ControlButton(Assets.btnBack);
		menuBtn.setPosition(418, 722);
		menuBtn.setCallback(new BackButtonListener(this));
		stage3.addActor(menuBtn);
		
		stage3.setKeyListener(new BackKeyToMenuListener(this));
		
		Image coinBar = new Image(Assets.coinBar);
		coinBar.setPosition(165.5f, 719);
		stage3.addActor(coinBar);
		GoldCounter coinLabel = new GoldCounter(Assets.numGold, 0.6f);
		coinLabel.setText(""+Game.profile.x_gold);
		coinLabel.placeAt(248, 726);
		stage3.addActor(coinLabel);
		
		ControlButton shopBtn = new ControlButton(Assets.btnShop);
		shopBtn.setCallback(new ShopButtonListener(this));
		shopBtn.setPosition(20, 719);
		stage3.addActor(shopBtn);
		
		// Each show makes a new stage, so input must be pointed at it every time.
		Gdx.input.setInputProcessor(stage3);
		// A positive login time opens the daily login window; setting it to -1 stops it from
		// opening again on the next show.
		if(Game.platform.getLoginTime()>0) {
			stage3.addActor(PanelFactory.createDailyLoginWindow(Game.platform.getLoginTime()));
			Game.platform.setLoginTime(-1);
		}
		GameUtils.playMusic(Assets.bgMusic);
	}

	@Override
	public void render(float delta) {
		stage3.act();
		stage3.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// show always builds a new stage, so hide frees the one it made.
		disposeStage();
	}
	
	public void disposeStage() {
		stage3.dispose();
	}

	@Override
	public void dispose() {

	}

}

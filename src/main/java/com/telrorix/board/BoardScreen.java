/*
 * Runs the play screen of a match game on an 8-column, 10-row grid of cells. tiles holds the 80
 * cell images in row-major order (index row * 8 + col), and tileActors holds a stack of pieces for
 * each cell, keyed by that index as text, with the top piece last. Items, blasts and specials
 * remove or damage pieces through blast, eliminateCandy, triggerSpecial and the obstacle helpers.
 * settleBoard then refills holes with dropCandies, sets off queued specials one per call, launches
 * projectiles for big matches, and decides between win, loss and the next turn. Timed steps run as
 * scene2d actions whose runnables call back into this screen, and show must run initLevel before
 * render or any board method is used.
 */
package com.telrorix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.telrorix.ui.AnimatedEffect;
import com.telrorix.ui.CurvePath;
import com.telrorix.ui.FollowParticleEffect;
import com.telrorix.ui.GameStage;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.IconButton;
import com.telrorix.ui.NumberLabel;
import com.telrorix.ui.ParticleGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class BoardScreen extends BaseScreen implements ItemSlot.ItemSlotListener {

	/**
	 * A looping pointer animation shown over the board on the first two levels. It lifts the
	 * pieces of one preset cell group into the UI layer, moves an animation across them in order,
	 * and repeats until hide() removes it.
	 */
	public class HelpWindow extends Group {

		/**
		 * Compared with levelIndex + 1, so entries 1 and 2 select the first two levels; the
		 * position found also indexes cellGroups.
		 */
		int[] levelIds = { 1, 2 };
		int[][] cellCoords = { { 60, 510 }, { 60, 510 }, { 60, 510 },
				{ 60, 510 }, { 60, 510 }, { 60, 510 }, { 60, 510 },
				{ 60, 510 }, { 60, 510 }, { 60, 510 } };

		/**
		 * Cell indices (row * 8 + col) for each help level, so 50 is row 6, col 2. The pointer
		 * visits them in this order.
		 */
		int[][] cellGroups = { { 50, 43, 44, 45 }, { 42, 35, 36, 29, 30, 31 } };

		final BoardScreen screen = BoardScreen.this;

		/**
		 * Plays the help frames once per pass (NORMAL mode) and ignores touches, so the window's
		 * own listener receives them.
		 */
		AnimatedEffect animation = new AnimatedEffect(0.1f, Assets.helpFrames);

		public HelpWindow() {
			animation.setPlayMode(Animation.PlayMode.NORMAL);
			animation.setTouchable(Touchable.disabled);
			addActor(animation);

			addListener(new PopupTouchListener(this));
		}

		/**
		 * Does nothing when the current level has no entry in levelIds. Otherwise it sets the
		 * level flags, raises each listed cell's top actor, builds one action sequence and loops
		 * it forever on the animation.
		 */
		public void showHelpWindow() {

			int idx = -1;
			// There is no break, so the last matching entry wins; the ids are distinct, so at most
			// one matches.
			for (int i = 0; i < levelIds.length; i++) {
				if (level.levelIndex + 1 == levelIds[i]) {
					idx = i;
				}
			}

			if (idx != -1) {

				setName("help_window");
				setSize(480, 800);

				level.isTimeUp = false;
				level.isStarted = true;

				int[] cells = cellGroups[idx];

				// Each point is the top actor's centre moved 60 px down, so the pointer sits just
				// below the piece it marks.
				ArrayList<Vector2> positions = new ArrayList<Vector2>();

				for (int i = 0; i < cells.length; i++) {
					Array<Actor> panel = tileActors.get("" + cells[i]);
					// Takes the top of the cell's stack; the cells in cellGroups must be visible
					// and non-empty or get() fails.
					Actor top = panel.get(panel.size - 1);
					uiLayer.addActorChecked(top);
					positions.add(new Vector2(top.getX(1), top.getY(1) - 60));

					if (i < cellGroups.length) {
						tiles.get(cells[i]).setTouchable(Touchable.enabled);
					}
				}

				uiLayer.addActor(this);

				// Gives uiLayer this window as its only touchable actor while the help runs.
				uiLayer.setTouchableActors(new Actor[] { this });

				// The first step jumps to the first point with no duration and fades in; each
				// later point is reached by a 0.3 s glide. For four cells this is a 0.2 s pause,
				// three 0.3 s glides and a 0.3 s fade out, about 1.4 s per loop.
				SequenceAction seq = Actions.sequence();
				for (int i = 0; i < positions.size(); i++) {
					if (i == 0) {
						seq.addAction(Actions.moveTo(positions.get(0).x, positions.get(0).y));
						seq.addAction(Actions.alpha(1f));
						seq.addAction(Actions.delay(0.2f));
					} else {
						seq.addAction(Actions.moveTo(positions.get(i).x, positions.get(i).y, 0.3f));
					}
				}

				seq.addAction(Actions.alpha(0f, 0.3f));
				// ShowBoardRunnable runs at the end of every pass, because the whole sequence sits
				// inside forever.
				seq.addAction(Actions.run(new ShowBoardRunnable(this)));
				animation.addAction(Actions.forever(seq));
				return;
			}
		}

		/**
		 * Clearing the animation's actions drops the forever loop, so a later re-add does not
		 * resume it.
		 */
		public void hide() {
			remove();
			animation.clearActions();
		}

	}

	/**
	 * The main board stage. Effects, flying pieces, popups and windows go here; render draws it
	 * after uiLayer, and show gives it input first.
	 */
	GameStage stage4;
	/**
	 * The 80 board cells in row-major order, each named with its index as a string. Hidden cells
	 * are holes in the level layout.
	 */
	Array<Image> tiles;
	/**
	 * The piece stack for each cell, keyed by the cell index as a string. The last element (peek)
	 * is the piece on top; a lock can sit over a piece, and a brick can sit under one.
	 */
	HashMap<String, Array<Actor>> tileActors;
	/**
	 * Checkerboard background cells, built alongside tiles with the same names and positions.
	 */
	Array<Image> squares;
	// actors whose hint animation is reset when the player acts
	Actor dragging;
	/**
	 * Second piece whose hint animation resetIdle undoes.
	 */
	Actor swapping2;
	/**
	 * Gold value currently displayed; updateGoldCounter steps it toward the profile's gold.
	 */
	int goldShown;
	/**
	 * Displayed score; updateScore moves it toward level.score each frame.
	 */
	int score;
	BoardLayout boardLayout;
	NumberLabel goldLabel;
	InputMultiplexer inputMux;
	Board boardView;
	TrailGroup trail;
	StarProgressBar scoreBar;
	GameStage uiLayer;
	NumberLabel moves;
	Image dragHint;
	NumberLabel scoreLabel;
	/**
	 * Pieces gathered for the current match; flushMatched animates them and then empties the list.
	 */
	Array<Actor> matched = new Array<Actor>();
	/**
	 * stars, labels and targets are parallel lists: entry i belongs to level target i, and
	 * playCandyBurst uses indexOfTarget to pick the star a piece flies to.
	 */
	ArrayList<WobbleGroup> stars = new ArrayList<WobbleGroup>();
	ArrayList<NumberLabel> labels = new ArrayList<NumberLabel>();
	ArrayList<Image> targets = new ArrayList<Image>();
	/**
	 * Incremented once for each cell that dropCandies fills.
	 */
	int mCascades = 0;
	/**
	 * Read and reset by showComboBanner.
	 */
	int combo = 0;
	boolean hintShown = false;
	/**
	 * Set when dropCandies fills at least one cell.
	 */
	boolean didDrop = false;
	int stepCount = 0;
	/**
	 * Container for particle effects; show adds it to stage4.
	 */
	ParticleGroup particles = new ParticleGroup();
	Group tileGroup = new Group();
	Group overlayGroup = new Group() {
		// Re-adding a piece brings it to the front, which libGDX 1.11's addActor no longer does for
		// a child it already holds: a falling piece is drawn over the brick it lands on.
		@Override
		public void addActor(Actor actor) {
			super.addActor(actor);
			actor.toFront();
		}
	};
	/**
	 * Countdown used by checkIdle. resetIdle sets it to 5, and -1 marks that a match exists.
	 */
	int idleTimer = 2;
	/**
	 * Placeholder actors for five-or-more matches. The name is the cell index and the user object
	 * is the match size; fireSpecialQueue consumes them.
	 */
	Array<Actor> specialQueue = new Array<Actor>();
	/**
	 * Striped pieces and candy kings waiting to go off. processSelectQueue takes them from the
	 * end, one per settle.
	 */
	Array<Actor> selectQueue = new Array<Actor>();
	/**
	 * Counts spawned pieces in a 14-step cycle; a fruit may spawn only while it is 0.
	 */
	private int fruitCounter = 0;
	Level level = new Level();

	/**
	 * level is the zero-based index kept in levelIndex. lives is index / 40 by integer division, so 85
	 * gives 2.
	 */
	public BoardScreen(int level) {
		this.level.lives = level / 40;
		this.level.levelIndex = level;
	}

	/**
	 * When the level is not yet won, stores the remaining moves, plays the final-try sound and
	 * slides a banner to the centre of the 480-wide stage. The banner holds 0.5 s and slides off
	 * left before HideImageRunnable runs. Once won, the bonus fire starts instead.
	 */
	private void showLevelBanner() {

		if (!level.hasWon) {
			level.finalMoves = level.movesLeft;
			GameUtils.playSound(Assets.finalTrySound);
			Image finalBonus = new Image(Assets.finalBonus);
			finalBonus.setPosition(-finalBonus.getWidth(), 400);
			stage4.addActor(finalBonus);
			finalBonus.addAction(Actions.sequence(Actions.moveTo(240 - finalBonus.getWidth() / 2, 400, 1),
					Actions.delay(0.5f, Actions.moveTo(-finalBonus.getWidth(), 400, 1)),
					Actions.run(new HideImageRunnable(this, finalBonus))));

		} else {
			launchBonusFire();
		}

	}

	/**
	 * Counts idleTimer down only while every flag condition holds, and the call that brings it to
	 * 0 decides. With no possible match the board is shuffled; otherwise the timer goes to -1.
	 * Later pre-decrements give -2, -3 and so on, so it never fires again until resetIdle. After
	 * resetIdle, the fifth qualifying call is the one that reaches 0.
	 */
	final void checkIdle() {
		if (level.isTimeUp && !level.isLocked && !level.isStarted && !level.isPaused && level.wasHit
				&& --idleTimer == 0) {
			if (!hasPossibleMatch()) {
				shuffleBoard();
			} else {
				idleTimer = -1;
			}
		}
	}

	/**
	 * Called when the player acts. Restores the five-call delay and, if a hint was shown, stops
	 * and resets the two hinted pieces.
	 */
	final void resetIdle() {
		idleTimer = 5;
		if (hintShown) {
			hintShown = false;
			if (dragging != null) {
				resetActorVisual(dragging);
			}
			if (swapping2 != null) {
				resetActorVisual(swapping2);
			}
		}
	}

	/**
	 * Maps a special-piece suffix letter to the direction code that blastLine uses, the same
	 * mapping detonate applies. "c" (the area blast) and any other letter give -1.
	 */
	public static int getTypeIndex(String tileStr) {

		int idx = tileStr.equals("a") ? 0 :
			      tileStr.equals("b") ? 2 :
			      tileStr.equals("d") ? 1 :
			      tileStr.equals("e") ? 3 :
			      tileStr.equals("f") ? 4 :
			      tileStr.equals("g") ? 5 : -1;
		return idx;
	}

	/**
	 * Returns "" for null, so callers can compare names without null checks.
	 */
	public static String getActorName(Actor square) {
		return square == null ? "" : square.getUserObject().toString();
	}

	/**
	 * Sends two rays in the piece's colour from its centre, in opposite directions along angle;
	 * each moves 800 px in 0.8 s and is then removed. With triple, three pairs are drawn, shifted
	 * vertically by 0, -1 and +1 piece heights.
	 */
	private void playStripeEffect(Actor candy, int angle, boolean triple) {
		int count = triple ? 3 : 1;
		int[] offsets = new int[3];
		offsets[1] = -1;
		offsets[2] = 1;
		GameUtils.playSound(Assets.effectHyperSound);
		Color color = getTileColor(candy);
		for (int i = 0; i < count; i++) {
			Image ray = new Image(Assets.hengshuLeft);
			Image ray2 = new Image(Assets.hengshuLeft);
			ray.setColor(color);
			ray2.setColor(color);
			stage4.addActor(ray);
			stage4.addActor(ray2);
			GameUtils.centerOrigin(ray);
			GameUtils.centerOrigin(ray2);
			// The first ray is turned an extra 180 degrees and moved by the negated vector, so the
			// two rays point away from each other.
			ray.setRotation(angle + 180);
			ray2.setRotation(angle);
			ray.setPosition(candy.getX(1) - ray.getWidth() / 2,
					candy.getY(1) - ray.getHeight() / 2 + offsets[i] * candy.getHeight());
			ray2.setPosition(candy.getX(1) - ray2.getWidth() / 2,
					candy.getY(1) - ray2.getHeight() / 2 + offsets[i] * candy.getHeight());
			ray.addAction(Actions.sequence(Actions.moveBy(-800 * MathUtils.cosDeg(angle), -800 * MathUtils.sinDeg(angle),
					0.8f, Interpolation.sineIn), Actions.removeActor()));
			ray2.addAction(Actions.sequence(Actions.moveBy(800 * MathUtils.cosDeg(angle), 800 * MathUtils.sinDeg(angle),
					0.8f, Interpolation.sineIn), Actions.removeActor()));
		}
	}

	private void blastAll(Array<Actor> match) {
		for (Actor candy : match) {
			blast(candy);
		}
	}

	/**
	 * A two-hit brick becomes brick1 in place, and a separate brick2 copy is thrown away as the
	 * visible hit. A brick1 is taken off the stack and thrown itself.
	 */
	private void hitBrick(Array<Actor> match, Actor candy) {
		if (candy.getUserObject().toString().equals("brick2")) {
			Image image = (Image) candy;
			image.setDrawable(GameUtils.drawableOf("brick1"));
			candy.setUserObject("brick1");
			Image flyActor = (Image) BoardLayout.createActor("brick2");
			flyActor.setSize(57.6f, 57.6f);
			GameUtils.centerOrigin(flyActor);
			flyActor.setPosition(candy.getX(), candy.getY());
			throwBrick(flyActor);
		} else {
			match.removeValue(candy, false);
			throwBrick(candy);
		}

	}

	/**
	 * Plain pieces the level collects fly to the target counter through removeActor; other pieces
	 * and the candy king are detached and cleared. After removal, a brick left on top of the stack
	 * takes a hit, so a piece resting on a brick damages it.
	 */
	private void eliminateCandy(Array<Actor> match, Actor candy, boolean puff) {
		String name = candy.getUserObject().toString();
		if (!isCandyKing(name)) {
			if (puff) {
				showPuffAt(candy.getX(1), candy.getY(1));
			}
			if (level.hasTarget(name)) {
				removeActor(candy);
			} else {
				candy.remove();
				candy.clear();
			}
		} else {
			candy.remove();
			candy.clear();
		}
		match.removeValue(candy, false);
		if (match.size > 0) {
			Actor below = match.peek();
			if (isBrick(below.getUserObject().toString())) {
				hitBrick(match, below);
			}
		}
	}

	/**
	 * Applies one hit to the obstacle on top of a stack. Stones and ice step from level 2 to level
	 * 1 in place and are popped at level 1; cookies break. Grass reacts only when trigger is true
	 * (hit from a neighbouring blast), and coins only when it is false (hit directly). Other names
	 * are left alone.
	 */
	private void playSpecial(Array<Actor> arr, boolean trigger) {

		Actor top = arr.peek();

		String name = top.getUserObject().toString();

		if (name.equals("stone2")) {
			Image tile = (Image) top;
			tile.setDrawable(GameUtils.drawableOf("stone1"));
			top.setUserObject("stone1");
			playStoneBreak(top);
		} else if (name.equals("stone1")) {
			arr.pop();
			top.remove();
			top.clear();
			playStoneBreak(top);
		} else if (name.equals("cookie")) {
			breakCookie(arr, top);
		} else if (name.equals("ice2")) {
			Image tile = (Image) top;
			tile.setDrawable(GameUtils.drawableOf("ice1"));
			top.setUserObject("ice1");
			playIceEffect(top);
		} else if (name.equals("ice1")) {
			arr.pop();
			top.remove();
			top.clear();
			playIceEffect(top);
		} else if (trigger && isGrass(name)) {
			hitGrass(arr, top);
		} else if (!trigger && isCoin(name)) {
			flyCoin(arr, top);
		}
	}

	/**
	 * Static entry points so helper runnables and actions can call the private methods of a given
	 * screen.
	 */
	static void triggerSpecialFor(BoardScreen screen, Actor candy) {
		screen.triggerSpecial(candy);
	}

	static void showScorePopupFor(BoardScreen screen, Actor candy, int factor) {
		screen.showScorePopup(candy, factor);
	}

	static void eliminateCandyFor(BoardScreen screen, Array array, Actor candy, boolean puff) {
		screen.eliminateCandy(array, candy, puff);
	}

	/**
	 * Returns null outside the 8-by-10 grid or for a hidden cell, so neighbour lookups need no
	 * extra bounds checks. Example: col 3, row 2 reads tiles[19].
	 */
	private Image getTile(int col, int row) {
		if (col >= 0 && col <= 7 && row >= 0 && row <= 9) {
			Image tile = tiles.get(row * 8 + col);
			if (tile.isVisible()) {
				return tile;
			}
		}
		return null;
	}

	/**
	 * "candy0a" gives "candy0"; names of any other length are returned unchanged.
	 */
	public static String getBaseName(String name) {
		return isStripedKind(name) ? name.substring(0, 6) : name;
	}

	/**
	 * Plays the ray effect for direction d, then collects every piece on the line through a1's
	 * cell and blasts them. Codes: 0 is the row, 1 and 3 are the two diagonals, 2 is the column, 4
	 * is row plus column, and 5 is both diagonals.
	 */
	private void blastLine(Actor a1, int d) {

		switch (d) {
		case 0:
			playStripeEffect(a1, 0, false);
			break;
		case 1:
			playStripeEffect(a1, 45, false);
			break;
		case 2:
			playStripeEffect(a1, 90, false);
			break;
		case 3:
			playStripeEffect(a1, 135, false);
			break;
		case 4:
			playStripeEffect(a1, 0, false);
			playStripeEffect(a1, 90, false);
			break;
		case 5:
			playStripeEffect(a1, 45, false);
			playStripeEffect(a1, 135, false);
			break;
		default:
			break;
		}
		Array<Actor> match = new Array<Actor>();
		Array<Actor> special = new Array<Actor>();
		match.add(a1);

		// The piece's name is its cell index, so 19 gives col 3, row 2.
		int idx = Integer.parseInt(a1.getName());
		int col = idx % 8;
		int row = idx / 8;

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 10; j++) {
				boolean inLine = false;
				// n is the index of column i, row j. The loops visit every cell, so lines never
				// wrap across the grid edges.
				int n = i + j * 8;

				switch (d) {
				case 0:
					if (j == row)
						inLine = true;
					break;
				case 1:
					// Expands to i - col == row - j: moving up one row moves one column right.
					// From cell 19 this selects 12, 5, 26, 33 and so on. The centre cell is
					// excluded here, unlike in cases 0, 2 and 4.
					if (idx - n == (row - j) * 7 && n != idx)
						inLine = true;
					break;
				case 2:
					if (i == col)
						inLine = true;
					break;
				case 3:
					// Expands to i - col == j - row, the other diagonal; from cell 19 it selects
					// 10, 1, 28, 37 and so on.
					if (idx - n == (row - j) * 9 && n != idx)
						inLine = true;
					break;
				case 4:
					if (i == col || j == row)
						inLine = true;
					break;
				case 5:
					if ((idx - n == (row - j) * 7 || idx - n == (row - j) * 9)
							&& n != idx)
						inLine = true;
					break;
				default:
					break;
				}

				if (inLine && tiles.get(n).isVisible()) {
					Array<Actor> actorArr = tileActors.get("" + n);
					if (actorArr.size > 0) {
						Actor a3 = actorArr.peek();
						String name = a3.getUserObject().toString();

						// Names shorter than seven characters, such as "candy0" or "ice1", are
						// blasted now. Striped pieces and the candy king are set off afterwards
						// and are removed from selectQueue, so they do not go off a second time.
						// Any other name is skipped.
						if (name.length() < 7) {
							match.add(a3);
						} else if ((isStripedKind(name) || isCandyKing(name)) && !a1.equals(a3)) {
							special.add(a3);
							if (selectQueue.contains(a3, true)) {
								selectQueue.removeValue(a3, true);
							}
						}
					}
				}

			}
		}

		blastAll(match);
		for (int i = 0; i < special.size; i++) {
			triggerSpecial(special.get(i));
		}

	}

	/**
	 * Falls at 720 px per second, so one cell (57.6 px) takes 0.08 s. A 10 px bounce lasting 0.06
	 * s follows, then TimerAction.
	 */
	private void dropCandyTo(Actor candy, Image tile) {
		float duration = (candy.getY() - tile.getY()) / 720;

		candy.addAction(Actions.sequence(Actions.moveTo(tile.getX(), tile.getY(), duration),
				Actions.moveBy(0, 10, 0.03f), Actions.moveBy(0, -10, 0.03f), new TimerAction(this)));

	}

	/**
	 * Pops the coin from its stack and flies it along a curve to (150, 612), near the coin bar
	 * that buildHud places, at 400 px per second. The control point lies 200 px further out on the
	 * coin's side of the 240 centre line and 100 px below the coin.
	 */
	private void flyCoin(Array<Actor> match, Actor candy) {

		match.pop();
		candy.toFront();
		CurvePath bezier = new CurvePath();
		float x1 = candy.getX();
		float y1 = candy.getY();
		int sign = x1 > 240 ? 1 : -1;

		float time = GameUtils.distance(x1, y1, 150, 612) / 400;
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		points.add(new Vector2(sign * 200 + (x1 + 150f / 6), y1 - 100));
		points.add(new Vector2(150, 612));
		bezier.setPoints(points);
		bezier.setDuration(time);

		// RewardGoldRunnable runs after the curve ends.
		RunnableAction action = Actions.run(new RewardGoldRunnable(this, candy));

		stage4.addActor(candy);
		FollowParticleEffect particle = createParticleAt("particle/yellow.p", candy);
		particle.setDuration((int) (1000 * time));
		particles.addEffect(particle);
		candy.addAction(Actions.sequence(bezier, action));
	}

	/**
	 * Creates a new piece for a cell filled from the top, places it above its landing row and
	 * pushes it onto the cell's stack. A prepared fruit is used instead only when all of these
	 * hold: fruits remain, fruitsDropped is below 2, fruitCounter is 0, and the cell is not the
	 * lowest in its column.
	 */
	private Actor spawnCandy(Image tile) {
		Actor candy;
		if (level.fruitImages.size > 0 && level.fruitsDropped < 2 && fruitCounter == 0 && !isLowestTile(tile)) {
			candy = level.fruitImages.random();
			level.fruitImages.removeValue((Image) candy, false);
			level.fruitsDropped++;
		} else {
			// A uniform pick from fruitNames, so when a cookie is added it comes up one draw in
			// six.
			String name = level.fruitNames.get(MathUtils.random(0, level.fruitNames.size() - 1));
			candy = BoardLayout.createActor(name);
			candy.setUserObject(name);
		}
		candy.setSize(57.6f, 57.6f);
		int idx = Integer.parseInt(tile.getName());
		int row = idx / 8;
		int col = idx % 8;
		// Finds the lowest row this column can fall to. The scan stops one row above the first
		// cell below whose top is a non-brick piece already under the top row's y (offsetY).
		// Without a stop it ends at 8, and for rows 8 and 9 it stays 9. The next loop moves it up
		// to the nearest visible cell.
		int next = row + 1;
		int lowest = 9;
		// find where the falling column is still blocked below this tile
		while (next < 9) {
			Array<Actor> panel = tileActors.get("" + (next * 8 + col));
			if (panel != null && panel.size > 0 && !isBrick(panel.peek().getUserObject().toString())
					&& panel.peek().getY() < BoardLayout.offsetY) {
				lowest = next - 1;
				break;
			}
			lowest = next++;
		}
		for (int k = lowest; k >= 0; k--) {
			if (tiles.get(k * 8 + col).isVisible()) {
				lowest = k;
				break;
			}
		}
		// The start height is 800 plus 57.6 for each row between this cell and lowest, less one
		// cell. So row 0 starts at 742.4 with lowest 0 and at 915.2 with lowest 3, keeping pieces
		// of one column in falling order.
		candy.setPosition(tile.getX(), (lowest - row - 1) * 57.6f + 800);
		overlayGroup.addActor(candy);
		candy.setName(tile.getName());
		tileActors.get(tile.getName()).add(candy);
		// The counter runs from 0 to 13 and then wraps to 0, so fruit eligibility returns every 14
		// spawns.
		if (fruitCounter++ > 12) {
			fruitCounter = 0;
		}
		return candy;
	}

	/**
	 * Adds factor * 50 to level.score and floats the amount up 80 px over 0.6 s, in the digit font
	 * chosen by the number in the piece's name. Names with no digit, such as "candyking", add
	 * nothing. Example: blast uses factor 2, so "candy3" adds 100 in font 3.
	 */
	private void showScorePopup(Actor candy, int factor) {
		int num = parseIntFromText(candy.getUserObject().toString());
		if (num != -1) {
			DigitLabel comboLabel = new DigitLabel(Assets.boomNumFrames[num]);
			comboLabel.setDigitSize(17, 17);
			int points = factor * 50;
			level.score += points;
			comboLabel.setValue(points);
			comboLabel.setPosition(candy.getX(1) - comboLabel.getWidth() / 2, candy.getY(1) - comboLabel.getHeight() / 2);
			stage4.addActor(comboLabel);
			comboLabel.addAction(Actions.sequence(Actions.moveBy(0, 80f, .6f), Actions.removeActor()));
		}
	}

	/**
	 * Pops the cookie. If the level collects cookies it flies to the target counter; otherwise the
	 * break effect plays and it is removed.
	 */
	private void breakCookie(Array<Actor> match, Actor candy) {
		String name = candy.getUserObject().toString();
		match.pop();

		if (level.hasTarget(name)) {
			playCandyBurst(name, candy);
		} else {
			playCookieBreak(candy);
		}
	}

	static void activateCandyFor(BoardScreen screen, Actor candy) {
		screen.activateCandy(candy);
	}

	public static boolean isBrick(String name) {
		return name.startsWith("brick");
	}

	/**
	 * Fills an empty cell and returns a non-null value when something moves into it. With pieces
	 * above, it scans up the column past hidden cells. A candy, cookie or coin drops straight
	 * down. A fruit drops too, unless this is the column's lowest cell; there it leaves the board
	 * and the scan goes on upward. A stone, ice, lock or grass blocks, and a piece is taken
	 * diagonally instead. With nothing above, a new piece is spawned.
	 */
	private Actor fillTile(Image tile) {
		Actor candy;
		if (!noCandyAbove(tile)) {
			int col = Integer.parseInt(tile.getName()) % 8;
			for (int row = Integer.parseInt(tile.getName()) / 8 - 1; row >= 0; row--) {
				Image above = tiles.get(row * 8 + col);
				if (above.isVisible()) {
					Array<Actor> panel = tileActors.get(above.getName());
					if (panel.size > 0) {
						candy = panel.peek();
						String name = candy.getUserObject().toString();
						if (isCandy(name) || isCookie(name) || isCoin(name)) {
							// Adding the piece to overlayGroup again brings it to the front before
							// it falls.
							overlayGroup.addActor(candy);
							tileActors.get(tile.getName()).add(panel.pop());
							candy.setName(tile.getName());
							dropCandyTo(candy, tile);
							return candy;
						}
						if (isFruit(name)) {
							overlayGroup.addActor(candy);
							if (!isLowestTile(tile)) {
								overlayGroup.addActor(candy);
								tileActors.get(tile.getName()).add(panel.pop());
								candy.setName(tile.getName());
								dropCandyTo(candy, tile);
								return candy;
							}
							panel.pop();
							stage4.addActor(candy);
							// A fruit reaching the lowest cell leaves play, which frees room for
							// spawnCandy to add another.
							level.fruitsDropped--;
							dropFruitTo(candy, tile);
						} else if (name.startsWith("stone") || isIce(name) || isLock(name) || isGrass(name)) {
							// Tries the cell above-left, then above-right. On success the value
							// returned is the blocker itself; dropCandies only tests it against
							// null.
							Actor side = takeDiagonalCandy(tile);
							if (side != null) {
								if (isFruit(getActorName(side)) && isLowestTile(tile)) {
									stage4.addActor(side);
									level.fruitsDropped--;
									dropFruitTo(side, tile);
									return null;
								}
								tileActors.get(tile.getName()).add(side);
								side.setName(tile.getName());
								dropCandyTo(side, tile);
								return candy;
							}
							return null;
						}
					}
				}
			}
			return null;
		}
		candy = spawnCandy(tile);
		dropCandyTo(candy, tile);
		return candy;
	}

	/**
	 * Grass takes two hits: grass1 becomes grass2 with a pop, and grass2 is popped and flown to
	 * the target counter.
	 */
	private void hitGrass(Array<Actor> arr, Actor top) {
		String name = top.getUserObject().toString();
		if (name.equals("grass1")) {
			Image tile = (Image) top;
			tile.setDrawable(GameUtils.drawableOf("grass2"));
			top.setUserObject("grass2");
			top.addAction(GameUtils.popAction());
		} else if (name.equals("grass2")) {
			arr.pop();
			playCandyBurst(name, top);
		}

		playGrassSound(top);

	}

	static void blastAreaFor(BoardScreen screen, Actor candy) {
		screen.blastArea(candy);
	}

	public static boolean isCandy(String name) {
		return name.startsWith("candy");
	}

	/**
	 * Same two-step pattern as hitBrick. lock2 becomes lock1 in place and a lock2_fly copy is
	 * thrown; lock1 is removed from the stack and thrown.
	 */
	final void hitLock(Array<Actor> match, Actor candy) {
		if (candy.getUserObject().toString().equals("lock2")) {
			Image image = (Image) candy;
			image.setDrawable(GameUtils.drawableOf("lock1"));
			candy.setUserObject("lock1");
			Image flyActor = (Image) BoardLayout.createActor("lock2_fly");
			flyActor.setSize(57.6f, 57.6f);
			GameUtils.centerOrigin(flyActor);
			flyActor.setPosition(candy.getX(), candy.getY());
			throwLock(flyActor);
		} else {
			match.removeValue(candy, false);
			throwLock(candy);
		}

	}

	/**
	 * True when a same-colour neighbour of start itself has two or more same-colour neighbours,
	 * counting diagonals. Example: three of one colour in a row, A, B, C, with start A: B's group
	 * holds A and C, so the result is true.
	 */
	private boolean hasMatch(Image start) {
		boolean result = false;
		Array<Image> match = getMatchGroup(start);
		if (match.size >= 1) {
			for (int i = 0; i < match.size; i++) {
				Array<Image> neighbours = getMatchGroup(match.get(i));
				if (neighbours.size >= 2) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public static boolean isCoin(String name) {
		return name.startsWith("coin");
	}

	/**
	 * True when no visible cell lies below this one in its column; row 9 is always lowest.
	 */
	private boolean isLowestTile(Image tile) {
		int idx = Integer.parseInt(tile.getName());
		int row = idx / 8;
		int col = idx % 8;

		if (row != 9) {
			for (int i = row + 1; i < 10; i++) {
				int n = i * 8 + col;
				Image isquare = tiles.get(n);
				if (isquare.isVisible()) {
					return false;
				}
			}
		}

		return true;
	}

	public static boolean isCookie(String name) {
		return name.startsWith("cookie");
	}

	/**
	 * True when every visible cell above is empty or has a brick on top, so only new pieces can
	 * fill this cell. Row 0 always gives true.
	 */
	private boolean noCandyAbove(Image tile) {
		int idx = Integer.parseInt(tile.getName());
		int row = idx / 8;
		int col = idx % 8;

		if (row != 0) {
			for (int i = row - 1; i >= 0; i--) {
				int n = col + i * 8;
				Image isquare = tiles.get(n);
				if (isquare.isVisible()) {
					Array<Actor> actorArray = tileActors.get(n + "");
					if (actorArray.size > 0) {
						Actor top = actorArray.peek();
						if (!isBrick(top.getUserObject().toString())) {
							return false;
						}
					}

				}
			}
		}

		return true;
	}

	public static boolean isFruit(String name) {
		return name.startsWith("fruit");
	}

	/**
	 * Takes a candy, fruit or cookie that is not moving from the cell above-left (index - 9), or
	 * failing that from the cell above-right (index - 7). It pops the piece and brings it to the
	 * front. The column checks stop wrap-around: index 16 (row 2, col 0) skips the left side,
	 * where index 7 would be row 0, col 7.
	 */
	private Actor takeDiagonalCandy(Image tile) {

		int idx = Integer.parseInt(tile.getName());
		int idx2 = idx - 1 - 8;
		if (idx2 >= 0 && idx2 <= 79) {
			if (idx % 8 != 0) {
				Image left = tiles.get(idx2);
				if (left.isVisible()) {
					Array<Actor> panel = tileActors.get(left.getName());
					if (panel.size > 0) {
						Actor top = panel.peek();
						String name = top.getUserObject().toString();

						if (isCandy(name) || isFruit(name) || isCookie(name)) {
							// A moving piece on the left returns null at once, without trying the
							// right side.
							if (top.getActions().size > 0) return null;
							panel.pop();
							overlayGroup.addActor(top);
							return top;
						}
					}
				}
			}
		}

		idx2 = idx + 1 - 8;
		if (idx2 >= 0 && idx2 <= 79) {
			if (idx % 8 != 7) {
				Image right = tiles.get(idx2);
				if (right.isVisible()) {
					Array<Actor> panel = tileActors.get(right.getName());
					if (panel.size > 0) {
						Actor top = panel.peek();
						String name = top.getUserObject().toString();

						if (isCandy(name) || isFruit(name) || isCookie(name)) {
							if (top.getActions().size > 0) return null;
							panel.pop();
							overlayGroup.addActor(top);
							return top;
						}
					}
				}
			}
		}

		return null;
	}

	public static boolean isGrass(String name) {
		return name.startsWith("grass");
	}

	/**
	 * Sets off a piece hit by a blast. If a lock covers its cell, the lock takes the hit and the
	 * piece stays. Otherwise the piece goes off by kind. Then every visible cell in the 3-by-3
	 * block that boardLayout.isAdjacent accepts takes one obstacle hit with trigger set, which is
	 * the path by which grass gets damaged.
	 */
	private void triggerSpecial(Actor candy) {

		if (candy == null) {
			GameUtils.logMessage("has blasted");
		} else {
			Array<Actor> match = tileActors.get(candy.getName());
			if (match.size >= 1) {
				Actor top1 = match.peek();
				if (isLock(top1.getUserObject().toString())) {
					CandyActor lock = (CandyActor) candy;
					lock.setSelected(false);
					hitLock(match, top1);
				} else {
					String name = candy.getUserObject().toString();
					if (isCandyKing(name)) {
						candyKingBlast(candy);
					} else if (isStripedKind(name)) {
						detonate(candy);
					} else {
						GameUtils.playSound(Assets.eliminateSound);
						showScorePopup(candy, 1);
						eliminateCandy(match, candy, true);
					}

					int idx = Integer.parseInt(candy.getName());
					int row = idx / 8;
					int col = idx % 8;

					// obstacles next to the blast take a hit
					for (int i = row - 1; i < row + 2; i++) {
						for (int j = col - 1; j < col + 2; j++) {
							if (j >= 0 && j <= 7 && i >= 0 && i <= 9) {
								int idx2 = j + i * 8;
								Image square = tiles.get(idx2);
								if (square.isVisible() && boardLayout.isAdjacent(tiles.get(idx), square)) {
									Array<Actor> panel = tileActors.get("" + idx2);
									if (panel.size > 0) {
										playSpecial(panel, true);
									}
								}
							}
						}
					}

				}
			}
		}

	}

	public static boolean isIce(String name) {
		return name.startsWith("ice");
	}

	/**
	 * Picks one colour at random, candy0 to candy4, and strikes every top piece of that colour,
	 * striped forms included, since names are matched by prefix. Under a lock, the piece below
	 * decides the colour but the lock itself is struck. Cells are scanned from 79 down and the
	 * list is popped from its end, so strikes run from cell 0 upward and the king, added first,
	 * goes last.
	 */
	private void candyKingBlast(Actor candy) {

		Array<Actor> match = new Array<Actor>();
		match.add(candy);

		String candyNum = "candy" + MathUtils.random(0, 4);
		for (int i = 79; i >= 0; i--) {
			Image square = tiles.get(i);
			if (square.isVisible()) {
				Array<Actor> panel = tileActors.get(square.getName());
				if (panel.size > 0) {
					Actor top = panel.peek();
					String name = top.getUserObject().toString();
					if (isLock(name)) {
						name = panel.get(panel.size - 2).getUserObject().toString();
					}
					if (name.startsWith(candyNum)) {
						match.add(top);
					}
				}
			}
		}

		while (match.size > 0) {
			strikeCandy(match.pop());
		}

	}

	public static boolean isLock(String name) {
		return name.startsWith("lock");
	}

	/**
	 * Every struck piece adds 100 points. Striped pieces are queued in selectQueue instead of
	 * going off at once; locks and bricks take one hit; anything else is eliminated without a
	 * second puff.
	 */
	private void strikeCandy(Actor candy) {

		playLightEffect(candy);

		GameUtils.playSound(Assets.bombBlastSound);
		showPuffAt(candy.getX(1), candy.getY(1));
		showScorePopup(candy, 2);

		Array<Actor> match = tileActors.get(candy.getName());
		if (match.size > 0) {
			String name = candy.getUserObject().toString();
			if (isStripedKind(name)) {
				enqueueSpecial(candy);
			} else if (isLock(name)) {
				hitLock(match, candy);
			} else if (isBrick(name)) {
				hitBrick(match, candy);
			} else {
				eliminateCandy(match, candy, false);
			}

		}

	}

	// special candies carry a one-letter suffix after the colour, e.g. "candy0a"
	public static boolean isStripedKind(String name) {
		return name.length() == 7;
	}

	/**
	 * Blasts the 3-by-3 block around the piece: short names are blasted, and other striped pieces
	 * and kings are set off afterwards. The bomb is included only if it is itself a striped piece.
	 * Cells off the grid give null from getTile and are skipped.
	 */
	private void blastArea(Actor candy) {

		playBombBlast(candy);

		Array<Actor> match = new Array<Actor>();
		if (isStripedKind(candy.getUserObject().toString())) {
			match.add(candy);
		}

		Array<Actor> specials = new Array<Actor>();

		int idx = Integer.parseInt(candy.getName());
		int row = idx / 8;
		int col = idx % 8;

		for (int i = row - 1; i < row + 2; i++) {
			for (int j = col - 1; j < col + 2; j++) {
				int n = i * 8 + j;
				Image cell = getTile(j, i);

				if (cell != null && cell.isVisible()) {
					Array<Actor> panel = tileActors.get("" + n);
					if (panel.size > 0) {
						Actor a3 = panel.peek();
						String name = a3.getUserObject().toString();
						if (name.length() < 7) {
							match.add(a3);
						} else if ((isStripedKind(name) || isCandyKing(name)) && !candy.equals(a3)) {
							specials.add(a3);
							if (selectQueue.contains(a3, true)) {
								selectQueue.removeValue(a3, true);
							}
						}
					}
				}
			}
		}

		blastAll(match);
		for (int i = 0; i < specials.size; i++) {
			triggerSpecial(specials.get(i));
		}

	}

	public static boolean isCandyKing(String name) {
		return name.equals("candyking");
	}

	/**
	 * Sets off a piece directly. The king and striped pieces blast, a plain candy scores 50 and is
	 * eliminated, and a cookie breaks. Other names do nothing.
	 */
	private void activateCandy(Actor candy) {

		Array<Actor> match = tileActors.get(candy.getName());
		if (match.size >= 1) {
			match.peek().getUserObject().toString();
			String name = candy.getUserObject().toString();
			if (isCandyKing(name)) {
				candyKingBlast(candy);
			} else if (isStripedKind(name)) {
				detonate(candy);
			} else if (isCandy(name)) {
				showScorePopup(candy, 1);
				eliminateCandy(match, candy, true);
			} else if (isCookie(name)) {
				breakCookie(match, candy);
			}
		}

	}

	/**
	 * Fires at most five random plain candies, limited by the moves left: with 3 moves, three
	 * fires start at 0, 0.2 and 0.4 s. QuitRunnable runs 0.2 s after the slowest fire lands.
	 */
	final void launchBonusFire() {

		int num = level.movesLeft < 5 ? level.movesLeft : 5;
		Array<Actor> candies = pickRandomCandies(num, null);
		float delay = 0;
		for (int i = 0; i < candies.size; i++) {
			Actor candy = candies.get(i);
			float time = launchFire(candy, i);
			if (delay < time) {
				delay = time;
			}
		}
		uiLayer.addAction(Actions.sequence(Actions.delay(0.2f + delay),
				Actions.run(new QuitRunnable(this))));
	}

	/**
	 * The letter after "candyN" picks the blast. a is the row, b the column, c the 3-by-3 area, d
	 * and e the two diagonals, f the row and column, and g both diagonals.
	 */
	private void detonate(Actor bomb) {

		String s = getActorName(bomb);
		String candyNum = s.substring(6);
		if (candyNum.equals("a")) {
			blastLine(bomb, 0);
		} else if (candyNum.equals("b")) {
			blastLine(bomb, 2);
		} else if (candyNum.equals("c")) {
			blastArea(bomb);
		} else if (candyNum.equals("d")) {
			blastLine(bomb, 1);
		} else if (candyNum.equals("e")) {
			blastLine(bomb, 3);
		} else if (candyNum.equals("f")) {
			blastLine(bomb, 4);
		} else if (candyNum.equals("g")) {
			blastLine(bomb, 5);
		}

	}

	/**
	 * Queues every striped piece and king still on the board, then runs ShowMenuRunnable after 0.2
	 * s.
	 */
	private void triggerAllSpecials() {
		for (int i = 0; i < 80; i++) {
			Image square = tiles.get(i);
			if (square.isVisible()) {
				Array<Actor> panel = tileActors.get(square.getName());
				if (panel.size > 0) {
					Actor top = panel.peek();
					String name = top.getUserObject().toString();
					if (isStripedKind(name) || isCandyKing(name)) {
						enqueueSpecial(top);
					}
				}
			}
		}

		RunnableAction action = Actions.run(new ShowMenuRunnable(this));
		uiLayer.addAction(Actions.sequence(Actions.delay(0.2f), action));
	}

	private void playBombBlast(Actor candy) {
		GameUtils.playSound(Assets.bombBlastSound);
		AnimatedEffect eff = new AnimatedEffect(0.05f, Assets.boomAltFrames);
		eff.setPosition(candy.getX(1) - eff.getWidth() / 2, candy.getY(1) - eff.getHeight() / 2);
		stage4.addActor(eff);
		eff.play(true);
	}

	/**
	 * Brick names the level collects fly to the counter. Others go to the back of stage4's root,
	 * so later actors draw over them. They spin once every 0.5 s, arc off toward their own side of
	 * the 240 centre line, and are removed after 2 s.
	 */
	private void throwBrick(Actor brick) {

		GameUtils.playSound(Assets.brickThrowSound);
		String name = brick.getUserObject().toString();

		if (level.hasTarget(name)) {
			playCandyBurst(name, brick);
		} else {
			stage4.getRoot().addActorAt(0, brick);
			RunnableAction action = Actions.run(new RemoveActorRunnable(this, brick));
			brick.addAction(Actions.sequence(Actions.delay(2f), action));
			brick.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
			int dx = MathUtils.random(15, 24);
			if (brick.getX(1) < 240) {
				brick.addAction(new ParabolicMoveAction(-200, 400, dx, 2));
			} else {
				brick.addAction(new ParabolicMoveAction(200, 400, dx, 2));
			}
		}

	}

	/**
	 * Scans from cell 79 up to 0, so lower holes fill first and pieces pulled down leave holes
	 * that are handled later in the same pass. A cell counts as a hole when it is empty or topped
	 * by a brick. Returns true if any cell got a piece.
	 */
	final boolean dropCandies() {
		boolean res = false;
		level.isTimeUp = false;
		for (int i = 79; i >= 0; i--) {
			Image tile = tiles.get(i);
			if (tile.isVisible()) {
				Array<Actor> actorArray = tileActors.get(tile.getName());
				if ((actorArray.size == 0 || isBrick(actorArray.peek().getUserObject().toString()))
						&& fillTile(tile) != null) {
					didDrop = true;
					mCascades++;
					res |= true;
				}
			}
		}

		return res;
	}

	private void playCookieBreak(Actor candy) {
		GameUtils.playSound(Assets.cookieSound);
		AnimatedEffect eff = new AnimatedEffect(0.1f, Assets.stoneBoomFrames);
		eff.setPosition(candy.getX(1) - eff.getWidth() / 2, candy.getY(1) - eff.getHeight() / 2);
		stage4.addActor(eff);
		eff.play(true);
		candy.remove();
	}

	/**
	 * Returns false only when the queue is empty. Otherwise it pops the last entry and sets it off
	 * if it is still on the stage. A detached entry is dropped and true is still returned, so
	 * settleBoard waits and comes back.
	 */
	private boolean processSelectQueue() {

		boolean result = true;

		if (selectQueue.size == 0) {
			result = false;
		} else {
			Actor a1 = selectQueue.pop();

			if (a1.hasParent()) {
				if (isCandyKing(a1.getUserObject().toString())) {
					triggerSpecial(a1);
				} else {
					detonate(a1);
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Launches one projectile per queued placeholder, from its cell to a random plain candy
	 * outside the placeholders' own cells, then clears the queue. Returns the longest flight time
	 * so the caller can wait for all of them, or 0 when the queue is empty.
	 */
	private float fireSpecialQueue() {

		float delay = 0;

		if (specialQueue.size != 0) {
			Array<String> ignore = new Array<String>();
			for (int i = 0; i < specialQueue.size; i++) {
				ignore.add(specialQueue.get(i).getName());
			}
			Array<Actor> arr = pickRandomCandies(specialQueue.size, ignore);
			for (int i = 0; i < specialQueue.size; i++) {
				Image source = tiles.get(Integer.parseInt(specialQueue.get(i).getName()));
				Actor target = arr.get(i);
				// The user object is the match size set in flushMatched, passed on as num.
				int num = Integer.parseInt(specialQueue.get(i).getUserObject().toString());
				float duration = launchGenProp(source, num, target);
				delay = duration > delay ? duration : delay;
			}
			specialQueue.clear();

		}

		return delay;

	}

	private void playGrassSound(Actor grass) {
		GameUtils.playSound(Assets.stoneBreakSound);
	}

	/**
	 * Called after each clearing step. The order is: fill holes; if nothing fell, set off one
	 * queued special; if none is queued, show the combo banner and launch queued projectiles; once
	 * those are done too, decide between win, loss and the next turn. needsRecheck returns false,
	 * so its branch is not taken.
	 */
	final void settleBoard() {

		level.isTimeUp = false;
		if (!dropCandies()) {
			if (needsRecheck()) {
				uiLayer.addAction(Actions.delay(0.1f,
						Actions.run(new RestartRunnable(this))));
			} else if (processSelectQueue()) {
				uiLayer.addAction(Actions.delay(0.1f,
						Actions.run(new PauseRunnable(this))));
			} else {
				showComboBanner();

				float delay = fireSpecialQueue();
				if (delay > 0) {
					// ResumeRunnable runs once the longest projectile has landed.
					uiLayer.addAction(Actions.delay(delay,
							Actions.run(new ResumeRunnable(this))));
				} else {
					if (isLevelComplete()) {
						// movesLeft is the count shown on the moves label. With some left, the
						// banner plays once, and isFinished sends the next completion to
						// launchBonusFire.
						if (level.movesLeft > 0) {
							stage4.getRoot().clearActions();
							showLevelBanner();
							level.hasWon = true;
						} else {
							// No moves left: the result window opens straight away if no specials
							// remain; otherwise playShuffleAnimation sets them all off first.
							if (!hasSpecials()) {
								stage4.addActor(PanelFactory.createLevelResultWindow(this, level));
							} else {
								playShuffleAnimation();
							}
						}
					} else {
						// Not complete and out of moves: uiLayer's pending actions are cleared and
						// the no-moves window is shown. Otherwise CheckBestScoreRunnable runs
						// after 0.2 s.
						if (level.movesLeft <= 0) {
							uiLayer.getRoot().clearActions();
							stage4.addActor(PanelFactory.createNoMovesWindow(this, level));
						} else {
							uiLayer.addAction(Actions.delay(0.2f,
									Actions.run(new CheckBestScoreRunnable(this))));
						}
					}
				}
			}
		}

	}

	private void playIceEffect(Actor target) {

		GameUtils.playSound(Assets.iceBoomSound);

		particles.addEffect(createParticle("particle/ice_effect.p", target));

	}

	/**
	 * Builds the grid row by row. Cell index i * 8 + j sits at x = offsetX + j * 57.6 and y =
	 * offsetY - i * 57.6, so row 0 is at the top. Cell 19 (row 2, col 3) lands 172.8 px right of
	 * and 115.2 px below the origin. Only the cube images join tileGroup; the checkerboard squares
	 * alternate frames by (i + j) % 2.
	 */
	private void createSquares() {
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 8; j++) {

				Image square = new Image(Assets.cube);
				square.setName((i * 8 + j) + "");
				tiles.add(square);
				square.setSize(57.6f, 57.6f);
				square.setPosition(BoardLayout.offsetX + j * square.getWidth(), BoardLayout.offsetY - i * square.getHeight());
				tileGroup.addActor(square);

				Image square2 = new Image(Assets.tileFrames[(i + j) % 2]);
				square2.setName((i * 8 + j) + "");
				squares.add(square2);
				square2.setSize(57.6f, 57.6f);
				square2.setPosition(BoardLayout.offsetX + j * square2.getWidth(), BoardLayout.offsetY - i * square2.getHeight());

			}
		}

	}

	final void playPropCreated(Actor candy) {
		GameUtils.playSound(Assets.candySpGrowSound);
		AnimatedEffect eff = new AnimatedEffect(0.05f, Assets.propCreatedFrames);
		eff.setSize(100, 100);
		eff.setPosition(candy.getX(1) - eff.getWidth() / 2, candy.getY(1) - eff.getHeight() / 2);
		stage4.addActor(eff);
		eff.play(true);
	}

	/**
	 * Same fling as throwBrick, but locks never fly to a target counter.
	 */
	private void throwLock(Actor lock) {
		GameUtils.playSound(Assets.lockBoomSound);

		stage4.getRoot().addActorAt(0, lock);
		RunnableAction action = Actions.run(new RemoveActorRunnable(this, lock));
		lock.addAction(Actions.sequence(Actions.delay(2f), action));
		lock.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
		int dx = MathUtils.random(15, 24);
		if (lock.getX(1) < 240) {
			lock.addAction(new ParabolicMoveAction(-200, 400, dx, 2));
		} else {
			lock.addAction(new ParabolicMoveAction(200, 400, dx, 2));
		}

	}

	private boolean needsRecheck() {
		return false;
	}

	/**
	 * Plays a burst that spins two turns, then swaps random pairs of pieces that are not moving
	 * with a 0.6 s move. isCandy also accepts striped pieces and the king, so they can be swapped
	 * too. Each source tries one random cell and misses are skipped, so not every candy moves.
	 * TurnEndTask runs after 0.7 s, once the moves end.
	 */
	final void shuffleBoard() {

		GameUtils.playSound(Assets.noMatchSound);
		level.isTimeUp = false;
		Image burst = new Image(Assets.noMatchEffect);
		burst.setPosition(240 - burst.getWidth() / 2, 400);
		burst.setOrigin(67, 62);
		burst.setScale(2.5f);
		burst.addAction(Actions.sequence(Actions.rotateBy(360 * 2, 0.6f), Actions.removeActor()));
		stage4.addActor(burst);

		for (int i = 0; i < 80; i++) {
			Image source = tiles.get(i);
			if (source.isVisible()) {
				Array<Actor> panel = tileActors.get(source.getName());
				if (panel.size > 0) {
					Actor top = panel.peek();
					if (isCandy(top.getUserObject().toString())) {
						int num = MathUtils.random(0, 79);
						Image target = tiles.get(num);
						if (target.isVisible()) {
							Array<Actor> panel2 = tileActors.get(target.getName());
							if (panel2.size > 0) {
								Actor top2 = panel2.peek();
								if (isCandy(top2.getUserObject().toString()) && top2.getActions().size == 0
										&& top.getActions().size == 0 && !top.equals(top2)) {
									overlayGroup.addActor(top);
									overlayGroup.addActor(top2);
									// Both pieces come to the front, and their stacks, names and
									// positions are swapped together, so lookups by name keep
									// matching the stacks.
									panel.removeValue(top, false);
									panel2.removeValue(top2, false);
									top.setName(target.getName());
									top2.setName(source.getName());
									panel.add(top2);
									panel2.add(top);
									top.addAction(Actions.moveTo(target.getX(), target.getY(), 0.6f));
									top2.addAction(Actions.moveTo(source.getX(), source.getY(), 0.6f));
								}
							}
						}
					}
				}
			}
		}

		RunnableAction action = Actions.run(new TurnEndTask(this));
		stage4.addAction(Actions.delay(0.7f, action));
	}

	private void playStoneBreak(Actor stone) {
		GameUtils.playSound(Assets.stoneBreakSound);
		AnimatedEffect eff = new AnimatedEffect(0.1f, Assets.stoneBoomFrames);
		eff.setPosition(stone.getX(1) - eff.getWidth() / 2, stone.getY(1) - eff.getHeight() / 2);
		stage4.addActor(eff);
		eff.play(true);
	}

	/**
	 * Staggers ShakeSelectRunnable by 0.1 s per piece and runs UpdateTask with the last one: three
	 * pieces shake at 0, 0.1 and 0.2 s, with UpdateTask at 0.2 s. The runnables hold their own
	 * references, so the list can be cleared right after scheduling.
	 */
	final void flushMatched() {

		for (int i = 0; i < matched.size; i++) {
			Actor candy = matched.get(i);
			uiLayer.addAction(Actions.delay(i * 0.1f, Actions.run(new ShakeSelectRunnable(this, candy))));
		}

		// a match of five or more spawns a special candy later
		if (matched.size > 4) {
			// The placeholder never joins a stage; only its name (the last matched cell) and its
			// count are used.
			Actor bomb = new Actor();
			bomb.setName(matched.peek().getName());
			bomb.setUserObject(Integer.valueOf(matched.size));
			specialQueue.add(bomb);
		}

		uiLayer.addAction(Actions.sequence(Actions.delay((matched.size - 1) * 0.1f), Actions.run(new UpdateTask(this))));
		matched.clear();
	}

	/**
	 * ParticleEndRunnable runs when the light animation completes.
	 */
	private void playLightEffect(Actor bomb) {

		AnimatedEffect eff = new AnimatedEffect(0.05f, Assets.lightEffectFrames);
		eff.setSize(80, 250);
		eff.setPosition(bomb.getX(1) - eff.getWidth() / 2, bomb.getY());
		stage4.addActor(eff);
		eff.play(true);
		eff.setOnComplete(new ParticleEndRunnable(this, bomb));

	}

	/**
	 * Ignores a piece that is already queued, so the queue never sets off one special twice.
	 */
	final void enqueueSpecial(Actor bomb) {
		for (Actor s : selectQueue) {
			if (s.equals(bomb)) {
				return;
			}
		}

		selectQueue.add(bomb);

	}

	/**
	 * True if any visible cell has a striped piece or a king on top.
	 */
	private boolean hasSpecials() {
		boolean twoSpecials = false;
		for (int i = 0; i < 80; i++) {
			Image tile = tiles.get(i);
			if (tile.isVisible()) {
				Array<Actor> panel = tileActors.get(tile.getName());
				if (panel.size > 0) {
					String name = panel.peek().getUserObject().toString();
					if (isStripedKind(name) || isCandyKing(name)) {
						twoSpecials = true;
					}
				}
			}
		}

		return twoSpecials;
	}

	/**
	 * True when some visible cell topped by a candy could form a match according to hasMatch.
	 * Locked cells are not used as start points, because the lock is on top.
	 */
	final boolean hasPossibleMatch() {

		for (int i = 0; i < 80; i++) {
			Image source = tiles.get(i);
			if (source.isVisible()) {
				String id = source.getName();
				Array<Actor> panel = tileActors.get(id);
				if (panel.size > 0 && isCandy(getActorName(panel.peek())) && hasMatch(source)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isLevelComplete() {
		// targetScore holds the score goal set in initLevel.
		return level.score >= level.targetScore && level.isComplete();
	}

	/**
	 * Drops a fire from the top centre (y 800) to the candy's centre at 800 px per second with
	 * accelerating easing, turned to face its path. delay is the launch order, and each step
	 * appears 0.2 s later. Returns 0.2 * delay plus the flight time, e.g. 0.4 + 1.0 for the third
	 * fire on an 800 px path.
	 */
	public float launchFire(Actor candy, int delay) {
		Image f = new Image(Assets.fire);

		uiLayer.addAction(Actions.sequence(Actions.delay(0.2f * delay), new FadeInAction(this, f)));

		float x1 = 240 - f.getWidth() / 2;
		f.setPosition(x1, 800);
		float x2 = candy.getX(1) - f.getWidth() / 2;
		float y2 = candy.getY(1) - f.getHeight() / 2;

		float distance = 1f * (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(800 - y2, 2));
		float duration = distance / 800;
		f.setOrigin(52, 20);
		f.setRotation(new Vector2(x2 - x1, y2 - 800).angle());
		f.addAction(Actions.sequence(Actions.moveTo(x2, y2, duration, Interpolation.pow2In), Actions.run(new SpawnCandyRunnable(this, candy, f))));

		return 0.2f * delay + duration;
	}

	/**
	 * Lifts a projectile 50 px over 0.6 s, then spins it and flies it to the target at 500 px per
	 * second with a following particle. AddParticleAction runs on arrival with num. Returns 1 plus
	 * the flight time.
	 */
	public float launchGenProp(Actor source, int num, Actor target) {

		float duration = GameUtils.distance(source.getX(1), source.getY(1), target.getX(1), target.getY(1)) / 500;

		Image fly = new Image(Assets.thunderBallFrames[0]);
		GameUtils.centerOrigin(fly);
		fly.setPosition(source.getX(1) - fly.getWidth() / 2, source.getY(1) - fly.getHeight() / 2);

		FollowParticleEffect particle = createParticleAt("particle/genprop.p", fly);
		particles.addEffect(particle);
		fly.addAction(Actions.sequence(Actions.moveBy(0, 50, 0.6f),
				Actions.parallel(Actions.rotateBy(1000 * duration, duration), Actions.moveTo(target.getX(1), target.getY(1), duration)),
				new AddParticleAction(this, num, target, fly, particle)));
		stage4.addActor(fly);

		return 1 + duration;

	}

	/**
	 * Finds which neighbouring cell a point falls in. Returns null when start is null, when the
	 * point is still inside start, or when no in-range visible neighbour contains it. Neighbours
	 * are tried in getNeighbours' order, straight ones before diagonals.
	 */
	public Image findNeighbourAt(Image start, float x, float y) {
		Image square = null;
		if (start == null) {
			square = null;
		} else {
			Actor actor = start.hit(x - start.getX(), y - start.getY(), true);
			if (actor == start) {
				return square;
			} else {
				int index = Integer.parseInt(start.getName());
				int col = index % 8;
				int row = index / 8;
				int[][] arr = {
						{col - 1, row},
						{col + 1, row},
						{col, row + 1},
						{col, row - 1},
						{col - 1, row + 1},
						{col - 1, row - 1},
						{col + 1, row + 1},
						{col + 1, row - 1},
				};
				for (int i = 0; i < arr.length; i++) {
					Image tile = getTile(arr[i][0], arr[i][1]);
					if (tile != null) {
						if (tile.hit(x - tile.getX(), y - tile.getY(), true) == tile) {
							square = tile;
							break;
						}
					}
				}
			}

		}

		return square;
	}

	/**
	 * Picks num distinct candies at random, all plain (no suffix, not the king), from visible
	 * cells not listed in ignore. Each pick removes its cell from the pool, so no candy is chosen
	 * twice.
	 */
	public Array<Actor> pickRandomCandies(int num, Array<String> ignore) {
		Array<String> availableCells = new Array<String>();
		for (int i = 0; i < 80; i++) {
			Image square = tiles.get(i);
			if (square.isVisible()) {
				if (ignore == null || !ignore.contains(square.getName(), true)) {
					Array<Actor> panel = tileActors.get(square.getName());
					if (panel.size > 0) {
						Actor top = panel.peek();
						String name = top.getUserObject().toString();
						if (isCandy(name) && !isStripedKind(name) && !isCandyKing(name)) {
							availableCells.add(square.getName());
						}
					}
				}
			}
		}

		Array<Actor> result = new Array<Actor>();
		for (int i = 0; i < num; i++) {
			String id = availableCells.removeIndex(MathUtils.random(0, availableCells.size - 1));
			Array<Actor> panel = tileActors.get(id);
			if (panel.size > 0) {
				Actor top = panel.peek();
				String name = top.getUserObject().toString();
				if (isCandy(name)) {
					result.add(top);
				}
			}
		}

		return result;
	}

	/**
	 * Lists the in-range visible neighbours whose top piece, looking under locks, has the same
	 * base colour as this cell's; striped forms count as their colour. Empty when the cell itself
	 * has no piece.
	 */
	public Array<Image> getMatchGroup(Image tile) {
		Actor candy = getTopCandy(tile);
		Array<Image> group = new Array<Image>();
		if (candy != null) {
			String base = getBaseName(getActorName(candy));
			Array<Image> neighbours = getNeighbours(candy);
			for (int i = neighbours.size - 1; i >= 0; i--) {
				if (getBaseName(getActorName(getTopCandy(neighbours.get(i)))).equals(base)) {
					group.add(neighbours.get(i));
				}
			}
			return group;
		}
		return group;
	}

	/**
	 * Loads a new effect from the file on each call, using the main atlas, and starts it at the
	 * target's centre; callers add it to particles.
	 */
	public FollowParticleEffect createParticle(String path, Actor target) {
		FollowParticleEffect particle = new FollowParticleEffect();
		particle.load(Gdx.files.internal(path),
				Assets.gameMainAtlas);
		particle.setPosition(target.getX(1), target.getY(1));
		particle.start();
		return particle;
	}

	/**
	 * Builds the level first, because the input multiplexer needs both stages. stage4 is added
	 * first, so it sees touches before uiLayer. The particle group is added after the board, so
	 * effects draw over it.
	 */
	@Override
	public void show() {

		GameUtils.playMusic(Assets.bgMusic);
		Game.platform.gameResume();

		initLevel();

		inputMux = new InputMultiplexer();
		inputMux.addProcessor(stage4);
		inputMux.addProcessor(uiLayer);

		Gdx.input.setInputProcessor(inputMux);

		stage4.addActor(particles);
		stage4.setKeyListener(new BackKeyListener(this));
		level.startTime = System.currentTimeMillis();
		startTimedEnd();

	}

	/**
	 * Updates the moves label every frame but advances both stages only while not paused, so a
	 * pause freezes all actions while drawing goes on. uiLayer is drawn first and stage4 on top.
	 */
	@Override
	public void render(float delta) {
		moves.setText("" + level.movesLeft);
		moves.setX(56 - moves.getWidth() / 2);
		if (!level.isPaused) {
			uiLayer.act();
			stage4.act();
			updateScore();
		}
		uiLayer.draw();
		stage4.draw();
	}

	public void showPuffAt(float x, float y) {
		AnimatedEffect puff = new AnimatedEffect(0.05f, Assets.boomCommonFrames);
		puff.setSize(80, 80);
		puff.setPosition(x - puff.getWidth() / 2, y - puff.getHeight() / 2);
		stage4.addActor(puff);
		puff.play(true);
	}

	/**
	 * Moves the shown gold toward newScore by adding or subtracting 1, 10, 100 and so on, stopping
	 * before a step would overshoot, with at most six steps per call. From 0 toward 50: +1, then
	 * +10, then +100 would pass 50, so it shows 11; the next call reaches 22.
	 */
	public void updateGoldCounter(int newScore) {

		int nDigits = 1;
		if (goldShown < newScore) {
			for (int i = 0; i < 6; i++) {
				if (goldShown + nDigits > newScore) {
					break;
				}
				goldShown += nDigits;
				nDigits *= 10;
			}
		} else {
			for (int i = 0; i < 6; i++) {
				if (goldShown - nDigits < newScore) {
					break;
				}
				goldShown -= nDigits;
				nDigits *= 10;
			}
		}
		goldLabel.setText(goldShown + "");
		goldLabel.setPosition(246 - goldLabel.getWidth() / 2, 631);
	}

	@Override
	public void onDragStart(int type, float x, float y) {
		uiLayer.addActorChecked(dragHint);
	}

	@Override
	public void resize(int width, int height) {}

	/**
	 * Draws the beam, then after 0.24 s runs MoveCandyAction on the piece.
	 */
	public void fireBeam(Actor candy, float x, float y) {
		spawnLaser(candy, x, y);

		GameUtils.playSound(Assets.bombBlastSound);
		uiLayer.addAction(Actions.delay(0.24f, new MoveCandyAction(this, candy)));

	}

	/**
	 * Same fall and bounce timing as dropCandyTo, ending with FruitLandedAction.
	 */
	public void dropFruitTo(Actor candy, Image tile) {
		float duration = (candy.getY() - tile.getY()) / 720;

		candy.addAction(Actions.sequence(Actions.moveTo(tile.getX(), tile.getY(), duration),
				Actions.moveBy(0, 10, 0.03f), Actions.moveBy(0, -10, 0.03f), new FruitLandedAction(this, candy)));
	}

	@Override
	public void onEmptyTap(ItemSlot slot) {
		PanelFactory.createPopupWindow(stage4.getRoot(), slot);
	}

	/**
	 * A null processor stops all input; true restores the multiplexer built in show.
	 */
	public void setInputEnabled(boolean flag) {
		if (flag) {
			Gdx.input.setInputProcessor(inputMux);
		} else {
			Gdx.input.setInputProcessor(null);
		}
	}

	/**
	 * Returns the top piece, or the piece under it when a lock is on top; a lock alone is returned
	 * itself. Null for hidden or empty cells.
	 */
	public Actor getTopCandy(Image square) {
		Actor result = null;
		if (square.isVisible()) {
			String id = square.getName();
			Array<Actor> arr = tileActors.get(id);
			if (arr.size > 0) {
				result = arr.peek();
				if (isLock(getActorName(result)) && arr.size > 1) {
					result = arr.get(arr.size - 2);
				}
			}
		}
		return result;
	}

	public FollowParticleEffect createParticleAt(String path, Actor target) {
		FollowParticleEffect particle = createParticle(path, target);
		particle.setTarget(target);
		return particle;
	}

	/**
	 * Offers the pause window when returning mid-game, unless one of the checked flags blocks it.
	 */
	@Override
	public void resume() {
		if (!level.isLocked && !level.isStarted && level.wasHit && !level.isPaused) {
			stage4.addActor(PanelFactory.createPauseWindow(level));
		}
	}

	/**
	 * Works only while isTimeUp is set. Shows the hint frame over the cell under the pointer when
	 * the item type may be used there: type 0 needs a candy or cookie, type 3 needs a candy, and
	 * other types accept any piece. The frame's name records the cell for canUse.
	 */
	@Override
	public void onDragged(int type, float x, float y) {
		if (level.isTimeUp) {
			Image tile = boardLayout.findImageAt(tiles, x, y);
			if (tile == null) {
				dragHint.setVisible(false);
			} else {
				Array<Actor> panel = tileActors.get(tile.getName());
				if (panel.size < 1) {
					dragHint.setVisible(false);
				} else {
					String name = panel.peek().getUserObject().toString();
					if (type == 0) {
						if (panel.size > 0 && !isCandy(name) && !isCookie(name)) {
							dragHint.setVisible(false);
							return;
						}
					} else if (type == 3 && panel.size > 0 && !isCandy(name)) {
						dragHint.setVisible(false);
						return;
					}
					dragHint.setPosition(tile.getX(1) - dragHint.getWidth() / 2, tile.getY(1) - dragHint.getHeight() / 2);
					dragHint.setName(tile.getName());
					dragHint.setVisible(true);
				}
			}
		}
	}

	/**
	 * A direct hit from a line or area blast: puff, 100 points, then handling by kind. Names not
	 * matched here go to playSpecial without trigger, so grass ignores direct blasts while stones,
	 * ice and cookies take a hit.
	 */
	public void blast(Actor candy) {
		showPuffAt(candy.getX(1), candy.getY(1));
		showScorePopup(candy, 2);
		Array<Actor> match = tileActors.get(candy.getName());
		if (match.size > 0) {
			String name = candy.getUserObject().toString();
			if (isLock(name)) {
				hitLock(match, candy);
			} else if (isBrick(name)) {
				hitBrick(match, candy);
			} else if (isCandy(name)) {
				eliminateCandy(match, candy, false);
			} else if (isCoin(name)) {
				flyCoin(match, candy);
			} else {
				playSpecial(match, false);
			}
		}
	}

	/**
	 * Draws an animated beam from (x, y) to the piece's centre; its width is the distance and it
	 * rotates about its left middle. 57.295776 is 180 / pi, which turns atan2's radians into
	 * degrees; a vertical line is set to ±90 directly. No beam is drawn when the points coincide.
	 */
	public void spawnLaser(Actor actor, float x, float y) {
		float x1 = actor.getX(1);
		float y1 = actor.getY(1);

		int rotation = x1 == x ? (y1 > y ? 90 : -90) : (int) (57.295776f * MathUtils.atan2(y1 - y, x1 - x));
		float dist = (float) Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));
		if (dist > 0) {
			AnimatedEffect beam = new AnimatedEffect(0.08f, Assets.bubble);
			beam.setWidth(dist);
			beam.setPosition(x, y - beam.getHeight() / 2);
			beam.setOrigin(0, beam.getHeight() / 2);
			beam.setRotation(rotation);
			uiLayer.addActor(beam);
			beam.play(true);
		}

	}

	@Override
	public void pause() {}

	/**
	 * Picks the colour to clear. The king adds itself and chooses one of candy0 to candy4 at
	 * random; any other piece uses its own base colour, so the scan finds it again. Every top
	 * piece of that colour, or a lock over one, then gets a beam from the source's centre.
	 */
	public void clearChainFrom(Actor candy) {

		GameUtils.playSound(Assets.shootLightSound);

		Array<Actor> match = new Array<Actor>();
		String temp = candy.getUserObject().toString();
		String name2;

		if (isCandyKing(temp)) {
			match.add(candy);
			name2 = "candy" + MathUtils.random(0, 4);
		} else {
			name2 = getBaseName(temp);
		}

		for (int i = 79; i >= 0; i--) {
			Image square = tiles.get(i);
			if (square.isVisible()) {
				Array<Actor> panel = tileActors.get(square.getName());
				if (panel.size > 0) {
					Actor top = panel.peek();
					String name = top.getUserObject().toString();
					if (isLock(name)) {
						name = panel.get(panel.size - 2).getUserObject().toString();
					}
					if (name.startsWith(name2)) {
						match.add(top);
					}
				}
			}
		}

		while (match.size > 0) {
			fireBeam(match.pop(), candy.getX(1), candy.getY(1));
		}

	}

	/**
	 * Flies a collected piece along a curve to its target's star at 500 px per second, at 0.8
	 * scale, with a trail particle coloured by name. Progress is counted at launch, and
	 * CountDecrementTask runs when the piece arrives. Placing it first under stage4's root draws
	 * it behind the other stage actors.
	 */
	public void playCandyBurst(String name, Actor candy) {
		int colorIdx = level.indexOfTarget(name);
		candy.setScale(0.8f);
		CurvePath bezier = new CurvePath();
		float x1 = candy.getX();
		float y1 = candy.getY();
		float x2 = 15 + stars.get(colorIdx).getX();
		float y2 = 10 + stars.get(colorIdx).getY();
		int sign = x1 > 240 ? -1 : 1;

		float distance = GameUtils.distance(x1, y1, x2, y2);
		float time = distance / 500;
		Vector2 v1 = new Vector2(sign * 200 + (x1 + x2 / 6), y1 / 2 + y2 / 6);
		ArrayList<Vector2> points = new ArrayList<Vector2>();
		points.add(v1);
		points.add(new Vector2(x2, y2));
		bezier.setPoints(points);
		bezier.setDuration(time);
		level.addProgress(name);

		String particleName = "white.p";
		if (name.equals("candy0")) {
			particleName = "yellow.p";
		} else if (name.equals("candy1") || isGrass(name)) {
			particleName = "green.p";
		} else if (name.equals("candy2")) {
			particleName = "purple.p";
		} else if (name.equals("candy3")) {
			particleName = "blue.p";
		} else if (name.equals("candy4") || isBrick(name)) {
			particleName = "orange.p";
		}

		FollowParticleEffect particle = createParticleAt("particle/" + particleName, candy);
		particle.setDuration((int) (1000 * time));
		particles.addEffect(particle);

		RunnableAction action = Actions.run(new CountDecrementTask(this, name, colorIdx, candy));
		stage4.getRoot().addActorAt(0, candy);
		candy.addAction(Actions.sequence(bezier, action));

	}

	/**
	 * Uses an item on the cell marked by onDragged. Nothing happens and false is returned unless
	 * the hint frame is visible. Each case runs its own animation and ends in the action that
	 * changes the board: 0 swings and clears the target, 1 blinks and flashes it, 2 sends a rocket
	 * up the column, and 3 swings a pen and removes the target after 2 s.
	 */
	@Override
	public boolean canUse(int idx, float x, float y) {
		boolean used;
		if (dragHint.isVisible()) {
			dragHint.setVisible(false);
			Image prop = new Image(Assets.propFrames[idx]);
			Actor target = tileActors.get(dragHint.getName()).peek();
			switch (idx) {
			case 0:
				uiLayer.addActor(prop);
				prop.setOrigin(prop.getWidth(), -16);
				prop.setPosition(40 + dragHint.getX(), 50 + dragHint.getY());
				prop.addAction(Actions.sequence(Actions.rotateBy(-40f, 0.4f, Interpolation.sine), Actions.rotateBy(80f, 0.4f, Interpolation.sineIn),
						new ClearCandyAction(this, target), Actions.fadeOut(0.3f)));
				break;
			case 1:
				uiLayer.addActor(prop);
				prop.setPosition(dragHint.getX(1) - prop.getWidth() / 2, dragHint.getY(1) - prop.getHeight() / 2);
				prop.addAction(Actions.sequence(Actions.alpha(0.5f, 0.3f), Actions.alpha(1f, 0.3f), Actions.alpha(0.5f, 0.3f),
						Actions.alpha(1f, 0.3f), new FlashAction(this, target, prop),
						Actions.delay(0.2f, new FinishAction(this, prop))));
				break;
			case 2: {
				GameUtils.playSound(Assets.rocketSound);
				AnimatedEffect fire = new AnimatedEffect(0.1f, Assets.rockeyFireFrames);
				fire.attachTo(prop, 15, -130);
				stage4.addActor(fire);
				stage4.addActor(prop);
				prop.setPosition(dragHint.getX() + 2, BoardLayout.boardMargin - prop.getHeight());
				SequenceAction seq = Actions.sequence();
				int col = Integer.parseInt(dragHint.getName()) % 8;
				// The rocket climbs one cell (57.6 px in 0.2 s) per row, from maxRow up to minRow,
				// and each non-empty visible cell gets RemoveFirstAction as the rocket passes it.
				// Two more cells of climb take it off the board.
				for (int row = BoardLayout.maxRow; row >= BoardLayout.minRow; row--) {
					int idx2 = col + row * 8;
					Image square = tiles.get(idx2);
					seq.addAction(Actions.moveBy(0, 57.6f, 0.2f));
					if (square.isVisible()) {
						Array<Actor> panel = tileActors.get("" + idx2);
						if (panel.size > 0) {
							seq.addAction(new RemoveFirstAction(this, panel));
						}
					}
				}

				seq.addAction(Actions.moveBy(0, 115.2f, 0.4f));
				seq.addAction(new RemoveCandyAction(this, prop, fire));

				prop.addAction(seq);
				break;
			}
			case 3: {
				prop.setOrigin(16, 16);
				prop.setPosition(dragHint.getX() - 40, 35 + dragHint.getY());
				AnimatedEffect eff = new AnimatedEffect(0.2f, Assets.penEffectFrames);
				eff.setPosition(dragHint.getX(1) - eff.getWidth() / 2, dragHint.getY(1) - eff.getHeight() / 2);
				uiLayer.addActor(prop);
				prop.addAction(Actions.sequence(Actions.rotateBy(45f, 0.3f, Interpolation.sine),
						Actions.rotateBy(-90f, 0.3f, Interpolation.sineIn), new ClearEffectAction(this, eff, prop),
						Actions.delay(2f, new RemoveTargetAction(this, target, eff, prop)),
						Actions.delay(0.4f, new FinishCellAction(this, prop))));
				break;
			}
			default:
				break;
			}

			used = true;
		} else {
			used = false;
		}

		return used;
	}

	/**
	 * Neighbour order is left, right, below, above, then the four diagonals; row + 1 is the row
	 * below on screen. Cells off the grid or hidden are left out.
	 */
	public Array<Image> getNeighbours(Actor parent) {

		Array<Image> group = new Array<Image>();

		int idx = Integer.parseInt(parent.getName());
		int row = idx / 8;
		int col = idx % 8;
		int[][] arr = {
				{col - 1, row},
				{col + 1, row},
				{col, row + 1},
				{col, row - 1},
				{col - 1, row + 1},
				{col - 1, row - 1},
				{col + 1, row + 1},
				{col + 1, row - 1},
		};
		for (int i = 0; i < arr.length; i++) {
			Image tile = getTile(arr[i][0], arr[i][1]);
			if (tile != null) {
				group.add(tile);
			}
		}

		return group;
	}

	@Override
	public void dispose() {
		releaseAssets();
	}

	/**
	 * hide disposes both stages; show builds new ones through initLevel.
	 */
	@Override
	public void hide() {
		dispose();
	}

	/**
	 * Colour table indexed by the digit at position 5 of a candy name, so "candy2a" uses entry 2;
	 * non-candy names get white.
	 */
	public Color getTileColor(Actor candy) {

		String name = getActorName(candy);

		Color[] colors = {
				new Color(-18405889),
				new Color(2094351871),
				new Color(-482938113),
				new Color(13565951),
				new Color(-7063041)
		};

		return !isCandy(name) ? Color.WHITE : colors[Integer.parseInt(getActorName(candy).substring(5, 6))];

	}

	public void releaseAssets() {
		uiLayer.dispose();
		stage4.dispose();
	}

	public void playShuffleAnimation() {

		triggerAllSpecials();

	}

	/**
	 * Moves the piece to stage4 and plays its removal effect, then sends it to the target counter
	 * if the level collects it.
	 */
	public void removeActor(Actor candy) {

		String name = candy.getUserObject().toString();
		stage4.addActorChecked(candy);
		((CandyActor) candy).playRemoveEffect();

		if (level.hasTarget(name)) {
			playCandyBurst(name, candy);
		}

	}

	/**
	 * Creates both stages and the board data in an order where each step depends on the previous
	 * ones. The level file is parsed, cells are created before visibility and borders are applied,
	 * piece stacks are built from those cells, and level.load and the target widgets come last.
	 */
	public void initLevel() {
		uiLayer = new GameStage();
		stage4 = new GameStage();
		setStage(stage4);
		boardLayout = new BoardLayout(tileGroup, overlayGroup);
		tiles = new Array<Image>();
		squares = new Array<Image>();
		uiLayer.addActor(new Image(Assets.gameBg));
		Image topBar = new Image(Assets.topBar);
		topBar.setPosition(0, 800 - topBar.getHeight());
		uiLayer.addActor(topBar);
		// Level files are numbered from 1, while levelIndex is the zero-based index.
		HashMap map = BoardLayout.parseParams(Gdx.files.internal("data/level" + (level.levelIndex + 1) + ".txt").readString());
		level.levelType = map.get("type").toString();
		// The target read from the file is replaced below by a value derived from parameter.
		level.targetScore = Integer.parseInt(map.get("target").toString());
		level.bonusPoints = Game.profile.getScoreInLevel(level.levelIndex);
		level.hasCookie = map.get("hascookie") != null && map.get("hascookie").equals("1");
		for (int i = 0; i < 5; i++) {
			level.fruitNames.add("candy" + i);
		}
		if (level.hasCookie) {
			level.fruitNames.add("cookie");
		}
		level.isTimeUp = false;
		level.movesLeft = Integer.parseInt(map.get("parameter").toString());
		if (level.levelType.equals("time")) {
			// Time levels get 150 points per 2.5 units of parameter, raised 1% per level index, so
			// parameter 60 on the first level gives 3600. Other levels get 130 per move, so 20
			// moves at index 9 give 2600 * 1.09 = 2834.
			level.targetScore = (int) (150 * (level.movesLeft / 2.5f) * (level.levelIndex * 1f / 100 + 1));
		} else {
			level.targetScore = (int) (level.movesLeft * 130 * (level.levelIndex * 1f / 100 + 1));
		}
		moves = new NumberLabel(Assets.numMove, 0.6f);
		moves.setText("" + level.movesLeft);
		moves.setPosition(56 - moves.getWidth() / 2, 702);
		uiLayer.addActor(moves);
		scoreBar = new StarProgressBar(level.targetScore);
		scoreBar.setPosition(131, 685);
		uiLayer.addActor(scoreBar);
		boardLayout.computeBounds(map);
		uiLayer.addActor(tileGroup);
		uiLayer.addActor(overlayGroup);
		createSquares();
		boardLayout.updateVisibility(tiles, squares, map);
		boardLayout.buildBorders(tiles);
		tileActors = boardLayout.createCandyActors(tiles, map);
		boardView = new Board(tiles, tileActors);
		trail = new TrailGroup();
		overlayGroup.addActor(boardView);
		boardView.addActor(trail);
		level.load(map, tiles, tileActors);
		for (int i = 0; i < level.targetNames.size(); i++) {
			WobbleGroup star = new WobbleGroup();
			star.setPosition(level.layoutPoints.get(i).x - star.getWidth() / 2, level.layoutPoints.get(i).y);
			stars.add(star);
			uiLayer.addActor(star);
			Image target = GameUtils.imageOf(level.targetNames.get(i));
			GameUtils.centerOrigin(target);
			target.setScale(0.8f);
			if (isBrick(level.targetNames.get(i))) {
				target.setScale(0.7f);
			}
			target.setPosition(7, 5);
			targets.add(target);
			NumberLabel label = new NumberLabel(Assets.numPanelTarget, 0.8f);
			label.setPosition(36 - label.getWidth() / 2, 3);
			label.setText("" + level.targetCounts.get(i));
			labels.add(label);
		}
		dragHint = new Image(Assets.sFrame);
		dragHint.setVisible(false);
		dragHint.setTouchable(Touchable.disabled);
		uiLayer.addActor(dragHint);
		IconButton pauseButton = new IconButton(Assets.btnPause);
		pauseButton.setPosition(422, 738);
		uiLayer.addActor(pauseButton);
		pauseButton.addListener(new PauseButtonListener(this));
		buildHud();
		uiLayer.addListener(new BoardTouchListener(this));
		RunnableAction action = Actions.run(new UpdateRunnable(this));
		// UpdateRunnable runs once a second for as long as stage4 acts.
		stage4.addAction(Actions.forever(Actions.delay(1f, action)));
	}

	public void playHummerEffect(Actor target) {

		FollowParticleEffect particle = createParticle("particle/hummer.p", target);
		particles.addEffect(particle);

	}

	/**
	 * Places the coin bar, the gold, score and level labels, and four item slots with indices 0 to
	 * 3, spaced 112 px apart starting at (18, 95).
	 */
	public void buildHud() {
		Image coinBar = new Image(Assets.coinBar);
		coinBar.setPosition(154, 617);
		uiLayer.addActor(coinBar);

		goldLabel = new NumberLabel(Assets.numGold, 0.7f);
		goldLabel.setText(Game.profile.x_gold + "");

		goldLabel.setPosition(246 - goldLabel.getWidth() / 2, 631);
		uiLayer.addActor(goldLabel);

		scoreLabel = new NumberLabel(Assets.numScoreGame, 0.7f);
		scoreLabel.setPosition(365, 680);
		scoreLabel.setText(score + "");
		uiLayer.addActor(scoreLabel);

		NumberLabel levelNum = new NumberLabel(Assets.numLevelGame, 0.8f);
		levelNum.setPosition(279, 767);

		int levelNumber = level.levelIndex + 1;
		levelNum.setText("" + levelNumber);
		uiLayer.addActor(levelNum);

		ItemSlot hummer = new ItemSlot(0, this, level);
		hummer.setPosition(18, 95);
		uiLayer.addActor(hummer);

		ItemSlot bee = new ItemSlot(1, this, level);
		bee.setPosition(112 + hummer.getX(), hummer.getY());
		uiLayer.addActor(bee);

		ItemSlot rocket = new ItemSlot(2, this, level);
		rocket.setPosition(112 * 2 + hummer.getX(), hummer.getY());
		uiLayer.addActor(rocket);

		ItemSlot pen = new ItemSlot(3, this, level);
		pen.setPosition(112 * 3 + hummer.getX(), hummer.getY());
		uiLayer.addActor(pen);

	}

	/**
	 * Undoes hint animations: plain candies (CandyActor) reset their inner image, and every other
	 * piece resets the actor itself.
	 */
	public void resetActorVisual(Actor candy) {
		if (isCandy(candy.getUserObject().toString()) && !isCandyKing(candy.getUserObject().toString())) {
			((CandyActor) candy).getImage().clearActions();
			((CandyActor) candy).getImage().setRotation(0);
			((CandyActor) candy).getImage().setScale(1);
		} else {
			candy.clearActions();
			candy.setRotation(0);
			candy.setScale(1);
		}
	}

	/**
	 * Picks a banner by combo: 3 gives frame 0, 4 or 5 gives frame 1, and 6 or more gives frame 2;
	 * 2 or less shows nothing. The count is reset either way.
	 */
	public void showComboBanner() {

		int idx = -1;
		if (combo > 2 && combo < 4) {
			idx = 0;
		} else if (combo >= 4 && combo < 6) {
			idx = 1;
		} else if (combo >= 6) {
			idx = 2;
		}

		if (idx > -1) {
			GameUtils.playSound(Assets.greatSound);
			Image image = new Image(Assets.linkFrames[idx]);
			stage4.addActor(image);
			image.setPosition((480 - image.getWidth()) / 2, 350);

			image.addAction(Actions.sequence(Actions.moveBy(0, 100, 0.6f), Actions.fadeOut(0.2f), Actions.removeActor()));
		}
		combo = 0;
	}

	/**
	 * Clears earlier pulses and resets the scale, so rapid calls do not stack.
	 * DecrementMovesRunnable runs at the peak, 0.1 s in.
	 */
	public void pulseCounter() {
		GameUtils.centerOrigin(moves);
		moves.clearActions();
		moves.setScale(1f);
		moves.addAction(Actions.sequence(Actions.scaleBy(0.5f, 0.5f, 0.1f), Actions.run(new DecrementMovesRunnable(this)), Actions.scaleBy(-0.5f, -0.5f, 0.1f)));
	}

	/**
	 * Slides a card listing the level's targets in from the left and out to the right. The target
	 * images and labels move into the card, and RewardAnimAction later flies them to their stars.
	 * From -width the card overshoots to startX + 36, settles at startX - 4, waits 2 s, eases to
	 * startX - 24 and leaves at x 476.
	 */
	public void buildTargetCard() {
		GameUtils.playSound(Assets.boxMoveSound);

		Group list = new Group();

		Image bg = new Image(Assets.dialogTargetBg);
		list.setSize(bg.getWidth(), bg.getHeight());
		list.addActor(bg);

		Image title = new Image(Assets.titleTarget);
		title.setPosition(150, 154);
		list.addActor(title);

		GameUtils.centerOnScreen(list);

		ArrayList<Vector2> positions = new ArrayList<Vector2>();
		Level.placePoints(targets.size(), 200, 40, 100, positions);

		for (int i = 0; i < targets.size(); i++) {
			Image bg1 = new Image(Assets.targetBg);
			bg1.setPosition(positions.get(i).x, positions.get(i).y);
			list.addActor(bg1);
			list.addActor(targets.get(i));
			list.addActor(labels.get(i));

			Image flyGold = targets.get(i);
			NumberLabel flyLabel = labels.get(i);
			WobbleGroup star = stars.get(i);

			// Adding 0.2 to the 0.8 scale set in initLevel shows targets at full size on the card
			// (0.9 for bricks).
			flyGold.scaleBy(0.2f);
			flyGold.setPosition(17 + positions.get(i).x, positions.get(i).y + 20);
			flyLabel.setPosition(46 + positions.get(i).x - labels.get(i).getWidth() / 2, positions.get(i).y + 13);

			// Target i pulses at 0.6 + 0.3 * i s and then waits 0.2 * (n - i) s, so with two
			// targets the flights start at 1.2 s and 1.3 s.
			flyGold.addAction(Actions.sequence(Actions.delay(0.6f + 0.3f * i), Actions.scaleBy(0.3f, 0.3f, 0.1f), Actions.scaleBy(-0.3f, -0.3f, 0.1f), Actions.delay(0.2f * (targets.size() - i)),
					new RewardAnimAction(this, flyGold, flyLabel, star)));
		}

		float startX = list.getX();
		list.setX(-list.getWidth());
		list.addAction(Actions.sequence(Actions.moveBy(40 + (list.getWidth() + startX - 4), 0, 0.4f, Interpolation.sine),
				Actions.moveBy(-40, 0, 0.2f, Interpolation.sine),
				Actions.delay(2, Actions.moveBy(-40 / 2f, 0, 0.3f, Interpolation.sine)),
				Actions.moveBy(480 - startX + 40 / 2f, 0, 0.2f, Interpolation.sineIn),
				new TargetCardDoneAction(this), Actions.removeActor(list)));

		stage4.addActor(list);

	}

	/**
	 * Marks the game as started, adds a once-a-second CountdownTask on time levels, and shows the
	 * target card.
	 */
	public void startTimedEnd() {
		level.wasHit = true;

		if (level.levelType.equals("time")) {
			RunnableAction action = Actions.run(new CountdownTask(this));
			stage4.addAction(Actions.forever(Actions.delay(1f, action)));
		}

		buildTargetCard();
	}

	/**
	 * Joins every digit of the text into one number, or returns -1 when there are none: "brick2"
	 * gives 2 and "candy3a" gives 3.
	 */
	public Integer parseIntFromText(String candy2) {
		String s = candy2.trim();
		String text = "";
		if (s != null && !"".equals(s)) {
			text = "";
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
					text += s.charAt(i);
				}
			}
		}
		return text.equals("") ? Integer.valueOf(-1) : Integer.valueOf(Integer.parseInt(text));
	}

	/**
	 * Moves the shown score toward level.score by 100 while more than 100 behind, then by 10 while
	 * more than 10 behind, then snaps. From 0 toward 250 it shows 100, 200, 210, 220, 230, 240,
	 * 250. It also snaps when level.score is lower.
	 */
	public void updateScore() {
		if (score < level.score - 100) {
			score += 100;
		} else if (score < level.score - 10) {
			score += 10;
		} else {
			score = level.score;
		}
		updateGoldCounter(Game.profile.x_gold);
		scoreBar.setProgress(score);
		scoreLabel.setText(String.valueOf(score));
	}

}

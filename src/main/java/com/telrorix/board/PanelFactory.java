package com.telrorix.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.ActionCallback;
import com.telrorix.ui.BuyButton;
import com.telrorix.ui.ControlButton;
import com.telrorix.ui.GameUtils;
import com.telrorix.ui.NumberLabel;
import com.telrorix.ui.ToggleButton;

import java.util.ArrayList;

public class PanelFactory {
    static final int[][][] POSITIONS = {
        {{186, 158}},
        {{160, 158}, {234, 158}},
        {{98, 158}, {186, 158}, {273, 158}},
        {{84, 158}, {160, 158}, {234, 158}, {309, 158}}
    };

    /**
     * Draws three empty star slots and then starCount filled stars over the first starCount slots.
     * The screen argument is not read. The count is returned unchanged.
     */
    public static int addStars(BoardScreen screen, int starCount, Group group) {
        // Add background stars
        for (int i = 0; i < 3; i++) {
            Image star = new Image(Assets.S[1]);
            // Slot x is 71 plus the star's p() times the slot index. For example, a p() of 60
            // gives 71, 131 and 191.
            star.a(71 + star.p() * i, 265);
            GameUtils.centerOrigin(star);
            // The value 15 - i * 15 runs 15, 0, -15 across the three slots, and only the middle
            // slot (i == 1) gets the extra b(0, 10).
            star.j(15 - (i * 15));
            if (i == 1) star.b(0, 10);
            group.c(star);
        }

        // Add collected stars
        for (int i = 0; i < starCount; i++) {
            Image star = new Image(Assets.S[0]);
            star.a(false);
            star.a(71 + star.p() * i, 265);
            GameUtils.centerOrigin(star);
            star.j(15 - (i * 15));
            if (i == 1) star.b(0, 10);
            group.c(star);
            
            star.a(Actions.a(
                Actions.c(4f, 4f),
                Actions.c(i * 0.5f),
                Actions.a(true),
                Actions.d(-4, -4, 0.5f, Interpolation.w),
                new RefreshAction(group)
            ));
            group.c(star);
        }
        return starCount;
    }

    /**
     * A new Action is built on every call because a scene2d action can run on only one actor at a
     * time.
     */
    public static Action pulseAction() {
        return Actions.a(
            Actions.c(1.2f, 1.2f, 0.1f, Interpolation.x),
            Actions.d(-1.2f, -1.2f, 0.25f, Interpolation.w)
        );
    }

    /**
     * Icons before continueDays use the received frame and the rest use the unreceived one. Only
     * index continueDays - 1 also gets the tick. index must stay within both frame arrays.
     */
    public static Group createDayIcon(int continueDays, int index) {
        Group groupx = new Group();

        Image image = index <= continueDays - 1
            ? new Image(Assets.receivedFrames[index])
            : new Image(Assets.unreceivedFrames[index]);

        groupx.c(image.p(), image.q());
        groupx.c(image);

        // Add tick mark for current day
        if (index == continueDays - 1) {
            Image tick = new Image(Assets.tick);
            tick.a((groupx.p() - tick.p()), (groupx.q() - tick.q()) - 15);
            groupx.c(tick);
        }

        return groupx;
    }

    /**
     * Works out the login streak, stores it and builds the reward panel. The prefs are written and
     * flushed as soon as this is called, before any animation plays.
     */
    public static Group createDailyLoginWindow(long currentTime) {
        GameUtils.playSound(Assets.usePropSound);

        Group mainGroup = new Group();
        mainGroup.c(480, 800);
        mainGroup.c(createBackground());

        // Create border
        final Group borderGroup = new Group();
        mainGroup.c(borderGroup);
        Image borderBackground = new Image(Assets.rewardBg);
        borderGroup.c(borderBackground.p(), borderBackground.q());
        GameUtils.centerOnScreen(borderGroup);
        borderGroup.c(borderBackground);

        // Calculate consecutive days
        long timeDiff = (currentTime - GameConfig.prefs.getLong("last_login_time", 0)) / 86400;
        // A gap of 2 or more starts again at 1, and a gap of exactly 1 extends the stored streak.
        // A gap under 1, including a negative one, also leaves 1 and stores it.
        int continueDays = 1;

        if (timeDiff >= 2) {
            continueDays = 1;
        } else if (timeDiff < 2 && timeDiff >= 1) {
            continueDays = GameConfig.prefs.getInteger("continue_login_days", 0);
            // A negative stored value is clamped to 0, so the extended streak is never below 1.
            if (continueDays < 0) continueDays = 0;
            continueDays++;
        }

        // The reward is based on the streak after it has been updated, so the day being claimed
        // counts.
        int rewardAmount = GameUtils.getComboValue(continueDays);
        GameConfig.prefs.putLong("last_login_time", currentTime);
        GameConfig.prefs.putInteger("continue_login_days", continueDays);
        GameConfig.prefs.flush();

        // Create light effect
        Image lightEffect = new Image(Assets.receiveLight);
        lightEffect.a(Actions.a(
            Actions.a(0),
            Actions.a(Actions.d(360, 4))
        ));
        lightEffect.a(Actions.a(
            Actions.a(0.7f, Actions.e(1, 0.5f)),
            Actions.a(1, Actions.e(0, 0.5f))
        ));
        lightEffect.e(153, 159);

        // Add day icons
        for (int i = 0; i < 7; i++) {
            Group dayIcon = createDayIcon(continueDays, i);
            if (i == continueDays - 1) {
                dayIcon.a("current");
            }

            // The column is i, or i - 4 on the second row. With a p() of 80, the step is 99, so
            // column 2 sits at 40 + 198 = 238.
            float xPos = 40 + (19 + dayIcon.p()) * (i <= 3 ? i : i - 4);
            float yPos = i <= 3 ? 120 : 28;
            dayIcon.a(xPos, yPos);
            borderGroup.c(dayIcon);

            if (i == continueDays - 1) {
                GameUtils.centerOrigin(dayIcon);
                dayIcon.a(Actions.a(
                    Actions.a(0.7f, Actions.d(0.2f, 0.2f, 0.3f)),
                    new AddGoldAction(rewardAmount),
                    Actions.a(1.4f, Actions.d(-0.2f, -0.2f, 0.3f))
                ));

                // The light is centred on the claimed icon and shifted 5 along the first axis.
                lightEffect.a(
                    5 + (dayIcon.n() + (dayIcon.p() - lightEffect.p()) / 2),
                    (dayIcon.o() + (dayIcon.q() - lightEffect.q()) / 2)
                );
            }
        }

        borderGroup.c(lightEffect);
        // This looks up the icon named "current" above, so exactly one icon must carry that name.
        borderGroup.b("current").c(10);

        // Animation sequence
        float startY = borderGroup.o();
        borderGroup.c(800);
        borderGroup.a(Actions.a(
            Actions.b(0, (startY - 800) - 80, 0.4f, Interpolation.v),
            Actions.b(0, 80, 0.3f, Interpolation.v),
            Actions.a(2, Actions.b(0, 40, 0.3f, Interpolation.v)),
            new PlaySoundAction(),
            Actions.b(0, -startY - borderGroup.q(), 0.2f, Interpolation.w),
            Actions.a(mainGroup)
        ));

        return mainGroup;
    }

    /**
     * Opens the pause panel and sets isPaused and clears isTimeUp. ResumeListener is what reverses
     * both.
     */
    public static Group createPauseWindow(final Level state) {
        Game.platform.showAds();
        state.isPaused = true;
        state.isTimeUp = false;

        Group mainGroup = new Group();
        mainGroup.c(createBackground());
        mainGroup.a("pause_window");

        Group dialogGroup = new Group();
        mainGroup.c(dialogGroup);

        Image dialogBg = new Image(Assets.pauseBg);
        dialogGroup.c(dialogBg.p(), dialogBg.q());
        dialogGroup.c(dialogBg);
        dialogGroup.a(240 - dialogGroup.p() / 2, 400 - dialogGroup.q() / 2);

        // Add pause title
        Image pauseTitle = new Image(Assets.titlePause);
        pauseTitle.a(139, 391);
        dialogGroup.c(pauseTitle);

        // Add music/sound toggles
        ToggleButton musicToggle = new ToggleButton(Assets.btnMusicFrames);
        GameUtils.setupMusicToggle(musicToggle);
        musicToggle.a(124, 50);
        dialogGroup.c(musicToggle);

        ToggleButton soundToggle = new ToggleButton(Assets.btnSoundFrames);
        GameUtils.setupSoundToggle(soundToggle);
        soundToggle.a(230, musicToggle.o());
        dialogGroup.c(soundToggle);

        // Add control buttons
        ControlButton resumeButton = new ControlButton(Assets.btnResume);
        resumeButton.setCallback(new ResumeListener(state, mainGroup));
        // Each control button is centred on the dialog's p() and then moved 4 to the left. The
        // three buttons share that offset.
        resumeButton.a((dialogGroup.p() - resumeButton.p()) / 2 - 4, 280);
        dialogGroup.c(resumeButton);

        ControlButton restartButton = new ControlButton(Assets.btnRestart);
        restartButton.setCallback(new RestartListener(state));
        restartButton.a((dialogGroup.p() - restartButton.p()) / 2 - 4, 205);
        dialogGroup.c(restartButton);

        ControlButton menuButton = new ControlButton(Assets.btnMenu);
        menuButton.setCallback(new QuitListener(state));
        menuButton.a((dialogGroup.p() - menuButton.p()) / 2 - 4, 131);
        dialogGroup.c(menuButton);

        return mainGroup;
    }

    /**
     * Builds the failed-level panel: it stops music, locks the level, disables input and plays the
     * fail sound. CloseLevelAction re-enables input once the slide-in ends.
     */
    public static Group createWinWindow(BoardScreen screen, Level levelState) {
        // Stop music and update state
        GameUtils.stopMusic(Assets.bgMusic);
        Game.platform.gamePause(4, levelState.stars + 1);
        levelState.isLocked = true;
        screen.setInputEnabled(false);

        // Play failure sound
        GameUtils.playSound(Assets.failSound);

        // Create main group
        Group mainGroup = new Group();
        mainGroup.c(createBackground());

        // Create content group
        Group contentGroup = new Group();
        mainGroup.c(contentGroup);

        // Create background
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.c(contentBg.p(), contentBg.q());
        contentGroup.c(contentBg);

        // Create title
        Image failTitle = new Image(Assets.titleFail);
        failTitle.a(126, 392);
        contentGroup.c(failTitle);

        // Create fail word
        Image failWord = new Image(Assets.wordFail);
        failWord.a(32, 265);
        contentGroup.c(failWord);

        // Create retry button
        ControlButton retryButton = new ControlButton(Assets.btnRetry);
        retryButton.a(110, 56);
        retryButton.setCallback(new RetryListener(levelState));
        contentGroup.c(retryButton);

        // Create close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setCallback(new ExitListener(levelState));
        closeButton.a(345, 380);
        contentGroup.c(closeButton);

        // Create target section
        Image targetImage = new Image(Assets.failTarget);
        targetImage.a(44, 183);
        contentGroup.c(targetImage);

        // Calculate positions for target items
        ArrayList<Vector2> positions = new ArrayList<>();
        int columns = 170;
        int cellSize = 75;
        int offsetY = 180;
        // placePoints fills positions with one point per target, so the loop below can index it by
        // target.
        Level.placePoints(levelState.targetNames.size(), columns, offsetY, cellSize, positions);

        // Add target items
        for (int i = 0; i < levelState.targetNames.size(); i++) {
            // Add item image
            Image itemImage = GameUtils.imageOf(levelState.targetNames.get(i));
            itemImage.a(3 + positions.get(i).x, positions.get(i).y + 30);
            contentGroup.c(itemImage);

            // Add result indicator
            Image resultIndicator;
            // A target counts as met when collected reaches or passes the required count, so equal
            // counts show a tick. targetCounts and collected must be as long as targetNames.
            if (levelState.targetCounts.get(i) <= levelState.collected.get(i)) {
                resultIndicator = new Image(Assets.resultTick);
            } else {
                resultIndicator = new Image(Assets.resultCha);
            }

            // The -30 and +30 cancel, which puts the indicator 30 below its item image.
            resultIndicator.a(3 + positions.get(i).x, positions.get(i).y - 30 + 30);
            GameUtils.centerOrigin(resultIndicator);
            // Indicators appear one after another at 1.5 + 0.2 * i seconds, so the third one
            // appears at 1.9 s.
            resultIndicator.a(Actions.a(
                Actions.c(-1, -1),
                Actions.c(1.5f + 0.2f * i),
                Actions.c(1, 1, 0.1f)
            ));
            contentGroup.c(resultIndicator);
        }

        // Move content group off-screen to the left
        contentGroup.a(-contentGroup.p(), (800 - contentGroup.q()) / 2);

        // Add entrance action
        contentGroup.a(Actions.a(
            Actions.c(0.5f),
            Actions.a((480 - contentGroup.p()) / 2, contentGroup.o(), 0.6f, Interpolation.P),
            Actions.a(0.6f, new CloseLevelAction(screen))
        ));

        return mainGroup;
    }

    /**
     * Adds the shop panel to parentGroup. positions, products, buyItemFrames and btnBuyFrames are
     * all indexed by the same 0 to 5 slot.
     */
    public static void createShopWindow(final Group parentGroup) {
        Group shopGroup = new Group();
        shopGroup.c(createBackground());

        // Two columns at 55 and 200, and three rows at 280, 160 and 40.
        final int[][] positions = {
            {55, 280}, {200, 280},
            {55, 160}, {200, 160},
            {55, 40}, {200, 40}
        };

        Group contentGroup = new Group();
        Image contentBg = new Image(Assets.shopBg);
        contentGroup.c(contentBg.p(), contentBg.q());
        GameUtils.centerOrigin(contentGroup);
        contentGroup.a(popAction());
        contentGroup.c(contentBg);

        // Add shop title
        Image shopTitle = new Image(Assets.titleShop);
        shopTitle.a(100, 478);
        contentGroup.c(shopTitle);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.a(328, 450);
        closeButton.setCallback(ActionCallback.removeGroup(shopGroup));
        contentGroup.c(closeButton);

        final String[] products = {
            "buy099", "buy299", "buy499",
            "buy1999", "buy4999", "buy9999"
        };

        // Add shop items
        for (int i = 0; i < 6; i++) {
            Image itemBg = new Image(Assets.buyItemFrames[i]);
            itemBg.a(positions[i][0], positions[i][1]);
            contentGroup.c(itemBg);

            ControlButton buyButton = new ControlButton(Assets.btnBuyFrames[i]);
            buyButton.a(positions[i][0] + 5, positions[i][1] + 12);
            // The listener keeps the whole products array plus its index, so the array order
            // decides which product each slot buys.
            buyButton.setCallback(new PurchaseListener(products, i));
            contentGroup.c(buyButton);
        }

        // Add money counter
        Image moneyBg = new Image(Assets.shopCoinBar);
        moneyBg.a(92, 405);
        contentGroup.c(moneyBg);

        GoldCounter goldCounter = new GoldCounter(Assets.numShopMoney, 0.7f);
        goldCounter.placeAt(205, 418);
        contentGroup.c(goldCounter);

        contentGroup.a((480 - contentGroup.p()) / 2, 150);
        shopGroup.c(contentGroup);
        parentGroup.c(shopGroup);
    }

    /**
     * itemType.type indexes costs, positions, wordPropFrames and propFrames, so it must be 0 to 3.
     */
    public static void createPopupWindow(final Group parentGroup, final ItemSlot itemType) {
        final int[] costs = {180, 300, 300, 300};
        final int[][] positions = {{170, 131}, {168, 128}, {162, 128}, {170, 131}};

        final Group popupGroup = new Group();
        popupGroup.a("popup_window");
        popupGroup.c(createBackground());

        Group contentGroup = new Group();
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.c(contentBg.p(), contentBg.q());
        GameUtils.centerOrigin(contentGroup);
        contentGroup.c(contentBg);
        GameUtils.centerOnScreen(contentGroup);

        // Create title
        Image propTitle = new Image(Assets.titleBuyProp);
        propTitle.a(103, 398);
        contentGroup.c(propTitle);

        // Create coin section
        Image coinBg = new Image(Assets.shopCoinBar);
        coinBg.a(109, 300);
        contentGroup.c(coinBg);

        GoldCounter goldCounter = new GoldCounter(Assets.numShopMoney, 0.7f);
        goldCounter.placeAt(217, 314);
        contentGroup.c(goldCounter);

        // Add prop word
        Image propWord = new Image(Assets.wordPropFrames[itemType.type]);
        propWord.a(55, 228);
        contentGroup.c(propWord);

        // Add prop display
        Image propBg = new Image(Assets.buyPropBg);
        propBg.a(145, 102);
        contentGroup.c(propBg);

        // Add prop icon
        Image propIcon = new Image(Assets.propFrames[itemType.type]);
        propIcon.a(positions[itemType.type][0], positions[itemType.type][1]);
        contentGroup.c(propIcon);

        // Create buy button
        BuyButton buyButton = new BuyButton(Assets.btnBuyProp);
        buyButton.a(113, 37);
        contentGroup.c(buyButton);

        // Set up buy action
        buyButton.setCallback(new BuyAction(costs, itemType, popupGroup, parentGroup));
        NumberLabel costLabel = new NumberLabel(Assets.numPropPrice, 0.7f);
        costLabel.setText(costs[itemType.type] + "");
        buyButton.addLabel(costLabel, 93, 20);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.a(345, 378);
        closeButton.setCallback(ActionCallback.removeGroup(popupGroup));
        contentGroup.c(closeButton);

        popupGroup.c(contentGroup);
        contentGroup.a(popAction());
        parentGroup.c(popupGroup);
    }

    /**
     * Grants a prop the first time state.stars + 1 reaches 5, 8, 11 or 16. It adds 3 to that
     * prop's count and shows an unlock panel. It returns false when nothing was granted, including
     * when the milestone was already used.
     */
    public static boolean grantItemBonus(Group parentGroup, Level state) {
        Image propIcon = null;
        boolean hasNewItem = true;

        // Check if player reached milestone to unlock special items
        switch (state.stars + 1) {
            case 5:
                // The active flag makes each grant one-time, so replaying a milestone level adds
                // nothing.
                if (Game.save.x_shovel_active == 0) {
                    Game.save.x_shovel_active = 1;
                    propIcon = new Image(Assets.propFrames[0]);
                    Game.save.x_shovel_count += 3;
                }
                break;
            case 8:
                if (Game.save.x_bomb_active == 0) {
                    Game.save.x_bomb_active = 1;
                    propIcon = new Image(Assets.propFrames[1]);
                    Game.save.x_bomb_count += 3;
                }
                break;
            case 11:
                if (Game.save.x_rocket_active == 0) {
                    Game.save.x_rocket_active = 1;
                    propIcon = new Image(Assets.propFrames[2]);
                    Game.save.x_rocket_count += 3;
                }
                break;
            case 16:
                if (Game.save.x_colorpen_active == 0) {
                    Game.save.x_colorpen_active = 1;
                    propIcon = new Image(Assets.propFrames[3]);
                    Game.save.x_colorpen_count += 3;
                }
                break;
            default:
                break;
        }

        if (propIcon != null) {
            GameUtils.playSound(Assets.boosterUnlockedSound);
            // isTimeUp stays false while the panel is shown, and EnableInputAction sets it back
            // once the pulse ends.
            state.isTimeUp = false;

            Group mainGroup = new Group();
            mainGroup.c(createBackground());

            Group contentGroup = new Group();
            mainGroup.c(contentGroup);

            // Add light effect
            Image lightEffect = new Image(Assets.receiveLight);
            contentGroup.c(lightEffect.p(), lightEffect.q());
            GameUtils.centerOrigin(contentGroup);
            contentGroup.a(240 - contentGroup.p() / 2, 300);
            lightEffect.e(153, 159);
            contentGroup.c(lightEffect);

            // Add prop icon
            contentGroup.c(propIcon);
            propIcon.a(129, 123);

            // Add unlock text
            Image unlockText = new Image(Assets.wordUnlocked);
            unlockText.a(5, 206);
            contentGroup.c(unlockText);

            // Add rotation animation
            lightEffect.a(Actions.d(360, 2.4f));

            // Add to parent
            parentGroup.c(mainGroup);

            // Add entrance animation
            contentGroup.a(Actions.a(
                popAction(),
                Actions.c(2),
                pulseAction(),
                new EnableInputAction(state),
                Actions.a(mainGroup)
            ));
        } else {
            hasNewItem = false;
        }

        return hasNewItem;
    }

    public static Action popAction() {
        return Actions.a(
            Actions.b(0.1f, 0.1f),
            Actions.c(1.2f, 1.2f, 0.2f, Interpolation.v),
            Actions.d(-0.2f, -0.2f, 0.1f, Interpolation.v)
        );
    }

    /**
     * Builds the no-moves choice panel. Close goes on to the failed-level panel, watch plays a
     * video ad, and extra spends gold for more moves or opens the shop.
     */
    public static Group createMainMenuWindow(BoardScreen screen, Level levelState) {
        Group menuGroup = new Group();
        menuGroup.c(createBackground());

        Group contentGroup = new Group();
        menuGroup.c(contentGroup);

        // Add menu background
        Image menuBg = new Image(Assets.bgNoMoves);
        contentGroup.c(menuBg.p(), menuBg.q());
        contentGroup.c(menuBg);
        GameUtils.centerOnScreen(contentGroup);
        GameUtils.centerOrigin(contentGroup);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.a(400, 226);
        closeButton.setCallback(new ContinueListener(menuGroup, screen, levelState));
        contentGroup.c(closeButton);

        // Add watch video button
        ControlButton watchButton = new ControlButton(Assets.btnWatch);
        watchButton.a(37, -14);
        contentGroup.c(watchButton);
        watchButton.setCallback(new VideoAdListener(menuGroup, levelState));

        // Add extra moves button
        ControlButton extraButton = new ControlButton(Assets.btnExtraMoves);
        extraButton.a(232, -11);
        extraButton.setCallback(new SpendGoldListener(levelState, menuGroup));
        contentGroup.c(extraButton);

        // Add entrance animation
        contentGroup.a(popAction());

        return menuGroup;
    }

    public static Group createLevelResultWindow(final BoardScreen screen, Level state) {
        Game.platform.gamePause(2, state.stars + 1);
        GameUtils.stopMusic(Assets.bgMusic);
        state.isLocked = true;
        screen.setInputEnabled(false);

        // Calculate star rating
        float starRatio = 1f * state.timeLimit / state.elapsed;
        int stars = 0;
        // Stars equal the number of STAR_FACTORS below the ratio, so the loop order does not
        // change the result.
        for (int i = GameConfig.STAR_FACTORS.length - 1; i >= 0; i--) {
            if (starRatio > GameConfig.STAR_FACTORS[i]) {
                stars++;
            }
        }

        // Update progress
        Game.save.getLevInfo(state.stars).updateMaxScore(state.timeLimit, stars);
        GameUtils.saveBestScore();

        // Unlock next level if current one completed
        if (state.stars == Game.save.x_active_count && Game.save.x_active_count < 100) {
            Game.save.x_active_count++;
        }

        // Play success sound
        GameUtils.playSound(Assets.successSound);

        // Main group
        Group mainGroup = new Group();
        mainGroup.c(createBackground());

        Group contentGroup = new Group();
        mainGroup.c(contentGroup);

        // Background
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.c(contentBg.p(), contentBg.q());
        contentGroup.c(contentBg);

        // Title
        Image title = new Image(Assets.titleSuccess);
        title.a(126, 381);
        contentGroup.c(title);

        // Buttons
        final ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.e(closeButton.p() / 2, 0);
        closeButton.setCallback(new MenuListener(state));
        closeButton.a(345, 380);
        contentGroup.c(closeButton);

        final ControlButton nextButton = new ControlButton(Assets.btnNext);
        nextButton.e(nextButton.p() / 2, 100);
        nextButton.setCallback(new NextLevelListener(state));
        // The -304 start is paired with the 359 offset in ShowSequenceAction, so change the two
        // together.
        nextButton.a(113, -304);

        // Past level 100 there is no next level, so the button is not added.
        if (state.stars < 100) {
            contentGroup.c(nextButton);
        }

        // Score section
        Image scoreWord = new Image(Assets.wordScore);
        scoreWord.a(102, 162);
        contentGroup.c(scoreWord);

        // Time score
        NumberLabel timeScore = new NumberLabel(Assets.numDialogScore, 0.7f);
        timeScore.setText(state.timeLimit + "");
        timeScore.a(203, 196.5f);
        contentGroup.c(timeScore);

        // Points score
        NumberLabel pointsScore = new NumberLabel(Assets.numDialogScore, 0.7f);
        pointsScore.setText(state.bonusPoints + "");
        pointsScore.a(203, 149);
        contentGroup.c(pointsScore);

        // Initial position
        contentGroup.a(-contentGroup.p(), (800 - contentGroup.q()) / 2);

        // Animations
        contentGroup.a(Actions.a(
            Actions.c(0.5f),
            Actions.a((480 - contentGroup.p()) / 2, contentGroup.o(), 0.6f, Interpolation.P),
            new BonusAction(screen, stars, contentGroup),
            Actions.a(stars * 0.5f, new ShowSequenceAction(nextButton, screen, mainGroup, state))
        ));

        return mainGroup;
    }

    /**
     * Full-screen backdrop of 480 by 800, the size the panels above are centred against.
     */
    public static Image createBackground() {
        Image background = new Image(Assets.zheZhao);
        background.c(480, 800);
        return background;
    }
}

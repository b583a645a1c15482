/*
 * Builds the modal panels shown over a level as scene2d Groups: pause, failure, result with stars,
 * no-moves, coin shop, prop purchase, daily login reward and prop unlock. Each panel adds the
 * full-screen dimming image from createBackground first, then a content group with its images, any
 * ControlButtons wired to this package's listener classes, and entry animations. Several builders
 * change shared state first: Level flags such as isPaused, isTimeUp and isLocked, BoardScreen
 * input, Game.profile and GameConfig.prefs. Follow-up steps are custom Actions inside
 * Actions.sequence, so each runs only after the animation before it.
 */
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
    /**
     * Preset x,y points for one to four items in a row. Row k holds k+1 pairs, all at y 158, so a
     * count of n is looked up at index n - 1.
     */
    static final int[][][] POSITIONS = {
        {{186, 158}},
        {{160, 158}, {234, 158}},
        {{98, 158}, {186, 158}, {273, 158}},
        {{84, 158}, {160, 158}, {234, 158}, {309, 158}}
    };

    /**
     * Draws three empty star slots, then starCount filled stars over the first slots, at y 265
     * from x 71, spaced by the star image width. Filled stars land one after another, and
     * createLevelResultWindow times its next step against that. Returns starCount unchanged.
     */
    public static int addStars(BoardScreen screen, int starCount, Group group) {
        // Add background stars
        for (int i = 0; i < 3; i++) {
            Image star = new Image(Assets.dialogStarFrames[1]);
            star.setPosition(71 + star.getWidth() * i, 265);
            GameUtils.centerOrigin(star);
            // Centering the origin first makes the tilts of 15, 0 and -15 degrees for i = 0, 1, 2
            // turn each star about its middle. The middle slot also sits 10 higher.
            star.setRotation(15 - (i * 15));
            if (i == 1) star.moveBy(0, 10);
            group.addActor(star);
        }

        // Add collected stars
        for (int i = 0; i < starCount; i++) {
            Image star = new Image(Assets.dialogStarFrames[0]);
            star.setVisible(false);
            star.setPosition(71 + star.getWidth() * i, 265);
            GameUtils.centerOrigin(star);
            star.setRotation(15 - (i * 15));
            if (i == 1) star.moveBy(0, 10);
            group.addActor(star);
            
            // scaleBy without a duration jumps the scale from 1 to 5 at once. After i * 0.5 s the
            // star appears and shrinks back to 1 over 0.5 s, then RefreshAction runs. With
            // starCount 3, the stars settle at 1.0, 1.5 and 2.0 s.
            star.addAction(Actions.sequence(
                Actions.scaleBy(4f, 4f),
                Actions.delay(i * 0.5f),
                Actions.visible(true),
                Actions.scaleBy(-4, -4, 0.5f, Interpolation.sineIn),
                new RefreshAction(group)
            ));
            group.addActor(star);
        }
        return starCount;
    }

    /**
     * Grows to 1.2 in 0.1 s, then scaleBy -1.2 takes it to scale 0 in 0.25 s, so the actor ends
     * invisible. grantItemBonus removes its panel right after.
     */
    public static Action pulseAction() {
        return Actions.sequence(
            Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut),
            Actions.scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn)
        );
    }

    /**
     * Builds one day icon. index counts from 0 and continueDays from 1, so with continueDays 3,
     * indices 0 to 2 use the received frame. Index 2 also gets the tick near its top-right corner.
     */
    public static Group createDayIcon(int continueDays, int index) {
        Group groupx = new Group();

        Image image = index <= continueDays - 1
            ? new Image(Assets.receivedFrames[index])
            : new Image(Assets.unreceivedFrames[index]);

        groupx.setSize(image.getWidth(), image.getHeight());
        groupx.addActor(image);

        // Add tick mark for current day
        if (index == continueDays - 1) {
            Image tick = new Image(Assets.tick);
            tick.setPosition((groupx.getWidth() - tick.getWidth()), (groupx.getHeight() - tick.getHeight()) - 15);
            groupx.addActor(tick);
        }

        return groupx;
    }

    /**
     * Works out the login streak, saves the time and streak to prefs before any animation, and
     * returns a reward panel. The panel drops in, highlights the current day while AddGoldAction
     * grants the reward, then slides out and removes itself. currentTime must use the stored
     * last_login_time's unit, since the difference is divided by 86400 to count whole days.
     */
    public static Group createDailyLoginWindow(long currentTime) {
        GameUtils.playSound(Assets.usePropSound);

        Group mainGroup = new Group();
        mainGroup.setSize(480, 800);
        mainGroup.addActor(createBackground());

        // Create border
        final Group borderGroup = new Group();
        mainGroup.addActor(borderGroup);
        Image borderBackground = new Image(Assets.rewardBg);
        borderGroup.setSize(borderBackground.getWidth(), borderBackground.getHeight());
        GameUtils.centerOnScreen(borderGroup);
        borderGroup.addActor(borderBackground);

        // Calculate consecutive days
        long timeDiff = (currentTime - GameConfig.prefs.getLong("last_login_time", 0)) / 86400;
        int continueDays = 1;

        // Integer division truncates, so a 1.9-day gap counts as 1. Two or more days, including a
        // first run where last_login_time defaults to 0, restart the streak at 1. Exactly one day
        // adds one to the stored count, a negative stored count being treated as 0: stored 4 gives
        // 5. Under one day, or a negative difference, keeps 1.
        if (timeDiff >= 2) {
            continueDays = 1;
        } else if (timeDiff < 2 && timeDiff >= 1) {
            continueDays = GameConfig.prefs.getInteger("continue_login_days", 0);
            if (continueDays < 0) continueDays = 0;
            continueDays++;
        }

        // The reward and the saved streak use the count before the clamp below, so an eighth day
        // in a row passes 8 to getComboValue and stores 8.
        int rewardAmount = GameUtils.getComboValue(continueDays);
        GameConfig.prefs.putLong("last_login_time", currentTime);
        GameConfig.prefs.putInteger("continue_login_days", continueDays);
        GameConfig.prefs.flush();
        // Only 7 day icons exist: from the 8th day in a row on, the last icon is the current one.
        if (continueDays > 7) continueDays = 7;

        // Create light effect
        Image lightEffect = new Image(Assets.receiveLight);
        // Two actions run side by side on the light. This one hides it at once and spins it
        // forever at one turn per 4 s. The next fades it in after 0.7 s over 0.5 s, then out 1 s
        // later over 0.5 s.
        lightEffect.addAction(Actions.sequence(
            Actions.alpha(0),
            Actions.forever(Actions.rotateBy(360, 4))
        ));
        lightEffect.addAction(Actions.sequence(
            Actions.delay(0.7f, Actions.alpha(1, 0.5f)),
            Actions.delay(1, Actions.alpha(0, 0.5f))
        ));
        lightEffect.setOrigin(153, 159);

        // Add day icons
        for (int i = 0; i < 7; i++) {
            // continueDays is now between 1 and 7, so exactly one icon matches continueDays - 1.
            // That icon gets the name current and the animations below.
            Group dayIcon = createDayIcon(continueDays, i);
            if (i == continueDays - 1) {
                dayIcon.setName("current");
            }

            // Indices 0 to 3 fill the top row at y 120 and 4 to 6 the bottom row at y 28. Columns
            // are spaced icon width plus 19 from x 40, so i = 5 gives column 1 at x 59 + width.
            float xPos = 40 + (19 + dayIcon.getWidth()) * (i <= 3 ? i : i - 4);
            float yPos = i <= 3 ? 120 : 28;
            dayIcon.setPosition(xPos, yPos);
            borderGroup.addActor(dayIcon);

            if (i == continueDays - 1) {
                GameUtils.centerOrigin(dayIcon);
                // The current icon grows by 0.2 after 0.7 s, together with the light fading in.
                // AddGoldAction then grants rewardAmount once, and 1.4 s later the icon shrinks
                // back.
                dayIcon.addAction(Actions.sequence(
                    Actions.delay(0.7f, Actions.scaleBy(0.2f, 0.2f, 0.3f)),
                    new AddGoldAction(rewardAmount),
                    Actions.delay(1.4f, Actions.scaleBy(-0.2f, -0.2f, 0.3f))
                ));

                lightEffect.setPosition(
                    5 + (dayIcon.getX() + (dayIcon.getWidth() - lightEffect.getWidth()) / 2),
                    (dayIcon.getY() + (dayIcon.getHeight() - lightEffect.getHeight()) / 2)
                );
            }
        }

        borderGroup.addActor(lightEffect);
        // One icon was named current, so findActor finds it. A z-index of 10 is past the last
        // child, so the icon moves to the end of the list and draws over the light added just
        // before.
        borderGroup.findActor("current").setZIndex(10);

        // Animation sequence
        float startY = borderGroup.getY();
        // Starting at y 800 puts the panel above the 800-high layout. The move amounts are fixed
        // now from startY and the height. The panel overshoots 80 below its centered y, settles,
        // waits 2 s and rises 40. After the sound it drops until its top edge is at y 40, then the
        // whole panel is removed.
        borderGroup.setY(800);
        borderGroup.addAction(Actions.sequence(
            Actions.moveBy(0, (startY - 800) - 80, 0.4f, Interpolation.sine),
            Actions.moveBy(0, 80, 0.3f, Interpolation.sine),
            Actions.delay(2, Actions.moveBy(0, 40, 0.3f, Interpolation.sine)),
            new PlaySoundAction(),
            Actions.moveBy(0, -startY - borderGroup.getHeight(), 0.2f, Interpolation.sineIn),
            Actions.removeActor(mainGroup)
        ));

        return mainGroup;
    }

    /**
     * Asks the platform to show ads, sets isPaused and clears isTimeUp before building the panel.
     * ResumeListener reverses all three and removes this group. Restart and menu leave the screen
     * instead.
     */
    public static Group createPauseWindow(final Level state) {
        Game.platform.showAds();
        state.isPaused = true;
        state.isTimeUp = false;

        Group mainGroup = new Group();
        mainGroup.addActor(createBackground());
        mainGroup.setName("pause_window");

        Group dialogGroup = new Group();
        mainGroup.addActor(dialogGroup);

        Image dialogBg = new Image(Assets.pauseBg);
        dialogGroup.setSize(dialogBg.getWidth(), dialogBg.getHeight());
        dialogGroup.addActor(dialogBg);
        dialogGroup.setPosition(240 - dialogGroup.getWidth() / 2, 400 - dialogGroup.getHeight() / 2);

        // Add pause title
        Image pauseTitle = new Image(Assets.titlePause);
        pauseTitle.setPosition(139, 391);
        dialogGroup.addActor(pauseTitle);

        // Add music/sound toggles
        ToggleButton musicToggle = new ToggleButton(Assets.btnMusicFrames);
        GameUtils.setupMusicToggle(musicToggle);
        musicToggle.setPosition(124, 50);
        dialogGroup.addActor(musicToggle);

        ToggleButton soundToggle = new ToggleButton(Assets.btnSoundFrames);
        GameUtils.setupSoundToggle(soundToggle);
        soundToggle.setPosition(230, musicToggle.getY());
        dialogGroup.addActor(soundToggle);

        // Add control buttons
        ControlButton resumeButton = new ControlButton(Assets.btnResume);
        resumeButton.setCallback(new ResumeListener(state, mainGroup));
        resumeButton.setPosition((dialogGroup.getWidth() - resumeButton.getWidth()) / 2 - 4, 280);
        dialogGroup.addActor(resumeButton);

        ControlButton restartButton = new ControlButton(Assets.btnRestart);
        restartButton.setCallback(new RestartListener(state));
        restartButton.setPosition((dialogGroup.getWidth() - restartButton.getWidth()) / 2 - 4, 205);
        dialogGroup.addActor(restartButton);

        ControlButton menuButton = new ControlButton(Assets.btnMenu);
        menuButton.setCallback(new QuitListener(state));
        menuButton.setPosition((dialogGroup.getWidth() - menuButton.getWidth()) / 2 - 4, 131);
        dialogGroup.addActor(menuButton);

        return mainGroup;
    }

    /**
     * Stops the music and reports gamePause with code 4 and levelIndex + 1. It sets isLocked and
     * turns BoardScreen input off before building the panel. Input comes back through
     * CloseLevelAction 0.6 s after the panel finishes sliding in, while isLocked stays set.
     */
    public static Group createFailWindow(BoardScreen screen, Level levelState) {
        // Stop music and update state
        GameUtils.stopMusic(Assets.bgMusic);
        Game.platform.gamePause(4, levelState.levelIndex + 1);
        levelState.isLocked = true;
        screen.setInputEnabled(false);

        // Play failure sound
        GameUtils.playSound(Assets.failSound);

        // Create main group
        Group mainGroup = new Group();
        mainGroup.addActor(createBackground());

        // Create content group
        Group contentGroup = new Group();
        mainGroup.addActor(contentGroup);

        // Create background
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.setSize(contentBg.getWidth(), contentBg.getHeight());
        contentGroup.addActor(contentBg);

        // Create title
        Image failTitle = new Image(Assets.titleFail);
        failTitle.setPosition(126, 392);
        contentGroup.addActor(failTitle);

        // Create fail word
        Image failWord = new Image(Assets.wordFail);
        failWord.setPosition(32, 265);
        contentGroup.addActor(failWord);

        // Create retry button
        ControlButton retryButton = new ControlButton(Assets.btnRetry);
        retryButton.setPosition(110, 56);
        retryButton.setCallback(new RetryListener(levelState));
        contentGroup.addActor(retryButton);

        // Create close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setCallback(new ExitListener(levelState));
        closeButton.setPosition(345, 380);
        contentGroup.addActor(closeButton);

        // Create target section
        Image targetImage = new Image(Assets.failTarget);
        targetImage.setPosition(44, 183);
        contentGroup.addActor(targetImage);

        // Calculate positions for target items
        ArrayList<Vector2> positions = new ArrayList<>();
        int columns = 170;
        int cellSize = 75;
        int offsetY = 180;
        // placePoints fills positions from the target count and the values 170, 180 and 75. The
        // loop below reads positions.get(i) for every target, so it needs one point per target.
        Level.placePoints(levelState.targetNames.size(), columns, offsetY, cellSize, positions);

        // Add target items
        for (int i = 0; i < levelState.targetNames.size(); i++) {
            // Add item image
            Image itemImage = GameUtils.imageOf(levelState.targetNames.get(i));
            itemImage.setPosition(3 + positions.get(i).x, positions.get(i).y + 30);
            contentGroup.addActor(itemImage);

            // Add result indicator
            Image resultIndicator;
            // A target counts as met when collected reaches its count: target 10 shows the tick
            // with 12 collected and the cross with 9.
            if (levelState.targetCounts.get(i) <= levelState.collected.get(i)) {
                resultIndicator = new Image(Assets.resultTick);
            } else {
                resultIndicator = new Image(Assets.resultCha);
            }

            // The -30 and +30 cancel, so the marker sits 30 below its item image. It is scaled to
            // 0 at once and snaps to full size 1.5 + 0.2 * i s later: 1.5, 1.7 and 1.9 s for three
            // targets.
            resultIndicator.setPosition(3 + positions.get(i).x, positions.get(i).y - 30 + 30);
            GameUtils.centerOrigin(resultIndicator);
            resultIndicator.addAction(Actions.sequence(
                Actions.scaleBy(-1, -1),
                Actions.delay(1.5f + 0.2f * i),
                Actions.scaleTo(1, 1, 0.1f)
            ));
            contentGroup.addActor(resultIndicator);
        }

        // Move content group off-screen to the left
        contentGroup.setPosition(-contentGroup.getWidth(), (800 - contentGroup.getHeight()) / 2);

        // Add entrance action
        contentGroup.addAction(Actions.sequence(
            Actions.delay(0.5f),
            Actions.moveTo((480 - contentGroup.getWidth()) / 2, contentGroup.getY(), 0.6f, Interpolation.bounceOut),
            Actions.delay(0.6f, new CloseLevelAction(screen))
        ));

        return mainGroup;
    }

    /**
     * Adds a coin shop to parentGroup: six product tiles in two columns, a gold readout, and a
     * close button that removes only shopGroup. SpendGoldListener opens it on top of the no-moves
     * panel when gold is short.
     */
    public static void createShopWindow(final Group parentGroup) {
        Group shopGroup = new Group();
        shopGroup.addActor(createBackground());

        final int[][] positions = {
            {55, 280}, {200, 280},
            {55, 160}, {200, 160},
            {55, 40}, {200, 40}
        };

        Group contentGroup = new Group();
        Image contentBg = new Image(Assets.shopBg);
        contentGroup.setSize(contentBg.getWidth(), contentBg.getHeight());
        // The origin is centered from the background's size so popAction scales the panel about
        // its middle. The origin is local, so the later setPosition leaves it there.
        GameUtils.centerOrigin(contentGroup);
        contentGroup.addAction(popAction());
        contentGroup.addActor(contentBg);

        // Add shop title
        Image shopTitle = new Image(Assets.titleShop);
        shopTitle.setPosition(100, 478);
        contentGroup.addActor(shopTitle);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setPosition(328, 450);
        closeButton.setCallback(ActionCallback.removeGroup(shopGroup));
        contentGroup.addActor(closeButton);

        // Product ids line up by index 0 to 5 with positions, buyItemFrames and btnBuyFrames,
        // matching the loop bound of 6.
        final String[] products = {
            "buy099", "buy299", "buy499",
            "buy1999", "buy4999", "buy9999"
        };

        // Add shop items
        for (int i = 0; i < 6; i++) {
            Image itemBg = new Image(Assets.buyItemFrames[i]);
            itemBg.setPosition(positions[i][0], positions[i][1]);
            contentGroup.addActor(itemBg);

            ControlButton buyButton = new ControlButton(Assets.btnBuyFrames[i]);
            buyButton.setPosition(positions[i][0] + 5, positions[i][1] + 12);
            buyButton.setCallback(new PurchaseListener(products, i));
            contentGroup.addActor(buyButton);
        }

        // Add money counter
        Image moneyBg = new Image(Assets.shopCoinBar);
        moneyBg.setPosition(92, 405);
        contentGroup.addActor(moneyBg);

        GoldCounter goldCounter = new GoldCounter(Assets.numShopMoney, 0.7f);
        goldCounter.placeAt(205, 418);
        contentGroup.addActor(goldCounter);

        contentGroup.setPosition((480 - contentGroup.getWidth()) / 2, 150);
        shopGroup.addActor(contentGroup);
        parentGroup.addActor(shopGroup);
    }

    /**
     * Builds the panel for buying one prop type over parentGroup. costs and positions have four
     * entries indexed by itemType.type, so the type must be 0 to 3. Type 1 shows price 300 with
     * its icon at (168, 128). Close removes only popupGroup.
     */
    public static void createPopupWindow(final Group parentGroup, final ItemSlot itemType) {
        final int[] costs = {180, 300, 300, 300};
        final int[][] positions = {{170, 131}, {168, 128}, {162, 128}, {170, 131}};

        final Group popupGroup = new Group();
        popupGroup.setName("popup_window");
        popupGroup.addActor(createBackground());

        Group contentGroup = new Group();
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.setSize(contentBg.getWidth(), contentBg.getHeight());
        GameUtils.centerOrigin(contentGroup);
        contentGroup.addActor(contentBg);
        GameUtils.centerOnScreen(contentGroup);

        // Create title
        Image propTitle = new Image(Assets.titleBuyProp);
        propTitle.setPosition(103, 398);
        contentGroup.addActor(propTitle);

        // Create coin section
        Image coinBg = new Image(Assets.shopCoinBar);
        coinBg.setPosition(109, 300);
        contentGroup.addActor(coinBg);

        GoldCounter goldCounter = new GoldCounter(Assets.numShopMoney, 0.7f);
        goldCounter.placeAt(217, 314);
        contentGroup.addActor(goldCounter);

        // Add prop word
        Image propWord = new Image(Assets.wordPropFrames[itemType.type]);
        propWord.setPosition(55, 228);
        contentGroup.addActor(propWord);

        // Add prop display
        Image propBg = new Image(Assets.buyPropBg);
        propBg.setPosition(145, 102);
        contentGroup.addActor(propBg);

        // Add prop icon
        Image propIcon = new Image(Assets.propFrames[itemType.type]);
        propIcon.setPosition(positions[itemType.type][0], positions[itemType.type][1]);
        contentGroup.addActor(propIcon);

        // Create buy button
        BuyButton buyButton = new BuyButton(Assets.btnBuyProp);
        buyButton.setPosition(113, 37);
        contentGroup.addActor(buyButton);

        // Set up buy action
        buyButton.setCallback(new BuyAction(costs, itemType, popupGroup, parentGroup));
        NumberLabel costLabel = new NumberLabel(Assets.numPropPrice, 0.7f);
        costLabel.setText(costs[itemType.type] + "");
        buyButton.addLabel(costLabel, 93, 20);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setPosition(345, 378);
        closeButton.setCallback(ActionCallback.removeGroup(popupGroup));
        contentGroup.addActor(closeButton);

        popupGroup.addActor(contentGroup);
        contentGroup.addAction(popAction());
        parentGroup.addActor(popupGroup);
    }

    /**
     * Grants a prop the first time state.levelIndex + 1 reaches 5, 8, 11 or 16. It adds 3 to that
     * prop's count and shows an unlock panel. It returns false when nothing was granted, including
     * when the milestone was already used.
     */
    public static boolean grantItemBonus(Group parentGroup, Level state) {
        Image propIcon = null;
        // Cleared only in the else branch, so it always ends equal to propIcon != null.
        boolean hasNewItem = true;

        // Check if player reached milestone to unlock special items
        switch (state.levelIndex + 1) {
            // Each milestone checks and sets its own active flag, so the 3 props are granted only
            // while that flag is 0. A replay of level 5 with x_shovel_active already 1 leaves
            // propIcon null.
            case 5:
                if (Game.profile.x_shovel_active == 0) {
                    Game.profile.x_shovel_active = 1;
                    propIcon = new Image(Assets.propFrames[0]);
                    Game.profile.x_shovel_count += 3;
                }
                break;
            case 8:
                if (Game.profile.x_bomb_active == 0) {
                    Game.profile.x_bomb_active = 1;
                    propIcon = new Image(Assets.propFrames[1]);
                    Game.profile.x_bomb_count += 3;
                }
                break;
            case 11:
                if (Game.profile.x_rocket_active == 0) {
                    Game.profile.x_rocket_active = 1;
                    propIcon = new Image(Assets.propFrames[2]);
                    Game.profile.x_rocket_count += 3;
                }
                break;
            case 16:
                if (Game.profile.x_colorpen_active == 0) {
                    Game.profile.x_colorpen_active = 1;
                    propIcon = new Image(Assets.propFrames[3]);
                    Game.profile.x_colorpen_count += 3;
                }
                break;
            default:
                break;
        }

        if (propIcon != null) {
            GameUtils.playSound(Assets.boosterUnlockedSound);
            // isTimeUp stays false while the unlock panel shows. The sequence below takes 0.3 s to
            // pop in, waits 2 s and pulses for 0.35 s. EnableInputAction then sets isTimeUp true,
            // just before mainGroup is removed.
            state.isTimeUp = false;

            Group mainGroup = new Group();
            mainGroup.addActor(createBackground());

            Group contentGroup = new Group();
            mainGroup.addActor(contentGroup);

            // Add light effect
            Image lightEffect = new Image(Assets.receiveLight);
            // The content group takes the light's size, so x = 240 minus half its width centers
            // the light horizontally.
            contentGroup.setSize(lightEffect.getWidth(), lightEffect.getHeight());
            GameUtils.centerOrigin(contentGroup);
            contentGroup.setPosition(240 - contentGroup.getWidth() / 2, 300);
            lightEffect.setOrigin(153, 159);
            contentGroup.addActor(lightEffect);

            // Add prop icon
            contentGroup.addActor(propIcon);
            propIcon.setPosition(129, 123);

            // Add unlock text
            Image unlockText = new Image(Assets.wordUnlocked);
            unlockText.setPosition(5, 206);
            contentGroup.addActor(unlockText);

            // Add rotation animation
            lightEffect.addAction(Actions.rotateBy(360, 2.4f));

            // Add to parent
            parentGroup.addActor(mainGroup);

            // Add entrance animation
            contentGroup.addAction(Actions.sequence(
                popAction(),
                Actions.delay(2),
                pulseAction(),
                new EnableInputAction(state),
                Actions.removeActor(mainGroup)
            ));
        } else {
            hasNewItem = false;
        }

        return hasNewItem;
    }

    /**
     * Jumps to scale 0.1, grows to 1.2 in 0.2 s, then settles by -0.2 to 1.0 in 0.1 s. Every
     * caller here centers the actor's origin first, so it grows from the middle.
     */
    public static Action popAction() {
        return Actions.sequence(
            Actions.scaleTo(0.1f, 0.1f),
            Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
            Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
        );
    }

    /**
     * Builds the out-of-moves panel without changing state itself. Close leads to the failure
     * panel through ContinueListener, and watch leads to a video ad through VideoAdListener. Extra
     * moves trades 50 gold for 5 moves through SpendGoldListener, or opens the shop. Each of them
     * gets menuGroup.
     */
    public static Group createNoMovesWindow(BoardScreen screen, Level levelState) {
        Group menuGroup = new Group();
        menuGroup.addActor(createBackground());

        Group contentGroup = new Group();
        menuGroup.addActor(contentGroup);

        // Add menu background
        Image menuBg = new Image(Assets.bgNoMoves);
        contentGroup.setSize(menuBg.getWidth(), menuBg.getHeight());
        contentGroup.addActor(menuBg);
        GameUtils.centerOnScreen(contentGroup);
        GameUtils.centerOrigin(contentGroup);

        // Add close button
        ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setPosition(400, 226);
        closeButton.setCallback(new ContinueListener(menuGroup, screen, levelState));
        contentGroup.addActor(closeButton);

        // Add watch video button
        ControlButton watchButton = new ControlButton(Assets.btnWatch);
        watchButton.setPosition(37, -14);
        contentGroup.addActor(watchButton);
        watchButton.setCallback(new VideoAdListener(menuGroup, levelState));

        // Add extra moves button
        ControlButton extraButton = new ControlButton(Assets.btnExtraMoves);
        extraButton.setPosition(232, -11);
        extraButton.setCallback(new SpendGoldListener(levelState, menuGroup));
        contentGroup.addActor(extraButton);

        // Add entrance animation
        contentGroup.addAction(popAction());

        return menuGroup;
    }

    /**
     * Reports gamePause with code 2, stops the music, locks the level and turns input off. It then
     * rates the score, saves progress and may unlock the next level, all before the panel is
     * built.
     */
    public static Group createLevelResultWindow(final BoardScreen screen, Level state) {
        Game.platform.gamePause(2, state.levelIndex + 1);
        GameUtils.stopMusic(Assets.bgMusic);
        state.isLocked = true;
        screen.setInputEnabled(false);

        // Calculate star rating
        float starRatio = 1f * state.score / state.targetScore;
        // Float division: score 1500 against target 1000 gives ratio 1.5. With targetScore 0 the
        // ratio is infinity for a positive score, which passes every factor, or NaN for score 0,
        // which passes none.
        int stars = 0;
        // Stars equal the number of STAR_FACTORS at or below the ratio, as the star bar counts
        // them, so the loop order does not change the result.
        for (int i = GameConfig.STAR_FACTORS.length - 1; i >= 0; i--) {
            if (starRatio >= GameConfig.STAR_FACTORS[i]) {
                stars++;
            }
        }

        // Update progress
        Game.profile.getLevInfo(state.levelIndex).updateMaxScore(state.score, stars);
        GameUtils.saveBestScore();

        // Unlock next level if current one completed
        if (state.levelIndex == Game.profile.x_active_count && Game.profile.x_active_count < 100) {
            // Unlocks the next level only when this is the newest unlocked one and fewer than 100
            // are open. levelIndex 4 with x_active_count 4 moves it to 5, while replaying level 2
            // leaves it alone.
            Game.profile.x_active_count++;
        }

        // Play success sound
        GameUtils.playSound(Assets.successSound);

        // Main group
        Group mainGroup = new Group();
        mainGroup.addActor(createBackground());

        Group contentGroup = new Group();
        mainGroup.addActor(contentGroup);

        // Background
        Image contentBg = new Image(Assets.pauseBg);
        contentGroup.setSize(contentBg.getWidth(), contentBg.getHeight());
        contentGroup.addActor(contentBg);

        // Title
        Image title = new Image(Assets.titleSuccess);
        title.setPosition(126, 381);
        contentGroup.addActor(title);

        // Buttons
        final ControlButton closeButton = new ControlButton(Assets.btnClose);
        closeButton.setOrigin(closeButton.getWidth() / 2, 0);
        closeButton.setCallback(new MenuListener(state));
        closeButton.setPosition(345, 380);
        contentGroup.addActor(closeButton);

        final ControlButton nextButton = new ControlButton(Assets.btnNext);
        nextButton.setOrigin(nextButton.getWidth() / 2, 100);
        nextButton.setCallback(new NextLevelListener(state));
        // Placed at y -304, below the panel; ShowSequenceAction later lifts it by 359 to y 55. It
        // is attached only when levelIndex is below 100.
        nextButton.setPosition(113, -304);

        if (state.levelIndex < 100) {
            contentGroup.addActor(nextButton);
        }

        // Score section
        Image scoreWord = new Image(Assets.wordScore);
        scoreWord.setPosition(102, 162);
        contentGroup.addActor(scoreWord);

        // Time score
        NumberLabel timeScore = new NumberLabel(Assets.numDialogScore, 0.7f);
        timeScore.setText(state.score + "");
        timeScore.setPosition(203, 196.5f);
        contentGroup.addActor(timeScore);

        // Points score
        NumberLabel pointsScore = new NumberLabel(Assets.numDialogScore, 0.7f);
        pointsScore.setText(state.bonusPoints + "");
        pointsScore.setPosition(203, 149);
        contentGroup.addActor(pointsScore);

        // Initial position
        contentGroup.setPosition(-contentGroup.getWidth(), (800 - contentGroup.getHeight()) / 2);

        // Animations
        contentGroup.addAction(Actions.sequence(
            Actions.delay(0.5f),
            Actions.moveTo((480 - contentGroup.getWidth()) / 2, contentGroup.getY(), 0.6f, Interpolation.bounceOut),
            new BonusAction(screen, stars, contentGroup),
            Actions.delay(stars * 0.5f, new ShowSequenceAction(nextButton, screen, mainGroup, state))
        ));

        // The panel slides in from the left after 0.5 s, over 0.6 s. BonusAction then starts the
        // stars. The delay of stars * 0.5 s matches the last star settling, since star i appears
        // at 0.5 * i and shrinks for 0.5 s. With 3 stars, ShowSequenceAction runs 2.6 s after the
        // panel starts.
        return mainGroup;
    }

    /**
     * Dimming layer stretched to the full 480 by 800 layout. Each panel adds it as its first
     * child, so it draws beneath the panel content.
     */
    public static Image createBackground() {
        Image background = new Image(Assets.zheZhao);
        background.setSize(480, 800);
        return background;
    }
}

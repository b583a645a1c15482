/*
 * Holds the game's atlas regions, sounds and background music as public static fields, all backed
 * by one shared libGDX AssetManager. Use runs in three steps. The queue methods register file
 * paths with the manager. Once the manager has loaded them, the load methods fetch the finished
 * assets with get and cache regions, many of them in indexed frame arrays filled through
 * loadRegionsOffset. The main and level loaders check isLoaded first and change nothing until
 * their guarding atlas is ready, while the dispose methods release atlases and audio, with
 * disposeAll relying on the menu and sound loaders having run.
 */
package com.telrorix.board;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Every member is static, so the class works as a global registry; single-region fields stay null
 * and frame arrays hold null slots until the matching load method runs.
 */
public class Assets {

    /**
     * Every queue and load call goes through this one instance, so a path passed to load must
     * match the string later passed to get exactly, or get throws because nothing is stored under
     * that name.
     */
    public static AssetManager assetManager = new AssetManager();
    /**
     * Disposing the manager releases every asset it holds, then menuAtlas and bgMusic are disposed
     * directly with no null check, so loadMenuAtlas and loadSounds must have run before this or a
     * NullPointerException skips the remaining steps; the level, game and dialog atlases go
     * through disposeAtlas and may be null.
     */
    public static void disposeAll() {
        assetManager.dispose();
        menuAtlas.dispose();
        disposeLevelAtlas();
        disposeGameAndDialogAtlases();
        bgMusic.dispose();
    }

    /**
     * Lets callers pass an atlas whose loader returned early on a failed isLoaded check; it does
     * not clear the caller's field, so a disposed atlas stays referenced afterwards.
     */
    public static void disposeAtlas(TextureAtlas atlas) {
        if (atlas != null) {
            atlas.dispose();
        }
    }

    /**
     * Offset 0 means slot i gets the region with index i; for example loadRegions(dialogAtlas,
     * dialogStarFrames, "dialogstar", 2) stores dialogstar index 0 in slot 0 and index 1 in slot
     * 1.
     */
    public static void loadRegions(TextureAtlas atlas, TextureAtlas.AtlasRegion[] regions, String name, int count) {
        loadRegionsOffset(atlas, regions, name, count, 0);
    }

    // Fills regions[0..count) with the atlas regions "name" indexed from offset upwards.
    public static void loadRegionsOffset(TextureAtlas atlas, TextureAtlas.AtlasRegion[] regions, String name, int count, int offset) {
        // regions must have at least count slots, or an ArrayIndexOutOfBoundsException stops the
        // loop with only the earlier slots filled; findRegion returns null when no region has that
        // name and index, so a missing frame appears later as a null slot. Example: count 3 with
        // offset 2 puts indices 2, 3 and 4 into slots 0, 1 and 2.
        for (int i = 0; i < count; i++) {
            regions[i] = atlas.findRegion(name, i + offset);
        }
    }

    /**
     * helpAtlas is not touched here, and both fields keep pointing at the disposed atlases, so
     * none of the regions cached from them may be drawn after this call.
     */
    public static void disposeGameAndDialogAtlases() {
        disposeAtlas(gameMainAtlas);
        disposeAtlas(dialogAtlas);
    }

    /**
     * Only the level atlas is released; shopAtlas, which loadLevelAtlas also reads, stays alive.
     */
    public static void disposeLevelAtlas() {
        disposeAtlas(levelAtlas);
    }

    /**
     * Only game_main is tested, yet help and dialog are read with get too, so all three atlases
     * queued together by queueMainAtlases must be finished, since get throws on an asset still
     * loading. When the test fails nothing is assigned, so the fields fill only on a later call
     * made after loading completes.
     */
    public static void loadMainAtlases() {
        if (assetManager.isLoaded("atlas/game_main.atlas")) {
            helpAtlas = assetManager.get("atlas/help.atlas");
            // helpFrames has exactly 10 slots, matching this count of help indices 0 to 9.
            loadRegions(helpAtlas, helpFrames, "help", 10);
            dialogAtlas = assetManager.get("atlas/dialog.atlas");
            tick = dialogAtlas.findRegion("tick");
            dailyTitle = dialogAtlas.findRegion("daily_title");
            rewardBg = dialogAtlas.findRegion("reward_bg");
            receiveLight = dialogAtlas.findRegion("reveive_light");
            shopBg = dialogAtlas.findRegion("shop_bg");
            // btnClose is also assigned from the level atlas in loadLevelAtlas, so the loader that
            // ran last decides which atlas this shared field points into.
            btnClose = dialogAtlas.findRegion("btn_close");
            btnBuyProp = dialogAtlas.findRegion("btn_buyprop");
            btnExtraMoves = dialogAtlas.findRegion("btn_extramoves");
            btnKnow = dialogAtlas.findRegion("btn_know");
            wordBuy = dialogAtlas.findRegion("word_buy");
            wordBuyNum = dialogAtlas.findRegion("word_buynum");
            numMoney = dialogAtlas.findRegion("num_money");
            numPropPrice = dialogAtlas.findRegion("num_propprice");
            wordTarget = dialogAtlas.findRegion("word_target");
            wordNoMove = dialogAtlas.findRegion("word_nomove");
            wordPurchase = dialogAtlas.findRegion("word_purchase");
            // receivedFrames and unreceivedFrames each hold 7 slots and take indices 0 to 6 of
            // their names; wordPropFrames takes 0 to 3.
            loadRegions(dialogAtlas, receivedFrames, "received", 7);
            loadRegions(dialogAtlas, wordPropFrames, "word_prop", 4);
            loadRegions(dialogAtlas, unreceivedFrames, "unreceived", 7);
            // btnBuyFrames and buyItemFrames are both 6 slots long, matching the count of 6 used
            // for each.
            loadRegions(dialogAtlas, btnBuyFrames, "btn_buy", 6);
            loadRegions(dialogAtlas, buyItemFrames, "buy_item", 6);
            pauseBg = dialogAtlas.findRegion("pause_bg");
            dialogBg = dialogAtlas.findRegion("dialog_bg");
            reviveBg = dialogAtlas.findRegion("revive_bg");
            dialogNoMoves = dialogAtlas.findRegion("dialog_nomoves");
            btnCancel = dialogAtlas.findRegion("btn_cancel");
            btnWatch = dialogAtlas.findRegion("btn_watch");
            btnFreeCoin = dialogAtlas.findRegion("btn_freecoin");
            laugh = dialogAtlas.findRegion("laught");
            cry = dialogAtlas.findRegion("cry");
            rewardGoldImage = dialogAtlas.findRegion("rewardGold");
            bgNoMoves = dialogAtlas.findRegion("bg_nomoves");
            titleShop = dialogAtlas.findRegion("title_shop");
            titleBuyProp = dialogAtlas.findRegion("title_buyprop");
            adFree = dialogAtlas.findRegion("ad_free");
            shopItemBg = dialogAtlas.findRegion("shop_item_bg");
            shopCoinBar = dialogAtlas.findRegion("shop_coin_bar");
            tagHot = dialogAtlas.findRegion("tag_hot");
            btnNext = dialogAtlas.findRegion("btn_next");
            btnResume = dialogAtlas.findRegion("btn_resume");
            btnExit = dialogAtlas.findRegion("btn_exit");
            btnRestart = dialogAtlas.findRegion("btn_restart");
            btnRetry = dialogAtlas.findRegion("btn_retry");
            btnMenu = dialogAtlas.findRegion("btn_menu");
            titlePause = dialogAtlas.findRegion("title_pause");
            titleTarget = dialogAtlas.findRegion("title_target");
            titleSuccess = dialogAtlas.findRegion("title_success");
            titleFail = dialogAtlas.findRegion("title_fail");
            wordFail = dialogAtlas.findRegion("word_fail");
            wordUnlocked = dialogAtlas.findRegion("word_unlocked");
            rewardGoldIcon = dialogAtlas.findRegion("reward_gold");
            wordScore = dialogAtlas.findRegion("word_score");
            wordBest = dialogAtlas.findRegion("word_best");
            wordLevel = dialogAtlas.findRegion("word_level");
            wordWatch = dialogAtlas.findRegion("word_watch");
            numGameLevel = dialogAtlas.findRegion("num_gamelevel");
            numDialogScore = dialogAtlas.findRegion("num_dialogscore");
            // numScore comes from the dialog atlas, while the game atlas has a region of the same
            // name stored separately in numScoreGame, so the two fields are distinct regions.
            numScore = dialogAtlas.findRegion("num_score");
            numBestScore = dialogAtlas.findRegion("num_bestscore");
            numRewardGold = dialogAtlas.findRegion("num_rewardgold");
            resultCha = dialogAtlas.findRegion("result_cha");
            resultTick = dialogAtlas.findRegion("result_tick");
            numShopMoney = dialogAtlas.findRegion("num_shop_money");
            buyPropBg = dialogAtlas.findRegion("buy_prop_bg");
            dialogTargetBg = dialogAtlas.findRegion("dialog_targetbg");
            targetBg = dialogAtlas.findRegion("target_bg");
            failTarget = dialogAtlas.findRegion("fail_target");
            // dialogStarFrames gets the two dialogstar indices; it is the last read from the
            // dialog atlas before switching to the game atlas.
            loadRegions(dialogAtlas, dialogStarFrames, "dialogstar", 2);
            // The atlas whose isLoaded check guards this whole method is fetched only here, after
            // help and dialog have already been read.
            gameMainAtlas = assetManager.get("atlas/game_main.atlas");
            gameBg = gameMainAtlas.findRegion("game_bg");
            topBar = gameMainAtlas.findRegion("top_bar");
            wordPoints = gameMainAtlas.findRegion("word_points");
            wordClearBrick = gameMainAtlas.findRegion("word_clear_brick");
            wordCollect = gameMainAtlas.findRegion("word_collect");
            moves = gameMainAtlas.findRegion("moves");
            gameBottom = gameMainAtlas.findRegion("game_bottom");
            btnPause = gameMainAtlas.findRegion("btn_pause");
            propBg = gameMainAtlas.findRegion("prop_bg");
            propLockBg = gameMainAtlas.findRegion("prop_lock_bg");
            frameLeftDown = gameMainAtlas.findRegion("frameleftdown");
            frameLeftDownDing = gameMainAtlas.findRegion("frameleftdownding");
            frameLeftShu = gameMainAtlas.findRegion("frameleftshu");
            frameLeftUp = gameMainAtlas.findRegion("frameleftup");
            frameLeftUpDing = gameMainAtlas.findRegion("frameleftupding");
            frameRightDown = gameMainAtlas.findRegion("framerightdown");
            frameRightDownDing = gameMainAtlas.findRegion("framerightdownding");
            frameRightShu = gameMainAtlas.findRegion("framerightshu");
            frameRightUp = gameMainAtlas.findRegion("framerightup");
            frameRightUpDing = gameMainAtlas.findRegion("framerightupding");
            frameShangHeng = gameMainAtlas.findRegion("frameshangheng");
            frameXiaHeng = gameMainAtlas.findRegion("framexiaheng");
            frameYouShang = gameMainAtlas.findRegion("frameyoushang");
            frameYouXia = gameMainAtlas.findRegion("frameyouxia");
            frameZuoShang = gameMainAtlas.findRegion("framezuoshang");
            frameZuoXia = gameMainAtlas.findRegion("framezuoxia");
            starProgress = gameMainAtlas.findRegion("star_progress");
            bubble = gameMainAtlas.findRegion("bubble");
            propLock = gameMainAtlas.findRegion("prop_lock");
            targetPanel = gameMainAtlas.findRegion("target_panel");
            propNull = gameMainAtlas.findRegion("prop_null");
            propPlus = gameMainAtlas.findRegion("prop_plus");
            priceBar = gameMainAtlas.findRegion("price_bar");
            goldBar = gameMainAtlas.findRegion("gold_bar");
            gameBoxSelect = gameMainAtlas.findRegion("game_box_select");
            numMove = gameMainAtlas.findRegion("num_move");
            // The level atlas also has a num_level region, kept in numLevelMap, so this field is
            // suffixed to tell the two apart.
            numLevelGame = gameMainAtlas.findRegion("num_level");
            numProp = gameMainAtlas.findRegion("num_prop");
            numPanelTarget = gameMainAtlas.findRegion("num_paneltarget");
            numScoreGame = gameMainAtlas.findRegion("num_score");
            propFinger = gameMainAtlas.findRegion("prop_finger");
            // Each array in this run is sized to match the count passed beside it; making an array
            // shorter than its count makes loadRegionsOffset throw during loading.
            loadRegions(gameMainAtlas, handFrames, "hand", 2);
            loadRegions(gameMainAtlas, starProgressFrames, "starprogress", 2);
            loadRegions(gameMainAtlas, tileFrames, "tile", 2);
            loadRegions(gameMainAtlas, propFrames, "prop", 4);
            // boomFrames takes boom indices 0 to 7.
            loadRegions(gameMainAtlas, boomFrames, "boom", 8);
            loadRegions(gameMainAtlas, propCreatedFrames, "prop_created", 6);
            loadRegions(gameMainAtlas, effectLightMultiFrames, "effect_light_multi", 5);
            loadRegions(gameMainAtlas, effectLightSingleFrames, "effect_light_single", 5);
            loadRegions(gameMainAtlas, boomCommonFrames, "boomcommon", 4);
            loadRegions(gameMainAtlas, linkFrames, "link", 3);
            // This reads the same boom indices 0 to 4 that boomFrames already holds, so its five
            // entries are the same region objects as boomFrames slots 0 to 4.
            loadRegions(gameMainAtlas, boomAltFrames, "boom", 5);
            loadRegions(gameMainAtlas, thunderBallFrames, "thunderball", 7);
            loadRegions(gameMainAtlas, stoneBoomFrames, "stoneboom", 3);
            loadRegions(gameMainAtlas, iceBoomFrames, "iceboom", 3);
            loadRegions(gameMainAtlas, gameStarFrames, "gamestar", 2);
            loadRegions(gameMainAtlas, boomNumFrames, "boomnum", 5);
            loadRegions(gameMainAtlas, rockeyFireFrames, "rockey_fire", 3);
            // lineFrames reads line indices 0 to 9 from the game atlas; the level atlas has its
            // own line regions, kept in levelLineFrames.
            loadRegions(gameMainAtlas, lineFrames, "line", 10);
            wordTime = gameMainAtlas.findRegion("word_time");
            wordMove = gameMainAtlas.findRegion("word_move");
            sFrame = gameMainAtlas.findRegion("sframe");
            fire = gameMainAtlas.findRegion("fire");
            finalBonus = gameMainAtlas.findRegion("final_bonus");
            // libGDX gives index -1 to a region packed without a numeric suffix, so hengshuLeft is
            // the unsuffixed hengshu region and hengshuRight the one with index 1.
            hengshuLeft = gameMainAtlas.findRegion("hengshu", -1);
            hengshuRight = gameMainAtlas.findRegion("hengshu", 1);
            effectLight = gameMainAtlas.findRegion("effect_light");
            cube = gameMainAtlas.findRegion("cube");
            progressGang = gameMainAtlas.findRegion("progress_gang");
            wordFinal = gameMainAtlas.findRegion("word_final");
            wordNoMatch = gameMainAtlas.findRegion("word_no_match");
            noMatchEffect = gameMainAtlas.findRegion("nomatch_effect");
            // arrowFrames and bombFrames take indices 0 to 3, lightEffectFrames 0 to 2 and
            // penEffectFrames 0 to 4, each matching its array length.
            loadRegions(gameMainAtlas, arrowFrames, "arrow", 4);
            loadRegions(gameMainAtlas, bombFrames, "bomb", 4);
            loadRegions(gameMainAtlas, lightEffectFrames, "lightEffect", 3);
            loadRegions(gameMainAtlas, penEffectFrames, "penEffect", 5);
        }
    }

    /**
     * There is no isLoaded guard here, so this must run only after the menu atlas has finished
     * loading, or get throws; disposeAll also depends on menuAtlas having been set by this call.
     */
    public static void loadMenuAtlas() {
        menuAtlas = assetManager.get("atlas/menu.atlas");
        menuBg = menuAtlas.findRegion("menu_bg");
        wordLoading = menuAtlas.findRegion("word_loading");
        progress1 = menuAtlas.findRegion("progress1");
        progress2 = menuAtlas.findRegion("progress2");
        zheZhao = menuAtlas.findRegion("zhezhao");
        title = menuAtlas.findRegion("title");
        btnPlayMenu = menuAtlas.findRegion("btn_play");
        btnRank = menuAtlas.findRegion("btn_rank");
        btnRate = menuAtlas.findRegion("btn_rate");
        btnShare = menuAtlas.findRegion("btn_share");
        // Both button arrays have two slots and take indices 0 and 1 of their names.
        loadRegions(menuAtlas, btnSoundFrames, "btn_sound", 2);
        loadRegions(menuAtlas, btnMusicFrames, "btn_music", 2);
    }

    /**
     * Only the level atlas is tested, but the shop atlas is read first, so both must be finished;
     * shop is queued in queueAssets and level in queueLevelAtlas.
     */
    public static void loadLevelAtlas() {
        if (assetManager.isLoaded("atlas/level.atlas")) {
            shopAtlas = assetManager.get("atlas/shop.atlas");
            bonusBg = shopAtlas.findRegion("bonus_bg");
            btnIKnow = shopAtlas.findRegion("btn_iknow");
            levelAtlas = assetManager.get("atlas/level.atlas");
            levelBg = levelAtlas.findRegion("level_bg");
            noLifeBg = levelAtlas.findRegion("nolife_bg");
            startBg = levelAtlas.findRegion("start_bg");
            levelTop = levelAtlas.findRegion("level_top");
            upgradeLife = levelAtlas.findRegion("upgrade_life");
            btnBack = levelAtlas.findRegion("btn_back");
            btnShop = levelAtlas.findRegion("btn_shop");
            // This overwrites the dialog atlas btnClose set by loadMainAtlases, and the reverse
            // happens if that loader runs after this one.
            btnClose = levelAtlas.findRegion("btn_close");
            btnBuyLife = levelAtlas.findRegion("btn_buylife");
            btnPlus = levelAtlas.findRegion("btn_plus");
            coinBar = levelAtlas.findRegion("coin_bar");
            lifeBar = levelAtlas.findRegion("life_bar");
            wordFull = levelAtlas.findRegion("word_full");
            mapAnchor = levelAtlas.findRegion("map_archor");
            btnPlayLevel = levelAtlas.findRegion("btn_play");
            numGold = levelAtlas.findRegion("num_gold");
            numLevelMap = levelAtlas.findRegion("num_level");
            numLevelLock = levelAtlas.findRegion("num_level_lock");
            // mapPointFrames has 6 slots; the other four arrays here have 2 slots for indices 0
            // and 1.
            loadRegions(levelAtlas, mapPointFrames, "map_point", 6);
            loadRegions(levelAtlas, levelStarFrames, "level_star", 2);
            // levelLineFrames reads line from the level atlas, separate from lineFrames in the
            // game atlas.
            loadRegions(levelAtlas, levelLineFrames, "line", 2);
            loadRegions(levelAtlas, btnLevelFrames, "btn_level", 2);
            loadRegions(levelAtlas, indicatorFrames, "indicator", 2);
        }
    }

    /**
     * There is no guard, so every audio file queued by queueSounds must have finished loading;
     * bgMusic must be set here before disposeAll can run.
     */
    public static void loadSounds() {
        // Only this call names its class; the other gets infer Sound from the field they are
        // assigned to, matching the Sound.class used when queueing.
        bgMusic = assetManager.get("music/bg_music.mp3", Music.class);
        bombBlastSound = assetManager.get("music/bombBlast.mp3");
        // Both this loop and the one in queueSounds run to linkSounds.length, so with 27 slots the
        // paths run from sound_link0.mp3 to sound_link26.mp3 and changing the array length changes
        // both together.
        for (int i = 0; i < linkSounds.length; i++) {
            linkSounds[i] = assetManager.get("music/sound_link" + i + ".mp3");
        }
        shootSound = assetManager.get("music/sound_shoot.mp3");
        boomCommonSound = assetManager.get("music/boomcommon.mp3");
        reachStarSound = assetManager.get("music/sound_reachstar.mp3");
        getStarSound = assetManager.get("music/sound_getstar.mp3");
        boxMoveSound = assetManager.get("music/boxmove.mp3");
        brickThrowSound = assetManager.get("music/brickthrow.mp3");
        buttonDownSound = assetManager.get("music/buttonDown.mp3");
        candyLandSound = assetManager.get("music/candyLand.mp3");
        coinSound = assetManager.get("music/sound_coin.mp3");
        cookieSound = assetManager.get("music/cookie.mp3");
        candySpGrowSound = assetManager.get("music/candyspgrow.mp3");
        effectHyperSound = assetManager.get("music/effectHyper.mp3");
        failSound = assetManager.get("music/fail.mp3");
        finalTrySound = assetManager.get("music/finaltry.mp3");
        fruitArriveSound = assetManager.get("music/fruitArrive.mp3");
        greatSound = assetManager.get("music/great.mp3");
        iceBoomSound = assetManager.get("music/iceboom.mp3");
        lockBoomSound = assetManager.get("music/lockboom.mp3");
        noMatchSound = assetManager.get("music/nomatch.mp3");
        notSwapSound = assetManager.get("music/notswap.mp3");
        stoneBreakSound = assetManager.get("music/stonebreak.mp3");
        successSound = assetManager.get("music/success.mp3");
        thunderSound = assetManager.get("music/thunder.mp3");
        unswapSound = assetManager.get("music/unswap.mp3");
        warningMoveSound = assetManager.get("music/warningmove.mp3");
        warningTimeSound = assetManager.get("music/warningtime.mp3");
        usePropSound = assetManager.get("music/sound_use_prop.mp3");
        boosterGainSound = assetManager.get("music/sound_booster_gain.mp3");
        boosterUnlockedSound = assetManager.get("music/sound_booster_unlocked.mp3");
        coinAddedSound = assetManager.get("music/sound_coin_added.mp3");
        rocketSound = assetManager.get("music/sound_rocket.mp3");
        powerCollectSound = assetManager.get("music/sound_power_collect.mp3");
        shootLightSound = assetManager.get("music/sound_shoot_light.mp3");
        collectedSound = assetManager.get("music/sound_collected.mp3");
        eliminateSound = assetManager.get("music/sound_elimate.mp3");
        fireworkSound = assetManager.get("music/sound_firework.mp3");
    }

    /**
     * Calling load only registers paths with the manager; the files are read when the manager is
     * updated or finishLoading is called, so the load methods here must come after that.
     */
    public static void queueAssets() {
        // The shop atlas is queued here rather than in queueLevelAtlas, though loadLevelAtlas is
        // the one that reads it.
        assetManager.load("atlas/menu.atlas", TextureAtlas.class);
        assetManager.load("atlas/shop.atlas", TextureAtlas.class);
        queueLevelAtlas();
        queueMainAtlases();
        queueSounds();
        // Registers the manager with Texture so textures it manages are reloaded through it after
        // the graphics context is lost.
        Texture.setAssetManager(assetManager);
    }

    /**
     * These are the three atlases loadMainAtlases reads; its isLoaded check looks at the first
     * path only.
     */
    public static void queueMainAtlases() {
        assetManager.load("atlas/game_main.atlas", TextureAtlas.class);
        assetManager.load("atlas/dialog.atlas", TextureAtlas.class);
        assetManager.load("atlas/help.atlas", TextureAtlas.class);
    }

    /**
     * loadLevelAtlas tests this path before reading both the level and the shop atlas.
     */
    public static void queueLevelAtlas() {
        assetManager.load("atlas/level.atlas", TextureAtlas.class);
    }

    /**
     * Each path and class here must match loadSounds exactly: Music for the background track,
     * which libGDX streams, and Sound for every other file, which is held fully in memory; asking
     * get for a different class than the one queued fails.
     */
    public static void queueSounds() {
        assetManager.load("music/bg_music.mp3", Music.class);
        assetManager.load("music/bombBlast.mp3", Sound.class);
        for (int i = 0; i < linkSounds.length; i++) {
            assetManager.load("music/sound_link" + i + ".mp3", Sound.class);
        }
        assetManager.load("music/sound_shoot.mp3", Sound.class);
        assetManager.load("music/boomcommon.mp3", Sound.class);
        assetManager.load("music/sound_reachstar.mp3", Sound.class);
        assetManager.load("music/sound_getstar.mp3", Sound.class);
        assetManager.load("music/boxmove.mp3", Sound.class);
        assetManager.load("music/brickthrow.mp3", Sound.class);
        assetManager.load("music/buttonDown.mp3", Sound.class);
        assetManager.load("music/candyLand.mp3", Sound.class);
        assetManager.load("music/sound_coin.mp3", Sound.class);
        assetManager.load("music/cookie.mp3", Sound.class);
        assetManager.load("music/candyspgrow.mp3", Sound.class);
        assetManager.load("music/effectHyper.mp3", Sound.class);
        assetManager.load("music/fail.mp3", Sound.class);
        assetManager.load("music/finaltry.mp3", Sound.class);
        assetManager.load("music/fruitArrive.mp3", Sound.class);
        assetManager.load("music/great.mp3", Sound.class);
        assetManager.load("music/iceboom.mp3", Sound.class);
        assetManager.load("music/lockboom.mp3", Sound.class);
        assetManager.load("music/nomatch.mp3", Sound.class);
        assetManager.load("music/notswap.mp3", Sound.class);
        assetManager.load("music/stonebreak.mp3", Sound.class);
        assetManager.load("music/success.mp3", Sound.class);
        assetManager.load("music/thunder.mp3", Sound.class);
        assetManager.load("music/unswap.mp3", Sound.class);
        assetManager.load("music/warningmove.mp3", Sound.class);
        assetManager.load("music/warningtime.mp3", Sound.class);
        assetManager.load("music/sound_use_prop.mp3", Sound.class);
        assetManager.load("music/sound_booster_gain.mp3", Sound.class);
        assetManager.load("music/sound_booster_unlocked.mp3", Sound.class);
        assetManager.load("music/sound_coin_added.mp3", Sound.class);
        assetManager.load("music/sound_rocket.mp3", Sound.class);
        assetManager.load("music/sound_power_collect.mp3", Sound.class);
        assetManager.load("music/sound_shoot_light.mp3", Sound.class);
        assetManager.load("music/sound_collected.mp3", Sound.class);
        assetManager.load("music/sound_elimate.mp3", Sound.class);
        assetManager.load("music/sound_firework.mp3", Sound.class);
    }

    /**
     * Filled by loadMenuAtlas; disposeAll disposes this atlas directly and expects it to be
     * non-null.
     */
    public static TextureAtlas menuAtlas;
    public static TextureAtlas.AtlasRegion menuBg;
    public static TextureAtlas.AtlasRegion title, btnPlayMenu, btnRank, btnRate, btnShare;
    /**
     * Both menu button arrays have two slots, matching the count of 2 used in loadMenuAtlas.
     */
    public static TextureAtlas.AtlasRegion[] btnSoundFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btnMusicFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion wordLoading, progress1, progress2, zheZhao;
    /**
     * Set only by loadMainAtlases and released by disposeGameAndDialogAtlases.
     */
    public static TextureAtlas gameMainAtlas, dialogAtlas;
    /**
     * Most regions declared through the next lines come from the game and dialog atlases, but
     * btnBack, btnShop, coinBar, wordFull, upgradeLife and btnBuyLife are filled from the level
     * atlas by loadLevelAtlas.
     */
    public static TextureAtlas.AtlasRegion titlePause, pauseBg, titleTarget, dialogBg, tick, rewardBg, receiveLight, shopBg;
    public static TextureAtlas.AtlasRegion targetPanel, hengshuRight, titleSuccess, titleFail, wordFail, wordPurchase, wordUnlocked;
    public static TextureAtlas.AtlasRegion bgNoMoves, titleShop, titleBuyProp, adFree, shopItemBg, dailyTitle, shopCoinBar, tagHot;
    public static TextureAtlas.AtlasRegion btnNext, btnResume, btnRetry, btnExit, btnRestart, btnMenu;
    public static TextureAtlas.AtlasRegion btnWatch, btnFreeCoin, btnCancel, wordWatch, btnKnow;
    public static TextureAtlas.AtlasRegion reviveBg, dialogNoMoves;
    public static TextureAtlas.AtlasRegion wordNoMove, wordScore, wordBest, wordLevel, wordTarget;
    public static TextureAtlas.AtlasRegion numPanelTarget, numDialogScore, resultCha, resultTick, rewardGoldIcon, rewardGoldImage, laugh, cry;
    public static TextureAtlas.AtlasRegion dialogTargetBg, targetBg, wordBuy, wordBuyNum, buyPropBg, btnBuyProp, btnExtraMoves;
    public static TextureAtlas.AtlasRegion numMoney, numPropPrice, numScore, numBestScore, numGameLevel, numShopMoney, numRewardGold, failTarget;
    public static TextureAtlas.AtlasRegion gameBg, finalBonus, wordPoints, starProgress, wordCollect, wordClearBrick, sFrame;
    public static TextureAtlas.AtlasRegion propBg, propLockBg, propFinger, bubble, goldBar, priceBar, numProp, coinBar, propNull;
    public static TextureAtlas.AtlasRegion frameZuoXia, frameLeftUp, frameLeftUpDing, frameShangHeng, frameRightUp, frameRightUpDing;
    public static TextureAtlas.AtlasRegion frameLeftDown, frameLeftDownDing, frameYouXia, frameRightDownDing;
    public static TextureAtlas.AtlasRegion cube, btnPause, fire, frameRightDown, frameLeftShu, frameRightShu, btnBack, btnShop;
    public static TextureAtlas.AtlasRegion progressGang, moves, wordTime, wordMove, wordFull, wordNoMatch;
    public static TextureAtlas.AtlasRegion frameYouShang, frameZuoShang, frameXiaHeng, gameBoxSelect;
    public static TextureAtlas.AtlasRegion gameBottom, propLock, propPlus, numMove, numLevelGame, numScoreGame;
    public static TextureAtlas.AtlasRegion upgradeLife, btnBuyLife, hengshuLeft, effectLight, wordFinal, noMatchEffect;
    /**
     * helpFrames has ten slots, matching the count used in loadMainAtlases.
     */
    public static TextureAtlas helpAtlas;
    public static TextureAtlas.AtlasRegion[] helpFrames = new TextureAtlas.AtlasRegion[10];
    /**
     * Set by loadLevelAtlas; btnClose declared just below is shared with the dialog atlas and
     * holds whichever loader assigned it last.
     */
    public static TextureAtlas levelAtlas;
    public static TextureAtlas.AtlasRegion levelBg, noLifeBg, levelTop, btnClose, lifeBar, mapAnchor, startBg;
    public static TextureAtlas.AtlasRegion btnPlus, numGold, numLevelMap, btnPlayLevel, numLevelLock;
    /**
     * These level arrays are sized to the counts loadLevelAtlas passes: 6 for map points and 2 for
     * each of the others.
     */
    public static TextureAtlas.AtlasRegion[] mapPointFrames = new TextureAtlas.AtlasRegion[6];
    public static TextureAtlas.AtlasRegion[] levelStarFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] levelLineFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btnLevelFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] indicatorFrames = new TextureAtlas.AtlasRegion[2];
    /**
     * From here on each game or dialog frame array is sized to the count its loader passes, so a
     * length change must be matched in loadMainAtlases.
     */
    public static TextureAtlas.AtlasRegion[] handFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] starProgressFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] dialogStarFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] thunderBallFrames = new TextureAtlas.AtlasRegion[7];
    public static TextureAtlas.AtlasRegion[] stoneBoomFrames = new TextureAtlas.AtlasRegion[3];
    public static TextureAtlas.AtlasRegion[] iceBoomFrames = new TextureAtlas.AtlasRegion[3];
    public static TextureAtlas.AtlasRegion[] gameStarFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] boomNumFrames = new TextureAtlas.AtlasRegion[5];
    public static TextureAtlas.AtlasRegion[] rockeyFireFrames = new TextureAtlas.AtlasRegion[3];
    public static TextureAtlas.AtlasRegion[] lineFrames = new TextureAtlas.AtlasRegion[10];
    public static TextureAtlas.AtlasRegion[] arrowFrames = new TextureAtlas.AtlasRegion[4];
    public static TextureAtlas.AtlasRegion[] bombFrames = new TextureAtlas.AtlasRegion[4];
    public static TextureAtlas.AtlasRegion[] lightEffectFrames = new TextureAtlas.AtlasRegion[3];
    public static TextureAtlas.AtlasRegion[] penEffectFrames = new TextureAtlas.AtlasRegion[5];
    public static BitmapFont font;
    public static TextureAtlas.AtlasRegion topBar;
    /**
     * Assigned by loadSounds and disposed directly in disposeAll without a null check.
     */
    public static Music bgMusic;
    public static Sound bombBlastSound, shootSound, boomCommonSound, reachStarSound, getStarSound, boxMoveSound, brickThrowSound;
    public static Sound buttonDownSound, candyLandSound, coinSound, cookieSound, candySpGrowSound, eliminateSound;
    public static Sound effectHyperSound, failSound, finalTrySound, fruitArriveSound, greatSound, iceBoomSound, lockBoomSound;
    public static Sound noMatchSound, notSwapSound, stoneBreakSound, successSound, thunderSound, unswapSound, warningMoveSound;
    public static Sound warningTimeSound, usePropSound, boosterGainSound, boosterUnlockedSound, coinAddedSound, rocketSound;
    public static Sound powerCollectSound, shootLightSound, collectedSound, fireworkSound;
    /**
     * This length sets how many link sounds are both queued and fetched, one file per index
     * starting at 0.
     */
    public static Sound[] linkSounds = new Sound[27];
    /**
     * Dialog atlas frame arrays filled by loadMainAtlases; receivedFrames and unreceivedFrames
     * take seven indices each.
     */
    public static TextureAtlas.AtlasRegion[] btnBuyFrames = new TextureAtlas.AtlasRegion[6];
    public static TextureAtlas.AtlasRegion[] buyItemFrames = new TextureAtlas.AtlasRegion[6];
    public static TextureAtlas.AtlasRegion[] wordPropFrames = new TextureAtlas.AtlasRegion[4];
    public static TextureAtlas.AtlasRegion[] receivedFrames = new TextureAtlas.AtlasRegion[7];
    public static TextureAtlas.AtlasRegion[] unreceivedFrames = new TextureAtlas.AtlasRegion[7];
    /**
     * Game atlas frame arrays filled by loadMainAtlases; boomAltFrames ends up sharing its regions
     * with the first five slots of boomFrames.
     */
    public static TextureAtlas.AtlasRegion[] tileFrames = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] propFrames = new TextureAtlas.AtlasRegion[4];
    public static TextureAtlas.AtlasRegion[] boomFrames = new TextureAtlas.AtlasRegion[8];
    public static TextureAtlas.AtlasRegion[] propCreatedFrames = new TextureAtlas.AtlasRegion[6];
    public static TextureAtlas.AtlasRegion[] effectLightMultiFrames = new TextureAtlas.AtlasRegion[5];
    public static TextureAtlas.AtlasRegion[] effectLightSingleFrames = new TextureAtlas.AtlasRegion[5];
    public static TextureAtlas.AtlasRegion[] boomCommonFrames = new TextureAtlas.AtlasRegion[4];
    public static TextureAtlas.AtlasRegion[] linkFrames = new TextureAtlas.AtlasRegion[3];
    public static TextureAtlas.AtlasRegion[] boomAltFrames = new TextureAtlas.AtlasRegion[5];
    /**
     * Read only by loadLevelAtlas; no dispose method here releases it except through disposing the
     * manager in disposeAll.
     */
    public static TextureAtlas shopAtlas;
    public static TextureAtlas.AtlasRegion bonusBg, btnIKnow;

}

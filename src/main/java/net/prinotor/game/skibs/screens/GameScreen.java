/*
 * Runs one round of the wall-dodging game. A ship climbs a corridor of wall segments that scroll
 * down and are recycled in a ring, and each recycled segment adds a point. Skibs spawn in the
 * corridor and switch on wall and ship effects. The constructor queues the music and builds the
 * walls and the mission banner. render waits for the asset manager, then shows the banner once
 * through showMissionsDialog; only after the banner finishes (gameStarted) do walls bend, points
 * count and the ultimate skib appear. On death, render offers one second life by dialog;
 * buttonClick and the ad callbacks lead to resumeGameAfterAd or to endGame, whose timed sequence
 * ends in transitionToEndScreen.
 */
package net.prinotor.game.skibs.screens;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.InterstitialCallback;
import com.appodeal.gdx.callbacks.NonSkippableVideoCallback;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.Mission;
import net.prinotor.game.skibs.actors.PolygonWall;
import net.prinotor.game.skibs.actors.Ship;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Colors;
import net.prinotor.game.skibs.helpers.Constants;
import net.prinotor.game.skibs.windows.BaseWindow;
import net.prinotor.game.skibs.windows.DisplayAdWindow;
import net.prinotor.game.skibs.windows.DisplayLifeWindow;

/**
 * Screen for a single run that also receives dodge counts from skibs through DodgedMethod and
 * dialog button presses through BaseWindowCallback. Most state is plain flags that render reads
 * and writes each frame. The dialog and ad callbacks change the same flags, so the order in which
 * they fire decides whether the run resumes or ends.
 */
class GameScreen implements Screen, Skib.DodgedMethod, BaseWindow.BaseWindowCallback {
    /**
     * Shared services used throughout: preferences, asset manager, batch, shape renderer, the
     * random source, the mode flags gmNormal, gmHidden and gmUltimate, and the current colour held
     * in red, green and blue.
     */
    public final Main game;

    /**
     * Makes showMissionsDialog do its work only once per screen, although render calls it on every
     * frame after loading.
     */
    private boolean showedMissionWindow;
    /**
     * False until the mission banner's fade sequence ends, or set at once when there is no banner.
     * Until then walls stay straight, the score does not count and ultimate mode spawns no skib.
     */
    private boolean gameStarted;
    /**
     * Guards endGame, so a second call does nothing. Such a call can come from an ad callback or a
     * dialog button after the run has already ended.
     */
    private boolean gameIsEnding;
    /**
     * Dialogs use their own 854 by 480 camera with a stretch viewport, so windows and the banner
     * keep their layout at any window size. The banner is centred at 427,240, half of that size.
     */
    private final OrthographicCamera cameraDialogs;
    private final Stage stageDialogs;
    /**
     * Chooses the track in normal and hidden modes: 0 plays bgMusicLONG, 1 plays bgHidden, and any
     * other value plays skibs_cecibeats. Ultimate always uses bgMusicSicko. The value is read from
     * preferences and advanced at the end of each run.
     */
    private int alternateMusic;

    /**
     * True on Android phones that are not Android TV and lack the ad removal purchase. In that
     * case the death dialog is the ad window; otherwise it is the life window. Only one of the two
     * windows is ever created.
     */
    private boolean useAdWindow;
    private DisplayAdWindow windowWatchVideoAd;
    private DisplayLifeWindow windowDisplayLife;
    /**
     * Set only when a death dialog opens while useOgg is true; resumeGameAfterAd and endGame
     * remove it again.
     */
    private ControllerAdapter dialogControllerListener;
    /**
     * Set when a death dialog opens, so each run offers the second chance at most once.
     */
    private boolean isWindowDisplayed;
    /**
     * Makes the death branch of render run once per death; resumeGameAfterAd clears it so the next
     * crash is handled again.
     */
    private boolean initiateDeathLogic;
    /**
     * Passed to the end screen. It is false only after a second life was actually taken.
     */
    private boolean perfectRun;

    /**
     * The effect render is currently applying to the walls. Some effects reset this back to NONE
     * once they have run; others stay until replaced.
     */
    Skib.SkibType activeSkibEffect;
    /**
     * Type of the next skib spawned in normal and hidden modes. Within this class it is only
     * assigned for ultimate mode.
     */
    Skib.SkibType nextSkibType;

    /**
     * The skib on stage, or null after it was removed on death or at game end.
     */
    Skib currentSkib;
    /**
     * Stops render from spawning more than one skib while the score stays on the same multiple of
     * 48. It is cleared once the score moves off that multiple. In ultimate mode it is set once
     * and stays set.
     */
    private boolean skibDeployed;
    /**
     * Set on a skib hit; preChoosingSkibLogic turns it into one more skib survived before the next
     * spawn.
     */
    boolean collidedWithSkib;
    /**
     * Wall alpha driven by the fading effects; the pulse logic in render moves it between about 0
     * and 1.
     */
    private float alpha;
    /**
     * Direction of the alpha pulse: true while fading out, false while fading back in.
     */
    private boolean decreaseAlpha;
    /**
     * While true, the walls keep their colour scheme. While false, the current effect drives wall
     * colour or alpha every frame.
     */
    boolean wallColorCycling;
    /**
     * Clear colour for each frame and the colour that backgroundColorAction changes in place.
     */
    private Color bgColor;
    /**
     * Colour the background fade heads toward; render steps the fade only while bgColor differs
     * from it in every channel.
     */
    private Color bgTransitionColor;
    private ColorAction backgroundColorAction;
    /**
     * Last scheme chosen, kept so that chooseColorScheme never returns the same array twice in a
     * row.
     */
    private Color[] currentColorScheme;

    /**
     * The four skib images, one per group of skib types; their textures are disposed in dispose.
     */
    private final TextureRegion skib1Texture;
    private final TextureRegion skib2Texture;
    private final TextureRegion skib3Texture;
    private final TextureRegion skib4Texture;

    /**
     * Gameplay camera with a fixed 1920 by 1080 world centred at 960,540. Both gameplay stages,
     * the batch and the shape renderer use it.
     */
    private final OrthographicCamera camera;
    /**
     * Holds the ship and the walls and is drawn with blending on. It also carries the start sound
     * action and the actions that end the run.
     */
    private final Stage stageShapeRenderer;
    /**
     * Holds the skib and is drawn before the walls and the ship.
     */
    private final Stage stageTextures;

    Ship ship;
    /**
     * Index of the wall pair placed last, which is the topmost segment. Skib spawn x and the score
     * position are read from it.
     */
    private int arrCurrent;
    /**
     * Number of wall pairs: 6 in hidden mode, 18 otherwise. At 64 units each, 18 segments reach
     * 1152, above the 1080 high view, while 6 reach only 384.
     */
    private int arrMax;
    /**
     * Two parallel rings of wall segments. Left index k always pairs with right index k, and both
     * are shifted by the same slope, so the corridor keeps its width.
     */
    private PolygonWall[] leftWalls;
    private PolygonWall[] rightWalls;

    /**
     * One point per recycled wall segment once gameStarted is true.
     */
    int score;
    int spareCounter;

    /**
     * Run statistics handed to the end screen and, for normal and hidden modes, added to the
     * stored per-mode totals.
     */
    int longestDodgeStreak;
    private int skibsDodged;
    int skibsSurvived;
    /**
     * Current dodge streak; incrementSkibsDodged raises it and a counted collision resets it to 0.
     */
    private int skibsDodgedInARowCurr;

    /**
     * Buffer for mission lines built in the constructor. generateString appends to it, so it must
     * be set to the mission text first.
     */
    private StringBuilder stringBuilder;
    /**
     * Mission banner, or null when there is nothing to show; showMissionsDialog puts it on
     * stageDialogs.
     */
    private Table table;

    /**
     * Sets up everything for a run but starts nothing moving. Walls only start once
     * showMissionsDialog runs, which happens after the asset manager finishes loading the music
     * queued here.
     */
    GameScreen(final Main game) {
        this.game = game;
        perfectRun = true;

        cameraDialogs = new OrthographicCamera(854, 480);
        stageDialogs = new Stage(new StretchViewport(854, 480, cameraDialogs));

        // The level is stored as a float preference, default 1, with values such as 4.2 and 6.9
        // compared below.
        float curLevelValue = game.preferences.getFloat("level", 1);
        alternateMusic = game.preferences.getInteger("alternate_music", 0);

        // Music is only queued here, not played. showMissionsDialog, startMusic, pauseMusic and
        // endGame later fetch a path built from the same mode and alternateMusic, so the choice
        // made here must match theirs.
        if (game.preferences.getBoolean("musicOption", true)) {
            // useOgg picks the .ogg files; otherwise the .mp3 copies of the same tracks are used.
            // Both branches are identical apart from the extension.
            if (game.useOgg) {
                // On level 9 with both missions done, or on level 10 before its first mission,
                // normal and hidden mode queue bgHidden instead of the track picked by
                // alternateMusic, and alternateMusic becomes 1 so that the code fetching the track
                // asks for bgHidden too. Ultimate mode keeps bgMusicSicko, the track it fetches.
                if (!game.gmUltimate && ((curLevelValue == 9 && game.preferences.getBoolean("level9mission1", false) && game.preferences.getBoolean("level9mission2", false)) || (curLevelValue == 10 && !game.preferences.getBoolean("level10mission1", false)))) {
                    game.assetManager.load("sfx/bgHidden.ogg", Music.class);
                    alternateMusic = 1;
                } else if (game.gmNormal || game.gmHidden) {
                    if (alternateMusic == 0)
                        game.assetManager.load("sfx/bgMusicLONG.ogg", Music.class);
                    else if (alternateMusic == 1)
                        game.assetManager.load("sfx/bgHidden.ogg", Music.class);
                    else
                        game.assetManager.load("sfx/skibs_cecibeats.ogg", Music.class);
                } else if (game.gmUltimate)
                    game.assetManager.load("sfx/bgMusicSicko.ogg", Music.class);
            } else {
                if (!game.gmUltimate && ((curLevelValue == 9 && game.preferences.getBoolean("level9mission1", false) && game.preferences.getBoolean("level9mission2", false)) || (curLevelValue == 10 && !game.preferences.getBoolean("level10mission1", false)))) {
                    game.assetManager.load("sfx/bgHidden.mp3", Music.class);
                    alternateMusic = 1;
                } else if (game.gmNormal || game.gmHidden) {
                    if (alternateMusic == 0)
                        game.assetManager.load("sfx/bgMusicLONG.mp3", Music.class);
                    else if (alternateMusic == 1)
                        game.assetManager.load("sfx/bgHidden.mp3", Music.class);
                    else
                        game.assetManager.load("sfx/skibs_cecibeats.mp3", Music.class);
                } else if (game.gmUltimate)
                    game.assetManager.load("sfx/bgMusicSicko.mp3", Music.class);
            }
        }

        // Ad callbacks and the ad window are set up only on this platform case; everywhere else
        // the life window is built instead.
        if (Gdx.app.getType() == Application.ApplicationType.Android && !game.isAndroidTV() && !game.hasAdRemovalPurchase()) {
            useAdWindow = true;
            GdxAppodeal.setNonSkippableVideoCallbacks(new NonSkippableVideoCallback() {
                @Override
                public void onNonSkippableVideoLoaded(boolean b) {}

                @Override
                public void onNonSkippableVideoFailedToLoad() {}

                @Override
                public void onNonSkippableVideoShown() {}

                @Override
                public void onNonSkippableVideoShowFailed() {}

                @Override
                public void onNonSkippableVideoExpired() {}

                @Override
                public void onNonSkippableVideoFinished() {}

                @Override
                public void onNonSkippableVideoClosed(boolean b) {
                    // The flag decides the outcome: true resumes the run with the second life,
                    // false ends it as if the player had declined.
                    if (b)
                        resumeGameAfterAd();
                    else
                        endGame();
                }
            });

            GdxAppodeal.setInterstitialCallbacks(new InterstitialCallback() {
                @Override
                public void onInterstitialLoaded(boolean b) {
                }

                @Override
                public void onInterstitialFailedToLoad() {}

                @Override
                public void onInterstitialShown() {}

                @Override
                public void onInterstitialShowFailed() {}

                @Override
                public void onInterstitialClicked() {}

                @Override
                public void onInterstitialClosed() {
                   // An interstitial has no finished flag, so closing one always resumes the run.
                   resumeGameAfterAd();
                }

                @Override
                public void onInterstitialExpired() {}
            });

            // Each window covers the whole 854 by 480 dialog view and sits at the origin.
            windowWatchVideoAd = new DisplayAdWindow(this, game);
            windowWatchVideoAd.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
        } else {
            windowDisplayLife = new DisplayLifeWindow(this, game);
            windowDisplayLife.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
        }

        if (useAdWindow) {
            windowWatchVideoAd.setPosition(0, 0);
        } else {
            windowDisplayLife.setPosition(0, 0);
        }

        // Key releases on the dialog stage go to game.setInitHighlightPosition with the open
        // window's decline image, so keys move the dialog highlight.
        stageDialogs.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (useAdWindow)
                    game.setInitHighlightPosition(windowWatchVideoAd.imgDisagree, keycode);
                else
                    game.setInitHighlightPosition(windowDisplayLife.imgDisagree, keycode);

                return true;
            }
        });

        // Counters and effect state start fresh for this run.
        longestDodgeStreak = 0;
        skibsDodgedInARowCurr = 0;
        skibsDodged = 0;
        skibsSurvived = 0;
        alpha = 1f;
        wallColorCycling = true;
        activeSkibEffect = Skib.SkibType.NONE;

        // Both colours start black and equal, so render does not step backgroundColorAction until
        // they differ.
        bgColor = new Color(0, 0, 0, 1);
        bgTransitionColor = new Color(0, 0, 0, 1);
        // A new empty array, so the first chooseColorScheme call can never match it.
        currentColorScheme = new Color[5];

        // Each texture is loaded here and released in dispose.
        skib1Texture = new TextureRegion(new Texture("skib1.png"));
        skib2Texture = new TextureRegion(new Texture("skib2.png"));
        skib3Texture = new TextureRegion(new Texture("skib3.png"));
        skib4Texture = new TextureRegion(new Texture("skib4.png"));

        // Putting the camera at the centre of the 1920 by 1080 world places world 0,0 at the
        // bottom-left corner of the view.
        camera = new OrthographicCamera(1920, 1080);
        camera.position.set(960, 540, 0);
        camera.update();

        // The ScreenViewport's own camera is replaced by the shared one, so both stages draw in
        // the same 1920 by 1080 world.
        stageShapeRenderer = new Stage(new ScreenViewport());
        stageShapeRenderer.getViewport().setCamera(camera);
        stageTextures = new Stage(new ScreenViewport());
        stageTextures.getViewport().setCamera(camera);

        // The batch and shape renderer are shared through game, so they are pointed at this
        // screen's camera here.
        game.shapeRenderer.setProjectionMatrix(camera.combined);
        game.batch.setProjectionMatrix(camera.combined);

        // The ship actor starts at x 935; resumeGameAfterAd also puts its circle centre at 960,
        // the middle of the view.
        ship = new Ship(game, 935f);
        stageShapeRenderer.addActor(ship);

        // Six pairs in hidden mode leave the top of the screen without walls; skib spawns in that
        // mode use the top segment's y to match.
        arrMax = game.gmHidden ? 6 : 18;
        arrCurrent = 0;

        // Pair 0 spans x 0 to 825 on the left and 1095 to 1920 on the right, leaving a 270 wide
        // corridor centred on 960.
        leftWalls = new PolygonWall[arrMax];
        rightWalls = new PolygonWall[arrMax];
        leftWalls[arrCurrent] = new PolygonWall(game, true, 825f, 825f, 0);
        rightWalls[arrCurrent] = new PolygonWall(game, false, 1095f, 1095f, 0);

        float wallY = 0;
        // Each next pair sits 64 higher and starts straight, with its top and bottom at the top x
        // of the pair below. For 18 pairs the bottoms run 0, 64 and so on up to 1088. The loop
        // adds pair k to the stage while creating pair k+1, so the last pair is added after the
        // loop.
        for (int k = 0; k < arrMax - 1; k++) {
            wallY += 64;
            leftWalls[k + 1] = new PolygonWall(game, true, leftWalls[k].xCoordTop, leftWalls[k].xCoordTop, wallY);
            rightWalls[k + 1] = new PolygonWall(game, false, rightWalls[k].xCoordTop, rightWalls[k].xCoordTop, wallY);
            stageShapeRenderer.addActor(leftWalls[k]);
            stageShapeRenderer.addActor(rightWalls[k]);
        }
        stageShapeRenderer.addActor(leftWalls[arrMax - 1]);
        stageShapeRenderer.addActor(rightWalls[arrMax - 1]);

        // Changes bgColor in place over one second toward the end colour that
        // fadeBackgroundToBlack sets.
        backgroundColorAction = new ColorAction();
        backgroundColorAction.setColor(bgColor);
        backgroundColorAction.setDuration(1f);

        // Levels 4.2, 6.9, 5 and 9 show fixed banner text chosen by mode and index this array
        // directly: missions[0] for normal, [1] for hidden and [2] for ultimate, or for level 9,
        // [0] for hidden and [1] for ultimate. All other levels go through the general branch.
        Mission[] missions = game.getMissions(game.preferences, curLevelValue);
        // The banner starts fully transparent. It fades in for 0.75 s, holds for 3.5 s and fades
        // out for 0.75 s, and a closing action sets gameStarted, so play begins 5 seconds after
        // the banner is shown. Every banner branch below uses the same sequence.
        if (curLevelValue == 4.2f || curLevelValue == 6.9f) {
            table = new Table();
            table.setSize(427f, 240f);
            table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0);

            Label label;
            // Once the mode's own mission is done, the text points the player to the other modes
            // instead of a score target.
            if (game.gmNormal) {
                if (!missions[0].isComplete()) {
                    if (curLevelValue == 4.2f)
                        label = new Label("IN ONE RUN\nSCORE 1420+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("IN ONE RUN\nSCORE 1690+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                } else {
                    if (curLevelValue == 4.2f)
                        label = new Label("ENTER OTHER GAME MODES\nTHROUGH THE MAIN MENU\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                }
                label.setAlignment(Align.center);
                table.add(label).padBottom(10f).row();
            } else if (game.gmHidden) {
                if (!missions[1].isComplete()) {
                    if (curLevelValue == 4.2f)
                        label = new Label("IN ONE RUN\nSCORE 420+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("IN ONE RUN\nSCORE 690+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                } else {
                    if (curLevelValue == 4.2f)
                        label = new Label("ENTER OTHER GAME MODES\nTHROUGH THE MAIN MENU\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                }
                label.setAlignment(Align.center);
                table.add(label).padBottom(10f).row();
            } else if (game.gmUltimate) {
                if (!missions[2].isComplete()) {
                    if (curLevelValue == 4.2f)
                        label = new Label("IN ONE RUN\nSCORE 420+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("IN ONE RUN\nSCORE 690+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                } else {
                    if (curLevelValue == 4.2f)
                        label = new Label("ENTER OTHER GAME MODES\nTHROUGH THE MAIN MENU\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    else
                        label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                }
                label.setAlignment(Align.center);
                table.add(label).padBottom(10f).row();
            }

            // Centres the 427 by 240 table on the 854 by 480 dialog view, placing its corner at
            // 213.5,120.
            table.setPosition(427f - table.getWidth() / 2f, 240f - table.getHeight() / 2f);
            // This texture belongs to the banner and is released in dispose through the table's
            // background.
            table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));
            table.addAction(Actions.sequence(Actions.fadeIn(0.75f), Actions.delay(3.5f), Actions.fadeOut(0.75f), new Action() {
                @Override
                public boolean act(float v) {
                    gameStarted = true;
                    return true;
                }
            }));
        } else if (curLevelValue == 5) {
            // Level 5 shows one fixed target per mode, or the other-modes text once that mode's
            // mission is complete.
            table = new Table();
            table.setSize(427f, 240f);
            table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0);
            if (game.gmNormal) {
                Label label;
                if (!missions[0].isComplete()) {
                    label = new Label("DODGE 5 SKIBS IN A ROW", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else {
                    label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }
            } else if (game.gmHidden) {
                Label label;
                if (!missions[1].isComplete()) {
                    label = new Label("ACCRUE 15 SKIBS SURVIVED", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else {
                    label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }
            } else if (game.gmUltimate) {
                Label label;
                if (!missions[2].isComplete()) {
                    label = new Label("ACCRUE 5000+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else {
                    label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }
            }

            table.setPosition(427f - table.getWidth() / 2f, 240f - table.getHeight() / 2f);
            table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));
            table.addAction(Actions.sequence(Actions.fadeIn(0.75f), Actions.delay(3.5f), Actions.fadeOut(0.75f), new Action() {
                @Override
                public boolean act(float v) {
                    gameStarted = true;
                    return true;
                }
            }));
        } else if (curLevelValue == 9) {
            table = new Table();
            table.setSize(427f, 240f);
            table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0);
            // In normal mode level 9 always shows the other-modes text, and no mission is read.
            if (game.gmNormal) {
                Label label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                label.setAlignment(Align.center);
                table.add(label).padBottom(10f).row();
            } else if (game.gmHidden) {
                Label label;
                if (!missions[0].isComplete()) {
                    label = new Label("ACCRUE 9000+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else {
                    label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }
            } else if (game.gmUltimate) {
                Label label;
                if (!missions[1].isComplete()) {
                    label = new Label("ACCRUE 9000+ POINTS", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else {
                    label = new Label("ENTER OTHER GAME MODES\nTO COMPLETE THIS LEVEL", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }
            }

            table.setPosition(427f - table.getWidth() / 2f, 240f - table.getHeight() / 2f);
            table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));
            table.addAction(Actions.sequence(Actions.fadeIn(0.75f), Actions.delay(3.5f), Actions.fadeOut(0.75f), new Action() {
                @Override
                public boolean act(float v) {
                    gameStarted = true;
                    return true;
                }
            }));
        } else if (missions != null) {
            // Copies into a mutable list so that completed missions can be dropped through the
            // iterator. If every mission is complete, no table is made, table stays null, and
            // showMissionsDialog starts play at once.
            List<Mission> missionList = new ArrayList<>(Arrays.asList(missions));

            for (Iterator<Mission> it = missionList.iterator(); it.hasNext(); ) {
                Mission mission = it.next();
                if (mission.isComplete()) {
                    it.remove();
                }
            }

            if (!missionList.isEmpty()) {
                table = new Table();
                table.setSize(427f, 240f);
                table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0);

                // Levels up to 4 get a heading line above the mission lines.
                if (curLevelValue <= 4) {
                    Label label = new Label("COLLIDE & SURVIVE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padBottom(10f).row();
                }

                // Each remaining mission gets one line: its text plus the progress that
                // generateString appends. With several lines, each is padded above and below.
                if (missionList.size() == 1) {
                    stringBuilder = new StringBuilder(missionList.get(0).missionText);
                    generateString(missionList.get(0));

                    Label label = new Label(stringBuilder.toString(), game.skin, "font", Colors.OFF_WHITE_ALPHA);
                    label.setAlignment(Align.center);
                    table.add(label).padTop(10f).row();
                } else if (missionList.size() > 1) {
                    for (Mission mission : missionList) {
                        stringBuilder = new StringBuilder(mission.missionText);
                        generateString(mission);

                        Label label = new Label(stringBuilder.toString(), game.skin, "font", Colors.OFF_WHITE_ALPHA);
                        label.setAlignment(Align.center);
                        table.add(label).padTop(10f).padBottom(10f).row();
                    }
                }

                table.setPosition(427f - table.getWidth() / 2f, 240f - table.getHeight() / 2f);
                table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));
                table.addAction(Actions.sequence(Actions.fadeIn(0.75f), Actions.delay(3.5f), Actions.fadeOut(0.75f), new Action() {
                    @Override
                    public boolean act(float v) {
                        gameStarted = true;
                        return true;
                    }
                }));
            }
        }

        // The start sound plays 0.35 s after the wall stage first acts; it is queued as an action
        // because nothing is playing yet.
        if (game.preferences.getBoolean("sfxOption", true)) {
            if (game.useOgg)
                stageShapeRenderer.addAction(Actions.sequence(Actions.delay(0.35f), new Action() {
                    @Override
                    public boolean act(float v) {
                        game.assetManager.get("sfx/about_to_be.ogg", Sound.class).play();
                        return true;
                    }
                }));
            else
                stageShapeRenderer.addAction(Actions.sequence(Actions.delay(0.35f), new Action() {
                    @Override
                    public boolean act(float v) {
                        game.assetManager.get("sfx/about_to_be.mp3", Sound.class).play();
                        return true;
                    }
                }));
        }
    }

    /**
     * Appends a progress count such as " (2/3)" for the level 1 to 4 missions. For example,
     * level1mission1 with level1scSurvived at 2 gives the mission text followed by " (2/3)". Each
     * mission key maps to its own survived counter in preferences, a missing counter reads as 0,
     * and any other key leaves the text unchanged.
     */
    private void generateString(Mission mission) {
        if (mission.preferencesKey.equals("level1mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1scSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level1mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1sfSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level1mission3")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1sbSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level1.5mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1.5mcSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level1.5mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1.5wfSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level1.5mission3")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level1.5sgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2sfXwfSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2sfXsbSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2mission3")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2wfXsbSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2.5mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2.5sfXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2.5mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2.5wfXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level2.5mission3")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level2.5sbXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level3mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level3sfXwfXsbSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level3mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level3sfXwfXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level3.5mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level3.5sfXsbXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level3.5mission2")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level3.5wfXsbXsgSurvived", 0))).concat("/3)"));
        } else if (mission.preferencesKey.equals("level4mission1")) {
            stringBuilder.append(" (".concat(String.valueOf(game.preferences.getInteger("level4sickoSurvived", 0))).concat("/3)"));
        }
    }

    /**
     * Plays the track for this mode and alternateMusic, the same one showMissionsDialog prepared.
     * resumeGameAfterAd uses it to restart music after the ad or life dialog.
     */
    private void startMusic() {
        if (game.useOgg) {
            if (game.gmNormal || game.gmHidden) {
                if (alternateMusic == 0)
                    game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).play();
                else if (alternateMusic == 1)
                    game.assetManager.get("sfx/bgHidden.ogg", Music.class).play();
                else
                    game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).play();
            } else if (game.gmUltimate)
                game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).play();
        } else {
            if (game.gmNormal || game.gmHidden) {
                if (alternateMusic == 0)
                    game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).play();
                else if (alternateMusic == 1)
                    game.assetManager.get("sfx/bgHidden.mp3", Music.class).play();
                else
                    game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).play();
            } else if (game.gmUltimate)
                game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).play();
        }
    }

    /**
     * Pauses the current track before an ad is shown; the run later either restarts it through
     * startMusic or stops it in endGame.
     */
    private void pauseMusic() {
        if (game.useOgg) {
            if (game.gmNormal || game.gmHidden) {
                if (alternateMusic == 0)
                    game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).pause();
                else if (alternateMusic == 1)
                    game.assetManager.get("sfx/bgHidden.ogg", Music.class).pause();
                else
                    game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).pause();
            } else if (game.gmUltimate)
                game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).pause();
        } else {
            if (game.gmNormal || game.gmHidden) {
                if (alternateMusic == 0)
                    game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).pause();
                else if (alternateMusic == 1)
                    game.assetManager.get("sfx/bgHidden.mp3", Music.class).pause();
                else
                    game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).pause();
            } else if (game.gmUltimate)
                game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).pause();
        }
    }

    /**
     * Brings a dead ship back for its second life; it is called from buttonClick and from the ad
     * callbacks. It rebuilds the walls exactly as the constructor does, recentres the ship, hands
     * input back to it, and restores the mode's starting speed and effects. isWindowDisplayed
     * stays true, so the next death ends the run.
     */
    private void resumeGameAfterAd() {
        // The only place that clears perfectRun, so the end screen can tell the second life was
        // taken. It starts true in the constructor.
        perfectRun = false;
        // The dialog is gone, so gamepad buttons stop moving its highlight.
        if (game.useOgg)
            Controllers.removeListener(dialogControllerListener);

        // Music restarts only if the player has it enabled, matching the check made before it was
        // paused.
        if (game.preferences.getBoolean("musicOption", true))
            startMusic();
        // Clearing this lets render's death branch run again on the next crash, which will then go
        // to endGame.
        initiateDeathLogic = false;

        // The old segments may have drifted away from the centre, so they are taken off the stage
        // and replaced by a straight column at the start position.
        for (PolygonWall polygonWall : leftWalls)
            polygonWall.remove();
        for (PolygonWall polygonWall : rightWalls)
            polygonWall.remove();

        leftWalls[0] = new PolygonWall(game, true, 825f, 825f, 0);
        rightWalls[0] = new PolygonWall(game, false, 1095f, 1095f, 0);

        float wallY = 0;
        for (int k = 0; k < arrMax - 1; k++) {
            wallY += 64;
            leftWalls[k + 1] = new PolygonWall(game, true, leftWalls[k].xCoordTop, leftWalls[k].xCoordTop, wallY);
            rightWalls[k + 1] = new PolygonWall(game, false, rightWalls[k].xCoordTop, rightWalls[k].xCoordTop, wallY);
            stageShapeRenderer.addActor(leftWalls[k]);
            stageShapeRenderer.addActor(rightWalls[k]);
        }
        stageShapeRenderer.addActor(leftWalls[arrMax - 1]);
        stageShapeRenderer.addActor(rightWalls[arrMax - 1]);
        // Full opacity again, in case a fade effect was mid-pulse at the crash.
        alpha = 1f;
        ship.setX(935f);
        ship.circle.setX(960f);
        ship.leftDown = false;
        ship.rightDown = false;
        ship.state = Ship.State.ALIVE;

        // stageDialogs took input when the dialog opened; the ship takes it back here.
        Gdx.input.setInputProcessor(ship);

        // Normal and hidden modes resume at normal speed with colour cycling. Ultimate resumes in
        // its sicko state at full speed, enlarged and fading, as after a skib hit.
        if (game.gmNormal || game.gmHidden) {
            game.shipSpeed = Constants.NORMAL_SPEED;
            wallColorCycling = true;
            ship.setEnlarged(false);
            ship.setFading(false);
        } else {
            game.shipSpeed = Constants.MAX_SPEED;
            wallColorCycling = false;
            ship.setEnlarged(true);
            ship.setFading(true);
            activeSkibEffect = Skib.SkibType.SICKO;
        }

        // Walls were frozen when the dialog opened, and they move again only after everything
        // above is reset.
        for (PolygonWall polygonWall : leftWalls)
            polygonWall.shouldMove = true;
        for (PolygonWall polygonWall : rightWalls)
            polygonWall.shouldMove = true;
    }

    /**
     * Does nothing here; render calls it on every alive frame in normal and hidden modes, after
     * the spawn check.
     */
    protected void ResettingSkibLogic() {}

    /**
     * Paints the walls in stripes: pair j takes colors[j % colors.length], changing over time
     * seconds. With 5 colours and 18 pairs, pairs 0, 5, 10 and 15 take colour 0, and pairs 3, 8
     * and 13 take colour 3. Left and right walls of a pair always get the same colour.
     */
    void animateWallColors(Color[] colors, float time) {
        for (int i = 0; i < colors.length; i++) {
            for (int j = i; j < arrMax; j += colors.length) {
                leftWalls[j].addAction(Actions.color(colors[i], time));
                rightWalls[j].addAction(Actions.color(colors[i], time));
            }
        }
    }

    /**
     * Picks a random scheme from Colors.mcOptions and draws again while the pick is the same array
     * as the current one, so two consecutive schemes always differ. The result becomes
     * currentColorScheme.
     */
    Color[] chooseColorScheme() {
        Color[] scheme = Colors.mcOptions[game.random.nextInt(Colors.mcOptions.length)];
        if (currentColorScheme == scheme)
            return chooseColorScheme();

        currentColorScheme = scheme;
        return scheme;
    }

    /**
     * Starts the one-second fade of bgColor to black, but only when all three channels of bgColor
     * are non-zero; otherwise it does nothing. A fresh black colour becomes both the transition
     * colour and the action's end colour, and restart replays the action from the start.
     */
    void fadeBackgroundToBlack() {
        if (bgColor.r != 0 && bgColor.g != 0 && bgColor.b != 0) {
            bgTransitionColor = new Color(0, 0, 0, 1);
            backgroundColorAction.setEndColor(bgTransitionColor);
            backgroundColorAction.restart();
        }
    }

    /**
     * Called by skibs through DodgedMethod. It counts the dodge and extends the current streak,
     * and longestDodgeStreak keeps the best streak of the run. The streak is reset to 0 in
     * preChoosingSkibLogic after a collision.
     */
    @Override
    public void incrementSkibsDodged() {
        skibsDodged++;
        skibsDodgedInARowCurr++;
        if (skibsDodgedInARowCurr > longestDodgeStreak)
            longestDodgeStreak = skibsDodgedInARowCurr;
    }

    @Override
    public void buttonClick(String response) {
        // Declining or closing keeps the run marked perfect, since the second life was not
        // taken, before ending it. The end screens receive perfectRun.
        if (response.equals("close") || response.equals("dontPlayAd") || response.equals("dontActivateLife")) {
            perfectRun = true;
            // endGame runs once; a later ad callback or click that calls it again does nothing.
            endGame();
        } else if (response.equals("playAd")) {
            // The ad type to show is 128 if one is loaded, otherwise 3. With neither loaded, the
            // click does nothing and the dialog stays open.
            int type;

            if (GdxAppodeal.isLoaded(128))
                type = 128;
            else if (GdxAppodeal.isLoaded(3))
                type = 3;
            else
                return;

            // Music is paused while the ad plays; the ad close callbacks then resume or end the
            // run.
            if (game.preferences.getBoolean("musicOption", true))
                pauseMusic();

            // Nothing more happens here; the outcome arrives later through the ad callbacks set in
            // the constructor.
            GdxAppodeal.show(type);

        } else if (response.equals("activateLife"))
            resumeGameAfterAd();
    }

    // Recycles a wall segment that scrolled away, stacking it above the previous one with a random slope
    private void restructureWall(int previous, int pos) {
        // Slope is the x step between the bottom and the top of the new segment: -55, 0 or 55.
        int slope;
        // Until gameStarted, every new segment is straight, so the corridor stays in its starting
        // place while the banner shows.
        if (gameStarted) {
            // The left edge is held between 0 and 1650. At an edge, one draw in two keeps it
            // straight and the other steps back inward: 55 from 0, -55 from 1650. Starting at 825,
            // fifteen steps of 55 land exactly on 0 or on 1650, so these exact comparisons are
            // met.
            if (leftWalls[previous].xCoordTop == 0 || leftWalls[previous].xCoordTop == 1650) {
                int rand = game.random.nextInt(2);

                if (rand == 0)
                    slope = rand;
                else if (leftWalls[previous].xCoordTop == 0)
                    slope = 55;
                else if (leftWalls[previous].xCoordTop == 1650)
                    slope = -55;
                else
                    slope = rand;
            } else {
                // Away from the edges, stepping left, going straight and stepping right are
                // equally likely.
                int rand = game.random.nextInt(3);

                if (rand == 0)
                    slope = -55;
                else if (rand == 1)
                    slope = 0;
                else
                    slope = 55;
            }
        } else
            slope = 0;

        // Both sides move by the same slope, so the corridor stays 270 wide. For example, previous
        // tops of 825 and 1095 with slope 55 become 880 and 1150.
        leftWalls[pos].xCoordTop = leftWalls[previous].xCoordTop + slope;
        rightWalls[pos].xCoordTop = rightWalls[previous].xCoordTop + slope;
        // The left polygon is a quad from x 1 to the wall edge. Its bottom edge sits at the
        // previous top x and its top edge at that value plus slope, so it joins the segment below
        // without a gap. The right polygon runs from its edge to 1920. Vertices are local and 64
        // high.
        leftWalls[pos].polygon.setVertices(new float[]{1, 0, 1, 64, leftWalls[previous].xCoordTop + slope, 64, leftWalls[previous].xCoordTop, 0});
        rightWalls[pos].polygon.setVertices(new float[]{rightWalls[previous].xCoordTop, 0, rightWalls[previous].xCoordTop + slope, 64, 1920, 64, 1920, 0});
        // Stacks the segment directly above its ring predecessor, which is the pair placed last,
        // so the recycled segment becomes the new top.
        leftWalls[pos].polygon.setPosition(0, leftWalls[previous].polygon.getY() + 64f);
        rightWalls[pos].polygon.setPosition(0, rightWalls[previous].polygon.getY() + 64f);

        // Clears the flag so render does not recycle the same segment again on the next frame.
        leftWalls[pos].isDead = false;
        rightWalls[pos].isDead = false;

        // Records the new top pair for skib spawning and score placement.
        arrCurrent = pos;
    }

    /**
     * Tests a circle against a polygon's transformed outline. Each edge from vertex i-1 to vertex
     * i is checked with intersectSegmentCircle against the squared radius; at i 0 the edge runs
     * from the last vertex back to the first. It returns true at the first edge that meets the
     * circle, and false when none do.
     */
    private boolean overlaps(Polygon polygon, Circle circle) {
        float[] vertices = polygon.getTransformedVertices();
        Vector2 center = new Vector2(circle.x, circle.y);
        float squareRadius = circle.radius * circle.radius;
        for (int i = 0; i < vertices.length; i += 2) {
            if (i == 0) {
                if (Intersector.intersectSegmentCircle(new Vector2(vertices[vertices.length - 2], vertices[vertices.length - 1]), new Vector2(vertices[i], vertices[i + 1]), center, squareRadius))
                    return true;
            } else {
                if (Intersector.intersectSegmentCircle(new Vector2(vertices[i - 2], vertices[i - 1]), new Vector2(vertices[i], vertices[i + 1]), center, squareRadius))
                    return true;
            }
        }
        return false;
    }

    /**
     * Saves the run and leaves the screen. alternateMusic goes from 0 to 1 to 2 and back to 0, so
     * the next run plays the next track. Normal and hidden modes add the survived and dodged
     * counts to their totals. All modes replace the high score when it is beaten and add the score
     * to the accrued total.
     */
    protected void transitionToEndScreen(boolean levelComplete) {
        alternateMusic++;
        if (alternateMusic >= 3)
            alternateMusic = 0;
        game.preferences.putInteger("alternate_music", alternateMusic);

        int highScore;
        int totalPoints;
        if (game.gmNormal) {
            // The locals shadow the fields, so the run's counts are read through this. Stored
            // totals default to 0.
            int skibsSurvived = game.preferences.getInteger("skibs_survived_normal", 0);
            game.preferences.putInteger("skibs_survived_normal", skibsSurvived + this.skibsSurvived);

            int skibsDodged = game.preferences.getInteger("skibs_dodged_normal", 0);
            game.preferences.putInteger("skibs_dodged_normal", skibsDodged + this.skibsDodged);

            // getInteger without a default reads 0 for a missing key, so a first positive score
            // becomes the high score.
            highScore = game.preferences.getInteger("normal_high_score");
            totalPoints = game.preferences.getInteger("accrued_normal_score");

            if (score > highScore)
                game.preferences.putInteger("normal_high_score", score);

            totalPoints = totalPoints + score;
            game.preferences.putInteger("accrued_normal_score", totalPoints);
        } else if (game.gmHidden) {
            int skibsSurvived = game.preferences.getInteger("skibs_survived_hidden", 0);
            game.preferences.putInteger("skibs_survived_hidden", skibsSurvived + this.skibsSurvived);

            int skibsDodged = game.preferences.getInteger("skibs_dodged_hidden", 0);
            game.preferences.putInteger("skibs_dodged_hidden", skibsDodged + this.skibsDodged);

            highScore = game.preferences.getInteger("hidden_high_score");
            totalPoints = game.preferences.getInteger("accrued_hidden_score");

            if (score > highScore)
                game.preferences.putInteger("hidden_high_score", score);

            totalPoints = totalPoints + score;
            game.preferences.putInteger("accrued_hidden_score", totalPoints);
        } else if (game.gmUltimate) {
            highScore = game.preferences.getInteger("ultimate_high_score");
            totalPoints = game.preferences.getInteger("accrued_ultimate_score");

            if (score > highScore)
                game.preferences.putInteger("ultimate_high_score", score);

            totalPoints = totalPoints + score;
            game.preferences.putInteger("accrued_ultimate_score", totalPoints);
        }

        // flush writes the preferences before the next screen is built.
        game.preferences.flush();

        // levelComplete picks the missions screen; endGame always passes false, which leads to the
        // game over screen.
        if (levelComplete)
            game.setScreen(new MissionsCompletedScreen(game, score, skibsSurvived, skibsDodged, longestDodgeStreak, perfectRun));
        else
            game.setScreen(new GameOverScreen(game, score, skibsSurvived, skibsDodged, longestDodgeStreak, perfectRun));

        // This runs from an action inside render's stage act. render checks game.getScreen() right
        // after that act and returns before drawing the disposed stages.
        dispose();
    }

    /**
     * Ends the run once. It removes the dialog gamepad listener and the skib, freezes the walls
     * and dims them to 0.85 alpha, stops and unloads the track, dims the ship, and then plays a
     * timed sequence on the ship.
     */
    private void endGame() {
        if (!gameIsEnding) {
            gameIsEnding = true;
            if (game.useOgg)
                Controllers.removeListener(dialogControllerListener);

            if (currentSkib != null) {
                currentSkib.remove();
                currentSkib = null;
            }

            for (PolygonWall wall : leftWalls) {
                wall.shouldMove = false;
                wall.setColor(wall.getColor().r, wall.getColor().g, wall.getColor().b, 0.85f);
            }

            for (PolygonWall wall : rightWalls) {
                wall.shouldMove = false;
                wall.setColor(wall.getColor().r, wall.getColor().g, wall.getColor().b, 0.85f);
            }

            // The track is stopped and unloaded; the next GameScreen constructor queues it again.
            if (game.preferences.getBoolean("musicOption", true)) {
                if (game.useOgg) {
                    if (game.gmNormal || game.gmHidden) {
                        if (alternateMusic == 0) {
                            game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).stop();
                            game.assetManager.unload("sfx/bgMusicLONG.ogg");
                        }
                        else if (alternateMusic == 1) {
                            game.assetManager.get("sfx/bgHidden.ogg", Music.class).stop();
                            game.assetManager.unload("sfx/bgHidden.ogg");
                        }
                        else {
                            game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).stop();
                            game.assetManager.unload("sfx/skibs_cecibeats.ogg");
                        }
                    } else if (game.gmUltimate) {
                        game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).stop();
                        game.assetManager.unload("sfx/bgMusicSicko.ogg");
                    }
                } else {
                    if (game.gmNormal || game.gmHidden) {
                        if (alternateMusic == 0) {
                            game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).stop();
                            game.assetManager.unload("sfx/bgMusicLONG.mp3");
                        }
                        else if (alternateMusic == 1) {
                            game.assetManager.get("sfx/bgHidden.mp3", Music.class).stop();
                            game.assetManager.unload("sfx/bgHidden.mp3");
                        }
                        else {
                            game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).stop();
                            game.assetManager.unload("sfx/skibs_cecibeats.mp3");
                        }
                    } else if (game.gmUltimate) {
                        game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).stop();
                        game.assetManager.unload("sfx/bgMusicSicko.mp3");
                    }
                }
            }

            // Fading is switched off so the ship holds at 0.85 alpha, like the walls, until the
            // sequence below.
            ship.setFading(false);
            ship.setAlpha(0.85f);

            // After 1.4 s the game over sound plays if sound is on and the ship starts fading. 1.8
            // s later, 3.2 s after endGame, transitionToEndScreen(false) runs.
            ship.addAction(Actions.sequence(Actions.delay(1.4f), new Action() {
                @Override
                public boolean act(float v) {
                    if (game.preferences.getBoolean("sfxOption", true)) {
                        if (game.useOgg)
                            game.assetManager.get("sfx/GameOver.ogg", Sound.class).play(0.5f);
                        else
                            game.assetManager.get("sfx/GameOver.mp3", Sound.class).play(0.5f);
                    }
                    ship.setFading(true);
                    return true;
                }
            }, Actions.delay(1.8f), new Action() {
                @Override
                public boolean act(float v) {
                    transitionToEndScreen(false);
                    return true;
                }
            }));
        }
    }

    /**
     * Runs just before a new skib spawns in normal and hidden modes. A collision with the previous
     * skib counts as one skib survived and breaks the dodge streak. It then ends any leftover
     * effect: ship back to normal size and not fading, colour cycling on, pulse direction reset,
     * and MAX_SPEED dropped to NORMAL_SPEED. Other speeds are left alone.
     */
    protected void preChoosingSkibLogic() {
        if (collidedWithSkib) {
            collidedWithSkib = false;
            skibsSurvived++;
            skibsDodgedInARowCurr = 0;
        }
        skibDeployed = true;
        ship.setEnlarged(false);
        ship.setFading(false);
        wallColorCycling = true;
        decreaseAlpha = false;
        if (game.shipSpeed == Constants.MAX_SPEED)
            game.shipSpeed = Constants.NORMAL_SPEED;
    }

    /**
     * Shows the mission banner once assets are loaded and the ship is no longer new, starts the
     * looping track, and sets the walls moving. Without a banner, play starts at once.
     */
    private void showMissionsDialog() {
        if (!showedMissionWindow && !ship.isNew) {
            showedMissionWindow = true;

            if (table != null)
                stageDialogs.addActor(table);
            else
                gameStarted = true;

            // The isPlaying check avoids restarting a track that is already playing. bgHidden is
            // set to volume 0.55 and bgMusicSicko to 0.19; the other tracks keep their default
            // volume.
            if (game.preferences.getBoolean("musicOption", true)) {
                if (game.useOgg) {
                    if (game.gmNormal || game.gmHidden) {
                        if (alternateMusic == 0) {
                            game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).setLooping(true);
                            if (!game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).isPlaying())
                                game.assetManager.get("sfx/bgMusicLONG.ogg", Music.class).play();
                        } else if (alternateMusic == 1) {
                            game.assetManager.get("sfx/bgHidden.ogg", Music.class).setLooping(true);
                            game.assetManager.get("sfx/bgHidden.ogg", Music.class).setVolume(0.55f);
                            if (!game.assetManager.get("sfx/bgHidden.ogg", Music.class).isPlaying())
                                game.assetManager.get("sfx/bgHidden.ogg", Music.class).play();
                        } else {
                            game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).setLooping(true);
                            if (!game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).isPlaying()) {
                                game.assetManager.get("sfx/skibs_cecibeats.ogg", Music.class).play();
                            }
                        }
                    } else if (game.gmUltimate) {
                        game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).setLooping(true);
                        game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).setVolume(0.19f);
                        if (!game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).isPlaying())
                            game.assetManager.get("sfx/bgMusicSicko.ogg", Music.class).play();
                    }
                } else {
                    if (game.gmNormal || game.gmHidden) {
                        if (alternateMusic == 0) {
                            game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).setLooping(true);
                            if (!game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).isPlaying())
                                game.assetManager.get("sfx/bgMusicLONG.mp3", Music.class).play();
                        } else if (alternateMusic == 1) {
                            game.assetManager.get("sfx/bgHidden.mp3", Music.class).setLooping(true);
                            game.assetManager.get("sfx/bgHidden.mp3", Music.class).setVolume(0.55f);
                            if (!game.assetManager.get("sfx/bgHidden.mp3", Music.class).isPlaying())
                                game.assetManager.get("sfx/bgHidden.mp3", Music.class).play();
                        } else {
                            game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).setLooping(true);
                            if (!game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).isPlaying()) {
                                game.assetManager.get("sfx/skibs_cecibeats.mp3", Music.class).play();
                            }
                        }
                    } else if (game.gmUltimate) {
                        game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).setLooping(true);
                        game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).setVolume(0.19f);
                        if (!game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).isPlaying())
                            game.assetManager.get("sfx/bgMusicSicko.mp3", Music.class).play();
                    }
                }
            }

            // This is the first time the walls move; before this call they stand still.
            for (PolygonWall polygonWall : leftWalls)
                polygonWall.shouldMove = true;
            for (PolygonWall polygonWall : rightWalls)
                polygonWall.shouldMove = true;
        }
    }

    @Override
    public void show() { }

    /**
     * Each frame clears to bgColor and keeps loading assets. It then runs either the alive logic
     * (recycle walls, collisions, skib spawns, effects) or the one-time death logic. Finally it
     * draws the skibs, then the walls and ship, then the score, and the dialogs last.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The background action is stepped only while all three channels still differ from the
        // transition colour.
        if (bgColor.r != bgTransitionColor.r && bgColor.g != bgTransitionColor.g && bgColor.b != bgTransitionColor.b) {
            backgroundColorAction.act(delta);
        }

        camera.update();
        cameraDialogs.update();

        // Before play starts, the banner tint follows game.red, game.green and game.blue but keeps
        // its own alpha, so the fade actions still work.
        if (table != null && !gameStarted) {
            table.setColor(game.red, game.green, game.blue, table.getColor().a);
        }

        // update returns true once every queued asset is loaded; until then the banner, music and
        // wall movement wait.
        if (!game.assetManager.update()) {
            game.assetManager.update();
        } else
            showMissionsDialog();


        if (ship.state == Ship.State.ALIVE) {
            // A segment flagged isDead is rebuilt above its ring predecessor, and pair 0's
            // predecessor is pair arrMax-1. With 18 pairs, a dead pair 0 is stacked on pair 17.
            // Each recycled pair is one point once gameStarted is true.
            for (int k = 0; k < arrMax; k++) {
                if (leftWalls[k].isDead) {
                    if (k != 0)
                        restructureWall(k - 1, k);
                    else
                        restructureWall(arrMax - 1, k);

                    if (gameStarted)
                        score++;
                }
            }

            // Touching any left or right segment marks the ship dead and cancels its actions; the
            // death branch runs on the next frame.
            for (PolygonWall polygonWall : leftWalls) {
                if (overlaps(polygonWall.polygon, ship.circle)) {
                    ship.state = Ship.State.DEAD;
                    ship.clearActions();
                }
            }

            for (PolygonWall polygonWall : rightWalls) {
                if (overlaps(polygonWall.polygon, ship.circle)) {
                    ship.state = Ship.State.DEAD;
                    ship.clearActions();
                }
            }

            if (!game.gmUltimate) {
                // A skib spawns when the score reaches a non-zero multiple of 48. skibDeployed
                // blocks further spawns while the score stays there and clears once it moves on,
                // so 48, 96 and 144 each spawn exactly one skib.
                if (score != 0 && score % 48 == 0 && !skibDeployed) {
                    preChoosingSkibLogic();

                    // The texture is chosen by type group: single effects use skib1, pairs of
                    // effects use skib2, triples use skib3, and any other type uses skib4.
                    if (nextSkibType == Skib.SkibType.SOLID_COLOR || nextSkibType == Skib.SkibType.MULTI_COLOR || nextSkibType == Skib.SkibType.SHIP_FADE || nextSkibType == Skib.SkibType.WALL_FADE || nextSkibType == Skib.SkibType.SPEED_BOOST || nextSkibType == Skib.SkibType.SHIP_GROWTH) {
                        // Spawn x is 104 to the right of the top left wall edge, inside the
                        // corridor. Hidden mode's 6 segments end low on the screen, so its skib
                        // starts just above the top segment; other modes start at y 1120, above
                        // the 1080 high view.
                        if (game.gmHidden)
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, leftWalls[arrCurrent].polygon.getY() + 64f, skib1Texture, nextSkibType, game, this);
                        else
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, 1120f, skib1Texture, nextSkibType, game, this);
                    } else if (nextSkibType == Skib.SkibType.SFxWF || nextSkibType == Skib.SkibType.SFxSB || nextSkibType == Skib.SkibType.WFxSB || nextSkibType == Skib.SkibType.SBxSG || nextSkibType == Skib.SkibType.SFxSG || nextSkibType == Skib.SkibType.WFxSG) {
                        if (game.gmHidden)
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, leftWalls[arrCurrent].polygon.getY() + 64f, skib2Texture, nextSkibType, game, this);
                        else
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, 1120f, skib2Texture, nextSkibType, game, this);
                    } else if (nextSkibType == Skib.SkibType.SFxWFxSG || nextSkibType == Skib.SkibType.SFxWFxSB || nextSkibType == Skib.SkibType.SFxSBxSG || nextSkibType == Skib.SkibType.WFxSBxSG) {
                        if (game.gmHidden)
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, leftWalls[arrCurrent].polygon.getY() + 64f, skib3Texture, nextSkibType, game, this);
                        else
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, 1120f, skib3Texture, nextSkibType, game, this);
                    } else {
                        if (game.gmHidden)
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, leftWalls[arrCurrent].polygon.getY() + 64f, skib4Texture, nextSkibType, game, this);
                        else
                            currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 104f, 1120f, skib4Texture, nextSkibType, game, this);
                    }

                    stageTextures.addActor(currentSkib);
                } else if (score % 48 != 0) {
                    // Once the score leaves the multiple, the next multiple can spawn again.
                    skibDeployed = false;
                }

                ResettingSkibLogic();
            } else {
                // Ultimate mode spawns a single moving SICKO skib once play has started. It is
                // sized 192, placed 40 to the right of the top left edge at y 964, and
                // skibDeployed then stays true for the rest of the run.
                if (!skibDeployed && gameStarted) {
                    skibDeployed = true;
                    nextSkibType = Skib.SkibType.SICKO;
                    currentSkib = new Skib(leftWalls[arrCurrent].xCoordTop + 40f, 964f, skib4Texture, nextSkibType, game, this);
                    currentSkib.isMoving = true;
                    currentSkib.setSize(192f, 192f);

                    stageTextures.addActor(currentSkib);
                }

                // Collision for the ultimate skib is checked here, using the ship's circle and the
                // skib's rectangle. A hit starts the sicko effect: the ship fades and is enlarged,
                // the background fades to black, speed goes to MAX_SPEED and colour cycling stops.
                // The skib is removed, and collidedWithShip keeps it from triggering twice.
                if (currentSkib != null) {
                    if (!currentSkib.collidedWithShip) {
                        if (Intersector.overlaps(ship.circle, currentSkib.rectangle)) {
                            collidedWithSkib = true;
                            currentSkib.collidedWithShip = true;
                            ship.setFading(true);
                            ship.setEnlarged(true);
                            fadeBackgroundToBlack();
                            game.shipSpeed = Constants.MAX_SPEED;
                            wallColorCycling = false;
                            activeSkibEffect = Skib.SkibType.SICKO;
                            currentSkib.remove();
                        }
                    }
                }
            }

            // Solid colour: every wall fades to the skib's colour over one second, and the effect
            // is cleared straight away, so this runs for a single frame.
            if (activeSkibEffect == Skib.SkibType.SOLID_COLOR) {
                for (PolygonWall leftWall : leftWalls)
                    leftWall.addAction(Actions.color(currentSkib.getColor(), 1f));

                for (PolygonWall rightWall : rightWalls)
                    rightWall.addAction(Actions.color(currentSkib.getColor(), 1f));

                activeSkibEffect = Skib.SkibType.NONE;
            } else if (activeSkibEffect == Skib.SkibType.SPEED_BOOST || activeSkibEffect == Skib.SkibType.SFxSB || activeSkibEffect == Skib.SkibType.SBxSG || activeSkibEffect == Skib.SkibType.SFxSBxSG) {
                // Speed boost group: while cycling is off, the walls take game's current colour
                // every frame. When cycling returns, a fresh scheme is laid on over 0.5 s and the
                // effect ends.
                if (!wallColorCycling) {
                    for (Actor wall : leftWalls) {
                        wall.setColor(game.red, game.green, game.blue, 1f);
                    }
                    for (Actor wall : rightWalls) {
                        wall.setColor(game.red, game.green, game.blue, 1f);
                    }
                } else {
                    animateWallColors(chooseColorScheme(), 0.5f);
                    activeSkibEffect = Skib.SkibType.NONE;
                }
            } else if (activeSkibEffect == Skib.SkibType.WALL_FADE || activeSkibEffect == Skib.SkibType.SFxWF || activeSkibEffect == Skib.SkibType.WFxSG || activeSkibEffect == Skib.SkibType.SFxWFxSG) {
                // Wall fade group: while cycling is off, alpha pulses between 0 and 1 at 0.8 per
                // second, or 1.6 in hidden mode, so one fade takes 1.25 s or 0.625 s. Once cycling
                // returns, alpha climbs back at 2 per second until it is at least 1. This effect
                // is not cleared here.
                if (!wallColorCycling) {
                    if (decreaseAlpha) {
                        if (!game.gmHidden)
                            alpha -= 0.8f * delta;
                        else
                            alpha -= 1.6f * delta;
                        if (alpha <= 0f)
                            decreaseAlpha = false;
                    } else {
                        if (!game.gmHidden)
                            alpha += 0.8f * delta;
                        else
                            alpha += 1.6f * delta;
                        if (alpha >= 1f)
                            decreaseAlpha = true;
                    }
                } else {
                    if (alpha < 1f) {
                        alpha += 2f * delta;
                    }
                }

                // Only alpha changes here; each wall keeps its colour.
                for (Actor wall : leftWalls)
                    wall.setColor(wall.getColor().r, wall.getColor().g, wall.getColor().b, alpha);
                for (Actor wall : rightWalls)
                    wall.setColor(wall.getColor().r, wall.getColor().g, wall.getColor().b, alpha);
            } else if (activeSkibEffect == Skib.SkibType.WFxSB || activeSkibEffect == Skib.SkibType.SICKO || activeSkibEffect == Skib.SkibType.WFxSBxSG || activeSkibEffect == Skib.SkibType.SFxWFxSB) {
                // The sicko group pulses alpha the same way as the wall fade but also paints the
                // walls in game's current colour. When cycling returns, it lays on a new scheme
                // and ends.
                if (!wallColorCycling) {
                    if (decreaseAlpha) {
                        if (!game.gmHidden)
                            alpha -= 0.8f * delta;
                        else
                            alpha -= 1.6f * delta;
                        if (alpha <= 0f)
                            decreaseAlpha = false;
                    } else {
                        if (!game.gmHidden)
                            alpha += 0.8f * delta;
                        else
                            alpha += 1.6f * delta;
                        if (alpha >= 1f)
                            decreaseAlpha = true;
                    }

                    for (Actor wall : leftWalls)
                        wall.setColor(game.red, game.green, game.blue, alpha);
                    for (Actor wall : rightWalls)
                        wall.setColor(game.red, game.green, game.blue, alpha);
                } else {
                    animateWallColors(chooseColorScheme(), 0.5f);
                    activeSkibEffect = Skib.SkibType.NONE;
                }
            }
        } else if (!initiateDeathLogic) {
            // Death branch, run once per death: the crash sound plays first, then one of three
            // outcomes follows.
            initiateDeathLogic = true;
            if (game.preferences.getBoolean("sfxOption", true)) {
                if (game.useOgg)
                    game.assetManager.get("sfx/crash.ogg", Sound.class).play(0.5f);
                else
                    game.assetManager.get("sfx/crash.mp3", Sound.class).play(0.5f);
            }
            // The ad dialog is offered only once per run, only on the ad platform, only above 100
            // points, and only when an ad of type 128 or 3 is already loaded.
            if (!isWindowDisplayed && useAdWindow && score > 100 && (GdxAppodeal.isLoaded(128) || GdxAppodeal.isLoaded(3))) {
                isWindowDisplayed = true;

                if (currentSkib != null) {
                    currentSkib.remove();
                    currentSkib = null;
                }

                // Freezing the walls keeps the scene still under the dialog.
                for (PolygonWall wall : leftWalls)
                    wall.shouldMove = false;
                for (PolygonWall wall : rightWalls)
                    wall.shouldMove = false;

                // Gamepad button releases move the dialog highlight, as keys do on stageDialogs,
                // until resumeGameAfterAd or endGame removes the listener.
                if (game.useOgg) {
                    Controllers.addListener(dialogControllerListener = new ControllerAdapter() {
                        @Override
                        public boolean buttonUp(Controller controller, int buttonCode) {
                            game.setInitHighlightPosition(windowWatchVideoAd.imgDisagree, buttonCode);
                            return true;
                        }
                    });
                }

                // The dialog stage now takes input, so the ship gets none until resumeGameAfterAd.
                stageDialogs.addActor(windowWatchVideoAd);
                Gdx.input.setInputProcessor(stageDialogs);
            } else if (isWindowDisplayed || useAdWindow) {
                // Ends the run when the second chance was already used, or on the ad platform when
                // the ad dialog's conditions were not met.
                endGame();
            } else {
                // The life dialog is for platforms without ads and is offered at the first death
                // at any score.
                isWindowDisplayed = true;

                if (currentSkib != null) {
                    currentSkib.remove();
                    currentSkib = null;
                }

                for (PolygonWall wall : leftWalls)
                    wall.shouldMove = false;
                for (PolygonWall wall : rightWalls)
                    wall.shouldMove = false;

                if (game.useOgg) {
                    Controllers.addListener(dialogControllerListener = new ControllerAdapter() {
                        @Override
                        public boolean buttonUp(Controller controller, int buttonCode) {
                            game.setInitHighlightPosition(windowDisplayLife.imgDisagree, buttonCode);
                            return true;
                        }
                    });
                }

                stageDialogs.addActor(windowDisplayLife);
                Gdx.input.setInputProcessor(stageDialogs);
            }
        }

        // Skibs are drawn before the walls and the ship.
        stageTextures.act();
        stageTextures.draw();

        // Blending lets the wall and ship alpha show through.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        stageShapeRenderer.act();
        // The ship's last action may have moved on to the end screen and disposed this one.
        if (game.getScreen() != this)
            return;
        stageShapeRenderer.draw();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // The score is drawn in world units at y 1050, centred between the top wall pair. With
        // edges at 825 and 1095 the centre is 960, and half the text width is subtracted from
        // that.
        game.batch.begin();
        game.glyphLayout.setText(game.assetManager.get("ScoreFont.otf", BitmapFont.class), String.valueOf(score));
        float width = game.glyphLayout.width;
        game.assetManager.get("ScoreFont.otf", BitmapFont.class).draw(game.batch, String.valueOf(score), leftWalls[arrCurrent].xCoordTop + (rightWalls[arrCurrent].xCoordTop - leftWalls[arrCurrent].xCoordTop) / 2f - (width / 2), 1050f);
        game.batch.end();

        // The dialog stage is drawn last, so windows and the banner sit on top of everything.
        stageDialogs.act();
        stageDialogs.draw();
    }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void hide() { }

    /**
     * Frees the three stages, the four skib textures and the banner background texture. It is
     * called by transitionToEndScreen right after the next screen is set.
     */
    @Override
    public void dispose() {
        stageDialogs.dispose();
        stageShapeRenderer.dispose();
        stageTextures.dispose();
        skib1Texture.getTexture().dispose();
        skib2Texture.getTexture().dispose();
        skib3Texture.getTexture().dispose();
        skib4Texture.getTexture().dispose();
        if (table != null)
            ((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
    }
}

/*
 * Shows the game's main menu: a logo, two rotating skib buttons that each fold out a column of
 * five menu buttons behind flashing walls, a PLAY/EXIT row, and level and high-score text, with a
 * loading picture until the asset manager finishes. The constructor advances and saves the
 * player's level, builds the cameras, three stages and the skib actors, and routes input through a
 * multiplexer of the UI stage and this screen. render builds every font-dependent widget, window
 * and wall once loading ends, then draws walls, UI, batch text and dialogs in that back-to-front
 * order. Windows take input by swapping the input processor to the dialog stage, and buttonClick
 * gives it back when they close. Keys and controller buttons move game.highlightedActor along
 * up/down/left/right links wired between the widgets, and PLAY fades the menu before render opens
 * the tutorial or the level.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array.ArrayIterator;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.actors.CustomTextButton;
import net.prinotor.game.skibs.actors.HighlightableActor;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.actors.PolygonWall;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Colors;
import net.prinotor.game.skibs.helpers.Constants;
import net.prinotor.game.skibs.windows.BaseWindow;
import net.prinotor.game.skibs.windows.CreditsWindow;
import net.prinotor.game.skibs.windows.DesktopAdWindow;
import net.prinotor.game.skibs.windows.FollowWindow;
import net.prinotor.game.skibs.windows.GamesServicesWindow;
import net.prinotor.game.skibs.windows.HelpWindow;
import net.prinotor.game.skibs.windows.MissionsWindow;
import net.prinotor.game.skibs.windows.QuitWindow;
import net.prinotor.game.skibs.windows.SettingsWindow;
import net.prinotor.game.skibs.windows.ShareWindow;
import net.prinotor.game.skibs.windows.StatusWindow;
import net.prinotor.game.skibs.windows.TutorialWindow;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * As the second entry of the input multiplexer, after stageUI, this screen only sees keys and
 * touches the UI stage did not handle. BaseWindowCallback lets every window report its clicks back
 * through buttonClick, and MenuGameServices lets sign-in results reach finishSigningPlayerInOrOut
 * while game.menuGameServices points at this screen.
 */
public class MenuScreen implements Screen, InputProcessor, BaseWindow.BaseWindowCallback,
        Skib.DodgedMethod, Main.MenuGameServices {
    /**
     * All ten column buttons stay null until render's one-time build; every click path that
     * touches them is gated on canInteract, which only becomes true after that build.
     */
    private CustomTextButton btnTxtCredits;
    private CustomTextButton btnTxtFollow;
    private CustomTextButton btnTxtHelp;
    private CustomTextButton btnTxtHidden;
    private CustomTextButton btnTxtMissions;
    private CustomTextButton btnTxtNormal;
    private CustomTextButton btnTxtSettings;
    private CustomTextButton btnTxtShare;
    private CustomTextButton btnTxtStatus;
    private CustomTextButton btnTxtUltimate;
    /**
     * Set true only at the end of render's one-time build and set false only by the PLAY click, so
     * menu clicks and the quit key work only between those two moments.
     */
    private boolean canInteract;

    /**
     * Set once the growing wall-stage bounds on notched iOS devices reach the full screen width,
     * which stops that growth for the rest of this screen's life.
     */
    private boolean edgesHit;

    /**
     * Set by the PLAY click; while it is true render lowers alpha by 0.01 per frame, and it is
     * cleared when alpha hits zero.
     */
    private boolean fadeLogo;
    /**
     * Guards both the one-time widget build in render and the disposal of everything that build
     * creates, so dispose before the build does not touch null windows.
     */
    private boolean finishedCreatingResources;
    /**
     * Pixel widths of the mode and level strings as laid out in PrimeRegular60, measured once so
     * render can centre or right-align the text each frame without measuring again.
     */
    private float fltHiddenWidth;
    private float fltLevelWidth;
    private float fltUltimateWidth;
    /**
     * Tells the close branch of buttonClick where to put the highlight back: on the games services
     * image after that window, on PLAY after the help window.
     */
    private boolean gameServicesWindowShown;
    private boolean helpWindowShown;
    private CustomLabel lblExit;
    private CustomLabel lblPlay;
    /**
     * Seventeen walls per side, built in render; index 0 sits at height 0 and each later one 64
     * units higher.
     */
    private PolygonWall[] leftWalls;
    private PolygonWall[] rightWalls;
    /**
     * Keeps the tutorial window from being added again on later frames while the end-of-animation
     * wall check keeps holding.
     */
    private boolean showedTutorialDialog;
    /**
     * Lets keyboard navigation run inside the tutorial window even though canInteract is false by
     * then, and makes a close from that window count as declining the tutorial.
     */
    private boolean tutorialWindowShown;
    /**
     * Follow, share, help, status and credits windows are built once and the same instance is
     * re-added on each click; missions and settings windows are created anew on every click.
     */
    private CreditsWindow windowCredits;
    private FollowWindow windowFollow;
    private HelpWindow windowHelp;
    private MissionsWindow windowMissions;
    private SettingsWindow windowSettings;
    private ShareWindow windowShare;
    private StatusWindow windowStatus;
    private final Main game;
    private boolean finishedGameServiceLogic;
    /**
     * When true, stage bounds are shrunk by the device's safe insets and most x positions and
     * widths are multiplied by resizeRatioWVal; resize then leaves the UI and dialog viewports
     * alone.
     */
    private final boolean needsIOSSafeArea;
    /**
     * The constructor steps this among 1, 1.5, 2, 2.5, 3, 3.5, 4, 4.2, 5, 6.9, 9 and 10, and
     * startGameScreen compares it against exactly these float literals.
     */
    private float playerLevel;
    private String strHiddenMode;
    private String strSickoMode;
    private String strNormalHighScore;
    private String strHiddenHighScore;
    private String strUltimateHighScore;
    private String strLevel;
    /**
     * arrMax is the wall count per side; arrCurrent is only used as the index of the first wall
     * when the walls are built.
     */
    private int arrMax;
    private int arrCurrent;
    /**
     * Shared opacity of the logo, the menu fonts and the games services image; it starts at 0.85
     * and only the PLAY fade lowers it.
     */
    private float alpha;
    /**
     * True while the menu itself owns the back key; every window opening clears it so keyUp does
     * not stack a quit window on top of an open dialog.
     */
    private boolean catchBackButton;
    /**
     * Which side columns are folded away; the skib clicks toggle these and the navigation logic
     * refuses to step from a skib into a hidden column.
     */
    private boolean rightMenuHidden;
    private boolean leftMenuHidden;
    /**
     * Read once from the level4mission1 flag, so finishing that mission only unlocks the left
     * column the next time a MenuScreen is built.
     */
    private final boolean leftMenuUnlocked;

    private final Texture gameLogo;
    private final Texture loading;
    /**
     * Shared as the up and down images of all four button styles, which is why dispose frees them
     * once here and not per style.
     */
    private final Texture greyButtonUp;
    private final Texture greyButtonDown;
    /**
     * World camera with a fixed 1920x1080 space used by the UI stage, the wall stage and the
     * batch; dialogs use the separate 854x480 camera, so dialog coordinates are in those smaller
     * units.
     */
    private final OrthographicCamera camera;
    private final OrthographicCamera cameraDialogs;
    private final Stage stageDialogs;
    private final Stage stageShapeRenderer;
    private final Stage stageUI;
    /**
     * Read from user_sees_skib_arrow; while true the bobbing hint arrow is created and the first
     * right-skib click clears and saves it.
     */
    private boolean mustSeeSkibArrow;
    /**
     * Right edge, in screen pixels, of the wall stage's bounds on notched iOS devices; it starts
     * inside the right inset and render widens it after PLAY.
     */
    private int stageWall;
    /**
     * Set only on notched iOS devices; elsewhere they stay 0 and are never read, because every use
     * is behind needsIOSSafeArea.
     */
    private float resizeRatioWVal;
    private float resizeRatioHVal;

    private final Skib skibRightUI;
    private final Skib skibLeftUI;
    private HighlightableImage imgGamesServices;
    private Image imgArrow;
    /**
     * stageUI comes first so clicks on menu widgets are consumed there; only leftovers reach this
     * screen's keyUp and the touch methods.
     */
    private final InputMultiplexer multiplexer;

    /**
     * Needs game's preferences, shape renderers, batch and platform interfaces ready. Only
     * resources that do not depend on the asset manager are built here; fonts, buttons, windows
     * and walls wait for render. Passing finishedGameServiceLogic false keeps render on the
     * loading picture until show or the sign-in callback sets it.
     */
    MenuScreen(final Main game, boolean finishedGameServiceLogic) {
        // set up the game's subcomponent accordingly
        this.game = game;

        // keep track of if we still need to wait on game services logic
        this.finishedGameServiceLogic = finishedGameServiceLogic;

        // determine if we need safe area stuff (for iOS devices with notches)
        needsIOSSafeArea = Gdx.app.getType() == Application.ApplicationType.iOS && this.game.interfaceIOS.shouldGenerateSafeArea();

        // set the current level
        playerLevel = this.game.preferences.getFloat("level", 1f);

        // Advances the level at most one step per construction, since the else-if chain stops at
        // the first matching level. For example a saved 1 with level1mission1 to 3 all true
        // becomes 1.5, and the 1.5 flags are only checked on the next visit. Levels 3, 3.5 and 9
        // need two missions, 4 needs one, the others three; 10 has no further step.
        if ((playerLevel == 1f && this.game.preferences.getBoolean(
                "level1mission1") && this.game.preferences.getBoolean(
                "level1mission2") && this.game.preferences.getBoolean(
                "level1mission3"))) {
            playerLevel = 1.5f;
        } else if ((playerLevel == 1.5f && this.game.preferences.getBoolean(
                "level1.5mission1") && this.game.preferences.getBoolean(
                "level1.5mission2") && this.game.preferences.getBoolean(
                "level1.5mission3"))) {
            playerLevel = 2f;
        } else if (playerLevel == 2f && this.game.preferences.getBoolean(
                "level2mission1") && this.game.preferences.getBoolean(
                "level2mission2") && this.game.preferences.getBoolean(
                "level2mission3")) {
            playerLevel = 2.5f;
        } else if (playerLevel == 2.5f && this.game.preferences.getBoolean(
                "level2.5mission1") && this.game.preferences.getBoolean(
                "level2.5mission2") && this.game.preferences.getBoolean(
                "level2.5mission3")) {
            playerLevel = 3;
        } else if (playerLevel == 3f && this.game.preferences.getBoolean(
                "level3mission1") && this.game.preferences.getBoolean(
                "level3mission2")) {
            playerLevel = 3.5f;
        } else if (playerLevel == 3.5f && this.game.preferences.getBoolean(
                "level3.5mission1") && this.game.preferences.getBoolean(
                "level3.5mission2")) {
            playerLevel = 4;
        } else if (playerLevel == 4f && this.game.preferences.getBoolean(
                "level4mission1")) {
            playerLevel = 4.2f;
        } else if (playerLevel == 4.2f && this.game.preferences.getBoolean(
                "level4.2mission1") && this.game.preferences.getBoolean(
                "level4.2mission2") && this.game.preferences.getBoolean(
                "level4.2mission3")) {
            playerLevel = 5f;
        } else if (playerLevel == 5f && this.game.preferences.getBoolean(
                "level5mission1") && this.game.preferences.getBoolean(
                "level5mission2") && this.game.preferences.getBoolean(
                "level5mission3")) {
            playerLevel = 6.9f;
        } else if (playerLevel == 6.9f && this.game.preferences.getBoolean(
                "level6.9mission1") && this.game.preferences.getBoolean(
                "level6.9mission2") && this.game.preferences.getBoolean(
                "level6.9mission3")) {
            playerLevel = 9f;
        } else if (playerLevel == 9f && this.game.preferences.getBoolean(
                "level9mission1") && this.game.preferences.getBoolean(
                "level9mission2")) {
            playerLevel = 10f;
        }

        // store player's progress to db
        this.game.preferences.putFloat("level", playerLevel);
        // The level is saved even when unchanged, so an advance made above survives the next
        // launch.
        this.game.preferences.flush();

        strHiddenMode = "HIDDEN MODE";
        strSickoMode = "SICKO MODE";
        // High scores are read once here, so a score saved while this screen lives shows only on a
        // newly built MenuScreen.
        strNormalHighScore = "HIGH SCORE: " + this.game.preferences.getInteger(
                "normal_high_score", 0);
        strHiddenHighScore = "HIGH SCORE: " + this.game.preferences.getInteger(
                "hidden_high_score", 0);
        strUltimateHighScore = "HIGH SCORE: " + this.game.preferences.getInteger(
                "ultimate_high_score", 0);

        // Whole levels print without a decimal, so 2f gives "LEVEL: 2" rather than "LEVEL: 2.0";
        // 4.2 is spelled out as 4.20, and the remaining values use the float's own text, e.g.
        // "LEVEL: 1.5" and "LEVEL: 6.9".
        if (playerLevel == 1f || playerLevel == 2f || playerLevel == 3f ||
                playerLevel == 4f || playerLevel == 5f ||
                playerLevel == 9f || playerLevel == 10f) {
            strLevel = "LEVEL: " + (int) playerLevel;
        } else if (playerLevel == 4.2f) {
            strLevel = "LEVEL: 4.20";
        } else {
            strLevel = "LEVEL: " + playerLevel;
        }

        arrMax = 17;
        arrCurrent = 0;

        alpha = 0.85f;

        catchBackButton = true;

        rightMenuHidden = true;
        leftMenuHidden = true;
        // Defaults to false, so a player with no saved missions sees the lock on the left skib.
        leftMenuUnlocked = this.game.preferences.getBoolean("level4mission1", false);

        // load the sprites
        gameLogo = new Texture("gameLogoShade.png");
        loading = new Texture("loading.png");
        greyButtonUp = new Texture("grey_button03.png");
        greyButtonDown = new Texture("grey_button04.png");

        // Create the render camera (so we can use coordinates on every device)
        camera = new OrthographicCamera();
        // All menu coordinates in this file are in this 1920x1080 space, whatever the device's
        // pixel size.
        camera.setToOrtho(false, 1920, 1080);
        camera.position.set(960, 540, 0);

        // Create the stageDialogs' camera
        cameraDialogs = new OrthographicCamera(854, 480);

        // Create the stageDialogs' viewport (to make sure the camera is used)
        Viewport viewportDialogs = new StretchViewport(854, 480,
                cameraDialogs);
        // create the stage pass the viewport
        stageDialogs = new Stage(viewportDialogs);
        // listen for input across the stage
        stageDialogs.addListener(new InputListener() {
            // dialogs/windows keyboard input
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // The first BaseWindow on the dialog stage takes the key. Back or Escape closes
                // it as its close button does. With nothing highlighted, its close button
                // becomes the highlight; otherwise the key navigates.
                for (Actor actor : stageDialogs.getActors()) {
                    if (actor instanceof BaseWindow) {
                        BaseWindow window = (BaseWindow) actor;
                        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
                            window.remove();
                            window.callback.buttonClick("close");
                            break;
                        }
                        // set the initial highlighted position in the window
                        setInitHighlightPosition(window.imgX, keycode);
                        break;
                    }
                }
                // Returning true marks every key release on the dialog stage as handled, whether
                // or not a window was found.
                return true;
            }
        });

        // Controller buttons are only listened for when game.useOgg is set. Clearing first removes
        // every controller listener registered before, so buttons are not handled twice.
        if (game.useOgg) {
            // listen for controller input
            Controllers.clearListeners();
            // Button codes run through the same Keys comparisons as keyboard keycodes, so a button
            // acts only when its code matches one of the constants tested in
            // menuHighlightableInputLogic. lblPlay is null until the one-time build, which the
            // null check in setInitHighlightPosition absorbs.
            Controllers.addListener(new ControllerAdapter() {
                // triggers the effect of pressing keys
                @Override
                public boolean buttonUp(Controller controller, int buttonCode) {
                    // set the initial highlighted position in the menu
                    setInitHighlightPosition(lblPlay, buttonCode);
                    return true;
                }
            });
        }

        // The wall stage uses a ScreenViewport but draws through the shared world camera; its
        // screen bounds are what the iOS wall growth in render changes.
        stageShapeRenderer = new Stage(new ScreenViewport());
        stageShapeRenderer.getViewport().setCamera(camera);

        // Create the stageUI's viewport
        Viewport viewportUI = new StretchViewport(1920,
                1080, camera);
        stageUI = new Stage(viewportUI);

        // camera isn't caught by ScreenViewport above, so forcing the change below
        this.game.shapeRenderer.setProjectionMatrix(camera.combined);
        // Wall shapes use the world camera; shapes drawn inside dialogs use the 854x480 dialog
        // camera.
        this.game.secondaryShapeRenderer.setProjectionMatrix(cameraDialogs.combined);

        // indicate all objects drawn using the shapeRenderer object start out partially transparent
        this.game.shapeRenderer.setColor(1, 1, 1, 0.85f);
        // set the projection matrix so it can tap into the Camera
        this.game.batch.setProjectionMatrix(camera.combined);
        // make white (ala no tint / 85 opaque) for drawing font
        this.game.batch.setColor(1, 1, 1, 0.85f);

        // determine if mustSeeSkibArrow was previously set in prefs
        mustSeeSkibArrow = this.game.preferences.getBoolean("user_sees_skib_arrow", true);

        // On notched iOS devices the wall and UI stages lose the right inset, and the dialog stage
        // is also offset by the left and bottom insets.
        if (needsIOSSafeArea) {
            stageWall = Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight();

            stageShapeRenderer.getViewport().setScreenBounds(0, 0,
                    Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight(),
                    Gdx.graphics.getHeight());
            stageShapeRenderer.getViewport().apply();

            stageDialogs.getViewport().setScreenBounds(this.game.interfaceIOS.safeInsetLeft(),
                    this.game.interfaceIOS.safeInsetBottom(),
                    Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight(),
                    Gdx.graphics.getHeight());
            stageDialogs.getViewport().apply();

            stageUI.getViewport().setScreenBounds(0, 0,
                    Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight(),
                    Gdx.graphics.getHeight());
            stageUI.getViewport().apply();
            // resizeRatioWVal is the narrowed width over the full width, found by mapping both
            // screen widths into stage units. Example: a 2000-pixel screen with a 100-pixel right
            // inset maps 1900 to stage x 1920 and 2000 to about 2021, giving about 0.95; x
            // positions and widths below are multiplied by it. The height ratio is formed the same
            // way from the y values.
            Vector2 originalRez = new Vector2(Gdx.graphics.getWidth(),
                    Gdx.graphics.getHeight());
            Vector2 screenRez = new Vector2(stageUI.getViewport().getScreenWidth(),
                    stageUI.getViewport().getScreenHeight());
            Vector2 original = stageUI.screenToStageCoordinates(originalRez);
            Vector2 current = stageUI.screenToStageCoordinates(screenRez);

            resizeRatioWVal = current.x / original.x;
            resizeRatioHVal = current.y / original.y;
        }

        // The right skib's x is the logo's right half-width past the centre minus 192, placing its
        // 128-wide body inside the logo's right end; a 1000-wide logo gives 500 + 960 - 192 =
        // 1268.
        if (needsIOSSafeArea) {
            skibRightUI = new Skib((gameLogo.getWidth() / 2 + 960 - 128 - 64) *
                    resizeRatioWVal, 412, new TextureRegion(
                    new Texture("skib1.png")), Skib.SkibType.MENU, this.game, this);
        } else {
            skibRightUI = new Skib(gameLogo.getWidth() / 2 + 960 - 128 - 64, 412,
                    new TextureRegion(new Texture("skib1.png")),
                    Skib.SkibType.MENU, this.game, this);
        }
        skibRightUI.setSize(128, 128);
        skibRightUI.isMoving = false;
        skibRightUI.isRotating = true;
        skibRightUI.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks before the one-time build are ignored here, because rightWalls and the
                // right-column buttons are still null then.
                if (canInteract) {
                    // if setup is hidden
                    if (rightMenuHidden) {
                        // Only indices 0 to 15 change, as the loop stops at arrMax - 1. Within
                        // them every third wall (0, 3, 6 ...) draws its white rectangle and every
                        // even wall starts flashed on, so wall 0 gets all three flags and wall 3
                        // white plus flashing. The else branch clears the same flags.
                        for (int i = 0; i < arrMax - 1; i++) {
                            if (i % 3 == 0) {
                                rightWalls[i].drawsWhiteRect = true;
                            }
                            rightWalls[i].isFlashing = true;
                            if (i % 2 == 0) {
                                rightWalls[i].flashOn = true;
                            }
                        }
                        // setup is not hidden
                    } else {
                        for (int i = 0; i < arrMax - 1; i++) {
                            if (i % 3 == 0) {
                                rightWalls[i].drawsWhiteRect = false;
                            }
                            rightWalls[i].isFlashing = false;
                            if (i % 2 == 0) {
                                rightWalls[i].flashOn = false;
                            }
                        }
                    }

                    rightMenuHidden = !rightMenuHidden;

                    // Visibility follows the new state; an invisible scene2d actor is skipped by
                    // hit testing, so a hidden column cannot be clicked either.
                    if (rightMenuHidden) {
                        btnTxtMissions.setVisible(false);
                        btnTxtHelp.setVisible(false);
                        btnTxtSettings.setVisible(false);
                        btnTxtStatus.setVisible(false);
                        btnTxtShare.setVisible(false);
                    } else {
                        btnTxtMissions.setVisible(true);
                        btnTxtHelp.setVisible(true);
                        btnTxtSettings.setVisible(true);
                        btnTxtStatus.setVisible(true);
                        btnTxtShare.setVisible(true);
                    }

                    // The first unfold of the right column removes the hint arrow for good by
                    // saving the flag false, so later MenuScreens never create the arrow.
                    if (mustSeeSkibArrow) {
                        mustSeeSkibArrow = false;
                        MenuScreen.this.game.preferences.putBoolean("user_sees_skib_arrow", false);
                        MenuScreen.this.game.preferences.flush();
                        imgArrow.remove();
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer,
                              Actor fromActor) {
                // Pointer hover hands the actor to game.enter and game.exit along with the whole
                // stageUI actor list; every widget below repeats this pair for itself.
                MenuScreen.this.game.enter(stageUI.getActors(), skibRightUI);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer,
                             Actor toActor) {
                MenuScreen.this.game.exit(skibRightUI);
            }
        });

        stageUI.addActor(skibRightUI);

        // The left skib mirrors the right one about the centre at 960 - w/2 + 64; until
        // level4mission1 is done it shows the lock texture and does not rotate.
        if (needsIOSSafeArea) {
            if (leftMenuUnlocked) {
                skibLeftUI = new Skib((960 - gameLogo.getWidth() / 2 + 64) *
                        resizeRatioWVal, 412, new TextureRegion(new Texture("skib1.png")),
                        Skib.SkibType.MENU, this.game, this);
                skibLeftUI.isRotating = true;
            } else {
                skibLeftUI = new Skib((960 - gameLogo.getWidth() / 2 + 64) *
                        resizeRatioWVal, 412, new TextureRegion(new Texture("lock.png")),
                        Skib.SkibType.MENU, this.game, this);
                skibLeftUI.isRotating = false;
            }
        } else {
            if (leftMenuUnlocked) {
                skibLeftUI = new Skib(960 - gameLogo.getWidth() / 2 + 64, 412,
                        new TextureRegion(new Texture("skib1.png")),
                        Skib.SkibType.MENU, this.game, this);
                skibLeftUI.isRotating = true;
            } else {
                skibLeftUI = new Skib(960 - gameLogo.getWidth() / 2 + 64, 412,
                        new TextureRegion(new Texture("lock.png")),
                        Skib.SkibType.MENU, this.game, this);
                skibLeftUI.isRotating = false;
            }
        }
        skibLeftUI.setSize(128, 128);
        skibLeftUI.isMoving = false;
        skibLeftUI.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A locked left skib ignores clicks, so its column and walls can never be unfolded
                // on this screen.
                if (canInteract && leftMenuUnlocked) {
                    // if setup is hidden
                    if (leftMenuHidden) {
                        for (int i = 0; i < arrMax - 1; i++) {
                            if (i % 3 == 0) {
                                leftWalls[i].drawsWhiteRect = true;
                            }
                            leftWalls[i].isFlashing = true;
                            if (i % 2 == 0) {
                                leftWalls[i].flashOn = true;
                            }
                        }
                        // setup is not hidden
                    } else {
                        for (int i = 0; i < arrMax - 1; i++) {
                            if (i % 3 == 0) {
                                leftWalls[i].drawsWhiteRect = false;
                            }
                            leftWalls[i].isFlashing = false;
                            if (i % 2 == 0) {
                                leftWalls[i].flashOn = false;
                            }
                        }
                    }
                    leftMenuHidden = !leftMenuHidden;

                    if (leftMenuHidden) {
                        btnTxtNormal.setVisible(false);
                        btnTxtHidden.setVisible(false);
                        btnTxtUltimate.setVisible(false);
                        btnTxtFollow.setVisible(false);
                        btnTxtCredits.setVisible(false);
                    } else {
                        btnTxtNormal.setVisible(true);
                        btnTxtHidden.setVisible(true);
                        btnTxtUltimate.setVisible(true);
                        btnTxtFollow.setVisible(true);
                        btnTxtCredits.setVisible(true);
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer,
                              Actor fromActor) {
                MenuScreen.this.game.enter(stageUI.getActors(), skibLeftUI);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer,
                             Actor toActor) {
                MenuScreen.this.game.exit(skibLeftUI);
            }
        });

        stageUI.addActor(skibLeftUI);

        // The games services image exists only on mobile devices; elsewhere imgGamesServices stays
        // null, which the navigation wiring and dispose both check for.
        if (this.game.isMobileDevice()) {
            imgGamesServices = new HighlightableImage(new Texture("games_controller_white.png"), this.game.shapeRenderer);
            imgGamesServices.setSize(128, 128);
            if (needsIOSSafeArea) {
                imgGamesServices.setPosition(896 * resizeRatioWVal, 412);
            } else {
                imgGamesServices.setPosition(896, 412);
            }
            imgGamesServices.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (canInteract) {
                        // Pointer clicks arrive as touchUp events, and so do the events
                        // menuHighlightableInputLogic builds, so keyboard and pointer both pass
                        // this check.
                        if (event.getType() == Type.touchUp) {
                            // Opens the window on Android when the services are available or on
                            // iOS when the player is signed in; a signed-out iOS player gets a
                            // native dialog asking to sign in, and an Android device without the
                            // services gets nothing.
                            if ((Gdx.app.getType() == ApplicationType.Android && MenuScreen.this.game.interfaceAndroid.isPlayServicesAvailable()) || (Gdx.app.getType() == ApplicationType.iOS && game.interfaceIOS.isSignedIn())) {
                                GamesServicesWindow windowGamesServices =
                                        new GamesServicesWindow(MenuScreen.this, MenuScreen.this.game);

                                // While this window is open, sign-in results go to it; the close
                                // branch of buttonClick points game.menuGameServices back at this
                                // screen.
                                MenuScreen.this.game.menuGameServices = windowGamesServices;

                                windowGamesServices.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                                windowGamesServices.setPosition(0, 0);
                                stageDialogs.addActor(windowGamesServices);

                                // The window's first control takes the highlight only when
                                // highlights are required or one is already in use; Android starts
                                // on the sign-in label, iOS on the leaderboard image.
                                if (MenuScreen.this.game.requiresHighlights() || MenuScreen.this.game.highlightedActor != null) {
                                    imgGamesServices.setIsHighlighted(false);
                                    if (Gdx.app.getType() == ApplicationType.Android) {
                                        MenuScreen.this.game.highlightedActor = windowGamesServices.lblSignIn;
                                    } else {
                                        MenuScreen.this.game.highlightedActor = windowGamesServices.imgLeaderBoards;
                                    }
                                }

                                // set the dialog stage as the focused input
                                Gdx.input.setInputProcessor(stageDialogs);
                                // stop catching "back" on the menu while the window is open
                                catchBackButton = false;
                                gameServicesWindowShown = true;
                            } else if (Gdx.app.getType() == ApplicationType.iOS && !game.interfaceIOS.isSignedIn()) {
                                // create the instance
                                final GDXButtonDialog dialog = MenuScreen.this.game.dialogs.newDialog(GDXButtonDialog.class);
                                // set the title
                                dialog.setTitle("Not Logged Into Game Center");
                                // set the message
                                dialog.setMessage("Please log into Game Center through your phone's settings to access leaderboards and achievements.");
                                // set the listener
                                dialog.setClickListener(new ButtonClickListener() {
                                    @Override
                                    public void click(int index) {
                                        // The dialog has a single button, OK at index 0, and that
                                        // only dismisses it.
                                        if (index == 0) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                // add buttons
                                dialog.addButton("OK");
                                // indicate the dialog is cancelable
                                dialog.setCancelable(true);
                                // build the dialog
                                dialog.build().show();
                            }
                        }
                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    MenuScreen.this.game.enter(stageUI.getActors(), imgGamesServices);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    MenuScreen.this.game.exit(imgGamesServices);
                }
            });
            stageUI.addActor(imgGamesServices);
        }

        // The hint arrow bobs forever between 128 and 192 units left of the right skib, 0.3 s each
        // way, until the first right-skib click removes it.
        if (mustSeeSkibArrow) {
            imgArrow = new Image(new Texture("rightArrow.png"));
            imgArrow.setSize(96, 96);
            if (needsIOSSafeArea) {
                imgArrow.setPosition((skibRightUI.getX() - 128) * resizeRatioWVal,
                        skibRightUI.getY() + 16);
            } else {
                imgArrow.setPosition(skibRightUI.getX() - 128, skibRightUI.getY() + 16);
            }
            imgArrow.addAction(forever(sequence(moveTo(
                    skibRightUI.getX() - 128 - 64,
                    skibRightUI.getY() + 16, 0.3f),
                    moveTo(skibRightUI.getX() - 128, skibRightUI.getY() + 16, 0.3f))));
            stageUI.addActor(imgArrow);
        }

        // Assign the input processors for menu screen
        multiplexer = new InputMultiplexer(stageUI, this);

        // start responding to user input
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Acts on one key for game.highlightedActor. Confirm keys (Enter, D-pad centre, gamepad
     * A/B/X/Y/Start) call every ClickListener on the actor with a new touchUp event at its
     * position, the same path a pointer click takes. Arrows and WASD step along the actor's
     * up/down/left/right link, unhighlighting the old actor and highlighting the new; a missing
     * link changes nothing. Needs a non-null highlighted actor, which must be a HighlightableActor
     * for the direction keys. Nothing happens unless canInteract or the tutorial window is up.
     */
    private void menuHighlightableInputLogic(int keycode) {
        if ((canInteract || tutorialWindowShown) && (keycode == Keys.ENTER || keycode ==
                Keys.DPAD_CENTER || keycode == Keys.BUTTON_A || keycode == Keys.BUTTON_B ||
                keycode == Keys.BUTTON_X || keycode == Keys.BUTTON_Y || keycode == Keys.BUTTON_START)) {
            // use the highlighted actor's click listener
            for (EventListener listener : game.highlightedActor.getListeners()) {
                if (listener instanceof ClickListener) {
                    // A new event is made for each ClickListener and stored on game, so every
                    // handler sees its own touchUp event.
                    game.globalEvent = new InputEvent();
                    game.globalEvent.setType(Type.touchUp);
                    ((ClickListener) listener).clicked(game.globalEvent,
                            game.highlightedActor.getX(), game.highlightedActor.getY());
                }
            }
        } else if ((canInteract || tutorialWindowShown) && (keycode == Keys.UP ||
                keycode == Keys.W)) {
            // highlighted actor has no actor above it to access, exit the statement
            if (((HighlightableActor) game.highlightedActor).getUpActor() ==
                    null) {
                return;
            }
            // deactivate the currently highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(false);

            // now replace the highlight actor with the actor above it
            game.highlightedActor = ((HighlightableActor) game.highlightedActor).
                    getUpActor();

            // activate the new highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(true);
        } else if ((canInteract || tutorialWindowShown) && (keycode == Keys.DOWN ||
                keycode == Keys.S)) {
            // highlighted actor has no actor below it to access, exit the statement
            if (((HighlightableActor) game.highlightedActor).getDownActor() ==
                    null) {
                return;
            }
            // deactivate the currently highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(false);

            // now replace the highlight actor with the actor below it
            game.highlightedActor = ((HighlightableActor) game.highlightedActor).
                    getDownActor();

            // activate the new highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(true);
        } else if ((canInteract || tutorialWindowShown) && (keycode == Keys.LEFT ||
                keycode == Keys.A)) {
            // highlighted actor has no actor to its left to access, exit the statement
            if (((HighlightableActor) game.highlightedActor).getLeftActor() ==
                    null) {
                return;
            }

            // don't allow the player to move into the left menu while it is hidden
            if (game.highlightedActor == skibLeftUI && leftMenuHidden) {
                return;
            }

            // deactivate the currently highlighted actor
            ((HighlightableActor) MenuScreen.this.game.highlightedActor).setIsHighlighted(false);

            // now replace the highlight actor with the actor to its left
            game.highlightedActor = ((HighlightableActor) game.highlightedActor).
                    getLeftActor();

            // activate the new highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(true);
        } else if ((canInteract || tutorialWindowShown) && (keycode == Keys.RIGHT ||
                keycode == Keys.D)) {
            // highlighted actor has no actor to its right to access, exit the statement
            if (((HighlightableActor) game.highlightedActor).getRightActor() ==
                    null) {
                return;
            }
            // don't allow the player to move into the right menu while it is hidden
            if (game.highlightedActor == skibRightUI && rightMenuHidden) {
                return;
            }
            // deactivate the currently highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(false);

            // now replace the highlight actor with the actor to its right
            game.highlightedActor = ((HighlightableActor) game.highlightedActor).
                    getRightActor();

            // activate the new highlighted actor
            ((HighlightableActor) game.highlightedActor).setIsHighlighted(true);
        }
    }

    // method used to set the initial highlight position in the menu, via whatever
    // button is pressed, also replaces the current highlight position with whatever
    // button is pressed then
    private void setInitHighlightPosition(Actor actor, int buttonCode) {
        // make sure it's not null, especially when it comes from a controller
        if (actor != null) {
            // With nothing highlighted, the key only places the highlight on the given actor and
            // is otherwise swallowed, so pressing Down lights PLAY instead of moving. Once a
            // highlight exists, the key goes to the navigation logic and the given actor is
            // ignored.
            if (game.highlightedActor == null) {
                ((HighlightableActor) actor).setIsHighlighted(true);
                game.highlightedActor = actor;
            } else {
                menuHighlightableInputLogic(buttonCode);
            }
        }
    }

    // method used to simply exit from this menu, then instantiate the game object
    private void startGameScreen() {
        // Sets the normal ship speed, then maps playerLevel to its level screen. Level 9 with both
        // its missions done, or level 10 with level10mission1 not done, goes to the end animation
        // screen instead. A level value matching none of the literals only disposes this screen.
        // Every branch disposes this screen right after the switch.
        GameScreen levelScreen;

        game.shipSpeed = Constants.NORMAL_SPEED;

        if (playerLevel == 1f) {
            levelScreen = new Level1(game);
        } else if (playerLevel == 1.5f) {
            levelScreen = new Level1Point5(game);
        } else if (playerLevel == 2f) {
            levelScreen = new Level2(game);
        } else if (playerLevel == 2.5f) {
            levelScreen = new Level2Point5(game);
        } else if (playerLevel == 3f) {
            levelScreen = new Level3(game);
        } else if (playerLevel == 3.5f) {
            levelScreen = new Level3Point5(game);
        } else if (playerLevel == 4f) {
            levelScreen = new Level4(game);
        } else if (playerLevel == 4.2f) {
            levelScreen = new Level4Point2(game);
        } else if (playerLevel == 5f) {
            levelScreen = new Level5(game);
        } else if (playerLevel == 6.9f) {
            levelScreen = new Level6Point9(game);
        } else if (playerLevel == 9f) {
            if (game.preferences.getBoolean("level9mission1", false) &&
                    game.preferences.getBoolean("level9mission2", false)) {
                game.setScreen(new EndGameAnimationScreen(game, false, 0, 0,
                        0, 0, true));
                this.dispose();
                return;
            } else {
                levelScreen = new Level9(game);
            }
        } else if (playerLevel == 10f) {
            if (!game.preferences.getBoolean("level10mission1")) {
                game.setScreen(new EndGameAnimationScreen(game, false, 0, 0,
                        0, 0, true));
                this.dispose();
                return;
            }
            levelScreen = new Level10(game);
        } else {
            this.dispose();
            return;
        }

        // set the new screen
        game.setScreen(levelScreen);

        // destroy all assets initialized in this object
        this.dispose();
    }

    // interface method ("BaseWindowCallback"), used to handle what happens for each
    // dialog
    @Override
    public void buttonClick(String action) {
        // A close from the tutorial window counts as declining it, so the game starts at once.
        // Other closes return the highlight to the games services image after that window and to
        // PLAY after any other, then give input back to the menu multiplexer.
        if (action.equals("close")) {
            if (tutorialWindowShown) {
                tutorialWindowShown = false;
                MenuScreen.this.buttonClick("tutorialNo");
            } else {
                if (gameServicesWindowShown) {
                    gameServicesWindowShown = false;
                    // Sign-in results go back to this screen now that the window is gone.
                    game.menuGameServices = this;
                    if (game.requiresHighlights() || game.highlightedActor != null) {
                        imgGamesServices.setIsHighlighted(true);
                        game.highlightedActor = imgGamesServices;
                    }
                } else if (helpWindowShown) {
                    helpWindowShown = false;
                    if (game.requiresHighlights() || game.highlightedActor != null) {
                        lblPlay.setIsHighlighted(true);
                        game.highlightedActor = lblPlay;
                    }
                } else if (game.requiresHighlights() || game.highlightedActor != null) {
                    lblPlay.setIsHighlighted(true);
                    game.highlightedActor = lblPlay;
                }

                // set the normal stage as the focused input
                Gdx.input.setInputProcessor(multiplexer);

                // catch "back" on the menu again
                catchBackButton = true;
            }
        } else if (action.equals("quitGame")) {
            // quit game
            Gdx.app.exit();
        } else if (action.equals("tutorialYes")) {
            // Both tutorial answers clear user_wants_tutorial, so the next PLAY goes straight to
            // the level.
            game.preferences.putBoolean("user_wants_tutorial", false);
            game.preferences.flush();
            game.setScreen(new TutorialScreen(game));
            this.dispose();
        } else if (action.equals("tutorialNo")) {
            game.preferences.putBoolean("user_wants_tutorial", false);
            game.preferences.flush();
            this.startGameScreen();
        } else if (action.equals("helpStartTutorial")) {
            game.setScreen(new TutorialScreen(game));
            this.dispose();
        } else if (action.equals("helpOpenFAQ")) {
            // On fullscreen desktop the game first drops to a 1366x768 window and saves
            // fullScreenOption false, then opens the page in the system browser.
            if (Gdx.graphics.isFullscreen()) {
                Gdx.graphics.setWindowedMode(1366, 768);
                game.preferences.putBoolean("fullScreenOption", false);
                game.preferences.flush();
            }
            Gdx.net.openURI("https://www.studio.example/p/help.html");
        } else if (action.equals("openItch.io")) {
            if (Gdx.graphics.isFullscreen()) {
                Gdx.graphics.setWindowedMode(1366, 768);
                game.preferences.putBoolean("fullScreenOption", false);
                game.preferences.flush();
            }
            Gdx.net.openURI("https://studio.example/game");
        }
    }

    /**
     * Frees this screen's textures and stages. The skib, games services and arrow textures were
     * made inline, so each is reached through its actor's drawable; imgGamesServices is null off
     * mobile and imgArrow is null when the hint was already seen on an earlier visit. The hover
     * textures exist only when useOgg was set during the build, and the five reused windows only
     * after the build, hence the two guards.
     */
    @Override
    public void dispose() {
        // destroy all textures and stages created by this screen
        gameLogo.dispose();
        loading.dispose();
        stageDialogs.dispose();
        stageShapeRenderer.dispose();
        stageUI.dispose();
        greyButtonUp.dispose();
        greyButtonDown.dispose();
        ((TextureRegionDrawable) skibRightUI.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) skibLeftUI.getDrawable()).getRegion().getTexture().dispose();
        if (imgGamesServices != null)
            ((TextureRegionDrawable) imgGamesServices.getDrawable()).getRegion().getTexture().dispose();
        if (imgArrow != null)
            ((TextureRegionDrawable) imgArrow.getDrawable()).getRegion().getTexture().dispose();
        // the hover textures made with the button styles in render
        if (finishedCreatingResources && game.useOgg) {
            ((TextureRegionDrawable) game.styleBlueHover.over).getRegion().getTexture().dispose();
            ((TextureRegionDrawable) game.styleGreenHover.over).getRegion().getTexture().dispose();
            ((TextureRegionDrawable) game.styleRedHover.over).getRegion().getTexture().dispose();
            ((TextureRegionDrawable) game.styleYellowHover.over).getRegion().getTexture().dispose();
        }
        // the windows built once and shown again go with the menu, once it has built them
        if (finishedCreatingResources) {
            windowFollow.dispose();
            windowShare.dispose();
            windowHelp.dispose();
            windowStatus.dispose();
            windowCredits.dispose();
        }
    }

    @Override
    public void finishSigningPlayerInOrOut(boolean signedIn, boolean loaded) {
        // Both outcomes only release render's draw gate; whether the player ended up signed in
        // does not change the menu.
        finishedGameServiceLogic = true;
    }

    /**
     * Nothing is released on hide; all cleanup goes through dispose.
     */
    @Override
    public void hide() {
        // intentionally left blank
    }

    @Override
    public void incrementSkibsDodged() {
        // intentionally left blank
    }

    /**
     * Only key releases are handled, in keyUp; presses, typed characters, mouse moves and scrolls
     * fall through unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char ch) {
        return false;
    }

    /**
     * Back or Escape opens the quit window, the same one the EXIT label opens, but only while the
     * menu owns the back key and accepts input. Any other key goes to the else branch: the first
     * release seen while catching is off just turns catching back on, and later releases set or
     * move the highlight starting from PLAY.
     */
    @Override
    public boolean keyUp(int keycode) {
        // determine if need to instantiate exit window
        if (catchBackButton && canInteract && (keycode == Keys.BACK
                || keycode == Keys.ESCAPE)) {
            QuitWindow windowQuit = new QuitWindow(this,
                    MenuScreen.this.game);
            stageDialogs.addActor(windowQuit);

            // The quit window's exit image takes the highlight only when highlighting is already
            // in use or required.
            if (game.requiresHighlights() || game.highlightedActor != null) {
                game.highlightedActor = windowQuit.imgExit;
                windowQuit.imgExit.setIsHighlighted(true);
                lblExit.setIsHighlighted(false);
            }

            // set the dialog stage as the focused input
            Gdx.input.setInputProcessor(stageDialogs);

            // stop catching "back" on the menu while the window is open
            catchBackButton = false;
        } else {
            if (!catchBackButton) {
                catchBackButton = true;
            } else {
                setInitHighlightPosition(lblPlay, keycode);
            }
        }

        // Every key release that reaches this screen counts as handled.
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public void pause() {
        // intentionally left blank
    }

    /**
     * Runs every frame. While assets load it draws the loading picture; the first frame the asset
     * manager reports everything loaded, all font-dependent widgets, styles, windows and walls are
     * built once. With both the build and the game services step done, it draws the walls, the UI
     * stage, the batch logo and text, then the dialog stage. Last it watches the first left wall
     * to decide when the PLAY animation is over and whether to show the tutorial or start the
     * level.
     */
    @Override
    public void render(float delta) {
        // has to be called constantly
        if (game.assetManager.update()) {
            // will only create once, once the assets are loaded
            if (!finishedCreatingResources) {
                // Text widths are measured once with the same font render draws with, so the later
                // alignment uses the real laid-out size.
                game.glyphLayout.setText(
                        game.assetManager.get("PrimeRegular60.otf", BitmapFont.class),
                        strHiddenMode);
                fltHiddenWidth = game.glyphLayout.width;

                game.glyphLayout.setText(
                        game.assetManager.get("PrimeRegular60.otf", BitmapFont.class),
                        strSickoMode);
                fltUltimateWidth = game.glyphLayout.width;

                game.glyphLayout.setText(
                        game.assetManager.get("PrimeRegular60.otf", BitmapFont.class),
                        strLevel);
                fltLevelWidth = game.glyphLayout.width;

                // set appearance of generic button
                game.styleRedHover = new TextButtonStyle();
                game.styleRedHover.font =
                        game.assetManager.get("MenuButtonFont.ttf", BitmapFont.class);
                game.styleRedHover.up = new TextureRegionDrawable(new TextureRegion(greyButtonUp));
                game.styleRedHover.down = new TextureRegionDrawable(new TextureRegion(greyButtonDown));
                game.styleYellowHover = new TextButtonStyle();
                game.styleYellowHover.font =
                        game.assetManager.get("MenuButtonFont.ttf", BitmapFont.class);
                game.styleYellowHover.up = new TextureRegionDrawable(new TextureRegion(greyButtonUp));
                game.styleYellowHover.down = new TextureRegionDrawable(new TextureRegion(greyButtonDown));
                game.styleGreenHover = new TextButtonStyle();
                game.styleGreenHover.font =
                        game.assetManager.get("MenuButtonFont.ttf", BitmapFont.class);
                game.styleGreenHover.up = new TextureRegionDrawable(new TextureRegion(greyButtonUp));
                game.styleGreenHover.down = new TextureRegionDrawable(new TextureRegion(greyButtonDown));
                game.styleBlueHover = new TextButtonStyle();
                game.styleBlueHover.font = game.assetManager.get("MenuButtonFont.ttf", BitmapFont.class);
                game.styleBlueHover.up = new TextureRegionDrawable(new TextureRegion(greyButtonUp));
                game.styleBlueHover.down = new TextureRegionDrawable(new TextureRegion(greyButtonDown));
                if (game.useOgg) {
                    game.styleBlueHover.over = new TextureRegionDrawable(new TextureRegion(new Texture("blue_button13.png")));
                    game.styleGreenHover.over = new TextureRegionDrawable(new TextureRegion(new Texture("green_button13.png")));
                    game.styleRedHover.over = new TextureRegionDrawable(new TextureRegion(new Texture("red_button10.png")));
                    game.styleYellowHover.over = new TextureRegionDrawable(new TextureRegion(new Texture("yellow_button13.png")));
                }

                // skin used for the tap to play text only
                game.skin.add("TapToPlayFont", game.assetManager.get("TapToPlayFont.ttf", BitmapFont.class));

                // skin used for window dialogs only
                game.skin.add("font",
                        game.assetManager.get("WindowFont.ttf", BitmapFont.class));

                // skin used for ad window only
                game.skin.add("adFont",
                        game.assetManager.get("adWindow.ttf", BitmapFont.class));

                // skin used for tutorial dialogs only
                game.skin.add("TutorialFont",
                        game.assetManager.get("TutorialFont.otf", BitmapFont.class));

                // tap to play text position
                lblPlay = new CustomLabel("PLAY", game.skin, "TapToPlayFont",
                        Colors.OFF_WHITE_ALPHA, game.shapeRenderer);
                lblPlay.setAlignment(Align.center);
                lblPlay.setColor(1, 1, 1, 0.85f);
                // PLAY ends all menu input by clearing canInteract, plays the siren when sound
                // effects are on, and starts a two-second fade on every UI actor. The skibs fade
                // through their own flag and the logo through fadeLogo. All walls stop flashing
                // and start animating, and render watches the first left wall to know when to
                // leave the screen.
                lblPlay.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                canInteract = false;
                                // The mp3 siren is used when useOgg is not set; both play at 30%
                                // volume.
                                if (game.preferences.getBoolean("sfxOption", true)) {
                                    if (game.useOgg) {
                                        game.assetManager.get("sfx/siren.ogg", Sound.class).play(0.30f);
                                    } else {
                                        game.assetManager.get("sfx/siren.mp3", Sound.class).play(0.30f);
                                    }
                                }

                                // fade out all assets
                                for (Actor actor : new ArrayIterator<>(
                                        stageUI.getActors())) {
                                    // lblPlay sits inside the table rather than directly on the
                                    // stage, and also gets its own fade action on each pass of
                                    // this loop.
                                    actor.addAction(fadeOut(2));
                                    lblPlay.addAction(fadeOut(2));
                                }

                                // fade out the skibs, logo, skib left, skib right
                                skibLeftUI.isFading = true;
                                skibRightUI.isFading = true;
                                fadeLogo = true;

                                // signal that all walls should stop flashing and now need to shrink
                                for (int i = 0; i < arrMax; i++) {
                                    leftWalls[i].isFlashing = false;
                                    rightWalls[i].isFlashing = false;
                                    leftWalls[i].isAnimating = true;
                                    rightWalls[i].isAnimating = true;
                                }

                                // screen changing is handled in render once the walls finish animating
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), lblPlay);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(lblPlay);
                    }
                });

                lblExit = new CustomLabel("EXIT", game.skin,
                        "TapToPlayFont", Colors.OFF_WHITE_ALPHA, game.shapeRenderer);
                lblExit.setAlignment(Align.center);
                lblExit.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                // Opens the same quit window as Back or Escape in keyUp and hands
                                // it input the same way.
                                QuitWindow windowQuit = new QuitWindow(MenuScreen.this,
                                        MenuScreen.this.game);

                                stageDialogs.addActor(windowQuit);

                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    game.highlightedActor = windowQuit.imgExit;
                                    windowQuit.imgExit.setIsHighlighted(true);
                                    lblExit.setIsHighlighted(false);
                                }

                                // set the dialog stage as the focused input
                                Gdx.input.setInputProcessor(stageDialogs);

                                // stop catching "back" on the menu while the
                                // window is open
                                catchBackButton = false;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), lblExit);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(lblExit);
                    }
                });

                // EXIT appears beside PLAY only when useOgg is set; otherwise lblExit is still
                // built and linked for navigation but never added to the stage.
                Table table = new Table();
                if (game.useOgg) {
                    table.add(lblPlay).padRight(40f);
                    table.add(lblExit).padLeft(40f);
                } else {
                    table.add(lblPlay);
                }
                table.setPosition(960 - table.getWidth() / 2f, 132);
                stageUI.addActor(table);

                // setup the widget positions by passing the menu widgets for game
                // assets to access them easily
                lblPlay.setUpActor(skibLeftUI);
                lblPlay.setLeftActor(lblExit);
                lblPlay.setRightActor(lblExit);
                lblPlay.setDownActor(skibLeftUI);
                lblExit.setRightActor(lblPlay);
                lblExit.setLeftActor(lblPlay);
                lblExit.setUpActor(skibRightUI);
                lblExit.setDownActor(skibRightUI);

                // initializing and position of the follow menu window
                windowFollow = new FollowWindow(this, game);
                windowFollow.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                windowFollow.setPosition(0, 0);

                // initializing and position of the share menu window
                windowShare = new ShareWindow(this, game);
                windowShare.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                windowShare.setPosition(0, 0);

                // initializing and position of the help menu window
                windowHelp = new HelpWindow(this, game);
                windowHelp.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                windowHelp.setPosition(0, 0);

                // initializing and position of the status menu window
                windowStatus = new StatusWindow(this, game);
                windowStatus.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                windowStatus.setPosition(0, 0);

                // initializing and position of the credits menu window
                windowCredits = new CreditsWindow(this, game);
                windowCredits.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                windowCredits.setPosition(0, 0);

                // The right column sits at x 1490 in rows 892, 700, 508, 316 and 124, 192 units
                // apart: missions, status, settings, info, share.
                btnTxtMissions = new CustomTextButton("MISSIONS",
                        game.styleRedHover);
                if (needsIOSSafeArea) {
                    btnTxtMissions.setSize(426 * resizeRatioWVal, 136);
                    btnTxtMissions.setPosition(1490 * resizeRatioWVal, 892);
                } else {
                    btnTxtMissions.setSize(426, 136);
                    btnTxtMissions.setPosition(1490, 892);
                }
                btnTxtMissions.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                // Unlike status or share, missions builds a new window on every
                                // opening.
                                windowMissions = new MissionsWindow(
                                        MenuScreen.this, MenuScreen.this.game);
                                windowMissions.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                                windowMissions.setPosition(0, 0);
                                stageDialogs.addActor(windowMissions);
                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    game.highlightedActor = windowMissions.imgX;
                                    windowMissions.imgX.setIsHighlighted(true);
                                    btnTxtMissions.setIsHighlighted(false);
                                }
                                // Moving input to the dialog stage takes the menu multiplexer out,
                                // so menu clicks and keyUp stop until buttonClick("close") gives
                                // it back.
                                Gdx.input.setInputProcessor(stageDialogs);
                                catchBackButton = false;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtMissions);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtMissions);
                    }
                });
                btnTxtMissions.setDownActor(btnTxtStatus);

                btnTxtStatus = new CustomTextButton("STATUS",
                        game.styleYellowHover);
                if (needsIOSSafeArea) {
                    btnTxtStatus.setSize(426 * resizeRatioWVal, 136);
                    btnTxtStatus.setPosition(1490 * resizeRatioWVal, 700);
                } else {
                    btnTxtStatus.setSize(426, 136);
                    btnTxtStatus.setPosition(1490, 700);
                }
                btnTxtStatus.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                stageDialogs.addActor(windowStatus);
                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    game.highlightedActor = windowStatus.imgX;
                                    windowStatus.imgX.setIsHighlighted(true);
                                    btnTxtStatus.setIsHighlighted(false);
                                }
                                Gdx.input.setInputProcessor(stageDialogs);
                                catchBackButton = false;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtStatus);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtStatus);
                    }
                });

                btnTxtSettings = new CustomTextButton("SETTINGS",
                        game.styleGreenHover);
                if (needsIOSSafeArea) {
                    btnTxtSettings.setSize(426 * resizeRatioWVal, 136);
                    btnTxtSettings.setPosition(1490 * resizeRatioWVal, 508);
                } else {
                    btnTxtSettings.setSize(426, 136);
                    btnTxtSettings.setPosition(1490, 508);
                }
                btnTxtSettings.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                // Settings also builds a new window on every opening, with the
                                // highlight starting on its music image.
                                windowSettings = new SettingsWindow(
                                        MenuScreen.this, MenuScreen.this.game);
                                windowSettings.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                                windowSettings.setPosition(0, 0);
                                stageDialogs.addActor(windowSettings);
                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    game.highlightedActor = windowSettings.imgMusic;
                                    windowSettings.imgMusic.setIsHighlighted(true);
                                    btnTxtSettings.setIsHighlighted(false);
                                }
                                Gdx.input.setInputProcessor(stageDialogs);
                                catchBackButton = false;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtSettings);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtSettings);
                    }
                });

                btnTxtShare = new CustomTextButton("SHARE",
                        game.styleBlueHover);
                if (needsIOSSafeArea) {
                    btnTxtShare.setSize(426 * resizeRatioWVal, 136);
                    btnTxtShare.setPosition(1490 * resizeRatioWVal, 124);
                } else {
                    btnTxtShare.setSize(426, 136);
                    btnTxtShare.setPosition(1490, 124);
                }
                btnTxtShare.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                stageDialogs.addActor(windowShare);
                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    // On Android TV the highlight starts on the close image;
                                    // elsewhere it starts on imgTwitter.
                                    if (!game.isAndroidTV()) {
                                        game.highlightedActor = windowShare.imgTwitter;
                                        windowShare.imgTwitter.setIsHighlighted(true);
                                    } else {
                                        game.highlightedActor = windowShare.imgX;
                                        windowShare.imgX.setIsHighlighted(true);
                                    }
                                    btnTxtShare.setIsHighlighted(false);
                                }
                                Gdx.input.setInputProcessor(stageDialogs);
                                catchBackButton = false;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtShare);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtShare);
                    }
                });

                btnTxtHelp = new CustomTextButton("INFO",
                        game.styleGreenHover);
                if (needsIOSSafeArea) {
                    btnTxtHelp.setSize(426 * resizeRatioWVal, 136);
                    btnTxtHelp.setPosition(1490 * resizeRatioWVal, 316);
                } else {
                    btnTxtHelp.setSize(426, 136);
                    btnTxtHelp.setPosition(1490, 316);
                }
                btnTxtHelp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract) {
                            if (event.getType() == Type.touchUp) {
                                stageDialogs.addActor(windowHelp);
                                Gdx.input.setInputProcessor(stageDialogs);

                                // The help window's tutorial label takes the highlight first, and
                                // helpWindowShown tells the close branch and resume that this
                                // window is open.
                                if (game.requiresHighlights() || game.highlightedActor != null) {
                                    game.highlightedActor = windowHelp.lblPlayTutorial;
                                    windowHelp.lblPlayTutorial.setIsHighlighted(true);
                                    btnTxtHelp.setIsHighlighted(false);
                                }

                                catchBackButton = false;
                                helpWindowShown = true;
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtHelp);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtHelp);

                        // also immediately remove its highlight
                        btnTxtHelp.setIsHighlighted(false);
                        // Unlike the other buttons, leaving INFO with the pointer also drops the
                        // highlight entirely, so the next key starts again from PLAY through
                        // setInitHighlightPosition.
                        game.highlightedActor = null;
                    }
                });

                // Setting up the menu texts for game mode selecting
                btnTxtNormal = new CustomTextButton("NORMAL",
                        game.styleRedHover);
                if (needsIOSSafeArea) {
                    btnTxtNormal.setSize(428 * resizeRatioWVal, 136);
                    btnTxtNormal.setPosition(4 * resizeRatioWVal, 892);
                } else {
                    btnTxtNormal.setSize(428, 136);
                    btnTxtNormal.setPosition(4, 892);
                }

                btnTxtNormal.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Each mode button leaves exactly one of the three mode flags set.
                        if (canInteract && event.getType() == Type.touchUp) {
                            game.gmNormal = true;
                            game.gmHidden = false;
                            game.gmUltimate = false;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtNormal);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtNormal);
                    }
                });

                btnTxtHidden = new CustomTextButton("HIDDEN",
                        game.styleYellowHover);
                if (needsIOSSafeArea) {
                    btnTxtHidden.setSize(428 * resizeRatioWVal, 136);
                    btnTxtHidden.setPosition(4 * resizeRatioWVal, 700);
                } else {
                    btnTxtHidden.setSize(428, 136);
                    btnTxtHidden.setPosition(4, 700);
                }

                btnTxtHidden.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract && event.getType() == Type.touchUp) {
                            game.gmNormal = false;
                            game.gmHidden = true;
                            game.gmUltimate = false;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtHidden);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtHidden);
                    }
                });

                btnTxtUltimate = new CustomTextButton("SICKO",
                        game.styleGreenHover);
                if (needsIOSSafeArea) {
                    btnTxtUltimate.setSize(428 * resizeRatioWVal, 136);
                    btnTxtUltimate.setPosition(4 * resizeRatioWVal, 508);
                } else {
                    btnTxtUltimate.setSize(428, 136);
                    btnTxtUltimate.setPosition(4, 508);
                }

                btnTxtUltimate.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract && event.getType() == Type.touchUp) {
                            game.gmNormal = false;
                            game.gmHidden = false;
                            game.gmUltimate = true;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtUltimate);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtUltimate);
                    }
                });

                btnTxtFollow = new CustomTextButton("FOLLOW",
                        game.styleBlueHover);
                if (needsIOSSafeArea) {
                    btnTxtFollow.setSize(428 * resizeRatioWVal, 136);
                    btnTxtFollow.setPosition(4 * resizeRatioWVal, 316);
                } else {
                    btnTxtFollow.setSize(428, 136);
                    btnTxtFollow.setPosition(4, 316);
                }

                btnTxtFollow.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract && event.getType() == Type.touchUp) {
                            stageDialogs.addActor(windowFollow);
                            if (game.requiresHighlights() || game.highlightedActor != null) {
                                // On Android TV the highlight starts on the close image; elsewhere
                                // it starts on imgYT.
                                if (!game.isAndroidTV()) {
                                    game.highlightedActor = windowFollow.imgYT;
                                    windowFollow.imgYT.setIsHighlighted(true);
                                } else {
                                    game.highlightedActor = windowFollow.imgX;
                                    windowFollow.imgX.setIsHighlighted(true);
                                }
                                btnTxtFollow.setIsHighlighted(false);
                            }
                            Gdx.input.setInputProcessor(stageDialogs);
                            catchBackButton = false;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtFollow);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtFollow);
                    }
                });

                btnTxtCredits = new CustomTextButton("CREDITS",
                        game.styleYellowHover);
                if (needsIOSSafeArea) {
                    btnTxtCredits.setSize(428 * resizeRatioWVal, 136);
                    btnTxtCredits.setPosition(4 * resizeRatioWVal, 124);
                } else {
                    btnTxtCredits.setSize(428, 136);
                    btnTxtCredits.setPosition(4, 124);
                }

                btnTxtCredits.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (canInteract && event.getType() == Type.touchUp) {
                            stageDialogs.addActor(windowCredits);
                            if (game.requiresHighlights() || game.highlightedActor != null) {
                                // On Android TV the highlight starts on the close image; elsewhere
                                // it starts on lblPartyDays.
                                if (!game.isAndroidTV()) {
                                    game.highlightedActor = windowCredits.lblPartyDays;
                                    windowCredits.lblPartyDays.setIsHighlighted(true);
                                } else {
                                    game.highlightedActor = windowCredits.imgX;
                                    windowCredits.imgX.setIsHighlighted(true);
                                }
                                btnTxtCredits.setIsHighlighted(false);
                            }
                            Gdx.input.setInputProcessor(stageDialogs);
                            catchBackButton = false;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        MenuScreen.this.game.enter(stageUI.getActors(), btnTxtCredits);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        MenuScreen.this.game.exit(btnTxtCredits);
                    }
                });

                // hide the right menu buttons until its skib is clicked
                btnTxtMissions.setVisible(false);
                btnTxtHelp.setVisible(false);
                btnTxtSettings.setVisible(false);
                btnTxtStatus.setVisible(false);
                btnTxtShare.setVisible(false);

                // hide the left menu buttons until its skib is clicked
                btnTxtNormal.setVisible(false);
                btnTxtHidden.setVisible(false);
                btnTxtUltimate.setVisible(false);
                btnTxtFollow.setVisible(false);
                btnTxtCredits.setVisible(false);

                stageUI.addActor(btnTxtMissions);
                stageUI.addActor(btnTxtStatus);
                stageUI.addActor(btnTxtSettings);
                stageUI.addActor(btnTxtShare);
                stageUI.addActor(btnTxtHelp);

                stageUI.addActor(btnTxtNormal);
                stageUI.addActor(btnTxtHidden);
                stageUI.addActor(btnTxtUltimate);
                stageUI.addActor(btnTxtFollow);
                stageUI.addActor(btnTxtCredits);

                // Wall 0 on each side starts 30 units inside the logo's edge at height 0, and each
                // later wall starts at the previous one's top x and 64 units higher, so wall 16
                // sits at 1024. With a 1000-wide logo the first left wall starts at x 490 and the
                // first right one at 1430.
                leftWalls = new PolygonWall[arrMax];
                rightWalls = new PolygonWall[arrMax];
                leftWalls[arrCurrent] = new PolygonWall(game, true, 960 -
                        gameLogo.getWidth() / 2 + 30, 960 - gameLogo.getWidth() / 2 +
                        30, 0);
                rightWalls[arrCurrent] = new PolygonWall(game, false,
                        gameLogo.getWidth() / 2 + 960 - 30, gameLogo.getWidth() / 2 + 960 -
                        30, 0);

                int counter = 0;

                for (int i = 0; i < arrMax - 1; i++) {
                    counter = counter + 64;

                    leftWalls[i + 1] = new PolygonWall(game, true,
                            leftWalls[i].xCoordTop + 0,
                            leftWalls[i].xCoordTop, counter);

                    rightWalls[i + 1] = new PolygonWall(game, false,
                            rightWalls[i].xCoordTop + 0,
                            rightWalls[i].xCoordTop, counter);

                    // Walls go onto the stage in left/right pairs by index, so the bottom pair is
                    // drawn first; the loop adds indices 0 to 15, and the last pair is added after
                    // it.
                    stageShapeRenderer.addActor(leftWalls[i]);
                    stageShapeRenderer.addActor(rightWalls[i]);
                }

                // the loop doesn't add the last walls, so add them here
                stageShapeRenderer.addActor(leftWalls[arrMax - 1]);
                stageShapeRenderer.addActor(rightWalls[arrMax - 1]);

                // show the desktop game ad once on mobile devices, after at least 15 plays
                if (!game.preferences.getBoolean("show_desktop_game_ad", false) && game.isMobileDevice() && game.preferences.getInteger("ad_game_play_count") >= 15) {
                    game.preferences.putBoolean("show_desktop_game_ad", true);
                    game.preferences.flush();
                    DesktopAdWindow windowDesktopAd = new DesktopAdWindow(MenuScreen.this, MenuScreen.this.game);
                    windowDesktopAd.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                    windowDesktopAd.setPosition(0, 0);
                    stageDialogs.addActor(windowDesktopAd);
                    if (game.requiresHighlights() || game.highlightedActor != null) {
                        // The ad window's keyboard image takes the highlight first when
                        // highlighting is in use.
                        game.highlightedActor = windowDesktopAd.imgKeyboard;
                        windowDesktopAd.imgKeyboard.setIsHighlighted(true);
                    }
                    // set the dialog stage as the focused input
                    Gdx.input.setInputProcessor(stageDialogs);
                    // stop catching "back" on the menu while the window is open
                    catchBackButton = false;
                }

                // here, widget-specific widget positions for right side are established, since all components have been created
                if (imgGamesServices != null) {
                    skibRightUI.setLeftActor(imgGamesServices);
                    skibLeftUI.setRightActor(imgGamesServices);
                    imgGamesServices.setLeftActor(skibLeftUI);
                    imgGamesServices.setRightActor(skibRightUI);
                } else {
                    skibRightUI.setLeftActor(skibLeftUI);
                    skibLeftUI.setRightActor(skibRightUI);
                }

                // Right from the right skib leads into missions, but the navigation logic refuses
                // that step while the right column is hidden; up and down both go to EXIT.
                skibRightUI.setRightActor(btnTxtMissions);
                skibRightUI.setDownActor(lblExit);
                skibRightUI.setUpActor(lblExit);
                skibLeftUI.setDownActor(lblPlay);
                skibLeftUI.setUpActor(lblPlay);

                // Down walks missions, status, settings, info, share and wraps back to missions;
                // up walks the reverse. Left from any of them returns to the right skib.
                btnTxtMissions.setLeftActor(skibRightUI);
                btnTxtMissions.setDownActor(btnTxtStatus);
                btnTxtMissions.setUpActor(btnTxtShare);
                btnTxtStatus.setLeftActor(skibRightUI);
                btnTxtStatus.setDownActor(btnTxtSettings);
                btnTxtStatus.setUpActor(btnTxtMissions);
                btnTxtSettings.setLeftActor(skibRightUI);
                btnTxtSettings.setDownActor(btnTxtHelp);
                btnTxtSettings.setUpActor(btnTxtStatus);
                btnTxtHelp.setLeftActor(skibRightUI);
                btnTxtHelp.setDownActor(btnTxtShare);
                btnTxtHelp.setUpActor(btnTxtSettings);
                btnTxtShare.setLeftActor(skibRightUI);
                btnTxtShare.setDownActor(btnTxtMissions);
                btnTxtShare.setUpActor(btnTxtHelp);

                // here, widget-specific widget positions for left side are established, since all components have been created
                skibLeftUI.setLeftActor(btnTxtNormal);
                btnTxtNormal.setRightActor(skibLeftUI);
                btnTxtNormal.setDownActor(btnTxtHidden);
                btnTxtNormal.setUpActor(btnTxtCredits);
                btnTxtHidden.setRightActor(skibLeftUI);
                btnTxtHidden.setDownActor(btnTxtUltimate);
                btnTxtHidden.setUpActor(btnTxtNormal);
                btnTxtUltimate.setRightActor(skibLeftUI);
                btnTxtUltimate.setDownActor(btnTxtFollow);
                btnTxtUltimate.setUpActor(btnTxtHidden);
                btnTxtFollow.setRightActor(skibLeftUI);
                btnTxtFollow.setDownActor(btnTxtCredits);
                btnTxtFollow.setUpActor(btnTxtUltimate);
                btnTxtCredits.setRightActor(skibLeftUI);
                btnTxtCredits.setDownActor(btnTxtNormal);
                btnTxtCredits.setUpActor(btnTxtFollow);

                // set the play label as the first highlighted actor
                if (game.requiresHighlights() || game.highlightedActor !=
                        null) {
                    lblPlay.setIsHighlighted(true);
                    game.highlightedActor = lblPlay;
                }

                // Set last, once every widget and link exists; from the next frame on the draw
                // block runs and clicks are accepted.
                finishedCreatingResources = true;

                canInteract = true;
            }
        }

        // make the main menu screen black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // ensures the background is all black
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // this should only happen once both logic and assets are done
        if (finishedGameServiceLogic && finishedCreatingResources) {
            // After PLAY, when canInteract is false, the wall stage's right bound widens by 125
            // pixels per second until it reaches the full width, and edgesHit then freezes it. The
            // sum is cast to int each frame, so at 60 fps 125 x 0.0167 = 2.08 adds 2 pixels, and a
            // frame shorter than 1/125 s adds nothing.
            if (needsIOSSafeArea) {
                if (canInteract || edgesHit) {
                    // do nothing
                } else {
                    stageWall = (int) (stageWall + (125 * delta));
                    if (stageWall >= Gdx.graphics.getWidth()) {
                        edgesHit = true;
                        stageWall = Gdx.graphics.getWidth();
                    }
                    stageShapeRenderer.getViewport().setScreenBounds(0, 0,
                            stageWall, Gdx.graphics.getHeight());
                }

                // apply the wall stage's screen bounds
                stageShapeRenderer.getViewport().apply();
            }

            // update the actors
            stageShapeRenderer.act();
            // draw actors on the stage
            stageShapeRenderer.draw();

            // tint the arrow and keep the play label white
            if (imgArrow != null) {
                // The arrow's colour is taken from game's colour components each frame while its
                // alpha is kept, so a fade action on it still shows.
                imgArrow.setColor(game.green, game.blue, game.red, imgArrow.getColor().a);
            }
            // PLAY is reset to white every frame but keeps its alpha, which its fade actions
            // lower.
            lblPlay.setColor(1, 1, 1, lblPlay.getColor().a);
            // With safe area bounds, each stage's viewport is applied right before that stage
            // draws, since the wall stage applied its own bounds just before.
            if (needsIOSSafeArea) {
                stageUI.getViewport().apply();
            }
            stageUI.act();
            stageUI.draw();
        }

        // draw the game name as well as helpers to indicate the button over them
        game.batch.begin();

        if (finishedGameServiceLogic && finishedCreatingResources) {
            // start fading out the logo, skibs, (bg) when on
            if (fadeLogo) {
                // From 0.85 in steps of 0.01 per frame, the logo and text reach zero after about
                // 85 frames, however long each frame takes.
                alpha = alpha - 0.01f;
                if (alpha <= 0) {
                    alpha = 0;
                    fadeLogo = false;
                }
            }

            // imgGamesServices is built exactly when isMobileDevice is true in the constructor, so
            // this only runs when the image exists.
            if (game.isMobileDevice()) {
                // set the new color for the button to apply the opaqueness
                imgGamesServices.setColor(game.red, game.green, game.blue, alpha);
            }

            // The batch colour's alpha fades the logo; fonts carry their own colour, so each is
            // set to the same alpha before drawing.
            game.batch.setColor(game.red, game.green, game.blue, alpha);
            if (needsIOSSafeArea) {
                game.batch.draw(gameLogo, (960 - (gameLogo.getWidth() / 2)) * resizeRatioWVal, 664, gameLogo.getWidth() * resizeRatioWVal, gameLogo.getHeight() * resizeRatioHVal);
            } else {
                game.batch.draw(gameLogo, 960 - (gameLogo.getWidth() / 2), 664);
            }

            float levelTxtStartX;
            float levelTxtStartY;
            float gameModeTxtStartX;
            float sickoModeTxtStartX;
            float gameModeTxtStartY;
            float txtHScoreStartX;
            float txtHScoreStartY;

            // The level text ends at x 1440 by starting at 1440 minus its measured width, so a
            // 300-wide string starts at 1140. Mode titles are centred on 960 at height 700, and
            // the high score starts at 460; level and score sit at 1060. Safe area devices scale
            // each x by resizeRatioWVal.
            if (needsIOSSafeArea) {
                txtHScoreStartX = 460 * resizeRatioWVal;
                txtHScoreStartY = 1060;

                levelTxtStartX = (1440 - fltLevelWidth) * resizeRatioWVal;
                levelTxtStartY = 1060;

                gameModeTxtStartX = (960 - (fltHiddenWidth / 2)) * resizeRatioWVal;
                sickoModeTxtStartX = (960 - (fltUltimateWidth / 2)) * resizeRatioWVal;
                gameModeTxtStartY = 700;
            } else {
                txtHScoreStartX = 460;
                txtHScoreStartY = 1060;

                levelTxtStartX = 1440 - fltLevelWidth;
                levelTxtStartY = 1060;

                gameModeTxtStartX = 960 - (fltHiddenWidth / 2);
                sickoModeTxtStartX = 960 - (fltUltimateWidth / 2);
                gameModeTxtStartY = 700;
            }

            game.skin.getFont("TapToPlayFont").setColor(1, 1, 1, alpha);
            game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).setColor(1, 1, 1, alpha);
            game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strLevel, levelTxtStartX, levelTxtStartY);

            // Normal mode shows only its high score, without a mode title; hidden and sicko modes
            // show both.
            if (game.gmHidden) {
                game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strHiddenMode, gameModeTxtStartX, gameModeTxtStartY);
                game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strHiddenHighScore, txtHScoreStartX, txtHScoreStartY);
            } else if (game.gmUltimate) {
                game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strSickoMode, sickoModeTxtStartX, gameModeTxtStartY);
                game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strUltimateHighScore, txtHScoreStartX, txtHScoreStartY);
            } else {
                game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, strNormalHighScore, txtHScoreStartX, txtHScoreStartY);
            }

        } else { // loading screen
            // The 1056-wide loading picture starts at 432 so it is centred on 960; the text waits
            // until its font is loaded, because the asset manager's get throws for assets not yet
            // loaded.
            if (needsIOSSafeArea) {
                game.batch.draw(loading, 432 * resizeRatioWVal, 0, 1056 * resizeRatioWVal, 1080 * resizeRatioHVal);

                if (game.assetManager.isLoaded("PrimeRegular60.otf")) {
                    game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).setColor(1, 1, 1, alpha);
                    game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, "Loading...", 1664 * resizeRatioWVal, 64);
                }
            } else {
                game.batch.draw(loading, 432, 0, 1056, 1080);

                if (game.assetManager.isLoaded("PrimeRegular60.otf")) {
                    game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).setColor(1, 1, 1, alpha);
                    game.assetManager.get("PrimeRegular60.otf", BitmapFont.class).draw(game.batch, "Loading...", 1664, 64);
                }
            }
        }

        game.batch.end();

        // Dialogs are drawn after the batch so every window sits on top of the menu.
        if (finishedGameServiceLogic && finishedCreatingResources) {
            if (needsIOSSafeArea) {
                stageDialogs.getViewport().apply();
            }
            // update the dialog stage actors
            stageDialogs.act();
            // draw stageDialogs actors on the menu screen
            stageDialogs.draw();
        }

        // have the renders use the aspect ratio
        camera.update();
        this.cameraDialogs.update();

        // ensure things are set up before logic check
        if (game.assetManager.update()) {
            // The PLAY animation counts as finished when the first left wall's top x equals
            // exactly 825, a value the shown code only compares against. While the tutorial
            // preference is still true the tutorial window is shown once; otherwise the level
            // starts right away.
            if (leftWalls != null && leftWalls[0] != null && leftWalls[0].
                    xCoordTop == 825) {
                if (game.preferences.getBoolean("user_wants_tutorial", true)) {
                    if (!showedTutorialDialog) {
                        showedTutorialDialog = true;

                        // Input moves to the dialog stage, and tutorialWindowShown lets keys
                        // navigate the window even though canInteract is now false.
                        TutorialWindow tutorialWindow = new TutorialWindow(MenuScreen.this, MenuScreen.this.game);
                        tutorialWindow.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
                        tutorialWindow.setPosition(0, 0);
                        stageDialogs.addActor(tutorialWindow);
                        if (game.requiresHighlights() || game.highlightedActor != null) {
                            game.highlightedActor = tutorialWindow.imgThumbsUp;
                            tutorialWindow.imgThumbsUp.setIsHighlighted(true);
                        }
                        Gdx.input.setInputProcessor(stageDialogs);
                        catchBackButton = false;
                        tutorialWindowShown = true;

                    }
                } else {
                    startGameScreen();
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The third argument recentres each stage's camera on every resize. On notched iOS
        // screens the safe-area bounds set in the constructor are kept instead.
        if (!needsIOSSafeArea) {
            stageDialogs.getViewport().update(width, height, true);
            stageUI.getViewport().update(width, height, true);
        }
        // Both cameras are updated on every resize, including on safe area devices whose viewports
        // are left alone.
        this.cameraDialogs.update();
        camera.update();
    }

    @Override
    public void resume() {
        // Returning from the background can find an Android player signed out; the games services
        // window is then removed and its callback told to close, as a click on its close button
        // would.
        if (Gdx.app.getType() == ApplicationType.Android &&
                !game.interfaceAndroid.isSignedIn()) {
            // if the player is no longer signed in, close the games services window
            for (Actor actor : stageDialogs.getActors()) {
                if (actor instanceof GamesServicesWindow) {
                    actor.remove();
                    ((GamesServicesWindow) actor).callback.buttonClick("close");
                    break;
                }
            }
        }

        // if user is in help window during resume and purchased ad removal, close
        // the window and rebuild it
        if (helpWindowShown && game.hasAdRemovalPurchase()) {
            for (EventListener event : windowHelp.imgX.getListeners()) {
                if (event instanceof ClickListener) {
                    game.globalEvent = new InputEvent();
                    game.globalEvent.setType(Type.touchUp);
                    ((ClickListener) event).clicked(game.globalEvent,
                            windowHelp.imgX.getX(), windowHelp.imgX.getY());
                }
            }
            // recreate the help window
            windowHelp.dispose();
            windowHelp = new HelpWindow(MenuScreen.this, game);
            windowHelp.setSize(cameraDialogs.viewportWidth, cameraDialogs.viewportHeight);
            windowHelp.setPosition(0, 0);
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Points game.menuGameServices here so sign-in results reach finishSigningPlayerInOrOut. On
     * iOS a signed-out player triggers a login and a signed-in player without loaded achievements
     * triggers loading; in both cases render stays on the loading picture until the callback sets
     * finishedGameServiceLogic. Other platforms finish immediately.
     */
    @Override
    public void show() {
        // set the instance of the screen as main interface to parse callback signing in or out
        game.menuGameServices = MenuScreen.this;

        // if the user is not logged back into apple's game services, try to log them back in until they do
        if (!finishedGameServiceLogic) {
            if (Gdx.app.getType() == ApplicationType.iOS) {
                if (!game.interfaceIOS.isSignedIn()) {
                    game.interfaceIOS.login();
                } else {
                    if (game.achievementsLoaded) {
                        finishedGameServiceLogic = true;
                    } else {
                        game.interfaceIOS.loadAchievements();
                    }
                }
            } else {
                finishedGameServiceLogic = true;
            }
        }
    }

    /**
     * Touches are left to stageUI, which sits before this screen in the multiplexer; this screen
     * never consumes them.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }
}

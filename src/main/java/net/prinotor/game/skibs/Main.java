/*
 * Acts as the libGDX game root: it builds shared rendering, preference, font and sound resources,
 * then hands control to a LibgdxScreen that receives this object and can read its public fields.
 * It also tracks which HighlightableActor has keyboard or controller focus. enter and
 * setInitHighlightPosition choose the first highlight, highlightableInputLogic moves it along the
 * up, down, left and right links or fires its click listeners, and exit clears it. Each frame,
 * render lets the current screen draw and then advances a sine-driven red, green and blue cycle.
 * getMissions maps a level number to Mission objects backed by the Preferences passed in.
 */
package net.prinotor.game.skibs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.VisUI;

import de.talvevex.gdxdialogs.core.GDXDialogs;
import de.talvevex.gdxdialogs.core.GDXDialogsSystem;

import java.util.HashMap;
import java.util.Random;

import net.prinotor.game.skibs.actors.HighlightableActor;
import net.prinotor.game.skibs.helpers.Colors;
import net.prinotor.game.skibs.helpers.Constants;
import net.prinotor.game.skibs.screens.LibgdxScreen;

public class Main extends Game {

    /**
     * Phase accumulator for the color cycle; create sets it to zero and render adds to it every
     * frame without ever resetting it.
     */
    private float colorCounter;

    /**
     * Adds iOS-only login, achievement and leaderboard loading, plus the four safe-area inset
     * getters, on top of the shared game-services calls.
     */
    public interface iOSInterface extends SharedGamesServiceInterface {
        void loadAchievements();
        boolean shouldGenerateSafeArea();
        void loadLeaderboards();
        void login();
        void updateInsets();
        void resetAchievements();

        int safeInsetLeft();
        int safeInsetRight();
        int safeInsetTop();
        int safeInsetBottom();

    }

    /**
     * Game-services calls common to both platform interfaces, so shared code can make them through
     * either interfaceIOS or interfaceAndroid.
     */
    public interface SharedGamesServiceInterface {
        boolean isSignedIn();
        void showAchievements();
        void showLeaderboards();
        void showSingleLeaderboard(String leaderboard);
        void updateLeaderboardScore(String leaderboard, long score);
        void unlockAchievement(String achievement);
        void updateIncrementalAchievement(String achievement, int steps, double percentComplete);
    }

    /**
     * isAndroidTV calls isTV from here, so interfaceAndroid must be set before that check runs on
     * Android.
     */
    public interface AndroidInterface extends SharedGamesServiceInterface {
        boolean isTV();
        boolean isAmazonTV();
        boolean isOUYA();
        boolean isRequestLocationInEeaOrUnknown();
        boolean isPlayServicesAvailable();
        void initGamePurchase();
        void resetAdPreferences();
        void loadAchievements();
        void signPlayerInSilently();
        void signPlayerInInteractively(int reqCode);
        void signPlayerOut();
        void toast(String text, int duration);
    }

    /**
     * Callback for a finished sign-in or sign-out; silent and isOut tell which flow ended.
     */
    public interface MenuGameServices {
        void finishSigningPlayerInOrOut(boolean silent, boolean isOut);
    }

    /**
     * Store named skibs_prefs; create reads the fullScreenOption flag from it on desktop.
     */
    public Preferences preferences;

    public Window.WindowStyle windowStyle;

    public int percentCompleteGamesPlayediOS;

    /**
     * Game mode flags; create starts with only gmNormal set.
     */
    public boolean gmNormal, gmHidden, gmUltimate;
    /**
     * Current cycle color components, recomputed in every render call; each stays between 1/255
     * and 1 because the sine is scaled to 1..255 and then divided by 255.
     */
    public float red, green, blue;
    /**
     * Starts at Constants.NORMAL_SPEED in create.
     */
    public int shipSpeed;

    public GlyphLayout glyphLayout;

    /**
     * True on Desktop and Android only. It makes create load .ogg rather than .mp3 sounds, and it
     * also gates requiresHighlights.
     */
    public boolean useOgg;

    public boolean achievementsLoaded;

    public Random random;
    public Skin skin;
    public ShapeRenderer shapeRenderer, secondaryShapeRenderer;

    public SpriteBatch batch;

    public Color lastSolidColor;

    public GDXDialogs dialogs;

    public AssetManager assetManager;

    /**
     * Replaced with a fresh touchUp event each time a confirm key clicks the highlighted actor.
     */
    public InputEvent globalEvent;

    /**
     * Actor holding focus, or null when none; the movement code casts it to HighlightableActor, so
     * only such actors may be stored here.
     */
    public Actor highlightedActor;

    public TextButton.TextButtonStyle styleRedHover, styleBlueHover, styleGreenHover, styleYellowHover;

    /**
     * Achievement IDs mapped to an earned flag; create seeds every entry as false.
     */
    public HashMap<String, Boolean> achievementStatusList;

    public iOSInterface interfaceIOS;
    public AndroidInterface interfaceAndroid;

    /**
     * Read and written only through hasAdRemovalPurchase and setHasAdRemovalPurchase.
     */
    private boolean hasAdRemovalPurchase;

    /**
     * Kept in a field so dispose can release the window background texture.
     */
    private Texture windowStyleTexture;

    public MenuGameServices menuGameServices;

    @Override
    public void create () {

        preferences = Gdx.app.getPreferences("skibs_prefs");

        glyphLayout = new GlyphLayout();

        random = new Random();

        shapeRenderer = new ShapeRenderer();
        secondaryShapeRenderer = new ShapeRenderer();

        skin = new Skin();

        achievementStatusList = new HashMap<>();

        // Seeds nine achievement IDs as not yet earned.
        achievementStatusList.put("CgkIy_Gl5NgbEAIQAw", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQCg", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQCw", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQDA", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQAg", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQDQ", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQEA", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQEQ", false);
        achievementStatusList.put("CgkIy_Gl5NgbEAIQEg", false);

        gmNormal = true;
        gmHidden = false;
        gmUltimate = false;

        shipSpeed = Constants.NORMAL_SPEED;

        // iOS and any other platform type fall through to false and load the .mp3 sounds below.
        useOgg = Gdx.app.getType() == Application.ApplicationType.Desktop || Gdx.app.getType() == Application.ApplicationType.Android? true : false;

        colorCounter = 0;
        red = 1;
        green = 1;
        blue = 1;

        lastSolidColor = Colors.OFF_WHITE_ALPHA;

        windowStyleTexture = new Texture("window36x362THICK.png");

        // The title font is a default BitmapFont created here; dispose frees it through
        // windowStyle.titleFont.
        windowStyle = new Window.WindowStyle(
                new BitmapFont(), //TitleFont
                Colors.OFF_WHITE_ALPHA, //TitleFontColor
                new TextureRegionDrawable(new TextureRegion(windowStyleTexture))); //background

        // setup GDXDialogs
        dialogs = GDXDialogsSystem.install();

        // setup VisUI
        if (!VisUI.isLoaded())
            VisUI.load();

        // load only queues assets; none of these fonts or sounds can be fetched until the
        // AssetManager finishes loading, and create does not wait for that.
        assetManager = new AssetManager();
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Fonts requested under an .otf name go through FreetypeFontLoader; the asset name is only
        // a lookup key, and the real font file is fontFileName.
        assetManager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));

        // prime_regular.otf is queued three times, at sizes 60, 20 and 50, all in the same
        // off-white color.
        FreetypeFontLoader.FreeTypeFontLoaderParameter regular60 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        regular60.fontFileName = "prime_regular.otf";
        regular60.fontParameters.size = 60;
        regular60.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        assetManager.load("PrimeRegular60.otf", BitmapFont.class, regular60);

        FreetypeFontLoader.FreeTypeFontLoaderParameter tutorialFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        tutorialFont.fontFileName = "prime_regular.otf";
        tutorialFont.fontParameters.size = 20;
        tutorialFont.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        assetManager.load("TutorialFont.otf", BitmapFont.class, tutorialFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter scoreFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        scoreFont.fontFileName = "prime_regular.otf";
        scoreFont.fontParameters.size = 50;
        scoreFont.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        assetManager.load("ScoreFont.otf", BitmapFont.class, scoreFont);

        // The .ttf loader must be registered before the BungeeShade and BungeeInline fonts below
        // are queued under .ttf names.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter menuButtonFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        menuButtonFont.fontFileName = "BungeeShade-Regular.ttf";
        menuButtonFont.fontParameters.size = 62;
        menuButtonFont.fontParameters.color = Color.BLACK;
        // Black 62-pixel glyphs with a 1.5 border width.
        menuButtonFont.fontParameters.borderWidth = 1.5f;
        assetManager.load("MenuButtonFont.ttf", BitmapFont.class, menuButtonFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter tapToPlayFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        tapToPlayFont.fontFileName = "BungeeShade-Regular.ttf";
        tapToPlayFont.fontParameters.size = 112;
        tapToPlayFont.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        tapToPlayFont.fontParameters.borderColor = Colors.OFF_WHITE_ALPHA;
        tapToPlayFont.fontParameters.borderWidth = 1f;
        assetManager.load("TapToPlayFont.ttf", BitmapFont.class, tapToPlayFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter windowFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        windowFont.fontFileName = "BungeeInline-Regular.ttf";
        windowFont.fontParameters.size = 22;
        windowFont.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        assetManager.load("WindowFont.ttf", BitmapFont.class, windowFont);

        FreetypeFontLoader.FreeTypeFontLoaderParameter adWindowFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        adWindowFont.fontFileName = "BungeeInline-Regular.ttf";
        adWindowFont.fontParameters.size = 32;
        adWindowFont.fontParameters.color = Colors.OFF_WHITE_ALPHA;
        assetManager.load("adWindow.ttf", BitmapFont.class, adWindowFont);

        // The same five effects are queued from either format, so code that fetches them must use
        // the matching extension.
        if (useOgg) {
            assetManager.load("sfx/mid.ogg", Sound.class);
            assetManager.load("sfx/siren.ogg", Sound.class);
            assetManager.load("sfx/about_to_be.ogg", Sound.class);
            assetManager.load("sfx/GameOver.ogg", Sound.class);
            assetManager.load("sfx/crash.ogg", Sound.class);
        } else {
            assetManager.load("sfx/mid.mp3", Sound.class);
            assetManager.load("sfx/siren.mp3", Sound.class);
            assetManager.load("sfx/about_to_be.mp3", Sound.class);
            assetManager.load("sfx/GameOver.mp3", Sound.class);
            assetManager.load("sfx/crash.mp3", Sound.class);
        }

        batch = new SpriteBatch();

        // Catches the Android back key so the app is not closed by it; setInitHighlightPosition
        // passes BACK on to highlightableInputLogic instead of using it to start a highlight.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Fullscreen is applied only on desktop, and only when the stored option is true; it
        // defaults to false.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (preferences.getBoolean("fullScreenOption", false)) {
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            }
        }

        // Set last, so the first screen sees every field above already built.
        this.setScreen(new LibgdxScreen(this));
    }

    @Override
    public void dispose() {
        // Removes these four fonts from the skin before disposing it, so skin.dispose does not
        // dispose them as well.
        if (skin != null) {
            if (skin.has("TapToPlayFont", BitmapFont.class)) {
                skin.remove("TapToPlayFont", BitmapFont.class);
            }
            if (skin.has("font", BitmapFont.class)) {
                skin.remove("font", BitmapFont.class);
            }
            if (skin.has("adFont", BitmapFont.class)) {
                skin.remove("adFont", BitmapFont.class);
            }
            if (skin.has("TutorialFont", BitmapFont.class)) {
                skin.remove("TutorialFont", BitmapFont.class);
            }
            skin.dispose();
        }
        assetManager.dispose();
        batch.dispose();
        shapeRenderer.dispose();
        secondaryShapeRenderer.dispose();
        windowStyleTexture.dispose();
        windowStyle.titleFont.dispose();
        VisUI.dispose();
        super.dispose();
    }

    /**
     * Moves the highlight to actor, but only when highlights are required or one is already
     * showing. Every HighlightableActor in actorList is un-highlighted first, and other actors in
     * the list are left alone. actor itself must be a HighlightableActor, or the cast throws
     * ClassCastException.
     */
    public void enter(Array<Actor> actorList, Actor actor) {
        if (requiresHighlights() || highlightedActor != null) {
            for (Actor a : actorList) {
                if (a instanceof HighlightableActor) {
                    ((HighlightableActor) a).setIsHighlighted(false);
                }
            }

            ((HighlightableActor) actor).setIsHighlighted(true);

            highlightedActor = actor;
        }
    }

    /**
     * Clears focus entirely, so the next setInitHighlightPosition call starts a fresh highlight.
     */
    public void exit(HighlightableActor actor) {
        actor.setIsHighlighted(false);
        highlightedActor = null;
    }

    /**
     * Matches currentLevel by exact float equality against 1, 1.5, 2, 2.5, 3, 3.5, 4, 4.2, 5, 6.9
     * and 9, and returns null for any other value. A level computed with rounding error, for
     * example one not exactly equal to the literal 4.2f, therefore gets null. Levels 3 and 3.5
     * give two missions, level 4 gives one, and every other listed level gives three.
     */
    public Mission[] getMissions(Preferences p, float currentLevel) {
        if (currentLevel == 1) {
            // Each Mission keeps p and reads its state under its own key, for example
            // level1mission1.
            return new Mission[]{new Mission(p,"Solid Color \"SC\"", "level1mission1"),
                    new Mission(p,"Multi Color \"MC\"", "level1mission2"),
                    new Mission(p,"Speed Boost \"SB\"", "level1mission3")};
        }
        if (currentLevel == 1.5f) {
            return new Mission[]{new Mission(p,"Ship Fade \"SF\"", "level1.5mission1"),
                    new Mission(p,"Wall Fade \"WF\"", "level1.5mission2"),
                    new Mission(p,"Ship Growth \"SG\"", "level1.5mission3")};
        }
        if (currentLevel == 2) {
            return new Mission[]{new Mission(p,"SF x WF", "level2mission1"),
                    new Mission(p,"SF x SB", "level2mission2"),
                    new Mission(p,"WF x SB", "level2mission3")};
        }
        if (currentLevel == 2.5f) {
            return new Mission[]{new Mission(p,"SF x SG", "level2.5mission1"),
                    new Mission(p,"WF x SG", "level2.5mission2"),
                    new Mission(p,"SB x SG", "level2.5mission3")};
        }
        if (currentLevel == 3) {
            return new Mission[]{new Mission(p,"SF x WF x SB", "level3mission1"),
                    new Mission(p,"SF x WF x SG", "level3mission2")};
        }
        if (currentLevel == 3.5f) {
            return new Mission[]{new Mission(p,"SF x SB x SG", "level3.5mission1"),
                    new Mission(p,"WF x SB x SG", "level3.5mission2")};
        }
        if (currentLevel == 4) {
            return new Mission[]{new Mission(p,"SICKO", "level4mission1")};
        }
        if (currentLevel == 4.2f) {
            return new Mission[]{new Mission(p,"NORMAL 1420+ POINTS", "level4.2mission1"),
                    new Mission(p,"HIDDEN 420+ POINTS", "level4.2mission2"),
                    new Mission(p,"SICKO 420+ POINTS", "level4.2mission3")};
        }
        if (currentLevel == 5) {
            return new Mission[]{new Mission(p,"DODGE 5 SKIBS IN A ROW: NORMAL", "level5mission1"),
                    new Mission(p,"ACCRUE 15 SKIBS SURVIVED: HIDDEN", "level5mission2"),
                    new Mission(p,"ACCRUE 5000+ POINTS: SICKO", "level5mission3")};
        }
        if (currentLevel == 6.9f) {
            return new Mission[]{new Mission(p,"NORMAL 1690+ POINTS", "level6.9mission1"),
                    new Mission(p,"HIDDEN 690+ POINTS", "level6.9mission2"),
                    new Mission(p,"SICKO 690+ POINTS", "level6.9mission3")};
        }
        if (currentLevel == 9) {
            return new Mission[]{new Mission(p,"9000+ POINTS: HIDDEN", "level9mission1"),
                    new Mission(p,"9000+ POINTS: SICKO", "level9mission2")};
        }

        return null;
    }


    public boolean hasAdRemovalPurchase() {
        return hasAdRemovalPurchase;
    }

    /**
     * Confirm keys call clicked on each ClickListener of highlightedActor, passing a synthetic
     * touchUp at the actor's x and y. WASD and the arrow keys move focus to the linked neighbour.
     * highlightedActor must be non-null for any handled key. Unhandled keys, BACK among them, fall
     * through and do nothing.
     */
    public void highlightableInputLogic(int keycode) {
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.CENTER:
            case Input.Keys.BUTTON_A:
            case Input.Keys.BUTTON_B:
            case Input.Keys.BUTTON_X:
            case Input.Keys.BUTTON_Y:
            case Input.Keys.BUTTON_START:
                for (EventListener l : highlightedActor.getListeners()) {
                    if (l instanceof ClickListener){
                        // A new event is built for each listener, so globalEvent holds the one
                        // from the last listener clicked.
                        globalEvent = new InputEvent();
                        globalEvent.setType(InputEvent.Type.touchUp);
                        ((ClickListener)l).clicked(globalEvent, highlightedActor.getX(), highlightedActor.getY());
                    }
                }
                break;
            case Input.Keys.W:
            case Input.Keys.UP:
                // The early return keeps the current actor highlighted when it has no neighbour on
                // that side, so the focus stops at edges instead of wrapping.
                if (((HighlightableActor)highlightedActor).getUpActor() == null) {
                    return;
                }
                ((HighlightableActor)highlightedActor).setIsHighlighted(false);
                highlightedActor = ((HighlightableActor)highlightedActor).getUpActor();
                ((HighlightableActor)highlightedActor).setIsHighlighted(true);
                break;
            case Input.Keys.S:
            case Input.Keys.DOWN:
                if (((HighlightableActor)highlightedActor).getDownActor() == null) {
                    return;
                }
                ((HighlightableActor)highlightedActor).setIsHighlighted(false);
                highlightedActor = ((HighlightableActor)highlightedActor).getDownActor();
                ((HighlightableActor)highlightedActor).setIsHighlighted(true);
                break;
            case Input.Keys.A:
            case Input.Keys.LEFT:
                if (((HighlightableActor)highlightedActor).getLeftActor() == null) {
                    return;
                }
                ((HighlightableActor)highlightedActor).setIsHighlighted(false);
                highlightedActor = ((HighlightableActor)highlightedActor).getLeftActor();
                ((HighlightableActor)highlightedActor).setIsHighlighted(true);
                break;
            case Input.Keys.D:
            case Input.Keys.RIGHT:
                if (((HighlightableActor)highlightedActor).getRightActor() == null) {
                    return;
                }
                ((HighlightableActor)highlightedActor).setIsHighlighted(false);
                highlightedActor = ((HighlightableActor)highlightedActor).getRightActor();
                ((HighlightableActor)highlightedActor).setIsHighlighted(true);
                break;
        }
    }

    public boolean isAndroidTV() {
        // The && short-circuit means interfaceAndroid is consulted only when running on Android.
        return Gdx.app.getType().equals(Application.ApplicationType.Android) && interfaceAndroid.isTV();
    }

    /**
     * True on iOS, and on Android unless the device reports itself as a TV.
     */
    public boolean isMobileDevice() {
        return Gdx.app.getType().equals(Application.ApplicationType.iOS) ||
                (Gdx.app.getType().equals(Application.ApplicationType.Android) && !isAndroidTV());
    }

    @Override
    public void render () {
        super.render();
        // The three sines are offset by 0, 2 and 4 radians so the channels peak at different
        // times. At colorCounter 0 this gives red 128/255 ≈ 0.502, green (0.909·127+128)/255 ≈
        // 0.955 and blue (−0.757·127+128)/255 ≈ 0.125.
        red = (float) (Math.sin((colorCounter * Constants.COLOR_FREQUENCY) + 0) * 127 + 128) / 255;
        green = (float) (Math.sin((colorCounter * Constants.COLOR_FREQUENCY) + 2) * 127 + 128) / 255;
        blue = (float) (Math.sin((colorCounter * Constants.COLOR_FREQUENCY) + 4) * 127 + 128) / 255;
        // Scaling by delta time makes the cycle follow elapsed time rather than frame rate.
        colorCounter += Gdx.graphics.getDeltaTime() * 11f;
    }

    public boolean requiresHighlights() {
        // useOgg is true only on Desktop and Android, so this always returns false on iOS. On
        // those two platforms, highlights are needed for Android TV, for any connected controller,
        // or for any desktop run.
        return useOgg && (isAndroidTV() || Controllers.getControllers().notEmpty() || Gdx.app.getType() == Application.ApplicationType.Desktop);
    }

    public void setHasAdRemovalPurchase(boolean hasAdRemovalPurchase) {
        this.hasAdRemovalPurchase = hasAdRemovalPurchase;
    }

    /**
     * When nothing is highlighted yet, the first non-BACK key only highlights actor and is not
     * otherwise acted on. Later keys, and BACK in every case, go to highlightableInputLogic, which
     * ignores BACK.
     */
    public void setInitHighlightPosition(Actor actor, int keycode) {
        if (highlightedActor == null && keycode != Input.Keys.BACK) {
            ((HighlightableActor)actor).setIsHighlighted(true);
            highlightedActor = actor;
        } else {
            highlightableInputLogic(keycode);
        }
    }

}

/*
 * Runs the desktop game once for the whole class. For each case it rewrites the preferences and
 * builds a fresh MenuScreen, then taps actors, presses keys and reads the menu's private fields by
 * reflection. Every touch of game state goes through GameRun.on or run, so it happens on the
 * game's thread between frames. frame() waits out a full frame wherever layout must happen before
 * an actor's screen position is used. The mode flags on Main carry across cases, so prefs() resets
 * them each time.
 */
package net.prinotor.game.skibs.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.prinotor.game.skibs.GameRun;
import net.prinotor.game.skibs.windows.BaseWindow;
import net.prinotor.game.skibs.windows.CreditsWindow;
import net.prinotor.game.skibs.windows.FollowWindow;
import net.prinotor.game.skibs.windows.HelpWindow;
import net.prinotor.game.skibs.windows.MissionsWindow;
import net.prinotor.game.skibs.windows.QuitWindow;
import net.prinotor.game.skibs.windows.SettingsWindow;
import net.prinotor.game.skibs.windows.ShareWindow;
import net.prinotor.game.skibs.windows.StatusWindow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu and its windows (jobs 4-6, 8-11 and 18) on one running game, and the rules they rest
 * on: promotion and the left menu's unlock. Each test saves its preferences and builds the menu
 * as the game does when it comes back to it.
 */
public class MenuTest {
    /**
     * Shared by every case; started once with the first-run warning answered and fullScreenOption
     * saved as false.
     */
    private static GameRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = GameRun.menu("fullScreenOption=false");
    }

    @AfterClass
    public static void stop() throws Exception {
        run.close();
    }

    @Test
    public void menuShowsPlayExitLevelAndHighScoreAndPromotesOneLevelWhenItsMissionsAreDone() {
        prefs("level=1.0", "level1mission1=true", "level1mission2=true", "level1mission3=true", "normal_high_score=77");
        MenuScreen menu = menu(run);
        run.run(() -> {
            Stage stage = get(menu, "stageUI");
            // text() also asserts that the label is visible and on stageUI, not only that its text
            // matches.
            assertEquals("PLAY", text(get(menu, "lblPlay"), stage));
            assertEquals("EXIT", text(get(menu, "lblExit"), stage));
            assertEquals("HIGH SCORE: 77", get(menu, "strNormalHighScore"));
        });
        // expected level shown and saved, then the saved preferences
        String[][] cases = {
                {"LEVEL: 1.5", "level=1.0", "level1mission1=true", "level1mission2=true", "level1mission3=true",
                        "level1.5mission1=true", "level1.5mission2=true", "level1.5mission3=true"},
                {"LEVEL: 1", "level=1.0", "level1mission1=true", "level1mission3=true"},
                {"LEVEL: 3.5", "level=3.0", "level3mission1=true", "level3mission2=true"},
                {"LEVEL: 4.20", "level=4.0", "level4mission1=true"},
                {"LEVEL: 6.9", "level=5.0", "level5mission1=true", "level5mission2=true", "level5mission3=true"},
                {"LEVEL: 9", "level=9.0", "level9mission1=true"},
                {"LEVEL: 10", "level=9.0", "level9mission1=true", "level9mission2=true"}};
        // Each case writes its preferences, builds a new menu and checks the level it shows. For
        // example, level=1.0 with all three level-1 and all three level-1.5 missions done shows
        // "LEVEL: 1.5", one step up, not two.
        for (String[] c : cases) {
            prefs(Arrays.copyOfRange(c, 1, c.length));
            MenuScreen built = menu(run);
            assertEquals(c[0], run.on(() -> get(built, "strLevel")));
            // substring(7) drops "LEVEL: ", so "LEVEL: 4.20" parses to 4.2f, which must equal the
            // saved level exactly, with delta 0.
            assertEquals(Float.parseFloat(c[0].substring(7)), run.on(() -> run.game.preferences.getFloat("level", 0)), 0);
        }
    }

    @Test
    public void rightSkibOpensAndClosesItsWindowsAndTheArrowGoesForGood() {
        prefs("level=1.0");
        MenuScreen menu = menu(run);
        // The arrow is read before the first tap; once it is removed, getStage() on it returns
        // null.
        Actor arrow = get(menu, "imgArrow");
        assertTrue(run.on(() -> arrow.getStage() != null));
        run.tap((Actor) get(menu, "skibRightUI"));
        assertNull(run.on(arrow::getStage));
        // The arrow's removal is saved, so a menu built later has no arrow at all.
        assertFalse(run.on(() -> run.game.preferences.getBoolean("user_sees_skib_arrow", true)));
        Object[][] buttons = {{"btnTxtMissions", MissionsWindow.class}, {"btnTxtStatus", StatusWindow.class},
                {"btnTxtSettings", SettingsWindow.class}, {"btnTxtHelp", HelpWindow.class}, {"btnTxtShare", ShareWindow.class}};
        for (Object[] b : buttons) {
            run.tap((Actor) get(menu, (String) b[0]));
            BaseWindow window = window(run, menu);
            assertTrue(b[0] + " opens its window", ((Class<?>) b[1]).isInstance(window));
            // While a window is open, input goes to stageDialogs alone.
            assertSame(get(menu, "stageDialogs"), run.on(Gdx.input::getInputProcessor));
            // The window must be laid out before its imgX has a screen position to tap.
            frame(run);
            run.tap(window.imgX);
            assertNull(window(run, menu));
            // Closing hands input back to the menu's multiplexer.
            assertSame(get(menu, "multiplexer"), run.on(Gdx.input::getInputProcessor));
        }
        run.tap((Actor) get(menu, "skibRightUI"));
        assertFalse(run.on(() -> ((Actor) get(menu, "btnTxtMissions")).isVisible()));
        // menu(run) builds a new screen from the same preferences, where user_sees_skib_arrow is
        // now false, so its imgArrow field stays null.
        assertNull(get(menu(run), "imgArrow"));
    }

    @Test
    public void closedWindowsFreeTheirTexturesAndTheOnesShownAgainKeepThem() {
        prefs("level=1.0");
        MenuScreen menu = menu(run);
        run.tap((Actor) get(menu, "skibRightUI"));
        int[] textures = new int[2];
        // Two rounds of opening and closing the same two windows. The managed-texture count after
        // each round must match, so a second round adds no managed textures.
        for (int i = 0; i < textures.length; i++) {
            for (String b : new String[]{"btnTxtSettings", "btnTxtStatus"}) {
                run.tap((Actor) get(menu, b));
                frame(run);
                BaseWindow window = window(run, menu);
                // A disposed libGDX texture has a handle of 0. A non-zero handle on each opening
                // shows the close image's texture is live, even after earlier windows were
                // removed.
                assertNotEquals(b, 0, (int) run.on(() -> ((TextureRegionDrawable) window.imgX.getDrawable())
                        .getRegion().getTexture().getTextureObjectHandle()));
                run.tap(window.imgX);
            }
            textures[i] = run.on(Texture::getNumManagedTextures);
        }
        assertEquals(textures[0], textures[1]);
    }

    @Test
    public void leftMenuOpensAfterLevelFourAndItsModesSetTheMenuAndTheMusic() {
        prefs("level=1.0");
        MenuScreen locked = menu(run);
        run.tap((Actor) get(locked, "skibLeftUI"));
        // At level 1.0 the left skib's buttons stay hidden.
        assertFalse(run.on(() -> ((Actor) get(locked, "btnTxtNormal")).isVisible()));

        // level=4.2 with level4mission1 done unlocks the left menu. user_wants_tutorial=false is
        // saved because Play, tapped at the end, is expected to lead to GameScreen.
        prefs("level=4.2", "level4mission1=true", "user_wants_tutorial=false", "hidden_high_score=42", "ultimate_high_score=69");
        MenuScreen menu = menu(run);
        run.tap((Actor) get(menu, "skibLeftUI"));
        for (String b : new String[]{"btnTxtNormal", "btnTxtHidden", "btnTxtUltimate", "btnTxtFollow", "btnTxtCredits"})
            assertTrue(b, run.on(() -> ((Actor) get(menu, b)).isVisible()));
        run.tap((Actor) get(menu, "btnTxtHidden"));
        // The mode buttons are exclusive: choosing one clears the other flags on Main.
        assertTrue(run.on(() -> run.game.gmHidden && !run.game.gmNormal && !run.game.gmUltimate));
        // The hidden high score string comes from hidden_high_score as saved, with the same prefix
        // the normal one uses.
        assertEquals("HIGH SCORE: 42", get(menu, "strHiddenHighScore"));
        run.tap((Actor) get(menu, "btnTxtNormal"));
        assertTrue(run.on(() -> run.game.gmNormal && !run.game.gmHidden));
        Object[][] buttons = {{"btnTxtFollow", FollowWindow.class}, {"btnTxtCredits", CreditsWindow.class}};
        for (Object[] b : buttons) {
            run.tap((Actor) get(menu, (String) b[0]));
            assertTrue(((Class<?>) b[1]).isInstance(window(run, menu)));
            frame(run);
            run.tap(window(run, menu).imgX);
            assertNull(window(run, menu));
        }
        run.tap((Actor) get(menu, "btnTxtUltimate"));
        assertTrue(run.on(() -> run.game.gmUltimate && !run.game.gmNormal));
        run.tap((Actor) get(menu, "lblPlay"));
        // Play with ultimate chosen must reach GameScreen within twenty seconds.
        run.waitFor("the level", () -> run.game.getScreen() instanceof GameScreen, 20);
        // With ultimate chosen, the level's loaded assets include this background track.
        assertTrue(run.on(() -> run.game.assetManager.contains("sfx/bgMusicSicko.ogg")));
    }

    @Test
    public void helpPlaysTheTutorial() {
        prefs("level=1.0");
        MenuScreen menu = menu(run);
        run.tap((Actor) get(menu, "skibRightUI"));
        run.tap((Actor) get(menu, "btnTxtHelp"));
        frame(run);
        run.tap(((HelpWindow) window(run, menu)).lblPlayTutorial);
        // Checked at once, without waiting: the screen has already switched by the time the tap's
        // run returns.
        assertTrue(run.on(() -> run.game.getScreen() instanceof TutorialScreen));
    }

    @Test
    public void linksOpenTheirPages() {
        prefs("level=4.2", "level4mission1=true");
        MenuScreen menu = menu(run);
        // From here on, every openURI call is recorded in order instead of opening the page, and
        // every other Net call goes to the Net that was in place.
        List<String> uris = recordUris(run);
        run.tap((Actor) get(menu, "skibLeftUI"));
        // Both skibs are opened because Follow and Credits sit on the left menu and Share on the
        // right.
        run.tap((Actor) get(menu, "skibRightUI"));
        run.tap((Actor) get(menu, "btnTxtFollow"));
        frame(run);
        BaseWindow follow = window(run, menu);
        for (String link : new String[]{"imgYT", "imgInsta", "imgTwitter", "imgWWW", "imgSC"})
            run.tap((Actor) get(follow, link));
        // label() walks the window's actors, so it runs on the game's thread.
        run.tap(run.on(() -> label(follow, "Icons provided by MediaLoot")));
        run.tap(follow.imgX);
        run.tap((Actor) get(menu, "btnTxtCredits"));
        frame(run);
        BaseWindow credits = window(run, menu);
        for (String link : new String[]{"B is for\nBalance", "XaxAttax", "Ceci Beats", "Aquinn", "Qubodup", "den_yes",
                "Kenney", "DJR", "Bugsster", "www.Game-Icons.net"})
            run.tap(run.on(() -> label(credits, link)));
        run.tap(credits.imgX);
        run.tap((Actor) get(menu, "btnTxtShare"));
        frame(run);
        run.tap(((ShareWindow) window(run, menu)).imgTwitter);
        // The expected list follows tap order: five Follow icons, the icon credit, ten credit
        // labels, then Share's link, seventeen in all.
        assertEquals(Arrays.asList("https://www.youtube.com/user/examplestudio", "https://www.instagram.com/examplemaker/",
                "https://twitter.com/examplestudio", "https://www.studio.example", "https://soundcloud.com/examplestudio",
                "https://medialoot.com/item/free-ultra-thin-social-media-icons/",
                "https://www.instagram.com/bisforbalance69/", "https://soundcloud.com/xaxattax/smt-1",
                "https://open.spotify.com/artist/7gWOG7Og213qYKKz18TmcK",
                "https://opengameart.org/content/sirens-and-alarm-noise", "https://opengameart.org/content/up-3x",
                "https://opengameart.org/content/game-over-soundold-school", "https://kenney.nl/assets/ui-pack",
                "https://djr.com/bungee/", "https://dribbble.com/shots/1718718-Free-Icon-Set", "https://game-icons.net",
                "https://twitter.com/intent/tweet?text=I%20just%20played%20%23Skibs%20and%20it%20is%20messing%20with%20my%20head%21%F0%9F%98%B5%F0%9F%A4%AF%0D%0Ahttps://game-studio.example/skibs"),
                uris);
    }

    @Test
    public void missionsAndStatusShowTheSavedProgressAndStats() {
        // Mission counters come from keys such as level2sfXsbSurvived=2, which shows as "SF x SB
        // (2/3)".
        prefs("level=2.0", "level2mission1=true", "level2sfXsbSurvived=2", "normal_high_score=5",
                "accrued_normal_score=99", "skibs_survived_normal=7", "skibs_dodged_normal=11");
        MenuScreen menu = menu(run);
        run.tap((Actor) get(menu, "skibRightUI"));
        List<String> missions = texts(run, menu, "btnTxtMissions");
        assertTrue(missions.toString(), missions.containsAll(Arrays.asList("SF x WF (0/3)", "SF x SB (2/3)", "WF x SB (0/3)", "LEVEL: 2")));
        List<String> status = texts(run, menu, "btnTxtStatus");
        assertTrue(status.toString(), status.containsAll(Arrays.asList("LEVEL: 2", "NORMAL", "5", "99", "7", "11")));
        // At level 2 the status window has no HIDDEN entry; at level 4.2 it does.
        assertFalse(status.contains("HIDDEN"));

        prefs("level=4.2", "level4mission1=true", "hidden_high_score=420", "accrued_ultimate_score=6900", "skibs_dodged_hidden=33");
        menu = menu(run);
        run.tap((Actor) get(menu, "skibRightUI"));
        // At level 4.2 the missions include a one-run score goal for hidden mode.
        assertTrue(texts(run, menu, "btnTxtMissions").containsAll(Arrays.asList("IN ONE RUN SCORE:", "HIDDEN 420+ POINTS", "LEVEL: 4.20")));
        status = texts(run, menu, "btnTxtStatus");
        assertTrue(status.toString(), status.containsAll(Arrays.asList("LEVEL: 4.20", "HIDDEN", "SICKO", "420", "6900", "33", "N/A")));
    }

    @Test
    public void keysMoveTheHighlightEnterClicksAndEscapeOrBackCloses() {
        prefs("level=4.2", "level4mission1=true");
        MenuScreen menu = menu(run);
        // A new menu starts with Play highlighted.
        assertSame(get(menu, "lblPlay"), highlighted());
        run.key(Keys.RIGHT);
        assertSame(get(menu, "lblExit"), highlighted());
        run.key(Keys.W);
        assertSame(get(menu, "skibRightUI"), highlighted());
        run.key(Keys.ENTER);
        // ENTER on the right skib opens its buttons, and the next three keys walk the highlight to
        // Settings.
        run.key(Keys.D);
        run.key(Keys.DOWN);
        run.key(Keys.S);
        assertSame(get(menu, "btnTxtSettings"), highlighted());
        run.key(Keys.ENTER);
        SettingsWindow settings = (SettingsWindow) window(run, menu);
        // The settings window opens with its music toggle highlighted.
        assertSame(settings.imgMusic, highlighted());
        run.key(Keys.RIGHT);
        run.key(Keys.ENTER);
        // RIGHT moved to the sound-effects toggle, and ENTER turned it off.
        assertFalse(run.on(() -> run.game.preferences.getBoolean("sfxOption", true)));
        run.key(Keys.A);
        run.key(Keys.LEFT);
        assertSame(settings.imgX, highlighted());
        run.key(Keys.ESCAPE);
        assertNull(window(run, menu));
        // Closing a window with ESCAPE returns the highlight to Play.
        assertSame(get(menu, "lblPlay"), highlighted());
        run.key(Keys.UP);
        run.key(Keys.ENTER);
        run.key(Keys.LEFT);
        run.key(Keys.S);
        assertSame(get(menu, "btnTxtHidden"), highlighted());
        run.key(Keys.ENTER);
        assertTrue(run.on(() -> run.game.gmHidden));
        int back = Keys.ESCAPE;
        for (String b : new String[]{"btnTxtMissions", "btnTxtStatus", "btnTxtSettings", "btnTxtHelp", "btnTxtShare",
                "btnTxtFollow", "btnTxtCredits"}) {
            run.tap((Actor) get(menu, b));
            assertTrue(b, window(run, menu) != null);
            // back flips before each press, so Missions closes with BACK, Status with ESCAPE, and
            // so on, alternating.
            run.key(back = back == Keys.ESCAPE ? Keys.BACK : Keys.ESCAPE);
            assertNull(b + " closes", window(run, menu));
            assertSame(get(menu, "multiplexer"), run.on(Gdx.input::getInputProcessor));
        }
    }

    @Test
    public void escapeAndExitOpenTheQuitWindowAndNoClosesIt() {
        prefs("level=1.0");
        MenuScreen menu = menu(run);
        run.key(Keys.ESCAPE);
        QuitWindow quit = (QuitWindow) window(run, menu);
        // The quit window opens with its exit image highlighted; RIGHT then ENTER picks the other
        // choice, which closes it.
        assertSame(quit.imgExit, highlighted());
        run.key(Keys.RIGHT);
        run.key(Keys.ENTER);
        assertNull(window(run, menu));
        run.tap((Actor) get(menu, "lblExit"));
        quit = (QuitWindow) window(run, menu);
        frame(run);
        run.tap(quit.imgX);
        assertNull(window(run, menu));
        assertSame(get(menu, "multiplexer"), run.on(Gdx.input::getInputProcessor));
    }

    /** Saves only these preferences, each "key=value", besides the first-run answers. */
    static void prefs(String... prefs) {
        // Runs on the game's thread. Each pref is split at its first '=', so a value may itself
        // contain '='.
        run.run(() -> {
            run.game.preferences.clear();
            run.game.preferences.putBoolean("alert_user", false).putBoolean("fullScreenOption", false);
            for (String pref : prefs)
                run.game.preferences.putString(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1));
            run.game.preferences.flush();
            // The mode flags live on Main, not in the preferences, so they are reset to normal
            // mode here.
            run.game.gmNormal = true;
            run.game.gmHidden = false;
            run.game.gmUltimate = false;
        });
    }

    /** Builds the menu as the game does when it comes back to it, and waits until it takes input. */
    static MenuScreen menu(GameRun run) {
        MenuScreen menu = run.on(() -> {
            Screen old = run.game.getScreen();
            // The old screen is disposed only after setScreen has switched away from it, and only
            // if it was a menu; any other screen is not disposed.
            run.game.setScreen(new MenuScreen(run.game, true));
            if (old instanceof MenuScreen)
                old.dispose();
            return (MenuScreen) run.game.getScreen();
        });
        return ready(run, menu);
    }

    static MenuScreen ready(GameRun run, MenuScreen menu) {
        // canInteract is the menu's own flag for taking input; one more frame lays out its tables.
        run.waitFor("the menu to take input", () -> get(menu, "canInteract"), 20);
        frame(run);
        return menu;
    }

    /** Lets the game draw a frame, so that tables are laid out. */
    static void frame(GameRun run) {
        // Each posted runnable runs between frames, so the second can only finish after a frame
        // has passed since the first.
        run.run(() -> { });
        run.run(() -> { });
    }

    static BaseWindow window(GameRun run, MenuScreen menu) {
        return run.on(() -> {
            Stage stage = get(menu, "stageDialogs");
            // The top actor of stageDialogs is taken as the open window; an empty stage means none
            // is open.
            return stage.getActors().isEmpty() ? null : (BaseWindow) stage.getActors().peek();
        });
    }

    static Actor highlighted() {
        return run.on(() -> run.game.highlightedActor);
    }

    static List<String> recordUris(GameRun run) {
        List<String> uris = new ArrayList<>();
        run.run(() -> {
            Net net = Gdx.net;
            Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                    (proxy, method, args) -> method.getName().equals("openURI") ? uris.add((String) args[0]) : method.invoke(net, args));
        });
        return uris;
    }

    /** The texts of the window that the button opens; the window is closed again. */
    private static List<String> texts(GameRun run, MenuScreen menu, String button) {
        run.tap((Actor) get(menu, button));
        frame(run);
        BaseWindow window = window(run, menu);
        List<String> texts = new ArrayList<>();
        // Collects the text of every Label in the window, nested ones included, before closing it.
        run.run(() -> all(window).forEach(a -> {
            if (a instanceof Label)
                texts.add(((Label) a).getText().toString());
        }));
        run.tap(window.imgX);
        return texts;
    }

    private static String text(Label label, Stage stage) {
        assertTrue(label.isVisible() && label.getStage() == stage);
        return label.getText().toString();
    }

    static Label label(Group group, String text) {
        for (Actor a : all(group))
            if (a instanceof Label && ((Label) a).getText().toString().equals(text))
                return (Label) a;
        // Reached only when the depth-first search finds no Label whose text matches exactly.
        throw new AssertionError("no label " + text);
    }

    private static List<Actor> all(Group group) {
        List<Actor> all = new ArrayList<>();
        for (Actor a : group.getChildren()) {
            all.add(a);
            // Pre-order: each actor is listed before its own children.
            if (a instanceof Group)
                all.addAll(all((Group) a));
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // getDeclaredField sees only fields declared on the object's own class, not inherited
            // ones. The cast to T is unchecked, so a wrong type fails at the caller.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives the game through two starts that share the saved preferences. The first start begins at
 * the menu with fullScreenOption false. It opens the settings window by taps, turns off music and
 * sound effects, turns on full screen, and checks that each change is stored. The second start is
 * steered only by key presses. It checks that the settings window shows the stored values, follows
 * the help window's second item and checks that this leaves full screen and opens exactly one URI.
 * Last, it confirms the quit window and waits for the thread named "game" to end.
 */
package net.prinotor.game.skibs.screens;

import static net.prinotor.game.skibs.screens.MenuTest.get;
import static net.prinotor.game.skibs.screens.MenuTest.ready;
import static net.prinotor.game.skibs.screens.MenuTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Collections;
import java.util.List;

import net.prinotor.game.skibs.GameRun;
import net.prinotor.game.skibs.windows.HelpWindow;
import net.prinotor.game.skibs.windows.QuitWindow;
import net.prinotor.game.skibs.windows.SettingsWindow;

import org.junit.Test;

/**
 * Settings (job 7) saved and kept by a new start, the FAQ leaving full screen (job 8) and the quit
 * window's yes (job 11). Full screen iconifies the window under Xvfb, so that part is played by
 * keys.
 */
public class SettingsTest {

    @Test
    public void togglesAreSavedAndKeptByANewStartTheFaqLeavesFullScreenAndYesQuits() throws Exception {
        try (GameRun run = GameRun.menu("fullScreenOption=false")) {
            MenuScreen menu = ready(run, (MenuScreen) run.game.getScreen());
            run.tap((Actor) get(menu, "skibRightUI"));
            run.tap((Actor) get(menu, "btnTxtSettings"));
            MenuTest.frame(run);
            SettingsWindow settings = (SettingsWindow) window(run, menu);
            run.tap(settings.imgMusic);
            run.tap((Actor) get(settings, "imgSfx"));
            // The default passed to getBoolean is true, so this holds only if the tap actually
            // stored false.
            assertFalse(run.on(() -> run.game.preferences.getBoolean("musicOption", true)));
            assertFalse(run.on(() -> run.game.preferences.getBoolean("sfxOption", true)));
            // The window is checked to be windowed first, so that the wait below can only pass
            // because of the toggle.
            assertFalse(run.on(Gdx.graphics::isFullscreen));
            run.tap((Actor) get(settings, "imgFullScreen"));
            run.waitFor("full screen", Gdx.graphics::isFullscreen, 10);
            // The default is false, so true here means the toggle wrote the preference.
            assertTrue(run.on(() -> run.game.preferences.getBoolean("fullScreenOption", false)));
        }
        // The first run is closed by its try block before this start, so this start sees only what
        // was saved.
        try (GameRun run = new GameRun(false)) {
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 30);
            MenuScreen menu = ready(run, (MenuScreen) run.game.getScreen());
            // Full screen comes back from the saved preference alone.
            assertTrue(run.on(Gdx.graphics::isFullscreen));
            // PLAY, EXIT, right skib, open it, MISSIONS, STATUS, SETTINGS
            keys(run, Keys.RIGHT, Keys.UP, Keys.ENTER, Keys.RIGHT, Keys.DOWN, Keys.DOWN, Keys.ENTER);
            SettingsWindow settings = (SettingsWindow) window(run, menu);
            // These private fields are read by name, which checks that the window loaded the saved
            // values and not the defaults.
            assertFalse(get(settings, "prefMusic"));
            assertFalse(get(settings, "prefSfx"));
            assertTrue(get(settings, "prefFullScreen"));

            // Recording starts here, so the single-URI check below covers only the help window's
            // action.
            List<String> uris = MenuTest.recordUris(run);
            // close, then PLAY, EXIT, right skib, MISSIONS, STATUS, SETTINGS, INFO
            keys(run, Keys.ESCAPE, Keys.RIGHT, Keys.UP, Keys.RIGHT, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.ENTER);
            HelpWindow help = (HelpWindow) window(run, menu);
            // The help window opens with its tutorial label highlighted, so RIGHT then ENTER picks
            // the item after it.
            assertSame(help.lblPlayTutorial, run.on(() -> run.game.highlightedActor));
            keys(run, Keys.RIGHT, Keys.ENTER);
            run.waitFor("a window", () -> !Gdx.graphics.isFullscreen(), 10);
            // The default is true, so false means leaving full screen also cleared the stored
            // option.
            assertFalse(run.on(() -> run.game.preferences.getBoolean("fullScreenOption", true)));
            assertEquals(Collections.singletonList("https://www.studio.example/p/help.html"), uris);

            // The first ESCAPE closes the help window, and the second, on the menu, brings up the
            // quit window.
            keys(run, Keys.ESCAPE, Keys.ESCAPE);
            assertTrue(window(run, menu) instanceof QuitWindow);
            run.key(Keys.ENTER);
            // 20_000_000_000 ns is 20 seconds.
            long end = System.nanoTime() + 20_000_000_000L;
            // Polls every 50 ms while any live thread named "game" remains, and fails once the
            // deadline passes.
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("game") && t.isAlive()))
                if (System.nanoTime() > end)
                    throw new AssertionError("the game did not exit");
                else
                    Thread.sleep(50);
        }
    }

    private static void keys(GameRun run, int... keys) {
        for (int key : keys)
            run.key(key);
    }
}

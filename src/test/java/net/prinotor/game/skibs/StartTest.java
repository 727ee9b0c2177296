/*
 * Starts the desktop game twice against the same preferences. The first run, with them wiped, must
 * stop at the WARNING dialog until AGREE is clicked; the second must reach the menu on its own.
 */
package net.prinotor.game.skibs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;

import net.prinotor.game.skibs.screens.MenuScreen;

import org.junit.Test;

/** The desktop start: splash screens, the first-run warning and the menu. */
public class StartTest {

    @Test
    public void firstStartWarnsThenLaterStartsGoStraightToTheMenu() throws Exception {
        try (GameRun run = new GameRun(true)) {
            JDialog warning = run.dialog("WARNING");
            assertNotNull(GameRun.button(warning, "AGREE"));
            assertFalse(run.on(() -> run.game.getScreen() instanceof MenuScreen));
            // Agreeing saves alert_user as false and fullScreenOption as true.
            run.click(warning, "AGREE");
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 10);
            assertFalse(run.on(() -> run.game.preferences.getBoolean("alert_user", true)));
            assertTrue(run.on(() -> run.game.preferences.getBoolean("fullScreenOption", false)));
        }
        // No one clicks here, so a repeated warning would make the wait time out.
        try (GameRun run = new GameRun(false)) {
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 15);
        }
    }
}

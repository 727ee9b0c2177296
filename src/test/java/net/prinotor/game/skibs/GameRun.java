package net.prinotor.game.skibs;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.prinotor.game.skibs.screens.MenuScreen;

/**
 * Runs the real game, Main on a desktop Lwjgl3Application in a window of its own, on a thread of
 * its own, with its preferences in target/prefs, and reaches into it on the game's thread.
 */
public class GameRun implements AutoCloseable {
    public static final File PREFS = new File("../target/prefs");
    public final Main game;
    private final Thread thread;
    private volatile Throwable failure;

    /** Starts the game; fresh drops the preferences that earlier runs saved. */
    public GameRun(boolean fresh) {
        this(new Main(), fresh);
    }

    public GameRun(Main main, boolean fresh) {
        game = main;
        if (fresh)
            new File(PREFS, "skibs_prefs").delete();
        Gdx.app = null;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(1024, 512);
        config.setPreferencesConfig(PREFS.getAbsolutePath(), Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                failure = t;
            }
        }, "game");
        thread.start();
        waitUntil("the game to start", () -> Gdx.app != null && game.batch != null, 30);
    }

    /**
     * Starts the game with only these preferences saved, each "key=value", the first-run warning
     * already agreed to, and waits for the menu.
     */
    public static GameRun menu(String... prefs) throws Exception {
        Properties saved = new Properties();
        saved.setProperty("alert_user", "false");
        for (String pref : prefs)
            saved.setProperty(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1));
        PREFS.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(PREFS, "skibs_prefs"))) {
            saved.storeToXML(out, null);
        }
        GameRun run = new GameRun(false);
        run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 30);
        return run;
    }

    /** Presses and releases a key through the game's input processor. */
    public void key(int keycode) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.keyDown(keycode);
            input.keyUp(keycode);
        });
    }

    /** Taps the window at x, y (pixels from its top left) through the game's input processor. */
    public void tap(int x, int y) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
        });
    }

    /** Taps the middle of an actor on its stage. */
    public void tap(Actor actor) {
        Vector2 at = on(() -> actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap((int) at.x, (int) at.y);
    }

    /** Runs task on the game's thread between two frames and returns its result. */
    public <T> T on(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("on the game's thread: " + e, e);
        }
    }

    public void run(Runnable task) {
        on(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, checking on the game's thread, until condition holds. */
    public void waitFor(String what, BooleanSupplier condition, double seconds) {
        waitUntil(what, () -> on(condition::getAsBoolean), seconds);
    }

    private void waitUntil(String what, BooleanSupplier condition, double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (failure != null)
                throw new AssertionError("the game failed while waiting for " + what, failure);
            if (System.nanoTime() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown dialog with this title, waited for. */
    public JDialog dialog(String title) {
        JDialog[] found = new JDialog[1];
        waitUntil("dialog " + title, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    found[0] = (JDialog) w;
            return found[0] != null;
        }, 30);
        return found[0];
    }

    /** Clicks the dialog's button with this text, as a player would. */
    public void click(JDialog dialog, String text) throws Exception {
        AbstractButton button = button(dialog, text);
        if (button == null)
            throw new AssertionError("no button " + text + " on " + dialog.getTitle());
        SwingUtilities.invokeAndWait(button::doClick);
    }

    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        if (Gdx.app != null && thread.isAlive())
            Gdx.app.postRunnable(() -> Gdx.app.exit());
        thread.join(30000);
        Gdx.app = null;
    }
}

/*
 * Plays the real game the way a player would, through GameRun. Keys and taps go through the input
 * processor, and each test waits on conditions read through run.on. Reflection reaches private
 * screen fields, text gathers label text, and shown finds the actor on the stage that takes input.
 * Higher-level helpers chain these: play goes from the menu to a placed ship, fly keeps calling
 * steer until a score is reached, and crash holds left until the ship is DEAD. The tests walk the
 * tutorial, the level, the second-life window, game over, the missions screens and the end-game
 * animation. They check the saved preferences along the way, and that GL reports no error once a
 * screen has been left.
 */
package net.prinotor.game.skibs.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;

import net.prinotor.game.skibs.GameRun;
import net.prinotor.game.skibs.actors.PolygonWall;
import net.prinotor.game.skibs.actors.Ship;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.windows.DisplayLifeWindow;
import net.prinotor.game.skibs.windows.MissionsWindow;
import net.prinotor.game.skibs.windows.TutorialWindow;

import org.junit.Test;

/** Jobs 12 to 17 played through the real game, keys and taps going through its input processor. */
public class PlayTest {

    /** A private field of the game's object, where the screen exposes nothing else. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // Walks from the runtime class up through each superclass, so a field declared in a base
        // class is still found. The first class declaring the name wins, so a subclass field hides
        // a same-named one higher up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // setAccessible lets a private field be read. The cast to T is unchecked, so a
                // wrong expected type shows up only where the caller uses the value, as a
                // ClassCastException.
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Wrapped in an AssertionError so the helper fails the test instead of declaring a
                // checked exception.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain, up to and including Object, declares the name.
        throw new AssertionError("no field " + name);
    }

    /** All label text in an actor and its children, lines joined by " | ". */
    static String text(Actor a) {
        // Depth-first: an actor's own label text comes before its children's. For example, a table
        // holding labels "LEVEL: 1" and "Distance: 5" gives "LEVEL: 1 | Distance: 5 | ", trailing
        // separator included, which the tests' expected strings keep.
        StringBuilder b = new StringBuilder();
        if (a instanceof Label)
            b.append(((Label) a).getText().toString().replace('\n', ' ')).append(" | ");
        if (a instanceof Group)
            for (Actor child : ((Group) a).getChildren())
                b.append(text(child));
        return b.toString();
    }

    /** The actor of this type on the stage that takes input now, or null. */
    static <T> T shown(Class<T> type) {
        // Only a Stage as input processor is searched; while the ship itself takes input the
        // result is null. Only the stage's top-level actors are checked, and the first match wins.
        if (Gdx.input.getInputProcessor() instanceof Stage)
            for (Actor a : ((Stage) Gdx.input.getInputProcessor()).getActors())
                if (type.isInstance(a))
                    return type.cast(a);
        return null;
    }

    /** Waits for the menu to take input, its buttons built. */
    static void ready(GameRun run) {
        // canInteract is read by reflection on every poll, so the wait ends the first time the
        // menu reports it accepts input.
        run.waitFor("the menu's buttons", () -> run.game.getScreen() instanceof MenuScreen
                && (Boolean) field(run.game.getScreen(), "canInteract"), 20);
    }

    /** PLAY on the menu (Enter on the highlighted PLAY), then waits for the level's ship to be in place. */
    static GameScreen play(GameRun run) {
        ready(run);
        // Enter is sent only after ready, once the menu's buttons are built and it takes input.
        run.key(Keys.ENTER);
        run.waitFor("the level", () -> run.game.getScreen() instanceof GameScreen, 20);
        // The screen object is fetched once and kept, so later waits keep testing this level even
        // after the game moves on.
        GameScreen s = run.on(() -> (GameScreen) run.game.getScreen());
        // The helpers that steer and crash read the ship's position, so they start only once isNew
        // has cleared.
        run.waitFor("the ship in place", () -> !s.ship.isNew, 10);
        return s;
    }

    /** Steers toward the corridor's middle a little above the ship, with A and D on the ship's input. */
    static void steer(GameScreen s) {
        // The loop below runs only while the ship is the input processor; once a window takes
        // input, steer sends no keys.
        InputProcessor in = Gdx.input.getInputProcessor();
        PolygonWall[] l = field(s, "leftWalls"), r = field(s, "rightWalls");
        // Aims 40 units above the circle's centre, ahead of the ship as the walls move down past
        // it.
        float y = s.ship.circle.y + 40;
        for (int i = 0; in == s.ship && i < l.length; i++) {
            // f is how far up a 64-high wall segment the aim point lies; only a segment with 0 <=
            // f < 1 is used. For example, a polygon y of 100 and an aim y of 132 give f = 0.5.
            float f = (y - l[i].polygon.getY()) / 64;
            if (f >= 0 && f < 1) {
                float[] a = l[i].polygon.getVertices(), b = r[i].polygon.getVertices();
                // Interpolates x between left-wall vertices a[6] and a[4] and between right-wall
                // vertices b[0] and b[2] at fraction f, then averages the two. With a[6]=200,
                // a[4]=220, b[0]=400, b[2]=380 and f=0.5, this gives (210 + 390) / 2 = 300.
                float mid = (a[6] + (a[4] - a[6]) * f + b[0] + (b[2] - b[0]) * f) / 2;
                // Both keys are released first, so at most one direction is held after each call.
                in.keyUp(Keys.A);
                in.keyUp(Keys.D);
                // Within 6 units of the middle no key stays held, so the ship is not pushed back
                // and forth on every call.
                if (Math.abs(s.ship.circle.x - mid) > 6)
                    in.keyDown(s.ship.circle.x < mid ? Keys.D : Keys.A);
            }
        }
    }

    /** Flies the ship down the corridor until the score reaches score. */
    static void fly(GameRun run, GameScreen s, int score, double seconds) {
        // The deadline is absolute, with seconds converted to nanoseconds.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        // Every iteration reads the score, the ship state and the clock again. A crash is checked
        // before the deadline, so a crash is reported even when time has also run out.
        while (run.on(() -> s.score < score)) {
            assertTrue("the ship crashed at " + run.on(() -> s.score), run.on(() -> s.ship.state == Ship.State.ALIVE));
            assertTrue("score " + score + " not reached", System.nanoTime() < end);
            // steer calls the input processor and reads screen fields, so it goes through run.run
            // like every other game access here.
            run.run(() -> steer(s));
        }
    }

    /** Holds left until the ship hits the wall; returns the second-life window. */
    static DisplayLifeWindow crash(GameRun run, GameScreen s) {
        run.run(() -> {
            // D is released first so that only left is held until the wall.
            Gdx.input.getInputProcessor().keyUp(Keys.D);
            Gdx.input.getInputProcessor().keyDown(Keys.A);
        });
        // The ship's DEAD state marks the crash; the window is fetched from the screen only after
        // it.
        run.waitFor("the crash", () -> s.ship.state == Ship.State.DEAD, 10);
        // Callers compare this object with shown(DisplayLifeWindow.class) to know when the window
        // has reached the stage and takes input.
        return run.on(() -> field(s, "windowDisplayLife"));
    }

    /** Crash, then thumbs down (highlighted) on the second-life window. */
    static void crashAndDecline(GameRun run, GameScreen s) {
        DisplayLifeWindow w = crash(run, s);
        // Enter goes to whichever processor holds input, so it is pressed only once the window is
        // that processor.
        run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
        run.key(Keys.ENTER);
        // Waits for any screen change rather than a given one, since the next screen can be game
        // over or a missions screen.
        run.waitFor("the end of the run", () -> run.game.getScreen() != s, 6);
    }

    /** The first GL error since the last call, or GL_NO_ERROR, clearing the rest. */
    static int glError(GameRun run) {
        return run.on(() -> {
            // Each glGetError call returns one pending error flag. The loop drains them all so the
            // next call starts clean, and only the first is returned.
            int first = Gdx.gl.glGetError();
            // If the first read is already GL_NO_ERROR, the loop body never runs.
            for (int e = first; e != GL20.GL_NO_ERROR; )
                e = Gdx.gl.glGetError();
            return first;
        });
    }

    @Test
    public void tutorialPromptYesRunsEveryStepBackToTheMenuNoAndCloseStartTheLevel() throws Exception {
        // Each step's text must appear, in this order, as a substring of the tutorial table's
        // text.
        String[] steps = {"You are the triangle", "left arrow", "right arrow", "Don't hit the walls", "This is a skib",
                "survive skib effects"};
        // Three fresh games, each declining or taking the prompt a different way; all three must
        // save the choice.
        try (GameRun run = GameRun.menu("level=1")) {
            ready(run);
            run.key(Keys.ENTER);
            run.waitFor("the tutorial prompt", () -> shown(TutorialWindow.class) != null, 20);
            run.tap(run.on(() -> shown(TutorialWindow.class).imgThumbsUp));
            run.waitFor("the tutorial", () -> run.game.getScreen() instanceof TutorialScreen, 5);
            // The default of true means a false result shows the preference was written.
            assertFalse(run.on(() -> run.game.preferences.getBoolean("user_wants_tutorial", true)));
            TutorialScreen t = run.on(() -> (TutorialScreen) run.game.getScreen());
            for (String step : steps) {
                // The table having a stage is taken as the step being on screen.
                run.waitFor(step, () -> t.table.getStage() != null, 10);
                assertTrue(run.on(() -> text(t.table)), run.on(() -> text(t.table)).contains(step));
                // a player who reads the wall warning for a while: one Enter must still go one step
                Thread.sleep(step.startsWith("Don't") ? 3500 : 200);
                // Drains earlier GL errors, so the check after the return to the menu sees only
                // errors raised afterwards.
                glError(run);
                run.key(Keys.ENTER);
            }
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 5);
            // the disposed tutorial is not drawn after its last step
            assertEquals(GL20.GL_NO_ERROR, glError(run));
            // With user_wants_tutorial now false, PLAY goes straight to Level1 without the prompt.
            assertTrue(play(run) instanceof Level1);
        }
        try (GameRun run = GameRun.menu("level=1")) {
            ready(run);
            run.key(Keys.ENTER);
            run.waitFor("the tutorial prompt", () -> shown(TutorialWindow.class) != null, 20);
            run.tap(run.on(() -> shown(TutorialWindow.class).imgX));
            run.waitFor("the level", () -> run.game.getScreen() instanceof Level1, 5);
            assertFalse(run.on(() -> run.game.preferences.getBoolean("user_wants_tutorial", true)));
        }
        try (GameRun run = GameRun.menu("level=1")) {
            ready(run);
            run.key(Keys.ENTER);
            run.waitFor("the tutorial prompt", () -> shown(TutorialWindow.class) != null, 20);
            // Declines with keys alone: LEFT moves the highlight, then Enter presses it.
            run.key(Keys.LEFT);
            run.key(Keys.ENTER);
            run.waitFor("the level", () -> run.game.getScreen() instanceof Level1, 5);
            assertFalse(run.on(() -> run.game.preferences.getBoolean("user_wants_tutorial", true)));
        }
    }

    @Test
    public void levelSteersScoresSpawnsASkibAndACrashEndsTheRun() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false")) {
            GameScreen s = play(run);
            assertTrue(s instanceof Level1);
            // The screen's table field holds the mission hint read below.
            Actor hint = run.on(() -> field(s, "table"));
            run.waitFor("the mission hint", () -> hint.getStage() != null, 3);
            assertTrue(run.on(() -> text(hint)).contains("Solid Color \"SC\" (0/3)"));
            assertTrue(run.on(() -> run.game.assetManager.isLoaded("sfx/bgMusicLONG.ogg", Music.class)));
            // Wall 17's y is recorded so the wall can later be shown to have moved down.
            float wallY = run.on(() -> ((PolygonWall[]) field(s, "leftWalls"))[17].polygon.getY());
            run.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.A));
            Thread.sleep(200);
            run.run(() -> Gdx.input.getInputProcessor().keyUp(Keys.A));
            // A 200 ms hold of A must move the ship left of x 935 and the walls downward.
            assertTrue(run.on(() -> s.ship.getX() < 935));
            assertTrue(run.on(() -> ((PolygonWall[]) field(s, "leftWalls"))[17].polygon.getY() < wallY));
            // A score of 49 must be reached within 25 seconds; by then the level has spawned its
            // first skib, which must be a solid color skib.
            fly(run, s, 49, 25);
            Skib skib = run.on(() -> s.currentSkib);
            assertNotNull(skib);
            assertEquals(Skib.SkibType.SOLID_COLOR, skib.skibType);
            float skibY = run.on(skib::getY);
            // Two more steering calls give the game time between the two reads, and the skib must
            // have moved down in that time.
            run.run(() -> steer(s));
            run.run(() -> steer(s));
            assertTrue(run.on(skib::getY) < skibY);
            DisplayLifeWindow w = crash(run, s);
            run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
        }
    }

    @Test
    public void secondLifeYesResumesTheRunWithItsCountsTheCountdownEndsIt() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false", "musicOption=false", "sfxOption=false")) {
            GameScreen s = play(run);
            // With musicOption off, no Music asset is loaded at all.
            assertTrue(run.on(() -> run.game.assetManager.getAll(Music.class, new Array<>()).isEmpty()));
            fly(run, s, 10, 15);
            DisplayLifeWindow w = crash(run, s);
            run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
            // The score at the crash is kept to show that resuming keeps it.
            int score = run.on(() -> s.score);
            // RIGHT moves the highlight from thumbs down to thumbs up, which Enter then presses.
            run.key(Keys.RIGHT);
            run.key(Keys.ENTER);
            run.waitFor("the run to resume", () -> s.ship.state == Ship.State.ALIVE, 3);
            assertSame(s, run.on(() -> run.game.getScreen()));
            // After resuming, input goes back to the ship itself, not to the window's stage.
            assertSame(s.ship, run.on(() -> Gdx.input.getInputProcessor()));
            assertEquals(score, (int) run.on(() -> s.score));
            // Taking a second life clears perfectRun.
            assertFalse(run.on(() -> (Boolean) field(s, "perfectRun")));
            fly(run, s, score + 5, 10);
            crash(run, s);
            // A second crash goes straight to game over, so the window is offered once per run.
            run.waitFor("game over without a second window", () -> run.game.getScreen() instanceof GameOverScreen, 5);
        }
        // This time no key is pressed, and the window's own countdown must end the run.
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false", "musicOption=false")) {
            GameScreen s = play(run);
            DisplayLifeWindow w = crash(run, s);
            run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
            long start = System.nanoTime();
            run.waitFor("game over after the countdown", () -> run.game.getScreen() instanceof GameOverScreen, 12);
            // The game over screen must come more than 5 seconds after the window showed.
            assertTrue((System.nanoTime() - start) / 1e9 > 5);
        }
    }

    @Test
    public void afterASecondLifeGamepadButtonsNoLongerPressTheLifeWindowsButtons() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false", "musicOption=false", "sfxOption=false")) {
            GameScreen s = play(run);
            DisplayLifeWindow w = crash(run, s);
            run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
            run.key(Keys.RIGHT);
            run.key(Keys.ENTER);
            run.waitFor("the run to resume", () -> s.ship.state == Ship.State.ALIVE, 3);
            // The first wall object is kept so it can be compared by identity afterwards.
            PolygonWall wall = run.on(() -> ((PolygonWall[]) field(s, "leftWalls"))[0]);
            run.run(() -> {
                // Sends a BUTTON_A release with a null controller to every registered controller
                // listener.
                for (ControllerListener l : Controllers.getListeners())
                    l.buttonUp(null, Keys.BUTTON_A);
            });
            // the thumbs up is not pressed again: the corridor is not rebuilt
            assertSame(wall, run.on(() -> ((PolygonWall[]) field(s, "leftWalls"))[0]));
        }
    }

    @Test
    public void gameOverShowsAndSavesTheRunThenMissionsReplayAndHome() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false", "musicOption=false",
                "normal_high_score=3", "accrued_normal_score=100", "skibs_survived_normal=7")) {
            GameScreen s = play(run);
            // Reaching score 4 beats the saved high score of 3.
            fly(run, s, 4, 15);
            DisplayLifeWindow w = crash(run, s);
            run.waitFor("the second-life window", () -> shown(DisplayLifeWindow.class) == w, 3);
            // Tapping X declines the second life.
            run.tap(w.imgX);
            run.waitFor("game over", () -> run.game.getScreen() instanceof GameOverScreen, 5);
            int score = run.on(() -> s.score);
            GameOverScreen g = run.on(() -> (GameOverScreen) run.game.getScreen());
            // No skib was survived or dodged, so both counts read 0.
            assertEquals("LEVEL: 1 | Distance: " + score + " | Skibs Survived: 0 | Skibs Dodged: 0 | ",
                    run.on(() -> text(field(g, "table"))));
            assertEquals(score, (int) run.on(() -> run.game.preferences.getInteger("normal_high_score")));
            // The run's score is added to the saved total of 100.
            assertEquals(100 + score, (int) run.on(() -> run.game.preferences.getInteger("accrued_normal_score")));
            // No skib was survived, so the saved count stays at 7.
            assertEquals(7, (int) run.on(() -> run.game.preferences.getInteger("skibs_survived_normal")));
            Thread.sleep(600);
            // From the default highlight, RIGHT then Enter opens the missions window, and the next
            // Enter closes it.
            run.key(Keys.RIGHT);
            run.key(Keys.ENTER);
            assertTrue(run.on(() -> text(shown(MissionsWindow.class)).contains("Solid Color \"SC\" (0/3)")));
            run.key(Keys.ENTER);
            assertNull(run.on(() -> shown(MissionsWindow.class)));
            // A further RIGHT moves the highlight to replay.
            run.key(Keys.RIGHT);
            run.key(Keys.ENTER);
            run.waitFor("the replay", () -> run.game.getScreen() instanceof Level1, 3);
            GameScreen replay = run.on(() -> (GameScreen) run.game.getScreen());
            run.waitFor("the ship in place", () -> !replay.ship.isNew, 10);
            crashAndDecline(run, replay);
            run.waitFor("game over", () -> run.game.getScreen() instanceof GameOverScreen, 5);
            // The replay crashes at once, and the high score, which is never lowered, stays at the
            // first run's score.
            assertEquals(score, (int) run.on(() -> run.game.preferences.getInteger("normal_high_score")));
            Thread.sleep(600);
            // On a fresh game over screen, Enter alone leads to the menu.
            run.key(Keys.ENTER);
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 3);
        }
    }

    @Test
    public void missionsCompletedShowsProgressAndStarsContinueRaisesTheLevel() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "user_wants_tutorial=false", "musicOption=false",
                "level1scSurvived=3", "level1sfSurvived=3", "level1sbSurvived=3")) {
            GameScreen s = play(run);
            // Drains GL errors raised before the run ends.
            glError(run);
            crashAndDecline(run, s);
            // no screen is drawn once it has been left
            assertEquals("after the level", GL20.GL_NO_ERROR, glError(run));
            MissionsCompletedScreen m = run.on(() -> (MissionsCompletedScreen) run.game.getScreen());
            assertEquals("COLLIDE AND SURVIVE: | Solid Color \"SC\" (3/3) | Multi Color \"MC\" (3/3) | Speed Boost \"SB\" (3/3) | LEVEL: 1 | ",
                    run.on(() -> text(m.table)));
            // The third mission's flag is saved along with the others.
            assertTrue(run.on(() -> run.game.preferences.getBoolean("level1mission3")));
            // continue fades in late, after the missions have shown
            run.waitFor("the missions", () -> m.table.getColor().a == 1f, 3);
            // While the missions table is fully shown, the continue button is still transparent.
            assertEquals("continue still hidden", 0f, run.on(() -> m.imgContinue.getColor().a), 0.01f);
            // Continue counts as ready once it has a listener, and by then it must be fully
            // opaque.
            run.waitFor("the continue button", () -> m.imgContinue.getListeners().size > 0, 6);
            assertEquals(1f, run.on(() -> m.imgContinue.getColor().a), 0.01f);
            // Only children of exactly class Image, the stars, are checked; each must be fully
            // opaque.
            for (Actor star : run.on(() -> m.table.getChildren()))
                if (star.getClass() == Image.class)
                    assertEquals(1f, star.getColor().a, 0.01f);
            // Continue leads to another missions screen for level 1.5, whose first mission is at
            // 0/3.
            run.key(Keys.ENTER);
            run.waitFor("the next level's missions", () -> run.game.getScreen() != m, 3);
            assertEquals("after the missions", GL20.GL_NO_ERROR, glError(run));
            MissionsCompletedScreen next = run.on(() -> (MissionsCompletedScreen) run.game.getScreen());
            assertEquals(1.5f, run.on(() -> run.game.preferences.getFloat("level", 0)), 0);
            assertTrue(run.on(() -> text(next.table)).contains("Ship Fade \"SF\" (0/3)"));
            // Level 1.5's missions are not done, so Enter there ends at game over.
            run.key(Keys.ENTER);
            run.waitFor("game over", () -> run.game.getScreen() instanceof GameOverScreen, 3);
            assertEquals("after the next level's missions", GL20.GL_NO_ERROR, glError(run));
            Thread.sleep(600);
            run.key(Keys.ENTER);
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 3);
            assertEquals("after game over", GL20.GL_NO_ERROR, glError(run));
        }
    }

    @Test
    public void endScreensFreeTheirTextures() throws Exception {
        // level=10 is set at the start.
        try (GameRun run = GameRun.menu("level=10", "musicOption=false", "sfxOption=false")) {
            ready(run);
            // Builds and disposes both end screens twice, recording the managed texture count
            // after each round. Equal counts mean the second round left no texture behind; the
            // first round is not compared, since it may load textures that are kept.
            int[] counts = run.on(() -> {
                int[] c = new int[2];
                for (int i = 0; i < 2; i++) {
                    // The constructor arguments are fixed numbers; only the textures are of
                    // interest here.
                    new GameOverScreen(run.game, 5, 1, 2, 0, true).dispose();
                    new MissionsCompletedScreen(run.game, 5, 1, 2, 0, true).dispose();
                    c[i] = Texture.getNumManagedTextures();
                }
                return c;
            });
            assertEquals(counts[0], counts[1]);
        }
    }

    @Test
    public void endOfTheGameLevelsPlayTheTrackTheyQueued() throws Exception {
        // built as the game over screen's replay builds them; the menu shows the end-game animation
        try (GameRun run = GameRun.menu("level=10", "alternate_music=0")) {
            ready(run);
            GameScreen s = run.on(() -> {
                GameScreen level = new Level10(run.game);
                run.game.setScreen(level);
                return level;
            });
            // The first left wall's shouldMove is taken as the sign that the level has started.
            run.waitFor("the walls to move", () -> ((PolygonWall[]) field(s, "leftWalls"))[0].shouldMove, 10);
            assertTrue(run.on(() -> run.game.assetManager.isLoaded("sfx/bgHidden.ogg", Music.class)));
        }
        try (GameRun run = GameRun.menu("level=9", "level9mission1=true", "level9mission2=true")) {
            ready(run);
            GameScreen s = run.on(() -> {
                // Ultimate mode on, normal off; with missions 1 and 2 of level 9 saved, Level9 is
                // expected to load bgMusicSicko.
                run.game.gmNormal = false;
                run.game.gmUltimate = true;
                GameScreen level = new Level9(run.game);
                run.game.setScreen(level);
                return level;
            });
            run.waitFor("the walls to move", () -> ((PolygonWall[]) field(s, "leftWalls"))[0].shouldMove, 10);
            assertTrue(run.on(() -> run.game.assetManager.isLoaded("sfx/bgMusicSicko.ogg", Music.class)));
        }
    }

    @Test
    public void aShrunkenSkibIsDrawnOverItsHitbox() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "musicOption=false")) {
            ready(run);
            float[][] boxes = run.on(() -> {
                float[] drawn = new float[4];
                // This batch draws nothing; it records where a region drawn with scale about its
                // origin lands.
                SpriteBatch batch = new SpriteBatch() {
                    @Override
                    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                                     float height, float scaleX, float scaleY, float rotation) {
                        // Scaling about the origin moves the left edge to x + originX * (1 -
                        // scaleX). For example, x 600, originX 40, width 80 and scaleX 0.5 give a
                        // left edge at 620 and a width of 40.
                        drawn[0] = x + originX * (1 - scaleX);
                        drawn[1] = y + originY * (1 - scaleY);
                        drawn[2] = width * scaleX;
                        drawn[3] = height * scaleY;
                    }
                };
                Texture texture = new Texture("skib1.png");
                // A ship growth skib with an empty callback, acted for five steps of 0.1 seconds,
                // which shrinks it.
                Skib skib = new Skib(600, 900, new TextureRegion(texture), Skib.SkibType.SHIP_GROWTH, run.game, () -> { });
                for (int i = 0; i < 5; i++)
                    skib.act(0.1f);
                skib.draw(batch, 1);
                // The batch and texture are made inside run.on and are disposed there before the
                // boxes are returned.
                batch.dispose();
                texture.dispose();
                return new float[][]{drawn, {skib.rectangle.x, skib.rectangle.y, skib.rectangle.width, skib.rectangle.height}};
            });
            // The hitbox must have shrunk below a width of 60, and the drawn box must match it on
            // all four values within 0.01.
            assertTrue("shrunk to " + boxes[1][2], boxes[1][2] < 60);
            for (int i = 0; i < 4; i++)
                assertEquals(boxes[1][i], boxes[0][i], 0.01f);
        }
    }

    @Test
    public void endGameFromTheMenuAtLevel10SavesItsMissionAndReturnsToTheMenu() throws Exception {
        // At level 10, PLAY leads to the end-game animation instead of a level.
        try (GameRun run = GameRun.menu("level=10", "user_wants_tutorial=false", "musicOption=false")) {
            ready(run);
            run.key(Keys.ENTER);
            run.waitFor("the end-game animation", () -> run.game.getScreen() instanceof EndGameAnimationScreen, 20);
            // Drains GL errors raised before the taps.
            glError(run);
            tapThroughEndGame(run);
            run.waitFor("the menu", () -> run.game.getScreen() instanceof MenuScreen, 6);
            // the disposed animation screen is not drawn after the last tap
            assertEquals(GL20.GL_NO_ERROR, glError(run));
            // The animation's last press saves the level 10 mission.
            assertTrue(run.on(() -> run.game.preferences.getBoolean("level10mission1")));
            // Once that mission is saved, PLAY goes to Level10.
            assertTrue(play(run) instanceof Level10);
        }
    }

    /** The end-game animation's three presses, each when its button shows. */
    static void tapThroughEndGame(GameRun run) throws Exception {
        EndGameAnimationScreen e = run.on(() -> (EndGameAnimationScreen) run.game.getScreen());
        // The first press waits for the button to be over 0.8 opaque.
        run.waitFor("the first button", () -> e.imgPlay.getColor().a > 0.8f, 30);
        assertEquals("You have done well...", run.on(() -> e.labelDoneWell.getText().toString()));
        run.key(Keys.ENTER);
        // The second press waits for the button to be visible and the next label to be over 0.8
        // opaque.
        run.waitFor("the second button", () -> e.imgPlay.isVisible() && e.labelMyChild.getColor().a > 0.8f, 5);
        run.key(Keys.ENTER);
        // The button can still be visible right after the second press, so the pause keeps the
        // next wait from passing at once.
        Thread.sleep(100);
        run.waitFor("the third button", () -> e.imgPlay.isVisible(), 5);
        // The mission is not saved before the third press.
        assertFalse(run.on(() -> run.game.preferences.getBoolean("level10mission1")));
        run.key(Keys.ENTER);
        // The caller decides which screen must follow: the menu when started from the menu, game
        // over when reached after level 9's missions.
        run.waitFor("the end of the animation", () -> run.game.getScreen() != e, 6);
    }
}

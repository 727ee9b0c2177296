/*
 * Checks the game's end-of-run rules without playing, by setting state directly on the game's
 * objects. prefs clears and writes preferences, and mode sets one of the three mode flags. end
 * builds a level, sets its counts, calls transitionToEndScreen(false) and returns the simple class
 * name of the screen shown next. surviveLevel checks survive-count missions for one level, and the
 * tests cover score thresholds, level 5 and 9 totals, per-mode high scores and totals, and the
 * level that continue raises. Each step runs inside run.on or run.run, and every check starts from
 * cleared preferences.
 */
package net.prinotor.game.skibs.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;
import java.util.function.Function;

import net.prinotor.game.skibs.GameRun;
import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.Mission;
import net.prinotor.game.skibs.actors.Skib.SkibType;

import org.junit.Test;

/**
 * The rules that playing rests on, run on the real game's thread: each level's mission check at the
 * end of a run, the survive counts it reads, the saved high scores and totals, and the level raised
 * by the missions-completed screen.
 */
public class RulesTest {

    /** Clears the saved preferences and saves these ones, "key=value"; music and effects off. */
    private static Preferences prefs(GameRun run, String... saved) {
        // Writes straight into the game's preferences; clearing first keeps keys from one check
        // out of the next.
        Preferences p = run.game.preferences;
        p.clear();
        p.putBoolean("musicOption", false).putBoolean("sfxOption", false);
        for (String s : saved) {
            // Splits at the first '='. A value of true is stored as a boolean, one containing '.'
            // as a float, and anything else as an integer. For example, "level=1.0" is stored as a
            // float 1.0. Only true is accepted as a boolean; any other non-number fails in
            // parseInt.
            String key = s.substring(0, s.indexOf('=')), value = s.substring(s.indexOf('=') + 1);
            if (value.equals("true"))
                p.putBoolean(key, true);
            else if (value.contains("."))
                p.putFloat(key, Float.parseFloat(value));
            else
                p.putInteger(key, Integer.parseInt(value));
        }
        return p;
    }

    private static void mode(Main game, char mode) {
        // For 'N', 'H' or 'U' exactly one flag is set; any other char leaves all three false.
        game.gmNormal = mode == 'N';
        game.gmHidden = mode == 'H';
        game.gmUltimate = mode == 'U';
    }

    /** Ends a run of this level in this mode with these counts; returns the screen shown next. */
    private static String end(GameRun run, Function<Main, GameScreen> level, char mode, int score, int survived,
                              int streak, String... saved) {
        // Preferences, mode, level, counts and the transition all happen in one run.on call, with
        // nothing else in between.
        return run.on(() -> {
            prefs(run, saved);
            mode(run.game, mode);
            GameScreen s = level.apply(run.game);
            s.score = score;
            s.skibsSurvived = survived;
            s.longestDodgeStreak = streak;
            s.transitionToEndScreen(false);
            // The simple class name lets callers compare screens as strings.
            return run.game.getScreen().getClass().getSimpleName();
        });
    }

    private static boolean saved(GameRun run, String key) {
        return run.on(() -> run.game.preferences.getBoolean(key));
    }

    /**
     * A level whose missions are survive counts: colliding with the mission's skib counts once the
     * next skib comes; a count of 3 completes that mission alone, once.
     */
    private static void surviveLevel(GameRun run, Function<Main, GameScreen> level, String missions, Object... counts) {
        // counts holds pairs of SkibType and counter key. low sets every counter to 2, one short
        // of 3; for example, two pairs give two entries.
        String[] low = new String[counts.length / 2];
        for (int i = 0; i < low.length; i++)
            low[i] = counts[2 * i + 1] + "=2";
        // With every counter at 2, the run ends at game over.
        assertEquals(missions, "GameOverScreen", end(run, level, 'N', 0, 0, 0, low));
        for (int i = 0; i < low.length; i++) {
            SkibType type = (SkibType) counts[2 * i];
            String counter = (String) counts[2 * i + 1];
            int m = i;
            run.run(() -> {
                prefs(run, low);
                mode(run.game, 'N');
                GameScreen s = level.apply(run.game);
                // With a collision recorded and this skib type next, preChoosingSkibLogic must
                // raise that counter from 2 to 3 and skibsSurvived to 1.
                s.nextSkibType = type;
                s.collidedWithSkib = true;
                s.preChoosingSkibLogic();
                assertEquals(counter, 3, run.game.preferences.getInteger(counter));
                assertEquals(1, s.skibsSurvived);
            });
            // done has only counter i at 3.
            String[] done = low.clone();
            done[i] = counter + "=3";
            assertEquals(counter, "MissionsCompletedScreen", end(run, level, 'N', 0, 0, 0, done));
            // Only mission i + 1 may be saved; the others must stay false.
            for (int j = 0; j < low.length; j++)
                assertEquals(missions + (j + 1), j == m, saved(run, missions + (j + 1)));
            // again also marks mission i + 1 as already saved, and then the same counts must give
            // game over, so a mission completes only once.
            String[] again = Arrays.copyOf(done, done.length + 1);
            again[done.length] = missions + (i + 1) + "=true";
            assertEquals(counter, "GameOverScreen", end(run, level, 'N', 0, 0, 0, again));
        }
    }

    @Test
    public void missionChecksAtTheEndOfARun() throws Exception {
        try (GameRun run = GameRun.menu("level=1", "musicOption=false")) {
            PlayTest.ready(run);
            surviveLevel(run, Level1::new, "level1mission", SkibType.SOLID_COLOR, "level1scSurvived",
                    SkibType.MULTI_COLOR, "level1sfSurvived", SkibType.SPEED_BOOST, "level1sbSurvived");
            surviveLevel(run, Level1Point5::new, "level1.5mission", SkibType.SHIP_FADE, "level1.5mcSurvived",
                    SkibType.WALL_FADE, "level1.5wfSurvived", SkibType.SHIP_GROWTH, "level1.5sgSurvived");
            surviveLevel(run, Level2::new, "level2mission", SkibType.SFxWF, "level2sfXwfSurvived",
                    SkibType.SFxSB, "level2sfXsbSurvived", SkibType.WFxSB, "level2wfXsbSurvived");
            surviveLevel(run, Level2Point5::new, "level2.5mission", SkibType.SFxSG, "level2.5sfXsgSurvived",
                    SkibType.WFxSG, "level2.5wfXsgSurvived", SkibType.SBxSG, "level2.5sbXsgSurvived");
            surviveLevel(run, Level3::new, "level3mission", SkibType.SFxWFxSB, "level3sfXwfXsbSurvived",
                    SkibType.SFxWFxSG, "level3sfXwfXsgSurvived");
            surviveLevel(run, Level3Point5::new, "level3.5mission", SkibType.SFxSBxSG, "level3.5sfXsbXsgSurvived",
                    SkibType.WFxSBxSG, "level3.5wfXsbXsgSurvived");
            surviveLevel(run, Level4::new, "level4mission", SkibType.SICKO, "level4sickoSurvived");

            // score levels: one mission a mode, in one run
            int[][] thresholds = {{1420, 420, 420}, {1690, 690, 690}};
            String[] names = {"level4.2mission", "level6.9mission"};
            for (int l = 0; l < 2; l++) {
                Function<Main, GameScreen> level = l == 0 ? Level4Point2::new : Level6Point9::new;
                for (int m = 0; m < 3; m++) {
                    char mode = "NHU".charAt(m);
                    assertEquals("GameOverScreen", end(run, level, mode, thresholds[l][m] - 1, 0, 0));
                    assertEquals("MissionsCompletedScreen", end(run, level, mode, thresholds[l][m], 0, 0));
                    for (int j = 0; j < 3; j++)
                        assertEquals(names[l] + (j + 1), j == m, saved(run, names[l] + (j + 1)));
                }
            }

            // level 5: a dodge streak in normal, survived skibs accrued in hidden, points accrued in sicko
            assertEquals("GameOverScreen", end(run, Level5::new, 'N', 0, 0, 4));
            assertEquals("MissionsCompletedScreen", end(run, Level5::new, 'N', 0, 0, 5));
            assertTrue(saved(run, "level5mission1"));
            // In hidden mode with 3 survived in the run, a saved total of 11 fails and 12 passes.
            assertEquals("GameOverScreen", end(run, Level5::new, 'H', 0, 3, 0, "skibs_survived_hidden=11"));
            assertEquals("MissionsCompletedScreen", end(run, Level5::new, 'H', 0, 3, 0, "skibs_survived_hidden=12"));
            // Preferences were cleared, so the earlier normal mission is no longer saved.
            assertTrue(saved(run, "level5mission2") && !saved(run, "level5mission1"));
            // In ultimate mode with a run of 1000, a saved total of 3999 fails and 4000 passes.
            assertEquals("GameOverScreen", end(run, Level5::new, 'U', 1000, 0, 0, "accrued_ultimate_score=3999"));
            assertEquals("MissionsCompletedScreen", end(run, Level5::new, 'U', 1000, 0, 0, "accrued_ultimate_score=4000"));
            assertTrue(saved(run, "level5mission3"));

            // level 9: points accrued in hidden and in sicko; normal has no mission; level 10 none
            assertEquals("GameOverScreen", end(run, Level9::new, 'N', 1000, 0, 0, "accrued_normal_score=9000"));
            assertEquals("GameOverScreen", end(run, Level9::new, 'H', 1000, 0, 0, "accrued_hidden_score=7999"));
            assertEquals("MissionsCompletedScreen", end(run, Level9::new, 'H', 1000, 0, 0, "accrued_hidden_score=8000"));
            assertTrue(saved(run, "level9mission1") && !saved(run, "level9mission2"));
            assertEquals("GameOverScreen", end(run, Level9::new, 'U', 1000, 0, 0, "accrued_ultimate_score=7999"));
            assertEquals("MissionsCompletedScreen", end(run, Level9::new, 'U', 1000, 0, 0, "accrued_ultimate_score=8000"));
            assertTrue(saved(run, "level9mission2"));
            // Level 10 gives game over even with large counts.
            assertEquals("GameOverScreen", end(run, Level10::new, 'N', 9000, 9, 9));
        }
    }

    @Test
    public void highScoresTotalsAndTheNextTrackAreSavedPerMode() throws Exception {
        try (GameRun run = GameRun.menu("level=10", "musicOption=false")) {
            PlayTest.ready(run);
            String[] high = {"normal_high_score", "hidden_high_score", "ultimate_high_score"};
            String[] accrued = {"accrued_normal_score", "accrued_hidden_score", "accrued_ultimate_score"};
            for (int m = 0; m < 3; m++) {
                int mode = m;
                // Scores 40 and 60 fall either side of the saved high score of 50.
                for (int score : new int[]{40, 60}) {
                    int[] after = run.on(() -> {
                        // alternate_music starts at 1 for the score 40 run and at 2 for the score
                        // 60 run.
                        Preferences p = prefs(run, "alternate_music=" + (score == 40 ? 1 : 2), high[mode] + "=50",
                                accrued[mode] + "=1000", "skibs_survived_normal=4", "skibs_dodged_normal=6",
                                "skibs_survived_hidden=4", "skibs_dodged_hidden=6");
                        mode(run.game, "NHU".charAt(mode));
                        GameScreen s = new Level10(run.game);
                        s.score = score;
                        s.skibsSurvived = 2;
                        // Three dodges and two survived skibs are added by the run in every mode.
                        for (int i = 0; i < 3; i++)
                            s.incrementSkibsDodged();
                        s.transitionToEndScreen(false);
                        return new int[]{p.getInteger(high[mode]), p.getInteger(accrued[mode]), p.getInteger("alternate_music"),
                                p.getInteger("skibs_survived_normal"), p.getInteger("skibs_dodged_normal"),
                                p.getInteger("skibs_survived_hidden"), p.getInteger("skibs_dodged_hidden")};
                    });
                    // the high score is never lowered; the totals grow by the run; sicko keeps no skib totals
                    assertEquals(Math.max(50, score), after[0]);
                    assertEquals(1000 + score, after[1]);
                    // alternate_music goes from 1 to 2, and from 2 back to 0.
                    assertEquals(score == 40 ? 2 : 0, after[2]);
                    // Normal counts grow only in normal mode (4 + 2, 6 + 3), hidden counts only in
                    // hidden mode, and ultimate mode changes neither.
                    assertEquals(mode == 0 ? 6 : 4, after[3]);
                    assertEquals(mode == 0 ? 9 : 6, after[4]);
                    assertEquals(mode == 1 ? 6 : 4, after[5]);
                    assertEquals(mode == 1 ? 9 : 6, after[6]);
                }
            }
        }
    }

    @Test
    public void continueOnCompletedMissionsRaisesTheLevelUpToTheEndGame() throws Exception {
        // Levels in the order continue raises them. The loop stops before 10, which is reached
        // only through the end-game animation.
        float[] levels = {1, 1.5f, 2, 2.5f, 3, 3.5f, 4, 4.2f, 5, 6.9f, 9, 10};
        try (GameRun run = GameRun.menu("level=1", "musicOption=false")) {
            PlayTest.ready(run);
            for (int i = 0; i < levels.length - 1; i++) {
                float level = levels[i];
                // Level 1 is tried twice, first with a single mission saved, then with all of
                // them; the other levels only with all of them.
                boolean[] partial = i == 0 ? new boolean[]{true, false} : new boolean[]{false};
                for (boolean onlyOne : partial) {
                    String next = run.on(() -> {
                        Preferences p = prefs(run, "level=" + level);
                        // Each mission the game lists for this level is marked done, and only the
                        // first when onlyOne is set.
                        for (Mission mission : run.game.getMissions(p, level)) {
                            p.putBoolean(mission.preferencesKey, true);
                            if (onlyOne)
                                break;
                        }
                        MissionsCompletedScreen m = new MissionsCompletedScreen(run.game, 1, 2, 3, 4, true);
                        run.game.setScreen(m);
                        // Six seconds of stage time let continue become active before Enter is
                        // released on the current input processor, and three more let the
                        // transition run.
                        for (int t = 0; t < 6; t++)
                            m.stageMenu.act(1f);
                        Gdx.input.getInputProcessor().keyUp(Keys.ENTER);
                        for (int t = 0; t < 3; t++)
                            m.stageMenu.act(1f);
                        return run.game.getScreen().getClass().getSimpleName();
                    });
                    float saved = run.on(() -> run.game.preferences.getFloat("level", 0));
                    // With one mission saved, the screen goes to game over and the level stays;
                    // with all saved, the next level is stored and another missions screen
                    // follows.
                    if (onlyOne) {
                        assertEquals("GameOverScreen", next);
                        assertEquals(level, saved, 0);
                    } else {
                        assertEquals(levels[i + 1], saved, 0);
                        assertEquals("MissionsCompletedScreen", next);
                    }
                }
            }
            // from level 9 the animation follows and ends at game over
            run.waitFor("the end-game animation", () -> run.game.getScreen() instanceof EndGameAnimationScreen, 5);
            PlayTest.tapThroughEndGame(run);
            run.waitFor("game over", () -> run.game.getScreen() instanceof GameOverScreen, 3);
            assertTrue(saved(run, "level10mission1"));
            assertEquals(10, run.on(() -> run.game.preferences.getFloat("level", 0)), 0);
        }
    }
}

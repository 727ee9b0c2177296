/*
 * Applies the second level's skib rules on top of GameScreen. When the ship's circle overlaps the
 * current skib, ResettingSkibLogic applies that skib's effect once and removes it.
 * preChoosingSkibLogic then counts collisions with the three two-effect combinations and picks the
 * next skib type, and transitionToEndScreen turns those counts into mission flags. The counters
 * are loaded from preferences in the constructor and written back on every increment, so each
 * field equals its stored value.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level2 extends GameScreen {
    /**
     * Per-combination collision counts, each mirrored in the preference key read in the
     * constructor; a zero count forces that combination to be chosen next in preChoosingSkibLogic.
     */
    private int sfxwfSurvives;
    private int sfxsbSurvives;
    private int wfxsbSurvives;

    /**
     * A key that was never written reads as 0 from libGDX Preferences, so a first run starts every
     * counter at zero.
     */
    Level2(Main game) {
        super(game);
        sfxwfSurvives = game.preferences.getInteger("level2sfXwfSurvived");
        sfxsbSurvives = game.preferences.getInteger("level2sfXsbSurvived");
        wfxsbSurvives = game.preferences.getInteger("level2wfXsbSurvived");
    }

    @Override
    public void ResettingSkibLogic() {
        // The effect is applied at most once per skib: a null skib, one already marked
        // collidedWithShip, or no overlap between the ship circle and the skib rectangle leaves
        // everything unchanged.
        if (currentSkib != null) {
            if (!currentSkib.collidedWithShip) {
                if (Intersector.overlaps(ship.circle, currentSkib.rectangle)) { // Ship overlaps current Skib
                    collidedWithSkib = true;

                    // Marking the skib stops a later call from re-applying its effect while the
                    // shapes still overlap.
                    currentSkib.collidedWithShip = true;

                    // Skib Effect logic
                    if (currentSkib.skibType == Skib.SkibType.SOLID_COLOR) {
                        fadeBackgroundToBlack();
                        activeSkibEffect = Skib.SkibType.SOLID_COLOR;
                    } else if (currentSkib.skibType == Skib.SkibType.SHIP_FADE) {
                        ship.setFading(true);
                        activeSkibEffect = Skib.SkibType.SHIP_FADE;
                    } else if (currentSkib.skibType == Skib.SkibType.SPEED_BOOST) {
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SPEED_BOOST;
                    } else if (currentSkib.skibType == Skib.SkibType.MULTI_COLOR) {
                        animateWallColors(chooseColorScheme(), 1);
                        activeSkibEffect = Skib.SkibType.MULTI_COLOR;
                    } else if (currentSkib.skibType == Skib.SkibType.WALL_FADE) {
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WALL_FADE;
                    } else if (currentSkib.skibType == Skib.SkibType.SHIP_GROWTH) {
                        ship.setEnlarged(true);
                        activeSkibEffect = Skib.SkibType.SHIP_GROWTH;
                    }else if (currentSkib.skibType == Skib.SkibType.SFxWF){
                        // SFxWF is the union of SHIP_FADE and WALL_FADE: the ship fade call plus
                        // turning wall color cycling off.
                        ship.setFading(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxWF;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxSB){
                        // SFxSB is SHIP_FADE plus every SPEED_BOOST step: background fade, maximum
                        // ship speed and wall cycling off.
                        ship.setFading(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.WFxSB){
                        // WFxSB makes the same calls as SPEED_BOOST, because SPEED_BOOST already
                        // turns wall cycling off; only the recorded activeSkibEffect differs.
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WFxSB;
                    }
                  // Removal runs for every collided skib; a type with no branch above is still
                  // removed and leaves activeSkibEffect as it was.
                  currentSkib.remove();
                }
            }
        }
    }

    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        // Only a newly completed mission is passed on; the incoming flag is ignored
        boolean missionCompleted = false;

        // Each mission is granted once, only when its flag is still false and its counter has
        // reached 3. Example: level2sfXwfSurvived = 3 with level2mission1 unset sets the flag and
        // passes true; the next end transition skips it and passes false unless another mission is
        // newly reached.
        if (!game.preferences.getBoolean("level2mission1", false)) {
            if (game.preferences.getInteger("level2sfXwfSurvived") >= 3){
                game.preferences.putBoolean("level2mission1", true);
                missionCompleted = true;
            }
        }

        if (!game.preferences.getBoolean("level2mission2", false)) {
            if (game.preferences.getInteger("level2sfXsbSurvived") >= 3){
                game.preferences.putBoolean("level2mission2", true);
                missionCompleted = true;
            }
        }

        if (!game.preferences.getBoolean("level2mission3", false)) {
            if (game.preferences.getInteger("level2wfXsbSurvived") >= 3){
                game.preferences.putBoolean("level2mission3", true);
                missionCompleted = true;
            }
        }

        super.transitionToEndScreen(missionCompleted);
    }

    @Override
    public void preChoosingSkibLogic() {
        // Counting must come before the choice below overwrites nextSkibType, since here it still
        // holds the type chosen on the previous call; at most one counter rises per call.
        if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxWF) { // Previous skib was SFxWF and was survived
            sfxwfSurvives++;
            game.preferences.putInteger("level2sfXwfSurvived", sfxwfSurvives).flush();
        }

        else if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxSB){
            sfxsbSurvives++;
            game.preferences.putInteger("level2sfXsbSurvived", sfxsbSurvives).flush();
        }

        else if (collidedWithSkib && nextSkibType == Skib.SkibType.WFxSB){
            wfxsbSurvives++;
            game.preferences.putInteger("level2wfXsbSurvived", wfxsbSurvives).flush();
        }
        // Every path below assigns nextSkibType, so any value left there by the parent call is
        // replaced.
        super.preChoosingSkibLogic();

        // The nested checks force the combinations in a fixed order: with counts 2, 0, 0 the next
        // skib is SFxSB; with 2, 1, 0 it is WFxSB.
        if (sfxwfSurvives != 0) {
            if (sfxsbSurvives != 0) {
                if (wfxsbSurvives != 0) {
                    // Once all three counts are non-zero, each group has a 1/3 chance: SOLID_COLOR
                    // and MULTI_COLOR get 1/6 each, the four single effects 1/12 each and each
                    // combination 1/9.
                    int skibRand = game.random.nextInt(3); // 0-2

                    if (skibRand == 0) { // Coloring animation
                        spareCounter = game.random.nextInt(2); //0-1
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SOLID_COLOR;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.MULTI_COLOR;
                        }

                    } else if (skibRand == 1) { // Singular inclusion
                        spareCounter = game.random.nextInt(4); //0-3
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SPEED_BOOST;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.SHIP_FADE;
                        } else if (spareCounter == 2) {
                            nextSkibType = Skib.SkibType.WALL_FADE;
                        } else if (spareCounter == 3) {
                            nextSkibType = Skib.SkibType.SHIP_GROWTH;
                        }
                    } else if (skibRand == 2) { // Combinations
                        spareCounter = game.random.nextInt(3); //0-2
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SFxWF;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.SFxSB;
                        } else if (spareCounter == 2) {
                            nextSkibType = Skib.SkibType.WFxSB;
                        }
                    }

                } else {
                    nextSkibType = Skib.SkibType.WFxSB;
                }
            } else {
                nextSkibType = Skib.SkibType.SFxSB;
            }
        } else {
            nextSkibType = Skib.SkibType.SFxWF;
        }
    }
}

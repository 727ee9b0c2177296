/*
 * Applies the level 2.5 skib rules on top of GameScreen, adding three combinations that pair ship
 * growth with another effect. A collision between the ship circle and the current skib applies
 * that skib's effect once and removes it. preChoosingSkibLogic counts collisions with the growth
 * combinations, then either forces one that has never been counted or draws the next type at
 * random. transitionToEndScreen turns counts of 3 or more into mission flags. The counters are
 * read from preferences at construction and written back on each increment, so fields and stored
 * values stay equal.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level2Point5 extends GameScreen {
    /**
     * Collision counts for SFxSG, WFxSG and SBxSG, each mirrored in a level2.5 preference key; a
     * zero count forces that combination to be chosen next.
     */
    private int sfxsgSurvives;
    private int wfxsgSurvives;
    private int sbxsgSurvives;

    /**
     * Counters carry over between screen instances because they are reloaded here; keys never
     * written read as 0.
     */
    Level2Point5(Main game) {
        super(game);
        sfxsgSurvives = game.preferences.getInteger("level2.5sfXsgSurvived");
        wfxsgSurvives = game.preferences.getInteger("level2.5wfXsgSurvived");
        sbxsgSurvives = game.preferences.getInteger("level2.5sbXsgSurvived");
    }

    @Override
    public void ResettingSkibLogic() {
        // Nothing happens unless there is a current skib, it has not already been hit, and the
        // ship circle overlaps its rectangle.
        if (currentSkib != null) {
            if (!currentSkib.collidedWithShip) {
                if (Intersector.overlaps(ship.circle, currentSkib.rectangle)) { // Ship overlaps current Skib
                    collidedWithSkib = true;

                    // Setting this flag keeps the effect from being applied again by a later call
                    // while the shapes still overlap.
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
                    } else if (currentSkib.skibType == Skib.SkibType.SFxWF){
                        // SFxWF is the union of the ship fade call and turning wall color cycling
                        // off.
                        ship.setFading(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxWF;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxSB){
                        // SFxSB applies the ship fade plus every SPEED_BOOST step: background
                        // fade, maximum ship speed and wall cycling off.
                        ship.setFading(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.WFxSB){
                        // WFxSB makes the same calls as SPEED_BOOST, since that already turns wall
                        // cycling off; only activeSkibEffect differs.
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxSG) {
                        // SFxSG combines the SHIP_FADE and SHIP_GROWTH calls on the ship.
                        ship.setFading(true);
                        ship.setEnlarged(true);
                        activeSkibEffect = Skib.SkibType.SFxSG;
                    } else if (currentSkib.skibType == Skib.SkibType.WFxSG) {
                        // WFxSG pairs ship growth with turning wall color cycling off.
                        ship.setEnlarged(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WFxSG;
                    } else if (currentSkib.skibType == Skib.SkibType.SBxSG) {
                        // SBxSG applies ship growth plus all three SPEED_BOOST steps.
                        ship.setEnlarged(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SBxSG;
                    }
                    // Every collided skib is removed, including a type without a branch above,
                    // which leaves activeSkibEffect unchanged.
                    currentSkib.remove();
                }
            }
        }
    }

    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        // Only a newly completed mission is passed on; the incoming flag is ignored
        boolean missionCompleted = false;
        // A mission is granted only while its flag is false and its counter is at least 3.
        // Example: level2.5wfXsgSurvived = 4 with mission2 unset sets the flag and passes true;
        // later calls skip it.
        if (!game.preferences.getBoolean("level2.5mission1", false)) {
            if (game.preferences.getInteger("level2.5sfXsgSurvived") >= 3) {
                game.preferences.putBoolean("level2.5mission1", true);
                missionCompleted = true;
            }
        }
        if (!game.preferences.getBoolean("level2.5mission2", false)) {
            if (game.preferences.getInteger("level2.5wfXsgSurvived") >= 3) {
                game.preferences.putBoolean("level2.5mission2", true);
                missionCompleted = true;
            }
        }
        if (!game.preferences.getBoolean("level2.5mission3", false)) {
            if (game.preferences.getInteger("level2.5sbXsgSurvived") >= 3) {
                game.preferences.putBoolean("level2.5mission3", true);
                missionCompleted = true;
            }
        }
        super.transitionToEndScreen(missionCompleted);
    }

    @Override
    public void preChoosingSkibLogic() {
        // nextSkibType still names the type chosen on the previous call, so this count must run
        // before the choice below overwrites it; at most one counter rises per call.
        if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxSG) { // Previous skib was SFxSG and was survived
            sfxsgSurvives++;
            game.preferences.putInteger("level2.5sfXsgSurvived", sfxsgSurvives).flush();
        }

        else if (collidedWithSkib && nextSkibType == Skib.SkibType.WFxSG){
            wfxsgSurvives++;
            game.preferences.putInteger("level2.5wfXsgSurvived", wfxsgSurvives).flush();
        }
        else if (collidedWithSkib && nextSkibType == Skib.SkibType.SBxSG){
            sbxsgSurvives++;
            game.preferences.putInteger("level2.5sbXsgSurvived", sbxsgSurvives).flush();
        }
        // Each path below assigns nextSkibType, so the value stands no matter what the parent call
        // left there.
        super.preChoosingSkibLogic();

        // Uncounted combinations are forced in a fixed order: with counts 1, 0, 0 the next skib is
        // WFxSG; with 1, 1, 0 it is SBxSG.
        if (sfxsgSurvives != 0) {
            if (wfxsgSurvives != 0) {
                if (sbxsgSurvives != 0) {
                    // With all three counted, each group gets a 1/3 chance: SOLID_COLOR and
                    // MULTI_COLOR 1/6 each, each SG combination 1/9.
                    int skibRand = game.random.nextInt(3); // 0-2

                    if (skibRand == 0) { // Coloring animation
                        spareCounter = game.random.nextInt(2); //0-1
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SOLID_COLOR;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.MULTI_COLOR;
                        }

                    } else if (skibRand == 1) { // Single effects and earlier combinations
                        // This group holds seven types, so each single effect or earlier
                        // combination comes up with chance 1/3 × 1/7 = 1/21.
                        spareCounter = game.random.nextInt(7); //0-6
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SPEED_BOOST;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.SHIP_FADE;
                        } else if (spareCounter == 2) {
                            nextSkibType = Skib.SkibType.WALL_FADE;
                        } else if (spareCounter == 3) {
                            nextSkibType = Skib.SkibType.SHIP_GROWTH;
                        } else if (spareCounter == 4) {
                            nextSkibType = Skib.SkibType.SFxWF;
                        } else if (spareCounter == 5) {
                            nextSkibType = Skib.SkibType.SFxSB;
                        } else if (spareCounter == 6) {
                            nextSkibType = Skib.SkibType.WFxSB;
                        }

                    } else if (skibRand == 2) { // Combinations
                        spareCounter = game.random.nextInt(3); //0-2
                        if (spareCounter == 0) {
                            nextSkibType = Skib.SkibType.SFxSG;
                        } else if (spareCounter == 1) {
                            nextSkibType = Skib.SkibType.WFxSG;
                        } else if (spareCounter == 2) {
                            nextSkibType = Skib.SkibType.SBxSG;
                        }
                    }

                } else {
                    nextSkibType = Skib.SkibType.SBxSG;
                }
            } else {
                nextSkibType = Skib.SkibType.WFxSG;
            }
        } else {
            nextSkibType = Skib.SkibType.SFxSG;
        }
    }
}

/*
 * Applies the third level's skib rules on top of GameScreen, adding two combinations of three
 * effects. A collision between the ship circle and the current skib applies that skib's effect
 * once and removes it. preChoosingSkibLogic counts collisions with the two triple combinations,
 * forces whichever has not yet been counted, and otherwise draws from every type seen so far.
 * transitionToEndScreen grants up to two missions from those counts. Counters are read from
 * preferences at construction and written back on each increment.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level3 extends GameScreen {
    /**
     * Collision counts for SFxWFxSB and SFxWFxSG, mirrored in level3 preference keys; a zero count
     * forces that type to be chosen next.
     */
    private int sfxwfxsbSurvives;
    private int sfxwfxsgSurvives;

    /**
     * Reloading from preferences carries the counts across screen instances; a key never written
     * yields 0.
     */
    Level3(Main game) {
        super(game);
        sfxwfxsbSurvives = game.preferences.getInteger("level3sfXwfXsbSurvived");
        sfxwfxsgSurvives = game.preferences.getInteger("level3sfXwfXsgSurvived");
    }

    @Override
    public void ResettingSkibLogic() {
        // The effect applies only when a current skib exists, has not been hit before and overlaps
        // the ship circle.
        if (currentSkib != null) {
            if (!currentSkib.collidedWithShip) {
                if (Intersector.overlaps(ship.circle, currentSkib.rectangle)) { // Ship overlaps current Skib
                    collidedWithSkib = true;

                    // The flag blocks a later call from applying the same skib's effect again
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
                        ship.setFading(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxWF;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxSB){
                        // SFxSB is the ship fade plus every SPEED_BOOST step: background fade,
                        // maximum speed and wall cycling off.
                        ship.setFading(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.WFxSB){
                        // WFxSB makes the same calls as SPEED_BOOST, which already turns wall
                        // cycling off; only activeSkibEffect differs.
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxSG) {
                        // SFxSG combines the ship fade and ship growth calls.
                        ship.setFading(true);
                        ship.setEnlarged(true);
                        activeSkibEffect = Skib.SkibType.SFxSG;
                    } else if (currentSkib.skibType == Skib.SkibType.WFxSG) {
                        ship.setEnlarged(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.WFxSG;
                    } else if (currentSkib.skibType == Skib.SkibType.SBxSG) {
                        // SBxSG is ship growth plus all three SPEED_BOOST steps.
                        ship.setEnlarged(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SBxSG;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSB) {
                        // SFxWFxSB makes exactly the calls of SFxSB, because its wall fade step is
                        // already part of the speed boost; only activeSkibEffect tells them apart.
                        ship.setFading(true);
                        fadeBackgroundToBlack();
                        game.shipSpeed = Constants.MAX_SPEED;
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxWFxSB;
                    } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSG) {
                        // SFxWFxSG adds wall cycling off to the SFxSG growth and fade calls.
                        ship.setEnlarged(true);
                        ship.setFading(true);
                        wallColorCycling = false;
                        activeSkibEffect = Skib.SkibType.SFxWFxSG;
                    }

                    // Every collided skib is removed; a type without a branch above leaves
                    // activeSkibEffect as it was.
                    currentSkib.remove();
                }
            }
        }
    }

    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        // Only a newly completed mission is passed on; the incoming flag is ignored
        boolean missionCompleted = false;
        // Each mission is granted once, when its flag is unset and its counter is at least 3.
        // Example: level3sfXwfXsgSurvived = 3 with mission2 unset sets the flag and passes true;
        // both flags set makes every later call pass false.
        if (!game.preferences.getBoolean("level3mission1", false)) {
            if (game.preferences.getInteger("level3sfXwfXsbSurvived") >= 3) {
                game.preferences.putBoolean("level3mission1", true);
                missionCompleted = true;
            }
        }
        if (!game.preferences.getBoolean("level3mission2", false)) {
            if (game.preferences.getInteger("level3sfXwfXsgSurvived") >= 3) {
                game.preferences.putBoolean("level3mission2", true);
                missionCompleted = true;
            }
        }
        super.transitionToEndScreen(missionCompleted);
    }

    @Override
    public void preChoosingSkibLogic() {
        // This count reads nextSkibType before the choice below replaces it, so it refers to the
        // type chosen on the previous call; at most one counter rises per call.
        if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxWFxSB) { // Previous skib was SFxWFxSB and was survived
            sfxwfxsbSurvives++;
            game.preferences.putInteger("level3sfXwfXsbSurvived", sfxwfxsbSurvives).flush();
        }
        else if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxWFxSG) {
            sfxwfxsgSurvives++;
            game.preferences.putInteger("level3sfXwfXsgSurvived", sfxwfxsgSurvives).flush();
        }
        // All paths below assign nextSkibType, so the final value always comes from this method.
        super.preChoosingSkibLogic();

        // SFxWFxSB is forced first while its count is zero, then SFxWFxSG; with counts 1 and 0 the
        // next skib is SFxWFxSG.
        if (sfxwfxsbSurvives != 0) {
            if (sfxwfxsgSurvives != 0) {
               // With both counted, each group has a 1/3 chance, giving SOLID_COLOR and
               // MULTI_COLOR 1/6 each.
               int skibRand = game.random.nextInt(3); // 0-2

                if (skibRand == 0) { // Coloring animation
                    spareCounter = game.random.nextInt(2); //0-1
                    if (spareCounter == 0) {
                        nextSkibType = Skib.SkibType.SOLID_COLOR;
                    } else if (spareCounter == 1) {
                        nextSkibType = Skib.SkibType.MULTI_COLOR;
                    }

                } else if (skibRand == 1) { // Single effects and earlier combinations
                    // Ten types share this group, so each single effect or two-effect combination
                    // comes up with chance 1/3 × 1/10 = 1/30.
                    spareCounter = game.random.nextInt(10); //0-9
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
                    } else if (spareCounter == 7) {
                        nextSkibType = Skib.SkibType.SFxSG;
                    } else if (spareCounter == 8) {
                        nextSkibType = Skib.SkibType.WFxSG;
                    } else if (spareCounter == 9) {
                        nextSkibType = Skib.SkibType.SBxSG;
                    }

                } else if (skibRand == 2) { // Combinations
                    // Each triple combination comes up with chance 1/3 × 1/2 = 1/6, far more often
                    // than any single type from the group above.
                    spareCounter = game.random.nextInt(2); //0-1
                    if (spareCounter == 0) {
                        nextSkibType = Skib.SkibType.SFxWFxSB;
                    } else if (spareCounter == 1) {
                        nextSkibType = Skib.SkibType.SFxWFxSG;
                    }
                }

            } else {
                nextSkibType = Skib.SkibType.SFxWFxSG;
            }
        } else {
            nextSkibType = Skib.SkibType.SFxWFxSB;
        }
    }
}

/*
 * Runs a level screen that adds the SICKO skib, which applies the ship, wall, background and speed
 * effects all at once, and whose mission needs that type survived three times across sessions.
 * preChoosingSkibLogic credits the previous SICKO pick to a stored counter, lets the parent run,
 * then picks the next type. ResettingSkibLogic applies the touched skib's effects.
 * transitionToEndScreen unlocks the mission from the stored counter. The sickoSurvives field
 * mirrors that counter and is flushed on each increment.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level4 extends GameScreen {
    /**
     * Number of SICKO picks credited in preChoosingSkibLogic, seeded from preferences and written
     * back on each increment.
     */
    private int sickoSurvives;

    Level4(Main game) {
        super(game);
        // Preferences.getInteger without a default returns 0 for a key never stored, so a first
        // run starts at zero, which allows the forced SICKO pick.
        sickoSurvives = game.preferences.getInteger("level4sickoSurvived");
    }

    /**
     * When the ship's circle overlaps the current skib's rectangle, this applies that skib's
     * effect, records its type in activeSkibEffect and removes the skib. Combined types repeat the
     * steps of the single types they join.
     */
    @Override
    public void ResettingSkibLogic() {
        if (currentSkib != null) {
            // Setting collidedWithShip before removal stops a skib that still overlaps on a later
            // call from applying its effect again. A null currentSkib skips the whole check.
            if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)) {
                collidedWithSkib = true;
                currentSkib.collidedWithShip = true;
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
                    // Only MULTI_COLOR recolors the walls, passing a newly chosen scheme and 1f,
                    // and it leaves wallColorCycling unchanged.
                    animateWallColors(chooseColorScheme(), 1f);
                    activeSkibEffect = Skib.SkibType.MULTI_COLOR;
                } else if (currentSkib.skibType == Skib.SkibType.WALL_FADE) {
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WALL_FADE;
                } else if (currentSkib.skibType == Skib.SkibType.SHIP_GROWTH) {
                    ship.setEnlarged(true);
                    activeSkibEffect = Skib.SkibType.SHIP_GROWTH;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWF) {
                    ship.setFading(true);
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SFxWF;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSB) {
                    ship.setFading(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSB) {
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSG) {
                    ship.setFading(true);
                    ship.setEnlarged(true);
                    activeSkibEffect = Skib.SkibType.SFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSG) {
                    ship.setEnlarged(true);
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SBxSG) {
                    ship.setEnlarged(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSB) {
                    ship.setFading(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SFxWFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSG) {
                    ship.setEnlarged(true);
                    ship.setFading(true);
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SFxWFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSBxSG) {
                    ship.setEnlarged(true);
                    ship.setFading(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SFxSBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSBxSG) {
                    ship.setEnlarged(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WFxSBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SICKO) {
                    ship.setFading(true);
                    ship.setEnlarged(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SICKO;
                }
                // A type with no branch above is still marked and removed, but activeSkibEffect
                // keeps its earlier value.
                currentSkib.remove();
            }
        }
    }

    /**
     * levelComplete is not read. The end screen gets true only on the call that first sets
     * level4mission1, once the stored SICKO count is at least 3. For example, a count of 3 with
     * the flag unset gives true once, and every later call gives false.
     */
    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        if (!game.preferences.getBoolean("level4mission1", false)) {
            if (game.preferences.getInteger("level4sickoSurvived") >= 3) {
                game.preferences.putBoolean("level4mission1", true);
                super.transitionToEndScreen(true);
                // Returning here stops the parent's transition from running a second time with
                // false.
                return;
            }
        }
        super.transitionToEndScreen(false);

    }

    /**
     * Runs before each new pick. nextSkibType still holds the previous pick, so a SICKO pick is
     * credited first, then the parent runs, then a new type is chosen.
     */
    @Override
    public void preChoosingSkibLogic() {
        // The pick is credited only if collidedWithSkib is set.
        if (collidedWithSkib && nextSkibType == Skib.SkibType.SICKO) {
            sickoSurvives++;
            // flush stores the count right away, so transitionToEndScreen, which reads
            // preferences, sees it in the same run.
            game.preferences.putInteger("level4sickoSurvived", sickoSurvives).flush();
        }
        super.preChoosingSkibLogic();
        chooseNextSkib:
        {
            // the sicko skib is forced until it has been survived once or any skib was survived this run
            if (game.preferences.getInteger("level4sickoSurvived") == 0 && skibsSurvived == 0) {
                nextSkibType = Skib.SkibType.SICKO;
            } else {
                // Three equal groups. Roll 0 gives one of two plain types at 1/6 each. Roll 1
                // gives one of fourteen at 1/3 × 1/14 = 1/42 each. Roll 2 always gives SICKO.
                int roll = game.random.nextInt(3);
                if (roll == 0) {
                    spareCounter = game.random.nextInt(2);
                    switch (spareCounter) {
                        case 0:
                            nextSkibType = Skib.SkibType.SOLID_COLOR;
                            break chooseNextSkib;
                        case 1:
                            nextSkibType = Skib.SkibType.MULTI_COLOR;
                            break chooseNextSkib;
                    }
                } else if (roll == 1) {
                    // A bound of 14 matches cases 0 to 13, so every value assigns a type. SFxSBxSG
                    // and WFxSBxSG sit in this list at 1/42 each.
                    spareCounter = game.random.nextInt(14);
                    switch (spareCounter) {
                        case 0:
                            nextSkibType = Skib.SkibType.SPEED_BOOST;
                            break chooseNextSkib;
                        case 1:
                            nextSkibType = Skib.SkibType.SHIP_FADE;
                            break chooseNextSkib;
                        case 2:
                            nextSkibType = Skib.SkibType.WALL_FADE;
                            break chooseNextSkib;
                        case 3:
                            nextSkibType = Skib.SkibType.SHIP_GROWTH;
                            break chooseNextSkib;
                        case 4:
                            nextSkibType = Skib.SkibType.SFxWF;
                            break chooseNextSkib;
                        case 5:
                            nextSkibType = Skib.SkibType.SFxSB;
                            break chooseNextSkib;
                        case 6:
                            nextSkibType = Skib.SkibType.WFxSB;
                            break chooseNextSkib;
                        case 7:
                            nextSkibType = Skib.SkibType.SFxSG;
                            break chooseNextSkib;
                        case 8:
                            nextSkibType = Skib.SkibType.WFxSG;
                            break chooseNextSkib;
                        case 9:
                            nextSkibType = Skib.SkibType.SBxSG;
                            break chooseNextSkib;
                        case 10:
                            nextSkibType = Skib.SkibType.SFxWFxSB;
                            break chooseNextSkib;
                        case 11:
                            nextSkibType = Skib.SkibType.SFxWFxSG;
                            break chooseNextSkib;
                        case 12:
                            nextSkibType = Skib.SkibType.SFxSBxSG;
                            break chooseNextSkib;
                        case 13:
                            nextSkibType = Skib.SkibType.WFxSBxSG;
                            break chooseNextSkib;
                    }
                } else {
                    // SICKO takes a whole group, so it comes up on one random pick in three, which
                    // is far more often than any single type from roll 1.
                    nextSkibType = Skib.SkibType.SICKO;
                }
            }
        }
    }
}

/*
 * Runs a level screen with the full skib set, including SICKO, drawn at random from the first pick
 * onward and with no stored counters. preChoosingSkibLogic lets the parent run, then picks the
 * next type from two weighted groups. ResettingSkibLogic applies the touched skib's effects.
 * transitionToEndScreen unlocks one mission per game mode based on the run's score. The mode flags
 * on game decide which mission a run can unlock.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level4Point2 extends GameScreen {
    /**
     * Keeps no state of its own, so every field used below comes from the parent screen or the
     * game.
     */
    Level4Point2(Main game) {
        super(game);
    }

    /**
     * When the ship's circle overlaps the current skib's rectangle, this applies that skib's
     * effect, records its type in activeSkibEffect and removes the skib. SICKO and the combined
     * types repeat the steps of the single types they include.
     */
    @Override
    public void ResettingSkibLogic() {
        if (currentSkib != null) {
            // collidedWithShip is set before removal, so an overlap on a later call does not apply
            // the effect again. A null currentSkib skips the check.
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
                    // MULTI_COLOR alone recolors the walls, passing a newly chosen scheme and 1f,
                    // and does not touch wallColorCycling.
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
                    // SICKO applies every step used by the other types except the wall recoloring
                    // of MULTI_COLOR.
                    ship.setFading(true);
                    ship.setEnlarged(true);
                    fadeBackgroundToBlack();
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SICKO;
                }
                // Removal happens for any type, including one with no branch above; such a type
                // leaves activeSkibEffect unchanged.
                currentSkib.remove();
            }
        }
    }

    /**
     * Only the mission of the first true mode flag is tried, in the order gmNormal, gmHidden,
     * gmUltimate, and levelComplete is not read. The end screen gets true only on the call that
     * first sets that mode's flag.
     */
    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        if (game.gmNormal) {
            if (!game.preferences.getBoolean("level4.2mission1", false)) {
                // Normal mode needs 1420 points, while hidden and ultimate need 420. For example,
                // a score of 500 in hidden mode with level4.2mission2 unset sets that flag and
                // passes true, while the same score in normal mode passes false.
                if (score >= 1420) {
                    game.preferences.putBoolean("level4.2mission1", true);
                    super.transitionToEndScreen(true);
                    // Returning here keeps the fall-through call below from running a second time.
                    return;
                }
            }
        } else if (game.gmHidden) {
            if (!game.preferences.getBoolean("level4.2mission2", false)) {
                if (score >= 420) {
                    game.preferences.putBoolean("level4.2mission2", true);
                    super.transitionToEndScreen(true);
                    return;
                }
            }
        } else if (game.gmUltimate) {
            if (!game.preferences.getBoolean("level4.2mission3", false)) {
                if (score >= 420) {
                    game.preferences.putBoolean("level4.2mission3", true);
                    super.transitionToEndScreen(true);
                    return;
                }
            }
        }

        // Reached when no mode flag is set, when that mode's mission is already unlocked, or when
        // the score is below its threshold.
        super.transitionToEndScreen(false);
    }

    /**
     * There is no forced first pick, and nothing is credited before the parent runs; the pick
     * below simply replaces nextSkibType.
     */
    @Override
    public void preChoosingSkibLogic() {
        super.preChoosingSkibLogic();
        chooseNextSkib:
        {
            // One pick in four goes to the two plain types at 1/8 each. The other three in four go
            // to the fifteen-way switch at 3/4 × 1/15 = 1/20 each.
            if (game.random.nextInt(4) == 0) {
                int roll = game.random.nextInt(2);
                switch (roll) {
                    case 0:
                        nextSkibType = Skib.SkibType.SOLID_COLOR;
                        break chooseNextSkib;
                    case 1:
                        nextSkibType = Skib.SkibType.MULTI_COLOR;
                        break chooseNextSkib;
                }
            } else {
                // A bound of 15 matches cases 0 to 14, so every roll assigns a type. SICKO is one
                // of the fifteen, with the same 1/20 chance as each other type here.
                int roll = game.random.nextInt(15);
                switch (roll) {
                    case 0:
                        nextSkibType = Skib.SkibType.SHIP_FADE;
                        break chooseNextSkib;
                    case 1:
                        nextSkibType = Skib.SkibType.SPEED_BOOST;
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
                    case 14:
                        nextSkibType = Skib.SkibType.SICKO;
                        break chooseNextSkib;
                }
            }
        }
    }
}

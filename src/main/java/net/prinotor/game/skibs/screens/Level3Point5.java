/*
 * Runs a level screen whose skibs change the ship, walls, background and speed on contact, with
 * two missions that each need one combined skib type survived three times across sessions.
 * preChoosingSkibLogic first credits the previous pick to a stored counter, then lets the parent
 * run, then overwrites nextSkibType. ResettingSkibLogic applies the effect of whichever skib the
 * ship touches. transitionToEndScreen reads the stored counters to unlock the mission flags. The
 * two int fields mirror those counters, and every increment is written back and flushed at once.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level3Point5 extends GameScreen {
    /**
     * Number of SFxSBxSG picks credited in preChoosingSkibLogic, seeded from preferences; while it
     * is 0, that type is forced as the next pick.
     */
    private int sfxsbxsgSurvives;
    /**
     * Number of WFxSBxSG picks credited in preChoosingSkibLogic; it is forced as the next pick
     * only once the SFxSBxSG count is nonzero and this one is still 0.
     */
    private int wfxsbxsgSurvives;

    Level3Point5(Main game) {
        super(game);
        // In libGDX, Preferences.getInteger without a default returns 0 for a key never stored, so
        // a first run starts both counters at zero and both forced picks apply.
        sfxsbxsgSurvives = game.preferences.getInteger("level3.5sfXsbXsgSurvived");
        wfxsbxsgSurvives = game.preferences.getInteger("level3.5wfXsbXsgSurvived");
    }

    /**
     * When the ship's circle overlaps the current skib's rectangle, this applies that skib's
     * effect, records its type in activeSkibEffect and removes the skib. Combined types repeat the
     * steps of the single types they join; for example, SFxSB runs the SHIP_FADE step plus the
     * three SPEED_BOOST steps.
     */
    @Override
    public void ResettingSkibLogic() {
        if (currentSkib != null) {
            // collidedWithShip is set before removal, so a skib that still overlaps on a later
            // call cannot apply its effect twice. A null currentSkib skips the whole check.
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
                    // Speed is set to the constant maximum rather than raised by a step, so
                    // several boosts in a row end at the same speed.
                    game.shipSpeed = Constants.MAX_SPEED;
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.SPEED_BOOST;
                } else if (currentSkib.skibType == Skib.SkibType.MULTI_COLOR) {
                    // MULTI_COLOR is the only type here that recolors the walls, passing a newly
                    // chosen scheme and 1f, and it leaves wallColorCycling as it was.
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
                }
                // A type with no branch above still sets collidedWithSkib and is removed, but
                // leaves activeSkibEffect unchanged.
                currentSkib.remove();
            }
        }
    }

    /**
     * levelComplete is not read. The end screen gets true only when this call newly sets at least
     * one mission flag, which happens once a flag's stored counter reaches 3. A mission whose flag
     * is already set can no longer make win true.
     */
    @Override
    protected void transitionToEndScreen(boolean levelComplete) {
        boolean win = false;
        if (!game.preferences.getBoolean("level3.5mission1", false)) {
            // Reads the stored counter rather than the field; both hold the same value because
            // preChoosingSkibLogic writes each increment back.
            if (game.preferences.getInteger("level3.5sfXsbXsgSurvived") >= 3) {
                game.preferences.putBoolean("level3.5mission1", true);
                win = true;
            }
        }

        // Checked independently of mission1, so one call can set both flags, and win is true if
        // either is set here.
        if (!game.preferences.getBoolean("level3.5mission2", false)) {
            if (game.preferences.getInteger("level3.5wfXsbXsgSurvived") >= 3) {
                game.preferences.putBoolean("level3.5mission2", true);
                win = true;
            }
        }

        super.transitionToEndScreen(win);
    }

    /**
     * Runs before each new pick. At this point nextSkibType still holds the previous pick, so that
     * pick is credited first, then the parent runs, then the labeled block below replaces
     * nextSkibType.
     */
    @Override
    public void preChoosingSkibLogic() {
        // A pick is credited only when collidedWithSkib is set. Because of the else-if, at most
        // one counter moves per call.
        if (collidedWithSkib && nextSkibType == Skib.SkibType.SFxSBxSG) {
            sfxsbxsgSurvives++;
            // flush stores the new count right away, so it is kept even if no end screen follows.
            game.preferences.putInteger("level3.5sfXsbXsgSurvived", sfxsbxsgSurvives).flush();
        } else if (collidedWithSkib && nextSkibType == Skib.SkibType.WFxSBxSG) {
            wfxsbxsgSurvives++;
            game.preferences.putInteger("level3.5wfXsbXsgSurvived", wfxsbxsgSurvives).flush();
        }
        super.preChoosingSkibLogic();
        chooseNextSkib:
        {
            // the mission skibs are forced until each has been survived once
            if (sfxsbxsgSurvives == 0) {
                nextSkibType = Skib.SkibType.SFxSBxSG;
            } else if (wfxsbxsgSurvives == 0) {
                nextSkibType = Skib.SkibType.WFxSBxSG;
            } else {
                // Three equally likely groups. Roll 0 gives one of two plain types at 1/3 × 1/2 =
                // 1/6 each. Roll 1 gives one of twelve at 1/3 × 1/12 = 1/36 each. Roll 2 gives one
                // of the two mission types at 1/6 each.
                int roll = game.random.nextInt(3);
                if (roll == 0) {
                    // The inner roll is kept in the inherited spareCounter field, which each group
                    // below overwrites.
                    spareCounter = game.random.nextInt(2);
                    // Each nextInt bound equals its case count, so every roll assigns a type
                    // before breaking out of chooseNextSkib. A larger bound without a new case would
                    // leave nextSkibType unset by this block.
                    switch (spareCounter) {
                        case 0:
                            nextSkibType = Skib.SkibType.SOLID_COLOR;
                            break chooseNextSkib;
                        case 1:
                            nextSkibType = Skib.SkibType.MULTI_COLOR;
                            break chooseNextSkib;
                    }
                } else if (roll == 1) {
                    // The two mission types are missing from this list, so once both have been
                    // credited they are drawn only through roll 2.
                    spareCounter = game.random.nextInt(12);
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
                    }
                } else {
                    // After both forced picks, each mission type comes up on one random pick in
                    // six, which is how its counter can climb toward the 3 that
                    // transitionToEndScreen checks.
                    spareCounter = game.random.nextInt(2);
                    switch (spareCounter) {
                        case 0:
                            nextSkibType = Skib.SkibType.SFxSBxSG;
                            break chooseNextSkib;
                        case 1:
                            nextSkibType = Skib.SkibType.WFxSBxSG;
                            break chooseNextSkib;
                    }
                }
            }
        }
    }
}

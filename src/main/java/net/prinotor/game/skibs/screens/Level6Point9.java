/*
 * Level 6.9 screen built on GameScreen, working through state it inherits: currentSkib, ship,
 * nextSkibType, activeSkibEffect, wallColorCycling and game.shipSpeed. ResettingSkibLogic applies
 * a skib's effects once, when the ship's circle first overlaps the skib's rectangle, and then
 * removes the skib. preChoosingSkibLogic lets the base logic run first and then always replaces
 * nextSkibType with a random pick. transitionToEndScreen ignores the result passed in, checks this
 * level's per-mode score mission, and hands its own verdict to the base class.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

// LEVEL 6.9

class Level6Point9 extends GameScreen {
    /**
     * Passes the game to GameScreen; this level adds no state of its own.
     */
    Level6Point9 (final Main gam) {
        super(gam);
    }

    @Override
    public void ResettingSkibLogic() {
        // With no current skib there is nothing to test, so the method does nothing.
        if (currentSkib != null){
            // Has skibship collided with skib?
            if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)){
                // Yes, collision detected
                collidedWithSkib = true;
                // The flag is set before any effect runs, so later frames skip this branch even if
                // the shapes still overlap, and each skib applies its effects once.
                currentSkib.collidedWithShip = true;
                // Only the first matching branch runs. Each combined type calls the same methods
                // as a mix of the single types; for example SFxWF does what SHIP_FADE and
                // WALL_FADE do together.
                if (currentSkib.skibType == Skib.SkibType.SOLID_COLOR){
                    // Activate solid color fade to black
                    fadeBackgroundToBlack();
                    // activeSkibEffect records which branch ran, so other code can tell the
                    // current effect apart.
                    activeSkibEffect = Skib.SkibType.SOLID_COLOR;
                } else if(currentSkib.skibType == Skib.SkibType.SHIP_FADE){
                    // Activate skibship fade
                    ship.setFading(true);
                    activeSkibEffect = Skib.SkibType.SHIP_FADE;
                } else if (currentSkib.skibType == Skib.SkibType.SPEED_BOOST){
                    // Activate fade to black
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate color cycling
                    wallColorCycling = false;
                    // Speed is assigned Constants.MAX_SPEED rather than added to, so hitting
                    // several speed skibs never pushes it past that value.
                    activeSkibEffect = Skib.SkibType.SPEED_BOOST;
                } else if (currentSkib.skibType == Skib.SkibType.MULTI_COLOR){
                    // The only branch that calls animateWallColors, with the scheme from
                    // chooseColorScheme; it leaves wallColorCycling as it was.
                    animateWallColors(chooseColorScheme(), 1f);
                    activeSkibEffect = Skib.SkibType.MULTI_COLOR;
                } else if (currentSkib.skibType == Skib.SkibType.WALL_FADE){
                    // Activate level wall fade
                    wallColorCycling = false;
                    // This branch only turns off wall color cycling; the background and the ship
                    // stay as they are.
                    activeSkibEffect = Skib.SkibType.WALL_FADE;
                } else if (currentSkib.skibType == Skib.SkibType.SHIP_GROWTH){
                    ship.setEnlarged(true);
                    // Only enlarges the ship; speed, colors and fading stay as they are.
                    activeSkibEffect = Skib.SkibType.SHIP_GROWTH;

                } else if(currentSkib.skibType == Skib.SkibType.SFxWF){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Activate level wall fade
                    wallColorCycling = false;
                    // Same calls as SHIP_FADE plus WALL_FADE.
                    activeSkibEffect = Skib.SkibType.SFxWF;
                } else if(currentSkib.skibType == Skib.SkibType.SFxSB){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate color cycling
                    wallColorCycling = false;
                    // Same calls as SPEED_BOOST plus setFading(true).
                    activeSkibEffect = Skib.SkibType.SFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSB){
                    // Activate fade to black
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Makes the same calls as SPEED_BOOST; only the recorded type differs.
                    activeSkibEffect = Skib.SkibType.WFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSG){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Fading and enlarging together; walls, background and speed stay as they are.
                    activeSkibEffect = Skib.SkibType.SFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Same calls as SHIP_GROWTH plus WALL_FADE.
                    activeSkibEffect = Skib.SkibType.WFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SBxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Same calls as SPEED_BOOST plus setEnlarged(true).
                    activeSkibEffect = Skib.SkibType.SBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSB){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Makes the same calls as SFxSB; only the recorded type differs.
                    activeSkibEffect = Skib.SkibType.SFxWFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate skibship fade
                    ship.setFading(true);
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Enlarges, fades and stops wall cycling, but leaves the background and speed
                    // untouched.
                    activeSkibEffect = Skib.SkibType.SFxWFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSBxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate skibship fade
                    ship.setFading(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Makes the same set of calls as SICKO in a different order; only the recorded
                    // type differs.
                    activeSkibEffect = Skib.SkibType.SFxSBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSBxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // Makes the same calls as SBxSG; only the recorded type differs.
                    activeSkibEffect = Skib.SkibType.WFxSBxSG;
                } else if (currentSkib.skibType == Skib.SkibType.SICKO){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate background fade
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    // A type that matches no branch applies no effect and leaves activeSkibEffect
                    // as it was, yet the skib is still flagged and removed below.
                    activeSkibEffect = Skib.SkibType.SICKO;
                }
                // Remove skib from the game
                currentSkib.remove();
            }
        }
    }

    /**
     * The incoming missionComplete is overwritten, so only this level's missions decide what the
     * end screen receives.
     */
    @Override
    protected void transitionToEndScreen(boolean missionComplete){
        // Only this level's own mission decides the result
        missionComplete = false;
        // Modes are checked in the order Normal, Hidden, Ultimate and the first true flag wins; if
        // none is set, missionComplete stays false.
        if (game.gmNormal) {
            // Normal Mode
            if (!game.preferences.getBoolean("level6.9mission1", false) && score >= 1690) {
                // Normal needs 1690 points in this run alone; for example, score 1700 with no
                // stored flag gives true. A later run scoring 2000 gives false, because the stored
                // flag now fails the first test.
                missionComplete = true;
                // Storing the flag makes this mission report complete only on the run where it is
                // first earned.
                game.preferences.putBoolean("level6.9mission1", true);
            }
        } else if (game.gmHidden) {
            // Hidden Mode
            if (!game.preferences.getBoolean("level6.9mission2", false) && score >= 690) {
                // Hidden and Ultimate both need 690 points, and only this run's score counts;
                // unlike Level5 and Level9, no accrued preference value is added.
                missionComplete = true;
                game.preferences.putBoolean("level6.9mission2", true);
            }
        } else if (game.gmUltimate){
            // Ultimate Mode
            if (!game.preferences.getBoolean("level6.9mission3", false) && score >= 690){
                // Same pattern as the other modes: true only on the first qualifying run.
                missionComplete = true;
                game.preferences.putBoolean("level6.9mission3", true);
            }
        }

        // The base class receives this level's own verdict.
        super.transitionToEndScreen(missionComplete);
    }

    @Override
    public void preChoosingSkibLogic() {
        // The base logic runs first, but every branch below assigns nextSkibType, so any value it
        // set is always replaced.
        super.preChoosingSkibLogic();

        // 1 in 4 chance of color modifier
        if (game.random.nextInt(4) == 0) {
            // Determine color modifier
            switch (game.random.nextInt(2)){
                // The color modifier is chosen with chance 1/4 and split evenly between two types,
                // so SOLID_COLOR and MULTI_COLOR each come up 1/8 of the time.
                case 0:
                    // Turn background black
                    nextSkibType = Skib.SkibType.SOLID_COLOR;
                    break;
                case 1:
                    // Set multi-color map-life
                    nextSkibType = Skib.SkibType.MULTI_COLOR;
                    break;
            }
        } else {
            // The other 3/4 is shared among 15 types, each at 3/4 × 1/15 = 1/20, so SICKO appears
            // on 5% of picks.
            switch (game.random.nextInt(15)){
                // Single Skibs
                case 0:
                    // Skib fades out
                    nextSkibType = Skib.SkibType.SHIP_FADE;
                    break;
                case 1:
                    // Speed increases
                    nextSkibType = Skib.SkibType.SPEED_BOOST;
                    break;
                case 2:
                    // Wall same color
                    nextSkibType = Skib.SkibType.WALL_FADE;
                    break;
                case 3:
                    // Skib grows
                    nextSkibType = Skib.SkibType.SHIP_GROWTH;
                    break;

                // XFX Skibs
                case 4:
                    // Cases 4 to 9 give the six two-effect types, together 6/20 = 30% of picks.
                    nextSkibType = Skib.SkibType.SFxWF;
                    break;
                case 5:
                    nextSkibType = Skib.SkibType.SFxSB;
                    break;
                case 6:
                    nextSkibType = Skib.SkibType.WFxSB;
                    break;
                case 7:
                    nextSkibType = Skib.SkibType.SFxSG;
                    break;
                case 8:
                    nextSkibType = Skib.SkibType.WFxSG;
                    break;
                case 9:
                    nextSkibType = Skib.SkibType.SBxSG;
                    break;

                // XtX Skibs
                case 10:
                    // Cases 10 to 13 give the four three-effect types, together 4/20 = 20% of
                    // picks.
                    nextSkibType = Skib.SkibType.SFxWFxSB;
                    break;
                case 11:
                    nextSkibType = Skib.SkibType.SFxWFxSG;
                    break;
                case 12:
                    nextSkibType = Skib.SkibType.SFxSBxSG;
                    break;
                case 13:
                    nextSkibType = Skib.SkibType.WFxSBxSG;
                    break;
                // Special Skib
                case 14:
                    // The highest index nextInt(15) can return, so all 15 values are covered and
                    // none leaves nextSkibType unset.
                    nextSkibType = Skib.SkibType.SICKO;
                    break;
            }
        }
    }

}

package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

// LEVEL 9

class Level9 extends GameScreen {
    Level9 (final Main gam) {
        super(gam);
    }

    /**
     * Applies the current skib's effect once. The collidedWithShip check stops a skib that stays
     * in contact from triggering again on a later call. With no current skib nothing happens.
     */
    @Override
    public void ResettingSkibLogic() {
        if (currentSkib != null){
            // Has skibship collided with skib?
            if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)){
                // Yes, collision detected
                collidedWithSkib = true;
                // The skib is flagged before its type is matched, so even a type without a branch
                // is counted as hit and removed.
                currentSkib.collidedWithShip = true;
                // Each branch writes its own type to activeSkibEffect. Boost types assign a fixed
                // game.shipSpeed of 700, so a second boost does not raise it further.
                if (currentSkib.skibType == Skib.SkibType.SOLID_COLOR){
                    // Activate solid color fade to black
                    fadeBackgroundToBlack();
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
                    activeSkibEffect = Skib.SkibType.SPEED_BOOST;
                } else if (currentSkib.skibType == Skib.SkibType.MULTI_COLOR){
                    // Just the wall colors change; cycling and background are unchanged.
                    animateWallColors(chooseColorScheme(), 1f);
                    activeSkibEffect = Skib.SkibType.MULTI_COLOR;
                } else if (currentSkib.skibType == Skib.SkibType.WALL_FADE){
                    // Activate level wall fade
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WALL_FADE;
                } else if (currentSkib.skibType == Skib.SkibType.SHIP_GROWTH){
                    ship.setEnlarged(true);
                    activeSkibEffect = Skib.SkibType.SHIP_GROWTH;

                } else if(currentSkib.skibType == Skib.SkibType.SFxWF){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Activate level wall fade
                    wallColorCycling = false;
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
                    activeSkibEffect = Skib.SkibType.SFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSB){
                    // Activate fade to black
                    fadeBackgroundToBlack();
                    // Average shipSpeed increase
                    game.shipSpeed = Constants.MAX_SPEED;
                    // Deactivate level color cycling
                    wallColorCycling = false;
                    activeSkibEffect = Skib.SkibType.WFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxSG){
                    // Activate skibship fade
                    ship.setFading(true);
                    // Grow skibship
                    ship.setEnlarged(true);
                    activeSkibEffect = Skib.SkibType.SFxSG;
                } else if (currentSkib.skibType == Skib.SkibType.WFxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Deactivate level color cycling
                    wallColorCycling = false;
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
                    activeSkibEffect = Skib.SkibType.SFxWFxSB;
                } else if (currentSkib.skibType == Skib.SkibType.SFxWFxSG){
                    // Grow skibship
                    ship.setEnlarged(true);
                    // Activate skibship fade
                    ship.setFading(true);
                    // Deactivate level color cycling
                    wallColorCycling = false;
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
                    activeSkibEffect = Skib.SkibType.SICKO;
                }
                // Remove skib from the game
                currentSkib.remove();
            }
        }
    }

    /**
     * The argument is overwritten. The result is true only when this run first clears one of this
     * level's missions. Cleared flags live in preferences, so each mission completes at most once.
     */
    @Override
    protected void transitionToEndScreen(boolean missionComplete){
        // Only this level's own mission decides the result
        missionComplete = false;
        // This level has no normal-mode mission, so in normal mode or with no mode set the result
        // is always false.
        if (game.gmHidden){
            // Hidden Mode
            if (!game.preferences.getBoolean("level9mission1", false) && score + game.preferences.getInteger("accrued_hidden_score") >= 9000){
                // Hidden mode counts this run plus the stored hidden total, 0 when the key is
                // absent. For example, 4000 now plus 5000 stored reaches 9000.
                missionComplete = true;
                game.preferences.putBoolean("level9mission1", true);
            }
        } else if (game.gmUltimate){
            // Ultimate Mode
            if (!game.preferences.getBoolean("level9mission2", false) && score + game.preferences.getInteger("accrued_ultimate_score") >= 9000){
                // Ultimate mode uses its own stored total and flag, with the same 9000 threshold.
                missionComplete = true;
                game.preferences.putBoolean("level9mission2", true);
            }
        }

        // Only this level's result is passed on.
        super.transitionToEndScreen(missionComplete);
    }

    /**
     * The base choice runs first, then nextSkibType is always overwritten. Each color modifier has
     * odds 1/3 × 1/2 = 1/6, and each of the 15 other types 2/3 × 1/15 = 2/45.
     */
    @Override
    public void preChoosingSkibLogic() {
        super.preChoosingSkibLogic();

        // 1 in 3 chance of color modifier
        if (game.random.nextInt(3) == 0) {
            // Determine color modifier
            switch (game.random.nextInt(2)){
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
            // The bound of 15 matches cases 0 to 14. A new type needs a new case and a higher
            // bound to be drawn.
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
                    nextSkibType = Skib.SkibType.SICKO;
                    break;
            }
        }
    }

}

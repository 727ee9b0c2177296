package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

// LEVEL 5

class Level5 extends GameScreen {
    Level5 (final Main gam) {
        super(gam);
    }

    /**
     * Applies the current skib's effect at most once. After collidedWithShip is set, the overlap
     * test is skipped, so a skib still touching the ship on a later call does nothing. With no
     * current skib nothing happens.
     */
    @Override
    public void ResettingSkibLogic() {
        if (currentSkib != null){
            // Has skibship collided with skib?
            if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)){
                // Yes, collision detected
                collidedWithSkib = true;
                // The skib is flagged before its type is matched, so a type with no branch below
                // still counts as hit and is still removed.
                currentSkib.collidedWithShip = true;
                // Each branch records its own type in activeSkibEffect. Boost types assign
                // game.shipSpeed a fixed 700 instead of adding to it, so a second boost leaves the
                // speed at 700.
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
                    // Only the wall colors change here; wallColorCycling and the background stay
                    // as they were.
                    animateWallColors(chooseColorScheme(), 1f);
                    activeSkibEffect = Skib.SkibType.MULTI_COLOR;
                } else if (currentSkib.skibType == Skib.SkibType.WALL_FADE){
                    // Activate level wall fade
                    wallColorCycling = false;
                    // Wall fade is only stopping the color cycling; no ship or background call is
                    // made.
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
     * The caller's value is discarded. The result is true only when this run first meets one of
     * this level's missions. Each mission's flag is kept in preferences, so once it is set that
     * mission never reports complete again.
     */
    @Override
    protected void transitionToEndScreen(boolean missionComplete){
        // Only this level's own mission decides the result
        missionComplete = false;
        // The mode flags are tested in this order and only the first true one counts; with none
        // set the result stays false.
        if (game.gmNormal){
            // Normal Mode
            if (!game.preferences.getBoolean("level5mission1", false) && longestDodgeStreak >= 5){
                // Normal mode needs 5 skibs dodged in a row in this run alone.
                missionComplete = true;
                // The flag is set here so the mission cannot complete twice.
                game.preferences.putBoolean("level5mission1", true);
            }
        } else if (game.gmHidden){
            // Hidden Mode
            if (!game.preferences.getBoolean("level5mission2", false) && (skibsSurvived + game.preferences.getInteger("skibs_survived_hidden", 0) >= 15)){
                // Hidden mode counts this run plus the stored hidden total. For example, 3
                // survived now with 12 stored reaches 15.
                missionComplete = true;
                game.preferences.putBoolean("level5mission2", true);
            }
        } else if (game.gmUltimate){
            // Ultimate Mode
            if (!game.preferences.getBoolean("level5mission3", false) && (score + game.preferences.getInteger("accrued_ultimate_score") >= 5000)){
                // Ultimate mode adds the stored ultimate total, which is 0 when the key is absent.
                // For example, 1200 now plus 3800 stored reaches 5000.
                missionComplete = true;
                game.preferences.putBoolean("level5mission3", true);
            }
        }

        // The base class receives only this level's own result.
        super.transitionToEndScreen(missionComplete);
    }

    /**
     * Runs the base choice first, then always overwrites nextSkibType, since both branches cover
     * every value they can draw. Each color modifier comes up 1/3 × 1/2 = 1/6 of the time, and
     * each of the 15 other types 2/3 × 1/15 = 2/45.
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
            // Cases 0 to 14 match the bound of 15. A new type needs both a new case and a higher
            // bound, or it is never drawn.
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

/*
 * Level 1.5 of the game screen, adding SHIP_FADE, WALL_FADE and SHIP_GROWTH to the three level-1
 * types. When the ship hits a skib, the collision handler applies that type's effect once and
 * removes it. Before the next skib is chosen, hitting one of the three new types counts as a
 * survival, up to three per type. These counts are saved to preferences, and each completes a
 * mission at three. The new types are brought in one at a time in a fixed order, and then mixed at
 * random with the level-1 types.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level1Point5 extends GameScreen {

	
	/**
	 * Survival counts for the three new types. They are loaded from preferences and capped at 3 by
	 * preChoosingSkibLogic.
	 */
	private int sfSurvives, wfSurvives, sgSurvives;
	
	Level1Point5(final Main skibs) {
		super(skibs);
		
		//Initialize how many times the player has survived each skib
		sfSurvives = game.preferences.getInteger("level1.5mcSurvived");
		wfSurvives = game.preferences.getInteger("level1.5wfSurvived");
		sgSurvives = game.preferences.getInteger("level1.5sgSurvived");
	}
		
	@Override
	protected void ResettingSkibLogic() {
		
		if (currentSkib != null) {

			// The collidedWithShip flag limits each skib to one effect and one count, however long
			// the overlap lasts.
			if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)) {
				//Count skib as being collided
				collidedWithSkib = true;
				currentSkib.collidedWithShip = true;

				//Handle wall/ship logic based on skib type that ship collided with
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
					animateWallColors(chooseColorScheme(), 1f);
					activeSkibEffect = Skib.SkibType.MULTI_COLOR;
				} else if (currentSkib.skibType == Skib.SkibType.WALL_FADE) {
					// Wall fade's only effect here is turning off wall color cycling.
					wallColorCycling = false;
					
					activeSkibEffect = Skib.SkibType.WALL_FADE;
				} else if (currentSkib.skibType == Skib.SkibType.SHIP_GROWTH) {
					// Ship growth only enlarges the ship.
					ship.setEnlarged(true);
					activeSkibEffect = Skib.SkibType.SHIP_GROWTH;
				}

				// remove skib from game cast and array
				currentSkib.remove();
			
			}
		}
	}

	@Override
	protected void transitionToEndScreen(boolean newMissionCompleted) {
		// The incoming value is discarded, so the result reflects only missions newly set below.
		newMissionCompleted = false;
		//Assign mission completion and update at next screen
		//Mission one	
		//Check if mission conditions are met
		if (!game.preferences.getBoolean("level1.5mission1", false) && game.preferences.getInteger("level1.5mcSurvived") >= 3) {
			game.preferences.putBoolean("level1.5mission1", true);
			newMissionCompleted = true;
		}

		if (!game.preferences.getBoolean("level1.5mission2", false) && game.preferences.getInteger("level1.5wfSurvived") >= 3) {
			game.preferences.putBoolean("level1.5mission2", true);
			newMissionCompleted = true;
		}

		if (!game.preferences.getBoolean("level1.5mission3", false) && game.preferences.getInteger("level1.5sgSurvived") >= 3) {
			game.preferences.putBoolean("level1.5mission3", true);
			newMissionCompleted = true;
		}
		
		// The level end is handed to GameScreen with the computed flag.
		super.transitionToEndScreen(newMissionCompleted);
	}
	
	@Override
	protected void preChoosingSkibLogic() {
		
		//If skib type just completed should be placed next, update counters and prefs
		if (collidedWithSkib && nextSkibType == Skib.SkibType.SHIP_FADE && sfSurvives < 3) {
			sfSurvives++;
			game.preferences.putInteger("level1.5mcSurvived", sfSurvives).flush();
		} else if (collidedWithSkib && nextSkibType == Skib.SkibType.WALL_FADE && wfSurvives < 3) {
			wfSurvives++;
			game.preferences.putInteger("level1.5wfSurvived", wfSurvives).flush();
		} else if (collidedWithSkib && nextSkibType == Skib.SkibType.SHIP_GROWTH && sgSurvives < 3) {
			sgSurvives++;
			game.preferences.putInteger("level1.5sgSurvived", sgSurvives).flush();
		}
		
		// The base step runs between counting and choosing, and the choice below then sets
		// nextSkibType.
		super.preChoosingSkibLogic();
		
		//Define how to choose skibs based on how many times each skib has been survived
		if (sfSurvives != 0) {
			if (wfSurvives != 0) {
				if (sgSurvives != 0) {
					// Values 0 and 1 pick a level-1 type, each with an overall chance of 2/3 × 1/3
					// = 2/9. The value 2 picks one of the new types, each 1/9.
					int skibChance = game.random.nextInt(3);
					
					if (skibChance == 0 || skibChance == 1) { //66% chance of successive skib
						// spareCounter, a GameScreen field, is reused as a scratch value in 0..2,
						// and each value has a branch.
						spareCounter = game.random.nextInt(3);
						if (spareCounter == 0) {
							nextSkibType = Skib.SkibType.SOLID_COLOR;
						} else if (spareCounter == 1) {
							nextSkibType = Skib.SkibType.MULTI_COLOR;
						} else if (spareCounter == 2) {
							nextSkibType = Skib.SkibType.SPEED_BOOST;
						}
					} else { //33% chance of successive skib
						spareCounter = game.random.nextInt(3);
						if (spareCounter == 0) {
							nextSkibType = Skib.SkibType.SHIP_FADE;
						} else if (spareCounter == 1) {
							nextSkibType = Skib.SkibType.WALL_FADE;
						} else if (spareCounter == 2) {
							nextSkibType = Skib.SkibType.SHIP_GROWTH;
						} 
					}
				} else {
					nextSkibType = Skib.SkibType.SHIP_GROWTH;
				}
			} else {
				nextSkibType = Skib.SkibType.WALL_FADE;
			}
		} else {
			nextSkibType = Skib.SkibType.SHIP_FADE;
		}

	}
	
}

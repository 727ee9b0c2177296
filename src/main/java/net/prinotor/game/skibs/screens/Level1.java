/*
 * Level 1 of the game screen, using three skib types: SOLID_COLOR, MULTI_COLOR and SPEED_BOOST.
 * When the ship hits a skib, the collision handler applies that type's effect once and removes the
 * skib. Before the next skib is chosen, a hit counts as one survival of the type just placed. The
 * survival counts are saved to preferences, so they carry across runs. Types are brought in one at
 * a time in a fixed order until each has been survived at least once, and then picked at random.
 * Reaching three survivals of a type completes one mission when the level ends.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level1 extends GameScreen{

	/**
	 * Per-type survival counts, loaded from preferences in the constructor and written back
	 * whenever they grow.
	 */
	private int scSurvives, mcSurvives, sbSurvives;
	
	Level1(final Main skibs) {
		super(skibs);
		
		//Initialize how many times the player has survived each skib
		scSurvives = game.preferences.getInteger("level1scSurvived", 0);
		// The multi-color count is stored under the "level1sfSurvived" key; the mission check and
		// the update below use the same key.
		mcSurvives = game.preferences.getInteger("level1sfSurvived", 0);
		sbSurvives = game.preferences.getInteger("level1sbSurvived", 0);
	}
		
	@Override
	protected void ResettingSkibLogic() {
		
		if (currentSkib != null) {

			// Setting collidedWithShip makes the effect apply only once per skib, even if the
			// shapes overlap for several frames.
			if (!currentSkib.collidedWithShip && Intersector.overlaps(ship.circle, currentSkib.rectangle)) {
				//Count skib as being collided
				collidedWithSkib = true;
				currentSkib.collidedWithShip = true;

				//Handle wall/ship logic based on skib type that ship collided with
				if (currentSkib.skibType == Skib.SkibType.SOLID_COLOR) {
					fadeBackgroundToBlack();
					activeSkibEffect = Skib.SkibType.SOLID_COLOR;
				} else if (currentSkib.skibType == Skib.SkibType.MULTI_COLOR) {
					animateWallColors(chooseColorScheme(), 1f);
					activeSkibEffect = Skib.SkibType.MULTI_COLOR;
				} else if (currentSkib.skibType == Skib.SkibType.SPEED_BOOST) {					
					fadeBackgroundToBlack();
					// Speed boost raises the ship speed to the maximum and stops wall color
					// cycling, on top of the background fade.
					game.shipSpeed = Constants.MAX_SPEED;
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.SPEED_BOOST;
				} 

				// remove skib from game cast and array
				currentSkib.remove();
			
			}
		}
	}

	@Override
	protected void transitionToEndScreen(boolean newMissionCompleted) {
		// The caller's value is discarded, so the flag passed on is true only if a mission is set
		// in this call.
		newMissionCompleted = false;

		//Check if mission conditions are met
		if (!game.preferences.getBoolean("level1mission1", false) && game.preferences.getInteger("level1scSurvived") >= 3) {
			game.preferences.putBoolean("level1mission1", true);
			newMissionCompleted = true;
		}

		if (!game.preferences.getBoolean("level1mission2", false) && game.preferences.getInteger("level1sfSurvived") >= 3) {
			game.preferences.putBoolean("level1mission2", true);
			newMissionCompleted = true;
		}

		if (!game.preferences.getBoolean("level1mission3", false) && game.preferences.getInteger("level1sbSurvived") >= 3) {
			game.preferences.putBoolean("level1mission3", true);
			newMissionCompleted = true;
		}

		super.transitionToEndScreen(newMissionCompleted);
	}

	@Override
	protected void preChoosingSkibLogic() {
		
		//If skib type just completed should be placed next, update counters and prefs
		if (collidedWithSkib && nextSkibType == Skib.SkibType.SOLID_COLOR) {
			scSurvives++;
			game.preferences.putInteger("level1scSurvived", scSurvives).flush();
			} else if (collidedWithSkib && nextSkibType == Skib.SkibType.MULTI_COLOR) {
			mcSurvives++;
			game.preferences.putInteger("level1sfSurvived", mcSurvives).flush();
			} else if (collidedWithSkib && nextSkibType == Skib.SkibType.SPEED_BOOST) {
			sbSurvives++;
			game.preferences.putInteger("level1sbSurvived", sbSurvives).flush();
		}
		
		// The choice below runs after the base step, so it decides nextSkibType.
		super.preChoosingSkibLogic();
		
		//Define how skibs are chosen based on how many times each skib has been survived
		if (scSurvives != 0) {
			if (mcSurvives != 0) {
				if (sbSurvives != 0) {
					// spareCounter, a GameScreen field, is reused here as a scratch random value
					// in 0..2.
					spareCounter = game.random.nextInt(3);
					if (spareCounter == 0) {
						nextSkibType = Skib.SkibType.SOLID_COLOR;
					} else if (spareCounter == 1) {
						nextSkibType = Skib.SkibType.MULTI_COLOR;
					} else if (spareCounter == 2) {
						nextSkibType = Skib.SkibType.SPEED_BOOST;
					}
				} else {
					nextSkibType = Skib.SkibType.SPEED_BOOST;
				}
			} else {
				nextSkibType = Skib.SkibType.MULTI_COLOR;
			}
		} else {
			nextSkibType = Skib.SkibType.SOLID_COLOR;
		}
	}
}

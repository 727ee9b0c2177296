/*
 * The final level of the game screen, using every skib type, including combination types. The
 * collision handler maps each type to a fixed mix of effects: ship fading, ship enlarging, wall
 * color animation, and a speed boost that fades the background to black, sets maximum ship speed
 * and stops wall color cycling. Wall fade on its own only stops cycling. Unlike the earlier
 * levels, this one keeps no survival counts and checks no missions. The next skib is drawn at
 * random from a two-type single pool or a fifteen-type pool.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.math.Intersector;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Constants;

class Level10 extends GameScreen {
	
	Level10(final Main skibs) {
		super(skibs);
	}

	@Override
	public void ResettingSkibLogic() {
		
		if (currentSkib != null) {
			
			// collidedWithShip makes each skib's effect apply once, however many frames the ship's
			// circle overlaps its rectangle.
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
					// WFxSB does the same as SPEED_BOOST alone, since speed boost already stops
					// wall cycling.
					fadeBackgroundToBlack();
					game.shipSpeed = Constants.MAX_SPEED;
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.WFxSB;
				}  else if (currentSkib.skibType == Skib.SkibType.SFxSG) {
					ship.setFading(true);
					ship.setEnlarged(true);
					activeSkibEffect = Skib.SkibType.SFxSG;
				}  else if (currentSkib.skibType == Skib.SkibType.WFxSG) {
					ship.setEnlarged(true);
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.WFxSG;
				}  else if (currentSkib.skibType == Skib.SkibType.SBxSG) {
					ship.setEnlarged(true);
					fadeBackgroundToBlack();
					game.shipSpeed = Constants.MAX_SPEED;
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.SBxSG;
				}  else if (currentSkib.skibType == Skib.SkibType.SFxWFxSB) {
					ship.setFading(true);
					fadeBackgroundToBlack();
					game.shipSpeed = Constants.MAX_SPEED;
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.SFxWFxSB;
				}  else if (currentSkib.skibType == Skib.SkibType.SFxWFxSG) {
					ship.setEnlarged(true);
					ship.setFading(true);
					wallColorCycling = false;
					activeSkibEffect = Skib.SkibType.SFxWFxSG;
				}  else if (currentSkib.skibType == Skib.SkibType.SFxSBxSG) {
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

				// remove skib from game cast and array
				currentSkib.remove();

			}
		}
	}	

	@Override
	public void preChoosingSkibLogic() {
		
		// The base step runs first, and the random choice below then sets nextSkibType.
		super.preChoosingSkibLogic();

		//Randomly choose between a single skib and a combination skib
		int skibChance = game.random.nextInt(3);

		/**
		 * chance of single skib
		 *   */
		if (skibChance == 0) { 
			// Each of the two types has an overall chance of 1/3 × 1/2 = 1/6.
			int skibSingle = game.random.nextInt(2);
			if (skibSingle == 0) {
				nextSkibType = Skib.SkibType.SOLID_COLOR;
			} else if (skibSingle == 1) {
				nextSkibType = Skib.SkibType.MULTI_COLOR;
			}
		} else {
			// Each of the fifteen types has an overall chance of 2/3 × 1/15 = 2/45. SPEED_BOOST,
			// SHIP_FADE, WALL_FADE and SHIP_GROWTH appear only in this pool. Every value from
			// nextInt(15) has a branch, so nextSkibType is always set.
			int skibCombo = game.random.nextInt(15);
			if (skibCombo == 0) {
				nextSkibType = Skib.SkibType.SHIP_FADE;
			} else if (skibCombo == 1) {
				nextSkibType = Skib.SkibType.SPEED_BOOST;
			} else if (skibCombo == 2) {
				nextSkibType = Skib.SkibType.WALL_FADE;
			} else if (skibCombo == 3) {
				nextSkibType = Skib.SkibType.SHIP_GROWTH;
			} else if (skibCombo == 4) {
				nextSkibType = Skib.SkibType.SFxWF;
			} else if (skibCombo == 5) {
				nextSkibType = Skib.SkibType.SFxSB;
			} else if (skibCombo == 6) {
				nextSkibType = Skib.SkibType.WFxSB;
			} else if (skibCombo == 7) {
				nextSkibType = Skib.SkibType.SFxSG;
			} else if (skibCombo == 8) {
				nextSkibType = Skib.SkibType.WFxSG;
			} else if (skibCombo == 9) {
				nextSkibType = Skib.SkibType.SBxSG;
			} else if (skibCombo == 10) {
				nextSkibType = Skib.SkibType.SFxWFxSB;
			} else if (skibCombo == 11) {
				nextSkibType = Skib.SkibType.SFxWFxSG;
			} else if (skibCombo == 12) {
				nextSkibType = Skib.SkibType.SFxSBxSG;
			} else if (skibCombo == 13) {
				nextSkibType = Skib.SkibType.WFxSBxSG;
			} else if (skibCombo == 14) {
				nextSkibType = Skib.SkibType.SICKO;
			}
		} 

	}
	
}

/*
 * Plays a scripted end-of-game scene in which a tunnel of wall polygons scrolls past the ship
 * until a dialog table, pinned below the last wall, reaches its resting height; then an image and
 * two labels fade in and a play button drives a three-tap sequence. The constructor builds two
 * stages, one on a 1920x1080 camera for the ship and walls and one on an 854x480 stretched
 * viewport for the dialog, and maps positions between them through screen coordinates. Each frame,
 * render() starts the music once loading finishes, starts the walls when the ship stops being new,
 * and moves the table with the walls. The last tap saves progress, stops and unloads the music,
 * switches screens and disposes this one.
 */
package net.prinotor.game.skibs.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.actors.PolygonWall;
import net.prinotor.game.skibs.actors.Ship;
import net.prinotor.game.skibs.helpers.Colors;

/**
 * Produces the final "Sicko Skib" speech
 *
 */
public class EndGameAnimationScreen implements Screen {
	private final Main game;
	final Label labelDoneWell;
	final Label labelMyChild;
	final Stage stageDialogs;
	final Ship ship;
	final HighlightableImage imgPlay;
	private final Stage stageShapeRenderer;
	private final OrthographicCamera camera;
	private final OrthographicCamera cameraDialogs;
	private final PolygonWall[] leftWalls;
	private final PolygonWall[] rightWalls;
	private final Image imgSicko;
	private final Table table;
	/**
	 * Number of wall pairs in the tunnel; pair i sits at y = 64 * i, so the last pair starts at y
	 * = 53 * 64 = 3392.
	 */
	private final int arrMax;
	/**
	 * Set on the first frame the asset manager reports everything loaded, so play() is attempted
	 * only once; it is set even when the music option is off.
	 */
	private boolean musicLoaded;
	/**
	 * Flips to true once, on the first frame the ship is no longer new, and gates the table
	 * tracking in render().
	 */
	private boolean startAnimation;
	/**
	 * Set when the table reaches y = -100, which freezes the table and walls and queues the
	 * fade-in chain only once.
	 */
	private boolean stopDialogMovement;

	/**
	 * Queues the hidden-level music, builds the wall tunnel and the dialog table, and wires a
	 * three-tap chain on imgPlay that ends by leaving this screen. The run stats are passed through
	 * untouched to GameOverScreen once the final tap finishes, and only when showGameOver is true.
	 */
	EndGameAnimationScreen(final Main main, final boolean showGameOver, final int score, final int skibsSurvived,
	                       final int skibsDodged, final int skibsDodgedInARow, final boolean perfectRun) {
		this.game = main;

		// The format chosen here must match the one fetched in render() and unloaded at the end.
		// Like those, the load happens only with the music option on.
		if (game.preferences.getBoolean("musicOption", true)) {
			if (game.useOgg) {
				game.assetManager.load("sfx/bgHidden.ogg", Music.class);
			} else {
				game.assetManager.load("sfx/bgHidden.mp3", Music.class);
			}
		}

		// Centering on (960, 540) makes world coordinates run from 0 to 1920 horizontally and 0 to
		// 1080 vertically.
		camera = new OrthographicCamera(1920f, 1080f);
		camera.position.set(960f, 540f, 0);
		camera.update();
		stageShapeRenderer = new Stage(new ScreenViewport());
		stageShapeRenderer.getViewport().setCamera(camera);
		cameraDialogs = new OrthographicCamera(854f, 480f);
		stageDialogs = new Stage(new StretchViewport(854f, 480f, cameraDialogs));
		// The secondary renderer, which imgPlay receives for its highlight, draws in dialog space;
		// the other renderer and the batch draw in world space.
		game.secondaryShapeRenderer.setProjectionMatrix(cameraDialogs.combined);
		game.shapeRenderer.setProjectionMatrix(camera.combined);
		game.batch.setProjectionMatrix(camera.combined);

		ship = new Ship(game, 935f);
		stageShapeRenderer.addActor(ship);

		arrMax = 54;
		leftWalls = new PolygonWall[arrMax];
		rightWalls = new PolygonWall[arrMax];
		// The first pair starts at y = 0 with equal top and bottom x, leaving a 270-unit gap
		// between 825 and 1095.
		leftWalls[0] = new PolygonWall(game, true, 825f, 825f, 0);
		rightWalls[0] = new PolygonWall(game, false, 1095f, 1095f, 0);
		int wallY = 0;
		// Each new wall starts at the previous wall's top x, so the segments join end to end. Each
		// pass adds only wall i to the stage, so the last pair is added after the loop.
		for (int i = 0; i < arrMax - 1; i++) {
			wallY += 64;
			leftWalls[i + 1] = new PolygonWall(game, true, leftWalls[i].xCoordTop + 0,
					leftWalls[i].xCoordTop, wallY);
			rightWalls[i + 1] = new PolygonWall(game, false, rightWalls[i].xCoordTop + 0,
					rightWalls[i].xCoordTop, wallY);
			stageShapeRenderer.addActor(leftWalls[i]);
			stageShapeRenderer.addActor(rightWalls[i]);
		}
		stageShapeRenderer.addActor(leftWalls[arrMax - 1]);
		stageShapeRenderer.addActor(rightWalls[arrMax - 1]);

		imgPlay = new HighlightableImage(new Texture("play.png"), main.secondaryShapeRenderer);
		imgSicko = new Image(new Texture("sickoSkibNoRays.png"));
		// Both start fully transparent and are raised to 0.85 alpha by the fade chain queued in
		// render().
		imgSicko.setColor(1f, 1f, 1f, 0);
		imgPlay.setColor(1f, 1f, 1f, 0);
		// Places the table 128 units below the last wall's polygon y, converted from world stage
		// to screen to dialog stage so that it lines up across the two viewports.
		Vector2 tablePosition = new Vector2(0, leftWalls[arrMax - 1].polygon.getY() - 128f);
		tablePosition = stageShapeRenderer.stageToScreenCoordinates(tablePosition);
		tablePosition = stageDialogs.screenToStageCoordinates(tablePosition);

		//initialize table starters
		table = new Table();
		table.setSize(580, 600);
		// 427 is half of the 854-unit dialog width, so x = 427 - 580 / 2 = 137 centers the table.
		table.setPosition(427f - table.getWidth() / 2, tablePosition.y);//center on x-axis
		Texture dialogWindow = new Texture("window36x362THICKbottomOut2.png");
		table.setBackground(new TextureRegionDrawable(new TextureRegion(dialogWindow)));
		table.add(imgPlay).prefSize(64f, 64f).padTop(70).padLeft(400).row();

		labelDoneWell = new Label("You have done well...", game.skin, "font", Colors.OFF_WHITE_ALPHA);
		labelDoneWell.setAlignment(Align.center);
		labelDoneWell.setColor(1f, 1f, 1f, 0);
		labelMyChild = new Label("My child.", game.skin, "font", Colors.OFF_WHITE_ALPHA);
		labelMyChild.setAlignment(Align.center);
		labelMyChild.setColor(1f, 1f, 1f, 0);
		table.add(imgSicko).padBottom(10).row();
		table.add(labelDoneWell).padBottom(10).row();
		table.add(labelMyChild).padBottom(200);
		// First tap: hides the button and removes this listener so it cannot run twice. It then
		// fades labelMyChild to 0.85 over 2 seconds, after which a one-shot action adds the
		// second-tap listener and shows the button again.
		imgPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (event.getType() == InputEvent.Type.touchUp) {
					imgPlay.setVisible(false);
					imgPlay.clearListeners();
					labelMyChild.addAction(sequence(alpha(0.85f, 2f), new Action() {
						@Override
						public boolean act(float delta) {
							// Each custom Action here returns true, so it runs once and lets its
							// sequence complete.
							imgPlay.addListener(new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									if (event.getType() == InputEvent.Type.touchUp) {
										// Second tap: hides the dialog elements and enlarges the
										// ship with its eye animation. It unlocks the achievement
										// on Android, and on iOS only when signed in. After 2
										// seconds it swaps in the third-tap listener.
										imgPlay.setVisible(false);
										labelDoneWell.setVisible(false);
										labelMyChild.setVisible(false);
										ship.setEnlarged(true);
										ship.setX(910f);
										ship.showEyeAnimation = true;
										if (Gdx.app.getType() == Application.ApplicationType.Android) {
											main.interfaceAndroid.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
										} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
											if (main.interfaceIOS.isSignedIn()) {
												main.interfaceIOS.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
											}
										}
										imgPlay.addAction(sequence(delay(2f), new Action() {
											@Override
											public boolean act(float delta) {
												// Removes the second-tap listener before the third
												// is added, so that one tap cannot trigger both.
												imgPlay.clearListeners();
												imgPlay.addListener(new ClickListener() {
													@Override
													public void clicked(InputEvent event, float x, float y) {
														if (event.getType() == InputEvent.Type.touchUp) {
															// Third tap: fades the button and the dialog stage
															// root over 2 seconds, then starts the ship fading,
															// waits 1 second and ends the scene.
															imgPlay.addAction(fadeOut(2f));
															stageDialogs.addAction(sequence(fadeOut(2f),
																	new Action() {
																@Override
																public boolean act(float delta) {
																	ship.useEyeAlpha = false;
																	ship.setFading(true);
																	return true;
																}
															}, delay(1f), new Action() {//end game here
																	@Override
																	public boolean act(float delta) {
																		// flush() writes the mission flag and level 10 to
																		// storage before the screen changes.
																		main.preferences.putBoolean("level10mission1", true)
																				.putFloat("level", 10).flush();
																		// The music was loaded only under this same option,
																		// so it is fetched and unloaded only then; getting
																		// an unloaded asset from AssetManager throws.
																		if (main.preferences.getBoolean(
																				"musicOption", true)) {
																			if (game.useOgg) {
																				if (game.assetManager.get(
																						"sfx/bgHidden.ogg",
																						Music.class)
																						.isPlaying()) {
																					game.assetManager.get(
																							"sfx/bgHidden.ogg",
																							Music.class).stop();
																				}
																				game.assetManager.unload(
																						"sfx/bgHidden.ogg");
																			} else {
																				if (game.assetManager.get(
																						"sfx/bgHidden.mp3",
																						Music.class)
																						.isPlaying()) {
																					game.assetManager.get(
																							"sfx/bgHidden.mp3",
																							Music.class).stop();
																				}
																				game.assetManager.unload(
																						"sfx/bgHidden.mp3");
																			}
																		}
																		// The stats are forwarded to GameOverScreen only in
																		// this branch; otherwise the menu opens.
																		if (showGameOver) {
																			main.setScreen(new GameOverScreen(
																					game, score, skibsSurvived, skibsDodged,
																					skibsDodgedInARow, perfectRun));
																		} else {
																			main.setScreen(new MenuScreen(game, true));
																		}
																		// This runs inside stageDialogs.act(), after the
																		// next screen is already set, so render stops
																		// drawing once act() returns.
																		dispose();
																		return true;
																	}
																}));
														}
													}

													@Override
													public void enter(InputEvent event, float x, float y, int pointer,
																	  Actor fromActor) {
														main.enter(stageDialogs.getActors(), imgPlay);
													}

													@Override
													public void exit(InputEvent event, float x, float y, int pointer,
																	 Actor fromActor) {
														main.exit(imgPlay);
													}
												});
												imgPlay.setVisible(true);
												return true;
											}
										}));
									}
								}

								@Override
								public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
									main.enter(stageDialogs.getActors(), imgPlay);
								}

								@Override
								public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
									main.exit(imgPlay);
								}
							});
							imgPlay.setVisible(true);
							return true;
						}
					}));
				}
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				main.enter(stageDialogs.getActors(), imgPlay);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				main.exit(imgPlay);
			}
		});
		// The play button is highlighted when the game requires highlights or when main already
		// tracks a highlighted actor, so highlight state carries over to this screen's only
		// button.
		if (game.requiresHighlights() || main.highlightedActor != null) {
			imgPlay.setIsHighlighted(true);
			main.highlightedActor = imgPlay;
		}
		stageDialogs.addActor(table);
		// Key releases pass their keycode to main with imgPlay as the target; returning true marks
		// the event handled.
		stageDialogs.addListener(new InputListener() {
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				main.setInitHighlightPosition(imgPlay, keycode);
				return true;
			}

		});

		// Only the dialog stage receives input; the world stage gets no events.
		Gdx.input.setInputProcessor(stageDialogs);
		// Controller listeners are replaced only when useOgg is true; button releases are
		// forwarded the same way as keys.
		if (game.useOgg) {
			Controllers.clearListeners();
			Controllers.addListener(new ControllerAdapter() {
				@Override
				public boolean buttonUp(Controller controller, int buttonCode) {
					main.setInitHighlightPosition(imgPlay, buttonCode);
					return true;
				}
			});
		}
	}

	@Override
	public void render(float delta) {
		// update() advances loading each frame. With the music option off nothing is queued, so
		// this branch finishes at once.
		if (!game.assetManager.update()) {
			game.assetManager.update();
		} else {
			if (!musicLoaded) {
				if (game.preferences.getBoolean("musicOption", true)) {
					if (game.useOgg) {
						game.assetManager.get("sfx/bgHidden.ogg", Music.class).play();
					} else {
						game.assetManager.get("sfx/bgHidden.mp3", Music.class).play();
					}
				}
				musicLoaded = true;
			}
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();
		cameraDialogs.update();
		// The table and button are tinted every frame with the game's current color, and the
		// button keeps its own alpha so that its fades still show.
		table.setColor(game.red, game.green, game.blue, 1);
		imgPlay.setColor(game.red, game.green, game.blue, imgPlay.getColor().a);
		if (!ship.isNew && !startAnimation) {
			startAnimation = true;
			for (final PolygonWall wall : leftWalls) {
				wall.shouldMove = true;
			}
			for (final PolygonWall wall : rightWalls) {
				wall.shouldMove = true;
			}
		}

		if (startAnimation && !stopDialogMovement) {
			// Repeats the constructor's world-to-dialog mapping so that the table follows the last
			// wall as it scrolls down.
			Vector2 tablePosition = new Vector2(0, leftWalls[arrMax - 1].polygon.getY() - 128f);
			tablePosition = stageShapeRenderer.stageToScreenCoordinates(tablePosition);
			tablePosition = stageDialogs.screenToStageCoordinates(tablePosition);
			table.setY(tablePosition.y);
			// Clamps the table at -100 and stops the walls. It then chains the fades: imgSicko
			// over 2 seconds, labelDoneWell over 2 seconds, and the button over 0.2 seconds, about
			// 4.2 seconds in all.
			if (table.getY() <= -100) {
				stopDialogMovement = true;
				table.setY(-100);
				for (final PolygonWall wall : leftWalls) {
					wall.shouldMove = false;
				}
				for (final PolygonWall wall : rightWalls) {
					wall.shouldMove = false;
				}
				imgSicko.addAction(sequence(alpha(0.85f, 2f), new Action() {
					@Override
					public boolean act(float delta) {
						labelDoneWell.addAction(sequence(alpha(0.85f, 2f), new Action() {
							@Override
							public boolean act(float delta) {
								imgPlay.addAction(alpha(0.85f, 0.2f));
								return true;
							}
						}));
						return true;
					}
				}));
			}
		}

		// Blending is enabled only around the world stage draw, so wall and ship alpha blend, and
		// it is turned off again afterwards.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		stageShapeRenderer.act();
		stageShapeRenderer.draw();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		// Acting the dialog stage runs the queued fades and the tap chain's actions.
		stageDialogs.act();
		// The final tap's last action leaves this screen and disposes it during act().
		if (game.getScreen() != this) {
			return;
		}
		stageDialogs.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Disposes both stages and the three textures the constructor created, reaching each
		// texture through its drawable.
		stageDialogs.dispose();
		stageShapeRenderer.dispose();
		((TextureRegionDrawable) imgPlay.getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable) imgSicko.getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
	}
}

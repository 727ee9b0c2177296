/*
 * Runs a scripted tutorial in which a corridor of wall segments scrolls past the player's ship
 * while a series of dialog boxes explains steering, walls and skibs, each dialog ending in a play
 * button. Three stages share each frame: the skib texture and the shape-drawn ship and walls both
 * use a 1920x1080 camera, and the dialogs sit on an 854x480 stretched viewport that also receives
 * input. Each play-button click clears the dialog, registers the listener for the next step,
 * starts wall movement and sets an enact flag. Later, render() or a Timer task shows the reused
 * table again. render() also recycles walls that report isDead onto the top of the corridor, and
 * the final click fades everything out and switches to the menu screen.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.actors.PolygonWall;
import net.prinotor.game.skibs.actors.Ship;
import net.prinotor.game.skibs.actors.Skib;
import net.prinotor.game.skibs.helpers.Colors;

/**
 * Implements Skib.DodgedMethod so this screen can be passed as the callback when render()
 * constructs the skib.
 */
public class TutorialScreen implements Screen, Skib.DodgedMethod
{

    private final Main game;

    private OrthographicCamera camera;
    /**
     * Holds the ship and every wall segment; render() draws this stage with blending enabled.
     */
    private final Stage stageShapeRenderer;
    /**
     * Holds only the skib once step four starts; acting this stage also runs the final action that
     * switches screens.
     */
    private final Stage stageTextures;
    private OrthographicCamera cameraDialogs;
    /**
     * Dialog stage measured in 854x480 units; it is the input processor, and every table position
     * is computed around its centre at 427,240.
     */
    final Stage stageDialogs;

    private final TextureRegion skib1Texture;

    final Ship ship;

    /**
     * Index of the wall pair that restructureWall most recently moved to the top; render() spawns
     * the skib at that segment.
     */
    private int arrCurrent;
    private int arrMax;
    /**
     * Ring of 18 segments, each 64 units tall, so 18 * 64 = 1152 covers the 1080-unit view;
     * segment i sits above i-1, and a recycled segment 0 goes above 17.
     */
    final PolygonWall[] leftWalls;
    final PolygonWall[] rightWalls;

    /**
     * The single play button reused by every dialog; clearInteractiveScene strips its listeners
     * before each step adds a new one.
     */
    HighlightableImage imgPlay;

    /**
     * The single dialog box reused for every step; each step empties its children and adds a new
     * label plus imgPlay.
     */
    final Table table;

    /**
     * Step handlers set these flags and render() consumes them; first and third end when the ship
     * reaches a target x, while fourth and fifth are cleared as soon as render() handles them.
     */
    boolean enactFifthAnimation;
    boolean enactFourthAnimation;
    boolean enactThirdAnimation;
    boolean enactSecondAnimation;
    boolean enactFirstAnimation;

    /**
     * Guard the dialogs that render() adds, so each appears once even though its condition may
     * stay true on later frames.
     */
    private boolean fourthDialog;
    private boolean thirdDialog;
    private boolean secondDialog;
    private boolean firstDialog;

    /**
     * Null until render() handles the fourth step.
     */
    Skib skib;

    TutorialScreen(final Main game)
    {
        this.game = game;

        // Both game-world stages use this camera, centred so that x 0..1920 and y 0..1080 fill the
        // view.
        camera = new OrthographicCamera(1920, 1080);
        camera.position.set(960, 540, 0);
        camera.update();
        stageShapeRenderer = new Stage(new ScreenViewport());
        stageShapeRenderer.getViewport().setCamera(camera);
        stageTextures = new Stage(new ScreenViewport());
        stageTextures.getViewport().setCamera(camera);
        cameraDialogs = new OrthographicCamera(854, 480);
        stageDialogs = new Stage(new StretchViewport(854, 480, cameraDialogs));

        // The shared renderers from Main get their projections here; secondaryShapeRenderer, which
        // imgPlay is given, follows the dialog camera rather than the world camera.
        game.secondaryShapeRenderer.setProjectionMatrix(cameraDialogs.combined);
        game.shapeRenderer.setProjectionMatrix(camera.combined);
        game.batch.setProjectionMatrix(camera.combined);

        // Loaded once for the skib and disposed in dispose().
        skib1Texture = new TextureRegion(new Texture("skib1.png"));

        ship = new Ship(game, 935);
        stageShapeRenderer.addActor(ship);

        arrCurrent = 0;
        arrMax = 18;
        leftWalls = new PolygonWall[arrMax];
        rightWalls = new PolygonWall[arrMax];

        // The starting corridor is straight: left inner edges at x 825 and right inner edges at x
        // 1095, a gap of 270 centred on 960.
        float startPosition = 0;

        leftWalls[0] = new PolygonWall(game, true, 825, 825, startPosition);
        rightWalls[0] = new PolygonWall(game, false, 1095, 1095, startPosition);

        // Each next segment starts 64 units higher with the same edge x as the one below it;
        // segment i is added to the stage in the same iteration that builds i+1, so the last
        // segment is added after the loop.
        for (int i = 0; i < arrMax - 1; i++)
        {
            startPosition += 64;

            leftWalls[i + 1] = new PolygonWall(game, true, leftWalls[i].xCoordTop + 0, leftWalls[i].xCoordTop, startPosition);
            rightWalls[i + 1] = new PolygonWall(game, false, rightWalls[i].xCoordTop + 0, rightWalls[i].xCoordTop, startPosition);

            stageShapeRenderer.addActor(leftWalls[i]);
            stageShapeRenderer.addActor(rightWalls[i]);
        }

        stageShapeRenderer.addActor(leftWalls[arrMax - 1]);
        stageShapeRenderer.addActor(rightWalls[arrMax - 1]);

        // This listener refers to table, which is assigned further down the constructor; it reads
        // it only when clicked, and clicks can only arrive once the constructor has finished.
        imgPlay = new HighlightableImage(new Texture("play.png"), game.secondaryShapeRenderer);
        imgPlay.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Only a touchUp event advances the tutorial; any other event type returns without
                // changing state.
                if (event.getType() != InputEvent.Type.touchUp)
                {
                    return;
                }

                // First click. Because clearInteractiveScene drops this listener, each click
                // advances exactly one step.
                clearInteractiveScene();

                Label label;

                // The table is re-centred for each new size: at width 520, x = 427 - 260 = 167,
                // and at height 163, y = 240 - 81.5 = 158.5.
                table.setSize(520, 163);
                table.setPosition(427 - table.getWidth() / 2.0f, 240 - table.getHeight() / 2.0f);

                // Desktop builds get keyboard wording; every other application type gets touch
                // wording.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                {
                    label = new Label("Use the left arrow key (or A) to move left.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                }
                else
                {
                    label = new Label("Tap the left side of your screen to move left.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                }
                label.setAlignment(Align.center);
                table.add(label).padBottom(20).row();
                // Second step: makes the ship move left and prepares the right-movement dialog.
                imgPlay.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        if (event.getType() != InputEvent.Type.touchUp)
                        {
                            return;
                        }

                        clearInteractiveScene();

                        // Sets the ship's left input flag directly so the ship moves left without
                        // the player; render() clears it once the ship's x is 500 or less.
                        ship.leftDown = true;

                        Label label;

                        table.setSize(540, 163);
                        table.setPosition(427 - table.getWidth() / 2.0f, 240 - table.getHeight() / 2.0f);

                        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                        {
                            label = new Label("Use the right arrow key (or D) to move right.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                        }
                        else
                        {
                            label = new Label("Tap the right side of your screen to move right.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                        }
                        label.setAlignment(Align.center);
                        table.add(label).padBottom(20).row();
                        // Third step: drives the ship right and prepares the wall warning.
                        imgPlay.addListener(new ClickListener()
                        {
                            @Override
                            public void clicked(InputEvent event, float x, float y)
                            {
                                if (event.getType() != InputEvent.Type.touchUp)
                                {
                                    return;
                                }

                                clearInteractiveScene();

                                // render() stops this rightward drive at x >= 935, the same value
                                // passed to the Ship constructor.
                                ship.rightDown = true;

                                Label label;

                                table.setSize(420, 163);
                                table.setPosition(427 - table.getWidth() / 2.0f, 240 - table.getHeight() / 2.0f);

                                label = new Label("Don't hit the walls or you'll die!", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                                label.setAlignment(Align.center);
                                table.add(label).padBottom(20).row();
                                // Fourth step: resumes the walls and sets the flag that makes
                                // render() spawn the skib.
                                imgPlay.addListener(new ClickListener()
                                {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y)
                                    {
                                        if (event.getType() != InputEvent.Type.touchUp)
                                        {
                                            return;
                                        }

                                        clearInteractiveScene();

                                        for (PolygonWall wall : leftWalls)
                                        {
                                            wall.shouldMove = true;
                                        }

                                        for (PolygonWall wall : rightWalls)
                                        {
                                            wall.shouldMove = true;
                                        }

                                        Label label;

                                        table.setSize(460, 200);
                                        // This taller box is centred at y 300, higher than the 240
                                        // used by the other steps.
                                        table.setPosition(427 - table.getWidth() / 2.0f, 300 - table.getHeight() / 2.0f);

                                        label = new Label("This is a skib.\nColliding with them affects the game.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
                                        label.setAlignment(Align.center);
                                        table.add(label).padBottom(20).row();
                                        // Fifth step: resumes the walls and the skib, then after
                                        // 2.5 s raises the fifth flag so render() builds the
                                        // closing dialog.
                                        imgPlay.addListener(new ClickListener()
                                        {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y)
                                            {
                                                if (event.getType() != InputEvent.Type.touchUp)
                                                {
                                                    return;
                                                }

                                                clearInteractiveScene();

                                                for (PolygonWall wall : leftWalls)
                                                {
                                                    wall.shouldMove = true;
                                                }

                                                for (PolygonWall wall : rightWalls)
                                                {
                                                    wall.shouldMove = true;
                                                }

                                                // Guards against a click arriving before render()
                                                // has created the skib.
                                                if (skib != null)
                                                {
                                                    skib.isMoving = true;
                                                }

                                                Timer.schedule(new Timer.Task()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        enactFifthAnimation = true;
                                                    }
                                                }, 2.5f);
                                            }

                                            @Override
                                            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                                            {
                                                game.enter(stageDialogs.getActors(), imgPlay);
                                            }

                                            @Override
                                            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                                            {
                                                game.exit(imgPlay);
                                            }
                                        });
                                        table.add(imgPlay).prefSize(64, 64);

                                        // render() reads this on its next frame, spawns the skib
                                        // and starts a 1.5 s timer that stops everything and shows
                                        // this table.
                                        enactFourthAnimation = true;

                                        for (PolygonWall wall : leftWalls)
                                        {
                                            wall.shouldMove = true;
                                        }

                                        for (PolygonWall wall : rightWalls)
                                        {
                                            wall.shouldMove = true;
                                        }
                                    }

                                    @Override
                                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                                    {
                                        game.enter(stageDialogs.getActors(), imgPlay);
                                    }

                                    @Override
                                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                                    {
                                        game.exit(imgPlay);
                                    }
                                });
                                table.add(imgPlay).prefSize(64, 64);

                                // render() stops the walls and shows the wall warning once the
                                // ship is back at x 935 or more.
                                enactThirdAnimation = true;

                                for (PolygonWall wall : leftWalls)
                                {
                                    wall.shouldMove = true;
                                }

                                for (PolygonWall wall : rightWalls)
                                {
                                    wall.shouldMove = true;
                                }
                            }

                            @Override
                            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                            {
                                game.enter(stageDialogs.getActors(), imgPlay);
                            }

                            @Override
                            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                            {
                                game.exit(imgPlay);
                            }
                        });
                        table.add(imgPlay).prefSize(64, 64);

                        // After 3.3 s the walls stop and the right-movement dialog appears,
                        // whether or not the ship has reached x 500 by then.
                        Timer.schedule(new Timer.Task()
                        {
                            @Override
                            public void run()
                            {
                                for (PolygonWall wall : leftWalls)
                                {
                                    wall.shouldMove = false;
                                }

                                for (PolygonWall wall : rightWalls)
                                {
                                    wall.shouldMove = false;
                                }

                                stageDialogs.addActor(table);
                                // The keyUp listener has to be added again because
                                // stageDialogs.clear() in clearInteractiveScene removes the
                                // stage's listeners as well as its actors.
                                resetStageListener();
                            }
                        }, 3.3f);

                        // The second flag makes restructureWall bend the corridor back to the
                        // right, but only after the first flag is cleared, because restructureWall
                        // checks enactFirstAnimation first.
                        enactSecondAnimation = true;

                        for (PolygonWall wall : leftWalls)
                        {
                            wall.shouldMove = true;
                        }

                        for (PolygonWall wall : rightWalls)
                        {
                            wall.shouldMove = true;
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                    {
                        game.enter(stageDialogs.getActors(), imgPlay);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                    {
                        game.exit(imgPlay);
                    }
                });
                table.add(imgPlay).prefSize(64, 64);

                // After 2 s the walls stop and the left-movement dialog appears.
                Timer.schedule(new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        for (PolygonWall wall : leftWalls)
                        {
                            wall.shouldMove = false;
                        }

                        for (PolygonWall wall : rightWalls)
                        {
                            wall.shouldMove = false;
                        }

                        stageDialogs.addActor(table);
                        resetStageListener();
                    }
                }, 2.0f);

                // While this flag is set, restructureWall shifts each new top segment 55 units
                // left until the left edge reaches 385.
                enactFirstAnimation = true;

                for (PolygonWall wall : leftWalls)
                {
                    wall.shouldMove = true;
                }

                for (PolygonWall wall : rightWalls)
                {
                    wall.shouldMove = true;
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                game.enter(stageDialogs.getActors(), imgPlay);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                game.exit(imgPlay);
            }
        });

        // The background texture created here is disposed through the table's drawable in
        // dispose().
        table = new Table();

        table.setSize(580, 163);
        // The first dialog sits lower than the later ones, centred at y 180.
        table.setPosition(427 - table.getWidth() / 2.0f, 180 - table.getHeight() / 2.0f);
        table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));

        Label label;

        label = new Label("You are the triangle at the bottom of the screen.", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
        label.setAlignment(Align.center);
        table.add(label).padBottom(20).row();
        table.add(imgPlay).prefSize(64, 64);

        Gdx.input.setInputProcessor(stageDialogs);

        // imgPlay is highlighted from the start when game.requiresHighlights() is true or another
        // actor is already highlighted, and it becomes game's highlighted actor.
        if (game.requiresHighlights() || game.highlightedActor != null)
        {
            imgPlay.setIsHighlighted(true);
            game.highlightedActor = imgPlay;
        }

        // When game.useOgg is set, earlier controller listeners are removed, and every button
        // release is passed with imgPlay to game.setInitHighlightPosition and reported as handled.
        if (game.useOgg)
        {
            Controllers.clearListeners();
            Controllers.addListener(new ControllerAdapter()
            {
                public boolean buttonUp(Controller controller, int buttonCode)
                {
                    game.setInitHighlightPosition(imgPlay, buttonCode);
                    return true;
                }
            });
        }
    }

    @Override
    public void show()
    {

    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        camera.update();

        // Tints the dialog and its button every frame with game's current red, green and blue
        // values.
        table.setColor(game.red, game.green, game.blue, 1.0f);
        imgPlay.setColor(game.red, game.green, game.blue, 1.0f);

        stageTextures.act();
        // The last step's action switches to the menu and disposes this screen during act().
        if (game.getScreen() != this)
        {
            return;
        }
        stageTextures.draw();

        // Blending is enabled only for the shape-drawn stage, so the alpha of the walls and ship
        // blends over the skib layer drawn before them.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        stageShapeRenderer.act();
        stageShapeRenderer.draw();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Dialogs act and draw last so they appear above the game world.
        stageDialogs.act();
        stageDialogs.draw();

        // The first dialog appears on the first frame where ship.isNew is false.
        if (!ship.isNew && !firstDialog)
        {
            firstDialog = true;
            stageDialogs.addActor(table);
            resetStageListener();
        }

        // While any of the first three flags is set, each segment that reports isDead is rebuilt
        // above the one before it in ring order: dead segment 5 goes above 4, and dead 0 goes
        // above 17.
        if (enactFirstAnimation || enactSecondAnimation || enactThirdAnimation)
        {
            for (int i = 0; i < arrMax; i++)
            {
                if (leftWalls[i].isDead)
                {
                    if (i != 0)
                    {
                        restructureWall(i - 1, i);
                    }
                    else
                    {
                        restructureWall(arrMax - 1, i);
                    }
                }
            }
        }

        // Ends the first animation once the ship's x is 500 or less by clearing the left input and
        // the flag, which lets restructureWall switch to the second animation's rightward shift.
        if (enactFirstAnimation && ship.getX() <= 500 && !secondDialog)
        {
            enactFirstAnimation = false;
            secondDialog = true;
            ship.leftDown = false;
        }

        // Ends the third animation once the ship's x is 935 or more; unlike the first, this also
        // stops the walls and shows the prepared dialog.
        if (enactThirdAnimation && ship.getX() >= 935 && !thirdDialog)
        {
            enactThirdAnimation = false;
            thirdDialog = true;
            ship.rightDown = false;
            for (PolygonWall wall : leftWalls)
            {
                wall.shouldMove = false;
            }

            for (PolygonWall wall : rightWalls)
            {
                wall.shouldMove = false;
            }

            stageDialogs.addActor(table);
            resetStageListener();
        }

        if (enactFourthAnimation && !fourthDialog)
        {
            enactFourthAnimation = false;
            fourthDialog = true;

            // The skib starts 104 units right of the inner edge of the topmost left segment, at
            // that segment's y.
            skib = new Skib(leftWalls[arrCurrent].xCoordTop + 104, leftWalls[arrCurrent].polygon.getY(), skib1Texture, Skib.SkibType.MULTI_COLOR, game, this);
            stageTextures.addActor(skib);

            // After 1.5 s the skib and walls stop and the skib dialog appears.
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    skib.isMoving = false;

                    for (PolygonWall wall : leftWalls)
                    {
                        wall.shouldMove = false;
                    }

                    for (PolygonWall wall : rightWalls)
                    {
                        wall.shouldMove = false;
                    }

                    stageDialogs.addActor(table);
                    resetStageListener();
                }
            }, 1.5f);
        }

        // The closing dialog is built here because its flag is raised from a Timer task rather
        // than from a click handler.
        if (enactFifthAnimation)
        {
            enactFifthAnimation = false;

            table.setSize(391, 220);
            table.setPosition(427 - table.getWidth() / 2.0f, 240 - table.getHeight() / 2.0f);

            Label label = new Label("You'll have to survive skib\neffects to beat the game.\nGood luck!", game.skin, "TutorialFont", Colors.OFF_WHITE_ALPHA);
            label.setAlignment(Align.center);
            table.add(label).padBottom(20).row();
            // The final click fades the walls and ship over 0.8 s and queues a sequence on
            // stageTextures that switches to a new MenuScreen and disposes this screen; the action
            // returns true so it runs once.
            imgPlay.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    if (event.getType() != InputEvent.Type.touchUp)
                    {
                        return;
                    }

                    clearInteractiveScene();

                    for (PolygonWall wall : leftWalls)
                    {
                        wall.shouldMove = true;
                        wall.addAction(Actions.fadeOut(0.8f));
                    }

                    for (PolygonWall wall : rightWalls)
                    {
                        wall.shouldMove = true;
                        wall.addAction(Actions.fadeOut(0.8f));
                    }

                    ship.setFading(true);

                    stageTextures.addAction(Actions.sequence(Actions.delay(0.8f), new Action()
                    {
                        @Override
                        public boolean act(float delta)
                        {
                            game.setScreen(new MenuScreen(game, true));
                            dispose();
                            return true;
                        }
                    }));
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                {
                    game.enter(stageDialogs.getActors(), imgPlay);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                {
                    game.exit(imgPlay);
                }
            });
            table.add(imgPlay).prefSize(64, 64);

            for (PolygonWall wall : leftWalls)
            {
                wall.shouldMove = false;
            }

            for (PolygonWall wall : rightWalls)
            {
                wall.shouldMove = false;
            }

            stageDialogs.addActor(table);
            resetStageListener();
        }

        // Reacts at most once per skib: collidedWithShip is set and the skib is removed from its
        // stage.
        if (skib != null && !skib.collidedWithShip && Intersector.overlaps(ship.circle, skib.rectangle))
        {
            skib.collidedWithShip = true;

            // Picks one palette at random from Colors.mcOptions.
            Color[] mcArray = Colors.mcOptions[game.random.nextInt(Colors.mcOptions.length)];

            // Stripes the ring by index modulo palette size, each wall fading to its colour over 1
            // s: with 3 colours, segments 0, 3, ..., 15 get colour 0, segments 1, 4, ..., 16 get
            // colour 1, and segments 2, 5, ..., 17 get colour 2.
            for (int i = 0; i < mcArray.length; i++)
            {
                for (int j = i; j < arrMax; j = j + mcArray.length)
                {
                    leftWalls[j].addAction(Actions.color(mcArray[i], 1.0f));
                    rightWalls[j].addAction(Actions.color(mcArray[i], 1.0f));
                }
            }

            skib.remove();
        }
    }

    /**
     * Left empty because the tutorial keeps no dodge count.
     */
    @Override
    public void incrementSkibsDodged()
    {

    }

    @Override
    public void resize(int width, int height)
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void hide()
    {
    }

    @Override
    public void dispose()
    {
        // Disposes the three stages and the three textures this screen loaded: skib1.png, play.png
        // through imgPlay's drawable, and the window background through the table's drawable.
        stageDialogs.dispose();
        stageShapeRenderer.dispose();
        stageTextures.dispose();
        skib1Texture.getTexture().dispose();
        ((TextureRegionDrawable) imgPlay.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
    }

    // Moves a dead wall segment on top of its predecessor, shifting it sideways while an animation is running
    private void restructureWall(int prev, int current)
    {
        // The shift is -55 under the first animation until the left edge below is at 385, +55
        // under the second until it is back at 825, and 0 otherwise; from 825, eight -55 steps
        // give 770, 715, ..., 385, while the right edge moves by the same amounts from 1095 to
        // 655, so the gap stays 270.
        int shift = 0;

        if (enactFirstAnimation)
        {
            if (leftWalls[prev].xCoordTop != 385)
            {
                shift = -55;
            }
        }
        else if (enactSecondAnimation)
        {
            if (leftWalls[prev].xCoordTop != 825)
            {
                shift = 55;
            }
        }

        // The new top edge is the lower segment's top plus shift, so the next recycled segment
        // continues from here.
        leftWalls[current].xCoordTop = leftWalls[prev].xCoordTop + shift;
        rightWalls[current].xCoordTop = rightWalls[prev].xCoordTop + shift;

        // The left polygon spans from x 1 to the inner edge, slanting from the lower segment's top
        // x at y 0 to the shifted x at y 64; the right polygon mirrors this out to x 1920.
        leftWalls[current].polygon.setVertices(new float[]
                {1,0,
                1,64,
                leftWalls[prev].xCoordTop + shift,64,
                leftWalls[prev].xCoordTop,0});
        rightWalls[current].polygon.setVertices(new float[]
                {rightWalls[prev].xCoordTop,0,
                rightWalls[prev].xCoordTop + shift,64,
                1920,64,
                1920,0});

        // Places the segment one height (64) above the segment below it, closing the ring.
        leftWalls[current].polygon.setPosition(0, leftWalls[prev].polygon.getY() + 64);
        rightWalls[current].polygon.setPosition(0, rightWalls[prev].polygon.getY() + 64);

        leftWalls[current].isDead = false;
        rightWalls[current].isDead = false;

        // Records the new top segment, which is where the skib spawns.
        arrCurrent = current;
    }

    /**
     * Resets the dialog layer between steps: removes the table and the stage listeners from
     * stageDialogs, empties the table, and drops imgPlay's listeners so the previous step's
     * handler cannot fire again.
     */
    final void clearInteractiveScene()
    {
        stageDialogs.clear();
        table.clearChildren();
        imgPlay.clearListeners();
    }

    /**
     * Adds a keyUp listener that passes each released key with imgPlay to
     * game.setInitHighlightPosition; it is called every time a dialog is shown because
     * clearInteractiveScene removes it.
     */
    final void resetStageListener()
    {
        stageDialogs.addListener(new InputListener()
        {
            @Override
            public boolean keyUp (InputEvent event, int keycode)
            {
                game.setInitHighlightPosition(imgPlay, keycode);
                return true;
            }
        });
    }
}

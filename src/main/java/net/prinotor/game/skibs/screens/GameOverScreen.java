package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;
import net.prinotor.game.skibs.helpers.Constants;
import net.prinotor.game.skibs.windows.BaseWindow;
import net.prinotor.game.skibs.windows.CeciAdWindow;
import net.prinotor.game.skibs.windows.MissionsWindow;

/**
 * Menu screen for the game over screen.
 *
 * Game screen used to display the game over window and menu.  The stats of the finished run are displayed
 * (level, distance, skibs survived, skibs dodged, etc).
 */
class GameOverScreen implements Screen, BaseWindow.BaseWindowCallback {
    private boolean adWindowDisplayed;
    // boolean to let the screen know if a menu window is being displayed
    private boolean missionWindowDisplayed;
    private CeciAdWindow customAdWindow;

    private final float level;
    // a boolean used to make sure that the screen can't transition to another screen more than once from various
    // actions, such as the replay button, home button, key presses, etc.
    private boolean canClickButton;

    // the main game object
    private final Main game;

    // create a camera (everything uses a camera), and an actual screen
    private final OrthographicCamera camera;
    private final Stage stageMenu;

    // create images that will be used for buttons
    private final HighlightableImage imgHome;
    private final HighlightableImage imgMissions;
    private final HighlightableImage imgReplay;
    // create a variable to hold the table used for the menu
    private final Table table;

    private int playThroughsForAd;

    GameOverScreen(final Main game, int distance, int skibsSurvived, int skibsDodged, int skibsDodgedStreak, boolean perfectRun) {
        // initialize the main game object
        this.game = game;

        // represents what level was last played
        level = this.game.preferences.getFloat("level", 1F);

        // whether the viewport has to leave room for the iOS safe area
        boolean doSafeArea = Gdx.app.getType() == Application.ApplicationType.iOS && this.game.interfaceIOS.shouldGenerateSafeArea();

        //
        // check achievement / submit score
        //

        // do the Android games service work
        if (Gdx.app.getType() == Application.ApplicationType.Android && game.interfaceAndroid.isSignedIn()) {
            // Runs once per preferences file. It pushes the stored normal and hidden totals before
            // the per-run increments below, and the flag is flushed as false afterwards. Without
            // that write, the whole history would be added again after every game.
            if(this.game.preferences.getBoolean("increment_previous_stats", true)) {
                // update incremental achievements (should only run once)
                int previousSkibsDodged = this.game.preferences.getInteger("skibs_dodged_normal") + this.game.preferences.getInteger("skibs_dodged_hidden");
                int previousSkibsSurvived = this.game.preferences.getInteger("skibs_survived_normal") + this.game.preferences.getInteger("skibs_survived_hidden");

                // skibs dodged achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEA")) {
                    // On Android the second argument is a count and the third is 0. The iOS branch
                    // does the reverse and passes 0 with a percentage.
                    this.game.interfaceAndroid.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEA", previousSkibsDodged, 0);
                }

                // skibs survived achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEQ")) {
                    this.game.interfaceAndroid.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEQ", previousSkibsSurvived, 0);
                }

                this.game.preferences.putBoolean("increment_previous_stats", false).flush();
            }

            // update incremental achievements
            // skibs dodged
            if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEA")) {
                // These incremental ids are only read from achievementStatusList and never set in
                // this class. Every finished run sends its increment while the local entry is
                // false.
                this.game.interfaceAndroid.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEA", skibsDodged, 0);
            }
            // skibs survived
            if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEQ")) {
                this.game.interfaceAndroid.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEQ", skibsSurvived, 0);
            }
            // games played achievement
            // increment the completed achievement only after a game has finished
            if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEg")) {
                // complete games achievement
                this.game.interfaceAndroid.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEg", 1, 0);
            }

            // level achievements
            // level 2
            if(level >= 2 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQAw")) {
                // update the local achievement status list (just to make sure we don't have to
                // hit the service again to get this information)
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQAw", true);
                // The local map is marked before the service call, so a later game over in this
                // session skips this unlock.
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQAw");
            }
            // level 3
            if(level >= 3 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQCg")) {
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQCg", true);
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQCg");
            }
            // level 4
            if(level >= 4 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQCw")) {
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQCw", true);
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQCw");
            }

            // level 4.2
            if(level >= 4.2f) {
                // unlock the level 4.2 achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQDA")) {
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQDA", true);
                    this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQDA");
                }

                // update score on the leaderboard of the current game mode
                if(this.game.gmNormal) {
                    // Leaderboards only receive a score from level 4.2 up. Modes are tested in the
                    // order normal, ultimate, hidden, so at most one board gets the distance, and
                    // none if no mode flag is set.
                    this.game.interfaceAndroid.updateLeaderboardScore("CgkIy_Gl5NgbEAIQFA", distance);
                } else if(this.game.gmUltimate) {
                    this.game.interfaceAndroid.updateLeaderboardScore("CgkIy_Gl5NgbEAIQFg", distance);
                } else if (this.game.gmHidden) {
                    this.game.interfaceAndroid.updateLeaderboardScore("CgkIy_Gl5NgbEAIQFQ", distance);
                }
            }

            // level 10
            if(level == 10) {
                // the 'got level 10' achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQAg")) {
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQAg", true);
                    this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQAg");
                }

                // All four conditions are required. A perfect run of 5999 or a distance in
                // ultimate mode does not unlock it.
                if(this.game.gmNormal && distance >= 6000 && perfectRun && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQDQ")) {
                    // normal mode, a distance of at least 6000 and a perfect run
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQDQ", true);
                    this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQDQ");
                }
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS && this.game.interfaceIOS.isSignedIn()) {

            // update incremental achievements
            // get the total and percent completions for the 'incremental' achievements
            double skibsDodgedPercent = ((this.game.preferences.getInteger("skibs_dodged_normal") + this.game.preferences.getInteger("skibs_dodged_hidden")) / 500.00) * 100;
            // The stored totals become percentages, with 500 as the dodged goal and 1000 as the
            // survived goal. For example, 120 + 30 dodged gives 30.0, and 250 survived gives 25.0.
            // Values go above 100 once a total passes its goal.
            double skibsSurvivedPercent = ((this.game.preferences.getInteger("skibs_survived_normal") + this.game.preferences.getInteger("skibs_survived_hidden")) / 1000.00) * 100;

            // count this finished game
            this.game.percentCompleteGamesPlayediOS++;

            // percentCompleteGamesPlayediOS was already incremented above, so the value sent for
            // the games-played id includes this game.
            if (!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEA")) {
                this.game.interfaceIOS.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEA", 0, skibsDodgedPercent);
            }

            if (!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEQ")) {
                this.game.interfaceIOS.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEQ", 0, skibsSurvivedPercent);
            }

            // played games achievement
            if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQEg")) {
                // complete games achievement
                this.game.interfaceIOS.updateIncrementalAchievement("CgkIy_Gl5NgbEAIQEg", 0, this.game.percentCompleteGamesPlayediOS);
            }

            // level achievements
            // level 2
            if (level >= 2 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQAw")) {
                // update the local achievement status list (just to make sure we don't have to
                // hit the service again to get this information)
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQAw", true);
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQAw");
            }
            // level 3
            if (level >= 3 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQCg")) {
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQCg", true);
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQCg");
            }
            // level 4
            if (level >= 4 && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQCw")) {
                this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQCw", true);
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQCw");
            }

            // level 4.2
            if (level >= 4.2f) {
                // unlock the level 4.2 achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQDA")) {
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQDA", true);
                    this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQDA");
                }

                // update score on the leaderboard of the current game mode
                if(this.game.gmNormal) {
                    this.game.interfaceIOS.updateLeaderboardScore("CgkIy_Gl5NgbEAIQDg", distance);
                } else if(this.game.gmUltimate) {
                    this.game.interfaceIOS.updateLeaderboardScore("CgkIy_Gl5NgbEAIQBw", distance);
                } else if (this.game.gmHidden) {
                    this.game.interfaceIOS.updateLeaderboardScore("CgkIy_Gl5NgbEAIQCA", distance);
                }
            }

            // level 10
            if (level == 10) {
                // the 'got level 10' achievement
                if(!this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQAg")) {
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQAg", true);
                    this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQAg");
                }

                if(this.game.gmNormal && distance >= 6000 && perfectRun && !this.game.achievementStatusList.get("CgkIy_Gl5NgbEAIQDQ")) {
                    // normal mode, a distance of at least 6000 and a perfect run
                    this.game.achievementStatusList.put("CgkIy_Gl5NgbEAIQDQ", true);
                    this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQDQ");
                }
            }
        }

        // initialize button properties
        canClickButton = true;

        // initialize the camera and stage
        camera = new OrthographicCamera(854, 480);
        // Everything is laid out in a virtual 854x480 space that StretchViewport scales to the
        // screen without keeping the aspect ratio.
        stageMenu = new Stage(new StretchViewport(854, 480, camera));

        // doSafeArea is true only on iOS when a safe area is requested. The drawable width then
        // shrinks by the right inset, and apply() makes the new bounds take effect before the first
        // draw.
        if (doSafeArea) {
            stageMenu.getViewport().setScreenBounds(
                0,
                0,
                Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight(),
                Gdx.graphics.getHeight()
            );
            stageMenu.getViewport().apply();
        }

        // set the camera projection
        this.game.shapeRenderer.setProjectionMatrix(camera.combined);

        //
        // Buttons
        //
        // button images
        imgHome = new HighlightableImage(new Texture("home.png"), this.game.shapeRenderer);
        imgMissions = new HighlightableImage(new Texture("list.png"), this.game.shapeRenderer);
        imgReplay = new HighlightableImage(new Texture("replay.png"), this.game.shapeRenderer);

        //
        // button listeners
        //
        // home button
        imgHome.addListener(new ClickListener() {
            // table is assigned further down in the constructor. The listener bodies that use it
            // only run on input, after construction has finished.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The touchUp test also admits the synthetic event built in resume().
                // canClickButton limits the screen to a single transition, whichever button or key
                // starts it.
                if(event.getType() == InputEvent.Type.touchUp && canClickButton) {
                    // only execute this if it hasn't already been clicked
                    canClickButton = false;

                    // a chained action that fades out the menu and then switches over to the menu screen
                    table.addAction(Actions.sequence(Actions.fadeOut(0.5f), new Action(){
                        @Override
                        public boolean act(float v) {
                            // The new screen is set first, then this stage is disposed. Returning
                            // true ends the sequence.
                            game.setScreen(new MenuScreen(game, true));
                            dispose();
                            return true;
                        }
                    }));
                }
            }

            // display a little pop effect when this button gets highlighted
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(table.getChildren(), imgHome);
            }

            // return the button to its original state after the mouse exits the popping button
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgHome);
            }
        });

        // missions button
        imgMissions.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.getType() == InputEvent.Type.touchUp && canClickButton) {
                    // make sure that other buttons aren't instantly clickable
                    canClickButton = false;

                    // display the missions window
                    missionWindowDisplayed = true;
                    // canClickButton stays false while the window is open. Only
                    // buttonClick("close") sets it back to true.
                    BaseWindow menuWindow = new MissionsWindow(GameOverScreen.this, game);
                    stageMenu.addActor(menuWindow);

                    // Highlighting moves only when a keyboard or controller style of navigation is
                    // in use, or when something was already highlighted.
                    if (game.requiresHighlights() || game.highlightedActor != null) {
                        // change highlighting to the menu
                        game.highlightedActor = menuWindow.imgX;
                        menuWindow.imgX.setIsHighlighted(true);
                    }
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(table.getChildren(), imgMissions);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgMissions);
            }
        });

        // replay button
        imgReplay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.getType() == InputEvent.Type.touchUp && canClickButton) {
                    // only execute this if it hasn't already been clicked
                    canClickButton = false;
                    // a chained action that fades out the menu and then switches over to the last played level
                    table.addAction(Actions.sequence(Actions.fadeOut(0.5f), new Action(){
                        @Override
                        public boolean act(float v) {
                            // The ship speed is reset to 500 before any level is created, so a
                            // replay always starts at that speed.
                            game.shipSpeed = Constants.NORMAL_SPEED;
                            // switch to the correct level
                            if(level == 1) {
                                game.setScreen(new Level1(game));
                            } else if (level == 1.5f) {
                                game.setScreen(new Level1Point5(game));
                            } else if (level == 2) {
                                game.setScreen(new Level2(game));
                            } else if (level == 2.5f) {
                                game.setScreen(new Level2Point5(game));
                            } else if (level == 3) {
                                game.setScreen(new Level3(game));
                            } else if (level == 3.5f) {
                                game.setScreen(new Level3Point5(game));
                            } else if (level == 4) {
                                game.setScreen(new Level4(game));
                            } else if (level == 4.2f) {
                                game.setScreen(new Level4Point2(game));
                            } else if (level == 5) {
                                game.setScreen(new Level5(game));
                            } else if (level == 6.9f) {
                                game.setScreen(new Level6Point9(game));
                            } else if (level == 9) {
                                game.setScreen(new Level9(game));
                            } else if (level == 10) {
                                game.setScreen(new Level10(game));
                            }

                            dispose();
                            return true;
                        }
                    }));
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(table.getChildren(), imgReplay);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgReplay);
            }
        });

        // instantiate the table
        table = new Table();
        // The size matches the stage's virtual size, so the table background fills the view. Its
        // alpha is set to 0 just below, and the final fade-in raises it.
        table.setSize(854, 480);
        table.setPosition(0, 0);

        // set the color alpha that will be used for fade in effects
        table.setColor(table.getColor().r, table.getColor().g, table.getColor().b, 0F);

        // text to display the level / game screen played
        String levelText;
        // whole-number levels are displayed without decimals
        if(level == 1 || level == 2 || level == 3 || level == 4 || level == 5 || level == 9 || level == 10) {
            // The int cast drops the trailing ".0". Concatenating 3.0f directly would print "3.0".
            levelText = "LEVEL: " + (int) level;
        } else {
            if (level == 4.2f) {
                // 4.2f would print as "4.2", so this level gets its own text with two decimals.
                levelText = "LEVEL: 4.20";
            } else {
                // Fractional levels print as Java formats the float, for example "LEVEL: 1.5".
                levelText = "LEVEL: " + level;
            }
        }

        Label labelLevel = new Label(levelText, game.skin, "font", Colors.OFF_WHITE_ALPHA);
        labelLevel.setAlignment(Align.center);
        // colspan(3) lets each label row span the three button columns added below.
        table.add(labelLevel).padBottom(20).colspan(3).row();

        // how far the player got
        Label labelDistance = new Label("Distance: " + distance, game.skin, "font", Colors.OFF_WHITE_ALPHA);
        labelDistance.setAlignment(Align.center);
        table.add(labelDistance).padBottom(20).colspan(3).row();

        // how many skibs the player survived
        Label labelSkibsSurvived = new Label("Skibs Survived: " + skibsSurvived, game.skin, "font", Colors.OFF_WHITE_ALPHA);
        labelSkibsSurvived.setAlignment(Align.center);
        table.add(labelSkibsSurvived).padBottom(20).colspan(3).row();

        // how many skibs the player dodged
        Label labelSkibsDodged = new Label("Skibs Dodged: " + skibsDodged, game.skin, "font", Colors.OFF_WHITE_ALPHA);
        labelSkibsDodged.setAlignment(Align.center);
        table.add(labelSkibsDodged).padBottom(20).colspan(3).row();

        // how many skibs the player dodged in a row
        if(skibsDodgedStreak > 0) {
            // The streak row is left out entirely when the streak is zero, so the table has one
            // row less.
            Label labelDodgeStreak = new Label("Skibs Dodged In A Row: " + skibsDodgedStreak, game.skin, "font", Colors.OFF_WHITE_ALPHA);
            labelDodgeStreak.setAlignment(Align.center);
            table.add(labelDodgeStreak).padBottom(20).colspan(3).row();
        }

        // add the images that will be used for the buttons
        table.add(imgHome).prefSize(64, 64);
        table.add(imgMissions).prefSize(64, 64);
        table.add(imgReplay).prefSize(64, 64).row();

        // set the background for the table
        table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));

        // add the table to the stage
        stageMenu.addActor(table);
        // The stage receives all input while this screen is shown. The key and button listeners
        // below depend on this.
        Gdx.input.setInputProcessor(stageMenu);

        // an input listener that moves the button highlighting on key presses
        stageMenu.addListener(new InputListener() {
            @Override
            public boolean keyUp (InputEvent event, int keycode) {
                // Any key release is passed on, with imgHome as the starting point when nothing is
                // highlighted yet.
                game.setInitHighlightPosition(imgHome, keycode);
                return true;
            }
        });

        //
        // button highlighting
        //
        // highlight offsets and default actor
        imgHome.setRightActor(imgMissions);
        imgHome.setLeftActor(imgReplay);
        imgMissions.setLeftActor(imgHome);
        imgMissions.setRightActor(imgReplay);
        imgReplay.setLeftActor(imgMissions);
        imgReplay.setRightActor(imgHome);

        // Home is the default highlight when navigating without a pointer.
        if (game.requiresHighlights() || game.highlightedActor != null) {
            imgHome.setIsHighlighted(true);
            game.highlightedActor = imgHome;
        }

        if (this.game.useOgg) {
            // get the controller and add the monitor for it
            Controllers.clearListeners();
            Controllers.addListener(new ControllerAdapter() {
                @Override
                public boolean buttonUp(Controller controller, int buttonCode) {
                    game.setInitHighlightPosition(imgHome, buttonCode);
                    return true;
                }
            });
        }

        playThroughsForAd = this.game.preferences.getInteger("ad_game_play_count", 0);
        // The counter stays within 1..300. A stored 299 becomes 300, and a stored 300 wraps to 0
        // and then becomes 1.
        if (playThroughsForAd == 300) playThroughsForAd = 0; // reset the counter once it reaches 300
        playThroughsForAd++;

        if(Gdx.app.getType() == Application.ApplicationType.iOS) {
            // On iOS the count is stored right away. On Android it is stored after the fade-in
            // when no ad shows, or when the ad window is closed.
            this.game.preferences.putInteger("ad_game_play_count", playThroughsForAd).flush();
        }

        // An ad is due on even counts (2, 4, … 300). After the wrap the count starts at 1, so two
        // odd runs in a row (299, then 1) show no ad.
        final boolean showAd = Gdx.app.getType() == Application.ApplicationType.Android &&
            !game.isAndroidTV() &&
            !game.hasAdRemovalPurchase() &&
            playThroughsForAd % 2 == 0
        ;

        // fade the menu in, then show the ad window or store the play count
        table.addAction(Actions.sequence(Actions.fadeIn(0.5f), new Action(){
            @Override
            public boolean act(float v) {
                // showAd is final so the anonymous Action can read it. It was decided once, when
                // the screen was built.
                if (showAd) {
                    customAdWindow = new CeciAdWindow(GameOverScreen.this, game);
                    // initialize the window color alpha
                    customAdWindow.setColor(customAdWindow.getColor().r, customAdWindow.getColor().g, customAdWindow.getColor().b, 0F);
                    // add the window to the stage
                    stageMenu.addActor(customAdWindow);

                    // adWindowDisplayed is set only after customAdWindow exists, which resume()
                    // relies on before touching the window.
                    adWindowDisplayed = true;

                    if (game.requiresHighlights() || game.highlightedActor != null) {
                        // change highlighting to the menu
                        game.highlightedActor = customAdWindow.removeAds;
                        customAdWindow.removeAds.setIsHighlighted(true);
                    }

                    // The window starts at alpha 0, so this fade is what makes it visible.
                    customAdWindow.addAction(Actions.fadeIn(0.85f));
                } else {
                    game.preferences.putInteger("ad_game_play_count", playThroughsForAd).flush();
                }

                return true;
            }
        }));
    }

    /*
        The window button callback method.
     */
    @Override
    public void buttonClick(String btnText) {
        // an X was clicked to close the menu
        if(btnText.equals("close")) {
            // Closing either window makes the menu buttons usable again.
            canClickButton = true;

            // The missions window is checked first. If both flags were ever set, one close would
            // clear only missionWindowDisplayed.
            if(missionWindowDisplayed) {
                missionWindowDisplayed = false;

                if (game.requiresHighlights() || game.highlightedActor != null) {
                    imgMissions.setIsHighlighted(true);
                    game.highlightedActor = imgMissions;
                }
            } else if (adWindowDisplayed) {
                adWindowDisplayed = false;
                // This is where the Android count is stored when an ad was shown.
                game.preferences.putInteger("ad_game_play_count", playThroughsForAd).flush();

                if (game.requiresHighlights() || game.highlightedActor != null) {
                    imgHome.setIsHighlighted(true);
                    game.highlightedActor = imgHome;
                }
            }
        }
    }

    /**
     * Called when this screen is destroyed.
     *
     * Frees up resources by disposing the stage and the button and background textures.
     */
    @Override
    public void dispose() {
        stageMenu.dispose();
        ((TextureRegionDrawable) imgHome.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) imgMissions.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) imgReplay.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
    }

    /**
     * Used to check if the ad was removed while this window was displayed.  If the ad was removed then close the ad
     * window.
     *
     * The close button's listener is called manually.
     */
    @Override
    public void resume() {
        // This handles an ad-removal purchase completed while the ad window was open. The X
        // button's click listeners are called with a synthetic touchUp event, so the normal close
        // path runs, including buttonClick("close").
        if (adWindowDisplayed && this.game.hasAdRemovalPurchase()) {
            for(EventListener e : customAdWindow.imgX.getListeners()) {
                if(e instanceof ClickListener) {
                    // The event's type is set to touchUp so that it passes the touchUp check in
                    // the click handlers.
                    this.game.globalEvent = new InputEvent();
                    this.game.globalEvent.setType(InputEvent.Type.touchUp);
                    ((ClickListener)e).clicked(this.game.globalEvent, customAdWindow.imgX.getX(), customAdWindow.imgX.getY());
                }
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor( 0, 0, 0, 1 );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Each frame the buttons and table take the game's current RGB but keep the table's alpha.
        // This way the table's fade actions also fade the buttons.
        imgHome.setColor(game.red, game.green, game.blue, table.getColor().a);
        imgMissions.setColor(game.red, game.green, game.blue, table.getColor().a);
        imgReplay.setColor(game.red, game.green, game.blue, table.getColor().a);
        table.setColor(game.red, game.green, game.blue, table.getColor().a);
        // act() advances the fades and the screen-switch actions before draw() renders the result.
        // The home and replay actions dispose this screen during act(), so it stops there.
        stageMenu.act();
        if (game.getScreen() != this)
            return;
        stageMenu.draw();
        camera.update();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        // Invoked when your application is paused.
    }

    @Override
    public void hide() {
        // This method is called when another screen replaces this one.
    }
}

/*
 * Shows the missions for the player's stored level after a run, with a progress count for each
 * mission, one star per mission, the level label and a continue button, all inside one table that
 * fades in and out on a stage. The constructor reads the "level" preference, builds the table and
 * attaches one of three click paths. When every mission is complete, the button fades in after a
 * delay, and clicking it advances the level, saves it and opens a fresh instance of this screen.
 * When missions remain, or the level has no missions, clicking opens GameOverScreen. render
 * applies the game colour, runs the stage and, once the level has become 10, waits for asset
 * loading before moving to EndGameAnimationScreen.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.Mission;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.actors.MissionCompleteAnimationActor;
import net.prinotor.game.skibs.helpers.Colors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Built once per visit. All layout, listeners and sounds are set up in the constructor, and the
 * lifecycle hooks other than render and dispose do nothing.
 */
class MissionsCompletedScreen implements Screen {
    final Main game;
    /**
     * The run statistics are never shown here; they are only handed on unchanged to whichever
     * screen follows.
     */
    private final int score;
    private final int skibsSurvived;
    private final int skibsDodged;
    private final int skibsDodgedInARow;
    private final boolean perfectRun;

    private final OrthographicCamera camera;
    final Stage stageMenu;
    /**
     * Read from preferences on construction, changed by the advance action after a click, and
     * checked by render to start the switch to the end-game screen once it equals 10.
     */
    float playerLevel;
    final HighlightableImage imgContinue;
    final Table table;

    private final Mission[] currentMissions;
    /**
     * Recreated for each mission label before generateString appends that mission's progress to
     * it, so it must be assigned before generateString is called.
     */
    private StringBuilder stringBuilder;
    /**
     * Set when any star gets its first-time fade-in, so the sound plays at most once per screen
     * even when several stars animate.
     */
    private boolean playSound;

    MissionsCompletedScreen(final Main game, int score, int skibsSurvived, int skibsDodged, int skibsDodgedInARow, boolean perfectRun) {
        this.game = game;
        this.score = score;
        this.skibsSurvived = skibsSurvived;
        this.skibsDodged = skibsDodged;
        this.skibsDodgedInARow = skibsDodgedInARow;
        this.perfectRun = perfectRun;

        // The safe-area adjustment applies only on iOS, and only when the iOS interface asks for
        // it.
        boolean doSafeArea = (Gdx.app.getType() == Application.ApplicationType.iOS &&
                this.game.interfaceIOS.shouldGenerateSafeArea());

        // Every layout number below uses this fixed 854 by 480 world, which the stretch viewport
        // scales to the screen.
        camera = new OrthographicCamera(854,480);
        stageMenu = new Stage(new StretchViewport(854,480,camera));

        if(doSafeArea){
            // Narrows the viewport by the right inset so the stretched stage stays out of that
            // strip; apply makes the new bounds take effect before the first frame.
            stageMenu.getViewport().setScreenBounds(0,0,Gdx.graphics.getWidth() - this.game.interfaceIOS.safeInsetRight(),
                    Gdx.graphics.getHeight());
            stageMenu.getViewport().apply();
        }

        // The shape renderer is handed to HighlightableImage, so its projection has to match this
        // camera for highlight shapes to line up with the stage.
        this.game.shapeRenderer.setProjectionMatrix(camera.combined);

        // LEVEL STATUS
        playerLevel = this.game.preferences.getFloat("level", 1);
        // Achievements depend only on the stored level; iOS uses the same identifiers through its
        // own interface, and other platforms unlock nothing. Exact float comparison works because
        // the level only ever holds the exact values written by the advance action.
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            if (playerLevel == 2) {
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQAw");
            } else if (playerLevel == 3) {
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQCg");
            } else if (playerLevel == 4) {
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQCw");
            } else if (playerLevel == 4.2f) {
                this.game.interfaceAndroid.unlockAchievement("CgkIy_Gl5NgbEAIQDA");
            }
        } else if(Gdx.app.getType() == Application.ApplicationType.iOS) {
            if (playerLevel == 2) {
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQAw");
            } else if (playerLevel == 3) {
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQCg");
            } else if (playerLevel == 4) {
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQCw");
            } else if (playerLevel == 4.2f) {
                this.game.interfaceIOS.unlockAchievement("CgkIy_Gl5NgbEAIQDA");
            }
        }

        // Whole-number levels drop the fraction, for example 3.0 shows as "LEVEL: 3". Level 4.2 is
        // spelled out as "4.20", and any other level, such as 1.5 or 6.9, uses the default float
        // text.
        String strLevel;
        if(playerLevel == 1 || playerLevel == 2 || playerLevel == 3 || playerLevel == 4 ||
                playerLevel == 5 || playerLevel == 9 || playerLevel == 10)
            strLevel = "LEVEL: " + (int) playerLevel;
        else if(playerLevel == 4.2f)
            strLevel = "LEVEL: 4.20";
        else
            strLevel = "LEVEL: " + playerLevel;

        // END LEVEL STATUS

        imgContinue = new HighlightableImage(new Texture("play.png"), this.game.shapeRenderer);

        // The table covers the whole world. It starts fully transparent so the fade-in added at
        // the end of the constructor brings it in.
        table = new Table();
        table.setSize(854,480);
        table.setPosition(0,0);
        table.setColor(table.getColor().r,table.getColor().g,table.getColor().b,0f);

        // A null result means the level has no missions, which leads to the congratulation branch
        // at the bottom.
        currentMissions = this.game.getMissions(this.game.preferences, playerLevel);
        if(currentMissions != null) {
              // When every mission is done, the button starts invisible, and its listener is added
              // only after the 2 second delay and the 1 second fade-in, so it cannot be clicked
              // before it is visible. render relies on this, because it uses the presence of a
              // listener to decide whose alpha the button takes.
              if (areMissionsComplete()) {
                imgContinue.setColor(1, 1, 1, 0f);

                table.addAction(sequence(delay(2f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        imgContinue.addAction(sequence(fadeIn(1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                imgContinue.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        // Acts only on touch-up events, so the fade-out and screen
                                        // change start on release.
                                        if (event.getType() == InputEvent.Type.touchUp) {
                                            // Marks every mission animation actor as fading out so
                                            // it fades along with the table.
                                            for (Actor actor : table.getChildren()) {
                                                if (actor instanceof MissionCompleteAnimationActor) {
                                                    ((MissionCompleteAnimationActor) actor).isFadingOut = true;
                                                }
                                            }

                                            // The level changes and the screen switches only after
                                            // the 0.75 second fade-out ends. Returning true from
                                            // the action ends it, so it runs once.
                                            table.addAction(sequence(fadeOut(0.75f), new Action() {
                                                @Override
                                                public boolean act(float delta) {
                                                    // advance to the next level
                                                    if (playerLevel < 4f) {
                                                        playerLevel += .5f;
                                                    } else if (playerLevel == 4f) {
                                                        playerLevel = 4.2f;
                                                    } else if (playerLevel == 4.2f) {
                                                        playerLevel = 5f;
                                                    } else if (playerLevel == 5f) {
                                                        playerLevel = 6.9f;
                                                    } else if (playerLevel == 6.9f) {
                                                        playerLevel = 9f;
                                                    } else if (playerLevel == 9f) {
                                                        playerLevel = 10f;
                                                    }

                                                    // Flushed at once, so the new screen, which reads
                                                    // the level back from preferences, sees the new
                                                    // value.
                                                    game.preferences.putFloat("level", playerLevel).flush();

                                                    // the final level switches screens in render once loading is done
                                                    if (playerLevel == 10f) {
                                                        // At level 10 this screen stays up: render polls the
                                                        // asset manager and switches once loading ends. If
                                                        // music is off nothing is queued, so the poll
                                                        // succeeds on the next frame.
                                                        if(game.preferences.getBoolean("musicOption",true)){
                                                            if(game.useOgg){
                                                                game.assetManager.load("sfx/bgHidden.ogg", Music.class);
                                                            }else{
                                                                game.assetManager.load("sfx/bgHidden.mp3", Music.class);
                                                            }
                                                        }
                                                    } else {
                                                        // The new screen reads the advanced level from
                                                        // preferences and shows that level's missions; this
                                                        // screen then frees its own resources.
                                                        game.setScreen(new MissionsCompletedScreen(game,score,skibsSurvived,skibsDodged,skibsDodgedInARow,perfectRun));
                                                        dispose();
                                                    }
                                                    return true;
                                                }
                                            }));
                                        }
                                    }

                                    @Override
                                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                                        // Hover highlighting is handed to the game, along with the
                                        // stage's actors, so it can manage which actor is
                                        // highlighted.
                                        game.enter(stageMenu.getActors(), imgContinue);
                                    }

                                    @Override
                                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                                        game.exit(imgContinue);
                                    }
                                });

                                return true;
                            }
                        }));

                        return true;
                    }
                }));
            } else { // not all missions completed
                // When missions remain, the listener is attached at once and the button keeps its
                // default alpha, so from the first frame render ties it to the table's alpha.
                imgContinue.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (event.getType() == InputEvent.Type.touchUp) {
                            for (Actor actor : table.getChildren()) {
                                if (actor instanceof MissionCompleteAnimationActor) {
                                    ((MissionCompleteAnimationActor) actor).isFadingOut = true;
                                }
                            }

                            table.addAction(sequence(fadeOut(0.75f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    // Unfinished missions end the visit at the game-over screen
                                    // with the same run statistics, and the level is not changed.
                                    game.setScreen(new GameOverScreen(game,score,skibsSurvived,skibsDodged,skibsDodgedInARow,perfectRun));
                                    dispose();

                                    return true;
                                }
                            }));
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        game.enter(stageMenu.getActors(), imgContinue);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        game.exit(imgContinue);
                    }
                });
            }

            // The heading depends on the level. Levels up to 4 get the collision heading, 4.2 and
            // 6.9 the score heading, and 9 the accrue heading; 5 and 10 get none. The colspan
            // matches the mission count so the heading spans the star columns.
            if(playerLevel <= 4) {
                Label missions = new Label("COLLIDE AND SURVIVE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                missions.setAlignment(Align.center);
                table.add(missions).padBottom(20).colspan(currentMissions.length).row();
            } else if (playerLevel == 4.2f || playerLevel == 6.9f) {
                Label missions = new Label("IN ONE RUN SCORE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                missions.setAlignment(Align.center);
                table.add(missions).padBottom(20).colspan(currentMissions.length).row();
            } else if (playerLevel == 9f){
                Label missions = new Label("ACCRUE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                missions.setAlignment(Align.center);
                table.add(missions).padBottom(20).colspan(currentMissions.length).row();
            }

            // With a single mission, its label and its star each take a full row of their own.
            if(currentMissions.length == 1) { // if only 1 mission to complete
                // The label starts from the mission's own text, and generateString may add a
                // progress count such as " (2/3)".
                stringBuilder = new StringBuilder(currentMissions[0].missionText);
                generateString(currentMissions[0]);
                MissionCompleteAnimationActor labelMissionText = new MissionCompleteAnimationActor(currentMissions[0], stringBuilder.toString(),
                        this.game.skin, "font", Colors.OFF_WHITE_ALPHA, this.game.shapeRenderer);
                labelMissionText.setAlignment(Align.center);

                table.add(labelMissionText).padBottom(20).row();
                Image star = new Image(new Texture("starFilled.png"));
                table.add(star).prefSize(20,20).padTop(20).padBottom(10).row();

                // There are three star states. A mission completed since its star was last
                // animated starts dim and fades in after 0.75 seconds, and its flag is cleared so
                // later visits show the star full without animating. A mission completed earlier
                // shows a full star. An unfinished mission shows a dim star at 0.3 alpha.
                if(currentMissions[0].isComplete() && currentMissions[0].needsToAnimateStar()) {
                    star.setColor(1,1,1,0.3f);
                    star.addAction(sequence(delay(0.75f),fadeIn(1.3f)));
                    playSound = true;
                    currentMissions[0].setNeedsToAnimateStarFalse();
                }else if(!currentMissions[0].isComplete()) {
                    star.setColor(1,1,1,0.3f);
                }

                // The sound plays only when a star animated and the sound-effects option is on;
                // useOgg picks between the two formats of the same effect, as it does elsewhere in
                // this screen.
                if(playSound && this.game.preferences.getBoolean("sfxOption",true)) {
                    if(!this.game.useOgg) {
                        this.game.assetManager.get("sfx/mid.mp3", Sound.class).play(0.85f);
                    }else{
                        this.game.assetManager.get("sfx/mid.ogg", Sound.class).play(0.85f);
                    }
                }
            } else if(currentMissions.length > 1){ // if more than 1 mission to complete
                // With several missions, each label takes its own row that spans every star
                // column.
                for(Mission mission : currentMissions){
                    stringBuilder = new StringBuilder(mission.missionText);
                    generateString(mission);
                    MissionCompleteAnimationActor labelMissionText = new MissionCompleteAnimationActor(mission, stringBuilder.toString(), this.game.skin, "font", Colors.OFF_WHITE_ALPHA, this.game.shapeRenderer);
                    labelMissionText.setAlignment(Align.center);
                    table.add(labelMissionText).padBottom(20).colspan(currentMissions.length).row();
                }

                Image star;
                // All stars share one row. The first gets 150 of left padding, and the last gets
                // 150 of right padding and ends the row. With three missions, for example, the
                // middle star has no side padding.
                for(int i = 0; i < currentMissions.length; i++) {
                    star = new Image(new Texture("starFilled.png"));
                    if(i == 0) {
                        table.add(star).prefSize(20, 20).padTop(20).padBottom(10).padLeft(150);
                    }else{
                        if(i == currentMissions.length-1){
                            table.add(star).prefSize(20,20).padTop(20).padBottom(10).padRight(150).row();
                        }else{
                            table.add(star).prefSize(20,20).padTop(20).padBottom(10);
                        }
                    }

                    // The three star states work the same way as in the single-mission case.
                    if(currentMissions[i].isComplete() && currentMissions[i].needsToAnimateStar()) {
                        star.setColor(1, 1, 1, 0.3f);
                        star.addAction(sequence(delay(0.75f), fadeIn(1.3f)));
                        playSound = true;
                        currentMissions[i].setNeedsToAnimateStarFalse();
                    }else if(!currentMissions[i].isComplete()) {
                        star.setColor(1, 1, 1, 0.3f);
                    }
                }

                if(playSound && this.game.preferences.getBoolean("sfxOption",true)) {
                    if(!this.game.useOgg) {
                        this.game.assetManager.get("sfx/mid.mp3", Sound.class).play(0.85f);
                    }else{
                        this.game.assetManager.get("sfx/mid.ogg", Sound.class).play(0.85f);
                    }
                }
            }

            // LEVEL! LEVEL!! LEVEL!!!
            Label labelLevel = new Label(strLevel, game.skin, "font", Colors.OFF_WHITE_ALPHA);
            // The level label and the button span every star column, so they are centred under the
            // star row.
            table.add(labelLevel).padTop(10).padBottom(5).colspan(currentMissions.length).row();

            table.add(imgContinue).prefSize(64,64).padTop(5).colspan(currentMissions.length);
        } else {
            // No mission list for this level means there is nothing left to complete, so a
            // congratulation replaces the missions and the button only leads to the game-over
            // screen.
            Label labelCongrats = new Label("You have achieved sick status!",game.skin,"font", Colors.OFF_WHITE_ALPHA);
            table.add(labelCongrats).align(Align.center).padBottom(5).row();

            Label labelAllComplete = new Label("You may continue playing for fun :)",game.skin,"font", Colors.OFF_WHITE_ALPHA);
            table.add(labelAllComplete).align(Align.center).padTop(5).padBottom(20).row();

            table.add(imgContinue).prefSize(64,64).padTop(20);
            imgContinue.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        for (Actor actor : table.getChildren()) {
                            if (actor instanceof MissionCompleteAnimationActor) {
                                ((MissionCompleteAnimationActor) actor).isFadingOut = true;
                            }
                        }

                        // As in the other branches, the screen switches only after the table has
                        // faded out over 0.75 seconds.
                        table.addAction(sequence(fadeOut(0.75f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                game.setScreen(new GameOverScreen(game,score,skibsSurvived,skibsDodged,skibsDodgedInARow,perfectRun));
                                dispose();

                                return true;
                            }
                        }));

                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(stageMenu.getActors(), imgContinue);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    game.exit(imgContinue);
                }
            });
        }

        // The button starts highlighted when the game needs highlights or some actor was already
        // highlighted, and it becomes the game's highlighted actor so later key or button input
        // moves from it.
        if (this.game.requiresHighlights() || this.game.highlightedActor != null) {
            imgContinue.setIsHighlighted(true);
            this.game.highlightedActor = imgContinue;
        }

        stageMenu.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Each released key is passed to the game together with the button, and returning
                // true marks the key event as handled.
                game.setInitHighlightPosition(imgContinue,keycode);
					return true;
            }
        });

        // Controller input is wired only when useOgg is set. Earlier listeners are cleared first
        // so adapters left by previous screens stop firing, and each released button goes the same
        // way as a released key.
        if(this.game.useOgg){
            Controllers.clearListeners();
            Controllers.addListener(new ControllerAdapter(){
                @Override
                public boolean buttonUp(Controller controller, int buttonCode) {
                    game.setInitHighlightPosition(imgContinue,buttonCode);
                    return true;
                }
            });
        }

        // The background texture is built here and freed in dispose through the table's background
        // drawable.
        table.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture("window36x362THICK.png"))));
        table.addAction(fadeIn(0.75f));
        stageMenu.addActor(table);
        // The stage becomes the input processor last, after every listener above has been
        // attached.
        Gdx.input.setInputProcessor(stageMenu);
    }

    /**
     * Returns true only when every mission reports complete; an empty array also gives true.
     */
    private boolean areMissionsComplete(){
        for(Mission mission : currentMissions){
            if(!mission.isComplete())
                return false;
        }
        return true;
    }

    /**
     * Appends a progress count such as " (2/3)" built from the preference counter that belongs to
     * the mission's key. A counter that was never written reads as 0, so it shows " (0/3)", and
     * keys not listed here leave the text unchanged.
     */
    private void generateString(Mission mission){
        if(mission.preferencesKey.equals("level1mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1scSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level1mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1sfSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level1mission3")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1sbSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level1.5mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1.5mcSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level1.5mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1.5wfSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level1.5mission3")){
            stringBuilder.append(" ("+game.preferences.getInteger("level1.5sgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2sfXwfSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2sfXsbSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2mission3")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2wfXsbSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2.5mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2.5sfXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2.5mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2.5wfXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level2.5mission3")){
            stringBuilder.append(" ("+game.preferences.getInteger("level2.5sbXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level3mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level3sfXwfXsbSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level3mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level3sfXwfXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level3.5mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level3.5sfXsbXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level3.5mission2")){
            stringBuilder.append(" ("+game.preferences.getInteger("level3.5wfXsbXsgSurvived",0)+"/3)");
        }else if(mission.preferencesKey.equals("level4mission1")){
            stringBuilder.append(" ("+game.preferences.getInteger("level4sickoSurvived",0)+"/3)");
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The game's current color is reapplied each frame. The table's alpha is kept so its fade
        // actions stay visible. The button takes the table's alpha once it has its click listener;
        // until then it keeps its own, so its delayed fade-in after completed missions shows.
        imgContinue.setColor(game.red,game.green,game.blue,imgContinue.getListeners().size > 0 ? table.getColor().a : imgContinue.getColor().a);
        table.setColor(game.red,game.green,game.blue,table.getColor().a);

        // act runs before draw so actions and listeners update this frame's alpha and state before
        // drawing. A screen switch during act disposes this screen, so nothing is drawn after it.
        stageMenu.act();
        if(game.getScreen() != this)
            return;
        stageMenu.draw();
        // Runs after drawing, so this frame is drawn with the camera state from the previous
        // update.
        camera.update();

        // The level can only be 10 here after the advance action ran or if it was already stored
        // as 10. The asset manager's update is polled once per frame and returns true when the
        // queued music has finished loading, and only then does the end-game screen take over.
        if(playerLevel == 10f && game.assetManager.update()){
            game.setScreen(new EndGameAnimationScreen(game,true,score,skibsSurvived,skibsDodged,skibsDodgedInARow,perfectRun));
            dispose();
        }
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

    /**
     * Left empty, so after a resize the viewport keeps the bounds set in the constructor.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void dispose() {
        // The stage, then the textures of the button, the stars and the background.
        stageMenu.dispose();
        // Only table children that are Image instances have their texture freed, each through its
        // TextureRegionDrawable; labels and other actors are skipped.
        for (Actor actor : table.getChildren()) {
            if (actor instanceof Image) {
                ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().dispose();
            }
        }
        ((TextureRegionDrawable) table.getBackground()).getRegion().getTexture().dispose();
    }
}

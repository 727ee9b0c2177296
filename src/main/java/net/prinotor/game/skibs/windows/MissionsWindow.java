/*
 * Shows the missions for the player's stored level, each with its progress count and a star that
 * stays dimmed until the mission is complete. Below them come a level label and an achievement
 * image. When game.getMissions returns null, a two-line message replaces the missions. Each
 * mission's text is built in the stringBuilder field: a fresh builder holds the text,
 * generateString appends a counter read from preferences, and the result feeds the mission label.
 * Every image loads its own texture, and remove disposes them with the window.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.Mission;
import net.prinotor.game.skibs.actors.MissionCompleteAnimationActor;
import net.prinotor.game.skibs.helpers.Colors;

public class MissionsWindow extends BaseWindow {
    /**
     * Reassigned for each mission just before generateString, which appends to whatever builder
     * this holds. Calling generateString first would extend the previous mission's text, or fail
     * on null.
     */
    private StringBuilder stringBuilder;

    public MissionsWindow(BaseWindowCallback baseWindowCallback, Main game) {
        super(baseWindowCallback, game);

        // The level is stored as a float, defaulting to 1 when absent; the checks below handle
        // values that are not whole numbers.
        float currentLevel = game.preferences.getFloat("level", 1);

        String levelString;
        // Whole levels in this list print without a decimal, so 3 gives "LEVEL: 3". The 4.2f case
        // matches only a value stored as exactly that float and prints "LEVEL: 4.20". Any other
        // value prints as a float, so 2.5 gives "LEVEL: 2.5".
        if (currentLevel == 1 || currentLevel == 2 || currentLevel == 3 || currentLevel == 4 || currentLevel == 5
                || currentLevel == 9 || currentLevel == 10) {
            levelString = "LEVEL: " + (int) currentLevel;
        } else if (currentLevel == 4.2f) {
            levelString = "LEVEL: 4.20";
        } else {
            levelString = "LEVEL: " + currentLevel;
        }

        // The achievement image appears in both branches below.
        Image imgAchievement = new Image(new Texture("achievement.png"));

        Mission[] missions = game.getMissions(game.preferences, currentLevel);

        // A null result means there are no missions at this level, and the else branch shows the
        // sick-status message instead.
        if (missions != null) {
            // The header text depends on the level: 4 or below gives "COLLIDE & SURVIVE:", 4.2 and
            // 6.9 give "IN ONE RUN SCORE:", 9 gives "ACCRUE:", and any other level gets no header.
            // Since 4.2 is above 4, the first test does not catch it. Each header spans every
            // mission column.
            if (currentLevel <= 4) {
                Label lblCSLevelHeader = new Label("COLLIDE & SURVIVE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                lblCSLevelHeader.setAlignment(Align.center);
                add(lblCSLevelHeader).padBottom(20).colspan(missions.length).row();
            } else if (currentLevel == 4.2f || currentLevel == 6.9f) {
                Label lblDLLevelHeader = new Label("IN ONE RUN SCORE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                lblDLLevelHeader.setAlignment(Align.center);
                add(lblDLLevelHeader).padBottom(20).colspan(missions.length).row();
            } else if (currentLevel == 9) {
                Label lblDLLevelHeader = new Label("ACCRUE:", game.skin, "font", Colors.OFF_WHITE_ALPHA);
                lblDLLevelHeader.setAlignment(Align.center);
                add(lblDLLevelHeader).padBottom(20).colspan(missions.length).row();
            }
            // A single mission uses one column, with its label above its star.
            if (missions.length == 1) {
                stringBuilder = new StringBuilder(missions[0].missionText);
                generateString(missions[0]);
                MissionCompleteAnimationActor lblMission = new MissionCompleteAnimationActor(missions[0], stringBuilder.toString(), game.skin, "font", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
                lblMission.setAlignment(Align.center);
                add(lblMission).padBottom(20).row();
                Image imgMissionCompleteCheck = new Image(new Texture("starFilled.png"));
                add(imgMissionCompleteCheck).prefSize(20, 20).padTop(20).padBottom(10).row();
                // A star for a mission that is complete and due to animate starts at 0.3 alpha,
                // waits 0.75 s, then fades to full over 1.3 s. An incomplete mission's star stays
                // at 0.3. A complete mission with no animation keeps the image's full colour.
                if (missions[0].isComplete() && missions[0].needsToAnimate()) {
                    imgMissionCompleteCheck.setColor(1, 1, 1, .3f);
                    imgMissionCompleteCheck.addAction(Actions.sequence(
                            Actions.delay(.75f),
                            Actions.fadeIn(1.3f)
                    ));
                } else if (!missions[0].isComplete()) {
                    imgMissionCompleteCheck.setColor(1, 1, 1, .3f);
                }
            } else if (missions.length > 1) {
                // With several missions, each label takes its own row spanning missions.length
                // columns, and then all the stars share one row.
                for (Mission mMission : missions) {
                    stringBuilder = new StringBuilder(mMission.missionText);
                    generateString(mMission);
                    MissionCompleteAnimationActor lblMission = new MissionCompleteAnimationActor(mMission, stringBuilder.toString(), game.skin, "font", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
                    lblMission.setAlignment(Align.center);
                    add(lblMission).padBottom(20).colspan(missions.length).row();
                }

                for (int i = 0; i < missions.length; i++) {
                    Image imgMissionCompleteCheck = new Image(new Texture("starFilled.png"));

                    // Only the first star is padded 150 on the left, and only the last is padded
                    // 150 on the right and ends the row. With three missions, the middle star gets
                    // neither pad.
                    if (i == 0) {
                        add(imgMissionCompleteCheck).prefSize(20, 20).padTop(20).padBottom(10).padLeft(150);
                    } else if (i == missions.length - 1) {
                        add(imgMissionCompleteCheck).prefSize(20, 20).padTop(20).padBottom(10).padRight(150).row();
                    } else {
                        add(imgMissionCompleteCheck).prefSize(20, 20).padTop(20).padBottom(10);
                    }

                    if (missions[i].isComplete() && missions[i].needsToAnimate()) {
                        imgMissionCompleteCheck.setColor(1, 1, 1, .3f);
                        imgMissionCompleteCheck.addAction(Actions.sequence(
                                Actions.delay(.75f),
                                Actions.fadeIn(1.3f)
                        ));
                    } else if (!missions[i].isComplete()) {
                        imgMissionCompleteCheck.setColor(1, 1, 1, .3f);
                    }
                }
            }

            Label lblLevel = new Label(levelString, game.skin, "font", Colors.OFF_WHITE_ALPHA);

            // The level label and the achievement image span every mission column, so they sit
            // centred under the star row.
            add(lblLevel).padTop(10).padBottom(5).colspan(missions.length).row();
            add(imgAchievement).prefSize(64, 64).padTop(5).colspan(missions.length);
        } else {
            Label lblSickStatus = new Label("You have achieved sick status!", game.skin, "font", Colors.OFF_WHITE_ALPHA);
            add(lblSickStatus).align(Align.center).padBottom(5).row();
            // One variable serves both message lines; each Label is added to the table before the
            // variable is reassigned.
            lblSickStatus = new Label("You may continue playing for fun :)", game.skin, "font", Colors.OFF_WHITE_ALPHA);
            add(lblSickStatus).align(Align.center).padTop(5).padBottom(20).row();
            add(imgAchievement).prefSize(64, 64).padTop(20);
        }
    }

    /**
     * Appends " (n/3)", where n is the survival counter stored in preferences for the mission's
     * key, read with a default of 0. For example, key "level2mission1" with a stored count of 2
     * appends " (2/3)". Keys not listed append nothing and leave the mission text unchanged.
     */
    private void generateString(Mission mission) {
        if (mission.preferencesKey.equals("level1mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1scSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level1mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1sfSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level1mission3")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1sbSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level1.5mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1.5mcSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level1.5mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1.5wfSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level1.5mission3")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level1.5sgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2sfXwfSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2sfXsbSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2mission3")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2wfXsbSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2.5mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2.5sfXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2.5mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2.5wfXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level2.5mission3")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level2.5sbXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level3mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level3sfXwfXsbSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level3mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level3sfXwfXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level3.5mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level3.5sfXsbXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level3.5mission2")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level3.5wfXsbXsgSurvived", 0) + "/" + 3 + ")");
        } else if (mission.preferencesKey.equals("level4mission1")) {
            stringBuilder.append(" " + "(" + game.preferences.getInteger("level4sickoSurvived", 0) + "/" + 3 + ")");
        }
    }

    /**
     * The menu and the game over screen build a new window for each opening, so the textures of
     * its images (the stars and the achievement) go when it is removed.
     */
    @Override
    public boolean remove() {
        // Only Image children go through disposeTexture; each star and the achievement holds its
        // own Texture, and labels are skipped. After dispose runs, the window should not be drawn
        // again.
        for (Actor actor : getChildren())
            if (actor instanceof Image)
                disposeTexture((Image) actor);
        dispose();
        return super.remove();
    }
}

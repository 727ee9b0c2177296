/*
 * Wraps one mission's label and the Preferences key that records it. Completion is read under that
 * key, and the two animation flags are read under the key plus "animate" or "animateStar". Both
 * flags default to true until their setters store false and flush.
 */
package net.prinotor.game.skibs;

import com.badlogic.gdx.Preferences;

public class Mission {

    private Preferences preferences;

    public String missionText, preferencesKey;

    Mission(Preferences p, String missionText, String preferencesKey) {
        this.preferences = p;
        this.missionText = missionText;
        this.preferencesKey = preferencesKey;
    }

    /**
     * An absent key reads as false, so a mission counts as incomplete until true is stored under
     * preferencesKey.
     */
    public boolean isComplete() {
        return preferences.getBoolean(preferencesKey);
    }

    public boolean needsToAnimate() {
        return preferences.getBoolean(preferencesKey.concat("animate"), true);
    }

    public boolean needsToAnimateStar() {
        return preferences.getBoolean(preferencesKey.concat("animateStar"), true);
    }

    public void setNeedsToAnimateFalse() {
        preferences.putBoolean(preferencesKey.concat("animate"), false).flush();
    }

    public void setNeedsToAnimateStarFalse() {
        preferences.putBoolean(preferencesKey.concat("animateStar"), false).flush();
    }

}

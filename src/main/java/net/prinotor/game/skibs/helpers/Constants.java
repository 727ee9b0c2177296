/*
 * Collects shared compile-time constants: three speed values, one float value, the string keys
 * used to store preferences and level-mission progress, and identifier strings for achievements
 * and leaderboards. Nothing here has behavior. Correctness depends on each string staying
 * identical between the code that writes a value and the code that reads it back. Because these
 * are static final primitives and strings with constant initializers, Java inlines them into the
 * classes that use them, so changing one requires rebuilding those classes too.
 */
package net.prinotor.game.skibs.helpers;

public class Constants
{
    /**
     * The three speeds are ordered steer < normal < max (350, 500, 700), so steering is 70 percent
     * of normal and max is 40 percent above it.
     */
    public static final int SHIP_STEER_SPEED = 350;
    public static final int NORMAL_SPEED = 500;
    public static final int MAX_SPEED = 700;

    /**
     * The f suffix is required because 0.21 alone is a double literal, which cannot be assigned to
     * a float field without a cast.
     */
    public static final float COLOR_FREQUENCY = 0.21f;

    // preference keys
    public static final String PREFERENCES_KEY = "skibs_prefs";
    /**
     * These keys are sorted by constant name, not by value, and several values differ from their
     * names: PLAYER_LEVEL_KEY is stored as "level" and USER_SEES_TUTORIAL_DIALOG as
     * "user_wants_tutorial". Saved data is found only by the exact value string. Renaming a
     * constant is harmless, but editing its value strands anything stored under the old value.
     */
    public static final String ACCRUED_HIDDEN_SCORE_KEY = "accrued_hidden_score";
    public static final String ACCRUED_NORMAL_SCORE_KEY = "accrued_normal_score";
    public static final String ACCRUED_ULTIMATE_SCORE_KEY = "accrued_ultimate_score";
    public static final String ALERT_USER = "alert_user";
    public static final String ALTERNATE_MUSIC = "alternate_music";
    /**
     * Values mix camelCase, here and in musicOption and sfxOption, with snake_case elsewhere, and
     * the exact casing is part of the key.
     */
    public static final String FULL_SCREEN_OPTION = "fullScreenOption";
    public static final String HIDDEN_HIGH_SCORE_KEY = "hidden_high_score";
    public static final String INCREMENT_PREVIOUS_STATS = "increment_previous_stats";
    public static final String MUSIC_OPTION = "musicOption";
    public static final String NORMAL_HIGH_SCORE_KEY = "normal_high_score";
    public static final String PLAYER_LEVEL_KEY = "level";
    public static final String PLAY_THROUGHS_FOR_AD = "ad_game_play_count";
    public static final String SAW_AD_DURING_GAME = "watched_video_ad";
    public static final String SFX_OPTION = "sfxOption";
    public static final String SHOW_DESKTOP_GAME_AD = "show_desktop_game_ad";
    public static final String SKIBS_DODGED_HIDDEN = "skibs_dodged_hidden";
    public static final String SKIBS_DODGED_NORMAL = "skibs_dodged_normal";
    public static final String SKIBS_SURVIVED_HIDDEN = "skibs_survived_hidden";
    public static final String SKIBS_SURVIVED_NORMAL = "skibs_survived_normal";
    public static final String ULTIMATE_HIGH_SCORE_KEY = "ultimate_high_score";
    public static final String USER_SEES_SKIB_ARROW = "user_sees_skib_arrow";
    public static final String USER_SEES_TUTORIAL_DIALOG = "user_wants_tutorial";

    // level mission keys
    public static final String LEVEL_ONE_MISSION_ONE = "level1mission1";
    /**
     * Each level stage lists its mission keys followed by its survival keys, and the ".5", ".2"
     * and ".9" in values such as "level1.5mission2" are part of the key text. Levels 1, 1.5, 2,
     * 2.5, 4.2, 5 and 6.9 have three mission keys, levels 3, 3.5 and 9 have two, and levels 4 and
     * 10 have one.
     */
    public static final String LEVEL_ONE_MISSION_TWO = "level1mission2";
    public static final String LEVEL_ONE_MISSION_THREE = "level1mission3";
    public static final String LEVEL_ONE_SB_SURVIVED = "level1sbSurvived";
    public static final String LEVEL_ONE_SC_SURVIVED = "level1scSurvived";
    public static final String LEVEL_ONE_SF_SURVIVED = "level1sfSurvived";
    public static final String LEVEL_ONE_FIVE_MISSION_ONE = "level1.5mission1";
    public static final String LEVEL_ONE_FIVE_MISSION_TWO = "level1.5mission2";
    public static final String LEVEL_ONE_FIVE_MISSION_THREE = "level1.5mission3";
    public static final String LEVEL_ONE_FIVE_MC_SURVIVED = "level1.5mcSurvived";
    public static final String LEVEL_ONE_FIVE_SG_SURVIVED = "level1.5sgSurvived";
    public static final String LEVEL_ONE_FIVE_WF_SURVIVED = "level1.5wfSurvived";
    public static final String LEVEL_TWO_MISSION_ONE = "level2mission1";
    public static final String LEVEL_TWO_MISSION_TWO = "level2mission2";
    public static final String LEVEL_TWO_MISSION_THREE = "level2mission3";
    /**
     * Combined survival keys join their parts with an uppercase X in the value, as in
     * "level2sfXsbSurvived", while the constant names use a lowercase x.
     */
    public static final String LEVEL_TWO_SFxSB_SURVIVED = "level2sfXsbSurvived";
    public static final String LEVEL_TWO_SFxWF_SURVIVED = "level2sfXwfSurvived";
    public static final String LEVEL_TWO_WFxSB_SURVIVED = "level2wfXsbSurvived";
    public static final String LEVEL_TWO_FIVE_MISSION_ONE = "level2.5mission1";
    public static final String LEVEL_TWO_FIVE_MISSION_TWO = "level2.5mission2";
    public static final String LEVEL_TWO_FIVE_MISSION_THREE = "level2.5mission3";
    public static final String LEVEL_TWO_FIVE_SBxSG_SURVIVED = "level2.5sbXsgSurvived";
    public static final String LEVEL_TWO_FIVE_SFxSG_SURVIVED = "level2.5sfXsgSurvived";
    public static final String LEVEL_TWO_FIVE_WFxSG_SURVIVED = "level2.5wfXsgSurvived";
    public static final String LEVEL_THREE_MISSION_ONE = "level3mission1";
    public static final String LEVEL_THREE_MISSION_TWO = "level3mission2";
    public static final String LEVEL_THREE_SFxWFxSB_SURVIVED = "level3sfXwfXsbSurvived";
    public static final String LEVEL_THREE_SFxWFxSG_SURVIVED = "level3sfXwfXsgSurvived";
    public static final String LEVEL_THREE_FIVE_MISSION_ONE = "level3.5mission1";
    public static final String LEVEL_THREE_FIVE_MISSION_TWO = "level3.5mission2";
    public static final String LEVEL_THREE_FIVE_SFxSBxSG_SURVIVED = "level3.5sfXsbXsgSurvived";
    public static final String LEVEL_THREE_FIVE_WFxSBxSG_SURVIVED = "level3.5wfXsbXsgSurvived";
    public static final String LEVEL_FOUR_MISSION_ONE = "level4mission1";
    /**
     * Although the constant name includes MISSION_ONE, the stored value leaves the mission out and
     * is "level4sickoSurvived".
     */
    public static final String LEVEL_FOUR_MISSION_ONE_SICKO_SURVIVED = "level4sickoSurvived";
    /**
     * Stages jump from 4 to 4.2, 5, 6.9, 9 and 10, so these strings do not follow a simple level
     * counter and each key has to be used through its own constant.
     */
    public static final String LEVEL_FOUR_TWO_MISSION_ONE = "level4.2mission1";
    public static final String LEVEL_FOUR_TWO_MISSION_TWO = "level4.2mission2";
    public static final String LEVEL_FOUR_TWO_MISSION_THREE = "level4.2mission3";
    public static final String LEVEL_FIVE_MISSION_ONE = "level5mission1";
    public static final String LEVEL_FIVE_MISSION_TWO = "level5mission2";
    public static final String LEVEL_FIVE_MISSION_THREE = "level5mission3";
    public static final String LEVEL_SIX_NINE_MISSION_ONE = "level6.9mission1";
    public static final String LEVEL_SIX_NINE_MISSION_TWO = "level6.9mission2";
    public static final String LEVEL_SIX_NINE_MISSION_THREE = "level6.9mission3";
    public static final String LEVEL_NINE_MISSION_ONE = "level9mission1";
    public static final String LEVEL_NINE_MISSION_TWO = "level9mission2";
    public static final String LEVEL_TEN_MISSION_ONE = "level10mission1";

    // game service achievement and leaderboard ids
    public static final String DODGE_500_SKIBS_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_DODGE_500_SKIBS";
    /**
     * Achievement values share the ACHIEVEMENT_ID_ prefix and leaderboard values the
     * LEADERBOARD_ID_ prefix.
     */
    public static final String GAME_COMPLETE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_GAME_COMPLETE";
    public static final String LEVEL_1_COMPLETE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_LEVEL_1_COMPLETE";
    public static final String LEVEL_2_COMPLETE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_LEVEL_2_COMPLETE";
    public static final String LEVEL_3_COMPLETE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_LEVEL_3_COMPLETE";
    public static final String LEVEL_4_COMPLETE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_LEVEL_4_COMPLETE";
    public static final String PLAY_100_GAMES_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_PLAY_100_GAMES";
    public static final String SEANS_SCORE_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_SCORE";
    public static final String SURVIVE_1000_SKIBS_ACHIEVEMENT_KEY = "ACHIEVEMENT_ID_SURVIVE_1000_SKIBS";
    /**
     * Each of the hidden, normal and sicko modes has two leaderboard ids that differ only in their
     * final suffix, giving six ids in all.
     */
    public static final String HIDDEN_MODE_LEADERBOARD_KEY_APPLE = "LEADERBOARD_ID_HIDDEN_APPLE";
    public static final String HIDDEN_MODE_LEADERBOARD_KEY_GOOGLE = "LEADERBOARD_ID_HIDDEN_GOOGLE";
    public static final String NORMAL_MODE_LEADERBOARD_KEY_APPLE = "LEADERBOARD_ID_NORMAL_APPLE";
    public static final String NORMAL_MODE_LEADERBOARD_KEY_GOOGLE = "LEADERBOARD_ID_NORMAL_GOOGLE";
    public static final String SICKO_MODE_LEADERBOARD_KEY_APPLE = "LEADERBOARD_ID_SICKO_APPLE";
    public static final String SICKO_MODE_LEADERBOARD_KEY_GOOGLE = "LEADERBOARD_ID_SICKO_GOOGLE";
}

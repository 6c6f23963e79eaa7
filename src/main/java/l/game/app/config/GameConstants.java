/*
 * Holds only constants: the preference keys for the round statistics and the daily counters, plus
 * a few integer limits and hour values.
 */
package l.game.app.config;

/**
 * Preference keys and limits: the round statistics GameScreen keeps, and the daily counters
 * DailyState resets.
 */
public class GameConstants {

    /**
     * The stored key strings differ from the constant names; for example, WIN_COUNT is stored as
     * "CountRound". Changing a value leaves anything saved under the old key unread.
     */
    public static final String WIN_COUNT = "CountRound";
    public static final String HUMAN_WIN_COUNT = "CountHumanWin";
    public static final String LOSS_COUNT = "CountLoss";
    public static final String GAMES_PLAYED = "CountGame";
    public static final String HUMAN_GAMES = "CountHumanGame";
    public static final String BOC_COUNT = "CountMoneyWon";
    public static final int MAX_WIN_COUNT = 100;
    public static final int MAX_HUMAN_WIN_COUNT = 1000000;
    public static final int MAX_LOSS_COUNT = 100;

    /**
     * Most daily keys begin with "Daily". dayKey, dayCountKey and initKey use "NextDay",
     * "DayCount" and "Initialized".
     */
    public static final String levelKey = "DailyLevel";
    public static final String scoreKey = "DailyScore";
    public static final String delayKey = "DailyDelay";
    public static final String pointsKey = "DailyPoints";
    public static final String streakKey = "DailyStreak";
    public static final String bonusKey = "DailyBonus";
    public static final String hintsKey = "DailyHints";
    public static final String musicKey = "DailyMusic";
    public static final String vibrateKey = "DailyVibrate";
    public static final String slotKey = "DailySlot";
    public static final String dayKey = "NextDay";
    public static final String dayCountKey = "DayCount";
    public static final String initKey = "Initialized";
    public static final int endHour = 18;
    public static final int endMinute = 0;
    public static final int midHour = 12;
}

/*
 * Runs once-a-day resets stored in preferences. checkDaily makes sure the day counter key exists.
 * It then asks isDayPassed whether today has reached the stored day, and if so stores tomorrow
 * with setNextDay and calls resetDailyCounters. That method writes fixed values to a set of
 * GameConstants keys, stores a time slot taken from the current clock, and flushes. initDefaults
 * only seeds the init key with 0 when it is absent.
 */
package game.daily;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.badlogic.gdx.Preferences;
import l.game.app.config.GameConstants;
import l.game.app.core.AppContext;

public class DailyState {

    /**
     * True once today reaches the stored day, both as year * 1000 + day of year. setNextDay stores
     * tomorrow, so a value set on day 100 of 2026 is 2026101, and this turns true on day 101.
     */
    public static boolean isDayPassed (String key) {
        Preferences prefs = AppContext.instance.prefs;

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        int today = calendar.get(GregorianCalendar.YEAR) * 1000 + calendar.get(GregorianCalendar.DAY_OF_YEAR);
        return prefs.getInteger(key) <= today;
    }

    public static void resetDailyCounters () {
        Preferences prefs = AppContext.instance.prefs;
        prefs.putInteger(GameConstants.levelKey, 1);
        prefs.putInteger(GameConstants.scoreKey, -1);
        prefs.putInteger(GameConstants.delayKey, 1);
        prefs.putInteger(GameConstants.pointsKey, 0);
        prefs.putInteger(GameConstants.streakKey, 0);
        prefs.putInteger(GameConstants.bonusKey, 0);
        prefs.putBoolean(GameConstants.hintsKey, false);
        prefs.putBoolean(GameConstants.musicKey, false);
        prefs.putBoolean(GameConstants.vibrateKey, false);

        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // time slot of the day: 0 after the end time, 1 after the middle time, else 2
        int slot;
        // A time exactly at the end hour and end minute is not after the end time, so it falls
        // through to the next test.
        if (hour > GameConstants.endHour || hour == GameConstants.endHour && minute > GameConstants.endMinute) {
            slot = 0;
        } else if (hour > GameConstants.midHour || hour == GameConstants.midHour && minute > GameConstants.endMinute) {
            slot = 1;
        } else {
            slot = 2;
        }

        prefs.putInteger(GameConstants.slotKey, slot);
        prefs.flush();
    }

    public static void checkDaily () {
        Preferences prefs = AppContext.instance.prefs;
        if (!prefs.contains(GameConstants.dayCountKey)) {
            prefs.putInteger(GameConstants.dayCountKey, 0);
        }

        // A missing day key reads as 0, which is always at or before today, so the first run
        // resets and then schedules tomorrow.
        if (isDayPassed(GameConstants.dayKey)) {
            setNextDay(GameConstants.dayKey);
            resetDailyCounters();
        }
    }

    public static void initDefaults () {
        Preferences prefs = AppContext.instance.prefs;
        if (!prefs.contains(GameConstants.initKey)) {
            prefs.putInteger(GameConstants.initKey, 0);
        }
    }

    public static void setNextDay (String key) {
        Preferences prefs = AppContext.instance.prefs;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // Adding one day rolls over the year, so on year Y's last day the stored value is (Y + 1)
        // * 1000 + 1.
        calendar.add(GregorianCalendar.DATE, 1);
        prefs.putInteger(key, calendar.get(GregorianCalendar.YEAR) * 1000 + calendar.get(GregorianCalendar.DAY_OF_YEAR));
        prefs.flush();
    }
}

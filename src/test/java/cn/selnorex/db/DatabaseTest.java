/*
 * Exercises the LitePal-backed stores through PDB and MDB: sport caches, sleep, heart rate,
 * reminders and workouts. Each account has its own database, and useAccount selects it from the
 * account id stored in PSP. Every test starts on account A with a fixed reference day. The helpers
 * build records for account A relative to that day. The tests then read the records back by day,
 * week and month, check merging and replacement, and check that each account's data stays
 * separate.
 */
package cn.selnorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.common.view.ui.threeplus.ui.detail.DetailManager;
import cn.selnorex.common.view.ui.threeplus.ui.detail.SleepTime;
import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.sp.SpAppContext;
import cn.selnorex.sp.util.ToolUtilSP;
import cn.selnorex.presenter.implement.PSP;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    /**
     * The two accounts get two distinct database names through ToolUtilSP.getAccountKey.
     */
    private static final String A = "a@example.com";
    private static final String B = "b@example.com";
    /** Thursday 2024-03-14; its week runs Sunday 10th to Saturday 16th. */
    private final Calendar day = Calendar.getInstance();

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The preference and database contexts are initialised before useAccount, which writes the
        // account through PSP and then opens that account's database.
        SpAppContext.INSTANCE.init(app, new HashMap<>(), new HashMap<>());
        DBAppContext.INSTANCE.init(app);
        useAccount(A);
        // clear() zeroes the hour, minutes, seconds and milliseconds, so day is local midnight of
        // the 14th and sport() can set just the hour.
        day.clear();
        day.set(2024, Calendar.MARCH, 14);
    }

    /** As ToolUtil.setDatabaseName: the database named by the stored account. */
    private static void useAccount(String accountId) {
        PSP.INSTANCE.setAccountID(accountId);
        // LitePalDB.fromDefault copies the default LitePal configuration under the new name, and
        // LitePal.use sends all later operations to that database.
        LitePal.use(LitePalDB.fromDefault(ToolUtilSP.getAccountKey(PSP.INSTANCE)));
    }

    /**
     * dayOffset counts from the reference day: for example, sport(1, 8, 300) is 08:00 on the 15th.
     * The timestamp is stored in seconds.
     */
    private SportCacheDB sport(int dayOffset, int hour, int step) {
        Calendar at = (Calendar) day.clone();
        at.add(Calendar.DAY_OF_MONTH, dayOffset);
        at.set(Calendar.HOUR_OF_DAY, hour);
        SportCacheDB db = new SportCacheDB();
        db.setTimeStamp(at.getTimeInMillis() / 1000);
        db.setStep(step);
        // Calories are always 40 per step, so a day's calorie sum can be checked as 40 times its
        // step sum.
        db.setCalories(step * 40);
        db.setAccountId(A);
        return db;
    }

    private static SleepDB sleep(String date, int total) {
        SleepDB db = new SleepDB();
        db.setAccountId(A);
        db.setDate(date);
        db.setTotal(total);
        // The detail is a list of "time&TYPE," entries: a DEEP stage at 01:00 closed by END at
        // 06:00, five hours in all.
        db.setDetail(date + " 01:00:00&DEEP," + date + " 06:00:00&END,");
        return db;
    }

    private static ReminderDB reminder(int remindId, int hour, String content) {
        ReminderDB db = new ReminderDB();
        db.setRemindId(remindId);
        db.setHour(hour);
        db.setCycle(127);
        db.setContent(content);
        db.setIsCheck(true);
        return db;
    }

    @Test
    public void recordsAreSavedAndReadBackByDay() {
        // Two hourly records fall on the 14th, at 09:00 and 10:00, and one falls on the 15th.
        assertTrue(PDB.INSTANCE.addSportCacheList(Arrays.asList(sport(0, 9, 1000), sport(0, 10, 500), sport(1, 8, 300))));
        // a second sync of the same hour replaces it
        assertTrue(PDB.INSTANCE.addSportCacheList(Collections.singletonList(sport(0, 10, 700))));
        // 1000 + 700 = 1700: the 10:00 record now holds 700 steps, replacing the first 500.
        assertEquals(1700, PDB.INSTANCE.getAllDaySumSportDB(day, A).getStep());
        assertEquals(1700 * 40, PDB.INSTANCE.getAllDaySumSportDB(day, A).getCalories());
        List<SportCacheDB> week = PDB.INSTANCE.getWeekSportCacheList(day, A);
        // Two entries, one for each of the two days holding records; the second holds the 15th's
        // 300 steps.
        assertEquals(2, week.size());
        assertEquals(300, week.get(1).getStep());
        // The month query also returns two entries for the same two days.
        assertEquals(2, PDB.INSTANCE.getMonthSportCacheList(day, A).size());
        // The database is shared, but queries filter by account id, so B sees no steps.
        assertEquals(0, PDB.INSTANCE.getAllDaySumSportDB(day, B).getStep());

        PDB.INSTANCE.addSleepList(Arrays.asList(sleep("2024-03-14", 420), sleep("2024-03-15", 300)));
        PDB.INSTANCE.addSleepList(Collections.singletonList(sleep("2024-03-14", 420)));
        assertEquals(420, PDB.INSTANCE.getSleepListEx("2024-03-14", A).get(0).getTotal());
        // Index 4 is Thursday the 14th in the Sunday-based week. One night there shows that
        // re-adding the 14th did not store a second copy.
        assertEquals(1, PDB.INSTANCE.getWeekDetailSleep(day, false, A).get(4).size());
        int[] month = PDB.INSTANCE.getMonthSleep(day, A);
        // The month array has one slot per day of March, indexed from zero, so index 13 is the
        // 14th and index 14 is the 15th.
        assertEquals(31, month.length);
        assertEquals(420, month[13]);
        assertEquals(300, month[14]);

        // heart-rate slots of one day are merged, a newer value replacing the older one
        HashMap<String, String> first = new HashMap<>();
        first.put("2024-03-14", "100&60,101&70,");
        PDB.INSTANCE.addHeartRateSubmitList(first);
        HashMap<String, String> second = new HashMap<>();
        second.put("2024-03-14", "101&80,102&90,");
        PDB.INSTANCE.addHeartRateSubmitList(second);
        List<HeartRateDB> heart = PDB.INSTANCE.getHeartRateList("2024-03-14");
        assertEquals(1, heart.size());
        // Slot 101 keeps the newer 80, and slot 102 is added, so the merged detail lists each slot
        // once.
        assertEquals("100&60,101&80,102&90,", heart.get(0).getDetail());
        // The average is (60 + 80 + 90) / 3 = 76.67, truncated to 76.
        assertEquals(76, heart.get(0).getAvg());
    }

    /** As SleepDetailFragment's day chart: a stored night's last segment, closed by its END record, is drawn. */
    @Test
    public void aStoredNightsLastSegmentReachesTheDayChart() {
        PDB.INSTANCE.addSleepList(Collections.singletonList(sleep("2024-03-14", 300)));
        String detail = PDB.INSTANCE.getSleepListEx("2024-03-14", A).get(0).getDetail();
        // The stored detail string is parsed into records and then grouped into per-stage time
        // lists for the chart.
        Map<String, List<SleepTime>> chart = DetailManager.INSTANCE.getOneDaySleepTimeList(DetailManager.INSTANCE.getSleepDBList(detail));
        assertEquals(1, chart.get("DEEP").size());
        // Start and end are in seconds: 01:00 to 06:00 gives 5 × 3600.
        assertEquals(5 * 3600, chart.get("DEEP").get(0).getEnd() - chart.get("DEEP").get(0).getStart());
    }

    /** As SportDataDetailUI's week view: a Sunday's week goes on to the Monday after it. */
    @Test
    public void theSecondDayOfASundaysWeekIsTheMondayAfter() {
        GregorianCalendar sunday = new GregorianCalendar(2024, Calendar.MARCH, 17, 12, 0);
        GregorianCalendar monday = new GregorianCalendar(2024, Calendar.MARCH, 18, 12, 0);
        // Both dates are at 12:00, so the result must keep the time of day as well as move to the
        // 18th.
        assertEquals(monday.getTime(), DetailManager.INSTANCE.getSecondDayOfWeek(sunday.getTime()));
    }

    @Test
    public void reminderIsAddedChangedListedAndDeleted() {
        PDB.INSTANCE.saveReminder(reminder(1, 8, "wake"));
        PDB.INSTANCE.saveReminder(reminder(2, 12, "lunch"));
        // Saving with an existing remindId replaces that reminder, so the count stays at 2.
        PDB.INSTANCE.saveReminder(reminder(2, 13, "late lunch"));
        List<ReminderDB> list = PDB.INSTANCE.getReminderList();
        assertEquals(2, PDB.INSTANCE.getReminderCount());
        assertEquals(13, list.get(1).getHour());
        assertEquals("late lunch", list.get(1).getContent());
        assertTrue(list.get(1).getIsCheck());

        // delReminder removes by remindId, not by list position.
        PDB.INSTANCE.delReminder(1);
        assertEquals(1, PDB.INSTANCE.getReminderCount());
        assertEquals(2, PDB.INSTANCE.getReminderList().get(0).getRemindId());
        PDB.INSTANCE.delAllReminder();
        assertEquals(0, PDB.INSTANCE.getReminderCount());
    }

    /** The deletions of GlobalApplication.handleTimeZoneOffSet and TimeZoneChangeHelper. */
    @Test
    public void timeZoneChangeDropsCachedSportSleepAndHeartRateOnly() {
        PDB.INSTANCE.addSportCacheList(Collections.singletonList(sport(0, 9, 1000)));
        PDB.INSTANCE.addSleepList(Collections.singletonList(sleep("2024-03-14", 420)));
        PDB.INSTANCE.addHeartRateSubmitList(Collections.singletonMap("2024-03-14", "100&60,"));
        RealTimeSportDB workout = new RealTimeSportDB();
        workout.setAccountId(A);
        workout.setStartTimeStamp(1710400000L);
        PDB.INSTANCE.addRealTimeSportList(Collections.singletonList(workout));
        PDB.INSTANCE.saveReminder(reminder(1, 8, "wake"));

        // These four deletions run in the same order as the time-zone handlers.
        PDB.INSTANCE.delAllSportCache();
        PDB.INSTANCE.delAllSleep();
        PDB.INSTANCE.delAllHeartRate();
        MDB.INSTANCE.delAllSport();

        // The range 0 to Long.MAX_VALUE covers every stored timestamp, so any surviving sport
        // record would be counted.
        assertEquals(0, PDB.INSTANCE.getTodaySportData(0, Long.MAX_VALUE, A).size());
        assertEquals(0, PDB.INSTANCE.getSleepList("2024-03-14").size());
        assertEquals(0, PDB.INSTANCE.getHeartRateList("2024-03-14").size());
        // Real-time workouts and reminders survive the deletions.
        assertEquals(1, PDB.INSTANCE.getRealTimeSportList(A).size());
        assertEquals(1, PDB.INSTANCE.getReminderCount());
    }

    @Test
    public void twoAccountsKeepSeparateDatabases() {
        PDB.INSTANCE.saveReminder(reminder(1, 8, "a's"));
        useAccount(B);
        // The empty count shows that B opened its own database instead of reading A's.
        assertEquals(0, PDB.INSTANCE.getReminderCount());
        PDB.INSTANCE.saveReminder(reminder(1, 9, "b's"));
        PDB.INSTANCE.saveReminder(reminder(2, 10, "b's"));

        useAccount(A);
        // Switching back to A finds only A's one reminder; B's two were written to B's database.
        assertEquals(1, PDB.INSTANCE.getReminderCount());
        assertEquals("a's", PDB.INSTANCE.getReminderList().get(0).getContent());
    }
}

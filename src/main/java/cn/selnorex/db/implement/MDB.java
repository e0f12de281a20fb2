/*
 * Reads and writes the fitness, sleep, heart-rate, reminder and shortcut tables through LitePal,
 * as the single enum instance that implements PMDBCall. The batch savers upsert each record on a
 * key such as a time stamp, and they AND the results together, so one failure makes the return
 * false without stopping the loop. Day, week and month queries split time into local day starts
 * with nextDay and weekStart, then add up each day's rows with sum. Upload support pairs a query
 * for rows whose flag is not 1 with a setter that marks rows 1 only if their content is unchanged.
 */
package cn.selnorex.db.implement;

import android.content.ContentValues;
import android.util.SparseArray;

import cn.selnorex.db.interfaces.PMDBCall;
import cn.selnorex.db.mode.Accounts;
import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.DetailSportData;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.HeightWeightDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.ShortcutDiscSettingsDB;
import cn.selnorex.db.mode.ShortcutLocationDB;
import cn.selnorex.db.mode.ShortcutWatchKeysDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.db.mode.SportCacheL28TDB;
import cn.selnorex.db.mode.UnitDBS;
import cn.selnorex.db.mode.UserDetailsInfoDB;
import cn.selnorex.db.util.DBUtil;
import cn.selnorex.db.util.LogUtil;
import cn.selnorex.presenter.util.TimeUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据库模块：LitePal 当前所用的库（一个账号一个库，见 ToolUtil.setDatabaseName）
 */
public enum MDB implements PMDBCall {
    /**
     * There is a single instance, so every caller shares one implementation; apart from the log
     * tag, all state lives in the database.
     */
    INSTANCE;

    private static final String TAG = "MDB";

    @Override
    public boolean addSportCacheList(List<SportCacheDB> list) {
        // The result stays true for a null or empty list; &= does not short-circuit, so every
        // record is still saved after one fails.
        boolean ok = true;
        if (list != null) {
            for (SportCacheDB db : list) ok &= db.saveOrUpdate("timeStamp=?", String.valueOf(db.getTimeStamp()));
        }
        LogUtil.i(TAG, "addSportCacheList: " + (list == null ? 0 : list.size()) + ", " + ok);
        return ok;
    }

    @Override
    public boolean addSleepList(List<SleepDB> list) {
        boolean ok = true;
        if (list != null) {
            for (SleepDB db : list) {
                // A row without a date or detail cannot be matched, so it is always inserted as a
                // new row; otherwise a row with the same date and detail is overwritten.
                ok &= db.getDate() == null || db.getDetail() == null ? db.save()
                        : db.saveOrUpdate("date=? and detail=?", db.getDate(), db.getDetail());
            }
        }
        return ok;
    }

    @Override
    public boolean addHeartRateSubmitList(Map<String, String> map) {
        boolean ok = true;
        if (map != null) {
            // Keys are dates and values are slot strings; passing fromServer false marks each
            // merged day as pending upload.
            for (Map.Entry<String, String> entry : map.entrySet()) ok &= mergeHeartRate(entry.getKey(), entry.getValue(), false);
        }
        return ok;
    }

    @Override
    public boolean updateHeartRateDetailList(List<HeartRateDB> list) {
        boolean ok = true;
        if (list != null) {
            // Each downloaded day is merged with fromServer true, so existing rows keep their
            // upload flag.
            for (HeartRateDB db : list) ok &= mergeHeartRate(db.getDate(), db.getDetail(), true);
        }
        return ok;
    }

    /** 该天的心率按时段合并：新值覆盖同一时段的旧值；手环的新值待上传，服务器下载的新的一天不用上传 */
    private boolean mergeHeartRate(String date, String detail, boolean fromServer) {
        // Without a date the row cannot be looked up, so the merge is reported as failed.
        if (date == null) return false;
        List<HeartRateDB> days = DataSupport.where("date=?", date).find(HeartRateDB.class);
        TreeMap<Integer, String> slots = new TreeMap<>();
        // Stored slots go in first and the new detail second, so on a shared slot the new value
        // wins, and the Integer keys keep slots in numeric order. Example: stored 10&70,11&72 plus
        // new 11&80,9&65 gives 9&65,10&70,11&80, with a trailing comma.
        for (HeartRateDB day : days) putSlots(slots, day.getDetail());
        putSlots(slots, detail);
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<Integer, String> slot : slots.entrySet()) {
            joined.append(slot.getKey()).append('&').append(slot.getValue()).append(',');
        }
        // The first stored row for the date is reused, so the merge updates it in place; a new row
        // is created only when the day is absent.
        HeartRateDB db = days.isEmpty() ? new HeartRateDB() : days.get(0);
        // Device data sets flag 0 (pending upload). Server data sets 1 only on a new row and
        // otherwise leaves the existing flag, so a day with local changes stays pending.
        if (!fromServer || days.isEmpty()) db.setFlag(fromServer ? 1 : 0);
        db.setDate(date);
        db.setDetail(joined.toString());
        db.setAvg(DBUtil.countHeartRateAvg(db.getDetail()));
        return db.save();
    }

    private static void putSlots(TreeMap<Integer, String> slots, String detail) {
        if (detail == null) return;
        // An item without an & part is skipped, and a slot key that is not an integer is logged
        // and skipped, so one bad item does not drop the rest of the day.
        for (String item : detail.split(",")) {
            String[] parts = item.split("&");
            if (parts.length < 2) continue;
            try {
                slots.put(Integer.parseInt(parts[0].trim()), parts[1].trim());
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "心率时段格式不对: " + item);
            }
        }
    }

    @Override
    public boolean addRealTimeSportList(List<RealTimeSportDB> list) {
        boolean ok = true;
        if (list != null) {
            for (RealTimeSportDB db : list) ok &= db.saveOrUpdate("startTimeStamp=?", String.valueOf(db.getStartTimeStamp()));
        }
        return ok;
    }

    @Override
    public boolean saveGPSDatas(List<GPSDB> list) {
        boolean ok = true;
        if (list != null) {
            for (GPSDB db : list) {
                // A point is identified by its track start time, group and index within the group,
                // so resending a track overwrites its points instead of duplicating them.
                ok &= db.saveOrUpdate("startTime=? and groupIndex=? and pointIndex=?", String.valueOf(db.getStartTime()),
                        String.valueOf(db.getGroupIndex()), String.valueOf(db.getPointIndex()));
            }
        }
        return ok;
    }

    @Override
    public boolean saveMoodDatas(List<MoodDB> list) {
        boolean ok = true;
        if (list != null) {
            for (MoodDB db : list) ok &= db.saveOrUpdate("timeStamp=?", String.valueOf(db.getTimeStamp()));
        }
        return ok;
    }

    @Override
    public List<SleepDB> getSleepList(String date) {
        // Matches the date across every account, unlike getSleepListEx.
        return DataSupport.where("date=?", text(date)).find(SleepDB.class);
    }

    @Override
    public List<SleepDB> getSleepListEx(String date, String accountId) {
        return DataSupport.where("date=? and accountId=?", text(date), text(accountId)).find(SleepDB.class);
    }

    @Override
    public SportCacheDB getAllDaySumSportDB(Calendar calendar, String accountId) {
        // The day covers start to nextDay(start) - 1 inclusive; a sum record is returned even when
        // the day has no rows.
        long start = TimeUtil.getDayStartTimeStamp(calendar);
        SportCacheDB sum = sum(getTodaySportData(start, nextDay(start) - 1, accountId));
        sum.setTimeStamp(start);
        sum.setAccountId(accountId);
        return sum;
    }

    @Override
    public List<SportCacheDB> getTodaySportData(long startTime, long endTime, String accountId) {
        return DataSupport.where("timeStamp>=? and timeStamp<=? and accountId=?", String.valueOf(startTime),
                String.valueOf(endTime), text(accountId)).find(SportCacheDB.class);
    }

    @Override
    public List<SportCacheDB> getMonthSportCacheList(Calendar calendar, String accountId) {
        // The calendar is cloned so that moving to day 1 does not change the caller's calendar;
        // getActualMaximum gives the month length, e.g. 29 for a leap February.
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return daySums(TimeUtil.getDayStartTimeStamp(first), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), accountId);
    }

    @Override
    public List<SportCacheDB> getWeekSportCacheList(Calendar calendar, String accountId) {
        // Passing false makes the week start on Sunday.
        return daySums(weekStart(calendar, false), 7, accountId);
    }

    /** 从 start 起 days 天，每个有数据的天一条之和 */
    private List<SportCacheDB> daySums(long start, int days, String accountId) {
        List<SportCacheDB> result = new ArrayList<>();
        // Days with no rows are left out, so result.size() can be less than days and a record's
        // position does not give its day; use its timeStamp.
        for (int i = 0; i < days; i++) {
            long end = nextDay(start);
            // Each query stops at end - 1, so the inclusive bound in getTodaySportData does not
            // also catch a row stamped at the next midnight.
            List<SportCacheDB> rows = getTodaySportData(start, end - 1, accountId);
            if (!rows.isEmpty()) {
                SportCacheDB sum = sum(rows);
                sum.setTimeStamp(start);
                sum.setAccountId(accountId);
                result.add(sum);
            }
            start = end;
        }
        return result;
    }

    private static SportCacheDB sum(List<SportCacheDB> rows) {
        SportCacheDB sum = new SportCacheDB();
        // Only step, calories, distance and sportTime are added; other fields of the result keep
        // the values a new SportCacheDB starts with.
        for (SportCacheDB row : rows) {
            sum.setStep(sum.getStep() + row.getStep());
            sum.setCalories(sum.getCalories() + row.getCalories());
            sum.setDistance(sum.getDistance() + row.getDistance());
            sum.setSportTime(sum.getSportTime() + row.getSportTime());
        }
        return sum;
    }

    /** 下一天 0 点（秒），夏令时换日也准 */
    private static long nextDay(long dayStart) {
        Calendar next = Calendar.getInstance();
        // dayStart is in seconds, while Calendar works in milliseconds.
        next.setTimeInMillis(dayStart * 1000);
        next.add(Calendar.DAY_OF_MONTH, 1);
        return TimeUtil.getDayStartTimeStamp(next);
    }

    /** calendar 所在周第一天 0 点（秒） */
    private static long weekStart(Calendar calendar, boolean isMondayFirst) {
        Calendar day = (Calendar) calendar.clone();
        int firstDay = isMondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
        // Steps back (DAY_OF_WEEK - firstDay + 7) % 7 days. With Sunday = 1 and Monday = 2, a
        // Wednesday (4) goes back 3 days to Sunday or 2 days to Monday, and a Sunday with
        // isMondayFirst goes back 6.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        return TimeUtil.getDayStartTimeStamp(day);
    }

    @Override
    public int[] getMonthSleep(Calendar calendar, String accountId) {
        int[] days = new int[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (SleepDB db : getMonthSleepData(calendar, accountId)) {
            String date = db.getDate();
            // Characters 8-9 of a yyyy-MM-dd date are the day of the month, e.g. a date ending -07
            // gives 7 and adds to days[6]; shorter dates give 0 and are skipped by the range
            // check.
            int day = date.length() >= 10 ? Integer.parseInt(date.substring(8, 10)) : 0;
            if (day >= 1 && day <= days.length) days[day - 1] += db.getTotal();
        }
        return days;
    }

    @Override
    public List<SleepDB> getMonthSleepData(Calendar calendar, String accountId) {
        // The first eight characters of the formatted time (yyyy-MM- for a yyyy-MM-dd string),
        // followed by %, make a LIKE prefix that matches every date in that year and month.
        String month = TimeUtil.timeStampToString(calendar.getTimeInMillis(), 2).substring(0, 8);
        return DataSupport.where("date like ? and accountId=?", month + "%", text(accountId)).find(SleepDB.class);
    }

    @Override
    public SparseArray<List<SleepDB>> getWeekDetailSleep(Calendar calendar, boolean isMondayFirst, String accountId) {
        SparseArray<List<SleepDB>> week = new SparseArray<>();
        long day = weekStart(calendar, isMondayFirst);
        // Runs one query per day, so each key 0..6 holds its own day's list.
        for (int i = 0; i < 7; i++) {
            week.put(i, getSleepListEx(TimeUtil.timeStampToString(day, 2), accountId));
            day = nextDay(day);
        }
        return week;
    }

    @Override
    public List<HeartRateDB> getHeartRateList(String date) {
        return DataSupport.where("date=?", text(date)).find(HeartRateDB.class);
    }

    @Override
    public List<RealTimeSportDB> getRealTimeSportList(String accountId) {
        return DataSupport.where("accountId=?", text(accountId)).find(RealTimeSportDB.class);
    }

    @Override
    public List<SportCacheDB> getSportCacheToUpload(String accountId) {
        // Rows whose isUpdateIng column is not 1 are pending upload.
        return DataSupport.where("isUpdateIng<>1 and accountId=?", text(accountId)).find(SportCacheDB.class);
    }

    @Override
    public List<SleepDB> getSleepToUpload(String accountId) {
        return DataSupport.where("flag<>1 and accountId=?", text(accountId)).find(SleepDB.class);
    }

    @Override
    public List<HeartRateDB> getHeartRateToUpload() {
        // Not filtered by account, unlike the sport and sleep queries.
        return DataSupport.where("flag<>1").find(HeartRateDB.class);
    }

    /** 上传后又被同步改过的记录不标记，下次再上传 */
    @Override
    public void setSportCacheUploaded(List<SportCacheDB> list) {
        for (SportCacheDB db : list) {
            DataSupport.updateAll(SportCacheDB.class, uploaded("isUpdateIng"), "id=? and step=?", String.valueOf(db.getId()),
                    String.valueOf(db.getStep()));
        }
    }

    @Override
    public void setSleepUploaded(List<SleepDB> list) {
        for (SleepDB db : list) {
            // Same rule as setSportCacheUploaded, with detail as the changed-content check.
            DataSupport.updateAll(SleepDB.class, uploaded("flag"), "id=? and detail=?", String.valueOf(db.getId()), text(db.getDetail()));
        }
    }

    @Override
    public void setHeartRateUploaded(List<HeartRateDB> list) {
        for (HeartRateDB db : list) {
            DataSupport.updateAll(HeartRateDB.class, uploaded("flag"), "id=? and detail=?", String.valueOf(db.getId()),
                    text(db.getDetail()));
        }
    }

    /**
     * Builds the single-column update that marks a row as already on the server.
     */
    private static ContentValues uploaded(String column) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        return values;
    }

    @Override
    public List<ReminderDB> getReminderList() {
        return DataSupport.findAll(ReminderDB.class);
    }

    @Override
    public int getReminderCount() {
        // Loads every reminder in order to count them.
        return getReminderList().size();
    }

    @Override
    public boolean saveReminder(ReminderDB reminderDB) {
        // remindId, not the LitePal id, is the key, so saving a reminder the band reports again
        // overwrites its row.
        return reminderDB.saveOrUpdate("remindId=?", String.valueOf(reminderDB.getRemindId()));
    }

    @Override
    public void delReminder(int remindId) {
        DataSupport.deleteAll(ReminderDB.class, "remindId=?", String.valueOf(remindId));
    }

    @Override
    public void delAllReminder() {
        DataSupport.deleteAll(ReminderDB.class);
    }

    @Override
    public void delAllHeartRate() {
        DataSupport.deleteAll(HeartRateDB.class);
    }

    @Override
    public void delAllSleep() {
        DataSupport.deleteAll(SleepDB.class);
    }

    @Override
    public void delAllSportCache() {
        DataSupport.deleteAll(SportCacheDB.class);
    }

    /** 按天的运动详情表（DetailSportData） */
    public void delAllSport() {
        DataSupport.deleteAll(DetailSportData.class);
    }

    @Override
    public void delAllRealTimeSport() {
        DataSupport.deleteAll(RealTimeSportDB.class);
    }

    @Override
    public void delAllDiscSetting() {
        DataSupport.deleteAll(ShortcutDiscSettingsDB.class);
    }

    @Override
    public void delAllShortcutWatchKeys() {
        DataSupport.deleteAll(ShortcutWatchKeysDB.class);
    }

    @Override
    public List<ShortcutLocationDB> getShortcutLocations() {
        return DataSupport.findAll(ShortcutLocationDB.class);
    }

    @Override
    public void delShortcutLocation(int id) {
        // id is the LitePal row id.
        DataSupport.delete(ShortcutLocationDB.class, id);
    }

    @Override
    public void updateShortcutLocation(int id, String addressName) {
        ContentValues values = new ContentValues();
        values.put("addressName", addressName);
        // Only addressName changes; other columns keep their values.
        DataSupport.updateAll(ShortcutLocationDB.class, values, "id=?", String.valueOf(id));
    }

    @Override
    public List<ShortcutWatchKeysDB> getShortcutWatchKeys() {
        return DataSupport.findAll(ShortcutWatchKeysDB.class);
    }

    @Override
    public List<ShortcutDiscSettingsDB> getDiscSettingsWithName(String name) {
        return DataSupport.where("name=?", text(name)).find(ShortcutDiscSettingsDB.class);
    }

    @Override
    public void delDiscSetting(String name) {
        DataSupport.deleteAll(ShortcutDiscSettingsDB.class, "name=?", text(name));
    }

    @Override
    public void delShortcutWatchKey(String name) {
        DataSupport.deleteAll(ShortcutWatchKeysDB.class, "name=?", text(name));
    }

    /** 账号的身高体重，没有时为 null */
    public HeightWeightDB getHeightWeightDB(String accountId) {
        List<HeightWeightDB> list = DataSupport.where("accountId=?", text(accountId)).find(HeightWeightDB.class);
        // If several rows share the accountId, only the first is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<ChildInfoDB> getAllChildInfo() {
        return DataSupport.findAll(ChildInfoDB.class);
    }

    @Override
    public List<SportCacheL28TDB> getSportCacheL28TDB(String uId) {
        return DataSupport.where("uId=?", text(uId)).find(SportCacheL28TDB.class);
    }

    @Override
    public void deleteSportCacheL28TDB(String uId) {
        DataSupport.deleteAll(SportCacheL28TDB.class, "uId=?", text(uId));
    }

    /** 旧版本登录过的账号，没有时为 null */
    public Accounts getAccount(String uId) {
        List<Accounts> list = DataSupport.where("uId=?", text(uId)).find(Accounts.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateAccount(ContentValues values, String uId) {
        // values maps column names to new values and is applied to every row with that uId.
        DataSupport.updateAll(Accounts.class, values, "uId=?", text(uId));
    }

    /** 旧版本的用户资料，没有时为 null */
    public UserDetailsInfoDB getUserInfoDB(String uid) {
        List<UserDetailsInfoDB> list = DataSupport.where("m_uid=?", text(uid)).find(UserDetailsInfoDB.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateUserInfoDetail(ContentValues values, String uid) {
        DataSupport.updateAll(UserDetailsInfoDB.class, values, "m_uid=?", text(uid));
    }

    /** 旧版本的单位与身高体重，没有时为 null */
    public UnitDBS getHeightAndWeightData(String uid) {
        List<UnitDBS> list = DataSupport.where("uid=?", text(uid)).find(UnitDBS.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** SQL 参数不能为 null */
    private static String text(String value) {
        // A null value becomes an empty string, so queries built with it still run.
        return value == null ? "" : value;
    }
}

/*
 * Converts records between band, database and server forms for sport, sleep, heart rate, GPS, mood
 * and reminders. Band lists become DB rows stamped with the account ID read from PSP at conversion
 * time. Sleep records are first grouped into sessions and heart rates into per-day strings, and
 * the upload converters later parse those same string formats back. Server sport records arrive as
 * GMT+8 strings and are converted to phone time, while uploads convert phone-time strings back to
 * GMT+8. Timestamps handled here are in seconds, and TimeUtil formats them in the phone's default
 * time zone.
 */
package cn.selnorex.presenter.util;

import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.logic.tzhelp.TimeConverter;
import cn.selnorex.server.mode.sport.HeartRateSER;
import cn.selnorex.server.mode.sport.SleepDetailSER;
import cn.selnorex.server.mode.sport.SleepSER;
import cn.selnorex.server.mode.sport.SportSER;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 手环 / 服务器的数据转成数据库记录：时间戳为秒，日期为手机时区的 yyyy-MM-dd，记录带当前账号
 * （PSP.accountID）。传入的时间已是真实时间（TZDataHelper 先做了东八区换算）。
 * 上传时反过来：数据库记录转成服务器记录（东八区时间）。
 */
public class ModeConvertUtil {

    /** 睡眠状态 */
    private static final int SLEEP_DEEP = 0;
    /**
     * Band sleep state codes: 2, 3 and 4 are awake states, 0x10 (16) is going to bed and 0x11 (17)
     * is getting up.
     */
    private static final int SLEEP_LIGHT = 1;
    private static final int SLEEP_BEGIN = 0x10;
    private static final int SLEEP_END = 0x11;

    /**
     * Null gives an empty list; the account ID is read once and shared by all rows, and timeStamp
     * is copied without conversion.
     */
    public static List<SportCacheDB> sportBTToSportCacheDBList(List<SportBT> list) {
        List<SportCacheDB> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        String accountId = PSP.INSTANCE.getAccountID();
        for (SportBT sportBT : list) {
            SportCacheDB db = new SportCacheDB();
            db.setTimeStamp(sportBT.timeStamp);
            db.setStep(sportBT.step);
            db.setCalories(sportBT.calories);
            db.setAccountId(accountId);
            result.add(db);
        }
        return result;
    }

    /**
     * Gives the same result as sportBTToSportCacheDBList; no time-zone work is done here.
     */
    public static List<SportCacheDB> sportBTToSportCacheDBListTZ(LinkedList<SportBT> list) {
        return sportBTToSportCacheDBList(list);
    }

    /**
     * Delegates to sleepBTToSleepDBListNew.
     */
    public static List<SleepDB> sleepBTToSleepDBList(LinkedList<SleepBT> list) {
        return sleepBTToSleepDBListNew(list);
    }

    /**
     * 睡眠状态记录按时间排好，从上床（0x10）到起床（0x11）为一段睡眠，一段一条：
     * 各状态持续到下一条记录为止，时长为分钟；detail 为 "yyyy-MM-dd HH:mm:ss&状态,"，
     * 日期取起床时的日期
     */
    public static List<SleepDB> sleepBTToSleepDBListNew(LinkedList<SleepBT> list) {
        List<SleepDB> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        // Sorting a copy leaves the caller's list in its original order; records with equal
        // timestamps keep their input order.
        List<SleepBT> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> Long.compare(a.timeStamp, b.timeStamp));
        List<SleepBT> session = new ArrayList<>();
        for (SleepBT sleepBT : sorted) {
            // A new BEGIN closes any open session that never saw an END. Example: DEEP, BEGIN,
            // LIGHT, END gives two rows, [DEEP] and [BEGIN, LIGHT, END].
            if (sleepBT.type == SLEEP_BEGIN && !session.isEmpty()) {
                result.add(sleepSessionToSleepDB(session));
                session = new ArrayList<>();
            }
            session.add(sleepBT);
            // The END record belongs to the session it closes, so it is always the last record of
            // that session.
            if (sleepBT.type == SLEEP_END) {
                result.add(sleepSessionToSleepDB(session));
                session = new ArrayList<>();
            }
        }
        // Records left after the last END still form one row, so data that stops in the middle of
        // the night is kept.
        if (!session.isEmpty()) {
            result.add(sleepSessionToSleepDB(session));
        }
        return result;
    }

    /**
     * Builds one SleepDB from a sorted session, where each record lasts until the next one and the
     * last record counts 0 minutes. Example: BEGIN 22:00, LIGHT 22:10, DEEP 23:00, END 06:30 gives
     * light 50, deep 450, sleep 500 and total 500. The 10 BEGIN minutes fall into no bucket.
     */
    private static SleepDB sleepSessionToSleepDB(List<SleepBT> session) {
        int deep = 0;
        int light = 0;
        int awake = 0;
        int awakeTime = 0;
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < session.size(); i++) {
            SleepBT sleepBT = session.get(i);
            String type = sleepTypeToString(sleepBT.type);
            detail.append(TimeUtil.timeStampToString(sleepBT.timeStamp, 1)).append('&').append(type).append(',');
            // Timestamps are seconds, and the gap is truncated to whole minutes, so 119 seconds
            // count as 1.
            int minutes = i + 1 < session.size() ? (int) ((session.get(i + 1).timeStamp - sleepBT.timeStamp) / 60) : 0;
            // Only deep, light and awake records add minutes; BEGIN, END and unknown codes appear
            // in detail, but their minutes are dropped.
            if (sleepBT.type == SLEEP_DEEP) {
                deep += minutes;
            } else if (sleepBT.type == SLEEP_LIGHT) {
                light += minutes;
            } else if ("AWAKE".equals(type)) {
                awake += minutes;
                awakeTime++;
            }
        }
        SleepDB db = new SleepDB();
        db.setAccountId(PSP.INSTANCE.getAccountID());
        db.setDeep(deep);
        db.setLight(light);
        db.setAwake(awake);
        // sleep excludes awake minutes, while total includes them.
        db.setSleep(deep + light);
        db.setTotal(deep + light + awake);
        db.setAwakeTime(awakeTime);
        db.setDetail(detail.toString());
        // Uses the date of the session's last record, so a session that crosses midnight is filed
        // under the wake-up day.
        db.setDate(TimeUtil.timeStampToString(session.get(session.size() - 1).timeStamp, 2));
        return db;
    }

    /** 0 深睡，1 浅睡，2/3/4 清醒，0x10 上床，其他为起床 */
    private static String sleepTypeToString(int type) {
        switch (type) {
            case SLEEP_DEEP:
                return "DEEP";
            case SLEEP_LIGHT:
                return "LIGHT";
            case 2:
            case 3:
            case 4:
                return "AWAKE";
            case SLEEP_BEGIN:
                return "BEGIN";
            default:
                return "END";
        }
    }

    /**
     * Delegates to heartRateBTListToMapNew.
     */
    public static Map<String, String> heartRateBTListToMap(LinkedList<HeartRateBT> list) {
        return heartRateBTListToMapNew(list);
    }

    /**
     * 按日期分组：日期 -> "时段&心率,..."，时段为当天第几个 5 分钟（10:10 为 122）
     */
    public static Map<String, String> heartRateBTListToMapNew(LinkedList<HeartRateBT> list) {
        Map<String, String> map = new LinkedHashMap<>();
        if (list == null) {
            return map;
        }
        // One Calendar in the phone's default zone is reused for every record; timeStamp is in
        // seconds, hence the * 1000.
        Calendar calendar = Calendar.getInstance();
        for (HeartRateBT heartRateBT : list) {
            calendar.setTimeInMillis(heartRateBT.timeStamp * 1000);
            // Two readings in the same 5-minute slot both stay: 10:12 and 10:14 each give slot
            // 122.
            int slot = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 5;
            String date = TimeUtil.timeStampToString(heartRateBT.timeStamp, 2);
            String value = slot + "&" + heartRateBT.heartRate + ",";
            // LinkedHashMap keeps days in first-seen order, and readings are appended in list
            // order; the list is not sorted here.
            map.put(date, map.containsKey(date) ? map.get(date) + value : value);
        }
        return map;
    }

    public static List<RealTimeSportDB> realTimeSportBTToRealTimeSportDBList(List<RealTimeSportBT> list) {
        List<RealTimeSportDB> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        String accountId = PSP.INSTANCE.getAccountID();
        for (RealTimeSportBT sportBT : list) {
            RealTimeSportDB db = new RealTimeSportDB();
            db.setAccountId(accountId);
            db.setStartTimeStamp(sportBT.startTimeStamp);
            db.setSportTime(sportBT.sportTime);
            db.setStep(sportBT.step);
            db.setDistance(sportBT.distance);
            // Calories are stored multiplied by 1000, so 12 becomes 12000; the other values are
            // copied unchanged.
            db.setCalories(sportBT.calories * 1000);
            db.setHeartRateAvg(sportBT.heartRateAvg);
            result.add(db);
        }
        return result;
    }

    /**
     * Null gives an empty list; each GPS point is copied field by field.
     */
    public static List<GPSDB> getGPSDBList(List<GPSBT> list) {
        List<GPSDB> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (GPSBT gpsBT : list) {
            GPSDB db = new GPSDB();
            db.setGroupIndex(gpsBT.group);
            db.setPointIndex(gpsBT.point);
            db.setStartTime(gpsBT.startTime);
            db.setMotion(gpsBT.isMotion);
            db.setCanStart(gpsBT.canStart);
            db.setLatitude(gpsBT.latitude);
            db.setLongitude(gpsBT.longitude);
            db.setElevation(gpsBT.elevation);
            db.setSpeed(gpsBT.speed);
            result.add(db);
        }
        return result;
    }

    /**
     * Field-by-field copy; null gives an empty LinkedList.
     */
    public static LinkedList<MoodDB> getMoodDBList(List<MoodBT> list) {
        LinkedList<MoodDB> result = new LinkedList<>();
        if (list == null) {
            return result;
        }
        for (MoodBT moodBT : list) {
            MoodDB db = new MoodDB();
            db.setTimeStamp(moodBT.timeStamp);
            db.setFatigue(moodBT.fatigue);
            db.setMood(moodBT.mood);
            result.add(db);
        }
        return result;
    }

    /**
     * 服务器的运动记录（东八区时间）：sportType 0 为运动数据，其他为计时运动
     *
     * @return {List&lt;SportCacheDB&gt;, List&lt;RealTimeSportDB&gt;}
     */
    public static Object[] sportSERToSportCacheDBListNew(List<SportSER> list) throws ParseException {
        List<SportCacheDB> dayList = new ArrayList<>();
        List<RealTimeSportDB> realTimeList = new ArrayList<>();
        if (list != null) {
            String accountId = PSP.INSTANCE.getAccountID();
            for (SportSER sportSER : list) {
                // TimeConverter turns the GMT+8 start string into a phone-time string. TimeUtil
                // then parses it to milliseconds, and the division gives seconds. A string
                // TimeUtil cannot parse yields 0.
                long startTime = TimeUtil.getTimeStampNew(TimeConverter.convertFromGmt8(sportSER.startTime, TimeZone.getDefault())) / 1000;
                // Rows with sportType 0 are daily data flagged with isUpdateIng 1; all other types
                // become timed sessions without the flag.
                if (sportSER.sportType == 0) {
                    SportCacheDB db = new SportCacheDB();
                    db.setTimeStamp(startTime);
                    db.setStep(sportSER.step);
                    db.setCalories(sportSER.calories);
                    db.setDistance(sportSER.distance);
                    db.setSportTime(sportSER.sportTime);
                    db.setAccountId(accountId);
                    db.setIsUpdateIng(1);
                    dayList.add(db);
                } else {
                    RealTimeSportDB db = new RealTimeSportDB();
                    db.setStartTimeStamp(startTime);
                    db.setStep(sportSER.step);
                    db.setCalories(sportSER.calories);
                    db.setDistance(sportSER.distance);
                    db.setSportTime(sportSER.sportTime);
                    db.setAccountId(accountId);
                    realTimeList.add(db);
                }
            }
        }
        // Index 0 holds the List<SportCacheDB> and index 1 the List<RealTimeSportDB>, and callers
        // must cast each element. A null input yields two empty lists.
        return new Object[]{dayList, realTimeList};
    }

    /**
     * 数据库的记录转成上传的服务器记录（与下载时的换算相反：手机时区的时间转为东八区的 "yyyy-MM-dd HH:mm:ss"）
     */
    public static List<SportSER> sportCacheDBListToSportSER(List<SportCacheDB> list) throws ParseException {
        List<SportSER> result = new ArrayList<>();
        // Unlike the band converters, this method has no null check, so the list must not be null.
        for (SportCacheDB db : list) {
            SportSER sportSER = new SportSER();
            // The stored seconds are formatted in phone time and then converted to a GMT+8 string.
            sportSER.startTime = TimeConverter.convertToGmt8(TimeUtil.timeStampToString(db.getTimeStamp(), 1), TimeZone.getDefault());
            // Each row is uploaded as a single point, so endTime equals startTime.
            sportSER.endTime = sportSER.startTime;
            sportSER.step = db.getStep();
            sportSER.calories = db.getCalories();
            sportSER.distance = db.getDistance();
            sportSER.sportTime = db.getSportTime();
            result.add(sportSER);
        }
        return result;
    }

    /** 一段睡眠的起止时间取 detail 的第一条和最后一条（没有 detail 时取当天 0 点） */
    public static List<SleepSER> sleepDBListToSleepSER(List<SleepDB> list) throws ParseException {
        List<SleepSER> result = new ArrayList<>();
        for (SleepDB db : list) {
            SleepSER sleepSER = new SleepSER();
            sleepSER.totalDuration = db.getTotal();
            sleepSER.deepDuration = db.getDeep();
            sleepSER.lightDuration = db.getLight();
            sleepSER.awakeDuration = db.getAwake();
            sleepSER.sleepDuration = db.getSleep();
            sleepSER.awakeCount = db.getAwakeTime();
            sleepSER.details = new ArrayList<>();
            // A null detail is treated as empty. split drops the trailing empty entry after the
            // last comma, and items without '&' are skipped.
            for (String item : (db.getDetail() == null ? "" : db.getDetail()).split(",")) {
                String[] parts = item.split("&");
                if (parts.length < 2) continue;
                SleepDetailSER detail = new SleepDetailSER();
                detail.startTime = TimeConverter.convertToGmt8(parts[0], TimeZone.getDefault());
                // Awake codes 3 and 4 upload as 2, because detail only kept the word AWAKE.
                detail.status = sleepTypeToInt(parts[1]);
                sleepSER.details.add(detail);
            }
            // With no usable detail, both times become midnight of the stored date, converted to
            // GMT+8.
            if (sleepSER.details.isEmpty()) {
                sleepSER.startTime = TimeConverter.convertToGmt8(db.getDate() + " 00:00:00", TimeZone.getDefault());
                sleepSER.endTime = sleepSER.startTime;
            } else {
                // Start and end are the first and last detail entries, which are BEGIN and END for
                // a complete session.
                sleepSER.startTime = sleepSER.details.get(0).startTime;
                sleepSER.endTime = sleepSER.details.get(sleepSER.details.size() - 1).startTime;
            }
            result.add(sleepSER);
        }
        return result;
    }

    private static int sleepTypeToInt(String type) {
        // Reverse of sleepTypeToString; any unrecognised word maps to SLEEP_END.
        switch (type) {
            case "DEEP":
                return SLEEP_DEEP;
            case "LIGHT":
                return SLEEP_LIGHT;
            case "AWAKE":
                return 2;
            case "BEGIN":
                return SLEEP_BEGIN;
            default:
                return SLEEP_END;
        }
    }

    /** 一天的 "时段&心率," 一个时段一条，起止时间都是该时段的开始 */
    public static List<HeartRateSER> heartRateDBListToHeartRateSER(List<HeartRateDB> list) throws ParseException {
        List<HeartRateSER> result = new ArrayList<>();
        for (HeartRateDB db : list) {
            // Parses the string that heartRateBTListToMapNew builds; a null detail gives no rows,
            // and items without '&' are skipped.
            for (String item : (db.getDetail() == null ? "" : db.getDetail()).split(",")) {
                String[] parts = item.split("&");
                if (parts.length < 2) continue;
                HeartRateSER heartRateSER = new HeartRateSER();
                // Converts the slot to minutes: slot 122 gives 610 minutes, so the time becomes
                // 10:10:00 on the stored date. A non-numeric part throws NumberFormatException,
                // which is not caught here.
                int minutes = Integer.parseInt(parts[0].trim()) * 5;
                String time = String.format(Locale.US, "%s %02d:%02d:00", db.getDate(), minutes / 60, minutes % 60);
                heartRateSER.startTime = TimeConverter.convertToGmt8(time, TimeZone.getDefault());
                // Each reading is uploaded as an instant, so endTime equals startTime.
                heartRateSER.endTime = heartRateSER.startTime;
                heartRateSER.heartAvg = Integer.parseInt(parts[1].trim());
                result.add(heartRateSER);
            }
        }
        return result;
    }

    /**
     * 数据库中的提醒转成发给手环的提醒（remindId 为手环上的序号）
     */
    public static ReminderBT reminderDBToReminderBT(ReminderDB reminderDB) {
        // The three zero arguments are the same for every reminder, and cycle is cast to byte,
        // which keeps only its low 8 bits.
        ReminderBT reminderBT = new ReminderBT(reminderDB.getRemindId(), reminderDB.getType(), 0, 0, 0, reminderDB.getHour(),
                reminderDB.getMin(), reminderDB.getShock(), (byte) reminderDB.getCycle(), reminderDB.getIsCheck(), reminderDB.getContent());
        // watchRemindId is not a constructor argument, so it is copied after construction.
        reminderBT.watchRemindId = reminderDB.getWatchRemindId();
        return reminderBT;
    }
}

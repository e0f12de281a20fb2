/*
 * Declares the storage calls. Savers overwrite records that share a key and report false if any
 * save fails, date-range queries sum or group rows by day, pairs of calls list records not yet on
 * the server and then mark them uploaded, and table-wide deletes clear whole tables.
 */
package cn.selnorex.db.interfaces;

import android.util.SparseArray;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.ReminderDB;
import cn.selnorex.db.mode.ShortcutDiscSettingsDB;
import cn.selnorex.db.mode.ShortcutLocationDB;
import cn.selnorex.db.mode.ShortcutWatchKeysDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheL28TDB;
import cn.selnorex.db.mode.SportCacheDB;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 数据库模块对外的接口（MDB 实现，PDB 转发）。时间戳为秒，日期为 yyyy-MM-dd，一周从星期天开始。
 */
public interface PMDBCall {

    /** 保存运动数据，同一 timeStamp 的记录被覆盖 */
    boolean addSportCacheList(List<SportCacheDB> list);

    /** 保存睡眠数据，同一天同样 detail 的记录被覆盖 */
    boolean addSleepList(List<SleepDB> list);

    /** 保存心率：日期 -> "时段&心率,..."，与该天已有的时段合并 */
    boolean addHeartRateSubmitList(Map<String, String> map);

    /** 服务器下载的心率，按日期与已有的合并 */
    boolean updateHeartRateDetailList(List<HeartRateDB> list);

    /** 保存计时运动，同一 startTimeStamp 的记录被覆盖 */
    boolean addRealTimeSportList(List<RealTimeSportDB> list);

    /**
     * Saves GPS points; a point with the same start time, group and point index is overwritten.
     */
    boolean saveGPSDatas(List<GPSDB> list);

    /**
     * Saves mood records; one with the same timeStamp is overwritten.
     */
    boolean saveMoodDatas(List<MoodDB> list);

    /**
     * Sleep for a date across every account.
     */
    List<SleepDB> getSleepList(String date);

    /**
     * Sleep for a date and one account.
     */
    List<SleepDB> getSleepListEx(String date, String accountId);

    /** 某天的运动之和，timeStamp 为当天 0 点 */
    SportCacheDB getAllDaySumSportDB(Calendar calendar, String accountId);

    /** startTime 到 endTime（含）之间的运动记录 */
    List<SportCacheDB> getTodaySportData(long startTime, long endTime, String accountId);

    /** 该月每天一条（当天运动之和，没有数据的天不在其中） */
    List<SportCacheDB> getMonthSportCacheList(Calendar calendar, String accountId);

    /** 该周每天一条（当天运动之和，没有数据的天不在其中） */
    List<SportCacheDB> getWeekSportCacheList(Calendar calendar, String accountId);

    /** 该月每天的睡眠总时长，下标为日期减 1 */
    int[] getMonthSleep(Calendar calendar, String accountId);

    /**
     * The month's raw sleep rows for one account, not summed.
     */
    List<SleepDB> getMonthSleepData(Calendar calendar, String accountId);

    /** 该周 7 天的睡眠，键 0..6 为一周的第几天（isMondayFirst 为 false 时从星期天开始） */
    SparseArray<List<SleepDB>> getWeekDetailSleep(Calendar calendar, boolean isMondayFirst, String accountId);

    /**
     * Heart-rate rows for a date, not filtered by account.
     */
    List<HeartRateDB> getHeartRateList(String date);

    List<RealTimeSportDB> getRealTimeSportList(String accountId);

    /** 服务器上还没有的记录（NetUploadCache 上传） */
    List<SportCacheDB> getSportCacheToUpload(String accountId);

    /**
     * Sleep rows of one account whose flag is not 1.
     */
    List<SleepDB> getSleepToUpload(String accountId);

    /**
     * Heart-rate rows whose flag is not 1, across all accounts.
     */
    List<HeartRateDB> getHeartRateToUpload();

    /** 上传成功后标记为服务器上已有 */
    void setSportCacheUploaded(List<SportCacheDB> list);

    /**
     * Marks sleep rows uploaded only if their detail is unchanged since they were read.
     */
    void setSleepUploaded(List<SleepDB> list);

    /**
     * Same rule as setSleepUploaded, for heart-rate rows.
     */
    void setHeartRateUploaded(List<HeartRateDB> list);

    List<ReminderDB> getReminderList();

    int getReminderCount();

    /** 保存手环上新增或修改的提醒，同一 remindId 的记录被覆盖 */
    boolean saveReminder(ReminderDB reminderDB);

    /** 删除手环上已删除的提醒 */
    void delReminder(int remindId);

    /**
     * Deletes every row of the table, for every account.
     */
    void delAllReminder();

    void delAllHeartRate();

    void delAllSleep();

    void delAllSportCache();

    void delAllRealTimeSport();

    void delAllDiscSetting();

    void delAllShortcutWatchKeys();

    List<ShortcutLocationDB> getShortcutLocations();

    /**
     * id is the LitePal row id.
     */
    void delShortcutLocation(int id);

    void updateShortcutLocation(int id, String addressName);

    List<ShortcutWatchKeysDB> getShortcutWatchKeys();

    /**
     * Disc settings whose name matches exactly.
     */
    List<ShortcutDiscSettingsDB> getDiscSettingsWithName(String name);

    void delDiscSetting(String name);

    void delShortcutWatchKey(String name);

    /** 家庭里的孩子（LITE JR） */
    List<ChildInfoDB> getAllChildInfo();

    /** 孩子的手环缓存、尚未上传的运动记录 */
    List<SportCacheL28TDB> getSportCacheL28TDB(String uId);

    /**
     * Deletes every cached record for that uId.
     */
    void deleteSportCacheL28TDB(String uId);
}

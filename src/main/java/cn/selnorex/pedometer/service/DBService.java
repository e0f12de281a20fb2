/*
 * Stores and reads a fitness tracker's local records in SQLite: sport, workout, medal, sleep,
 * heart-rate and reminder rows, plus per-day caches of sport, sleep and heart data. Each method
 * gets a writable handle from dbOpenHelper, runs raw SQL, maps cursor rows into model objects by
 * column name, then closes the cursor and the database before returning, so no handle is shared
 * between calls. Writers wrap their statements in one transaction and call
 * setTransactionSuccessful only after the last statement, so an exception rolls back the whole
 * batch. The cache savers look each item up first and then update or insert it. Most methods are
 * synchronized on the instance, so writers on the same DBService run one at a time.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.TimesrUtils;

import cn.selnorex.pedometer.model.HearRateDataCache;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.Medal;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SleepTypeData;
import cn.selnorex.pedometer.model.SportDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.WorkoutsData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Description: 数据服务业务逻辑类
 */
@Instrumented
public class DBService {
    private static final String TAG = "DBService";

    /**
     * Read only by delAllSportsCacheData, which hands it to ConfigHelper and CommonUtil; it must
     * be non-null for that call.
     */
    private Context mContext;
    private Calendar mCalendar = Calendar.getInstance();

    public static final int DATA_IN_LOCAL = 1000;
    public static final int DATA_NOT_IN_LOCAL = 2000;

    /**
     * Source of the fresh writable handle that every database method opens and closes on its own;
     * each method calls it on its first database line.
     */
    private DBOpenHelper dbOpenHelper;  //数据库helper

    /**
     * Use this constructor for any instance that will touch the database: it is the only place
     * dbOpenHelper and mContext are set.
     */
    public DBService(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
        mContext = context;
    }

    /**
     * Leaves dbOpenHelper and mContext null, so any database method called on such an instance
     * throws NullPointerException at its getWritableDatabase call.
     */
    public DBService() {
    }

    /**
     * 本地保存运动缓存数据，同一时间点已有记录则累加
     *
     * @param list 需要保存的运动数据
     */
    public synchronized void saveSportsCacheData(List<SportDataCache> list) {

        // Merges each item into tb_sports_cache_data keyed on the (cache_date, cache_hour) pair: a
        // matching row gets the item's steps, distance and calories added to its own, otherwise a
        // new row is inserted. Read positions follow the insert column order: 0 key, 1 date, 2
        // hour, 3 steps, 4 distance, 5 calories. Because values accumulate, saving the same item
        // twice counts it twice.
        Logger.d(TAG, "saveSportsCacheData");
        // A null list returns before the database is opened; an empty list still opens the
        // database, commits an empty transaction and closes it.
        if (list == null) {
            return;
        }

        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            Iterator<SportDataCache> iterator = list.iterator();
            // These running values are reassigned from the matched row before the update uses
            // them, so nothing carried over from an earlier item reaches the database.
            int mid = 0;
            int mstep = 0;
            float mDis = 0;
            int mCal = 0;
            //大循环遍历传递进来的数据列表
            while (iterator.hasNext()) {
                SportDataCache mSportData = iterator.next();
                //查询是否已经有该时间点的数据待处理
                String sql = "select * from  tb_sports_cache_data where cache_date=" + mSportData.sportDataDate + " and cache_hour=" + mSportData.sportDataHour;
                Cursor c = null;
                // writableDatabase is declared as SQLiteDatabase, so this instanceof test is true
                // for any non-null handle and the query goes through
                // SQLiteInstrumentation.rawQuery; the same two-way pattern wraps every query and
                // statement in this class.
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    c = writableDatabase.rawQuery(sql, null);
                } else {
                    c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, null);
                }
                if (c.getCount() > 0) {
                    // Only the first matching row is merged; if the date and hour pair has several
                    // rows, the others keep their old totals.
                    c.moveToFirst();
                    Logger.d(TAG, "mid,mstep,mDis,mCal" + mid + ",," + mstep + "," + mDis + "," + mCal);
                    mid = c.getInt(0);
                    // Worked example: a stored row of 120 steps, 0.5 distance and 8 calories plus
                    // an item of 30 steps, 0.25 distance and 2 calories is written back as 150,
                    // 0.75 and 10.
                    mstep = c.getInt(3) + mSportData.sportDataSteps;
                    mDis = c.getFloat(4) + mSportData.sportDataDis;
                    mCal = c.getInt(5) + mSportData.sportDataCal;
                    Logger.d(TAG, "atfer mid,mstep,mDis,mCal" + mid + ",," + mstep + "," + mDis + "," + mCal);
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("update tb_sports_cache_data set cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?",
                                new Object[]{mstep, mDis,mCal, mid});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "update tb_sports_cache_data set cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?",
                                new Object[]{mstep, mDis,mCal, mid});
                    }
                    Logger.d(TAG, "update a record success!");
                    // The cursor is closed in both branches before the next item, so no cursor
                    // stays open across loop passes; in the insert branch it is closed before the
                    // insert runs.
                    c.close();
                } else {
                    //否则这个时间点的数据要新增;关闭查询结果游标
                    c.close();
                    //插入判断表，这一天需要补充这个数据
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", new Object[]{mSportData.sportDataDate, mSportData.sportDataHour, mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", new Object[]{mSportData.sportDataDate, mSportData.sportDataHour, mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal});
                    }
                    Logger.d(TAG, "insert a record success! date: " + mSportData);
                }
            }
            // Reached only if every item went through; endTransaction in the finally block then
            // commits, or rolls back when an exception skipped this line.
            writableDatabase.setTransactionSuccessful();
            Logger.d("data-cache", "save list finish ,clean list!");
        } finally {
            writableDatabase.endTransaction();
            // Clearing sits in finally, so the caller's list is emptied whether the batch
            // committed or rolled back, and the same list object cannot be used to retry; a list
            // that does not support clear() makes this line throw.
            list.clear();
        }
        writableDatabase.close();
    }


    /**
     * 保存运动数据到本地
     *
     * @param list 运动缓存数据列表
     */
    public synchronized void saveSportsCacheDataEx(List<SportDataCache> list) {

        // Same update-or-insert flow as saveSportsCacheData, but keyed on cache_date alone and
        // overwriting rather than adding: a match takes the item's hour, steps, distance and
        // calories as they are. Example: a row for some date with hour 9 and 500 steps, given an
        // item for that date with hour 14 and 800 steps, becomes hour 14 and 800 steps. When one
        // list holds several items for the same date, each later item sees the earlier update
        // inside the transaction, so the last one wins.
        Logger.d(TAG, "saveSportsCacheDataEx");
        if (list == null) {
            return;
        }

        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            //大循环遍历传递进来的数据列表
            for (SportDataCache mSportData : list) {
                // Reset per item, so the update always targets the key of the row found for this
                // item's date.
                int mid = 0;
                //查询是否已经有该天的数据待处理
                String sql = "select * from  tb_sports_cache_data where cache_date=" + mSportData.sportDataDate;
                Cursor c = null;
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    c = writableDatabase.rawQuery(sql, null);
                } else {
                    c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, null);
                }
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    // Column 0 is the primary key; only this first row for the date is overwritten
                    // if more than one exists.
                    mid = c.getInt(0);
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("update tb_sports_cache_data set cache_hour=?,cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?",
                                new Object[]{mSportData.sportDataHour,mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal, mid});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "update tb_sports_cache_data set cache_hour=?,cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?",
                                new Object[]{mSportData.sportDataHour,mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal, mid});
                    }
                    Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportData.sportDataSteps);
                    Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportData.sportDataHour);
                    Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportData.toString());

                    c.close();
                } else {
                    //否则这个时间点的数据要新增;关闭查询结果游标
                    c.close();
                    //插入判断表，这一天需要补充这个数据
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", new Object[]{mSportData.sportDataDate, mSportData.sportDataHour, mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", new Object[]{mSportData.sportDataDate, mSportData.sportDataHour, mSportData.sportDataSteps, mSportData.sportDataDis,mSportData.sportDataCal});
                    }
                    Logger.d(TAG, "新增一笔运动本地缓存数据");
                }

            }
            writableDatabase.setTransactionSuccessful();
            Logger.d("data-cache", "save list finish ,clean list!");
        } finally {
            writableDatabase.endTransaction();
            // As in saveSportsCacheData, the caller's list is emptied whether or not the batch
            // committed.
            list.clear();
        }
        writableDatabase.close();
    }

    /**
     * 保存睡眠数据到本地
     *
     * @param list 睡眠数据列表
     */
    public synchronized void saveSleepCacheDataEx(List<SleepTypeData> list) {

        // Upserts into tb_sleep_cache_total keyed on sleep_time_stamp: a matching row gets the
        // item's sleep_time, otherwise a row of (sleep_time, sleep_time_stamp) is inserted after a
        // null key. Two items with the same stamp in one list leave the second item's sleep_time.
        // The log line runs before the null check, so a null list logs the text null and then
        // returns.
        Logger.d(TAG, "saveSleepCacheDataEx" + list);
        if (list == null) {
            return;
        }

        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            //大循环遍历传递进来的数据列表

            for (SleepTypeData mSleepData : list) {
                int mid = 0;
                //查询是否已经有该时间戳的数据待处理
                String sql = "select * from  tb_sleep_cache_total where sleep_time_stamp=" + mSleepData.sleep_time_stamp;
                Cursor c = null;
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    c = writableDatabase.rawQuery(sql, null);
                } else {
                    c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, null);
                }
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    // Column 0 is the primary key used by the update; only the first row with this
                    // stamp is touched.
                    mid = c.getInt(0);
                    Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mid);
                    Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mSleepData.sleep_time);
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("update tb_sleep_cache_total set sleep_time=? where sleep_key_pk_id=?",
                                new Object[]{mSleepData.sleep_time, mid});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "update tb_sleep_cache_total set sleep_time=? where sleep_key_pk_id=?",
                                new Object[]{mSleepData.sleep_time, mid});
                    }
                    Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mSleepData.sleep_time);
                    Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间戳:" + mSleepData.sleep_time_stamp);

                    c.close();
                } else {
                    //否则这个时间点的数据要新增;关闭查询结果游标
                    c.close();
                    //插入判断表，这一天需要补充这个数据
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("insert  into tb_sleep_cache_total values(null, ? , ? )", new Object[]{mSleepData.sleep_time, mSleepData.sleep_time_stamp});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert  into tb_sleep_cache_total values(null, ? , ? )", new Object[]{mSleepData.sleep_time, mSleepData.sleep_time_stamp});
                    }

                    Logger.d(TAG, "新增一笔运动本地缓存数据 睡眠时间:" + mSleepData.sleep_time);
                    Logger.d(TAG, "新增一笔运动本地缓存数据 睡眠时间戳:" + mSleepData.sleep_time_stamp);
                }

            }
            writableDatabase.setTransactionSuccessful();
            Logger.d("data-cache", "save list finish ,clean list!");
        } finally {
            writableDatabase.endTransaction();
            // The input list is emptied on both the commit and rollback paths.
            list.clear();
        }
        writableDatabase.close();
    }


    /**
     * 根据时间段，获取本地存储的睡眠数据
     *
     * @param stime 起始时间
     * @param etime 结束时间
     * @return 返回一个睡眠数据列表
     */
    public List<SleepTypeData> getSleepsDataCacheListByTime(long stime, long etime) {
        // Both bounds are inclusive and are bound as strings; with no ORDER BY the rows come back
        // in whatever order SQLite returns. The result is never null: no match gives an empty
        // list.
        List<SleepTypeData> result = null;

        Logger.d(TAG, "getSleepsDataCacheListByTime");
        Logger.i("test-test", "要查询的stime : " + stime + " etime : " + etime);
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String[] args = {stime + "", etime + ""};
        String sqlStr = "select * from tb_sleep_cache_total where ? <= sleep_time_stamp and sleep_time_stamp <= ?";
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery(sqlStr, args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sqlStr, args);
        }
        result = new ArrayList<SleepTypeData>();

        Logger.i("test-test", "查询到的条数:" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            long sleep_time_stamp = c.getLong(c.getColumnIndex("sleep_time_stamp"));
            double sleep_time = c.getDouble(c.getColumnIndex("sleep_time"));

            // Every returned item gets 1 as its first constructor argument; only the stamp and
            // duration come from the row.
            SleepTypeData mSleepData = new SleepTypeData(1, sleep_time_stamp, sleep_time);
            //保存到列表中返回
            result.add(mSleepData);
        }


        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();
        Logger.i("", "getSleepsDataCacheListByTime=" + result.toString());

        return result;
    }


    /**
     * 根据条件删除目标运动数据记录
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public synchronized void delSportsCacheData(String startDate, String endDate) {
        // Converts two yyyy-MM-dd strings into the cache_date form and deletes every cache row
        // between them, both ends included. If either string fails to parse, the method logs and
        // returns before the database is opened, so nothing is deleted.
        Logger.d(TAG, "delSportsCacheData");
        //本地的日期格式是 yyyy-MM-dd，这里把他转换成时间戳来比较
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        // Fixing the zone to GMT makes a given string parse to the same millisecond value on every
        // device whatever its local zone; for example a parse result of 86,400,000 ms becomes
        // 86,400 seconds after the division, and that value is what TimesrUtils.getUnixDate
        // receives.
        dateFormater.setTimeZone(TimeZone.getTimeZone("GMT"));//设置为格林尼治时区
        long next = 0;
        long lastDay = 0;
        try {
            next = TimesrUtils.getUnixDate(dateFormater.parse(startDate).getTime() / 1000);
            lastDay = TimesrUtils.getUnixDate(dateFormater.parse(endDate).getTime() / 1000);
        } catch (ParseException ex) {
            Logger.d(TAG, "parse date error");
            return;
        }
        Logger.d(TAG, "startDate,endDate   " + startDate + "," + endDate + "," + next + "," + lastDay);

        //事务操作，删除时间段内的数据
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "delete cache table data");
        try {
            db.beginTransaction();
            // BETWEEN includes both ends; when the start value is greater than the end value it
            // matches no rows and the delete removes nothing.
            String sql = "delete from  tb_sports_cache_data where cache_date between " + next + " and " + lastDay;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
            }
            db.setTransactionSuccessful();
            Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between " + next + " and " + lastDay);
        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * 删除时间段内缓存的运动数据后重新保存
     *
     * @param uplist    需要被修改的数据
     * @param startDate 起始时间
     * @param endDate   结束时间
     */
    public synchronized void upDateSportsCacheData(List<SportDataCache> uplist, String startDate, String endDate) {
        // Replaces the cached sport rows for a date range: deletes the range exactly as
        // delSportsCacheData does, then saves uplist through saveSportsCacheData. A null uplist or
        // an unparsable date returns before anything is deleted.
        Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between ");
        if (uplist == null) {
            return;
        }
        //本地的日期格式是 yyyy-MM-dd，这里把他转换成时间戳来比较
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        dateFormater.setTimeZone(TimeZone.getTimeZone("GMT"));//设置为格林尼治时区
        long next = 0;
        long lastDay = 0;
        try {
            next = TimesrUtils.getUnixDate(dateFormater.parse(startDate).getTime() / 1000);
            lastDay = TimesrUtils.getUnixDate(dateFormater.parse(endDate).getTime() / 1000);
        } catch (ParseException ex) {
            Logger.d(TAG, "parse date error");
            return;
        }
        Logger.d(TAG, "startDate,endDate   " + startDate + "," + endDate + "," + next + "," + lastDay);
        //事务操作，删除时间段内的数据
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "delete cache table data");
        try {
            db.beginTransaction();
            // The delete commits in its own transaction before the save begins, so if the later
            // save throws, the range stays empty.
            String sql = "delete from  tb_sports_cache_data where cache_date between " + next + " and " + lastDay;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
            }
            db.setTransactionSuccessful();
            Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between " + next + " and " + lastDay);
        } finally {
            db.endTransaction();
        }
        db.close();
        // The save below reenters this object's monitor, which Java allows for the same thread; it
        // reopens the database and empties uplist. Because saveSportsCacheData adds to existing
        // rows, items dated inside the deleted range are inserted fresh, while items dated outside
        // it are added onto whatever rows are already there.
        Logger.d(TAG, "now update data ......");
        //入库更新数据
        saveSportsCacheData(uplist);
    }


    /**
     * 保存运动数据列表
     *
     * @param mSportsDataList 运动数据列表
     */
    public synchronized void saveSportsDataList(List<SportsData> mSportsDataList) {
        // Inserts each SportsData as a tb_sports_data row with a null primary key, so SQLite
        // assigns a new key; the REPLACE part only acts if the row violates some other uniqueness
        // constraint of the table. Any exception, including a NullPointerException from a null
        // list, is caught and logged, setTransactionSuccessful is skipped and the whole batch
        // rolls back without the caller being told.
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            mSportsDataList.toArray();
            for (SportsData mSportsData : mSportsDataList) {
                Logger.i("test-db", "保存运动数据到服务器:" + mSportsData.toString());
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_sports_data values(null, ? , ? , ? ,? , ?, ? )", new Object[]{
                            mSportsData.sport_type, mSportsData.sport_time_stamp, mSportsData.sport_steps, mSportsData.sport_energy, mSportsData.sport_cal, mSportsData.sport_timeTotal});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_sports_data values(null, ? , ? , ? ,? , ?, ? )", new Object[]{
                            mSportsData.sport_type, mSportsData.sport_time_stamp, mSportsData.sport_steps, mSportsData.sport_energy, mSportsData.sport_cal, mSportsData.sport_timeTotal});
                }
                Logger.d(TAG, "saveSportsDataList-->mSportsData=" + mSportsData);
            }
            // Reached only when every insert succeeded; the catch below prevents a failure from
            // reaching this line.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.i("test-db", "保存运动数据到服务器失败:");

        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    public synchronized void saveWorkoutsDataList(List<WorkoutsData> mWorkoutsDataList, String userId) {
        // Same batch pattern as saveSportsDataList for tb_workouts_data, with userId written into
        // the first column after the key so getAllWorkoutsDataList can filter on it. A failure
        // anywhere rolls back the batch and is only logged.
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            mWorkoutsDataList.toArray();
            for (WorkoutsData mWorkoutsData : mWorkoutsDataList) {
                Logger.i("test-db", "保存运动数据到服务器:" + mWorkoutsData.toString());
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_workouts_data values(null,?, ? , ? , ? ,? , ?, ?, ? )", new Object[]{
                            userId, mWorkoutsData.sport_type, mWorkoutsData.sport_time_stamp, mWorkoutsData.sport_steps, mWorkoutsData.sport_distance, mWorkoutsData.sport_cal, mWorkoutsData.sport_heart, mWorkoutsData.sport_timeTotal});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_workouts_data values(null,?, ? , ? , ? ,? , ?, ?, ? )", new Object[]{
                        userId, mWorkoutsData.sport_type, mWorkoutsData.sport_time_stamp, mWorkoutsData.sport_steps, mWorkoutsData.sport_distance, mWorkoutsData.sport_cal, mWorkoutsData.sport_heart, mWorkoutsData.sport_timeTotal});
                }
                Logger.d(TAG, "saveWorkoutsDataList-->mWorkoutsData=" + mWorkoutsData);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.i("test-db", "保存运动数据到服务器失败:");

        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    public synchronized void saveMedalDataList(List<Medal> mMedalList) {
        // Writes each Medal's ten values as one tb_medal row with a null key in a single
        // transaction; an exception is caught, its message logged, and the batch rolled back.
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (Medal mMedal : mMedalList) {
                Logger.i("test-db", "保存奖牌数据到服务器:" + mMedal.toString());
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_medal values(null, ? , ? , ? ,? , ?, ? , ? , ? , ? , ? )", new Object[]{
                            mMedal.personId, mMedal.total, mMedal.diamondSum, mMedal.goldSum, mMedal.silverSum, mMedal.bronzeSum, mMedal.diamondDate, mMedal.goldDate, mMedal.silverDate, mMedal.bronzeDate});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_medal values(null, ? , ? , ? ,? , ?, ? , ? , ? , ? , ? )", new Object[]{
                        mMedal.personId, mMedal.total, mMedal.diamondSum, mMedal.goldSum, mMedal.silverSum, mMedal.bronzeSum, mMedal.diamondDate, mMedal.goldDate, mMedal.silverDate, mMedal.bronzeDate});
                }
                Logger.d(TAG, "saveWorkoutsDataList-->mWorkoutsData=" + mMedal.toString());
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.i("test-db", "保存奖牌数据到服务器失败:" + e.getMessage());

        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 根据ID删除一条运动数据
     */
    public synchronized void deleteSportsData(int id) {
        // Deletes one tb_sports_data row by primary key; an id with no row deletes nothing and
        // raises no error.
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sports_data where sports_key_pk_id = ?", new Object[]{id});
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sports_data where sports_key_pk_id = ?", new Object[]{id});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 删除所有的运动数据
     */
    public synchronized void deleteSportsData() {
        // Removes every tb_sports_data row; the empty argument array is passed because the
        // statement has no placeholders.
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sports_data", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sports_data", new Object[0]);
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    public synchronized void deleteWorkoutsData() {
        // Removes every tb_workouts_data row for all users, since the statement has no user_id
        // condition.
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_workouts_data", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_workouts_data", new Object[0]);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 根据时间段，获取本地存储的运动数据
     *
     * @param stime 起始时间
     * @param etime 结束时间
     * @return 返回一个运动数据列表
     */
    public List<SportDataCache> getSportsDataCacheListByTime(long stime, long etime) {
        // Reads tb_sports_cache_data rows whose cache_date lies in the inclusive range, bound as
        // strings, with no ORDER BY; no match yields an empty list, never null.
        List<SportDataCache> result = null;

        Logger.d(TAG, "getSportsDataCacheListByTime");
        Logger.i("test-test", "要查询的stime : " + stime + " etime : " + etime);
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String[] args = {stime + "", etime + ""};
        String sqlStr = "select * from tb_sports_cache_data where ? <= cache_date and cache_date <= ?";
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery(sqlStr, args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sqlStr, args);
        }
        result = new ArrayList<SportDataCache>();

        Logger.i("test-test", "查询到的条数:" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            long date = c.getLong(c.getColumnIndex("cache_date"));
            int steps = c.getInt(c.getColumnIndex("cache_steps"));
            int dis = c.getInt(c.getColumnIndex("cache_dis"));
            int cal = c.getInt(c.getColumnIndex("cache_cal"));
            int sportTime = c.getInt(c.getColumnIndex("cache_hour"));
            Logger.i("test-test", "step : " + steps + " dis : " + dis + " cal : " + cal + " sportTime : " + sportTime);

            // cal is passed before dis here, the reverse of their order in the table's columns.
            SportDataCache mSportData = new SportDataCache(date, sportTime, steps, cal, dis);

            //保存到列表中返回
            result.add(mSportData);
        }


        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }


    /**
     * 获取最近保存在本地的运动数据列表
     *
     * @return 返回一个运动数据列表
     */
    public List<SportsData> getSportsDataList() {

        // Returns at most the 500 rows with the highest keys, newest first; older rows are only
        // reached once newer ones have been deleted, for example through deleteSportsData(int).
        Logger.d(TAG, "getSportsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        //限制查询500笔
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_sports_data ORDER BY sports_key_pk_id desc limit 500", null);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_sports_data ORDER BY sports_key_pk_id desc limit 500", null);
        }
        List<SportsData> result = new ArrayList<SportsData>();

        Logger.d(TAG, ">>获取到的所有待上传的运动数据条数：" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int sports_key_pk_id = c.getInt(c.getColumnIndex("sports_key_pk_id"));
            int sport_type = c.getInt(c.getColumnIndex("sport_type"));
            long sport_time_stamp = c.getLong(c.getColumnIndex("sport_time_stamp"));
            int sport_steps = c.getInt(c.getColumnIndex("sport_steps"));
            int sport_energy = c.getInt(c.getColumnIndex("sport_energy"));
            int sport_cal = c.getInt(c.getColumnIndex("sport_cal"));
            // The column is named sport_totaltime while the field written by saveSportsDataList is
            // sport_timeTotal.
            int sport_timeTotal = c.getInt(c.getColumnIndex("sport_totaltime"));

            //封装的javabean
            SportsData mSportsData = new SportsData(sports_key_pk_id, sport_type, sport_time_stamp,
                    sport_steps, sport_energy, sport_cal, sport_timeTotal);

            Logger.d(TAG, "getSportsDataList->mSportsData=" + mSportsData);
            //保存到列表中
            result.add(mSportsData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }

    /**
     * 获取本地保存的一条运动数据记录
     *
     * @param id 运动表格中的运动ID
     * @return 返回一条对应的运动数据记录，没有则返回null
     */
    public SportsData getSportsData(int id) {

        // Binds id as a string, maps only the first row found, and returns null when no row has
        // that key.
        Logger.d(TAG, "getSportsData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String[] args = {id + ""};
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_sports_data where sports_key_pk_id=?", args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_sports_data where sports_key_pk_id=?", args);
        }

        SportsData mSportsData = null;
        if (c.moveToNext()) {
            //取出对应的列值
            int sports_key_pk_id = c.getInt(c.getColumnIndex("sports_key_pk_id"));
            int sport_type = c.getInt(c.getColumnIndex("sport_type"));
            long sport_time_stamp = c.getLong(c.getColumnIndex("sport_time_stamp"));
            int sport_steps = c.getInt(c.getColumnIndex("sport_steps"));
            int sport_energy = c.getInt(c.getColumnIndex("sport_energy"));
            int sport_cal = c.getInt(c.getColumnIndex("sport_cal"));
            int sport_timeTotal = c.getInt(c.getColumnIndex("sport_totaltime"));

            //封装的javabean
            mSportsData = new SportsData(sports_key_pk_id, sport_type, sport_time_stamp,
                    sport_steps, sport_energy, sport_cal, sport_timeTotal);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return mSportsData;
    }

    public List<SportsData> getAllSportsDataList() {

        // Same mapping as getSportsDataList without the 500-row cap, so the entire table is loaded
        // into memory.
        Logger.d(TAG, "getAllSportsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        //不限条数，获取全部列表
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_sports_data ORDER BY sports_key_pk_id desc ", null);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_sports_data ORDER BY sports_key_pk_id desc ", null);
        }

        List<SportsData> result = new ArrayList<SportsData>();

        Logger.d(TAG, ">>获取到的所有待上传的运动数据条数：" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int sports_key_pk_id = c.getInt(c.getColumnIndex("sports_key_pk_id"));
            int sport_type = c.getInt(c.getColumnIndex("sport_type"));
            long sport_time_stamp = c.getLong(c.getColumnIndex("sport_time_stamp"));
            int sport_steps = c.getInt(c.getColumnIndex("sport_steps"));
            int sport_energy = c.getInt(c.getColumnIndex("sport_energy"));
            int sport_cal = c.getInt(c.getColumnIndex("sport_cal"));
            int sport_timeTotal = c.getInt(c.getColumnIndex("sport_totaltime"));

            //封装的javabean
            SportsData mSportsData = new SportsData(sports_key_pk_id, sport_type, sport_time_stamp,
                    sport_steps, sport_energy, sport_cal, sport_timeTotal);

            Logger.d(TAG, "getSportsDataList->mSportsData=" + mSportsData);
            //保存到列表中
            result.add(mSportsData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }

    public LinkedList<WorkoutsData> getAllWorkoutsDataList(String userId) {

        // Returns the workouts stored under userId, newest key first; rows saved under other user
        // ids are never included.
        Logger.d(TAG, "getAllWorkoutsDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        //获取该用户的全部锻炼列表
        Cursor c = null;
        String params[] = {userId};
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_workouts_data where user_id=? ORDER BY workouts_key_pk_id desc", params);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_workouts_data where user_id=? ORDER BY workouts_key_pk_id desc", params);
        }

        // Filled with addLast while the cursor walks keys in descending order, so getFirst is the
        // newest workout and getLast the oldest.
        LinkedList<WorkoutsData> result = new LinkedList<WorkoutsData>();

        Logger.d(TAG, ">>获取到的所有锻炼条数：" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int sports_key_pk_id = c.getInt(c.getColumnIndex("workouts_key_pk_id"));
            int sport_type = c.getInt(c.getColumnIndex("workouts_type"));
            long sport_time_stamp = c.getLong(c.getColumnIndex("workouts_time_stamp"));
            int sport_steps = c.getInt(c.getColumnIndex("workouts_steps"));
            int sport_energy = c.getInt(c.getColumnIndex("workouts_energy"));
            int sport_cal = c.getInt(c.getColumnIndex("workouts_cal"));
            int workouts_heart = c.getInt(c.getColumnIndex("workouts_heart"));
            int sport_timeTotal = c.getInt(c.getColumnIndex("workouts_totaltime"));

            //封装的javabean
            WorkoutsData mSportsData = new WorkoutsData(sports_key_pk_id, sport_type, sport_time_stamp,
                    sport_steps, sport_energy, sport_cal, workouts_heart, sport_timeTotal);

            Logger.d(TAG, "getSportsDataList->mSportsData=" + mSportsData);
            //保存到列表中

            result.addLast(mSportsData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }

    // 添加睡眠连续数据，每条保存类型和时间戳
    public synchronized void saveSleepDataList(List<SleepData> mSleepDataList) {
        // Inserts each SleepData as (type, stamp) with a new key in one transaction. There is no
        // catch here: an exception rolls the batch back in finally and then propagates to the
        // caller.
        Logger.d(TAG, "--->saveSleepDataList()");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();

        writableDatabase.beginTransaction();
        try {
            Iterator<SleepData> iterator = mSleepDataList.iterator();
            while (iterator.hasNext())  // 遍历数组中的元素
            {
                SleepData mSleepData = iterator.next();
                Logger.i(TAG, "--->saveSleepDataList(): type = " + mSleepData.sleep_type);
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_sleep values(null, ? , ? )", new Object[]{
                            mSleepData.sleep_type, mSleepData.sleep_time_stamp});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_sleep values(null, ? , ? )", new Object[]{
                            mSleepData.sleep_type, mSleepData.sleep_time_stamp});
                }
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }


    /**
     * 删除所有睡眠
     */
    public synchronized void deleteSleepData() {
        // Clears tb_sleep and tb_sleep_cache_total in one transaction, so both are emptied
        // together or, on failure, neither is.
        Logger.d(TAG, "deleteSleepData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sleep", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sleep", new Object[0]);
            }

            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sleep_cache_total", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sleep_cache_total", new Object[0]);
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 获取所有保存在本地数据库的睡眠详细数据列表
     *
     * @return 返回一个睡眠具体详细数据列表
     */
    public List<SleepData> getSleepDataList() {
        // Returns all tb_sleep rows in ascending key order, which is the order they were inserted.
        Logger.d(TAG, "--->getSleepDataList()");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            cursor = writableDatabase.rawQuery("select * from  tb_sleep ORDER BY sleep_key_pk_id asc", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_sleep ORDER BY sleep_key_pk_id asc", null);
        }
        List<SleepData> result = new ArrayList<SleepData>();

        Logger.d(TAG, ">>获取到的所有待上传的睡眠数据条数：" + cursor.getCount());
        //遍历查询结果的游标
        while (cursor.moveToNext()) {
            //取出对应的列值
            int sleep_key_pk_id = cursor.getInt(cursor.getColumnIndex("sleep_key_pk_id"));
            int sleep_type = cursor.getInt(cursor.getColumnIndex("sleep_type"));
            // The stored stamp is multiplied by 1000 in long arithmetic; saveSleepDataList stores
            // sleep_time_stamp unchanged, so a value saved as 1,600 comes back as 1,600,000.
            long sleep_time_stamp = 1000 * cursor.getLong(cursor.getColumnIndex("sleep_time_stamp"));
            //封装的javabean
            SleepData mSleepData = new SleepData(sleep_key_pk_id, sleep_type, sleep_time_stamp);
            //保存到列表中
            result.add(mSleepData);
            Logger.i(TAG, "--->getSleepDataList(): type = " + sleep_type);
        }
        //关闭查询结果游标
        cursor.close();
        //关闭数据库
        writableDatabase.close();
        return result;
    }

    /**
     * 根据ID删除一条睡眠数据
     */
    public synchronized void deleteSleepData(int id) {
        // Deletes one tb_sleep row by key; tb_sleep_cache_total is not touched, unlike the
        // no-argument deleteSleepData.
        Logger.d(TAG, "deleteSleepData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sleep where sleep_key_pk_id = ?", new Object[]{id});
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sleep where sleep_key_pk_id = ?", new Object[]{id});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 保存心率缓存数据，已有对应记录则更新，否则新增
     *
     * @param hearRateDataCacheList 心率缓存数据列表
     * @param isHistory             true为历史心率，按起止时间戳匹配；false按countDate匹配
     */
    public synchronized void saveHearRateCacheData(List<HearRateDataCache> hearRateDataCacheList,
                                                   boolean isHistory) {
        // Upserts heart-rate cache rows. The lookup key depends on isHistory: true matches a row
        // with exactly the same start and end stamps, false matches on countDate alone. A null
        // list throws at the loop inside the open transaction, which rolls back and propagates.
        Logger.d(TAG, "saveHearRateCacheData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            Logger.i("test-test", "进来...");
            //大循环遍历传递进来的数据列表
            for (HearRateDataCache mHearRateDataCache : hearRateDataCacheList) {
                int mid = 0;
                //查询是否已经有该时间点的数据待处理
                Cursor c = null;
                // A history item whose start stamp matches a row but whose end stamp differs finds
                // nothing and becomes a new row.
                if (isHistory) {
                    String[] args = {mHearRateDataCache.stimestamp, mHearRateDataCache.etimestamp};
                    String sql = "select * from tb_heart_cache_data where stimestamp=? and etimestamp=?";
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        c = writableDatabase.rawQuery(sql, args);
                    } else {
                        c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, args);
                    }
                } else {
                    // With only countDate as the key, items sharing a countDate all land on one
                    // row, and each later item overwrites the earlier one.
                    String[] args = {mHearRateDataCache.countDate};
                    String sql = "select * from tb_heart_cache_data where countDate=?";
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        c = writableDatabase.rawQuery(sql, args);
                    } else {
                        c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, args);
                    }
                }
                Logger.i("test-test", "找到条数:" + c.getCount() + "  准备操作的数据是:" + mHearRateDataCache.toString());
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    // Column 0 is the primary key; the update rewrites every column of that first
                    // matching row, including the key columns themselves with equal values.
                    mid = c.getInt(0);
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("update tb_heart_cache_data set deviceId=?,heartRate=?,countDate=?,min=?,max=?,avg=?,stimestamp=?,etimestamp=? where heart_key_pk_id=?",
                                new Object[]{mHearRateDataCache.deviceId, mHearRateDataCache.heartRate, mHearRateDataCache.countDate, mHearRateDataCache.min, mHearRateDataCache.max, mHearRateDataCache.avg, mHearRateDataCache.stimestamp, mHearRateDataCache.etimestamp, mid});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "update tb_heart_cache_data set deviceId=?,heartRate=?,countDate=?,min=?,max=?,avg=?,stimestamp=?,etimestamp=? where heart_key_pk_id=?",
                                new Object[]{mHearRateDataCache.deviceId, mHearRateDataCache.heartRate, mHearRateDataCache.countDate, mHearRateDataCache.min, mHearRateDataCache.max, mHearRateDataCache.avg, mHearRateDataCache.stimestamp, mHearRateDataCache.etimestamp, mid});
                    }
                    Logger.i("test-test", "更新一笔心率本地缓存数据");
                    c.close();
                } else {
                    //否则这个时间点的数据要新增;关闭查询结果游标
                    c.close();
                    //插入判断表，这一天需要补充这个数据
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL("insert into tb_heart_cache_data values(null,?,?,?,?,?,?,?,?)",
                                new Object[]{mHearRateDataCache.deviceId, mHearRateDataCache.heartRate, mHearRateDataCache.countDate,
                                        mHearRateDataCache.min, mHearRateDataCache.max, mHearRateDataCache.avg
                                        , mHearRateDataCache.stimestamp, mHearRateDataCache.etimestamp});
                    } else {
                        SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert into tb_heart_cache_data values(null,?,?,?,?,?,?,?,?)",
                            new Object[]{mHearRateDataCache.deviceId, mHearRateDataCache.heartRate, mHearRateDataCache.countDate,
                                mHearRateDataCache.min, mHearRateDataCache.max, mHearRateDataCache.avg
                                , mHearRateDataCache.stimestamp, mHearRateDataCache.etimestamp});
                    }

                    Logger.i("test-test", "新增一笔心率本地缓存数据");
                }

            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 保存心率数据
     *
     * @param mHeartRateDataList 心率数据列表
     */
    public synchronized void saveHeartRateDataList(List<HeartRateData> mHeartRateDataList) {
        // Inserts each HeartRateData as a new tb_heart_data row of nine values after a null key,
        // in one transaction; an exception rolls back and propagates since there is no catch.
        Logger.i(TAG, "saveHeartRateDataList-->heartRateDataList=" + mHeartRateDataList);
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();

        //事物操作，保存所有组数据
        writableDatabase.beginTransaction();
        try {
            Iterator<HeartRateData> iterator = mHeartRateDataList.iterator();
            while (iterator.hasNext())  // 遍历数组中的元素
            {
                HeartRateData mHeartRateData = iterator.next();
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_heart_data values(null, ? , ? , ?, ?, ?, ?, ?, ? ,?)", new Object[]{
                            mHeartRateData.heartRate_mode, mHeartRateData.heartRate_time_stamp, mHeartRateData.heartRate_value,
                            mHeartRateData.heartRate_min, mHeartRateData.heartRate_max, mHeartRateData.heartRate_avg,
                            mHeartRateData.heartRate_start_time_stamp, mHeartRateData.heartRate_end_time_stamp, mHeartRateData.heartRate_index});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_heart_data values(null, ? , ? , ?, ?, ?, ?, ?, ? ,?)", new Object[]{
                            mHeartRateData.heartRate_mode, mHeartRateData.heartRate_time_stamp, mHeartRateData.heartRate_value,
                            mHeartRateData.heartRate_min, mHeartRateData.heartRate_max, mHeartRateData.heartRate_avg,
                            mHeartRateData.heartRate_start_time_stamp, mHeartRateData.heartRate_end_time_stamp, mHeartRateData.heartRate_index});
                }

            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 删除所有心率数据
     */
    public synchronized void deleteHeartRateData() {
        // Empties tb_heart_data only; tb_heart_cache_data is left as is.
        Logger.d(TAG, "deleteHeartRateData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();

        writableDatabase.beginTransaction();
        try {

            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_heart_data", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_heart_data", new Object[0]);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 获取以前保存在本地的心率数据列表
     *
     * @return 返回一个心率数据列表
     */
    public List<HeartRateData> getHeartRateDataList() {
        // Returns at most the 500 newest tb_heart_data rows by descending key.
        Logger.d(TAG, "getHeartRateDataList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();

        //限制查询500笔
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_heart_data ORDER BY heart_key_pk_id desc limit 500", null);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_heart_data ORDER BY heart_key_pk_id desc limit 500", null);
        }
        List<HeartRateData> result = new ArrayList<HeartRateData>();

        Logger.d(TAG, ">>获取到的所有待上传的心率数据条数：" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int heartKeyPkId = c.getInt(c.getColumnIndex("heart_key_pk_id"));
            int heartMode = c.getInt(c.getColumnIndex("heart_mode"));
            long heartTimeStamp = c.getLong(c.getColumnIndex("heart_time_stamp"));
            int heartValue = c.getInt(c.getColumnIndex("heart_value"));
            int heartMinValue = c.getInt(c.getColumnIndex("heart_min_value"));
            int heartMaxValue = c.getInt(c.getColumnIndex("heart_max_value"));
            int heartAvgValue = c.getInt(c.getColumnIndex("heart_avg_value"));
            long heartStartTimeStamp = c.getLong(c.getColumnIndex("heart_start_time_stamp"));
            long heartEndTimeStamp = c.getLong(c.getColumnIndex("heart_end_time_stamp"));
            int heartIndex = c.getInt(c.getColumnIndex("heart_index"));
            //封装的javabean
            HeartRateData mHeartRateData = new HeartRateData(heartKeyPkId, heartMode, heartTimeStamp, heartValue, heartIndex,
                    heartMinValue, heartMaxValue, heartAvgValue,
                    heartStartTimeStamp, heartEndTimeStamp);

            //保存到列表中
            result.add(mHeartRateData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }

    // 提醒
    public synchronized void saveRemindNotesData(RemindNotesData mData) {
        // remind_id of -1 means a new reminder: it is inserted with a null key so SQLite assigns
        // one. Any other value is written with that explicit key. The transaction is begun once
        // here and ended in whichever branch runs.
        Logger.d(TAG, "saveRemindNotesData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        if (mData.remind_id == -1) {
            try {
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert or replace into tb_remind_notes values(null, ? , ? , ? ,? , ?, ?)", new Object[]{
                            mData.remind_type, mData.remind_text, mData.remind_time_hours, mData.remind_time_minutes, mData.remind_week, mData.remind_set_ok});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_remind_notes values(null, ? , ? , ? ,? , ?, ?)", new Object[]{
                            mData.remind_type, mData.remind_text, mData.remind_time_hours, mData.remind_time_minutes, mData.remind_week, mData.remind_set_ok});
                }

                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            //更新的情况，唯一主键
            try {
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    // With an explicit key, INSERT OR REPLACE deletes any row holding that key and
                    // inserts this one, so for remind_id 7 the row with key 7 is overwritten; if
                    // no row 7 exists, a new row is created with key 7.
                    writableDatabase.execSQL("insert or replace into tb_remind_notes values(?, ? , ? , ? ,? , ?, ?)", new Object[]{
                            mData.remind_id, mData.remind_type, mData.remind_text, mData.remind_time_hours, mData.remind_time_minutes, mData.remind_week, mData.remind_set_ok});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert or replace into tb_remind_notes values(?, ? , ? , ? ,? , ?, ?)", new Object[]{
                            mData.remind_id, mData.remind_type, mData.remind_text, mData.remind_time_hours, mData.remind_time_minutes, mData.remind_week, mData.remind_set_ok});
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
        writableDatabase.close();
    }

    // 获取所有提醒信息
    public synchronized List<RemindNotesData> getRemindNotesList() {
        // Returns every reminder, newest key first, with an empty list when the table is empty.
        Logger.d(TAG, "getRemindNotesList");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_remind_notes  ORDER BY remind_key_pk_id desc", null);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_remind_notes  ORDER BY remind_key_pk_id desc", null);
        }
        List<RemindNotesData> result = new ArrayList<RemindNotesData>();

        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int remind_key_pk_id = c.getInt(c.getColumnIndex("remind_key_pk_id"));
            int remind_type = c.getInt(c.getColumnIndex("remind_type"));
            String remind_text = c.getString(c.getColumnIndex("remind_text"));
            int remind_time_hours = c.getInt(c.getColumnIndex("remind_time_hours"));
            int remind_time_minutes = c.getInt(c.getColumnIndex("remind_time_minutes"));
            String remind_week = c.getString(c.getColumnIndex("remind_week"));
            int remind_set_ok = c.getInt(c.getColumnIndex("remind_set_ok"));

            //封装的javabean
            RemindNotesData mData = new RemindNotesData(remind_key_pk_id, remind_type, remind_text, remind_time_hours
                    , remind_time_minutes, remind_week, remind_set_ok);

            Logger.i(TAG, "getRemindNotesList->mData=" + mData);
            //保存到列表中
            result.add(mData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();
        return result;
    }


    /**
     * 返回重复数据index，判断是否存在，过滤id不重复
     *
     * @return 同一时间的其他提醒ID，不存在返回-1
     */
    public synchronized int findSameTimesID(int times, int minutes, int id) {

        // Looks for another reminder at the same hour and minute, excluding the row whose key
        // equals id. Example: with reminders keyed 3 and 5 both at 8:30, calling with 8, 30 and 3
        // returns 5; with only row 3 present it returns -1. With several matches and no ORDER BY,
        // which key comes back is up to SQLite.
        Logger.d(TAG, "findSameTimesID");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String[] args = {times + "", minutes + "", id + ""};
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select remind_key_pk_id from  tb_remind_notes " +
                    "where remind_time_hours=? AND remind_time_minutes=? AND remind_key_pk_id!=?", args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select remind_key_pk_id from  tb_remind_notes " +
                    "where remind_time_hours=? AND remind_time_minutes=? AND remind_key_pk_id!=?", args);
        }
        int SameID = -1;
        if (c.moveToFirst()) {
            //取出对应的列值
            SameID = c.getInt(0);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return SameID;
    }

    /**
     * 查找同一时间的所有提醒
     *
     * @return 同一时间的提醒列表
     */
    public synchronized List<RemindNotesData> findSameWeekID(int times, int minutes, int id) {

        // Returns every reminder set for that hour and minute, in the order SQLite yields them, or
        // an empty list when none exists.
        Logger.d(TAG, "findSameTimesID");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String[] args = {times + "", minutes + ""};
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select * from  tb_remind_notes " +
                    " where remind_time_hours=? AND remind_time_minutes=?  ", args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select * from  tb_remind_notes " +
                    " where remind_time_hours=? AND remind_time_minutes=?  ", args);
        }
        List<RemindNotesData> result = new ArrayList<RemindNotesData>();
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int remind_key_pk_id = c.getInt(c.getColumnIndex("remind_key_pk_id"));
            int remind_type = c.getInt(c.getColumnIndex("remind_type"));
            String remind_text = c.getString(c.getColumnIndex("remind_text"));
            int remind_time_hours = c.getInt(c.getColumnIndex("remind_time_hours"));
            int remind_time_minutes = c.getInt(c.getColumnIndex("remind_time_minutes"));
            String remind_week = c.getString(c.getColumnIndex("remind_week"));
            int remind_set_ok = c.getInt(c.getColumnIndex("remind_set_ok"));

            //封装的javabean
            RemindNotesData mData = new RemindNotesData(remind_key_pk_id, remind_type, remind_text, remind_time_hours
                    , remind_time_minutes, remind_week, remind_set_ok);

            Logger.i(TAG, "getRemindNotesList->mData=" + mData);
            //保存到列表中
            result.add(mData);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();

        return result;
    }

    // 获取所有提醒信息条数
    public synchronized int getRemindNotesCount() {
        // count(*) always yields exactly one row, even for an empty table, so moveToFirst succeeds
        // and getInt(0) reads 0 in that case.
        Logger.d(TAG, "getRemindNotesCount");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();

        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery("select count( * ) from  tb_remind_notes where 1=1", null);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, "select count( * ) from  tb_remind_notes where 1=1", null);
        }
        c.moveToFirst();
        int count = c.getInt(0);

        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();
        return count;
    }


    //删除所有提醒数据
    public synchronized void deleteRemindNotesTableData() {
        // Removes every reminder in one transaction.
        Logger.d(TAG, "deleteRemindNotesTableData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("DELETE FROM tb_remind_notes ", new Object[0]);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "DELETE FROM tb_remind_notes ", new Object[0]);
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    //根据remind_id删除指定一条数据
    public synchronized void deleteRemindNoteByID(int id) {
        // Removes the single reminder with this primary key; an unknown key deletes nothing.
        Logger.d(TAG, "deleteRemindNoteByID");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("DELETE FROM tb_remind_notes WHERE remind_key_pk_id = ?", new Object[]{id});
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "DELETE FROM tb_remind_notes WHERE remind_key_pk_id = ?", new Object[]{id});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    public synchronized void saveSleepCacheData(List<SleepDataCache> mSleepList) {

        // Inserts every SleepDataCache as a new tb_sleep_cache_data row, with no lookup, so saving
        // the same records again duplicates them and later queries return both copies. The
        // fourteen values follow the table's column order after the null key; a null list throws
        // at the log line inside the transaction, which rolls back and propagates.
        Logger.d(TAG, "saveSleepCacheData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            Logger.i("test-test", "进来..." + mSleepList.toString());
            //大循环遍历传递进来的数据列表，每条都新增
            for (SleepDataCache mSleepDataCache : mSleepList) {
                Logger.i("", "准备存进数据库的数据=" + mSleepDataCache.toString());
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.execSQL("insert into tb_sleep_cache_data values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{mSleepDataCache.id, mSleepDataCache.startTime0, mSleepDataCache.endTime0
                                    , mSleepDataCache.sleepDuration, mSleepDataCache.awakeDuration, mSleepDataCache.lightDuration,
                                    mSleepDataCache.deepDuration, mSleepDataCache.totalDuration, mSleepDataCache.days, mSleepDataCache.detailId,
                                    mSleepDataCache.groupId, mSleepDataCache.startTime1, mSleepDataCache.status, mSleepDataCache.awakeCount});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "insert into tb_sleep_cache_data values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{mSleepDataCache.id, mSleepDataCache.startTime0, mSleepDataCache.endTime0
                            , mSleepDataCache.sleepDuration, mSleepDataCache.awakeDuration, mSleepDataCache.lightDuration,
                            mSleepDataCache.deepDuration, mSleepDataCache.totalDuration, mSleepDataCache.days, mSleepDataCache.detailId,
                            mSleepDataCache.groupId, mSleepDataCache.startTime1, mSleepDataCache.status, mSleepDataCache.awakeCount});
                }
                Logger.i("test-test", "新增一笔睡眠本地缓存数据 days:" + mSleepDataCache.days + " detailId:" + mSleepDataCache.detailId);

            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 根据是否是最近详情查找不同的sql
     *
     * @param isBefore true查询详情数据(detailId>-1)，false查询汇总数据(detailId=-1)
     */
    public List<SleepDataCache> getSleepCacheDataByTime(String stime, String etime, boolean isBefore) {
        // Reads sleep cache rows whose endTime0 lies in the inclusive range, ordered by groupId
        // ascending. isBefore chooses the row kind: true returns rows with detailId above -1,
        // false returns rows with detailId equal to -1, so each kind appears in only one mode and
        // rows with detailId below -1 appear in neither.
        List<SleepDataCache> result = null;

        Logger.d(TAG, "getSleepCacheDataByTime");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        String sql = "select * from tb_sleep_cache_data where ? <= endTime0 and endTime0 <= ? and detailId=-1 order by groupId asc";
        if (isBefore) {
            // SQLite column names are case-insensitive, so detailid here refers to the same
            // detailId column as the default query.
            sql = "select * from tb_sleep_cache_data where ? <= endTime0 and endTime0 <=  ? and detailid>-1 order by groupId asc";
        }
        Logger.i("test-test", "查询到的sql=:" + sql + "--stime=" + stime + "--etime=" + etime);
        String sqlParams[] = {stime, etime};
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery(sql, sqlParams);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, sqlParams);
        }
        result = new ArrayList<SleepDataCache>();

        Logger.i("test-test", "查询到的条数:" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            int id = c.getInt(c.getColumnIndex("sleep_id"));
            long startTime0 = c.getLong(c.getColumnIndex("startTime0"));
            long endTime0 = c.getLong(c.getColumnIndex("endTime0"));
            double sleepDuration = c.getDouble(c.getColumnIndex("sleepDuration"));
            double awakeDuration = c.getDouble(c.getColumnIndex("awakeDuration"));
            double lightDuration = c.getDouble(c.getColumnIndex("lightDuration"));
            double deepDuration = c.getDouble(c.getColumnIndex("deepDuration"));
            double totalDuration = c.getDouble(c.getColumnIndex("totalDuration"));
            String days = c.getString(c.getColumnIndex("days"));
            int detailId = c.getInt(c.getColumnIndex("detailId"));
            int groupId = c.getInt(c.getColumnIndex("groupId"));
            long startTime1 = c.getLong(c.getColumnIndex("startTime1"));
            int status = c.getInt(c.getColumnIndex("status"));
            int awakeCount = c.getInt(c.getColumnIndex("awakeCount"));
            SleepDataCache mSleep = new SleepDataCache(id, startTime0, endTime0, sleepDuration, awakeDuration, lightDuration, deepDuration, totalDuration, days, detailId, groupId, startTime1, status, awakeCount);
            //保存到列表中
            result.add(mSleep);
        }
        Logger.i("test-test", "查询到的数据:" + result.toString());
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();
        return result;
    }

    /**
     * 删除所有的运动 缓存 数据
     */
    public synchronized void delAllSportsCacheData() {
        // Empties tb_sports_cache_data, then sets the setting preferences BEGIN_SYNSPORTDATE and
        // END_SYNSPORTDATE to 0 and calls CommonUtil.refreshCacheRegion. These follow-up calls run
        // only if the delete did not throw, and they run before endTransaction commits. They need
        // mContext, so the instance must come from the Context constructor.
        Logger.d(TAG, "delAllSportsCacheData");
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "delete Sportcache table data");
        try {
            writableDatabase.beginTransaction();
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from  tb_sports_cache_data ");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from  tb_sports_cache_data ");
            }

            writableDatabase.setTransactionSuccessful();

            ConfigHelper.setSharePref(mContext, "setting", "BEGIN_SYNSPORTDATE", 0);
            ConfigHelper.setSharePref(mContext, "setting", "END_SYNSPORTDATE", 0);

            CommonUtil.refreshCacheRegion(mContext);
            Logger.d(TAG, "delete from  tb_sports_cache_data all");
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

    /**
     * 根据时间，查询心率
     *
     * @param isHistory true为历史心率，按stimestamp查询；false按countDate查询一天中
     */
    public List<HearRateDataCache> getHeartRateCacheDataByTime(String startTime, String endTime, boolean isHistory) {
        // Range query over tb_heart_cache_data with both bounds inclusive and bound as strings:
        // isHistory true filters on stimestamp, false on countDate. The primary key is not read,
        // so the returned items carry no row key; an empty range gives an empty list.
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "getHeartRateCacheDataByTime");
        String sql = "select * from tb_heart_cache_data where ? <= stimestamp and stimestamp <= ?";
        //非历史时按countDate查询
        if (!isHistory) {
            sql = "select * from tb_heart_cache_data where ? <= countDate and countDate <= ?";
        }
        String[] args = {startTime, endTime};
        Cursor c = null;
        if (!(writableDatabase instanceof SQLiteDatabase)) {
            c = writableDatabase.rawQuery(sql, args);
        } else {
            c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)writableDatabase, sql, args);
        }
        List<HearRateDataCache> result = new ArrayList<HearRateDataCache>();

        Logger.i("test-test", "查询到的条数:" + c.getCount());
        //遍历查询结果的游标
        while (c.moveToNext()) {
            //取出对应的列值
            String deviceId = c.getString(c.getColumnIndex("deviceId"));
            int heartRate = c.getInt(c.getColumnIndex("heartRate"));
            String countDate = c.getString(c.getColumnIndex("countDate"));
            int min = c.getInt(c.getColumnIndex("min"));
            int max = c.getInt(c.getColumnIndex("max"));
            int avg = c.getInt(c.getColumnIndex("avg"));
            String stimestamp = c.getString(c.getColumnIndex("stimestamp"));
            String etimestamp = c.getString(c.getColumnIndex("etimestamp"));

            HearRateDataCache mDB = new HearRateDataCache(deviceId, heartRate, countDate, min, max, avg, stimestamp, etimestamp);

            //保存到列表中
            result.add(mDB);
        }
        //关闭查询结果游标
        c.close();
        //关闭数据库
        writableDatabase.close();
        return result;
    }

    /**
     * 清除所有缓存信息
     */
    public void clearAllCacheData() {
        // Empties the three cache tables, sport, sleep detail and heart, in one transaction, so
        // all three are cleared or none are. tb_sleep_cache_total and the non-cache tables are
        // untouched, and unlike delAllSportsCacheData no preference values are reset.
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        Logger.i(TAG, "clearAllCacheData");
        try {
            writableDatabase.beginTransaction();
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sports_cache_data");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sports_cache_data");
            }

            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_sleep_cache_data");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_sleep_cache_data");
            }

            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.execSQL("delete from tb_heart_cache_data");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase)writableDatabase, "delete from tb_heart_cache_data");
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }

}

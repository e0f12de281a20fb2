/*
 * Creates the local SQLite schema of ten tables in one pass when the database file is first made.
 * SQLiteOpenHelper calls onCreate only then, so editing these statements does not change the
 * database of an existing install.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版本的本地数据库（DBService 的表）
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pedometer.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the stored one;
     * onCreate does not run again for an existing database.
     */
    private static final int VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table uses an integer primary key with AUTOINCREMENT, so SQLite does not reuse an
        // id after a row is deleted.
        db.execSQL("create table tb_sports_data(sports_key_pk_id integer primary key autoincrement, sport_type integer,"
                + " sport_time_stamp integer, sport_steps integer, sport_energy integer, sport_cal integer, sport_totaltime integer)");
        db.execSQL("create table tb_workouts_data(workouts_key_pk_id integer primary key autoincrement, user_id text, workouts_type integer,"
                + " workouts_time_stamp integer, workouts_steps integer, workouts_energy integer, workouts_cal integer, workouts_heart integer,"
                + " workouts_totaltime integer)");
        // Sleep uses three tables: tb_sleep for type and time stamp pairs, tb_sleep_cache_total
        // for a time stamp with a real sleep_time, and tb_sleep_cache_data for the duration and
        // count columns.
        db.execSQL("create table tb_sleep(sleep_key_pk_id integer primary key autoincrement, sleep_type integer, sleep_time_stamp integer)");
        db.execSQL("create table tb_sleep_cache_total(sleep_key_pk_id integer primary key autoincrement, sleep_time real, sleep_time_stamp integer)");
        db.execSQL("create table tb_sleep_cache_data(sleep_cache_key_pk_id integer primary key autoincrement, sleep_id integer,"
                + " startTime0 integer, endTime0 integer, sleepDuration real, awakeDuration real, lightDuration real, deepDuration real,"
                + " totalDuration real, days text, detailId integer, groupId integer, startTime1 integer, status integer, awakeCount integer)");
        db.execSQL("create table tb_sports_cache_data(cache_data_key_pk_id integer primary key autoincrement, cache_date integer,"
                + " cache_hour integer, cache_steps integer, cache_dis real, cache_cal integer)");
        // Heart data has two tables: tb_heart_data with integer values and time stamps, and
        // tb_heart_cache_data, whose dates and time stamps are stored as text.
        db.execSQL("create table tb_heart_data(heart_key_pk_id integer primary key autoincrement, heart_mode integer, heart_time_stamp integer,"
                + " heart_value integer, heart_min_value integer, heart_max_value integer, heart_avg_value integer,"
                + " heart_start_time_stamp integer, heart_end_time_stamp integer, heart_index integer)");
        db.execSQL("create table tb_heart_cache_data(heart_key_pk_id integer primary key autoincrement, deviceId text, heartRate integer,"
                + " countDate text, min integer, max integer, avg integer, stimestamp text, etimestamp text)");
        db.execSQL("create table tb_medal(medal_key_pk_id integer primary key autoincrement, personId text, total integer, diamondSum integer,"
                + " goldSum integer, silverSum integer, bronzeSum integer, diamondDate text, goldDate text, silverDate text, bronzeDate text)");
        db.execSQL("create table tb_remind_notes(remind_key_pk_id integer primary key autoincrement, remind_type integer, remind_text text,"
                + " remind_time_hours integer, remind_time_minutes integer, remind_week text, remind_set_ok integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Caches sport and sleep records per user, device and date in a local database through LitePal's
 * DataSupport. Sport rows are written by addUnBandSportDB, which first prunes rows of other dates
 * and any row with the same key, and are read back by getUnBandSportDB. clearDBCache and
 * deleteAllCacheData always wipe the whole sport table, and judgeDate does so when it sees a row
 * of another date. Sleep time is stored as one float per key: addSleepData calls getSleepData
 * first and treats a returned 0 as nothing cached, choosing between update and insert from that.
 */
package com.example.administrator.kib_3plus.Utils;

import android.content.ContentValues;
import android.util.Log;

import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.db.mode.UnbandSleepData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DBHelper {
    /**
     * 查询某天、某设备、某用户的sport数据
     */
    public static List<UnBandSportDB> getUnBandSportDB(String userId, String deviceId, String date){
        // Starts as an empty list, so callers get an empty list rather than null when the query
        // below throws.
        List<UnBandSportDB> result = new ArrayList<UnBandSportDB>();

        //查询历史数据
        try{
            // The deviceId argument is matched against the watchId column.
            result = DataSupport
                    .where("userId=? and watchId=? and date=?",userId,deviceId,date)
                    .find(UnBandSportDB.class);//查询出某个日期的数据
        }catch(Exception e){
            e.printStackTrace();
        }

        if(result==null){
            result = new ArrayList<UnBandSportDB>();
        }
        return result;
    }

    public static void addUnBandSportDB(UnBandSportDB sportData){
        // Rows of every other date are removed for all users and devices, so the table holds at
        // most one date. A row with the same user, device and date is replaced by the new one.
        deleteHistoryData(sportData.getDate());
        delteTheSameData(sportData);


        boolean isSuccess = sportData.save();//每次都插入一个sport的数据，根据对应的日期去区分
        Log.e("TAG", "unit>>插入状态 == "+isSuccess);
    }

    /**
     * Deletes, one by one by id, every stored row with the same date, user and watch id as the
     * given record, and returns whether any existed.
     */
    private static boolean delteTheSameData(UnBandSportDB sportData){
        String userId = sportData.getUserId();
        String deviceId = sportData.getWatchId();
        String date = sportData.getDate();
        List<UnBandSportDB> oldDatas = DataSupport
                .where("date=? and userId=? and watchId=?",date,userId,deviceId).find(UnBandSportDB.class);
        boolean result = oldDatas.size()>0;
        Iterator<UnBandSportDB> iterator = oldDatas.iterator();
        while(iterator.hasNext()){
            UnBandSportDB oldData = iterator.next();
            DataSupport.delete(UnBandSportDB.class,oldData.getId());
        }

        return result;
    }
    /**
     * 清空数据库中的本地缓存数据
     */
    public static void clearDBCache(){
        DataSupport.deleteAll(UnBandSportDB.class);
    }

    /**
     * 删除历史数据，只保留指定日期的运动数据
     */
    public static void deleteHistoryData(String date){
        // Loads the whole table and filters in memory, so rows of every user and device are
        // affected; with stored dates A, A, B and argument A, only the B row is deleted.
        List<UnBandSportDB> sportDatas = DataSupport.findAll(UnBandSportDB.class);
        for(UnBandSportDB sportData : sportDatas){
            if (!sportData.getDate().equals(date)){
                Log.e("TAG", "删除所有的历史数据");
                DataSupport.delete(UnBandSportDB.class,sportData.getId());
            }
        }
    }

    /**
     * 判断日期，如有其他日期的运动数据，则删除所有的本地缓存数据
     */
    public static void judgeDate(List<UnBandSportDB> sportDatas,String dateStr){
        // A single row with a different date clears the entire table, including rows that match
        // dateStr; the loop keeps iterating over the list already held in memory.
        for(UnBandSportDB sportData : sportDatas){
            if(!sportData.getDate().equals(dateStr)){
                DataSupport.deleteAll(UnBandSportDB.class);//删除所有的本地缓存数据
            }
        }
    }
    
    /*--------------------睡眠数据缓存问题----------------------*/

    /**
     * 添加睡眠数据，需要做一些判断
     */
    public static void addSleepData(String userId,String deviceId,String dateStr,float sleepTime){
        // A result of 0 stands for both no row and a row storing 0, so either case takes the
        // insert branch.
        float cacheSleepTime = getSleepData(userId, deviceId, dateStr);
        // Example: cached 6.5 with new 7.0 updates the row to 7.0; cached 6.5 with new 0 changes
        // nothing; cached 0 with new 7.0 inserts a row.
        if(cacheSleepTime>0&&sleepTime>0){//判断如果数据库中已经有缓存的数据的时候
            //进行更新数据的操作
            Logger.d("unit>>缓存的睡眠 =","已经缓存过了，进行更新数据的操作");
            ContentValues values = new ContentValues();
            values.put("uId", userId);
            values.put("deviceId", deviceId);
            values.put("date", dateStr);
            values.put("sleep_time", sleepTime);
            // updateAll rewrites sleep_time on every row matching the key; the key columns are
            // written back with their same values.
            DataSupport.updateAll(UnbandSleepData.class, values,
                    "uId=? and deviceId=? and date=?", userId, deviceId, dateStr);
        }else if(cacheSleepTime==0){//本地数据库中没有缓存的数据的时候，则进行数据保存
            // A time of zero or less is never stored.
            if(sleepTime>0){
                Logger.d("缓存的睡眠数据","传递过来的数据 sleep = "+sleepTime);
                UnbandSleepData unbandSleepData = new UnbandSleepData(userId,deviceId,sleepTime,dateStr);
                unbandSleepData.save();
            }
        }

    }

    /**
     * 查询当天的睡眠数据
     */
    public static float getSleepData(String userId, String deviceId, String date){
        float result = 0f;
        List<UnbandSleepData> unbandSleepDatas = null;
        try{
            unbandSleepDatas = DataSupport
                    .where("uId=? and deviceId=? and date=?",userId,deviceId,date)
                    .find(UnbandSleepData.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The null check is needed because the query may have thrown and left the list unset.
        Logger.d("缓存的睡眠数据","unbandSleepDatas.size = "+(unbandSleepDatas==null?0:unbandSleepDatas.size()));
        if(unbandSleepDatas!=null&&unbandSleepDatas.size()!=0){
            // Only the first matching row is read when several share the key.
            result = unbandSleepDatas.get(0).getSleep_time();
            Logger.d("缓存的睡眠数据","有缓存今天的数据 result = "+result);
        }else{
            result = 0f;
            Logger.d("缓存的睡眠数据","本地数据库保存的数据为空或者等于0");
        }

        return result;
    }
    /**
     * Clears only the sport table and keeps sleep rows; a failing delete is printed and logged,
     * not rethrown.
     */
    public static void deleteAllCacheData(){
        try {
            DataSupport.deleteAll(UnBandSportDB.class);
            Logger.d("缓存的睡眠数据","删除所有的运动缓存数据成功！");
        }catch (Exception e){
            e.printStackTrace();
            Logger.d("缓存的睡眠数据","运动数据没有进行持久化，删除失败!");
        }


    }
}

/*
 * Fetches today's sport totals and sleep records from the backend, stores them as local database
 * rows keyed by user, watch and a yyyyMMdd date, and broadcasts ACTION_SYNC_FINISHED so the main
 * screen can refresh. getSportData posts a query for today's range. From the first returned item
 * it subtracts the TEMP_DAY values saved in preferences and stores one UnBandSportDB row, but only
 * if today's row does not exist yet. getSleepData sums today's sleep durations and stores the sum
 * divided by 60. getSportDataFromLocalDB then totals today's rows into the public static fields
 * that callers read.
 */
package apps.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.pedometer.service.GetSyncSleepDate;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.bean.GetSportDateNew;

import com.example.administrator.kib_3plus.Utils.DBHelper;
import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

/**
 * Desc: 主界面的运动数据管理类
 */
public class SportDataManager {

    private static final String TAG = "主界面数据同步";
    /**
     * Static, so the context set by the first getInStance call is shared by every use of the
     * single instance.
     */
    private static Context mContext;
    private static Handler mHandler;
    private String reqUrl = "https://api.stepcount.example/sport/api/get_sport_total";
    private String reqParams = "";
    private static SportDataManager inStance;
    /**
     * These five static totals are written only by getSportDataFromLocalDB.
     */
    public static int cal = 0;
    public static float distance = 0;
    public static float sleep = 0;
    public static int min = 0;
    public static int steps = 0;

    private SportDataManager() {

    }

    /**
     * Lazily creates the single instance, and keeps the first non-null context and handler it
     * receives; later arguments are ignored once those fields are set.
     */
    public static SportDataManager getInStance(Context context, Handler handler) {
        if (inStance == null) {
            inStance = new SportDataManager();
        }
        if (mContext == null) {
            mContext = context;
        }
        if (mHandler == null) {
            mHandler = handler;
        }
        return inStance;
    }

    /**
     * 从后台获取当天的运动总数据
     */
    public void getSportData() {
        final String currentDeviceId = (String) ConfigHelper.getSharePref(mContext, "setting",
                PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
        String deviceType = PublicData.getDeviceTypeByWatchId(currentDeviceId);
        String currentUserId = (String) ConfigHelper.getCommonSharePref(mContext, "setting",
                "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING);
        // Returns without any request when the device id, device type or user id is empty.
        if (currentDeviceId.equals("")) return;
        if (deviceType.equals("")) return;
        if (currentUserId.equals("")) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();//得到日历
        // Covers the whole current local day, from 00:00:00 to 23:59:59, using the same date for
        // both ends.
        String startTime = sdf.format(calendar.getTime()) + " 00:00:00";
        String endTime = sdf.format(calendar.getTime()) + " 23:59:59";
        reqParams = "watchType=" + deviceType + "&startTime=" + startTime + "&endTime=" +
                endTime + "&queryType=1" + "&userId=" + currentUserId;
        if (HttpInterface.INSTANCE.isTestServer()) {//测试项目的后台资料地址
            reqUrl = "https://test-api.stepcount.example/sport/api/get_sport_total";
        }
        // onError is empty, so a failed request leaves the database unchanged and sends no
        // broadcast.
        OkHttpUtils.ResultCallBack callBack = new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {


                Logger.d("", "主界面数据同步response = " + response);
                Gson gson = new Gson();
                GetSportDateNew date = gson.fromJson(response, GetSportDateNew.class);
                // A null data list throws inside the try and is only printed, so nothing is
                // stored.
                try {
                    if (date != null) {
                        if (date.getData().size() > 0) {
                            int steps = date.getData().get(0).getSteps();
                            // Only the first data item is used. Its calories are divided by
                            // 1000.0, so 123456 becomes 123.456.
                            double cal = date.getData().get(0).getCal() / 1000.0;
                            double dis = date.getData().get(0).getDist();
                            int activity = date.getData().get(0).getSportDuration();

                            AnalusisData(steps, cal, dis, activity);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        OkHttpUtils.INSTANCE.postAsynByParmas(reqUrl, callBack, reqParams, "此类主要解决主界面数据不是最新的数据的问题");
    }


    /**
     * 运动数据分析
     */

    private void AnalusisData(int steps, double cal, double dis, int activity) {
        // The argument order changes here: judgeDataByReLognAndOther takes step, cal, activity and
        // then distance.
        judgeDataByReLognAndOther(steps, cal, activity, dis);
    }

    private Object getSharePref(String key, int _type) {
        return ConfigHelper.getSharePref(mContext, "setting", key, _type);
    }


    /**
     * 根据重新连接手环 和其他中途操作手环改变数据
     */
    private void judgeDataByReLognAndOther(int _step, double _cal, int _activity, double _dis) {
        // The yyyyMMdd date is the key that the sleep storage and getSportDataFromLocalDB use as
        // well.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();//得到日历
        String date = sdf.format(calendar.getTime());
        String mUserId = (String) ConfigHelper.getCommonSharePref(mContext, "setting",
                "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING);
        // With no bound watch number nothing is stored.
        String mWatchId = ConfigHelper.GetBind_DN(mContext);
        if (mWatchId == null || "".equals(mWatchId)) {
            return;
        }
        DBHelper.deleteAllCacheData();
        List<UnBandSportDB> data3plus = DBHelper.getUnBandSportDB(mUserId, mWatchId, date);

        /**
         * 后台数据减去本地暂存的数据后存入数据库
         */
        //在添加数据库之前先判断数据库有没有数据，有数据就返回

        if (data3plus.size() == 0) {

            // A row is built only when none exists for this user, watch and date. So only the
            // first successful fetch of the day stores data, and later fetches neither store nor
            // broadcast.
            UnBandSportDB mUnBandSportDB = new UnBandSportDB();
            mUnBandSportDB.setDate(date);
            mUnBandSportDB.setUserId(mUserId);
            mUnBandSportDB.setWatchId(mWatchId);

            // The saved TEMP_DAY values are subtracted from the server totals. The casts unbox the
            // Objects that ConfigHelper returns for the given type constant.
            int TEMP_DAYSTEP = (int) getSharePref("TEMP_DAYSTEP", ConfigHelper.DATA_INT);
            int TEMP_DAYCAL = (int) getSharePref("TEMP_DAYCAL", ConfigHelper.DATA_INT);
            float TEMP_DAYDIS = (float) getSharePref("TEMP_DAYDIS", ConfigHelper.DATA_FLOAT);
            int TEMP_DAYMINS = (int) getSharePref("TEMP_DAYMINS", ConfigHelper.DATA_INT);


            //步数
            if (_step > TEMP_DAYSTEP) {
                // Each field is set only when the server value is larger than the saved one. For
                // example, 5000 steps minus a saved 1200 stores 3800; if the server reports 1000,
                // the step field is left at the UnBandSportDB default.
                mUnBandSportDB.setStep(_step - TEMP_DAYSTEP);
            }
            //卡路里
            if (_cal > TEMP_DAYCAL) {
                // Calories are truncated to int after subtracting: 123.456 minus 20 gives 103.
                mUnBandSportDB.setCar((int) (_cal - TEMP_DAYCAL));
            }
            //运动时间
            if (_activity > TEMP_DAYMINS) {
                mUnBandSportDB.setActivity(_activity - TEMP_DAYMINS);
            }
            //距离 , float
            if (_dis > TEMP_DAYDIS) {
                // Distance is truncated to int as well: 3.7 minus 1.2 gives 2.5, which is stored
                // as 2.
                mUnBandSportDB.setDis((int) (_dis - TEMP_DAYDIS));
            }
            mUnBandSportDB.save();
            Logger.d(TAG, "开始发送广播，更新主界面！！");
            Intent intent = new Intent();
            intent.setAction(SyncBlueToothDataNew.ACTION_SYNC_FINISHED);
            // The broadcast is sent only when a new row was saved.
            mContext.sendBroadcast(intent);
        }
    }

    /*******
     * * 获取手环的睡眠数据，0:00 ----24: 00
     */
    public void getSleepData() {
        Calendar cal = Calendar.getInstance();
        // Both the morning value and the offset are multiplied by 1000, so both are treated as
        // seconds. For example, an offset of 28800 adds 28,800,000 ms to the start.
        long startTime = TimesrUtils.getTimesMorning(cal) * 1000L + PublicData.getOffSetTime() * 1000L;//转化为毫秒和时区
        // The end is exactly 86400 seconds (24 * 3600) after the start, in the same units and with
        // the same offset.
        long endTime = (TimesrUtils.getTimesMorning(cal) + 24 * 3600) * 1000L + PublicData.getOffSetTime() * 1000L;
        final String currentDeviceId = (String) ConfigHelper.getSharePref(mContext, "setting",
                PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
        String deviceType = PublicData.getDeviceTypeByWatchId(currentDeviceId);
        String currentUserId = (String) ConfigHelper.getCommonSharePref(mContext, "setting",
                "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING);
        String reqUrl;
        if (HttpInterface.INSTANCE.isTestServer()) {
            reqUrl = "https://test-api.stepcount.example/core/api/sleep/record";//测试睡眠
        } else {
            reqUrl = "https://api.stepcount.example/core/api/sleep/record";//正式睡眠
        }
        // The parameters go into the query string of a GET request, not into a request body.
        String params = "personId=" + currentUserId + "&deviceType=" + deviceType + "&startDate=" + startTime + "&endDate=" + endTime;
        reqUrl = reqUrl + "?" + params;
        OkHttpUtils.ResultCallBack callBack = new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure is only logged; nothing is written to the database and no broadcast is
                // sent.
                Log.e("TAG", "访问失败");
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "访问数据成功！");
                Logger.d("当天的数据", "今天的数据 ：" + response);
                float _sleepAll = 0;
                GetSyncSleepDate sleepData = GsonUtils.INSTANCE.stringToClss(response, GetSyncSleepDate.class);
                // The durations are summed only when result is 0. Otherwise _sleepAll stays 0, and
                // a zero is still stored and broadcast.
                if (sleepData != null && sleepData.getResult() == 0) {
                    if (sleepData.getData().size() > 0) {
                        for (int i = 0; i < sleepData.getData().size(); i++) {
                            _sleepAll += (float) sleepData.getData().get(i).getTotalDuration();
                        }
                    }
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();//得到日历
                String date = sdf.format(calendar.getTime());
                // Durations of 120 and 300 sum to 420, which is stored as 7.0. The user id and
                // watch number are read again when the response arrives.
                DBHelper.addSleepData((String) ConfigHelper.getCommonSharePref(mContext, "setting",
                        "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING), ConfigHelper.GetBind_DN(mContext), date, _sleepAll / 60);
                Intent intent = new Intent();
                intent.setAction(SyncBlueToothDataNew.ACTION_SYNC_FINISHED);
                mContext.sendBroadcast(intent);
            }
        };
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(reqUrl, callBack, "获取当天的睡眠数据");
    }

    /************************
     * * 获取本地公共数据库的数据
     ********************/
    public static void getSportDataFromLocalDB() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();//得到日历
        String date = sdf.format(calendar.getTime());
        String mUserId = AppConfig.getUID();
        String mWatchId = AppConfig.GetBind_DN();
        // This return comes before the reset below, so without a bound watch the static fields
        // keep their previous values.
        if (mWatchId == null || "".equals(mWatchId)) {
            return;
        }
        // The ids come from AppConfig here, whereas judgeDataByReLognAndOther reads them through
        // ConfigHelper.
        List<UnBandSportDB> data3plus = DBHelper.getUnBandSportDB(mUserId, mWatchId, date);
        float _sleepLocal = DBHelper.getSleepData(mUserId, mWatchId, date);

        // The totals are reset before summing, so repeated calls never add the same rows twice.
        steps = 0;
        cal = 0;
        min = 0;
        distance = 0;
        sleep = 0;
        for (UnBandSportDB unBandSportDB : data3plus) {
            steps += unBandSportDB.getStep();
            cal += unBandSportDB.getCar();
            distance += unBandSportDB.getDis();
            min += unBandSportDB.getActivity();
        }

        sleep = _sleepLocal;
    }
}

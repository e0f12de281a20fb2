/*
 * Uploads the sport records cached in the local database to a server and deletes them once the
 * server accepts them, reporting the outcome to the caller's Handler. init must run first, since
 * it creates the database service that checkLocalSportData reads from. checkLocalSportData
 * remembers each record's id and passes the list to upLoadData, which derives a step length from
 * the user's height and sex and builds one form parameter holding every record as JSON. The
 * parameter is posted asynchronously. On a "0" result the remembered ids are deleted, and
 * onDestory resets the shared id list, busy flag and service.
 */
package apps.utils;

import android.content.Context;
import android.os.Handler;

import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.UnitDBS;
import cn.selnorex.pedometer.bean.SportDataUpLoad;
import cn.selnorex.pedometer.model.SportDataSendInfo;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * A single-constant enum, so every caller shares one Context, Handler, id list and busy flag.
 */
public enum CheckSportDataManager {
    INSTANCE;

    private Context mContext;
    private Handler mHandler;
    private DBService mDbservice;

    /**
     * Sent to the Handler as message codes: success after deletion, nothing cached, or a failed or
     * rejected upload.
     */
    public static final int STATE_SUCCESS = 116;
    public static final int STATE_NO_SPORTDATE = -116;
    public static final int STATE_NETWORK_ERROR = -117;

    public void init(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        mDbservice = new DBService(mContext);
    }

    /**
     * Ids of the records in the batch being sent; deleteLocalSportData deletes exactly these after
     * a successful response.
     */
    private List sportDataIDs = new ArrayList();

    /**
     * 检测本地缓存的运动数据并上传
     */
    public void checkLocalSportData() {
        List<SportsData> list = mDbservice.getSportsDataList();
        if (list != null && list.size() > 0) {
            // Records this batch's size in the shared send counters, which upLoadData compares to
            // decide whether to attach the day total.
            SportDataSendInfo.curCount = list.size();
            SportDataSendInfo.curTodayCount = 0;
            for (SportsData item : list) {
                int id = item.sid;
                sportDataIDs.add(id);//记录要删除的数据id
            }
            upLoadData(list);
        } else {
            // With no records, no request is made and only STATE_NO_SPORTDATE is reported.
            mHandler.sendEmptyMessage(STATE_NO_SPORTDATE);
        }
    }

    /**
     * True while a post is in flight; both callbacks reset it so a later call can upload again.
     */
    private boolean isCreate = false;

    private void upLoadData(List<SportsData> mSportsData) {
        boolean sex = AppConfig.getSexItemKey();
        String userId = AppConfig.getUserId();
        UnitDBS userInfo = MDB.INSTANCE.getHeightAndWeightData(userId);
        // Default of 170 is kept when no height record exists or a non-imperial value lacks "cm".
        int height = 170;
        int lite_height = 0;
        if (userInfo != null) {
            // Unit "1" takes the toFt value divided by 0.3937; otherwise a value such as "175cm"
            // is split on "cm", giving 175.
            if (userInfo.getUnit().equals("1")) {
                float ft = PublicData.toFt(userInfo.getHeight_value());//ft
                double cm = ft / 0.3937;
                height = (int) cm;
            } else {
                String s = userInfo.getHeight_value();
                if (s.contains("cm")) {
                    String t = "cm";
                    height = (int) Float.parseFloat(s.split(t)[0]);
                }
            }
        }

        String deviceType = AppConfig.getDeviceType();
        // LITE devices use a separate height, which stays 0 without a height record, making their
        // step length and distances 0.
        if (deviceType.equals("LITE") && userInfo != null) {
            String s = userInfo.getHeight_value();
            String t = "cm";
            if (s.contains(t)) {
                lite_height = (int) Float.parseFloat(s.split(t)[0].trim());
            } else if (s.contains("ft in")) {
                String ss = NumberUtils.getFormatOneData("" + (float) (PublicData.toFt(s) / 0.3937));
                lite_height = (int) Float.parseFloat(ss);
            } else {
                String ss = NumberUtils.getFormatOneData("" + (float) (PublicData.toFt(s) / 0.3937));
                lite_height = (int) Float.parseFloat(ss);
            }
        }

        // Step length scales height by 0.415 or 0.413 depending on sex, e.g. 170 * 0.415 = 70.55.
        float stepLength = sex ? (float) (height *
                0.415) : (float) (height * 0.413);
        if (deviceType.equals("LITE")) {
            stepLength = sex ? (float) (lite_height *
                    0.415) : (float) (lite_height * 0.413);
        }

        int length = mSportsData.size();
        String datas = "";
        for (SportsData jItem : mSportsData) {
            if (!"".equals(datas)) {
                datas = datas + ",";
            }
            int step = jItem.sport_steps;

            Logger.i("", "stepLength=" +stepLength);
            Logger.i("", "steps=" +step);

            float sport_cal = jItem.sport_energy;
            // For LITE, the value sent as dist is recomputed: 70.55 * 1000 steps / 100 = 705.5.
            if (deviceType.equals("LITE")) {
                sport_cal = stepLength * step / 100;
            }
            int time = jItem.sport_timeTotal;
            long timestamp = jItem.sport_time_stamp + PublicData.getOffSetTime();
            // Seconds into the day after the offset; within the first minute the start is moved
            // one minute back, otherwise start and end are the same timestamp.
            long curItemTime = timestamp % 86400;
            long startT = 0;
            if (curItemTime < 60) {
                startT = timestamp - 60;
            } else if (curItemTime < 600) {
                startT = timestamp;
            } else if (curItemTime == 600) {
                startT = timestamp;
            } else {
                startT = timestamp;
            }
            long endT = timestamp;
            // Total minutes become seconds, e.g. 30 gives 1800.
            int vost = time * 60;

            // Values are quoted strings, and cal is divided by 1000, so 2500 is sent as 2.5.
            String dataJson = "{\"startTime\":\"" + startT + "\"," +
                    "\"endTime\":\"" + endT + "\"," +
                    "\"steps\":\"" + step + "\"," +
                    "\"dist\":\"" + sport_cal + "\"," +
                    "\"sportDuration\":\"" + vost + "\"," +
                    "\"speed\":\"" + 0 + "\"," +
                    "\"cal\":\"" + jItem.sport_cal / 1000f + "\"," +
                    "\"avgRate\":\"" + 0 + "\"," +
                    "\"minRate\":\"" + 0 + "\"," +
                    "\"maxRate\":\"" + 0 + "\"}";
            datas += dataJson;
        }
        int total = AppConfig.getSportData_Steps();
        String blueDeviceName = AppConfig.GetBind_DN();
        String personId = AppConfig.getUID();
        String type = PublicData.getDeviceTypeByWatchId(blueDeviceName);
        //当天的起止时间（毫秒）
        Date futureNow = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(futureNow);
        long startTime = TimesrUtils.getTimesMorning(c) * 1000L;
        long stopTime = TimesrUtils.getTimesNight(c) * 1000L;

        String total_str = "";
        // The day total is attached only when this batch completes the count, that is already-sent
        // plus this batch equals the overall total.
        if (SportDataSendInfo.totalDataCount == SportDataSendInfo.totalSendedCount + SportDataSendInfo.curCount) {
            total_str = "\"total\":{\"startTime\":\"" + startTime + "\"," +
                    " \"endTime\":\"" + stopTime + "\"," +
                    " \"steps\":\"" + total + "\"," +
                    "  \"dist\":\"" + ((long) (stepLength * total / 100f)) + "\"," +
                    "  \"speed\":\"0\", \"cal\":\"0\"}, ";
        } else {
            total_str = " ";
        }
        // personId is parsed as an integer here, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        final String reqParams = "sportDatas={\"watchId\":\"" + blueDeviceName + "\"," +
                total_str +
                "\"version\":\"1.0.0\"," +
                "\"type\":\"" + type + "\"," +
                "\"personId\":" + (new Integer(personId)).intValue() + "," +
                "\"customer\":\"3plus\"," +
                "\"totalRecord\":" + length + "," +
                "\"values\":[" + datas + "]}";

        // A call arriving while a post is in flight builds the parameters but returns without
        // sending.
        if (isCreate) return;
        isCreate = true;
        String url = "https://upload.example/api/comm/api/sportdataupload";
        OkHttpUtils.INSTANCE.postAsynByParmas(url, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure leaves the cached records and remembered ids untouched.
                mHandler.sendEmptyMessage(STATE_NETWORK_ERROR);
                isCreate = false;
                SyncDataLog.INSTANCE.writeUpDate(reqParams,"退出登录，上传本地缓存的运动数据失败");
            }

            @Override
            public void onResponse(String response) {
                isCreate = false;
                Gson gson = new Gson();
                SportDataUpLoad result = gson.fromJson(response, SportDataUpLoad.class);
                // Only a non-null body whose result equals "0" deletes local data; any other reply
                // is reported as STATE_NETWORK_ERROR.
                if (result != null && "0".equals(result.getResult())) {
                    SyncDataLog.INSTANCE.writeUpDate(reqParams,"退出登录，上传本地缓存的运动数据成功");
                    deleteLocalSportData();
                    mHandler.sendEmptyMessage(STATE_SUCCESS);
                } else {
                    SyncDataLog.INSTANCE.writeUpDate(reqParams,"退出登录，上传本地缓存的运动数据异常");
                    mHandler.sendEmptyMessage(STATE_NETWORK_ERROR);
                }
            }
        }, reqParams, "运动数据上传");
    }

    /**
     * 删除上传保存的运动数据 本地数据
     */
    private void deleteLocalSportData() {
        // Deletes by the ids remembered in checkLocalSportData, then clears them so the next batch
        // starts empty.
        for (int i = 0; i < sportDataIDs.size(); i++) {
            mDbservice.deleteSportsData((Integer) sportDataIDs.get(i));
        }
        sportDataIDs.clear();
    }


    /**
     * 清空申请数据
     */
    public void onDestory() {
        // After this, mDbservice is null, so init has to run again before the next check.
        sportDataIDs.clear();
        isCreate = false;
        mDbservice = null;
    }
}

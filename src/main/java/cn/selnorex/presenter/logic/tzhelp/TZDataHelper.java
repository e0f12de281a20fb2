package cn.selnorex.presenter.logic.tzhelp;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.db.mode.HeartRateDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.util.DBUtil;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.presenter.util.TimeUtil;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.sport.GetHeartRateDataNet;
import cn.selnorex.server.mode.sport.GetSleepDataNet;
import cn.selnorex.server.mode.sport.GetSportDataNet;
import cn.selnorex.server.mode.sport.HeartRateSER;
import cn.selnorex.server.mode.sport.SleepDetailSER;
import cn.selnorex.server.mode.sport.SleepSER;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Enum singleton. Its only state is the two comparators, so INSTANCE can be shared by the io
 * threads that the save methods run on.
 */
public enum TZDataHelper {
    INSTANCE;

    private static String TAG = TZDataHelper.class.getSimpleName();

    /**
     * Orders server heart-rate records by their startTime text. For fixed-width "yyyy-MM-dd
     * HH:mm:ss" strings, text order equals time order. A null startTime throws.
     */
    private Comparator mComparator = (Comparator<HeartRateSER>) (o1, o2) -> o1.startTime.compareTo(o2.startTime);

    /**
     * Same rule for sleep details. It is applied before their times are rewritten, so the joined
     * detail string comes out in time order.
     */
    private Comparator mComparatorSleep = (Comparator<SleepDetailSER>) (o1, o2) -> o1.startTime.compareTo(o2.startTime);

    /***
     * save sport data from the watch to the DB
     * @param sportList sport data list
     * @param call interface to save data to the DB
     */
    @SuppressLint("CheckResult")
    public void saveSportData(LinkedList<SportBT> sportList, DoSomeThing doSomeThing, PVDBCall call) {
        Log.e(TAG, "----保存设备传递过来的运动数据----");
        // The conversion and the DB write run on an io thread, and the callback runs on the main
        // thread. The timestamps in sportList are overwritten in place, so the same list must not
        // be passed in twice or it is shifted again.
        Observable.just(new Object())
                .map(o -> {
                    if (sportList != null && sportList.size() > 0) {
                        Log.e(TAG, "将运动数据的时间改为真实的时间");
                        for (int i = 0; i < sportList.size(); i++) {
                            sportList.get(i).timeStamp = convertFromGmt8(sportList.get(i).timeStamp);
                        }
                    }
                    // This call runs even when the list is null or empty; the converter receives
                    // it unchanged.
                    boolean addSportList = call.addSportCacheList(ModeConvertUtil.sportBTToSportCacheDBListTZ(sportList));
                    Log.e(TAG, "保存运动数据完毕");

                    return addSportList ? new Object() : Boolean.FALSE;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (doSomeThing != null) {
                        if (Boolean.FALSE.equals(o)) {
                            doSomeThing.onSaveFail("");
                            return;
                        }
                        doSomeThing.onSaveFinish();
                        Log.e(TAG, "执行保存运动数据的回调");
                    }
                });
    }

    /**
     * 设备传回来的时间默认都算做使用的时候保存的东8区的时间，在保存的时候，
     * 重新计算一遍时间,根据时区计算出查看的时间和这个时候的明文时间，
     * 根据实际的时区计算时间方法：实际时间 = 东八区(时间戳(传回的时间)) .replace(东八区，实际时区).
     * 根据手机实际时区的字面时间算实际的时间戳
     **/
    private long convertFromGmt8(long saveTime) {
        // Device timestamps are read as GMT+8 wall time and re-anchored to the phone's current
        // default zone.
        return convert(saveTime, TimeZone.getTimeZone("GMT+8"), TimeZone.getDefault());
    }

    /**
     * Moves a seconds timestamp so that its wall-clock reading in toTimeZone equals its reading in
     * fromTimeZone. Example from GMT+8 to GMT+0: the instant reading 08:00 in GMT+8 becomes the
     * instant reading 08:00 in GMT+0, which is 28800 seconds later. Returns 0 on a ParseException.
     */
    private long convert(long date, TimeZone fromTimeZone, TimeZone toTimeZone) {
        long fromTimestamp = 0;
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and this
        // runs on io threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(fromTimeZone);
        Calendar gc = Calendar.getInstance();
        // The input is in seconds. The division below truncates the result back to whole seconds.
        gc.setTimeInMillis(date * 1000);
        String dt = formatter.format(gc.getTime());
        // Same text, different zone: this swap is what produces the shift.
        formatter.setTimeZone(toTimeZone);
        try {
            fromTimestamp = formatter.parse(dt).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fromTimestamp;
    }

    /***
     * save sport data from the watch to the DB
     * @param sportList sport data list
     * @param call interface to save data to the DB
     */
    @SuppressLint("CheckResult")
    public void saveSportDataNew(LinkedList<SportBT> sportList, DoSomeThing doSomeThing, PVDBCall call) {
        Log.e(TAG, "----保存设备传递过来的运动数据----");
        // No GMT+8 shift is applied here; timestamps go to the converter exactly as received from
        // the device.
        Observable.just(new Object())
                .map(o -> {
                    if (sportList != null && sportList.size() > 0) {
                        Log.e(TAG, "将运动数据的时间改为真实的时间");
                    }

                    if (call.addSportCacheList(ModeConvertUtil.sportBTToSportCacheDBListTZ(sportList))) {
                        LogUtil.e(TAG, "保存运动数据完毕");
                        return new Object();
                    }
                    LogUtil.e(TAG, "保存运动数据失败");
                    return Boolean.FALSE;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Log.e(TAG, "执行保存运动数据的回调");
                    if (doSomeThing != null) {
                        if (Boolean.FALSE.equals(o)) {
                            doSomeThing.onSaveFail("");
                        } else {
                            doSomeThing.onSaveFinish();
                        }

                    }
                });
    }

    /**
     * save sleep data from the watch to the DB
     *
     * @param sleepList sleep data from the watch
     * @param call      Interface to interact with database DB
     */
    @SuppressLint("CheckResult")
    public void saveSleepData(LinkedList<SleepBT> sleepList, DoSomeThing doSomeThing, PVDBCall call) {
        Log.e(TAG, "----保存设备传递过来的睡眠数据----");
        // Timestamps are rewritten in place. Nothing is saved for a null or empty list, but
        // onSaveFinish still fires.
        Observable.just(new Object())
                .map(o -> {
                    if (sleepList != null && sleepList.size() > 0) {
                        Log.e(TAG, "将睡眠数据的时间改为真实的时间");
                        for (SleepBT sleepBT : sleepList) {
                            sleepBT.timeStamp = convertFromGmt8(sleepBT.timeStamp);
                        }
                        boolean addSleepList = call.addSleepList(ModeConvertUtil.sleepBTToSleepDBListNew(sleepList));
                        Log.e(TAG, "保存睡眠数据完毕");
                        return addSleepList ? new Object() : Boolean.FALSE;
                    }

                    return new Object();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (doSomeThing != null) {
                        if (Boolean.FALSE.equals(o)) {
                            doSomeThing.onSaveFail("");
                            return;
                        }
                        doSomeThing.onSaveFinish();
                        Log.e(TAG, "执行保存睡眠数据的回调");
                    }
                });
    }

    /**
     * save sleep data from the watch to the DB
     *
     * @param sleepList sleep data from the watch
     * @param call      Interface to interact with database DB
     */
    @SuppressLint("CheckResult")
    public void saveSleepDataNew(LinkedList<SleepBT> sleepList, DoSomeThing doSomeThing, PVDBCall call) {
        Log.e(TAG, "----保存设备传递过来的睡眠数据----");
        // Timestamps are stored as received, without the GMT+8 shift. A null or empty list is
        // reported as finished, not failed.
        Observable.just(new Object())
                .map(o -> {
                    if (sleepList != null && sleepList.size() > 0) {
                        Log.e(TAG, "将睡眠数据的时间改为真实的时间");

                        boolean addSleepList = call.addSleepList(ModeConvertUtil.sleepBTToSleepDBListNew(sleepList));
                        Log.e(TAG, "保存睡眠数据完毕");
                        return addSleepList ? new Object() : Boolean.FALSE;
                    }

                    return new Object();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Log.e(TAG, "执行保存睡眠数据的回调");
                    if (doSomeThing != null) {

                        if (Boolean.FALSE.equals(o)) {
                            doSomeThing.onSaveFail("");
                            return;
                        }
                        doSomeThing.onSaveFinish();

                    }
                });
    }

    /**
     * Save real-time heart rate data to the DB
     *
     * @param heartRateList real-time heart rate data
     * @param call          Interface to interact with database DB
     */
    @SuppressLint("CheckResult")
    public void saveHeartData(LinkedList<HeartRateBT> heartRateList, DoSomeThing doSomeThing, PVDBCall call) {
        Log.d(TAG, "----保存真实的心率数据----");
        // Each record is logged before and after its shift. The list is mutated in place, and only
        // a non-empty list is saved.
        Observable.just(new Object())
                .map(o -> {
                    if (heartRateList != null && heartRateList.size() > 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        int index = 0;
                        for (HeartRateBT heartRate : heartRateList) {
                            index++;
                            // Seconds times 1000 gives milliseconds for Date. The logged wall time
                            // uses the phone's default zone.
                            HeartRateDataLog.INSTANCE.writeHeartRate("index = " + index, "转化前 = " + heartRate.timeStamp, "明文时间 = " + formatter.format(new Date(heartRate.timeStamp * 1000)));
                            //每一条数据都要转化为新的时间
                            heartRate.timeStamp = convertFromGmt8(heartRate.timeStamp);
                            HeartRateDataLog.INSTANCE.writeHeartRate("index = " + index, "转化后 = " + heartRate.timeStamp, "明文时间 = " + formatter.format(new Date(heartRate.timeStamp * 1000)));

                        }
                        call.addHeartRateSubmitList(ModeConvertUtil.heartRateBTListToMapNew(heartRateList));
                    }

                    return new Object();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (doSomeThing != null) {
                        doSomeThing.onSaveFinish();
                        Log.e(TAG, "执行保存心率数据的回调");
                    }
                });
    }

    /**
     * save the sport data downloaded from server to db
     *
     * @param response querying sport data from the server
     */
    @SuppressLint("CheckResult")
    public void saveSportDataFromServer(BaseResponse response, PVDBCall call) throws ParseException {
        Log.d(TAG, "----保存网络上下载下来的真实的运动数据----");
        // Responses of any other type are ignored. The save is fire-and-forget, and no result
        // reaches the caller.
        if (response instanceof GetSportDataNet) {
            Observable.just(new Object())
                    .map(o -> {
                        Log.e(TAG, "保存网络上下载的运动数据");

                        // Index 0 holds the daily sport rows and index 1 the timed sport rows.
                        // Either may be null or empty and is then skipped.
                        Object[] sports = ModeConvertUtil.sportSERToSportCacheDBListNew(((GetSportDataNet) response).details);
                        List dayList = (List) sports[0];
                        List realTimeList = (List) sports[1];

                        if (dayList != null && dayList.size() > 0) {
                            call.addSportCacheList(dayList);
                            Log.e(TAG, "保存下载的运动数据");
                        }

                        if (realTimeList != null && realTimeList.size() > 0) {
                            call.addRealTimeSportList(realTimeList);
                            Log.e(TAG, "保存下载的计时运动数据");
                        }

                        return new Object();
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Log.e(TAG, "保存下载的计时运动数据成功！！");
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SPORT_DATA));
                    });
        }
    }

    /**
     * save the sleep data downloaded from server to db
     *
     * @param response querying sleep data from the server
     */
    @SuppressLint("CheckResult")
    public void saveSleepDataFromServer(BaseResponse response, PVDBCall call) throws ParseException {
        Log.d(TAG, "----保存从网络上下载的真实的睡眠数据----");
        if (response instanceof GetSleepDataNet) {
            Observable.just(new Object())
                    .map(o -> {
                        List<SleepDB> list = convertQuerySleepData2SleepDB(((GetSleepDataNet) response).sleeps);
                        if (list != null && list.size() > 0) {
                            call.addSleepList(list);
                            Log.e(TAG, "保存网络上的真实的睡眠数据了");
                        }
                        return new Object();
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Log.e(TAG, "保存网络上的真实的睡眠数据了成功");
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SLEEP_DATA));
                    });
        }
    }

    /**
     * Convert the sleep data queried from the server into sleep data and save it to the database
     *
     * @param list Sleep data queried from the server
     * @return Sleep data saved to the database
     * @throws ParseException
     */
    private List<SleepDB> convertQuerySleepData2SleepDB(List<SleepSER> list) throws ParseException {
        // Returns null, not an empty list, for null or empty input, so callers check both.
        if (list == null || list.size() == 0) {
            return null;
        }

        List<SleepDB> dbList = new ArrayList<>(list.size());
        for (SleepSER sleepSER : list) {
            SleepDB db = new SleepDB();
            // Rows take the account ID current at conversion time.
            db.setAccountId(PSP.INSTANCE.getAccountID());
            db.setTotal(sleepSER.totalDuration);
            db.setDeep(sleepSER.deepDuration);
            db.setLight(sleepSER.lightDuration);
            db.setAwake(sleepSER.awakeDuration);
            db.setSleep(sleepSER.sleepDuration);
            db.setAwakeTime(sleepSER.awakeCount);
            db.setDetail(convertQuerySleepDataItem2String(sleepSER.details));
            // The server objects are overwritten with local-zone text, so converting the same
            // response twice shifts it twice.
            sleepSER.startTime = TimeConverter.convertFromGmt8(sleepSER.startTime, TimeZone.getDefault());
            sleepSER.endTime = TimeConverter.convertFromGmt8(sleepSER.endTime, TimeZone.getDefault());
            // A sleep is filed under the local date on which it ends. The date is taken after
            // conversion because the shift can change the day: 02:00 in GMT+8 becomes 18:00 of the
            // previous day in GMT+0.
            db.setDate(sleepSER.endTime.split(" ")[0]);
            db.setFlag(1);
            dbList.add(db);
        }

        return dbList;
    }

    /**
     * Convert the start time of each sleep detail to the default time zone and join it with its sleep type
     * (BEGIN, DEEP, LIGHT, AWAKE, END)
     *
     * @param list sleep data list queried from server
     * @return sleep detailed data
     * @throws ParseException
     */
    private String convertQuerySleepDataItem2String(List<SleepDetailSER> list) throws ParseException {
        // Builds one "time&TYPE," entry per detail, with a trailing comma. Null or empty input
        // gives an empty string.
        String result = "";
        if (list != null && list.size() > 0) {
            // Sorts the caller's list in place.
            Collections.sort(list, mComparatorSleep);

            for (SleepDetailSER detail : list) {
                result += TimeConverter.convertFromGmt8(detail.startTime, TimeZone.getDefault()) + "&" + sleepTypeIntToString(detail.status) + ",";
            }
        }

        return result;
    }

    /**
     * save the heart rate data downloaded from server to db
     *
     * @param response querying heart rate data from the server
     */
    @SuppressLint("CheckResult")
    public void saveHeartRateDataFromServer(BaseResponse response, PVDBCall call) throws ParseException {
        Log.d(TAG, "----从服务器上下载心率数据----");
        if (response instanceof GetHeartRateDataNet) {
            Observable.just(new Object())
                    .map(o -> {
                        List<HeartRateDB> list = convertQueryHeartRateData2HeartRateDB(((GetHeartRateDataNet) response).details);

                        if (list != null && list.size() > 0) {
                            call.updateHeartRateDetailList(list);
                            Log.e(TAG, "保存下载的心率数据");
                        }
                        return new Object();
                    }).subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> Log.e(TAG, "保存下载的心率数据成功"));
        }
    }

    /**
     * Convert the heart rate data queried from the server into heart rate data and save it to the database
     *
     * @param list Heart rate data queried from the server
     * @return Heart rate data saved to the database
     * @throws ParseException
     */
    private List<HeartRateDB> convertQueryHeartRateData2HeartRateDB(List<HeartRateSER> list) throws ParseException {
        if (list == null || list.size() <= 0) {
            return null;
        }
        // Sorting by startTime makes slots append to each day's string in time order, even though
        // rows are grouped by endTime below.
        Collections.sort(list, mComparator);

        Map<String, String> map = new HashMap<>();
        for (HeartRateSER heartRateSER : list) {
            // Each reading is keyed by the local date of its end time and becomes "slot&avg,".
            String dateTime = TimeConverter.convertFromGmt8(heartRateSER.endTime, TimeZone.getDefault());
            String date = dateTime.split(" ")[0];
            String time = timeToMin(dateTime.split(" ")[1]) + "&" + heartRateSER.heartAvg + ",";
            // Same-day readings are concatenated, e.g. "122&70," then "123&72," gives
            // "122&70,123&72,".
            if (map.containsKey(date)) {
                time = map.get(date) + time;
            }
            map.put(date, time);
        }

        // Days come out in HashMap order, which is unspecified. The map is non-empty whenever the
        // input was non-empty.
        List<HeartRateDB> result = null;
        if (map.size() > 0) {
            result = new LinkedList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                HeartRateDB db = new HeartRateDB();
                db.setDate(entry.getKey());
                db.setDetail(entry.getValue());
                db.setAvg(DBUtil.countHeartRateAvg(entry.getValue()));
                result.add(db);
            }
        }

        return result;

    }

    /**
     * convert hour:minute to the index of its 5-minute slot of the day, e.g. 10:10 to 122
     *
     * @param time hour:minute
     * @return index of the 5-minute slot
     */
    private int timeToMin(String time) {
        // Seconds, if present, are ignored. The result runs from 0 (00:00) to 287 (23:59), and
        // minutes within a slot collapse: 10:10 and 10:14 both give 122.
        String[] times = time.split(":");
        return (Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1])) / 5;
    }

    /**
     * Get the data needed to count the daily sleep data
     *
     * @param date The date of the day
     * @return Sleep data for the day
     */
    public List<SleepDB> getDaySleepData(Calendar date, PVDBCall call) {
        // Any exception is swallowed and null is returned, the same as a query that finds nothing.
        List<SleepDB> daySleepList = null;
        try {
            daySleepList = call.getSleepList(TimeUtil.timeStampToString(date.getTimeInMillis(), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daySleepList;
    }

    /**
     * Get the data needed to count the daily sleep data
     *
     * @param date The date of the day
     * @return Sleep data for the day
     */
    public List<SleepDB> getDaySleepDataEx(Calendar date, PVDBCall call, PVSPCall psp) {
        List<SleepDB> daySleepList = null;
        try {
            daySleepList = call.getSleepListEx(TimeUtil.timeStampToString(date.getTimeInMillis(), 2), psp.getAccountID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daySleepList;
    }

    /**
     * Codes 2, 3 and 4 all map to AWAKE. Any code not listed becomes END.
     */
    private static String sleepTypeIntToString(int type) {
        switch (type) {
            case 0:
                return "DEEP";
            case 1:
                return "LIGHT";
            case 2:
            case 3:
            case 4:
                return "AWAKE";
            case 16:
                return "BEGIN";
            default:
                return "END";
        }
    }

}

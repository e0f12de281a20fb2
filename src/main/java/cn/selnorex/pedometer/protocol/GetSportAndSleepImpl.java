/*
 * Fetches sport and sleep records from a server and hands the parsed values to a view. Each method
 * starts an asynchronous request through OkHttpUtils and returns at once, so results arrive only
 * later, inside the callback. Sport data is sent by POST with form parameters, and sleep data by
 * GET without parameters. Each response is parsed with Gson, and the first record is converted and
 * passed on. An empty data list is reported to the view as zeros.
 */
package cn.selnorex.pedometer.protocol;

import cn.selnorex.pedometer.bean.GetSportDateNew;
import cn.selnorex.pedometer.service.GetSyncSleepDate;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Request;

public class GetSportAndSleepImpl implements GetSportAndSleepModel {
    @Override
    public void getSportData(String url, HashMap<String, String> hashMap, final GetSportAndSleepDataView view) {
        OkHttpUtils.INSTANCE.postAsynAvater(url, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is mapped onto GetSportDateNew, so the server's JSON must
                // match that class's field layout.
                GetSportDateNew gsd = (GetSportDateNew) GsonUtils.INSTANCE.stringToObject(response,GetSportDateNew.class);
                // With no records, the view still gets a call, with all four values set to zero,
                // so the display can be cleared.
                if (gsd.getData().size() == 0){
                    Logger.d("","没有数据");
                    view.showSportData(0,0.00,0,0);
                } else {
                    // Only the first record is read.
                    int step  = gsd.getData().get(0).getSteps();
                    // Dividing by 1000.0 keeps the fraction, so a raw value of 2500 becomes 2.5.
                    double calorie = gsd.getData().get(0).getCal() / 1000.0;
                    // The cast drops any fractional part, so 123.9 becomes 123.
                    int distance = (int) gsd.getData().get(0).getDist();
                    int sportDuration = gsd.getData().get(0).getSportDuration();
                    view.showSportData(step,calorie,distance,sportDuration);
                    Logger.d("SycGetData", "服务器上的数据 步数 = " + step + "，卡路里 = " + calorie + "，距离 = " + distance + "，运动时间 = " + sportDuration);
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        }, hashMap, "获取服务器的运动数据");
    }

    @Override
    public void getSleepData(String url, final GetSportAndSleepDataView view) {
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(url, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onResponse(String response) {
                GetSyncSleepDate gssd = (GetSyncSleepDate) GsonUtils.INSTANCE.stringToObject(response,GetSyncSleepDate.class);
                 if (gssd.getData().size() ==0 ) {
                     view.showSleepData(0);
                 }else {
                     // Only the first record's total duration is used, even when the server
                     // returns more than one.
                     int notImportantDate = gssd.getData().get(0).getTotalDuration();

                     DecimalFormat df = new DecimalFormat("#.00");
                     // Dividing by 60 turns 450 into 7.5, the value the log labels as hours.
                     float floatDate = (float) notImportantDate / 60.0f;
                     Logger.d("", "服务器上的睡眠数据 sleep_hours = " + floatDate);
                     view.showSleepData(floatDate);
                     String sleepData = df.format(floatDate);
                 }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        }, "获取服务器的睡眠数据");
    }
}

/*
 * Sends sleep data to a health server and fetches sleep records from it, posting JSON through
 * OkHttpUtils. Fetch results return asynchronously as Handler messages, and the message's what
 * code tells the receiver which query type produced the reply. Two helpers convert between
 * "yyyy-MM-dd HH:mm:ss" text and millisecond timestamps in the device's default time zone. The
 * result codes are static fields, and each fetch resets them before the request is sent.
 */
package com.example.administrator.kib_3plus.Utils;

import android.os.Handler;
import android.os.Message;

import cn.selnorex.pedometer.bean.SleepDataResponse;

import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.example.administrator.kib_3plus.mode.RequestBean;
import com.example.administrator.kib_3plus.mode.RequestBeans;
import com.example.administrator.kib_3plus.mode.ResponseSleepDatas;
import com.example.administrator.kib_3plus.mode.SleepTime;
import com.newrelic.com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *     睡眠数据整理
 */
public class SleepDataUtil {
    public static final String TAG = "睡眠数据整理 ";

    /**
     * Query type values. The fetch method copies them into the request and also uses them to
     * choose the result codes.
     */
    public final static int QUERYTYPE_DAY = 1;
    public final static int QUERYTYPE_WEEK = 2;
    public final static int QUERYTYPE_YEAR = 3;
    /**
     * The fetch method resets both codes on every call and changes them for week and year queries,
     * so their value outside a call depends on the last query made.
     */
    public static int RESPONSE_ERROR = -1;////请求失败
    public static int RESPONSE_SUCCSS = 1;////得到正常响应

    public synchronized static void getSleepDataJson(String token, int childrenId, int familyId) {


    }

    /**
     *  上传睡眠数据到服务器
     * @param t
     *            json字符串
     * @param id
     *            孩子的编号
     */
    public static void syncToServer(final String t, final int id) {

        // Upload failures and unreadable replies are only logged and are not reported to the
        // caller. The last argument is a label naming the child number.
        OkHttpUtils.INSTANCE.postJsonAvater("http://api.example/health/sleep/upload", new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.d(TAG, "上传失败");
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "response == " + response);
                Gson gson = new Gson();
                SleepDataResponse sleepDataResponse;
                try {
                    // A reply that Gson cannot parse, or an empty body that gives null, ends in
                    // the catch block and is logged as a failed upload.
                    sleepDataResponse = gson.fromJson(response, SleepDataResponse.class);
                    sleepDataResponse.getResult();
                } catch (Exception e) {

                    e.printStackTrace();
                    Logger.d(TAG, "睡眠数据上传失败");
                }
            }
        }, t, "孩子的编号" + id);
    }

    /**
     *  时间戳-> 2017-06-07 14:24:02
     * @param timeStamp
     * @return
     */
    public static String getDate(String timeStamp) {
        // The timestamp is read as milliseconds since the epoch. For example, "0" formats as
        // "1970-01-01 00:00:00" in UTC. Text that is not numeric throws NumberFormatException.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Long r = Long.parseLong(timeStamp);

        return simpleDateFormat.format(new Date(r));

    }

    /**
     * 2017-06-14 20:30:18 -->  时间戳
     * @param time
     * @return
     */
    public static long dateToStamp(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the exception is printed and date stays null, so date.getTime() then
        // throws NullPointerException.
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return Long.parseLong(res);
    }


    /**
     *  从服务器获取睡眠数据，结果通过 handler 发送
     * @param childrenId
     * @param familyId
     */
    public synchronized static void getSleepDataResponseString(final Handler handler, int childrenId, int familyId, String startTime, String endTime, int... qryType) {

        ////默认为获取天的数据 ---> 服务器默认
        RESPONSE_ERROR = -1;////请求失败
        // Resets the codes to the day and default values, so a week or year code from an earlier
        // call cannot carry over.
        RESPONSE_SUCCSS = 1;////得到正常响应

        String json;
        // With no qryType given, the request has no query type field and the server applies its
        // default day range.
        if (qryType.length == 0 || qryType == null) {
            Logger.d(TAG, "qryType 参数为空");
            RequestBean requestBean = new RequestBean();
            requestBean.setChildrenId(childrenId);
            requestBean.setFamilyId(familyId);
            requestBean.setStartTime(startTime);
            requestBean.setEndTime(endTime);
            json = GsonUtils.INSTANCE.objectToString(requestBean);

        } else {
            RequestBeans requestBean = new RequestBeans();
            requestBean.setChildrenId(childrenId);
            requestBean.setFamilyId(familyId);
            requestBean.setStartTime(startTime);
            requestBean.setEndTime(endTime);
            requestBean.setQryType(qryType[0]);
            json = GsonUtils.INSTANCE.objectToString(requestBean);
            // A qryType outside 1 to 3 is still sent but keeps the codes -1 and 1. A week query
            // (2) makes the reply arrive as what 1123 on success or 1124 on failure.
            switch (qryType[0]) {
                case QUERYTYPE_DAY:////默认

                    break;
                case QUERYTYPE_WEEK:
                    RESPONSE_ERROR = 1124;
                    RESPONSE_SUCCSS = 1123;////得到正常响应
                    break;
                case QUERYTYPE_YEAR:
                    RESPONSE_ERROR = 1122;////请求失败
                    RESPONSE_SUCCSS = 1121;////得到正常响应
                    break;
            }
        }


        // The codes are copied into final locals because the callback runs later, when another
        // call may already have changed the static fields.
        final int errorCode = RESPONSE_ERROR;
        final int successCode = RESPONSE_SUCCSS;
        OkHttpUtils.INSTANCE.postJsonAvater("http://api.example/health/sleep/record", new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the handler gets a fixed text in obj. On success obj holds the raw
                // response string, which the receiver must parse itself.
                Message message  = Message.obtain();
                message.what = errorCode;
                message.obj = "数据请求失败";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                Message message  = Message.obtain();
                message.what = successCode;
                message.obj = response;
                handler.sendMessage(message);
            }
        }, json, "获取" + childrenId + "的睡眠数据");

    }

    public static Map<String, List<SleepTime>> getSleepDatas(ResponseSleepDatas sleepDatas) {

        Map<String, List<SleepTime>> dateMap = new HashMap<>();

        // Only the first entry of the data list is read, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<ResponseSleepDatas.DataBean> dataBeanList = sleepDatas.getData();
        ResponseSleepDatas.DataBean dataBean = dataBeanList.get(0);
        List<ResponseSleepDatas.DataBean.DetailsBean> detailsBeanList = dataBean.getDetails();
        int size = detailsBeanList.size();
        for (int i = 0; i < size; i++) {
            // An unparsable start time here throws NullPointerException, through dateToStamp.
            dateToStamp(detailsBeanList.get(i).getStartTime());
            detailsBeanList.get(i).getStatus();


        }

        return dateMap;
    }

}

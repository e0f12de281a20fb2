/*
 * Fetches sleep records for a time range from the server and reports through the handler: message
 * 0 after respondBody holds the reply text, 1 on error. setData must be called first to load the
 * user id and clear the old body.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.os.Handler;

import com.example.administrator.kib_3plus.http.OkHttpUtils;

import apps.utils.AppConfig;
import cn.selnorex.server.ServerVal;
import okhttp3.Request;

/**
 * 从服务器取一段时间的睡眠记录：应答存入 respondBody 后向 handler 发 0，失败发 1
 */
public class CloudDataService {
    public String respondBody;
    private final Handler handler;
    private String userId;

    public CloudDataService(Context context, Handler handler) {
        this.handler = handler;
    }

    /** 请求前读取当前用户 */
    public void setData() {
        userId = AppConfig.getUserId();
        respondBody = null;
    }

    /**
     * @param startTime 毫秒
     * @param endTime   毫秒
     */
    public void getCloudSleepRecordData(long startTime, long endTime) {
        // If setData has not run, userId is null and string concatenation puts "userId=null" into
        // the URL.
        String url = ServerVal.host + "/sleep/record?userId=" + userId + "&startTime=" + startTime + "&endTime=" + endTime;
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(url, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // respondBody is assigned before the message is sent, so a handler reacting to 0
                // can read it.
                respondBody = response;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Request request, Exception e) {
                handler.sendEmptyMessage(1);
            }
        }, "CloudSleepRecord");
    }
}

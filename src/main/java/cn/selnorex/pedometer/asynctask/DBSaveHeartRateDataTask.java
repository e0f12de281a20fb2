/*
 * Writes heart-rate lists to the local database on AsyncTask's background thread, using DBService.
 */
package cn.selnorex.pedometer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.service.DBService;

/**
 * 在后台把同步到的心率记录存入本地数据库
 */
public class DBSaveHeartRateDataTask extends AsyncTask<List<HeartRateData>, Void, Void> {
    private final DBService dbService;

    public DBSaveHeartRateDataTask(DBService dbService, Context context) {
        this.dbService = dbService;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(List<HeartRateData>... lists) {
        // Each list passed to execute gets one save call, in argument order. The task returns
        // null, so the UI thread gets no result.
        for (List<HeartRateData> list : lists) {
            dbService.saveHeartRateDataList(list);
        }
        return null;
    }
}

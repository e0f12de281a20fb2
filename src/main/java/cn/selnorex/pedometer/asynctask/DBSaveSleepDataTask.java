/*
 * Writes sleep record lists to the local database on AsyncTask's background thread, using
 * DBService.
 */
package cn.selnorex.pedometer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.service.DBService;

/**
 * 在后台把同步到的睡眠记录存入本地数据库
 */
public class DBSaveSleepDataTask extends AsyncTask<List<SleepData>, Void, Void> {
    private final DBService dbService;

    public DBSaveSleepDataTask(DBService dbService, Context context) {
        this.dbService = dbService;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(List<SleepData>... lists) {
        // Each list passed to execute gets one save call, in argument order. The task returns
        // null, so no result comes back.
        for (List<SleepData> list : lists) {
            dbService.saveSleepDataList(list);
        }
        return null;
    }
}

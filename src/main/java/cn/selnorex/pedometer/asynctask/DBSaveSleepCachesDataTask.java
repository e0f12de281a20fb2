/*
 * Writes sleep summary lists to the local database on AsyncTask's background thread, using
 * DBService.
 */
package cn.selnorex.pedometer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.service.DBService;

/**
 * 在后台把同步到的睡眠合计存入本地数据库
 */
public class DBSaveSleepCachesDataTask extends AsyncTask<List<SleepDataCache>, Void, Void> {
    private final DBService dbService;

    public DBSaveSleepCachesDataTask(Context context, DBService dbService) {
        this.dbService = dbService;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(List<SleepDataCache>... lists) {
        // Each list passed to execute is saved with one call, in argument order. The task returns
        // null, so the UI thread gets no result.
        for (List<SleepDataCache> list : lists) {
            dbService.saveSleepCacheData(list);
        }
        return null;
    }
}

/*
 * Writes sports record lists to the local database on AsyncTask's background thread, using
 * DBService.
 */
package cn.selnorex.pedometer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.service.DBService;

/**
 * 在后台把同步到的运动记录存入本地数据库
 */
public class DBSaveSportDataTask extends AsyncTask<List<SportsData>, Void, Void> {
    private final DBService dbService;

    public DBSaveSportDataTask(DBService dbService, Context context) {
        this.dbService = dbService;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(List<SportsData>... lists) {
        // Each list passed to execute gets one save call, in argument order. The task returns
        // null, so no result comes back.
        for (List<SportsData> list : lists) {
            dbService.saveSportsDataList(list);
        }
        return null;
    }
}

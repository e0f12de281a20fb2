/*
 * Handles messages for the heart-data screen. Code 0 takes the cloud service's response body and
 * parses it as day data, and code 4 calls combineHeartRateDayByDB(true). Every code is logged
 * first, and codes other than 0 and 4 cause nothing more.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.kib_3plus.Utils.Logger;

import org.json.JSONException;

/**
 * The no-argument Handler constructor binds to the constructing thread's Looper, so this must be
 * created on a thread that has one.
 */
class HeartDataViewHandler extends Handler {
    final HeartDataViewActivity activity;

    HeartDataViewHandler(final HeartDataViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        Logger.i("test_test", "code : " + msg.what);
        switch (msg.what) {
            case 0: {
                this.activity.respondBody = this.activity.cloudDataService.respondBody;
                Logger.d("", ">>结果：" + this.activity.respondBody);
                this.activity.parseDayData(this.activity.respondBody, false, true);
                break;
            }
            case 4: {
                try {
                    this.activity.combineHeartRateDayByDB(true);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}

/*
 * Handles messages for the newer heart-data screen. Code 0 parses the cloud response body stored
 * on the activity's service. Code 4 asks the cloud for the calendar's day when a network is
 * available, and otherwise rebuilds that day from the database.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;

class HeartDataViewNewHandler extends Handler {
    final HeartDataViewNewActivity activity;

    HeartDataViewNewHandler(final HeartDataViewNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                this.activity.respondBody = this.activity.cloudDataService.respondBody;
                Logger.d("", ">>结果：" + this.activity.respondBody);
                this.activity.parseDayDateNew(this.activity.respondBody);
                break;
            }
            case 4: {
                try {
                    if (PublicData.isNetWorkAvailable(this.activity)) {
                        this.activity.getCloudHeartRateData(this.activity.calendar);
                    }
                    else {
                        // When offline, start and end are both set to the same instant taken from
                        // the activity's calendar before the database rebuild runs.
                        this.activity.hearEtime = this.activity.calendar.getTimeInMillis();
                        this.activity.hearStime = this.activity.calendar.getTimeInMillis();
                        this.activity.combineHeartRateDayByDBNew();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}

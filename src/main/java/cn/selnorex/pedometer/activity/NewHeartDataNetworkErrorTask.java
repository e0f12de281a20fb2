/*
 * Sends the localized network error text to the heart data activity's handler, so the message is
 * processed on the handler's thread and not the caller's.
 */
package cn.selnorex.pedometer.activity;

import cn.threeplus.selnorex.pedometer.R;

class NewHeartDataNetworkErrorTask implements Runnable {
    final NewHeartDataActicity activity;

    NewHeartDataNetworkErrorTask(NewHeartDataActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void run() {
        // message 4 carries the network error text to the handler
        activity.mHandler.obtainMessage(4, activity.getString(R.string.NetWorkError))
                .sendToTarget();
    }
}

/*
 * A Runnable that, on any thread, enqueues message code 4 carrying the network-error string to the
 * newer heart-data activity's handler.
 */
package cn.selnorex.pedometer.activity;

import cn.threeplus.selnorex.pedometer.R;

class HeartDataViewNewNetworkErrorTask implements Runnable {
    final HeartDataViewNewActivity activity;

    HeartDataViewNewNetworkErrorTask(final HeartDataViewNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mHandler.obtainMessage(4, this.activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}

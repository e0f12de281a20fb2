/*
 * A Runnable that can run on any thread and queues message code 4, with the network-error text, to
 * the activity's handler, where it is handled.
 */
package cn.selnorex.pedometer.activity;

import cn.threeplus.selnorex.pedometer.R;

class HeartDataViewNetworkErrorTask implements Runnable {
    final HeartDataViewActivity activity;

    HeartDataViewNetworkErrorTask(final HeartDataViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mHandler.obtainMessage(4, this.activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}

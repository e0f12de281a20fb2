package cn.selnorex.pedometer.activity;

import cn.threeplus.selnorex.pedometer.R;

class HeartDataViewNewActivity$2 implements Runnable {
    final HeartDataViewNewActivity activity;

    HeartDataViewNewActivity$2(final HeartDataViewNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posts code 4 with the network error text. The handler then retries the cloud or falls
        // back to the database.
        this.activity.mHandler.obtainMessage(4, this.activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}

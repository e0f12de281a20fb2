/*
 * A Runnable that calls the heart-rate activity's CloseProgressDiag when run, so closing the
 * dialog can be posted or scheduled.
 */
package cn.selnorex.pedometer.activity;

class HeartRateProgressCloseTask implements Runnable {
    final HeartRateActivity activity;

    HeartRateProgressCloseTask(final HeartRateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.CloseProgressDiag();
    }
}

/*
 * A Runnable that, when run, calls closeProgressDiag on the WachFaceActivity given to its
 * constructor.
 */
package cn.selnorex.pedometer.activity;

class WachFaceCloseTask implements Runnable {
    final WachFaceActivity activity;

    WachFaceCloseTask(WachFaceActivity wachFaceActivity) {
        this.activity = wachFaceActivity;

    }

    @Override
    public void run() {
        activity.closeProgressDiag();

    }
}

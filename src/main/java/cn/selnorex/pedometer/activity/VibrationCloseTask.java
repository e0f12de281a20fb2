/*
 * A Runnable that, when run, calls CloseProgressDiag on the VibrationActivity passed to its
 * constructor.
 */
package cn.selnorex.pedometer.activity;

class VibrationCloseTask implements Runnable {
    final VibrationActivity activity;

    VibrationCloseTask(VibrationActivity vibrationActivity) {
        this.activity = vibrationActivity;
    }

    @Override
    public void run() {
        activity.CloseProgressDiag();
    }
}

/*
 * Wraps a call to AlertActivity.CloseProgressDiag in a Runnable, so closing the progress dialog
 * can be scheduled.
 */
package cn.selnorex.pedometer.activity;

class AlertActivityRunnable implements Runnable {
    final AlertActivity outer;

    AlertActivityRunnable(AlertActivity alertActivity) {
        this.outer = alertActivity;
    }

    public void run() {
        this.outer.CloseProgressDiag();
    }
}

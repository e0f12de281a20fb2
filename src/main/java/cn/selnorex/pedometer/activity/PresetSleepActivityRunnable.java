/*
 * Closes the given PresetSleepActivity's progress dialog when run, on whichever thread runs it.
 */
package cn.selnorex.pedometer.activity;

class PresetSleepActivityRunnable implements Runnable {
    final PresetSleepActivity activity;

    PresetSleepActivityRunnable(PresetSleepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.CloseProgressDiag();
    }
}

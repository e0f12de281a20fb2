package cn.selnorex.pedometer.activity;

class HeartRateActivity$1 implements Runnable {
    final HeartRateActivity activity;

    HeartRateActivity$1(final HeartRateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes the progress dialog on whichever thread runs this Runnable.
        this.activity.CloseProgressDiag();
    }
}

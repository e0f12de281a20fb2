/*
 * A touch listener that returns true for every event, marking it as handled so the attached view's
 * own touch processing is skipped.
 */
package cn.selnorex.pedometer.detailview;

import android.view.MotionEvent;
import android.view.View;

class SleepFragmentTouchListener implements View.OnTouchListener {
    final SleepFragment fragment;

    SleepFragmentTouchListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * A touch listener that consumes every event by returning true, so the attached view's own touch
 * handling never runs.
 */
package cn.selnorex.pedometer.detailview;

import android.view.MotionEvent;
import android.view.View;

class DisFragmentTouchListener implements View.OnTouchListener {
    final DisFragment fragment;

    DisFragmentTouchListener(DisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}

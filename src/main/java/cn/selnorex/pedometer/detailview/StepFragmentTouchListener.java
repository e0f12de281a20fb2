/*
 * A touch listener whose onTouch always returns true, so every touch counts as consumed and the
 * attached view does not handle it itself.
 */
package cn.selnorex.pedometer.detailview;

import android.view.MotionEvent;
import android.view.View;

class StepFragmentTouchListener implements View.OnTouchListener {
    final StepFragment fragment;

    StepFragmentTouchListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}

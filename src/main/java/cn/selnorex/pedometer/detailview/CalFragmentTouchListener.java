/*
 * Touch listener holding its fragment; returning true from onTouch consumes every event, so the
 * view's default touch handling is skipped.
 */
package cn.selnorex.pedometer.detailview;

import android.view.MotionEvent;
import android.view.View;

class CalFragmentTouchListener implements View.OnTouchListener {
    final CalFragment fragment;

    CalFragmentTouchListener(CalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * Touch listener holding its fragment; onTouch returns true for every event, so the touched view's
 * own touch handling never runs.
 */
package cn.selnorex.pedometer.detailview;

import android.view.MotionEvent;
import android.view.View;

class ActFragmentTouchListener implements View.OnTouchListener {
    final ActFragment fragment;

    ActFragmentTouchListener(ActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

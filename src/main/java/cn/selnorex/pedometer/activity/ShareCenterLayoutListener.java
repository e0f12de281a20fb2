/*
 * Runs once after the share-center fragment's view is laid out, flagging wide views and scheduling
 * a delayed handler message for them.
 */
package cn.selnorex.pedometer.activity;

import android.view.ViewTreeObserver;

class ShareCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShareCenterFragment fragment;

    ShareCenterLayoutListener(ShareCenterFragment frag) {
        this.fragment = frag;
    }

    public void onGlobalLayout() {
        // A width of 540 pixels or more sets the flag and posts message 101 one second later;
        // narrower views get neither.
        if (fragment.view.getWidth() >= 540) {
            fragment.isBigScreen = true;
            fragment.mHandler.sendEmptyMessageDelayed(101, 1000L);

        }
        // Removing itself keeps later layout passes from repeating the check.
        fragment.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }

}

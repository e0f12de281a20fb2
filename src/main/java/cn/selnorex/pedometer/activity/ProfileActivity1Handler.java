/*
 * Handler for ProfileActivity1. After the default Handler processing, it calls setMedal on the
 * activity when a message with what 65537 arrives, and ignores other messages.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

class ProfileActivity1Handler extends Handler {
    final ProfileActivity1 activity;

    ProfileActivity1Handler(ProfileActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // request to refresh the medal display
        if (msg.what == 65537) {
            activity.setMedal();
        }
    }
}

/*
 * Handles replies to NotificationL38iActivity's notification setting, acting only on messages
 * whose arg1 matches activity.Randomcode. On 12838 it redraws the stored switch state through
 * setNotificationShow and shows a failure dialog. On 12839 it saves the switches, updates the all
 * button, restores the save button and shows a success dialog.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.threeplus.selnorex.pedometer.R;

class NotificationL38iActivityHandler extends Handler {
    final NotificationL38iActivity activity;

    NotificationL38iActivityHandler(NotificationL38iActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // setting failed: restore the shown state and report the failure
            case 12838:
                // A reply for another request is ignored; no mIsBind or duplicate check is made
                // here.
                if (msg.arg1 != activity.Randomcode) {
                    return;
                }
                activity.setNotificationShow();
                activity.builder = new AlertDialog.Builder(activity);
                activity.builder.setIcon(R.drawable.ic_launcher);
                activity.builder.setTitle(R.string.app_name);
                activity.builder.setMessage(R.string.setting_failed);
                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                activity.builder.show();
                break;
            case 12839:
                if (msg.arg1 != activity.Randomcode) {
                    return;
                }
                // isAlreadyReturn is set only on success; the failure branch leaves it untouched.
                activity.isAlreadyReturn = true;
                activity.closeProgressDiag();
                // saveNotification runs before setAllBtn, so the all button is updated after the
                // new settings are stored.
                activity.saveNotification(true);
                activity.setAllBtn();
                activity.tv_save.setVisibility(View.VISIBLE);
                activity.showProgressBar.setVisibility(View.GONE);
                activity.builder = new AlertDialog.Builder(activity);
                activity.builder.setIcon(R.drawable.ic_launcher);
                activity.builder.setTitle(R.string.app_name);
                activity.builder.setMessage(R.string.success);
                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                activity.builder.show();


                break;

        }
    }

}

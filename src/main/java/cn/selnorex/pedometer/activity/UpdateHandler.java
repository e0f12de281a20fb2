/*
 * Handles messages for the device setup screen, turning firmware and watch-ID codes into toasts, a
 * move to the DFU update screen or an update confirmation dialog. It reads and writes the
 * activity's fields directly: deviceType, version, progressDialog and GetUpdateFileRunnable.
 * Unknown codes fall to default and do nothing beyond the base Handler call.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.utils.DialogUtil;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

class UpdateHandler extends Handler {
    final SetUpDeviceActivity1 activity;

    UpdateHandler(SetUpDeviceActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            // Watch-ID rewrite failure: shows a long toast.
            case 554560:
                Toast.makeText(activity, "ReWrite WatchID FAIL!", Toast.LENGTH_LONG).show();
                break;
            case 554562:
                Logger.i("test_up","DOWN_SUCCESS"+activity.deviceType);
                  // Only the "HR" type switches to DfuL38UpdateActivity and closes this screen;
                  // any other type is just logged.
                  if (activity.deviceType.equals("HR")) {
                    Intent intent = new Intent(activity, DfuL38UpdateActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                  }
                break;
            case 554563:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // The prompt is the update_tip string followed directly by the version, with no
                // separator.
                builder.setMessage(activity.getString(R.string.update_tip) + activity.version);

                builder.setNegativeButton(activity.getString(android.R.string.no), null);

                builder.setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface p1, int which) {
                        // The progress dialog is shown only if DialogUtil returned one, but the
                        // download runnable starts on a new thread either way, so that runnable
                        // cannot count on the dialog existing.
                        activity.progressDialog = DialogUtil.showMsg(activity, activity.getString(R.string.get_firversioning));
                        if (activity.progressDialog != null) {
                            activity.progressDialog.show();

                        }
                        new Thread(activity.GetUpdateFileRunnable).start();
                    }
                });
                builder.setNegativeButton(activity.getString(android.R.string.no), null);
                builder.show();
                break;
            case 554553:
                Toast.makeText(activity, "ReWrite WatchID Success!", Toast.LENGTH_LONG).show();
                break;
        }


        // The base Handler's handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }
}

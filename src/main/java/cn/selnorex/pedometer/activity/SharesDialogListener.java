/*
 * Handles a choice from a dialog on the share screen: item 0 opens the camera and item 1 opens the
 * gallery picker, each only after the needed permission is granted. Other indices do nothing.
 */
package cn.selnorex.pedometer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

class SharesDialogListener implements DialogInterface.OnClickListener {
    final SharesActivity activity;

    SharesDialogListener(SharesActivity frag) {
        this.activity = frag;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            case 0:
                // Below API 23 permissions are granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    activity.openCamera();
                } else {
                    int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When not granted, request code 11 is sent and the camera is not opened
                        // here; the outcome arrives in the activity's permission callback.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 11);
                    } else {
                        activity.openCamera();
                    }

                }
                break;

            case 1:

                // Unlike case 0, there is no API-level branch, so the storage permission is
                // checked on every version.
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The chosen image comes back through the activity's onActivityResult with
                    // request code 1.
                    activity.startActivityForResult(intent, 1);
                }

                break;

        }
    }
}

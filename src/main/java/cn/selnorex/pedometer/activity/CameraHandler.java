/*
 * Handles two message codes for a CameraActivity by reading and driving that activity's camera
 * fields directly. Code 1001 restarts the preview and requests an autofocus when the camera is
 * usable. It then posts 1001 again through activity.handler 3000 ms later, so the cycle repeats
 * while that handler keeps receiving it. Code 1002 shows the saved picture path, stores it in the
 * "setting" preferences and restarts the camera.
 */
package cn.selnorex.pedometer.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import apps.utils.ConfigHelper;

import com.example.administrator.kib_3plus.Utils.Logger;

class CameraHandler extends Handler {
    final CameraActivity activity;

    CameraHandler(CameraActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        Logger.i("", "handleMessage");
        if (m.what == 1001) {
            Logger.i("", "safeToTakePicture=" + activity.safeToTakePicture);
            if (activity.mCamera != null) {
                Logger.i("", "safeToTakePicture=" + activity.mCamera.getParameters().getFlashMode());
                Logger.i("", "!TextUtils.isEmpty(mCamera.getParameters().getFlashMode())=" + !TextUtils.isEmpty(activity.mCamera.getParameters().getFlashMode()));
            }

            // When cameraPosition is 0, the preview restarts if the camera exists and
            // safeToTakePicture is set. Any other position also requires a non-empty flash mode in
            // the camera parameters.
            if (activity.cameraPosition == 0) {
                if (activity.mCamera != null && activity.safeToTakePicture) {
                    Logger.i("", "handleMessage--------------111111111");
                    activity.mCamera.startPreview();
                    activity.mCamera.autoFocus(null);
                }
            } else {
                if (activity.mCamera != null && activity.safeToTakePicture && !TextUtils.isEmpty(activity.mCamera.getParameters().getFlashMode())) {
                    Logger.i("", "handleMessage--------------111111111");
                    activity.mCamera.startPreview();
                    activity.mCamera.autoFocus(null);
                }

            }
            // The message is posted again whether or not the preview was restarted, so the cycle
            // continues even while mCamera is null.
            activity.handler.sendEmptyMessageDelayed(1001, 3000);
        } else if (m.what == 1002) {
            int a = Build.VERSION.SDK_INT;
            Toast.makeText(activity, "Picture to save to" + activity.filePath, Toast.LENGTH_LONG).show();
            Logger.i("", "........" + a);
            // Code that reads this path back must use this exact key and the "setting" preference
            // name.
            ConfigHelper.setSharePref(activity, "setting", "PICTURE_FILE_PATh", activity.filePath);
            activity.startCamera();

        }

    }
}

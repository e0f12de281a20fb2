/*
 * Keeps the chosen camera id across recreation through the saved-instance Bundle and owns the
 * StorageUtils used for saving. It turns JPEG bytes from the preview into a saved file plus a
 * downsampled, rotated thumbnail for CameraActivity's gallery button.
 */
package cn.selnorex.common.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import cn.selnorex.common.camera.util.LogUtil;
import cn.selnorex.common.utils.ViewUtil;
import cn.selnorex.presenter.remotecontrol.RemoteControlManager;
import cn.threeplus.selnorex.pedometer.R;

/**
 * 预览与 CameraActivity 之间的桥：保存拍到的照片、记住所用的相机
 */
public class MyApplicationInterface {
    private static final String TAG = "MyApplicationInterface";
    private static final String KEY_CAMERA_ID = "camera_id";
    private static final int THUMBNAIL_SIZE = 256;
    private final CameraActivity main_activity;
    private final StorageUtils storageUtils;
    /**
     * Starts at 0 and is kept only in this object and the Bundle, not in SharedPreferences.
     */
    private int cameraId;

    MyApplicationInterface(CameraActivity main_activity, Bundle savedInstanceState) {
        this.main_activity = main_activity;
        this.storageUtils = new StorageUtils(main_activity);
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt(KEY_CAMERA_ID, 0);
        }
    }

    public Context getContext() {
        return main_activity;
    }

    public StorageUtils getStorageUtils() {
        return storageUtils;
    }

    public int getCameraIdPref() {
        return cameraId;
    }

    public void setCameraIdPref(int cameraId) {
        this.cameraId = cameraId;
    }

    void onSaveInstanceState(Bundle state) {
        state.putInt(KEY_CAMERA_ID, cameraId);
    }

    /** 离开界面时忘掉刚拍的照片，回来后相册按钮改用相册里最新的一张 */
    void clearLastImages() {
        storageUtils.clearLastMediaScanned();
    }

    /** 界面销毁后，手环的拍照请求不再交给它 */
    void onDestroy() {
        // Unregisters only if this activity is still the registered control, so a newer camera
        // screen that registered later is left in place.
        if (RemoteControlManager.INSTANCE.getTakePhotoControl() == main_activity) {
            RemoteControlManager.INSTANCE.unregister();
        }
    }

    /**
     * 保存照片，更新相册按钮并回复手环（回复由 CameraActivity.updateGalleryIcon 发出）
     */
    public void onPictureTaken(byte[] data, int rotation) {
        File file;
        try {
            // Saving comes first. On failure the toast is shown, setTest_last_saved_image is not
            // called and the gallery icon does not change.
            file = storageUtils.saveImage(data);
        } catch (IOException e) {
            LogUtil.i(TAG, "failed to save photo: " + e);
            ViewUtil.INSTANCE.showToast(main_activity, R.string.s_failed, true);
            return;
        }
        main_activity.setTest_last_saved_image(file.getAbsolutePath());
        Bitmap thumbnail = createThumbnail(data, rotation);
        // If the bytes cannot be decoded, the no-argument updateGalleryIcon is used instead of a
        // thumbnail.
        if (thumbnail != null) {
            main_activity.updateGalleryIcon(thumbnail, true);
        } else {
            main_activity.updateGalleryIcon();
        }
    }

    private static Bitmap createThumbnail(byte[] data, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the full image is never decoded just to
        // measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        // Example: 4000x3000 gives 4000/256 = 15. The decoder rounds the sample size down to a
        // power of two, 8, so the bitmap is about 500x375. Images under 256 pixels get 1, and so
        // do undecodable ones, whose outWidth is -1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (thumbnail == null || rotation == 0) {
            return thumbnail;
        }
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre; createBitmap then fits the rotated bounds, so a
        // rotation of 90 or 270 swaps width and height.
        matrix.setRotate(rotation, thumbnail.getWidth() * 0.5f, thumbnail.getHeight() * 0.5f);
        return Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
    }
}

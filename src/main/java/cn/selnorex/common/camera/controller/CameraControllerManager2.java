/*
 * Answers camera-count and facing questions from CameraManager by mapping an integer index onto
 * the string camera id list. It reports Camera2 support only above the LEGACY hardware level. Each
 * query catches access and runtime failures and falls back to 0, false or null.
 */
package cn.selnorex.common.camera.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import cn.selnorex.common.camera.util.LogUtil;

/**
 * 经 Camera2 的 CameraManager 查询相机个数、朝向，以及是否完整支持 Camera2
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraControllerManager2 extends CameraControllerManager {
    private static final String TAG = "CameraControllerManager2";
    private final CameraManager manager;

    public CameraControllerManager2(Context context) {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public int getNumberOfCameras() {
        try {
            // Each call fetches the id list again; the count is its length.
            return manager.getCameraIdList().length;
        } catch (CameraAccessException | RuntimeException e) {
            LogUtil.i(TAG, "getCameraIdList failed: " + e);
            return 0;
        }
    }

    @Override
    public boolean isFrontFacing(int cameraId) {
        CameraCharacteristics characteristics = getCharacteristics(cameraId);
        // Comparing from the Integer side makes a missing LENS_FACING value give false instead of
        // throwing.
        return characteristics != null
                && Integer.valueOf(CameraCharacteristics.LENS_FACING_FRONT).equals(characteristics.get(CameraCharacteristics.LENS_FACING));
    }

    /**
     * LEGACY 级别的相机只是把 Camera1 包了一层，不算支持 Camera2
     */
    public boolean allowCamera2Support(int cameraId) {
        CameraCharacteristics characteristics = getCharacteristics(cameraId);
        if (characteristics == null) {
            return false;
        }
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // The null check must come first, because comparing level with an int constant unboxes it.
        return level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    private CameraCharacteristics getCharacteristics(int cameraId) {
        try {
            // cameraId indexes the current id list; an out-of-range index throws
            // ArrayIndexOutOfBoundsException, which the RuntimeException catch turns into null.
            return manager.getCameraCharacteristics(manager.getCameraIdList()[cameraId]);
        } catch (CameraAccessException | RuntimeException e) {
            LogUtil.i(TAG, "getCameraCharacteristics " + cameraId + " failed: " + e);
            return null;
        }
    }
}

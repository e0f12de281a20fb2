/*
 * Owns one Camera1 instance for its lifetime. It turns the RuntimeExceptions thrown by open,
 * setPreviewDisplay, startPreview and takePicture into a logged CameraControllerException.
 * stopPreview, setDisplayOrientation, setPictureRotation and release pass exceptions through
 * unchanged, and nothing may be called after release.
 */
package cn.selnorex.common.camera.controller;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import cn.selnorex.common.camera.util.LogUtil;

/**
 * 一个打开的相机（Camera1 接口）：预览与拍照
 */
@SuppressWarnings("deprecation")
public class CameraController {
    private static final String TAG = "CameraController";
    private final int cameraId;
    private final Camera camera;

    /**
     * 打开 cameraId 号相机；相机被占用或不存在时抛出 CameraControllerException
     */
    public CameraController(int cameraId) throws CameraControllerException {
        this.cameraId = cameraId;
        try {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be
            // connected; the null check covers a null return as well.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "open camera " + cameraId + " failed: " + e);
            throw new CameraControllerException();
        }
        if (camera == null) {
            throw new CameraControllerException();
        }
    }

    public int getCameraId() {
        return cameraId;
    }

    /** 相机传感器相对屏幕自然方向的角度 */
    public int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the static camera info on every call instead of caching it.
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws CameraControllerException {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            LogUtil.i(TAG, "setPreviewDisplay failed: " + e);
            throw new CameraControllerException();
        }
    }

    public void startPreview() throws CameraControllerException {
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "startPreview failed: " + e);
            throw new CameraControllerException();
        }
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    /** 写进 JPEG 的旋转角度 */
    public void setPictureRotation(int degrees) {
        // A read-modify-write of the whole parameter set, so other settings already on the camera
        // are kept.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(degrees);
        camera.setParameters(parameters);
    }

    /**
     * 拍照；jpeg 收到照片数据。拍完后预览已停止，要重新 startPreview
     */
    public void takePicture(Camera.PictureCallback jpeg) throws CameraControllerException {
        // The raw callback is null, so only the JPEG data reaches jpeg.
        try {
            // 给出快门回调，系统才会播放快门声
            camera.takePicture(() -> { }, null, jpeg);
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "takePicture failed: " + e);
            throw new CameraControllerException();
        }
    }

    public void release() {
        // Frees the device for other apps. The camera field stays set, so this object must not be
        // reused afterwards.
        camera.release();
    }
}

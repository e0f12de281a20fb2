/*
 * Four flags gate the camera. It opens only while resumed with CAMERA permission, and the preview
 * starts only once a camera and a surface both exist, in either order. openCamera and the surface
 * callbacks all call startCameraPreview, whose guards turn extra calls into no-ops. Losing the
 * surface stops the preview but keeps the camera open.
 */
package cn.selnorex.common.camera.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.selnorex.common.camera.MyApplicationInterface;
import cn.selnorex.common.camera.controller.CameraController;
import cn.selnorex.common.camera.controller.CameraControllerException;
import cn.selnorex.common.camera.controller.CameraControllerManager;
import cn.selnorex.common.camera.ui.surface.CameraSurface;
import cn.selnorex.common.camera.ui.surface.PreviewSurfaceView;
import cn.selnorex.common.camera.util.LogUtil;

/**
 * 相机预览：界面恢复且有相机权限时打开相机，surface 就绪后开始预览；拍到的照片交给 MyApplicationInterface
 */
@SuppressWarnings("deprecation")
public class Preview implements SurfaceHolder.Callback {
    private static final String TAG = "Preview";
    private final MyApplicationInterface applicationInterface;
    private final Context context;
    private final CameraSurface cameraSurface;
    /**
     * Camera1-based answers for count and facing, used for clamping the id, switching cameras and
     * choosing the mirrored orientation formula.
     */
    private final CameraControllerManager cameraControllerManager = new CameraControllerManager() {
        @Override
        public int getNumberOfCameras() {
            return Camera.getNumberOfCameras();
        }

        @Override
        public boolean isFrontFacing(int cameraId) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    };
    private CameraController cameraController;
    private int cameraId;
    private int pictureRotation;
    /**
     * Starts true, so nothing opens before the first onResume.
     */
    private boolean app_is_paused = true;
    private boolean has_surface;
    private boolean is_preview_started;
    /**
     * Blocks a second capture and camera switching until the JPEG callback runs.
     */
    private boolean taking_picture;

    public Preview(MyApplicationInterface applicationInterface, ViewGroup parent) {
        this.applicationInterface = applicationInterface;
        this.context = applicationInterface.getContext();
        cameraId = applicationInterface.getCameraIdPref();
        // Falls back to camera 0 when the remembered id no longer exists, for example id 1 on a
        // device with one camera.
        if (cameraId >= cameraControllerManager.getNumberOfCameras()) {
            cameraId = 0;
        }
        cameraSurface = new PreviewSurfaceView(context, this);
        parent.addView(cameraSurface.getView());
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraControllerManager getCameraControllerManager() {
        return cameraControllerManager;
    }

    public boolean canSwitchCamera() {
        return !taking_picture && cameraControllerManager.getNumberOfCameras() > 1;
    }

    public void onResume() {
        // The flag must be cleared before openCamera, which returns early while paused.
        app_is_paused = false;
        cameraSurface.onResume();
        openCamera();
    }

    public void onPause() {
        app_is_paused = true;
        cameraSurface.onPause();
        // Releasing here frees the camera for other apps while the screen is in the background.
        closeCamera();
    }

    /** 拿到相机权限后再试着打开相机（已打开时什么也不做） */
    public void retryOpenCamera() {
        openCamera();
    }

    public void setCamera(int cameraId) {
        if (cameraId < 0 || cameraId >= cameraControllerManager.getNumberOfCameras()) {
            return;
        }
        // The old camera is released before the new one is opened; the new id is stored so it
        // survives recreation.
        closeCamera();
        this.cameraId = cameraId;
        applicationInterface.setCameraIdPref(cameraId);
        openCamera();
    }

    /**
     * 按屏幕方向设置预览方向和照片的旋转角度
     */
    public void setCameraDisplayOrientation() {
        if (cameraController == null) {
            return;
        }
        int degrees = 0;
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int orientation = cameraController.getCameraOrientation();
        int displayOrientation;
        if (cameraControllerManager.isFrontFacing(cameraId)) {
            // 前置相机的预览是镜像的
            displayOrientation = (360 - (orientation + degrees) % 360) % 360;
            pictureRotation = (orientation - degrees + 360) % 360;
        } else {
            displayOrientation = (orientation - degrees + 360) % 360;
            pictureRotation = (orientation + degrees) % 360;
        }
        cameraController.setDisplayOrientation(displayOrientation);
        cameraController.setPictureRotation(pictureRotation);
    }

    /**
     * 预览中才拍照；照片交给 MyApplicationInterface 保存，然后重新开始预览
     */
    public void takePicturePressed() {
        if (cameraController == null || !is_preview_started || taking_picture) {
            LogUtil.i(TAG, "takePicturePressed: camera not ready");
            return;
        }
        // Set before takePicture, so a second press while the capture is running is ignored.
        taking_picture = true;
        try {
            cameraController.takePicture((data, camera) -> {
                taking_picture = false;
                // The preview has stopped after capture, so the flag is cleared to let
                // startCameraPreview restart it once the photo is handed off.
                is_preview_started = false;
                applicationInterface.onPictureTaken(data, pictureRotation);
                startCameraPreview();
            });
        } catch (CameraControllerException e) {
            // A failed capture clears the flag so the next press can try again.
            taking_picture = false;
        }
    }

    private void openCamera() {
        // Returns when the camera is already open or the screen is not resumed, which makes
        // repeated calls from onResume and retryOpenCamera no-ops.
        if (cameraController != null || app_is_paused) {
            return;
        }
        // 没有权限时由 CameraActivity 去申请，得到后调用 retryOpenCamera
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            cameraController = new CameraController(cameraId);
        } catch (CameraControllerException e) {
            // cameraController stays null, so a later onResume, setCamera or retryOpenCamera can
            // try again.
            LogUtil.i(TAG, "failed to open camera " + cameraId);
            return;
        }
        setCameraDisplayOrientation();
        startCameraPreview();
    }

    private void closeCamera() {
        if (cameraController == null) {
            return;
        }
        // Stops the preview only if it is running, then releases the camera; resetting
        // taking_picture lets the next camera accept a press.
        if (is_preview_started) {
            cameraController.stopPreview();
        }
        cameraController.release();
        cameraController = null;
        is_preview_started = false;
        taking_picture = false;
    }

    private void startCameraPreview() {
        if (cameraController == null || !has_surface || is_preview_started) {
            return;
        }
        // Attaches the surface before every start, because the camera or the surface may have
        // changed since the last start.
        cameraSurface.setPreviewDisplay(cameraController);
        try {
            cameraController.startPreview();
            is_preview_started = true;
        } catch (CameraControllerException e) {
            LogUtil.i(TAG, "failed to start preview");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        has_surface = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 每次创建之后至少调用一次
        has_surface = true;
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        has_surface = false;
        // The camera stays open without a surface; the next surfaceCreated restarts the preview on
        // the new surface.
        if (cameraController != null && is_preview_started) {
            cameraController.stopPreview();
        }
        is_preview_started = false;
    }
}

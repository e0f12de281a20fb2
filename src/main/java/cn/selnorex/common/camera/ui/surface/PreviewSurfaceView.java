/*
 * Shows the camera preview on a SurfaceView and hands its surface to whatever draws into it: the
 * holder goes to the camera controller for preview, and the raw Surface goes to a MediaRecorder
 * for video. The SurfaceHolder.Callback passed at construction receives the surface's create,
 * change and destroy events, so both hand-offs belong after surfaceCreated. Transforms are
 * refused, and pause and resume do nothing.
 */
package cn.selnorex.common.camera.ui.surface;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.selnorex.common.camera.controller.CameraController;
import cn.selnorex.common.camera.controller.CameraControllerException;
import cn.selnorex.common.camera.util.LogUtil;

/**
 * 显示相机预览的 SurfaceView；surface 的创建与销毁交给 callback（Preview）
 */
public class PreviewSurfaceView extends SurfaceView implements CameraSurface {
    private static final String TAG = "PreviewSurfaceView";

    public PreviewSurfaceView(Context context, SurfaceHolder.Callback callback) {
        super(context);
        // Registering on the holder is what routes the surface lifecycle events to the callback.
        getHolder().addCallback(callback);
    }

    @Override
    public void setPreviewDisplay(CameraController cameraController) {
        try {
            cameraController.setPreviewDisplay(getHolder());
        } catch (CameraControllerException e) {
            // A failure is only logged, so the caller gets no exception and is not told the
            // preview was not attached.
            LogUtil.i(TAG, "setPreviewDisplay failed");
        }
    }

    @Override
    public void setVideoRecorder(MediaRecorder video_recorder) {
        video_recorder.setPreviewDisplay(getHolder().getSurface());
    }

    @Override
    public void setTransform(Matrix matrix) {
        // SurfaceView 的内容由系统合成，不能像 TextureView 那样做变换
        throw new UnsupportedOperationException("SurfaceView cannot be transformed");
    }

    @Override
    public View getView() {
        return this;
    }

    // SurfaceView 的 surface 随窗口创建和销毁，暂停与恢复无需另做什么
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

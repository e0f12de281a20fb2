/*
 * Contract for a view showing camera output: it is bound to a controller, can feed a
 * MediaRecorder, takes a transform matrix and follows pause/resume.
 */
package cn.selnorex.common.camera.ui.surface;

import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.view.View;

import cn.selnorex.common.camera.controller.CameraController;

public interface CameraSurface {
    void setPreviewDisplay(CameraController cameraController);
    void setVideoRecorder(MediaRecorder video_recorder);
    void setTransform(Matrix matrix);
    View getView();
    void onPause();
    void onResume();
}

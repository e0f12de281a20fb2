/*
 * Maps immersive mode to hiding the bar that holds the gallery button, and routes the camera and
 * volume keys to CameraActivity.clickedTakePhoto.
 */
package cn.selnorex.common.camera.ui;

import android.view.KeyEvent;
import android.view.View;

import cn.selnorex.common.camera.CameraActivity;
import cn.threeplus.selnorex.pedometer.R;

/**
 * 相机界面上的按键与控件：沉浸模式时隐藏底部按钮栏，相机键和音量键拍照
 */
public class MainUI {
    private final CameraActivity main_activity;

    public MainUI(CameraActivity main_activity) {
        this.main_activity = main_activity;
    }

    public void setImmersiveMode(boolean immersive) {
        // 按钮栏是相册按钮的父布局
        View controls = (View) main_activity.findViewById(R.id.gallery).getParent();
        controls.setVisibility(immersive ? View.GONE : View.VISIBLE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 按住不放只拍一张
                if (event.getRepeatCount() == 0) {
                    main_activity.clickedTakePhoto(main_activity.findViewById(R.id.preview));
                }
                // Returns true for repeats as well, reporting every press of these keys as
                // handled; other keys return false.
                return true;
        }
        return false;
    }
}

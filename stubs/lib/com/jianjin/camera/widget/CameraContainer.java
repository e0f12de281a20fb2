// Stand-in for the jianjin camera library's CameraContainer (not served by any registry): the
// FrameLayout that CameraNewActivity_ViewBinding looks up; no other member of it is used.
package com.jianjin.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraContainer extends FrameLayout {
    public CameraContainer(Context context) {
        super(context);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

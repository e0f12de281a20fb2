/*
 * Binds the camera screen's container and four controls to a CameraNewActivity and forwards taps
 * on those four controls to its onViewClicked(View). The constructor throws if any id is missing
 * or if a view has an unexpected class. The four clickable views are kept in private fields, so
 * unbind() can detach their listeners after it clears the activity's fields. unbind() may run
 * once; a second call throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.threeplus.selnorex.pedometer.R;

import com.jianjin.camera.widget.CameraContainer;

/**
 * target stays set from construction until unbind(), and its null check is what rejects a second
 * unbind.
 */
public class CameraNewActivity_ViewBinding<T extends CameraNewActivity> implements Unbinder {
    protected T target;

    private View backClickable;
    private View switchClickable;
    private View takeClickable;
    private View pictureClickable;

    /**
     * Runs on the UI thread. cameraContainer is only looked up and cast. Each of the other four
     * views is found once, cast to its field's type, stored for unbind, and given a debouncing
     * listener that passes the tapped view to onViewClicked, which must tell the controls apart by
     * id.
     */
    @UiThread
    public CameraNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", CameraContainer.class);
        view = Utils.findRequiredView(source, R.id.camera_back, "field 'cameraBack' and method 'onViewClicked'");
        target.cameraBack = Utils.castView(view, R.id.camera_back, "field 'cameraBack'", ImageView.class);
        backClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_tv_switch, "field 'cameraTvSwitch' and method 'onViewClicked'");
        target.cameraTvSwitch = Utils.castView(view, R.id.camera_tv_switch, "field 'cameraTvSwitch'", TextView.class);
        switchClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_iv_take, "field 'cameraIvTake' and method 'onViewClicked'");
        target.cameraIvTake = Utils.castView(view, R.id.camera_iv_take, "field 'cameraIvTake'", ImageView.class);
        takeClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_iv_picture, "field 'cameraIvPicture' and method 'onViewClicked'");
        // The picture control must be a CircularImage in the layout, or castView throws.
        target.cameraIvPicture = Utils.castView(view, R.id.camera_iv_picture, "field 'cameraIvPicture'", CircularImage.class);
        pictureClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A subclass that overrides this must call it. It nulls the fields first, then detaches the
     * listeners through the private copies, so the listeners that captured target stop holding the
     * activity. Clearing target last makes any further call throw IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cameraContainer = null;
        target.cameraBack = null;
        target.cameraTvSwitch = null;
        target.cameraIvTake = null;
        target.cameraIvPicture = null;

        backClickable.setOnClickListener(null);
        backClickable = null;
        switchClickable.setOnClickListener(null);
        switchClickable = null;
        takeClickable.setOnClickListener(null);
        takeClickable = null;
        pictureClickable.setOnClickListener(null);
        pictureClickable = null;

        this.target = null;
    }
}

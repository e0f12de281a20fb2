/*
 * Connects an L28TTimeFormatActivity to its layout. The constructor binds the back button, the
 * timeRl12 row with its icon and the timeRl24 row with its icon into the activity's fields. Clicks
 * on the back button and on both rows go to onViewClicked. The two icons are only looked up.
 * unbind nulls the five fields, removes the three listeners and clears target, so it may run only
 * once.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class L28TTimeFormatActivity_ViewBinding<T extends L28TTimeFormatActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the listeners from the back button and both rows after it has
     * nulled the activity's fields.
     */
    private View view2131298097;
    private View view2131298100;
    private View view2131298101;

    @UiThread
    public L28TTimeFormatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // This is the same back-button id that L28TResetActivity_ViewBinding uses. Each binding
        // looks it up under its own root view, so the two do not clash.
        view = Utils.findRequiredView(source, R.id.time_ibn_back, "field 'timeIbnBack' and method 'onViewClicked'");
        target.timeIbnBack = Utils.castView(view, R.id.time_ibn_back, "field 'timeIbnBack'", ImageButton.class);
        view2131298097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.timeIv12 = Utils.findRequiredViewAsType(source, R.id.time_iv_12, "field 'timeIv12'", ImageView.class);
        // The row is the click target, not the icon inside it; timeIv12 above is bound without a
        // listener.
        view = Utils.findRequiredView(source, R.id.time_rl_12, "field 'timeRl12' and method 'onViewClicked'");
        target.timeRl12 = Utils.castView(view, R.id.time_rl_12, "field 'timeRl12'", RelativeLayout.class);
        view2131298100 = view;
        // All three listeners forward to the one onViewClicked and pass the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.timeIv24 = Utils.findRequiredViewAsType(source, R.id.time_iv_24, "field 'timeIv24'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.time_rl_24, "field 'timeRl24' and method 'onViewClicked'");
        target.timeRl24 = Utils.castView(view, R.id.time_rl_24, "field 'timeRl24'", RelativeLayout.class);
        view2131298101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.timeIbnBack = null;
        target.timeIv12 = null;
        target.timeRl12 = null;
        target.timeIv24 = null;
        target.timeRl24 = null;

        // Removing the listeners releases the activity that each of them captured.
        view2131298097.setOnClickListener(null);
        view2131298097 = null;
        view2131298100.setOnClickListener(null);
        view2131298100 = null;
        view2131298101.setOnClickListener(null);
        view2131298101 = null;
        this.target = null;
    }
}

/*
 * Wires an L28TSetActivity to its settings layout. The constructor fills twelve activity fields
 * from the root view. Seven of them get debounced listeners that all call onViewClicked with the
 * tapped view: the back button and the unit, notification, sleep, time-format, reset and about
 * rows. The unit icon and text, textView15, the sync checkbox and the version text are only looked
 * up. unbind is one-shot: it nulls the twelve fields, detaches the seven listeners and clears
 * target, after which a second call throws IllegalStateException.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class L28TSetActivity_ViewBinding<T extends L28TSetActivity> implements Unbinder {
    /**
     * This is cleared at the end of unbind, and a null value signals that the bindings are gone.
     */
    protected T target;
    /**
     * There is one field per clickable view, seven in all, and unbind needs them because it nulls
     * the activity's fields before it removes listeners.
     */
    private View view2131297866;
    private View view2131297875;
    private View view2131297871;
    private View view2131297873;
    private View view2131297874;
    private View view2131297872;
    private View view2131297870;

    @UiThread
    public L28TSetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id fails here with an exception naming the field, so a layout edit that drops
        // a view surfaces at binding time rather than later.
        view = Utils.findRequiredView(source, R.id.set_ibn_back, "field 'setIbnBack' and method 'onViewClicked'");
        target.setIbnBack = Utils.castView(view, R.id.set_ibn_back, "field 'setIbnBack'", ImageButton.class);
        view2131297866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The unit icon and text are bound without listeners. Taps on them are handled only
        // through the enclosing row below.
        target.imgvUnit = Utils.findRequiredViewAsType(source, R.id.imgv_unit, "field 'imgvUnit'", ImageView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        // The whole unit row is the click target, not the icon or the text inside it.
        view = Utils.findRequiredView(source, R.id.set_rl_unit, "field 'setRlUnit' and method 'onViewClicked'");
        target.setRlUnit = Utils.castView(view, R.id.set_rl_unit, "field 'setRlUnit'", RelativeLayout.class);
        view2131297875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
        // The sync checkbox gets no listener from this binding.
        target.setCbSync = Utils.findRequiredViewAsType(source, R.id.set_cb_sync, "field 'setCbSync'", CheckBox.class);
        // Each clickable row repeats the same steps: find the view, cast it into the field, keep
        // the view and attach a listener.
        view = Utils.findRequiredView(source, R.id.set_rl_notification, "field 'setRlNotification' and method 'onViewClicked'");
        target.setRlNotification = Utils.castView(view, R.id.set_rl_notification, "field 'setRlNotification'", RelativeLayout.class);
        view2131297871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_rl_sleep, "field 'setRlSleep' and method 'onViewClicked'");
        target.setRlSleep = Utils.castView(view, R.id.set_rl_sleep, "field 'setRlSleep'", RelativeLayout.class);
        view2131297873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_rl_time_format, "field 'setRlTimeFormat' and method 'onViewClicked'");
        target.setRlTimeFormat = Utils.castView(view, R.id.set_rl_time_format, "field 'setRlTimeFormat'", RelativeLayout.class);
        view2131297874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_rl_reset, "field 'setRlReset' and method 'onViewClicked'");
        target.setRlReset = Utils.castView(view, R.id.set_rl_reset, "field 'setRlReset'", RelativeLayout.class);
        view2131297872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The about row is the seventh and last clickable view, and its listener is removed last
        // in unbind.
        view = Utils.findRequiredView(source, R.id.set_rl_about_us, "field 'setRlAboutUs' and method 'onViewClicked'");
        target.setRlAboutUs = Utils.castView(view, R.id.set_rl_about_us, "field 'setRlAboutUs'", RelativeLayout.class);
        view2131297870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version text is only looked up, and nothing here writes to it.
        target.setTvVersion = Utils.findRequiredViewAsType(source, R.id.set_tv_version, "field 'setTvVersion'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading the field into a local lets the guard and the clearing below use one snapshot of
        // it.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these fields drops the activity's references to the twelve views.
        target.setIbnBack = null;
        target.imgvUnit = null;
        target.tvUnit = null;
        target.setRlUnit = null;
        target.textView15 = null;
        target.setCbSync = null;
        target.setRlNotification = null;
        target.setRlSleep = null;
        target.setRlTimeFormat = null;
        target.setRlReset = null;
        target.setRlAboutUs = null;
        target.setTvVersion = null;

        // Detaching removes each anonymous listener, and with it the listener's captured reference
        // to the activity.
        view2131297866.setOnClickListener(null);
        view2131297866 = null;
        view2131297875.setOnClickListener(null);
        view2131297875 = null;
        view2131297871.setOnClickListener(null);
        view2131297871 = null;
        view2131297873.setOnClickListener(null);
        view2131297873 = null;
        view2131297874.setOnClickListener(null);
        view2131297874 = null;
        view2131297872.setOnClickListener(null);
        view2131297872 = null;
        view2131297870.setOnClickListener(null);
        view2131297870 = null;
        // This is the last step, and after it a repeated unbind hits the guard above.
        this.target = null;
    }
}

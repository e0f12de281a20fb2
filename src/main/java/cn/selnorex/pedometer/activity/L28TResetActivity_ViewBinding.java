/*
 * Connects an L28TResetActivity to its layout. The constructor looks up six views into the
 * activity's fields and sends clicks on the back button and the OK button to onViewClicked through
 * debounced listeners. The title bar, hint text, reset image and reset row are only looked up.
 * unbind clears the six fields, detaches both listeners and nulls target, so it works once and
 * throws on any later call.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class L28TResetActivity_ViewBinding<T extends L28TResetActivity> implements Unbinder {
    protected T target;
    /**
     * The back and OK views are kept here so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view2131298097;
    private View view2131296501;

    @UiThread
    public L28TResetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.time_ibn_back, "field 'timeIbnBack' and method 'onViewClicked'");
        target.timeIbnBack = Utils.castView(view, R.id.time_ibn_back, "field 'timeIbnBack'", ImageButton.class);
        view2131298097 = view;
        // The debounced listener drops a click that comes before the previous click's re-enable
        // has run on the main thread, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
        // As with the back button, a missing or wrongly typed OK view makes binding fail with an
        // exception that names btnOk.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        view2131296501 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        target.rlReset = Utils.findRequiredViewAsType(source, R.id.rl_reset, "field 'rlReset'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.timeIbnBack = null;
        target.tittle = null;
        target.btnOk = null;
        target.tvHint = null;
        target.ivReset = null;
        target.rlReset = null;

        // Detaching the listener also drops the activity reference that the listener captured.
        view2131298097.setOnClickListener(null);
        view2131298097 = null;
        view2131296501.setOnClickListener(null);
        view2131296501 = null;
        this.target = null;
    }
}

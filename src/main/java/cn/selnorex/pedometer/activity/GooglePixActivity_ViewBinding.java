/*
 * Connects a GooglePixActivity to its views. The constructor looks up the clip layout, the back
 * icon and the save text under the given root view and stores them in the activity's fields.
 * Clicks on back and on save go to the activity's onViewClicked. unbind undoes this once: it
 * clears the fields and detaches both listeners so the views stop referencing the activity, and a
 * second call throws.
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

import cn.selnorex.pedometer.UI.ClipViewLayout;
import cn.threeplus.selnorex.pedometer.R;

public class GooglePixActivity_ViewBinding<T extends GooglePixActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can still detach the back view's listener, because unbind nulls target.back
     * before it removes listeners.
     */
    private View view2131296442;
    private View view2131298240;

    @UiThread
    public GooglePixActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.clipViewLayout = Utils.findRequiredViewAsType(source, R.id.clipViewLayout, "field 'clipViewLayout'", ClipViewLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131296442 = view;
        // The listener captures target, so it must be removed in unbind. Both clicks reach the
        // same onViewClicked, with the clicked view as the argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        view2131298240 = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.clipViewLayout = null;
        target.back = null;
        target.tvSave = null;

        view2131296442.setOnClickListener(null);
        view2131296442 = null;
        view2131298240.setOnClickListener(null);
        view2131298240 = null;
        this.target = null;
    }
}

/*
 * Wires an L28TPreSleepActivity to its layout. The constructor finds eleven views under the given
 * root and writes each one into the matching activity field. Six of them get a debounced click
 * listener that forwards to onViewClicked: the back button, the bedtime text, the awake-time text,
 * the save text and the two newer bedtime and awake-time texts. The checkbox, the bedtime row, the
 * awake-time icon and the two AM/PM labels are only looked up. unbind may run only once: it nulls
 * all eleven fields, removes the six listeners and then clears target, so a repeat call throws
 * IllegalStateException.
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

public class L28TPreSleepActivity_ViewBinding<T extends L28TPreSleepActivity> implements Unbinder {
    /**
     * This is null after unbind, and unbind uses it to detect a second call.
     */
    protected T target;
    /**
     * The six view fields here keep the clickable views so that unbind can still remove their
     * listeners after the activity's own fields have been nulled.
     */
    private View view2131297935;
    private View view2131297944;
    private View view2131297940;
    private View view2131297945;
    private View view2131297943;
    private View view2131297941;

    @UiThread
    public L28TPreSleepActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is not under source. A
        // layout that lacks this view therefore fails here, at binding time.
        view = Utils.findRequiredView(source, R.id.sleep_ib_back, "field 'sleepIbBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageButton, and reports the field name if it
        // is not.
        target.sleepIbBack = Utils.castView(view, R.id.sleep_ib_back, "field 'sleepIbBack'", ImageButton.class);
        view2131297935 = view;
        // The anonymous listener captures target, which is why unbind has to detach it again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The auto-sleep checkbox gets no listener from this binding.
        target.sleepCbAutoSleep = Utils.findRequiredViewAsType(source, R.id.sleep_cb_auto_sleep, "field 'sleepCbAutoSleep'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.sleep_tv_bedtime, "field 'sleepTvBedtime' and method 'onViewClicked'");
        target.sleepTvBedtime = Utils.castView(view, R.id.sleep_tv_bedtime, "field 'sleepTvBedtime'", TextView.class);
        view2131297944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The bedtime row and the awake-time icon are bound as plain fields, with no click
        // handling here.
        target.layoutSleepBedtime = Utils.findRequiredViewAsType(source, R.id.layout_sleep_bedtime, "field 'layoutSleepBedtime'", RelativeLayout.class);
        target.sleepIvAwakeTime = Utils.findRequiredViewAsType(source, R.id.sleep_iv_awake_time, "field 'sleepIvAwakeTime'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.sleep_tv_awake_time, "field 'sleepTvAwakeTime' and method 'onViewClicked'");
        target.sleepTvAwakeTime = Utils.castView(view, R.id.sleep_tv_awake_time, "field 'sleepTvAwakeTime'", TextView.class);
        view2131297940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_tv_save, "field 'sleepTvSave' and method 'onViewClicked'");
        target.sleepTvSave = Utils.castView(view, R.id.sleep_tv_save, "field 'sleepTvSave'", TextView.class);
        view2131297945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sleepTvBedAmpm = Utils.findRequiredViewAsType(source, R.id.sleep_tv_bed_ampm, "field 'sleepTvBedAmpm'", TextView.class);
        // Bedtime has two clickable texts, sleepTvBedtime and this newer one, and both land in the
        // same onViewClicked.
        view = Utils.findRequiredView(source, R.id.sleep_tv_bed_time_new, "field 'sleepTvBedTimeNew' and method 'onViewClicked'");
        target.sleepTvBedTimeNew = Utils.castView(view, R.id.sleep_tv_bed_time_new, "field 'sleepTvBedTimeNew'", TextView.class);
        view2131297943 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sleepTvAwakeAmpm = Utils.findRequiredViewAsType(source, R.id.sleep_tv_awake_ampm, "field 'sleepTvAwakeAmpm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sleep_tv_awake_time_new, "field 'sleepTvAwakeTimeNew' and method 'onViewClicked'");
        target.sleepTvAwakeTimeNew = Utils.castView(view, R.id.sleep_tv_awake_time_new, "field 'sleepTvAwakeTimeNew'", TextView.class);
        view2131297941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so the null check and the clearing below act on one
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these fields drops the activity's references to the eleven views.
        target.sleepIbBack = null;
        target.sleepCbAutoSleep = null;
        target.sleepTvBedtime = null;
        target.layoutSleepBedtime = null;
        target.sleepIvAwakeTime = null;
        target.sleepTvAwakeTime = null;
        target.sleepTvSave = null;
        target.sleepTvBedAmpm = null;
        target.sleepTvBedTimeNew = null;
        target.sleepTvAwakeAmpm = null;
        target.sleepTvAwakeTimeNew = null;

        // Removing each listener drops the view's reference to the activity that was captured
        // inside the listener.
        view2131297935.setOnClickListener(null);
        view2131297935 = null;
        view2131297944.setOnClickListener(null);
        view2131297944 = null;
        view2131297940.setOnClickListener(null);
        view2131297940 = null;
        view2131297945.setOnClickListener(null);
        view2131297945 = null;
        view2131297943.setOnClickListener(null);
        view2131297943 = null;
        view2131297941.setOnClickListener(null);
        view2131297941 = null;
        // This is set last and marks the binding as spent, so a second unbind hits the guard
        // above.
        this.target = null;
    }
}

/*
 * Binds Test28TActivity's layout with Butter Knife. The constructor finds each required view in
 * the source view and stores nine of them in the activity's fields. It then gives each of the nine
 * buttons a debouncing click listener, and every listener forwards to the activity's one
 * onViewClicked method. The private View fields keep each clicked view so that unbind can detach
 * its listener. unbind is meant to run once after construction: it nulls the activity's fields,
 * removes the listeners and drops the target, so a second call throws IllegalStateException.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class Test28TActivity_ViewBinding<T extends Test28TActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings were already cleared,
     * and unbind uses that as its guard.
     */
    protected T target;

    /**
     * Each of these fields keeps a button that got a click listener, so unbind can remove it
     * later. For btn_check_step and btn_check_sleep they are the only reference, because the
     * activity has no field for those two.
     */
    private View btnSearchView;
    private View btnBindView;
    private View btnStopView;
    private View btnCheckView;
    private View btnSetStepGoalView;
    private View btnSetCalGoalView;
    private View btnSetDisGoalView;
    private View checkStepView;
    private View checkSleepView;

    @UiThread
    public Test28TActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // The one local is reused for each button. It is found as a plain View, cast into the
        // activity's typed field, kept in the matching private field, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        btnSearchView = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not
        // reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine buttons call the same method, so onViewClicked must tell them apart by
                // the view passed in as p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
        target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
        btnBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
        target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", Button.class);
        btnStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onViewClicked'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
        btnCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_set_step_goal, "field 'btnSetStepGoal' and method 'onViewClicked'");
        target.btnSetStepGoal = Utils.castView(view, R.id.btn_set_step_goal, "field 'btnSetStepGoal'", Button.class);
        btnSetStepGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_set_cal_goal, "field 'btnSetCalGoal' and method 'onViewClicked'");
        target.btnSetCalGoal = Utils.castView(view, R.id.btn_set_cal_goal, "field 'btnSetCalGoal'", Button.class);
        btnSetCalGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_set_dis_goal, "field 'btnSetDisGoal' and method 'onViewClicked'");
        target.btnSetDisGoal = Utils.castView(view, R.id.btn_set_dis_goal, "field 'btnSetDisGoal'", Button.class);
        btnSetDisGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view only binds the click method and is not stored on the activity, which is why
        // its description mentions no field.
        view = Utils.findRequiredView(source, R.id.btn_check_step, "method 'onViewClicked'");
        checkStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_sleep, "method 'onViewClicked'");
        checkSleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so that the null check and the clearing below use the
        // same reference.
        T target = this.target;
        // A second unbind, or one after the target was cleared, fails fast rather than working on
        // null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tittle = null;
        target.listview = null;
        target.btnSearch = null;
        target.btnBind = null;
        target.btnStop = null;
        target.btnCheck = null;
        target.btnSetStepGoal = null;
        target.btnSetCalGoal = null;
        target.btnSetDisGoal = null;

        // Each anonymous listener captures target, so the listener is removed before the reference
        // is dropped, and a view that outlives the activity no longer holds on to it.
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
        btnStopView.setOnClickListener(null);
        btnStopView = null;
        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
        btnSetStepGoalView.setOnClickListener(null);
        btnSetStepGoalView = null;
        btnSetCalGoalView.setOnClickListener(null);
        btnSetCalGoalView = null;
        btnSetDisGoalView.setOnClickListener(null);
        btnSetDisGoalView = null;
        checkStepView.setOnClickListener(null);
        checkStepView = null;
        checkSleepView.setOnClickListener(null);
        checkSleepView = null;

        // Clearing target last means a later unbind call hits the guard above.
        this.target = null;
    }
}

/*
 * Binds the views of an AllReminds38I42Activity layout to the target's fields and sends clicks on
 * its back and add buttons to target.onViewClicked. The constructor looks up each required view in
 * source and casts it to the expected widget type. It keeps the two clickable views so that unbind
 * can remove their listeners. unbind clears the fields, listeners and target, so a second call
 * throws IllegalStateException.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class AllReminds38I42Activity_ViewBinding<T extends AllReminds38I42Activity> implements Unbinder {
    /**
     * Kept only so that unbind can remove the click listener; the target's field holds the same
     * view.
     */
    private View allRemindBtnAddView;
    private View allRemindIbBackView;
    protected T target;

    @UiThread
    public AllReminds38I42Activity_ViewBinding(final T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.all_remind_ib_back, "field 'allRemindIbBack' and method 'onViewClicked'");
        target.allRemindIbBack = Utils.castView(view, R.id.all_remind_ib_back, "field 'allRemindIbBack'", ImageButton.class);
        this.allRemindIbBackView = view;
        // DebouncingOnClickListener drops clicks that come before it has re-enabled itself, so a
        // quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.allRemindListView = Utils.findRequiredViewAsType(source, R.id.all_remind_list_view, "field 'allRemindListView'", ListView.class);
        target.allRemindRlNoData = Utils.findRequiredViewAsType(source, R.id.all_remind_rl_no_data, "field 'allRemindRlNoData'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.all_remind_btn_add, "field 'allRemindBtnAdd' and method 'onViewClicked'");
        target.allRemindBtnAdd = Utils.castView(view, R.id.all_remind_btn_add, "field 'allRemindBtnAdd'", Button.class);
        this.allRemindBtnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A null target means unbind has already run.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.allRemindIbBack = null;
        target.allRemindListView = null;
        target.allRemindRlNoData = null;
        target.allRemindBtnAdd = null;
        this.allRemindIbBackView.setOnClickListener(null);
        this.allRemindIbBackView = null;
        this.allRemindBtnAddView.setOnClickListener(null);
        this.allRemindBtnAddView = null;
        this.target = null;
    }
}

/*
 * Binds the heart data screen's back button, date label, previous and next date arrows, chart
 * container, circular view, value and description texts and two containers onto the target
 * activity. The back button and both arrows get debouncing listeners that all call onViewClicked,
 * so the activity has to tell them apart by view id. unbind nulls all ten fields and detaches the
 * three listeners, and it may be called only once.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.TasksCompletedView;
import cn.threeplus.selnorex.pedometer.R;

public class NewHeartDataActicity_ViewBinding<T extends NewHeartDataActicity> implements Unbinder {
  protected T target;

  /**
   * Reference to the back button, kept for unbind. The next two fields hold the previous-date and
   * next-date arrows.
   */
  private View view2131296491;

  private View view2131297114;

  private View view2131297113;

  @UiThread
  public NewHeartDataActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_dateTime, "field 'tvDateTime'", TextView.class);
    // The arrows are image views that become clickable through the listener; their images are not
    // changed here.
    view = Utils.findRequiredView(source, R.id.iv_datePre, "field 'ivDatePre' and method 'onViewClicked'");
    target.ivDatePre = Utils.castView(view, R.id.iv_datePre, "field 'ivDatePre'", ImageView.class);
    view2131297114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dateNext, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = Utils.castView(view, R.id.iv_dateNext, "field 'ivDateNext'", ImageView.class);
    view2131297113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llDataChart = Utils.findRequiredViewAsType(source, R.id.ll_dataChart, "field 'llDataChart'", LinearLayout.class);
    // castView checks that the view is a TasksCompletedView or a subclass of it, and throws with
    // the quoted field name otherwise.
    target.circleDataview = Utils.findRequiredViewAsType(source, R.id.circle_dataview, "field 'circleDataview'", TasksCompletedView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_Value, "field 'tvValue'", TextView.class);
    target.tvDescript = Utils.findRequiredViewAsType(source, R.id.tv_descript, "field 'tvDescript'", TextView.class);
    target.llHeartData = Utils.findRequiredViewAsType(source, R.id.ll_heart_data, "field 'llHeartData'", LinearLayout.class);
    // The root container is bound as well, so the activity can reach the whole layout through a
    // field.
    target.activityNewHeartDataActicity = Utils.findRequiredViewAsType(source, R.id.activity_new_heart_data_acticity, "field 'activityNewHeartDataActicity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLeft = null;
    target.tvDateTime = null;
    target.ivDatePre = null;
    target.ivDateNext = null;
    target.llDataChart = null;
    target.circleDataview = null;
    target.tvValue = null;
    target.tvDescript = null;
    target.llHeartData = null;
    target.activityNewHeartDataActicity = null;

    // Each listener is cleared before its field is nulled. Swapping the two lines would throw a
    // NullPointerException.
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
    view2131297113.setOnClickListener(null);
    view2131297113 = null;

    // After this line, any further unbind fails with the already-cleared error.
    this.target = null;
  }
}

/*
 * Binds the units screen's back button, kilogram row, pound row and their two image views onto
 * fields of the target activity, and sends the clicks of the three clickable views to its single
 * onViewClicked handler. The constructor runs on the UI thread against an inflated layout. unbind
 * undoes every field assignment and listener, and it may run only once.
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

/**
 * T lets a subclass of the activity reuse this binding. The fields it writes on T must not be
 * private, because they are assigned directly.
 */
public class L28TUnitsActivity_ViewBinding<T extends L28TUnitsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which tests for null here to reject a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the back button's listener. The next two fields do the same for
   * the kilogram and pound rows.
   */
  private View view2131297866;

  private View view2131298305;

  private View view2131298306;

  @UiThread
  public L28TUnitsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description if the layout
    // lacks the view, so a broken layout fails at bind time rather than as a later null pointer.
    view = Utils.findRequiredView(source, R.id.set_ibn_back, "field 'setIbnBack' and method 'onViewClicked'");
    target.setIbnBack = Utils.castView(view, R.id.set_ibn_back, "field 'setIbnBack'", ImageButton.class);
    view2131297866 = view;
    // A debouncing listener ignores a second click that arrives before the first is dispatched, so
    // a double tap calls onViewClicked once. The handler gets the clicked view and must branch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Image fields get no listener, so only the surrounding row reacts to taps.
    target.unitsIvKilograms = Utils.findRequiredViewAsType(source, R.id.units_iv_kilograms, "field 'unitsIvKilograms'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.units_rl_kilograms, "field 'unitsRlKilograms' and method 'onViewClicked'");
    target.unitsRlKilograms = Utils.castView(view, R.id.units_rl_kilograms, "field 'unitsRlKilograms'", RelativeLayout.class);
    view2131298305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.unitsIvPounds = Utils.findRequiredViewAsType(source, R.id.units_iv_pounds, "field 'unitsIvPounds'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.units_rl_pounds, "field 'unitsRlPounds' and method 'onViewClicked'");
    target.unitsRlPounds = Utils.castView(view, R.id.units_rl_pounds, "field 'unitsRlPounds'", RelativeLayout.class);
    view2131298306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * CallSuper requires any overriding subclass to call this method, so these bindings are released
   * too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setIbnBack = null;
    target.unitsIvKilograms = null;
    target.unitsRlKilograms = null;
    target.unitsIvPounds = null;
    target.unitsRlPounds = null;

    // Removing the listeners drops their captured references to target, so the views stop keeping
    // the activity reachable.
    view2131297866.setOnClickListener(null);
    view2131297866 = null;
    view2131298305.setOnClickListener(null);
    view2131298305 = null;
    view2131298306.setOnClickListener(null);
    view2131298306 = null;

    // Nulling the target last is what triggers the already-cleared check on any later call.
    this.target = null;
  }
}

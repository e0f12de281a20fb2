/*
 * Binds four views from source into OTARepairActivity's fields and sends clicks on the back image
 * and the start button to target.onViewClicked. The clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the fields and
 * detaches both listeners. Calling it a second time throws IllegalStateException.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.L38IOtaHelpView;
import cn.threeplus.selnorex.pedometer.R;

public class OTARepairActivity_ViewBinding<T extends OTARepairActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View backView;

  private View startView;

  @UiThread
  public OTARepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.l38i_iv_back, "field 'l38iIvBack' and method 'onViewClicked'");
    target.l38iIvBack = Utils.castView(view, R.id.l38i_iv_back, "field 'l38iIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listener, so no reference to them is kept beyond the target fields.
    target.l38iHelpView = Utils.findRequiredViewAsType(source, R.id.l38i_help_view, "field 'l38iHelpView'", L38IOtaHelpView.class);
    target.l38iTvText = Utils.findRequiredViewAsType(source, R.id.l38i_tv_text, "field 'l38iTvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l38i_btn_start, "field 'l38iBtnStart' and method 'onViewClicked'");
    target.l38iBtnStart = Utils.castView(view, R.id.l38i_btn_start, "field 'l38iBtnStart'", Button.class);
    startView = view;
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
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.l38iIvBack = null;
    target.l38iHelpView = null;
    target.l38iTvText = null;
    target.l38iBtnStart = null;

    // Listeners are removed so the views stop calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    startView.setOnClickListener(null);
    startView = null;

    this.target = null;
  }
}

/*
 * Looks up the views of the update screen inside `source`, stores them in the target activity's
 * fields, and sends clicks on the back button and the three start, success and fail buttons to the
 * activity's single `onViewClicked`. The constructor keeps those four clicked views so `unbind`
 * can later detach their listeners. `unbind` clears every target field and stored view and then
 * `target` itself, so a second call throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class Dfu42ANewActivity_ViewBinding<T extends cn.selnorex.pedometer.activity.Dfu42ANewActivity>
  implements Unbinder
{
  /**
   * Set in the constructor and nulled at the end of `unbind`; a null value here is how a repeated
   * `unbind` is detected.
   */
  protected T target;
  /**
   * Holds a view that has a click listener, kept only so `unbind` can remove that listener; each
   * of these four fields is assigned once in the constructor.
   */
  private View view2131297222;
  private View view2131297220;
  private View view2131297221;
  private View view2131297219;
  
  @UiThread
  public Dfu42ANewActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // The description names both the field and the method so the failure message points at them if
    // the id is absent from `source` or the view has the wrong type.
    View view = Utils.findRequiredView(source, R.id.l42a_ota_ib_back, "field 'l42aOtaIbBack' and method 'onViewClicked'");
    target.l42aOtaIbBack = Utils.castView(view, R.id.l42a_ota_ib_back, "field 'l42aOtaIbBack'", ImageButton.class);
    this.view2131297222 = view;
    // Each listener passes the clicked view through, so `onViewClicked` must tell the four buttons
    // apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handling are looked up and cast in one step and are not stored here,
    // since `unbind` has no listener to detach from them.
    target.l42aOtaIvImage = Utils.findRequiredViewAsType(source, R.id.l42a_ota_iv_image, "field 'l42aOtaIvImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.l42a_ota_btn_update_start, "field 'l42aOtaBtnUpdateStart' and method 'onViewClicked'");
    target.l42aOtaBtnUpdateStart = Utils.castView(view, R.id.l42a_ota_btn_update_start, "field 'l42aOtaBtnUpdateStart'", Button.class);
    this.view2131297220 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.l42aOtaLlContentUpdateStart = Utils.findRequiredViewAsType(source, R.id.l42a_ota_ll_content_update_start, "field 'l42aOtaLlContentUpdateStart'", LinearLayout.class);
    target.l42aOtaPbProgress = Utils.findRequiredViewAsType(source, R.id.l42a_ota_pb_progress, "field 'l42aOtaPbProgress'", ProgressBar.class);
    target.l42aOtaLlContentUpdating = Utils.findRequiredViewAsType(source, R.id.l42a_ota_ll_content_updating, "field 'l42aOtaLlContentUpdating'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.l42a_ota_btn_update_success, "field 'l42aOtaBtnUpdateSuccess' and method 'onViewClicked'");
    target.l42aOtaBtnUpdateSuccess = Utils.castView(view, R.id.l42a_ota_btn_update_success, "field 'l42aOtaBtnUpdateSuccess'", Button.class);
    this.view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.l42aOtaLlContentUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.l42a_ota_ll_content_update_success, "field 'l42aOtaLlContentUpdateSuccess'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.l42a_ota_btn_update_fail, "field 'l42aOtaBtnUpdateFail' and method 'onViewClicked'");
    target.l42aOtaBtnUpdateFail = Utils.castView(view, R.id.l42a_ota_btn_update_fail, "field 'l42aOtaBtnUpdateFail'", Button.class);
    this.view2131297219 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.l42aOtaLlContentUpdateFail = Utils.findRequiredViewAsType(source, R.id.l42a_ota_ll_content_update_fail, "field 'l42aOtaLlContentUpdateFail'", LinearLayout.class);
  }
  
  /**
   * Subclasses that override `unbind` must call this version so the fields and listeners below are
   * still cleared.
   */
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A repeated call fails loudly instead of doing nothing, because the first call already nulled
    // `target`.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.l42aOtaIbBack = null;
    target.l42aOtaIvImage = null;
    target.l42aOtaBtnUpdateStart = null;
    target.l42aOtaLlContentUpdateStart = null;
    target.l42aOtaPbProgress = null;
    target.l42aOtaLlContentUpdating = null;
    target.l42aOtaBtnUpdateSuccess = null;
    target.l42aOtaLlContentUpdateSuccess = null;
    target.l42aOtaBtnUpdateFail = null;
    target.l42aOtaLlContentUpdateFail = null;
    // The anonymous listeners capture `target`, so removing them means these views no longer
    // reference the activity after unbinding.
    this.view2131297222.setOnClickListener(null);
    this.view2131297222 = null;
    this.view2131297220.setOnClickListener(null);
    this.view2131297220 = null;
    this.view2131297221.setOnClickListener(null);
    this.view2131297221 = null;
    this.view2131297219.setOnClickListener(null);
    this.view2131297219 = null;
    // Nulled last, after everything else is cleared, which marks the binding as spent for the
    // check above.
    this.target = null;
  }
}

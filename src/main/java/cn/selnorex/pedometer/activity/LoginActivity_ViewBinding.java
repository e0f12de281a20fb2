/*
 * Looks up the login screen's title bar, left button, top bar, email and password inputs and three
 * text links, and stores each one in a field of the target activity. Forgot password, sign in and
 * sign up each get a debouncing click listener that forwards to the activity's onViewClicked,
 * which has to branch on the clicked view's id. unbind nulls all eight fields and removes the
 * three listeners, and a second call throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the forgot-password listener. The next two fields play the same
   * role for sign in and sign up.
   */
  private View view2131297559;

  private View view2131297561;

  private View view2131297562;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // These views need no click handling, so no private field keeps them. Both the lookup and the
    // type cast fail with the quoted field name if the layout does not match.
    target.layoutTopTitle = Utils.findRequiredViewAsType(source, R.id.layout_top_title, "field 'layoutTopTitle'", LinearLayout.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    target.pttopbar = Utils.findRequiredViewAsType(source, R.id.pttopbar, "field 'pttopbar'", FrameLayout.class);
    target.newEdEmail = Utils.findRequiredViewAsType(source, R.id.new_ed_email, "field 'newEdEmail'", EditText.class);
    target.newEdPassword = Utils.findRequiredViewAsType(source, R.id.new_ed_password, "field 'newEdPassword'", EditText.class);
    View view;
    // The description names both the field and the handler, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.new_forget_password, "field 'newForgetPassword' and method 'onViewClicked'");
    target.newForgetPassword = Utils.castView(view, R.id.new_forget_password, "field 'newForgetPassword'", TextView.class);
    view2131297559 = view;
    // Each listener captures the final target parameter, not this.target. It keeps calling the
    // activity after the field is cleared unless the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_sign_in, "field 'newSignIn' and method 'onViewClicked'");
    target.newSignIn = Utils.castView(view, R.id.new_sign_in, "field 'newSignIn'", TextView.class);
    view2131297561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_sign_up, "field 'newSignUp' and method 'onViewClicked'");
    target.newSignUp = Utils.castView(view, R.id.new_sign_up, "field 'newSignUp'", TextView.class);
    view2131297562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local, so the null check and the writes below use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTopTitle = null;
    target.btnLeft = null;
    target.pttopbar = null;
    target.newEdEmail = null;
    target.newEdPassword = null;
    target.newForgetPassword = null;
    target.newSignIn = null;
    target.newSignUp = null;

    // Without this step the views would still hold listeners that point at the activity.
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297562.setOnClickListener(null);
    view2131297562 = null;

    this.target = null;
  }
}

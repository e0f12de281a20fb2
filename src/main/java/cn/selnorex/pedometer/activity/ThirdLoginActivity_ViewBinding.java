/*
 * Binds ThirdLoginActivity's login screen with Butter Knife. The constructor stores five required
 * views, the title bar, back button, top bar and the email and password fields, directly in the
 * activity. It then binds three text views (forgot password, sign in, sign up) both to fields and
 * to a debouncing click listener that calls the activity's onViewClicked. unbind reverses this
 * once: it nulls the eight activity fields, removes the three listeners and clears target, and a
 * repeat call throws.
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

public class ThirdLoginActivity_ViewBinding<T extends ThirdLoginActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
     * call.
     */
    protected T target;

    /**
     * These fields keep the three clickable views only so that unbind can remove their listeners.
     */
    private View forgetPasswordView;
    private View signInView;
    private View signUpView;

    @UiThread
    public ThirdLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // These five views are bound as fields only and get no listener. A missing id or a wrong
        // view type fails during construction.
        target.layoutTopTitle = Utils.findRequiredViewAsType(source, R.id.layout_top_title, "field 'layoutTopTitle'", LinearLayout.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
        target.pttopbar = Utils.findRequiredViewAsType(source, R.id.pttopbar, "field 'pttopbar'", FrameLayout.class);
        target.newEdEmail = Utils.findRequiredViewAsType(source, R.id.new_ed_email, "field 'newEdEmail'", EditText.class);
        target.newEdPassword = Utils.findRequiredViewAsType(source, R.id.new_ed_password, "field 'newEdPassword'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.new_forget_password, "field 'newForgetPassword' and method 'onViewClicked'");
        target.newForgetPassword = Utils.castView(view, R.id.new_forget_password, "field 'newForgetPassword'", TextView.class);
        forgetPasswordView = view;
        // All three listeners forward to the same onViewClicked, which has to branch on the
        // clicked view's id. The debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.new_sign_in, "field 'newSignIn' and method 'onViewClicked'");
        target.newSignIn = Utils.castView(view, R.id.new_sign_in, "field 'newSignIn'", TextView.class);
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.new_sign_up, "field 'newSignUp' and method 'onViewClicked'");
        target.newSignUp = Utils.castView(view, R.id.new_sign_up, "field 'newSignUp'", TextView.class);
        signUpView = view;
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
        // Guards against unbinding twice, since target is set to null at the end of this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutTopTitle = null;
        target.btnLeft = null;
        target.pttopbar = null;
        target.newEdEmail = null;
        target.newEdPassword = null;
        target.newForgetPassword = null;
        target.newSignIn = null;
        target.newSignUp = null;

        // Listener removal happens before the view references are dropped, because each listener
        // holds target and would otherwise keep the activity reachable from the view.
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;

        this.target = null;
    }
}

/*
 * Connects WelComeNewActivity's layout to its fields and click handler. The constructor finds each
 * of the five views in source, casts it into the matching target field and sets a debouncing
 * listener that forwards to target.onViewClicked. unbind undoes all of this and may run only once.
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

import cn.threeplus.selnorex.pedometer.R;

public class WelComeNewActivity_ViewBinding<T extends WelComeNewActivity> implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null value marks the bindings as
     * cleared.
     */
    protected T target;

    /**
     * Views kept here apart from the target's fields so that unbind can still detach their
     * listeners after clearing those fields.
     */
    private View welNewLoginView;
    private View welNewSignUpView;
    private View thirdLoginFacebookView;
    private View thirdLoginTwitterView;
    private View thirdLoginGoogleView;

    @UiThread
    public WelComeNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is not in source, and the description names the field
        // and method in that error; castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.wel_new_login, "field 'welNewLogin' and method 'onViewClicked'");
        target.welNewLogin = Utils.castView(view, R.id.wel_new_login, "field 'welNewLogin'", TextView.class);
        welNewLoginView = view;
        // Debouncing filters rapid repeated clicks; all five listeners call the same
        // onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wel_new_sign_up, "field 'welNewSignUp' and method 'onViewClicked'");
        target.welNewSignUp = Utils.castView(view, R.id.wel_new_sign_up, "field 'welNewSignUp'", TextView.class);
        welNewSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three sign-in icons are cast to ImageView, while login and sign-up are TextViews.
        view = Utils.findRequiredView(source, R.id.third_login_facebook, "field 'thirdLoginFacebook' and method 'onViewClicked'");
        target.thirdLoginFacebook = Utils.castView(view, R.id.third_login_facebook, "field 'thirdLoginFacebook'", ImageView.class);
        thirdLoginFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_twitter, "field 'thirdLoginTwitter' and method 'onViewClicked'");
        target.thirdLoginTwitter = Utils.castView(view, R.id.third_login_twitter, "field 'thirdLoginTwitter'", ImageView.class);
        thirdLoginTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_google, "field 'thirdLoginGoogle' and method 'onViewClicked'");
        target.thirdLoginGoogle = Utils.castView(view, R.id.third_login_google, "field 'thirdLoginGoogle'", ImageView.class);
        thirdLoginGoogleView = view;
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
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.welNewLogin = null;
        target.welNewSignUp = null;
        target.thirdLoginFacebook = null;
        target.thirdLoginTwitter = null;
        target.thirdLoginGoogle = null;

        // Clearing each listener drops the listener's reference to the target, so the views no
        // longer point back to the activity.
        welNewLoginView.setOnClickListener(null);
        welNewLoginView = null;
        welNewSignUpView.setOnClickListener(null);
        welNewSignUpView = null;
        thirdLoginFacebookView.setOnClickListener(null);
        thirdLoginFacebookView = null;
        thirdLoginTwitterView.setOnClickListener(null);
        thirdLoginTwitterView = null;
        thirdLoginGoogleView.setOnClickListener(null);
        thirdLoginGoogleView = null;

        this.target = null;
    }
}

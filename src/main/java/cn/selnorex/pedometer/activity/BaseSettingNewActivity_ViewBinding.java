/*
 * Binds the settings screen's layout views to fields of a BaseSettingNewActivity and sends every
 * clickable row and button to the activity's single onViewClicked(View) handler. The constructor
 * does all lookups at once from a source view and fails fast when an id is absent or a view has
 * the wrong class, so the layout and the activity's fields must stay in step. Nine clickable views
 * are also kept in private fields, so unbind() can detach their listeners after it has nulled the
 * activity's own fields. The binding is one-shot: construct it once on the UI thread and call
 * unbind() once, because a second unbind() throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.threeplus.selnorex.pedometer.R;

/**
 * Generic over the activity type, so a subclass of BaseSettingNewActivity is bound by the same
 * code; target stays set from construction until unbind().
 */
public class BaseSettingNewActivity_ViewBinding<T extends BaseSettingNewActivity> implements Unbinder {
    protected T target;

    /**
     * Private references to the views that receive click listeners; unbind() uses them to reach
     * those views after it has already nulled the matching target fields.
     */
    private View backClickable;
    private View saveClickable;
    private View iconClickable;
    private View genderClickable;
    private View heightClickable;
    private View weightClickable;
    private View birthdayClickable;
    private View changePasswordClickable;
    private View modifyPwdClickable;

    /**
     * Must run on the UI thread. Each clickable view is fetched once with findRequiredView, and
     * castView then checks its class before it is stored, so one lookup serves both the field and
     * the listener. Views without a listener use findRequiredViewAsType, which does the lookup and
     * the cast together. A missing id or a wrong view class throws during construction.
     */
    @UiThread
    public BaseSettingNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception thrown when the id is missing; it
        // names both the field and the click method that depend on this view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backClickable = view;
        // Each listener passes the clicked view itself, so onViewClicked must tell the rows apart
        // by the view's id. The debouncing base class ignores a click that arrives before the main
        // thread has re-enabled clicks after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This id comes from org.litepal.R rather than the app's R, so the layout's title view
        // must carry that id; the view gets no click listener.
        target.title = Utils.findRequiredViewAsType(source, org.litepal.R.id.title, "field 'title'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", CircularImage.class);
        iconClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound with findRequiredViewAsType are for display or input only and get no
        // listener, so unbind() only nulls their fields.
        target.ivP1 = Utils.findRequiredViewAsType(source, R.id.iv_p1, "field 'ivP1'", ImageView.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
        target.ivP2 = Utils.findRequiredViewAsType(source, R.id.iv_p2, "field 'ivP2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
        target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
        genderClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.ivP3 = Utils.findRequiredViewAsType(source, R.id.iv_p3, "field 'ivP3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_height, "field 'rlHeight' and method 'onViewClicked'");
        target.rlHeight = Utils.castView(view, R.id.rl_height, "field 'rlHeight'", RelativeLayout.class);
        heightClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.ivP4 = Utils.findRequiredViewAsType(source, R.id.iv_p4, "field 'ivP4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rlWeight' and method 'onViewClicked'");
        target.rlWeight = Utils.castView(view, R.id.rl_weight, "field 'rlWeight'", RelativeLayout.class);
        weightClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This id comes from cn.selnorex.presenter.R; the view must be a TextView or the cast
        // throws.
        target.email = Utils.findRequiredViewAsType(source, cn.selnorex.presenter.R.id.email, "field 'email'", TextView.class);
        target.ivP5 = Utils.findRequiredViewAsType(source, R.id.iv_p5, "field 'ivP5'", ImageView.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
        target.ivP6 = Utils.findRequiredViewAsType(source, R.id.iv_p6, "field 'ivP6'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
        target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
        birthdayClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvChangePassword gets no listener of its own; taps on the change-password row reach
        // onViewClicked through rlChangePassword below.
        target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
        target.ivP7 = Utils.findRequiredViewAsType(source, R.id.iv_p7, "field 'ivP7'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword' and method 'onViewClicked'");
        target.rlChangePassword = Utils.castView(view, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
        changePasswordClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'etRepeatPassword'", EditText.class);
        // llChangePassword and the three password EditTexts above are bound without listeners; of
        // this group, only btnModifyPwd below forwards clicks.
        target.llChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_modify_pwd, "field 'btnModifyPwd' and method 'onViewClicked'");
        target.btnModifyPwd = Utils.castView(view, R.id.btn_modify_pwd, "field 'btnModifyPwd'", Button.class);
        modifyPwdClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lookups run in order, so an exception on either of these last two ids leaves the earlier
        // fields and listeners already set on the target.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled before the listeners are detached; this order works because the
        // private clickable fields still point at the same views.
        target.ivBack = null;
        target.tvSave = null;
        target.title = null;
        target.ivIcon = null;
        target.ivP1 = null;
        target.etNickname = null;
        target.gender = null;
        target.ivP2 = null;
        target.rlGender = null;
        target.height = null;
        target.tvHeight = null;
        target.ivP3 = null;
        target.rlHeight = null;
        target.weight = null;
        target.tvWeight = null;
        target.ivP4 = null;
        target.rlWeight = null;
        target.email = null;
        target.ivP5 = null;
        target.birthday = null;
        target.ivP6 = null;
        target.rlBirthday = null;
        target.tvChangePassword = null;
        target.ivP7 = null;
        target.rlChangePassword = null;
        target.tvGender = null;
        target.tvEmail = null;
        target.tvBirthday = null;
        target.etOldPassword = null;
        target.etNewPassword = null;
        target.etRepeatPassword = null;
        target.llChangePassword = null;
        target.btnModifyPwd = null;
        target.tvTitle = null;
        target.svContent = null;

        // Removing the anonymous listener, which captured target, means the view no longer keeps
        // the activity reachable through it.
        backClickable.setOnClickListener(null);
        backClickable = null;
        saveClickable.setOnClickListener(null);
        saveClickable = null;
        iconClickable.setOnClickListener(null);
        iconClickable = null;
        genderClickable.setOnClickListener(null);
        genderClickable = null;
        heightClickable.setOnClickListener(null);
        heightClickable = null;
        weightClickable.setOnClickListener(null);
        weightClickable = null;
        birthdayClickable.setOnClickListener(null);
        birthdayClickable = null;
        changePasswordClickable.setOnClickListener(null);
        changePasswordClickable = null;
        modifyPwdClickable.setOnClickListener(null);
        modifyPwdClickable = null;

        // Clearing target last marks this binding as used, so the guard at the top rejects any
        // later unbind() call.
        this.target = null;
    }
}

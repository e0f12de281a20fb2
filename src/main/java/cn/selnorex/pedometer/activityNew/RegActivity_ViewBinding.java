/*
 * Connects RegActivity to its views. The constructor looks up each annotated id under a root view,
 * checks its type, and stores it in the activity's field. For the six clickable views it also
 * attaches a click listener that calls onViewClicked, and it keeps a private reference to each
 * one. unbind uses those references to detach the listeners and then nulls every field, so the
 * activity keeps no views after teardown. Binding must happen before the activity reads its view
 * fields, and unbind may run only once.
 */
package cn.selnorex.pedometer.activityNew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

/**
 * The type parameter lets the same binding work for RegActivity or any subclass, since only the
 * fields and onViewClicked declared on RegActivity are used.
 */
public class RegActivity_ViewBinding<T extends RegActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a later unbind call detects that and
   * fails.
   */
  protected T target;

  /**
   * Each of these six fields keeps one clickable view, so unbind can clear its listener without
   * searching the view tree again.
   */
  private View view2131297734;

  private View view2131297747;

  private View view2131297748;

  private View view2131297737;

  private View view2131297736;

  private View view2131297728;

  /**
   * Must run on the UI thread. Any required id missing from source, or found with the wrong type,
   * throws an IllegalStateException, and the description string names the field involved.
   */
  @UiThread
  public RegActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up untyped first, because the same view is both cast into a field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.reg_ib_back, "field 'regIbBack' and method 'onViewClicked'");
    target.regIbBack = Utils.castView(view, R.id.reg_ib_back, "field 'regIbBack'", ImageButton.class);
    view2131297734 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap on back calls finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which combines lookup and cast, and
    // no reference to them is kept here.
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
    target.regEtUsername = Utils.findRequiredViewAsType(source, R.id.reg_et_username, "field 'regEtUsername'", EditText.class);
    target.regEtEmail = Utils.findRequiredViewAsType(source, R.id.reg_et_email, "field 'regEtEmail'", EditText.class);
    target.regEtPassword = Utils.findRequiredViewAsType(source, R.id.reg_et_password, "field 'regEtPassword'", EditText.class);
    target.regRbMale = Utils.findRequiredViewAsType(source, R.id.reg_rb_male, "field 'regRbMale'", RadioButton.class);
    target.regRbFemale = Utils.findRequiredViewAsType(source, R.id.reg_rb_female, "field 'regRbFemale'", RadioButton.class);
    target.regRgGroupSex = Utils.findRequiredViewAsType(source, R.id.reg_rg_group_sex, "field 'regRgGroupSex'", RadioGroup.class);
    target.regRbUnitUs = Utils.findRequiredViewAsType(source, R.id.reg_rb_unit_us, "field 'regRbUnitUs'", RadioButton.class);
    target.regRbUnitKg = Utils.findRequiredViewAsType(source, R.id.reg_rb_unit_kg, "field 'regRbUnitKg'", RadioButton.class);
    target.regRgGroupUnit = Utils.findRequiredViewAsType(source, R.id.reg_rg_group_unit, "field 'regRgGroupUnit'", RadioGroup.class);
    target.regTvHeightValue = Utils.findRequiredViewAsType(source, R.id.reg_tv_height_value, "field 'regTvHeightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reg_ll_height, "field 'regLlHeight' and method 'onViewClicked'");
    target.regLlHeight = Utils.castView(view, R.id.reg_ll_height, "field 'regLlHeight'", LinearLayout.class);
    view2131297736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.regTvWeightValue = Utils.findRequiredViewAsType(source, R.id.reg_tv_weight_value, "field 'regTvWeightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reg_ll_weight, "field 'regLlWeight' and method 'onViewClicked'");
    target.regLlWeight = Utils.castView(view, R.id.reg_ll_weight, "field 'regLlWeight'", LinearLayout.class);
    view2131297737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.regTvBirthdayValue = Utils.findRequiredViewAsType(source, R.id.reg_tv_birthday_value, "field 'regTvBirthdayValue'", TextView.class);
    // regLlBirthday is bound but gets no listener, so tapping it never reaches onViewClicked.
    target.regLlBirthday = Utils.findRequiredViewAsType(source, R.id.reg_ll_birthday, "field 'regLlBirthday'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reg_tv_terms, "field 'regTvTerms' and method 'onViewClicked'");
    target.regTvTerms = Utils.castView(view, R.id.reg_tv_terms, "field 'regTvTerms'", TextView.class);
    view2131297748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_tv_policy, "field 'regTvPolicy' and method 'onViewClicked'");
    target.regTvPolicy = Utils.castView(view, R.id.reg_tv_policy, "field 'regTvPolicy'", TextView.class);
    view2131297747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_btn_reg, "field 'regBtnReg' and method 'onViewClicked'");
    target.regBtnReg = Utils.castView(view, R.id.reg_btn_reg, "field 'regBtnReg'", Button.class);
    view2131297728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of failing partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the views be collected even while the activity object is still
    // alive.
    target.regIbBack = null;
    target.tittle = null;
    target.regEtUsername = null;
    target.regEtEmail = null;
    target.regEtPassword = null;
    target.regRbMale = null;
    target.regRbFemale = null;
    target.regRgGroupSex = null;
    target.regRbUnitUs = null;
    target.regRbUnitKg = null;
    target.regRgGroupUnit = null;
    target.regTvHeightValue = null;
    target.regLlHeight = null;
    target.regTvWeightValue = null;
    target.regLlWeight = null;
    target.regTvBirthdayValue = null;
    target.regLlBirthday = null;
    target.regTvTerms = null;
    target.regTvPolicy = null;
    target.regBtnReg = null;

    // Each listener captures target, so it is removed before the stored view reference is dropped.
    // Otherwise a view outliving this binding would keep the activity reachable and could still
    // call onViewClicked.
    view2131297734.setOnClickListener(null);
    view2131297734 = null;
    view2131297736.setOnClickListener(null);
    view2131297736 = null;
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
    view2131297748.setOnClickListener(null);
    view2131297748 = null;
    view2131297747.setOnClickListener(null);
    view2131297747 = null;
    view2131297728.setOnClickListener(null);
    view2131297728 = null;

    // Cleared last, so the state check at the top of this method only reports the binding as
    // cleared after every field and listener has been released.
    this.target = null;
  }
}

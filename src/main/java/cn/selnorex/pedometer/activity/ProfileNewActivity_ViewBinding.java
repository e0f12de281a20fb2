/*
 * Binds the profile screen's widgets from an inflated view tree onto fields of the given activity,
 * and clears them again in unbind. The constructor looks up every required view by id, checks it
 * against its declared widget type and stores it on the target. Four of these views also get a
 * click listener that forwards to the target's single onViewClicked handler. Those four are kept
 * in private fields so unbind can detach their listeners. The constructor must run before the
 * activity touches any bound field, and unbind can succeed only once per binding.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.threeplus.selnorex.pedometer.R;

/**
 * Generic over the activity type, so a subclass of ProfileNewActivity can be bound the same way
 * through its inherited fields.
 */
public class ProfileNewActivity_ViewBinding<T extends ProfileNewActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind knows the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Back button view, kept so unbind can remove the listener attached in the constructor.
   */
  private View view2131296481;

  /**
   * This field and the next two hold the other clickable views (delete image, today text, medal
   * text), kept for the same reason.
   */
  private View view2131297119;

  private View view2131296467;

  private View view2131296463;

  /**
   * Must run on the main thread. If an id is absent from source, or its view is not of the
   * requested type, the lookup throws with the quoted field description in its message and binding
   * stops there, so the layout and these ids have to stay in step.
   */
  @UiThread
  public ProfileNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fills it, castView checks its type, and it
    // is then stored on the target and in a binding field.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131296481 = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, so the activity has to tell the buttons apart
        // by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delPic, "field 'ivDelPic' and method 'onViewClicked'");
    target.ivDelPic = Utils.castView(view, R.id.iv_delPic, "field 'ivDelPic'", ImageView.class);
    view2131297119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and type-checked in one step and are not
    // remembered by the binding.
    target.ciAccountIcon = Utils.findRequiredViewAsType(source, R.id.ci_account_icon, "field 'ciAccountIcon'", CircularImage.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toady_text, "field 'btToadyText' and method 'onViewClicked'");
    target.btToadyText = Utils.castView(view, R.id.bt_toady_text, "field 'btToadyText'", TextView.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_medal_text, "field 'btMedalText' and method 'onViewClicked'");
    target.btMedalText = Utils.castView(view, R.id.bt_medal_text, "field 'btMedalText'", TextView.class);
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbStep = Utils.findRequiredViewAsType(source, R.id.sb_step, "field 'sbStep'", SeekBar.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.llStepAll = Utils.findRequiredViewAsType(source, R.id.ll_step_all, "field 'llStepAll'", LinearLayout.class);
    target.sbCal = Utils.findRequiredViewAsType(source, R.id.sb_cal, "field 'sbCal'", SeekBar.class);
    target.tvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'tvCal'", TextView.class);
    target.llCalAll = Utils.findRequiredViewAsType(source, R.id.ll_cal_all, "field 'llCalAll'", LinearLayout.class);
    target.sbDis = Utils.findRequiredViewAsType(source, R.id.sb_dis, "field 'sbDis'", SeekBar.class);
    target.tvDis = Utils.findRequiredViewAsType(source, R.id.tv_dis, "field 'tvDis'", TextView.class);
    target.tvDisUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_dis_unit2, "field 'tvDisUnit2'", TextView.class);
    target.llDisAll = Utils.findRequiredViewAsType(source, R.id.ll_dis_all, "field 'llDisAll'", LinearLayout.class);
    target.llToadyData = Utils.findRequiredViewAsType(source, R.id.ll_toady_data, "field 'llToadyData'", LinearLayout.class);
    target.tvTotalSum = Utils.findRequiredViewAsType(source, R.id.tv_total_sum, "field 'tvTotalSum'", TextView.class);
    target.tvDiamondDate = Utils.findRequiredViewAsType(source, R.id.tv_diamond_date, "field 'tvDiamondDate'", TextView.class);
    target.llDia = Utils.findRequiredViewAsType(source, R.id.ll_dia, "field 'llDia'", LinearLayout.class);
    target.tvDiamondSum = Utils.findRequiredViewAsType(source, R.id.tv_diamond_sum, "field 'tvDiamondSum'", TextView.class);
    target.tvGoldDate = Utils.findRequiredViewAsType(source, R.id.tv_gold_date, "field 'tvGoldDate'", TextView.class);
    target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", LinearLayout.class);
    target.tvGoldSum = Utils.findRequiredViewAsType(source, R.id.tv_gold_sum, "field 'tvGoldSum'", TextView.class);
    target.tvSilverDate = Utils.findRequiredViewAsType(source, R.id.tv_silver_date, "field 'tvSilverDate'", TextView.class);
    target.llSilver = Utils.findRequiredViewAsType(source, R.id.ll_silver, "field 'llSilver'", LinearLayout.class);
    target.tvSilverSum = Utils.findRequiredViewAsType(source, R.id.tv_silver_sum, "field 'tvSilverSum'", TextView.class);
    target.tvBronzeDate = Utils.findRequiredViewAsType(source, R.id.tv_bronze_date, "field 'tvBronzeDate'", TextView.class);
    target.llBronze = Utils.findRequiredViewAsType(source, R.id.ll_bronze, "field 'llBronze'", LinearLayout.class);
    target.tvBronzeSum = Utils.findRequiredViewAsType(source, R.id.tv_bronze_sum, "field 'tvBronzeSum'", TextView.class);
    target.llMedalData = Utils.findRequiredViewAsType(source, R.id.ll_medal_data, "field 'llMedalData'", LinearLayout.class);
    target.llllll = Utils.findRequiredViewAsType(source, R.id.llllll, "field 'llllll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here instead of reaching the cleared
    // listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the view tree; activity code that runs
    // after unbind sees null for every one of these widgets.
    target.btnBack = null;
    target.ivDelPic = null;
    target.ciAccountIcon = null;
    target.tvUsername = null;
    target.btToadyText = null;
    target.btMedalText = null;
    target.sbStep = null;
    target.tvStep = null;
    target.llStepAll = null;
    target.sbCal = null;
    target.tvCal = null;
    target.llCalAll = null;
    target.sbDis = null;
    target.tvDis = null;
    target.tvDisUnit2 = null;
    target.llDisAll = null;
    target.llToadyData = null;
    target.tvTotalSum = null;
    target.tvDiamondDate = null;
    target.llDia = null;
    target.tvDiamondSum = null;
    target.tvGoldDate = null;
    target.llGold = null;
    target.tvGoldSum = null;
    target.tvSilverDate = null;
    target.llSilver = null;
    target.tvSilverSum = null;
    target.tvBronzeDate = null;
    target.llBronze = null;
    target.tvBronzeSum = null;
    target.llMedalData = null;
    target.llllll = null;

    // Removing each listener drops the anonymous listener objects, which capture the target, from
    // the views.
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131297119.setOnClickListener(null);
    view2131297119 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;

    // Cleared last, which makes any further unbind call throw.
    this.target = null;
  }
}

/*
 * Connects the views of a layout to fields of an AddRemind38i42Activity and sends taps on fourteen
 * of them to its onViewClicked method, using ButterKnife's helper classes. The constructor walks
 * the given view hierarchy once. It resolves each resource id to a view, checks the view's type
 * and stores it in the matching target field. For the clickable views it also keeps the view in a
 * private field of its own and attaches a debouncing listener. The bound views are a back button
 * and a save label, followed by six reminder groups (break, sleep, eat, med, alert, custom), each
 * with the same run of header row, day toggles, time labels, time row and content container.
 * unbind undoes all of this, and only the first call on an instance is allowed.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

/**
 * The type parameter lets a subclass of the activity be bound by the same code. Every assignment
 * reaches the activity's fields directly through T, so those fields must be visible from this
 * package, which means they cannot be private.
 */
public class AddRemind38i42Activity_ViewBinding<T extends AddRemind38i42Activity> implements Unbinder {
  /**
   * Set once in the constructor and cleared as the last step of unbind. A null here is how unbind
   * detects that the bindings were already released.
   */
  protected T target;

  /**
   * Copies like this exist only for the fourteen clickable views. unbind nulls the activity's
   * typed fields first, so it needs these untyped copies afterwards to reach the views and detach
   * their listeners.
   */
  private View addRemindIbBackView;

  private View addRemindTvSaveView;

  private View rlBreakView;

  private View itemBreakRlTimeView;

  private View rlSleepView;

  private View itemSleepRlTimeView;

  private View rlEatView;

  private View itemEatRlTimeView;

  private View rlMedView;

  private View itemMedRlTimeView;

  private View rlAlertView;

  private View itemAlertRlTimeView;

  private View rlCustomView;

  private View itemCustomRlTimeView;

  /**
   * Must run on the main thread, as the annotation demands, because it reads views and installs
   * listeners. source is the root searched for every id, and target receives the results. Lookups
   * run in the order written and stop at the first failure. If an id is absent or the view has
   * another class, Utils throws IllegalStateException carrying the quoted description. The fields
   * and listeners set before that point stay in place, and no binding object is returned.
   */
  @UiThread
  public AddRemind38i42Activity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable for views that need both a typed field and a listener. Each such block
    // reassigns it before use, so it never carries a view from one block into the next.
    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    // Clickable views are first found untyped so that one object can go to the cast field, the
    // private copy and the listener. The description names both the field and the method, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.add_remind_ib_back, "field 'addRemindIbBack' and method 'onViewClicked'");
    target.addRemindIbBack = Utils.castView(view, R.id.add_remind_ib_back, "field 'addRemindIbBack'", ImageButton.class);
    addRemindIbBackView = view;
    // The anonymous listener captures the final target parameter, which keeps the activity
    // reachable from this view until unbind removes the listener. DebouncingOnClickListener
    // ignores a tap that comes before the re-enable it posted on the previous tap has run. As a
    // result, a quick double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All fourteen listeners call this same method with the view that was tapped. The activity
        // must therefore tell the sources apart from that argument alone.
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the back button, here for a TextView. A tap on save goes through its own
    // debounced listener to the shared handler.
    view = Utils.findRequiredView(source, R.id.add_remind_tv_save, "field 'addRemindTvSave' and method 'onViewClicked'");
    target.addRemindTvSave = Utils.castView(view, R.id.add_remind_tv_save, "field 'addRemindTvSave'", TextView.class);
    addRemindTvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain lookups like this one only fill a typed field. findRequiredViewAsType does the find
    // and the class check in one call and throws the same exception on a missing or mistyped view.
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
    // First of six reminder groups that share the same sequence: icon, right-side image, clickable
    // header row, seven day toggles, time and AM/PM labels, clickable time row and content
    // container. Changing one group in the layout means keeping its ids in step with this sequence
    // and with the activity's fields.
    target.addRemindIvBreak = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_break, "field 'addRemindIvBreak'", ImageView.class);
    target.addRemindBreakRight = Utils.findRequiredViewAsType(source, R.id.add_remind_break_right, "field 'addRemindBreakRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_break, "field 'rlBreak' and method 'onViewClicked'");
    target.rlBreak = Utils.castView(view, R.id.rl_break, "field 'rlBreak'", RelativeLayout.class);
    rlBreakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Day toggles are bound from Sunday through Saturday. Each id is looked up on its own, so a
    // layout lacking any single day fails the whole bind at that point.
    target.itemBreakSun = Utils.findRequiredViewAsType(source, R.id.item_break_sun, "field 'itemBreakSun'", ToggleButton.class);
    target.itemBreakMon = Utils.findRequiredViewAsType(source, R.id.item_break_mon, "field 'itemBreakMon'", ToggleButton.class);
    target.itemBreakTue = Utils.findRequiredViewAsType(source, R.id.item_break_tue, "field 'itemBreakTue'", ToggleButton.class);
    target.itemBreakWed = Utils.findRequiredViewAsType(source, R.id.item_break_wed, "field 'itemBreakWed'", ToggleButton.class);
    target.itemBreakThu = Utils.findRequiredViewAsType(source, R.id.item_break_thu, "field 'itemBreakThu'", ToggleButton.class);
    target.itemBreakFri = Utils.findRequiredViewAsType(source, R.id.item_break_fri, "field 'itemBreakFri'", ToggleButton.class);
    target.itemBreakSat = Utils.findRequiredViewAsType(source, R.id.item_break_sat, "field 'itemBreakSat'", ToggleButton.class);
    target.itemBreakTvTime = Utils.findRequiredViewAsType(source, R.id.item_break_tv_time, "field 'itemBreakTvTime'", TextView.class);
    target.itemBreakTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_break_tv_am_pm, "field 'itemBreakTvAmPm'", TextView.class);
    // The time row must be a LinearLayout in the layout, since castView checks the found view
    // against that class and throws if it is anything else.
    view = Utils.findRequiredView(source, R.id.item_break_rl_time, "field 'itemBreakRlTime' and method 'onViewClicked'");
    target.itemBreakRlTime = Utils.castView(view, R.id.item_break_rl_time, "field 'itemBreakRlTime'", LinearLayout.class);
    itemBreakRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The content container is bound without a listener. Only the header row and the time row of
    // each group react to taps.
    target.itemBreakLlContent = Utils.findRequiredViewAsType(source, R.id.item_break_ll_content, "field 'itemBreakLlContent'", LinearLayout.class);
    // Sleep group, which mirrors the break group field for field with sleep ids.
    target.addRemindIvSleep = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_sleep, "field 'addRemindIvSleep'", ImageView.class);
    target.addRemindSleepRight = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_right, "field 'addRemindSleepRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sleep, "field 'rlSleep' and method 'onViewClicked'");
    target.rlSleep = Utils.castView(view, R.id.rl_sleep, "field 'rlSleep'", RelativeLayout.class);
    rlSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Example of the shared path: a tap on the sleep header row runs this doClick, and
        // onViewClicked receives the RelativeLayout found under R.id.rl_sleep. The same activity
        // method also gets, for instance, the sleep time row from the listener a few lines below.
        target.onViewClicked(clickedView);
      }
    });
    target.itemSleepSun = Utils.findRequiredViewAsType(source, R.id.item_sleep_sun, "field 'itemSleepSun'", ToggleButton.class);
    target.itemSleepMon = Utils.findRequiredViewAsType(source, R.id.item_sleep_mon, "field 'itemSleepMon'", ToggleButton.class);
    target.itemSleepTue = Utils.findRequiredViewAsType(source, R.id.item_sleep_tue, "field 'itemSleepTue'", ToggleButton.class);
    target.itemSleepWed = Utils.findRequiredViewAsType(source, R.id.item_sleep_wed, "field 'itemSleepWed'", ToggleButton.class);
    target.itemSleepThu = Utils.findRequiredViewAsType(source, R.id.item_sleep_thu, "field 'itemSleepThu'", ToggleButton.class);
    target.itemSleepFri = Utils.findRequiredViewAsType(source, R.id.item_sleep_fri, "field 'itemSleepFri'", ToggleButton.class);
    target.itemSleepSat = Utils.findRequiredViewAsType(source, R.id.item_sleep_sat, "field 'itemSleepSat'", ToggleButton.class);
    target.itemSleepTvTime = Utils.findRequiredViewAsType(source, R.id.item_sleep_tv_time, "field 'itemSleepTvTime'", TextView.class);
    target.itemSleepTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_sleep_tv_am_pm, "field 'itemSleepTvAmPm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_sleep_rl_time, "field 'itemSleepRlTime' and method 'onViewClicked'");
    target.itemSleepRlTime = Utils.castView(view, R.id.item_sleep_rl_time, "field 'itemSleepRlTime'", LinearLayout.class);
    itemSleepRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemSleepLlContent = Utils.findRequiredViewAsType(source, R.id.item_sleep_ll_content, "field 'itemSleepLlContent'", LinearLayout.class);
    // Eat group. From here on, the right-side image uses field and id names built with Sleep, here
    // addRemindSleepEat and add_remind_sleep_eat. A rename must change the layout id, the
    // description string and the activity field together.
    target.addRemindIvEat = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_eat, "field 'addRemindIvEat'", ImageView.class);
    target.addRemindSleepEat = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_eat, "field 'addRemindSleepEat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_eat, "field 'rlEat' and method 'onViewClicked'");
    target.rlEat = Utils.castView(view, R.id.rl_eat, "field 'rlEat'", RelativeLayout.class);
    rlEatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemEatSun = Utils.findRequiredViewAsType(source, R.id.item_eat_sun, "field 'itemEatSun'", ToggleButton.class);
    target.itemEatMon = Utils.findRequiredViewAsType(source, R.id.item_eat_mon, "field 'itemEatMon'", ToggleButton.class);
    target.itemEatTue = Utils.findRequiredViewAsType(source, R.id.item_eat_tue, "field 'itemEatTue'", ToggleButton.class);
    target.itemEatWed = Utils.findRequiredViewAsType(source, R.id.item_eat_wed, "field 'itemEatWed'", ToggleButton.class);
    target.itemEatThu = Utils.findRequiredViewAsType(source, R.id.item_eat_thu, "field 'itemEatThu'", ToggleButton.class);
    target.itemEatFri = Utils.findRequiredViewAsType(source, R.id.item_eat_fri, "field 'itemEatFri'", ToggleButton.class);
    target.itemEatSat = Utils.findRequiredViewAsType(source, R.id.item_eat_sat, "field 'itemEatSat'", ToggleButton.class);
    target.itemEatTvTime = Utils.findRequiredViewAsType(source, R.id.item_eat_tv_time, "field 'itemEatTvTime'", TextView.class);
    target.itemEatTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_eat_tv_am_pm, "field 'itemEatTvAmPm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_eat_rl_time, "field 'itemEatRlTime' and method 'onViewClicked'");
    target.itemEatRlTime = Utils.castView(view, R.id.item_eat_rl_time, "field 'itemEatRlTime'", LinearLayout.class);
    itemEatRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemEatLlContent = Utils.findRequiredViewAsType(source, R.id.item_eat_ll_content, "field 'itemEatLlContent'", LinearLayout.class);
    // Med group, with the same sequence and the same naming of its right-side image as the eat
    // group.
    target.addRemindIvMed = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_med, "field 'addRemindIvMed'", ImageView.class);
    target.addRemindSleepMed = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_med, "field 'addRemindSleepMed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_med, "field 'rlMed' and method 'onViewClicked'");
    target.rlMed = Utils.castView(view, R.id.rl_med, "field 'rlMed'", RelativeLayout.class);
    rlMedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemMedSun = Utils.findRequiredViewAsType(source, R.id.item_med_sun, "field 'itemMedSun'", ToggleButton.class);
    target.itemMedMon = Utils.findRequiredViewAsType(source, R.id.item_med_mon, "field 'itemMedMon'", ToggleButton.class);
    target.itemMedTue = Utils.findRequiredViewAsType(source, R.id.item_med_tue, "field 'itemMedTue'", ToggleButton.class);
    target.itemMedWed = Utils.findRequiredViewAsType(source, R.id.item_med_wed, "field 'itemMedWed'", ToggleButton.class);
    target.itemMedThu = Utils.findRequiredViewAsType(source, R.id.item_med_thu, "field 'itemMedThu'", ToggleButton.class);
    target.itemMedFri = Utils.findRequiredViewAsType(source, R.id.item_med_fri, "field 'itemMedFri'", ToggleButton.class);
    target.itemMedSat = Utils.findRequiredViewAsType(source, R.id.item_med_sat, "field 'itemMedSat'", ToggleButton.class);
    target.itemMedTvTime = Utils.findRequiredViewAsType(source, R.id.item_med_tv_time, "field 'itemMedTvTime'", TextView.class);
    target.itemMedTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_med_tv_am_pm, "field 'itemMedTvAmPm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_med_rl_time, "field 'itemMedRlTime' and method 'onViewClicked'");
    target.itemMedRlTime = Utils.castView(view, R.id.item_med_rl_time, "field 'itemMedRlTime'", LinearLayout.class);
    itemMedRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemMedLlContent = Utils.findRequiredViewAsType(source, R.id.item_med_ll_content, "field 'itemMedLlContent'", LinearLayout.class);
    // Alert group, bound exactly like the med group, with alert ids.
    target.addRemindIvAlert = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_alert, "field 'addRemindIvAlert'", ImageView.class);
    target.addRemindSleepAlert = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_alert, "field 'addRemindSleepAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_alert, "field 'rlAlert' and method 'onViewClicked'");
    target.rlAlert = Utils.castView(view, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
    rlAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemAlertSun = Utils.findRequiredViewAsType(source, R.id.item_alert_sun, "field 'itemAlertSun'", ToggleButton.class);
    target.itemAlertMon = Utils.findRequiredViewAsType(source, R.id.item_alert_mon, "field 'itemAlertMon'", ToggleButton.class);
    target.itemAlertTue = Utils.findRequiredViewAsType(source, R.id.item_alert_tue, "field 'itemAlertTue'", ToggleButton.class);
    target.itemAlertWed = Utils.findRequiredViewAsType(source, R.id.item_alert_wed, "field 'itemAlertWed'", ToggleButton.class);
    target.itemAlertThu = Utils.findRequiredViewAsType(source, R.id.item_alert_thu, "field 'itemAlertThu'", ToggleButton.class);
    target.itemAlertFri = Utils.findRequiredViewAsType(source, R.id.item_alert_fri, "field 'itemAlertFri'", ToggleButton.class);
    target.itemAlertSat = Utils.findRequiredViewAsType(source, R.id.item_alert_sat, "field 'itemAlertSat'", ToggleButton.class);
    target.itemAlertTvTime = Utils.findRequiredViewAsType(source, R.id.item_alert_tv_time, "field 'itemAlertTvTime'", TextView.class);
    target.itemAlertTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_alert_tv_am_pm, "field 'itemAlertTvAmPm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_alert_rl_time, "field 'itemAlertRlTime' and method 'onViewClicked'");
    target.itemAlertRlTime = Utils.castView(view, R.id.item_alert_rl_time, "field 'itemAlertRlTime'", LinearLayout.class);
    itemAlertRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemAlertLlContent = Utils.findRequiredViewAsType(source, R.id.item_alert_ll_content, "field 'itemAlertLlContent'", LinearLayout.class);
    // The custom group is the only one that binds an EditText, placed between its icon and its
    // right-side image. Otherwise it repeats the shared sequence.
    target.addRemindIvCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_custom, "field 'addRemindIvCustom'", ImageView.class);
    target.addRemindEtCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_et_custom, "field 'addRemindEtCustom'", EditText.class);
    target.addRemindSleepCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_custom, "field 'addRemindSleepCustom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_custom, "field 'rlCustom' and method 'onViewClicked'");
    target.rlCustom = Utils.castView(view, R.id.rl_custom, "field 'rlCustom'", RelativeLayout.class);
    rlCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemCustomSun = Utils.findRequiredViewAsType(source, R.id.item_custom_sun, "field 'itemCustomSun'", ToggleButton.class);
    target.itemCustomMon = Utils.findRequiredViewAsType(source, R.id.item_custom_mon, "field 'itemCustomMon'", ToggleButton.class);
    target.itemCustomTue = Utils.findRequiredViewAsType(source, R.id.item_custom_tue, "field 'itemCustomTue'", ToggleButton.class);
    target.itemCustomWed = Utils.findRequiredViewAsType(source, R.id.item_custom_wed, "field 'itemCustomWed'", ToggleButton.class);
    target.itemCustomThu = Utils.findRequiredViewAsType(source, R.id.item_custom_thu, "field 'itemCustomThu'", ToggleButton.class);
    target.itemCustomFri = Utils.findRequiredViewAsType(source, R.id.item_custom_fri, "field 'itemCustomFri'", ToggleButton.class);
    target.itemCustomSat = Utils.findRequiredViewAsType(source, R.id.item_custom_sat, "field 'itemCustomSat'", ToggleButton.class);
    target.itemCustomTvTime = Utils.findRequiredViewAsType(source, R.id.item_custom_tv_time, "field 'itemCustomTvTime'", TextView.class);
    target.itemCustomTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_custom_tv_am_pm, "field 'itemCustomTvAmPm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_custom_rl_time, "field 'itemCustomRlTime' and method 'onViewClicked'");
    target.itemCustomRlTime = Utils.castView(view, R.id.item_custom_rl_time, "field 'itemCustomRlTime'", LinearLayout.class);
    itemCustomRlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Last lookup. Once it returns, every listed field of the target is non-null and all fourteen
    // listeners are installed, because each earlier lookup would have thrown otherwise.
    target.itemCustomLlContent = Utils.findRequiredViewAsType(source, R.id.item_custom_ll_content, "field 'itemCustomLlContent'", LinearLayout.class);
  }

  /**
   * Releases what the constructor set up, in three steps: null the activity's view fields, detach
   * and drop the fourteen listeners, then forget the target. The annotation obliges any overriding
   * subclass to call this version. A second call finds target null and throws
   * IllegalStateException instead of repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the null check and every field clear below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these releases the activity's references to its views, even if the activity object
    // itself outlives the layout. Any later access to these fields from the activity sees null.
    target.main = null;
    target.addRemindIbBack = null;
    target.addRemindTvSave = null;
    target.tittle = null;
    target.addRemindIvBreak = null;
    target.addRemindBreakRight = null;
    target.rlBreak = null;
    target.itemBreakSun = null;
    target.itemBreakMon = null;
    target.itemBreakTue = null;
    target.itemBreakWed = null;
    target.itemBreakThu = null;
    target.itemBreakFri = null;
    target.itemBreakSat = null;
    target.itemBreakTvTime = null;
    target.itemBreakTvAmPm = null;
    target.itemBreakRlTime = null;
    target.itemBreakLlContent = null;
    target.addRemindIvSleep = null;
    target.addRemindSleepRight = null;
    target.rlSleep = null;
    target.itemSleepSun = null;
    target.itemSleepMon = null;
    target.itemSleepTue = null;
    target.itemSleepWed = null;
    target.itemSleepThu = null;
    target.itemSleepFri = null;
    target.itemSleepSat = null;
    target.itemSleepTvTime = null;
    target.itemSleepTvAmPm = null;
    target.itemSleepRlTime = null;
    target.itemSleepLlContent = null;
    target.addRemindIvEat = null;
    target.addRemindSleepEat = null;
    target.rlEat = null;
    target.itemEatSun = null;
    target.itemEatMon = null;
    target.itemEatTue = null;
    target.itemEatWed = null;
    target.itemEatThu = null;
    target.itemEatFri = null;
    target.itemEatSat = null;
    target.itemEatTvTime = null;
    target.itemEatTvAmPm = null;
    target.itemEatRlTime = null;
    target.itemEatLlContent = null;
    target.addRemindIvMed = null;
    target.addRemindSleepMed = null;
    target.rlMed = null;
    target.itemMedSun = null;
    target.itemMedMon = null;
    target.itemMedTue = null;
    target.itemMedWed = null;
    target.itemMedThu = null;
    target.itemMedFri = null;
    target.itemMedSat = null;
    target.itemMedTvTime = null;
    target.itemMedTvAmPm = null;
    target.itemMedRlTime = null;
    target.itemMedLlContent = null;
    target.addRemindIvAlert = null;
    target.addRemindSleepAlert = null;
    target.rlAlert = null;
    target.itemAlertSun = null;
    target.itemAlertMon = null;
    target.itemAlertTue = null;
    target.itemAlertWed = null;
    target.itemAlertThu = null;
    target.itemAlertFri = null;
    target.itemAlertSat = null;
    target.itemAlertTvTime = null;
    target.itemAlertTvAmPm = null;
    target.itemAlertRlTime = null;
    target.itemAlertLlContent = null;
    target.addRemindIvCustom = null;
    target.addRemindEtCustom = null;
    target.addRemindSleepCustom = null;
    target.rlCustom = null;
    target.itemCustomSun = null;
    target.itemCustomMon = null;
    target.itemCustomTue = null;
    target.itemCustomWed = null;
    target.itemCustomThu = null;
    target.itemCustomFri = null;
    target.itemCustomSat = null;
    target.itemCustomTvTime = null;
    target.itemCustomTvAmPm = null;
    target.itemCustomRlTime = null;
    target.itemCustomLlContent = null;

    // Listeners are removed only after the typed fields are gone, which is why the private copies
    // exist. Without this step each view would keep a listener whose captured target points at the
    // activity, so a tap after unbind would still call onViewClicked. After it, a tap on the back
    // button reaches no listener set by this class.
    addRemindIbBackView.setOnClickListener(null);
    addRemindIbBackView = null;
    addRemindTvSaveView.setOnClickListener(null);
    addRemindTvSaveView = null;
    rlBreakView.setOnClickListener(null);
    rlBreakView = null;
    itemBreakRlTimeView.setOnClickListener(null);
    itemBreakRlTimeView = null;
    rlSleepView.setOnClickListener(null);
    rlSleepView = null;
    itemSleepRlTimeView.setOnClickListener(null);
    itemSleepRlTimeView = null;
    rlEatView.setOnClickListener(null);
    rlEatView = null;
    itemEatRlTimeView.setOnClickListener(null);
    itemEatRlTimeView = null;
    rlMedView.setOnClickListener(null);
    rlMedView = null;
    itemMedRlTimeView.setOnClickListener(null);
    itemMedRlTimeView = null;
    rlAlertView.setOnClickListener(null);
    rlAlertView = null;
    itemAlertRlTimeView.setOnClickListener(null);
    itemAlertRlTimeView = null;
    rlCustomView.setOnClickListener(null);
    rlCustomView = null;
    itemCustomRlTimeView.setOnClickListener(null);
    itemCustomRlTimeView = null;

    // Cleared last because this is the value the check at the top reads. From here on the binding
    // is spent, and a repeat unbind throws.
    this.target = null;
  }
}

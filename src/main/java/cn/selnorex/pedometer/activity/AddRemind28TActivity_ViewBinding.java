/*
 * Binds the add-remind activity's layout to its view fields and click handler through ButterKnife,
 * and undoes that binding on request. The constructor looks up every required view under the given
 * source view, casts it to the field's declared type and writes it into the target activity.
 * Fourteen of those views also get a debounced click listener that forwards to the target's single
 * onViewClicked method, and they are kept in the view… fields so unbind can later detach the
 * listeners. The layout repeats one block per prefix (break, sleep, eat, med, alert, custom): a
 * clickable header row, seven weekday toggles, time and AM/PM labels, a clickable time row and a
 * content layout. unbind is meant to run once after the constructor; it nulls every field, drops
 * the listeners and clears target, and a second call throws.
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
 * The type parameter is bounded by AddRemind28TActivity, so the same binder can fill a subclass of
 * that activity while still writing to the fields it declares.
 */
public class AddRemind28TActivity_ViewBinding<T extends AddRemind28TActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; a null value here is the only marker that the
     * bindings have already been cleared.
     */
    protected T target;

    /**
     * Each of these fields keeps one clickable view, in the same order the constructor binds them,
     * so that unbind can remove its listener without looking the view up again; they are not read
     * anywhere else in this class.
     */
    private View view2131296378;
    private View view2131296390;
    private View view2131297791;
    private View view2131297039;
    private View view2131297810;
    private View view2131297089;
    private View view2131297798;
    private View view2131297065;
    private View view2131297803;
    private View view2131297078;
    private View view2131297784;
    private View view2131297028;
    private View view2131297796;
    private View view2131297054;

    /**
     * Must run on the main thread, because it touches views and sets listeners. The source is the
     * root to search, usually the activity's content view. If any id is missing from the layout,
     * or its view has an incompatible class, ButterKnife throws an IllegalStateException naming
     * the field, and the fields bound before that point stay set.
     */
    @UiThread
    public AddRemind28TActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does the lookup and the cast in one step; it is used for every
        // view that needs no listener.
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
        // Views that also take a click listener are fetched raw first, because the uncast View is
        // what gets stored and given the listener. Their description names both the field and
        // onViewClicked, so a failure message points at both.
        view = Utils.findRequiredView(source, R.id.add_remind_ib_back, "field 'addRemindIbBack' and method 'onViewClicked'");
        target.addRemindIbBack = Utils.castView(view, R.id.add_remind_ib_back, "field 'addRemindIbBack'", ImageButton.class);
        // The raw reference is kept here only so unbind can detach this listener later.
        view2131296378 = view;
        // The anonymous listener captures the final constructor parameter target, not this.target,
        // so clearing this.target in unbind does not release it; only detaching the listener from
        // the view does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binder calls this one handler with itself as the
                // argument, so the handler alone must tell the fourteen views apart.
                target.onViewClicked(v);
            }
        });
        // The save text view is bound and wired the same way as the back button, into its own
        // stored field.
        view = Utils.findRequiredView(source, R.id.add_remind_tv_save, "field 'addRemindTvSave' and method 'onViewClicked'");
        target.addRemindTvSave = Utils.castView(view, R.id.add_remind_tv_save, "field 'addRemindTvSave'", TextView.class);
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field name tittle is used as it stands in both the id and the target field.
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
        // Start of the break block: an icon and a right-side image, bound without listeners.
        target.addRemindIvBreak = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_break, "field 'addRemindIvBreak'", ImageView.class);
        target.addRemindBreakRight = Utils.findRequiredViewAsType(source, R.id.add_remind_break_right, "field 'addRemindBreakRight'", ImageView.class);
        // Tapping the break header row reaches onViewClicked just like the toolbar buttons.
        view = Utils.findRequiredView(source, R.id.rl_break, "field 'rlBreak' and method 'onViewClicked'");
        target.rlBreak = Utils.castView(view, R.id.rl_break, "field 'rlBreak'", RelativeLayout.class);
        view2131297791 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Seven ToggleButtons, Sunday through Saturday in that order, each bound to its own field;
        // none gets a listener here, so reading their checked state is left to the activity.
        target.itemBreakSun = Utils.findRequiredViewAsType(source, R.id.item_break_sun, "field 'itemBreakSun'", ToggleButton.class);
        target.itemBreakMon = Utils.findRequiredViewAsType(source, R.id.item_break_mon, "field 'itemBreakMon'", ToggleButton.class);
        target.itemBreakTue = Utils.findRequiredViewAsType(source, R.id.item_break_tue, "field 'itemBreakTue'", ToggleButton.class);
        target.itemBreakWed = Utils.findRequiredViewAsType(source, R.id.item_break_wed, "field 'itemBreakWed'", ToggleButton.class);
        target.itemBreakThu = Utils.findRequiredViewAsType(source, R.id.item_break_thu, "field 'itemBreakThu'", ToggleButton.class);
        target.itemBreakFri = Utils.findRequiredViewAsType(source, R.id.item_break_fri, "field 'itemBreakFri'", ToggleButton.class);
        target.itemBreakSat = Utils.findRequiredViewAsType(source, R.id.item_break_sat, "field 'itemBreakSat'", ToggleButton.class);
        // The time and AM/PM labels are display-only fields; tapping the time row bound next is
        // what triggers onViewClicked.
        target.itemBreakTvTime = Utils.findRequiredViewAsType(source, R.id.item_break_tv_time, "field 'itemBreakTvTime'", TextView.class);
        target.itemBreakTvAmPm = Utils.findRequiredViewAsType(source, R.id.item_break_tv_am_pm, "field 'itemBreakTvAmPm'", TextView.class);
        // The time row is a LinearLayout, unlike the header row above it, which is a
        // RelativeLayout; castView checks against these exact classes.
        view = Utils.findRequiredView(source, R.id.item_break_rl_time, "field 'itemBreakRlTime' and method 'onViewClicked'");
        target.itemBreakRlTime = Utils.castView(view, R.id.item_break_rl_time, "field 'itemBreakRlTime'", LinearLayout.class);
        view2131297039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last view of the break block; the sleep block that follows repeats the same sequence of
        // ids with the sleep prefix.
        target.itemBreakLlContent = Utils.findRequiredViewAsType(source, R.id.item_break_ll_content, "field 'itemBreakLlContent'", LinearLayout.class);
        // Start of the sleep block, laid out like the break block: icon, right image, header row,
        // weekday toggles, time labels, time row, content.
        target.addRemindIvSleep = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_sleep, "field 'addRemindIvSleep'", ImageView.class);
        target.addRemindSleepRight = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_right, "field 'addRemindSleepRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_sleep, "field 'rlSleep' and method 'onViewClicked'");
        target.rlSleep = Utils.castView(view, R.id.rl_sleep, "field 'rlSleep'", RelativeLayout.class);
        view2131297810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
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
        view2131297089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.itemSleepLlContent = Utils.findRequiredViewAsType(source, R.id.item_sleep_ll_content, "field 'itemSleepLlContent'", LinearLayout.class);
        // Start of the eat block; its right-side image is bound to the field addRemindSleepEat, a
        // name kept exactly as the target declares it.
        target.addRemindIvEat = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_eat, "field 'addRemindIvEat'", ImageView.class);
        target.addRemindSleepEat = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_eat, "field 'addRemindSleepEat'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_eat, "field 'rlEat' and method 'onViewClicked'");
        target.rlEat = Utils.castView(view, R.id.rl_eat, "field 'rlEat'", RelativeLayout.class);
        view2131297798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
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
        // Same clickable time-row pattern as the other blocks, stored in its own view field for
        // unbind.
        view = Utils.findRequiredView(source, R.id.item_eat_rl_time, "field 'itemEatRlTime' and method 'onViewClicked'");
        target.itemEatRlTime = Utils.castView(view, R.id.item_eat_rl_time, "field 'itemEatRlTime'", LinearLayout.class);
        view2131297065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.itemEatLlContent = Utils.findRequiredViewAsType(source, R.id.item_eat_ll_content, "field 'itemEatLlContent'", LinearLayout.class);
        // Start of the med block; its right-side image goes to addRemindSleepMed, following the
        // same naming as the eat block.
        target.addRemindIvMed = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_med, "field 'addRemindIvMed'", ImageView.class);
        target.addRemindSleepMed = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_med, "field 'addRemindSleepMed'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_med, "field 'rlMed' and method 'onViewClicked'");
        target.rlMed = Utils.castView(view, R.id.rl_med, "field 'rlMed'", RelativeLayout.class);
        view2131297803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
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
        view2131297078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.itemMedLlContent = Utils.findRequiredViewAsType(source, R.id.item_med_ll_content, "field 'itemMedLlContent'", LinearLayout.class);
        // Start of the alert block, again with its right-side image in a field named with Sleep
        // (addRemindSleepAlert).
        target.addRemindIvAlert = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_alert, "field 'addRemindIvAlert'", ImageView.class);
        target.addRemindSleepAlert = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_alert, "field 'addRemindSleepAlert'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_alert, "field 'rlAlert' and method 'onViewClicked'");
        target.rlAlert = Utils.castView(view, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
        view2131297784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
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
        view2131297028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.itemAlertLlContent = Utils.findRequiredViewAsType(source, R.id.item_alert_ll_content, "field 'itemAlertLlContent'", LinearLayout.class);
        // Start of the custom block, which differs from the others only by an extra EditText bound
        // between its icon and right-side image.
        target.addRemindIvCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_iv_custom, "field 'addRemindIvCustom'", ImageView.class);
        // The EditText is bound like the labels, with no listener, so any text handling is left to
        // the activity.
        target.addRemindEtCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_et_custom, "field 'addRemindEtCustom'", EditText.class);
        target.addRemindSleepCustom = Utils.findRequiredViewAsType(source, R.id.add_remind_sleep_custom, "field 'addRemindSleepCustom'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_custom, "field 'rlCustom' and method 'onViewClicked'");
        target.rlCustom = Utils.castView(view, R.id.rl_custom, "field 'rlCustom'", RelativeLayout.class);
        view2131297796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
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
        // Fourteenth and last clickable view; all fourteen stored fields are now set.
        view = Utils.findRequiredView(source, R.id.item_custom_rl_time, "field 'itemCustomRlTime' and method 'onViewClicked'");
        target.itemCustomRlTime = Utils.castView(view, R.id.item_custom_rl_time, "field 'itemCustomRlTime'", LinearLayout.class);
        view2131297054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same forwarding as every other listener in this constructor.
                target.onViewClicked(v);
            }
        });
        // Final binding; after this every declared field on the target is non-null, provided no
        // lookup threw.
        target.itemCustomLlContent = Utils.findRequiredViewAsType(source, R.id.item_custom_ll_content, "field 'itemCustomLlContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the cleared check and all the writes below use one
        // consistent reference.
        T target = this.target;
        // A second unbind, or one after a constructor that never finished, finds target null and
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field stops the activity from holding view references after
        // unbinding; code in the activity that reads these fields afterwards will see null.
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

        // Detaching each listener breaks the path from the view back to the captured target; each
        // stored view is nulled right after so this binder no longer references it.
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
        view2131297791.setOnClickListener(null);
        view2131297791 = null;
        view2131297039.setOnClickListener(null);
        view2131297039 = null;
        view2131297810.setOnClickListener(null);
        view2131297810 = null;
        view2131297089.setOnClickListener(null);
        view2131297089 = null;
        view2131297798.setOnClickListener(null);
        view2131297798 = null;
        view2131297065.setOnClickListener(null);
        view2131297065 = null;
        view2131297803.setOnClickListener(null);
        view2131297803 = null;
        view2131297078.setOnClickListener(null);
        view2131297078 = null;
        view2131297784.setOnClickListener(null);
        view2131297784 = null;
        view2131297028.setOnClickListener(null);
        view2131297028 = null;
        view2131297796.setOnClickListener(null);
        view2131297796 = null;
        view2131297054.setOnClickListener(null);
        view2131297054 = null;

        // Cleared last, so the check at the top of unbind fails only once every field and listener
        // above has been reset.
        this.target = null;
    }
}

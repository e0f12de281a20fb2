/*
 * Handles the result messages for AdvancedActivity. Depending on the message code, it saves the
 * setting values held in the activity and shows a success dialog, reverts a push toggle and shows
 * a failure dialog, or clears the saved binding and opens device selection. Every branch reads and
 * writes the activity's fields directly: isSynPushData, IsSyning, isAlreadyReturn,
 * isSynTimeFormatSuccess and the shared dialog builder. The handler and the activity therefore
 * share one piece of request state. Several codes act only when the message's arg1 equals
 * outer.Randomcode and isAlreadyReturn is still false, so they can never override a result that
 * was already handled.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * No Looper is passed to the super constructor, so messages run on the thread that created this
 * handler. The toasts and dialogs below need that thread to be the UI thread.
 */
class AdvancedActivityHandler extends Handler {
    /**
     * The activity whose fields make up the request state; every branch reads or writes it.
     */
    final AdvancedActivity outer;

    AdvancedActivityHandler(AdvancedActivity advancedActivity) {
        this.outer = advancedActivity;
    }

    public void handleMessage(Message msg) {
        // While mIsBind is false, every message is dropped, and it is not logged.
        if (this.outer.mIsBind) {
            Logger.d(AdvancedActivity.TAG, "msg.what:" + msg.what);
            switch (msg.what) {
                case 0:
                    // The inner switch has only a default label, so every arg1 value takes the
                    // unbinding path. The path ends in a return, so control never falls into case
                    // 1.
                    switch (msg.arg1) {
                        default:
                            this.outer.closeProgressDiag();
                            PublicData.BindingPedometer = false;
                            BluetoothLeService.isBindedBefore = false;
                            // Resets the stored bind id, the major and minor version numbers and
                            // the MAC key to an empty string or 0.
                            ConfigHelper.setSharePref(this.outer, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
                            ConfigHelper.setSharePref(this.outer, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
                            ConfigHelper.setSharePref(this.outer, "setting", "CURRENT_VER_MINOR_ITEM", 0);
                            ConfigHelper.setSharePref(this.outer, "setting", "MAC_KEY", "");
                            Toast.makeText(this.outer, this.outer.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
                            Logger.d("首次安装", "在哪里？？？？？");
                            this.outer.startActivity(new Intent(this.outer, SelectDeviceActivity.class));
                            // finish() removes this activity from the back stack, so pressing back
                            // from SelectDeviceActivity does not come back here.
                            this.outer.finish();
                            return;
                    }
                case 1:
                    // Only closes the progress dialog and shows a toast; no preference or flag is
                    // changed.
                    this.outer.closeProgressDiag();
                    Toast.makeText(this.outer, this.outer.getResources().getString(R.string.setting_failed), Toast.LENGTH_LONG).show();
                    return;
                case 666:
                    // Only asks the service to disconnect; request flags and dialogs stay as they
                    // are.
                    this.outer.mBluetoothLeService.disconnect();
                    return;
                case 4641:
                    this.outer.isSynPushData = false;
                    // The stored format is built from three flags: 12 or 24 from is24H, then _d if
                    // the date is shown, then _b if the battery is also shown. For example, is24H
                    // true, isShowDate true and isShowBattery false give 24_d. With isShowDate
                    // false, the battery flag is ignored and only 12 or 24 is stored.
                    if (!this.outer.isShowDate) {
                        if (!this.outer.is24H) {
                            ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "12");
                        } else {
                            ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "24");
                        }
                    } else {
                        if (!this.outer.is24H) {
                            if (this.outer.isShowBattery) {
                                ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "12_d_b");
                            } else {
                                ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "12_d");
                            }
                        } else if (this.outer.isShowBattery) {
                            ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "24_d_b");
                        } else {
                            ConfigHelper.setSharePref(this.outer, "setting", "time_format_key", "24_d");
                        }
                        // The date type is written only when the date is shown; otherwise the
                        // previously stored value is kept.
                        ConfigHelper.setSharePref(this.outer, "setting", "DATE_TYPE_ITEM_KEY", this.outer.showdateType);
                    }
                    // close is skipped when the activity holds no service reference.
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    // While this stays true, every message that passes through the Randomcode
                    // guard below is ignored.
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    this.outer.isSynTimeFormatSuccess = true;
                    this.outer.closeProgressDiag();
                    // The builder is created once and then reused. Each show() builds a new dialog
                    // from the title, message and icon last set on it.
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.success);
                    // The positive button has no listener, so tapping it only dismisses the
                    // dialog.
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    return;
                case 4642:
                    this.outer.isSynPushData = false;
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    // No preference is written here, so the stored time format keeps its previous
                    // value.
                    this.outer.isSynTimeFormatSuccess = false;
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.setting_failed);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    // show() does not block, so initTimeFormat runs while the failure dialog is
                    // already visible.
                    this.outer.initTimeFormat();
                    return;
                case 4643:
                    // The message is acted on only if arg1 equals the activity's current
                    // Randomcode and no result case has set isAlreadyReturn. For example, with
                    // Randomcode 7, a message with arg1 5 is dropped, and a matching message that
                    // arrives after a result case is dropped too.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        this.outer.isSynPushData = false;
                        if (this.outer.mBluetoothLeService != null) {
                            this.outer.mBluetoothLeService.close();
                        }
                        this.outer.IsSyning = false;
                        this.outer.isSynTimeFormatSuccess = false;
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                        this.outer.builder.setTitle(org.litepal.R.string.app_name);
                        this.outer.builder.setMessage(R.string.setting_failed);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        this.outer.initTimeFormat();
                        return;
                    }
                    return;
                case 4644:
                    this.outer.isSynPushData = false;
                    // A gpush_type of 1 selects the call-push toggle, and any other value selects
                    // the SMS-push toggle. The toggle's checked state at handling time is what
                    // gets stored.
                    if (this.outer.gpush_type == 1) {
                        this.outer.is_callpush = this.outer.tog_callpush.isChecked();
                        ConfigHelper.setSharePref(this.outer, "setting", "is_call_push", this.outer.is_callpush);
                    } else {
                        this.outer.is_smspush = this.outer.tog_smspush.isChecked();
                        ConfigHelper.setSharePref(this.outer, "setting", "is_sms_push", this.outer.is_smspush);
                    }
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    this.outer.isSynTimeFormatSuccess = true;
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.success);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    return;
                case 4645:
                    this.outer.isSynPushData = false;
                    if (this.outer.gpush_type == 1) {
                        // Chooses the toggle by gpush_type in the same way as 4644, inverts its
                        // checked state and stores nothing.
                        this.outer.tog_callpush.setChecked(!this.outer.tog_callpush.isChecked());
                    } else {
                        this.outer.tog_smspush.setChecked(!this.outer.tog_smspush.isChecked());
                    }
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    this.outer.isSynTimeFormatSuccess = false;
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.setting_failed);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    return;
                case 4646:
                    // Uses the same Randomcode guard as 4643; on a match, it inverts the chosen
                    // toggle in the same way as 4645.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        this.outer.isSynPushData = false;
                        if (this.outer.gpush_type == 1) {
                            this.outer.tog_callpush.setChecked(!this.outer.tog_callpush.isChecked());
                        } else {
                            this.outer.tog_smspush.setChecked(!this.outer.tog_smspush.isChecked());
                        }
                        if (this.outer.mBluetoothLeService != null) {
                            this.outer.mBluetoothLeService.close();
                        }
                        this.outer.IsSyning = false;
                        this.outer.isSynTimeFormatSuccess = false;
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                        this.outer.builder.setTitle(org.litepal.R.string.app_name);
                        this.outer.builder.setMessage(R.string.setting_failed);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        return;
                    }
                    return;
                case 4648:
                    this.outer.isSynPushData = false;
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    this.outer.isSynTimeFormatSuccess = true;
                    // brinessValue is a static field of AdvancedActivity; the same value is shown
                    // on screen and stored.
                    this.outer.setBrightnessStaus(AdvancedActivity.brinessValue);
                    ConfigHelper.setSharePref(this.outer, "setting", "BRIGHTNESS_ITEM_KEY", AdvancedActivity.brinessValue);
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.success);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    return;
                case 4649:
                    this.outer.isSynPushData = false;
                    if (this.outer.mBluetoothLeService != null) {
                        this.outer.mBluetoothLeService.close();
                    }
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    this.outer.isSynTimeFormatSuccess = true;
                    // The hours come from the 24-hour static fields, and the minutes are stored
                    // unchanged. The auto-sleep switch value is read from the checkbox at the
                    // moment the message is handled.
                    this.outer.setTvAwakeTime(AdvancedActivity.sleep_24_awakeTimeH, AdvancedActivity.sleep_awakeTimeM, AdvancedActivity.sleep_24_bedTimeH, AdvancedActivity.sleep_bedTimeM);
                    ConfigHelper.setSharePref(this.outer, "setting", "SLEEP_AWAKETIMEH_KEY", AdvancedActivity.sleep_24_awakeTimeH);
                    ConfigHelper.setSharePref(this.outer, "setting", "SLEEP_AWAKETIMEM_KEY", AdvancedActivity.sleep_awakeTimeM);
                    ConfigHelper.setSharePref(this.outer, "setting", "SLEEP_BEDTIMEH_KEY", AdvancedActivity.sleep_24_bedTimeH);
                    ConfigHelper.setSharePref(this.outer, "setting", "SLEEP_BEDTIMEM_KEY", AdvancedActivity.sleep_bedTimeM);
                    ConfigHelper.setSharePref(this.outer, "setting", "AUTOSLEEP_SW_ITEM_KEY", this.outer.cbxSleepSW.isChecked());
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                    this.outer.builder.setTitle(org.litepal.R.string.app_name);
                    this.outer.builder.setMessage(R.string.success);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    return;
                case 4657:
                case 4659:
                    // Two codes share this branch. On a match, it stores the opposite of the
                    // checkbox state under AUTOSLEEP_SW_ITEM_KEY. It then sets the switch from the
                    // separate AUTOSLEEP_KEY preference. For example, a checked box stores false.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        if (this.outer.mBluetoothLeService != null) {
                            this.outer.mBluetoothLeService.close();
                        }
                        this.outer.IsSyning = false;
                        this.outer.isAlreadyReturn = true;
                        ConfigHelper.setSharePref(this.outer, "setting", "AUTOSLEEP_SW_ITEM_KEY", !this.outer.cbxSleepSW.isChecked());
                        this.outer.setAutoSleepSw((Boolean) ConfigHelper.getSharePref(this.outer, "setting", "AUTOSLEEP_KEY", ConfigHelper.DATA_BOOLEAN));
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        this.outer.builder.setIcon(this.outer.getResources().getDrawable(R.drawable.ic_launcher));
                        this.outer.builder.setTitle(org.litepal.R.string.app_name);
                        this.outer.builder.setMessage(R.string.setting_failed);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        return;
                    }
                    return;
                case 4661:
                case 4662:
                    // Uses the same guard as above but writes no preference. It sets a tips title
                    // and never sets an icon, so a reused builder keeps any icon that was set
                    // earlier.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        if (this.outer.mBluetoothLeService != null) {
                            this.outer.mBluetoothLeService.close();
                        }
                        this.outer.IsSyning = false;
                        this.outer.isAlreadyReturn = true;
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        this.outer.builder.setTitle(R.string.tips);
                        this.outer.builder.setMessage(R.string.setting_failed);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        return;
                    }
                    return;
                case 4663:
                    // Neither isSynPushData nor the Bluetooth service is touched here.
                    this.outer.isAlreadyReturn = true;
                    this.outer.IsSyning = false;
                    // All five inactivity values are read from the activity's fields at the time
                    // the message is handled.
                    ConfigHelper.setSharePref(this.outer, "setting", "INACTIVITY_SW_KEY", this.outer.cbx_inactivitysw.isChecked());
                    ConfigHelper.setSharePref(this.outer, "setting", "INACTIVITY_INTERVAL_KEY", this.outer.inactivity_interval);
                    ConfigHelper.setSharePref(this.outer, "setting", "INACTIVITY_START_KEY", this.outer.inactivity_start);
                    ConfigHelper.setSharePref(this.outer, "setting", "INACTIVITY_END_KEY", this.outer.inactivity_end);
                    ConfigHelper.setSharePref(this.outer, "setting", "INACTIVITY_WEEKS_KEY", this.outer.inactivity_weeks);
                    this.outer.closeProgressDiag();
                    if (this.outer.builder == null) {
                        this.outer.builder = new AlertDialog.Builder(this.outer);
                    }
                    this.outer.builder.setTitle(R.string.tips);
                    this.outer.builder.setMessage(R.string.success);
                    this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                    this.outer.builder.show();
                    // Switches the screen back: the save button text becomes edit, and
                    // setClickAble(false) is called.
                    this.outer.tv_save.setText(this.outer.getResources().getString(R.string.edit));
                    this.outer.setClickAble(false);
                    return;
                case 4673:
                    // On a match, only the request flags and the dialog are handled here; neither
                    // the Bluetooth service nor IsSyning is touched.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        this.outer.isAlreadyReturn = true;
                        this.outer.isSynTimeFormatSuccess = false;
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        // This branch passes a resource id, where the other branches pass a
                        // Drawable loaded from the same resource.
                        this.outer.builder.setIcon(R.drawable.ic_launcher);
                        this.outer.builder.setTitle(org.litepal.R.string.app_name);
                        this.outer.builder.setMessage(R.string.setting_failed);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        return;
                    }
                    return;
                case 4674:
                    // Setting isAlreadyReturn here means that any guarded failure arriving later
                    // is dropped.
                    if (msg.arg1 == this.outer.Randomcode && !this.outer.isAlreadyReturn) {
                        if (this.outer.mBluetoothLeService != null) {
                            this.outer.mBluetoothLeService.close();
                        }
                        this.outer.isAlreadyReturn = true;
                        this.outer.isSynTimeFormatSuccess = true;
                        this.outer.closeProgressDiag();
                        if (this.outer.builder == null) {
                            this.outer.builder = new AlertDialog.Builder(this.outer);
                        }
                        this.outer.builder.setIcon(R.drawable.ic_launcher);
                        this.outer.builder.setTitle(org.litepal.R.string.app_name);
                        this.outer.builder.setMessage(R.string.success);
                        this.outer.builder.setPositiveButton(this.outer.getString(17039370), null);
                        this.outer.builder.show();
                        return;
                    }
                    return;
            }
        }
    }
}

/*
 * Handles UnBondDevice38and42Activity's messages. Codes 116, -116 and -117 start the unbind
 * through unBongMethod. Code 4820 resets every stored device, notification and sleep switch and
 * the goals to fixed defaults, clears the firmware update flags and shuts down both Bluetooth
 * connections. Codes 4821, 4822 and -200 show failure dialogs. Code 200 wipes local sport and
 * sleep data, clears the MAC and bond state, and moves on to SelectDeviceActivity. The handler
 * works only through the activity's package-visible fields, which the activity must set before
 * posting messages.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import apps.utils.AppConfig;
import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

class UnBondDevice38and42MessageHandler extends Handler {
    final UnBondDevice38and42Activity activity;

    UnBondDevice38and42MessageHandler(UnBondDevice38and42Activity unBondDevice38and42Activity) {
        this.activity = unBondDevice38and42Activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Three different codes lead to the same unBongMethod call; the handler does not tell
            // them apart.
            case 116:
            case -117:
            case -116:
                activity.unBongMethod();
                break;

            case 4820:
                // reset the stored device settings and goals to their defaults
                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.close();
                }
                PublicData.BindingPedometer = false;
                ConfigHelper.setSharePref(activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
                ConfigHelper.setSharePref(activity, "setting", "BATTERY_ITEM_KEY", 0);
                ConfigHelper.setSharePref(activity, "setting", "AUTO_SYNC_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NORDIC_VER_MAJOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "NORDIC_VER_MINOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "MAC_KEY", "");
                ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "AUTOSLEEP_KEY", false);
                ConfigHelper.setSharePref(activity, "setting", "QUICK_VIEW_KEY", false);

                // The four goal defaults (10000, 5, 1200 and 8) are written through
                // PublicData.appContext2 rather than the activity, unlike the settings above, so
                // they go through a context that stays when this activity finishes.
                ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_steps_key", 10000);
                ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_distance_key", 5);
                ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_calories_key", 1200);
                ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_sleep_key", 8);

                // These five update flags are cleared in both this case and case 200, so either
                // path leaves no firmware update pending for the old device.
                PublicData.nordicUpVersion = false;
                PublicData.resMapUpVersion = false;
                PublicData.heartrateUpVersion = false;
                PublicData.kl17UpVersion = false;
                PublicData.touchUpVersion = false;

                // The BluetoothUtil connection is dropped first and then endBroadcast is called,
                // separately from the service shutdown below.
                BluetoothUtil.getInstance().disConnect();
                BluetoothUtil.getInstance().endBroadcast();

                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.real_close();
                }
                break;

            case 4821:

                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.close();
                }
                // The builder is stored on the activity, and each dialog case replaces whatever
                // builder an earlier message left there.
                activity.builder = new AlertDialog.Builder(activity);
                activity.builder.setTitle(R.string.tips);
                activity.builder.setMessage(R.string.setting_failed);
                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                activity.builder.show();

                break;
            case 4822:

                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.close();
                }

                activity.builder = new AlertDialog.Builder(activity);
                activity.builder.setTitle(R.string.tips);
                activity.builder.setMessage(R.string.NetWorkError);
                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);

                // Only this case wraps show() in a try block, so here a failure to show the dialog
                // is ignored instead of propagating out of handleMessage.
                try {
                    activity.builder.show();
                } catch (Exception e) {
                    // the dialog could not be shown; nothing else to do
                }
                break;

            case -200:
                // The progress dialog may not exist when this code arrives, so it is dismissed
                // only if present; case 200 uses the same check.
                if (activity.loginProgressDialog != null) {
                    activity.loginProgressDialog.dismiss();
                }
                activity.builder = new AlertDialog.Builder(activity);
                activity.builder.setTitle(R.string.tips);
                activity.builder.setMessage(R.string.setting_failed);
                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                activity.builder.show();
                break;

            case 200:
                // unbound: clear local data and go on to choosing a device
                activity.dbService.delAllSportsCacheData();
                activity.dbService.deleteSportsData();
                activity.dbService.deleteSleepData();

                if (null != activity.loginProgressDialog) {
                    activity.loginProgressDialog.dismiss();
                }

                PublicData.nordicUpVersion = false;
                PublicData.resMapUpVersion = false;
                PublicData.heartrateUpVersion = false;
                PublicData.kl17UpVersion = false;
                PublicData.touchUpVersion = false;

                // The MAC and queued send data are cleared before disconnecting, and
                // setBondState(false) comes last, once the connection calls have been made.
                AppConfig.setMacAddress("");
                BluetoothUtil.getInstance().clearSendDatas();
                BluetoothUtil.getInstance().disConnect();
                BluetoothUtil.getInstance().endBroadcast();
                AppConfig.setBondState(false);

                // The intent is kept in the activity's field rather than a local variable before
                // the activity is started and the current one finishes.
                activity.intent = new Intent(activity, SelectDeviceActivity.class);
                Logger.d("首次安装", "在哪里？？？？？");
                activity.startActivity(activity.intent);
                activity.finish();

                break;
            default:
                break;
        }
    }

}

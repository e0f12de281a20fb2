/*
 * Handles UnBandL28TActivity's result messages on the thread that owns its looper. Code 4820
 * clears the bond: it resets the binding flags and stored version and MAC settings, disconnects
 * both Bluetooth paths, and replaces the screen with MainActivity. Codes 4821 and 4822 close the
 * service connection and show a failure or network-error dialog. Code -201 dismisses the progress
 * dialog with a toast. Each result case first removes any queued -201 message, so the delayed
 * failure toast cannot appear after a real result.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.utils.AppConfig;
import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.threeplus.selnorex.pedometer.R;

class UnBandL28TMessageHandler extends Handler {
    /**
     * The handler reads and changes the activity's package-private fields (mHandler, unBindDialog,
     * builder, mBluetoothLeService) directly, so those must stay visible within the package.
     */
    final UnBandL28TActivity activity;

    UnBandL28TMessageHandler(UnBandL28TActivity unBandL28TActivity) {
        this.activity = unBandL28TActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4820:
                // unbound: clear the stored binding and go back to the main screen
                activity.mHandler.removeMessages(-201);
                activity.unBindDialog.dismiss();
                PublicData.BindingPedometer = false;
                BluetoothLeService.isBindedBefore = false;
                activity.testBinding();
                // The bound id and MAC are cleared with empty strings and the two version numbers
                // with 0, so the next launch sees no device.
                ConfigHelper.setSharePref(activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
                ConfigHelper.setSharePref(activity, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "CURRENT_VER_MINOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "MAC_KEY", "");

                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.disconnect();
                }
                activity.reset();
                // The stored address is read here to disconnect before it is overwritten with an
                // empty string on the next line; swapping the two lines would disconnect using an
                // empty address.
                MBluetooth.INSTANCE.disConnect(AppConfig.getMacAddress());
                AppConfig.setMacAddress("");

                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing after startActivity removes the unbind screen from the back stack.
                activity.finish();
                break;
            case 4821:
                activity.mHandler.removeMessages(-201);
                activity.unBindDialog.dismiss();
                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.close();
                }
                // The dialog is skipped when the activity is already finishing, since its window
                // may no longer be able to show one.
                if (!activity.isFinishing()) {
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setTitle(R.string.tips);
                    activity.builder.setMessage(R.string.setting_failed);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;

            case 4822:
                activity.mHandler.removeMessages(-201);
                activity.unBindDialog.dismiss();
                if (activity.mBluetoothLeService != null) {
                    activity.mBluetoothLeService.close();
                }
                if (!activity.isFinishing()) {
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setTitle(R.string.tips);
                    activity.builder.setMessage(R.string.NetWorkError);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;

            case -201:
                // the unbind did not complete in time
                activity.unBindDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.setting_failed), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

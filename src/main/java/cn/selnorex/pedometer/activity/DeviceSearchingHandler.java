package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import apps.utils.ConfigHelper;
import apps.utils.DialogUtil;
import apps.utils.PublicData;
import apps.utils.SportDataManager;

import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handler for bind-flow results. Every message first closes the find-device dialog, and nothing
 * further happens unless mIsBind is set.
 */
class DeviceSearchingHandler
  extends Handler
{
  final DeviceSearchingActivity activity;
  
  DeviceSearchingHandler(DeviceSearchingActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    Logger.i("DeviceSearchingActivity", "===>>msg.what = " + msg.what);
    // The dismiss runs before the mIsBind check, so the dialog closes even when the result itself
    // is ignored.
    if ((this.activity.findDeviceDialog != null) && (this.activity.findDeviceDialog.isShowing())) {
      this.activity.findDeviceDialog.dismiss();
    }
    if (!this.activity.mIsBind) {
      return;
    }
    switch (msg.what)
    {
    // 2819, bind succeeded: local totals, notification switches, goals and cached data are reset,
    // so nothing from an earlier device carries over.
    case 2819: 
      BluetoothLeService.isBindedBefore = true;
      this.activity.setSharePref("AUTO_SYNC_KEY", true);
      // The firmware version upload is skipped for HR, VIBE and LITE.
      if ((!PublicData.selectDeviceName.equals("HR")) && (!PublicData.selectDeviceName.equals("VIBE")) && (!PublicData.selectDeviceName.equals("LITE"))) {
        new Thread(this.activity.UploadFwVerRunnable).start();
      }
      DeviceSearchingActivity.mBinding = false;
      this.activity.AlreadyReturn = true;
      this.activity.mScanning = false;
      Logger.i("DeviceSearchingActivity", "bindok......................");
      this.activity.closeProgressDiag();
      Logger.w("DeviceSearchingActivity", "--address" + this.activity.mDeviceAddress);
      ConfigHelper.setSharePref(this.activity, "setting", "FIRST_BINDING_KEY", true);
      ConfigHelper.setSharePref(this.activity, "setting", "LOCAL_DEL_SERVER_FLAG", "0");
      ConfigHelper.setSharePref(this.activity, "setting", "cur_steps_total", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "cur_calories_total", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "cur_dis_total", 0.0F);
      ConfigHelper.setSharePref(this.activity, "setting", "cur_sporttime_total", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "MAC_KEY", this.activity.mDeviceAddress);
      ConfigHelper.setSharePref(this.activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, this.activity.Sn);
      ConfigHelper.setSharePref(this.activity, "setting", "HEART_RATE_FREQUENCY_HINT", false);
      ConfigHelper.setSharePref(this.activity, "setting", "SLEEP_RATE_FREQUENCY_HINT", false);
      PublicData.BindingPedometer = true;
      PublicData.bindDeviceName = PublicData.selectDeviceName;
      ConfigHelper.setSharePref(this.activity, "setting", "CURRENT_BIND_DEVICE_ITEM", PublicData.bindDeviceName);
      // Start and end are both today, so only today's cached sports data is deleted.
      String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
      this.activity.dbService.delSportsCacheData(today, today);
      Logger.d("DeviceSearchingActivity", "bind  delete today data :" + today);
      this.activity.IsFindDevice = true;
      // Reminder notes are cleared for every device except HR and VIBE.
      if ((!PublicData.selectDeviceName.equals("HR")) && (!PublicData.selectDeviceName.equals("VIBE"))) {
        this.activity.dbService.deleteRemindNotesTableData();
      }
      this.activity.dbService.clearAllCacheData();
      ConfigHelper.setSharePref(this.activity, "setting", "is_cent_kilometers_key", false);
      ConfigHelper.setSharePref(this.activity, "setting", "TEMP_DAYSTEP", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "TEMP_DAYDIS", 0.0F);
      ConfigHelper.setSharePref(this.activity, "setting", "TEMP_DAYCAL", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "TEMP_DAYMINS", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "TEMP_DAYSLEEP", 0.0F);
      this.activity.DisMissH1 = true;
      this.activity.Set_DisplayStatus(1);
      this.activity.Needresponse = false;
      if (PublicData.selectDeviceName.equals("LITE")) {
        ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "12");
      }
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_ALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_CALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_SMSSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_EMAILSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_SOCSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_CALSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "total_target_steps_key", 10000);
      ConfigHelper.setSharePref(this.activity, "setting", "total_target_distance_key", 5);
      ConfigHelper.setSharePref(this.activity, "setting", "total_target_calories_key", 1200);
      ConfigHelper.setSharePref(this.activity, "setting", "total_target_sleep_key", 8);
      ConfigHelper.setSharePref(this.activity, "setting", "total_target_active_minutes_key", 60);
      Logger.e("DeviceSearchingActivity", "绑定成功前,本地设置的单位unit:" + ConfigHelper.getSharePref(this.activity, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING));
      this.activity.uploadInfoToServer();
      this.activity.setDeviceBindInfo();
      SportDataManager.getInStance(this.activity, null).getSportData();
      SportDataManager.getInStance(this.activity, null).getSleepData();
      return;
    // 2820, device already bound: the BLE service is closed, and the dialog offers cancel or a
    // support email carrying Sn.
    case 2820: 
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      DeviceSearchingActivity.mBinding = false;
      this.activity.AlreadyReturn = true;
      this.activity.Needresponse = false;
      Logger.d("DeviceSearchingActivity", (String)msg.obj);
      this.activity.DisMissH1 = true;
      this.activity.closeProgressDiag();
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.activity.getString(R.string.ZefitAlreadyBind) + this.activity.Sn);
      builder.setNegativeButton(android.R.string.cancel, new AlreadyBoundCancelListener(this));
      builder.setPositiveButton(R.string.contactsupport, new ContactSupportListener(this));
      builder.setTitle(this.activity.getString(org.litepal.R.string.app_name));
      builder.setIcon(R.drawable.ic_launcher);
      builder.show();
      this.activity.Set_DisplayStatus(2);
      this.activity.IsFindDevice = false;
      return;
    // 2821, same device type already bound: the connection is closed, the refusal is reported and
    // the display returns to status 2.
    case 2821: 
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      DeviceSearchingActivity.mBinding = false;
      this.activity.AlreadyReturn = true;
      this.activity.closeProgressDiag();
      this.activity.Needresponse = false;
      DialogUtil.commonDialog(this.activity, this.activity.getString(org.litepal.R.string.app_name), this.activity.getString(R.string.NotAllowSameTypeBind));
      this.activity.Set_DisplayStatus(2);
      this.activity.IsFindDevice = false;
      return;
    // 2823: HR and VIBE always switch to status 2. The rest runs only if arg1 matches this
    // attempt's randomCode, no result has returned yet, and curBindStep is 2; stale or out-of-step
    // messages are ignored.
    case 2823: 
      if ((PublicData.selectDeviceName.equals("HR")) || (PublicData.selectDeviceName.equals("VIBE")))
      {
        this.activity.isShow = true;
        this.activity.Set_DisplayStatus(2);
      }
      if ((this.activity.randomCode == msg.arg1) && (!this.activity.AlreadyReturn))
      {
        if (this.activity.curBindStep != 2) {
          return;
        }
        this.activity.Needresponse = false;
        this.activity.mScanning = false;
        this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
        this.activity.closeProgressDiag();
        // Falls back to status 2 when no device has been found.
        if (!this.activity.IsFindDevice)
        {
          this.activity.Set_DisplayStatus(2);
          this.activity.IsFindDevice = false;
        }
      }
      return;
    // 2824 uses the same randomCode and AlreadyReturn guard, but at curBindStep 1. It stops
    // scanning without changing the display status.
    case 2824: 
      if ((this.activity.randomCode == msg.arg1) && (!this.activity.AlreadyReturn))
      {
        if (this.activity.curBindStep != 1) {
          return;
        }
        this.activity.Needresponse = false;
        this.activity.mScanning = false;
        this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
        this.activity.closeProgressDiag();
      }
      return;
    // 2839: serverFWVer is read as "major.minor", e.g. "3.12" gives major 3 and minor 12. Fewer
    // than two parts leaves both at 0, and a non-numeric part throws NumberFormatException.
    case 2839: 
      Logger.i("DeviceSearchingActivity", "Continue Bind......................");
      String[] versionParts = this.activity.serverFWVer.split("\\.");
      int minor;
      int major;
      if ((versionParts != null) && (versionParts.length > 1))
      {
        major = Integer.parseInt(versionParts[0].trim());
        minor = Integer.parseInt(versionParts[1].trim());
      }
      else
      {
        minor = 0;
        major = 0;
      }
      // A higher device major counts as newer whatever the minor: device 4.0 passes against server
      // 3.12, while device 3.5 does not (same major, lower minor).
      this.activity.is_showupdatefirm = false;
      // Continue binding when the device firmware is up to date or no update page is to be shown
      if (((DeviceSearchingActivity.firmWareMainVersion >= major) && ((DeviceSearchingActivity.firmWareSubVersion >= minor) || (DeviceSearchingActivity.firmWareMainVersion > major))) || (!this.activity.is_showupdatefirm))
      {
        this.activity.CanContinueBind = true;
        this.activity.orderType = 2;
        this.activity.isNeedConnect = true;
        this.activity.NotReConnect = false;
        if (this.activity.mBluetoothLeService != null)
        {
          // These flags are set before connectBond so the service sees them when the connection
          // starts.
          BluetoothLeService.NeedSynTime = false;
          this.activity.Needresponse = true;
          BluetoothLeService.SendTimeOut = true;
          this.activity.mBluetoothLeService.connectBond(this.activity.mDeviceAddress);
          Logger.w("DeviceSearchingActivity", "--address" + this.activity.mDeviceAddress);
        }
        return;
      }
      Logger.d("DeviceSearchingActivity", "now show  update Page..");
      this.activity.is_showupdatefirm = false;
      return;
    // 2840 closes the progress dialog and moves to display status 3.
    case 2840: 
      Logger.i("DeviceSearchingActivity", "ContinueBindingL38i");
      this.activity.closeProgressDiag();
      this.activity.Set_DisplayStatus(3);
      return;
    // Closes the progress dialog and falls back to status 2.
    case 2016052401: 
      this.activity.closeProgressDiag();
      this.activity.Set_DisplayStatus(2);
      return;
    // Any other code is treated as no server response. It is ignored for VIBE and HR; otherwise
    // the connection is closed and disconnected, and the user is told.
    default: 
      if ((PublicData.selectDeviceName.equals("VIBE")) || (PublicData.selectDeviceName.equals("HR"))) {
        return;
      }
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      DeviceSearchingActivity.mBinding = false;
      this.activity.AlreadyReturn = true;
      this.activity.Needresponse = false;
      this.activity.closeProgressDiag();
      Logger.d("DeviceSearchingActivity", (String)msg.obj);
      DialogUtil.commonDialog(this.activity, this.activity.getString(org.litepal.R.string.app_name), "Server not respond");
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.disconnect();
      }
      this.activity.Set_DisplayStatus(2);
      this.activity.IsFindDevice = false;
      return;
    }
  }
}

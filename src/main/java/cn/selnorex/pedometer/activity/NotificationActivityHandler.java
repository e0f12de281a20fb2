/*
 * Handles the replies to a notification setting that NotificationActivity sends, and keeps its
 * switches and stored settings in step with the result. Messages are handled only while
 * activity.mIsBind is true, and only when msg.arg1 equals activity.Randomcode, so each request is
 * matched to its own reply. Code 12838 flips back the switch that activity.curSynType names. Code
 * 12839 writes the switch flags to the "setting" preferences. A curSynType of 1001 also recomputes
 * the all-on flag and shows a success dialog. Both codes act only on the first matching reply,
 * through the shared isAlreadyReturn flag.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.Logger;

class NotificationActivityHandler extends Handler {
    /**
     * Activity whose fields this handler both reads and writes; each branch below works on it
     * directly, on the thread of the Looper the handler was created with.
     */
    final NotificationActivity activity;

    NotificationActivityHandler(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive while mIsBind is false are dropped with no change to any state, not
        // even the result flags.
        if (!activity.mIsBind) {
            return;
        }
        switch (msg.what) {
            // setting was not applied: revert the switch(es) the user toggled
            case 12838:
                {
                    // These two flags are set before the request code is compared, so a reply for
                    // another request still marks that a result came in.
                    activity.isResultFlag = true;
                    activity.isSynUpload = true;
                    // Only the reply for the current request (arg1 equal to Randomcode) is
                    // handled, and only once: the first match sets isAlreadyReturn and any later
                    // duplicate returns here.
                    if (msg.arg1 == activity.Randomcode) {
                        if (activity.isAlreadyReturn) {
                            return;
                        } else {
                            activity.isAlreadyReturn = true;
                        }
                    } else {
                        return;
                    }
                    activity.IsSyning = false;
                    activity.isSynTimeFormatSuccess = false;
                    activity.closeProgressDiag();
                    activity.tv_save.setVisibility(View.VISIBLE);
                    activity.showProgressBar.setVisibility(View.GONE);

                    // curSynType names the switch whose change was sent: 0 is the all switch, and
                    // 1 to 7 are the single switches in the order call, missed, sms, email, soc,
                    // cal, anti; any other value reverts nothing.
                    switch (activity.curSynType) {
                        case 0:

                            // needHandler is false while the switches are flipped back and is set
                            // true again afterwards, so anything that checks it during these
                            // setChecked calls sees false.
                            activity.needHandler = false;
                            Logger.i("", "noti_all_btn=----------------");
                            // Flipping the all switch and then copying its new state to the seven
                            // others undoes a select-all: if it was on, it becomes off and so does
                            // each single switch.
                            activity.noti_all_btn.setChecked(activity.noti_all_btn.isChecked()
                            == false);

                            activity.noti_call_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_missed_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_sms_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_email_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_soc_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_cal_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.noti_anti_btn.setChecked(activity.noti_all_btn.isChecked());
                            activity.needHandler = true;

                            break;
                        case 1:
                            activity.needHandler = false;
                            activity.noti_call_btn.setChecked(activity.noti_call_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 2:
                            activity.needHandler = false;
                            activity.noti_missed_btn.setChecked(activity.noti_missed_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 3:
                            activity.needHandler = false;
                            activity.noti_sms_btn.setChecked(activity.noti_sms_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 4:
                            activity.needHandler = false;
                            activity.noti_email_btn.setChecked(activity.noti_email_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 5:
                            activity.needHandler = false;
                            activity.noti_soc_btn.setChecked(activity.noti_soc_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 6:
                            activity.needHandler = false;
                            activity.noti_cal_btn.setChecked(activity.noti_cal_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;
                        case 7:
                            activity.needHandler = false;
                            activity.noti_anti_btn.setChecked(activity.noti_anti_btn.isChecked()
                            == false);
                            activity.needHandler = true;
                            break;

                    }
                    break;
                }

            case 12839:
                // As on the failure path, the flags are set before the request code is compared.
                activity.isResultFlag = true;
                activity.isSynUpload = true;
                Logger.e("NotificationActivity", "msg.arg1=" + msg.arg1);
                Logger.e("NotificationActivity", "Randomcode" + activity.Randomcode);
                Logger.e("NotificationActivity", "isAlreadyReturn" + activity.isAlreadyReturn);
                if (msg.arg1 == activity.Randomcode) {
                    if (activity.isAlreadyReturn) {
                        return;
                    } else {
                        // The Bluetooth service is closed only on the first matching reply, and
                        // only if one exists.
                        if (activity.mBluetoothLeService != null) {
                            activity.mBluetoothLeService.close();
                        }
                        activity.isAlreadyReturn = true;
                    }
                } else {
                    return;
                }
                activity.IsSyning = false;
                // Unlike the failure path, this marks the sync as successful.
                activity.isSynTimeFormatSuccess = true;
                activity.closeProgressDiag();
                activity.tv_save.setVisibility(View.VISIBLE);
                activity.showProgressBar.setVisibility(View.GONE);
                activity.conut = 0;
                // leafs is emptied only for the HR and VIBE device types.
                if (activity.deviceType.equals("HR") || activity.deviceType.equals("VIBE")) {
                    activity.leafs.clear();
                }
                Logger.e("NotificationActivity", "curSynType=" + activity.curSynType);

                switch (activity.curSynType) {
                    case 0:
                        // is_all_on is set true here only when all seven flags are on; otherwise
                        // it keeps its previous value, which is then stored unchanged.
                        if (activity.is_call_on && activity.is_miscall_on && activity.is_sms_on && activity.is_email_on && activity.is_soc_on && activity.is_cal_on && activity.is_antilost_on) {
                            activity.is_all_on = true;
                            Logger.i("", "noti_all_btn=----------------");
                            activity.noti_all_btn.setChecked(activity.is_all_on);

                        }

                        // All eight flags are written to the setting preferences, not only the
                        // switch that changed.
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", activity
                                .is_all_on);

                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity
                                .is_miscall_on);
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity
                                .is_email_on);
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity
                                .is_antilost_on);
                        Logger.i("", "noti_all_btn=----------------");
                        // The single switches take whatever noti_all_btn now shows, whether or not
                        // the block above changed it; needHandler is not cleared around these
                        // calls.
                        activity.noti_call_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_missed_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_sms_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_email_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_soc_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_cal_btn.setChecked(activity.noti_all_btn.isChecked());
                        activity.noti_anti_btn.setChecked(activity.noti_all_btn.isChecked());

                        break;
                    case 1:
                        // For a single switch only its own key is stored; NOTI_ALLSW_ITEM_KEY is
                        // left as it was.
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on);
                        break;
                    case 2:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity
                                .is_miscall_on);
                        break;
                    case 3:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on);
                        break;
                    case 4:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity
                                .is_email_on);
                        break;
                    case 5:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on);
                        break;
                    case 6:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on);
                        break;
                    case 7:
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity
                                .is_antilost_on);
                        break;
                    // 1001 saves the whole set: is_all_on is recomputed both ways, so six flags on
                    // with anti-lost off gives false.
                    case 1001:

                        Logger.e("NotificationActivity", "+++1001");
                        //更新全选状态
                        if (activity.is_call_on && activity.is_miscall_on &&
                                activity.is_sms_on && activity.is_email_on &&
                                activity.is_soc_on && activity.is_cal_on &&
                                activity.is_antilost_on) {
                            activity.is_all_on = true;
                        } else {
                            activity.is_all_on = false;
                        }
                        Logger.d("NotificationActivity",
                                "getNOtiBytes  original data :" +
                                        activity.is_call_on + activity.is_miscall_on +
                                        activity.is_sms_on + activity.is_email_on +
                                        activity.is_soc_on + activity.is_cal_on + activity.is_antilost_on);

                        // The success dialog is shown before the preferences are written and the
                        // display is refreshed.
                        activity.closeProgressDiag();
                        activity.builder = new AlertDialog.Builder(activity);
                        activity.builder.setIcon(R.drawable.ic_launcher);
                        activity.builder.setTitle(R.string.app_name);
                        activity.builder.setMessage(R.string.success);
                        activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                        activity.builder.show();

                        ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", activity
                                .is_all_on);
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on
                        );

                        ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity
                                .is_miscall_on);
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity
                                .is_email_on);
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on
                        );
                        ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity
                                .is_antilost_on);
                        // setNotificationShow runs last, after every key has been stored.
                        activity.setNotificationShow();

                        break;
                }

                break;

        }

    }

}

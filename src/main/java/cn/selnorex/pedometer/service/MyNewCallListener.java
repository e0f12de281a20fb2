/*
 * Watches phone call state changes and, while a band is connected over Bluetooth, pushes
 * incoming-call, hang-up and missed-call notices to it. onCallStateChanged appends each state to
 * the states history and trims it so a pattern always starts from IDLE. It then rereads the
 * notification switches, looks up the contact name and hands the history to
 * judgeCallFromListState, which matches IDLE-RINGING, IDLE-RINGING-IDLE and IDLE-RINGING-OFFHOOK
 * and sends packets. Band replies come back to onSuccess, which chains the next packet, such as
 * the missed-call name posted through mHandler or a missed-call count. gLastCallNo, gLastName and
 * isReject carry the current call between these steps.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.PhoneNamePush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.Commands;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class MyNewCallListener extends PhoneStateListener implements IResultCallback {
    private final static String TAG = "电话相关业务";
    private Context context;
    /**
     * Handler message codes. HAND_PHONE and MISSCALL also double as return values of
     * judgeCallFromListState, and the HAND_PHONE handler case does nothing.
     */
    private static final int SENG_HOOD_OUD = 101;
    private static final int HAND_PHONE = 200;
    private static final int MISSCALL = 404;
    private static int missCallNum = 0;
    /**
     * Time of the last event handled while a band was connected; a gap under 1000 ms is only
     * logged and the event is still processed.
     */
    private long lastCallstateTimeStamp;
    private boolean isEnablesms = false;// 短信
    /**
     * isEnableCall and isEnableMiscall are refreshed from preferences by getNotifyStatus on every
     * handled event.
     */
    private boolean isEnableCall = false;// 来电显示
    private boolean isEnableMiscall = false;// 未接来电
    private boolean is_email_on = false;// 电子邮件
    private boolean is_soc_on = false;// 社交应用
    private boolean is_cal_on = false;// 日历提醒
    /**
     * Caller of the most recent ring; read later by the handler and onSuccess to name a missed
     * call, preferring gLastName when non-empty.
     */
    private String gLastCallNo = "";
    private String gLastName = "";
    /**
     * History of call states for the current call. It is reset to a single IDLE whenever a pattern
     * completes.
     */
    private ArrayList<CallType> states = new ArrayList<>();
    private int callType = 0;

    public MyNewCallListener(Context context) {
        this.context = context;
    }

    private boolean isReject = false;

    /**
     * Decides what happened from the whole history, not just the latest state. Size 2 IDLE-RINGING
     * sends the caller name. Size 3 IDLE-RINGING-IDLE schedules a hang-up push, and
     * IDLE-RINGING-OFFHOOK sends one at once. Size 4 or more resets. Returns HAND_PHONE, MISSCALL
     * or -1 when neither of those patterns matched.
     */
    private synchronized int judgeCallFromListState(ArrayList<CallType> states, String name, String number) {
        int type = -1;
        int size = states.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < states.size(); i++) {
            sb.append(states.get(i).states);
        }
        Logger.d("电话电话电话", "" + sb.toString());
        if (size > 1) {
            if (size == 2) {
                int state1 = states.get(0).states;
                int state2 = states.get(1).states;
                if (state1 == TelephonyManager.CALL_STATE_IDLE && state2 == TelephonyManager.CALL_STATE_RINGING) {
                    Logger.d(TAG, "设备处于来电的状态！！");

                    // A null number or one of up to 2 characters, e.g. "" or "12", becomes eleven
                    // zeros so the band always gets a non-empty caller.
                    if (number == null || number.length() <= 2) {
                        Logger.i(TAG, "电话状态发生改变--->赋值00000000000");
                        number = "00000000000";
                    }
                    gLastCallNo = number;
                    gLastName = name;
                    // Normalising to "" lets later isEmpty checks fall back to gLastCallNo.
                    if (TextUtils.isEmpty(gLastName)) {
                        gLastName = "";
                    }
                    type = HAND_PHONE;
                    if (isEnableCall) {
                        Logger.d(TAG, "开始发送来电");
                        if (TextUtils.isEmpty(name)) {
                            name = gLastCallNo;
                        }
                        // Payload is the name's default-charset bytes capped at
                        // MSGPUSHTYPE_MAXNAMELEN, and the length field is that plus one. E.g.
                        // "Anna" gives 4 bytes in buff and size2 = 5.
                        int size2 = (name.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : name.getBytes().length) + 1;
                        byte[] buff = new byte[size2 - 1];
                        System.arraycopy(name.getBytes(), 0, buff, 0, size2 - 1);
                        LinkedList<Leaf> tmp = new LinkedList<>();
                        Logger.d(TAG, "开始发送电话号码和条数");
                        Logger.d("发送的数据", "准备发送来电提醒的命令");
                        // Type byte 0 marks an incoming call; passing this as callback routes the
                        // band's reply to onSuccess.
                        tmp.addLast(new PhoneNamePush(this, size2, (byte) 0, buff));
                        BluetoothUtil.getInstance().send(tmp);
                    }
                }
            }
            if (size == 2) {
                int state1 = states.get(0).states;
                int state2 = states.get(1).states;
                if (state1 == TelephonyManager.CALL_STATE_IDLE && state2 == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.d(TAG, "设备处于拨打的状态！！");
                }
            }
            if (size == 3) {
                int state1 = states.get(0).states;
                int state2 = states.get(1).states;
                int state3 = states.get(2).states;
                if (state1 == TelephonyManager.CALL_STATE_IDLE && state2 == TelephonyManager.CALL_STATE_RINGING && state3 == TelephonyManager.CALL_STATE_IDLE
                        ) {
                    Logger.d("发送的数据", "准备发送挂断的命令");
                    // The hang-up push is sent after a 1000 ms delay. Its acknowledgement (command
                    // 0x72, type 6) then triggers the missed-call name push unless isReject is
                    // set.
                    mHandler.sendEmptyMessageDelayed(SENG_HOOD_OUD, 1000);
                    type = MISSCALL;
                    Logger.d(TAG, "设备处于 未接 的状态！！");
                    // Resetting to a single IDLE makes the next call start a fresh pattern.
                    states.clear();
                    states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
                    Logger.d(TAG, "恢复默认值");
                }
                if (state1 == TelephonyManager.CALL_STATE_IDLE && state2 == TelephonyManager.CALL_STATE_OFFHOOK && state3 == TelephonyManager.CALL_STATE_IDLE
                        ) {
                    Logger.d(TAG, "设备处于 拨打结束 的状态！！");
                    states.clear();
                    states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
                    Logger.d(TAG, "恢复默认值");
                }
                if (state1 == TelephonyManager.CALL_STATE_IDLE && state2 == TelephonyManager.CALL_STATE_RINGING && state3 == TelephonyManager.CALL_STATE_OFFHOOK
                        ) {
                    Logger.d(TAG, "设备处于 接听 的状态！！");
                    // Marks the call as answered so the acknowledgement of this hang-up push does
                    // not also announce a missed call; onSuccess clears the flag.
                    isReject = true;
                    Logger.d("发送的数据", "准备发送挂断的命令");
                    BluetoothUtil.getInstance().send(new MsgCountPush(MyNewCallListener.this, 2, Commands.MSGPUSHTYPE_OFFCALL, (byte) 1));
                }
            }
            // E.g. IDLE-RINGING-OFFHOOK-IDLE for an answered call that ended, or any unmatched
            // longer run, is reset here.
            if (size >= 4) {
                Logger.d(TAG, "设备处于 通话结束 的状态！！");
                states.clear();
                states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
                Logger.d(TAG, "恢复默认值");
            }
        } else {
            Logger.d(TAG, "第一次不处理");
        }
        return type;
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread creating this
     * listener, so delayed messages run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENG_HOOD_OUD:// 判断挂电话

                    BluetoothUtil.getInstance().send(new MsgCountPush(MyNewCallListener.this, 2, Commands.MSGPUSHTYPE_OFFCALL, (byte) 1));
                    break;
                case HAND_PHONE:// 手机接听

                    break;
                // Same truncation as the incoming-call push, but with type byte 2 to mark a missed
                // call.
                case MISSCALL:// 未接电话
                    String callName;
                    if (TextUtils.isEmpty(gLastName)) {
                        callName = gLastCallNo;
                    } else {
                        callName = gLastName;
                    }
                    int size1 = (callName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : callName.getBytes().length) + 1;
                    byte[] buff = new byte[size1 - 1];
                    System.arraycopy(callName.getBytes(), 0, buff, 0, size1 - 1);
                    Logger.d(TAG, "开始发送未接来电");
                    BluetoothUtil.getInstance().send(new PhoneNamePush(MyNewCallListener.this, size1, (byte) 2, buff));
                    break;
            }
        }
    };


    /**
     * Wraps one TelephonyManager call state in the history.
     */
    class CallType {
        private int states;

        public CallType(int states) {
            this.states = states;
        }
    }

    /**
     * Records the state, normalises the history and returns early when no band is connected.
     * Otherwise it refreshes the switches, resolves the contact name and lets
     * judgeCallFromListState act.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Logger.d("发送的数据", "准备更新状态");
        Logger.d(TAG, "来电的状态 = " + state + ",来电号码 = " + incomingNumber + "来电的时间 = " + (System.currentTimeMillis() - lastCallstateTimeStamp));
        // The state is recorded even while no band is connected. An IDLE event received then
        // trims the list back down, as judgeCallFromListState does otherwise.
        states.add(new CallType(state));
        // A lone RINGING or OFFHOOK, e.g. the first event after creation, is replaced by a lone
        // IDLE, so patterns always begin with IDLE.
        if (states.size() == 1 && states.get(0).states == TelephonyManager.CALL_STATE_RINGING) {
            states.clear();
            states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
        }
        if (states.size() == 1 && states.get(0).states == TelephonyManager.CALL_STATE_OFFHOOK) {
            states.clear();
            states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
        }
        // Consecutive IDLEs collapse into one so IDLE-IDLE never reaches the matcher.
        if (states.size() == 2 && states.get(0).states == TelephonyManager.CALL_STATE_IDLE && states.get(1).states == TelephonyManager.CALL_STATE_IDLE) {
            states.clear();
            states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < states.size(); i++) {
            sb.append(states.get(i).states);
        }
        Logger.d("电话电话电话", "" + sb.toString());
        if (!BluetoothUtil.getInstance().getBlueTooth()) {
            Logger.i(TAG, "还没有连接设备,来电不处理...!!!");
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                states.clear();
                states.add(new CallType(TelephonyManager.CALL_STATE_IDLE));
            }
            return;
        }
        if (System.currentTimeMillis() - lastCallstateTimeStamp < 1000) {
            Logger.d(TAG, "这是一个骚扰电话么？");
        }
        lastCallstateTimeStamp = System.currentTimeMillis();
        // Switches are reread on every event, so a changed setting applies from the next call
        // state.
        getNotifyStatus();
        String name1 = getContactNameByNumber(incomingNumber);
        // The same list object is passed, so any clear done inside judgeCallFromListState changes
        // this listener's history.
        callType = judgeCallFromListState(states, name1, incomingNumber);
    }

    /**
     * Acts only when the first argument is 0 and the selected device is "VIBE" or "HR". Type 1
     * queues the name with type byte 2 followed by a send-time packet with type byte 3. Type 0
     * queues the name alone.
     */
    private void sendCallAndSMS(int MSGPUSHTYPE_INCOMECALL, CallSMSInfo callSMSInfo) {
        if (callSMSInfo == null) {
            return;
        }
        try {
            String callName = TextUtils.isEmpty(callSMSInfo.name) ? callSMSInfo.phoneNo : callSMSInfo.name;
            byte[] buff;
            int size = (callName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : callName.getBytes().length) + 1;
            if (MSGPUSHTYPE_INCOMECALL == 0 && (PublicData.selectDeviceName.equals("VIBE")||PublicData.selectDeviceName.equals("HR"))) {
                // size drops the extra length byte to size the payload, and size + 1 is sent as
                // the length field, matching the other name pushes.
                size = size - 1;
                buff = new byte[size];
                System.arraycopy(callName.getBytes(), 0, buff, 0, size);

                if (callSMSInfo.type == 1) {
                    Logger.d(TAG, "开始发送未接来电");
                    LinkedList<Leaf> tmp = new LinkedList<>();
                    tmp.addLast(new PhoneNamePush(this, size + 1, (byte) 2, buff));

                    // The pattern yields 15 ASCII characters, so the length field 16 follows the
                    // same "payload plus one" rule.
                    String sendTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
                    byte[] timeByte = sendTime.getBytes("US-ASCII");
                    tmp.addLast(new PhoneNamePush(this, 16, (byte) 3, timeByte));
                    BluetoothUtil.getInstance().send(tmp);
                } else if (callSMSInfo.type == 0) {
                    Logger.d(TAG, "开始发送来电");
                    LinkedList<Leaf> tmp = new LinkedList<>();
                    Logger.d(TAG, "开始发送电话号码和条数");
                    tmp.addLast(new PhoneNamePush(this, size + 1, callSMSInfo.type, buff));

                    BluetoothUtil.getInstance().send(tmp);
                }
            }
        } catch (Exception e) {
            // Any failure, including encoding errors, is logged and swallowed, so nothing is sent
            // for that call.
            Logger.d(TAG, "出现异常了");
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(Leaf checkout) {
        // The first content byte selects the step. Command 0x70 replies continue a name push, and
        // 0x72 replies acknowledge a count or hang-up push.
        byte command = checkout.getCommandCode();
        byte type = checkout.getContent()[0];
        Logger.d(TAG, "蓝牙回调 type = " + type);
        if (command == 0x70) {
            switch (type) {
                case 0:
                    Logger.i(TAG, "来电发送条数 type=" + type);
                    // Follows an acknowledged incoming-call name with a count push of 1.
                    BluetoothUtil.getInstance().send(new MsgCountPush(MyNewCallListener.this, 2, Commands.MSGPUSHTYPE_INCOMECALL, (byte) 1));
                    break;
                case 2:
                    String callName;
                    if (TextUtils.isEmpty(gLastName)) {
                        callName = gLastCallNo;
                    } else {
                        callName = gLastName;
                    }
                    int size1 = callName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : callName.getBytes().length;
                    Logger.d(TAG, "开始发送未接来电");
                    // On "VIBE" a send-time packet follows. If formatting failed, timeByte stays
                    // null and is still passed on.
                    if (PublicData.selectDeviceName.equals("VIBE")) {
                        String sendTime = null;
                        byte[] timeByte = null;
                        try {

                            sendTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
                            timeByte = sendTime.getBytes("US-ASCII");
                            Logger.i(TAG, "电话 整理要发送的时间(" + sendTime + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BluetoothUtil.getInstance().send(new PhoneNamePush(this, 16, (byte) 3, timeByte));
                    } else {
                        int count = getMissCallCount(context);
                        // Forces at least 1 so the band shows a missed call even when the call log
                        // query returns 0, which includes a failed query.
                        count = count > 0 ? count : 1;
                        Logger.d(TAG, "未接来电发送条数");
                        BluetoothUtil.getInstance().send(new MsgCountPush(MyNewCallListener.this, 2, Commands.MSGPUSHTYPE_MISSCALL, (byte) count));
                    }
                    break;
                case 3:
                    int count = getMissCallCount(context);
                    count = count > 0 ? count : 1;
                    Logger.d(TAG, "未接来电发送条数");
                    BluetoothUtil.getInstance().send(new MsgCountPush(MyNewCallListener.this, 2, Commands.MSGPUSHTYPE_MISSCALL, (byte) count));
                    break;
            }
        } else if (command == 0x72) {
            switch (type) {
                case 5:
                    Logger.d(TAG, "发送来电提醒流程完成");
                    break;
                case 6:
                    Logger.d(TAG, "发送来电挂断成功！开始发送未接来电提醒");
                    // An answered call only consumes the flag. An unanswered one posts MISSCALL,
                    // but only when the missed-call switch is on.
                    if (isReject) {
                        isReject = false;
                    } else if (isEnableMiscall) {
                        mHandler.sendEmptyMessage(MISSCALL);
                    }
                    break;
                case 0:// 发送条数成功
                    Logger.d(TAG, "发送条数成功！");
                    break;
            }
        }
    }

    @Override
    public void onFaild(Leaf checkout) {

    }

    /**
     * Counts call-log rows of type 3 (missed) still flagged new. Returns 0 when the cursor is null
     * or the query throws, and always closes the cursor.
     */
    public static int getMissCallCount(Context context) {
        Cursor cursor = null;
        int n = 0;// 未接来电
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 3 and new = 1", null, null);
            if (cursor != null) {
                n = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return n;
    }

    /**
     * 获取通知开关
     */
    private void getNotifyStatus() {
        // The casts assume ConfigHelper returns a Boolean for DATA_BOOLEAN.
        isEnableCall = (Boolean) getSharePref("NOTI_CALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        isEnableMiscall = (Boolean) getSharePref("NOTI_MISCALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        Logger.i(TAG, "通知设置状态 来电(" + isEnableCall + ") 未接来电(" + isEnableMiscall + ")");
    }

    private Object getSharePref(String key, int defaultValue) {
        // Reads the "setting" preferences through the application context rather than the
        // listener's own context.
        return ConfigHelper.getSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", key,
                defaultValue);
    }

    /**
     * 根据电话号码查询姓名
     */
    private String getContactNameByNumber(String number) {
        String contactName = null;
        Cursor cursor = null;
        String[] cols = {
                ContactsContract.PhoneLookup.DISPLAY_NAME};
        try {
            // The number is appended to the phones filter path as given, so the provider decides
            // how it matches.
            Uri fliteruri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);

            // Takes DISPLAY_NAME from the first matching row only. Returns null on no cursor, no
            // rows, a null name or any exception, and the cursor is closed in finally.
            cursor = context.getContentResolver().query(fliteruri, cols, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String nameFieldColumnIndex = cursor.getString(0);
                    contactName = nameFieldColumnIndex;
                    Logger.i(TAG, contactName);
                    if (contactName != null) {
                        return contactName;
                    }
                    return null;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Input for sendCallAndSMS: type 0 means an incoming call and 1 a missed call, and the name
     * falls back to phoneNo when empty.
     */
    class CallSMSInfo {
        public String name;
        public String phoneNo;
        public byte type;
        public String content;
        public long recvTime;

        public CallSMSInfo() {
        }

        public CallSMSInfo(String name, String phoneNo, byte type) {
            this.name = name;
            this.phoneNo = phoneNo;
            this.type = type;
        }
    }
}

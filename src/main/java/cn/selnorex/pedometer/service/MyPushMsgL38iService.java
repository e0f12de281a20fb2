/*
 * Bridges phone events on Android to a paired band over Bluetooth: incoming and missed calls, new
 * SMS, and notifications posted or removed by other apps become Leaf packets (PhoneNamePush,
 * SmsPush, MsgCountPush) handed to the shared BluetoothUtil. onCreate must run first, because it
 * loads the notification toggles, takes the starting unread-SMS and missed-call counts, builds
 * mHandler and registers the SMS observer, the call-state listener and two broadcast receivers;
 * onDestroy undoes each of these registrations. The events then flow through sendCallAndSMS for
 * calls and SMS, and through sendOtherMsg or its static twin sendOtherMsgs for app notifications.
 * Static per-app counters, the toggles and the two baselines are the state these paths share.
 * Acknowledged packets come back through onSuccess, which may queue a follow-up count before
 * calling continueSend.
 */
package cn.selnorex.pedometer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Contact.ContactUtils;
import cn.selnorex.common.GlobalApplication;
import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.PhoneNamePush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.SmsPush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.Commands;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;

public class MyPushMsgL38iService extends Service implements IResultCallback {
    private static final String TAG = "MyPushMsgL38iService";

    private static final String CALL = "电话提醒";
    /**
     * Message code used only between sendCallAndSMS and mHandler to run the delayed missed-call
     * push for the "VIBE" device.
     */
    private static final int MIASS_CALL = 0X10;
    private static final int AUTOSYN_INTERVAL = 60;   //自动同步间隔
    private TelephonyManager tm;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy, so other
     * code can reach the live service while it exists.
     */
    public static MyPushMsgL38iService myPushMsgL38iService;
    private static long lastSyncCheckTimeStamp;
    /**
     * Time of the last call-state change that was fully processed; MyCallListener skips any change
     * that arrives within 200 ms of it.
     */
    private long lastCallstateTimeStamp;
    /**
     * Number remembered when the phone rings, reused when the later IDLE callback arrives with an
     * empty number so the missed-call push still has a caller.
     */
    private String gLastCallNo = "";// 上一次来电电话号码
    private String gLastName = "";// 上一次来电人
    /**
     * Previous call state. A RINGING value followed by IDLE is how a missed call is detected. It
     * starts at 0, which is TelephonyManager.CALL_STATE_IDLE, and, being static, it outlives a
     * single service instance.
     */
    private static int lastState;
    private MyCallListener customPhoneListener;
    /**
     * Notification switches read from the "setting" preferences; getNotifyStatus reloads them
     * before each decision so a change made in settings applies to the next event without
     * restarting the service.
     */
    private static boolean isEnableCall, isEnableMiscall, isEnablesms, is_email_on, is_cal_on, is_soc_on;
    /**
     * Baseline of unread SMS/MMS. The observer pushes only when the fresh count differs from it,
     * and onSuccess sends it to the device as the SMS count.
     */
    private static int unReadsmsNum = 0; // 短信访问内容给手表显示
    /**
     * Baseline of unread missed calls in the call log; mHandler and onSuccess compare the live
     * call-log count against it and then overwrite it.
     */
    private static int missCallNum = 0; // 未接来电通信内容
    /**
     * Aggregates rebuilt by refreshMsgCount from the per-app counters below; they are only current
     * right after that method runs.
     */
    private static int mailMsgCount, calMsgCount, socMsgCount;
    /**
     * Each per-app counter grows by one for every posted notification (type 0) and drops to 0 on
     * any removal (other types), so it counts notifications since the last removal, not
     * notifications still visible.
     */
    private static int outlookcount = 0;
    private static int sinamailCount = 0;
    private static int qqmailCount = 0;
    private static int mail139Count = 0;
    private static int wpsmailCount = 0;
    private static int yahoomailCount = 0;
    private static int netmailCount = 0;
    private static int gmailCount = 0;
    private MyCallNewListener myCallNewListener;
    private AvaterPhoneListener phoneListener;
    private MyNewCallListener newCallListener;
    /**
     * Calendar counters; both feed calMsgCount.
     */
    private static int androidCalCount = 0;
    private static int gCalCount = 0;
    /**
     * Chat and social counters; all of them feed socMsgCount, which is sent as the second byte of
     * every per-app social push.
     */
    private static int qqLiteCount = 0;
    private static int qqCount = 0;
    private static int facebCount = 0;
    private static int facebMsgCount = 0;
    private static int twitterCount = 0;
    private static int lineCount = 0;
    private static int whatAppCount = 0;
    private static int weixiCount = 0;
    private static int skype1Count = 0;
    private static int skype2Count = 0;
    private static int instCount = 0;
    private static int viberCount = 0;
    private static int snapchatCount = 0;
    private static int hangoutsCount = 0;
    private static int linkedinCount = 0;
    private static int uberCount = 0;
    /**
     * Created in onCreate; sendCallAndSMS posts MIASS_CALL messages to it, so sendCallAndSMS must
     * not run before onCreate.
     */
    private Handler mHandler;
    private Timer timer1;

    public MyPushMsgL38iService() {

    }

    /**
     * Rebuilds the three totals by plain addition. For example, gmailCount 2 and outlookcount 1
     * with all other mail counters at 0 give mailMsgCount 3. Callers must change the per-app
     * counter first and call this before reading any total.
     */
    private static void refreshMsgCount() {
        Logger.i("", "refreshMsgCount");
        mailMsgCount = outlookcount + qqmailCount + mail139Count
                + sinamailCount + wpsmailCount + yahoomailCount
                + netmailCount + gmailCount;
        calMsgCount = androidCalCount+gCalCount;
        socMsgCount = qqLiteCount+qqCount+facebCount+facebMsgCount+twitterCount+lineCount+whatAppCount+weixiCount+skype1Count+skype2Count+instCount+viberCount+snapchatCount+hangoutsCount+linkedinCount+uberCount;
    }

    /**
     * Reads a value from the "setting" preference file through the application context, so static
     * methods can use it without a service instance; type selects the stored kind and callers cast
     * the Object result.
     */
    private static Object getSharePref(String key, int type) {
        return ConfigHelper.getSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(), "setting", key, type);
    }

    /**
     * Reloads all six switches in one pass and logs them; every listener and sender calls it
     * before checking a switch.
     */
    private static void getNotifyStatus() {
        Logger.i("", "getNotifyStatus");
        isEnableCall = (Boolean)getSharePref("NOTI_CALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        isEnableMiscall = (Boolean)getSharePref("NOTI_MISCALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        isEnablesms = (Boolean)getSharePref("NOTI_SMSSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        is_email_on = (Boolean)getSharePref("NOTI_EMAILSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        is_soc_on = (Boolean)getSharePref("NOTI_SOCSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        is_cal_on = (Boolean)getSharePref("NOTI_CALSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
        Logger.i("电话提醒", "通知设置状态 来电(" + isEnableCall + ") 未接来电("
                + isEnableMiscall + ") " + "短信(" + isEnablesms + ") 社交("
                + is_soc_on + ") 邮件(" + is_email_on + ") 日历(" + is_cal_on + ")");
    }
    
    /**
     * Registration order matters: toggles and baselines are set before the listeners are attached,
     * and mHandler exists before the first call-state callback can reach sendCallAndSMS.
     */
    @SuppressLint("HandlerLeak")
	@Override
    public void onCreate() {
        super.onCreate();
        Logger.i("", "MyNotiPushService  Create.............");
        lastSyncCheckTimeStamp = System.currentTimeMillis() - 50 * 1000;
        // Publishes this instance as the static handle; onDestroy sets it back to null.
        myPushMsgL38iService = this;
        getNotifyStatus();
        try {
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms"), true, mSmsMmsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starting baselines: if 4 SMS are already unread, the observer stays quiet until the
        // unread count moves away from 4, instead of treating all of them as new.
        unReadsmsNum = ContactUtils.UpdateUnreadMmsSms(getApplicationContext());
        missCallNum = getMissCallCount(getApplicationContext());
        Logger.i(TAG, "数据库未接来电数量: " + "本地未读来电数量:" + missCallNum);
        
        // Handles the delayed missed-call message posted by sendCallAndSMS for the "VIBE" device,
        // 500 ms after the IDLE state.
        mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MIASS_CALL) {

					int callNumber = getMissCallCount(getApplicationContext());
					Logger.i(TAG, "数据库未接来电数量:" + callNumber + " 本地未读来电数量:"	+ missCallNum);
					// The push goes out only when the call log now holds more unread missed calls
					// than the baseline. For example, with a baseline of 2 and a count of 3, name,
					// time and count are sent and the baseline becomes 3. With a count of 2 or
					// less, nothing is sent and the baseline is just resynced.
					if (callNumber > missCallNum) {
						
						// msg.obj carries the display string chosen in sendCallAndSMS, the contact
						// name or else the number, and it is sent as the name field.
						String phoneNumber = (String) msg.obj;
						String sSendDatas = phoneNumber;
						Logger.i("", "sSendDatas="+sSendDatas);
						LinkedList<Leaf> list = new LinkedList<Leaf>();
		                //姓名
						int uNFLen = sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : sSendDatas.getBytes().length;
						int completCnt = uNFLen + 1; // 多加一个\0
						byte[] name = new byte[uNFLen];
						System.arraycopy(sSendDatas.getBytes(), 0, name, 0, uNFLen);
						try {
							list.addLast(new PhoneNamePush(MyPushMsgL38iService.this, completCnt,
							        (byte) 2, name));
							//时间
                    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                    		String dateStr = sdf.format(new Date());
							// US-ASCII is a charset every Java runtime must support, so getBytes
							// here is not expected to reach the catch.
							byte[] sTime = dateStr.getBytes("US-ASCII");
							Logger.i(TAG, "电话 整理要发送的时间(" + dateStr + ")");
							list.addLast(new PhoneNamePush(MyPushMsgL38iService.this, 16,(byte) 3, sTime));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						//未读来电更新
						list.addLast(new MsgCountPush(MyPushMsgL38iService.this,
								2,
								Commands.MSGPUSHTYPE_MISSCALL, (byte) 0x01));
						
						//发送给手环
						BluetoothUtil.getInstance().sendFirst(list);
						
						missCallNum = callNumber;
						Logger.i(TAG, "更新本地未读来电数量:" + missCallNum);
					}else{
						Logger.i(TAG, "数据库未接来电数量:" + callNumber + " 本地未读来电数量:" + missCallNum);
						missCallNum = callNumber;
					}

				}
			}
		};

        // Attaches MyCallListener for call-state changes only; onDestroy detaches it with
        // LISTEN_NONE.
        tm = (TelephonyManager) getSystemService(MyPushMsgL38iService.this.TELEPHONY_SERVICE);
        customPhoneListener = new MyCallListener();
        tm.listen(customPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        // Starts from the GATT filter built by BluetoothLeL38IService and adds the two
        // notification actions; mGattUpdateReceiver reacts only to those two and merely logs the
        // rest.
        IntentFilter mFilterAction = BluetoothLeL38IService
                .makeGattUpdateIntentFilter();
        mFilterAction.addAction("com.selnorex.new_notification_l28h");
        mFilterAction.addAction("com.selnorex.del_notification_l28h");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only this app and
        // the system can deliver to it; older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, mFilterAction, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, mFilterAction);
        }

        // A second receiver for ACTION_CALL and ACTION_NEW_OUTGOING_CALL; it only logs and never
        // pushes anything.
        phoneListener = new AvaterPhoneListener();
        IntentFilter mFilterAction2 = new IntentFilter();
        mFilterAction2.addAction(Intent.ACTION_CALL);
        mFilterAction2.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneListener,mFilterAction2);
    }

    /**
     * Reverses every registration made in onCreate. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so the two calls rely on
     * onCreate having completed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("电话电话电话", "onDestroy");
        myPushMsgL38iService = null;
        getContentResolver().unregisterContentObserver(mSmsMmsObserver);
        tm.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(phoneListener);
    }

    /**
     * Built during construction; its Handler ties onChange delivery to the thread that created the
     * service.
     */
    private final ContentObserver mSmsMmsObserver = new SmsMmsContentObserver();

    private class SmsMmsContentObserver extends ContentObserver {
        public SmsMmsContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
        	Logger.i("", "SmsMmsContentObserver");
            getNotifyStatus();
            int mNum = ContactUtils
                    .UpdateUnreadMmsSms(getApplicationContext());
            if (!isEnablesms) {
                return;
            }
            Logger.i("", "mNum="+mNum+".unReadsmsNum="+unReadsmsNum);
            if (mNum == unReadsmsNum) {
                return;
            }
            sendCallAndSMS(1, getLastSMS());
            unReadsmsNum = mNum;
            super.onChange(selfChange);
        }
    }

    /**
     * Receives app-notification events; the "event" extra holds the posting package name. A new
     * notification maps to type 0, which increments that app's counter, and a removal maps to type
     * 1, which resets it. A missing extra ends the event.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("", "intent.getAction()"+intent.getAction());
            if (intent.getAction().equals(
                    "com.selnorex.new_notification_l28h")) {
            	Logger.i("", "我进来了"+intent.getDataString());
            	String eventName = intent.getStringExtra("event");
                if (eventName == null)
                    return;
                Logger.i("", "我进来了"+eventName);
                sendOtherMsg(0, eventName);
            } else if (intent.getAction().equals(
                    "com.selnorex.del_notification_l28h")) {
                String eventName = intent.getStringExtra("event");
                Logger.i("", "我进来了"+eventName);
                if (eventName == null)
                    return;
                sendOtherMsg(1, eventName);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the newest unread incoming SMS dated within the last 30 000 ms, or null when the
     * cursor is null, no row matches, or anything throws. The age limit keeps an older unread SMS
     * from being resent when some other SMS change fires the observer.
     */
    public CallSMSInfo getLastSMS() {
        try {
            CallSMSInfo info = new CallSMSInfo();
            String[] projection = new String[] { "address", "person", "body",
                    "date" };
            String selection = " type = " + "1" + " and "
                    + "read = " + "0" + " and  "
                    + "date" + " >  " + (System.currentTimeMillis() - 30000);
            Cursor cursor = getContentResolver().query(
                    Uri.parse("content://sms/inbox"), projection, selection,
                    null, "date" + " desc");
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                String address = cursor.getString(cursor
                        .getColumnIndex("address"));

                // The "1" default survives only if the lookup throws. A lookup that finds no
                // contact yields null, and sendCallAndSMS then falls back to the number.
                String name = "1";
                try {
                    name = getContactNameByNumber(address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String body = cursor.getString(cursor.getColumnIndex("body"));
                info.name = name;
                info.phoneNo = address;
                info.content = body;
                // The SMS date column is kept so the band shows when the message arrived rather
                // than when it was forwarded.
                info.recvTime = cursor.getLong(cursor.getColumnIndex("date"));
                return info;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ack hook for leaves sent with this service as callback. The first content byte is read as
     * the push subtype, the same 0/1/2 bytes that sendCallAndSMS sets for name, content and time,
     * or for ringing and missed.
     */
    @Override
    public void onSuccess(Leaf leaf) {
        byte commandCode = leaf.getCommandCode();
        byte[] content = leaf.getContent();
        int type = (int) content[0];
        if (commandCode == 113) {
            // 短信
            if (type == 0) {
                // 发送姓名
                Logger.i("MyPushMsgL38iService", "发送短信姓名成功,准备发送短信时间...");
            } else if (type == 1) {
                // 短信信内容发送，
                Logger.i("MyPushMsgL38iService", "发送短信内容成功,准备发送让设备显示!!!" + "短信条数"
                        + unReadsmsNum);
                // Only after the content leaf is acknowledged is the unread SMS count sent. The
                // (byte) cast keeps the low 8 bits, so 200 unread would travel as -56.
                BluetoothUtil.getInstance().send(
                        new MsgCountPush(MyPushMsgL38iService.this,
                                2,
                                Commands.MSGPUSHTYPE_SMS,
                                (byte) unReadsmsNum));
            } else if (type == 2) {
                //发送短信时间
                Logger.i("MyPushMsgL38iService", "发送短信时间成功,准备发送短信内容...");
            }
        } else if (commandCode == 112) {
        	//来电
        	if (type == 0) {
        		// 来电中
        		Logger.i(CALL, "type = " + type);
        	} else if (type == 2) {
        		// 未接电话
        		Logger.i(CALL, " type = " + type);
        		// For any device other than "VIBE", an acknowledged missed-call name leaf triggers
        		// the missed-call count. For example, a call-log count of 3 against a baseline of
        		// 2 sends 3, while a count of 0 sends nothing. Either way the baseline becomes the
        		// current count.
        		if (!PublicData.selectDeviceName.equals("VIBE")) {
        			Logger.i(CALL, " 发送未接来电显示提醒");
        			int callNumber = getMissCallCount(getApplicationContext());
        			Logger.i(CALL, "数据库未接来电数量:" + callNumber + " 本地未读来电数量:"
        					+ missCallNum);
        			if (callNumber != missCallNum&&callNumber>0) {
        				BluetoothUtil.getInstance().sendFirst(
        						new MsgCountPush(MyPushMsgL38iService.this,
        								2,
        								Commands.MSGPUSHTYPE_MISSCALL,
        								(byte) callNumber));
        			}
        			missCallNum = callNumber;
        		}
        	}
        }
        // Runs for every acknowledged leaf, whatever its command code or subtype.
        BluetoothUtil.getInstance().continueSend();
    }

    /**
     * Failed leaves get no handling here, so no continueSend follows a failure.
     */
    @Override
    public void onFaild(Leaf leaf) {
    }

    /**
     * type selects the path: 0 for calls (info.type 0 ringing, 2 missed) and 1 for SMS. A null
     * info, such as getLastSMS finding nothing, sends nothing.
     */
    public void sendCallAndSMS(int type, CallSMSInfo info) {
        if (info == null) {
            return;
        }
        try {
            String strName = null;
            // Shows the number when there is no contact name; an empty name from the call listener
            // lands here too.
            if (TextUtils.isEmpty(info.name)) {
                strName = info.phoneNo;
            } else {
                strName = info.name;
            }
            // Truncates the display string to MSGPUSHTYPE_MAXNAMELEN bytes; the declared length
            // completLen is always one more than the bytes copied.
            int uNFLen = strName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : strName.getBytes().length;
            int completLen = uNFLen + 1; // 多加一个\0
            if (type == 0) {
                //来电 未接来电
                if (PublicData.selectDeviceName.equals("VIBE")) {
                    //42设备
                    uNFLen = completLen - 1;
                    byte[] name = new byte[uNFLen];
                    System.arraycopy(strName.getBytes(), 0, name, 0, uNFLen);
                    // For the "VIBE" device a missed call is not pushed at once; it is posted to
                    // mHandler with a 500 ms delay, and the push happens only if the call log then
                    // shows more unread missed calls than the baseline.
                    if (info.type == 2) {
                        //未接来电
                        Logger.d(CALL,"42A处理未接来电推送");
                        Message msg = mHandler.obtainMessage();
                        msg.what = MIASS_CALL;
                        msg.obj = strName;
                        mHandler.sendMessageDelayed(msg,500);
                    }else if(info.type == 0){
                        Logger.d(CALL,"42A处理来电推送");
                        LinkedList<Leaf> list = new LinkedList<Leaf>();
                        // The PhoneNamePush subtype is info.type, here 0, followed by an
                        // incoming-call count of 1.
                        list.addLast(new PhoneNamePush(MyPushMsgL38iService.this, completLen, info.type, name));
                        list.addLast(new MsgCountPush(MyPushMsgL38iService.this, 2, Commands.MSGPUSHTYPE_INCOMECALL, (byte) 0x01));
                        BluetoothUtil.getInstance().sendFirst(list);
                    }
                    
                }else{
                    //38I设备
                    Logger.d(CALL,"38I处理来电推送");

                    // Other devices get name plus incoming-call count right away for both ringing
                    // and missed calls; for a missed call, the separate missed-call count follows
                    // later from onSuccess once the name leaf is acknowledged.
                    uNFLen = completLen - 1;
                    byte[] name = new byte[uNFLen];
                    System.arraycopy(strName.getBytes(), 0, name, 0, uNFLen);
                    LinkedList<Leaf> list = new LinkedList<Leaf>();
                    list.addLast(new PhoneNamePush(MyPushMsgL38iService.this,
                            completLen, info.type, name));
                    list.addLast(new MsgCountPush(
                            MyPushMsgL38iService.this,
                            2,
                            Commands.MSGPUSHTYPE_INCOMECALL, (byte) 0x01));
                    BluetoothUtil.getInstance().sendFirst(list);

                }
            } else if (type == 1) {
                // 短信内容
                LinkedList<Leaf> list = new LinkedList<Leaf>();
                // SMS path: three SmsPush leaves with subtypes 0 (name), 1 (content) and 2 (time).
                // The content count is sent later by onSuccess after subtype 1 is acknowledged.
                uNFLen = completLen - 1;
                byte[] name = new byte[uNFLen];
                System.arraycopy(strName.getBytes(), 0, name, 0, uNFLen);
                Logger.i(CALL, "短信 整理要发送的姓名(" + strName + ")");
                list.add(new SmsPush(MyPushMsgL38iService.this, completLen,(byte) 0, name));
                String strContent = info.content;
                // The body is capped at MSGPUSHTYPE_MAXCONTENTLEN bytes in the same way as the
                // name. A null body makes getBytes throw, and the outer catch drops the whole SMS
                // push.
                uNFLen = strContent.getBytes().length > Commands.MSGPUSHTYPE_MAXCONTENTLEN ? Commands.MSGPUSHTYPE_MAXCONTENTLEN : strContent.getBytes().length;
                completLen = uNFLen + 1; // 多加一个\0
                uNFLen = completLen - 1;
                byte[] content = new byte[uNFLen];
                System.arraycopy(strContent.getBytes(), 0, content, 0, uNFLen);
                Logger.i(CALL, "短信 整理要发送的内容(" + strContent + ")");
                list.add(new SmsPush(MyPushMsgL38iService.this, completLen,(byte) 1, content));
                //时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                // Formats the SMS receive time, not the current time, as 15 ASCII characters sent
                // with a declared length of 16.
                String dateStr = sdf.format(new Date(info.recvTime));
                byte[] sTime = dateStr.getBytes("US-ASCII");

                Logger.i(CALL, "短信 整理要发送的时间(" + dateStr + ")");
                list.add(new SmsPush(MyPushMsgL38iService.this, 16,(byte) 2, sTime));
                BluetoothUtil.getInstance().send(list);
            }
        } catch (Exception e) {
            Logger.i(CALL, "e==" + e.getMessage());
        }

    }

    /**
     * Looks up the contact display name through the contacts phone-filter URI with the number
     * appended, taking the first row. It returns null when the cursor is null or empty, the name
     * is null, or the query throws.
     */
    private String getContactNameByNumber(String incoming_number) {
        Uri uri = Uri.parse("content://com.android.contacts/"
                + "data/phones/filter/" + incoming_number);
        Cursor cursor = null;
        String name = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[] { "display_name" }, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                Logger.i(TAG,name);
                if (name != null) {
                    cursor.close();
                    return name;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static form of sendOtherMsg for callers without a service instance; acknowledgments go to
     * the supplied callback instead of this service. The package name is matched by substring, and
     * the first matching branch wins.
     */
    public static void sendOtherMsgs(int type, String actionName, IResultCallback iResultCallback) {
    	Logger.i("", "pkgName"+actionName+"，type"+type);
        byte msgType = -1;
        if (actionName.toLowerCase().contains("com.google.android.gm")) {
        	Logger.i("", "pkgName"+actionName+"，type"+type);
        	// For example, gmailCount 2 with type 0 becomes 3, and any other type resets it to 0
        	// however many notifications preceded it.
        	gmailCount = type == 0 ? ++gmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
            Logger.i("", "gmailCount=" + gmailCount + "，mailMsgCount="
                    + mailMsgCount + ",msgType=" + msgType);
        } else if (actionName.contains("com.outlook.Z7")
                || actionName.contains("com.microsoft.office.outlook")) {
            outlookcount = type == 0 ? ++outlookcount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.tencent.androidqqmail")) {
            qqmailCount = type == 0 ? ++qqmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("cn.cj.pe")) {
            mail139Count = type == 0 ? ++mail139Count : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.netease.mobimail")) {
            netmailCount = type == 0 ? ++netmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.sina.mail")) {
            sinamailCount = type == 0 ? ++sinamailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.kingsoft.email")) {
            wpsmailCount = type == 0 ? ++wpsmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.yahoo.mobile.client.android.mail")) {
            yahoomailCount = type == 0 ? ++yahoomailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.android.calendar")
                || actionName.toLowerCase().contains("com.bbk.calendar")
                || actionName.toLowerCase().contains("com.htc.calendar")
                || actionName.toLowerCase().contains("com.oneplus.calendar")||actionName.toLowerCase().contains("com.samsung.android.calendar")) {
            androidCalCount = type == 0 ? ++androidCalCount : 0;
            msgType = Commands.MSGPUSHTYPE_CALENDAR;
        } else if (actionName.toLowerCase().contains("com.google.android.calendar")) {
            gCalCount = type == 0 ? ++gCalCount : 0;
            msgType = Commands.MSGPUSHTYPE_CALENDAR;
        } else if (actionName.toLowerCase().contains("com.tencent.qqlite")) {
            qqLiteCount = type == 0 ? ++qqLiteCount : 0;
            msgType = Commands.MSGPUSHTYPE_QQ;
        } else if (actionName.toLowerCase().contains("com.tencent.mobileqq")) {
            qqCount = type == 0 ? ++qqCount : 0;
            msgType = Commands.MSGPUSHTYPE_QQ;
        } else if (actionName.toLowerCase().contains("com.facebook.katana")) {
            facebCount = type == 0 ? ++facebCount : 0;
            msgType = Commands.MSGPUSHTYPE_FACEBOOK;
        } else if (actionName.toLowerCase().contains("com.facebook.orca")) {
            facebMsgCount = type == 0 ? ++facebMsgCount : 0;
            msgType = Commands.MSGPUSHTYPE_MESSENGER;
        } else if (actionName.toLowerCase().contains("com.twitter.android")) {
            twitterCount = type == 0 ? ++twitterCount : 0;
            msgType = Commands.MSGPUSHTYPE_TWITTER;
        } else if (actionName.toLowerCase().contains("com.whatsapp")) {
            whatAppCount = type == 0 ? ++whatAppCount : 0;
            msgType = Commands.MSGPUSHTYPE_WHATSAPP;
        } else if (actionName.toLowerCase().contains("com.tencent.mm")) {
            weixiCount = type == 0 ? ++weixiCount : 0;
            msgType = Commands.MSGPUSHTYPE_WECHAT;
        } else if (actionName.toLowerCase().contains("jp.naver.line.android")) {
            lineCount = type == 0 ? ++lineCount : 0;
            msgType = Commands.MSGPUSHTYPE_LINE;
        } else if (actionName.toLowerCase().contains("com.skype.android.verizon")) {
            skype1Count = type == 0 ? ++skype1Count : 0;
            msgType = Commands.MSGPUSHTYPE_SKYPE;
        } else if (actionName.toLowerCase().contains("com.skype.polaris")||actionName.toLowerCase().contains("com.skype.rover")) {
            skype2Count = type == 0 ? ++skype2Count : 0;
            msgType = Commands.MSGPUSHTYPE_SKYPE;
        }  else if (actionName.toLowerCase().contains("com.instagram.android")) {
            instCount = type == 0 ? ++instCount : 0;
            msgType = Commands.MSGPUSHTYPE_INSTAGRAM;
        } else if (actionName.toLowerCase().contains("com.viber.voip")) {
            viberCount = type == 0 ? ++viberCount : 0;
            msgType = Commands.MSGPUSHTYPE_VIBER;
        }else if (actionName.toLowerCase().contains("com.snapchat.android")) {
            snapchatCount = type == 0 ? ++snapchatCount : 0;
            msgType = Commands.MSGPUSHTYPE_SNAPCHAT;
        }else if (actionName.toLowerCase().contains("com.google.android.talk")) {
            hangoutsCount = type == 0 ? ++hangoutsCount : 0;
            msgType = Commands.MSGPUSHTYPE_HANGOUTS;
        }else if (actionName.toLowerCase().contains("com.linkedin.android")) {
            linkedinCount = type == 0 ? ++linkedinCount : 0;
            msgType = Commands.MSGPUSHTYPE_LINKEDIN;
        }else if (actionName.toLowerCase().contains("com.ubercab")) {
            uberCount = type == 0 ? ++uberCount : 0;
            msgType = Commands.MSGPUSHTYPE_UBER;
        }

        // An unrecognized package changes no counter and sends nothing.
        if (msgType == -1) {
            return;
        }

        // Totals must be rebuilt after the counter change above and before the send branches read
        // them.
        refreshMsgCount();
        getNotifyStatus();
        // Per-app social pushes carry two bytes, the app's own count then the social total, and
        // declare length 3, while single-byte pushes declare 2, one more than the payload in both
        // cases.
        byte[] data = new byte[2];
        if (msgType == Commands.MSGPUSHTYPE_SOCIAL) {
        	BluetoothUtil.getInstance().send(new MsgCountPush(iResultCallback, 2, msgType, (byte) socMsgCount));
        }else if (msgType == Commands.MSGPUSHTYPE_EMAIL) {
            Logger.i("", "mailMsgCount=" + mailMsgCount);
            BluetoothUtil
                    .getInstance()
                    .send(new MsgCountPush(
                            iResultCallback,
                            2, msgType,
                            (byte) mailMsgCount));
        } else if (msgType == Commands.MSGPUSHTYPE_CALENDAR) {
            BluetoothUtil
                    .getInstance()
                    .send(new MsgCountPush(
                            iResultCallback,
                            2, msgType,
                            (byte) calMsgCount));
        } else if (msgType == Commands.MSGPUSHTYPE_WECHAT) {
        	// For example, a chat counter of 2 while all social counters sum to 5 gives data {2,
        	// 5}.
        	data[0] = (byte) weixiCount;
            data[1] = (byte) socMsgCount;
            BluetoothUtil.getInstance().send(new MsgCountPush(iResultCallback,3, msgType,data));
        }else if (msgType == Commands.MSGPUSHTYPE_VIBER) {
        	data[0] = (byte) viberCount;
            data[1] = (byte) socMsgCount;
            BluetoothUtil.getInstance().send(new MsgCountPush(iResultCallback,3, msgType,
                            data));
        }else if (msgType == Commands.MSGPUSHTYPE_SNAPCHAT) {
        	data[0] = (byte) snapchatCount;
            data[1] = (byte) socMsgCount;
            BluetoothUtil.getInstance().send(new MsgCountPush(iResultCallback,3, msgType,
                            data));
        } else if (msgType == Commands.MSGPUSHTYPE_WHATSAPP) {
			data[0] = (byte) whatAppCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		}else if (msgType == Commands.MSGPUSHTYPE_QQ) {
			// Both QQ package variants are reported as one combined count.
			data[0] = (byte) (qqLiteCount+qqCount);
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
        } else if (msgType == Commands.MSGPUSHTYPE_FACEBOOK) {
			data[0] = (byte) facebCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		}  else if (msgType == Commands.MSGPUSHTYPE_HANGOUTS) {
			data[0] = (byte) hangoutsCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_MESSENGER) {
			data[0] = (byte) facebMsgCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_INSTAGRAM) {
			data[0] = (byte) instCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_TWITTER) {
			data[0] = (byte) twitterCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_LINKEDIN) {
			data[0] = (byte) linkedinCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_UBER) {
			data[0] = (byte) uberCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_LINE) {
			data[0] = (byte) lineCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_SKYPE) {
			// Both Skype counters are added into one byte, as with QQ; each byte keeps only its
			// low 8 bits.
			data[0] = (byte) (skype1Count+skype2Count);
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							iResultCallback,
							3,
							msgType,
							data));
		}
    }

    /**
     * Instance version used by mGattUpdateReceiver; its packets name this service as callback, so
     * their acknowledgments arrive in onSuccess and end in continueSend.
     */
    public void sendOtherMsg(int type, String actionName) {
    	Logger.i("", "pkgName"+actionName+"，type"+type);
        byte msgType = -1;
        if (actionName.toLowerCase().contains("com.google.android.gm")) {
        	Logger.i("", "pkgName"+actionName+"，type"+type);
        	// Pre-increment inside the conditional updates the static counter and stores the same
        	// value; a removal resets this app's count without touching the others.
        	gmailCount = type == 0 ? ++gmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
            Logger.i("", "gmailCount=" + gmailCount + "，mailMsgCount="
                    + mailMsgCount + ",msgType=" + msgType);
        } else if (actionName.contains("com.outlook.Z7")
                || actionName.contains("com.microsoft.office.outlook")) {
            outlookcount = type == 0 ? ++outlookcount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.tencent.androidqqmail")) {
            qqmailCount = type == 0 ? ++qqmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("cn.cj.pe")) {
            mail139Count = type == 0 ? ++mail139Count : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.netease.mobimail")) {
            netmailCount = type == 0 ? ++netmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.sina.mail")) {
            sinamailCount = type == 0 ? ++sinamailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.kingsoft.email")) {
            wpsmailCount = type == 0 ? ++wpsmailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.yahoo.mobile.client.android.mail")) {
            yahoomailCount = type == 0 ? ++yahoomailCount : 0;
            msgType = Commands.MSGPUSHTYPE_EMAIL;
        } else if (actionName.toLowerCase().contains("com.android.calendar")
                || actionName.toLowerCase().contains("com.bbk.calendar")
                || actionName.toLowerCase().contains("com.htc.calendar")
                || actionName.toLowerCase().contains("com.oneplus.calendar")||actionName.toLowerCase().contains("com.samsung.android.calendar")) {
            androidCalCount = type == 0 ? ++androidCalCount : 0;
            msgType = Commands.MSGPUSHTYPE_CALENDAR;
        } else if (actionName.toLowerCase().contains("com.google.android.calendar")) {
            gCalCount = type == 0 ? ++gCalCount : 0;
            msgType = Commands.MSGPUSHTYPE_CALENDAR;
        } else if (actionName.toLowerCase().contains("com.tencent.qqlite")) {
            qqLiteCount = type == 0 ? ++qqLiteCount : 0;
            msgType = Commands.MSGPUSHTYPE_QQ;
        } else if (actionName.toLowerCase().contains("com.tencent.mobileqq")) {
            qqCount = type == 0 ? ++qqCount : 0;
            msgType = Commands.MSGPUSHTYPE_QQ;
        } else if (actionName.toLowerCase().contains("com.facebook.katana")) {
            facebCount = type == 0 ? ++facebCount : 0;
            msgType = Commands.MSGPUSHTYPE_FACEBOOK;
        } else if (actionName.toLowerCase().contains("com.facebook.orca")) {
            facebMsgCount = type == 0 ? ++facebMsgCount : 0;
            msgType = Commands.MSGPUSHTYPE_MESSENGER;
        } else if (actionName.toLowerCase().contains("com.twitter.android")) {
            twitterCount = type == 0 ? ++twitterCount : 0;
            msgType = Commands.MSGPUSHTYPE_TWITTER;
        } else if (actionName.toLowerCase().contains("com.whatsapp")) {
            whatAppCount = type == 0 ? ++whatAppCount : 0;
            msgType = Commands.MSGPUSHTYPE_WHATSAPP;
        } else if (actionName.toLowerCase().contains("com.tencent.mm")) {
            weixiCount = type == 0 ? ++weixiCount : 0;
            msgType = Commands.MSGPUSHTYPE_WECHAT;
        } else if (actionName.toLowerCase().contains("jp.naver.line.android")) {
            lineCount = type == 0 ? ++lineCount : 0;
            msgType = Commands.MSGPUSHTYPE_LINE;
        } else if (actionName.toLowerCase().contains("com.skype.android.verizon")) {
            skype1Count = type == 0 ? ++skype1Count : 0;
            msgType = Commands.MSGPUSHTYPE_SKYPE;
        } else if (actionName.toLowerCase().contains("com.skype.polaris")||actionName.toLowerCase().contains("com.skype.rover")) {
            skype2Count = type == 0 ? ++skype2Count : 0;
            msgType = Commands.MSGPUSHTYPE_SKYPE;
        }  else if (actionName.toLowerCase().contains("com.instagram.android")) {
            instCount = type == 0 ? ++instCount : 0;
            msgType = Commands.MSGPUSHTYPE_INSTAGRAM;
        } else if (actionName.toLowerCase().contains("com.viber.voip")) {
            viberCount = type == 0 ? ++viberCount : 0;
            msgType = Commands.MSGPUSHTYPE_VIBER;
        }else if (actionName.toLowerCase().contains("com.snapchat.android")) {
            snapchatCount = type == 0 ? ++snapchatCount : 0;
            msgType = Commands.MSGPUSHTYPE_SNAPCHAT;
        }else if (actionName.toLowerCase().contains("com.google.android.talk")) {
            hangoutsCount = type == 0 ? ++hangoutsCount : 0;
            msgType = Commands.MSGPUSHTYPE_HANGOUTS;
        }else if (actionName.toLowerCase().contains("com.linkedin.android")) {
            linkedinCount = type == 0 ? ++linkedinCount : 0;
            msgType = Commands.MSGPUSHTYPE_LINKEDIN;
        }else if (actionName.toLowerCase().contains("com.ubercab")) {
            uberCount = type == 0 ? ++uberCount : 0;
            msgType = Commands.MSGPUSHTYPE_UBER;
        }

        // Unmatched packages leave every counter and the device state untouched.
        if (msgType == -1) {
            return;
        }

        // Rebuilds the totals so email, calendar and the social total reflect the counter just
        // changed.
        refreshMsgCount();
        getNotifyStatus();
        byte[] data = new byte[2];
        if (msgType == Commands.MSGPUSHTYPE_SOCIAL) {
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this, 2, msgType,(byte) socMsgCount));
        }else if (msgType == Commands.MSGPUSHTYPE_EMAIL) {
            Logger.i("", "mailMsgCount=" + mailMsgCount);
            // Email notifications from any mail app send the same mailMsgCount total, so the band
            // sees one email figure.
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this, 2, msgType,(byte) mailMsgCount));
        } else if (msgType == Commands.MSGPUSHTYPE_CALENDAR) {
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this,2, msgType,(byte) calMsgCount));
        } else if (msgType == Commands.MSGPUSHTYPE_WECHAT) {
        	data[0] = (byte) weixiCount;
            data[1] = (byte) socMsgCount;
            // WeChat, Viber, Snapchat and the later social branches all send {app count, social
            // total} with declared length 3.
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this,3, msgType,data));
        }else if (msgType == Commands.MSGPUSHTYPE_VIBER) {
        	data[0] = (byte) viberCount;
            data[1] = (byte) socMsgCount;
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this,3, msgType, data));
        }else if (msgType == Commands.MSGPUSHTYPE_SNAPCHAT) {
        	data[0] = (byte) snapchatCount;
            data[1] = (byte) socMsgCount;
            BluetoothUtil.getInstance().send(new MsgCountPush(MyPushMsgL38iService.this,3, msgType,data));
        } else if (msgType == Commands.MSGPUSHTYPE_WHATSAPP) {
			data[0] = (byte) whatAppCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		}else if (msgType == Commands.MSGPUSHTYPE_QQ) {
			// QQ Lite and QQ counts are summed into the first byte before the social total.
			data[0] = (byte) (qqLiteCount+qqCount);
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
        } else if (msgType == Commands.MSGPUSHTYPE_FACEBOOK) {
			data[0] = (byte) facebCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		}  else if (msgType == Commands.MSGPUSHTYPE_HANGOUTS) {
			data[0] = (byte) hangoutsCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_MESSENGER) {
			data[0] = (byte) facebMsgCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_INSTAGRAM) {
			data[0] = (byte) instCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_TWITTER) {
			data[0] = (byte) twitterCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_LINKEDIN) {
			data[0] = (byte) linkedinCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_UBER) {
			data[0] = (byte) uberCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_LINE) {
			data[0] = (byte) lineCount;
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		} else if (msgType == Commands.MSGPUSHTYPE_SKYPE) {
			// The two Skype counters are summed, so a removal from one Skype package lowers the
			// sent value only by that package's count.
			data[0] = (byte) (skype1Count+skype2Count);
			data[1] = (byte) socMsgCount;
			BluetoothUtil
					.getInstance()
					.send(new MsgCountPush(
							MyPushMsgL38iService.this,
							3,
							msgType,
							data));
		}
    }

    /**
     * Turns TelephonyManager call-state callbacks into pushes: RINGING sends the caller, RINGING
     * followed by IDLE sends a missed call, and IDLE or OFFHOOK schedules an off-call count 1000
     * ms later.
     */
    class MyCallListener extends PhoneStateListener {
    	private static final String TAG = "MyPushMsgL38iService";

        public MyCallListener() {
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            Logger.d(CALL,"来电的状态 = " + state + ",来电号码 = " + phoneNumber + ",lastState = " + lastState);
            // Without a connected band the event is dropped before lastState changes, so a ring
            // seen while disconnected cannot later count as a missed call.
            if (BluetoothUtil.getInstance().getBlueTooth() == false) {
                Logger.i(CALL,"还没有连接设备,来电不处理...!!!");
                return;
            }
            // A change within 200 ms of the last processed one is skipped without updating
            // lastState or the timestamp. If it is IDLE or OFFHOOK, the off-call count is still
            // scheduled 1000 ms later. Math.abs keeps a clock set backwards from creating a huge
            // gap.
            if(Math.abs(System.currentTimeMillis() - lastCallstateTimeStamp) < 200){
                Logger.i(CALL,"两次电话状态变化太快，跳过...");
                if (state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK){
                    Logger.i(CALL,"两次电话状态变化太快，如果是快速挂断就需要做处理.=");
                    new Handler().postDelayed(new Runnable(){  
                        @Override  
                        public void run() {  
                            Logger.d(CALL,"延迟500ms 发送条数");
                            BluetoothUtil.getInstance().sendFirst(
                                    new MsgCountPush(MyPushMsgL38iService.this,2,Commands.MSGPUSHTYPE_OFFCALL, (byte) 0x01));
                        }  
                    }, 1000);  
                }
                return;
            }
            getNotifyStatus();
            // Stamped only for processed changes, so a burst of quick callbacks is measured from
            // the first one handled.
            lastCallstateTimeStamp = System.currentTimeMillis();
            Logger.w(CALL, "电话状态发生改变..." + state + "---" + phoneNumber + lastState);
            // IDLE状态相对于phoneState的MISSED_CALL
            if (lastState == TelephonyManager.CALL_STATE_RINGING
                    && state == TelephonyManager.CALL_STATE_IDLE) {// 上一次为RINGING
                // 状态，本次IDLE状态，显示未接电话
                String name = null;
                // IDLE often arrives with no number, so the number saved at RINGING is used
                // instead.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = gLastCallNo;
                }
                name = getContactNameByNumber(phoneNumber);
                // A null number or one of 2 characters or fewer is replaced by eleven zeros so the
                // band always receives a caller field; the name lookup above has already run on
                // the original value.
                if (phoneNumber == null || phoneNumber.length() <= 2) {
                    Logger.i(CALL,"电话状态发生改变--->赋值00000000000");
                    phoneNumber = "00000000000";
                }
                Logger.i(TAG, "电话状态发生改变--->挂断 发送来电挂断");
                if (isEnableMiscall) {
                	Logger.d(CALL,"发送未接来电");
                    sendCallAndSMS(0, new CallSMSInfo(name, phoneNumber,(byte) 2));
                }
            }
            // Stores the new state only after the missed-call check so the next callback can see
            // this one as its previous state.
            lastState = state;
            Logger.w(CALL, "电话状态发生改变..." + state + "---" + phoneNumber + lastState);
            switch (state) {
                // Answering (OFFHOOK) and hanging up (IDLE) both post the off-call count 1000 ms
                // later; a missed call therefore sends both the missed-call push and this count.
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.i(CALL, "电话状态发生改变 两次电话状态变化太快，如果是快速挂断就需要做处理.");
                    new Handler().postDelayed(new Runnable(){  
                        @Override  
                        public void run() {  
                            Logger.d(CALL,"延迟1000 ms 发送的条数");
                            BluetoothUtil.getInstance().sendFirst(
                                    new MsgCountPush(MyPushMsgL38iService.this,2,Commands.MSGPUSHTYPE_OFFCALL, (byte) 0x01));
                        }  
                    }, 1000);  
                    
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 电话来的时候
                    // The contact lookup runs before the short-number replacement, so it sees the
                    // number as reported.
                    String name = getContactNameByNumber(phoneNumber);
                    if (phoneNumber == null || phoneNumber.length() <= 2) {
                        Logger.i(CALL, "电话状态发生改变--->赋值00000000000");
                        phoneNumber = "00000000000";
                    }
                    // Caller details are saved before the incoming-call switch is checked, so a
                    // missed-call push can still name the caller when ringing alerts are off.
                    gLastCallNo = phoneNumber;
                    // An empty string rather than null, so sendCallAndSMS shows the number when no
                    // contact matches.
                    gLastName =  TextUtils.isEmpty(name) ? "" : name;
                    if (!isEnableCall) {
                        break;
                    }
                    Logger.i(CALL, "电话状态发生改变 来电............."+"姓名:" +name+"   号码:"+phoneNumber);
                    sendCallAndSMS(0, new CallSMSInfo(gLastName, gLastCallNo, (byte) 0));
                    break;
            }
        }
    }

    /**
     * Registered for ACTION_CALL and ACTION_NEW_OUTGOING_CALL; it only logs the incoming number
     * when the phone is ringing and sends nothing to the band.
     */
    private class AvaterPhoneListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context oContext, Intent oIntent) {
            // Outgoing-call broadcasts are ignored; other actions query the current call state.
            if (!oIntent.getAction().equals(
                    Intent.ACTION_NEW_OUTGOING_CALL)) {
                TelephonyManager telMgr = (TelephonyManager) oContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int callState = telMgr.getCallState();
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    Logger.d("", "广播监听到的来电号码 ："
                            + oIntent
                            .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                                    + "--!!");
                }
            }
        }
    }

    /**
     * @return 通话记录中未读的未接来电数量，查询失败时为0
     */
    @SuppressLint("MissingPermission")
	public static int getMissCallCount(Context context) {
        // Counts call-log rows whose type is 3 (CallLog.Calls.MISSED_TYPE) and whose new flag is
        // 1. It is static so baseline setup and the handler can call it with any Context, and it
        // closes the cursor in finally on every path.
        int res = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI, null, "type = 3 and new = 1",
                    null, null);
            if (cursor != null) {
                res = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
    
    /**
     * Holder passed into sendCallAndSMS; the three-argument constructor fills name, number and
     * call type for calls, while getLastSMS fills name, number, content and recvTime for SMS.
     */
    class CallSMSInfo {
        public String name;
        public String phoneNo;
        public String content;
        public long recvTime;
        public byte type;// 0-来电;2-未接;

        public CallSMSInfo() {

        }

        public CallSMSInfo(String name, String phoneNo, byte type) {
            this.name = name;
            this.phoneNo = phoneNo;
            this.type = type;
        }
    }
    
}

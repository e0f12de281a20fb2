/*
 * Relays phone events to a bound BluetoothLeService device: incoming and missed calls from a
 * PhoneStateListener, new SMS from a ContentObserver on the SMS provider, and app-notification
 * broadcasts that bump per-app counters. Each event source picks an order number with setSendIndex
 * and calls sendOrderToDevice, which either defers the order while a sync runs or posts a delayed
 * runnable that builds a byte packet and hands it to L28TMessagePush.INSEANCE. Many of the packet
 * layouts differ when the bound device type read from settings equals "LITE". Shared static flags
 * such as isPushingMsg, sendOrderIndex and the counters link the callbacks, and a 30-second
 * pushTimer clears isPushingMsg after each push. Device replies arrive through mGattUpdateReceiver
 * and are matched in parseBytesArray, which also drains the queue of SMS that came in while
 * another was being sent.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Contact.ContactUtils;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs as a started service: onBind returns null, and onCreate plus onStartCommand set up every
 * listener and timer it uses.
 */
public class L28TMsgPushService extends Service {

	private static final String TAG = "L28TMsgPushService";
	/**
	 * Period of the timer1 task, in seconds; onStartCommand multiplies it by 1000.
	 */
	private static final int AUTOSYN_INTERVAL = 60;
	/**
	 * Milliseconds used both as the delay before pushTimer clears isPushingMsg and as the
	 * look-back window of the SMS query in getSmsFromPhone.
	 */
	private static final int PUSH_TIME = 30000;
	int contentLen = 0;
	/**
	 * Sentinel order index below -1; the notification branches return early while sendOrderIndex
	 * is still below -1, so no push follows until setSendIndex picks a real order.
	 */
	private static final int NO_RESPOND = -3;
	private boolean isSendingSms = false;
	/**
	 * Queue of SMS that arrived while isSendingSms was set; parseBytesArray takes them off the
	 * front one at a time.
	 */
	private List<Msginfo> smsList = null;
	private static String smsName;
	private static String smsNO;
	private static String smsText;
	private static String smsTime;
	private Timer timer1;
	private static String CallingName;
	private static String callingNO;
	/**
	 * Static, so the 500 ms debounce in onCallStateChanged holds across listener instances.
	 */
	private static long lastCallstateTimeStamp = 0;
	private static long lastSyncCheckTimeStamp = 0;

	private TelephonyManager tm;
	private String gLastCallNo = "";
	private String gLastName = "";
	private MyCallListener customPhoneListener;
	private final ContentObserver mSmsMmsObserver = new SmsMmsContentObserver();
	private Handler mhander = new Handler();
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceAddress = "";
	private boolean isFirstEntry = true;
	/**
	 * Message that the case 5 packet is built from; replaced by the observer or by the queue head
	 * before each SMS push.
	 */
	private Msginfo curMsg = new Msginfo();
	private int sendOrderType = 0;
	/**
	 * Gates parsing of ACTION_DATA_AVAILABLE payloads; every push path sets it to true before
	 * sending.
	 */
	private boolean Needresponse = true;
	private static boolean showDebugToast = false;
	private static int misCallnum = 0;
	private static int subversion;

	/**
	 * Last unread SMS count seen; the observer compares the provider's fresh count with it to tell
	 * a new message from a read or deleted one.
	 */
	private static int unReadsmsNum = 0;
	private static int androidCalCount = 0;
	private static int gmailCount = 0; // gmail
	private static int qqmailCount = 0; // qq mail

	private static int qqLiteCount = 0; // qq lite
	private static int qqCount = 0; // qq
	private static int twitterCount = 0; //twitter
	private static int whatAppCount = 0;//whatApp
	private static int lineCount = 0;//line
	private static int kakaoCount = 0;//kakao
	private static int weixiCount = 0;//weixi
	private static int skype1Count = 0;//Skype
	private static int skype2Count = 0;//Skype
	private static int instCount = 0;//instagram
	private static int facebCount = 0;//facebook
	private static int outlookcount =0;
	/**
	 * Last call state passed to onCallStateChanged; a RINGING value followed by IDLE is what marks
	 * a missed call.
	 */
	private static int lastetState = 0;

	/**
	 * Content and receive time of the last SMS handled by case 5, compared against curMsg to avoid
	 * sending the same message twice.
	 */
	public static String lastSendMsgContent;
	public static long lastSendMsgTime = 0;
	/**
	 * Order chosen most recently by setSendIndex; the onStartCommand timer sets it back to
	 * NO_RESPOND once it is more than 8 seconds old.
	 */
	private static int sendOrderIndex = NO_RESPOND;
	private static int mailMsgCount;
	private static int calMsgCount;
	private static int gCalCount;

	private static int socMsgCount;
	private int isEnablesms = 0;
	private int isEnableCall = 0;
	private int isEnableMiscall = 0;
	private int isEnableemail = 0;
	private int isEnableschedule = 0;
	private int isEnablesocial = 0;
	/**
	 * Set just before a push so that the next ACTION_GATT_SERVICES_DISCOVERED sends sendOrderIndex
	 * once more, then cleared there.
	 */
	private boolean isNeedConnect = false;
	private boolean mConnected = false;
	/**
	 * Order deferred by sendOrderToDevice while SynBlueToothDataService.isSyncing is true; -1
	 * means nothing is waiting.
	 */
	private int orderType = -1;
	private String deviceType = "";
	/**
	 * Set elsewhere when a message needs a second packet; parseBytesArray reads and clears it when
	 * the matching reply arrives.
	 */
	public static boolean isTwoPackage = false;
	private String pullContents;
	private long recentSetTime = 0;
	/**
	 * True while a push is in progress; each push restarts pushTimer, whose task sets it back to
	 * false PUSH_TIME ms later, and the onStartCommand timer skips its work while it is set.
	 */
	public static boolean isPushingMsg = false;
	/**
	 * Only one pushTimer lives at a time: every path cancels the old one before scheduling, so the
	 * 30-second window always counts from the latest push.
	 */
	private Timer pushTimer;

	/**
	 * Sums the per-app counters into the three totals that cases 9, 10 and 11 send, e.g.
	 * gmailCount 2 and outlookcount 1 with qqmailCount 0 give mailMsgCount 3.
	 */
	private void refreshMsgCount() {
		mailMsgCount = gmailCount + outlookcount + qqmailCount;
		calMsgCount = androidCalCount + gCalCount;
		socMsgCount = qqLiteCount + qqCount + facebCount + twitterCount + lineCount + whatAppCount + kakaoCount + weixiCount + skype1Count + skype2Count + instCount;
	}

	/**
	 * Reloads the call, missed-call and SMS switches from the "setting" preferences as 0 or 1;
	 * callers run it before each decision so a changed switch takes effect on the next event.
	 */
	private void getPhoneStatus() {
		try {
			isEnableCall = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(), "setting", "NOTI_CALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN) ? 1
					: 0;
			isEnableMiscall = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(), "setting", "NOTI_MISCALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN) ? 1
					: 0;
			isEnablesms = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(), "setting", "NOTI_SMSSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN) ? 1
					: 0;
			Logger.d(TAG, "isEnableCall,isEnableMiscall:" + isEnableCall + "," + isEnableMiscall);
		} catch (Exception e) {
			// Any failure while reading, even on the last key, turns all three switches on, so a
			// broken preference never silences calls or SMS.
			isEnableCall = isEnableMiscall = isEnablesms = 1;
		}
	}

	/**
	 * Completes an order that sendOrderToDevice deferred during a sync; if nothing was deferred
	 * orderType is -1, and the posted runnable's switch then matches no case.
	 */
	private final BroadcastReceiver mSyncFinishedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Logger.i(TAG, "mSyncFinishedReceiver.action=" + action);
			if (SyncBlueToothDataNew.ACTION_SYNC_FINISHED.equals(action)) {
				sendOrderToDevice(orderType);
			}
		}
	};

	/**
	 * The binder from BluetoothLeService is the only way this service reaches the device; while it
	 * is null the delayed send runnable does nothing.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mBluetoothLeService = null;
			Logger.i(TAG, "Service DISCONNECT...");
		}
	};

	/**
	 * Handles both GATT events from BluetoothLeService and the two notification actions added in
	 * bindLeService; the branches are chained on the action so exactly one runs per broadcast.
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PublicData.isSynningSportData && !PublicData.isSynningSportData) {
				return;
			}
			final String action = intent.getAction();
			Logger.i(TAG, "BroadcastReceiver.action=" + action);
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				Logger.d(TAG, "Connected......................");
				mConnected = true;
			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				mConnected = false;
			} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				if (isNeedConnect) {
					isNeedConnect = false;
					isPushingMsg = true;
					sendOrderToDevice(sendOrderIndex);
				}

			} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {

				if (!Needresponse) {
					Logger.d(TAG, "--Not Need Response");
					return;
				}

				// The reply bytes go to parseBytesArray, which only acts on 6-byte replies.
				final byte[] bytes = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
				Logger.e(TAG, "+++\u83b7\u53d6\u5230\u7684\u6570\u636e2\uff1a" + NumberUtils.bytes2HexString(bytes));
				parseBytesArray(bytes);
			}else if(intent.getAction().equals("com.selnorex.new_notification_l28h")){
				String event = intent.getStringExtra("event");
				if(event == null){
					return;
				}

				Logger.d("new-test3","get event :"+event);
				if (event.toLowerCase().contains("com.google.android.gm")) {
					gmailCount++;
					setSendIndex(9);	
				}else if(event.contains("com.outlook.Z7")){
					outlookcount++;
					setSendIndex(9);						
				}
				else if(event.toLowerCase().contains("com.tencent.androidqqmail")){
					qqmailCount++;
					setSendIndex(9);						
				}
				else if(event.toLowerCase().contains("com.android.calendar") ||
						event.toLowerCase().contains("com.bbk.calendar") ||
						event.toLowerCase().contains("com.htc.calendar") ||
						event.toLowerCase().contains("com.oneplus.calendar") ||
						event.toLowerCase().contains("com.samsung.android.calendar")){
					androidCalCount++;
					setSendIndex(10);						
				}
				else if(event.toLowerCase().contains("com.google.android.calendar")){
					gCalCount++;
					setSendIndex(10);								
				}
				else if(event.toLowerCase().contains("com.tencent.qqlite")){
					qqLiteCount++;
					setSendIndex(11);						
				}
				else if(event.toLowerCase().contains("com.tencent.mobileqq")){
					qqCount++;
					setSendIndex(11);						
				}
				else if(event.toLowerCase().contains("com.facebook.katana") ||
						event.toLowerCase().contains("com.facebook.orca")){
					facebCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.twitter.android")){
					twitterCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.whatsapp")){
					whatAppCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.kakao.talk")){
					kakaoCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.tencent.mm")){
					weixiCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("jp.naver.line.android")){
					lineCount++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.skype.android.verizon")){
					skype1Count++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.skype.polaris") ||
						event.toLowerCase().contains("com.skype.rover") ||
						event.toLowerCase().contains("com.skype.raider")){
					skype2Count++;
					setSendIndex(11);								
				}
				else if(event.toLowerCase().contains("com.instagram.android")){
					instCount++;
					setSendIndex(11);								
				}

				// An event that matches no pattern changes no counter and leaves sendOrderIndex as
				// it was, so this returns only if it is still NO_RESPOND from the timer or from
				// start-up.
				if(sendOrderIndex < -1){
					return;
				}

				// Totals are recomputed here so that cases 9 to 11 read counts that include this
				// notification.
				sendOrderType = 3;

				refreshMsgCount();
				Logger.d("new-test3","add noti:  :"+ event + ":sendindex :"+ sendOrderIndex );
				boolean is_email = false;
				boolean is_soc_on = false;
				boolean is_cal_on = false;
				// A failed preference read leaves the affected switch false, so that category is
				// not pushed.
				try{
					is_email = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
							"setting", "NOTI_EMAILSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
					is_soc_on = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
							"setting", "NOTI_SOCSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
					is_cal_on = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
							"setting", "NOTI_CALSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);

					Logger.i(TAG,"===>>"+"is_email: "+is_email + ", is_soc_on: "+is_soc_on
							+ ", is_cal_on: "+is_cal_on);
				} catch (Exception e) {
				}

				// only push when the switch of the matching category is on
				if(((sendOrderIndex == 9) && is_email)
						||((sendOrderIndex == 10) && is_cal_on)
						||((sendOrderIndex == 11) && is_soc_on)){
					isNeedConnect = true;
					Needresponse = true;
					// Device address is reloaded from settings before every push.
					mDeviceAddress = (String) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
							"setting", "MAC_KEY",
							ConfigHelper.DATA_STRING);
					mDeviceAddress = (String) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
							"setting", "MAC_KEY",
							ConfigHelper.DATA_STRING);
					sendOrderToDevice(sendOrderIndex);
				}

			}else if(intent.getAction().equals("com.selnorex.del_notification_l28h")){
				
				String event = intent.getStringExtra("event");
				if(event == null){
					return;
				}

				if (event.toLowerCase().contains("com.google.android.gm")) {
					gmailCount = 0;
				}else if(event.contains("com.outlook.Z7")){
					outlookcount = 0;
				}else if(event.toLowerCase().contains("com.tencent.androidqqmail")){
					qqmailCount = 0;
				}
				else if(event.toLowerCase().contains("com.android.calendar") ||
						event.toLowerCase().contains("com.bbk.calendar") ||
						event.toLowerCase().contains("com.htc.calendar") ||
						event.toLowerCase().contains("com.oneplus.calendar") ||
						event.toLowerCase().contains("com.samsung.android.calendar")){
					androidCalCount = 0;
				}else if(event.toLowerCase().contains("com.google.android.calendar")){
					gCalCount = 0;
				}else if(event.toLowerCase().contains("com.tencent.qqlite")){
					qqLiteCount = 0;
				}else if(event.toLowerCase().contains("com.tencent.mobileqq")){
					qqCount = 0;
				}else if(event.toLowerCase().contains("com.facebook.katana") ||
						event.toLowerCase().contains("com.facebook.orca")){
					facebCount = 0;			
				}else if(event.toLowerCase().contains("com.twitter.android")){
					twitterCount = 0;								
				}else if(event.toLowerCase().contains("com.whatsapp")){
					whatAppCount = 0;								
				}else if(event.toLowerCase().contains("com.kakao.talk")){
					kakaoCount = 0;								
				}else if(event.toLowerCase().contains("com.tencent.mm")){
					weixiCount = 0;								
				}else if(event.toLowerCase().contains("jp.naver.line.android")){
					lineCount = 0;								
				}else if(event.toLowerCase().contains("com.skype.android.verizon")){
					skype1Count = 0;							
				}else if(event.toLowerCase().contains("com.skype.polaris") ||
						event.toLowerCase().contains("com.skype.rover") ||
						event.toLowerCase().contains("com.skype.raider")){
					skype2Count = 0;								
				}else if(event.toLowerCase().contains("com.instagram.android")){
					instCount = 0;							
				}

				if(sendOrderIndex < -1){
					return;
				}

				Logger.d("new-test3","add noti:  :"+ event + ":sendindex :"+ sendOrderIndex );

				Logger.d("new-test3","remove noti: "+event);
			}
		}
	};

	/**
	 * Each of the four checks tests a 6-byte reply independently, so one reply can match more than
	 * one branch; any other length is only logged.
	 */
	private void parseBytesArray(byte[] bytes) {
		Logger.v(TAG, "\u8981\u8fd4\u56de\u7684\u547d\u4ee4" + NumberUtils.bytes2HexString(bytes));
		Logger.e(TAG, "parseBytesArray+++");
		byte[] temp = null;

		// Match on bytes 0, 2 and 3: the current SMS is taken as done, and if more SMS were queued
		// while it was sent, the oldest is pushed next.
		if (bytes.length == 6 && bytes[0] == 110 && bytes[2] == 1 && (bytes[3] == 0X1D || bytes[3] == -79 || bytes[3] == 0X2A)) {
			isSendingSms = false;
			if (smsList != null && smsList.size() != 0) {
				isPushingMsg = true;
				Logger.e(TAG, "===>>"+"\u961f\u5217\u8fd8\u6709\u77ed\u4fe1\u672a\u63a8\u9001\uff0c\u8bbe\u7f6e\u6b63\u5728\u53d1\u9001\u77ed\u4fe1");
				if (pushTimer != null) {
					pushTimer.cancel();
				}
				// Restarted so the 30-second window counts from this queued SMS; its task clears
				// both isPushingMsg and isSendingSms.
				pushTimer = new Timer();
				pushTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						isPushingMsg = false;
						isSendingSms = false;
						Logger.e(TAG, "===>>"+"\u961f\u5217\u77ed\u4fe1\u5168\u53d1\u9001\u5b8c");
					}
				}, PUSH_TIME);

				// remove(0) keeps first-in, first-out order of the queued messages.
				curMsg = smsList.remove(0);
				if (showDebugToast)
					Toast.makeText(getApplicationContext(), "  \u65b0\u77ed\u4fe1\u6570\uff1a" + mNum + "," + curMsg.content, Toast.LENGTH_LONG).show();
				sendOrderType = 2;
				setSendIndex(5);
				if (mBluetoothLeService != null) {
					isNeedConnect = true;
					Needresponse = true;
					sendOrderToDevice(sendOrderIndex);
					isPushingMsg = true;
				}
				Logger.e(TAG, "===>>"+"\u53d1\u9001\u4e86\u4e00\u6761\u961f\u5217\u4e2d\u7684\u77ed\u4fe1");
				Logger.e(TAG, "===>>"+"\u672a\u8bfb\u77ed\u4fe1: " + mNum + ", \u5df2\u5b58\u77ed\u4fe1: " + unReadsmsNum);
				// mNum still holds the count fetched in the last case 5 or case 2 run, which
				// becomes the new baseline for the observer.
				unReadsmsNum = mNum;
			} else {
				Logger.e(TAG, "===>>"+"\u961f\u5217\u65e0\u672a\u53d1\u77ed\u4fe1");
			}
		}
		Logger.e(TAG, ">>>>>>>>>>>>bytes.length=" + bytes.length + "/bytes[3]=" + NumberUtils.bytes2HexString(bytes));
		// With isTwoPackage set, the rest of the message is built by secondPackageBytes; either
		// way the deferred order is cleared.
		if (bytes.length == 6 && bytes[0] == 0x6E && bytes[1] == 0x01 && bytes[2] == 0x01 && bytes[3] == (byte) 0xB6 && bytes[4] == 0x00) {
			Logger.e(TAG, "++++++++++++++++++isTwoPackage=" + isTwoPackage);
			if (isTwoPackage) {
				temp = secondPackageBytes(contentLen);
				orderType = -1;
				isTwoPackage = false;
				if (temp != null) {
					Logger.w(TAG, "\u8981\u53d1\u9001\u7684\u547d\u4ee4\u662f=" + NumberUtils.bytes2HexString(temp));
				}
			} else {
				Logger.e(TAG, "\u53ea\u6709\u4e00\u5305\u6570\u636e,\u4e14\u53d1\u9001\u6210\u529f.");
				orderType = -1;
			}
		}
		if (bytes.length == 6 && bytes[0] == 0x6E && bytes[1] == 0x01 && bytes[2] == 0x01 && bytes[3] == (byte) 0xB2 && bytes[4] == 0x00) {
			Logger.e(TAG, "lastetState=" + lastetState);

			// This reply only refreshes the cached device type from settings.
			deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
		}
		if (bytes.length == 6 && bytes[0] == 0x6E && bytes[1] == 0x01 && bytes[2] == 0x01 && bytes[3] == (byte) 0xB5 && bytes[4] == 0x00) {
			Logger.e(TAG, "\u77ed\u4fe1\u63a8\u9001\u6210\u529f\uff01\uff01\uff01");
		}
	}

	/**
	 * Builds an 85-byte packet from the UTF-8 bytes of curMsg.content starting at byte 39, at most
	 * 80 of them, placed from index 4; e.g. a 100-byte content gives contenLen2 61, copied to
	 * indexes 4 to 64, and the last index 84 gets a fixed value.
	 */
	private byte[] secondPackageBytes(int contentLength) {
		int contenLen2 = contentLength - 39;
		if (contenLen2 > 80) {
			contenLen2 = 80;
		}
		Logger.e(TAG, "contenLen2=" + contenLen2);

		byte[] cmdBytes = new byte[85];
		try {
			cmdBytes[0] = 0X6E;
			cmdBytes[1] = 0X01;
			cmdBytes[2] = (byte) 0xB6;
			cmdBytes[3] = (byte) 0X82;
			byte[] temp = null;
			temp = curMsg.content.getBytes("utf-8");
			System.arraycopy(temp, 39, cmdBytes, 4, contenLen2);
			cmdBytes[cmdBytes.length - 1] = (byte) 0x8F;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		return cmdBytes;
	}

	/**
	 * Builds the incoming-call packet from the caller's contact name, or the number when no name
	 * was found; the layout depends on the device type read from settings on each call.
	 */
	private byte[] getCallNameBytes() {
		Logger.d(TAG, "--->getCallNameBytes()");
		String sendName = gLastName;
		if (gLastName == null || gLastName.length() == 0 || gLastName.equals("")) {
			sendName = gLastCallNo;
		}
		Logger.i(TAG, "===>>"+"gLastName: " + gLastName);
		Logger.i(TAG, "===>>"+"sendName: " + sendName);
		deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
		Logger.e(TAG, "==>>deviceType: " + deviceType);
		// LITE layout: a fixed 56-byte packet with up to 52 name bytes from index 3, so they end
		// by index 54 and never touch the fixed last byte at 55.
		if(deviceType .equals("LITE")){
			byte[] cmdBytes = new byte[56];
			cmdBytes[0] = 110;
			cmdBytes[1] = 1;
			cmdBytes[2] = -78;
			int len = sendName.getBytes().length;
			if(len > 52){ // at most 52 name bytes fit in the packet
				len = 52;
			}
			System.arraycopy(sendName.getBytes(), 0, cmdBytes, 3, len);
			cmdBytes[cmdBytes.length - 1] = -113;
			return cmdBytes;
		}else{		
			// Other devices: name length plus 5 bytes, with the length at index 3, the name from
			// index 4 and a fixed last byte, e.g. "Ann" gives 8 bytes with 3 at index 3; the
			// length is cast to a byte, so it is exact only up to 127.
			byte[] cmdBytes = new byte[sendName.getBytes().length + 5];
			cmdBytes[0] = 110;
			cmdBytes[1] = 1;
			cmdBytes[2] = 28;
			cmdBytes[3] = (byte) sendName.getBytes().length;
			cmdBytes[cmdBytes.length - 1] = -113;
			System.arraycopy(sendName.getBytes(), 0, cmdBytes, 4, sendName.getBytes().length);
			return cmdBytes;
		}
	}

	/**
	 * Builds the missed-call packet from gLastName and gLastCallNo, which the RINGING branch of
	 * MyCallListener set; same length-prefixed layout as the non-LITE incoming-call packet.
	 */
	private byte[] getMisCallNameBytes() {
		Logger.d(TAG, "--->getMisCallNameBytes()");
		String sendName = gLastName;
		if (gLastName == null || gLastName.equals("") || gLastName.length() == 0) {
			sendName = gLastCallNo;
		}
		deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
		Logger.e(TAG, "==>>deviceType: " + deviceType);
		// On LITE the number is sent even when a contact name exists, and index 2 takes a
		// different value.
		if (deviceType .equals("LITE")) {
			sendName = gLastCallNo;
		}
		Logger.i(TAG,"===>>"+ "gLastName: " + gLastName);
		Logger.i(TAG,"===>>"+ "sendName: " + sendName);
		byte[] cmdBytes = new byte[sendName.getBytes().length + 5];
		cmdBytes[0] = 110;
		cmdBytes[1] = 1;
		if (deviceType .equals("LITE")) {
			cmdBytes[2] = -75;
		} else
			cmdBytes[2] = 40;

		cmdBytes[3] = (byte) sendName.getBytes().length;
		cmdBytes[cmdBytes.length - 1] = -113;
		System.arraycopy(sendName.getBytes(), 0, cmdBytes, 4, sendName.getBytes().length);
		return cmdBytes;
	}

	/**
	 * Binds BluetoothLeService so mServiceConnection receives its binder, and registers
	 * mGattUpdateReceiver for the GATT actions plus the two notification actions it parses.
	 */
	public void bindLeService() {
		Intent intent = new Intent(getApplicationContext(), BluetoothLeService.class);
		bindService(intent, this.mServiceConnection, getApplication().BIND_AUTO_CREATE);

		final IntentFilter filter = BluetoothLeService.makeGattUpdateIntentFilter();
		filter.addAction("com.selnorex.new_notification_l28h");
		filter.addAction("com.selnorex.del_notification_l28h");
		registerReceiver(mGattUpdateReceiver, filter);
	}

	/**
	 * Used on LITE devices when a call becomes idle or goes off-hook: marks a push in progress for
	 * PUSH_TIME and, if calls are enabled, sends order 12.
	 */
	private void hideCallingICON() {
		Logger.e(TAG, "==>>hideCallingICON");
		isPushingMsg = true;
		Logger.e(TAG, "==>>isPushingMsg:2 " + isPushingMsg);
		if (pushTimer != null) {
			pushTimer.cancel();
		}
		pushTimer = new Timer();
		pushTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				isPushingMsg = false;
				Logger.e(TAG, "isPushingMsg(call) false");
			}
		}, PUSH_TIME);

		// Any exception in this block, including from reading the switch or using
		// mBluetoothLeService, ends the method without sending.
		try {
			boolean Enablecall = (Boolean) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
					"setting", "NOTI_CALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
			if (!Enablecall) {
				Logger.d(TAG, "call notification disable");
				return;
			}

			isNeedConnect = true;
			Needresponse = true;
			mDeviceAddress = (String) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(),
					"setting", "MAC_KEY",
					ConfigHelper.DATA_STRING);
			mBluetoothLeService.NeedSynTime = false;
			setSendIndex(12);
			sendOrderToDevice(sendOrderIndex);
		} catch (Exception e) {

		}
	}

	/**
	 * Looks up a display name through the contacts phone-filter URI with the number appended;
	 * returns the first row's name, null when there is no row, and null when the query throws.
	 */
	private String getContactNameByNumber(Context context, String number) throws Exception {
		Uri personUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
		Cursor cursor;
		String result = null;
		try {
			cursor = context.getContentResolver().query(personUri, new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = cursor.getString(0);
				Logger.i(TAG, result);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	/**
	 * Common send path for every order: it returns at once during a firmware update, defers during
	 * a sync, and otherwise restarts pushTimer and builds the packet one second later on mhander's
	 * thread.
	 */
	public void sendOrderToDevice(final int orderType) {
		Logger.d(TAG, "sendorderData----" + orderType);
		Logger.d(TAG, "SynBlueToothDataService.isSyncing:" + SynBlueToothDataService.isSyncing);
		if(mBluetoothLeService != null && mBluetoothLeService.isUpdateFirmware){
			Logger.i("OTA_test", "\u5347\u7ea7\u4e2d,\u4e0d\u80fd\u53d1\u9001\u901a\u77e5...!!!");
			return;
		}
		if (SynBlueToothDataService.isSyncing) {
			// remember the order, it is sent once the sync has finished
			this.orderType = orderType;
			return;
		}
		if (pushTimer != null) {
			pushTimer.cancel();
		}
		pushTimer = new Timer();
		pushTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				isPushingMsg = false;
				Logger.e(TAG, "isPushingMsg false");
			}
		}, PUSH_TIME);
		// The order is captured by the final parameter, so a later call cannot change which packet
		// this runnable builds; the fields it reads, such as curMsg and the counters, are read
		// when it runs.
		mhander.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.d(TAG, "sendorderData delay 2s");
				if (mBluetoothLeService != null) {
					byte[] cmdBytes = null;
					byte[] smsBytes = null;
					byte[] temp = null;
					// An empty cached type falls back to PublicData.selectDeviceName before any
					// LITE check.
					if ("".equals(deviceType)) {
						deviceType = PublicData.selectDeviceName;
					}
					switch (orderType) {
						case 0: // incoming call
							cmdBytes = getCallNameBytes();
							Logger.i("test-mypush", "\u53d1\u9001\u6765\u7535:" + (cmdBytes != null));
							L28TMessagePush.INSEANCE.sendImcomingCallL28T(cmdBytes);
							break;
						case 1:
							break;
						case 2: // missed call
							cmdBytes = getMisCallNameBytes();
							// The missed-call count comes from ContactUtils; on LITE the name
							// packet is replaced by a 7-byte packet that carries this count at
							// index 5, cast to a byte.
							mNum = ContactUtils.UpdateUnAnsweredCalls(getApplicationContext());
							Logger.e(TAG, "===>>"+"\u672a\u63a5\u6765\u7535\u6570\u91cf\uff1a" + mNum);
							if (deviceType .equals("LITE")) {
								cmdBytes = new byte[]{110, 1, -77, 1, 0x02, (byte) mNum, -113};
							}
							L28TMessagePush.INSEANCE.sendMissIncomingCallL28T(cmdBytes);
							Logger.i("test-mypush", "\u53d1\u9001\u672a\u63a5\u6765\u7535:" + (cmdBytes != null));
							break;
						case 3:
							break;
						// Cases 9, 10 and 11 build and send a 7-byte count packet only on LITE
						// devices; they differ only in byte 4 and in the total they read.
						case 9: // email
							mNum = mailMsgCount;
							if (deviceType.equals("LITE")) {
								cmdBytes = new byte[]{110, 1, -77, 1, 0x01, (byte) mNum, -113};
								L28TMessagePush.INSEANCE.sendEmailOrCalendarL28T(cmdBytes, 0);
							}
							break;
						case 10: // calendar
							mNum = calMsgCount;
							if (deviceType.equals("LITE")) {
								cmdBytes = new byte[]{110, 1, -77, 1, 0X04, (byte) mNum, -113};
								L28TMessagePush.INSEANCE.sendEmailOrCalendarL28T(cmdBytes, 1);
							}
							break;
						case 11: // social
							Logger.v(TAG, "\u53d1\u9001\u793e\u4ea4\u4fe1\u606f");
							mNum = socMsgCount;
							Logger.e(TAG, "Test" + deviceType);
							if ("".equals(deviceType)) {
								deviceType = PublicData.selectDeviceName;
							}
							if (deviceType.equals("LITE")) {
								cmdBytes = new byte[]{110, 1, -77, 1, 0X20, (byte) mNum, -113};
								L28TMessagePush.INSEANCE.sendSocialL28T(cmdBytes, mNum);
							}
							break;
						// Call hang-up: L28TMessagePush.INSEANCE.sendImcomingCallHandUpL28T takes
						// no arguments, so mCmdIncomingHide is only built and logged.
						case 12: // call hang-up
						{
							byte[] mCmdIncomingHide = new byte[]{110, 1, 29, 2, 64, 0, -113};
							if (deviceType .equals("LITE")) {
								mCmdIncomingHide = new byte[]{110, 1, -77, 2, 64, 0, -113};
							}
							L28TMessagePush.INSEANCE.sendImcomingCallHandUpL28T();
							Logger.i("test-mypush", "\u53d1\u9001\u6302\u65ad:" + (mCmdIncomingHide != null));
						}
						break;

						case 5: // sms content
							Logger.w(TAG, "\u53d1\u9001\u77ed\u4fe1\u5185\u5bb9");
							// Refreshes mNum with the unread SMS count so both layouts and the
							// later baseline in parseBytesArray use the current value.
							mNum = ContactUtils.UpdateUnreadMmsSms(getApplicationContext());
							Logger.e(TAG, "==>>ContactUtils.UpdateUnreadMmsSms: " + mNum);
							int msgArraySize;
							deviceType = (String) ConfigHelper.getSharePref(L28TMsgPushService.this, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
							Logger.e(TAG, "==>>deviceType: " + deviceType);
							// curMsg is null when getSmsFromPhone found no unread SMS from the
							// last PUSH_TIME ms; nothing is built then.
							if (curMsg == null) {
								break;
							}
							if (!deviceType .equals("LITE")) {
								String sendName;
								if (curMsg.name != null && curMsg.name.length() >0) {
									sendName = curMsg.name ;
								} else {
									sendName = curMsg.phoneNo;
								}
								// Size is name bytes plus content bytes plus 8, with content
								// capped at 95 bytes; e.g. name "Bob" and content "hi" give 13
								// bytes, 8 stored at index 3, the name at 4 to 6, the separator at
								// 7 to 9, the content at 10 to 11 and the fixed last byte at 12.
								msgArraySize = sendName.getBytes().length + 8 + curMsg.content.getBytes().length;
								if (curMsg.content.getBytes().length > 95) {
									msgArraySize = sendName.getBytes().length + 8 + 95;
									Logger.e(TAG, "--->msg.length > 95");
								}
								smsBytes = new byte[msgArraySize];
								smsBytes[0] = 110;
								smsBytes[1] = 1;
								smsBytes[2] = 42;
								smsBytes[3] = (byte) (smsBytes.length - 5);


								// separator after the name: space, 0x02, ':'
								smsBytes[sendName.getBytes().length + 4] = 32;

								smsBytes[sendName.getBytes().length + 5] = (byte) 0x02;

								smsBytes[sendName.getBytes().length + 6] = 58;
								//key  end
								smsBytes[smsBytes.length - 1] = -113;

								int nameLen = sendName.getBytes().length;
								int contentLen = curMsg.content.getBytes().length;
								// When name and content together exceed 87 bytes, the name keeps
								// at most 30 bytes and the content fills what is left of the 87.
								if (nameLen + contentLen > 87) {
									if (nameLen > 30) {
										System.arraycopy(sendName.getBytes(), 0, smsBytes, 4, 30);
										System.arraycopy(curMsg.content.getBytes(), 0, smsBytes, 4 + 33, Math.min(57, contentLen));
									} else {
										System.arraycopy(sendName.getBytes(), 0, smsBytes, 4, nameLen);
										System.arraycopy(curMsg.content.getBytes(), 0, smsBytes, 4 + nameLen + 3, 87 - nameLen);
									}
								} else {
									System.arraycopy(sendName.getBytes(), 0, smsBytes, 4, nameLen);
									System.arraycopy(curMsg.content.getBytes(), 0, smsBytes, 4 + nameLen + 3, contentLen);
								}

								Logger.e(TAG, "--->sendSize = " + smsBytes.length);

								if (orderType == 5 && curMsg != null) {
									Logger.d(TAG, "orderType = 5/");
									lastSendMsgTime = curMsg.recvTimeMs;
									lastSendMsgContent = curMsg.content;
								}
							} else {
								Logger.w(TAG, "\u53d1\u9001\u77ed\u4fe1\u5185\u5bb9L28T--");
								// LITE layout: a fixed 59-byte packet with the unread count at
								// index 5 and "name: content", or the number when name is null, as
								// UTF-8 from index 6; at most 52 bytes are copied, so the text
								// ends by index 57 before the fixed byte at 58.
								if (curMsg != null && curMsg.content != null) {
									if (curMsg.name != null) {
										pullContents = curMsg.name + ": " + curMsg.content;
									} else {
										pullContents = curMsg.phoneNo + ": " + curMsg.content;
									}
									byte[] smsBytes2 = new byte[59];
									smsBytes2[0] = 110;
									smsBytes2[1] = 1;
									smsBytes2[2] = (byte) 181;
									smsBytes2[3] = 1;
									smsBytes2[4] = 8;
									smsBytes2[5] = (byte) mNum;
									smsBytes2[58] = (byte) 0x8F;
									byte[] temp2 = null;
									try {
										temp2 = pullContents.getBytes("utf-8");
										if(temp2.length  <= 52){
											System.arraycopy(temp2, 0, smsBytes2, 6, temp2.length);
										}else{
											System.arraycopy(temp2, 0, smsBytes2, 6, 52);
										}
										Logger.w(TAG, "\u8981\u53d1\u9001\u7684\u547d\u4ee4\u662f\u77ed\u4fe1\u5185\u5bb9" + NumberUtils.bytes2HexString(smsBytes2));
										L28TMessagePush.INSEANCE.sendSmsMessageL28T(smsBytes2);
										pullContents = null;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}

							break;
					} //end switch
					// The deferred order is cleared after any build, including for orders that
					// match no case.
					L28TMsgPushService.this.orderType = -1;
					// smsBytes is only set by the non-LITE case 5, so the duplicate check and
					// bookkeeping below apply to that path alone.
					if (smsBytes != null) {
						if (orderType == 5 && curMsg != null) {
							Logger.e(TAG, "111 \u65f6\u95f4:" + curMsg.recvTimeMs + " \u5185\u5bb9:" + curMsg.content);
							Logger.e(TAG, "222 \u65f6\u95f4:" + lastSendMsgTime + " \u5185\u5bb9:" + lastSendMsgContent);
							if (curMsg.recvTimeMs == lastSendMsgTime && curMsg.content.equals(lastSendMsgContent)) {
								Logger.e(TAG, "++++++++++++aa");
								return;
							}
						}
						if (orderType == 5 && curMsg != null) {
							Logger.d(TAG, "orderType = 5/");
							lastSendMsgTime = curMsg.recvTimeMs;
							lastSendMsgContent = curMsg.content;
						}

					}
				}
			}
		}, 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e(TAG, "===>>"+"L28TMsgPushService Create.............");
		// Starts the check stamp 50 seconds in the past.
		lastSyncCheckTimeStamp = System.currentTimeMillis() - 50000L;
		deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", ConfigHelper.DATA_STRING);
		Logger.e(TAG, "==>>deviceType: " + deviceType);
		// The queue must exist before the observer is registered, since onChange may add to it.
		smsList = new ArrayList<Msginfo>();
		//  get status of phone
		getPhoneStatus();

		//  register sms observer
		registerObserver();

		//  bind service
		bindLeService();

		//  get new msg num
		unReadsmsNum = ContactUtils.UpdateUnreadMmsSms(getApplicationContext());
		// This count is the baseline the first observer callback compares against; without it a
		// provider change would treat every existing unread SMS as new.
		Logger.e("", "\u672a\u8bfb\u77ed\u4fe1===" + unReadsmsNum);
		//  create call state listener
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		customPhoneListener = new MyCallListener(this);
		// From here on call state changes reach MyCallListener; onDestroy stops them with
		// LISTEN_NONE.
		tm.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		Logger.e(TAG, "===>>"+"L28TMsgPushService: timer.schedule");
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs first after 1 second and then every AUTOSYN_INTERVAL seconds; an order
				// chosen more than 8 seconds ago is dropped, so a stale index cannot be resent by
				// a later unmatched notification.
				if (System.currentTimeMillis() - recentSetTime > 8 * 1000) { //nothing sent for a long time
					sendOrderIndex = NO_RESPOND;
				}

				// While a sync, a screen-off state or a push is going on, the rest of the task,
				// including the time stamp, is skipped.
				if ((PublicData.isSynningSportData || !PublicData.isScreenOn || isPushingMsg)) {
					return;
				}

				lastSyncCheckTimeStamp = System.currentTimeMillis();//update time stamp

				// The bind id is read through PublicData.appContext2, not this service's context;
				// an empty or null id ends the task.
				String bindid = (String) ConfigHelper.getSharePref(PublicData.appContext2, "setting", PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);
				boolean isBinded = true;
				if (bindid == null || "".equals(bindid)) {
					isBinded = false;
				}

				Logger.d(TAG, "===>>"+"isBinded:" + isBinded + "  isAwaysOn:true");
				if (!isBinded ) {
					return;
				}

			}
		}, 1000, AUTOSYN_INTERVAL * 1000);

		IntentFilter filter = new IntentFilter(SyncBlueToothDataNew.ACTION_SYNC_FINISHED);
		registerReceiver(mSyncFinishedReceiver, filter);
		return START_STICKY;
	}

	/**
	 * Every order change also stamps recentSetTime, which the timer1 task uses for its 8-second
	 * cut-off.
	 */
	private void setSendIndex(int sendIndex) {
		recentSetTime = System.currentTimeMillis();
		sendOrderIndex = sendIndex;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterObserver();
		tm.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
		if (mBluetoothLeService != null) {
			mBluetoothLeService.isConnected = false;
		}
		unbindService(mServiceConnection);
		if (mBluetoothLeService != null) {
			mBluetoothLeService.real_close();
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which happens for mSyncFinishedReceiver if onStartCommand never ran; the
		// catch keeps the rest of onDestroy running.
		try {
			unregisterReceiver(mGattUpdateReceiver);
			unregisterReceiver(mSyncFinishedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e(TAG, "===>>"+"L28TMsgPushService: timer.cancel");
		timer1.cancel();
		timer1 = null;
	}

	private void unregisterObserver() {
		getContentResolver().unregisterContentObserver(mSmsMmsObserver);
	}

	private void registerObserver() {
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mSmsMmsObserver);
	}

	/**
	 * Turns call state changes into orders: RINGING sends order 0, RINGING then IDLE sends order 2
	 * as a missed call, and on LITE devices IDLE and OFFHOOK also send order 12.
	 */
	class MyCallListener extends PhoneStateListener {

		private static final String TAG = "MyCallListener";

		public MyCallListener(Context context) {
			this.context = context;
		}

		private Context context;
		private String lastCallNo;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Logger.d(TAG, "--->onCallStateChanged()");
			{
				// Changes less than 500 ms after the previous one are dropped, duplicate state
				// reports included.
				if(Math.abs(System.currentTimeMillis() - lastCallstateTimeStamp ) < 500){
					Logger.d(TAG, "state change interval too fast, Skip...");
					Logger.d("test-mypush", "state change interval too fast, Skip...");
					return;
				}
				lastCallstateTimeStamp = System.currentTimeMillis();

				Logger.v(TAG, "<<==CallListener call state changed : " + incomingNumber);
				if (PublicData.isSynningSportData && !PublicData.isSynningSportData) {
					return;
				}

				getPhoneStatus();
				Logger.d(TAG, "<<==state:" + state + "  " + lastCallNo);
				// A direct RINGING to IDLE step is a missed call; the contact lookup here only
				// feeds the debug toast, while the packet uses gLastName from the RINGING branch.
				if (lastetState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_IDLE) {
					String name = "";
					try {
						name = getContactNameByNumber(context, lastCallNo);
						Logger.d(TAG, "===>>"+"0name: " + name);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (showDebugToast)
						Toast.makeText(context, "\uff1a\u672a\u63a5\u53f7\u7801:" + lastCallNo + "   " + name, Toast.LENGTH_SHORT).show();

					lastetState = state;
					if (isEnableMiscall == 1) {
						// The missed-call push runs one second later and only if the service
						// binder exists then.
						mhander.postDelayed(new Runnable() {
							public void run() {

								if (mBluetoothLeService == null) {
									Logger.d(TAG, "xxxxxxxmBlueToothService is Null");
									return;
								}

								isNeedConnect = true;
								Needresponse = true;
								mDeviceAddress = (String) ConfigHelper.getSharePref(L28TMsgPushService.this.getApplicationContext(), "setting",
										"MAC_KEY", ConfigHelper.DATA_STRING);
								mBluetoothLeService.NeedSynTime = false;
								setSendIndex(2);
								sendOrderToDevice(sendOrderIndex);
							}
						}, 1000);

					}
				}
				// Stored for every state, so the next call compares against this one.
				lastetState = state;
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						// The first IDLE report after creation only clears isFirstEntry; later
						// ones on LITE devices hide the call icon.
						if (isFirstEntry) {
							isFirstEntry = false;
						} else if (deviceType.equals("LITE")) {
							hideCallingICON();
						}
						Logger.d(TAG, "call notification     IDLE");
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Logger.d(TAG, "call notification    OOFHOK");
						if (deviceType .equals("LITE")) {
							hideCallingICON();
						}
						Logger.d(TAG, "<<==OFFHOOK" );
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Logger.w(TAG, "\u6765\u7535Number" + incomingNumber);
						// A null number keeps the previous lastCallNo, so the name lookup and
						// packet use the last known caller.
						if (incomingNumber != null)
							lastCallNo = incomingNumber;
						String name = "";
						try {
							name = getContactNameByNumber(context, lastCallNo);
							Logger.d(TAG, "===>>"+"1name: " + name);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// A missing or too short number is replaced by eleven zeros so the device
						// still gets a non-empty caller field.
						if (lastCallNo == null || lastCallNo.length() <= 2) {
							lastCallNo = "00000000000";
						}

						if (lastCallNo == null || lastCallNo.length() <= 2)
							return;
						gLastCallNo = lastCallNo;
						gLastName = name;

						// The call switch is checked after gLastCallNo and gLastName are stored,
						// so a later missed-call push still has the caller even when incoming
						// calls are off.
						boolean Enablecall = (Boolean) ConfigHelper.getSharePref(context, "setting",
								"NOTI_CALLSW_ITEM_KEY", ConfigHelper.DATA_BOOLEAN);
						if (!Enablecall) {
							Logger.d(TAG, "call notification disable");
							return;
						}

						Logger.d(TAG, "incoming call" + incomingNumber + " , now connect bluetooth device..");
						gLastCallNo = lastCallNo;
						if (name != null && name.length() > 0) {
							gLastName = name;
							Logger.d(TAG, "incoming name is " + gLastName);
						} else {
							name = "";
						}
						gLastName = name;
						isNeedConnect = true;
						Needresponse = true;
						mDeviceAddress = (String) ConfigHelper.getSharePref(context, "setting", "MAC_KEY",
								ConfigHelper.DATA_STRING);
						if (mBluetoothLeService != null) {
							mBluetoothLeService.NeedSynTime = false;
						}
						// Order 0 builds its packet in getCallNameBytes from the gLastCallNo and
						// gLastName set above.
						setSendIndex(0);
						sendOrderToDevice(sendOrderIndex);
						Logger.d(TAG, "<<==RINGING");
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * One SMS as read from the provider; each packet-count field becomes 2 when its text is longer
	 * than 57 bytes.
	 */
	class Msginfo {
		public String phoneNo;
		public String name;
		public int nameindex = 1;
		public int namePacketCount = 1;
		public String content;
		public int contentindex = 1;
		public int contentPacketCount = 1;
		public long recvTimeMs;

		public String toString() {
			return "name: " + name + ", phoneNo: " + phoneNo + ", content: " + content + ", recvTimeMs; " + recvTimeMs + "(" +
					NumberUtils.timeStamp2format(recvTimeMs / 1000) + ")";
		}

	}

	/**
	 * Returns the newest unread incoming SMS received within the last PUSH_TIME ms, or null when
	 * none matches or anything throws.
	 */
	public Msginfo getSmsFromPhone() {
		try {
			Msginfo recentMsg = new Msginfo();
			ContentResolver cr = getContentResolver();
			String[] projection = new String[]{"address", "person", "body", "date"};
			String[] selectionArgs = new String[]{"1", "0"};
			// unread incoming messages of the last PUSH_TIME ms
			String where = " type = " + selectionArgs[0] + " and read = " + selectionArgs[1] + " and  date >  " + (System.currentTimeMillis() - PUSH_TIME);
			// Sorted by date descending so the first row is the newest message; only that row is
			// read.
			Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
			if (cur == null)
				return null;
			if (cur.moveToNext()) {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String number = cur.getString(cur.getColumnIndex("address"));
				// The name ends up null when the contact lookup finds no row, and the case 5
				// builders then fall back to the phone number.
				String name = "1";
				try {
					name = getContactNameByNumber(getApplicationContext(), number);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String body = cur.getString(cur.getColumnIndex("body"));

				Date d = new Date(cur.getLong(cur.getColumnIndex("date")));
				String time = sdf.format(d);

				recentMsg.name = name;
				recentMsg.phoneNo = number;
				recentMsg.content = body;
				recentMsg.recvTimeMs = cur.getLong(cur.getColumnIndex("date"));
				recentMsg.contentindex = 1;
				recentMsg.nameindex = 1;
				if (name == null) {
					recentMsg.namePacketCount = 1;
				} else {
					// Counts are by default-charset byte length, e.g. a 60-byte body gives
					// contentPacketCount 2.
					if (name.getBytes().length > 57) {
						recentMsg.namePacketCount = 2;
					} else {
						recentMsg.namePacketCount = 1;
					}
				}

				if (body == null) {
					recentMsg.contentPacketCount = 1;
				} else {
					if (body.getBytes().length > 57) {
						recentMsg.contentPacketCount = 2;
					} else {
						recentMsg.contentPacketCount = 1;
					}

				}
				cur.close();
				return recentMsg;
			} else {
				cur.close();
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}


	int mNum = 0;
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");


	/**
	 * Decides on each SMS provider change whether a new unread SMS arrived, by comparing the
	 * unread count with unReadsmsNum, and then sends it or queues it.
	 */
	private class SmsMmsContentObserver extends ContentObserver {

		public SmsMmsContentObserver() {
			// The Handler binds to the looper of the thread that builds the service, so onChange
			// runs there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			Logger.e(TAG, "===>>"+"\u56de\u8c03onChange" + selfChange);

			if (PublicData.isSynningSportData && !PublicData.isSynningSportData) {
				return;
			}

			getPhoneStatus();
			if (isEnablesms == 0) {
				return;
			}

			int unRead = ContactUtils.UpdateUnreadMmsSms(getApplicationContext());
			Logger.e(TAG, "===>>"+"\u672a\u8bfb\u77ed\u4fe1: " + unRead + ", \u5df2\u5b58: " + unReadsmsNum);
			// When the count fell below the baseline, the baseline drops to one below it so the
			// equality check cannot return; e.g. unRead 2 with a stored 5 leaves 1, and the code
			// goes on to the push branch because 2 is at least 1.
			if (unRead < unReadsmsNum) {
				unReadsmsNum = unRead - 1;
				Logger.e(TAG, "===>>"+"\u91cd\u7f6e\u5df2\u5b58: " + unReadsmsNum);
			}
			// No change in the unread count means nothing new to push, e.g. a change that only
			// marked a message read elsewhere.
			if (unRead == unReadsmsNum) {
				return;
			}

			Msginfo newSms = getSmsFromPhone();
			if (unRead > 0 && unRead >= unReadsmsNum) {
				Logger.e(TAG, "===>>"+"\u65b0\u77ed\u4fe1: " + newSms);

				// While a send is in progress the new SMS is queued for parseBytesArray; non-LITE
				// devices stop here, but LITE devices go on and also send it right away.
				if (isSendingSms) {
					smsList.add(newSms);
					Logger.e(TAG, "===>>"+"\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\uff0c \u5b58\u5165\u961f\u5217: " + newSms);
					if (!deviceType .equals("LITE")) {
						unReadsmsNum = unRead;
						return;
					}
				}

				isSendingSms = true;
				isPushingMsg = true;
				Logger.e(TAG, "==>>isPushingMsg:5 " + isPushingMsg);
				if (pushTimer != null) {
					pushTimer.cancel();
				}
				pushTimer = new Timer();
				// If no reply ever clears isSendingSms, this task does so after PUSH_TIME ms so
				// later SMS are not queued forever.
				pushTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						isPushingMsg = false;
						isSendingSms = false;
						Logger.e(TAG, "===>>"+"\u77ed\u4fe1\u5168\u53d1\u9001\u5b8c");
					}
				}, PUSH_TIME);
				// The provider is queried again for curMsg rather than reusing newSms.
				curMsg = getSmsFromPhone();

				if (showDebugToast)
					Toast.makeText(getApplicationContext(), "  \u65b0\u77ed\u4fe1\u6570\uff1a" + unRead + "," + curMsg.content, Toast.LENGTH_LONG).show();

				sendOrderType = 2;
				setSendIndex(5);
				if (mBluetoothLeService != null) {
					isNeedConnect = true;
					Needresponse = true;
					sendOrderToDevice(sendOrderIndex);
				}
			} else if (unRead < unReadsmsNum) {
				if (showDebugToast)
					Toast.makeText(getApplicationContext(), "\u672a\u8bfb\u77ed\u4fe1\u6570\uff1a" + unRead, Toast.LENGTH_SHORT).show();
			}
			Logger.e(TAG, "===>>"+"\u53d1\u5b8c\u4e00\u6761\uff0c\u672a\u8bfb\u77ed\u4fe1: " + unRead + ", \u5df2\u5b58: " + unReadsmsNum);
			// The new count becomes the baseline for the next change, e.g. after a push at count 3
			// a change that still shows 3 returns early.
			unReadsmsNum = unRead;
			super.onChange(selfChange);
		}
	}
}

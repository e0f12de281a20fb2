/*
 * Relays phone call events to a Bluetooth wearable and answers the wearable's replies with
 * follow-up pushes. onCallStateChanged sends a hang-up push on off-hook or idle, and sends the
 * caller's contact name or number when the phone rings. On idle it also compares the call log's
 * unread missed-call count with a stored count and pushes a missed-call alert when they differ.
 * onSuccess reads each device reply and chooses the next push from its command code and first
 * content byte. The last caller's number and name are kept in fields that both paths read.
 */
package cn.selnorex.pedometer.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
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
import java.util.Date;

public class MyCallNewListener extends PhoneStateListener implements IResultCallback {

    /**
     * Time of the last accepted state change; any change arriving within 200 ms of it is dropped.
     */
    private long lastCallStateTimeStamp = 0;
    private Context mContext;
    private static final String TAG1 = "电话推送相关业务";
    private static final String TAG = "MyCallNewListener";
    private static int lastState;
    /**
     * Static, so it is shared by every instance. It holds the unread missed-call count seen at the
     * last idle event and starts at 0, so the first idle event that finds unread missed calls can
     * trigger a push.
     */
    private static int missCallNum;

	private boolean isEnablesms = false;
	private boolean isEnableCall = false;
	private boolean isEnableMiscall = false;
	private boolean is_email_on = false;
	private boolean is_soc_on = false;
	private boolean is_cal_on = false;
    /**
     * Number from the last ringing event, or the placeholder when none was usable; later pushes
     * fall back to it when no contact name was found.
     */
    private String gLastCallNo = "";
    private String gLastName = "";
    
    
    public MyCallNewListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        super.onCallStateChanged(state, number);

        Logger.i(TAG1, "来电.............  " + number + "  ...........");

        // Math.abs also drops an event if the clock moved backwards by under 200 ms. A dropped
        // event skips everything below, including the settings refresh, so an IDLE 150 ms after
        // RINGING sends nothing.
        if (Math.abs(System.currentTimeMillis() - lastCallStateTimeStamp) < 200) {
        	Logger.i(TAG,"两次电话状态变化太快，跳过...");
            return;
        }

        // Settings are reread on every accepted event, so toggling the call or missed-call
        // switches takes effect from the next call.
        getNotifyStatus();

        lastCallStateTimeStamp = System.currentTimeMillis();

        switch (state) {
            // Off-hook and idle both send the hang-up push, and this is not gated by isEnableCall.
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_IDLE:
                //挂断
                Logger.i(TAG1, "推送 --->挂断 发送来电挂断");
                MsgCountPush mcp2 = new MsgCountPush(this,
                        2,
                        Commands.MSGPUSHTYPE_OFFCALL, (byte) 1);

                BluetoothUtil.getInstance().send(mcp2);
                break;

            case TelephonyManager.CALL_STATE_RINGING:

                String name = getContactNameByNumber(number);

				// A null number or one shorter than three characters is replaced by the
				// placeholder before it is stored.
				if (number != null && number.length() > 2) {

                } else {
					number = "00000000000"; //伪造电话号码
				}
				
                // Number and name are stored before the isEnableCall check, so the missed-call
                // paths have them even when incoming-call alerts are off.
                this.gLastCallNo = number;

                this.gLastName = name;
                if(TextUtils.isEmpty(this.gLastName))
                	this.gLastName = "";

                if(!isEnableCall) return;
                
                Logger.i(TAG1, "推送 ---> 来电.............姓名:"+name+"   号码:"+number);

                //来电话提醒
                if(TextUtils.isEmpty(name))
                	name = number;
                // The name is cut to at most MSGPUSHTYPE_MAXNAMELEN bytes in the platform default
                // charset. The length passed is one more than the name bytes, covering the type
                // byte (0 for an incoming call).
                int namemaxlen = name.getBytes().length>Commands.MSGPUSHTYPE_MAXNAMELEN?
                        Commands.MSGPUSHTYPE_MAXNAMELEN:name.getBytes().length;
                byte buf[] = new byte[namemaxlen];
                System.arraycopy(name.getBytes(), 0, buf, 0, namemaxlen);
                PhoneNamePush pn = new PhoneNamePush(this,namemaxlen+1 ,(byte) 0,buf);
                BluetoothUtil.getInstance().send(pn);

                break;
            default:
                break;
        }


		//本地未读成员变量记录counts 不相等时，发送未接电话提醒
		if(state == TelephonyManager.CALL_STATE_IDLE)
		{
			// The whole missed-call check runs only when the missed-call switch is on, and the 500
			// ms sleep blocks the callback thread before the call log is read.
			if(isEnableMiscall)
			{
				try {
					Thread.sleep(500);//睡眠0.5秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				String tmpNumber = number;
				if(TextUtils.isEmpty(tmpNumber))
					tmpNumber = gLastCallNo;
				
				getContactNameByNumber(tmpNumber);

                int missCallCount = getMissCallCount(this.mContext);

                Logger.i(TAG, "数据库未接来电数量:" + missCallCount + " 本地未读来电数量:" + missCallNum);


                // Pushes only when the count has changed and is positive. For example, a stored 1
                // and a log count of 2 sends a push, while a log count of 0 sends nothing.
                if(missCallCount != missCallNum && missCallCount > 0)
                {
                    Logger.i(
                            TAG1,
                            "--->未接 发送未接来电");

                    //来电话提醒
                    String missName = TextUtils.isEmpty(this.gLastName) ? this.gLastCallNo : this.gLastName;
                    
                    int namemaxlen = missName.getBytes().length>Commands.MSGPUSHTYPE_MAXNAMELEN?
                            Commands.MSGPUSHTYPE_MAXNAMELEN:missName.getBytes().length;
                    byte buf[] = new byte[namemaxlen];
                    System.arraycopy(missName.getBytes(), 0, buf, 0, namemaxlen);
                    // Type byte 2 marks the name as a missed-call alert.
                    PhoneNamePush pn = new PhoneNamePush(this,namemaxlen+1 ,(byte) 2,buf);
                    BluetoothUtil.getInstance().send(pn);

                } else {
                    Logger.i(TAG, "xxx未接 自己挂断,不发送数量");
                }

                //更新未读来电数量
        		missCallNum = missCallCount;
        		Logger.i(TAG, "更新本地未读来电数量:" + missCallNum);
        	}
		}

        lastState = state;
    }

    /**
     * Counts call log rows of missed type that are still flagged new. It returns 0 without
     * READ_CALL_LOG permission, with a null cursor, or on any exception. The finally block closes
     * the cursor on every return path.
     */
    private int getMissCallCount(Context context) {
        int missCallCount = 0;
        Cursor cursor = null;
        try {
                int permissionCheck = ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_CALL_LOG);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                    return 0;
            Uri calluri = CallLog.Calls.CONTENT_URI;
            StringBuilder sb = new StringBuilder();
            sb.append(CallLog.Calls.TYPE).append(" = ").append(CallLog.Calls.MISSED_TYPE);
            sb.append(" and ").append(CallLog.Calls.NEW).append(" = 1");
            cursor = context.getContentResolver().query(calluri, null, sb.toString(), null, null);

            if (null == cursor)
                return missCallCount;

            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return 0;
    }
    private void getNotifyStatus()
	{
		isEnableCall = (Boolean)getSharePref(
				"NOTI_CALLSW_ITEM_KEY",
				ConfigHelper.DATA_BOOLEAN);
		
		isEnableMiscall = (Boolean)getSharePref(
				"NOTI_MISCALLSW_ITEM_KEY",
				ConfigHelper.DATA_BOOLEAN);
		
		Logger.i(TAG, "通知设置状态 来电("+isEnableCall+") 未接来电("+isEnableMiscall+")");
	}
	
    /**
     * Reads from the "setting" preference file through the application context, not the listener's
     * own context.
     */
    private Object getSharePref(String key,int dataType) {
        return ConfigHelper.getSharePref(GlobalApplication.Companion.getApplication().getApplicationContext(),
                "setting", key, dataType);
    }
    /**
     * Appends the number to the contacts phone-filter URI and returns the display name of the
     * first match. It returns null for no match, a null name, a null cursor or any exception.
     */
    private String getContactNameByNumber(String number) {
        String phoneContactAddress = null;
        try {
            Uri phoneUrl = Uri.parse("content://com.android.contacts/data/phones/filter/"
                    + number);
            Cursor cursor = mContext.getContentResolver().query(phoneUrl, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            }, null, null, null);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                int index = 0;
                phoneContactAddress = cursor.getString(index);
                Logger.i(TAG,phoneContactAddress);
                if (phoneContactAddress != null) {
                    cursor.close();
                    return phoneContactAddress;
                }
            }
            cursor.close();
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    @Override
    public void onSuccess(Leaf leaf) {
        // Only the first content byte is read as the reply type.
        byte cmd = leaf.getCommandCode();
        byte type = leaf.getContent()[0];
        Logger.d(TAG1, "蓝牙回调 type = " + type);
        // Command 112 with type 0 sends the incoming-call count push, and type 3 sends the
        // missed-call count.
        if (cmd == 112) {
            if (type == 0) { //来电提醒
				Logger.i(TAG1, "--->来电提醒 , type = " + type);
                MsgCountPush mcp = new MsgCountPush(this,
                        2,
                        Commands.MSGPUSHTYPE_INCOMECALL, (byte) 1);
                BluetoothUtil.getInstance().send(mcp);
            } else if (type == 1) {
                Logger.i(TAG1, "--->未接来电 , type = " + type);
            } else if (type == 3) { //未接来电发送条数
                // 查询手机未接来电数量
                Logger.i(TAG1, "--->未接来电发送条数 , type = " + type);
                int missCallCount = getMissCallCount(mContext);
                // The count is raised to at least 1, so a permission failure still sends 1. The
                // byte cast wraps counts above 127; for example, 300 becomes 44.
                if (missCallCount <= 0) missCallCount = 1;
                MsgCountPush mcp = new MsgCountPush(this,
                        2,
                        Commands.MSGPUSHTYPE_MISSCALL, (byte) missCallCount);
                BluetoothUtil.getInstance().send(mcp);
            }
        } else if (cmd == 114) {
            if (type == 5) {
                Logger.d(TAG1,"发送来电提醒流程完成");
            } else if (type == 6) {
                Logger.d(TAG1,"发送来电挂断成功！开始发送未接来电提醒");
                Logger.d(TAG1,"开始发送未接来电");
                int unreadMissCount = getMissCallCount(mContext);
                // Nothing follows when the missed-call switch is off or the call log holds no
                // unread missed calls.
                if (!isEnableMiscall || unreadMissCount <= 0) return;

                String tmpName = TextUtils.isEmpty(this.gLastName)?this.gLastCallNo:this.gLastName;
                int len = tmpName.getBytes().length>Commands.MSGPUSHTYPE_MAXNAMELEN?Commands.MSGPUSHTYPE_MAXNAMELEN:tmpName.getBytes().length;
				// VIBE devices get the current local time as type 3. The pattern yields 15 ASCII
				// characters (8 date digits, 'T', 6 time digits), so the length 16 includes the
				// type byte.
				if (PublicData.selectDeviceName.equals("VIBE")) {
					// VIBE 设备: 未接来电提醒, 类型 03, 发送当前时间
					byte buf[] = null;
					try {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
						String date = simpleDateFormat.format(new Date());
						buf = date.getBytes("US-ASCII");
						Logger.i(TAG,"电话 整理要发送的时间("+date+")");
					} catch (Exception e) {
						e.printStackTrace();
					}
					PhoneNamePush pn2 = new PhoneNamePush(this,16 ,(byte) 3,buf);
					BluetoothUtil.getInstance().send(pn2);
				} else {
					Logger.d(TAG1,"未接来电发送条数 type = " + type);
					// The count is queried again here instead of reusing unreadMissCount.
					int missCallCount = getMissCallCount(mContext);
					if (missCallCount <= 0) missCallCount = 1;
					MsgCountPush mcp2 = new MsgCountPush(this,
							2,
							Commands.MSGPUSHTYPE_MISSCALL, (byte) missCallCount);
					BluetoothUtil.getInstance().send(mcp2);
				}
            } else if(type == 0){
                Logger.d(TAG1,"发送条数成功！");
            }
        }
    }

    /**
     * Failed sends are ignored, so a failed step ends the push sequence.
     */
    @Override
    public void onFaild(Leaf leaf) {

    }
}

/*
 * Runs a step-by-step Bluetooth sync with one or more devices: it fetches record counts, pulls
 * sport, sleep, heart-rate, mood, timed-sport and GPS data, saves each batch locally, and deletes
 * it from the device. start() stores the MAC array and the flag mask, then posts the first action
 * code to a main-thread Handler. handleMessage turns each code into a PBluetooth command, and
 * syncCallback.onSuccess posts the next code when that command succeeds. getNextBluetoothType
 * skips steps that have zero records or whose flag is off. Saves run on an io thread in
 * saveDataToDB, and their follow-up codes are posted only after the save finishes, so a device
 * delete always comes after the local save.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LanguageUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.presenter.util.TimeUtil;

import com.selnorex.base.channel.ChannelManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public enum SyncBluetoothDataNew
{
	/**
	 * The single enum instance holds all sync state, so a second start() replaces the MAC array,
	 * mask and callback of any sync still in progress.
	 */
	INSTANCE;
	private String TAG = SyncBluetoothDataNew.class.getSimpleName();
	/**
	 * The save helpers write here from the io thread that saveDataToDB runs on.
	 */
	private PVDBCall pvdbCall = PDB.INSTANCE;// 数据库
	/**
	 * Supplies the unit, the device type and the cached 38I display values, and receives the
	 * battery, sport/sleep mode, version and unit read back from the device.
	 */
	private PVSPCall pvspCall = PSP.INSTANCE;
	private PVBluetoothCallback callback;//回调供上层使用
	/**
	 * Refreshed on every start(), even when the MAC array is empty; the code here only logs it.
	 */
	private String deviceType;//当前设备类型

	/**
	 * Every command is sent to the whole array, but handleMessage reads record counts only from
	 * the BluetoothVar of entry 0.
	 */
	private String[] mMacs;//所有参与同步的设备信息
	/**
	 * A bit mask of the flags below, tested with (syncType & FLAG) > 0; for example 0x0004 |
	 * 0x0100 = 0x0104 asks for the battery and for reading the unit.
	 */
	private int syncType;
	public static int GET_BATTERY = 0x0004;
	public static int GET_SPORT_SLEEP_MODE = 0x0008;
	public static int GET_DEVICE_VERSION = 0x0020;
	public static int SET_LANGUAGE = 0x0040;
	public static int SET_UNIT = 0x0080;
	public static int GET_UNIT = 0x0100;
	public static int GET_DEVICE_DISPLAY = 0x0200;
	public static int GET_REAL_TIME_SPORT = 0x0400;
	public static int GET_GPS = 0x0800;
	/**
	 * 0x01000 is the same value as 0x1000; start() forces this flag and GET_REAL_TIME_SPORT on for
	 * two device channels.
	 */
	public static int GET_HEART_RATE_DATA = 0x01000;
	/**
	 * Built on the main looper, so each command starts on the main thread, and codes posted with
	 * sendEmptyMessage run one at a time in the order they were posted.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Counts passed to the fetch commands below are the ones stored by the earlier
			// GET_ALL_DATA_TYPE_COUNT or count commands for the first MAC.
			BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mMacs[0]);
			switch (msg.what)
			{
				case BluetoothAction.GET_DISPLAY_DATA:
					// Its success goes straight to GET_UNIT, so the count, sport, sleep, heart and
					// mood steps are not run on this path.
					PBluetooth.INSTANCE.getDeviceDisplay(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_ALL_DATA_TYPE_COUNT:
					PBluetooth.INSTANCE.getAllDataTypeCount(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.SET_TIME:
					// Passes null instead of pvBluetoothCallback, so its result never reaches
					// syncCallback and nothing else in this class is posted after it; this is the
					// last step of the chain.
					setTimeToDevice(null, mMacs[0], BluetoothAction.SET_TIME);
					break;
				case BluetoothAction.GET_BATTERY_POWER:
					PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_HEART_RATE_COUNT:
					PBluetooth.INSTANCE.getHeartRateCount(pvBluetoothCallback, 2, mMacs);
					break;
				case BluetoothAction.GET_REAL_TIME_SPORT_COUNT:
					PBluetooth.INSTANCE.getRealTimeSportDataCount(pvBluetoothCallback, 2, mMacs);
					break;
				case BluetoothAction.GET_SPORT_DATA:
					PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, bluetoothVar.sportCount, 4, mMacs);
					break;
				case BluetoothAction.GET_SLEEP_DATA:
					PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, bluetoothVar.sleepCount, 4, mMacs);
					break;
				case BluetoothAction.GET_HEART_RATE_DATA:
					PBluetooth.INSTANCE.getHeartRateData(pvBluetoothCallback, bluetoothVar.heartRateCount, 4, mMacs);
					break;
				case BluetoothAction.GET_MOOD_DATA:
					PBluetooth.INSTANCE.getMoodData(pvBluetoothCallback, bluetoothVar.moodCount, 4, mMacs);
					break;
				case BluetoothAction.GET_DEVICE_VERSION:
					PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback, true, 4, mMacs);
					break;
				case BluetoothAction.GET_UNIT:
					PBluetooth.INSTANCE.getUnit(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.SET_UNIT:
					// Writes the unit stored on the phone to the device, the reverse of GET_UNIT.
					PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, pvspCall.getUnit(), 4, mMacs);
					break;
				case BluetoothAction.DELETE_SPORT_DATA:
					PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.DELETE_SLEEP_DATA:
					PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.DELETE_HEART_DATA:
					PBluetooth.INSTANCE.deleteHeartRateData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.DELETE_MOOD_DATA:
					PBluetooth.INSTANCE.deleteMoodData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_REAL_TIME_SPORT_DATA:
					// Uses realTimeSportCount, which GET_REAL_TIME_SPORT_COUNT fills;
					// getNextBluetoothType sends SET_TIME instead when that count is 0.
					PBluetooth.INSTANCE.getRealTimeSportTime(pvBluetoothCallback, bluetoothVar.realTimeSportCount, 2, mMacs);
					break;
				case BluetoothAction.DELETE_REAL_TIME_SPORT_DATA:
					PBluetooth.INSTANCE.deleteRealTimeSportTime(pvBluetoothCallback, 2, mMacs);
					break;
				case BluetoothAction.GET_38I_HEART_DATA:
					PBluetooth.INSTANCE.get38IHeartRateData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_38I_SLEEP_DATA:
					PBluetooth.INSTANCE.get38ISleepData(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_GPS_DATA:
					PBluetooth.INSTANCE.getGPSData(pvBluetoothCallback, 0, bluetoothVar.gpsCount, 2, mMacs);
					break;
				case BluetoothAction.GET_GPS_COUNT:
					PBluetooth.INSTANCE.getGPSCount(pvBluetoothCallback, 0, 2, mMacs);
					break;
				case BluetoothAction.GET_SPORT_SLEEP_MODE:
					PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, mMacs);
					break;
				case BluetoothAction.GET_HEART_DATA_EX:
					// Reuses heartRateCount, which is the same count GET_HEART_RATE_DATA sends.
					PBluetooth.INSTANCE.getHeartRateDataEx(pvBluetoothCallback, bluetoothVar.heartRateCount, 4, mMacs);
					break;
				case BluetoothAction.SET_LANGUAGE:
					// Sends the language that LanguageUtil reports for the phone.
					PBluetooth.INSTANCE.setLanguage(pvBluetoothCallback, LanguageUtil.getLanguage(), 4, mMacs);
					break;
			}
		}
	};

	/**
	 * Entry point. type is a mask of the flags above. On a null or empty MAC array it only stores
	 * deviceType, then returns without sending anything.
	 */
	public void start(PVBluetoothCallback callback, int type, String[] mMacs)
	{
		// Read before the empty-array check, so even a call that syncs nothing updates deviceType.
		deviceType = pvspCall.getDeviceType();
		LogUtil.e(TAG, "当前设备类型：" + deviceType);
		LogUtil.e(TAG, TAG + "--->> start");
		if (mMacs == null || mMacs.length == 0)
		{
			return;
		}
		this.mMacs = mMacs;
		this.callback = callback;
		// Puts back the listener that onDestroy() cleared, so a later sync gets replies again.
		pvBluetoothCallback = syncCallback;
		syncType = type;
		// These channels always get the heart-rate and timed-sport steps, whatever mask the caller
		// passed.
		if (ChannelManager.getInstance().isEliteOldL42A() || ChannelManager.getInstance().isEliteL38I())
		{
			syncType |= GET_HEART_RATE_DATA;
			syncType |= GET_REAL_TIME_SPORT; //获取实时运动数据和心率数据
		}
		// The display path starts with GET_DISPLAY_DATA; every other sync starts by reading the
		// count of each data type, and those counts decide which steps run.
		if ((syncType & GET_DEVICE_DISPLAY) > 0)
		{
			LogUtil.e(TAG, "BluetoothAction.GET_DISPLAY_DATA");
			mHandler.sendEmptyMessage(BluetoothAction.GET_DISPLAY_DATA);
		}
		else
		{
			LogUtil.e(TAG, "BluetoothAction.GET_ALL_DATA_TYPE_COUNT");
			// Without the display flag the first command is the count of all data types.
			mHandler.sendEmptyMessage(BluetoothAction.GET_ALL_DATA_TYPE_COUNT);
		}
	}

	/**
	 * Builds today's sport cache row from the device totals held in pvspCall, marks it with -1,
	 * and stores it.
	 */
	private void save38IDisplaySport()
	{
		SportCacheDB sportCacheDB = new SportCacheDB();
		sportCacheDB.setSportTime(pvspCall.getDeviceSportTime());
		sportCacheDB.setStep(pvspCall.getDeviceStep());
		sportCacheDB.setCalories(pvspCall.getDeviceCalories());
		sportCacheDB.setDistance(pvspCall.getDeviceDistance());
		sportCacheDB.setAccountId(pvspCall.getAccountID());
		sportCacheDB.setIsUpdateIng(-1);
		// Uses the start of the current day, so every call on the same day gets the same
		// timestamp.
		long timeStamp = TimeUtil.getDayStartTimeStampNew(Calendar.getInstance());
		sportCacheDB.setTimeStamp(timeStamp);
		// The timeStamp condition points the save at the row for that day, so a repeated call on
		// the same day targets that same row.
		sportCacheDB.saveOrUpdate("timeStamp=?", timeStamp + "");
	}

	/**
	 * The enum instance lives for the whole process; start() sets pvBluetoothCallback again.
	 * After this call, queued messages pass a null callback to PBluetooth until the next start().
	 */
	public void onDestroy()
	{
		pvBluetoothCallback = null;
		callback = null;
	}

	/**
	 * Message codes for mHandler; they cover 1 to 26 and each is distinct, because they share one
	 * switch and one message queue.
	 */
	public interface BluetoothAction
	{
		int GET_DISPLAY_DATA = 1;//获取设备显示的数据
		int GET_38I_HEART_DATA = 2;//获取38i小睡眠中的心率数据
		int GET_38I_SLEEP_DATA = 3;//获取38i睡眠数据
		int GET_UNIT = 4;//获取单位
		int GET_ALL_DATA_TYPE_COUNT = 5;//获取所有数据条数
		int SET_TIME = 6;//同步时间
		/**
		 * The derived codes are offsets from 5, for example GET_SPORT_DATA = 5 + 7 = 12 and
		 * GET_HEART_DATA_EX = 5 + 14 = 19; any change must keep them clear of the literal codes 1
		 * to 6 and 21 to 26.
		 */
		int GET_HEART_RATE_COUNT = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 2;
		int GET_REAL_TIME_SPORT_COUNT = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 3;
		int GET_BATTERY_POWER = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 4;
		int GET_SPORT_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 7;
		int GET_SLEEP_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 5;
		int GET_DEVICE_VERSION = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 6;
		int GET_HEART_RATE_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 8;
		int GET_MOOD_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 9;
		int GET_REAL_TIME_SPORT_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 13;
		int GET_GPS_DATA = BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 10;
		int GET_GPS_COUNT = GET_GPS_DATA + 1;
		int	GET_HEART_DATA_EX	= BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 14;
		int	SET_LANGUAGE		= BluetoothAction.GET_ALL_DATA_TYPE_COUNT + 15;
		/**
		 * Each delete is posted only after the matching save finishes, or after a GPS step for the
		 * timed-sport delete.
		 */
		int SET_UNIT = 21;//设置单位
		int DELETE_SPORT_DATA = 22;//删除运动数据
		int DELETE_SLEEP_DATA = 23;//删除睡眠数据
		int DELETE_HEART_DATA = 24;//删除心率数据
		int DELETE_MOOD_DATA = 25;//删除情绪疲劳度数据
		int DELETE_REAL_TIME_SPORT_DATA = 26;//删除计时运动数据
		/**
		 * 4 + 13 = 17, which lies between GET_GPS_COUNT (16) and GET_REAL_TIME_SPORT_DATA (18).
		 */
		int GET_SPORT_SLEEP_MODE = GET_UNIT + 13;
	}

	/**
	 * 执行数据库操作的Action
	 */
	public interface DatabaseAction
	{
		/**
		 * These codes choose the save helper and the follow-up step in saveDataToDB; the three
		 * heart codes share saveHeartRate but lead to different next steps.
		 */
		int SAVE_SPORT_DATA = 1;//保存运动数据
		int SAVE_SLEEP_DATA = 2;//保存睡眠数据
		int SAVE_HEART_DATA_EX	= 3;//保存心率数据
		int SAVE_MOOD_DATA = 4;//保存情绪疲劳度数据
		int SAVE_REAL_TIME_SPORT_DATA = 5;//保存计时运动数据
		int SAVE_GPS_DATA =6;
		int SAVE_HEART_DATA =7; //保存心率数据
    	int SAVE_38I_DISPLAY_DATA = 8;//保存38I屏显数据
    	int SAVE_38I_SLEEP_DATA = 9;//保存38I屏显睡眠数据
    	int SAVE_38I_HEART_DATA = 10;//保存38I屏显心率数据
	}

	/**
	 * Moves the sync forward: each successful read or save step posts the next action code.
	 * Failures of the steps in the main chain end the sync through sendSyncFail.
	 */
	private final PVBluetoothCallback syncCallback = new PVBluetoothCallback()
	{
		@Override
		public void onSuccess(Object[] values, int value, int status, String mac, BluetoothCommandType type)
		{
			// Looked up by the MAC that replied, which can differ from the entry 0 that
			// handleMessage uses.
			BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
			switch (type)
			{
				// Battery, sport/sleep mode, version, language and unit writes post no follow-up;
				// they were queued next to the main chain and run alongside it.
				case GET_BATTERY_POWER:
					LogUtil.w(TAG, "同步(" + mac + "):获取电量成功 = " + bluetoothVar.batteryPower);
					if (bluetoothVar != null)
					{
						pvspCall.setBatteryPower(bluetoothVar.batteryPower);
					}
					break;
				case GET_SPORT_SLEEP_MODE:
					LogUtil.w(TAG, "同步(" + mac + "):获取运动睡眠模式成功");
					if (bluetoothVar != null)
					{
						pvspCall.setSportSleepMode(bluetoothVar.sportSleepMode);
					}
					break;
				// A count step only fills the count; the data fetch that follows is chosen by
				// getNextBluetoothType, which sends SET_TIME instead when the count is 0.
				case GET_REAL_TIME_SPORT_DATA_COUNT:
					LogUtil.w(TAG, "同步(" + mac + "):获取计时运动条数成功");
					mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_REAL_TIME_SPORT_DATA));
					break;
				case GET_HEART_RATE_DATA_COUNT:
					LogUtil.w(TAG, "同步(" + mac + "):获取心率总数成功");
					mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_HEART_RATE_DATA));
					break;
				case GET_SPORT_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):获取运动数据成功");
					// The next fetch is posted from saveDataToDB after the save finishes, not
					// here.
					saveDataToDB(DatabaseAction.SAVE_SPORT_DATA, mac);
                    // For the L28T channel the UI gets the all-success event as soon as sport data
                    // arrives, in addition to the event sent at the unit step.
                    if (ChannelManager.getInstance().isEliteL28T())
                    {
                        LogUtil.w(TAG, "28t数据同步完成,发送消息");
                        EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
                    }

					break;
				case GET_SLEEP_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):获取睡眠数据成功");
					saveDataToDB(DatabaseAction.SAVE_SLEEP_DATA, mac);
					break;
				case GET_HEART_RATE_EX:
					LogUtil.w(TAG, "同步(" + mac + "):获取心率数据成功");
					saveDataToDB(DatabaseAction.SAVE_HEART_DATA_EX, mac);
					break;
				case GET_HEART_RATE:
					LogUtil.w(TAG, "同步(" + mac + "):获取心率数据成功");
					saveDataToDB(DatabaseAction.SAVE_HEART_DATA, mac);
					break;
				// Blood pressure is only logged; no save or next step follows.
				case GET_BLOOD_PRESSURE:
					LogUtil.w(TAG, "同步(" + mac + "):获取血压数据成功");
					break;
				case GET_MOOD_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):获取情绪疲劳度数据成功");
					saveDataToDB(DatabaseAction.SAVE_MOOD_DATA, mac);
					break;
				case GET_DEVICE_VERSION_EX:
				case GET_DEVICE_VERSION:
					LogUtil.w(TAG, "同步(" + mac + "):获取设备版本成功" + bluetoothVar.softVersion);
					pvspCall.setDeviceVersion(bluetoothVar.softVersion);
					break;
				case DELETE_SPORT_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):删除运动数据成功");
					break;
				case DELETE_SLEEP_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):删除睡眠数据成功");
					break;
				case DELETE_HEART_RATE_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):删除心率数据成功");
					break;
				case GET_REAL_TIME_SPORT_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):获取计时运动数据成功");
					saveDataToDB(DatabaseAction.SAVE_REAL_TIME_SPORT_DATA, mac);
					break;
				case DELETE_REAL_TIME_SPORT_TIME:
					LogUtil.w(TAG, "同步(" + mac + "):删除计时运动数据成功");
					// Deleting timed-sport data is followed by the time setting, the final step.
					mHandler.sendEmptyMessage(BluetoothAction.SET_TIME);
				break;
				case DELETE_MOOD_DATA:
					LogUtil.w(TAG, "同步(" + mac + "):删除情绪疲劳度数据成功");
					break;
				// After reading the counts, the optional one-shot commands are queued, then the
				// first data fetch with records.
				case GET_ALL_DATA_TYPE_COUNT:
					if (bluetoothVar != null)
					{
						LogUtil.w(TAG, "同步(" + mac + "):获取总数完成 运动(" + bluetoothVar.sportCount + ")" + " 睡眠(" + bluetoothVar.sleepCount + ")" + " 心率(" + bluetoothVar.heartRateCount + ") 血压(" + bluetoothVar.bloodPressureCount + ")情绪疲劳度(" + bluetoothVar.moodCount + ")");
                        // With no sport or sleep records, the L28T channel posts the all-success
                        // event here; it can be posted again later in the same sync.
                        if (bluetoothVar.sportCount == 0 && bluetoothVar.sleepCount == 0)
                        {
                            if (ChannelManager.getInstance().isEliteL28T())
                            {
                                LogUtil.w(TAG, "28t-->没有任何的数据");
                                EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
                            }
                        }
						// Queued before the sport fetch, so the FIFO Handler sends them first, in
						// this order.
						if ((syncType & GET_BATTERY) > 0)
						{
							LogUtil.e(TAG, "获取电量");
							mHandler.sendEmptyMessage(BluetoothAction.GET_BATTERY_POWER);
						}
						if ((syncType & GET_SPORT_SLEEP_MODE) > 0)
						{
							LogUtil.e(TAG, "查询运动模式");
							mHandler.sendEmptyMessage(BluetoothAction.GET_SPORT_SLEEP_MODE);
						}
						if ((syncType & GET_DEVICE_VERSION) > 0)
						{
							LogUtil.e(TAG, "设备软件版本");
							mHandler.sendEmptyMessage(BluetoothAction.GET_DEVICE_VERSION);
						}
						if ((syncType & SET_LANGUAGE) > 0)
						{
							LogUtil.e(TAG, "设置语言");
							mHandler.sendEmptyMessage(BluetoothAction.SET_LANGUAGE);
						}
						if ((syncType & SET_UNIT) > 0)
						{
							LogUtil.e(TAG, "设置单位");
							mHandler.sendEmptyMessage(BluetoothAction.SET_UNIT);
						}
						// For example, with sportCount 0, sleepCount 3 this posts GET_SLEEP_DATA
						// (10) instead of GET_SPORT_DATA (12).
						mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_SPORT_DATA));
					}
					break;
				case SET_DATE_TIME:
					LogUtil.w(TAG, "同步(" + mac + "):设置时间成功");
					break;
				case SET_UNIT:
					LogUtil.w(TAG, "同步(" + mac + "):设置单位成功");
					break;
				case SET_LANGUAGE:
					LogUtil.w(TAG, "同步(" + mac + "):设置语言成功");
					break;
				case GET_UNIT:
					// Stores the unit the device reports.
					pvspCall.setUnit(bluetoothVar.unit);
					LogUtil.w(TAG, "同步(" + mac + "):获取单位成功");
					// Success is reported to the caller and the UI here, before the heart-rate,
					// timed-sport, GPS and time steps have run.
					sendSyncAllSuccess(mac);
					mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_HEART_RATE_COUNT));
					break;
				case GET_38I_HEART_RATE:
					LogUtil.i(TAG, "获取38I心率数据成功");
					saveDataToDB(DatabaseAction.SAVE_38I_HEART_DATA, mac);
					break;
				case GET_38I_SLEEP_DATA:
					LogUtil.i(TAG, "获取38I睡眠数据成功");
					saveDataToDB(DatabaseAction.SAVE_38I_SLEEP_DATA, mac);
					break;
				// The display path jumps straight to reading the unit.
				case GET_DEVICE_DISPLAY:
					LogUtil.i(TAG, "获取设备显示数据成功");
					mHandler.sendEmptyMessage(BluetoothAction.GET_UNIT);
					break;
				case GET_GPS_DATA:
					LogUtil.i(TAG, "获取GPS数据成功");
					saveDataToDB(DatabaseAction.SAVE_GPS_DATA, mac);
					break;
				case GET_GPS_COUNT:
					LogUtil.i(TAG, "获取GPS条数成功");
					mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_GPS_DATA));
					break;
			}
		}

		// Only the listed steps end the sync, because each of them is the only link to the next
		// step. A failed battery read, delete, time setting or unit or language write is ignored,
		// and the chain goes on.
		@Override
		public void onFail(String mac, BluetoothCommandType type)
		{
			LogUtil.i(TAG, "执行蓝牙命令失败:" + type);
			// 按命令类型判断是否结束同步并通知失败：只有成功后才发下一步的命令
			switch (type)
			{
				case GET_DEVICE_DISPLAY:
				case GET_ALL_DATA_TYPE_COUNT:
				case GET_SPORT_DATA:
				case GET_SLEEP_DATA:
				case GET_HEART_RATE_EX:
				case GET_MOOD_DATA:
				case GET_UNIT:
				case GET_HEART_RATE_DATA_COUNT:
				case GET_HEART_RATE:
				case GET_REAL_TIME_SPORT_DATA_COUNT:
				case GET_REAL_TIME_SPORT_DATA:
				case DELETE_REAL_TIME_SPORT_TIME:
				case GET_GPS_COUNT:
				case GET_GPS_DATA:
				case GET_38I_HEART_RATE:
				case GET_38I_SLEEP_DATA:
					sendSyncFail(mac);
					break;
			}
		}

		// Failures reported through this overload take no action, so they neither end the sync nor
		// report it.
		@Override
		public void onFail(String mac, int value, BluetoothCommandType type)
		{

		}
	};
	/**
	 * Declared after syncCallback because an instance initializer may not refer by simple name to
	 * a field declared later; it is null only between onDestroy() and the next start().
	 */
	private PVBluetoothCallback pvBluetoothCallback = syncCallback;

	/**
	 * 保存数据库数据
	 */
	private void saveDataToDB(int saveType, String mac)
	{
		// The save runs on an io thread and the follow-up runs on the main thread. An exception in
		// a save only prints its stack trace, so no next step is posted and the caller is not
		// told.
		Observable<Object> observable = Observable.just(new Object());
		observable.map(new Function<Object, Object>()
		{
			@Override
			public Object apply(Object o) throws Exception
			{
				// The three heart-rate codes share one converter, and the 38I sleep code shares
				// the regular sleep path.
				if (saveType == DatabaseAction.SAVE_38I_DISPLAY_DATA)
				{
					save38IDisplaySport();//屏显数据
				}
				else if (saveType == DatabaseAction.SAVE_SPORT_DATA)
				{
					saveSport(mac);
				}
				else if((saveType == DatabaseAction.SAVE_HEART_DATA_EX)  || (saveType == DatabaseAction.SAVE_HEART_DATA) || (saveType == DatabaseAction.SAVE_38I_HEART_DATA))
				{
					saveHeartRate(mac);
				}
				else if (saveType == DatabaseAction.SAVE_SLEEP_DATA || saveType == DatabaseAction.SAVE_38I_SLEEP_DATA)
				{
					saveSleep(mac);
				}
				else if (saveType == DatabaseAction.SAVE_MOOD_DATA)
				{
					saveMoodData(mac);
				}
				else if (saveType == DatabaseAction.SAVE_REAL_TIME_SPORT_DATA)
				{
					saveRealTimeSport(mac);
				}
				else if (saveType == DatabaseAction.SAVE_GPS_DATA)
				{
					saveGPSData(mac);
				}
				// RxJava 2 does not allow map to return null, so a placeholder object is emitted
				// to reach the subscriber.
				return new Object();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>()
				{
					@Override
					public void accept(Object o) throws Exception
					{
						// Each branch posts the device delete for the batch just saved, then the
						// next fetch; since both go into the same FIFO queue, the delete is sent
						// first.
						if (saveType == DatabaseAction.SAVE_38I_DISPLAY_DATA)
						{
							LogUtil.i(TAG, "保存38I屏显数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.GET_38I_HEART_DATA);
						}
						else if (saveType == DatabaseAction.SAVE_SPORT_DATA)
						{
							LogUtil.i(TAG, "保存运动数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_SPORT_DATA);
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_SLEEP_DATA));
						}
						else if(saveType == DatabaseAction.SAVE_SLEEP_DATA)
						{
							LogUtil.i(TAG, "保存睡眠数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_SLEEP_DATA);
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_HEART_DATA_EX));
						}
						else if (saveType == DatabaseAction.SAVE_HEART_DATA_EX)
						{
							LogUtil.i(TAG, "保存心率数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_HEART_DATA);
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_MOOD_DATA));
						}
						else if (saveType == DatabaseAction.SAVE_MOOD_DATA)
						{
							LogUtil.i(TAG, "保存情绪疲劳度数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_MOOD_DATA);
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_UNIT));
						}
						else if (saveType == DatabaseAction.SAVE_REAL_TIME_SPORT_DATA)
						{
							LogUtil.i(TAG, "保存计时运动数据成功");
							// If GET_GPS is set, getNextBluetoothType turns this into
							// GET_GPS_COUNT, so the timed-sport delete waits until GPS data is
							// handled.
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.DELETE_REAL_TIME_SPORT_DATA));
							// The UI is told timed-sport data is stored as soon as it is saved,
							// whatever the GPS step does.
							EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_REAL_TIME_SUCCESS));
						}
						else if (saveType == DatabaseAction.SAVE_GPS_DATA)
						{
							LogUtil.i(TAG , "保存GPS数据成功");
							// Posted directly rather than through getNextBluetoothType, which
							// would turn it back into GET_GPS_COUNT and fetch GPS again.
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_REAL_TIME_SPORT_DATA);
							EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_GPS_DATA_SUCCESS));
						}
						else if (saveType == DatabaseAction.SAVE_38I_HEART_DATA)
						{
							LogUtil.i(TAG, "保存38I心率数据成功");
							// 38I steps run in a fixed order: display save, heart data, sleep
							// data, then the unit read.
							mHandler.sendEmptyMessage(BluetoothAction.GET_38I_SLEEP_DATA);
						}
						else if (saveType == DatabaseAction.SAVE_38I_SLEEP_DATA)
						{
							LogUtil.i(TAG, "保存38I睡眠数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.GET_UNIT);
						}
						else if(saveType == DatabaseAction.SAVE_HEART_DATA)
						{
							LogUtil.i(TAG, "保存心率数据成功");
							mHandler.sendEmptyMessage(BluetoothAction.DELETE_HEART_DATA);
							// Plain heart-rate data comes from the GET_HEART_RATE_COUNT branch, so
							// after it the chain moves on to timed sport rather than mood.
							mHandler.sendEmptyMessage(getNextBluetoothType(mac , BluetoothAction.GET_REAL_TIME_SPORT_COUNT));
						}
					}
				}, new Consumer<Throwable>()
				{
					@Override
					public void accept(Throwable e) throws Exception
					{
						e.printStackTrace();
					}
				});

	}

	/**
	 * 转换成运动数据
	 */
	private void saveSport(String mac)
	{
		// Each save helper reads the list PBluetooth filled for that MAC and does nothing when the
		// entry is missing or the list is empty.
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
		if (bluetoothVar != null)
		{
			if (bluetoothVar.sportBTDataList != null && bluetoothVar.sportBTDataList.size() > 0)
			{
				List<SportCacheDB> list = ModeConvertUtil.sportBTToSportCacheDBList(bluetoothVar.sportBTDataList);
				pvdbCall.addSportCacheList(list);
			}
		}
	}

	/**
	 * 转换成睡眠数据
	 */
	private void saveSleep(String mac)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
		if (bluetoothVar != null)
		{
			if (bluetoothVar.sleepBTDataList != null && bluetoothVar.sleepBTDataList.size() > 0)
			{
				List<SleepDB> list = ModeConvertUtil.sleepBTToSleepDBList(bluetoothVar.sleepBTDataList);
				pvdbCall.addSleepList(list);
			}
		}
	}

	/**
	 * 转换成心率数据
	 */
	private void saveHeartRate(String mac)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
		if (bluetoothVar != null)
		{
			if (bluetoothVar.heartRateBTDataList != null && bluetoothVar.heartRateBTDataList.size() > 0)
			{

				// Heart-rate samples are stored as a string map, not as a list of rows.
				Map<String, String> map = ModeConvertUtil.heartRateBTListToMap(bluetoothVar.heartRateBTDataList);
				pvdbCall.addHeartRateSubmitList(map);

			}
		}
	}

	/**
	 * 转换成计时运动数据
	 */
	private void saveRealTimeSport(String mac)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
		if (bluetoothVar != null)
		{
			if (bluetoothVar.realTimeSportBTDataList != null && bluetoothVar.realTimeSportBTDataList.size() > 0)
			{
				List<RealTimeSportDB> list = ModeConvertUtil.realTimeSportBTToRealTimeSportDBList(bluetoothVar.realTimeSportBTDataList);
				pvdbCall.addRealTimeSportList(list);
			}
		}
	}

	/**
	 * 保存GPS数据
	 */
	private void saveGPSData(String mac)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);

		if (bluetoothVar != null)
		{
			// The list is converted before the size check, so the emptiness test applies to the
			// converted list.
			List<GPSDB> list = ModeConvertUtil.getGPSDBList(bluetoothVar.gpsBTLinkedList);
			if (list != null && list.size() > 0)
			{
				pvdbCall.saveGPSDatas(list);
			}
		}
	}

	/**
	 * 保存疲劳度和情绪数据
	 */
	public void saveMoodData(String mac)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
		if (bluetoothVar != null)
		{
			if (bluetoothVar.moodBTDataList != null && bluetoothVar.moodBTDataList.size() > 0)
			{
				LinkedList<MoodDB> list = ModeConvertUtil.getMoodDBList(bluetoothVar.moodBTDataList);
				pvdbCall.saveMoodDatas(list);
			}
		}
	}

	/**
	 * 设置手机当前时间到设备
	 */
	private void setTimeToDevice(PVBluetoothCallback pvBluetoothCallback, String mac, int type)
	{
		// The three values from getTimeZone4City are sent as the last three time fields, in the
		// order returned.
		int[] timeInfo = TimeUtil.getTimeZone4City();
		// Two attempts when no listener is passed, as with the SET_TIME step; four when a listener
		// is passed.
		int retryCount = 2;
		if (pvBluetoothCallback != null)
		{
			retryCount = 4;
		}
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March gives 2 and the device receives 3.
		PBluetooth.INSTANCE.setDateTime(pvBluetoothCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), 0, 0, timeInfo[0], timeInfo[1], timeInfo[2], retryCount, new String[]{mac});
		LogUtil.i(TAG,"6f 04 tag: " + type);
	}

	/**
	 * 发送同步完毕消息
	 */
	private void sendSyncFail(String mac)
	{
		// Reports the failure only to the caller's listener; unlike success, no EventBus event is
		// posted.
		LogUtil.i(TAG, "同步完毕(" + mac + "):结果为失败");
		if (callback != null)
		{
			callback.onFail(mac, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
		}
	}

	/**
	 * 发送同步完毕消息
	 */
	private void sendSyncAllSuccess(String mac)
	{
		LogUtil.i(TAG, "同步流程完毕(" + mac + ")");
		if (callback != null)
		{
			// The UI event below is posted even when the caller's listener is null.
			callback.onSuccess(new Object[]{100}, 1, 0, mac, PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS);
		}

		LogUtil.i("ActivityUI", "---所有同步流程都完成");
		EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_TYPE_SYNC_ALL_SUCCESS));
	}

	/**
	 * Maps the step the caller wants to the first step that has work. The checks run in order and
	 * each reads the type the previous one may have changed, so several empty steps are skipped in
	 * one call. Example: GET_SPORT_DATA with sportCount 0, sleepCount 0, heartRateCount 5 returns
	 * GET_HEART_DATA_EX.
	 */
	private int getNextBluetoothType(String mac , int type)
	{
		BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);

		if (type == BluetoothAction.GET_SPORT_DATA && bluetoothVar.sportCount == 0)
		{
			type = BluetoothAction.GET_SLEEP_DATA;
		}
		if (type == BluetoothAction.GET_SLEEP_DATA && bluetoothVar.sleepCount == 0)
		{
			type = BluetoothAction.GET_HEART_DATA_EX;
		}

		if (type == BluetoothAction.GET_HEART_DATA_EX && bluetoothVar.heartRateCount == 0)
		{
			type = BluetoothAction.GET_MOOD_DATA;
		}
		if(type == BluetoothAction.GET_MOOD_DATA && bluetoothVar.moodCount == 0)
		{
			type = BluetoothAction.GET_UNIT;
		}
		// A skipped unit step still reports success, because the unit step is where success is
		// normally reported.
		if(type == BluetoothAction.GET_UNIT && (syncType & GET_UNIT) == 0)
		{
			// The unit step reports the sync's success, so a skipped one reports it here.
			sendSyncAllSuccess(mac);
			type = BluetoothAction.GET_HEART_RATE_COUNT;
		}
		// With both heart-rate and timed-sport flags off, GET_HEART_RATE_COUNT (7) goes on to
		// SET_TIME (6).
		if(type == BluetoothAction.GET_HEART_RATE_COUNT && (syncType & GET_HEART_RATE_DATA) == 0)
		{
			type = BluetoothAction.GET_REAL_TIME_SPORT_COUNT;
		}
		if(type == BluetoothAction.GET_REAL_TIME_SPORT_COUNT && (syncType & GET_REAL_TIME_SPORT) == 0)
		{
			type = BluetoothAction.SET_TIME;
		}

		if (type == BluetoothAction.GET_REAL_TIME_SPORT_DATA && bluetoothVar.realTimeSportCount == 0)
		{
			type = BluetoothAction.SET_TIME;
		}
		// Without the GPS flag the delete is returned as it is. With it, GPS count comes first,
		// and GPS data or its zero-count skip comes back to this delete.
		if (type == BluetoothAction.DELETE_REAL_TIME_SPORT_DATA)
		{
			if ((syncType & GET_GPS) == 0)
			{
				return BluetoothAction.DELETE_REAL_TIME_SPORT_DATA;
			}
			type = BluetoothAction.GET_GPS_COUNT;
		}
		// A GPS fetch with no records goes straight to the timed-sport delete; the return below
		// does not run the delete check again, so the result is not sent back to GPS count.
		if (type == BluetoothAction.GET_GPS_DATA && bluetoothVar.gpsCount == 0)
		{
			type = BluetoothAction.DELETE_REAL_TIME_SPORT_DATA;
		}

		return type;
	}
}

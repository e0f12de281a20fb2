/*
 * Downloads sleep records from the cloud for a time window chosen by the start intent's "GETTYPE"
 * extra, then parses the JSON reply into SleepData entries and hands them to DataService.
 * onStartCommand builds the main-thread Handler once, works out the window and calls
 * getCloundSleepData, which passes that Handler to CloudDataService. A message with what 0 makes
 * the Handler parse cloudDataService.respondBody, store the synced day range through CommonUtil
 * and broadcast DOWNLOAD_DATA_OK. Any other what value broadcasts DOWNLOAD_DATA_FAIL. onCreate
 * must run first because it creates the list that parseData fills.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import apps.utils.CommonUtil;
import apps.utils.PublicData;
import apps.utils.TimesrUtils;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportDataCache;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:同步云端睡眠数据包管理类
 */
@Instrumented
public class DownloadSleepDataService extends Service
{
	public final static String TAG = DownloadSleepDataService.class
			.getSimpleName();
	/** 同步成功广播 **/
	public final static String DOWNLOAD_DATA_OK = "cn.selnorex.pedometer.service.DOWNLOADSLEEP_DATA_OK";
	/** 同步失败广播 **/
	public final static String DOWNLOAD_DATA_FAIL = "cn.selnorex.pedometer.service.DOWNLOADSLEEP_DATA_FAIL";
	private DBService dbService;
	/**
	 * Copied from cloudDataService.respondBody by the Handler just before parseData runs.
	 */
	private String respondBody = "";// 云端返回的json
	private CloudDataService cloudDataService = null;
	private List pkList = new ArrayList();
	/** 运动数据存在标志位 **/
	private boolean isSportSave = false;
	/** 睡眠数据解析成功标志位 **/
	private boolean isParseOk = false;

	/** 同步结束日期(距离1970的总天数) **/
	private long SynDate_End = 0;
	/** 同步开始日期(距离1970的总天数) **/
	private long SynDate_Begin = 0;
	private long serverCurDate = 0;
	/** 手机当前时间(毫秒) **/
	private long CurTimeMs = 0;
	/** 云端返回的睡眠数据 **/
	private List<SleepData> mSleepDataList = null;
	/** 原运动列表保存 **/
	private List<SportDataCache> mSportDataCacheList;

	/**
	 * Scans every interface that getAllNetworkInfo reports and returns true at the first one that
	 * is connected. It returns false if the ConnectivityManager or the array is null.
	 */
	private boolean isNetConnected()
	{
		boolean state = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null)
			{
				for (NetworkInfo network : infos)
				{
					if (network.isConnected())
					{
						state = true;
						Logger.d(TAG, "NetWork is OK....");
						return state;
					}
				}
			}
		}
		return state;
	}

	private Handler mHandler = null;

	/**
	 * The intent carries no extras, so receivers learn the outcome only from its action string.
	 */
	private void broadcastUpdate(final String action)
	{
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Receivers register with this filter to get both the success and the failure broadcast of
	 * this service.
	 */
	public static IntentFilter makeGattUpdateIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadSleepDataService.DOWNLOAD_DATA_FAIL);
		intentFilter.addAction(DownloadSleepDataService.DOWNLOAD_DATA_OK);
		return intentFilter;
	}

	/**
	 * 解析同步数据
	 * 
	 * @param respondBody
	 */
	private void parseData(String respondBody)
	{
		// Only a JSONException clears this flag. A reply with missing keys or a result other than
		// "0" still leaves it true, so the Handler reports success for it.
		isParseOk = true;
		try
		{
			// Each parse replaces the records of the last download instead of adding to them.
			mSleepDataList.clear();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The formatter is used only for log output, and it prints the timestamps in GMT.
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			// 判断是否包含result 及 message 及 data
			if (respondBody.indexOf("\"result\"") != -1
					&& respondBody.indexOf("\"message\"") != -1)
			{
				if (respondBody.indexOf("\"data\"") != -1)
				{
					JSONObject jsonObject = JSONObjectInstrumentation.init(respondBody);
					String result = jsonObject.getString("result");
					if (("0").equals(result))
					{
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						Logger.d(TAG, ">>jsonArray Length:" + jsonArray.length());
						if (jsonArray == null || ("").equals(jsonArray)
								|| jsonArray.length() <= 0)
						{
						} else
						{
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONArray DetailsjsonArray = jsonArray
										.getJSONObject(i).getJSONArray(
												"details");
								if (DetailsjsonArray == null
										|| "".equals(DetailsjsonArray)
										|| DetailsjsonArray.length() <= 0)
								{
								} else
								{
									// 没有状态16的记录时，先补一条状态16的记录
									boolean isbbb = true;
									// First pass over the details: it finds out whether any record
									// already has status 16.
									for (int j = 0; j < DetailsjsonArray
											.length(); j++)
									{
										int status = DetailsjsonArray
												.getJSONObject(j).getInt(
														"status");
										if (status == 16)
										{
											isbbb = false;
										}
									}
									for (int k = 0; k < DetailsjsonArray
											.length(); k++)
									{
										JSONObject data = DetailsjsonArray
												.getJSONObject(k);
										int id = data.getInt(
												"id");
										int status = data.getInt(
												"status");
										// The cloud sends startTime in milliseconds, and SleepData
										// takes seconds.
										long dateBase = data.getLong(
												"startTime") / 1000;
										SleepData mData;
										// When no status-16 record exists, one synthetic record
										// with id -1 and type 16 (8 * 2) is put before the first
										// detail and uses that detail's start time. Resetting
										// isbbb keeps it to one such record per data entry.
										if (isbbb)
										{
											isbbb = false;
											mData = new SleepData(-1, 8 * 2,
													dateBase);
											Logger.i(
													TAG,
													"getSleep mData.type="
															+ mData.sleep_type
																	+ "date"
																	+ df.format(new java.util.Date(
																			dateBase
																					* 1000)));
											mSleepDataList.add(mData);
										}
										mData = new SleepData(id, status, dateBase);
										Logger.i(
												TAG,
												"getSleep mData.type="
														+ mData.sleep_type
																+ "date"
																+ df.format(new java.util.Date(
																		dateBase
																				* 1000)));
										mSleepDataList.add(mData);
									}
								}
							}
						}
						// Runs only when result is "0", even if the list is empty.
						DataService.getOneDaySleepTimeListByDate(mSleepDataList);
					}
				} else
				{
					// 数据解析不成功
					Logger.d(TAG, "==>Parse sleep data Fail!");
				}
			} else
			{
				// 数据解析不成功
				Logger.d(TAG, "==>Parse sleep data Fail!");
			}
		} catch (JSONException e)
		{
			// A missing "details", "id", "status" or "startTime" key also ends up here, and the
			// records added before it stay in the list.
			isParseOk = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Logger.d(TAG, "Download Service start");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.d(TAG, "Download Service startCommand");
		if (mHandler == null)
		{
			// It is created without a Looper, so it binds to the thread that calls onStartCommand,
			// which is the main thread. Messages from CloudDataService are therefore handled
			// there.
			mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
						case 0:
							Logger.d("new-test", "Download Sleep  data success\n");
							respondBody = cloudDataService.respondBody;
							parseData(respondBody);
							if (!isParseOk)
							{
								Logger.d("new-test", "Download Sleep  data Fail\n");
								broadcastUpdate(DOWNLOAD_DATA_FAIL);
								break;
							}
							// Saves the day range that onStartCommand computed for this request.
							CommonUtil.setSynSleepDateToLocal(PublicData.appContext2,SynDate_Begin,SynDate_End,serverCurDate);
							// The success broadcast is posted 100 ms later, so it goes out after
							// stopSelf has been called.
							mHandler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									broadcastUpdate(DOWNLOAD_DATA_OK);
								}
							}, 100);
							stopSelf();
							break;
						// Any message code other than 0 counts as a failed download. The service
						// is not stopped in this case.
						default:
							Logger.d("new-test", "Download Sleep  data Fail\n");
							broadcastUpdate(DOWNLOAD_DATA_FAIL);
							break;
					}
				}
			};
		}
		int getType = 0;
		try
		{
			// A null intent, missing extras or a missing key all throw here, and getType then
			// stays 0. So a start without the extra fetches only the current day.
			getType = (int) intent.getExtras().get("GETTYPE");
		} catch (Exception e)
		{

		}
		// This is the raw offset, so daylight saving is ignored. For example, UTC+8 gives
		// 28,800,000 ms added to each bound.
		int timeZone_int = TimeZone.getDefault().getRawOffset();
		// getType: 0 1天数据
		// getType: 1 按照字段synSleep_date_begin判断 同步
		// getType: 2 默认 按照时间 同步
		if (getType == 0)
		{
			Calendar calendar = Calendar.getInstance();
			// getTimesMorning returns seconds, and the end bound is 86400 s later. This branch
			// does not update SynDate_Begin or SynDate_End.
			long CurrentTime = (TimesrUtils.getTimesMorning(calendar) * 1000L);
			long time0 = CurrentTime + timeZone_int;
			long time24 = ((TimesrUtils.getTimesMorning(calendar) + 86400) * 1000L) + timeZone_int;
			Logger.i(TAG,"===>>start time: " + time0 +", end time: "+ time24);
			getCloundSleepData(time0, time24);

		} else if (getType == 1)
		{
			if (PublicData.synSleep_date_begin <= 0)
			{
				CurTimeMs = System.currentTimeMillis() + timeZone_int;
				// 86400000 * 8 * 8 = 5,529,600,000 ms, which is 64 days before the current local
				// time.
				long aWeekTimeMs = CurTimeMs - (86400000L * 8L * 8L);
				SynDate_Begin = TimesrUtils.getUnixDate(aWeekTimeMs / 1000);
				SynDate_End = TimesrUtils.getUnixDate(CurTimeMs / 1000);
				Logger.d(TAG,aWeekTimeMs + "," + CurTimeMs);
				getCloundSleepData(aWeekTimeMs, CurTimeMs);
			} else
			{
				// The stored value is a day count, so synSleep_date_begin = 20000 gives
				// 1,728,000,000,000 ms. The window then starts 64 days earlier, at day 19936.
				CurTimeMs = PublicData.synSleep_date_begin *24L* 3600L * 1000L;
				long aWeekTimeMs = CurTimeMs - (86400000L * 8L * 8L);
				Logger.d(TAG,aWeekTimeMs + "," + CurTimeMs);
				SynDate_Begin = TimesrUtils.getUnixDate(aWeekTimeMs / 1000);
				SynDate_End = TimesrUtils.getUnixDate(CurTimeMs / 1000);
				getCloundSleepData(aWeekTimeMs, CurTimeMs);
			}

		} else
		{
			// getType: 默认同步64天睡眠数据
			CurTimeMs = System.currentTimeMillis() + timeZone_int;
			long aWeekTimeMs = CurTimeMs - (86400000L * 8L * 8L);
			Logger.d(TAG,aWeekTimeMs + "," + CurTimeMs);
			SynDate_Begin = TimesrUtils.getUnixDate(aWeekTimeMs / 1000);
			SynDate_End = TimesrUtils.getUnixDate(CurTimeMs / 1000);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			Logger.d(TAG,"donnload time region is :"
					+ df.format(new java.util.Date(aWeekTimeMs)) + ","
					+ df.format(new java.util.Date(CurTimeMs)));
			getCloundSleepData(aWeekTimeMs, CurTimeMs);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void getCloundSleepData(long startTime, long endTime)
	{
		// With no connected network, no request is made, no message arrives and nothing is
		// broadcast.
		if (isNetConnected())
		{
			if (cloudDataService == null)
			{
				// Created once and reused on later starts, and it always reports back to the same
				// mHandler.
				cloudDataService = new CloudDataService(getApplicationContext(), mHandler);
			}
			cloudDataService.setData();
			cloudDataService.getCloudSleepRecordData(startTime, endTime);
			try
			{
				Logger.d(TAG,"download sleep serivcie get date regon is " + startTime
						+ "  -- " + endTime);
			} catch (Exception e1)
			{
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null because the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate()
	{
		Logger.i(TAG, "DownloadService onCreate().");
		super.onCreate();
		dbService = new DBService(getApplicationContext());
		// parseData clears this list, so it must exist before the first download reply is handled.
		mSleepDataList = new ArrayList<SleepData>();

	}

	@Override
	public void onDestroy()
	{
		Logger.i(TAG, "onDestroy().");
		super.onDestroy();
	}

}

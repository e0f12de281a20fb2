/*
 * Watches the system time-zone-changed broadcast and compares the device's current UTC offset, in
 * seconds, with the offset saved in PSP. When a broadcast finds them different, the local sport
 * cache, sport, heart-rate and sleep records are deleted, Bluetooth is disconnected, and the
 * process is killed a second later. When checkTimeZoneState finds no connection and a different
 * offset, the same records are deleted, but a download-data event is posted on EventBus instead. A
 * single shared instance owns the receiver, and an atomic flag pairs each registration with one
 * unregistration, so stopMonitor needs the Context that was used in startMonitor.
 */
package cn.selnorex.common.view.ui.threeplus.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.selnorex.db.implement.MDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TimeZoneChangeHelper
{

    private static final String TAG = "TimeZoneChangeHelper";
    private final static TimeZoneChangeHelper INSTANCE = new TimeZoneChangeHelper();
    /**
     * True while the receiver is registered; getAndSet turns repeated start or stop calls into
     * no-ops.
     */
    private final AtomicBoolean mMonitoring = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so the delayed process kill runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver mDataChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null intent or null action never matches, so only the time-zone broadcast reaches
            // the handler.
            String action = intent == null ? "" : intent.getAction();
            if (action != null && action.equals(Intent.ACTION_TIMEZONE_CHANGED))
            {
                handleTimeZoneChanged();
            }
        }
    };

    private TimeZoneChangeHelper()
    {
    }

    public static TimeZoneChangeHelper getInstance()
    {
        return INSTANCE;
    }

    public void startMonitor(Context context)
    {
        Log.e("时区问题啊", "开始监听");
        // Only the call that flips the flag from false to true registers, so the receiver is never
        // registered twice.
        if (!mMonitoring.getAndSet(true))
        {
            Log.e("时区问题啊", "注册监听了");
            registerReceiver(context);
        }
    }

    public void stopMonitor(Context context)
    {
        Log.e("时区问题啊", "停止监听");
        // Only a call that finds the flag true unregisters, so a receiver that was never
        // registered is not unregistered.
        if (mMonitoring.getAndSet(false))
        {
            Log.e("时区问题啊", "停止监听了啊");
            unregisterReceiver(context);
        }
    }



    /**
     * 检查时区状态：设备已连接时交给同步命令检查，未连接时直接处理时区变化
     */
    public void checkTimeZoneState()
    {
        // When connected, the comparison is left to PBluetooth's sync-command check, and this
        // helper does nothing more in that branch.
        if (PBluetooth.INSTANCE.isConnect())
        {
            PBluetooth.INSTANCE.checkContainSyncCommand();
        }
        else
        {
            Log.e("时区问题啊", "设备还没有进行连接，或者没有进行同步，可以直接进行时区的操作");
            handleTimeZoneChanged1();
        }
    }

    private void unregisterReceiver(Context context)
    {
        context.unregisterReceiver(mDataChangeReceiver);
    }

    private void registerReceiver(Context context)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(mDataChangeReceiver, intentFilter);
    }

    /**
     * 时区偏移与保存的不一致时，清除本地数据并通知重新加载数据
     */
    private void handleTimeZoneChanged1()
    {
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset at the current instant includes daylight saving. For example, UTC+8 gives
        // 28800000 ms, which becomes 28800 s and is compared with the saved value.
        int localTimeOffset = timeZone.getOffset(System.currentTimeMillis());
        long localTimeZoneOffsetSecond = localTimeOffset / 1000L;
        long deviceSavedTimeZoneOffsetSecond = PSP.INSTANCE.getTimeOffSet();
        // Any difference, even one second, counts as a change, because no tolerance is applied.
        if (localTimeZoneOffsetSecond != deviceSavedTimeZoneOffsetSecond)
        {
            Log.e("时区问题啊", "5.时区更换了，清除本地数据缓存");
            MDB.INSTANCE.delAllSportCache();
            MDB.INSTANCE.delAllSport();
            MDB.INSTANCE.delAllHeartRate();
            MDB.INSTANCE.delAllSleep();
            // This path neither disconnects nor kills the process; it posts an event that asks the
            // data to be downloaded again.
            EventBus.getDefault().post(new UIModuleCallBackInfo(UIModuleCallBackInfo.MSG_DOWNLOAD_DATA));
        }
        else
        {
            Log.e("时区问题啊", "6.时区偏移不大，不做处理啊 啊");
        }
    }


    /**
     * 收到系统时区变化广播时调用：偏移变化则清除本地数据、断开连接并结束进程
     */
    private void handleTimeZoneChanged()
    {
        TimeZone timeZone = TimeZone.getDefault();
        int localTimeOffset = timeZone.getOffset(System.currentTimeMillis());
        long localTimeZoneOffsetSecond = localTimeOffset / 1000L;
        long deviceSavedTimeZoneOffsetSecond = PSP.INSTANCE.getTimeOffSet();
        // The same seconds comparison as in handleTimeZoneChanged1, but a mismatch here ends the
        // process.
        if (localTimeZoneOffsetSecond != deviceSavedTimeZoneOffsetSecond)
        {
            Log.e("时区问题啊", "3.时区更换了，清除本地数据缓存");
            MDB.INSTANCE.delAllSportCache();
            MDB.INSTANCE.delAllSport();
            MDB.INSTANCE.delAllHeartRate();
            MDB.INSTANCE.delAllSleep();
            PBluetooth.INSTANCE.disConnect();
            // The kill is delayed by one second on the main thread, so the disconnect call and
            // main-thread messages already queued run first.
            mHandler.postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 1000L);
        }
        else
        {
            Log.e("时区问题啊", "4.时区偏移不大，不做处理啊 啊");
        }
    }

}

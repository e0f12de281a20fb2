/*
 * Fetches the account's sleep records from the server on its own background thread and passes each
 * successful response to TZDataHelper to be saved through PDB. start() queues a single message 500
 * ms ahead. The handler checks the network, retrying every 30 s while offline. Once online, it
 * converts a window running from the day 360 days back to tomorrow's midnight into GMT+8 strings
 * and issues one getSleepData call. No message is queued after that call, so another download
 * needs another start().
 */
package cn.selnorex.common.view.ui.threeplus.ui.downmanager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.common.GlobalApplication;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.logic.tzhelp.TZDataHelper;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.server.mode.base.BaseResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SleeptDataDownManager {
    /**
     * Eager singleton; loading the class starts its HandlerThread.
     */
    private static final SleeptDataDownManager INSTANCE = new SleeptDataDownManager();
    private Handler mHandler;
    private Context mContext = GlobalApplication.Companion.getContext();

    private PVSPCall pvspCall = PSP.INSTANCE;
    private PVServerCall pvServerCall = PServer.INSTANCE;
    /**
     * Only onSuccess with a BaseResponse does work, handing the response and PDB to TZDataHelper
     * for saving.
     */
    private PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(RequestType type) {

        }

        @Override
        public void onSuccess(Object obj, RequestType type) {

        }

        @Override
        public void onSuccess(BaseResponse response, RequestType type) {
            try {
                TZDataHelper.INSTANCE.saveSleepDataFromServer(response, PDB.INSTANCE);
            } catch (ParseException e) {
                // A ParseException from saving is only printed.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(RequestType type, int statusCode, String errorInfo) {

        }

        @Override
        public void onFail(RequestType type, String errorInfo) {

        }
    };

    /**
     * The handler ignores any message whose what differs from this value.
     */
    private static final int MSG_WHAT = 732;

    private SleeptDataDownManager() {
        // The local thread reference is dropped, so nothing here quits the looper; it serves all
        // later start() calls.
        HandlerThread ht = new HandlerThread("SleeptDataDownManager");
        ht.start();
        mHandler = new InnerHandler(ht.getLooper());
    }

    public static SleeptDataDownManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        // While a message is still waiting, repeat calls add nothing; after the handler dequeues
        // it, another can be queued.
        if (!mHandler.hasMessages(MSG_WHAT)) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 500);
        }
    }

    /**
     * 下载睡眠数据,起始时间是360天前,结束时间到明天
     */
    private void downLoadUntilToday() throws ParseException {
        // Without a token or an account id, the method logs and returns, leaving nothing
        // scheduled.
        if (TextUtils.isEmpty(pvspCall.getToken())) {
            //没获取到
            Log.e("ServerManager", "Token = null");
            return;
        }
        if (TextUtils.isEmpty(pvspCall.getAccountID())) {
            Log.e("ServerManager", "没有绑定用户");
            return;
        }

        //到明天凌晨
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        // Adds one day (86,400,000 ms); formatting with the date-only pattern drops the time,
        // giving 00:00:00 at the start of tomorrow in the default zone.
        long to = calendar.getTimeInMillis() + (24 * 3600 * 1000); //明天
        String tomorrow = sdf.format(to) + " 00:00:00";

        // 360 × 86,400,000 = 31,104,000,000 exceeds int range, so the l suffix makes the
        // multiplication long.
        long from = calendar.getTimeInMillis() - (360 * 24 * 3600 * 1000l); //360天前
        // The start is 23:59:59 of that day, its last second.
        String lastYear = sdf.format(from) + " 23:59:59";
        //时间要转为时区为GMT+8的时间
        String toDate = toGmt8DateString(tomorrow);
        // For a default zone of UTC+2, 23:59:59 becomes 05:59:59 of the next day, and 00:00:00
        // becomes 06:00:00.
        String fromDate = toGmt8DateString(lastYear);
        Log.e("ServerManager", "startDate = " + toDate);
        Log.e("ServerManager", "endDate = " + fromDate);
        pvServerCall.getSleepData(fromDate, toDate, pvServerCallback);
    }

    /**
     * 当前时区时间转为GMT+8时区时间
     *
     * @param dateString 格式是 yyyy-MM-dd HH:mm:ss
     */
    private String toGmt8DateString(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfCurrent.setTimeZone(TimeZone.getDefault());
        // Reads the text as default-zone local time and writes the same instant in GMT+8. A
        // mismatch with the pattern throws ParseException, caught in handleMessage.
        return sdf.format(sdfCurrent.parse(dateString).getTime());
    }


    private final class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_WHAT == msg.what) {
                // When the network check fails, the message is requeued for 30 s later and checked
                // again each time.
                if (!CommonUtil.checkNetWork(mContext)) {
                    //发送延迟任务
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT, 30000);
                    return;
                }

                try {
                    downLoadUntilToday();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}

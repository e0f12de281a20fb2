/*
 * Downloads the account's heart-rate records from the server on a dedicated background thread and
 * passes each successful response to TZDataHelper to be saved through PDB. start() queues one
 * message 500 ms ahead. The handler then checks the network, retrying every 30 s while offline,
 * and once online it builds a GMT+8 date window and issues one getHeartRateData call. Nothing is
 * queued after that call, so each further download needs another start().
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

public class HeartRateDataDownManager {
    /**
     * Created when the class loads, which also starts the background thread.
     */
    private static final HeartRateDataDownManager INSTANCE = new HeartRateDataDownManager();
    private Handler mHandler;
    private Context mContext = GlobalApplication.Companion.getContext();

    private PVSPCall pvspCall = PSP.INSTANCE;
    private PVServerCall pvServerCall = PServer.INSTANCE;
    /**
     * Only the BaseResponse success overload acts: it hands the response and the PDB instance to
     * TZDataHelper.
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
                TZDataHelper.INSTANCE.saveHeartRateDataFromServer(response, PDB.INSTANCE);
            } catch (ParseException e) {
                // A ParseException while saving is printed and dropped.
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
     * The only message kind the handler acts on; any other what value is ignored.
     */
    private static final int MSG_WHAT = 733;

    private HeartRateDataDownManager() {
        // The thread reference is not kept, so this class never quits the looper; every later
        // start() reuses it.
        HandlerThread ht = new HandlerThread("HeartRateDataDownManager");
        ht.start();
        mHandler = new InnerHandler(ht.getLooper());
    }

    public static HeartRateDataDownManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Repeated calls collapse into one while a message is still pending; once the handler has
        // taken it, a new call can queue another.
        if (!mHandler.hasMessages(MSG_WHAT)) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 500);
        }
    }

    /**
     * 下载心率数据,起始时间是360天前,结束时间到明天
     */
    private void downLoadUntilToday() throws ParseException {
        // A missing token or account id ends the attempt with only a log line and nothing queued.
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

        // One day is 86,400,000 ms, which fits in int; only the date part of this instant is kept,
        // so the range ends at 00:00:00 of tomorrow in the default zone.
        long to = calendar.getTimeInMillis() + 24 * 3600 * 1000; //明天
        String tomorrow = sdf.format(to) + " 00:00:00";

        // 360 days is 31,104,000,000 ms, above Integer.MAX_VALUE, so the trailing l keeps the
        // product in long arithmetic.
        long from = calendar.getTimeInMillis() - (360 * 24 * 3600 * 1000l); //360天前
        // The range starts at the last second of that day, not its first.
        String lastYear = sdf.format(from) + " 23:59:59";
        //时间要转为时区为GMT+8的时间
        String toDate = toGmt8DateString(tomorrow);
        // Example: with a default zone of UTC, 23:59:59 becomes 07:59:59 of the next day, and
        // 00:00:00 becomes 08:00:00.
        String fromDate = toGmt8DateString(lastYear);
        Log.e("ServerManager", "startDate = " + toDate);
        Log.e("ServerManager", "endDate = " + fromDate);
        pvServerCall.getHeartRateData(fromDate, toDate, pvServerCallback);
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
        // Parses the string as local time in the default zone and formats the same instant in
        // GMT+8. Text that does not match the pattern throws ParseException, which handleMessage
        // catches.
        return sdf.format(sdfCurrent.parse(dateString).getTime());
    }


    private final class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_WHAT == msg.what) {
                // While offline, the message is requeued every 30 s until the check passes.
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

/*
 * Pulls the account's sport records from the server on a dedicated background thread and hands
 * each successful response to TZDataHelper to be saved through PDB. A call to start() queues one
 * message 500 ms ahead. The handler waits for the network in 30 s retries, then sends one
 * getSportData request over a GMT+8 window from the day 360 days back to tomorrow's midnight.
 * Nothing is queued afterwards, so each new download needs another start().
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

public class SportDataDownManager {
    /**
     * Built when the class loads, which starts the background thread at that moment.
     */
    private static final SportDataDownManager INSTANCE = new SportDataDownManager();
    private Handler mHandler;
    private Context mContext = GlobalApplication.Companion.getContext();

    private PVSPCall pvspCall = PSP.INSTANCE;
    private PVServerCall pvServerCall = PServer.INSTANCE;
    /**
     * Of these callbacks, only the BaseResponse success overload acts, passing the response and
     * PDB to TZDataHelper.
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
                TZDataHelper.INSTANCE.saveSportDataFromServer(response, PDB.INSTANCE);
            } catch (ParseException e) {
                // A ParseException while saving is printed and otherwise ignored.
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
     * Only messages with this what value are handled.
     */
    private static final int MSG_WHAT = 730;

    private SportDataDownManager() {
        // The thread reference is discarded, so this class never quits the looper.
        HandlerThread ht = new HandlerThread("SportDataDownManager");
        ht.start();
        mHandler = new InnerHandler(ht.getLooper());
    }

    public static SportDataDownManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Pending-message check: a second call before the handler runs queues nothing extra.
        if (!mHandler.hasMessages(MSG_WHAT)) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 500);
        }
    }

    private void downLoadUntilToday() throws ParseException {
        // Missing token or account id: the call logs and returns with nothing queued.
        if (TextUtils.isEmpty(pvspCall.getToken())) {
            Log.e("ServerManager", "Token = null");
            return;
        }
        if (TextUtils.isEmpty(pvspCall.getAccountID())) {
            Log.e("ServerManager", "没有绑定用户");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        // Plus one day (86,400,000 ms, within int range); the date-only format then gives 00:00:00
        // of tomorrow in the default zone.
        long to = calendar.getTimeInMillis() + (24 * 3600 * 1000); //明天
        String tomorrow = sdf.format(to) + " 00:00:00";

        // 360 days is 31,104,000,000 ms, past Integer.MAX_VALUE, so the l suffix keeps this long.
        long from = calendar.getTimeInMillis() - (360 * 24 * 3600 * 1000l); //360天前
        // Start of the range is 23:59:59 of the day 360 days back.
        String lastYear = sdf.format(from) + " 23:59:59";
        String toDate = toGmt8DateString(tomorrow);
        // Both local strings are shifted to GMT+8; with a default zone of UTC, 00:00:00 becomes
        // 08:00:00.
        String fromDate = toGmt8DateString(lastYear);
        Log.e("ServerManager", "startDate = " + toDate);
        Log.e("ServerManager", "endDate = " + fromDate);
        // The server response arrives in pvServerCallback.
        pvServerCall.getSportData(fromDate, toDate, pvServerCallback);
    }

    private String toGmt8DateString(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfCurrent.setTimeZone(TimeZone.getDefault());
        // Parses the text as local time in the default zone and formats the same instant in GMT+8.
        // Text that does not match the pattern throws ParseException, caught in handleMessage.
        return sdf.format(sdfCurrent.parse(dateString).getTime());
    }

    private final class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_WHAT == msg.what) {
                // When offline, the message is requeued 30 s later and the check repeats each
                // time.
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

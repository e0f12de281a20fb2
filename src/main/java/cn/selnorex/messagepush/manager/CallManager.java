/*
 * Singleton that turns phone call state changes into MessagePush events for incoming, ended and
 * missed calls. start registers a PhoneStateListener and seeds the missed-call count. The listener
 * drops events with no number or that come too fast, and passes the rest to proPhoneStateChange,
 * which works on one RxJava thread. A ringing-to-idle transition, tracked through the static
 * lastState, leads to proHandleOff, which reads the call log through CallSMSUtil. end stops the
 * listener that start registered.
 */
package cn.selnorex.messagepush.manager;

import android.content.Context;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.messagepush.mode.CallSMSInfo;
import cn.selnorex.messagepush.util.CallSMSUtil;
import cn.selnorex.messagepush.util.LogUtil;
import cn.selnorex.presenter.implement.PSP;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public enum CallManager {
    INSTANCE;

    private String TAG = "CallManager";

    private MyCallListener customPhoneListener;

    private Context context;

    /**
     * Missed-call count last read through CallSMSUtil. It is seeded in start, refreshed on
     * ringing, and set from the database count after each ringing-to-idle check.
     */
    private static int missCallNum = 0;

    /**
     * Number of the latest ringing call after short-number replacement; proHandleOff uses it when
     * the idle event carries no number.
     */
    private String mLastCallNum;

    private long lastCallStateTimeStamp;
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;// 上次通话状态

    public void start(Context context) {
        this.context = context;

        //初始化 电话监听器
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        customPhoneListener = new MyCallListener();
        LogUtil.e(TAG, "CallManager :customPhoneListener = " + customPhoneListener);
        if (tm != null) {
            tm.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        //初始化未接来电数量
        missCallNum = CallSMSUtil.INSTANCE.getMissCallCount(context);
    }

    public void end() {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && customPhoneListener != null) {
            // LISTEN_NONE unsubscribes the listener instance that start registered; before start,
            // context is null and nothing happens.
            tm.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class MyCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // This return comes before the debounce stamp is updated, so a dropped event does not
            // delay the next one.
            if (state == TelephonyManager.CALL_STATE_RINGING && TextUtils.isEmpty(incomingNumber)) {
                // 这个时候基本上是权限的问题，导致来电号码为空
                LogUtil.i(TAG, "来电号码为空，可能没有电话权限，");
                return;
            }

            //两次状态变化间隔200毫秒以上才处理
            long nowTStp = System.currentTimeMillis();
            long delT = nowTStp - lastCallStateTimeStamp;
            // With changes at 1000 and 1150 ms, the second is dropped and the stamp stays at 1000,
            // so a change at 1250 ms is accepted. abs also drops events when the clock moved back
            // by less than 200 ms.
            if (Math.abs(delT) < 200) {
                LogUtil.i(TAG, "两次电话状态变化太快，跳过...");
                return;
            }
            lastCallStateTimeStamp = nowTStp;

            proPhoneStateChange(state, incomingNumber);
        }
    }

    private void proPhoneStateChange(int state, String incomingNumber) {

        // The state is carried as a string and parsed back inside map. Schedulers.single() is one
        // shared thread, so events run one at a time in arrival order, and the one-second sleep
        // below holds back the ones queued after it.
        Observable.just(new String[]{"" + state , incomingNumber})
                .map(new Function<String[], Object>() {
                    @Override
                    public Object apply(String[] s) {

                        int state = Integer.valueOf(s[0]);
                        String incomingNumber = s[1];

                        switch (state) {
                            // The contact name is looked up with the number as received, before a
                            // short number is swapped for the placeholder.
                            case TelephonyManager.CALL_STATE_RINGING:
                                /////////////////来电////////////////
                                String callName = CallSMSUtil.INSTANCE.getContactNameByNumber(context, incomingNumber);

                                //如果拨号号码小于等于2 认为拨号号码为空
                                if (incomingNumber.length() <= 2) {
                                    incomingNumber = "00000000000";
                                }
                                mLastCallNum = incomingNumber;

                                String name = TextUtils.isEmpty(callName)
                                        ? "" : callName;

                                //来电通知开关
                                boolean callSwitch = PSP.INSTANCE.getCallSwitch();
                                // With the call switch off, no incoming-call event is sent and the
                                // missed-call check is skipped. lastState still becomes ringing,
                                // so a later idle event can still reach proHandleOff.
                                if (!callSwitch) {
                                    lastState = state;
                                    return new Object();
                                }

                                LogUtil.i(TAG, "来电.............姓名:" + callName + "   号码:" + incomingNumber);
                                missCallNum = CallSMSUtil.INSTANCE.getMissCallCount(context);
                                LogUtil.i(TAG, "来电时，未接来电数量为====" + missCallNum);
                                // The count argument is 1 here, not the missed-call total.
                                MessagePush.INSTANCE.sendIncomeCall(new CallSMSInfo(name, mLastCallNum, 1));
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                ////////////////挂断////////////////
                                LogUtil.i(TAG, "--->挂断 发送来电挂断");
                                MessagePush.INSTANCE.sendOffCall();
                                break;
                        }

                        LogUtil.e(TAG, "lastState=" + lastState + "/state=" + state);
                        // Only accepted ringing followed by idle counts as a possible missed call;
                        // ringing then offhook, or offhook then idle, does not.
                        if (lastState == TelephonyManager.CALL_STATE_RINGING &&
                                state == TelephonyManager.CALL_STATE_IDLE && PSP.INSTANCE.getMissCallSwitch()) {
                            //延迟1秒后处理未接来电
                            SystemClock.sleep(1000);
                            // The one-second pause comes before proHandleOff asks CallSMSUtil for
                            // the call type and count.
                            proHandleOff(incomingNumber);
                        }

                        lastState = state;
                        // The returned object is ignored; the subscriber only prints errors thrown
                        // in map.
                        return new Object();
                    }
                }).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 响铃后挂断时处理未接来电
     */
    private void proHandleOff(String incomingNumber) {

        // The idle event may carry no number; the number saved at ringing is used instead.
        if (TextUtils.isEmpty(incomingNumber)) {
            incomingNumber = mLastCallNum;
        }

        String callName = CallSMSUtil.INSTANCE.getContactNameByNumber(context, incomingNumber);
        // Empty numbers or numbers of at most two characters become the same placeholder used for
        // incoming calls.
        String number = TextUtils.isEmpty(incomingNumber) || incomingNumber.length() <= 2 ?
                "00000000000" : incomingNumber;
        int count = CallSMSUtil.INSTANCE.getMissCallCount(context);
        LogUtil.i(TAG, "数据库未接来电数量:" + count + " 本地未读来电数量:" + missCallNum);

        int callType = CallSMSUtil.INSTANCE.getCallType(context);
        // Besides CallLog.Calls.MISSED_TYPE, the codes 6503 and 814 are also treated as missed;
        // any other type sends nothing.
        switch (callType) {
            //手表端显示未接来电
            case CallLog.Calls.MISSED_TYPE:
            case 6503:
            case 814:
                LogUtil.i(TAG, "--->未接 发送未接来电");
                MessagePush.INSTANCE.sendMissCall(new CallSMSInfo(callName, number, count));
                break;
            default:
                LogUtil.i(TAG, "xxx未接 自己挂断,不发送数量");
                break;
        }
        // The stored count follows the database whether or not an event was sent.
        missCallNum = count;
    }

}

/*
 * Stores, per notification checksum, what is needed to answer a messaging notification, and later
 * sends such answers. parceNotification extracts a posted notification's wearable reply actions,
 * remote inputs, extras and tag, and stores them in noticeReplayMaps under the caller's crcValue.
 * replyNotification looks that entry up, puts the reply text under each remote input key and fires
 * the stored action's PendingIntent. An entry is dropped by removeNoticeReply or a successful
 * reply for the one hard-coded package, and is replaced by a new entry with the same key.
 */
package cn.selnorex.messagepush.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import cn.selnorex.messagepush.mode.ReplyResponse;
import cn.selnorex.messagepush.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc     : 通知回复统一管理
 * </pre>
 */
public enum NoticeResponseManager {

    INSTANCE;

    private static final String TAG = NoticeResponseManager.class.getSimpleName();

    /**
     * 社交通知-临时保存
     */
    public Map<Integer, ReplyResponse> noticeReplayMaps;

    NoticeResponseManager() {
        if (noticeReplayMaps == null) {
            noticeReplayMaps = new HashMap<>();
        }
    }

    /**
     * A later notification with the same crcValue replaces the stored entry.
     */
    private synchronized void addNoticeReply(int crcValue, ReplyResponse replyResponse) {
        noticeReplayMaps.put(crcValue, replyResponse);
        LogUtil.i(TAG, "replyResponse: " + replyResponse.toString() + ",crcValue: " + crcValue);
    }

    public void removeNoticeReply(long crcValue) {
        if (noticeReplayMaps == null || noticeReplayMaps.size() == 0) {
            return;
        }

        // The cast matches the Integer keys; a long outside the int range wraps, so 4294967297
        // removes key 1.
        noticeReplayMaps.remove((int) crcValue);
    }

    /**
     * 社交回复通知-解析
     *
     * @param crcValue 所要回复通知  CRC值
     */
    public void parceNotification(int crcValue, StatusBarNotification statusBarNotification) {

        //1.解析每条通知，获取关键信息回复所需参数，统一保存
        ReplyResponse replyResponse = extractWearNotification(statusBarNotification);
        if (replyResponse != null) {
            // Nothing is stored on API 18 and lower, when there is no wearable action, or when
            // extraction throws.
            addNoticeReply(crcValue, replyResponse);
            LogUtil.i(TAG, "社交回复加入了..." + "crcValue:" + crcValue + ",包名: " + statusBarNotification.getPackageName());
        }
    }


    /**
     * 社交 : 回复手机通知
     *
     * @param context   上下文
     * @param crcValue  所要回复通知  CRC值
     * @param replyText 回复具体内容
     * @return 0 成功 1 失败
     */
    public int replyNotification(Context context, int crcValue, String replyText) {

        LogUtil.i(TAG, "75---" + "社交回复的crcKey: " + crcValue + ",社交回复的内容: " + replyText);

        //1. 从Map通过CRKey获取可回复所需参数
        ReplyResponse replyResponse = noticeReplayMaps.get(crcValue);

        // Returns 1 when there is no entry or it holds no remote inputs.
        if (replyResponse == null || replyResponse.remoteInputs == null || replyResponse.remoteInputs.size() == 0) {
            return 1;
        }

        int size = replyResponse.remoteInputs.size();
        RemoteInput[] remoteInputs = replyResponse.remoteInputs.toArray(new RemoteInput[size]);

        //2. 获取新回复意图
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 构建bundle数据
        Bundle bundle = replyResponse.bundle;
        // Every result key gets the same reply text, written into the bundle kept from the
        // notification's extras. addResultsToIntent then attaches these results to the fill-in
        // intent.
        for (RemoteInput remoteInput : remoteInputs) {
            bundle.putCharSequence(remoteInput.getResultKey(), replyText);
        }

        //3. 设置数据 向意图中插入带键的参数
        RemoteInput.addResultsToIntent(remoteInputs, intent, bundle);

        //4. 发送回复
        try {
            if (replyResponse.actions != null && replyResponse.actions.size() > 0) {
                NotificationCompat.Action action = replyResponse.actions.get(0);
                // Only the first stored action is fired, with result code 0 and the intent above
                // as fill-in.
                action.actionIntent.send(context, 0, intent);

                LogUtil.i(TAG, "社交回复sending from actions");
                //仅处理FACEBOOK
                if (replyResponse.packageName.equals("com.facebook.orca")) {
                    // The entry is removed after sending only for this package; for others it
                    // stays, so a later reply with the same key reuses it.
                    removeNoticeReply(crcValue);
                }
                return 0;
            }

        } catch (PendingIntent.CanceledException e) {
            LogUtil.e(TAG, "社交回复replyToLastNotification error: " + e.getLocalizedMessage());
            return 1;
        }
        return 1;
    }


    /**
     * 从通知的Wear扩展信息中取出回复所需的数据
     *
     * @param sbn 状态栏通知
     */
    private ReplyResponse extractWearNotification(StatusBarNotification sbn) {

        //如果是 4.3 版本以及一下版本，则不需要获取
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Returning null here means parceNotification stores nothing.
            return null;
        }

        //  wear 额外提供的按钮title与回复所需要的actionIntent绑定在一起
        ReplyResponse response = new ReplyResponse();
        //解析数据
        try {

            // Actions come only from the wearable extender, not from the notification's regular
            // action buttons.
            List<NotificationCompat.Action> actionList = new NotificationCompat.WearableExtender(sbn.getNotification()).getActions();
            if (actionList.size() == 0) {
                return null;
            }

            //通知的包名
            response.packageName = sbn.getPackageName();
            // 通知接收的时间
            response.timeStamp = sbn.getPostTime();

            //  获取通知扩展Actions
            LogUtil.i(TAG, "actions:" + actionList.size());
            // 找出可以回复的action
            int i = 0;
            // Actions without remote inputs are skipped. Since i is incremented before the check,
            // the break applies at the first action that can take a reply, so other packages keep
            // only that one while the hard-coded package keeps all of them.
            for (NotificationCompat.Action action : actionList) {
                if (action == null || action.getRemoteInputs() == null) {

                } else {
                    i++;
                    response.remoteInputs.addAll(Arrays.asList(action.getRemoteInputs()));
                    response.actions.add(action);
                    //Facebook 收集所有可回复的action，其它应用只取第一个
                    if (i > 0 && !response.packageName.equals("com.facebook.orca")) {
                        break;
                    }
                }
            }

            // 通知携带的额外信息
            Bundle bundle = sbn.getNotification().extras;
            response.bundle = bundle;
            //通知栏标识
            response.tag = sbn.getTag();

            // If no action had remote inputs, the response is still returned and stored without
            // any, and replyNotification then returns 1 for it.
            return response;
        } catch (Exception e) {
            // Any exception while reading the notification is printed and yields null, so nothing
            // is stored.
            e.printStackTrace();
        }
        return null;
    }


}

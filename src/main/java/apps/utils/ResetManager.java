/*
 * Singleton enum that asks the backend to unbind the current watch from the current user. It
 * reports the outcome to a Handler as an empty message whose what is one of the STATE_ constants.
 * init and setHandler must be called before resetDevice, because the context is used for the
 * network check and the handler on every path. Without a network connection no request is made and
 * STATE_NETWORK_ERROR is sent straight away.
 */
package apps.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

/**
 * Desc:       重置操作的管理类
 */
public enum ResetManager {
    INSTANCE;

    /**
     * 网络异常
     */
    public static final int STATE_NETWORK_ERROR = -1;
    /**
     * 解绑失败
     */
    public static final int STATE_UNBAND_ERROR = -2;
    /**
     * 解绑成功
     */
    public static final int STATE_UNBAND_SUCCESS = 1;
    private Context mContext;
    private Handler mHandler;

    public void init(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 解绑设备
     */
    public void resetDevice() {
        // The network check reads mContext, so init must already have run.
        if (PublicData.isNetWorkAvailable(mContext)) {
            String userId = AppConfig.getUserId();
            String watchId = AppConfig.getCurrentDeviceWatchId();
            if (TextUtils.isEmpty(watchId)) {
                // Falls back to the bound device number when no current watch id is stored.
                watchId = AppConfig.GetBind_DN();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId); // 当前的用户ID
            params.put("watchId", watchId);
            params.put("delData", "0");

            // Both callbacks post to mHandler, so the handler set when the response arrives is the
            // one that receives the result.
            OkHttpUtils.ResultCallBack callBack = new OkHttpUtils.ResultCallBack<String>() {
                public void onError(Request request, Exception e) {
                    Logger.d("onError", "解绑失败，直接给用户成功");
                    // Any request failure is reported as STATE_UNBAND_ERROR.
                    mHandler.sendEmptyMessage(STATE_UNBAND_ERROR);
                }

                public void onResponse(final String response) {
                    Logger.d("onResponse", "解绑成功~~！！");
                    // The response body is not inspected, so any response is reported as
                    // STATE_UNBAND_SUCCESS.
                    mHandler.sendEmptyMessage(STATE_UNBAND_SUCCESS);
                }
            };
            OkHttpUtils.INSTANCE.postAsynAvater("https://api.stepcount.example/sport/api/device_unbind", callBack, params, "解绑接口啊啊啊");
        } else {
            mHandler.sendEmptyMessage(STATE_NETWORK_ERROR);
        }
    }

}

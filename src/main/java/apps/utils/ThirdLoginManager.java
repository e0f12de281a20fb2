/*
 * Registers a third-party client id with the server through an asynchronous post and reports the
 * outcome to a caller-supplied Handler, using LOGIN_SUCCESS or LOGIN_FAIL as the message what. A
 * success reply and the "account exists" reply (1105) both lead to the same steps: the id and a
 * password derived from it are saved in the "setting" preferences, and the third-party login flag
 * is set. Context, handler and client id are static fields, and the response callback reads them
 * when the reply arrives. getInstance must therefore run before regist, and a later getInstance
 * call redirects the replies of requests still in flight.
 */
package apps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.selnorex.pedometer.bean.ResultRegistBean;
import cn.selnorex.pedometer.service.HttpResDataService;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 登录管理类
 *
 */
public class ThirdLoginManager {
    /**
     * The callback reads this field, not the argument, so calling regist again before a reply
     * arrives changes the id that gets saved.
     */
    private static String mClient_ID = "";
    private static ThirdLoginManager instance;
    private static Context mContext;

    public static int LOGIN_FAIL = -1;
    public static int LOGIN_SUCCESS = 1;
    /**
     * Placeholder that ignores every message until getInstance installs the caller's handler.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * The instance is created once, but context and handler are replaced on every call, even when
     * the instance already exists.
     */
    public static ThirdLoginManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        mContext = context;
        mHandler = handler;

        return instance;
    }


    /**
     * Register User
     */
    public void regist(String client_id) {
        // client_id must be non-null, because equals is called on it; an empty id fails at once.
        if (client_id.equals("")) {
            mHandler.obtainMessage(LOGIN_FAIL, "").sendToTarget();
            return;
        }
        // Ids shorter than two characters are rejected before any request is made, so a
        // one-character id also fails.
        if (client_id.length() < 2) {
            mHandler.obtainMessage(LOGIN_FAIL, "").sendToTarget();
            return;
        }
        if (mClient_ID.length() > 2) {
            mClient_ID = client_id;
        }
        mClient_ID = client_id;
        // The post carries an empty parameter map and the tag "third_reg"; the result arrives
        // through the callback below.
        String url = HttpInterface.regaddress;
        HashMap<String, String> params = new HashMap<>();

        OkHttpUtils.INSTANCE.postAsynAvater(url, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mHandler.obtainMessage(LOGIN_FAIL, "").sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                Logger.d("第三方登录-注册", "response = " + response);
                ResultRegistBean result = GsonUtils.INSTANCE.stringToClss(response, ResultRegistBean.class);
                // result must hold numeric text, or Integer.parseInt throws inside the callback.
                int status = Integer.parseInt(result.getResult());

                HttpResDataService mDataService = new HttpResDataService(mContext);
                // commonParse turns the raw status into a code: 0 is a new registration, 1105 is
                // an existing account, and every other code is reported as "REG FAIL!".
                int commonStaus = mDataService.commonParse(status, response, "1");
                switch (commonStaus) {
                    case 0:
                        Logger.d("第三方登录-注册", "");
                        ConfigHelper.setSharePref(mContext, "setting", "login_username_key", mClient_ID + "");
                        ConfigHelper.setSharePref(mContext, "setting", "login_password_key", getPassWord(mClient_ID));
                        mHandler.obtainMessage(LOGIN_SUCCESS, "REG SUCCESS!").sendToTarget();
                        AppConfig.setThirdLoginAccout(true);
                        break;
                    case 1105:
                        Logger.d("第三方登录-注册", "已经存在该账号，直接设置账号和密码进行登录");
                        ConfigHelper.setSharePref(mContext, "setting", "login_username_key", mClient_ID + "");
                        ConfigHelper.setSharePref(mContext, "setting", "login_password_key", getPassWord(mClient_ID));
                        AppConfig.setThirdLoginAccout(true);
                        mHandler.obtainMessage(LOGIN_SUCCESS, "REG SUCCESS!").sendToTarget();

                        break;
                    default:
                        mHandler.obtainMessage(LOGIN_FAIL, "REG FAIL!").sendToTarget();
                        break;
                }
            }
        }, params, "third_reg");


    }

    /**
     * Returns a fixed fallback for ids shorter than six characters; otherwise it joins the first
     * three and the last three characters, e.g. "abcdefgh" gives "abcfgh".
     */
    private static String getPassWord(String string) {
        String pass = "";
        if (string.length() < 6) {
            pass = "123456";
            return pass;
        }
        return string.substring(0, 3) + string.substring(string.length() - 3, string.length());
    }
}

/*
 * Sends the current user's watch binding to a server until a success reply is recorded.
 * checkBondState returns early when AppConfig already marks the bond as done or no network is
 * available. Otherwise it collects the user id, the current time and the stored watch id, MAC and
 * IMEI into form parameters and posts them asynchronously. A reply whose result is "0" sets the
 * bond flag, and an error clears it, so later calls retry until one succeeds.
 */
package apps.utils;

import android.content.Context;
import android.util.Log;

import cn.selnorex.pedometer.bean.BondStateBean;

import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

public enum CheckBondState {

    INSTANCE;

    public void checkBondState(final Context context) {
        if (AppConfig.getBondState()) {
            return;
        }
        if (!PublicData.isNetWorkAvailable(context)) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        String userId = (String) ConfigHelper.getCommonSharePref(context, "setting",
                "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING);
        // Local wall-clock time in the server's expected "yyyy-MM-dd HH:mm:ss" form.
        String strNowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String watchId = AppConfig.getBondState_WatchID();
        String watchMac = AppConfig.getBondState_MAC();
        String watchImei = AppConfig.getBondState_IMEI();

        params.put("userId", userId);
        params.put("watchId", watchId);
        params.put("watchType", PublicData.selectDeviceName);
        params.put("clientType", "android");
        params.put("isDefault", "0");
        params.put("watchTime", strNowTime);
        params.put("watchImei", watchImei);
        params.put("watchMac", watchMac);

        OkHttpUtils.INSTANCE.postAsynAvater("https://bind.example/sport/api/device_bind", new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Keeping the flag false makes the next checkBondState call send the request
                // again.
                AppConfig.setBondState(false);
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "response == " + response);
                Gson gson = new Gson();
                BondStateBean bondStateBean = gson.fromJson(response, BondStateBean.class);
                // A reply that parses to null or carries any other result leaves the flag
                // unchanged.
                if (null != bondStateBean && "0".equals(bondStateBean.getResult())) {
                    AppConfig.setBondState(true);
                }
            }
        }, params, "当前登录用户绑定信息");
    }
}

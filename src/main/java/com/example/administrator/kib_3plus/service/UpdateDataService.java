/*
 * Uploads each child's cached sport records to a server once the service is created, then stops
 * itself. onCreate calls initData, which loads all children from PDB and stores the last child's
 * uId in indexUId. For each child it builds a SportDatasMode and posts it asynchronously, tagging
 * the request with that child's uId. The shared callback deletes a child's cache when the result
 * is "0", and it stops the service either on success or when the tagged uId equals indexUId. With
 * no children, or when the last child has no cached rows, the service stops at once.
 */
package com.example.administrator.kib_3plus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.SportCacheL28TDB;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.sp.SPManager;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.example.administrator.kib_3plus.http.mode.CallBackBaseMode;
import com.example.administrator.kib_3plus.http.mode.SportDatasMode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateDataService extends Service {
    private static String TAG = "上传运动数据 : ";
    List<ChildInfoDB> mChildInfoDBs = new ArrayList<>();
    /**
     * Holds the uId of the last child in the list; any request or empty cache for this child is
     * treated as the end of the sync.
     */
    int indexUId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("", TAG + "服务开启");
        initData();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.d("", TAG + "UpdateDataService  onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.d("", TAG + "一个同步流程结束（数据上传流程结束）");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initData() {
        mChildInfoDBs = PDB.INSTANCE.getAllChildInfo();
        Logger.d("", TAG + "所有孩子的数据 数量 = " + (mChildInfoDBs == null ? 0 : mChildInfoDBs.size()));
        Logger.d("", TAG + "所有孩子的数据 mChildInfoDBs = " + mChildInfoDBs);
        if (mChildInfoDBs != null && mChildInfoDBs.size() > 0) {
            int length = mChildInfoDBs.size();
            // Set before any upload starts, so the asynchronous callbacks can compare their
            // request tag against it.
            indexUId = mChildInfoDBs.get(length - 1).getuId();
            for (ChildInfoDB childInfoDB : mChildInfoDBs) {
                List<SportCacheL28TDB> sportCacheL28TDBs = PDB.INSTANCE.getSportCacheL28TDB(childInfoDB.getuId() + "");
                Logger.d("", TAG + "某一个孩子的运动数据 == " + sportCacheL28TDBs);
                updateData(sportCacheL28TDBs, childInfoDB.getuId());
            }
        } else {
            Logger.d("", TAG + "缓存的数据为0，没有数据可以上传，结束当前服务！");
            endService();
        }
    }

    Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Logger.d("", TAG + "上传失败，也没有执行结束当前的服务");
            // The tag is the lu string passed to postAsynHttp, so a failure stops the service only
            // when it was the last child's request.
            if (("" + indexUId).equals(call.request().tag())) {
                endService();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // OkHttp's string() reads the whole body and can be called only once per response.
            String responseStr = response.body().string();
            LogUtils.i("SJ=" + responseStr);
            CallBackBaseMode callBackBaseMode = (CallBackBaseMode) GsonUtils.INSTANCE.stringToClss(responseStr, CallBackBaseMode.class);
            String uId = (String) call.request().tag();
            String indexUIdStr = "" + indexUId;
            // A result of "0" counts as success; because endService is also called here, a success
            // for any child stops the service.
            if (callBackBaseMode != null && "0".equals(callBackBaseMode.getResult())) {
                PDB.INSTANCE.deleteSportCacheL28TDB(uId);
                endService();
                Logger.d("", TAG + "上传成功，已经删除了本地的运动缓存数据！");
            } else {
                Logger.d("", TAG + "返回码不为0，没有结束当前服务！");
            }
            // This check runs whatever the result, so the last child's response stops the service
            // even when the code is not "0".
            if (uId.equals(indexUIdStr)) {
                Logger.d("", TAG + "结束服务");
                endService();
            }
        }
    };



    /**
     * Builds one upload body per child from its cached rows. Each row's timestamp, in seconds, is
     * multiplied by 1000 and formatted as yyyy-MM-dd HH:mm:ss in the device time zone; for
     * example, 60 becomes 60000 ms, one minute past the epoch. The same string fills both time
     * fields.
     */
    private synchronized void updateData(List<SportCacheL28TDB> list, int uId) {

        if (list != null && list.size() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lu = "";
            int uid = 0;
            List<SportDatasMode.value> datas = new ArrayList<>();
            // The values of uid, lu and mac are overwritten on every row, so the final row's
            // values are the ones sent.
            String mac = "12345";
            for (SportCacheL28TDB l28TDB : list) {
                String lastesUpdateTime = format.format(new Date(l28TDB.getTimeStamp() * 1000L));
                datas.add(new SportDatasMode.value(lastesUpdateTime, lastesUpdateTime, l28TDB.getStep() + "", l28TDB.getCalories() + ""));
                uid = l28TDB.getuId();
                lu = l28TDB.getuId() + "";
                mac = l28TDB.getMac();
            }
            // The family id is read from shared preferences as an int, and is sent as a string, as
            // is the uid.
            int id = (int) PSP.INSTANCE.getSPValue("family_id_l28t", SPManager.DATA_INT);
            SportDatasMode sportDatasMode = new SportDatasMode(id + "", uid + "", mac, "LiteJR", datas);
            HashMap<String, String> map = new HashMap<>();
            String sportDatasStr = GsonUtils.INSTANCE.objectToString(sportDatasMode);
            map.put("sportDatas", sportDatasStr);
            Logger.d("", TAG + "需要上传的数据参数为：sportDatas = " + sportDatasStr);
            // lu goes in as the request tag, which the callback reads back as the child's uId.
            OkHttpUtils.INSTANCE.postAsynHttp("https://upload-test.example/health/childSport/upload", callback, map, lu);
        } else {
            // A child with no cached rows sends nothing, so no callback will arrive for it; the
            // service therefore has to stop here if it is the last child.
            if (indexUId == uId) {
                Logger.d("", TAG + "indexUId == uId 了，需要结束当前服务？");
                endService();
            }
        }
    }

    /**
     * Stops this service through an explicit intent, which leads to onDestroy.
     */
    private void endService() {
        Intent intent = new Intent(this, UpdateDataService.class);
        stopService(intent);
    }

}

/*
 * Base class for screens that UIManager swaps into one container of a BaseActivity. A subclass
 * supplies the layout, id and init. UIManager calls setBundle, getView, onCreate and onResume in
 * that order, and onPause and onDestroy when leaving. Server and Bluetooth results arrive through
 * two shared callback objects that route into overridable hooks, so a subclass overrides hooks
 * instead of writing its own callbacks. Presenters are reached through singleton getters, and
 * permission requests run through one check that either runs the granted action at once or asks
 * the activity.
 */
package cn.selnorex.common.view.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import cn.selnorex.bluetooth.BluetoothManager;
import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.utils.DialogUtil;
import cn.selnorex.common.view.manager.TitleManager;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PBluetoothScan;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.POta;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVBluetoothCall;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.server.mode.base.BaseResponse;

/**
 * 界面基类：UIManager 通过 (Context) 构造，显示在 R.id.rl_content_ui 中。
 * 切换顺序：setBundle -> getView -> onCreate(init) -> 发送界面ID -> onResume(initData)
 */
public abstract class BaseUI implements View.OnClickListener {

    /** 写存储、相机权限的请求码 */
    public static final int REQUEST_CODE_WRITE_STORAGE = 34316;
    /**
     * Both request codes are passed to ActivityCompat.requestPermissions, so a result handler can
     * tell the two requests apart.
     */
    public static final int REQUEST_CODE_CAMERA = 34315;
    /** 蓝牙指令加载框的超时 */
    private static final long DIALOG_TIME_OUT = 10 * 1000;

    /**
     * True only between onResume and the next onPause or onDestroy; subclasses can use it to skip
     * UI work while hidden.
     */
    protected boolean mIsResume = false;
    private final Context context;
    private View view;
    private Bundle bundle;
    /** 子类自己创建（为 null 时） */
    private Handler handler;
    /** 加载框超时用 */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private boolean isEventBus = false;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int grantedPermissionType = 0;

    /**
     * Folds the five server callback overloads into two hooks. A failure without a code reports
     * -1, and a success object that is not a BaseResponse is passed on as null.
     */
    private final PVServerCallback pvServerCallback = new PVServerCallback() {
        @Override
        public void onSuccess(RequestType requestType) {
            onServerSuccess(requestType, null);
        }

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestType requestType) {
            onServerSuccess(requestType, baseResponse);
        }

        @Override
        public void onSuccess(Object object, RequestType requestType) {
            onServerSuccess(requestType, object instanceof BaseResponse ? (BaseResponse) object : null);
        }

        @Override
        public void onFail(RequestType requestType, String msg) {
            onServerFail(requestType, -1);
        }

        @Override
        public void onFail(RequestType requestType, int errorCode, String msg) {
            onServerFail(requestType, errorCode);
        }
    };

    /**
     * A success calls onBluetoothSuccess and then onBluetoothResult with errorCode 0. A failure
     * calls onBluetoothFail and then onBluetoothResult with its code.
     */
    private final PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] objects, int len, int dataType, String mac, BluetoothCommandType bluetoothCommandType) {
            onBluetoothSuccess(bluetoothCommandType);
            onBluetoothResult(bluetoothCommandType, true, 0);
        }

        @Override
        public void onFail(String mac, BluetoothCommandType bluetoothCommandType) {
            // This calls the callback's own three-argument onFail, not a BaseUI method, so a
            // failure without a code goes through the same path with errorCode -1.
            onFail(mac, -1, bluetoothCommandType);
        }

        @Override
        public void onFail(String mac, int errorCode, BluetoothCommandType bluetoothCommandType) {
            onBluetoothFail(bluetoothCommandType);
            onBluetoothResult(bluetoothCommandType, false, errorCode);
        }
    };

    /**
     * The context must be a BaseActivity, because getActivity, getUIManager and getTitleManager
     * cast it.
     */
    public BaseUI(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- 子类实现

    /** 查找控件、设置监听，每次显示时执行 */
    public abstract void init();

    /** 布局ID，-1 时使用 getBaseRootLayout() */
    public abstract int getLayoutId();

    /** 界面ID（ID.kt），TitleManager 据此设置标题栏 */
    public abstract String getID();

    public abstract void goBack();

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public ViewGroup getBaseRootLayout() {
        return null;
    }

    // ---------------------------------------------------------------- 生命周期（UIManager 调用）

    public View getView() {
        // Built once and cached, so later calls return the same view. A layout id of -1 uses
        // getBaseRootLayout, which returns null unless overridden. Inflating against UIManager's
        // container without attaching gives the root its layout params.
        if (view == null) {
            view = getLayoutId() == -1 ? getBaseRootLayout()
                    : LayoutInflater.from(context).inflate(getLayoutId(), getUIManager().getUiView(), false);
        }
        return view;
    }

    public void onCreate(ViewGroup parent) {
        // The parent argument is not used; init runs on every onCreate.
        init();
    }

    public void onResume() {
        mIsResume = true;
        // The flag is set before initData, so initData already sees the screen as resumed.
        initData();
    }

    public void onStart() {
    }

    public void onPause() {
        mIsResume = false;
    }

    public void onDestroy() {
        mIsResume = false;
        // Drops any pending dialog timeouts so closeDialog does not fire after this screen is
        // gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Passes false to CommonUtil.setEventBus on every destroy, even if the screen never turned
        // the bus on.
        setEventBus(false);
    }

    // ---------------------------------------------------------------- Activity 事件

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onBluetoothOff() {
    }

    public void onBluetoothDisconnected() {
    }

    // ---------------------------------------------------------------- 标题栏按钮

    public void goSave() {
    }

    public void goDate() {
    }

    public void goSync() {
    }

    public void goUpdate() {
    }

    public void goShare() {
    }

    public void goBatteryUpdate() {
    }

    public void goShortcutSettings(boolean isBack) {
    }

    // ---------------------------------------------------------------- 服务器、蓝牙结果

    public void onServerSuccess(PVServerCallback.RequestType requestType, BaseResponse baseResponse) {
    }

    public void onServerFail(PVServerCallback.RequestType requestType, int errorCode) {
    }

    public void onBluetoothSuccess(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
    }

    public void onBluetoothFail(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType) {
    }

    public void onBluetoothResult(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType, boolean isSuccess) {
    }

    public void onBluetoothResult(PVBluetoothCallback.BluetoothCommandType bluetoothCommandType, boolean isSuccess, int errorCode) {
        // Drops errorCode and forwards to the two-argument hook, so a subclass can override either
        // form.
        onBluetoothResult(bluetoothCommandType, isSuccess);
    }

    // ---------------------------------------------------------------- 权限

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void grantedWriteStorageDetail() {
    }

    public void grantedCameraDetail() {
    }

    public void openPermissionWriteStorage() {
        // If the permission is already held, the granted action runs at once; otherwise only the
        // request is made, and the action must be triggered from the permission result.
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_WRITE_STORAGE)) {
            grantedWriteStorageDetail();
        }
    }

    public void openPermissionCamera() {
        if (checkPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA)) {
            grantedCameraDetail();
        }
    }

    private boolean checkPermission(String permission, int requestCode) {
        // A granted permission returns true without prompting.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // getActivity casts the context, so this call requires an Activity.
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        return false;
    }

    public int getGrantedPermissionType() {
        return grantedPermissionType;
    }

    public void setGrantedPermissionType(int grantedPermissionType) {
        this.grantedPermissionType = grantedPermissionType;
    }

    // ---------------------------------------------------------------- 工具

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // getView may inflate the layout on first use. The cast is unchecked, so a wrong target
        // type fails with ClassCastException where the result is assigned.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    public void setOnClickListener(View... views) {
        for (View v : views) {
            // Null entries are skipped, so views missing from a layout can be passed without a
            // check.
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public String getText(TextView view) {
        // A null view gives "", and surrounding whitespace is trimmed.
        return view == null ? "" : view.getText().toString().trim();
    }

    /** 文字为空时返回 defaultText */
    public String getText(TextView view, String defaultText) {
        String text = getText(view);
        // Because the text is trimmed first, "  " counts as empty and returns defaultText.
        return text.isEmpty() ? defaultText : text;
    }

    public void changeUI(Class<? extends BaseUI> uiClass) {
        // All the screen-switching helpers below just forward to the activity's UIManager.
        getUIManager().changeUI(uiClass);
    }

    public void changeUI(Class<? extends BaseUI> uiClass, boolean isAddToCache) {
        getUIManager().changeUI(uiClass, isAddToCache);
    }

    public void changeUI(Class<? extends BaseUI> uiClass, Bundle bundle, boolean isAddToCache) {
        getUIManager().changeUI(uiClass, bundle, isAddToCache);
    }

    public void deleteUI(Class<?> uiClass) {
        getUIManager().deleteUI(uiClass);
    }

    public void clearAllUI() {
        getUIManager().clearAllUI();
    }

    /** 扫描、配对前断开并移除所有手环 */
    public void removeAllDevices() {
        // Disconnects first and then removes, so no device is removed while still connected.
        BluetoothManager.INSTANCE.disconnectAll();
        BluetoothManager.INSTANCE.removeAllDevice();
    }

    /** 蓝牙指令的加载框超时后关闭 */
    public void addDialogTimeOut() {
        // Each call posts another close 10000 ms later and earlier posts are not cancelled, so
        // repeated calls add up until onDestroy clears them.
        timeoutHandler.postDelayed(DialogUtil.INSTANCE::closeDialog, DIALOG_TIME_OUT);
    }

    // ---------------------------------------------------------------- 访问器

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Throws ClassCastException if the context is not an Activity.
        return (Activity) context;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isEventBus() {
        return isEventBus;
    }

    public void setEventBus(boolean eventBus) {
        isEventBus = eventBus;
        // Keeps the flag and the CommonUtil registration in step, so isEventBus reflects the last
        // value passed.
        CommonUtil.setEventBus(eventBus, this);
    }

    public UIManager getUIManager() {
        // Both manager getters depend on the context being a BaseActivity.
        return ((BaseActivity) context).getUIManager();
    }

    public TitleManager getTitleManager() {
        return ((BaseActivity) context).getTitleManager();
    }

    public PVSPCall getPvSpCall() {
        // The presenter getters return process-wide singletons, so state in them is shared by
        // every screen.
        return PSP.INSTANCE;
    }

    public PVServerCall getPvServerCall() {
        return PServer.INSTANCE;
    }

    public PVServerCallback getPvServerCallback() {
        return pvServerCallback;
    }

    public PVBluetoothCall getPvBluetoothCall() {
        return PBluetooth.INSTANCE;
    }

    public PVBluetoothCallback getPvBluetoothCallback() {
        return pvBluetoothCallback;
    }

    public PVDBCall getPvDbCall() {
        return PDB.INSTANCE;
    }

    public PBluetoothScan getPvBluetoothScanCall() {
        return PBluetoothScan.INSTANCE;
    }

    public POta getPvOtaCall() {
        return POta.INSTANCE;
    }
}

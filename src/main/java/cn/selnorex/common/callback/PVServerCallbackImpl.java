/*
 * Gives every PVServerCallback method a body. The three onSuccess overloads do nothing, and both
 * onFail overloads pass TAG and a text with the request type and message to LogUtil.e, so
 * subclasses override only what they handle.
 */
package cn.selnorex.common.callback;

import android.content.Context;

import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.server.mode.base.BaseResponse;

/**
 * PVServerCallback 的默认实现：子类只覆盖需要的回调，失败时先调用 super 记录日志
 */
public abstract class PVServerCallbackImpl implements PVServerCallback {

    private static final String TAG = "PVServerCallbackImpl";

    /**
     * Left for subclasses to use in their callbacks; it is not read here.
     */
    protected Context context;

    public PVServerCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(RequestType type) {
    }

    @Override
    public void onSuccess(BaseResponse response, RequestType type) {
    }

    @Override
    public void onSuccess(Object obj, RequestType type) {
    }

    @Override
    public void onFail(RequestType type, String message) {
        LogUtil.e(TAG, type + " 失败: " + message);
    }

    @Override
    public void onFail(RequestType type, int code, String message) {
        LogUtil.e(TAG, type + " 失败: " + code + " " + message);
    }
}

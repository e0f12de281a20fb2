/*
 * Validates a password change entered on a screen. If it passes, asks the server to modify the
 * password and reports the outcome to the view it was built with. Checks run in a fixed order and
 * stop at the first failure, each with its own view message. The server reply arrives through a
 * callback, so every reporting handler rechecks the view, which onDestory clears.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.content.Context;
import android.util.Log;

import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.ChangePassWordView;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.threeplus.selnorex.pedometer.R;

/**
 * 类描述：修改密码功能实现
 */

public class ChangePassImpl implements ChangePassWordModel {
    private ChangePassWordView view;

    public ChangePassImpl(ChangePassWordView view) {
        this.view = view;
    }

    @Override
    public void handleChangePassWod(Context context, String account,String sOldPassWord,String oldPassword, String newPassword, String confirmPassword) {
        if (view == null) {
            return;
        }
        // The network is checked before any field, so an offline user sees only the network error.
        if (!CommonUtil.checkNetWork(context)) {
            view.internetError();
            return;
        }
        // All three typed fields must be non-empty. The account and sOldPassWord are not checked
        // here.
        if ( oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            view.pleaseInputPass();
            return;
        }
        // Spaces are rejected only in the new and confirmation entries; the typed old password may
        // contain them.
        if(newPassword.contains(" ") || confirmPassword.contains(" ")) {
            view.passWordError(R.string.s_can_not_contain_space);
            return;
        }
        // sOldPassWord is the known current password. The typed old password must match it
        // exactly, and sOldPassWord is what goes to the server.
        if (!sOldPassWord.equals(oldPassword)) {
            view.passWordError(R.string.s_the_old_password_is_incorrect);
            return;
        }
        if (!confirmPassword.equals(newPassword)) {
            view.passWordError(R.string.s_new_passwrod_not_same_repeat_password);
            return;
        }
        // Length must be 6 to 16 inclusive. For example, a 5-character entry fails with
        // passWordLimit, while a 6-character one passes.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            view.passWordLimit();
            return;
        }
        view.showDialog();
        // The dialog shown above is closed only in the handlers that report a result to the view.
        PServer.INSTANCE.modifyPassword(account, sOldPassWord, newPassword, new PVServerCallback() {
            @Override
            public void onSuccess(RequestType requestType) {
                Log.e("TAG","onSuccess(requestType)");
                if (view == null) {
                    return;
                }
                view.cancelDialog();
                view.changePassWordState(true);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse, RequestType requestType) {
                Log.d("TAG","onSuccess(baseResponse,requestType)");
            }

            @Override
            public void onSuccess(Object obj, RequestType requestType) {
                Log.d("TAG","onSuccess(obj,requestType)");
            }

            @Override
            public void onFail(RequestType requestType, int responseCode, String message) {
                Log.d("TAG","onFail(requestType,responseCode,message)");
                if (view == null) {
                    return;
                }
                view.cancelDialog();
                view.changePassWordState(false);
            }

            @Override
            public void onFail(RequestType requestType, String message) {
                Log.d("TAG","onFail(requestType,message)");
                if (view == null) {
                    return;
                }
                view.cancelDialog();
                view.changePassWordState(false);
            }
        });
    }


    @Override
    public void onDestory() {
        this.view = null;
    }
}

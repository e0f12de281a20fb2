/*
 * Declares the single password-change operation, which takes the stored old password beside the
 * three typed fields.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model;

import android.content.Context;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;

/**
 * 类描述：修改密码功能实现接口
 */

public interface ChangePassWordModel extends BaseMvpModel {
    void handleChangePassWod(Context context, String account,String sOldPassWord,String oldPassword, String newPassword, String confirmPassword);
}

/*
 * Declares the account-editing operations that AccountImpl implements. They cover reading and
 * saving profile data locally, showing and closing the bottom pickers for gender, height, weight
 * and birthday, and sending profile edits and the profile image to the server.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.model.CommBeans;
import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpModel;
import cn.selnorex.common.view.ui.threeplus.ui.view.BirthDayListener;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;

/**
 * 编辑用户信息页面的逻辑
 */

public interface AccountModel extends BaseMvpModel {
    void saveUserInfo(PVSPCall PVSPCall, PVDBCall PVDBCall, CommBeans.UserInfoBean userInfoBean);

    void getAccountData(PVSPCall PVSPCall);

    void closeSelectView(Context context);

    void setChangeState(Context context, int year, int month);

    /**
     * @param context
     * @param unit    是否为国际单位
     * @param type    0 性别 1 身高 2体重
     */
    void showSelectView(Context context, int unit, int type, View parent, OnSelectListener listener,
                        String position, int... stateCodes);

    /**
     * The two birthday overloads differ only in the year and month used to build the third column:
     * the first uses year and month, the second nowYear and nowMonth.
     */
    void showBirthSelectView(Context context, int year, int month, View parent, OnSelectListener onSelectListener,
                             BirthDayListener birthDayListener, String position, int... stateCodes);

    void showBirthSelectView(Context context, int year, int month, int nowYear, int nowMonth, View parent, OnSelectListener onSelectListener
            , BirthDayListener birthDayListener, String position, int... stateCodes);

    /**
     * dateValue is read as year-month-day; height and weight are display strings that carry their
     * unit suffix.
     */
    void saveUserInfotoServer(PVServerCall pvServerCall, String userName, int gender, String dateValue, String heightValue,
                              String weightValue, int unit);

    void saveUserImage(PVServerCall pvServerCall, String filePath);
}

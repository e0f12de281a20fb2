/*
 * Declares the callbacks a presenter uses to show a user's account data and to switch editing on
 * or off for the given edit-box nodes.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.view;

import cn.selnorex.common.view.ui.threeplus.model.CommBeans;
import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

public interface AccountView extends BaseMvpView {

    // 显示账户数据
    void showAccountData(CommBeans.UserInfoBean userInfoBean);

    /**
     * 设置编辑状态
     *
     * @param isEdit 是否编辑
     * @param node 编辑框
     */
    void accountEditState(boolean isEdit, int... node);
}

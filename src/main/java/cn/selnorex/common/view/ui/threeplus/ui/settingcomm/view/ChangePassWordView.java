/*
 * Callbacks through which the password-change model reports success, missing input, typed errors,
 * network failure and limits to the screen.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpView;

public interface ChangePassWordView extends BaseMvpView{
    void changePassWordState(boolean isSuccess);
    void pleaseInputPass();
    void passWordError(int errorType);
    void internetError();
    void passWordLimit();
}

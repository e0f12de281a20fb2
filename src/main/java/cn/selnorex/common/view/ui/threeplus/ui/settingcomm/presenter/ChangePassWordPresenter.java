/*
 * Forwards password-change requests from a ChangePassWordView to a ChangePassImpl model built
 * around that same view, so results reach the view through the model rather than this presenter.
 * onDestory releases the model, and after that handleChangePassWord does nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.settingcomm.presenter;

import android.content.Context;

import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.ChangePassImpl;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.model.ChangePassWordModel;
import cn.selnorex.common.view.ui.threeplus.ui.settingcomm.view.ChangePassWordView;

public class ChangePassWordPresenter implements BaseMvpPresenter{
    /**
     * Null once onDestory has run; each request method checks it first.
     */
    private ChangePassWordModel model;
    public ChangePassWordPresenter(ChangePassWordView v){
        if(model ==null){
            model = new ChangePassImpl(v);
        }
    }

    @Override
    public void onDestory() {
        if(model!=null){
            model.onDestory();
            model = null;
        }
    }

    public void handleChangePassWord(Context context,String oldpass,String newpass,String confirmpass,String phone,String email){
        if(model!= null){
            model.handleChangePassWod(context, oldpass, newpass, confirmpass, phone,email);
        }
    }
}

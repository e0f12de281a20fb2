/*
 * Presenter for the account screen. It builds an AccountImpl around the view and forwards each
 * call to it: the select pickers for gender, height, weight and birthday, local saves of user
 * info, and server saves of profile data and image. Every method that opens a picker first closes
 * any open picker. After onDestory the model is null and every forwarding method does nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.presenter;

import android.content.Context;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.model.CommBeans;
import cn.selnorex.common.view.ui.threeplus.ui.BaseMvpPresenter;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.AccountImpl;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.model.AccountModel;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.AccountView;
import cn.selnorex.common.view.ui.threeplus.ui.view.BirthDayListener;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;

public class AccountPresenter implements BaseMvpPresenter {
    /**
     * Cleared by onDestory; each method checks it, so calls after teardown are silently dropped.
     */
    private AccountModel model;
    public AccountPresenter(AccountView view){
        model = new AccountImpl(view);
    }
    @Override
    public void onDestory() {
        if(model != null){
            model.onDestory();
            model = null;
        }
    }

    public void getAccountData(PVSPCall pvspCall){
        if(model != null)model.getAccountData(pvspCall);
    }
    public void showGenderSelectView(Context context,View v, OnSelectListener listener, int value){
        // Closing first keeps only one picker on screen; the close itself is skipped when the
        // model is gone.
        closeSelectView(context);
        if(model == null)return;
        // select view type: 0 gender, 1 height, 2 weight, 3 birthday
        model.showSelectView(context, 0, 0, v, listener,"", value);
    }

    public void showHeightSelectView(Context context,View v, OnSelectListener listener,String title, int value){
        closeSelectView(context);
        if(model == null)return;
        // For height the current value goes in the second argument and the type is 1, while gender
        // passes 0 there and puts its value last.
        model.showSelectView(context, value,1,v, listener,title, 0);
    }

    public void showWeightSelectView(Context context,View v, OnSelectListener listener,String title, int value){
        closeSelectView(context);
        if(model == null)return;
        // Same layout as height, with type 2.
        model.showSelectView(context, value,2,v, listener,title, 0);
    }

    public void showBirthdaySelectView(Context context, View view, OnSelectListener listener, String title, int year, BirthDayListener birthDayListener){
        closeSelectView(context);
        if(model == null)return;
        // The current year takes the value slot, and birthDayListener receives the birthday
        // selection.
        model.showBirthSelectView(context, year,3,view, listener,birthDayListener,title, 0);
    }

    public void showBirthdaySelectView(Context context,int xoff,int yOff, View view, OnSelectListener listener, String title, int year, BirthDayListener birthDayListener){
        closeSelectView(context);
        if(model == null)return;
        // Same as the other overload, but also passes the xoff and yOff offsets on to the model.
        model.showBirthSelectView(context, year,3,xoff,yOff,view, listener,birthDayListener,title, 0);
    }

    public void setChangeState(Context context, Item item,Item oldItem){
        // The old item's value goes first and the new one second; both items must be non-null
        // because getValue is called on each.
        if(model != null) model.setChangeState(context, oldItem.getValue(),item.getValue());
    }


    public void closeSelectView(Context context){
        if(model != null)model.closeSelectView( context);
    }

   /**
    * Asks the CommSelectView singleton directly rather than the model, so it still answers after
    * onDestory; it returns false when getInstance gives null.
    */
   public boolean isShow(Context context){
       CommSelectView selectView = CommSelectView.getInstance(context);
       if(selectView == null)return false;
       return selectView.isShowing();
   }

    public void saveUserInfotoServer(PVServerCall pvServerCall, String name, int gender, String email, String path, String birthday, int unit) {
        // The result comes back through pvServerCall.
        if(model != null)model.saveUserInfotoServer(pvServerCall, name, gender, email, path, birthday, unit);
    }
    public void saveImage(PVServerCall pvServerCall, String imageLocalPath){
        // The image is sent from the local file path; the result comes back through pvServerCall.
        if(model != null)model.saveUserImage(pvServerCall,imageLocalPath);
    }
    public void saveUserInfoData(PVSPCall pvspCall, PVDBCall pvdbCall, CommBeans.UserInfoBean userInfoBean){
        // Hands the bean to the model with both the shared-preferences and database callbacks.
        if(model != null)model.saveUserInfo(pvspCall,pvdbCall, userInfoBean);
    }
}

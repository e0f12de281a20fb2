/*
 * Shows the signed-in user's profile from shared preferences: name, gender, birthday and email,
 * plus a row that opens the password change screen. findView binds the views, initData reads the
 * stored values into fields, and initView writes those fields into the views.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.sp.SPManager;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

public class UserAccountFragemnt extends BaseFragment {
    private TextView name, gender, birthday,email;
    private static UserAccountFragemnt instance;
    private RelativeLayout chagepass;
    private String userName,userEmail;
    private int usergendel;//性別
    private String birth;
    private int year;
    private int birthdayMonth;//出生月份
    private int birthdayDay;//出生日

    /**
     * Creates the fragment on the first call and returns the same object after that.
     */
    public static UserAccountFragemnt getInstance() {
        if (instance == null) {
            instance = new UserAccountFragemnt();
        }
        return instance;
    }
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.user_account_layout;
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        super.findView(parentView, savedInstanceState);
        name = (TextView) findViewById(R.id.name);
        gender = (TextView) findViewById(R.id.gender);
        birthday = (TextView) findViewById(R.id.birthday);
        // The email view id comes from the presenter library's R class, not the app's R used for
        // the other views.
        email = (TextView) findViewById(cn.selnorex.presenter.R.id.email);
        chagepass = (RelativeLayout) findViewById(R.id.chagepass);
    }

    @Override
    public void initData() {
        super.initData();
       // Both string values are read with fixed "_l28t" keys and cast to String.
       userName = (String) PSP.INSTANCE.getSPValue("user_name_l28t",SPManager.DATA_STRING);
       userEmail = (String) PSP.INSTANCE.getSPValue("user_email_l28t", SPManager.DATA_STRING);
       usergendel = PSP.INSTANCE.getGender();
       year = PSP.INSTANCE.getBirthdayYear();
       birthdayMonth = PSP.INSTANCE.getBirthdayMonth();
       birthdayDay = PSP.INSTANCE.getBirthdayDay();


    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);
        name.setText(userName);
        // A gender of 0 shows "Male", and any other value shows "Female", so the initial value is
        // always replaced.
        String birthday_yearStr = "Male";
        if (usergendel == 0) {
            birthday_yearStr = "Male";
        } else {
            birthday_yearStr = "Female";
        }
        gender.setText(birthday_yearStr);
        // The parts are joined without zero padding, so year 2010, month 3, day 7 shows
        // "2010-3-7".
        birthday.setText(year+"-"+birthdayMonth+"-"+birthdayDay);
        email.setText(userEmail);
    }

    @Override
    public void initListener() {
        super.initListener();
        chagepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentViewManage.getInstance().setFragmentType("ChangePasswordFragment");
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the main settings screen, and returning true consumes the press.
        ContentViewManage.getInstance().setFragmentType("MainSettingsFragment");
        return true;
    }


}

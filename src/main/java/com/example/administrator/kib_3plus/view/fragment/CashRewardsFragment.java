/*
 * Shows one reward's icon and name for a child and returns to the member rewards screen when the
 * user taps the converted label or presses back. initData reads the child's uId, the icon and the
 * name from the arguments and loads the child record; initView then applies the icon and name, so
 * it depends on initData having filled those fields. Both exits put the child's uId into a new
 * Bundle and pass it to ContentViewManage under the same screen key.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.presenter.implement.PDB;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

public class CashRewardsFragment extends BaseFragment {
    /**
     * getInstance creates this shared instance once and then reuses it, so icon, name and
     * childInfoDB carry over between showings until initData runs again.
     */
    public static CashRewardsFragment instance;

    private ImageView cash_rewards_icon_iv;
    private TextView cash_rewards_icon_name_tv;
    private TextView cash_rewards_converted_tv;

    private int icon = -1;
    private String name = "";
    private ChildInfoDB childInfoDB;

    public static CashRewardsFragment getInstance() {
        if (instance == null)
            instance = new CashRewardsFragment();
        return instance;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);
        cash_rewards_icon_iv = (ImageView) findViewById(R.id.cash_rewards_icon_iv);
        cash_rewards_icon_name_tv = (TextView) findViewById(R.id.cash_rewards_icon_name_tv);
        cash_rewards_converted_tv = (TextView) findViewById(R.id.cash_rewards_converted_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        cash_rewards_converted_tv.setOnClickListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        cash_rewards_icon_iv.setBackgroundResource(icon);
        cash_rewards_icon_name_tv.setText(name);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cash_rewards_converted_tv) {
            LogUtils.i("cash_rewards_converted_tv");
            Bundle bundle = new Bundle();
            // The uId is read from the stored child record, so childInfoDB must already have been
            // loaded by initData.
            bundle.putInt("uId", childInfoDB.getuId());
            ContentViewManage.getInstance().setFragmentType("MemderRewardsFragemnt", bundle);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Arguments must have been set before this runs, since getArguments returns null
        // otherwise; a missing "uId" or "icon" key gives 0.
        Bundle bundle = getArguments();
        int uId = bundle.getInt("uId");
        icon = bundle.getInt("icon");
        name = bundle.getString("name");
        childInfoDB = PDB.INSTANCE.getChildInfo(uId);
    }

    @Override
    public boolean onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("uId", childInfoDB.getuId());
        ContentViewManage.getInstance().setFragmentType("MemderRewardsFragemnt", bundle);
        return true;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.cash_rewards_layout;
    }
}

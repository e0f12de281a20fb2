/*
 * Shows an FAQ screen of five text rows and routes their taps. findView binds the rows and
 * initListener registers this fragment as their click handler, so onClick receives every tap. The
 * product row switches the content area to the ProdectCareFragment screen through the shared
 * ContentViewManage instance, and the other four rows show a toast. Back press returns to
 * MainSettingsFragment.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.DialogUtil;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

public class FAQFragment extends BaseFragment{

    private static FAQFragment instance = null;
    private TextView faq_pairing_tv,faq_prodct_tv,faq_compatibilty_tv,faq_functionality_tv,faq_hardware_tv;

    /**
     * Created on the first call and reused afterwards, so each later call returns the same
     * fragment and its bound fields.
     */
    public static FAQFragment getInstance(){
        if(instance == null){
            instance = new FAQFragment();
        }
        return instance;
    }

  

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.faq_layout;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        super.findView(rootView, savedInstanceState);
        faq_pairing_tv = (TextView)findViewById(R.id.faq_pairing_tv);
        faq_prodct_tv = (TextView)findViewById(R.id.faq_prodct_tv);
        faq_compatibilty_tv = (TextView)findViewById(R.id.faq_compatibilty_tv);
        faq_functionality_tv = (TextView)findViewById(R.id.faq_functionality_tv);
        faq_hardware_tv = (TextView)findViewById(R.id.faq_hardware_tv);
      
    }

    @Override
    public void initListener() {
        // The rows are null until findView has bound them, so this must run after findView.
        super.initListener();
        faq_prodct_tv.setOnClickListener(this);
        faq_pairing_tv.setOnClickListener(this);
        faq_compatibilty_tv.setOnClickListener(this);
        faq_functionality_tv.setOnClickListener(this);
        faq_hardware_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the product row changes screens; an id not listed here does nothing.
        switch (view.getId()){
            case R.id.faq_prodct_tv:
                ContentViewManage.getInstance().setFragmentType("ProdectCareFragment");
                break;
            case R.id.faq_pairing_tv:
                DialogUtil.INSTANCE.showToast(getActivity(),"Function is under development");
                break;
            case R.id.faq_compatibilty_tv:
                DialogUtil.INSTANCE.showToast(getActivity(),"Function is under development");
                break;
            case R.id.faq_functionality_tv:
                DialogUtil.INSTANCE.showToast(getActivity(),"Function is under development");
                break;
            case R.id.faq_hardware_tv:
                DialogUtil.INSTANCE.showToast(getActivity(),"Function is under development");
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        ContentViewManage.getInstance().setFragmentType("MainSettingsFragment");
        // Returning true marks the back press as handled after swapping to the settings screen.
        return true;
    }
}

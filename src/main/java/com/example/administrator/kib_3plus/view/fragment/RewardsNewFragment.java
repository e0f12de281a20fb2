/*
 * Lets a user edit one child's rewards, buffering most edits in memory until a "Save" title event
 * writes them through PDB. initData loads the child and its saved reward rows by the "uId"
 * argument. initView shows the child's custom rows (ids 31 and up) ahead of the shared
 * PublicData.rewardsListData. Item clicks open a RewardsDialogFragment whose confirm fills the add
 * buffer, delete clicks fill the delete buffer, and a new custom reward is written at once. On
 * save, the buffers are written and the screen switches to "MemderRewardsFragemnt"; back
 * navigation and the "image_back" event clear the buffers without writing.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.RewardsL28TDB;
import cn.selnorex.presenter.implement.PDB;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.PublicData;
import com.example.administrator.kib_3plus.Utils.EventBusUtils.TitleMessageEvent;
import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.RewardsListMode;
import com.example.administrator.kib_3plus.ui.DialogFragment.CustomDialogFragment;
import com.example.administrator.kib_3plus.ui.DialogFragment.RewardsDialogFragment;
import com.example.administrator.kib_3plus.view.fragment.Adapter.MyDecoration;
import com.example.administrator.kib_3plus.view.fragment.Adapter.RewardsRecyclerAdapter;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views and for both dialogs, which receive this fragment,
 * so onClick handles their button ids too.
 */
public class RewardsNewFragment extends BaseFragment implements RewardsRecyclerAdapter.IonSlidingViewClickListener {
    private TextView rewards_text_tv;
    private static RewardsNewFragment instance;


    /**
     * Creates the shared fragment on the first call and returns that same object on every later
     * call, so its list fields keep their contents between uses.
     */
    public static RewardsNewFragment getInstance() {
        if (instance == null) {
            instance = new RewardsNewFragment();
        }
        return instance;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);
        rewards_text_tv = (TextView) findViewById(R.id.rewards_text_tv);
        rewards_data_list_rv = (RecyclerView) findViewById(R.id.rewards_data_list_rv);
    }

    @Override
    public void initListener() {
        super.initListener();
        // A tap on this text view reaches onClick, which opens the custom reward dialog.
        rewards_text_tv.setOnClickListener(this);
    }

    /**
     * Both subscriber methods receive every TitleMessageEvent and each acts only on its own
     * message text; "image_back" drops all pending edits without touching the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTitleImageViewBack(TitleMessageEvent message) {
        switch (message.getMessage()) {
            case "image_back"://顶部imageview的返回
                Logger.d("RewardsFragment界面重构", "点击顶部按钮返回");
                addRewardsL28TDBs.clear();
                dleRewardsL28TDBs.clear();
                customRewardsL28TDBs.clear();
                break;

        }
    }


    /**
     * Deletes are written before adds, so a reward deleted and then set again keeps its new value.
     * For example, deleting id 5 and then confirming gold 20 for it leaves id 5 in both buffers:
     * the delete runs first and the added row with gold 20 survives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleMessgeEvent(TitleMessageEvent event) {
        switch (event.getMessage()) {
            case "Save":
                LogUtils.i("Save");
                if (dleRewardsL28TDBs != null || dleRewardsL28TDBs.size() > 0) {
                    for (RewardsL28TDB rewardsL28TDB : dleRewardsL28TDBs
                    ) {
                        // Rows are deleted by the pair of child uId and reward id.
                        PDB.INSTANCE.deleteRewardsL28TDB(rewardsL28TDB.getuId(), rewardsL28TDB.getChoresId());
                    }
                    dleRewardsL28TDBs.clear();
                }
                if (addRewardsL28TDBs != null || addRewardsL28TDBs.size() > 0) {
                    for (RewardsL28TDB rewardsL28TDB : addRewardsL28TDBs
                    ) {
                        PDB.INSTANCE.addRewardsL28TDB(rewardsL28TDB);
                    }
                    addRewardsL28TDBs.clear();

                }
                if (customRewardsL28TDBs != null && customRewardsL28TDBs.size() > 0) {
                    for (RewardsL28TDB rewardsL28TDB : customRewardsL28TDBs
                    ) {
                        PDB.INSTANCE.addCustomRewardsDB(rewardsL28TDB);
                    }
                    customRewardsL28TDBs.clear();

                }
                // After writing, the fragment navigates the same way as SaveOK.
                Bundle bundle = new Bundle();
                bundle.putInt("uId", childInfoDB.getuId());
                bundle.putString("name", childInfoDB.getName());
                ContentViewManage.getInstance().setFragmentType("MemderRewardsFragemnt", bundle);
                break;
        }

    }


    private ChildInfoDB childInfoDB;
    /**
     * Working copy of the child's saved rows, changed as edits are made; it is also handed to the
     * adapter and used to prefill the edit dialog.
     */
    private List<RewardsL28TDB> rewardsL28TDBs = new ArrayList<>();
    /**
     * Rows confirmed in the edit dialog but not yet written; saveChoresL28TDBs keeps at most one
     * per reward id.
     */
    private List<RewardsL28TDB> addRewardsL28TDBs = new ArrayList<>();
    /**
     * Saved rows the user deleted, waiting to be removed on save.
     */
    private List<RewardsL28TDB> dleRewardsL28TDBs = new ArrayList<>();
    /**
     * Custom rewards to write with addCustomRewardsDB.
     */
    private List<RewardsL28TDB> customRewardsL28TDBs = new ArrayList<>();
    private RecyclerView rewards_data_list_rv;
    private RewardsRecyclerAdapter rewardsRecyclerAdapter;
    private RewardsDialogFragment choresWriteDialogFragment;
    private CustomDialogFragment customDialogFragment;
    private RewardsListMode mRewardsListMode;

    /**
     * Row order here is the adapter order, so click and delete positions index into this list.
     */
    private List<RewardsListMode> adapter_data = new ArrayList<>();//用于适配数据
    private List<RewardsListMode> add_ed = new ArrayList<>();//添加的数据

    @Override
    public void initData() {
        super.initData();
        // getArguments() must carry "uId"; both the child record and its reward rows are loaded
        // with it.
        int memberUid = getArguments().getInt("uId");
        childInfoDB = PDB.INSTANCE.getChildInfo(memberUid);
        rewardsL28TDBs = PDB.INSTANCE.getRewardsL28TDBs(memberUid);
        //获取所有的扩展选项
        getExreaDatas(rewardsL28TDBs);

    }

    /**
     * 从已存在的数据中取出扩展的奖励项
     */
    private void getExreaDatas(List<RewardsL28TDB> rewardsL28TDBs) {
        // Cleared first because the shared instance may run initData again, which would otherwise
        // add the custom rows twice.
        if (add_ed.size() > 0) {
            add_ed.clear();
        }
        for (RewardsL28TDB rewardsL28TDB : rewardsL28TDBs
        ) {
            if (rewardsL28TDB.getChoresId() >= 31) {//当Id>=31时候为扩展属性
                String name = rewardsL28TDB.getName();
                int gold = rewardsL28TDB.getGold();
                int choresId = rewardsL28TDB.getChoresId();
                String date = rewardsL28TDB.getDate();
                int icon = rewardsL28TDB.getIcon();
                // The constructor order is name, id, date, icon, gold, which differs from the
                // order the values are read.
                RewardsListMode listMode = new RewardsListMode(name, choresId, date, icon, gold);
                add_ed.add(listMode);
            }
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.rewards_layout;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        EventBus.getDefault().register(this);
        rewards_data_list_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rebuilt from scratch each time so a reused instance does not repeat rows.
        adapter_data.clear();
        for (RewardsListMode rewardsListMode : PublicData.rewardsListData
        ) {
            adapter_data.add(rewardsListMode);
        }
        // Inserting each row at index 0 reverses the custom rows and places them before the shared
        // ones: add_ed [A, B, C] gives adapter_data [C, B, A, shared...].
        for (RewardsListMode rewardsListMode : add_ed) {
            adapter_data.add(0, rewardsListMode);
        }
        // The adapter gets both the display rows and the working copy; onClick and
        // onDeleteBtnCilck change these lists and then call notifyDataSetChanged.
        rewardsRecyclerAdapter = new RewardsRecyclerAdapter(getContext(), this, adapter_data, rewardsL28TDBs);
        rewards_data_list_rv.setItemAnimator(new DefaultItemAnimator());
        rewards_data_list_rv.setAdapter(rewardsRecyclerAdapter);
        rewards_data_list_rv.addItemDecoration(new MyDecoration(getContext(), LinearLayoutManager.VERTICAL));

    }


    /**
     * 点击物理返回
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Back discards pending edits, leaves the screen without writing, and returns true to
        // report the press as handled.
        addRewardsL28TDBs.clear();
        dleRewardsL28TDBs.clear();
        customRewardsL28TDBs.clear();
        SaveOK();
        return true;
    }

    /**
     * Only navigates and writes nothing; childInfoDB must already be loaded by initData.
     */
    private void SaveOK() {
        Bundle bundle = new Bundle();
        bundle.putInt("uId", childInfoDB.getuId());
        bundle.putString("name", childInfoDB.getName());
        ContentViewManage.getInstance().setFragmentType("MemderRewardsFragemnt", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        customDialogFragment = null;
    }

    /**
     * Prefills the dialog with the date and gold of the saved row whose id matches the clicked
     * item and returns at the first match. With no match, or no saved rows, the dialog opens with
     * "0000000" and "0".
     */
    @Override
    public void onItemClick(View view, int position) {
        LogUtils.i("onItemClick" + position);
        mRewardsListMode = adapter_data.get(position);
        if (rewardsL28TDBs != null && rewardsL28TDBs.size() > 0) {
            LogUtils.i("", "mChoresL28TDBs.size" + rewardsL28TDBs.size());
            for (RewardsL28TDB rewardsL28TDB : rewardsL28TDBs
            ) {
                if (rewardsL28TDB.getChoresId() == mRewardsListMode.getChoresId()) {
                    LogUtils.i("", "111111111111111111111111111" + rewardsL28TDB.toString());
                    choresWriteDialogFragment = RewardsDialogFragment.newInstance(this, mRewardsListMode.getName()
                            , rewardsL28TDB.getDate(), "" + rewardsL28TDB.getGold());
                    choresWriteDialogFragment.show(getChildFragmentManager(), "choresFragment");
                    return;
                }

            }
            choresWriteDialogFragment = RewardsDialogFragment.newInstance(this, mRewardsListMode.getName()
                    , "0000000", "0");
            choresWriteDialogFragment.show(getChildFragmentManager(), "choresFragment");
        } else {
            choresWriteDialogFragment = RewardsDialogFragment.newInstance(this, mRewardsListMode.getName()
                    , "0000000", "0");
            choresWriteDialogFragment.show(getChildFragmentManager(), "choresFragment");
        }


    }

    /**
     * 判断是否已经存在同名的标题
     *
     * @param name
     * @return
     */
    private boolean judgeExistSameTitle(String name) {
        // Compares exact, case-sensitive names against every shown row, shared and custom, and
        // scans the whole list without stopping early.
        boolean flag = false;
        for (RewardsListMode rewardsListMode : adapter_data
        ) {
            if (rewardsListMode.getName().equals(name)) {
                flag = true;
            }
        }
        return flag;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chores_dialog_cancel_bt:
                LogUtils.i("chores_dialog_cancel_bt");
                if (choresWriteDialogFragment != null)
                    choresWriteDialogFragment.dismiss();
                break;
            // This dialog button only closes the dialog; list deletions go through
            // onDeleteBtnCilck.
            case R.id.chore_delete_bt:
                LogUtils.i("chore_delete_bt");
                if (choresWriteDialogFragment != null)
                    choresWriteDialogFragment.dismiss();
                break;
            case R.id.chores_dialog_confirm_bt:
                LogUtils.i("chores_dialog_confirm_bt");
                if (choresWriteDialogFragment != null) {
                    // If the reward text is not an integer, saveChoresL28TDBs shows a toast and
                    // buffers nothing, but the dialog still closes and the list still refreshes.
                    String choreReward = choresWriteDialogFragment.getChoreReward();
                    String frequency = choresWriteDialogFragment.getFrequency();
                    LogUtils.i("choreReward=" + choreReward);
                    LogUtils.i("frequency=" + frequency);
                    //保存这两个的数据到集合
                    saveChoresL28TDBs(choreReward, frequency);

                    choresWriteDialogFragment.dismiss();
                    /**刷新界面数据改变*/
                    rewardsRecyclerAdapter.notifyDataSetChanged();

                }
                break;
            case R.id.rewards_text_tv:
                Logger.d("RewardsFragment重构", "");
                // The dialog is built once and reused; because it is not cancelable, only its own
                // buttons close it.
                if (customDialogFragment == null) {
                    customDialogFragment = CustomDialogFragment.getInstance(this, 22);
                }
                customDialogFragment.setCancelable(false);
                customDialogFragment.show(getChildFragmentManager(), "创建奖励");
                break;
            case R.id.custom_cancel_bt:
                customDialogFragment.dismiss();
                break;
            // A new custom reward is written to the database at once, without waiting for a save.
            // The pending add and delete buffers are also cleared, so earlier unsaved edits are
            // dropped before navigating away.
            case R.id.custom_confirm_bt:
                String customTitle = customDialogFragment.getCustomTitle();
                if (judgeExistSameTitle(customTitle)) {
                    showToast("This task has already existed,please try again!");
                    return;
                }
                // A fresh id is taken from PDB before the gold is checked; if parsing fails, that
                // id goes unused.
                int rewardIDFromDB = PDB.INSTANCE.getRewardIDFromDB();
                String frequency = customDialogFragment.getFrequency();
                // If the golds text is empty or not an integer, the dialog stays open.
                int parseInt;
                try {
                    parseInt = Integer.parseInt(customDialogFragment.getGolds());
                } catch (NumberFormatException e) {
                    showToast("Please enter a valid number!");
                    return;
                }
                int defaluetImageResource = R.mipmap.custom_2x;
                // Arguments are child uId, title, new id, gold, the default custom icon, the
                // frequency and false.
                RewardsL28TDB customRewardsL28TDB = new RewardsL28TDB(childInfoDB.getuId(), customTitle, rewardIDFromDB, parseInt, defaluetImageResource, frequency, false);
                customRewardsL28TDBs.add(customRewardsL28TDB);
                if (customRewardsL28TDBs != null && customRewardsL28TDBs.size() > 0) {
                    for (RewardsL28TDB rewardsL28TDB : customRewardsL28TDBs
                    ) {
                        PDB.INSTANCE.addCustomRewardsDB(rewardsL28TDB);
                    }
                    customRewardsL28TDBs.clear();
                    addRewardsL28TDBs.clear();
                    dleRewardsL28TDBs.clear();
                }

                customDialogFragment.dismiss();
                SaveOK();
                break;
        }

    }

    /**
     * 存储确认保存的数据
     *
     * @param choreReward
     * @param frequency
     */
    private void saveChoresL28TDBs(String choreReward, String frequency) {
        // Nothing is buffered if the dialog's reward text is empty or not an integer.
        int reward;//设置的奖励
        try {
            reward = new Integer(choreReward);
        } catch (NumberFormatException e) {
            showToast("Please enter a valid number!");
            return;
        }
        // Uses the item stored by onItemClick, so the dialog's confirm must follow an item click.
        int mRewardId = mRewardsListMode.getChoresId();//奖励的id
        //从增加集合中判断是否之前设定是否已经存在该id,如果存在就删除此数据
        for (int i = 0; i < addRewardsL28TDBs.size(); i++) {
            RewardsL28TDB rewardsL28TDB = addRewardsL28TDBs.get(i);
            if (rewardsL28TDB.getChoresId() == mRewardId) {
                addRewardsL28TDBs.remove(i);
            }
        }
        //从一开始的集合中判断是否存在相同的id
        for (int i = 0; i < rewardsL28TDBs.size(); i++) {
            RewardsL28TDB rewardsL28TDB = rewardsL28TDBs.get(i);
            if (rewardsL28TDB.getChoresId() == mRewardId) {
                rewardsL28TDBs.remove(i);
            }
        }
        RewardsL28TDB addRewardsL28TDB = new RewardsL28TDB(childInfoDB.getuId(),
                mRewardsListMode.getName(), mRewardsListMode.getChoresId(), reward, mRewardsListMode.getIcon(), frequency, false);
        // For example, setting reward id 5 to 10 and then to 20 first buffers a row with gold 10;
        // the second pass removes it from both lists and adds a row with gold 20, so Save writes
        // only 20.
        addRewardsL28TDBs.add(addRewardsL28TDB);
        rewardsL28TDBs.add(addRewardsL28TDB);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        LogUtils.i("onDeleteBtnCilck" + position);
        RewardsListMode rewardsListMode = adapter_data.get(position);//之前数据
        RewardsL28TDB dleRewardsL28TDB = null;//数据库现有数据
        // Every working-copy row with the clicked id goes into the delete buffer; the variable
        // keeps the last match.
        for (RewardsL28TDB rewardsL28TDB : rewardsL28TDBs) {
            if (rewardsListMode.getChoresId() == rewardsL28TDB.getChoresId()) {
                dleRewardsL28TDBs.add(rewardsL28TDB);
                dleRewardsL28TDB = rewardsL28TDB;
            }
        }
        // Iterates backwards so that removing index i does not shift the entries still to be
        // checked.
        for (int i = addRewardsL28TDBs.size() - 1; i >= 0; i--) {
            if (addRewardsL28TDBs.get(i).getChoresId() == rewardsListMode.getChoresId()) {
                addRewardsL28TDBs.remove(i);
            }
        }
        //从一开始的集合中移除该数据
        if (dleRewardsL28TDB != null && rewardsL28TDBs != null && rewardsL28TDBs.size() > 0) {
            rewardsL28TDBs.remove(dleRewardsL28TDB);
        }
        rewardsRecyclerAdapter.notifyDataSetChanged();


    }
}

/*
 * Shows the top three finishers of a finished race on a podium and in a ranked list. initData
 * loads the race records and builds a "rank=uId" string from up to the first three of them. It
 * then parses that string into resultsS and the first/second/third rank keys. initView reads
 * raceDBs and resultsS, so it relies on initData having run first; it hides the slots for places
 * that have no entry, or returns to MainRaceFragment when there is nothing to show. Three
 * per-place setters then fill the name, colour and avatar for each place.
 */
package com.example.administrator.kib_3plus.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.db.mode.ChildInfoDB;
import cn.selnorex.db.mode.RaceDB;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.sp.SPManager;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.PublicData;
import com.example.administrator.kib_3plus.Utils.CameraUtils;
import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.ui.RoundImageView;
import com.example.administrator.kib_3plus.view.fragment.base.BaseFragment;
import com.example.administrator.kib_3plus.view.manage.ContentViewManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞赛结果页面 RaceResultsFragment
 */

public class RaceResultsFragment extends BaseFragment {


    /**
     * getInstance overwrites this with a new fragment on every call, so it only ever refers to the
     * most recently created one.
     */
    private static RaceResultsFragment instance = null;
    RoundImageView results_podium_first_riv;
    RoundImageView results_podium_seconed_riv;
    RoundImageView results_podium_third_riv;
    RoundImageView results_first_riv;
    RoundImageView results_second_riv;
    RoundImageView results_third_riv;
    TextView results_first_name_tv;
    TextView results_second_name_tv;
    TextView results_third_name_tv;
    LinearLayout race_results_second_ll;
    LinearLayout race_results_third_ll;
    /**
     * Maps a rank key ("1", "2", "3") to that finisher's uId as a string; initData clears and
     * refills it.
     */
    Map<String, String> resultsS = new HashMap<>();
    private List<ChildInfoDB> list = new ArrayList<>();
    private List<RaceDB> raceDBs;
    /**
     * These hold the rank keys in parse order, so first is "1", second is "2" and third is "3"
     * whenever those entries exist. A key stays unchanged when the results have fewer places.
     */
    private String first;
    private String second;
    private String third;

    /**
     * Creates a fresh fragment on each call instead of reusing the stored one.
     */
    public static RaceResultsFragment getInstance() {
        instance = new RaceResultsFragment();


        return instance;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);

        results_podium_first_riv = (RoundImageView) findViewById(R.id.results_podium_first_riv);
        results_podium_seconed_riv = (RoundImageView) findViewById(R.id.results_podium_seconed_riv);
        results_podium_third_riv = (RoundImageView) findViewById(R.id.results_podium_third_riv);
        results_first_riv = (RoundImageView) findViewById(R.id.results_first_riv);
        results_second_riv = (RoundImageView) findViewById(R.id.results_second_riv);
        results_third_riv = (RoundImageView) findViewById(R.id.results_third_riv);
        results_first_name_tv = (TextView) findViewById(R.id.results_first_name_tv);
        results_second_name_tv = (TextView) findViewById(R.id.results_second_name_tv);
        results_third_name_tv = (TextView) findViewById(R.id.results_third_name_tv);
        race_results_second_ll = (LinearLayout) findViewById(R.id.race_results_second_ll);
        race_results_third_ll = (LinearLayout) findViewById(R.id.race_results_third_ll);
    }

    @Override
    public void initData() {
        super.initData();
        list = PDB.INSTANCE.getAllChildInfo();
        // Ranking comes from list order alone: the records at index 0, 1 and 2 become places 1, 2
        // and 3, and nothing here sorts them.
        raceDBs = PDB.INSTANCE.getAllRaceDBs();
        String spValue = (String) PSP.INSTANCE.getSPValue("race_game_results", SPManager.DATA_STRING);
        String resultsStr;
        //  1=1,2=2,3=3 rank,uId
        switch (raceDBs.size()) {
            case 0:
                resultsStr = "";
                break;
            case 1:
                resultsStr = "1=" + raceDBs.get(0).getuId();
                break;
            case 2:
                resultsStr = "1=" + raceDBs.get(0).getuId() + "," + "2=" + raceDBs.get(1).getuId();
                break;
            case 3:
                resultsStr = "1=" + raceDBs.get(0).getuId() + "," + "2=" + raceDBs.get(1).getuId() + "," + "3=" + raceDBs.get(2).getuId();
                break;
            default:
                resultsStr = "1=" + raceDBs.get(0).getuId() + "," + "2=" + raceDBs.get(1).getuId() + "," + "3=" + raceDBs.get(2).getuId();
                break;

        }


        // Splitting "1=7,2=3" on commas and then on "=" yields resultsS {"1"="7", "2"="3"},
        // first="1" and second="2". The loop index decides which rank field receives each key. An
        // empty string skips all of this and leaves resultsS empty.
        if (!TextUtils.isEmpty(resultsStr)) {
            String[] stepsS = resultsStr.split(",");
            resultsS.clear();
            for (int i = 0; i < stepsS.length; i++) {
                String[] str_ = stepsS[i].split("=");
                resultsS.put(str_[0], str_[1]);//  1  2  3
                if (i == 0) {
                    first = str_[0];
                }
                if (i == 1) {
                    second = str_[0];
                }
                if (i == 2) {
                    third = str_[0];
                }
            }

        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Results are shown only when there are race records and the parsed map is non-empty;
        // otherwise the else branch leaves this page.
        if (raceDBs != null && raceDBs.size() > 0 && resultsS.size() > 0) {
            // With two records only the third row and the third podium avatar are hidden. With one
            // record both conditions hold, so the second and third slots are hidden.
            if (raceDBs.size() <= 2) {
                race_results_third_ll.setVisibility(View.GONE);
                results_podium_third_riv.setVisibility(View.GONE);
            }
            if (raceDBs.size() <= 1) {
                race_results_third_ll.setVisibility(View.GONE);
                race_results_second_ll.setVisibility(View.GONE);
                results_podium_seconed_riv.setVisibility(View.GONE);
            }
        } else {
            // Clears the race_game_start flag, then switches back to MainRaceFragment. The return
            // skips the setters, because there are no results to fill in.
            PSP.INSTANCE.setSPValue("race_game_start", false);
            ContentViewManage.getInstance().setFragmentType("MainRaceFragment");
            return;
        }

        // Each setter checks the size of resultsS itself, so all three can be called regardless of
        // how many places exist.
        setFirstView();
        setSeconedView();
        setThirdView();

    }

    /**
     * Looks up the child record for a race uId, which supplies the displayed name.
     */
    private ChildInfoDB getChildInfoDB(int id) {
        ChildInfoDB infoDB = PDB.INSTANCE.getChildInfo(id);
        return infoDB;
    }

    /**
     * Takes the uId stored under the first rank key and scans raceDBs for the record whose int
     * uId, turned into a string, matches it. The matching record's favourite colour becomes the
     * background paint of both the podium avatar and the list avatar. Its image comes from a
     * resource id when isIcon is true; otherwise a bitmap is loaded through CameraUtils from the
     * record's url. If that load returns null, both avatars keep their current image.
     */
    private void setFirstView() {
        if (resultsS.size() >= 1) {
            // get uid
            String uid = resultsS.get(first);
            for (int i = 0; i < raceDBs.size(); i++) {
                if (uid.equals(raceDBs.get(i).getuId() + "")) {
                    results_first_name_tv.setText(getChildInfoDB(raceDBs.get(i).getuId()).getName() + "");
                    results_podium_first_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    results_first_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    if (raceDBs.get(i).isIcon()) {
                        results_podium_first_riv.setImageResource(raceDBs.get(i).getIcon());
                        results_first_riv.setImageResource(raceDBs.get(i).getIcon());
                    } else {
                        LogUtils.i(raceDBs.get(i).getUrl());
                        String iconDir = CameraUtils.INSTANCE.getIcon(raceDBs.get(i).getUrl());


                        Bitmap bitmap = CameraUtils.INSTANCE.getSmallBitmap(iconDir);
                        if (bitmap != null) {
                            LogUtils.i(raceDBs.get(i).getUrl());
                            results_podium_first_riv.setImageBitmap(bitmap);
                            results_first_riv.setImageBitmap(bitmap);
                        }
                    }


                }
            }

        }
    }

    /**
     * Same lookup and fill as setFirstView, but it uses the second rank key and the second-place
     * views. It runs only when resultsS has at least two entries.
     */
    private void setSeconedView() {
        if (resultsS.size() >= 2) {
            // get uid
            String uid = resultsS.get(second);
            for (int i = 0; i < raceDBs.size(); i++) {
                if (uid.equals(raceDBs.get(i).getuId() + "")) {
                    results_second_name_tv.setText(getChildInfoDB(raceDBs.get(i).getuId()).getName() + "");
                    results_podium_seconed_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    results_second_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    if (raceDBs.get(i).isIcon()) {
                        results_podium_seconed_riv.setImageResource(raceDBs.get(i).getIcon());
                        results_second_riv.setImageResource(raceDBs.get(i).getIcon());
                    } else {
                        LogUtils.i(raceDBs.get(i).getUrl());

                        String iconDir = CameraUtils.INSTANCE.getIcon(raceDBs.get(i).getUrl());


                        Bitmap bitmap = CameraUtils.INSTANCE.getSmallBitmap(iconDir);
                        if (bitmap != null) {
                            LogUtils.i(raceDBs.get(i).getUrl());
                            results_podium_seconed_riv.setImageBitmap(bitmap);
                            results_second_riv.setImageBitmap(bitmap);
                        }
                    }
                }
            }

        }
    }

    /**
     * Same lookup and fill as setFirstView, but it uses the third rank key and the third-place
     * views. It runs only when resultsS has all three entries.
     */
    private void setThirdView() {
        if (resultsS.size() >= 3) {
            // get uid
            String uid = resultsS.get(third);
            for (int i = 0; i < raceDBs.size(); i++) {
                if (uid.equals(raceDBs.get(i).getuId() + "")) {
                    results_third_name_tv.setText(getChildInfoDB(raceDBs.get(i).getuId()).getName() + "");
                    results_podium_third_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    results_third_riv.setBackgroundPaint(raceDBs.get(i).getFavorite());
                    if (raceDBs.get(i).isIcon()) {
                        results_podium_third_riv.setImageResource(raceDBs.get(i).getIcon());
                        results_third_riv.setImageResource(raceDBs.get(i).getIcon());
                    } else {
                        LogUtils.i(raceDBs.get(i).getUrl());

                        String iconDir = CameraUtils.INSTANCE.getIcon(raceDBs.get(i).getUrl());


                        Bitmap bitmap = CameraUtils.INSTANCE.getSmallBitmap(iconDir);
                        if (bitmap != null) {
                            LogUtils.i(raceDBs.get(i).getUrl());
                            results_podium_third_riv.setImageBitmap(bitmap);
                            results_third_riv.setImageBitmap(bitmap);
                        }
                    }
                }
            }

        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.race_results_layout;
    }

    @Override
    public boolean onBackPressed() {
        PublicData.setRaceGameOver();
        ContentViewManage.getInstance().setFragmentType("MainRaceFragment");
        return true;
    }
}

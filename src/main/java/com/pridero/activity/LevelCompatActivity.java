/*
 * Shows learning plans on two swipeable pages, today's units and the whole plan, and opens the
 * study screen for a unit picked on the today page. onCreate parses the "all_txt" intent extra
 * into ReadLrean plans. It uses getCountInfo and getUidList to find each plan's next group of
 * uids, then joins those uids with the plan's titles and scores into level_totay rows. Only after
 * that does init give the same readlist to both fragments. TodayInAdapter calls back into
 * OnGridviewItemLisener, which resolves the uid through GetInfoFromID against the first plan and
 * starts StudyLoad.
 */
package com.pridero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.chengji;
import com.pridero.Learnplan.LearnUtils;
import com.pridero.index.fragment.FragmentAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.bean.level_totay;
import com.pridero.fragment.AllFragment;
import com.pridero.fragment.TodayFragment;
import com.pridero.global.baseClass.BaseCompatActivity;
import com.pridero.inteface.GridviewItemlisener;
import com.pridero.p21.R;
import com.pridero.p21.StudyLoad;
import com.pridero.zcw.utils.Utoast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_level)
public class LevelCompatActivity extends BaseCompatActivity implements GridviewItemlisener {
    /**
     * Page order fixes the indices that getEvent and onPageSelected rely on: 0 is the today page
     * and 1 is the all page.
     */
    List<Fragment> fragments = new ArrayList<>();
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    FragmentAdapter adapter;
    @ViewInject(R.id.txt_today)
    private TextView txt_today;
    @ViewInject(R.id.txt_all)
    private TextView txt_all;
    private String all_text = null;
    private Gson gson = new Gson();
    /**
     * Maps each plan key to its raw field map as parsed from all_text; each value is turned back
     * into JSON to build a ReadLrean.
     */
    private HashMap<String, HashMap<String, Object>> stringHashMapHashMap = null;
    /**
     * Filled once in onCreate. It is shared by both fragments and by LoadStudyPage, which always
     * reads index 0.
     */
    private ArrayList<ReadLrean> readlist;
    private List<String> unitInfo;
    private String VerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @Event click handler; init and the page
        // listener below need those views already in place.
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            all_text = intent.getStringExtra("all_txt");
            Log.i("all_text", all_text);
            stringHashMapHashMap = LearnUtils.getMapForJson(all_text, gson);
            readlist = new ArrayList<ReadLrean>();
            for (String key : stringHashMapHashMap.keySet()) {
                Log.i("第一个：" + key, "" + stringHashMapHashMap.get(key));
                // Serializing the untyped map value and parsing it again is how it becomes a typed
                // ReadLrean.
                String jsonStr = gson.toJson(stringHashMapHashMap.get(key));
                Log.i("二次取出后：" + key, "" + stringHashMapHashMap.get(key));
                ReadLrean readLrean = gson.fromJson(jsonStr, ReadLrean.class);
                readlist.add(readLrean);
            }
            //获取当前学习计划次数以及uid
            Log.i("uid", "准备取出当前学习计划次数");
            int now_num;
            for (int i = 0; i < readlist.size(); i++) {
                // now_num is the number of fully finished uid groups in the plan, counted against
                // its dir_p scores.
                now_num = getCountInfo(readlist.get(i).getLearn_Text().getUid(), readlist.get(i).getDir_p());
                Log.i("当前次数", "" + now_num);
                // With now_num groups finished, group index now_num is the next one, so its uids
                // are fetched; past the last group the list is empty.
                List<String> uids = getUidList(now_num, readlist.get(i).getLearn_Text().getUid());
                Log.i("uids", "" + uids.size());
                // Stored one-based so TodayAdapter shows the group in progress; for example, two
                // finished groups make the heading read 3.
                readlist.get(i).setNow_num(now_num + 1);
                readlist.get(i).setUids(uids);
                Log.i("uid数量第一次", "" + readlist.get(i).getUids().size());
            }

            Log.i("uid", "准备计算学习的uid数量");

            for (int j = 0; j < readlist.size(); j++) {
                Log.i("开始", "开始计算学习的uid数量");
                List<level_totay> stringList = new ArrayList<level_totay>();
                for (int k = 0; k < readlist.get(j).getUids().size(); k++) {
                    for (int m = 0; m < readlist.get(j).getTitle().size(); m++) {
                        // A uid yields a row only when a title has the same kid, and each matching
                        // title adds one row.
                        if (readlist.get(j).getUids().get(k).equals(readlist.get(j).getTitle().get(m).kid)) {
                            level_totay totay1 = new level_totay();
                            totay1.setTxt_text(readlist.get(j).getTitle().get(m).ktitle);
                            totay1.setUid(readlist.get(j).getTitle().get(m).kid);
                            // There is no break, so when several dir_p entries share the uid the
                            // last one's value wins; with no match the value is never set.
                            for (int l = 0; l < readlist.get(j).getDir_p().size(); l++) {
                                if (readlist.get(j).getUids().get(k).equals(readlist.get(j).getDir_p().get(l).uid)) {
                                    totay1.setValue(readlist.get(j).getDir_p().get(l).value);
                                }
                            }

                            stringList.add(totay1);
                            Log.i("uid", "相等");
                        }
                    }
                    // The same list object is set on every pass over k, so the plan ends up
                    // holding every row built for it.
                    readlist.get(j).setText_uidInfo(stringList);
                }
                Log.i("数量", readlist.get(j).getText_uidInfo().size() + "");
            }
        }
        init();
        // Both tab backgrounds must be GradientDrawable shapes for these casts, and the listener
        // recolors these drawables in place.
        final GradientDrawable mGroupDrawable_today = (GradientDrawable) txt_today.getBackground();
        final GradientDrawable mGroupDrawable_all = (GradientDrawable) txt_all.getBackground();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets a blue fill with white text, and the other gets a white
                // fill with blue text.
                if (position == 0) {
                    txt_today.setTextColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_all.setColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_today.setColor(Color.parseColor("#24b8f8"));
                    txt_all.setTextColor(Color.parseColor("#24b8f8"));
                } else if (position == 1) {
                    txt_all.setTextColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_today.setColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_all.setColor(Color.parseColor("#24b8f8"));
                    txt_today.setTextColor(Color.parseColor("#24b8f8"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        TodayFragment todayFragment = new TodayFragment();
        Bundle todayBundle = new Bundle();
        // Both pages get the same readlist under the key "readlist", and ReadLrean must be
        // Serializable for the bundle to hold it.
        todayBundle.putSerializable("readlist", readlist);
        todayFragment.setArguments(todayBundle);
        AllFragment allFragment = new AllFragment();
        Bundle allBundle = new Bundle();
        allBundle.putSerializable("readlist", readlist);
        allFragment.setArguments(allBundle);
        fragments.add(todayFragment);
        fragments.add(allFragment);
        // Must run after onCreate has finished building readlist, because the bundles hold that
        // list.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
    }

    /**
     * setCurrentItem changes the page and so fires onPageSelected, which recolors the two tabs.
     */
    @Event(value = {R.id.txt_today, R.id.txt_all}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.txt_today:
                viewpager.setCurrentItem(0);
                break;
            case R.id.txt_all:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Uid_array holds groups separated by spaces, and each group holds uids separated by commas.
     * It walks every group and every uid of it, as DirBasicClass counts them. A group stops
     * at the first uid missing from CJ_array. The finished counter is reset for each group.
     */
    private int getCountInfo(String Uid_array, List<chengji.cj_u_INFO> CJ_array) {
        String[] uidStr = Uid_array.split(" ");
        int countInfo = 0;
        int is_finsh = 0;
        Log.i("------>", "uidStr" + uidStr[0]);
        List<String> uid_list = new ArrayList<>();
        // Turned into strings so that the text uids from each group can be checked with contains.
        for (int i = 0; i < CJ_array.size(); i++) {
            uid_list.add(String.valueOf(CJ_array.get(i).uid));
        }
        for (int i = 0; i < uidStr.length; i++) {
            String[] uid_inStr = uidStr[i].split(",");
            is_finsh = 0;
            for (int j = 0; j < uid_inStr.length; j++) {
                // A uid present in CJ_array lets scoring go on; each entry with this uid and a
                // value of exactly 1 adds one, so duplicate entries count more than once.
                if (uid_list.contains(uid_inStr[j])) {
                    for (int n = 0; n < CJ_array.size(); n++) {
                        if (String.valueOf(CJ_array.get(n).uid).equals(uid_inStr[j])) {
                            if (CJ_array.get(n).value == 1f) {
                                is_finsh++;
                            }
                        }
                    }
                    // Example: Uid_array "1,2 3" with scores 1→1, 2→1, 3→0. Group "1,2" reaches
                    // is_finsh 2 on its second uid and counts one. Group "3" stays at 0, so the
                    // result is 1.
                    if (is_finsh == uid_inStr.length) {
                        is_finsh = 0;
                        countInfo++;
                    }

                } else {
                    // A uid with no score ends only this group; the outer loop goes on with the
                    // next group.
                    break;
                }

            }
        }
        return countInfo;
    }

    private List<String> getUidList(int num, String uid_str) {
        String[] uid = uid_str.split(" ");
        List<String> uids = new ArrayList<>();
        // Example: "1,2 3" with num 1 gives ["3"], and num 2 gives an empty list because there are
        // only two groups.
        if (num < uid.length) {
            String[] uid_list = uid[num].split(",");
            for (int i = 0; i < uid_list.length; i++) {
                uids.add(uid_list[i]);
                Log.i("", "添加");
            }
        }
        return uids;
    }

    @Override
    public void OnGridviewItemLisener(String uid) {
        // The uid comes from a level_totay row and must parse as an int, or parseInt throws
        // NumberFormatException.
        LoadStudyPage(Integer.parseInt(uid));
    }

    /**
     * 加载学习界面
     *
     * @param UnitID 学习的UID
     */
    public void LoadStudyPage(int UnitID) {
        Log.i("load", UnitID + "");
        Intent intent = new Intent();
        intent.putExtra("Uid", String.valueOf(UnitID));
        // verInfo, NowClass and the directory always come from the first plan, whichever plan the
        // clicked uid belongs to.
        intent.putExtra("verInfo", readlist.get(0).getVerinfo());

        loadDirP.Dinfo unitDinfo = GetInfoFromID(UnitID, readlist.get(0).getCopy().getDirArray());
        unitInfo = (unitDinfo == null) ? null : unitDinfo.toArray();
        if (unitInfo != null) {
            // The casts need both lists to be ArrayList instances at runtime, or they throw
            // ClassCastException.
            intent.putStringArrayListExtra("NowClass", (ArrayList<String>) readlist.get(0).getNow_class());
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) unitInfo);
            intent.setClass(LevelCompatActivity.this, StudyLoad.class);
            // The request code 13 identifies this launch to onActivityResult.
            startActivityForResult(intent, 13);
        } else {
            Utoast.ShowToast(getApplicationContext(), "数据异常,请修复app重新进入");
        }
    }

    /**
     * 从ID中获取整个Info信息
     */
    public loadDirP.Dinfo GetInfoFromID(int uid, List<loadDirP.Dinfo> DirArray) {
        int j = -1;
        for (int i = 0; i < DirArray.size(); i++) {
            Log.i("xiahou", DirArray.get(i).kid + "");
            // Each kid must parse as an int; the loop has no break, so when kids repeat the last
            // match is returned.
            if (Integer.parseInt(DirArray.get(i).kid) == uid) {
                j = i;
            }
        }

        // Returns null for an empty DirArray or an unmatched uid, and LoadStudyPage then shows a
        // toast.
        return j == -1 ? null : DirArray.get(j);
    }
}

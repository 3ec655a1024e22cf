/*
 * Shows the current course's units in a horizontal RecyclerView once the base class reports that
 * its data has loaded. For each directory entry it builds one WordIndexBean and fills in saved
 * progress parsed from JSON score records. Tapping an unlocked item starts a module activity whose
 * class is picked by reflection. That activity's result refreshes the item's progress, a saved
 * read-history string and a preferences summary. Base-class hooks drive the download overlay, icon
 * updates and reloads. LoadDataOK must run before any hook that touches mData, adapter or the
 * views found in initView.
 */
package com.pridero.p21.dirmods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.SharePreferenceUtil;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.Tool.danci;
import com.pridero.index.adapter.WordRecycleAdapter;
import com.pridero.index.bean.WordIndexBean;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.RoundProgress;
import com.pridero.p21.R;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.domain.k3ProgressBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class d5_mod extends BaseIndexActivity implements WordRecycleAdapter.OnRecyclerViewItemClickListener{

    ImageView image_exit;
    RelativeLayout ll_layout,rl_progress,rl_rec,rl_download;
    RecyclerView rv_recycle;
    WordRecycleAdapter adapter;
    List<WordIndexBean> mData;
    RoundProgress rp_progress;
    danci i_danci;
    DownloadView d5_download_view;
    @Override
    protected void RefreshUI() {

    }

    /**
     * The fullscreen flag is set before setContentView. The download overlay's cancel callback
     * closes the activity with a slide-out animation instead of leaving an empty screen.
     */
    @Override
    protected void createView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.word_activity_d5);
        d5_download_view = (DownloadView) findViewById(R.id.d5_download_view);
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
            }
        });
    }

    /**
     * The overlay is only hidden here. When the file is missing it stays visible until the
     * download finishes and LoadDataOK cancels it.
     */
    @Override
    protected void isExistFile(boolean isExist) {
        if (isExist){
            d5_download_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void progressCallbacks(int progress) {
        d5_download_view.setProgress(progress);
    }


    /**
     * The order matters: initView supplies rv_recycle, and initData fills mData before adapterData
     * hands the list to the adapter. logLastLesInfo then averages the finished list. NowCid must
     * parse as an int, or a NumberFormatException is thrown.
     */
    @Override
    protected void LoadDataOK() {
        i_danci = new danci(Integer.parseInt(NowCid));

        initView();
        initData();
        adapterData();
        CheckUnitVipStatus();
        logLastLesInfo();
        d5_download_view.cancel();
    }

    private void adapterData() {
        adapter = new WordRecycleAdapter(this,mData);
        rv_recycle.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // The stored index comes back as a string, so it is parsed before use. For example, "3"
        // scrolls to position 3, while a negative value leaves the list at its start.
        int a =Integer.parseInt(i_danci.getIndex(String.valueOf(NowCid)));
        if (a>=0){
            rv_recycle.scrollToPosition(a);
        }
    }

    private void initView() {
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);

        ll_layout = (RelativeLayout) findViewById(R.id.ll_content);
        image_exit = (ImageView) findViewById(R.id.image_exit);
        rp_progress = (RoundProgress) findViewById(R.id.rp_progress);
        rv_recycle = (RecyclerView) findViewById(R.id.rv_recycle);
        rl_download = (RelativeLayout) findViewById(R.id.rl_download);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        rl_rec = (RelativeLayout) findViewById(R.id.rl_rec);




        tv_download = (TextView) findViewById(R.id.tv_download);



        // Asset paths are built from NowClass entry 0. Only the background path is turned into a
        // Drawable and set on the content layout.
        String filePath = NowClass.get(0)+"/mod/images";

        canshu.getFilePath(NowSdPath,"/"+filePath+"/tuichu.png");
        String bg_im =canshu.getFilePath(NowSdPath,"/"+filePath+"/threeWordBck.jpg");
        canshu.getFilePath(NowSdPath,"/"+filePath+"/biao.png");

        Drawable d = Drawable.createFromPath(bg_im);
        ll_layout.setBackgroundDrawable(d);



        rl_progress.setVisibility(View.VISIBLE);
        // The top margin scales with screen height. For example, a 1920 px screen gives
        // (int)(1920*0.28335834) = 544 px, while the left margin and size stay fixed in dp.
        float temp =0.28335834f;
        int t = (int)(UIUtils.getScreenH()*temp);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_progress.getLayoutParams();
        layoutParams.topMargin = t;
        layoutParams.leftMargin = UIUtils.dip2px(this,48);
        layoutParams.width = UIUtils.dip2px(this,165);
        layoutParams.height = UIUtils.dip2px(this,165);
        rl_progress.setLayoutParams(layoutParams);


        // The list area's height is also a share of the screen. On a 1920 px screen this gives
        // (int)(1920*0.3928036) = 754 px.
        float temp2 =0.3928036f;
        int t2 = (int)(UIUtils.getScreenH()*temp2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_rec.getLayoutParams();
        layoutParams2.height = t2;
        rl_rec.setLayoutParams(layoutParams2);




        rp_progress.setCount(NowClass.get(2));
        // ZongFen is scaled by 100 and truncated. For example, 0.456 becomes 45.
        rp_progress.setProgress((int)(ZongFen*100));


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recycle.setLayoutManager(linearLayoutManager);




        initClickAction();


    }

    private void initClickAction() {
        image_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoBack();
            }
        });

        rl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is posted before the registration check, so taps from
                // unregistered users are counted too.
                UMStatistic.postUMEvent(d5_mod.this, 0, "pi_liang_xia_zai_liang", null, 0);
                if (ifReg){
                    canshu.HandleMSG(handler2, 30);
                }else {
                    ShowDlg_NeedReg();
                }
            }
        });
    }

    /**
     * Each entry's ktitle and kfree must be integer strings, or parseInt throws. Progress is set
     * only when a score record with the same id has non-empty info JSON. Otherwise the bean keeps
     * its default progress.
     */
    private void initData() {
        mData = new ArrayList<>();
        Gson gson = new Gson();
        for(loadDirP.Dinfo dinfo:Dir_p.DirArray){
            WordIndexBean lesBean = new WordIndexBean();
            lesBean.setId(dinfo.kid);
            lesBean.setCount(Integer.parseInt(dinfo.ktitle));
            lesBean.setWord(dinfo.kstime);
            lesBean.setCardType(dinfo.kmtime);
            lesBean.setIconVip(Integer.parseInt(dinfo.kfree));
            mData.add(lesBean);
            chengji.cj_u_INFO progress = getcj_u_INFOByKid(dinfo.kid);
            String jsonProgress = "";
            if (progress!=null){
                jsonProgress=progress.info;
            }
            if (jsonProgress.length()!=0){
                k3ProgressBean k3ProgressBean = gson.fromJson(jsonProgress,k3ProgressBean.class);
                lesBean.setProgress(k3ProgressBean.getProg());

            }

        }

    }

    /**
     * This is a linear scan that compares kid with each record's numeric uid as text. It returns
     * the first match, or null when none match.
     */
    private chengji.cj_u_INFO getcj_u_INFOByKid(String kid) {
        for (chengji.cj_u_INFO info:CJ_array){
            if (kid.equals(String.valueOf(info.uid))){
                return  info;
            }
        }
        return null;
    }


    /**
     * Styles 1 and 2 update the VIP icon, and styles 3 and 4 update the download icon. Any other
     * style leaves the bean unchanged. The loop stops at the first bean whose id matches unitId.
     */
    private void updateVipInfo(int unitId, int iconSytle){
        if (mData.size()==0){
            return;
        }
        for (WordIndexBean bean:mData){
            String uid = String.valueOf(unitId);
            if (!uid.equals(bean.getId())){
                continue;
            }
            if(iconSytle ==1||iconSytle==2){
                bean.setIconVip(iconSytle);
            }

            if(iconSytle ==4||iconSytle==3){
                bean.setIconDown(iconSytle);
            }


            break;
        }
    }

    @Override
    protected void setUnitDownIcon(int UnitID, int sytle, boolean isReload) {
        updateVipInfo(UnitID,sytle);
        if (isReload){
            UI_Reload();
        }

    }

    /**
     * An analytics event carrying the unit's kfree value is posted for each directory entry whose
     * kid matches. Entry 2 of the unit info names the module, so a value such as "k5" resolves to
     * <package>.shellmods.k5_mod. Request code 13 ties the launch to onActivityResult. If the
     * class is not found, nothing is started.
     */
    @Override
    public void LoadStudyPage(int UnitID) {
        if (Dir_p!=null){
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                loadDirP.Dinfo dinfo = Dir_p.DirArray.get(i);
                if (dinfo.kid.equals(""+UnitID)){
                    String isFree= dinfo.kfree;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mian_fen_ma", isFree);
                    UMStatistic.postUMEvent(this, 0, "dian_xuan__zhang_jie", map, 0);
                }
            }
        }
        List<String> UnitInfo = Dir_p.GetInfoFromID(UnitID).toArray();
        String tmps = UnitInfo.get(2);//加载卡片模块

        if (tmps!=null){
            Intent intent = new Intent();
            intent.putExtra("verInfo",verInfo);
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
            intent.putExtra("Cid", NowCid);
            intent.putExtra("Uid", UnitID);
            intent.putExtra("from", "d5");
            Class name = null;
            try {
                name = Class.forName(this.getPackageName()+".shellmods." + tmps + "_mod");
                intent.setClass(this, name);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            startActivityForResult(intent,13);




        }


    }

    /**
     * The base class always gets false, whatever force is. The download bar is hidden afterwards.
     */
    @Override
    protected void ReSize(boolean force)
    {
        super.ReSize(false);
        Down_Bar.setVisibility(View.GONE);

    }

    /**
     * The item whose id equals the stored index plus one is marked as current, and every other
     * item is cleared. For example, an index of 2 marks id "3". A word from the store replaces the
     * bean's word only when it is non-empty.
     */
    @Override
    protected void UI_Reload()
    {
        super.UI_Reload();
        int a =Integer.parseInt(i_danci.getIndex(String.valueOf(NowCid)));
        for (int i=0;i<mData.size();i++){
            WordIndexBean indexBean = mData.get(i);
            if(indexBean.getId().equals(""+(a+1))){
                indexBean.setStudyNow("1");
            }else {
                indexBean.setStudyNow("0");
            }
            String word =  i_danci.getInfos(String.valueOf(NowCid),indexBean.getId());
            if(!word.equals("")){
                indexBean.setWord(word);
            }
        }

        rp_progress.setProgress((int)(ZongFen*100));
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any return from a module rebuilds i_danci so the next reload reads fresh data. For result
     * codes 38, 35 and 34, the total score is recomputed times 100 and saved as "score@title@cid",
     * for example "45.0@Title@7". Then only the returned uid's progress is reparsed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 ){
            i_danci = new danci(Integer.parseInt(NowCid));
            if (resultCode == 38 || resultCode ==35 || resultCode ==34)
            {

                i_chengji = new chengji(NowSdPath);
                float zongfen = i_chengji.fenTongji(Integer.parseInt(NowCid),Dir_p.DirArray.size()) *100;
                String title = NowClass.get(1);

                String cid = NowCid;


                SharePreferenceUtil.setString(this,"last_read_history",zongfen+"@"+title+"@"+cid);

                CheckUnitVipStatus();
                String checkId = data.getStringExtra("uid");
                for (WordIndexBean dinfo:mData){
                    if(dinfo.getId().equals(checkId)){
                        chengji.cj_u_INFO progress = getcj_u_INFOByKid(checkId);
                        String jsonProgress = "";
                        if (progress!=null){
                            jsonProgress=progress.info;
                        }
                        if (jsonProgress.length()!=0){
                            Gson gson = new Gson();
                            k3ProgressBean k3ProgressBean = gson.fromJson(jsonProgress,k3ProgressBean.class);
                            dinfo.setProgress(k3ProgressBean.getProg());
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                }
                logLastLesInfo();
            }
        }

        // Result 39 is checked outside the request-code test. It is passed up to the caller and
        // closes this screen.
        if (resultCode == 39 )
        {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Each regain of window focus rebinds every item. This picks up changes made while another
     * screen or a dialog covered this one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);


        if (adapter!=null && hasFocus)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void PayClose()
    {
        super.PayClose();

    }

    /**
     * The summary is written to the preferences file named after k5_mod. For example, progresses
     * 40, 60 and 80 store an average of 60. With an empty list, the float division 0/0 stores NaN.
     * commit writes synchronously on the calling thread.
     */
    private void logLastLesInfo(){
        SharedPreferences sharedPreferences = getSharedPreferences(k5_mod.class.getName(), Context.MODE_PRIVATE);
        float totalProg=0;
        for (WordIndexBean dinfo:mData){
            totalProg+=dinfo.getProgress();
        }
        totalProg/=mData.size();
        sharedPreferences.edit().putFloat("totalProg",totalProg).putInt("mCurrentCid",Integer.parseInt(NowCid)).putInt("itemType",10).commit();
    }

    /**
     * Only items whose VIP icon is 1 open. The saved index is the list position, not the unit id,
     * which is why UI_Reload compares against index plus one. Any other icon value shows the pay
     * card.
     */
    @Override
    public void onRecyclerViewItemClick(int pos) {
        WordIndexBean bean = mData.get(pos);
        if (bean.getIconVip()==1){
            String kid = mData.get(pos).getId();
            LoadStudyPage(Integer.parseInt(kid));
            i_danci.addIndex(Integer.parseInt(NowCid),String.valueOf(pos));
        }else {
            ShowPayCard(Down_Bar);
        }
    }


    /**
     * The same call toggles the download. Starting sets both flags and begins at unit 0 when no
     * unit is pending. Stopping clears the flags and resets the label on the UI thread.
     */
    @Override
    protected void StartDown_bar() {
        if (!nowDownState) {
            nowDownGoon = true;
            nowDownState = true;
            if (nowDownUnitID == -1) {
                nowDownUnitID = 0;
            }
            DownNowUnit();
        }else {
            nowDownGoon=false;
            nowDownState =false;
            UIUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    tv_download.setText("全部下载");
                }
            });

        }

    }

    @Override
    protected void updateProgress(String progress) {
        // Percentage is the current unit index over the item count. For example, unit 3 of 10
        // shows 30%. When the download has been stopped, the label is reset instead.
        float radio =(float) nowDownUnitID/mData.size();
        tv_download.setText((int)(100*radio)+"%");
        if (!nowDownState){
            tv_download.setText("全部下载");
        }
    }

    /**
     * INVISIBLE hides the download button but keeps its space in the layout.
     */
    @Override
    protected void DelDown_bar() {
        tv_download.setText("下载");
        rl_download.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows the units of the current course as a scrollable list with saved progress and per-unit
 * counts, and enforces a daily study-time allowance unless the "s1" registration check passes.
 * createView installs a download view that the base class drives through isExistFile and
 * progressCallbacks; LoadDataOK then builds the views, fills mData, binds the adapter and stores
 * an average progress. The remaining allowance lives in the "voca_counter" preferences and in the
 * static app.isLocked flag, which gates item clicks. Opening a unit starts another activity with
 * request code 13, and its result updates the timer and that unit's progress.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.adapter.VocaAdapter;
import com.pridero.zcw.domain.VocaLessonBean;
import com.pridero.zcw.domain.d3_voc_count;
import com.pridero.zcw.domain.dcLessDataBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.ui.view.CircleProgressView;
import com.pridero.zcw.ui.view.TypicalDialog;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaLessonComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class d3_mod extends BaseIndexActivity implements VocaAdapter.OnRecyclerViewItemClickListener, View.OnClickListener{
    /**
     * Holds one bean per entry of Dir_p.DirArray. The adapter is given this same list, so later
     * edits to beans only need notifyDataSetChanged to appear.
     */
    private List<VocaLessonBean> mData;
    private VocaAdapter adapter;
    private CircleProgressView cpv_prog;
    private RecyclerView rv_vocs;
    private TextView tv_voc_lib_name;
    /**
     * Covers the screen while data downloads. Its cancel callback closes the activity.
     */
    DownloadView d5_download_view;

    /**
     * All four values are in seconds. The currTime fields stay -1 until initView reads the saved
     * remainder from preferences.
     */
    private long totalTime5=5*60;//默认是5分钟
    private long currTime5=-1;
    private long totalTime15=15*60;//默认是15分钟
    private long currTime15=-1;

    @Override
    protected void createView(){
        setContentView(R.layout.d3_activity);
        d5_download_view=(DownloadView)findViewById(R.id.d3_download_view);
        // Cancelling closes the activity and slides it out to the right.
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                //取消
                d3_mod.this.finish();
                d3_mod.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }

    /**
     * Only a true flag hides the view. On false it stays visible so progressCallbacks can keep
     * updating it.
     */
    @Override
    protected void isExistFile(boolean flag){
        if(flag){
            d5_download_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void progressCallbacks(int progress){
        d5_download_view.setProgress(progress);
    }

    /**
     * initView must run before initData, because initData writes the title into tv_voc_lib_name
     * and adapterData needs rv_vocs. logLastLesInfo needs mData to be filled first.
     */
    @Override
    protected void LoadDataOK(){
        Down_Bar=(RelativeLayout)findViewById(R.id.rl_download_bar);
        initView();
        initData();

        adapterData();
        CheckUnitVipStatus();
        logLastLesInfo();
        d5_download_view.cancel();
    }

    @Override
    protected void RefreshUI(){

    }

    /**
     * Finds the first bean whose id equals uid as a string. Styles 1 and 2 set the VIP icon, 3 and
     * 4 set the download icon, and any other style changes nothing. Example: uid 12 with style 3
     * calls setIconDown(3) on the bean with id "12". No matching bean means no change.
     */
    private void updateVipInfo(int uid,int iconStyle){
        if(mData.size()!=0){
            for(VocaLessonBean voc:mData){
                String id=voc.getId();
                if(String.valueOf(uid).equals(id)){
                    if(iconStyle==1||iconStyle==2){
                        voc.setIconVip(iconStyle);
                    }
                    if(iconStyle==4||iconStyle==3){
                        voc.setIconDown(iconStyle);
                    }
                    break;
                }
            }
        }
    }
    /**
     * When shuaxin is false, only the bean is updated, so a caller can apply several updates and
     * reload once.
     */
    @Override
    protected void setUnitDownIcon(int uid,int iconStyle,boolean shuaxin){
        updateVipInfo(uid,iconStyle);
        if(shuaxin){
            UI_Reload();
        }
    }
    /**
     * adapter stays null until adapterData runs, so reloads before LoadDataOK only do the base
     * work.
     */
    @Override
    protected void UI_Reload() {
        super.UI_Reload();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    private void adapterData(){
        adapter=new VocaAdapter(this,mData);
        rv_vocs.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        // Posting defers the scroll until after the RecyclerView has laid out. Example: with 20
        // units it scrolls to position 19.
        rv_vocs.post(new Runnable() {
            @Override
            public void run() {
                rv_vocs.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }


    /**
     * Progress for each unit is read from preferences named after the k3_mod class, under the key
     * NowCid + "progJsonString" + kid. Example: NowCid "5" and kid "12" give "5progJsonString12".
     * An empty string means nothing is saved, and the bean keeps its default progress.
     */
    private void initData(){
        mData=new ArrayList<>();
        Gson gson=new Gson();
        for(loadDirP.Dinfo dinfo:Dir_p.DirArray){
            VocaLessonBean lesBean=new VocaLessonBean();
            lesBean.setId(dinfo.kid);
            mData.add(lesBean);
            SharedPreferences k3Sp = getSharedPreferences(k3_mod.class.getName(),MODE_PRIVATE);
            String jsonProgress=k3Sp.getString(NowCid+"progJsonString"+dinfo.kid,"");
            Log.i("progJsonString",jsonProgress);
            if(jsonProgress.length()!=0){
                k3ProgressBean k3ProgressBean=gson.fromJson(jsonProgress, com.pridero.zcw.domain.k3ProgressBean.class);
                lesBean.setProgress(k3ProgressBean.getProg());
            }
        }

        // Sorting happens after progress is filled, so the list order comes from
        // VocaLessonComparator and not from DirArray.
        Collections.sort(mData,new VocaLessonComparator());
        // dc.db holds JSON whose kn list is searched for the entry with id equal to NowCid, and
        // that entry names the title. If nothing matches, the title is left unchanged.
        String cPath=canshu.CheckFilePath("/home/dblist",NowSdPath);
        String jsonStr=FileUtils.getStringByPath(cPath+"/dc.db");
        Log.i("nextLesId",jsonStr);
        dcLessDataBean dcLessDataBean=gson.fromJson(jsonStr,com.pridero.zcw.domain.dcLessDataBean.class);
        List<dcLessDataBean.dcLessBean> knList=dcLessDataBean.getKn();
        for(dcLessDataBean.dcLessBean lessBean:knList){
            if(String.valueOf(NowCid).equals(lessBean.getId())){
                tv_voc_lib_name.setText(lessBean.getName());
                break;
            }
        }
        // Counts come from groupCount.p under the first entry of NowClass. Each bean takes the
        // count of the first entry with a matching uid, and beans without a match keep their
        // default. parseInt throws if a count is not numeric.
        String cid=NowClass.get(0);
        String relativePath="/"+cid+"/mod/";
        String modURL=canshu.CheckFilePath(relativePath+"groupCount.p",NowSdPath);
        String jsonString=FileUtils.getStringByPath(modURL);
        d3_voc_count d3_voc_count=gson.fromJson(jsonString,com.pridero.zcw.domain.d3_voc_count.class);
        for(VocaLessonBean lessonBean:mData){
            String id=lessonBean.getId();
            for(d3_voc_count.d3VocBean vocBean:d3_voc_count.getArray()){
                if(id.equals(vocBean.getUid())){
                    lessonBean.setCount(Integer.parseInt(vocBean.getCount()));
                    break;
                }
            }
        }
    }

    /**
     * 注册添加圆形进度条，Tab的标题和状态
     */
    private void initView() {
        // Builds the countdown circle as a 35dp square, right-aligned and vertically centred, with
        // 10dp top and right margins. It is added to rl_tab further down.
        cpv_prog=new CircleProgressView(this);
        RelativeLayout.LayoutParams progLp=new RelativeLayout.LayoutParams(canshu.dip2px(this,35),canshu.dip2px(this,35));
        progLp.setMargins(0,canshu.dip2px(this,10),canshu.dip2px(this,10),0);
        progLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progLp.addRule(RelativeLayout.CENTER_VERTICAL);
        cpv_prog.setLayoutParams(progLp);

        // If s1 passes, the time limit is lifted and the circle is hidden. Otherwise s2 selects a
        // 900-second daily allowance, and anything else gets 300 seconds.
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1="+isS1+";isS2="+isS2);
        if(isS1){
            app.isLocked=false;
            cpv_prog.setVisibility(View.GONE);
        }else{
            // previousDay is the day of the month saved at the end of this block on the last
            // visit. -1 means there was no earlier visit.
            final SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
            int previousDay=sp.getInt("previousDay",-1);
            if(isS2){//15分钟
                // Setting isPaid here stops initPurchaseInfo from granting the s2 allowance a
                // second time.
                sp.edit().putBoolean("isPaid",true).commit();
                // On the first visit, or when the day of the month has changed, the allowance is
                // refilled to 900 seconds before it is read back below.
                if(previousDay==-1){
                    currTime15=15*60;
                    sp.edit().putLong("currTime15",currTime15).commit();
                }else{
                    Calendar calendar=Calendar.getInstance();
                    int day=calendar.get(Calendar.DAY_OF_MONTH);
                    if(day!=previousDay){
                        currTime15=15*60;
                        sp.edit().putLong("currTime15",currTime15).commit();
                    }
                }
                // -100 is returned only when no value is stored. A stored value above 900 is cut
                // down to 900.
                currTime15 = sp.getLong("currTime15", -100);
                if(currTime15>totalTime15){
                    currTime15=totalTime15;
                }
                // A missing value restarts the allowance and unlocks. Zero or less locks, and any
                // positive value unlocks.
                if (currTime15 == -100) {
                    currTime15 = 15 * 60;//待改为从sp中获取存储的剩余的时间
                    sp.edit().putLong("currTime15",currTime15).commit();
                    app.isLocked=false;
                }else if(currTime15<=0){
                    currTime15=0;
                    app.isLocked=true;
                }else{
                    app.isLocked=false;
                }
                // While locked, the lock lasts until 24 hours (86,400,000 ms) after previousTime.
                // Example: previousTime at 10:00 yesterday and now 09:00 give a span of 23h,
                // leaving 1h, so it stays locked. At 10:00 the gap is zero, so the allowance
                // refills. Without a saved time, today's midnight (minus hours and minutes only)
                // is used, so the span is under a day and the lock holds.
                if(app.isLocked){//被锁的情况下(即当currTime<=0时)才进行校验
                    long previousTime = sp.getLong("previousTime", -1);
                    long currentTime = System.currentTimeMillis();
                    if(previousTime == -1){//之前没有获取到时间
                        Calendar calendar = Calendar.getInstance();
                        int hour_of_day=calendar.get(Calendar.HOUR_OF_DAY);
                        int mintue=calendar.get(Calendar.MINUTE);
                        calendar.add(Calendar.HOUR_OF_DAY,-hour_of_day);
                        calendar.add(Calendar.MINUTE,-mintue);
                        previousTime = calendar.getTime().getTime();
                    }
                    if(currentTime>=previousTime){//正常逻辑
                        long timeSpan=currentTime-previousTime;
                        long eightTimeSpan=24*60*60*1000;//一天的毫秒数
                        long timeDistance=eightTimeSpan-timeSpan;
                        if(timeDistance>0){//锁定app
                            app.isLocked=true;
                        }else{//重置剩余时间为:15*60s,并清空先前时间保存的
                            SharedPreferences.Editor sp_editor=sp.edit();
                            sp_editor.putLong("previousTime",-1);
                            sp_editor.putLong("currTime15",15*60);
                            sp_editor.commit();
                            currTime15 = 15*60;
                            app.isLocked=false;
                        }
                    }
                    // 当前时间小于先前时间（如修改了系统时间）时的处理逻辑有待进一步修改
                }
                // The circle shows elapsed time as a percentage. Example: 600 seconds left gives
                // 100*(900-600)/900 = 33.3, drawn as 33.
                String time = TimeUtils.getMMssTimeBySecond(currTime15);
                float prog=100.0F*(totalTime15-currTime15)/totalTime15;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
                Log.i("twoTime", "totalTime15="+totalTime15+";"+"currTime15="+currTime15);
            }else{//5分钟
                if(previousDay==-1){
                    currTime5=5*60;
                    sp.edit().putLong("currTime5",currTime5).commit();
                }else{
                    Calendar calendar=Calendar.getInstance();
                    int day=calendar.get(Calendar.DAY_OF_MONTH);
                    if(day!=previousDay){
                        currTime5=5*60;
                        sp.edit().putLong("currTime5",currTime5).commit();
                    }
                }
                currTime5 = sp.getLong("currTime5", -110);
                if(currTime5>totalTime5){
                    currTime5=totalTime5;
                }
                if (currTime5 == -110) {
                    currTime5 = 5 * 60;//待改为从sp中获取存储的剩余的时间
                    sp.edit().putLong("currTime5",currTime5).commit();
                    app.isLocked=false;
                }else if(currTime5<=0){
                    currTime5=0;
                    app.isLocked=true;
                }else{
                    app.isLocked=false;
                }
                if(app.isLocked){
                    long currentTime = System.currentTimeMillis();
                    long previousTime = sp.getLong("previousTime", -1);
                    if(previousTime == -1){//之前没有获取到时间
                        Calendar calendar = Calendar.getInstance();
                        int hour_of_day=calendar.get(Calendar.HOUR_OF_DAY);
                        int mintue=calendar.get(Calendar.MINUTE);
                        calendar.add(Calendar.HOUR_OF_DAY,-hour_of_day);
                        calendar.add(Calendar.MINUTE,-mintue);
                        previousTime = calendar.getTime().getTime();
                    }
                    if(currentTime>=previousTime){//正常逻辑
                        long timeSpan=currentTime-previousTime;
                        long eightTimeSpan=24*60*60*1000;//一天的毫秒数
                        long timeDistance=eightTimeSpan-timeSpan;
                        if(timeDistance>0){//锁定app
                            app.isLocked=true;
                        }else{//重置剩余时间为:5*60s,并清空先前时间保存的
                            SharedPreferences.Editor sp_editor=sp.edit();
                            sp_editor.putLong("previousTime",-1);
                            sp_editor.putLong("currTime5",5*60);
                            sp_editor.commit();
                            currTime5 = 5*60;
                            app.isLocked=false;
                        }
                    }
                }
                String time = TimeUtils.getMMssTimeBySecond(currTime5);
                // Example: 120 seconds left gives 100*(300-120)/300 = 60.
                float prog=100.0F*(totalTime5-currTime5)/totalTime5;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
                Log.i("twoTime", "totalTime5="+totalTime5+";"+"currTime5="+currTime5);
            }
            // Today's day of the month is stored after either branch, so the next visit can detect
            // a new day and refill.
            Calendar calendar=Calendar.getInstance();
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            sp.edit().putInt("previousDay",day).commit();
        }
        RelativeLayout rl_tab=(RelativeLayout) findViewById(R.id.rl_tab);
        // Fixes the tab bar at 70dp, centres ll_down with a 33dp top margin and makes the back
        // icon 50dp square.
        RelativeLayout.LayoutParams tabPLp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,canshu.dip2px(this,70));
        rl_tab.setLayoutParams(tabPLp);
        LinearLayout ll_down=(LinearLayout)findViewById(R.id.ll_down);
        RelativeLayout.LayoutParams downLLp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        downLLp.setMargins(0,canshu.dip2px(this,33),0,0);
        downLLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_down.setLayoutParams(downLLp);
        ImageView iv_left_tab=(ImageView) findViewById(R.id.iv_left_tab);
        RelativeLayout.LayoutParams tabLp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLp.width=canshu.dip2px(this,50);
        tabLp.height=canshu.dip2px(this,50);
        iv_left_tab.setLayoutParams(tabLp);
        iv_left_tab.setOnClickListener(this);

        ImageView iv_down=(ImageView)findViewById(R.id.iv_down);
        LinearLayout.LayoutParams downLp=new LinearLayout.LayoutParams(canshu.dip2px(this,15),canshu.dip2px(this,12));
        iv_down.setLayoutParams(downLp);
        iv_down.setVisibility(View.GONE);
        rv_vocs=(RecyclerView)findViewById(R.id.rv_vocs);
        LinearLayoutManager llManager=new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_vocs.setLayoutManager(llManager);
        rl_tab.addView(cpv_prog);
        // rl_tab clicks reach onClick, which acts only on iv_left_tab. Tapping the circle opens
        // the payment card instead.
        rl_tab.setOnClickListener(this);
        cpv_prog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowPayCard(null);
            }
        });
        tv_voc_lib_name=(TextView) findViewById(R.id.tv_voc_lib_name);
    }


    /**
     * After the base class closes the payment screen, the registration state is checked again so a
     * new purchase takes effect at once.
     */
    @Override
    protected void PayClose(){
        super.PayClose();
        initPurchaseInfo();
    }
    /**
     * s1 removes the limit. With s2, a fresh 900 seconds is granted and isPaid is set, but only
     * while isPaid is still false, so this happens once. When neither passes, nothing changes.
     */
    private void initPurchaseInfo(){
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1="+isS1+";isS2="+isS2);
        if(isS1){
            app.isLocked=false;
            cpv_prog.setVisibility(View.GONE);
        }else if(isS2) {
            final SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
            boolean isPaid=sp.getBoolean("isPaid",false);
            if(isPaid==false){
                app.isLocked=false;
                currTime15 = 15*60;
                SharedPreferences.Editor edit=sp.edit();
                edit.putLong("currTime15",currTime15);
                edit.putBoolean("isPaid",true);
                edit.commit();
                String time = TimeUtils.getMMssTimeBySecond(currTime15);
                float prog=100.0F*(totalTime15-currTime15)/totalTime15;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
            }
        }
    }
    /**
     * An unlocked tap opens the unit by its numeric id. A locked tap shows the wait dialog only if
     * previousTime is saved, lies in the past and is less than a day ago. Example: 20 hours ago
     * leaves 4 hours in the message. In every other case it only logs.
     */
    @Override
    public void onRecyclerViewItemClick(int pos) {
        //adapter 中item的点击事件处理
        if(!app.isLocked){
            String kid=mData.get(pos).getId();
            LoadStudyPage(Integer.parseInt(kid));
        }else{//计时器倒计时到0,检测当前时间
            SharedPreferences sp=getSharedPreferences("voca_counter", MODE_PRIVATE);
            long previousTime = sp.getLong("previousTime", -1);
            long currentTime = System.currentTimeMillis();
            if(previousTime!=-1){
                if(currentTime>previousTime){//正常逻辑
                    long timeSpan=currentTime-previousTime;
                    long eightTimeSpan=24*60*60*1000;//一天的毫秒数
                    long timeDistance=eightTimeSpan-timeSpan;
                    if(timeDistance>0){
                        Log.i("previousTime", TimeUtils.getHourOrMinuteByMillSecond(timeDistance));
                        String info= TimeUtils.getHourOrMinuteByMillSecond(timeDistance);
                        popupDialog(info);
                    }
                }
            }
            Log.i("previousTime", "previousTime="+previousTime+",currentTime="+currentTime);
        }
    }

    /**
     * Confirm just closes the dialog. Cancel closes it and then opens the payment card.
     */
    private void popupDialog(String info){
        //dialog部分
        final TypicalDialog dialog = new com.pridero.zcw.ui.view.TypicalDialog(this,R.style.k1_dialog);
        dialog.setTitle("每日5分钟");
        dialog.setContent("太棒了，已完成今日5分钟学习，"+info+"后开始新的学习。");
        dialog.setConfirmText("好的");
        dialog.setCancelText("获取更多时间");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowPayCard(null);
            }
        });
        dialog.show();
    }
    /**
     * Only the back icon is handled, and it closes the activity without the slide animation used
     * on cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_tab:
                finish();
                break;
        }
    }
    /**
     * Request code 13 comes from LoadStudyPage. Result codes 38, 35 and 34 return the remaining
     * seconds and the unit "uid".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("DirBasicClass", "d3 onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==13&&(resultCode==38||resultCode==35||resultCode==34)){
            boolean isS1 = canshu.checkifreg("s1", NowSdPath);
            boolean isS2 = canshu.checkifreg("s2", NowSdPath);
            if(isS1){
                app.isLocked=false;
                cpv_prog.setVisibility(View.GONE);
            }else if(isS2) {
                // A missing extra keeps the current value, and negative values are clamped to 0 so
                // the label and percentage stay in range.
                currTime15 = data.getLongExtra("currTime15", currTime15);
                if(currTime15<0){
                    currTime15=0;
                }
                String time = TimeUtils.getMMssTimeBySecond(currTime15);
                float prog=100.0F*(totalTime15-currTime15)/totalTime15;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
            }else{
                currTime5 = data.getLongExtra("currTime5", currTime5);
                if(currTime5<0){
                    currTime5=0;
                }
                String time = TimeUtils.getMMssTimeBySecond(currTime5);
                float prog=100.0F*(totalTime5-currTime5)/totalTime5;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
            }
            // Reloads the saved progress of the returned unit only. Then logLastLesInfo recomputes
            // the average.
            String checkId=data.getStringExtra("uid");
            Log.i("checkId",""+checkId);
            SharedPreferences k3Sp = getSharedPreferences(k3_mod.class.getName(),MODE_PRIVATE);
            for(VocaLessonBean dinfo:mData){
                if(dinfo.getId().equals(checkId)){
                    String jsonProgress=k3Sp.getString(NowCid+"progJsonString"+checkId,"");
                    if(jsonProgress.length()!=0){
                        Gson gson=new Gson();
                        k3ProgressBean k3ProgressBean=gson.fromJson(jsonProgress, com.pridero.zcw.domain.k3ProgressBean.class);
                        dinfo.setProgress(k3ProgressBean.getProg());
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
            logLastLesInfo();
        }
        // Result 39 is passed up to this activity's caller and closes the screen, whatever the
        // request code.
        if(resultCode==39){
            setResult(resultCode,data);
            finish();
        }
    }

    /**
     * Stores the mean progress of all units, for example (100+50+0)/3 = 50, next to NowCid as an
     * int and itemType 10. It uses the same preferences that hold the per-unit progress.
     */
    private void logLastLesInfo() {
        SharedPreferences k3Sp1 = getSharedPreferences(k3_mod.class.getName(),MODE_PRIVATE);
        float totalProg=0;
        for(VocaLessonBean dinfo:mData){
            float mProg=dinfo.getProgress();
            totalProg+=mProg;
        }
        totalProg=totalProg/(float)mData.size();
        k3Sp1.edit().putFloat("totalProg", totalProg).putInt("mCurrentCid", Integer.parseInt(NowCid)).putInt("itemType", 10).commit();
    }

    /**
     * Refreshes the list whenever the window regains focus, once the adapter exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(adapter!=null){
            if(hasFocus){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 跳转到对应单元的初始页
     * @param UnitID 单元编号
     */
    @Override
    public void LoadStudyPage(int UnitID){
        // First posts a statistics event carrying the matching unit's kfree value. The third
        // element of GetInfoFromID then names the activity class: with "k3" it loads package +
        // ".shellmods.k3_mod". If the class is missing, nothing starts. Request code 13 ties the
        // result back to onActivityResult.
        if (Dir_p != null) {
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                loadDirP.Dinfo info = Dir_p.DirArray.get(i);
                if (info.kid.equals(""+UnitID)) {
                    String isFree = info.kfree;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("mian_fen_ma", isFree);
                    UMStatistic.postUMEvent(this, 0, "dian_xuan__zhang_jie", map, 0);
                }
            }
        }

        List<String> UnitInfo=Dir_p.GetInfoFromID(UnitID).toArray();
        String tmps=UnitInfo.get(2);
        if(tmps!=null){
            Intent intent =new Intent();
            intent.putExtra("verInfo",verInfo);
            intent.putStringArrayListExtra("UnitInfo",(ArrayList<String>)UnitInfo);
            intent.putExtra("Cid",NowCid);
            intent.putExtra("Uid",UnitID);
            intent.putExtra("from","d3");
            Class className;
            try {
                className = Class.forName(getPackageName()+".shellmods."+tmps+"_mod");
                intent.setClass(this,className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            startActivityForResult(intent,13);
        }
    }
}

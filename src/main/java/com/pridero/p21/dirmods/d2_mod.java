/*
 * Shows a vertically scrolling list of lessons built from Dir_p.DirArray, with each lesson's
 * progress taken from CJ_array and its vip and download icon states, styled by a JSON settings
 * file. LoadDataOK fills mData, finds the settings file (a versioned folder first, then an
 * unversioned one), parses it and starts LocalIconAsyncTask. That task decodes five icons off the
 * main thread, then calls initView and initData, so the list, the adapter and the title styling
 * exist only after it finishes. setUnitDownIcon and UI_Reload update the same mData beans in place
 * and refresh the adapter. A tap either shows the pay card or starts a lesson activity whose class
 * is named by the unit info.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.CNNDirAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d2_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class d2_mod extends BaseIndexActivity implements CNNDirAdapter.OnCNNItemClickListener {


    /**
     * Shows download progress while files are checked; it is hidden when the file already exists
     * and cancelled once LoadDataOK finishes.
     */
    DownloadView d5_download_view;

    @Override
    protected void createView() {
        this.setContentView(R.layout.d2_activity);
        this.d5_download_view = (DownloadView) findViewById(R.id.d2_download_view);
        // Cancelling the download closes this screen with a slide-out animation instead of leaving
        // an empty list.
        this.d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                d2_mod.this.finish();
                d2_mod.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }

    @Override
    protected void isExistFile(boolean exist) {
        // Only a true value hides the view; false leaves it showing so progress can still be
        // reported.
        if (exist) d5_download_view.setVisibility(View.GONE);
    }

    @Override
    protected void progressCallbacks(int progress) {
        d5_download_view.setProgress(progress);
    }


    private RelativeLayout rl_title;
    private ImageView iv_back;
    private ImageView iv_logo;
    private TextView tv_title;
    private RecyclerView rv_news_list;
    private CNNDirAdapter cnnDirAdapter;
    private d2_config d2_config;
    /**
     * Holds one bean per Dir_p.DirArray entry, in the same order; fillMData(true) depends on this
     * index alignment.
     */
    private List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> mData = new ArrayList<>();
    private FrameLayout fl_zlv_container;
    /**
     * These stay null until LocalIconAsyncTask delivers its results.
     */
    public Bitmap vipBitmap, downloadBitmap, backBitmap, cnnLogoBitmap;
    private int screenWidth, screenHeight;
    private Bitmap noVipBitmap;

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    @Override
    protected void LoadDataOK() {
        // Screen size is cached here because ReSize computes the list container height from it.
        getScreenSize();
        //常规初始化备用
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        fl_zlv_container = (FrameLayout) findViewById(R.id.fl_zlv_container);
        if (initListener != null) {
            initListener.initFinish();
        }


        // Index 0 of NowClass is used as the course folder in the settings path, and index 1 later
        // becomes the title text.
        String NowCid = NowClass.get(0);

        // Locks on the class object, the same lock UI_Reload uses, so the first build of mData and
        // later in-place refills do not interleave.
        synchronized (d2_mod.class) {
            fillMData(false);
            CheckUnitVipStatus();
        }

        String version = Constants.getVersionName(getApplicationContext());
        // For a course id "12" and version name "1.0", this gives "/12/mod/set_1.0/"; if no d2.set
        // is found there, the fallback below uses "/12/mod/set/". The icon paths are then resolved
        // against whichever folder was chosen.
        String sdPath = "/" + NowCid + "/mod/set_" + version + "/";
        String noVipIconPath, backIconPath, vipIconPath, downloadIconPath, logo_CNNIconPath;
        String config_path = canshu.CheckFilePath(sdPath + "d2.set", NowSdPath);
        if (TextUtils.isEmpty(config_path)) {
            sdPath = "/" + NowCid + "/mod/set" + "/";
            config_path = canshu.CheckFilePath(sdPath + "d2.set", NowSdPath);
        }
        String str = FileUtils.getStringByPath(config_path);
        Gson gson = new Gson();
        d2_config = gson.fromJson(str, d2_config.class);

        String noVip = d2_config.getNoVip();
        noVipIconPath = canshu.CheckFilePath(sdPath + noVip, NowSdPath);

        String vip = d2_config.getVip();
        vipIconPath = canshu.CheckFilePath(sdPath + vip, NowSdPath);

        String downloadIcon = d2_config.getDownloadIcon();
        downloadIconPath = canshu.CheckFilePath(sdPath + downloadIcon, NowSdPath);

        String back = d2_config.getBackIcon();
        backIconPath = canshu.CheckFilePath(sdPath + back, NowSdPath);

        String logo_CNN = d2_config.getLogo_CNNIcon();
        logo_CNNIconPath = canshu.CheckFilePath(sdPath + logo_CNN, NowSdPath);
        // Argument order matters: doInBackground reads params by index as noVip, back, logo, vip,
        // download, which differs from the order of the fields.
        new LocalIconAsyncTask().execute(noVipIconPath, backIconPath, logo_CNNIconPath, vipIconPath, downloadIconPath);
        d5_download_view.cancel();//文件检查完毕
    }

    @Override
    protected void RefreshUI() {

    }

    /**
     * With isUpdate false, a new bean is appended for each directory entry; with true,
     * mData.get(i) is rewritten in place, which requires mData to already hold at least as many
     * beans, in the same order. A null or empty DirArray leaves mData untouched. A lesson with no
     * score entry gets 0 percent.
     */
    private void fillMData(boolean isUpdate) {
        if (Dir_p.DirArray == null || Dir_p.DirArray.size() == 0)
            return;
        for (int i = 0; i < Dir_p.DirArray.size(); i++) {
            loadDirP.Dinfo dinfo = Dir_p.DirArray.get(i);
            NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean bean;
            if (isUpdate) {
                bean = mData.get(i);
            } else {
                bean = new NewConceptSelfLearnItemBean().new NewConceptSelfLearnItemItemBean();
            }
            String kid = dinfo.kid;
            chengji.cj_u_INFO cj_u_INFO = getcj_u_INFOByKid(kid);
            bean.setLessonId(kid);
            bean.setLessonTitle(dinfo.ktitle);
            bean.setLessonSequence(dinfo.kstime);
            bean.setPercentFinish(cj_u_INFO == null ? 0 : cj_u_INFO.value);
            if (!isUpdate) {
                mData.add(bean);
            }
        }
    }

    /**
     * Linear scan that compares the lesson id string with the decimal form of each uid, so kid "7"
     * matches uid 7. It returns the first match, or null if none matches.
     */
    private chengji.cj_u_INFO getcj_u_INFOByKid(String kid) {
        for (chengji.cj_u_INFO result : CJ_array) {
            if (kid.equals(String.valueOf(result.uid))) {
                return result;
            }
        }
        return null;
    }

    @Override
    protected void setUnitDownIcon(int uid, final int DownLoad, boolean shuaxin) {
        updateVipInfo(uid, DownLoad);
        if (shuaxin)
            UI_Reload();
    }

    /**
     * Codes 1 and 2 set the vip icon state and codes 3 and 4 set the download icon state; any
     * other code changes nothing. Only the first bean with the matching lesson id is updated.
     */
    private void updateVipInfo(int uid, final int DownLoad) {
        if (mData.size() == 0) return;
        for (NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean bean : mData) {
            if (String.valueOf(uid).equals(bean.getLessonId())) {
                if (DownLoad == 1 || DownLoad == 2) {
                    bean.setIconVip(DownLoad);
                }
                if (DownLoad == 4 || DownLoad == 3) {

                    bean.setIconDown(DownLoad);
                }

                break;
            }
        }
    }

    @Override
    protected void UI_Reload() {
        super.UI_Reload();
        synchronized (d2_mod.class) {
            fillMData(true);
        }
        if (cnnDirAdapter != null)
            cnnDirAdapter.notifyDataSetChanged();
    }

    /**
     * The status bar spacer takes the status bar height converted by dip2px on API 19 and above,
     * and 0 below that. The 44dp title bar sits under it, and the RecyclerView is created in code
     * and placed into the container.
     */
    private void initView() {
        int height = canshu.getStatusBarHeight(this);
        RelativeLayout rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
        RelativeLayout.LayoutParams lp;
        if (Build.VERSION.SDK_INT >= 19) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, height));
            rl_status_bar.setLayoutParams(lp);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            rl_status_bar.setLayoutParams(lp);
        }
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 44));
        lp.addRule(RelativeLayout.BELOW, R.id.rl_status_bar);
        rl_title.setLayoutParams(lp);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        lp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 25), canshu.dip2px(this, 50));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(lp);
        iv_back.setPadding(canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_news_list = new RecyclerView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_news_list.setLayoutManager(linearLayoutManager);
        iv_logo = ((ImageView) findViewById(R.id.iv_logo));
        lp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 60), canshu.dip2px(this, 30));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(0, 0, canshu.dip2px(this, 13), 0);
        iv_logo.setLayoutParams(lp);
        fl_zlv_container.addView(rv_news_list);
    }

    /**
     * Must run after initView, because it uses rv_news_list, iv_logo and tv_title, which are
     * assigned there. Color.parseColor throws IllegalArgumentException if the settings hold a
     * malformed color string.
     */
    private void initData() {
        cnnDirAdapter = new CNNDirAdapter(this, mData);
        cnnDirAdapter.setD2_Config(d2_config);
        cnnDirAdapter.setNoVipBitmap(noVipBitmap);
        cnnDirAdapter.setVipBitmap(vipBitmap);
        cnnDirAdapter.setDownLoadBitmap(downloadBitmap);
        cnnDirAdapter.setOnCNNItemClickListener(this);
        rv_news_list.setAdapter(cnnDirAdapter);
        iv_logo.setImageBitmap(cnnLogoBitmap);
        rl_title.setBackgroundColor(Color.parseColor(d2_config.getNavBackground()));
        tv_title.setTextColor(Color.parseColor(d2_config.getNavTliteColor()));
        tv_title.setText(NowClass.get(1));
        iv_back.setImageBitmap(backBitmap);
    }

    @Override
    public void onCnnItemClick(NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean dinfo) {

        // Any other icon state opens the lesson; Integer.parseInt throws if the lesson id is not
        // numeric.
        if (dinfo.getIconVip() == 2) {//说明没有权
            ShowPayCard(null);
        } else {
            String kid = dinfo.getLessonId();
            LoadStudyPage(Integer.parseInt(kid));
        }
    }

    @Override
    protected void ReSize(boolean ifShow) {
        super.ReSize(ifShow);
        if (fl_zlv_container != null) {
            if (ifShow) {
                // Measures at the exact screen width; the height spec of 0 means UNSPECIFIED, so
                // the bar reports its natural height.
                Down_Bar.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), 0);
                int Down_Bar_Height = Down_Bar.getMeasuredHeight();

                rl_title.measure(0, 0);
                int title_Height = rl_title.getHeight();

                RelativeLayout.LayoutParams lp;
                int motv_Height = screenHeight - Down_Bar_Height - title_Height;
                int height = canshu.getStatusBarHeight(this);
                if (Build.VERSION.SDK_INT >= 19) {
                    motv_Height = motv_Height - canshu.dip2px(this, height);
                }
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, motv_Height);
                lp.addRule(RelativeLayout.BELOW, R.id.rl_title);
                fl_zlv_container.setLayoutParams(lp);
                fl_zlv_container.requestLayout();
            } else {
                int Down_Bar_Height = 0;
                Down_Bar.measure(0, 0);

                rl_title.measure(0, 0);
                int title_Height = rl_title.getHeight();
                RelativeLayout.LayoutParams lp;
                int motv_Height = screenHeight + Down_Bar_Height - title_Height;
                int height = canshu.getStatusBarHeight(this);
                if (Build.VERSION.SDK_INT >= 19) {
                    motv_Height = motv_Height - canshu.dip2px(this, height);
                }
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, motv_Height);
                lp.addRule(RelativeLayout.BELOW, R.id.rl_title);
                fl_zlv_container.setLayoutParams(lp);
                fl_zlv_container.requestLayout();
            }
        }
    }

    @Override
    public void LoadStudyPage(int UnitID) {
        if (Dir_p != null) {
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                loadDirP.Dinfo info = Dir_p.DirArray.get(i);
                if (info.kid.equals("" + UnitID)) {
                    String kfree = info.kfree;
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("mian_fen_ma", kfree);
                    UMStatistic.postUMEvent(this, 0, "dian_xuan__zhang_jie", hashMap, 0);
                }
            }
        }
        List<String> UnitInfo = Dir_p.GetInfoFromID(UnitID).toArray();
        String tmps = UnitInfo.get(2);
        if (tmps != null) {
            Intent it = new Intent();
            it.putExtra("verInfo", verInfo);
            it.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
            it.putExtra("Cid", NowCid);
            it.putExtra("Uid", UnitID);
            it.putExtra("from", "d2");
            Class<?> cls;
            try {
                cls = Class.forName(getPackageName() + ".shellmods." + tmps + "_mod");
                it.setClass(this, cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            startActivityForResult(it, 13);

        }
    }

    /**
     * Decodes the five icons off the main thread, bounding the logo at 400x200 and the rest at
     * 400x400. The list order must match the indices read in onPostExecute.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<>();
            Bitmap noVipBitmap = ImageLoader.getBitmapFromLocal(params[0], 400, 400);
            bitmapList.add(noVipBitmap);
            Bitmap backBitmap = ImageLoader.getBitmapFromLocal(params[1], 400, 400);
            bitmapList.add(backBitmap);
            Bitmap cnnLogoBitmap = ImageLoader.getBitmapFromLocal(params[2], 400, 200);
            bitmapList.add(cnnLogoBitmap);
            Bitmap vipBitmap = ImageLoader.getBitmapFromLocal(params[3], 400, 400);
            bitmapList.add(vipBitmap);
            Bitmap downloadBitmap = ImageLoader.getBitmapFromLocal(params[4], 400, 400);
            bitmapList.add(downloadBitmap);
            return bitmapList;

        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so it can assign the outer fields and build
            // the views right away.
            noVipBitmap = result.get(0);
            backBitmap = result.get(1);
            cnnLogoBitmap = result.get(2);
            vipBitmap = result.get(3);
            downloadBitmap = result.get(4);
            initView();
            initData();
        }
    }

}

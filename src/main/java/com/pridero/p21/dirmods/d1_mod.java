/*
 * Shows a course's lessons as grouped rows in a zoomable list under a banner, with a title bar
 * that fades in as the list scrolls, and opens a unit's study screen when one is chosen.
 * createView sets up the layout and the download progress view. LoadDataOK builds lessonList from
 * Dir2Json, reads the d1.set JSON config and starts LocalIconAsyncTask. That task loads three
 * icons off the UI thread, then calls initView and initData in that order, because initData needs
 * the list view that initView creates. Later, UI_Reload and setUnitDownIcon rewrite the same beans
 * in place and refresh the adapter.
 */
package com.pridero.p21.dirmods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.pridero.zcw.adapter.NewConceptSelfLearnAdapter;
import com.pridero.zcw.domain.NewConceptSelfLearnItemBean;
import com.pridero.zcw.domain.d1_config;
import com.pridero.zcw.ui.view.ZoomListView;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The list view's pull-to-refresh callback arrives at onRefreshing, and the adapter's scroll
 * callback arrives at onZoomListViewScroll.
 */
public class d1_mod extends BaseIndexActivity implements ZoomListView.OnRefreshingListener, NewConceptSelfLearnAdapter.OnZoomListViewScrollListener{

    private FrameLayout fl_zlv_container;
    private ZoomListView zlv_content;
    private RelativeLayout rl_title;
    /**
     * bitmapTop, bitmapReturn and bitmapVip are null until LocalIconAsyncTask.onPostExecute
     * assigns them, which happens just before initView reads them.
     */
    public Bitmap bitmapTop;
    public Bitmap bitmapReturn;
    private Bitmap bitmapVip = null;
    private NewConceptSelfLearnAdapter newConceptSelfLearnAdapter;
    private ArrayList<NewConceptSelfLearnItemBean> lessonList;
    private int screenWidth;
    private int screenHeight;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * These three are built lazily the first time the title bar reaches its fully shown band, and
     * are then reused for the life of the activity.
     */
    private Bitmap bannerBitmap;
    private Bitmap croppedBitmap;
    private BitmapDrawable bitmapDrawable;
    /**
     * Three distinct markers for the title bar's scroll state; only equality against
     * title_scroll_span_type matters, and the state starts at "near" (bar hidden).
     */
    private final int title_scroll_span_near = 32;
    private final int title_scroll_span_middle = 33;
    private final int title_scroll_span_far = 34;
    private int title_scroll_span_type = title_scroll_span_near;
    /**
     * Replaced in LoadDataOK by NowClass index 1 and shown in the title bar once the bar is fully
     * revealed.
     */
    private String lessonTitle = "";
    /**
     * Parsed from d1.set in LoadDataOK; initView, initData and the scroll handler read its
     * background colour.
     */
    public d1_config d1_config;
    private String cid;
    DownloadView d5_download_view;

    @Override
    protected void createView() {
        // Runs the activity fullscreen; the title bar height and back-button margin in initView
        // depend on the status-bar space that this frees.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.d1_activity);
        d5_download_view = (DownloadView) findViewById(R.id.d1_download_view);
        // Cancelling the download closes the activity with a slide-out animation.
        d5_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
    }
    @Override
    protected void isExistFile(boolean Flag) {
        // Only a true flag hides the download view; false leaves its visibility unchanged.
        if (Flag){
            d5_download_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void progressCallbacks(int progress) {
        d5_download_view.setProgress(progress);
    }
    /**
     * Must run after initView, because zlv_content is created there. The adapter is both the
     * list's data source and its scroll listener, and it forwards scroll positions back here
     * through setOnZoomListViewScrollListener.
     */
    private void initData() {
        newConceptSelfLearnAdapter = new NewConceptSelfLearnAdapter(this, zlv_content);
        newConceptSelfLearnAdapter.setBitmapVip(bitmapVip);
        newConceptSelfLearnAdapter.setmData(lessonList);
        zlv_content.setAdapter(newConceptSelfLearnAdapter);
        newConceptSelfLearnAdapter.setOnZoomListViewScrollListener(this);
        //将adapter设置为zoomlistview的滚动监听器
        zlv_content.setOnScrollListener(newConceptSelfLearnAdapter);
        //设置下拉刷新的监听器
        zlv_content.setOnRefreshingListener(this);

        //设置背景色
        if (d1_config != null) {
            zlv_content.setBackgroundColor(Color.parseColor(d1_config.getBackgroundColor()));
        }

        // Posting queues the refresh on the UI thread after the current work finishes, once the
        // newly set adapter is attached to the list.
        zlv_content.post(new Runnable() {
            @Override
            public void run() {
                newConceptSelfLearnAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 获取屏幕的宽度和高度
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        //给dm赋值
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;//像素
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //创建自定义的zoomListView
        zlv_content = new ZoomListView(this);
        // ZongFen is handed to the list view here; UI_Reload later pushes updated values through
        // updateTotalProgress.
        zlv_content.init(this, bitmapTop, bitmapReturn, ZongFen, d1_config.getBackgroundColor());
        //设置zoomLayout的属性
        FrameLayout.LayoutParams zlv_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        zlv_content.setLayoutParams(zlv_lp);
        zlv_content.setDividerHeight(0);
        //使得item的选中效果为透明
        zlv_content.setSelector(getResources().getDrawable(R.drawable.transparent));
        //将zlv_content放置到fl_zlv_container容器中
        fl_zlv_container.addView(zlv_content);

        //初始化整个标题布局
        rl_title = ((RelativeLayout) findViewById(R.id.rl_title));
        //设置标题栏的全局布局属性参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the bar is a full 80dp tall. On older versions the value from
            // getStatusBarHeight is subtracted before the dp conversion, so a value of 25 gives
            // dip2px(55).
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 80));
            rl_title.setLayoutParams(titleLp);
        } else {
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 80 - canshu.getStatusBarHeight(this)));
            rl_title.setLayoutParams(titleLp);
        }

        rl_title.setGravity(Gravity.CENTER_VERTICAL);
        // The empty listener makes the bar clickable, so taps on it are consumed rather than
        // reaching the list beneath.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //初始化标题
        tv_title = (TextView) findViewById(R.id.tv_title);

        //初始化返回键
        iv_back = (ImageView) findViewById(R.id.iv_back_main);

        //设置返回键全局布局属性
        // 版本号
        int top_else = 0;  //上面腾出空间
        // 新版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            // Leaves room for the status bar on KitKat and later; on older versions top_else stays
            // 0.
            top_else = canshu.dip2px(this, canshu.getStatusBarHeight(this));
        }
        RelativeLayout.LayoutParams lp_iv_back = new RelativeLayout.LayoutParams(canshu.dip2px(this, 15), canshu.dip2px(this, 25));
        // Only the top margin's extra 20 is a plain pixel value; the other margins go through
        // dip2px. With top_else = 60, the top margin is 80 pixels.
        lp_iv_back.setMargins(canshu.dip2px(this, 16), (top_else + 20), 0, canshu.dip2px(this, 10));
        iv_back.setLayoutParams(lp_iv_back);

        iv_back.setImageBitmap(bitmapReturn);

        //设置iv_back控件的点击事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭activity
                finish();
            }
        });
    }

    @Override
    public void onRefreshing() {
        //模拟耗时的刷新操作，在AsyncTask中执行
        new AsyncTask<Void, Void, Void>() {
            //执行异步任务
            @Override
            protected Void doInBackground(Void... params) {
                //模拟耗时操作
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            //执行完异步任务
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                //调用ZoomListView对象中刷新完成的函数
                zlv_content.refreshComplete();
            }
        }.execute();
    }

    /**
     * 在ZoomListView滚动的过程中不断执行该方法，目的是实现标题栏的渐变效果
     *
     * @param scrollYDelta
     * @param headRealHeight
     */
    @Override
    public void onZoomListViewScroll(int scrollYDelta, int headRealHeight) {

        //如果headRealHeight不为0
        if (headRealHeight != 0) {
            //如果scrollYDelta > headRealHeight 并且 scrollYDelta < zlv_content.getBannerHeight() - headRealHeight就说明标题栏在渐变的过程中, 此时scrollYDelta表示滚动距离
            if (scrollYDelta > headRealHeight && scrollYDelta < zlv_content.getBannerHeight() - headRealHeight) {

                // Coming from the hidden band, the bar becomes visible but stays blank: no text
                // and no back button.
                if (title_scroll_span_type == title_scroll_span_near) {
                    //显示标题栏
                    rl_title.setVisibility(View.VISIBLE);
                    //清空标题文本
                    tv_title.setText("");
                    //隐藏返回键
                    iv_back.setVisibility(View.GONE);
                }

                // Coming back from the fully shown band, the background, title and back button are
                // removed.
                if (title_scroll_span_type == title_scroll_span_far) {
                    //去掉背景
                    rl_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                    //清空标题文本
                    tv_title.setText("");
                    //隐藏返回键
                    iv_back.setVisibility(View.GONE);
                }
                title_scroll_span_type = title_scroll_span_middle;
            }
            //如果scrollYDelta <= headRealHeight说明标题栏出于隐藏的状态中
            else if (scrollYDelta <= headRealHeight) {
                // The bar is reset only when leaving the middle or shown band; repeated calls in
                // this band do nothing.
                if (title_scroll_span_type == title_scroll_span_middle || title_scroll_span_type == title_scroll_span_far) {
                    //将标题栏设置为INVISIBLE状态
                    rl_title.setVisibility(View.INVISIBLE);
                    //去掉背景
                    rl_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                    //清空标题文本
                    tv_title.setText("");
                    //隐藏返回键
                    iv_back.setVisibility(View.GONE);
                }
                title_scroll_span_type = title_scroll_span_near;
            }
            //如果scrollYDelta >= zlv_content.getBannerHeight() - headRealHeight说明标题栏处于显示的状态中
            else if (scrollYDelta >= zlv_content.getBannerHeight() - headRealHeight) {
                // Falls back to the top icon as the banner source when no banner has been set.
                if (bannerBitmap == null) {
                    bannerBitmap = bitmapTop;
                }

                if (croppedBitmap == null) {
                    // The list view's formatted banner is preferred; bitmapTop is used only when
                    // it returns null.
                    Bitmap formatedBannerBitmap = zlv_content.getFormatedBannerBitmap();
                    if (formatedBannerBitmap == null) formatedBannerBitmap = bannerBitmap;
                    croppedBitmap = createCroppedBitmap(formatedBannerBitmap, zlv_content.getBannerHeight(), headRealHeight);
                }
                if (bitmapDrawable == null) {
                    bitmapDrawable = new BitmapDrawable(croppedBitmap);
                }

                // The title, back button and config colour are applied only on arrival from
                // another band, not on each scroll inside this one.
                if (bitmapDrawable != null && (title_scroll_span_type == title_scroll_span_middle || title_scroll_span_type == title_scroll_span_near)) {
                    //设置标题栏背景颜色
                    rl_title.setBackgroundColor(Color.parseColor(d1_config.getBackgroundColor()));
                    //显示标题文本
                    tv_title.setText(lessonTitle);
                    //显示返回键
                    iv_back.setVisibility(View.VISIBLE);
                }
                title_scroll_span_type = title_scroll_span_far;
            }
        }
    }

    /**
     * Returns the bottom strip of the banner whose share of the bitmap's height equals
     * headRealHeight / BannerHeight. With header 100, banner 500 and a 480-pixel bitmap, the ratio
     * is 0.2, the start is (int)(480 × 0.8) = 384, and the strip height is 96.
     */
    private Bitmap createCroppedBitmap(Bitmap bannerBitmap, int BannerHeight, int headRealHeight) {
        //头布局高度占顶部图片高度的比例
        float ratio = ((float) headRealHeight) / BannerHeight;
        //从哪一点开始进行裁剪
        int subBitmapStartH = (int) (bannerBitmap.getHeight() * (1 - ratio));
        //进行裁剪的高度
        int subBitmapH = bannerBitmap.getHeight() - subBitmapStartH;
        //返回裁剪后的底部图片
        return Bitmap.createBitmap(bannerBitmap, 0, subBitmapStartH, bannerBitmap.getWidth(), subBitmapH);
    }

    @Override
    protected void LoadDataOK() {

        //获取到整个布局容器的控件
        fl_zlv_container = (FrameLayout) findViewById(R.id.fl_zlv_container);
        Down_Bar = (RelativeLayout) findViewById(R.id.rl_download_bar);
        //获取屏幕的宽度高度
        getScreenSize();

        // The listener is notified before the lesson list is filled.
        if (initListener != null) {
            // 通知初始化完成
            initListener.initFinish();
        }

        //初始化数据
        lessonList = new ArrayList<>();

        // Uses the same class-wide lock as UI_Reload, so a first fill and an in-place refill never
        // interleave, even across instances.
        synchronized (d1_mod.class) {
            fillLessonListData(false);
            //显示icon
            CheckUnitVipStatus();
        }

        // NowClass holds the course id at index 0 and the title at index 1.
        lessonTitle = NowClass.get(1);
        cid = NowClass.get(0);

        String versionName = Constants.getVersionName(getApplicationContext());
        // Tries a versioned directory first, for example "/7/mod/set_2.1/d1.set" for cid 7 and
        // version 2.1, and falls back to "/7/mod/set/d1.set" when CheckFilePath returns an empty
        // string.
        String parentPath = "/"+cid+"/mod/set_" + versionName + "/";
        String findPath = parentPath + "d1.set";
        String findFullPath = canshu.CheckFilePath(findPath, NowSdPath);
        if (TextUtils.isEmpty(findFullPath)) {
            // 查找不带版本号的目录
            parentPath = "/"+cid+"/mod/set/";
            findPath = parentPath + "d1.set";
            findFullPath = canshu.CheckFilePath(findPath, NowSdPath);
        }

        // 读取配置文件内容
        String jsonString = FileUtils.getStringByPath(findFullPath);

        Gson gson = new Gson();
        d1_config = gson.fromJson(jsonString, d1_config.class);

        // Icon names are relative to parentPath, so they are resolved in whichever directory
        // supplied the config.
        String vipIcon = d1_config.getVipIcon();
        String topIcon = d1_config.getTopIcon();
        String recutnIcon = d1_config.getRecutnIcon();

        // 获取图片
        String vipLocalPath = canshu.CheckFilePath(parentPath + vipIcon, NowSdPath);
        String topLocalPath = canshu.CheckFilePath(parentPath + topIcon, NowSdPath);
        String returnLocalPath = canshu.CheckFilePath(parentPath + recutnIcon, NowSdPath);

        LocalIconAsyncTask localIconAsyncTask = new LocalIconAsyncTask();
        // The three paths are passed in a fixed order (vip, top, return); onPostExecute reads the
        // results back by the same indexes.
        localIconAsyncTask.execute(vipLocalPath, topLocalPath, returnLocalPath);

        //关闭进度条
        d5_download_view.cancel();


    }
    /**
     * Decodes the three icons on a background thread. onPostExecute runs on the UI thread, stores
     * them and only then builds the views and adapter.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<>();
            // vip
            Bitmap vipBitmap = ImageLoader.getBitmapFromLocal(params[0], 400,400);
            bitmapList.add(vipBitmap);
            //bitmapTop
            Bitmap topBitmap = ImageLoader.getBitmapFromLocal(params[1], 840, 480);
            bitmapList.add(topBitmap);
            //returnBitmap
            Bitmap returnBitmap = ImageLoader.getBitmapFromLocal(params[2], 100, 200);
            bitmapList.add(returnBitmap);
            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            bitmapVip = result.get(0);
            bitmapTop = result.get(1);
            bitmapReturn = result.get(2);

            initView();

            initData();
        }
    }

    @Override
    protected void RefreshUI() {

    }




    /**
     * Expects Dir2Json to hold a top-level array "a" of groups. In each group's own "a", element 0
     * gives the group label under "s", and element 1's "a" lists units whose "s" is a kid. With
     * updatecheck false it creates beans and appends them. With true it rewrites the beans already
     * at the same indexes, so the JSON must still match the earlier shape. A JSONException ends
     * the fill, keeping what was already added.
     */
    private void fillLessonListData(boolean updatecheck) {
        if (Dir2Json != null){
            try {
                JSONArray exerciseArr = Dir2Json.getJSONArray("a");

                for (int i = 0; i < exerciseArr.length(); i++) {
                    NewConceptSelfLearnItemBean newConceptSelfLearnItemBean;
                    if (updatecheck) {
                        newConceptSelfLearnItemBean = lessonList.get(i);
                    } else {
                        newConceptSelfLearnItemBean = new NewConceptSelfLearnItemBean();
                    }

                    JSONArray exerciseArrObj = exerciseArr.getJSONObject(i).getJSONArray("a");

                    String lessonTitle = exerciseArrObj.getJSONObject(0).getString("s");
                    newConceptSelfLearnItemBean.setLessonSequence(lessonTitle);

                    JSONArray exerciseArrObjItem = exerciseArrObj.getJSONObject(1).getJSONArray("a");
                    List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> newConceptSelfLearnItemItemBeans;

                    if (updatecheck) {
                        //获取集，然后进行操作
                        newConceptSelfLearnItemItemBeans = newConceptSelfLearnItemBean.getLessonList();
                    } else {
                        //获取集，然后进行操作
                        newConceptSelfLearnItemItemBeans = new ArrayList<>();
                    }

                    for (int j = 0; j < exerciseArrObjItem.length(); j++) {
                        NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean newConceptSelfLearnItemItemBean;
                        if (updatecheck) {
                            newConceptSelfLearnItemItemBean = newConceptSelfLearnItemItemBeans.get(j);
                        } else {
                            // The item bean is an inner class, so a throwaway outer bean is
                            // created only to serve as its enclosing instance.
                            newConceptSelfLearnItemItemBean = Objects.requireNonNull(new NewConceptSelfLearnItemBean()).new NewConceptSelfLearnItemItemBean();
                        }

                        String kid = String.valueOf(exerciseArrObjItem.getJSONObject(j).getString("s"));

                        // Each kid is matched against the directory entries and the score records,
                        // taking the first match in each.
                        loadDirP.Dinfo dInfo = getDinfoByKid(kid);
                        chengji.cj_u_INFO cj_u_INFO = getcj_u_INFOByKid(kid);

                        newConceptSelfLearnItemItemBean.setLessonId(dInfo.kid);

                        String ktitle = dInfo.ktitle;
                        // The directory title holds three parts joined by "8@8": sequence, title
                        // and the value passed to setLessonTitleCn.
                        String[] ltc = ktitle.split("8@8");
                        newConceptSelfLearnItemItemBean.setLessonSequence(ltc[0]);
                        newConceptSelfLearnItemItemBean.setLessonTitle(ltc[1]);
                        newConceptSelfLearnItemItemBean.setLessonTitleCn(ltc[2]);
                        // Without a score record the percentage is left as it was, which during a
                        // refill is the previous value.
                        if (cj_u_INFO != null) {
                            newConceptSelfLearnItemItemBean.setPercentFinish(cj_u_INFO.value);
                        }
                        if (!updatecheck) {
                            newConceptSelfLearnItemItemBeans.add(newConceptSelfLearnItemItemBean);
                        }
                    }

                    if (!updatecheck) {
                        newConceptSelfLearnItemBean.setLessonList(newConceptSelfLearnItemItemBeans);
                        lessonList.add(newConceptSelfLearnItemBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Linear search comparing kid with each record's uid as a string; returns the first match, or
     * null if none matches.
     */
    private chengji.cj_u_INFO getcj_u_INFOByKid(String kid) {
        chengji.cj_u_INFO cj_u_INFO = null;
        for (chengji.cj_u_INFO item : CJ_array) {
            if (kid.equals(String.valueOf(item.uid))) {
                cj_u_INFO = item;
                break;
            }
        }
        return cj_u_INFO;
    }

    /**
     * Linear search over Dir_p.DirArray by kid; returns the first match, or null if none matches.
     */
    private loadDirP.Dinfo getDinfoByKid(String kid) {
        loadDirP.Dinfo dinfo = null;
        for (loadDirP.Dinfo item : Dir_p.DirArray) {
            if (kid.equals(item.kid)) {
                dinfo = item;
                break;
            }
        }
        return dinfo;
    }

    @Override
    protected void setUnitDownIcon(int UnitID, int t, boolean ifreflash) {

        updateVipInfo(UnitID, t);

        // 更新ui显示
        if (ifreflash){
            UI_Reload();
        }
    }

    /**
     * A t of 1 or 2 sets the vip icon, 3 or 4 sets the download icon, and any other value changes
     * nothing. The break leaves only the inner loop, so later groups are still scanned for the
     * same id.
     */
    private void updateVipInfo(int UnitID, int t){
        if(lessonList!=null&&lessonList.size()!=0){
            for(NewConceptSelfLearnItemBean item:lessonList){
                List<NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean> lessonList2 = item.getLessonList();
                if(lessonList2!=null&&lessonList2.size()!=0){
                    for(NewConceptSelfLearnItemBean.NewConceptSelfLearnItemItemBean itemItem:lessonList2){
                        if(String.valueOf(UnitID).equals(itemItem.getLessonId())){
                            if(t == 1 || t == 2){
                                itemItem.setIconVip(t);
                            }
                            if(t == 4 || t == 3){
                                itemItem.setIconDown(t);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void UI_Reload() {
        super.UI_Reload();

        synchronized (d1_mod.class) {
            fillLessonListData(true);
        }

        if (newConceptSelfLearnAdapter != null) {
            newConceptSelfLearnAdapter.notifyDataSetChanged();
        }

        if (zlv_content != null) {
            zlv_content.updateTotalProgress(ZongFen);
        }
    }

    @Override
    protected void ReSize(boolean ifShow) {
        super.ReSize(ifShow);

        if (fl_zlv_container != null) {
            if (ifShow) {
                // Measures the bar at exactly the screen width with an unspecified height, so
                // getMeasuredHeight gives its natural height.
                Down_Bar.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), 0);
                int height = Down_Bar.getMeasuredHeight();
                int fl_zlv_container_height = screenHeight - height;
                int status_ber_height = canshu.getStatusBarHeight(this);
                if (Build.VERSION.SDK_INT < 19) {
                    fl_zlv_container_height -= (canshu.dip2px(this, status_ber_height));
                }
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fl_zlv_container_height);
                fl_zlv_container.setLayoutParams(layoutParams);
                fl_zlv_container.requestLayout();

            } else {
                // With the bar hidden, the container gets the full screen height, less the status
                // bar below API 19.
                Down_Bar.measure(0, 0);
                int fl_zlv_container_height = screenHeight;
                int status_ber_height = canshu.getStatusBarHeight(this);
                if (Build.VERSION.SDK_INT < 19) {
                    fl_zlv_container_height -= (canshu.dip2px(this, status_ber_height));
                }
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fl_zlv_container_height);
                fl_zlv_container.setLayoutParams(layoutParams);
                fl_zlv_container.requestLayout();

            }

        }
    }

    @Override
    public void LoadStudyPage(int UnitID) {
        // 打开页面
        if (Dir_p != null){
            for (int i = 0; i < Dir_p.DirArray.size(); i++) {
                loadDirP.Dinfo info = Dir_p.DirArray.get(i);
                if (info.kid.equals(""+UnitID)){

                    String isFree = info.kfree;
                    // 友盟埋点
                    HashMap<String, String> umap = new HashMap<String, String>();
                    umap.put("mian_fen_ma",isFree);
                    UMStatistic.postUMEvent(d1_mod.this, 0, "dian_xuan__zhang_jie", umap, 0);
                }
            }

        }

        List<String> UnitInfo = Dir_p.GetInfoFromID(UnitID).toArray();
        // Index 2 of the unit info names the module class to open, so a value of "e3" resolves to
        // the package name followed by ".shellmods.e3_mod".
        String tmps=UnitInfo.get(2);
        if(tmps!=null) {
            Intent intent = new Intent();
            intent.putExtra("verInfo",verInfo);
            intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
            intent.putExtra("Cid",NowCid);
            intent.putExtra("Uid",UnitID);
            intent.putExtra("from","d1");
            try {
                Class mclass=Class.forName(getPackageName() + ".shellmods." + tmps + "_mod");
                intent.setClass(this,mclass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // When no such class exists, the error is logged and no activity is started.
                return;
            }
            // Request code 13 identifies this launch when the result comes back.
            startActivityForResult(intent, 13);
        }
    }
}

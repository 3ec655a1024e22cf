/*
 * Runs a four-tab study screen: it reads a JSON style file (k2.set) from a versioned or plain set
 * directory and decodes its icons on a background task, then fills tab icons, colours and arrow
 * markers and shows the first tab's page. Two page groups are tracked for progress: index 1 in the
 * lists (the "vocabulary" count inside page p1) and index 2 (a run of "ceshi" pages).
 * pageIndexList holds the current position of each group, srcIndexList its start, and
 * questionTypeCountMap its size. Positions saved in Now_CJ.info are merged by taking the larger
 * value. Cards report progress through CardMsg; the activity writes it back with Write_CJ and uses
 * ExerciseCompleteDialog to offer a redo or a move to the next unfinished group.
 */
package com.pridero.p21.shellmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.domain.k2_config;
import com.pridero.zcw.ui.view.ExerciseCompleteDialog;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object handles tab taps and both completion-dialog buttons, so onClick, onCancelButtonClick
 * and onConfirmButtonClick all share the same index lists and flags.
 */
public class k2_mod extends BaseStudyActivity implements View.OnClickListener, ExerciseCompleteDialog.OnCancelButtonClickListener, ExerciseCompleteDialog.OnConfirmButtonClickListener
{
    private RelativeLayout rl_status_bar;
    private RelativeLayout rl_title;
    private LinearLayout ll_tab;

    private ImageView iv_back;
    private TextView tv_cnn_title;
    private ImageView iv_cnn_logo;
    private RelativeLayout rl_tab;

    private LinearLayout ll_tab1;
    private ImageView iv_tab1;
    private LinearLayout ll_tab2;
    private ImageView iv_tab2;
    private LinearLayout ll_tab3;
    private ImageView iv_tab3;
    private LinearLayout ll_tab4;
    private ImageView iv_tab4;

    private RelativeLayout rl_tab_index;
    private LinearLayout ll_tab_index;

    private ImageView iv_arrow1;
    private ImageView iv_arrow2;
    private ImageView iv_arrow3;
    private ImageView iv_arrow4;

    private TextView tv_pro3;
    private TextView tv_pro4;

    /**
     * Pixel sizes filled once by getScreenSize; setWinSize turns them into the card area below the
     * arrow strip.
     */
    private int screenWidth;
    private int screenHeight;
    private int selectedIndex = 0;//默认选中第一个，根据顺序从0开始递增
    /**
     * Each tab handler compares selectedIndex with this value and does nothing when they match, so
     * tapping the active tab never reloads it; -1 tells onPostExecute that no tab has been shown
     * yet.
     */
    private int previousIndex = -1;//默认为-1

    private RelativeLayout rl_progress;

    protected DownloadView k2_download_view;

    private k2_config k2_config;

    private Bitmap fangTingIconBitmap;
    private Bitmap jingTingIconBitmap;
    private Bitmap ciHuiIconBitmap;
    private Bitmap ceShiIconBitmap;
    public Bitmap retIconBitmap;
    public Bitmap cnnLogoIconBitmap;
    public Bitmap hongBitmap;
    public Bitmap huangBitmap;
    public Bitmap lanBitmap;
    public Bitmap juBitmap;
    /**
     * Kept so onDestroy can cancel the icon decoding.
     */
    private LocalIconAsyncTask localIconAsyncTask;

    /**
     * Key is a page's "b" type as an integer, value the number of pages of that type; key 1 is
     * then replaced by p1's "count", so it counts items inside one page rather than pages.
     */
    private HashMap<Integer, Integer> questionTypeCountMap = new HashMap<>();
    /**
     * Slots 1 and 2 hold the done state of the two tracked groups; every loop over this array
     * starts at 1, so slot 0 is never read.
     */
    private boolean pageTypeCompletedArray[] = new boolean[3];
    /**
     * Set when the user chooses redo for a group, or for all groups when everything was already
     * done at start; while set, entering that tab no longer pops the completion dialog.
     */
    private boolean pageTypeRedoArray[] = new boolean[3];
    /**
     * Working state for disposeTab's scan that finds where each run of equal page types begins.
     */
    private String current_page_type = "";
    private int page_type_count = 0;
    private int tab_page_type_count;
    /**
     * Current position per group, indexed like pageTypeCompletedArray; slot 1 is an item index
     * inside p1, slot 2 a page number.
     */
    private List<Integer> pageIndexList = new ArrayList<>();
    /**
     * Start position of each group, copied from pageIndexList once disposeTab has built it; a
     * group is done when its position reaches start plus size.
     */
    private List<Integer> srcIndexList = new ArrayList<>();
    /**
     * Starts true and is only ever set to false by isAllCompleted.
     */
    private boolean isAllCompleted = true;

    @Override
    protected void progressCallbacks(int progress)
    {
        // Forwards download progress to the progress view created in createView.
        k2_download_view.setProgress(progress);
    }

    @Override
    protected void createView()
    {
        setContentView(R.layout.k2_activity);

        k2_download_view = (DownloadView) findViewById(R.id.k2_download_view);
        // Cancelling the download closes the activity with a left-to-right slide.
        k2_download_view.setCallBack(new DownloadView.progressCallBack()
        {
            @Override
            public void cancelCallBack()
            {
                finish();
                overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
            }
        });
    }

    @Override
    protected void dataLoadFinish()
    {
        k2_download_view.cancel();

        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        // Registering a listener makes the overlay consume taps; onClick has no case for its id,
        // so taps on it do nothing until onPostExecute hides it.
        rl_progress.setOnClickListener(this);

        getScreenSize();

        // Order matters: counts must exist before disposeTab and initCompletedArray compare
        // against them, and initView must run before disposeTab writes to tv_pro3 and tv_pro4.
        collectQuestionTypeCount();

        initView();

        disposeTab();

        initCompletedArray();

        isAllCompleted();
        // When both groups are already done, positions go back to each group's start and every
        // group is marked for redo, so the user starts over at 0.0% without being shown the
        // dialog.
        if (isAllCompleted)
        {
            pageIndexList.clear();
            pageIndexList.addAll(srcIndexList);
            pageTypeRedoArray[0] = true;
            pageTypeRedoArray[1] = true;
            pageTypeRedoArray[2] = true;
            tv_pro3.setText("0.0%");
            tv_pro4.setText("0.0%");
        }

        // Style files are first looked for in a folder named after the app version, e.g.
        // "/<cid>/mod/set_2.1/k2.set".
        String versionName = Constants.getVersionName(getApplicationContext());
        String relativePath = "/" + NowCid + "/mod/set_" + versionName + "/";
        String modURL = canshu.CheckFilePath(relativePath + "k2.set", NowSdPath);

        // An empty path is taken as "not found", and the plain set folder is used instead;
        // relativePath is kept so that icons resolve from the same folder as the chosen k2.set.
        if (TextUtils.isEmpty(modURL))
        {
            relativePath = "/" + NowCid + "/mod/set/";
            modURL = canshu.CheckFilePath(relativePath + "k2.set", NowSdPath);
        }

        // The whole file is parsed into k2_config, which supplies the icon file names and the
        // colour strings used in onPostExecute.
        String jsonString = FileUtils.getStringByPath(modURL);
        Gson gson = new Gson();
        k2_config = gson.fromJson(jsonString, k2_config.class);

        String fan_ting_icon = k2_config.getFan_ting_icon();
        String fan_ting_iconPath = canshu.CheckFilePath(relativePath + fan_ting_icon, NowSdPath);
        String jing_ting_icon = k2_config.getJing_ting_icon();
        String jing_ting_iconPath = canshu.CheckFilePath(relativePath + jing_ting_icon, NowSdPath);
        String ci_hui_icon = k2_config.getCi_hui_icon();
        String ci_hui_iconPath = canshu.CheckFilePath(relativePath + ci_hui_icon, NowSdPath);
        String ce_shi_icon = k2_config.getCe_shi_icon();
        String ce_shi_iconPath = canshu.CheckFilePath(relativePath + ce_shi_icon, NowSdPath);
        String return_icon = k2_config.getReturn_icon();
        String return_iconPath = canshu.CheckFilePath(relativePath + return_icon, NowSdPath);
        String cnn_logo_icon = k2_config.getCnn_logo_icon();
        String cnn_logo_iconPath = canshu.CheckFilePath(relativePath + cnn_logo_icon, NowSdPath);

        String hong_jian_tou = k2_config.getHong_jian_tou();
        String hong_jian_touPath = canshu.CheckFilePath(relativePath + hong_jian_tou, NowSdPath);
        String huang_jian_tou = k2_config.getHuang_jian_tou();
        String huang_jian_touPath = canshu.CheckFilePath(relativePath + huang_jian_tou, NowSdPath);
        String lan_jian_tou = k2_config.getLan_jian_tou();
        String lan_jian_touPath = canshu.CheckFilePath(relativePath + lan_jian_tou, NowSdPath);
        String ju_jian_tou = k2_config.getJu_jian_tou();
        String ju_jian_touPath = canshu.CheckFilePath(relativePath + ju_jian_tou, NowSdPath);

        // The argument order is the contract with LocalIconAsyncTask: six icons first, then four
        // arrow images.
        localIconAsyncTask = new LocalIconAsyncTask();
        localIconAsyncTask.execute(fan_ting_iconPath, jing_ting_iconPath, ci_hui_iconPath, ce_shi_iconPath, return_iconPath, cnn_logo_iconPath, hong_jian_touPath, huang_jian_touPath, lan_jian_touPath, ju_jian_touPath);
    }

    /**
     * Scans groups 1 and 2 and clears isAllCompleted at the first unfinished one; it never sets
     * the flag back to true.
     */
    private void isAllCompleted()
    {
        for (int i = 1; i < pageTypeCompletedArray.length; i++)
        {
            if (!pageTypeCompletedArray[i])
            {
                isAllCompleted = false;
                break;
            }
        }
    }

    /**
     * Merges saved positions with local ones (larger wins) and derives each group's done state;
     * must run after disposeTab has filled both lists. A missing key or a non-number in the saved
     * info drops the rest silently through the empty catch.
     */
    private void initCompletedArray()
    {
        if (Now_CJ != null)
        {
            String info = Now_CJ.info;
            if (info != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(info);
                    String vocStr = jsonObject.getString("vocabulary");
                    int vocInt = Integer.parseInt(vocStr);
                    pageIndexList.set(1, pageIndexList.get(1) > vocInt ? pageIndexList.get(1) : vocInt);//取配置档案中的数据和本地数据的最大值

                    String ceshiStr = jsonObject.getString("ceshi");
                    int ceshiInt = Integer.parseInt(ceshiStr);
                    pageIndexList.set(2, pageIndexList.get(2) > ceshiInt ? pageIndexList.get(2) : ceshiInt);//取配置档案中的数据和本地数据的最大值

                    // Example: start 2, size 10 means done once the position is 12 or more.
                    if (pageIndexList.get(1) >= srcIndexList.get(1) + questionTypeCountMap.get(1))
                    {
                        pageTypeCompletedArray[1] = true;
                    } else
                    {
                        pageTypeCompletedArray[1] = false;
                    }

                    if (pageIndexList.get(2) >= srcIndexList.get(2) + questionTypeCountMap.get(2))
                    {
                        pageTypeCompletedArray[2] = true;
                    } else
                    {
                        pageTypeCompletedArray[2] = false;
                    }
                } catch (Exception ex)
                {

                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it; only its two buttons, handled below,
     * close it.
     */
    private void initPopup()
    {
        //初始化练习完毕Dialog
        dialog = new ExerciseCompleteDialog(this, R.style.k1_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelButtonClickListener(this);
        dialog.setOnConfirmButtonClickListener(this);
    }

    private ExerciseCompleteDialog dialog;

    /**
     * Decodes the ten images off the main thread and applies them on it in onPostExecute.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>>
    {
        @Override
        protected List<Bitmap> doInBackground(String... params)
        {
            List<Bitmap> bitmapList = new ArrayList<>();
            // The first six (tab icons, back icon and logo) are decoded with a 400 by 400 limit.
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 400, 400));

            // The four arrow images use a smaller 100 by 100 limit.
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[6], 100, 100));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[7], 100, 100));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[8], 100, 100));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[9], 100, 100));

            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result)
        {
            super.onPostExecute(result);

            // The destroyed flag is checked first because the views may already be gone when
            // decoding finishes.
            synchronized (k2_mod.class)
            {
                //如果Activity已经被操作了销毁操作，则不需要执行后续代码
                if (isUIDestroyed)
                {
                    return;
                }

                // Result slots follow the execute() argument order: 0 to 3 tabs, 4 back, 5 logo, 6
                // to 9 the hong, huang, lan and ju arrows.
                fangTingIconBitmap = result.get(0);
                jingTingIconBitmap = result.get(1);
                ciHuiIconBitmap = result.get(2);
                ceShiIconBitmap = result.get(3);
                retIconBitmap = result.get(4);

                cnnLogoIconBitmap = result.get(5);

                hongBitmap = result.get(6);
                huangBitmap = result.get(7);
                lanBitmap = result.get(8);
                juBitmap = result.get(9);

                iv_tab1.setImageBitmap(fangTingIconBitmap);
                iv_tab2.setImageBitmap(jingTingIconBitmap);
                iv_tab3.setImageBitmap(ciHuiIconBitmap);
                iv_tab4.setImageBitmap(ceShiIconBitmap);
                // Color.parseColor throws IllegalArgumentException if the configured colour string
                // cannot be parsed.
                rl_title.setBackgroundColor(Color.parseColor(k2_config.getBackground_color()));
                rl_tab.setBackgroundColor(Color.parseColor(k2_config.getBackground_color()));

                iv_back.setImageBitmap(retIconBitmap);
                iv_cnn_logo.setImageBitmap(cnnLogoIconBitmap);
                rl_tab_index.setBackgroundColor(Color.parseColor(k2_config.getBai_se()));

                // Arrows do not follow the result order: arrow1 gets lan, arrow2 huang, arrow3 ju
                // and arrow4 hong.
                iv_arrow1.setImageBitmap(lanBitmap);
                iv_arrow2.setImageBitmap(huangBitmap);
                iv_arrow3.setImageBitmap(juBitmap);
                iv_arrow4.setImageBitmap(hongBitmap);

                // Only the first completion loads a page; tab 0 is selected and page 0 is shown in
                // FragBox.
                if (previousIndex == -1)
                {
                    selectedIndex = 0;
                    selectedTab();
                    setWinSize();
                    NowPage = 0;
                    LoadNowPage(R.id.FragBox);
                    previousIndex = selectedIndex;
                }

                // The overlay is hidden only after icons and the first page are in place.
                rl_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 销毁Activity的标识
     */
    private boolean isUIDestroyed = false;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //设置销毁的标识
        isUIDestroyed = true;

        //结束图标异步加载
        if (localIconAsyncTask != null)
        {
            // cancel(true) stops onPostExecute from being called, and the isUIDestroyed flag
            // covers the case where it was already posted.
            localIconAsyncTask.cancel(true);
        }
    }

    /**
     * Every value in m_DIC is cast to a HashMap and its "b" field parsed as an integer, e.g. pages
     * typed 0,1,2,2,2 give {0:1, 1:1, 2:3} before key 1 is overwritten.
     */
    private void collectQuestionTypeCount()
    {
        for (Map.Entry<String, Object> entry : m_DIC.entrySet())
        {
            Integer bType = Integer.parseInt(String.valueOf(((HashMap) entry.getValue()).get("b")));
            if (questionTypeCountMap.containsKey(bType))
            {
                questionTypeCountMap.put(bType, questionTypeCountMap.get(bType) + 1);
            } else
            {
                questionTypeCountMap.put(bType, 1);
            }
        }
        // Group 1 lives on the single page p1, so its size is that page's own "count" and not a
        // page total.
        HashMap<String, Object> vocMap = (HashMap<String, Object>) m_DIC.get("p1");
        questionTypeCountMap.put(1, (Integer) vocMap.get("count"));
    }

    /**
     * Finds the first page of each run of page types, sets up both index lists and shows the saved
     * progress as percentages.
     */
    private void disposeTab()
    {
        for (int i = 0; i < PageCount; i++)
        {
            String page_type = (String) ((HashMap<String, Object>) m_DIC.get("p" + i)).get("b");

            // A new entry is added only when the type changes, e.g. types 0,1,2,2,2 give
            // pageIndexList [0,1,2].
            if (!page_type.equals(current_page_type))
            {
                page_type_count++;
                current_page_type = page_type;
                pageIndexList.add(i);
            }
        }
        // Group 1 is counted inside p1 starting at 0, so its start is forced to 0, giving [0,0,2]
        // in the example above.
        pageIndexList.set(1, 0);
        srcIndexList.addAll(pageIndexList);
        tab_page_type_count = page_type_count - 1;
        if (Now_CJ == null)
        {
            tv_pro3.setText("0.0%");
            tv_pro4.setText("0.0%");
        } else
        {
            String info = Now_CJ.info;
            if (info != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(info);
                    String vocStr = jsonObject.getString("vocabulary");
                    String lisStr = jsonObject.getString("ceshi");
                    // Group 1 percent is saved/size because its start is 0, e.g. 5 of 20 gives
                    // 25.0%; BigDecimal rounding half up keeps one decimal place.
                    Integer vocCount = questionTypeCountMap.get(1);
                    Integer lisCount = questionTypeCountMap.get(2);
                    if (vocCount == null)
                    {
                        tv_pro3.setText("0.0%");
                    } else
                    {
                        //原始进度值
                        vocProg = (Integer.parseInt(vocStr) * 100.0f / vocCount);
                        //保留为一位小数
                        BigDecimal bigDecimal = new BigDecimal(vocProg);

                        //数字表格格式化保留一位小数后的结果
                        tv_pro3.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
                    }

                    // Group 2 subtracts its start page, e.g. saved 5, start 2, size 10 gives
                    // 30.0%.
                    if (lisCount == null)
                    {
                        tv_pro4.setText("0.0%");
                    } else
                    {
                        //原始进度值
                        lisProg = (Integer.parseInt(lisStr) - srcIndexList.get(2)) * 100.0f / lisCount;
                        //保留为一位小数
                        BigDecimal bigDecimal = new BigDecimal(lisProg);

                        //数字表格格式化保留一位小数后的结果
                        tv_pro4.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    private float vocProg;
    private float lisProg;

    //初始化控件
    private void initView()
    {
        findViewById(R.id.FragBox).setBackgroundColor(Color.WHITE);

        int statusBarHeight = canshu.getStatusBarHeight(this);
        rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
        // From KitKat the spacer view is made as tall as the status bar (the value is treated as
        // dip and converted); on earlier versions it collapses to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, statusBarHeight));
            rl_status_bar.setLayoutParams(statBarLp);
        } else
        {
            RelativeLayout.LayoutParams statBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            rl_status_bar.setLayoutParams(statBarLp);
        }

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(this, 50));
        titleLp.addRule(RelativeLayout.BELOW, R.id.rl_status_bar);
        rl_title.setLayoutParams(titleLp);

        tv_cnn_title = (TextView) findViewById(R.id.tv_cnn_title);
        // The title comes from the second entry of UnitInfo.
        String title = UnitInfo.get(1);
        tv_cnn_title.setText(title);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 46), canshu.dip2px(this, 50));
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setPadding(canshu.dip2px(this, 13), canshu.dip2px(this, 5), canshu.dip2px(this, 13), canshu.dip2px(this, 5));
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //关闭页面
                finish();
            }
        });

        iv_cnn_logo = (ImageView) findViewById(R.id.iv_cnn_logo);
        RelativeLayout.LayoutParams cnnLogoLp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 60), canshu.dip2px(this, 30));
        cnnLogoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cnnLogoLp.addRule(RelativeLayout.CENTER_VERTICAL);
        cnnLogoLp.setMargins(0, 0, canshu.dip2px(this, 13), 0);
        iv_cnn_logo.setLayoutParams(cnnLogoLp);

        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        // Tab row and arrow strip share the same 301 dip width and are both centred, so each
        // weighted arrow sits under its tab.
        RelativeLayout.LayoutParams tabLp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 301), canshu.dip2px(this, 60));
        tabLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_tab.setLayoutParams(tabLp);
        ll_tab.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(canshu.dip2px(this, 3), LinearLayout.LayoutParams.MATCH_PARENT);
        View v_divider1 = findViewById(R.id.v_divider1);
        v_divider1.setLayoutParams(dividerLp);
        View v_divider2 = findViewById(R.id.v_divider2);
        v_divider2.setLayoutParams(dividerLp);
        View v_divider3 = findViewById(R.id.v_divider3);
        v_divider3.setLayoutParams(dividerLp);

        // Width 0 with weight 1 shares the row equally among the four tabs after the three 3 dip
        // dividers.
        LinearLayout.LayoutParams tabTLp = new LinearLayout.LayoutParams(0, canshu.dip2px(this, 39));
        tabTLp.weight = 1;

        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab1.setLayoutParams(tabTLp);
        ll_tab1.setOnClickListener(this);
        iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);

        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab2.setLayoutParams(tabTLp);
        ll_tab2.setOnClickListener(this);
        iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);

        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ll_tab3.setLayoutParams(tabTLp);
        ll_tab3.setOnClickListener(this);
        iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);

        ll_tab4 = (LinearLayout) findViewById(R.id.ll_tab4);
        ll_tab4.setLayoutParams(tabTLp);
        ll_tab4.setOnClickListener(this);
        iv_tab4 = (ImageView) findViewById(R.id.iv_tab4);

        rl_tab_index = (RelativeLayout) findViewById(R.id.rl_tab_index);
        ll_tab_index = (LinearLayout) findViewById(R.id.ll_tab_index);

        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 301), canshu.dip2px(this, 5));
        arrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_tab_index.setLayoutParams(arrowLp);

        LinearLayout.LayoutParams tabArrLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        tabArrLp.weight = 1;

        iv_arrow1 = (ImageView) findViewById(R.id.iv_arrow1);
        iv_arrow1.setLayoutParams(tabArrLp);

        iv_arrow2 = (ImageView) findViewById(R.id.iv_arrow2);
        iv_arrow2.setLayoutParams(tabArrLp);

        iv_arrow3 = (ImageView) findViewById(R.id.iv_arrow3);
        iv_arrow3.setLayoutParams(tabArrLp);

        iv_arrow4 = (ImageView) findViewById(R.id.iv_arrow4);
        iv_arrow4.setLayoutParams(tabArrLp);

        tv_pro3 = (TextView) findViewById(R.id.tv_pro3);
        tv_pro3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv_pro3.setTextColor(Color.WHITE);

        tv_pro4 = (TextView) findViewById(R.id.tv_pro4);
        tv_pro4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv_pro4.setTextColor(Color.WHITE);

        // Must run before any tab handler or card message calls dialog.show().
        initPopup();
    }

    private void getScreenSize()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onClick(View v)
    {
        // Tab 2 is handled inline because it loads a fixed card type through load_c10_mod instead
        // of LoadNowPage; isInJingTingInterface is reported to cards by CardMsg opr 5.
        switch (v.getId())
        {
            case R.id.ll_tab1:
                //标记非第二个tab
                isInJingTingInterface = false;
                skipToFanTing();
                break;
            case R.id.ll_tab2:
                //标记第二个tab
                isInJingTingInterface = true;
                selectedIndex = 1;
                if (previousIndex != selectedIndex)
                {
                    selectedTab();
                    setWinSize();
                    NowPage = 0;
                    load_c10_mod();
                    previousIndex = selectedIndex;
                }
                break;
            case R.id.ll_tab3:
                //标记非第二个tab
                isInJingTingInterface = false;
                skipToVoc();
                break;
            case R.id.ll_tab4:
                //标记非第二个tab
                isInJingTingInterface = false;
                skipToCeshi();
                break;
        }
    }

    /**
     * Opens group 2 (tab index 3), choosing the page from local and saved positions; shows the
     * completion dialog first if the group is done and not marked for redo.
     */
    private void skipToCeshi()
    {
        selectedIndex = 3;
        if (previousIndex != selectedIndex)
        {
            //如果本页面的练习已经完成且未标记重做，弹出提示
            if (pageTypeCompletedArray[2])
            {
                if (!pageTypeRedoArray[2])
                {
                    dialog.show();
                }
            }
            // With a record, the larger of local and saved position is used unless everything is
            // done, in which case the group restarts at its first page.
            if (Now_CJ == null || Now_CJ.info == null)
            {
                // Without a saved record or its info, the test opens at its current position.
                NowPage = pageIndexList.get(2);
            } else
            {
                String info = Now_CJ.info;
                if (info != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(info);
                        String lisStr = jsonObject.getString("ceshi");
                        int lisInt = Integer.parseInt(lisStr);

                        isAllCompleted();
                        if (isAllCompleted)
                        {
                            lisInt = srcIndexList.get(2);
                        }

                        // A done group keeps its local position, which may already be past the
                        // last page.
                        if (!pageTypeCompletedArray[2])
                        {
                            NowPage = pageIndexList.get(2) > lisInt ? pageIndexList.get(2) : lisInt;
                            pageIndexList.set(2, NowPage);
                            //修改测试完成状态
                            modifyCompleteState();
                        } else
                        {
                            NowPage = pageIndexList.get(2);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            //如果当前跳转到的题目已经超出最后一道则切到上一道
            int lisEndIndex = srcIndexList.get(2) + questionTypeCountMap.get(2);
            // Only an exact match is pulled back, e.g. start 2, size 10 gives end 12, so NowPage
            // 12 becomes 11, the last page.
            if (NowPage == lisEndIndex)
            {
                NowPage = NowPage - 1;
            }
            // Arrow first, then card area size from the strip's position, then the page load that
            // uses that size.
            selectedTab();
            setWinSize();
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * Opens group 1 (tab index 3 is tests, index 2 is this); the page is always p1, and the item
     * position travels to the card through CardMsg opr 2.
     */
    private void skipToVoc()
    {
        selectedIndex = 2;
        if (previousIndex != selectedIndex)
        {
            //如果本页面的练习已经完成且未标记重做，弹出提示
            if (pageTypeCompletedArray[1])
            {
                if (!pageTypeRedoArray[1])
                {
                    dialog.show();
                }
            }
            // Without any saved record the item position starts at 0.
            if (Now_CJ == null)
            {
                pageIndexList.set(1, 0);
            } else
            {
                String info = Now_CJ.info;
                if (info != null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(info);
                        String vocStr = jsonObject.getString("vocabulary");
                        int vocInt = Integer.parseInt(vocStr);

                        // If everything is done the saved value is ignored so the group restarts
                        // at item 0.
                        isAllCompleted();
                        if (isAllCompleted)
                        {
                            vocInt = 0;
                        }

                        if (!pageTypeCompletedArray[1])
                        {
                            pageIndexList.set(1, pageIndexList.get(1) > vocInt ? pageIndexList.get(1) : vocInt);
                            //修改词汇完成状态
                            modifyCompleteState();
                        }
                    } catch (Exception ex)
                    {
                    }
                }
            }
            selectedTab();
            setWinSize();
            NowPage = 1;
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * Tab 0 always opens page 0 and has no progress tracking.
     */
    private void skipToFanTing()
    {
        selectedIndex = 0;
        if (previousIndex != selectedIndex)
        {
            selectedTab();
            setWinSize();
            NowPage = 0;
            LoadNowPage(R.id.FragBox);
            previousIndex = selectedIndex;
        }
    }

    /**
     * Re-checks only groups not yet done, so a group marked done is never cleared here.
     */
    private void modifyCompleteState()
    {
        for (int tabIndex = 1; tabIndex < 3; tabIndex++)
        {
            if (!pageTypeCompletedArray[tabIndex])
            {
                Integer pageIndex = pageIndexList.get(tabIndex);
                Integer srcIndex = srcIndexList.get(tabIndex);
                Integer typeTotal = questionTypeCountMap.get(tabIndex);
                if (pageIndex >= srcIndex + typeTotal)
                {
                    pageTypeCompletedArray[tabIndex] = true;
                } else
                {
                    pageTypeCompletedArray[tabIndex] = false;
                }
            }
        }
    }

    /**
     * Replaces the card in FragBox with one built from page data "p"+NowPage, after pausing
     * playback.
     */
    private void load_c10_mod()
    {
        LongPlay_pause();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        HashMap<String, Object> tmpDIC = (HashMap<String, Object>) m_DIC.get("p" + NowPage);
        CardBasicClass c_mod = null;
        Bundle bundle = new Bundle();
        String tmpStr = "c10";
        try
        {
            // The card class is found by name at runtime under the app package's cardmods folder,
            // so renaming it only fails when this tab is opened.
            Class<CardBasicClass> tmpClass = (Class<CardBasicClass>) Class.forName(getPackageName() + ".cardmods." + tmpStr
                    + "_mod");
            c_mod = tmpClass.newInstance();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        bundle.putSerializable("pdata", tmpDIC);
        c_mod.setArguments(bundle);
        // The first card is added; later ones replace the previous fragment in one transaction.
        if (currentFragment == null)
        {
            beginTransaction.add(R.id.FragBox, c_mod);
        } else
        {
            beginTransaction.remove(currentFragment).add(R.id.FragBox, c_mod);
        }
        beginTransaction.commit();
        currentFragment = c_mod;
        // Message 90 to the handler is sent only while win_Size is in use.
        if (win_Size.inUse)
        {
            canshu.HandleMSG(handler, 90);
        }
    }

    /**
     * Sets the card area to the full screen width and the height below the arrow strip, both
     * converted to dip, with the strip's bottom as top offset.
     */
    private void setWinSize()
    {
        int ll_arrow_location[] = new int[2];
        rl_tab_index.getLocationOnScreen(ll_arrow_location);
        int ll_arrow_hei = rl_tab_index.getMeasuredHeight();

        // Example: strip top 300 px, height 10 px, screen 1920 px gives height 1610 px and offset
        // 310 px before conversion to dip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            win_Size.setSize(canshu.px2dip(this, screenWidth), canshu.px2dip(this, screenHeight
                            - ll_arrow_location[1] - ll_arrow_hei), 0, canshu.px2dip(this, ll_arrow_location[1]
                            + ll_arrow_hei));
        } else
        {
            // Before KitKat the status bar height is removed from the offset, since the spacer
            // above is 0 there.
            int statusBarHeight = canshu.getStatusBarHeight(this);
            win_Size.setSize(canshu.px2dip(this, screenWidth), canshu.px2dip(this, screenHeight
                            - ll_arrow_location[1] - ll_arrow_hei), 0, canshu.px2dip(this, ll_arrow_location[1]
                            + ll_arrow_hei - canshu.dip2px(this, statusBarHeight)));
        }
    }

    /**
     * Hides all four arrows and shows the one for selectedIndex; a value outside 0 to 3 leaves all
     * hidden.
     */
    private void selectedTab()
    {
        iv_arrow1.setVisibility(View.INVISIBLE);
        iv_arrow2.setVisibility(View.INVISIBLE);
        iv_arrow3.setVisibility(View.INVISIBLE);
        iv_arrow4.setVisibility(View.INVISIBLE);

        switch (selectedIndex)
        {
            case 0:
                iv_arrow1.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_arrow2.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_arrow3.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_arrow4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sentence data stored by CardMsg opr 3 and returned unchanged by opr 4, so opr 4 before any
     * opr 3 sends 0 and null values.
     */
    private int sentenceId;
    private int sentenceCnId;
    private String startTime;
    private String endTime;

    private boolean isInJingTingInterface = false;//是否位于第二个tab界面，默认不是
    /**
     * Messages from cards; opr selects the action, and an info map without "opr" is ignored.
     */
    @Override
    public void CardMsg(HashMap<String, Object> info)
    {
        Integer opr = (Integer) info.get("opr");
        if (opr != null)
        {
            switch (opr)
            {
                case 1://词汇和测试
                    // A temp record file is created first; msg -1 advances the group 1 item, msg 2
                    // advances the group 2 page, and other values do nothing more.
                    ChengjiManager.createTempChengjiFile();
                    Integer tabSup = (Integer) info.get("msg");
                    switch (tabSup)
                    {
                        case -1:
                            nonePage();
                            break;
                        case 2:
                            switchTestPage();
                            break;
                    }
                    break;
                case 2:
                    // Tells the current card the record, the group 1 item position and whether
                    // everything is done, so it can decide where to start.
                    HashMap<String, Object> oprInfo = new HashMap<>();
                    oprInfo.put("info", Now_CJ);
                    oprInfo.put("isRepetion", false);
                    oprInfo.put("wordIdex", pageIndexList.get(1));
                    isAllCompleted();
                    oprInfo.put("isInitRepetion", isAllCompleted);
                    currentFragment.ShellMsg(oprInfo);
                    break;
                case 3:
                    sentenceId = (Integer) info.get("sentenceId");
                    sentenceCnId = (Integer) info.get("sentenceCnId");
                    startTime = (String) info.get("startTime");
                    endTime = (String) info.get("endTime");
                    break;
                case 4:
                    HashMap<String, Object> oprInfo2 = new HashMap<>();
                    oprInfo2.put("opr", 4);
                    oprInfo2.put("sentenceId", sentenceId);
                    oprInfo2.put("sentenceCnId", sentenceCnId);
                    oprInfo2.put("startTime", startTime);
                    oprInfo2.put("endTime", endTime);
                    currentFragment.ShellMsg(oprInfo2);
                    break;
                case 5:
                    // Reports whether tab 2 is the active tab.
                    HashMap<String, Object> oprInfo3 = new HashMap<>();
                    oprInfo3.put("opr", 5);
                    oprInfo3.put("isInJingTingInterface", isInJingTingInterface);
                    currentFragment.ShellMsg(oprInfo3);
                    break;
            }
        }
    }

    //处理听力切换下一题
    public void switchTestPage()
    {
        // The position becomes the next page before saving, so the stored value points past the
        // page just finished.
        pageIndexList.set(2, NowPage + 1);
        Integer pageIndex = pageIndexList.get(2);
        Integer srcIndex = srcIndexList.get(2);
        Integer typeTotal = questionTypeCountMap.get(2);

        // Saved text is the total fraction, "@8@", then the JSON of per-group positions from
        // getEachTypeProgress.
        String cjInfo = getTotalProgress() + "@8@" + getEachTypeProgress();
        if (!pageTypeCompletedArray[2])
        {
            Write_CJ(cjInfo);
        }
        //更新听力进度显示
        float progressPercent = (float) (pageIndexList.get(2) - srcIndexList.get(2)) / questionTypeCountMap.get(2);
        // Example: start 2, size 10, new position 7 shows 50.0%.
        updateListenProgress(progressPercent);

        Log.i("eachProgress", cjInfo + "       typeTotal=" + typeTotal + "       srcIndex=" + srcIndex + "         pageIndex=" + pageIndex);

        // On passing the last page the dialog opens and the group is marked done; otherwise the
        // next page loads.
        if (pageIndex >= srcIndex + typeTotal)
        {
            dialog.show();
            pageTypeCompletedArray[2] = true;
        } else
        {
            setNowPage(NowPage + 1);
            LoadNowPage(R.id.FragBox);
        }
    }

    /**
     * Advances the group 1 item position by one, never above the group size, then saves and checks
     * for completion.
     */
    private void nonePage()
    {
        Integer vocCount = questionTypeCountMap.get(1);
        // Example: size 20, position 19 becomes 20; a position already at 20 stays 20.
        if (pageIndexList.get(1) < vocCount)
        {
            pageIndexList.set(1, pageIndexList.get(1) + 1);
        } else
        {
            pageIndexList.set(1, vocCount);
        }
        //更新词汇进度显示
        float vocPercent = (float) (pageIndexList.get(1) - srcIndexList.get(1)) / questionTypeCountMap.get(1);
        updateVocabularyProgress(vocPercent);
        String cjInfo = getTotalProgress() + "@8@" + getEachTypeProgress();
        // Progress is written only while the group is not yet done, so redoing it does not
        // overwrite the saved position.
        if (!pageTypeCompletedArray[1])
        {
            Write_CJ(cjInfo);
        }
        Integer pageIndex = pageIndexList.get(1);
        Integer srcIndex = srcIndexList.get(1);
        Integer typeTotal = questionTypeCountMap.get(1);
        // Start is 0 here, so the group is done once the position equals the size.
        if (pageIndex >= srcIndex + typeTotal)
        {
            dialog.show();
            pageTypeCompletedArray[1] = true;
        }
    }

    /**
     * Takes a fraction from 0 to 1, e.g. 0.3333 shows "33.3%".
     */
    public void updateVocabularyProgress(float vocPercent)
    {
        //原始进度值
        BigDecimal originProgress = new BigDecimal(100.0f * vocPercent);
        //保留为一位小数
        BigDecimal bigDecimal = originProgress.setScale(1, BigDecimal.ROUND_HALF_UP);
        //数字表格格式化保留一位小数后的结果
        tv_pro3.setText(bigDecimal.doubleValue() + "%");
    }

    /**
     * Returns a 0 to 1 fraction, the average of both groups after taking the larger of local and
     * saved position for each.
     */
    public float getTotalProgress()
    {
        int vocInt = pageIndexList.get(1);
        int lisInt = pageIndexList.get(2);

        // A null info or missing key is caught and the local positions are used.
        if (Now_CJ != null)
        {
            String info = Now_CJ.info;
            try
            {
                JSONObject jsonObject = new JSONObject(info);
                String vocStr = jsonObject.getString("vocabulary");
                vocInt = Integer.parseInt(vocStr);

                String lisStr = jsonObject.getString("ceshi");
                lisInt = Integer.parseInt(lisStr);
            } catch (Exception ex)
            {
            }
        }
        Integer vocIndex = pageIndexList.get(1) > vocInt ? pageIndexList.get(1) : vocInt;//取配置档案中的数据和本地数据的最大值
        Integer vocTotal = questionTypeCountMap.get(1);
        //词汇进度
        float vocPercent = (float) (vocIndex - srcIndexList.get(1)) / vocTotal;

        Integer lisIndex = pageIndexList.get(2) > lisInt ? pageIndexList.get(2) : lisInt;//取配置档案中的数据和本地数据的最大值
        Integer lisTotal = questionTypeCountMap.get(2);
        //听力进度
        float lisPercent = (float) (lisIndex - srcIndexList.get(2)) / lisTotal;
        // Example: group 1 at 10 of 20 (0.5) and group 2 at page 7 from start 2 of 10 (0.5) give
        // 0.5.
        float totalProgress = (vocPercent + lisPercent) / 2;

        return totalProgress;
    }

    /**
     * Builds {"vocabulary":n,"ceshi":m} from the larger of local and saved positions.
     */
    public String getEachTypeProgress()
    {
        int vocInt = pageIndexList.get(1);
        int lisInt = pageIndexList.get(2);
        JSONObject jsonObject = new JSONObject();
        try
        {
            if (Now_CJ != null)
            {
                String info = Now_CJ.info;
                JSONObject infoJson = new JSONObject(info);
                // optInt falls back to the local value when a key is missing or not a number.
                vocInt = infoJson.optInt("vocabulary", vocInt);

                lisInt = infoJson.optInt("ceshi", lisInt);
            }
            jsonObject.put("vocabulary", pageIndexList.get(1) > vocInt ? pageIndexList.get(1) : vocInt);
            jsonObject.put("ceshi", pageIndexList.get(2) > lisInt ? pageIndexList.get(2) : lisInt);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Updates the base class field NowPage that LoadNowPage reads.
     */
    public void setNowPage(int nowPage)
    {
        this.NowPage = nowPage;
    }

    /**
     * Redo: resets the selected tab's group to its start; selectedIndex 2 maps to group 1 and 3 to
     * group 2, so it expects one of these two.
     */
    @Override
    public void onCancelButtonClick()
    {
        //设置页码为此项目分组的起始页码
        setNowPage(srcIndexList.get(selectedIndex - 1));
        //初始化此项目的进度条
        pageIndexList.set(selectedIndex - 1, srcIndexList.get(selectedIndex - 1));
        // Position now equals start, so the fraction is always 0 and the display shows 0.0%.
        float progressPercent = (float) (pageIndexList.get(selectedIndex - 1) - srcIndexList.get(selectedIndex - 1)) / questionTypeCountMap.get(selectedIndex - 1);
        switch (selectedIndex)
        {
            case 2:
                //更新词汇进度
                updateVocabularyProgress(progressPercent);
                //设置词汇复习标识
                HashMap<String, Object> vocInfoMap = new HashMap<>();
                vocInfoMap.put("isRepetion", true);
                currentFragment.ShellMsg(vocInfoMap);
                // Group 1 is not reloaded; the card is told to restart through isRepetion instead.
                pageIndexList.set(1, 0);
                pageTypeRedoArray[1] = true;
                break;
            case 3:
                //更新听力进度
                updateListenProgress(progressPercent);
                break;
        }
        //词汇项目除外
        if (selectedIndex != 2)
        {
            // Group 2 reloads at its first page, set by setNowPage above.
            LoadNowPage(R.id.FragBox);
        }
        //设置重做标记
        pageTypeRedoArray[selectedIndex - 1] = true;
        dialog.dismiss();
    }

    /**
     * Continue: goes to the first unfinished group, checking group 1 before group 2, or shows the
     * end dialog when both are done.
     */
    @Override
    public void onConfirmButtonClick()
    {
        int skipIndex = -1;
        for (int i = 1; i < pageTypeCompletedArray.length; i++)
        {
            boolean pageTypeCompleted = pageTypeCompletedArray[i];
            if (!pageTypeCompleted)
            {
                skipIndex = i;
                break;
            }
        }

        // If the unfinished group is the tab already selected, the skip method's previousIndex
        // check makes the call do nothing and only the dialog closes.
        switch (skipIndex)
        {
            case 1:
                skipToVoc();
                break;
            case 2:
                skipToCeshi();
                break;
            default:
                ShowEndDlg();
                break;
        }

        dialog.dismiss();
    }

    /**
     * Same rounding as updateVocabularyProgress, written to the group 2 label tv_pro4.
     */
    public void updateListenProgress(float lisPercent)
    {
        //原始进度值
        BigDecimal originProgress = new BigDecimal(100.0f * lisPercent);
        //保留为一位小数
        BigDecimal bigDecimal = originProgress.setScale(1, BigDecimal.ROUND_HALF_UP);
        //数字表格格式化保留一位小数后的结果
        tv_pro4.setText(bigDecimal.doubleValue() + "%");
    }
}

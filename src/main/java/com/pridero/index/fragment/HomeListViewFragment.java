/*
 * Shows one package's home page. onCreateView reads tao_id and an index from the arguments. It
 * then either starts a download through prepareLoadView or loads the package's set file through
 * initdataSource. initdataSource reads that file from the SD card when CheckFilePath finds it,
 * otherwise from the app assets, and passes the UTF-8 text to reLoad_UI. reLoad_UI parses the text
 * into a HomePagesBean and rebuilds both the horizontal tab strip and the vertical list of cells.
 * The handler takes the messages sent to it while OssDownload runs, and the tabs and the list's
 * scroll position are kept in step through index, selText and list.
 */
package com.pridero.index.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.BitMapUtils;
import com.pridero.global.tools.HttpRequestTool;
import com.pridero.global.tools.UIUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.MyScrollview;
import com.pridero.index.cview.ProgressView;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.inteface.changeImageIndex;
import com.pridero.p21.R;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

/**
 * The view fields are assigned only in onCreateView, so the methods that touch them must not run
 * before it.
 */
public class HomeListViewFragment extends Fragment {


    private HorizontalScrollView homepage_recycleview;

    private LinearLayout id_gallery;
    /**
     * Tab labels, copied from dataSource1.packageID by initData; tab i shows data.get(i).
     */
    private  ArrayList<String> data;
    /**
     * Parsed page description; it stays null until reLoad_UI runs, which is why several blocks
     * check it before use.
     */
    private HomePagesBean dataSource1;
    /**
     * Replaced in onCreateView by the directories from sdcard.GetInitDir; every CheckFilePath and
     * download call searches these directories.
     */
    private List<String> NowSdPath=new ArrayList<String>();
    private LinearLayout home_scrollview_content;
    private LinearLayout ll_home_content;
    private  RelativeLayout downloading_page;
    private ImageView download_err_img;
    private ProgressView download_progress;
    private Button download_restart;
    private TextView download_text;
    private String tao_id;
    private MyScrollview home_scrollview;
    /**
     * Position of the selected tab in id_gallery; changeSliderIndex reads it, and tab clicks and
     * scrolling set it from the tab's tag.
     */
    int index=0;
    /**
     * Tab that is currently selected, kept so that the next selection can clear it first.
     */
    TextView selText ;
    /**
     * Callback for the hosting screen. It receives the fragment index, the top arrow icon and
     * tao_id once the page data is known, and must be assigned from outside before that happens.
     */
    public changeImageIndex changeindex;
    /**
     * Makes the first-show notification in onCreateView run at most once per fragment instance.
     */
    private boolean isshow=true;
    /**
     * Header views (cellType -100) in the order they were added. The scroll listener pairs entry i
     * with tab i.
     */
    public ArrayList list =new ArrayList<LinearLayout>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(!Thread.currentThread().isInterrupted())
            {
                // Progress messages carry 1000 plus a percentage; for example, what = 1045 gives
                // 45 on the bar and "45%" in the text.
                if (msg.what >= 1000) {
                    if(canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath).equals("") ) // 文件不存在
                    {
                        if(!HttpRequestTool.isExistfile(tao_id)){
                            // The first progress message only switches from content to the
                            // download page. Later messages update the bar and text, so that first
                            // percentage is not shown.
                            if (downloading_page.getVisibility() != View.VISIBLE) {
                                ll_home_content.setVisibility(View.GONE);
                                downloading_page.setVisibility(View.VISIBLE);
                                download_progress.setVisibility(View.VISIBLE);
                            }
                            else {
                                download_progress.setProgress(msg.what - 1000);
                                download_text.setText("正在加载课程：" + (msg.what - 1000) + "%");
                            }
                        }
                    }
                }else {
                    switch (msg.what) {
                        // Code 4 rebuilds the page from the set file now present, then reports the
                        // header data to the host.
                        case 4:
                            initdataSource();
                            changeSliderIndex();
                            downloading_page.setVisibility(View.GONE);
                            if(dataSource1!=null){
                                try {
                                    // Exceptions are ignored, so an unset callback or an
                                    // unparsable topBackgroundColor leaves the header unchanged
                                    // without aborting the handler.
                                    changeindex.changeindex(getArguments().getInt("index"),dataSource1.topArrowIcon,tao_id);
                                    homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));
                                }catch (Exception e){

                                }

                            }
                            break;
                        // Code 5 shows the error image only if neither the SD card file nor the
                        // HttpRequestTool copy exists; otherwise the message is ignored.
                        case 5:
                            String ret = canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath); // 先查询SD卡上是否存在该套餐的文件
                            boolean isExistFirstPage=HttpRequestTool.isExistfile(tao_id);
                            if (ret.equals("") &&!isExistFirstPage) {  //文件不存在
                                ll_home_content.setVisibility(View.GONE);
                                downloading_page.setVisibility(View.VISIBLE);
                                download_text.setVisibility(View.INVISIBLE);
                                download_progress.setVisibility(View.INVISIBLE);
                                download_err_img.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Code 6 only hides the download page and does not reload the content.
                        case 6:
                            downloading_page.setVisibility(View.GONE);

                            break;
                        default:
                            break;
                    }
                }
            }}
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout params of the root come from the
        // fragment container when it is attached.
        View view= View.inflate(getActivity(), R.layout.fragment_homepage_listview,null);
        ll_home_content=(LinearLayout)view.findViewById(R.id.ll_home_content);
        homepage_recycleview=(HorizontalScrollView)view.findViewById(R.id.scrollViews);
        id_gallery=(LinearLayout)view.findViewById(R.id.id_gallery);
        downloading_page=(RelativeLayout)view.findViewById(R.id.downloading_page);
        download_err_img = (ImageView) view.findViewById(R.id.download_neterr_img);
        download_text = (TextView) view.findViewById(R.id.download_text);
        download_restart = (Button) view.findViewById(R.id.download_restar);
        download_progress = (ProgressView) view.findViewById(R.id.download_progress);
        home_scrollview = (MyScrollview) view.findViewById(R.id.home_scrollview);
        home_scrollview_content = (LinearLayout) view.findViewById(R.id.home_scrollview_content);
        // getArguments() must hold "tao_id" and "index". Without a Bundle these calls throw.
        tao_id=getArguments().getString("tao_id");
        sdcard isd=new sdcard(getActivity());
        NowSdPath= isd.GetInitDir();
        int index1=getArguments().getInt("index");
        boolean isExistFirstPage =HttpRequestTool.isExistfile(tao_id);

        // Only the first page (index 0) can start a download here, and only when HttpRequestTool
        // does not report the package. For example, index 0 with no set file on SD goes to
        // prepareLoadView, and any other index goes to the deferred load below.
        if(index1==0&& !isExistFirstPage){
            if (canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath).equals(""))// 文件不存在
            {
                prepareLoadView(0);
            }else {
                initdataSource();
                changeSliderIndex();
            }
        }else {
            // The background thread does no work itself; it hands initdataSource and
            // changeSliderIndex back to the UI thread, because both touch views.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            initdataSource();
                            changeSliderIndex();
                        }
                    });
                }
            }.start();
        }
        // These notifications fire only when dataSource1 has already been filled synchronously
        // above, and only for the fragment at index 0.
        if(isshow && dataSource1!=null){
            if(getArguments().getInt("index")==0){
                try {
                    changeindex.changeindex(getArguments().getInt("index"),dataSource1.topArrowIcon,tao_id);
                    homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));
                }catch (Exception e){

                }

            }

            isshow=false;
        }
        // Same notification, gated by a static flag in UIUtils that this code clears. Once any
        // instance has consumed the flag, other instances skip this block until something sets it
        // again.
        if(UIUtils.isIsshow2 && dataSource1!=null){
            if(getArguments().getInt("index")==0){
                try {
                    changeindex.changeindex(getArguments().getInt("index"),dataSource1.topArrowIcon,tao_id);
                    homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));
                }catch (Exception e){

                }
            }
            UIUtils.isIsshow2=false;
        }
        // Retry after a failed download: restores the progress state hidden by code 5 and starts a
        // fresh OssDownload with the same arguments as prepareLoadView.
        download_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download_text.setVisibility(View.VISIBLE);
                download_progress.setVisibility(View.VISIBLE);
                download_err_img.setVisibility(View.GONE);
                download_text.setTextColor(Color.parseColor("#969696"));
                download_text.setText("正在加载课程中...");
                download_progress.setProgress(0);
                String verInfo = canshu.getVersionName();
                new OssDownload(getActivity(), NowSdPath, 1, 0, 0, tao_id, handler, verInfo).execute("");
            }
        });
        // Keeps the tab strip in step with the vertical scroll position t.
        home_scrollview.setOnScrollChanged(new MyScrollview.OnScrollChanged() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Every header at or above the top edge selects its tab in turn. If the headers
                // are in ascending y order, the last match (the header nearest the top) wins. For
                // example, headers at y = 0, 400 and 900 with t = 500 end on tab 1.
                for (int i =0; i < list.size(); i++) {
                    LinearLayout textView = (LinearLayout)list.get(i);
                    float y=textView.getY();
                    if(t>=y){
                        if (selText != null) {
                            selText.setSelected(false);
                        }
                        // Assumes tab i and header i refer to the same section; a header without a
                        // matching tab would make getChildAt return null here.
                        TextView textViews = (TextView)id_gallery.getChildAt(i);
                        index=(int)(textViews.getTag());
                        textViews.setSelected(true);
                        selText = textViews;
                        int left = textViews.getLeft();
                        // Keeps the selected tab 200 px from the strip's left edge, so that
                        // earlier tabs stay partly visible.
                        homepage_recycleview.smoothScrollTo(left-200,0);

                    }
                }

            }


        });
        return view;
    }
    /**
     * 文件下载前界面显示更新
     */
    public void prepareLoadView(int showbar)
    {
        downloading_page.setVisibility(View.VISIBLE);
        download_progress.setVisibility(View.VISIBLE);
        download_text.setTextColor(Color.parseColor("#969696"));
        download_text.setText("正在加载课程中...");
        download_progress.setProgress(0);
        canshu.Write_Taocan_tagFile(tao_id ,NowSdPath);  // 首页面未下载好的套餐写标志文件
        String verInfo = canshu.getVersionName();
        if(dataSource1!=null){
            try {
                changeindex.changeindex(getArguments().getInt("index"),dataSource1.topArrowIcon,tao_id);
                homepage_recycleview.setBackgroundColor(Color.parseColor(dataSource1.topBackgroundColor));
            }catch (Exception e){

            }
            String  title = dataSource1.packageName;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("taocanName", title);
            UMStatistic.postUMEvent(getContext(), 0, "dian_xuan_tao_can", map, 0);
        }
        // The download starts only when GetWriteSdCard returns a path; otherwise the disk error
        // dialog is shown instead.
        String path=canshu.GetWriteSdCard(NowSdPath, 10);
        if(path!="") {
            new OssDownload(getActivity(), NowSdPath, 1, 0, 0, tao_id, handler, verInfo).execute("");
        }
        else
        {
            canshu.ShowDlg_DiskERR();
        }

        // Runs even while the download page is shown; with no tabs built yet it does nothing.
        changeSliderIndex();

    }
    /**
     * Selects the tab at index and scrolls the strip to it. index must be below the number of
     * tabs, or getChildAt returns null and the cast call fails.
     */
    public void  changeSliderIndex(){
        //设置标签选中的位置
        if (selText != null) {
            selText.setSelected(false);
        }
        if(id_gallery.getChildCount()>0){
            TextView textView = (TextView)id_gallery.getChildAt(index);
            textView.setSelected(true);
            selText=textView;
            int left = textView.getLeft();
            homepage_recycleview.smoothScrollTo(left-200,0);
        }

    }
    /**
     * Copies the ids into a new list, so that later changes to dataSource1.packageID do not alter
     * the tab labels.
     */
    private void initData(ArrayList<String> packageid) {
        data = new ArrayList<String>();
        for (int i = 0; i < packageid.size(); i++) {
            data.add(packageid.get(i));
        }
    }
    /**
     * Loads the package description and rebuilds the page. An empty CheckFilePath result means the
     * SD card has no copy, so the bundled asset under the same relative path is read instead.
     */
    public void initdataSource(){
        String tmpStr = "";
        String ret = canshu.CheckFilePath("/taocan/" + tao_id + "/set", NowSdPath);
        Resources res = getActivity().getResources();
        if (ret.equals(""))
        {
            InputStream in;
            try {

                in = res.getAssets().open("taocan/" + tao_id + "/set");
                int lenis = in.available();
                Log.d("url:", "lenis:" + lenis);

                // The whole stream is read into one buffer whose size comes from available().
                byte[] buffer = new byte[lenis];
                in.read(buffer);
                tmpStr = EncodingUtils.getString(buffer, HTTP.UTF_8);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d("url:", "Get文件--ok!!");
            try {
                File f = new File(ret);
                FileInputStream fin = new FileInputStream(f);
                int lenis = fin.available();
                Log.d("url:", "len is:" + lenis);
                byte[] buffer = new byte[lenis];

                fin.read(buffer);
                tmpStr = EncodingUtils.getString(buffer, HTTP.UTF_8);
                fin.close();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        // If both sources failed or were empty, the page is left as it was and the download page
        // keeps its current visibility.
        if(!tmpStr.equals("")){
            downloading_page.setVisibility(View.GONE);
            reLoad_UI(tmpStr);

        }
    }
    /**
     * Builds one tab per entry in data, tagged with its position, which the click and scroll
     * handlers read back as the tab index.
     */
    private void initView() {
        id_gallery.removeAllViews();
        for (int i = 0; i < data.size();  i++) {
            TextView RadioButton = new TextView(getActivity());
            RadioButton.setTag(i);
            RadioButton.setTextSize(12);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = UIUtils.dp2px(3);
            params.leftMargin = UIUtils.dp2px(3);
            params.gravity = Gravity.CENTER_VERTICAL;
            RadioButton.setPadding(UIUtils.dp2px(4),UIUtils.dp2px(2),UIUtils.dp2px(4),UIUtils.dp2px(2));
            RadioButton.setLayoutParams(params);
            RadioButton.setTextColor(Color.parseColor("#ffffff"));
            RadioButton.setGravity(Gravity.CENTER_HORIZONTAL);
            RadioButton.setBackgroundResource(R.drawable.homepage_tab_bg);
            RadioButton.setText(data.get(i));
            id_gallery.addView(RadioButton);
            RadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selText != null) {
                        selText.setSelected(false);
                    }
                    v.setSelected(true);
                    selText=(TextView) v;
                    int tag=(int)(v.getTag());
                    // scrollviewmap turns a tab position into the index of its section view inside
                    // home_scrollview_content.
                    int position=(int)(dataSource1.scrollviewmap.get(tag));
                    index=(int)(selText.getTag());
                    LinearLayout ll;
                    ll= (LinearLayout) home_scrollview_content.getChildAt(position);
                    float y=ll.getY();
                    // Jumps straight to the section, unlike the smooth scroll used for the tab
                    // strip. The scroll listener may then reselect a tab based on the new offset.
                    home_scrollview.scrollTo(0,(int)y);
                }
            });
        }
        // An unspecified measure gives the strip's natural width before layout, so the width can
        // be compared to the screen width.
        id_gallery.measure(0, 0);
        int s=id_gallery.getMeasuredWidth();
        // A strip wider than the screen stays left-aligned so the HorizontalScrollView can scroll
        // it; a narrower one is centred.
        if(s>UIUtils.getScreenW()){
            FrameLayout.LayoutParams paramlayout=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            id_gallery.setLayoutParams(paramlayout);
            id_gallery.setOrientation(LinearLayout.HORIZONTAL);
        }else {
            FrameLayout.LayoutParams paramlayout=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            paramlayout.gravity= Gravity.CENTER_HORIZONTAL;
            id_gallery.setLayoutParams(paramlayout);
            id_gallery.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Replaces all content. The tabs, the section views and the header list are rebuilt from
     * tmpStr, in the order of dataSource1.data.
     */
    private void reLoad_UI(String tmpStr) {
        ll_home_content.setVisibility(View.VISIBLE);
        dataSource1 = new HomePagesBean(tmpStr);
        initData(dataSource1.packageID);
        initView();
        home_scrollview_content.removeAllViews();
        // Throws if bottomBackgroundColor is not a colour string parseColor accepts, because this
        // call is outside any try block.
        home_scrollview_content.setBackgroundColor(Color.parseColor(dataSource1.bottomBackgroundColor));
        list.clear();
        System.gc();
        for (int i=0;i<dataSource1.data.size();i++){
            final HomePagesBean.HomeBeantype bean =dataSource1.data.get(i);
            // Header cell: the image loads asynchronously, and the view is recorded in list for
            // scroll-to-tab matching.
            if(bean.cellType=="-100"){
                LinearLayout convertView = (LinearLayout) UIUtils.getXMLView(R.layout.typezero_imageview);
                final ImageView imageview=(ImageView)convertView.findViewById(R.id.home_item_im);
                imageview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
                imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String imageIcon=bean.topIcon;
                new BitMapUtils().execute(imageIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap bitMap) {
                        imageview.setImageBitmap(bitMap);
                    }
                });

                home_scrollview_content.addView(convertView);
                list.add(convertView);
            }else if(bean.cellType.equals("0")){
                final HomePagesBean.HomeBeanDetailsCourse course=bean.cellList.get(0);
                LinearLayout convertView = (LinearLayout) UIUtils.getXMLView(R.layout.homepage_list_item);
                final ImageView  img=(ImageView) convertView.findViewById(R.id.home_list_item_line);
                TextView homelist_item_couesename = (TextView) convertView.findViewById(R.id.homelist_item_couesename);
                TextView homelist_item_detail = (TextView) convertView.findViewById(R.id.homelist_item_detail);
                final RoundHeaderImage homelist_item_icon = (RoundHeaderImage) convertView.findViewById(R.id.homelist_item_icon);
                LinearLayout content=(LinearLayout) convertView.findViewById(R.id.content);
                final ImageView cell_indicator=(ImageView)convertView.findViewById(R.id.cell_indicator);

                // The row indicator uses the page-wide midArrowIcon rather than an icon from the
                // course itself.
                new BitMapUtils().execute(dataSource1.midArrowIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap bitMap) {
                        cell_indicator.setImageBitmap(bitMap);
                    }
                });
                LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams( UIUtils.dp2px(74), UIUtils.dp2px(74));
                lp.gravity= Gravity.CENTER_VERTICAL;
                homelist_item_icon.setLayoutParams(lp);
                String courseIcon=course.courseIcon;
                homelist_item_couesename.setText(course.title2);
                homelist_item_detail.setText(course.title3);
                new BitMapUtils().execute(courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap bitMap) {
                        homelist_item_icon.setImageBitmap(bitMap);
                        homelist_item_icon.setType(course.imagetype);
                    }
                });
                // Tapping the row opens the course through the hosting activity, so this fragment
                // must sit inside a HomePagesActivity.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePagesActivity  con=(HomePagesActivity)getContext();
                        con.OpenDirWin(course.courseID);
                    }
                });
                home_scrollview_content.addView(convertView);
            }else if(bean.cellType.equals("1")){
                LinearLayout convertView = (LinearLayout) UIUtils.getXMLView(R.layout.typetwo_grideview);
                final LinearLayout layoutcontent =(LinearLayout)convertView.findViewById(R.id.rl_home_content);
                final LinearLayout content=(LinearLayout)convertView.findViewById(R.id.grid_home_content);
                LinearLayout linearLayout=null;
                // Column width is the screen width minus 30 dp, divided by min(count, 3). For
                // example, with a 1080 px screen at density 3, sw = 1080 - 90 = 990, so two
                // courses get 495 px each and three or more get 330 px.
                int sw= UIUtils.getScreenW()-UIUtils.dp2px(30);
                int divide;
                if(bean.cellList.size()==1){
                    divide=1;
                }
                else if (bean.cellList.size()==2){
                    divide=2;
                }
                else {
                    divide=3;
                }
                for (int j=0;j<bean.cellList.size();j++){
                    HomePagesBean.HomeBeanDetailsCourse coursethree=bean.cellList.get(j);
                    // A new row starts at j = 0, 3, 6 and so on. Because j starts at 0,
                    // linearLayout is always set before the first addView below.
                    if(j%3==0) {
                         ViewGroup.LayoutParams paramsthree=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                         linearLayout=new LinearLayout(getContext());
                           linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                           linearLayout.setLayoutParams(paramsthree);
                           linearLayout.setGravity(Gravity.LEFT);
                        layoutcontent.addView(linearLayout);
                    }
                    final LinearLayout layout=new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    final RoundHeaderImage imageView=new RoundHeaderImage(getContext());
                     String courseIcon =coursethree.courseIcon;
                      // The image size is only known once the bitmap arrives, so the layout and
                      // the click handler are set here rather than when the view is created.
                      new BitMapUtils().execute(courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                          @Override
                          public void changeindex(Bitmap bitMap) {
                              imageView.setImageBitmap(bitMap);
                                 Drawable draeable=imageView.getDrawable();
                              int width = 0;
                              int height = 0;
                              if(draeable!=null) {
                                  Bitmap b = ((BitmapDrawable) draeable).getBitmap();
                                  if (b != null) {
                                      height = b.getHeight();
                                      width = b.getWidth();
                                  }
                              }
                              imageView.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      HomePagesActivity  con=(HomePagesActivity)getContext();
                                      con.OpenDirWin(coursethree.courseID);
                                  }
                              });
                              LinearLayout.LayoutParams paras ;
                              // Type "0" images are fixed at 80 dp square. Others use half their
                              // pixel size as dp; for example, a 160 x 120 bitmap becomes 80 x 60
                              // dp.
                              if(coursethree.imagetype.equals("0")) {
                                  paras = new LinearLayout.LayoutParams(UIUtils.dp2px(80), UIUtils.dp2px(80));
                              }else {
                                   paras = new LinearLayout.LayoutParams(UIUtils.dp2px(width/2), UIUtils.dp2px(height/2));
                              }
                               paras.gravity= Gravity.CENTER_HORIZONTAL;
                              paras.topMargin=  UIUtils.dp2px(21);
                              imageView.setType(coursethree.imagetype);
                              imageView.setLayoutParams(paras);
                              // Each loaded image can change the grid height, so the container
                              // height is measured again after every image.
                              layoutcontent.measure(0, 0);
                              int heightss=layoutcontent.getMeasuredHeight()+UIUtils.dp2px(21);
                              LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,heightss);
                              content.setLayoutParams(param);

                          }
                      });
                    layout.addView(imageView);
                    linearLayout.addView(layout);
                    if(coursethree.title2.length()>0){
                         TextView textView=new TextView(getContext());
                        textView.setText(coursethree.title2);
                        layout.addView(textView);
                        textView.setTextSize(13);
                        textView.setTextColor(Color.parseColor("#4d4d4d"));
                         LinearLayout.LayoutParams paras2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                        paras2.topMargin=UIUtils.dp2px(0);
                        paras2.gravity= Gravity.CENTER_HORIZONTAL;
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(paras2);
                    }
                    // Every column gets the same width even when the last row is not full, because
                    // divide depends only on the total count.
                    LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(sw/divide,LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(params1);
                }
                // Initial height, computed before any image has loaded; the callbacks above
                // correct it later. The extra 21 dp matches the image top margin.
                layoutcontent.measure(0, 0);
                int heights=layoutcontent.getMeasuredHeight()+UIUtils.dp2px(21);
                LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,heights);
                content.setLayoutParams(param);
                home_scrollview_content.addView(convertView);
            }
            else if(bean.cellType.equals("2")) {
                LinearLayout convertView = (LinearLayout) UIUtils.getXMLView(R.layout.typethree_itemcenter);
                final HomePagesBean.HomeBeanDetailsCourse course = bean.cellList.get(0);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePagesActivity  con=(HomePagesActivity)getContext();
                        con.OpenDirWin(course.courseID);
                    }
                });
                final RoundHeaderImage imageView = (RoundHeaderImage) convertView.findViewById(R.id.home_oneitem_image);
                TextView textView = (TextView) convertView.findViewById(R.id.home_oneitem_detail);
                textView.setText(course.title2);
                new BitMapUtils().execute(course.courseIcon, tao_id, new BitMapUtils.ChangeImage() {
                    @Override
                    public void changeindex(Bitmap bitMap) {
                        imageView.setImageBitmap(bitMap);
                        imageView.setType(course.imagetype);
                    }
                });
                home_scrollview_content.addView(convertView);
            }
        }
    }
}

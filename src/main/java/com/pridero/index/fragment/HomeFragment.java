/*
 * Builds a home screen with a horizontally scrolling strip of icon headers above a ViewPager, one
 * HomeListViewFragment page per entry of HomeKuaijieBean's list, and reports usage events to
 * analytics. initData fills the parallel lists titles and mListData by index, and initView then
 * inflates one header per entry, so header i in ll_content matches page i. Tapping a header moves
 * the pager, paging moves the check mark and scrolls the strip, and child pages call back through
 * changeindex; selImageView holds the visible check mark across all three paths. reloadData tears
 * down and rebuilds the pager, headers and adapter in the same order onCreateView uses.
 */
package com.pridero.index.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.UIUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomeKuaijieBean;
import com.pridero.inteface.changeImageIndex;
import com.pridero.p21.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, changeImageIndex {
    private HorizontalScrollView hs_scrollview;
    private LinearLayout ll_content;
    public ViewPager pager;
    /**
     * Holds icon file names, not display text; entry i names the header image for page i in
     * mListData.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<HomeListViewFragment> mListData = new ArrayList<>();
    /**
     * Passed to canshu when writing the tag file and resolving header image paths; it starts empty
     * and nothing in this class adds to it.
     */
    public List<String> NowSdPath = new ArrayList<>();
    private HomeKuaijieBean bean;
    /**
     * selImageView is the check mark now shown; every selection path hides it before showing
     * another, so at most one is visible.
     */
    private ImageView settingImg, selImageView;
    private RelativeLayout ll_pager, imageView;
    private MyAdapter myadapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        hs_scrollview = (HorizontalScrollView) view.findViewById(R.id.hs_scrollView);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_home_content);
        settingImg = (ImageView) view.findViewById(R.id.homepage_nav_right_img);
        ll_pager = (RelativeLayout) view.findViewById(R.id.ll_pager);
        // The pager is built in code and given an id because FragmentPagerAdapter names its page
        // fragments using the container id.
        pager = new ViewPager(getContext());
        pager.setId(R.id.pagers);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_pager.addView(pager);
        //	初始化数据
        titles.clear();
        mListData.clear();
        // Must run before initView, which builds one header per entry in titles.
        initData();

        //	初始化视图
        initView();
        //设置初始化的第一个view的对勾
        LinearLayout view_ll = (LinearLayout) ll_content.getChildAt(0);
        // Each header root holds a RelativeLayout whose second child is the check mark; this
        // assumes at least one header exists.
        ImageView img = (ImageView) ((RelativeLayout)view_ll.getChildAt(0)).getChildAt(1);
        img.setVisibility(View.VISIBLE);
        selImageView = img;

        myadapter = new MyAdapter(getFragmentManager());
        pager.setAdapter(myadapter);
        // Keeps up to ten pages on each side of the current one alive, so with few entries no page
        // is torn down while swiping.
        pager.setOffscreenPageLimit(10);
        pager.setOnPageChangeListener(this);

        settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = ProjectInfo.getUserId();
                // Assumes the host is HomePagesActivity; any other host throws ClassCastException
                // here.
                HomePagesActivity activity = (HomePagesActivity) getContext();
                activity.isSettingCallBack(userID);
            }
        });

        return view;
    }

    /*初始化数据*/
    public void initData() {
        bean = new HomeKuaijieBean(getContext());
        // Each entry yields an icon name and a page whose arguments carry its course id and
        // position; the page gets this fragment as its changeindex callback.
        for (int i = 0; i < bean.beanArrayList.size(); i++) {
            HomeKuaijieBean.CousesKuaijieBean kjBean = bean.beanArrayList.get(i);
            titles.add(kjBean.icon);

            HomeListViewFragment fragment = new HomeListViewFragment();
            fragment.changeindex = this;
            Bundle b = new Bundle();
            b.putString("tao_id" , kjBean.courseID);
            b.putInt("index" , i);
            fragment.setArguments(b);
            mListData.add(fragment);
        }
        //开机这里先写 模块的文件id
        HomeKuaijieBean.CousesKuaijieBean kjBean = bean.beanArrayList.get(0);
        canshu.Write_Taocan_tagFile(kjBean.courseID,NowSdPath);     //套餐id
    }

    @Override
    public void changeindex(int index, String icon, String tao_id) {
        if (selImageView != null) {
            selImageView.setVisibility(View.GONE);
        }
        LinearLayout view_ll = (LinearLayout) ll_content.getChildAt(index);
        ImageView img = (ImageView) view_ll.findViewById(R.id.viewpager_indicator) ;
        img.setVisibility(View.VISIBLE);
        UIUtils.setImage(icon, tao_id, img);
        selImageView = img;
    }

    /*初始化视图*/
    @SuppressWarnings("deprecation")
    public void initView() {
        //	循环遍历集合得到所有的图片名称，通过图片名称代码一个视图挂对象，根据这些视图挂对象，加载到线性布局中
        for (int i = 0; i < titles.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.viewpager_header, null);
            imageView = (RelativeLayout) view.findViewById(R.id.viewpager_header);
            // The tag stores the position the click listener later passes to setCurrentItem.
            imageView.setTag(i);
            ImageView imageView_1 = (ImageView) imageView.getChildAt(0);

            // When CheckFilePath returns an empty path the icon is decoded from the app assets,
            // otherwise from that file; decode failures are only logged, leaving the header
            // without an image.
            String inPath1 = canshu.CheckFilePath("/home/sy/ols/kuaijie/" + titles.get(i), NowSdPath);
            if (inPath1.equals("")) {
                try {
                    InputStream in2 = getContext().getResources().getAssets().open("home/sy/old/kuaijie/" + titles.get(i));
                    Bitmap bitmap = BitmapFactory.decodeStream(in2);
                    imageView_1.setImageBitmap(bitmap);//设置bitmap
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    File file = new File(inPath1);
                    FileInputStream fin = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fin);
                    imageView_1.setImageBitmap(bitmap);//设置bitmap
                } catch ( IOException e ){
                    e.printStackTrace();
                }

            }

            //设置点击事件处理
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selImageView != null) {
                        selImageView.setVisibility(View.GONE);
                    }
                    // Shows the tapped header's check mark; setCurrentItem then fires
                    // onPageSelected when the position changes, which repeats the indicator update
                    // for that position.
                    ImageView img = (ImageView) ((RelativeLayout)v).getChildAt(1);
                    img.setVisibility(View.VISIBLE);
                    selImageView = img;
                    //	获取当前条目的索引，切换到对应的页面
                    int position = (int) v.getTag();
                    pager.setCurrentItem(position);
                }
            });
            ll_content.addView(view);
        }

        //适配
        ll_content.measure(0, 0);
        int measuredWidth = ll_content.getMeasuredWidth();
        if (measuredWidth > UIUtils.getScreenW()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ll_content.setLayoutParams(params);
            ll_content.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //使该水平线性布局在平铺模块居中显示出来
            params.gravity = Gravity.CENTER_HORIZONTAL;
            ll_content.setLayoutParams(params);
            ll_content.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (selImageView != null) {
            selImageView.setVisibility(View.GONE);
        }
        // Tells the page it became current; position indexes both mListData and ll_content.
        HomeListViewFragment listViewFragment = mListData.get(position);
        listViewFragment.prepareLoadView(position);
        //设置选中对勾
        LinearLayout view_ll = (LinearLayout) ll_content.getChildAt(position);
        ImageView img = (ImageView) ((RelativeLayout)view_ll.getChildAt(0)).getChildAt(1);
        img.setVisibility(View.VISIBLE);
        selImageView = img;

        //设置被选中的View位于中间最重要的条件判断
        int left = view_ll.getLeft();
        int scrollX = hs_scrollview.getScrollX();
        int tmpInt = left - scrollX;
        int scr_Wid = UIUtils.getScreenW() - view_ll.getWidth();        //滑动后屏幕剩余的宽度
        if (tmpInt > 0 && tmpInt < scr_Wid) {
        } else{
            hs_scrollview.smoothScrollTo(left - UIUtils.getScreenW() / 2 + view_ll.getWidth() / 2, 0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Rebuilds headers, pages and adapter from a fresh HomeKuaijieBean, replacing the old
     * ViewPager instead of reusing it.
     */
    public void reloadData() {
        titles.clear();
        mListData.clear();
        ll_content.removeAllViews();
        pager.removeAllViews();
        myadapter = null;
        pager = null;
        ll_pager.removeAllViews();
        System.gc();

        pager = new ViewPager(getContext());
        // A different id from R.id.pagers, so page tags made under this container differ from
        // those of the first pager.
        pager.setId(R.id.pagerss);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_pager.addView(pager);
        initData();
        initView();
        //设置初始化的第一个view的对勾
        LinearLayout view_ll = (LinearLayout) ll_content.getChildAt(0);
        ImageView img = (ImageView) ((RelativeLayout)view_ll.getChildAt(0)).getChildAt(1);
        img.setVisibility(View.VISIBLE);
        selImageView = img;

        myadapter = new MyAdapter(getFragmentManager());
        pager.setAdapter(myadapter);
        pager.setOffscreenPageLimit(10);
        pager.setOnPageChangeListener(this);
    }

    //----fragment的适配器，实例化前先移除已存在的fragment----
    class MyAdapter extends FragmentPagerAdapter {
        /**
         * Kept so removeFragment can look up and remove fragments by tag.
         */
        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            HomeListViewFragment fragment =  mListData.get(position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 先移除已存在的fragment后再构造
            if( position != -1 ){
                removeFragment(container,position);
            }
            final Object obj = super.instantiateItem(container, position);
            return obj;
        }

        private void removeFragment(ViewGroup container, int pos) {
            String tag = getFragmentTag(container.getId(), pos);
            Fragment currentFragment = fm.findFragmentByTag(tag);
            if (currentFragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(currentFragment);
                ft.commit();
                // Runs the removal at once; otherwise super.instantiateItem would still find the
                // old fragment by tag and reattach it.
                fm.executePendingTransactions();
            }
        }

        /**
         * Calls FragmentPagerAdapter's private makeFragmentName(int, long) through reflection to
         * get the tag the base class gives a page; on any failure the stack trace is printed and
         * an empty tag is returned.
         */
        private String getFragmentTag(int viewId, int position) {
            String tag = "";
            try {
                Class<FragmentPagerAdapter> actualFragmentPagerAdapterClass = FragmentPagerAdapter.class;
                Class[] parameterTypes = new Class[]{Integer.TYPE, Long.TYPE};
                Method nameFragmentMethod = actualFragmentPagerAdapterClass.getDeclaredMethod("makeFragmentName", parameterTypes);
                nameFragmentMethod.setAccessible(true);
                tag = (String) nameFragmentMethod.invoke(this, viewId, Long.valueOf((long) position));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return tag;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        // inidate is cleared after use, so the elapsed time is reported only once per value set
        // elsewhere; integer division drops milliseconds, e.g. 65400 ms gives 65 seconds.
        if( Constant.inidate != null) {
                Date enddate = new Date();   //获取结束时间
                long Time = (enddate.getTime() - Constant.inidate.getTime()) / 1000;      //计算时间差 (秒)
                Constant.inidate = null;
                //统计代码
                HashMap<String, Object> keyValue = new HashMap<String, Object>();
                keyValue.put("dengLuShiJian", Time);
                UMStatistic.postUMEvent(getContext(), 0,
                        "jin_ru_shou_ye_de_ci_shu_he_shi_jian", keyValue, 0);
        }

    }

    @Override
    public void onPause() { //程序退出界面的时候调用
        super.onPause();
        // Pairs with the onPageStart call in onResume.
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保留实例，Fragment切换后不会被重新创建
        this.setRetainInstance(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible posts a bottom-menu click event; becoming hidden posts the seconds
        // since Constant.homedata, also passed as the int argument. Unlike inidate, homedata is
        // not cleared here.
        if( hidden == false ) {
            HashMap<String, Object> keyValue = new HashMap<String, Object>();
            keyValue.put("xiaFangAnNiu", "首页");
            UMStatistic.postUMEvent (getContext() , 0 ,
                    "dian_xuan_xia_bu_cai_dan",
                    keyValue, 0);
        } else {
            if( Constant.homedata != null ) {
                Date enddate = new Date();   //获取结束时间
                long Time = ( enddate.getTime() - Constant.homedata.getTime() ) / 1000;      //计算时间差 (秒)
                //统计代码
                HashMap<String, Object> keyValue = new HashMap<String, Object>();
                keyValue.put("tingLiuShiJian", Time);
                UMStatistic.postUMEvent(getContext(), 1,
                        "shou_ye_ting_liu_shi_jian",
                        keyValue, (int) Time);
            }
        }
    }


}

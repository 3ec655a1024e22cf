/*
 * Runs a listening screen with a search bar, three tab labels and a ViewPager that holds three
 * child fragments, plus a highlight block that slides under the tabs as the pager scrolls.
 * onActivityCreated calls initView, which wires up the views. A one-time layout listener stores
 * the first tab's position and one third of the tab row width in initX, initY and unitDistance.
 * The pager's scroll callback then reads these fields to place the block, and tab clicks move the
 * pager, which in turn drives that same scroll callback.
 */
package com.pridero.zcw.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;

public class ListeningMainFragment extends Fragment implements View.OnClickListener {

    private TextView tv_recommend;
    private TextView tv_mine;
    private TextView tv_category;
    private ViewPager vp_container;
    /**
     * One third of the tab row width in pixels; the block moves by this much per page.
     */
    private float unitDistance;
    /**
     * Position of the first tab, measured on the first layout; the block's offsets are measured
     * from here.
     */
    private float initX;
    private float initY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout params on the inflated root element are not applied; the
        // container sets the view's size.
        return inflater.inflate(R.layout.fragment_listening_main, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView looks views up through getView(),
        // which is only set once onCreateView has returned.
        initView();
    }

    private void initView() {
        //top container start
        getView().findViewById(R.id.ll_search_bar).setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 6), canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 6));
        //back
        ImageView iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 26), canshu.dip2px(getActivity(), 26));
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);
        //avator
        ImageView iv_avator = (ImageView) getView().findViewById(R.id.iv_avator);
        LinearLayout.LayoutParams avatorLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 26), canshu.dip2px(getActivity(), 26));
        iv_avator.setLayoutParams(avatorLp);
        iv_avator.setOnClickListener(this);
        //search input
        RelativeLayout rl_search_input = (RelativeLayout) getView().findViewById(R.id.rl_search_input);
        LinearLayout.LayoutParams searchInputLp = new LinearLayout.LayoutParams(0, canshu.dip2px(getActivity(), 30));
        searchInputLp.setMargins(canshu.dip2px(getActivity(), 6), 0, canshu.dip2px(getActivity(), 6), 0);
        searchInputLp.weight = 1;
        rl_search_input.setLayoutParams(searchInputLp);
        GradientDrawable searchInputBg = new GradientDrawable();
        searchInputBg.setColor(Color.WHITE);
        searchInputBg.setCornerRadius(5);
        rl_search_input.setBackgroundDrawable(searchInputBg);
        //top container end


        //top tabs start
        //recommond
        tv_recommend = (TextView) getView().findViewById(R.id.tv_recommend);
        tv_recommend.setOnClickListener(this);
        //mine
        tv_mine = (TextView) getView().findViewById(R.id.tv_mine);
        tv_mine.setOnClickListener(this);
        //category
        tv_category = (TextView) getView().findViewById(R.id.tv_category);
        tv_category.setOnClickListener(this);
        //top tabs end

        //修饰slip bar
        final GradientDrawable selectedTopBg = new GradientDrawable();
        // The block's background is made once outside the listener and marked final so the layout
        // callback can capture it and apply it there.
        int argb = Color.argb(76, 255, 255, 178);
        selectedTopBg.setColor(argb);
        selectedTopBg.setCornerRadius(90);


        //viewpager
        vp_container = (ViewPager) getView().findViewById(R.id.vp_container);
        // With only three pages, a limit of 3 keeps every page alive, so each child fragment is
        // created once and kept while the pager exists.
        vp_container.setOffscreenPageLimit(3);
        // The adapter asks getItem only for a position whose fragment is not already held by the
        // child fragment manager; later visits reuse the stored fragment.
        vp_container.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment=null;
                switch (position){
                    case 0:
                        Log.i("FragmentPagerAdapter", "0_FragmentPagerAdapter");
                        fragment=new RecommondFragment();
                        break;
                    case 1:
                        fragment=new MineFragment();
                        Log.i("FragmentPagerAdapter", "1_FragmentPagerAdapter");
                        break;
                    case 2:
                        fragment=new CategoryFragment();
                        Log.i("FragmentPagerAdapter", "2_FragmentPagerAdapter");
                        break;
                }
                // Stays null for any position outside 0 to 2, but getCount returns 3, so the pager
                // never asks for one.
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        final RelativeLayout rl_top_container = (RelativeLayout) getView().findViewById(R.id.rl_top_container);

        rl_top_container.setPadding(0, canshu.dip2px(getActivity(), 5), 0, canshu.dip2px(getActivity(), 5));

        final TextView tv_slip_block = (TextView) getView().findViewById(R.id.tv_slip_block);

        //通过布局的监听来,取得初始的x轴位置
        rl_top_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the measurement runs only on the first
                // layout pass, not on every relayout the moves below cause.
                rl_top_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final float x = tv_recommend.getX();
                float y = tv_recommend.getY();
                // Integer division happens before the result becomes a float: a 1000 px row gives
                // 333, not 333.33.
                unitDistance =rl_top_container.getWidth()/3;

                initX = x;//记录x,y初始位置
                initY = y;

                //获取当前控件的高度/宽度
                int width = tv_recommend.getWidth();
                int height = tv_recommend.getHeight();
                //创建布局参数对象 宽、高与tv_recommend相同
                RelativeLayout.LayoutParams slipLp = new RelativeLayout.LayoutParams(width, height);
                //给布局参数设置边界  左上右下
                slipLp.setMargins((int)x, (int)y, 0, 0);
                //将布局参数LayoutParams赋予滑块
                tv_slip_block.setLayoutParams(slipLp);

                tv_slip_block.setBackgroundDrawable(selectedTopBg);
            }
        });


        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // Scroll events can arrive before the layout callback has run, so the width is
               // computed here if it is still 0; initX and initY stay 0 in that case.
               if(unitDistance==0){
                   unitDistance =rl_top_container.getWidth()/3;
               }

                // Example: initX 20, unitDistance 333, position 1, offset 0.5 gives 20 + 333 × 1.5
                // = 519.5, cast down to a 519 px left margin, halfway between the second and third
                // tabs.
                int marginLeft = (int)(initX+ unitDistance * (position +positionOffset));
                // The cast needs the block's params to be RelativeLayout.LayoutParams, which the
                // layout callback sets.
                RelativeLayout.LayoutParams slipLp = (RelativeLayout.LayoutParams) tv_slip_block.getLayoutParams();
                slipLp.setMargins(marginLeft,(int) initY,0,0);
                // The params are set again so the changed margins trigger a new layout.
                tv_slip_block.setLayoutParams(slipLp);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its page index, so the order of these cases must match the positions
        // in getItem.
        switch (v.getId()){
            case R.id.iv_back:
                // The back icon finishes the host activity instead of moving the pager.
                getActivity().finish();
                break;
            case R.id.tv_recommend:
                // The pager's scroll to the new page calls onPageScrolled, which moves the block,
                // so clicks need no block code of their own.
                vp_container.setCurrentItem(0);
                break;
            case R.id.tv_mine:
                vp_container.setCurrentItem(1);
                break;
            case R.id.tv_category:
                vp_container.setCurrentItem(2);
                break;
        }
    }
}

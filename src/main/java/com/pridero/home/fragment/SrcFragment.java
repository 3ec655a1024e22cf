/*
 * Shows a four-page home screen: a ViewPager of child fragments with four tab images below it,
 * themed by page. xUtils inflates the layout and binds the annotated views and the click handler
 * in onCreateView. initView runs in onActivityCreated, once those views exist and the host
 * activity is attached. It builds the pages from the "verInfo" argument and decodes two asset
 * folders into bitmap lists. On each page change it gives the container and host activity one
 * colour and swaps the tab icons; tab clicks move the pager, which leads back into that same
 * page-change handler.
 */
package com.pridero.home.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridero.index.activity.MainActivity;
import com.pridero.index.fragment.A_fragment;
import com.pridero.index.fragment.B_fragment;
import com.pridero.index.fragment.C_fragment;
import com.pridero.index.fragment.D_fragment;
import com.pridero.index.fragment.FragmentAdapter;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_src)
public class SrcFragment extends Fragment {

    @ViewInject(R.id.tar)
    private LinearLayout tar_linearLayout;
    @ViewInject(R.id.main_viewpager)
    private ViewPager main_viewpager;
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    private String verInfo = "";
    @ViewInject(R.id.viewgroup)
    private LinearLayout viewgroup;
    private List<Bitmap> bitmaps_top;
    private List<Bitmap> bitmaps_bottom;
    private String[] bitmapspath_bottom;
    private String[] bitmapspath_top;
    private Bitmap bitmap;
    @ViewInject(R.id.index_one)
    private ImageView index_one;
    @ViewInject(R.id.index_two)
    private ImageView index_two;
    @ViewInject(R.id.index_three)
    private ImageView index_three;
    @ViewInject(R.id.index_four)
    private ImageView index_four;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The @ViewInject fields are filled by this call, so they stay null until the view is
        // created and must not be used before onActivityCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initView();
    }

    /**
     * Casts the host to MainActivity, so this fragment works only inside that activity.
     */
    private void initView() {
        ((MainActivity) getActivity()).setPageTitleText("");
        ((MainActivity) getActivity()).changeBgColor(Color.parseColor("#45a3f5"));
        // With four pages, a limit of 3 keeps every page alive whichever page is shown; from page
        // 0, pages 1 to 3 are all within 3 offscreen, so swiping never recreates them.
        main_viewpager.setOffscreenPageLimit(3);
        initdata();
        initBitmap();
        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets one colour on both this view group and the activity, and gives
                // only the tab at the selected position its alternate drawable. For example,
                // position 2 gives index_three index_img_xgn, while the other three tabs get the
                // same images they get when another tab is selected.
                switch (position) {
                    case 0:
                        viewgroup.setBackgroundColor(Color.parseColor("#45a3f5"));
                        ((MainActivity) getActivity()).changeBgColor(Color.parseColor("#45a3f5"));
                        index_one.setImageResource(R.drawable.home_0_index_img_synl);
                        index_two.setImageResource(R.drawable.home_0_img_enghlish);
                        index_three.setImageResource(R.drawable.home_0_img_2_sgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 1:
                        viewgroup.setBackgroundColor(Color.parseColor("#fbc460"));
                        ((MainActivity) getActivity()).changeBgColor(Color.parseColor("#fbc460"));
                        index_one.setImageResource(R.drawable.img_synl);
                        index_two.setImageResource(R.drawable.index_img_enghlish);
                        index_three.setImageResource(R.drawable.home_0_img_2_sgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 2:
                        viewgroup.setBackgroundColor(Color.parseColor("#27cf80"));
                        ((MainActivity) getActivity()).changeBgColor(Color.parseColor("#27cf80"));
                        index_one.setImageResource(R.drawable.img_synl);
                        index_two.setImageResource(R.drawable.home_0_img_enghlish);
                        index_three.setImageResource(R.drawable.index_img_xgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 3:
                        viewgroup.setBackgroundColor(Color.parseColor("#b748a3"));
                        ((MainActivity) getActivity()).changeBgColor(Color.parseColor("#b748a3"));
                        index_one.setImageResource(R.drawable.img_synl);
                        index_two.setImageResource(R.drawable.home_0_img_enghlish);
                        index_three.setImageResource(R.drawable.home_0_img_2_sgn);
                        index_four.setImageResource(R.drawable.index_img_ys);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Lists the file names in both asset folders, then decodes each file in that order, so
     * bitmaps_top.get(i) comes from bitmapspath_top[i] and likewise for the bottom list.
     */
    private void initBitmap() {
        bitmaps_top = new ArrayList<>();
        bitmaps_bottom = new ArrayList<>();
        try {
            bitmapspath_top = getResources().getAssets().list("images/index/viewpager_topImg");
            bitmapspath_bottom = getResources().getAssets().list("images/index/viewpager_indexImg");

        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < bitmapspath_top.length; i++) {
            // The shared bitmap field is cleared first, so a file that fails to open adds null
            // rather than the previous image; adding null on failure keeps list index equal to
            // file-name index.
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("images/index/viewpager_topImg/" + bitmapspath_top[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps_top.add(bitmap);
        }
        for (int i = 0; i < bitmapspath_bottom.length; i++) {
            // Same reset and null-on-failure rule as the top loop, keeping bitmaps_bottom aligned
            // with bitmapspath_bottom.
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("images/index/viewpager_indexImg/" + bitmapspath_bottom[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps_bottom.add(bitmap);
        }
    }

    private void initdata() {
        // Requires arguments holding "verInfo", as MainActivity.loadHomePage supplies;
        // getArguments() is null for a fragment created without them. Every page gets this same
        // value.
        verInfo = getArguments().getString("verInfo");
        fragmentList = new ArrayList<>();
        A_fragment a_fragment = A_fragment.newInstance(verInfo);
        B_fragment b_fragment = B_fragment.newInstance(verInfo);
        C_fragment c_fragment = C_fragment.newInstance(verInfo);
        D_fragment d_fragment = D_fragment.newInstance(verInfo);
        // Pager order is A, D, B, C rather than creation order: position 1 shows D_fragment, and
        // positions 2 and 3 show B and C, so tab two opens D_fragment.
        fragmentList.add(a_fragment);
        fragmentList.add(d_fragment);
        fragmentList.add(b_fragment);
        fragmentList.add(c_fragment);
        // Pages are managed by this fragment's child manager, not the activity's fragment manager.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        main_viewpager.setAdapter(fragmentAdapter);

    }

    @Event({R.id.index_one, R.id.index_two, R.id.index_three, R.id.index_four, R.id.index_four_tv, R.id.index_one_tv})
    private void getEvent(View view) {
        // Tabs one to four select pages 0 to 3. When the page actually changes, onPageSelected
        // restyles the tabs and colours, so this handler only moves the pager.
        switch (view.getId()) {
            case R.id.index_one:
                main_viewpager.setCurrentItem(0);
                break;
            case R.id.index_two:
                main_viewpager.setCurrentItem(1);
                break;
            case R.id.index_three:
                main_viewpager.setCurrentItem(2);
                break;
            case R.id.index_four:
                main_viewpager.setCurrentItem(3);
                break;
        }

    }
}

/*
 * Shows a four-page ViewPager with four icons above it that act as tabs. Tapping an icon jumps to
 * its page, and selecting a page recolors the header and swaps the icon images. The xUtils
 * annotations supply the layout, the views and the click handler; the base class calls
 * loadHomePage, which builds everything.
 */
package com.pridero.index.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.index.fragment.A_fragment;
import com.pridero.index.fragment.B_fragment;
import com.pridero.index.fragment.C_fragment;
import com.pridero.index.fragment.D_fragment;
import com.pridero.index.fragment.FragmentAdapter;
import com.pridero.p21.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation sets activity_src as the layout, so onCreate has no
 * setContentView call.
 */
@ContentView(R.layout.activity_src)
public class SrcVocActivity extends BaseHomeCompatActivity {

    @ViewInject(R.id.index_one)
    private ImageView index_one;//同声训练
    @ViewInject(R.id.index_two)
    private ImageView index_two;   //英语听
    @ViewInject(R.id.index_three)
    private ImageView index_three;
    @ViewInject(R.id.index_four)
    private ImageView index_four;
    @ViewInject(R.id.main_viewpager)
    private ViewPager main_viewpager;
    @ViewInject(R.id.viewgroup)
    private LinearLayout viewgroup;

    @ViewInject(R.id.tar)
    private LinearLayout tar_linearLayout;

    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList;
    private List<Bitmap> bitmaps_top;
    private List<Bitmap> bitmaps_bottom;
    private String[] bitmapspath_top;
    private String[] bitmapspath_bottom;
    private Bitmap bitmap;


    /**
     * Styles the top bar right after the base class's onCreate has run.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingTarLinearLayoutStyle();//setting top status bar style
    }

    /**
     * Left empty, so this screen starts no download of its own.
     */
    @Override
    protected void downloadFile() {

    }

    /**
     * Builds the pager, then wires the test button, which passes the typed text as a course id to
     * OpenDirWin.
     */
    @Override
    protected void loadHomePage() {
        initView();

        final EditText test_edittext = (EditText) findViewById(R.id.ttt);
        final Button test_btn = (Button) findViewById(R.id.bbb);

        test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t = test_edittext.getText().toString();
                OpenDirWin(t);
            }
        });
    }

    private void initView() {
        setPageTitleText("");
        changeBgColor(Color.parseColor("#45a3f5"));
        // A limit of 3 keeps all three non-visible pages alive, so none of the four fragments is
        // destroyed while swiping.
        main_viewpager.setOffscreenPageLimit(3);
        initdata();
        initBitmap();
        //点击实现tabar跟随
        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page has its own color, applied to both the icon strip and the page header,
            // plus its own icon set. For example, page 2 turns both #27cf80 and shows the
            // highlighted index_img_xgn on the third icon.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewgroup.setBackgroundColor(Color.parseColor("#45a3f5"));
                        changeBgColor(Color.parseColor("#45a3f5"));
                        index_one.setImageResource(R.drawable.home_0_index_img_synl);
                        index_two.setImageResource(R.drawable.home_0_img_enghlish);
                        index_three.setImageResource(R.drawable.home_0_img_2_sgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 1:
                        viewgroup.setBackgroundColor(Color.parseColor("#fbc460"));
                        changeBgColor(Color.parseColor("#fbc460"));
                        index_one.setImageResource(R.drawable.img_synl);
                        index_two.setImageResource(R.drawable.index_img_enghlish);
                        index_three.setImageResource(R.drawable.home_0_img_2_sgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 2:
                        viewgroup.setBackgroundColor(Color.parseColor("#27cf80"));
                        changeBgColor(Color.parseColor("#27cf80"));
                        index_one.setImageResource(R.drawable.img_synl);
                        index_two.setImageResource(R.drawable.home_0_img_enghlish);
                        index_three.setImageResource(R.drawable.index_img_xgn);
                        index_four.setImageResource(R.drawable.home_0_img_ys);
                        break;
                    case 3:
                        viewgroup.setBackgroundColor(Color.parseColor("#b748a3"));
                        changeBgColor(Color.parseColor("#b748a3"));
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
     * All four fragments receive the version name. Pages are ordered A, D, B, C, so page 1, which
     * belongs to the second icon, is D_fragment.
     */
    private void initdata() {
        fragmentList = new ArrayList<>();
        A_fragment a_fragment = A_fragment.newInstance(verInfo);
        B_fragment b_fragment = B_fragment.newInstance(verInfo);
        C_fragment c_fragment = C_fragment.newInstance(verInfo);
        D_fragment d_fragment = D_fragment.newInstance(verInfo);

        fragmentList.add(a_fragment);
        fragmentList.add(d_fragment);
        fragmentList.add(b_fragment);
        fragmentList.add(c_fragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        main_viewpager.setAdapter(fragmentAdapter);

    }

    /**
     * xUtils routes clicks on the listed ids here. Each icon selects the page with the same
     * position, while back and txt_title match no case and do nothing in this method.
     */
    @Event({R.id.index_one, R.id.index_two, R.id.index_three, R.id.index_four, R.id.back, R.id.txt_title})
    private void getEvent(View view) {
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

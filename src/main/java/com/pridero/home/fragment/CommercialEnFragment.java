/*
 * Builds a scrolling page of picture tiles, each a tap target that asks the host MainActivity to
 * open a numbered item through OpenDirWin. xUtils inflates the layout named on the class, fills
 * the @ViewInject fields and binds loadLess as the click handler for the listed ids, all inside
 * onCreateView. onActivityCreated then runs initView, which needs those fields and a MainActivity
 * host. initView sets sizes and margins in code from dp values, loads the pictures from the app's
 * assets through the Universal Image Loader singleton, and measures ll_top once after layout. That
 * measured height is the state shared with the scroll listener, which fades the host's top bar
 * colour from transparent to opaque as the page scrolls past ll_top.
 */
package com.pridero.home.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.activity.MainActivity;
import com.pridero.index.fragment.MyScrollView;
import com.pridero.index.fragment.utils;
import com.pridero.inteface.OnScrollviewlisener;
import com.pridero.p21.R;
import com.example.mylibrary.Tool.canshu;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_commerial_en)
public class CommercialEnFragment extends Fragment {
    /**
     * Holds the value returned by canshu.getStatusBarHeight; it is only assigned on KitKat and
     * later, where it sizes the ll_tar spacer, and otherwise stays 0 and is not read.
     */
    private int statusBarHeight;
    /**
     * Views injected by xUtils from the inflated layout by resource id. initView calls methods on
     * these fields without null checks, so each id here has to exist in the layout file named on
     * the class.
     */
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.iv_banner_commercial_cn)
    private ImageView iv_banner_commercial_cn;
    @ViewInject(R.id.tv_pre_know)
    private TextView tv_pre_know;
    @ViewInject(R.id.iv_commercial_tag)
    private ImageView iv_commercial_tag;
    @ViewInject(R.id.iv_commercial_e)
    private ImageView iv_commercial_e;
    @ViewInject(R.id.iv_commercial_speak)
    private ImageView iv_commercial_speak;
    @ViewInject(R.id.iv_commercial_communication)
    private ImageView iv_commercial_communication;
    @ViewInject(R.id.iv_commercial_grammar)
    private ImageView iv_commercial_grammar;
    @ViewInject(R.id.iv_commercial_voc)
    private ImageView iv_commercial_voc;
    @ViewInject(R.id.rl_part1)
    private RelativeLayout rl_part1;
    @ViewInject(R.id.iv_part1)
    private ImageView iv_part1;
    @ViewInject(R.id.ll_part1)
    private LinearLayout ll_part1;
    @ViewInject(R.id.iv_interview)
    private ImageView iv_interview;
    @ViewInject(R.id.iv_bus)
    private ImageView iv_bus;
    @ViewInject(R.id.iv_vocation)
    private ImageView iv_vocation;
    @ViewInject(R.id.iv_trade)
    private ImageView iv_trade;
    @ViewInject(R.id.iv_finance)
    private ImageView iv_finance;
    @ViewInject(R.id.iv_hotel)
    private ImageView iv_hotel;
    @ViewInject(R.id.iv_sale)
    private ImageView iv_sale;
    @ViewInject(R.id.iv_eat)
    private ImageView iv_eat;
    @ViewInject(R.id.iv_secretary)
    private ImageView iv_secretary;
    @ViewInject(R.id.iv_cnn)
    private ImageView iv_cnn;
    @ViewInject(R.id.iv_bbc)
    private ImageView iv_bbc;
    @ViewInject(R.id.iv_voa_s)
    private ImageView iv_voa_s;
    @ViewInject(R.id.iv_voa_q)
    private ImageView iv_voa_q;
    @ViewInject(R.id.tv_com_rw)
    private TextView tv_com_rw;
    @ViewInject(R.id.iv_rw_tag)
    private ImageView iv_rw_tag;
    @ViewInject(R.id.tv_cbvv_title)
    private TextView tv_cbvv_title;
    @ViewInject(R.id.tv_papers)
    private TextView tv_papers;
    @ViewInject(R.id.iv_newsweek)
    private ImageView iv_newsweek;
    @ViewInject(R.id.iv_time)
    private ImageView iv_time;
    @ViewInject(R.id.iv_forbes)
    private ImageView iv_forbes;
    @ViewInject(R.id.iv_econmist)
    private ImageView iv_econmist;
    @ViewInject(R.id.iv_businessweek)
    private ImageView iv_businessweek;
    @ViewInject(R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(R.id.ll_eco_bus)
    private LinearLayout ll_eco_bus;
    @ViewInject(R.id.ll_eco)
    private LinearLayout ll_eco;
    @ViewInject(R.id.ll_bus)
    private LinearLayout ll_bus;
    /**
     * rl_mail, ll_mail and iv_mail form one nested block whose heights and margins initView sets
     * together; the outer height there is the sum of the inner content height and the inner
     * margins.
     */
    @ViewInject(R.id.rl_mail)
    private RelativeLayout rl_mail;
    @ViewInject(R.id.iv_mail_bg)
    private ImageView iv_mail_bg;
    @ViewInject(R.id.ll_mail)
    private LinearLayout ll_mail;
    @ViewInject(R.id.iv_mail)
    private ImageView iv_mail;
    @ViewInject(R.id.iv_bar_write)
    private ImageView iv_bar_write;
    @ViewInject(R.id.iv_hxsz)
    private ImageView iv_hxsz;
    @ViewInject(R.id.iv_prejudice)
    private ImageView iv_prejudice;
    @ViewInject(R.id.iv_scj)
    private ImageView iv_scj;
    @ViewInject(R.id.iv_alice)
    private ImageView iv_alice;
    @ViewInject(R.id.iv_mary)
    private ImageView iv_mary;
    @ViewInject(R.id.iv_moon)
    private ImageView iv_moon;
    @ViewInject(R.id.iv_wizad)
    private ImageView iv_wizad;
    @ViewInject(R.id.iv_ghost)
    private ImageView iv_ghost;
    @ViewInject(R.id.iv_elep)
    private ImageView iv_elep;
    @ViewInject(R.id.iv_coldest)
    private ImageView iv_coldest;
    @ViewInject(R.id.iv_shark)
    private ImageView iv_shark;
    @ViewInject(R.id.iv_terror)
    private ImageView iv_terror;
    @ViewInject(R.id.iv_island)
    private ImageView iv_island;
    @ViewInject(R.id.iv_hkbl)
    private ImageView iv_hkbl;
    @ViewInject(R.id.iv_lbx)
    private ImageView iv_lbx;
    @ViewInject(R.id.iv_alice_d)
    private ImageView iv_alice_d;
    @ViewInject(R.id.iv_london)
    private ImageView iv_london;
    @ViewInject(R.id.iv_celebrate)
    private ImageView iv_celebrate;
    @ViewInject(R.id.iv_other_1015)
    private ImageView iv_other_1015;
    @ViewInject(R.id.iv_other_1018)
    private ImageView iv_other_1018;
    @ViewInject(R.id.iv_other_1020)
    private ImageView iv_other_1020;
    @ViewInject(R.id.iv_other_1022)
    private ImageView iv_other_1022;
    @ViewInject(R.id.iv_other_1023)
    private ImageView iv_other_1023;
    @ViewInject(R.id.iv_other_1024)
    private ImageView iv_other_1024;
    @ViewInject(R.id.iv_other_1025)
    private ImageView iv_other_1025;
    @ViewInject(R.id.iv_other_1026)
    private ImageView iv_other_1026;
    @ViewInject(R.id.iv_other_1027)
    private ImageView iv_other_1027;
    @ViewInject(R.id.iv_other_1028)
    private ImageView iv_other_1028;
    @ViewInject(R.id.iv_other_1029)
    private ImageView iv_other_1029;
    @ViewInject(R.id.iv_other_1030)
    private ImageView iv_other_1030;
    @ViewInject(R.id.iv_other_1031)
    private ImageView iv_other_1031;
    @ViewInject(R.id.iv_other_1032)
    private ImageView iv_other_1032;
    @ViewInject(R.id.iv_other_1033)
    private ImageView iv_other_1033;
    @ViewInject(R.id.iv_other_1034)
    private ImageView iv_other_1034;
    @ViewInject(R.id.iv_other_1035)
    private ImageView iv_other_1035;
    @ViewInject(R.id.iv_other_1036)
    private ImageView iv_other_1036;
    @ViewInject(R.id.iv_other_1037)
    private ImageView iv_other_1037;
    @ViewInject(R.id.iv_other_1040)
    private ImageView iv_other_1040;
    @ViewInject(R.id.iv_other_1041)
    private ImageView iv_other_1041;
    @ViewInject(R.id.iv_other_1042)
    private ImageView iv_other_1042;
    @ViewInject(R.id.iv_other_1046)
    private ImageView iv_other_1046;
    @ViewInject(R.id.tv_out_title)
    private TextView tv_out_title;
    @ViewInject(R.id.iv_out_les_banner)
    private ImageView iv_out_les_banner;
    @ViewInject(R.id.iv_abroad_bg)
    private ImageView iv_abroad_bg;
    /**
     * rl_abroad and ll_abroad are sized as a pair in initView: the outer height is the inner
     * content height plus ll_abroad's top and bottom margins.
     */
    @ViewInject(R.id.rl_abroad)
    private RelativeLayout rl_abroad;
    @ViewInject(R.id.ll_abroad)
    private LinearLayout ll_abroad;
    @ViewInject(R.id.iv_abroad_speak)
    private ImageView iv_abroad_speak;
    @ViewInject(R.id.iv_abroad_oral)
    private ImageView iv_abroad_oral;
    @ViewInject(R.id.iv_abroad_read)
    private ImageView iv_abroad_read;
    @ViewInject(R.id.iv_abroad_write)
    private ImageView iv_abroad_write;
    @ViewInject(R.id.iv_abroad_oral9)
    private ImageView iv_abroad_oral9;
    @ViewInject(R.id.iv_abroad_speak9)
    private ImageView iv_abroad_speak9;
    @ViewInject(R.id.iv_abroad_read9)
    private ImageView iv_abroad_read9;
    @ViewInject(R.id.iv_abroad_write9)
    private ImageView iv_abroad_write9;
    @ViewInject(R.id.iv_abroad_banner)
    private ImageView iv_abroad_banner;
    /**
     * rl_xgl's height in initView is built from the arrow image's height and top margin plus the
     * item area, so changing iv_xgl_arrow's size means changing that sum too.
     */
    @ViewInject(R.id.rl_xgl)
    private RelativeLayout rl_xgl;
    @ViewInject(R.id.v_arrow)
    private View v_arrow;
    @ViewInject(R.id.iv_xgl_1)
    private ImageView iv_xgl_1;
    @ViewInject(R.id.iv_xgl_2)
    private ImageView iv_xgl_2;
    @ViewInject(R.id.iv_xgl_3)
    private ImageView iv_xgl_3;
    @ViewInject(R.id.iv_xgl_4)
    private ImageView iv_xgl_4;
    @ViewInject(R.id.ll_xgl_item_1)
    private LinearLayout ll_xgl_item_1;
    @ViewInject(R.id.ll_xgl_item_2)
    private LinearLayout ll_xgl_item_2;
    @ViewInject(R.id.ll_xgl_item_3)
    private LinearLayout ll_xgl_item_3;
    @ViewInject(R.id.ll_xgl_item_4)
    private LinearLayout ll_xgl_item_4;
    @ViewInject(R.id.tv_sgl_title)
    private TextView tv_sgl_title;
    @ViewInject(R.id.iv_xgl_banner)
    private ImageView iv_xgl_banner;
    @ViewInject(R.id.iv_xgl_arrow)
    private ImageView iv_xgl_arrow;
    /**
     * Custom scroll view; initView registers the listener on it whose onScroll callback drives the
     * top bar fade in the host activity.
     */
    @ViewInject(R.id.sv_home_main)
    private MyScrollView sv_home_main;
    @ViewInject(R.id.ll_busy)
    private LinearLayout ll_busy;
    /**
     * Spacer whose height initView sets for the status bar on KitKat and later; on older versions
     * it keeps whatever size the layout XML gives it.
     */
    @ViewInject(R.id.ll_tar)
    private LinearLayout ll_tar;

    /**
     * Measured height of ll_top, written once by the global layout listener in initView and read
     * on every scroll callback. It stays 0 until the first layout pass completes, and the fade
     * calculation in onScroll copes with that 0 as shown there.
     */
    private int topHeight;

    /**
     * Adds nothing beyond the base class; no state is read back from savedInstanceState on this
     * page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and injection happen in this one call: the xUtils view injector inflates the
        // @ContentView layout, fills every @ViewInject field, binds loadLess to the @Event ids and
        // returns the root view that becomes this fragment's view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreateView because it casts getActivity() to
        // MainActivity and calls into it; by this callback the fragment's view exists and the host
        // activity has finished its own onCreate. It runs again whenever the view is recreated, so
        // listeners are attached afresh to the new view objects.
        initView();
    }

    /**
     * Sizes and margins are set in code from dp constants rather than taken only from XML, so size
     * changes for this page belong here. Each dp value is passed through canshu.dip2px before it
     * goes into LayoutParams, which take pixel sizes. The params class used for a view must match
     * the type of its parent ViewGroup, which is why views inside the rl_* blocks get
     * RelativeLayout.LayoutParams while the rest get LinearLayout.LayoutParams.
     */
    private void initView() {
        // Only KitKat and later resize the ll_tar spacer: full parent width, and a height of
        // utils.dip2px applied to the value from canshu.getStatusBarHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = canshu.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams llHomeTopLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, utils.dip2px(getActivity(), statusBarHeight));
            ll_tar.setLayoutParams(llHomeTopLP);
        }
        ((MainActivity)getActivity()).setPageTitleText("商务英语");
        ((MainActivity) getActivity()).setPageTitleColor(Color.WHITE);

        String asset = "assets://home/images/commercial";
        ImageLoader.getInstance().displayImage(asset+"/home_1_banner_commercial_cn.png", iv_banner_commercial_cn);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_oral_bg.png", iv_part1);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_write_bg.png", iv_mail_bg);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_bg.png", iv_abroad_bg);
        // tv_pre_know keeps its natural size and gets 38 dp above and 5 dp below.
        LinearLayout.LayoutParams knowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        knowLP.setMargins(0, canshu.dip2px(getActivity(), 38), 0 , canshu.dip2px(getActivity(), 5));
        tv_pre_know.setLayoutParams(knowLP);

        // commeE is a single params object, 128 dp wide with natural height and a 43 dp bottom
        // margin. It is reused later for iv_rw_tag, iv_out_les_banner and iv_xgl_banner, so any
        // later change to this object changes all four views at once.
        LinearLayout.LayoutParams commeE = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 128), ViewGroup.LayoutParams.WRAP_CONTENT);
        commeE.setMargins(0, 0 , 0, canshu.dip2px(getActivity(), 43));
        iv_commercial_tag.setLayoutParams(commeE);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_tag.png", iv_commercial_tag);

        // One 60 by 60 dp params object is shared by the five icons in this row; a tap on any of
        // them reaches loadLess with its own code.
        LinearLayout.LayoutParams commerialET = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        iv_commercial_e.setLayoutParams(commerialET);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_e.png", iv_commercial_e);
        iv_commercial_speak.setLayoutParams(commerialET);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_speak.png", iv_commercial_speak);
        iv_commercial_communication.setLayoutParams(commerialET);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_communication.png", iv_commercial_communication);
        iv_commercial_grammar.setLayoutParams(commerialET);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_grammar.png", iv_commercial_grammar);
        iv_commercial_voc.setLayoutParams(commerialET);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_voc.png", iv_commercial_voc);

        // The block height is 540 dp of content plus 50 dp twice; for example, once ll_part1's 50
        // dp top and bottom margins below are taken out of the 640 dp total, exactly 540 dp remain
        // for its content. The two numbers must be changed together.
        LinearLayout.LayoutParams rlPart1LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 540)+canshu.dip2px(getActivity(),50)*2);
        rl_part1.setLayoutParams(rlPart1LP);

        // ll_part1 fills rl_part1 except for the 50 dp margins that the height above already
        // allows for.
        RelativeLayout.LayoutParams llPart1P = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llPart1P.setMargins(0, canshu.dip2px(getActivity(), 50), 0, canshu.dip2px(getActivity(), 50));
        ll_part1.setLayoutParams(llPart1P);

        // The first three tiles of this block use a 70 by 70 dp icon size, larger than the 48 dp
        // icons that follow.
        LinearLayout.LayoutParams part1LP2 = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 70), canshu.dip2px(getActivity(), 70));
        iv_interview.setLayoutParams(part1LP2);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_interview.png", iv_interview);
        iv_bus.setLayoutParams(part1LP2);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_commercial.png", iv_bus);
        iv_vocation.setLayoutParams(part1LP2);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_vocation.png", iv_vocation);

        // These six icons share one 48 by 48 dp params object. Their taps are bound to ll_trade,
        // ll_finance and the other ll_ ids in loadLess rather than to these image views, so only
        // the images are sized here.
        LinearLayout.LayoutParams part1LP3 = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 48), canshu.dip2px(getActivity(), 48));
        iv_trade.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_trade.png", iv_trade);
        iv_finance.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_finance.png", iv_finance);
        iv_hotel.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_hotel.png", iv_hotel);
        iv_sale.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_sale.png", iv_sale);
        iv_eat.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_eat.png", iv_eat);
        iv_secretary.setLayoutParams(part1LP3);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_secretary.png", iv_secretary);

        // The four broadcast tiles share one 145 by 53 dp params object.
        LinearLayout.LayoutParams cnnP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 145), canshu.dip2px(getActivity(), 53));
        iv_cnn.setLayoutParams(cnnP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_cnn.png", iv_cnn);
        iv_bbc.setLayoutParams(cnnP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_bbc.png", iv_bbc);
        iv_voa_s.setLayoutParams(cnnP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_voa_s.png", iv_voa_s);
        iv_voa_q.setLayoutParams(cnnP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_voa_q.png", iv_voa_q);

        // tv_com_rw keeps its natural size with 51 dp above it; the tag image under it then takes
        // the shared commeE size and its 43 dp bottom margin.
        LinearLayout.LayoutParams title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setMargins(0, canshu.dip2px(getActivity(), 51), 0, 0);
        tv_com_rw.setLayoutParams(title);
        iv_rw_tag.setLayoutParams(commeE);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_tag.png", iv_rw_tag);

        // The title gets only a 14 dp bottom margin, to separate it from what follows.
        LinearLayout.LayoutParams cbvvTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cbvvTitle.setMargins(0, 0 , 0, canshu.dip2px(getActivity(), 14));
        tv_cbvv_title.setLayoutParams(cbvvTitle);

        // tv_papers gets 34 dp above and 17 dp below.
        LinearLayout.LayoutParams papersP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        papersP.setMargins(0, canshu.dip2px(getActivity(), 34), 0, canshu.dip2px(getActivity(), 17));
        tv_papers.setLayoutParams(papersP);

        // The five magazine covers share one 83 by 117 dp params object, a portrait shape rather
        // than a square.
        LinearLayout.LayoutParams nswLP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 83), canshu.dip2px(getActivity(), 117));
        iv_newsweek.setLayoutParams(nswLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_newsweek.png", iv_newsweek);
        iv_time.setLayoutParams(nswLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_time.png", iv_time);
        iv_forbes.setLayoutParams(nswLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_forbes.png", iv_forbes);
        iv_econmist.setLayoutParams(nswLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_econmist.png", iv_econmist);
        iv_businessweek.setLayoutParams(nswLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_businessweek.png", iv_businessweek);

        // ll_time gets 38 dp on both left and right, keeping its natural size.
        LinearLayout.LayoutParams timeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLP.setMargins(canshu.dip2px(getActivity(), 38), 0, canshu.dip2px(getActivity(), 38), 0);
        ll_time.setLayoutParams(timeLP);

        // ll_eco_bus gets 25 dp above it.
        LinearLayout.LayoutParams ecoBusLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ecoBusLP.setMargins(0, canshu.dip2px(getActivity(), 25), 0, 0);
        ll_eco_bus.setLayoutParams(ecoBusLP);

        // ll_eco gets 18 dp on its right, and ll_bus below gets 18 dp on its left.
        LinearLayout.LayoutParams ecoLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ecoLP.setMargins(0, 0, canshu.dip2px(getActivity(), 18), 0);
        ll_eco.setLayoutParams(ecoLP);

        LinearLayout.LayoutParams busLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        busLP.setMargins(canshu.dip2px(getActivity(), 18), 0, 0, 0);
        ll_bus.setLayoutParams(busLP);

        // The mail block's height is 150 + 33 + 64 = 247 dp; ll_mail's 33 dp top and 64 dp bottom
        // margins below leave 150 dp for its content, so the three numbers must stay in step.
        LinearLayout.LayoutParams rlMailLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(),150)+canshu.dip2px(getActivity(),33)+canshu.dip2px(getActivity(),64));
        rl_mail.setLayoutParams(rlMailLP);

        // ll_mail fills rl_mail apart from the 33 dp and 64 dp margins counted in the height
        // above.
        RelativeLayout.LayoutParams mllLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mllLP.setMargins(0, canshu.dip2px(getActivity(),33), 0, canshu.dip2px(getActivity(), 64));
        ll_mail.setLayoutParams(mllLP);

        // iv_mail is 320 dp wide and as tall as its parent, centred in it by the CENTER_IN_PARENT
        // rule; it is the tap target for this block.
        RelativeLayout.LayoutParams mailP = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 320), ViewGroup.LayoutParams.MATCH_PARENT);
        mailP.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_mail.setLayoutParams(mailP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_write_les.png", iv_mail);

        // barWrite is 128 dp wide like commeE but has no margins; it is reused for
        // iv_abroad_banner further down.
        LinearLayout.LayoutParams barWrite = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(),128), ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_bar_write.setLayoutParams(barWrite);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_bar_write.png", iv_bar_write);

        // One params object, 96 by 134 dp with 5 dp on every side, is shared by every story cover
        // and every iv_other_* tile, so each tile takes 106 by 144 dp including its margins;
        // editing it resizes all of them.
        LinearLayout.LayoutParams oralItemLP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 96), canshu.dip2px(getActivity(), 134));
        oralItemLP.setMargins(canshu.dip2px(getActivity(), 5), canshu.dip2px(getActivity(), 5), canshu.dip2px(getActivity(), 5), canshu.dip2px(getActivity(), 5));
        iv_hxsz.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_hxsz.png", iv_hxsz);
        iv_prejudice.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_prejudice.png", iv_prejudice);
        iv_scj.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_scj.png", iv_scj);
        iv_alice.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_alice.png", iv_alice);
        iv_mary.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_mary.png", iv_mary);
        iv_moon.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_moon.png", iv_moon);
        iv_wizad.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_wizad.png", iv_wizad);
        iv_ghost.setLayoutParams(oralItemLP);
        // The asset path here ends in _gost.png, which differs from the field name; asset file
        // names must match these strings exactly or the image does not load.
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_gost.png", iv_ghost);
        iv_elep.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_elep.png", iv_elep);
        iv_coldest.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_coldest.png", iv_coldest);
        iv_shark.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_shark.png", iv_shark);
        iv_terror.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_terror.png", iv_terror);
        iv_island.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_island.png", iv_island);
        iv_hkbl.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_hkbl.png", iv_hkbl);
        iv_lbx.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_lbx.png", iv_lbx);
        iv_alice_d.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_alice_d.png", iv_alice_d);
        iv_london.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_london.png", iv_london);
        iv_celebrate.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_celebrate.png", iv_celebrate);

        // Each iv_other_* tile loads home_1_other_ followed by its own number, and loadLess passes
        // that same number to OpenDirWin.
        iv_other_1015.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1015.png", iv_other_1015);
        iv_other_1018.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1018.png", iv_other_1018);
        iv_other_1020.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1020.png", iv_other_1020);
        iv_other_1022.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1022.png", iv_other_1022);
        iv_other_1023.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1023.png", iv_other_1023);
        iv_other_1024.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1024.png", iv_other_1024);
        iv_other_1025.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1025.png", iv_other_1025);
        iv_other_1026.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1026.png", iv_other_1026);
        iv_other_1027.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1027.png", iv_other_1027);
        iv_other_1028.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1028.png", iv_other_1028);
        iv_other_1029.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1029.png", iv_other_1029);
        iv_other_1030.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1030.png", iv_other_1030);
        iv_other_1031.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1031.png", iv_other_1031);
        iv_other_1032.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1032.png", iv_other_1032);
        iv_other_1033.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1033.png", iv_other_1033);
        iv_other_1034.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1034.png", iv_other_1034);
        iv_other_1035.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1035.png", iv_other_1035);
        iv_other_1036.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1036.png", iv_other_1036);
        iv_other_1037.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1037.png", iv_other_1037);
        iv_other_1040.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1040.png", iv_other_1040);
        iv_other_1041.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1041.png", iv_other_1041);
        iv_other_1042.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1042.png", iv_other_1042);
        iv_other_1046.setLayoutParams(oralItemLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_other_1046.png", iv_other_1046);

        // tv_out_title gets 14 dp above it.
        LinearLayout.LayoutParams outLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outLP.setMargins(0, canshu.dip2px(getActivity(), 14), 0 , 0);
        tv_out_title.setLayoutParams(outLP);

        // iv_out_les_banner reuses commeE, so it takes the 128 dp width and 43 dp bottom margin
        // set there.
        iv_out_les_banner.setLayoutParams(commeE);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_out_les_banner.png", iv_out_les_banner);

        // The abroad block is 406 + 40 * 2 = 486 dp tall; ll_abroad's 40 dp margins below leave
        // 406 dp for its content.
        LinearLayout.LayoutParams rlAbroadP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 406)+canshu.dip2px(getActivity(),40)*2);
        rl_abroad.setLayoutParams(rlAbroadP);

        // ll_abroad fills rl_abroad apart from the 40 dp margins counted in the height above.
        RelativeLayout.LayoutParams llAbroadP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llAbroadP.setMargins(0, canshu.dip2px(getActivity(),40), 0, canshu.dip2px(getActivity(), 40));
        ll_abroad.setLayoutParams(llAbroadP);

        // A separate 60 by 60 dp params object from commerialET, the same size but not shared, so
        // these eight icons can be resized without touching the top row.
        LinearLayout.LayoutParams abroadLP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        // The plain-named views show the assets ending in 6.png, while the views ending in 9 below
        // show the files without a suffix; each view has its own OpenDirWin code in loadLess.
        iv_abroad_oral.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_oral6.png", iv_abroad_oral);
        iv_abroad_speak.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_speak6.png", iv_abroad_speak);
        iv_abroad_read.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_read6.png", iv_abroad_read);
        iv_abroad_write.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_write6.png", iv_abroad_write);

        iv_abroad_oral9.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_oral.png", iv_abroad_oral9);
        iv_abroad_speak9.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_speak.png", iv_abroad_speak9);
        iv_abroad_read9.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_read.png", iv_abroad_read9);
        iv_abroad_write9.setLayoutParams(abroadLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_write.png", iv_abroad_write9);

        // iv_abroad_banner shares barWrite with iv_bar_write, so both are 128 dp wide with no
        // margins.
        iv_abroad_banner.setLayoutParams(barWrite);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_abroad_banner.png", iv_abroad_banner);

        // rl_xgl is 326 dp wide and 428 + 65 + 10 = 503 dp tall; the 65 and 10 equal
        // iv_xgl_arrow's height and top margin set below, leaving 428 dp for the items.
        LinearLayout.LayoutParams xglP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 326), canshu.dip2px(getActivity(),428)+canshu.dip2px(getActivity(),65)+canshu.dip2px(getActivity(),10));
        rl_xgl.setLayoutParams(xglP);

        // v_arrow is 47 dp wide, full height, with 12 dp on its left.
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 47), ViewGroup.LayoutParams.MATCH_PARENT);
        arrowLp.setMargins(canshu.dip2px(getActivity(), 12), 0, 0, 0);
        v_arrow.setLayoutParams(arrowLp);

        // The four xgl pictures share one params object: 71 dp wide, full parent height, with 10
        // dp above and below.
        LinearLayout.LayoutParams xglItemP = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 71), ViewGroup.LayoutParams.MATCH_PARENT);
        xglItemP.setMargins(0, canshu.dip2px(getActivity(), 10), 0 ,canshu.dip2px(getActivity(),10));
        iv_xgl_1.setLayoutParams(xglItemP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_1.png", iv_xgl_1);
        iv_xgl_2.setLayoutParams(xglItemP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_2.png", iv_xgl_2);
        iv_xgl_3.setLayoutParams(xglItemP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_3.png", iv_xgl_3);
        iv_xgl_4.setLayoutParams(xglItemP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_4.png", iv_xgl_4);

        // The four item rows share one params object filling the parent apart from 10 dp above and
        // below, and each row gets 27 dp of left padding. Taps for this block are bound to
        // ll_xgl_1 to ll_xgl_4 in loadLess, which are different ids from these ll_xgl_item_ rows.
        LinearLayout.LayoutParams xglItemLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        xglItemLP.setMargins(0, canshu.dip2px(getActivity(),10), 0, canshu.dip2px(getActivity(),10));
        ll_xgl_item_1.setLayoutParams(xglItemLP);
        ll_xgl_item_1.setPadding(canshu.dip2px(getActivity(),27), 0, 0, 0);
        ll_xgl_item_2.setLayoutParams(xglItemLP);
        ll_xgl_item_2.setPadding(canshu.dip2px(getActivity(),27), 0, 0, 0);
        ll_xgl_item_3.setLayoutParams(xglItemLP);
        ll_xgl_item_3.setPadding(canshu.dip2px(getActivity(),27), 0, 0, 0);
        ll_xgl_item_4.setLayoutParams(xglItemLP);
        ll_xgl_item_4.setPadding(canshu.dip2px(getActivity(),27), 0, 0, 0);

        // tv_sgl_title gets 30 dp above it.
        LinearLayout.LayoutParams xglTitleP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        xglTitleP.setMargins(0, canshu.dip2px(getActivity(), 30), 0 , 0);
        tv_sgl_title.setLayoutParams(xglTitleP);

        // iv_xgl_banner is the fourth view sharing commeE.
        iv_xgl_banner.setLayoutParams(commeE);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_banner.png", iv_xgl_banner);

        // The arrow is 76 by 65 dp with 10 dp above it; these two numbers feed the rl_xgl height
        // sum above.
        RelativeLayout.LayoutParams xglArrowLP = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 76), canshu.dip2px(getActivity(), 65));
        xglArrowLP.setMargins(0, canshu.dip2px(getActivity(), 10), 0, 0);
        iv_xgl_arrow.setLayoutParams(xglArrowLP);
        ImageLoader.getInstance().displayImage(asset+"/home_1_commercial_xgl_arrow.png", iv_xgl_arrow);

        // ll_top's measured height is 0 until it has been laid out, so it is read inside the first
        // global layout callback instead of directly here.
        ll_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // removeOnGlobalLayoutListener was added in API 16, which this annotation records for
            // lint; the callback relies on running at that level or above.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before reading, so topHeight is captured only once
                // for this view; a later change in ll_top's height is not picked up.
                ll_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取到高度
                topHeight = ll_top.getMeasuredHeight();
            }
        });
        // t is the new vertical scroll offset; l, oldl and oldt are not used. The host's top bar
        // gets colour (54, 37, 75) with an alpha that rises with t until ll_top has scrolled away,
        // then stays fully opaque.
        sv_home_main.setOnScrollviewlisener(new OnScrollviewlisener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // 顶部背景随滚动逐渐变为不透明
                if (t<=topHeight){
                    // Worked example: with topHeight 400 and t 100, smaller is 300, f is 0.75, and
                    // alpha is (1 - 0.75) * 255 = 63.75, cast down to 63. At t 0 alpha is 0, and
                    // at t equal to topHeight it is 255.
                    int smaller = topHeight-t;
                    // The division is in float, so a topHeight still 0 with t 0 gives 0f / 0 = NaN
                    // instead of an ArithmeticException; (1 - NaN) * 255 is NaN and the int cast
                    // turns it into 0, leaving the bar transparent.
                    float f = ((float)smaller)/topHeight;
                    int alpha = (int)((1.0F-f)*255);
                    ((MainActivity)getActivity()).setTopBgColor(Color.argb(alpha, 54, 37, 75));
                }else{
                    ((MainActivity)getActivity()).setTopBgColor(Color.argb(255, 54, 37, 75));
                }
            }
        });

        // ll_busy keeps its natural size with 45 dp on the left and right; the new params apply at
        // the next layout pass, so setting them after the listeners changes nothing in the order
        // of events.
        LinearLayout.LayoutParams llBusyP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llBusyP.setMargins(canshu.dip2px(getActivity(), 45), 0, canshu.dip2px(getActivity(), 45), 0);
        ll_busy.setLayoutParams(llBusyP);
    }

    /**
     * xUtils calls this for a click on any id in this list, finding each view in the fragment's
     * view by id, which is why ll_trade, ll_xgl_1 and the other ll_ ids need no fields. The codes
     * passed on are fixed strings unrelated to the id values, so a new tile needs its id both in
     * this list and in the switch below.
     */
    @Event({R.id.iv_commercial_e, R.id.iv_commercial_speak, R.id.iv_commercial_communication
            , R.id.iv_commercial_grammar, R.id.iv_commercial_voc, R.id.iv_interview, R.id.iv_bus, R.id.iv_vocation
            , R.id.ll_trade, R.id.ll_finance, R.id.ll_hotel, R.id.ll_sale, R.id.ll_eat, R.id.ll_secretary
            , R.id.iv_cnn, R.id.iv_bbc, R.id.iv_voa_s, R.id.iv_voa_q
            , R.id.iv_newsweek, R.id.iv_time, R.id.iv_forbes, R.id.iv_econmist, R.id.iv_businessweek, R.id.iv_mail
            , R.id.iv_hxsz, R.id.iv_prejudice, R.id.iv_scj, R.id.iv_alice, R.id.iv_mary, R.id.iv_moon, R.id.iv_wizad
            , R.id.iv_ghost, R.id.iv_elep, R.id.iv_coldest, R.id.iv_shark, R.id.iv_terror, R.id.iv_island, R.id.iv_hkbl
            , R.id.iv_lbx, R.id.iv_alice_d, R.id.iv_london, R.id.iv_celebrate
            , R.id.iv_other_1015, R.id.iv_other_1018, R.id.iv_other_1020, R.id.iv_other_1022, R.id.iv_other_1023
            , R.id.iv_other_1024, R.id.iv_other_1025, R.id.iv_other_1026, R.id.iv_other_1027, R.id.iv_other_1028
            , R.id.iv_other_1029, R.id.iv_other_1030, R.id.iv_other_1031, R.id.iv_other_1032, R.id.iv_other_1033
            , R.id.iv_other_1034, R.id.iv_other_1035, R.id.iv_other_1036, R.id.iv_other_1037
            , R.id.iv_other_1040, R.id.iv_other_1041, R.id.iv_other_1042, R.id.iv_other_1046
            , R.id.iv_abroad_oral, R.id.iv_abroad_speak, R.id.iv_abroad_read, R.id.iv_abroad_write
            , R.id.iv_abroad_oral9, R.id.iv_abroad_speak9, R.id.iv_abroad_read9, R.id.iv_abroad_write9
            , R.id.ll_xgl_1, R.id.ll_xgl_2, R.id.ll_xgl_3, R.id.ll_xgl_4})
    private void loadLess(View view) {
        // Taken once per click; the host must be MainActivity, or the cast throws
        // ClassCastException.
        MainActivity ma = (MainActivity) getActivity();
        // There is no default branch, so an id that reaches here without a matching case is
        // ignored.
        switch (view.getId()) {
            // The five icons of the top row; their codes do not follow their order on screen.
            case R.id.iv_commercial_e:
                ma.OpenDirWin("1");
                break;
            case R.id.iv_commercial_speak:
                ma.OpenDirWin("25");
                break;
            case R.id.iv_commercial_communication:
                ma.OpenDirWin("3");
                break;
            case R.id.iv_commercial_grammar:
                ma.OpenDirWin("52");
                break;
            case R.id.iv_commercial_voc:
                ma.OpenDirWin("823");
                break;
            // The three larger 70 dp tiles.
            case R.id.iv_interview:
                ma.OpenDirWin("5");
                break;
            case R.id.iv_bus:
                ma.OpenDirWin("2");
                break;
            case R.id.iv_vocation:
                ma.OpenDirWin("6");
                break;
            // These cases use the ll_ container ids, not the 48 dp image views sized in initView.
            case R.id.ll_trade:
                ma.OpenDirWin("9");
                break;
            case R.id.ll_finance:
                ma.OpenDirWin("11");
                break;
            case R.id.ll_hotel:
                ma.OpenDirWin("13");
                break;
            case R.id.ll_sale:
                ma.OpenDirWin("8");
                break;
            case R.id.ll_eat:
                ma.OpenDirWin("12");
                break;
            case R.id.ll_secretary:
                ma.OpenDirWin("10");
                break;
            // The four broadcast tiles, coded 72 to 75 in the reverse of their order here.
            case R.id.iv_cnn:
                ma.OpenDirWin("75");
                break;
            case R.id.iv_bbc:
                ma.OpenDirWin("74");
                break;
            case R.id.iv_voa_s:
                ma.OpenDirWin("72");
                break;
            case R.id.iv_voa_q:
                ma.OpenDirWin("73");
                break;
            // Magazine covers coded 1101 to 1105; iv_econmist gets 1105 and iv_businessweek 1104,
            // the opposite of their order in the list, so check each pair when editing.
            case R.id.iv_newsweek:
                ma.OpenDirWin("1101");
                break;
            case R.id.iv_time:
                ma.OpenDirWin("1102");
                break;
            case R.id.iv_forbes:
                ma.OpenDirWin("1103");
                break;
            case R.id.iv_econmist:
                ma.OpenDirWin("1105");
                break;
            case R.id.iv_businessweek:
                ma.OpenDirWin("1104");
                break;
            // The single tap target of the mail block.
            case R.id.iv_mail:
                ma.OpenDirWin("61");
                break;
            // Story covers; most codes sit in the 1000s, but iv_london passes 1100 and
            // iv_celebrate passes 31, so the codes cannot be derived from position.
            case R.id.iv_hxsz:
                ma.OpenDirWin("1044");
                break;
            case R.id.iv_prejudice:
                ma.OpenDirWin("1047");
                break;
            case R.id.iv_scj:
                ma.OpenDirWin("1038");
                break;
            case R.id.iv_alice:
                ma.OpenDirWin("1021");
                break;
            case R.id.iv_mary:
                ma.OpenDirWin("1002");
                break;
            case R.id.iv_moon:
                ma.OpenDirWin("1003");
                break;
            case R.id.iv_wizad:
                ma.OpenDirWin("1004");
                break;
            case R.id.iv_ghost:
                ma.OpenDirWin("1005");
                break;
            case R.id.iv_elep:
                ma.OpenDirWin("1007");
                break;
            case R.id.iv_coldest:
                ma.OpenDirWin("1008");
                break;
            case R.id.iv_shark:
                ma.OpenDirWin("1009");
                break;
            case R.id.iv_terror:
                ma.OpenDirWin("1010");
                break;
            case R.id.iv_island:
                ma.OpenDirWin("1011");
                break;
            case R.id.iv_hkbl:
                ma.OpenDirWin("1012");
                break;
            case R.id.iv_lbx:
                ma.OpenDirWin("1013");
                break;
            case R.id.iv_alice_d:
                ma.OpenDirWin("1014");
                break;
            case R.id.iv_london:
                ma.OpenDirWin("1100");
                break;
            case R.id.iv_celebrate:
                ma.OpenDirWin("31");
                break;
            // Every iv_other_ tile passes the number in its own id, matching the asset it shows.
            case R.id.iv_other_1015:
                ma.OpenDirWin("1015");
                break;
            case R.id.iv_other_1018:
                ma.OpenDirWin("1018");
                break;
            case R.id.iv_other_1020:
                ma.OpenDirWin("1020");
                break;
            case R.id.iv_other_1022:
                ma.OpenDirWin("1022");
                break;
            case R.id.iv_other_1023:
                ma.OpenDirWin("1023");
                break;
            case R.id.iv_other_1024:
                ma.OpenDirWin("1024");
                break;
            case R.id.iv_other_1025:
                ma.OpenDirWin("1025");
                break;
            case R.id.iv_other_1026:
                ma.OpenDirWin("1026");
                break;
            case R.id.iv_other_1027:
                ma.OpenDirWin("1027");
                break;
            case R.id.iv_other_1028:
                ma.OpenDirWin("1028");
                break;
            case R.id.iv_other_1029:
                ma.OpenDirWin("1029");
                break;
            case R.id.iv_other_1030:
                ma.OpenDirWin("1030");
                break;
            case R.id.iv_other_1031:
                ma.OpenDirWin("1031");
                break;
            case R.id.iv_other_1032:
                ma.OpenDirWin("1032");
                break;
            case R.id.iv_other_1033:
                ma.OpenDirWin("1033");
                break;
            case R.id.iv_other_1034:
                ma.OpenDirWin("1034");
                break;
            case R.id.iv_other_1035:
                ma.OpenDirWin("1035");
                break;
            case R.id.iv_other_1036:
                ma.OpenDirWin("1036");
                break;
            case R.id.iv_other_1037:
                ma.OpenDirWin("1037");
                break;
            case R.id.iv_other_1040:
                ma.OpenDirWin("1040");
                break;
            case R.id.iv_other_1041:
                ma.OpenDirWin("1041");
                break;
            case R.id.iv_other_1042:
                ma.OpenDirWin("1042");
                break;
            case R.id.iv_other_1046:
                ma.OpenDirWin("1046");
                break;
            // Abroad icons showing the 6.png files: oral 403, speak 404, read 402, write 401.
            case R.id.iv_abroad_oral:
                ma.OpenDirWin("403");
                break;
            case R.id.iv_abroad_speak:
                ma.OpenDirWin("404");
                break;
            case R.id.iv_abroad_read:
                ma.OpenDirWin("402");
                break;
            case R.id.iv_abroad_write:
                ma.OpenDirWin("401");
                break;
            // Abroad icons showing the unsuffixed files: oral 405, speak 407, read 408, write 406.
            case R.id.iv_abroad_oral9:
                ma.OpenDirWin("405");
                break;
            case R.id.iv_abroad_speak9:
                ma.OpenDirWin("407");
                break;
            case R.id.iv_abroad_read9:
                ma.OpenDirWin("408");
                break;
            case R.id.iv_abroad_write9:
                ma.OpenDirWin("406");
                break;
            // The four xgl rows pass 801 to 804 in order.
            case R.id.ll_xgl_1:
                ma.OpenDirWin("801");
                break;
            case R.id.ll_xgl_2:
                ma.OpenDirWin("802");
                break;
            case R.id.ll_xgl_3:
                ma.OpenDirWin("803");
                break;
            case R.id.ll_xgl_4:
                ma.OpenDirWin("804");
                break;
        }
    }
}

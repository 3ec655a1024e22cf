/*
 * Builds a static, scrollable menu of course tiles. Each tile's image comes from the app's assets,
 * its size and margins are set in code, and a click passes a fixed string code to the inherited
 * OpenDirWin. View fields are filled by xUtils injection from the layout named in @ContentView,
 * and loadHomePage does all setup through initView. initView also wires two listeners that share
 * the topHeight field: a one-shot global-layout listener measures the top block, and the scroll
 * listener uses that height to fade the top bar's background from transparent to opaque. loadLess
 * routes clicks; xUtils binds it to the ids listed in its @Event annotation.
 */
package com.pridero.index.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.index.fragment.MyScrollView;
import com.pridero.index.fragment.utils;
import com.pridero.inteface.OnScrollviewlisener;
import com.pridero.p21.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commercial_en)
public class CommercialEnActivity extends BaseHomeCompatActivity {
    /**
     * Custom scroll container. The OnScrollviewlisener attached near the end of initView drives
     * the top-bar fade from its vertical offset. Its own size is never changed in code.
     */
    @ViewInject(R.id.sv_home_main)
    private MyScrollView sv_home_main;

    /**
     * Header image behind the page top. It is the first asset initView loads, and its size stays
     * as the XML gives it.
     */
    @ViewInject(R.id.iv_banner_commercial_cn)
    private ImageView iv_banner_commercial_cn;
    @ViewInject(R.id.tv_com_rw)
    private TextView tv_com_rw;
    @ViewInject(R.id.iv_rw_tag)
    private ImageView iv_rw_tag;
    /**
     * Section title that gets only a 14 dp bottom margin in initView. The 34/17 dp spacing goes to
     * tv_papers instead.
     */
    @ViewInject(R.id.tv_cbvv_title)
    private TextView tv_cbvv_title;
    @ViewInject(R.id.tv_papers)
    private TextView tv_papers;
    /**
     * First of five magazine-cover tiles, down to iv_businessweek. initView gives them all one
     * shared 83x117 dp LayoutParams, and loadLess maps them to codes 1101 to 1105.
     */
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
    /**
     * One wide image centered inside rl_mail. It is 320 dp wide and as tall as its parent; a click
     * passes code 61.
     */
    @ViewInject(R.id.iv_mail)
    private ImageView iv_mail;
    /**
     * Section banner that uses barTagLp, shared with iv_abroad_banner: 128 dp wide with no
     * margins.
     */
    @ViewInject(R.id.iv_bar_write)
    private ImageView iv_bar_write;
    /**
     * First of the book-cover tiles, down to iv_celebrate. All of them share one 96x134 dp
     * LayoutParams with a 5 dp margin on every side.
     */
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
    /**
     * The iv_other_* tiles use the same 96x134 dp params as the book covers. Each one's asset name
     * and click code repeat its numeric suffix; for example, iv_other_1023 loads
     * home_1_other_1023.png and passes "1023".
     */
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
    /**
     * Title above iv_out_les_banner that gets a 14 dp top margin.
     */
    @ViewInject(R.id.tv_out_title)
    private TextView tv_out_title;

    /**
     * Eight 60 dp square tiles. The four without a 9 suffix load the *6.png assets and pass codes
     * 401 to 404. The four with the suffix load the unsuffixed assets and pass 405 to 408.
     */
    @ViewInject(R.id.iv_abroad_oral)
    private ImageView iv_abroad_oral;//出国英语6种语音
    @ViewInject(R.id.iv_abroad_speak)
    private ImageView iv_abroad_speak;
    @ViewInject(R.id.iv_abroad_read)
    private ImageView iv_abroad_read;
    @ViewInject(R.id.iv_abroad_write)
    private ImageView iv_abroad_write;
    @ViewInject(R.id.iv_abroad_oral9)
    private ImageView iv_abroad_oral9;//出国英语9种语音
    @ViewInject(R.id.iv_abroad_speak9)
    private ImageView iv_abroad_speak9;
    @ViewInject(R.id.iv_abroad_read9)
    private ImageView iv_abroad_read9;
    @ViewInject(R.id.iv_abroad_write9)
    private ImageView iv_abroad_write9;
    /**
     * Tag image that reuses tagLp, so it gets the same 128 dp width and 43 dp bottom margin as
     * iv_commercial_tag.
     */
    @ViewInject(R.id.iv_out_les_banner)
    private ImageView iv_out_les_banner;
    @ViewInject(R.id.iv_abroad_banner)
    private ImageView iv_abroad_banner;

    /**
     * Title of the last section that gets a 30 dp top margin in initView.
     */
    @ViewInject(R.id.tv_sgl_title)
    private TextView tv_sgl_title;
    /**
     * Tag image for the last section, also laid out with the shared tagLp.
     */
    @ViewInject(R.id.iv_xgl_banner)
    private ImageView iv_xgl_banner;
    /**
     * Arrow image fixed at 76x65 dp with a 10 dp top margin. Those two numbers are also summed
     * into rl_xgl's height.
     */
    @ViewInject(R.id.iv_xgl_arrow)
    private ImageView iv_xgl_arrow;
    /**
     * Four 71 dp wide, full-height images with 10 dp vertical margins. Clicks for this row are
     * bound to the ll_xgl_1 to ll_xgl_4 ids, not to these images.
     */
    @ViewInject(R.id.iv_xgl_1)
    private ImageView iv_xgl_1;
    @ViewInject(R.id.iv_xgl_2)
    private ImageView iv_xgl_2;
    @ViewInject(R.id.iv_xgl_3)
    private ImageView iv_xgl_3;
    @ViewInject(R.id.iv_xgl_4)
    private ImageView iv_xgl_4;

    /**
     * Each ll_* content block below fills its rl_* parent minus fixed top and bottom margins. Each
     * rl_* parent is sized to content height plus those margins, so the two must change together.
     */
    @ViewInject(R.id.ll_part1)  
    private LinearLayout ll_part1;
    @ViewInject(R.id.ll_mail)
    private LinearLayout ll_mail;
    @ViewInject(R.id.ll_abroad)
    private LinearLayout ll_abroad;

    /**
     * Fixed-height wrappers whose heights are computed in initView as content height plus the
     * inner block's margins.
     */
    @ViewInject(R.id.rl_part1)
    private RelativeLayout rl_part1;
    @ViewInject(R.id.rl_mail)
    private RelativeLayout rl_mail;
    @ViewInject(R.id.rl_abroad)
    private RelativeLayout rl_abroad;
    @ViewInject(R.id.rl_xgl)
    private RelativeLayout rl_xgl;

    /**
     * Section backgrounds loaded from assets. Their layout params are left as the XML defines
     * them.
     */
    @ViewInject(R.id.iv_part1)
    private ImageView iv_part1;
    @ViewInject(R.id.iv_mail_bg)
    private ImageView iv_mail_bg;
    @ViewInject(R.id.iv_abroad_bg)
    private ImageView iv_abroad_bg;

    /**
     * Four item rows that share one MATCH_PARENT params object with 10 dp vertical margins. Each
     * row also gets its own 27 dp left padding.
     */
    @ViewInject(R.id.ll_xgl_item_1)
    private LinearLayout ll_xgl_item_1;
    @ViewInject(R.id.ll_xgl_item_2)
    private LinearLayout ll_xgl_item_2;
    @ViewInject(R.id.ll_xgl_item_3)
    private LinearLayout ll_xgl_item_3;
    @ViewInject(R.id.ll_xgl_item_4)
    private LinearLayout ll_xgl_item_4;

    /**
     * Vertical strip 47 dp wide with a 12 dp left margin, spanning the full height of rl_xgl.
     */
    @ViewInject(R.id.v_arrow)
    private View v_arrow;

    /**
     * Heading that gets a 38 dp top and 5 dp bottom margin, wrapping its content.
     */
    @ViewInject(R.id.tv_pre_know)
    private TextView tv_pre_know;

    /**
     * First view to use tagLp. The later tag images reuse that same params instance.
     */
    @ViewInject(R.id.iv_commercial_tag)
    private ImageView iv_commercial_tag;

    /**
     * Container given 45 dp left and right margins as the last step of initView.
     */
    @ViewInject(R.id.ll_busy)
    private LinearLayout ll_busy;

    /**
     * ll_eco's 18 dp right margin and ll_bus's 18 dp left margin together leave 36 dp between
     * them. ll_eco_bus gets a 25 dp top margin and ll_time 38 dp side margins.
     */
    @ViewInject(R.id.ll_eco)
    private LinearLayout ll_eco;
    @ViewInject(R.id.ll_bus)
    private LinearLayout ll_bus;
    @ViewInject(R.id.ll_eco_bus)
    private LinearLayout ll_eco_bus;
    @ViewInject(R.id.ll_time)
    private LinearLayout ll_time;

    /**
     * Spacer whose height is set from the status bar height on API 19 and above. On older devices
     * it keeps its XML height.
     */
    @ViewInject(R.id.ll_tar)
    private LinearLayout ll_tar;
    /**
     * Raw value from canshu.getStatusBarHeight. It is passed through utils.dip2px before it
     * becomes ll_tar's height, and only initView reads it.
     */
    private int statusBarHeight;

    /**
     * Top block whose measured height becomes topHeight once the first global layout pass
     * completes.
     */
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;

    /**
     * Height of ll_top, shared between the two listeners. It stays 0 until the global-layout
     * callback runs. Until then, any scroll with y above 0 takes the opaque branch of the fade.
     */
    private int topHeight;

    //commercial
    @ViewInject(R.id.iv_commercial_e)
    private ImageView iv_commercial_e;
    /**
     * Five 60 dp square tiles sharing one params instance. loadLess maps them to codes 1, 25, 3,
     * 52 and 823.
     */
    @ViewInject(R.id.iv_commercial_speak)
    private ImageView iv_commercial_speak;
    @ViewInject(R.id.iv_commercial_communication)
    private ImageView iv_commercial_communication;
    @ViewInject(R.id.iv_commercial_grammar)
    private ImageView iv_commercial_grammar;
    @ViewInject(R.id.iv_commercial_voc)
    private ImageView iv_commercial_voc;

    //part1
    @ViewInject(R.id.iv_interview)
    private ImageView iv_interview;
    /**
     * Three 70 dp square tiles mapped to codes 5, 2 and 6.
     */
    @ViewInject(R.id.iv_bus)
    private ImageView iv_bus;
    @ViewInject(R.id.iv_vocation)
    private ImageView iv_vocation;

    //1_2
    @ViewInject(R.id.iv_trade)
    private ImageView iv_trade;
    /**
     * Six 48 dp square icons. Their clicks are bound to the ll_trade to ll_secretary container
     * ids, which pass codes 9, 11, 13, 8, 12 and 10.
     */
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

    //1_3
    @ViewInject(R.id.iv_cnn)
    private ImageView iv_cnn;
    /**
     * Four 145x53 dp tiles mapped to codes 75, 74, 72 and 73 in field order.
     */
    @ViewInject(R.id.iv_bbc)
    private ImageView iv_bbc;
    @ViewInject(R.id.iv_voa_s)
    private ImageView iv_voa_s;
    @ViewInject(R.id.iv_voa_q)
    private ImageView iv_voa_q;

    /**
     * Override of the base-class hook. All layout, image loading and listener setup happens in
     * initView, so new screen setup belongs there.
     */
    @Override
    protected void loadHomePage() {
        initView();
    }


    @Override
    protected void downloadFile() {

    }

    /**
     * Sizes views, loads images and attaches listeners in one pass. llp is reassigned to a new
     * object before each group because every view given the same instance shares it. Calling
     * setMargins on an instance already assigned would move every view holding it. Each new
     * LayoutParams also replaces the XML params, dropping any layout_gravity or weight set there.
     */
    private void initView() {
        // On API 19 and above, ll_tar becomes MATCH_PARENT wide and utils.dip2px(statusBarHeight)
        // tall. Below that, the branch is skipped and statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//状态栏高度修改
            statusBarHeight = canshu.getStatusBarHeight(this);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            utils.dip2px(this, statusBarHeight));
            ll_tar.setLayoutParams(lp);
        }
        setPageTitleText("商务英语");
        setPageTitleColor(Color.WHITE);

        String urlPre = "assets://home/images/commercial";

        ImageLoader.getInstance().displayImage(urlPre + "/home_1_banner_commercial_cn.png", iv_banner_commercial_cn);//头部背景
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_oral_bg.png", iv_part1);//本部分背景
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_write_bg.png", iv_mail_bg);//邮件函电背景
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_bg.png", iv_abroad_bg);//出国英语背景

        // tv_pre_know keeps wrap-content size and gains a 38 dp top and 5 dp bottom margin.
        LinearLayout.LayoutParams llp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 38), 0, canshu.dip2px(this, 5));//轻松预习英语课 上边距38
        tv_pre_know.setLayoutParams(llp);

        // 标签布局，后面几个标签共用同一个
        LinearLayout.LayoutParams tagLp =
                new LinearLayout.LayoutParams(canshu.dip2px(this, 128), ViewGroup.LayoutParams.WRAP_CONTENT);
        // tagLp (128 dp wide, wrap-content height, 43 dp bottom margin) is kept and reused for
        // iv_rw_tag, iv_out_les_banner and iv_xgl_banner. Changing its margin here changes all
        // four tags.
        tagLp.setMargins(0, 0, 0, canshu.dip2px(this, 43));//给标签底边距为43
        iv_commercial_tag.setLayoutParams(tagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_tag.png", iv_commercial_tag);

        // One 60 dp square params instance serves all five tiles of this group.
        int wh = canshu.dip2px(this, 60);
        llp = new LinearLayout.LayoutParams(wh, wh);
        iv_commercial_e.setLayoutParams(llp);//商务e
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_e.png", iv_commercial_e);
        iv_commercial_speak.setLayoutParams(llp);//商务演讲
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_speak.png", iv_commercial_speak);
        iv_commercial_communication.setLayoutParams(llp);//商务会话
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_communication.png", iv_commercial_communication);
        iv_commercial_grammar.setLayoutParams(llp);//商务体裁语法
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_grammar.png", iv_commercial_grammar);
        iv_commercial_voc.setLayoutParams(llp);//词汇
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_voc.png", iv_commercial_voc);

        //LinearLayout父布局包裹的RelativeLayout...
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                canshu.dip2px(this, 540) + canshu.dip2px(this, 50) * 2);
        // rl_part1's height is 540 + 2×50 dp. ll_part1 fills it with 50 dp top and bottom margins,
        // leaving exactly 540 dp for the content. If either margin changes, the 50 * 2 term must
        // change with it.
        rl_part1.setLayoutParams(llp);
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.setMargins(0, canshu.dip2px(this, 50), 0, canshu.dip2px(this, 50));//上下边距50
        ll_part1.setLayoutParams(rlp);

        // 70 dp square params shared by the three tiles of this row.
        int itemWH = canshu.dip2px(this, 70);
        llp = new LinearLayout.LayoutParams(itemWH, itemWH);
        iv_interview.setLayoutParams(llp);//求职面试
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_interview.png", iv_interview);
        iv_bus.setLayoutParams(llp);//商贸
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_commercial.png", iv_bus);
        iv_vocation.setLayoutParams(llp);//行业
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_vocation.png", iv_vocation);

        // itemWH is reused with a new value. The fresh llp gives the six icons 48x48 dp.
        itemWH = canshu.dip2px(this, 48);
        llp = new LinearLayout.LayoutParams(itemWH, itemWH);
        iv_trade.setLayoutParams(llp);//国际贸易
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_trade.png", iv_trade);
        iv_finance.setLayoutParams(llp);//金融保险
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_finance.png", iv_finance);
        iv_hotel.setLayoutParams(llp);//旅游宾馆
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_hotel.png", iv_hotel);
        iv_sale.setLayoutParams(llp);//市场营销
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_sale.png", iv_sale);
        iv_eat.setLayoutParams(llp);//饭店食品
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_eat.png", iv_eat);
        iv_secretary.setLayoutParams(llp);//机关秘书
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_secretary.png", iv_secretary);

        // The four tiles below are 145 dp wide and 53 dp tall. Only the width goes through itemWH.
        itemWH = canshu.dip2px(this, 145);//联播新闻  145  53
        llp = new LinearLayout.LayoutParams(itemWH, canshu.dip2px(this, 53));
        iv_cnn.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_cnn.png", iv_cnn);
        iv_bbc.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_bbc.png", iv_bbc);
        iv_voa_s.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_voa_s.png", iv_voa_s);
        iv_voa_q.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_voa_q.png", iv_voa_q);

        // tv_com_rw gets a 51 dp top margin. iv_rw_tag then reuses tagLp, so it also carries the
        // 43 dp bottom margin.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 51), 0, 0);//商务热文 上边距51
        tv_com_rw.setLayoutParams(llp);
        iv_rw_tag.setLayoutParams(tagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_tag.png", iv_rw_tag);

        // Two separate params objects are needed: the section title gets 14 dp below, and
        // tv_papers 34 dp above and 17 dp below.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, canshu.dip2px(this, 14));//经贸视野 下边距14
        tv_cbvv_title.setLayoutParams(llp);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 34), 0, canshu.dip2px(this, 17));//外国报刊 上边距34 下边距17
        tv_papers.setLayoutParams(llp);
        // One 83x117 dp params instance shared by all five cover tiles below.
        itemWH = canshu.dip2px(this, 83);//报刊图片 w83  h117
        llp = new LinearLayout.LayoutParams(itemWH, canshu.dip2px(this, 117));
        iv_newsweek.setLayoutParams(llp);//新闻周刊
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_newsweek.png", iv_newsweek);
        iv_time.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_time.png", iv_time);
        iv_forbes.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_forbes.png", iv_forbes);
        iv_econmist.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_econmist.png", iv_econmist);
        iv_businessweek.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_businessweek.png", iv_businessweek);

        // ll_time gets 38 dp left and right margins with wrap-content size.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(canshu.dip2px(this, 38), 0, canshu.dip2px(this, 38), 0);//外国报纸和杂志下 hScrollview 左右边距均38
        ll_time.setLayoutParams(llp);

        // Vertical spacing of 25 dp above ll_eco_bus. The next two blocks give ll_eco and ll_bus
        // 18 dp each on their inner sides.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 25), 0, 0);//外国报纸和杂志线性布局内部线性布局上边距25
        ll_eco_bus.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, canshu.dip2px(this, 18), 0);//外国报纸和杂志线性布局经济右边距18
        ll_eco.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(canshu.dip2px(this, 18), 0, 0, 0);//外国报纸和杂志线性布局商业左边距18
        ll_bus.setLayoutParams(llp);

        // rl_mail's height is 150 + 33 + 64 = 247 dp. ll_mail below fills it with a 33 dp top and
        // 64 dp bottom margin, so 150 dp remain for its content.
        int mailH = canshu.dip2px(this, 150);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mailH + canshu.dip2px(this, 33) + canshu.dip2px(this, 64));
        rl_mail.setLayoutParams(llp);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//邮件函电上边距33，下边距64
        rlp.setMargins(0, canshu.dip2px(this, 33), 0, canshu.dip2px(this, 64));
        ll_mail.setLayoutParams(rlp);

        // iv_mail uses RelativeLayout params with CENTER_IN_PARENT. It is 320 dp wide and as tall
        // as its parent.
        int mailIW = canshu.dip2px(this, 320);//邮件函电图片x320
        rlp = new RelativeLayout.LayoutParams(mailIW, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_mail.setLayoutParams(rlp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_write_les.png", iv_mail);

        // barTagLp has tagLp's 128 dp width but no margins. It is a separate instance so tagLp's
        // 43 dp bottom margin does not reach iv_bar_write or iv_abroad_banner.
        LinearLayout.LayoutParams barTagLp =
                new LinearLayout.LayoutParams(canshu.dip2px(this, 128), ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_bar_write.setLayoutParams(barTagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_bar_write.png", iv_bar_write);

        // Each cover tile is 96x134 dp with 5 dp on all sides, taking 106x144 dp of space. The
        // same instance is set on every book and iv_other_* tile through iv_other_1046.
        itemWH = canshu.dip2px(this, 96);//汇信审证图片y134
        llp = new LinearLayout.LayoutParams(itemWH, canshu.dip2px(this, 134));
        llp.setMargins(canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5), canshu.dip2px(this, 5));
        iv_hxsz.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_hxsz.png", iv_hxsz);
        iv_prejudice.setLayoutParams(llp);//傲慢与偏见
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_prejudice.png", iv_prejudice);
        iv_scj.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_scj.png", iv_scj);
        iv_alice.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_alice.png", iv_alice);
        iv_mary.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_mary.png", iv_mary);
        iv_moon.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_moon.png", iv_moon);
        iv_wizad.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_wizad.png", iv_wizad);
        iv_ghost.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_gost.png", iv_ghost);
        iv_elep.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_elep.png", iv_elep);
        iv_coldest.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_coldest.png", iv_coldest);
        iv_shark.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_shark.png", iv_shark);
        iv_terror.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_terror.png", iv_terror);
        iv_island.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_island.png", iv_island);
        iv_hkbl.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_hkbl.png", iv_hkbl);
        iv_lbx.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_lbx.png", iv_lbx);
        iv_alice_d.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_alice_d.png", iv_alice_d);
        iv_london.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_london.png", iv_london);
        iv_celebrate.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_celebrate.png", iv_celebrate);
        // The iv_other_* assets use the home_1_other_ prefix rather than home_1_commercial_. They
        // are sized the same as the covers above.
        iv_other_1015.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1015.png", iv_other_1015);
        iv_other_1018.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1018.png", iv_other_1018);
        iv_other_1020.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1020.png", iv_other_1020);
        iv_other_1022.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1022.png", iv_other_1022);
        iv_other_1023.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1023.png", iv_other_1023);
        iv_other_1024.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1024.png", iv_other_1024);
        iv_other_1025.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1025.png", iv_other_1025);
        iv_other_1026.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1026.png", iv_other_1026);
        iv_other_1027.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1027.png", iv_other_1027);
        iv_other_1028.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1028.png", iv_other_1028);
        iv_other_1029.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1029.png", iv_other_1029);
        iv_other_1030.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1030.png", iv_other_1030);
        iv_other_1031.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1031.png", iv_other_1031);
        iv_other_1032.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1032.png", iv_other_1032);
        iv_other_1033.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1033.png", iv_other_1033);
        iv_other_1034.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1034.png", iv_other_1034);
        iv_other_1035.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1035.png", iv_other_1035);
        iv_other_1036.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1036.png", iv_other_1036);
        iv_other_1037.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1037.png", iv_other_1037);
        iv_other_1040.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1040.png", iv_other_1040);
        iv_other_1041.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1041.png", iv_other_1041);
        iv_other_1042.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1042.png", iv_other_1042);
        iv_other_1046.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_other_1046.png", iv_other_1046);

        // tv_out_title gets a 14 dp top margin. iv_out_les_banner then reuses tagLp.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 14), 0, 0);//上边距14
        tv_out_title.setLayoutParams(llp);
        iv_out_les_banner.setLayoutParams(tagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_out_les_banner.png", iv_out_les_banner);

        // rl_abroad's height is 406 + 40×2 = 486 dp. ll_abroad below fills it with 40 dp top and
        // bottom margins, leaving 406 dp for the tile grid.
        int abroadH = canshu.dip2px(this, 406) + canshu.dip2px(this, 40) * 2;//出国英语上下边距40
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, abroadH);
        rl_abroad.setLayoutParams(llp);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.setMargins(0, canshu.dip2px(this, 40), 0, canshu.dip2px(this, 40));
        ll_abroad.setLayoutParams(rlp);

        // The assignment inside the argument list runs first, since Java evaluates arguments left
        // to right. The second argument therefore reads the new 60 dp value, and the tiles are
        // square.
        llp = new LinearLayout.LayoutParams(itemWH = canshu.dip2px(this, 60), itemWH);
        iv_abroad_oral.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_oral6.png", iv_abroad_oral);
        iv_abroad_speak.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_speak6.png", iv_abroad_speak);
        iv_abroad_read.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_read6.png", iv_abroad_read);
        iv_abroad_write.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_write6.png", iv_abroad_write);
        iv_abroad_oral9.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_oral.png", iv_abroad_oral9);
        iv_abroad_speak9.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_speak.png", iv_abroad_speak9);
        iv_abroad_read9.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_read.png", iv_abroad_read9);
        iv_abroad_write9.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_write.png", iv_abroad_write9);
        // iv_abroad_banner shares barTagLp with iv_bar_write, so both are 128 dp wide with no
        // margin.
        iv_abroad_banner.setLayoutParams(barTagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_abroad_banner.png", iv_abroad_banner);

        // rl_xgl is 326 dp wide and 428 + 65 + 10 = 503 dp tall. The 65 and 10 match
        // iv_xgl_arrow's height and top margin set further down.
        int xglW = canshu.dip2px(this, 326);
        int xglH = canshu.dip2px(this, 428) + canshu.dip2px(this, 65) + canshu.dip2px(this, 10);
        llp = new LinearLayout.LayoutParams(xglW, xglH);//箭头背景
        rl_xgl.setLayoutParams(llp);
        // v_arrow is 47 dp wide, as tall as rl_xgl, and 12 dp from its left edge.
        rlp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 47), ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.setMargins(canshu.dip2px(this, 12), 0, 0, 0);
        v_arrow.setLayoutParams(rlp);
        // itemWH is set to 71 dp here but used only as the width. The height is MATCH_PARENT, less
        // the 10 dp top and bottom margins.
        llp = new LinearLayout.LayoutParams(itemWH = canshu.dip2px(this, 71), ViewGroup.LayoutParams.MATCH_PARENT);
        llp.setMargins(0, canshu.dip2px(this, 10), 0, canshu.dip2px(this, 10));//上下边距10
        iv_xgl_1.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_1.png", iv_xgl_1);
        iv_xgl_2.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_2.png", iv_xgl_2);
        iv_xgl_3.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_3.png", iv_xgl_3);
        iv_xgl_4.setLayoutParams(llp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_4.png", iv_xgl_4);

        // One params object is shared by all four item rows. Padding, unlike params, is set per
        // view, so each row's 27 dp left padding is its own.
        int llW = ViewGroup.LayoutParams.MATCH_PARENT;
        int llH = ViewGroup.LayoutParams.MATCH_PARENT;
        llp = new LinearLayout.LayoutParams(llW, llH);

        llp.setMargins(0, canshu.dip2px(this, 10), 0, canshu.dip2px(this, 10));//上下边距10
        ll_xgl_item_1.setLayoutParams(llp);
        ll_xgl_item_1.setPadding(canshu.dip2px(this, 27), 0, 0, 0);//左内边距27
        ll_xgl_item_2.setLayoutParams(llp);
        ll_xgl_item_2.setPadding(canshu.dip2px(this, 27), 0, 0, 0);//左内边距27
        ll_xgl_item_3.setLayoutParams(llp);
        ll_xgl_item_3.setPadding(canshu.dip2px(this, 27), 0, 0, 0);//左内边距27
        ll_xgl_item_4.setLayoutParams(llp);
        ll_xgl_item_4.setPadding(canshu.dip2px(this, 27), 0, 0, 0);//左内边距27

        // tv_sgl_title gets a 30 dp top margin, and iv_xgl_banner then takes the shared tagLp.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, canshu.dip2px(this, 30), 0, 0);//上边距30
        tv_sgl_title.setLayoutParams(llp);
        iv_xgl_banner.setLayoutParams(tagLp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_banner.png", iv_xgl_banner);
        // Arrow image params of 76x65 dp with a 10 dp top margin inside its RelativeLayout parent.
        rlp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 76), canshu.dip2px(this, 65));
        rlp.setMargins(0, canshu.dip2px(this, 10), 0, 0);//上边距10
        iv_xgl_arrow.setLayoutParams(rlp);
        ImageLoader.getInstance().displayImage(urlPre + "/home_1_commercial_xgl_arrow.png", iv_xgl_arrow);
        // ll_top has not been measured yet when initView runs, so its height is read in a global
        // layout callback. The listener removes itself on the first call, so topHeight is captured
        // once. removeOnGlobalLayoutListener exists only from API 16, which the @RequiresApi mark
        // reflects.
        ll_top.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        // The listener is removed before the height is read, so later layout
                        // passes neither repeat this nor overwrite topHeight.
                        ll_top.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        //获取控件的高度
                        topHeight = ll_top.getMeasuredHeight();
                    }
                });
        // Fades the top bar as the page scrolls. Alpha rises from 0 at y = 0 to 255 at y =
        // topHeight, while the RGB parts stay fixed at 54, 37, 75.
        sv_home_main.setOnScrollviewlisener(new OnScrollviewlisener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // This branch covers scrolls within the top block, including y = 0. If topHeight
                // is still 0 and y is 0, the division gives 0/0.0f = NaN, which casts to alpha 0.
                if (y <= topHeight) {//顶部最大高度时
                    int top = topHeight - y;
                    // For example, with topHeight 200 and y 50: top = 150 and precent = 0.75,
                    // which becomes 0.25 on the next line. The alpha is then (int)(0.25 × 255) =
                    // 63.
                    float precent = top / (float) topHeight;
                    precent = 1 - precent;
                    // The cast truncates toward zero, so alpha reaches 255 only when y equals
                    // topHeight exactly.
                    int color = Color.argb
                            ((int) (precent * 255), 54, 37, 75);
                    setTopBgColor(color);
                } else {
                    // Past the top block, the bar stays fully opaque in the same color.
                    setTopBgColor(Color.argb(255, 54, 37, 75));
                }
            }
        });

        // ll_busy keeps wrap-content size with 45 dp left and right margins.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(canshu.dip2px(this, 45), 0, canshu.dip2px(this, 45), 0);
        ll_busy.setLayoutParams(llp);

    }

    /**
     * xUtils binds loadLess as the click listener of every id listed here. The method takes the
     * clicked View, and the switch below must have a matching case for each id. Several ids
     * (ll_trade to ll_secretary, ll_xgl_1 to ll_xgl_4) are container rows rather than the injected
     * images.
     */
    @Event({
            R.id.iv_commercial_e, R.id.iv_commercial_speak, R.id.iv_commercial_communication, R.id.iv_commercial_grammar,
            R.id.iv_commercial_voc, R.id.iv_interview, R.id.iv_bus, R.id.iv_vocation,
            R.id.ll_trade, R.id.ll_finance, R.id.ll_hotel, R.id.ll_sale, R.id.ll_eat, R.id.ll_secretary,
            R.id.iv_cnn, R.id.iv_bbc, R.id.iv_voa_s, R.id.iv_voa_q,
            R.id.iv_newsweek, R.id.iv_time, R.id.iv_forbes, R.id.iv_econmist, R.id.iv_businessweek,
            R.id.iv_mail,
            R.id.iv_hxsz, R.id.iv_prejudice, R.id.iv_scj, R.id.iv_alice, R.id.iv_mary, R.id.iv_moon, R.id.iv_wizad,
            R.id.iv_ghost, R.id.iv_elep, R.id.iv_coldest, R.id.iv_shark, R.id.iv_terror, R.id.iv_island, R.id.iv_hkbl,
            R.id.iv_lbx, R.id.iv_alice_d, R.id.iv_london, R.id.iv_celebrate,
            R.id.iv_other_1015, R.id.iv_other_1018, R.id.iv_other_1020, R.id.iv_other_1022, R.id.iv_other_1023,
            R.id.iv_other_1024, R.id.iv_other_1025, R.id.iv_other_1026, R.id.iv_other_1027, R.id.iv_other_1028,
            R.id.iv_other_1029, R.id.iv_other_1030, R.id.iv_other_1031, R.id.iv_other_1032, R.id.iv_other_1033,
            R.id.iv_other_1034, R.id.iv_other_1035, R.id.iv_other_1036, R.id.iv_other_1037,
            R.id.iv_other_1040, R.id.iv_other_1041, R.id.iv_other_1042, R.id.iv_other_1046,
            R.id.iv_abroad_oral, R.id.iv_abroad_speak, R.id.iv_abroad_read, R.id.iv_abroad_write,
            R.id.iv_abroad_oral9, R.id.iv_abroad_speak9, R.id.iv_abroad_read9, R.id.iv_abroad_write9,
            R.id.ll_xgl_1, R.id.ll_xgl_2, R.id.ll_xgl_3, R.id.ll_xgl_4
    })
    private void loadLess(View view) {
        // Maps each view id to a fixed string code for OpenDirWin. The switch has no default, so
        // an id without a case does nothing.
        switch(view.getId()) {
            case R.id.iv_commercial_e:
                OpenDirWin("1");break;//商务e
            case R.id.iv_commercial_speak:
                OpenDirWin("25");break;//商务演讲
            case R.id.iv_commercial_communication:
                OpenDirWin("3");break;//商务会话
            case R.id.iv_commercial_grammar:
                OpenDirWin("52");break;//商务体裁语法
            case R.id.iv_commercial_voc:
                OpenDirWin("823");break;//词汇
            case R.id.iv_interview:
                OpenDirWin("5");break;//面试
            case R.id.iv_bus:
                OpenDirWin("2");break;//商贸
            case R.id.iv_vocation:
                OpenDirWin("6");break;//行业
            case R.id.ll_trade:
                OpenDirWin("9");break;//国际贸易
            case R.id.ll_finance:
                OpenDirWin("11");break;//金融保险
            case R.id.ll_hotel:
                OpenDirWin("13");break;//旅游宾馆
            case R.id.ll_sale:
                OpenDirWin("8");break;//市场营销
            case R.id.ll_eat:
                OpenDirWin("12");break;//饭店食品
            case R.id.ll_secretary:
                OpenDirWin("10");break;//机关秘书

            // Four tiles map to 75, 74, 72 and 73. The codes do not follow field order, so check
            // each case rather than the sequence.
            case R.id.iv_cnn:
                OpenDirWin("75");break;
            case R.id.iv_bbc:
                OpenDirWin("74");break;
            case R.id.iv_voa_s:
                OpenDirWin("72");break;
            case R.id.iv_voa_q:
                OpenDirWin("73");break;
            // The cover codes run 1101, 1102, 1103, then 1105 for iv_econmist and 1104 for
            // iv_businessweek, so position in the list does not give the code.
            case R.id.iv_newsweek:
                OpenDirWin("1101");break;
            case R.id.iv_time:
                OpenDirWin("1102");break;
            case R.id.iv_forbes:
                OpenDirWin("1103");break;
            case R.id.iv_econmist:
                OpenDirWin("1105");break;
            case R.id.iv_businessweek:
                OpenDirWin("1104");break;
            case R.id.iv_mail:
                OpenDirWin("61");break;
            // Book covers map to codes between 1002 and 1100, and iv_celebrate to 31. The codes
            // are not in field order, and none derives from the view name.
            case R.id.iv_hxsz:
                OpenDirWin("1044");break;
            case R.id.iv_prejudice:
                OpenDirWin("1047");break;
            case R.id.iv_scj:
                OpenDirWin("1038");break;
            case R.id.iv_alice:
                OpenDirWin("1021");break;
            case R.id.iv_mary:
                OpenDirWin("1002");break;
            case R.id.iv_moon:
                OpenDirWin("1003");break;
            case R.id.iv_wizad:
                OpenDirWin("1004");break;
            case R.id.iv_ghost:
                OpenDirWin("1005");break;
            case R.id.iv_elep:
                OpenDirWin("1007");break;
            case R.id.iv_coldest:
                OpenDirWin("1008");break;
            case R.id.iv_shark:
                OpenDirWin("1009");break;
            case R.id.iv_terror:
                OpenDirWin("1010");break;
            case R.id.iv_island:
                OpenDirWin("1011");break;
            case R.id.iv_hkbl:
                OpenDirWin("1012");break;
            case R.id.iv_lbx:
                OpenDirWin("1013");break;
            case R.id.iv_alice_d:
                OpenDirWin("1014");break;
            case R.id.iv_london:
                OpenDirWin("1100");break;
            case R.id.iv_celebrate:
                OpenDirWin("31");break;

            // Every iv_other_* case passes its own numeric suffix as the code, keeping view id,
            // asset name and code in step.
            case R.id.iv_other_1015:
                OpenDirWin("1015");break;
            case R.id.iv_other_1018:
                OpenDirWin("1018");break;
            case R.id.iv_other_1020:
                OpenDirWin("1020");break;
            case R.id.iv_other_1022:
                OpenDirWin("1022");break;
            case R.id.iv_other_1023:
                OpenDirWin("1023");break;
            case R.id.iv_other_1024:
                OpenDirWin("1024");break;
            case R.id.iv_other_1025:
                OpenDirWin("1025");break;
            case R.id.iv_other_1026:
                OpenDirWin("1026");break;
            case R.id.iv_other_1027:
                OpenDirWin("1027");break;
            case R.id.iv_other_1028:
                OpenDirWin("1028");break;
            case R.id.iv_other_1029:
                OpenDirWin("1029");break;
            case R.id.iv_other_1030:
                OpenDirWin("1030");break;
            case R.id.iv_other_1031:
                OpenDirWin("1031");break;
            case R.id.iv_other_1032:
                OpenDirWin("1032");break;
            case R.id.iv_other_1033:
                OpenDirWin("1033");break;
            case R.id.iv_other_1034:
                OpenDirWin("1034");break;
            case R.id.iv_other_1035:
                OpenDirWin("1035");break;
            case R.id.iv_other_1036:
                OpenDirWin("1036");break;
            case R.id.iv_other_1037:
                OpenDirWin("1037");break;
            case R.id.iv_other_1040:
                OpenDirWin("1040");break;
            case R.id.iv_other_1041:
                OpenDirWin("1041");break;
            case R.id.iv_other_1042:
                OpenDirWin("1042");break;
            case R.id.iv_other_1046:
                OpenDirWin("1046");break;
            // The tiles without the 9 suffix pass 403, 404, 402 and 401 for oral, speak, read and
            // write. The 9-suffix tiles pass 405, 407, 408 and 406.
            case R.id.iv_abroad_oral:
                OpenDirWin("403");break;//出国英语
            case R.id.iv_abroad_speak:
                OpenDirWin("404");break;//出国英语
            case R.id.iv_abroad_read:
                OpenDirWin("402");break;//出国英语
            case R.id.iv_abroad_write:
                OpenDirWin("401");break;//出国英语
            case R.id.iv_abroad_oral9:
                OpenDirWin("405");break;//出国英语
            case R.id.iv_abroad_speak9:
                OpenDirWin("407");break;//出国英语
            case R.id.iv_abroad_read9:
                OpenDirWin("408");break;//出国英语
            case R.id.iv_abroad_write9:
                OpenDirWin("406");break;//出国英语

            // The four ll_xgl_* rows pass 801 to 804 in order.
            case R.id.ll_xgl_1:
                OpenDirWin("801");break;//现购连
            case R.id.ll_xgl_2:
                OpenDirWin("802");break;//现购连
            case R.id.ll_xgl_3:
                OpenDirWin("803");break;//现购连
            case R.id.ll_xgl_4:
                OpenDirWin("804");break;//现购连

        }
    }


}

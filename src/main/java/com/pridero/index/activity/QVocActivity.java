/*
 * Builds a vocabulary home page with four parts: word-library cards that expand from three rows to
 * all thirteen, a list of grouped course sections with a pinned section header, an advert banner
 * filled from a network response, and a card for the last opened course. The static tables vocLib,
 * otherLesItems and otherLesTitles feed the views. initView runs the builders once, and onResume
 * redraws the last-course card from the SharedPreferences file named after k3_mod, which library
 * clicks write to. The expand/collapse toggle runs through mHandle messages and ends in
 * onToggleAnimationEnd, which flips isToggle and sets the final height. Scroll events on sv_main
 * decide which copy of the navigation bar and which header text are shown.
 */
package com.pridero.index.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.index.fragment.MyScrollView;
import com.pridero.inteface.OnScrollviewlisener;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.activity.BannerWebViewCompatActivity;
import com.pridero.zcw.adapter.OtherLessonAdaper;
import com.pridero.zcw.domain.BannerBean;
import com.pridero.zcw.domain.OtherLessonBean;
import com.pridero.zcw.utils.ConnectionDetector;
import com.pridero.zcw.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qvoc)
public class QVocActivity extends BaseHomeCompatActivity implements OnBannerClickListener {
    /**
     * Message "what" code used only for toggle steps. Both performToggleAnimation and
     * handleMessage post messages with it, and handleMessage reacts to no other code.
     */
    private static final int toggle_anim = 110;
    private static final String TAG = "QVOCFragment";
    @ViewInject(R.id.fl_advs)
    private FrameLayout fl_advs;
    @ViewInject(R.id.fl_cur_les_container)
    private FrameLayout fl_cur_les_container;
    @ViewInject(R.id.rl_toggle)
    private RelativeLayout rl_toggle;
    @ViewInject(R.id.ll_lib_container)
    private LinearLayout ll_lib_container;
    @ViewInject(R.id.lv_other_les)
    private ListView lv_other_les;
    @ViewInject(R.id.tv_lib_tips)
    private TextView tv_lib_tips;
    @ViewInject(R.id.sv_main)
    private MyScrollView sv_main;
    @ViewInject(R.id.rl_lib_s)
    private RelativeLayout rl_lib_s;
    @ViewInject(R.id.iv_arrow)
    private ImageView iv_arrow;
    /**
     * ll_navbar_2 and its three iv_*_2 markers form the pinned copy of ll_navbar. Every branch of
     * onScroll makes one of the two bars visible and the other invisible.
     */
    @ViewInject(R.id.ll_navbar_2)
    private LinearLayout ll_navbar_2;
    @ViewInject(R.id.tv_navbar)
    private TextView tv_navbar;
    @ViewInject(R.id.iv_ability_ll_navbar)
    private ImageView iv_ability;
    @ViewInject(R.id.iv_xgn_ll_navbar)
    private ImageView iv_xgn;
    @ViewInject(R.id.iv_ielts_ll_navbar)
    private ImageView iv_ielts;
    @ViewInject(R.id.ll_navbar)
    private LinearLayout ll_navbar;
    @ViewInject(R.id.iv_ability_ll_navbar_2)
    private ImageView iv_ability_2;
    @ViewInject(R.id.iv_xgn_ll_navbar_2)
    private ImageView iv_xgn_2;
    @ViewInject(R.id.iv_ielts_ll_navbar_2)
    private ImageView iv_ielts_2;
    /**
     * Created in initAdvs and filled later by adapterBannerData once the advert request returns.
     */
    private Banner banner;
    /**
     * Holds the adverts of the last response in banner order. createImageView and OnBannerClick
     * both index into it, so it has to be refilled before the banner is started.
     */
    private List<BannerBean.BannerItemBean> advsList = new ArrayList<>();
    /**
     * Each row is {icon asset file name, library title, course id as a decimal string,
     * description}. initVocLib shows columns 0, 1 and 3, and the row click parses column 2 with
     * Integer.parseInt, so that column must stay numeric. The row count (13) is what maxHeight
     * multiplies by.
     */
    private Object[][] vocLib = {
            {"home_2_qvoc_junior.png", "中考词汇", "816", "中考英语大纲词汇精编词库，内含1312单词。"},
            {"home_2_qvoc_senior.png", "高考词汇", "815", "高考英语大纲词汇精编词库，内含1398单词。"},
            {"home_2_qvoc_cet4.png", "四级词汇", "814", "CET-4大学英语四级考试大纲词汇，内含4586单词。"},
            {"home_2_qvoc_cet6.png", "六级词汇", "817", "CET-6大学英语四级考试大纲词汇，内含5256单词。"},
            {"home_2_qvoc_master.png", "考研词汇", "818", "研究生入学考英语大纲词汇，内含6678单词。"},
            {"home_2_qvoc_e_cet4.png", "专四词汇", "819", "TEM-4专业四级考试大纲词汇，内含5325单词。"},
            {"home_2_qvoc_e_cet8.png", "专八词汇", "820", "TEM-8专业四级考试大纲词汇，内含8257单词。"},
            {"home_2_qvoc_ielts.png", "雅思词汇", "821", "IELTS雅思考试精编核心词汇，内含3669单词。"},
            {"home_2_qvoc_toefl.png", "托福词汇", "822", "TOEFL新托福考试精编核心词汇，内含7705单词。"},
            {"home_2_qvoc_bec.png", "商务词汇", "823", "BEC剑桥商务英语资格考试词汇，内含5246单词"},
            {"home_2_qvoc_toeic.png", "托业考试词汇", "824", "TOEIC托业考试精编核心词汇，内含6855单词。"},
            {"home_2_qvoc_pets.png", "PETS词汇", "825", "PETS全国英语等级考试大纲词汇，内含4096单词。"},
            {"home_2_qvoc_xgn.png", "新概念词汇", "826", "新概念英语全四册教材词汇，内含4910单词。"}
    };
    // one group per entry of otherLesTitles
    private Object[][][] otherLesItems = new Object[][][]{
            {new Object[0]},
            {
                    {"home_2_qvoc_alpha.png", "国际音标", "1"},
                    {"home_2_qvoc_grammar.png", "英语语法", "52"},
                    {"home_2_qvoc_speak.png", "开口说英语", "25"},
            },
            {
                    {"home_2_qvoc_900.png", "英语900句", "14"},
                    {"home_2_qvoc_common_speak.png", "日常生活口语", "3"},
                    {"home_2_qvoc_communication.png", "交际口语", "7"},
                    {"home_2_qvoc_travel.png", "旅游口语", "4"},
            },
            {
                    {"home_2_qvoc_interview.png", "面试口语", "5"},
                    {"home_2_qvoc_vocation.png", "职场口语", "6"},
                    {"home_2_qvoc_commercial.png", "商务口语", "2"},
                    {"home_2_qvoc_email.png", "商务邮件", "61"},
            },
            {
                    {"home_2_qvoc_out_trade.png", "外贸口语", "9"},
                    {"home_2_qvoc_finance.png", "金融银行", "11"},
                    {"home_2_qvoc_hotel.png", "酒店口语", "13"},
                    {"home_2_qvoc_food.png", "餐饮口语", "12"},
                    {"home_2_qvoc_sale.png", "销售口语", "8"},
                    {"home_2_qvoc_administrate.png", "行政口语", "10"},
            },
            {
                    {"home_2_qvoc_cnn.png", "CNN", "810"},
                    {"home_2_qvoc_bbc.png", "BBC", "811"},
                    {"home_2_qvoc_voa_slow.png", "VOA慢速", "812"},
                    {"home_2_qvoc_voa_fast.png", "VOA常速", "813"},
                    {"home_2_qvoc_celebrity.png", "名人演讲", "31"},
            },
            {
                    {"home_2_qvoc_1100.jpg", "每天读一点英文", "1100"},
            },
            {
                    {"home_2_qvoc_1101.jpg", "新闻周刊选读", "1101"},
                    {"home_2_qvoc_1102.jpg", "时代周刊选读", "1102"},
                    {"home_2_qvoc_1103.jpg", "福布斯选读", "1103"},
                    {"home_2_qvoc_1104.jpg", "商业周刊选读", "1104"},
                    {"home_2_qvoc_1105.jpg", "经济学人选读", "1105"},
            },
            {
                    {"home_2_qvoc_1044.jpg", "呼啸山庄", "1044"},
                    {"home_2_qvoc_1047.jpg", "傲慢与偏见", "1047"},
                    {"home_2_qvoc_1038.jpg", "双诚记", "1038"},
                    {"home_2_qvoc_1040.jpg", "金银岛", "1040"},
                    {"home_2_qvoc_1013.jpg", "鲁滨逊漂流记", "1013"},
                    {"home_2_qvoc_1046.jpg", "雾都孤独", "1046"},
                    {"home_2_qvoc_1012.jpg", "哈克贝利费恩历险记", "1012"},
                    {"home_2_qvoc_1014.jpg", "爱丽丝梦游仙境", "1014"},
                    {"home_2_qvoc_1035.jpg", "小妇人", "1035"},
                    {"home_2_qvoc_1042.jpg", "远大前程", "1042"},
                    {"home_2_qvoc_1018.jpg", "野性的呼唤", "1018"},
                    {"home_2_qvoc_1009.jpg", "莎士比亚", "1009"},
                    {"home_2_qvoc_1041.jpg", "化身博士", "1041"},
                    {"home_2_qvoc_1002.jpg", "苏格兰玛丽女王", "1002"},
                    {"home_2_qvoc_1003.jpg", "月亮下面", "1003"},
                    {"home_2_qvoc_1004.jpg", "潘德尔的巫师", "1004"},
                    {"home_2_qvoc_1005.jpg", "歌剧院的幽灵", "1005"},
                    {"home_2_qvoc_1021.jpg", "爱丽丝镜中世界奇遇记", "1021"},
                    {"home_2_qvoc_1007.jpg", "象人", "1007"},
                    {"home_2_qvoc_1008.jpg", "世界最冷的地方", "1008"},
                    {"home_2_qvoc_1010.jpg", "一个国王的爱情故事", "1010"},
                    {"home_2_qvoc_1011.jpg", "亡灵岛", "1011"},
                    {"home_2_qvoc_1015.jpg", "格林盖布尔斯来的安妮", "1015"},
                    {"home_2_qvoc_1020.jpg", "曾达的囚徒", "1020"},
                    {"home_2_qvoc_1022.jpg", "风语河岸柳", "1022"},
                    {"home_2_qvoc_1023.jpg", "神秘及幻想故事集", "1023"},
                    {"home_2_qvoc_1024.jpg", "圣诞欢歌", "1024"},
                    {"home_2_qvoc_1025.jpg", "多里安格雷的画像", "1025"},
                    {"home_2_qvoc_1026.jpg", "勃朗特一家的故事", "1026"},
                    {"home_2_qvoc_1027.jpg", "牙齿和爪子", "1027"},
                    {"home_2_qvoc_1028.jpg", "星际动物园", "1028"},
                    {"home_2_qvoc_1029.jpg", "诱拐", "1029"},
                    {"home_2_qvoc_1030.jpg", "化学秘密", "1030"},
                    {"home_2_qvoc_1031.jpg", "巴斯克维尔猎犬", "1031"},
                    {"home_2_qvoc_1032.jpg", "不平静的坟墓", "1032"},
                    {"home_2_qvoc_1033.jpg", "三怪客泛舟记", "1033"},
                    {"home_2_qvoc_1034.jpg", "三十九级台阶", "1034"},
                    {"home_2_qvoc_1036.jpg", "黑骏马", "1036"},
                    {"home_2_qvoc_1037.jpg", "织工马南", "1037"},
            },
            {new Object[0]},
            {
                    {"新概念第一册", "学习英语的敲门砖,讲练基本语音,语调及英语中的基本语法知识", "1", "801"},
                    {"新概念第二册", "通过对句型想方设法的分析及对词汇、短语的讲解,使你在听、说、读中能真正运用地道的句型。", "2", "802"},
                    {"新概念第三册", "着重分析句子之间内在的逻辑关系,使你认识到句型的精炼、优美、实用与可模仿性,从而将其有机地运用于英语写作之中。", "3", "803"},
                    {"新概念第四册", "涵盖了文化,经济,哲学,艺术等三十多个学科门类,语言文字精美独到,句型结构复杂多变而又不失简洁酣畅。", "4", "804"},
            },
            {new Object[0]},
            {
                    {"home_2_qvoc_abroad_oral6.png", "听力", "403"},
                    {"home_2_qvoc_abroad_speak6.png", "口语", "404"},
                    {"home_2_qvoc_abroad_read6.png", "阅读", "402"},
                    {"home_2_qvoc_abroad_write6.png", "写作", "401"},
            },
            {
                    {"home_2_qvoc_abroad_oral.png", "听力", "405"},
                    {"home_2_qvoc_abroad_speak.png", "口语", "407"},
                    {"home_2_qvoc_abroad_read.png", "阅读", "408"},
                    {"home_2_qvoc_abroad_write.png", "写作", "406"},
            }
    };
    /**
     * Entry i titles group otherLesItems[i], and both arrays must keep the same length (14),
     * because initOtherLes walks this array and reads the group at the same index. Groups 0, 9 and
     * 11 hold a single empty row and act as plain section headers. Group 10 has the empty title,
     * and its rows use a different shape: {book name, introduction, book number, course id}. Every
     * other row is {icon asset, title, course id}.
     */
    private String otherLesTitles[] = {
            "学更多：实用能力83课程",
            "学更多：英语基础",
            "学更多：口语提升",
            "学更多：上班族实用英语",
            "学更多：行业口语",
            "学更多：听力提升",
            "读美文",
            "报刊",
            "名著",
            "学更多：新概念英语全4册",
            "",
            "学更多：雅思考试8课程",
            "雅思6分课程",
            "雅思9分课程"
    };
    /**
     * Working height in pixels for the toggle steps. It is reset to minHeight or maxHeight at each
     * toggle start and then compared against both bounds in handleMessage.
     */
    private int vocLibListHeight;
    /**
     * Collapsed height of ll_lib_container, and maxHeight below is the expanded height; both are
     * computed in initView.
     */
    private int minHeight;
    private int maxHeight;
    /**
     * Created in initOtherLes and null until then, which is why onResume checks it.
     */
    private OtherLessonAdaper otherLessonAdaper;
    /**
     * Holds one OtherLessonBean per title, plus one extra header inserted at index 6, so it has 15
     * entries after initOtherLes.
     */
    private List<OtherLessonBean> otherLessonBeens = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingTarLinearLayoutStyle();
    }

    /**
     * Left empty, so this hook does nothing for this page.
     */
    @Override
    protected void downloadFile() {

    }

    /**
     * Height of one library row. initView sets it, and it is then reused by initVocLib, by both
     * toggle bounds and by scrollToLoc, so it must be set before initVocLib runs.
     */
    private int libItemHeight;

    /**
     * The override builds the whole page through initView.
     */
    @Override
    protected void loadHomePage() {
        initView();
    }

    private void initView() {
        setPageTitleText("趣背单词");
        // Heights are computed first because initVocLib sizes its rows and container from
        // libItemHeight. Example: if libItemHeight were 200 px and canshu.dip2px(this, 20) were 60
        // px, minHeight = 3*200+60 = 660 and maxHeight = 13*200+60 = 2660, where 13 is
        // vocLib.length.
        libItemHeight = canshu.dip2px(this, 79);
        minHeight = libItemHeight * 3 + canshu.dip2px(this, 20);
        Log.d(TAG, "initView: ");
        maxHeight = libItemHeight * vocLib.length + canshu.dip2px(this, 20);
        // initVocLib reads libItemHeight, so it must follow the lines above. initAdvs creates
        // banner before its network callback can call adapterBannerData, which uses it.
        initVocLib();
        initOtherLes();
        initAdvs();
        initNavbar();
    }

    private void initNavbar() {
        // -1 is MATCH_PARENT. ll_navbar and ll_navbar_2 get the same 36-dp height and the same
        // margins so the pinned copy lines up with the inline bar when they swap.
        LinearLayout.LayoutParams NavbarLp = new LinearLayout.LayoutParams(-1, canshu.dip2px(this, 36));
        NavbarLp.setMargins(canshu.dip2px(this, 34), canshu.dip2px(this, 24), canshu.dip2px(this, 34), 0);
        ll_navbar.setLayoutParams(NavbarLp);
        // A single LayoutParams instance is shared by all six marker images: a 25-dp square pinned
        // to the bottom centre of its parent.
        RelativeLayout.LayoutParams RL = new RelativeLayout.LayoutParams(canshu.dip2px(this, 25), canshu.dip2px(this, 25));
        RL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_ability.setLayoutParams(RL);
        iv_xgn.setLayoutParams(RL);
        iv_ielts.setLayoutParams(RL);
        iv_ability_2.setLayoutParams(RL);
        iv_xgn_2.setLayoutParams(RL);
        iv_ielts_2.setLayoutParams(RL);

        // Only the first marker of ll_navbar gets an image here. In ll_navbar_2 all three are
        // loaded but the last two are hidden, so the pinned bar starts with the first section
        // marked.
        ImageLoader.getInstance().displayImage("assets://home/images/qvoc/home_2_qvoc_blue.png", iv_ability);
        ImageLoader.getInstance().displayImage("assets://home/images/qvoc/home_2_qvoc_blue.png", iv_ability_2);
        ImageLoader.getInstance().displayImage("assets://home/images/qvoc/home_2_qvoc_yellow.png", iv_xgn_2);
        ImageLoader.getInstance().displayImage("assets://home/images/qvoc/home_2_qvoc_green.png", iv_ielts_2);
        iv_xgn_2.setVisibility(View.INVISIBLE);
        iv_ielts_2.setVisibility(View.INVISIBLE);

        // tv_navbar sits below ll_navbar_2 and shows the title of the section that is currently
        // pinned.
        RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(-1, canshu.dip2px(this, 36));
        RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(-1, canshu.dip2px(this, 40));
        LayoutParams2.addRule(RelativeLayout.BELOW, R.id.ll_navbar_2);
        tv_navbar.setLayoutParams(LayoutParams2);
        LayoutParams1.setMargins(canshu.dip2px(this, 34), canshu.dip2px(this, 24), canshu.dip2px(this, 34), 0);
        ll_navbar_2.setLayoutParams(LayoutParams1);

        // Turns the scroll offset into a position in list coordinates, distance = y + 35 dp -
        // ll_navbar.getTop(), and compares it with the tops of list children 0, 10 and 12. Because
        // of the header inserted at index 6, those children are the headers of groups 0, 9 and 11.
        // Between child 0 and child 10 the first title is pinned, and between child 10 and child
        // 12 the second. Any other distance restores the inline bar, including one exactly equal
        // to child 10's top.
        sv_main.setOnScrollviewlisener(new OnScrollviewlisener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                int[] location = new int[2];
                ll_navbar.getLocationOnScreen(location);
                // getChildAt takes a child view index, so these three reads rely on the list
                // having at least 13 laid-out child rows when the first scroll event arrives.
                int i0 = lv_other_les.getChildAt(0).getTop();//实用英语83
                int i10 = lv_other_les.getChildAt(10).getTop();//新概念英语4册
                int i12 = lv_other_les.getChildAt(12).getTop();//雅思考试8课程
                int distance = y + canshu.dip2px(QVocActivity.this, 35) - ll_navbar.getTop();
                if (i0 < distance && distance < i10) {
                    tv_navbar.setText("学更多：实用能力83课程");
                    // While a section is pinned, its inline header row is made invisible so the
                    // title is not shown twice. Child 10 is made visible again because a single
                    // scroll can jump straight from the second band into the first.
                    lv_other_les.getChildAt(0).setVisibility(View.INVISIBLE);
                    tv_navbar.setBackgroundColor(getResources().getColor(R.color.qvoc_title1));
                    ll_navbar_2.setVisibility(View.VISIBLE);
                    ll_navbar.setVisibility(View.INVISIBLE);
                    tv_navbar.setVisibility(View.VISIBLE);
                    lv_other_les.getChildAt(10).setVisibility(View.VISIBLE);
                    iv_ability_2.setVisibility(View.VISIBLE);
                    iv_xgn_2.setVisibility(View.INVISIBLE);
                    iv_ielts_2.setVisibility(View.INVISIBLE);
                } else if (distance > i10 && distance < i12) {
                    // This band hides child 10 but leaves child 0 as it was. If the first band ran
                    // earlier, child 0 stays invisible here, because only the else branch makes it
                    // visible again.
                    lv_other_les.getChildAt(10).setVisibility(View.INVISIBLE);
                    tv_navbar.setText("学更多：新概念英语全4册");
                    tv_navbar.setBackgroundColor(getResources().getColor(R.color.qvoc_title2));
                    ll_navbar_2.setVisibility(View.VISIBLE);
                    ll_navbar.setVisibility(View.INVISIBLE);
                    tv_navbar.setVisibility(View.VISIBLE);
                    iv_xgn_2.setVisibility(View.VISIBLE);
                    iv_ability_2.setVisibility(View.INVISIBLE);
                    iv_ielts_2.setVisibility(View.INVISIBLE);
                } else {
                    // Outside both bands the pinned copy and tv_navbar are hidden and the inline
                    // bar and child 0's header are shown. Child 10's visibility is not changed in
                    // this branch.
                    ll_navbar_2.setVisibility(View.INVISIBLE);
                    ll_navbar.setVisibility(View.VISIBLE);
                    lv_other_les.getChildAt(0).setVisibility(View.VISIBLE);
                    tv_navbar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initAdvs() {
        // The advert frame is 125 dp tall with a 17-dp bottom margin. The Banner is created in
        // code and added to fill the whole frame.
        LinearLayout.LayoutParams flAdvsLp = new LinearLayout.LayoutParams(-1, canshu.dip2px(this, 125));
        flAdvsLp.setMargins(0, 0, 0, canshu.dip2px(this, 17));
        fl_advs.setLayoutParams(flAdvsLp);
        fl_advs.setFocusable(true);
        fl_advs.setFocusableInTouchMode(true);
        fl_advs.requestFocus();//获取焦点 光标
        fl_advs.requestFocusFromTouch();
        banner = new Banner(this);
        FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(bannerLp);
        fl_advs.addView(banner);

        // The request is only made when the network is available. Otherwise the banner stays
        // empty, and no other call in this class requests adverts again.
        if (ConnectionDetector.isNetworkAvailable(QVocActivity.this)) {
            Map<String, String> params = new HashMap<>();
            params.put("advlocal", "head");
            NetworkUtils.getInstance().getNetwork("http://content.example/API_advm/api_getadvs", params, new NetworkUtils.OnCompleteListener() {
                @Override
                public void onComplete(String resultString) {
                    Log.i("customLog", String.valueOf(resultString));
                    // A null result is ignored, and malformed JSON is printed and dropped. In both
                    // cases advsList and the banner keep their previous state.
                    if (resultString != null) {
                        Gson gson = new Gson();
                        BannerBean bannerBean;
                        try {
                            bannerBean = gson.fromJson(resultString, BannerBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        adapterBannerData(bannerBean);
                    }
                }
            });
        }
    }

    /**
     * Clears advsList before addAll, so a later response replaces the earlier adverts rather than
     * appending to them. urlList is built in the same order as advsList, which keeps banner
     * positions and advert indexes aligned. getData().getAdvs() must not be null, or the loop
     * throws.
     */
    private void adapterBannerData(BannerBean bannerBean) {
        List<BannerBean.BannerItemBean> advs = bannerBean.getData().getAdvs();
        advsList.clear();
        advsList.addAll(advs);
        List<String> urlList = new ArrayList<>();
        for (BannerBean.BannerItemBean itemBean : advs) {
            urlList.add("http://content.example" + itemBean.getAdvpic());
        }
//设置图片集合
        banner.setImages(urlList).setImageLoader(new ImageLoaderInterface() {


            // Loads each URL into the iv_img view of the page built by createImageView, with
            // rounded display options of 30. Both banner item layouts must contain an iv_img view,
            // or iv is null.
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                ImageView iv = (ImageView) imageView.findViewById(R.id.iv_img);
                ImageLoader.getInstance().displayImage((String) path, iv, app.getRoundDisplayImageOptions(30));
            }

            @Override
            public View createImageView(Context context, int position) {
                // Maps a banner page to an advert index, where the extra page at each end repeats
                // the opposite end. With 3 adverts, positions 0, 1, 2, 3, 4 map to indexes 2, 0,
                // 1, 2, 0. With an empty advsList, position 0 gives -1 and get throws.
                int realPos = 0;
                if (position == 0) {
                    realPos = advsList.size() - 1;
                } else if (position == advsList.size() + 1) {
                    realPos = 0;
                } else {
                    realPos = position - 1;
                }
                String type = advsList.get(realPos).getAdv_tp();
                Log.i("createImageView", type);
                View view = null;
                // Type "2" uses the text layout on a green rounded background, and every other
                // type uses the plain image layout. advname must contain a comma: "A,B" puts A in
                // tv_cn_title and B in tv_en_title, and a name with no comma throws
                // ArrayIndexOutOfBoundsException on index 1.
                if ("2".equals(type)) {
                    view = View.inflate(QVocActivity.this, R.layout.banner_other_item, null);
                    GradientDrawable bgGd = new GradientDrawable();
                    bgGd.setColor(Color.parseColor("#00d86c"));
                    bgGd.setCornerRadius(30);
                    view.setBackgroundDrawable(bgGd);
                    ImageView iv_avator = (ImageView) view.findViewById(R.id.iv_img);
                    LinearLayout.LayoutParams avatorLp = new LinearLayout.LayoutParams(canshu.dip2px(QVocActivity.this, 62), canshu.dip2px(QVocActivity.this, 62));
                    avatorLp.setMargins(canshu.dip2px(QVocActivity.this, 16), 0, canshu.dip2px(QVocActivity.this, 33), 0);
                    iv_avator.setLayoutParams(avatorLp);
                    TextView tv_en_title = (TextView) view.findViewById(R.id.tv_en_title);
                    TextView tv_cn_title = (TextView) view.findViewById(R.id.tv_cn_title);
                    String[] advnameArray = advsList.get(realPos).getAdvname().split(",");
                    tv_en_title.setText(advnameArray[1]);
                    tv_cn_title.setText(advnameArray[0]);
                } else {
                    view = View.inflate(QVocActivity.this, R.layout.banner_img_item, null);
                }

                return view;
            }
        }).start();
        // The click listener is attached after start and is served by OnBannerClick below.
        banner.setOnBannerClickListener(this);
    }

    /**
     * Builds one OtherLessonBean for each title index i, filled with item beans made from the rows
     * of otherLesItems[i], then hands the list to OtherLessonAdaper.
     */
    private void initOtherLes() {
        for (int i = 0; i < otherLesTitles.length; i++) {
            OtherLessonBean otherLessonBean = new OtherLessonBean();
            otherLessonBean.setLesTitle(otherLesTitles[i]);
            List<OtherLessonBean.OtherLessonItemBean> otherLessonBeensBeans = new ArrayList<>();
            Object[][] otherLesItemsItems = otherLesItems[i];
            for (int j = 0; j < otherLesItemsItems.length; j++) {
                Object[] otherLesItemsItemsItems = otherLesItemsItems[j];
                OtherLessonBean.OtherLessonItemBean otherLessonItemBean = new OtherLessonBean().new OtherLessonItemBean();
                // Icon, title and id are filled only for groups whose rows have the {icon, title,
                // id} shape. Groups 0, 9 and 11 have one empty row, where reading column 2 would
                // throw, and group 10 uses the book shape. The bitmaps are loaded synchronously
                // from assets on the calling thread.
                if (i != 0 && i != 9 && i != 11 && i != 10) {
                    otherLessonItemBean.setIconId(Integer.parseInt(String.valueOf(otherLesItemsItemsItems[2])));
                    otherLessonItemBean.setLesItemTitle(String.valueOf(otherLesItemsItemsItems[1]));
                    otherLessonItemBean.setBitmap(ImageLoader.getInstance().loadImageSync("assets://home/images/qvoc/" + otherLesItemsItemsItems[0]));
                }
                // Reads group 10's book rows: column 0 is the name, 1 the introduction, 2 the book
                // number kept as a string, and 3 the course id stored through setIconId.
                if (i == 10) {
                    otherLessonItemBean.setBookID(String.valueOf(otherLesItemsItemsItems[2]));
                    otherLessonItemBean.setBookName(String.valueOf(otherLesItemsItemsItems[0]));
                    otherLessonItemBean.setBookIntroduce(String.valueOf(otherLesItemsItemsItems[1]));
                    otherLessonItemBean.setIconId(Integer.parseInt(String.valueOf(otherLesItemsItemsItems[3])));
                }
                // Gives type 1 to the items of groups 6 to 9 and type 0 to every other group. This
                // is the value OtherLessonAdaper receives on each item.
                if (i == 6 || i == 7 || i == 8 || i == 9) {
                    otherLessonItemBean.setType(1);
                } else {
                    otherLessonItemBean.setType(0);
                }
                // Each header group still adds one empty item bean, so every group from
                // otherLesItems ends up with a non-empty item list.
                otherLessonBeensBeans.add(otherLessonItemBean);
            }
            otherLessonBean.setOtherLesItemList(otherLessonBeensBeans);
            otherLessonBeens.add(otherLessonBean);
        }
        // This extra header has no item list set, and it is inserted at index 6, ahead of group 6.
        // From here on, group k for k ≥ 6 sits at list position k+1, which is why onScroll's
        // children 10 and 12 are the headers of groups 9 and 11.
        OtherLessonBean titleItem = new OtherLessonBean();
        titleItem.setLesTitle("学更多：双语阅读");
        otherLessonBeens.add(6, titleItem);
        otherLessonAdaper = new OtherLessonAdaper(QVocActivity.this);
        otherLessonAdaper.setmData(otherLessonBeens);
        lv_other_les.setAdapter(otherLessonAdaper);
        // Refreshes the adapter once after the first layout pass, then removes itself so later
        // layouts do not trigger it again. removeOnGlobalLayoutListener needs API 16, hence the
        // @RequiresApi.
        lv_other_les.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        lv_other_les.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
                        otherLessonAdaper.notifyDataSetChanged();
                    }
                });
    }

    private void initVocLib() {
        LinearLayout.LayoutParams toggleLp = new LinearLayout.LayoutParams(-1, -2);
        // Styles the toggle bar with a 14-dp top margin, a light rounded background with a
        // one-pixel grey stroke, and a 20x10-dp arrow pinned to its right edge.
        toggleLp.setMargins(0, canshu.dip2px(this, 14), 0, 0);
        rl_toggle.setLayoutParams(toggleLp);

        GradientDrawable toggleGd = new GradientDrawable();
        toggleGd.setColor(Color.parseColor("#f5f5f5"));
        toggleGd.setCornerRadius(20);
        toggleGd.setStroke(1, Color.parseColor("#aaaaaa"));
        rl_toggle.setBackgroundDrawable(toggleGd);

        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(
                canshu.dip2px(this, 20), canshu.dip2px(this, 10));
        arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_arrow.setLayoutParams(arrowLp);

        // The container starts collapsed, using the same formula as minHeight (three rows plus 20
        // dp), so 10 of the 13 rows are clipped until it is expanded.
        LinearLayout.LayoutParams libToggleLp = new LinearLayout.LayoutParams(
                -1, libItemHeight * 3 + canshu.dip2px(this, 20));
        ll_lib_container.setLayoutParams(libToggleLp);
        for (Object[] libItem : vocLib) {
            View libItemView = View.inflate(QVocActivity.this, R.layout.activity_voc_lib_item, null);
            // Every row gets the fixed height libItemHeight, so the 13 rows plus 20 dp fill
            // exactly maxHeight.
            LinearLayout.LayoutParams libItemLp = new LinearLayout.LayoutParams(-1, libItemHeight);
            ll_lib_container.addView(libItemView, libItemLp);
            ImageView iv_voc_lib_icon = (ImageView) libItemView.findViewById(R.id.iv_voc_lib_icon);
            LinearLayout.LayoutParams libIconLp = new LinearLayout.LayoutParams(
                    canshu.dip2px(QVocActivity.this, 66), canshu.dip2px(QVocActivity.this, 66));
            libIconLp.setMargins(0, 0, canshu.dip2px(QVocActivity.this, 33), 0);
            iv_voc_lib_icon.setLayoutParams(libIconLp);
            TextView tv_lib_title = (TextView) libItemView.findViewById(R.id.tv_lib_title);
            tv_lib_title.setText(String.valueOf(libItem[1]));
            TextView tv_lib_desc = (TextView) libItemView.findViewById(R.id.tv_lib_desc);
            tv_lib_desc.setText(String.valueOf(libItem[3]));
            ImageLoader.getInstance().displayImage("assets://home/images/qvoc/" + libItem[0], iv_voc_lib_icon, app.getRoundDisplayImageOptions(20));
            // Stores the library name, its id and itemType 10 before the id is passed to
            // OpenDirWin. commit() writes synchronously, so showLastLesInfo finds these values on
            // the next onResume. itemType 10 selects the percentage badge there.
            libItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences k3Sp1 = getSharedPreferences(k3_mod.class.getName(), MODE_PRIVATE);
                    k3Sp1.edit().putString("mCurrentCName", String.valueOf(libItem[1]))
                            .putInt("mCurrentCid", Integer.parseInt(String.valueOf(libItem[2])))
                            .putInt("itemType", 10).commit();
                    OpenDirWin(String.valueOf(libItem[2]));
                }
            });
        }
    }

    /**
     * false means collapsed and true means expanded. Only onToggleAnimationEnd flips it.
     */
    private boolean isToggle = false;

    /**
     * Each toggle_anim message moves vocLibListHeight 10000 px towards the other end. While the
     * value stays within [minHeight, maxHeight] it posts the next message after 1 ms, and once the
     * value leaves that range onToggleAnimationEnd runs. Example with min 660 and max 2660:
     * collapsed start 660 becomes 10660, which exceeds 2660, so the first message ends the run. A
     * second step happens only when maxHeight - minHeight, which is 10 rows, reaches 10000 px.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case toggle_anim:
                    ViewGroup.LayoutParams layoutParams = ll_lib_container.getLayoutParams();
                    if (isToggle) {
                        vocLibListHeight -= 10000;
                    } else {
                        vocLibListHeight += 10000;
                    }
                    if (vocLibListHeight <= maxHeight && vocLibListHeight >= minHeight) {//展开和折叠都要进行边界检查
                        mHandle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message newMsg = mHandle.obtainMessage(toggle_anim);
                                mHandle.sendMessage(newMsg);
                            }
                        }, 1);
                    } else {
                        onToggleAnimationEnd();
                    }
                    break;
            }
        }
    };

    /**
     * Re-enables the toggle bar, flips isToggle and snaps the container to its final height. On
     * collapse it also scrolls the page, then swaps the arrow image and the tip text to match the
     * new state.
     */
    private void onToggleAnimationEnd() {
        rl_toggle.setEnabled(true);
        isToggle = !isToggle;
        ViewGroup.LayoutParams lp = ll_lib_container.getLayoutParams();
        lp.height = isToggle ? maxHeight : minHeight;
        ll_lib_container.setLayoutParams(lp);
        if (!isToggle) {
            scrollToLoc();
        }
        iv_arrow.setImageResource(isToggle ? R.drawable.qvoc_up : R.drawable.qvoc_down);
        tv_lib_tips.setText(isToggle ? "收起更多词库" : "考研，专四，专八等13个词库");
    }

    /**
     * Waits for the layout pass that follows the height change, runs once and removes itself. It
     * then scrolls to the top of rl_lib_s plus three rows, plus its own height, plus 20 raw
     * pixels; that 20 is not passed through canshu.dip2px.
     */
    private void scrollToLoc() {
        sv_main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        sv_main.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
                        sv_main.scrollTo(0, (int) (rl_lib_s.getY() + libItemHeight * 3 + rl_lib_s.getHeight() + 20));
                    }
                });
    }

    /**
     * position - 1 uses the same offset as the middle case of createImageView, so page 1 opens
     * advsList[0]. Types "1" and "2" pass advurl to OpenDirWin, type "0" opens
     * BannerWebViewCompatActivity with advurl as an extra, and any other type does nothing.
     * Position 0 would read index -1 and throw.
     */
    @Override
    public void OnBannerClick(int position) {
        BannerBean.BannerItemBean itemBean = advsList.get(position - 1);
        String type = itemBean.getAdv_tp();
        String advurl = itemBean.getAdvurl();
        if ("1".equals(type) || "2".equals(type)) {
            OpenDirWin(advurl);
        } else if ("0".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(QVocActivity.this, BannerWebViewCompatActivity.class);
            intent.putExtra("advurl", advurl);
            startActivity(intent);
        }
    }
    @Event(R.id.rl_toggle)
    private void vocLIbToggleEvent(View view) {
        // Both arguments are the fields of the same name, so the run always moves between the two
        // bounds computed in initView.
        performToggleAnimation(minHeight, maxHeight);
    }

    /**
     * Disables rl_toggle until onToggleAnimationEnd, so a second tap during a run is not handled
     * as a click. The working height starts at the current end state, max when expanded and min
     * when collapsed, and the first step message is posted after 1 ms. The parameters shadow the
     * fields of the same names.
     */
    private void performToggleAnimation(int minHeight, int maxHeight) {
        rl_toggle.setEnabled(false);
        vocLibListHeight = isToggle ? maxHeight : minHeight;
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandle.obtainMessage(toggle_anim);
                mHandle.sendMessage(msg);
            }
        }, 1);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The last-course card is rebuilt on every resume because its stored values can change
        // while the page is away, for example after a library click. The adapter refresh after the
        // next layout runs only once initOtherLes has created the adapter.
        showLastLesInfo();
        lv_other_les.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        lv_other_les.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
                        if (otherLessonAdaper != null) {
                            otherLessonAdaper.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Reads the k3_mod preferences file. The default cid of -1 means nothing has been stored yet,
     * so the card is hidden. Otherwise a fresh card is inflated, and itemType chooses its badge:
     * 10 shows a percentage, 9 shows a book-number badge for ids 801 to 804, and any other value
     * shows an image found by id in otherLesItems.
     */
    private void showLastLesInfo() {
        final SharedPreferences k3Sp = getSharedPreferences(k3_mod.class.getName(), MODE_PRIVATE);
        final int mCurrentCid = k3Sp.getInt("mCurrentCid", -1);
        if (mCurrentCid == -1) {
            fl_cur_les_container.setVisibility(View.GONE);
        } else {
            fl_cur_les_container.setVisibility(View.VISIBLE);
            View layout_qvoc_cur_lib = View.inflate(this, R.layout.layout_qvoc_cur_lib, null);
            layout_qvoc_cur_lib.setPadding(
                    canshu.dip2px(this, 16), canshu.dip2px(this, 13),
                    canshu.dip2px(this, 16), canshu.dip2px(this, 13));

            GradientDrawable curLibGd = new GradientDrawable();
            curLibGd.setColor(0xffffffff);
            curLibGd.setCornerRadius(20);
            curLibGd.setStroke(1, 0xffaaaaaa);
            layout_qvoc_cur_lib.setBackgroundDrawable(curLibGd);

            TextView tv_qvoc_total = (TextView) layout_qvoc_cur_lib.findViewById(R.id.tv_qvoc_total);
            ImageView iv_qvoc_total = (ImageView) layout_qvoc_cur_lib.findViewById(R.id.iv_qvoc_total);
            TextView tv_qvoc_title = (TextView) layout_qvoc_cur_lib.findViewById(R.id.tv_qvoc_title);
            ImageView iv_qvoc_les_lib_arrow = (ImageView) layout_qvoc_cur_lib.findViewById(R.id.iv_qvoc_les_lib_arrow);
            LinearLayout.LayoutParams libArrowLp = new LinearLayout.LayoutParams(
                    canshu.dip2px(this, 6), canshu.dip2px(this, 12));
            iv_qvoc_les_lib_arrow.setLayoutParams(libArrowLp);
            int itemType = k3Sp.getInt("itemType", -1);//10 单词库
            if (itemType == 10) {
                iv_qvoc_total.setVisibility(View.GONE);
                tv_qvoc_total.setVisibility(View.VISIBLE);
                float totalProg = k3Sp.getFloat("totalProg", 0.00f);
                // Example: totalProg 0.456f gives round(45.6) = 46 and the text "46%". The digits
                // "46" get 90-px bold green spans and the final "%" gets a 30-px green span. The
                // default 0 gives "0%".
                int totalProgF = Math.round(totalProg * 100);
                String totalProgFString = totalProgF + "%";
                SpannableString spannableString = new SpannableString(totalProgFString);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30);
                spannableString.setSpan(sizeSpan, totalProgFString.length() - 1, totalProgFString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00d66c"));
                spannableString.setSpan(colorSpan, totalProgFString.length() - 1, totalProgFString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(90);
                spannableString.setSpan(sizeSpan2, 0, totalProgFString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#00d76c"));
                spannableString.setSpan(colorSpan2, 0, totalProgFString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, 0, totalProgFString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_qvoc_total.setText(spannableString);
                GradientDrawable totalProgGd = new GradientDrawable();
                totalProgGd.setColor(Color.parseColor("#e6fbf1"));
                totalProgGd.setCornerRadius(20);
                tv_qvoc_total.setBackgroundDrawable(totalProgGd);
                RelativeLayout.LayoutParams totalLp =
                        new RelativeLayout.LayoutParams(canshu.dip2px(this, 66), canshu.dip2px(this, 66));
                totalLp.setMargins(0, 0, canshu.dip2px(this, 33), 0);
                tv_qvoc_total.setLayoutParams(totalLp);
            } else if (itemType == 9) {
                iv_qvoc_total.setVisibility(View.GONE);
                tv_qvoc_total.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams totalLp =
                        new RelativeLayout.LayoutParams(canshu.dip2px(this, 66), canshu.dip2px(this, 66));
                totalLp.setMargins(0, 0, canshu.dip2px(this, 33), 0);
                tv_qvoc_total.setLayoutParams(totalLp);
                k3Sp.getInt("mCurrentCid", -1);
                // 801 to 804 are the course ids in column 3 of group 10. Each one gets its own
                // background and the book digit 1 to 4. Any other id under type 9 leaves the text
                // view with the layout's defaults.
                if (mCurrentCid == 801) {
                    tv_qvoc_total.setBackgroundResource(R.drawable.qvoc_xgn_tvid1);
                    tv_qvoc_total.setText("1");
                    tv_qvoc_total.setTextSize(18);
                    tv_qvoc_total.setTextColor(Color.WHITE);
                    tv_qvoc_total.setGravity(Gravity.CENTER);
                } else if (mCurrentCid == 802) {
                    tv_qvoc_total.setBackgroundResource(R.drawable.qvoc_xgn_tvid2);
                    tv_qvoc_total.setText("2");
                    tv_qvoc_total.setTextSize(18);
                    tv_qvoc_total.setTextColor(Color.WHITE);
                    tv_qvoc_total.setGravity(Gravity.CENTER);
                } else if (mCurrentCid == 803) {
                    tv_qvoc_total.setBackgroundResource(R.drawable.qvoc_xgn_tvid3);
                    tv_qvoc_total.setTextColor(Color.WHITE);
                    tv_qvoc_total.setText("3");
                    tv_qvoc_total.setTextSize(18);
                    tv_qvoc_total.setGravity(Gravity.CENTER);
                } else if (mCurrentCid == 804) {
                    tv_qvoc_total.setBackgroundResource(R.drawable.qvoc_xgn_tvid4);
                    tv_qvoc_total.setText("4");
                    tv_qvoc_total.setTextSize(18);
                    tv_qvoc_total.setTextColor(Color.WHITE);
                    tv_qvoc_total.setGravity(Gravity.CENTER);
                }
            } else {
                tv_qvoc_total.setVisibility(View.GONE);
                iv_qvoc_total.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams totalLp =
                        new RelativeLayout.LayoutParams(canshu.dip2px(this, 66), canshu.dip2px(this, 66));
                totalLp.setMargins(0, 0, canshu.dip2px(this, 33), 0);
                iv_qvoc_total.setLayoutParams(totalLp);
                // Skips every group with two rows or fewer: the headers 0, 9 and 11 and the
                // one-row group 6. An id such as 1100 is therefore never matched, and the image
                // stays unset. Column 2 is compared as an int, and the labelled break leaves both
                // loops at the first match.
                search:
                for (Object[][] vocLibI : otherLesItems) {
                    if (vocLibI.length > 2) {
                        for (Object[] vocLibJ : vocLibI) {
                            // Ids 1 to 4 appear both as course ids in groups 1 to 3 and as book
                            // numbers in group 10; the search stops at the first match.
                            if (mCurrentCid == Integer.parseInt(String.valueOf(vocLibJ[2]))) {
                                // Type 11 shows the whole asset image, and type 12 shows its top
                                // 55% with rounded corners. For any other type a match sets no
                                // image but still ends the search.
                                if (itemType == 11) {
                                    ImageLoader.getInstance().displayImage("assets://home/images/qvoc/" + vocLibJ[0], iv_qvoc_total);
                                    // break search ends the whole search at the first match.
                                    break search;
                                } else if (itemType == 12) {
                                    Bitmap Bitmap = ImageLoader.getInstance().loadImageSync("assets://home/images/qvoc/" + vocLibJ[0]);
                                    iv_qvoc_total.setImageBitmap(
                                            getRoundedCornerBitmap(createCroppedBitmap(Bitmap, 0.55f)));
                                }
                                break search;
                            }
                        }
                    }

                }
            }
            // An empty stored name keeps the title text that comes from the layout.
            String mCurrentCName = k3Sp.getString("mCurrentCName", "");
            if (mCurrentCName.length() != 0) {
                tv_qvoc_title.setText(mCurrentCName);
            }
            // removeAllViews comes first so that repeated resumes replace the card instead of
            // stacking copies.
            fl_cur_les_container.removeAllViews();
            fl_cur_les_container.addView(layout_qvoc_cur_lib);

            // The click reopens the mCurrentCid read during this resume.
            layout_qvoc_cur_lib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenDirWin(String.valueOf(mCurrentCid));
                }
            });
        }
    }

    /**
     * Draws onto a new ARGB_8888 bitmap of the same size: first a transparent clear, then an
     * opaque rounded rectangle with a 12-px radius. SRC_IN then draws the source only where that
     * rectangle already covers, so the corners stay transparent. Only the paint colour's full
     * alpha affects the result, not its RGB. The input bitmap is not drawn into.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        final float roundPx = 12;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Keeps the top ratio of the rows at full width, starting at y = 0. Example: a 200-px-high
     * source with 0.55 keeps 110 rows. A computed height of 0 (for example, a 1-px-high source) or
     * a ratio above 1 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private Bitmap createCroppedBitmap(Bitmap topBitmap, float ratio) {

        int x = 0;
        int y = (int) (topBitmap.getHeight() * ratio);

        int width = topBitmap.getWidth();
        int height = y;

        Bitmap croppedBitmap = Bitmap.createBitmap(topBitmap, x, 0, width, height);

        return croppedBitmap;
    }

}

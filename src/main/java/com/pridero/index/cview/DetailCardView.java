/*
 * Builds a word-detail card as a full-screen overlay on the activity's content FrameLayout, found
 * by walking up from the view given to the constructor. The constructor inflates the card layout,
 * puts a transparent black dim layer behind it, and makes taps on the background or the exit image
 * call dismiss. setData stores the definition, headword and phonetic strings and a CardBean parsed
 * from JSON, then appends a headword block and one section per non-empty field to ll_layout in a
 * fixed order. The expected call order is makeMenu or the constructor, then setData, then show,
 * then dismiss. show slides the panel up while the dim layer fades in, and dismiss slides it down,
 * detaches it and fires the callback.
 */
package com.pridero.index.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.UIUtils;
import com.pridero.global.tools.FontsUtils;
import com.pridero.p21.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词详情卡片视图
 */

public class DetailCardView {

    /**
     * Shorthands for the two LayoutParams size constants used by every view built in code below.
     */
    private static final int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * The activity's content FrameLayout, as found by findRootParent. show adds rootView to it and
     * dismiss removes it again. It is null when the constructor's view has no such ancestor.
     */
    private ViewGroup mParentVG;
    /**
     * Black full-size layer inserted behind the card content. Its alpha is driven by the show and
     * dismiss animations, between 0 and 0.8.
     */
    View bgView;
    private Context mContext;
    private View rootView;
    /**
     * Invoked once the dismiss slide-out animation has finished and the card has been detached. It
     * is set by setData or setBtnback and may be null.
     */
    public DetailCardClickCallback dimissClick;
    private FrameLayout contentBgView;
    private RelativeLayout contentView;
    private ImageView img_exit;
    private LinearLayout ll_layout;
    private ScrollView sv_content;
    /**
     * Parsed section data. setData must receive a non-null bean, because every section builder
     * except createShiYi reads its fields directly.
     */
    private CardBean bean;
    /**
     * Raw definition text for the 释义 section. createShiYi overwrites it when it decodes &lt; and
     * &gt;.
     */
    String shiyiStr = "";
    String danciStr = "";
    String yinbiaoStr = "";

    /**
     * Lets the caller react after the card has animated out and been removed from the window.
     */
    public interface DetailCardClickCallback {
        void dismissCallback();
    }

    /**
     * 构造函数
     */
    public DetailCardView(Context con, View v) {
        // Resolves the attach target first, so show and dismiss can add and remove rootView later.
        mParentVG = findRootParent(v);
        mContext = con;
        // Inflating with a null parent and attachToRoot false leaves rootView outside any
        // hierarchy until show adds it with match-parent params.
        rootView = LayoutInflater.from(v.getContext()).inflate(R.layout.word_view_detailcard, null, false);
        contentBgView = (FrameLayout) rootView.findViewById(R.id.card_content);
        img_exit = (ImageView) rootView.findViewById(R.id.image_exit);
        contentView = (RelativeLayout) rootView.findViewById(R.id.content_panel);
        ll_layout = (LinearLayout) rootView.findViewById(R.id.ll_layout);
        sv_content = (ScrollView) rootView.findViewById(R.id.sv_content);

        // Adds the dim layer to card_content before any content is built, so it stays at child
        // index 0 beneath the panel.
        addBgView(contentBgView);
        // Tapping the backdrop area closes the card, in the same way as the exit image below.
        contentBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the inputs and builds all content immediately, returning this so calls can chain, for
     * example makeMenu(con, v).setData(...).show(). The inputs must be set before initContentView
     * runs, because it reads these fields.
     */
    public DetailCardView setData(String shiyiStr, String danciStr, String yinbiao, CardBean bean, DetailCardClickCallback dimissClick) {
        this.shiyiStr = shiyiStr;
        this.danciStr = danciStr;
        this.yinbiaoStr = yinbiao;
        this.bean = bean;
        this.dimissClick = dimissClick;
        // Views are appended to ll_layout each time this runs, and nothing in this class removes
        // them.
        initContentView();
        return this;
    }

    /**
     * 初始化内容
     */
    private void initContentView() {
        // Builds the fixed header in order: a 31sp bold headword with a 32dp top gap, then the
        // phonetic at 19sp. The phonetic string is first passed through FileUtils.NewYinbiao.
        TextView danci = new TextView(mContext);
        LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        para1.topMargin = UIUtils.dip2px(mContext, 32);
        danci.setText(danciStr);
        danci.setTextSize(31);
        danci.setTypeface(Typeface.DEFAULT_BOLD);
        danci.setTextColor(Color.parseColor("#31251d"));
        danci.setLayoutParams(para1);
        ll_layout.addView(danci);
        TextView yinbiao = new TextView(mContext);
        LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        para2.topMargin = UIUtils.dip2px(mContext, 16);
        yinbiao.setText(FileUtils.NewYinbiao(yinbiaoStr));
        yinbiao.setTextSize(19);
        yinbiao.setTextColor(Color.parseColor("#565554"));
        yinbiao.setLayoutParams(para2);
        ll_layout.addView(yinbiao);

        // A 3dp orange rule with a 37dp top gap separates the header from the sections.
        View line = new View(mContext);
        LinearLayout.LayoutParams para3 = new LinearLayout.LayoutParams(matchParent, UIUtils.dip2px(mContext, 3));
        para3.topMargin = UIUtils.dip2px(mContext, 37);
        line.setLayoutParams(para3);
        line.setBackgroundColor(Color.parseColor("#fe8634"));
        ll_layout.addView(line);
        // Section order here is the on-screen order. Each builder adds its own title and returns
        // without adding anything when its data is empty or the string "null".
        createShiYi();
        createNanDu();
        createChiZu();
        createYinYi();
        createTongyi();
        createFanyi();
        createLiJu();
        createBianXi();
        createYuFa();
        createChiYuan();
    }

    /**
     * Etymology section: a single 15sp text block indented 24dp and capped at 50 lines.
     */
    private void createChiYuan() {
        // The "null" comparison catches fields that came from JSON nulls, which org.json's
        // getString returns as the text "null".
        if (bean.ciyuan.length() > 0&&!bean.ciyuan.equals("null")) {
            LinearLayout la = createtTitle("词源");
            ll_layout.addView(la);
            TextView tv2 = new TextView(mContext);
            LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
            pa2.leftMargin = UIUtils.dip2px(mContext, 24);
            // The negative top margin pulls the text 5dp up toward the section title.
            pa2.topMargin = UIUtils.dip2px(mContext, -5);
            tv2.setTextColor(Color.parseColor("#6c6561"));
            tv2.setMaxLines(50);
            tv2.setLayoutParams(pa2);
        tv2.setLineSpacing(1.0f, 1.2f);
            tv2.setTextSize(15);
            tv2.setText(bean.ciyuan);
            ll_layout.addView(tv2);
        }
    }

    /**
     * Grammar section. Text containing CRLF is shown one non-empty line per TextView with 15dp
     * gaps between them. Otherwise the whole string goes into a single TextView.
     */
    private void createYuFa() {
        if (bean.yufa.length() > 0&&!bean.yufa.equals("null")) {
            LinearLayout la = createtTitle("语法");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            LinearLayout.LayoutParams pac = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.leftMargin = UIUtils.dip2px(mContext, 24);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);
            // Only the two-character "\r\n" sequence triggers splitting. Text with bare "\n"
            // breaks goes to the single-view branch.
            if(bean.yufa.contains("\r\n")){
            String yufaArr[]=bean.yufa.split("\r\n");
                for (int i = 0; i < yufaArr.length; i++) {
                    String ss=yufaArr[i];
                    if(ss.length()>0){
                        TextView tv2 = new TextView(mContext);
                        LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        pa2.topMargin = UIUtils.dip2px(mContext, 15);
                        tv2.setTextColor(Color.parseColor("#6c6561"));
                        tv2.setMaxLines(50);
                        tv2.setLayoutParams(pa2);
                        tv2.setLineSpacing(1.0f, 1.2f);
                        tv2.setTextSize(15);
                        tv2.setText(ss);
                        la1.addView(tv2);
                    }

                }
            }  else {
                TextView tv2 = new TextView(mContext);
                LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                tv2.setTextColor(Color.parseColor("#6c6561"));
                tv2.setMaxLines(50);
                tv2.setLayoutParams(pa2);
                tv2.setLineSpacing(1.0f, 1.2f);
                tv2.setTextSize(15);
                tv2.setText(bean.yufa);
                la1.addView(tv2);
            }
        }
    }

    /**
     * Usage-notes section, built line by line from CRLF-separated text. Lines with a CJK ideograph
     * and an ASCII colon become an orange heading plus a gray body. Other CJK lines are plain
     * gray. Lines with no CJK ideograph are orange bold-italic headings.
     */
    private void createBianXi() {
        if (bean.bianxi.length() > 0&&!bean.bianxi.equals("null")) {
            LinearLayout la = createtTitle("辨析");
            ll_layout.addView(la);
            String strArr[] = bean.bianxi.split("\r\n");
            for (int i = 0; i < strArr.length; i++) {
                String str = strArr[i];
                if (str.length() > 0) {
                    // isContainChinese checks only the U+4E00–U+9FA5 range, so a line of
                    // punctuation and Latin text counts as non-Chinese.
                    boolean hasChinese = isContainChinese(str);
                    if (hasChinese) {
                        // Only the ASCII ':' is matched here, so a line using the full-width '：'
                        // goes to the plain gray branch.
                        if (str.contains(":")) {
                            String[] tempStr = str.split(":");
                            // Splitting "区别:A vs B" gives ["区别", "A vs B"]. When fewer than two
                            // pieces come back, the line adds no view.
                            if (tempStr.length >= 2) {
                                TextView tv2 = new TextView(mContext);
                                LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                                pa2.leftMargin = UIUtils.dip2px(mContext, 24);
                                pa2.topMargin = UIUtils.dip2px(mContext, 10);
                                tv2.setTextColor(Color.parseColor("#FE8634"));
                                tv2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                                tv2.setMaxLines(3);
                                tv2.setLayoutParams(pa2);
                                tv2.setTextSize(15);
                                tv2.setLineSpacing(1.0f, 1.2f);
                                // split drops the separator, so the colon is appended back to the
                                // heading. Text after a second colon is not shown.
                                tv2.setText(tempStr[0] + ":");
                                ll_layout.addView(tv2);

                                TextView tv21 = new TextView(mContext);
                                LinearLayout.LayoutParams pa21 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                                pa21.leftMargin = UIUtils.dip2px(mContext, 24);
                                pa21.topMargin = UIUtils.dip2px(mContext, 5);
                                tv21.setTextColor(Color.parseColor("#6c6561"));
                                tv21.setMaxLines(3);
                                tv21.setLineSpacing(1.0f, 1.2f);
                                tv21.setLayoutParams(pa21);
                                tv21.setTextSize(15);
                                tv21.setText(tempStr[1]);
                                ll_layout.addView(tv21);
                            }

                        } else {
                            TextView tv2 = new TextView(mContext);
                            LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                            pa2.leftMargin = UIUtils.dip2px(mContext, 24);
                            pa2.topMargin = UIUtils.dip2px(mContext, 5);
                            tv2.setTextColor(Color.parseColor("#6c6561"));
                            tv2.setMaxLines(3);
                            tv2.setLayoutParams(pa2);
                            tv2.setLineSpacing(1.0f, 1.2f);
                            tv2.setTextSize(15);
                            tv2.setText(str);
                            ll_layout.addView(tv2);
                        }
                    } else {
                        // Lines without CJK characters, typically the compared English words, use
                        // the same orange bold-italic style as the colon headings.
                        TextView tv2 = new TextView(mContext);
                        LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        pa2.leftMargin = UIUtils.dip2px(mContext, 24);
                        pa2.topMargin = UIUtils.dip2px(mContext, 10);
                        tv2.setTextColor(Color.parseColor("#FE8634"));
                        tv2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                        tv2.setMaxLines(3);
                        tv2.setLayoutParams(pa2);
                        tv2.setLineSpacing(1.0f, 1.2f);
                        tv2.setTextSize(15);
                        tv2.setText(str);
                        ll_layout.addView(tv2);
                    }
                }
            }
        }
    }

    /**
     * Example-sentence section. Lines are read in pairs by their index in the CRLF split.
     * Even-indexed lines become a numbered sentence with the headword highlighted. Odd-indexed
     * lines are shown as plain gray text indented 24dp.
     */
    private void createLiJu() {
        if (bean.liju.length() > 0&&!bean.liju.equals("null")) {
            LinearLayout la = createtTitle("例句");
            ll_layout.addView(la);
            String strArr[] = bean.liju.split("\r\n");
            for (int i = 0; i < strArr.length; i++) {
                String str = strArr[i];
                if (str.length() > 0) {
                    // Parity is taken from the raw split index, and empty lines are skipped
                    // without renumbering. An extra blank line therefore shifts every later
                    // sentence into the other style.
                    if (i % 2 == 0) {
                        RelativeLayout rl_layout = new RelativeLayout(mContext);
                        LinearLayout.LayoutParams pa21 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        rl_layout.setLayoutParams(pa21);
                        ll_layout.addView(rl_layout);
                        int a = 0;

                        // Finds the first non-digit character. For "12.He ran" the scan stops at
                        // '.', index 2, so a = 2. If the line begins with a non-digit or is all
                        // digits, a stays 0.
                        for (int j = 0; j < str.length(); j++) {
                            char s1 = str.charAt(j);
                            boolean isZhimu = checkNumeric(s1);
                            if (!isZhimu) {
                                a = j;
                                break;
                            }
                        }
                        TextView tv2 = new TextView(mContext);
                        RelativeLayout.LayoutParams pa2 = new RelativeLayout.LayoutParams(matchParent, wrapContent);
                        pa2.topMargin = UIUtils.dip2px(mContext, 10);
                        tv2.setTextColor(Color.parseColor("#31251d"));
                        tv2.setTypeface(Typeface.DEFAULT_BOLD);
                        tv2.setMaxLines(3);
                        tv2.setLayoutParams(pa2);
                        tv2.setTextSize(15);
                        tv2.setLineSpacing(1.0f, 1.2f);
                        // The label is the digits plus the first non-digit character. "12.He ran"
                        // gives "12.", and a line without a leading number shows just its first
                        // character.
                        tv2.setText(str.substring(0, a + 1));
                        rl_layout.addView(tv2);
                        TextView tv3 = new TextView(mContext);

                        // The rest of the line is split on single spaces and rebuilt with one
                        // space after each non-empty token. Runs of spaces collapse, and the
                        // result ends with a trailing space.
                        String[] subStr = str.substring(a + 1).split(" ");
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        for (int b = 0; b < subStr.length; b++) {
                            if (subStr[b].length() > 0) {
                                // Only the token is lowercased, not danciStr. With danciStr "run",
                                // the token "Running" matches and is coloured orange, punctuation
                                // included.
                                if (subStr[b].toLowerCase().contains(danciStr)) {
                                    SpannableString s = new SpannableString(subStr[b]);
                                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8634")), 0, subStr[b].length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.append(s);
                                    builder.append(" ");
                                } else {

                                    builder.append(subStr[b] + " ");

                                }
                            }
                        }
                        // The label and this body share the RelativeLayout without positioning
                        // rules, so both start at the top-left. The 24dp left margin keeps the
                        // body clear of a short label.
                        RelativeLayout.LayoutParams pa3 = new RelativeLayout.LayoutParams(matchParent, wrapContent);
                        pa3.leftMargin = UIUtils.dip2px(mContext, 24);
                        pa3.topMargin = UIUtils.dip2px(mContext, 10);
                        tv3.setMaxLines(10);
            tv3.setLineSpacing(1.0f, 1.2f);
                        tv3.setLayoutParams(pa3);
                        tv3.setTextSize(15);
                        tv3.setTextColor(Color.parseColor("#6c6561"));
                        tv3.setText(builder);
                        tv3.setGravity(Gravity.CENTER_VERTICAL);
                        rl_layout.addView(tv3);

                    } else {
                        // Odd-indexed lines are added straight to ll_layout with a 5dp gap under
                        // the sentence above.
                        TextView tv3 = new TextView(mContext);
                        LinearLayout.LayoutParams pa3 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        pa3.leftMargin = UIUtils.dip2px(mContext, 24);
                        pa3.topMargin = UIUtils.dip2px(mContext, 5);
                        tv3.setMaxLines(10);
                        tv3.setLayoutParams(pa3);
                        tv3.setTextSize(15);
                        tv3.setTextColor(Color.parseColor("#6c6561"));
                        tv3.setText(str);
                        ll_layout.addView(tv3);
                    }
                }
            }
        }
    }

    /**
     * Entries are separated by "~/", and each is "word//gloss"; a missing gloss shows as empty. The
     * literal "展开更多//" entry is skipped. The same format applies in createTongyi.
     */
    private void createFanyi() {
        // Fills a vertical list indented 26dp. Each entry is a horizontal row with a 110dp-wide
        // word column and a gloss column.
        if (bean.fanyi.length() > 0&&!bean.fanyi.equals("null")) {
            LinearLayout la = createtTitle("反义");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            LinearLayout.LayoutParams pac = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.topMargin = UIUtils.dip2px(mContext, 5);
            paa.leftMargin = UIUtils.dip2px(mContext, 26);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);

            String cizuArr[] = bean.fanyi.split("~/");

            for (int i = 0; i < cizuArr.length; i++) {
                // An entry with no "//" yields a one-element array, and the gloss then falls back
                // to "" below.
                String[] lineChizu = cizuArr[i].split("//");

                if (!cizuArr[i].equals("展开更多//")) {
                    LinearLayout la2 = new LinearLayout(mContext);
                    la2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams paaa = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    paaa.topMargin = UIUtils.dip2px(mContext, 10);
                    la2.setLayoutParams(paaa);
                    la1.addView(la2);
                    TextView tv1 = new TextView(mContext);
                    // A fixed width keeps the gloss column aligned across rows, unlike the
                    // wrap-content phrase column in createChiZu.
                    LinearLayout.LayoutParams pa11 = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 110), wrapContent);
                    tv1.setLayoutParams(pa11);
                    tv1.setMaxLines(3);
                    tv1.setTextColor(Color.parseColor("#31251d"));
                    tv1.setTextSize(15);
                    tv1.setText(lineChizu[0]);
                    la2.addView(tv1);

                    String s = lineChizu.length > 1 ? lineChizu[1] : "";
                    // Measures the leading run of ASCII letters, spaces and dots, such as a
                    // part-of-speech tag. For "adj. 快的" the scan stops at '快', index 5, so "adj. "
                    // is styled. If every character matches, or s is empty, a stays 0 and the
                    // styled range is empty.
                    int a = 0;
                    for (int j = 0; j < s.length(); j++) {
                        char s1 = s.charAt(j);
                        boolean isZhimu = checkZhiMu(s1);
                        if (!isZhimu) {
                            a = j;
                            break;
                        }
                    }
                    SpannableString ss = new SpannableString(s);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, a, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, a, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Three spans cover the same prefix: dark colour, bold italic, and the number
                    // typeface span supplied by FontsUtils.
                    ss.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, a, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextView tv = new TextView(mContext);
                    LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    pa1.leftMargin = UIUtils.dip2px(mContext, 15);
                    tv.setMaxLines(3);
                    tv.setLayoutParams(pa1);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.parseColor("#6c6561"));
                    tv.setText(ss);
                    la2.addView(tv);
                }
            }

        }
    }

    /**
     * Same layout and parsing as createFanyi, under the 同义 title, reading bean.tongyi.
     */
    private void createTongyi() {
        if (bean.tongyi.length() > 0&&!bean.tongyi.equals("null")) {
            LinearLayout la = createtTitle("同义");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            LinearLayout.LayoutParams pac = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.topMargin = UIUtils.dip2px(mContext, 5);
            paa.leftMargin = UIUtils.dip2px(mContext, 26);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);

            String cizuArr[] = bean.tongyi.split("~/");

            for (int i = 0; i < cizuArr.length; i++) {
                String[] lineChizu = cizuArr[i].split("//");

                if (!cizuArr[i].equals("展开更多//")) {
                    LinearLayout la2 = new LinearLayout(mContext);
                    la2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams paaa = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    paaa.topMargin = UIUtils.dip2px(mContext, 10);
                    la2.setLayoutParams(paaa);
                    la1.addView(la2);
                    TextView tv1 = new TextView(mContext);
                    LinearLayout.LayoutParams pa11 = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 110), wrapContent);
                    tv1.setLayoutParams(pa11);
                    tv1.setMaxLines(3);
                    tv1.setTextColor(Color.parseColor("#31251d"));
                    tv1.setTextSize(15);
                    tv1.setText(lineChizu[0]);
                    la2.addView(tv1);

                    // Entries without a "//" gloss show an empty second column.
                    String s = lineChizu.length > 1 ? lineChizu[1] : "";
                    int a = 0;
                    for (int j = 0; j < s.length(); j++) {
                        char s1 = s.charAt(j);
                        boolean isZhimu = checkZhiMu(s1);
                        if (!isZhimu) {
                            a = j;
                            break;
                        }
                    }
                    SpannableString ss = new SpannableString(s);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, a, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, a, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, a, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextView tv = new TextView(mContext);
                    LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    pa1.leftMargin = UIUtils.dip2px(mContext, 15);
                    tv.setMaxLines(3);
                    tv.setLayoutParams(pa1);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.parseColor("#6c6561"));
                    tv.setText(ss);
                    la2.addView(tv);
                }
            }

        }
    }

    private void createYinYi() {
        // English-definition section. Each CRLF line longer than one character becomes one of
        // three layouts: a numbered line with an overlaid label, a 同义词/反义词 line with a bold
        // four-character prefix, or any other line in full dark bold italic.
        if (bean.en.length() > 0&&!bean.en.equals("null")) {
            LinearLayout la = createtTitle("英译");
            ll_layout.addView(la);
            String str[] = bean.en.split("\r\n");
            for (int i = 0; i < str.length; i++) {
                // Requiring at least two characters keeps string.substring(2) in the numbered
                // branch from throwing.
                if (str[i].length() > 1) {
                    String string = str[i];
                    SpannableString spannableString = new SpannableString(string);
                    // Numbered lines are split into a bold label and a body overlaid in a
                    // RelativeLayout. Lines starting with 10 already match on "1". For example
                    // "1. run": the label is "1. " and the body " run".
                    if ((string.startsWith("1") || string.startsWith("2") || string.startsWith("3") || string.startsWith("4") || string.startsWith("5") || string.startsWith("6") || string.startsWith("7") || string.startsWith("8") || string.startsWith("9") || string.startsWith("10"))) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        RelativeLayout rl_layout = new RelativeLayout(mContext);
                        LinearLayout.LayoutParams pa21 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        rl_layout.setLayoutParams(pa21);
                        ll_layout.addView(rl_layout);

                        TextView tv2 = new TextView(mContext);
                        RelativeLayout.LayoutParams pa2 = new RelativeLayout.LayoutParams(matchParent, wrapContent);
                        pa2.topMargin = UIUtils.dip2px(mContext, 10);
                        tv2.setTextColor(Color.parseColor("#31251d"));
                        tv2.setTypeface(Typeface.DEFAULT_BOLD);
                        tv2.setMaxLines(1);
                        tv2.setLayoutParams(pa2);
                        tv2.setTextSize(15);
                        // The label is capped at three characters. For "2." the label is "2." and
                        // the body from index 2 is "".
                        tv2.setText(string.substring(0, Math.min(3, string.length())));
                        rl_layout.addView(tv2);
                        TextView tv3 = new TextView(mContext);
                        RelativeLayout.LayoutParams pa3 = new RelativeLayout.LayoutParams(matchParent, wrapContent);
                        // Both TextViews sit at the RelativeLayout's top-left. The 20dp margin
                        // shifts the body, so its first characters overlap the label's, whose text
                        // repeats them.
                        pa3.leftMargin = UIUtils.dip2px(mContext, 20);
                        pa3.topMargin = UIUtils.dip2px(mContext, 10);
                        tv3.setMaxLines(10);
                        tv3.setLineSpacing(1.0f, 1.2f);
                        tv3.setLayoutParams(pa3);
                        tv3.setTextSize(15);
                        tv3.setTextColor(Color.parseColor("#6c6561"));
                        tv3.setText(string.substring(2));
                        rl_layout.addView(tv3);
                    } else if ((string.startsWith("同义词") || string.startsWith("反义词"))) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, Math.min(4, string.length()), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(4, string.length()), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv2 = new TextView(mContext);
                        LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        pa2.leftMargin = UIUtils.dip2px(mContext, 24);
                        pa2.topMargin = UIUtils.dip2px(mContext, 10);
                        tv2.setMaxLines(2);
                        tv2.setLayoutParams(pa2);
            tv2.setLineSpacing(1.0f, 1.2f);
                        tv2.setTextSize(15);
                        tv2.setTextColor(Color.parseColor("#6c6561"));
                        tv2.setText(spannableString);
                        ll_layout.addView(tv2);

                    } else {
                        // Lines matching neither pattern are styled dark bold italic from end to
                        // end, capped at two lines.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv2 = new TextView(mContext);
                        LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(matchParent, wrapContent);
                        pa2.leftMargin = UIUtils.dip2px(mContext, 24);
                        pa2.topMargin = UIUtils.dip2px(mContext, 10);
                        tv2.setMaxLines(2);
                        tv2.setLayoutParams(pa2);
                        tv2.setTextSize(15);
                        tv2.setTextColor(Color.parseColor("#6c6561"));
                        tv2.setText(spannableString);
                        ll_layout.addView(tv2);
                    }
                }
            }
        }
    }

    /**
     * Phrase section. Each "~/"-separated entry becomes a row showing the phrase and its meaning.
     * The first occurrence of the headword inside the phrase is highlighted.
     */
    private void createChiZu() {
        if (bean.cizu.length() > 0&&!bean.cizu.equals("null")) {
            LinearLayout la = createtTitle("词组");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.topMargin = UIUtils.dip2px(mContext, 5);
            paa.leftMargin = UIUtils.dip2px(mContext, 26);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);
            // Same "~/" and "phrase//meaning" format as the synonym list. A missing meaning shows
            // as empty.
            String cizuArr[] = bean.cizu.split("~/");

            for (int i = 0; i < cizuArr.length; i++) {
                // Here the "展开更多//" entry is rejected before splitting, while createFanyi and
                // createTongyi split first.
                if (!cizuArr[i].equals("展开更多//")) {
                    String[] lineChizu = cizuArr[i].split("//");
                    LinearLayout la2 = new LinearLayout(mContext);
                    la2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams paaa = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    paaa.topMargin = UIUtils.dip2px(mContext, 10);
                    la2.setLayoutParams(paaa);
                    la1.addView(la2);
                    TextView tv1 = new TextView(mContext);
                    // The phrase column wraps its content, so meanings start at different x
                    // positions row to row.
                    LinearLayout.LayoutParams pa11 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    tv1.setLayoutParams(pa11);
                    tv1.setTextColor(Color.parseColor("#31251d"));
                    tv1.setTextSize(15);
                    tv1.setText(lineChizu[0]);
                    la2.addView(tv1);
                    String str=lineChizu[0];
                    // The match is case-sensitive and only the first occurrence is styled. For
                    // phrase "take off" with danciStr "take", index 0 gives an orange bold-italic
                    // span over [0, 4).
                    if (str.contains(danciStr)){
                        int index=str.indexOf(danciStr);
                        SpannableString spannableString=new SpannableString(lineChizu[0]);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8634")), index, index+danciStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), index, index+danciStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv1.setText(spannableString);
                    }


                    TextView tv = new TextView(mContext);
                    LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                    pa1.leftMargin = UIUtils.dip2px(mContext, 15);
                    tv.setMaxLines(2);
                    tv.setLayoutParams(pa1);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.parseColor("#6c6561"));
                    // Meanings are capped at two lines and default to "" when the entry has no
                    // "//".
                    tv.setText(lineChizu.length > 1 ? lineChizu[1] : "");
                    la2.addView(tv);
                }
            }
        }

    }

    /**
     * Difficulty section: one 18dp star image per point, each followed by an 8dp gap.
     */
    private void createNanDu() {
        if (bean.star.length() > 0&&!bean.star.equals("null")) {
            LinearLayout la = createtTitle("难度");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.topMargin = UIUtils.dip2px(mContext, 21);
            paa.leftMargin = UIUtils.dip2px(mContext, 26);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);

            // bean.star must be an integer string. For "3" three stars are drawn, and zero or a
            // negative value draws none. Non-numeric text makes Integer.parseInt throw
            // NumberFormatException, which nothing here catches.
            int count = Integer.parseInt(bean.star);
            for (int i = 0; i < count; i++) {
                ImageView im = new ImageView(mContext);
                LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 18), UIUtils.dip2px(mContext, 18));
                pa1.rightMargin = UIUtils.dip2px(mContext, 8);
                im.setLayoutParams(pa1);
                im.setImageResource(R.drawable.xinxin);
                la1.addView(im);
            }
        }
    }

    /**
     * Definition section built from shiyiStr rather than the bean. It is split on "//" into
     * pieces, and each piece becomes a row with a part-of-speech label and its meaning.
     */
    private void createShiYi() {
        // Unlike the bean-based sections, only emptiness is checked here, so the text "null" would
        // still produce a title.
        if (shiyiStr.length() > 0) {
            LinearLayout la = createtTitle("释义");
            ll_layout.addView(la);
            LinearLayout la1 = new LinearLayout(mContext);
            la1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(matchParent, wrapContent);
            paa.leftMargin = UIUtils.dip2px(mContext, 26);
            paa.topMargin = UIUtils.dip2px(mContext, 5);
            la1.setLayoutParams(paa);
            ll_layout.addView(la1);
            // Turns HTML-escaped angle brackets back into literal '<' and '>' before the text is
            // split and shown.
            if (shiyiStr.contains("&lt;") || shiyiStr.contains("&gt;")) {
                shiyiStr = shiyiStr.replace("&lt;", "<");
                shiyiStr = shiyiStr.replace("&gt;", ">");
            }
            String strArr[] = null;
            // Text without "//" leaves strArr null, so the section shows its title and an empty
            // container.
            if (shiyiStr.contains("//")) {
                strArr = shiyiStr.split("//");
            }

            if (strArr != null) {
                for (int i = 0; i < strArr.length; i++) {

                    if (strArr[i].length() > 0) {
                        LinearLayout la2 = new LinearLayout(mContext);
                        la2.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams paaa = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                        paaa.topMargin = UIUtils.dip2px(mContext, 10);
                        la2.setLayoutParams(paaa);
                        la1.addView(la2);
                        TextView tv1 = new TextView(mContext);
                        LinearLayout.LayoutParams pa11 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                        tv1.setLayoutParams(pa11);
                        tv1.setTextColor(Color.parseColor("#31251d"));
                        tv1.setTextSize(15);
                        // The Times italic font is loaded from assets once per piece, and the
                        // label is drawn in it as bold italic.
                        Typeface ty = Typeface.createFromAsset(mContext.getAssets(), "fonts/timesi.ttf");
                        tv1.setTypeface(ty, Typeface.BOLD_ITALIC);
                        // Each piece is shown as the text before its first '.' (with the dot
                        // restored), followed by the text after it. For "n. apple" this gives "n."
                        // and " apple". A piece without a '.' with text after it shows whole as the
                        // meaning, and text after a second dot is not shown.
                        String[] piece = strArr[i].split("\\.");
                        tv1.setText(piece.length > 1 ? piece[0] + "." : "");
                        la2.addView(tv1);

                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
                        tv.setLayoutParams(pa1);
                        tv.setTextSize(15);
                        tv.setTextColor(Color.parseColor("#6c6561"));
                        tv.setText(piece.length > 1 ? piece[1] : strArr[i]);
                        la2.addView(tv);

                    }
                }
            }
        }
    }

    /**
     * Builds a section header: a 9dp dot image centred vertically, then a 17sp bold title 17dp to
     * its right. The 30dp top margin separates sections.
     */
    public LinearLayout createtTitle(String title) {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(matchParent, wrapContent);
        pa.topMargin = UIUtils.dip2px(mContext, 30);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(pa);
        ImageView im = new ImageView(mContext);
        LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 9), UIUtils.dip2px(mContext, 9));
        pa1.gravity = Gravity.CENTER_VERTICAL;
        im.setLayoutParams(pa1);
        im.setImageResource(R.drawable.yuandian);
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(im);
        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        pa2.leftMargin = UIUtils.dip2px(mContext, 17);
        tv.setText(title);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#31251d"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setLayoutParams(pa2);
        layout.addView(tv);
        return layout;
    }

    /**
     * Creates the dim layer with alpha 0, so it is invisible until show animates it.
     */
    private void addBgView(ViewGroup view) {
        bgView = new View(view.getContext());
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0f);
        bgView.setLayoutParams(new FrameLayout.LayoutParams(matchParent, matchParent));
        // Inserting at index 0 draws the layer beneath every other child of card_content.
        view.addView(bgView, 0);
    }

    /**
     * Static factory equal to calling the constructor, used to start a fluent chain.
     */
    public static DetailCardView makeMenu(Context con, View view) {
        return new DetailCardView(con, view);
    }

    /**
     * Attaches the card to the content frame and animates it in. setData should already have run,
     * or the panel is shown empty.
     */
    public DetailCardView show() {
        // Detaches a previous attachment first, so calling show twice does not add rootView to a
        // second parent.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(matchParent, matchParent);
        mParentVG.addView(rootView, lp);
        // Slides the panel up from 1500px below its resting place to 0 over 100ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 1500, 0);
        animator.setDuration(100);
        animator.start();


        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Maps the slide to dim opacity. At translationY 1500 alpha is 0, at 750 it is (1
                // - 0.5) × 0.8 = 0.4, and at 0 it reaches 0.8.
                float currentAnimScaleValue = 1 - ((float) animation.getAnimatedValue()) / 1500;
                float radio = (float) (currentAnimScaleValue * 0.8);
                bgView.setAlpha(radio);
            }
        });
        return this;
    }

    /**
     * Slides the panel down by its own height while fading the dim layer out. When the animation
     * ends, it detaches the card and fires the callback.
     */
    public void dismiss() {
        if (rootView != null) {
            // Animating to the panel's measured height moves it fully below its resting position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
            animator.setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // rootView is cleared only after the animation ends, so the null check above
                    // does not stop a second dismiss started while this one is still running.
                    mParentVG.removeView(rootView);
                    rootView = null;
                    if (dimissClick != null) {
                        dimissClick.dismissCallback();
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentAnimScaleValue = (float) animation.getAnimatedValue();
                    // The inverse of show's mapping: alpha is 0.8 at translation 0 and falls to 0
                    // once translation equals the height.
                    float radio = (float) ((1 - currentAnimScaleValue / contentView.getHeight()) * 0.8);
                    bgView.setAlpha(radio);
                }
            });
            animator.start();
        }
    }

    /**
     * Walks up the parent chain until it reaches a FrameLayout whose id is android.R.id.content,
     * which is the activity's content container. Returns null if it reaches a parent that is not a
     * View before finding it.
     */
    private ViewGroup findRootParent(View view) {
        ViewGroup result = null;
        // The starting view itself is tested first, so passing the content frame directly returns
        // it unchanged.
        while (!((view instanceof FrameLayout) && (view.getId() == android.R.id.content))) {
            if (view != null) {
                ViewParent vp = view.getParent();
                if (vp instanceof View) {
                    view = (View) vp;
                } else {
                    view = null;
                }
            }
            if (view == null) {
                return result;
            }

        }
        result = (ViewGroup) view;
        return result;
    }

    /**
     * True for ASCII letters, space and '.', the characters of a leading tag such as "adj. ". Any
     * other character, including digits and CJK, returns false.
     */
    public boolean checkZhiMu(char c) {
        boolean isZhiMu = false;
        if ((c >= 'a' && c <= 'z') ||
                (c >= 'A' && c <= 'Z') || c == ' ' || c == '.') {
            isZhiMu = true;
        }
        return isZhiMu;
    }

    /**
     * True only for the ASCII digits '0'–'9', code points 48–57.
     */
    public static boolean checkNumeric(char str) {
        int chr = str;
        boolean isNumber = false;
        if (chr >= 48 && chr <= 57) { // 判断字符是否是数字
            isNumber = true;
        }
        return isNumber;
    }

    /**
     * Encodes the character with the platform default charset. Returns true only for exactly two
     * bytes, with the first in 0x81–0xFE and the second in 0x40–0xFE. The result therefore depends
     * on the default charset.
     */
    public boolean checkHanZi(char chars) {
        String chs = "" + chars;
        boolean isGB2312 = false;
        byte[] bytes = chs.getBytes();

        if (bytes.length == 2) {
            int[] ints = new int[2];

            ints[0] = bytes[0] & 0xff;

            ints[1] = bytes[1] & 0xff;

            if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40 && ints[1] <= 0xFE) {

                return true;

            }
        }
        return isGB2312;

    }

    /**
     * Holds the raw section strings for one word. Each field defaults to "", and the section
     * builders treat "" as absent.
     */
    public static class CardBean {
        public String fid = "";      //词头id
        public String star = "";     //难度星数
        public String cizu = "";     //词组
        public String en = "";       //英译
        public String tongyi = "";   //同义词
        public String fanyi = "";    //反义词
        public String liju = "";     //例句
        public String bianxi = "";   //辨析
        public String yufa = "";     //语法
        public String ciyuan = "";   //词源

        /**
         * Parses a JSON object and reads ten keys in field order.
         */
        public CardBean(String string) {
            try {
                JSONObject object = new JSONObject(string);
                // getString throws JSONException on the first missing key. Fields read before it
                // keep their parsed values, and the rest stay "". A JSON null comes back as the
                // text "null", which is why the builders compare against "null".
                fid = object.getString("fid");
                star = object.getString("star");
                cizu = object.getString("cizu");
                en = object.getString("en");
                tongyi = object.getString("tongyi");
                fanyi = object.getString("fanyi");
                liju = object.getString("liju");
                bianxi = object.getString("bianxi");
                yufa = object.getString("yufa");
                ciyuan = object.getString("ciyuan");
            } catch (JSONException e) {
                // Parse errors are only logged, so a bad string still yields a bean whose unread
                // fields are empty and whose sections are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * A ClickableSpan that forwards clicks to the wrapped listener and draws in a near-black
     * colour without an underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }


        /**
         * Sets colour and underline directly without calling the superclass, so the default link
         * colour and underline are never applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1c1c1c"));//设置文字颜色
            ds.setUnderlineText(false);//不显示下划线
        }
    }

    /**
     * True if any character lies in U+4E00–U+9FA5, the basic CJK Unified Ideographs block. The
     * pattern is recompiled on every call.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the callback stored by setData. Whichever was set last runs when dismiss finishes.
     */
    public void setBtnback(DetailCardView.DetailCardClickCallback callback) {
        this.dimissClick = callback;
    }
}

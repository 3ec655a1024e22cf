/*
 * Drives one listening and fill-in card. It loads a JSON style config and seven icon bitmaps from
 * the course folder, builds the screen, and turns the host's item map into one ordered list of
 * English sentences, separators and Chinese translations. The host passes the current sentence
 * indices and audio bounds through ShellMsg, and each render replaces about 60% of the words with
 * barcode images and plays that audio span. When the host reports that audio paused on its own,
 * the card waits five seconds and replays with half the blanks revealed, then all of them, then
 * moves to the next sentence and reports progress. The previous, play and next buttons cut into
 * that cycle, sharing the counters, flags and single Timer kept in the fields.
 */
package com.pridero.p21.cardmods;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.EdgePair;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.c8_2_config;
import com.pridero.zcw.ui.MyIm;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host activity is reached by casting getActivity() to BaseStudyActivity for audio control and
 * CardMsg messages, and it calls back through ShellMsg, PlayStart, PlayPause, PlayStop and
 * PlayJindu. The view and sentence data are built only in LocalIconAsyncTask.onPostExecute, so
 * methods that touch tv_en or formatNewSentenceBeanList depend on that task having finished.
 */
public class c10_mod extends CardBasicClass implements View.OnClickListener {

    //************************规定字段******************************//
    private float alltime;
    // 英文句子
    private int sentenceId;
    // 中文句子
    private int sentenceCnId;
    // 句子开始时间
    private String startTime;
    // 句子结束时间
    private String endTime;

    //**************************自定义字段**************************//
    private List<NewSentenceBean> newSentenceBeanList = new ArrayList<>();

    /**
     * These two lists collect the English and Chinese sentences of the paragraph being grouped in
     * initData; both are replaced with fresh lists after each flush.
     */
    private List<NewSentenceBean> tempEnSentenceList = new ArrayList<>();
    private List<NewSentenceBean> tempCnSentenceList = new ArrayList<>();
    /**
     * The list is ordered per paragraph as English sentences, then one type-2 separator, then
     * Chinese sentences; sentenceId and sentenceCnId index into it, and each entry's sentence id
     * equals its position.
     */
    private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<>();

    /**
     * Word indices chosen as blanks, kept in the random order drawn; the first counter1 of them
     * are revealed on the second pass and the rest on the third.
     */
    private List<Integer> blankIndexList;
    /**
     * Number of blanks, rounded from words × 0.6; 5 words give (int)(3.0 + 0.5) = 3.
     */
    private int blankCount;
    /**
     * How many blanks the second pass reveals, rounded from blankCount / 2; with 3 blanks,
     * (int)(1.5 + 0.5) = 2, so the third pass reveals 1.
     */
    private int counter1;

    /**
     * Start and end character offsets of each word in the rendered English text, built only on the
     * first pass and reused later because revealed words have the same length as their blanks.
     */
    private List<EdgePair> edgePairs = new ArrayList<>();
    private FrameLayout fl_parent;
    private FrameLayout fl_bottom;
    private TextView tv_en;
    private TextView tv_cn;
    private ImageView iv_play;
    private ImageView iv_previous;
    private ImageView iv_next;
    /**
     * Paragraph marker (a1) of the most recent en item; ch items take it too, so the item list
     * must begin with an en item for parseInt to receive a value.
     */
    private String dl;
    /**
     * Lets onResume skip its first call after creation, because the first render comes from
     * ShellMsg instead.
     */
    private boolean isFirstIn = true;
    /**
     * Padded words of the current sentence, never blanked, used to put hidden words back.
     */
    private String[] srcWordLists;
    /**
     * Words as displayed, where each blank is a run of spaces as long as the padded word it hides.
     */
    private String[] progressWordLists;
    private c8_2_config c8_2_config;
    /**
     * Number of renders of the current sentence: 0 draws new blanks, 1 reveals the first half, 2
     * reveals the rest, and 3 or more makes PlayPause advance; resetPlayParams sets it back to 0.
     */
    private int count = 0;
    /**
     * Decides what the next tap on iv_play does: pause when true, resume or skip a pending wait
     * when false.
     */
    private boolean isPlaying = true;
    /**
     * True when a pause reported by the host should start the repeat-or-advance cycle; a user
     * pause or a step button clears it so that pause is ignored, and PlayStart sets it again.
     */
    private boolean isAutoPause = true;
    /**
     * Single timer for the five-second waits; a cancelled Timer cannot be scheduled again, so
     * every cancel also sets it to null and users recreate it when null.
     */
    private Timer timer;

    private GradientDrawable playGd;
    /**
     * True while a five-second wait is pending; a tap on play then cancels the wait and renders at
     * once.
     */
    private boolean isWaitRunnable = false;
    private GradientDrawable pauseGd;
    private Bitmap leftIconBitmap;
    private Bitmap middleIconBitmap;
    private Bitmap rightIconBitmap;
    private Bitmap pauseIconBitmap;
    public Bitmap tiaoXingMaIconPathIconBitmap;
    public Bitmap tishiPathIconBitmap;
    public Bitmap fanyiIconBitmap;
    private Toast toast;
    /**
     * True while the wait before advancing is pending, during which initNextSentenceInfo has
     * already moved the indices to the next sentence while the old one is still on screen.
     */
    private boolean isToNextState = false;
    private float endOffset = (float) 0.01;
    /**
     * Set in onDestroy and read in onPostExecute under the same class lock, so icons are not
     * applied to a destroyed card.
     */
    private boolean isUIDestroyed = false;
    /**
     * True between onPause and onResume; PlayPause ignores pauses in that window.
     */
    private boolean isOnPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared frame layout holding fl_parent and fl_bottom; initView adds the
        // card's own content into them.
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only starts loading here; the view and data are built after the icons finish in
        // LocalIconAsyncTask.
        initConfig();
    }

    private void initConfig() {
        // 读取该题对应的配置信息，包括各种图标 路径：完整路径，相对路径（不包含文件名）
        String cid = ((BaseStudyActivity) getActivity()).NowCid + "";
        String versionName = Constants.getVersionName(getActivity());
        // Looks first in the config folder named after the app version name and falls back to the
        // plain set folder when CheckFilePath returns an empty path.
        String relativePath = "/" + cid + "/mod/set_" + versionName + "/";
        String path = canshu.CheckFilePath(relativePath + "c8_2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        if (TextUtils.isEmpty(path)) {
            relativePath = "/" + cid + "/mod/set/";
            path = canshu.CheckFilePath(relativePath + "c8_2.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        // relativePath now names whichever folder held the config, so every icon below is looked
        // up in that same folder.
        String json = FileUtils.getStringByPath(path);
        Gson gson = new Gson();
        c8_2_config = gson.fromJson(json, c8_2_config.class);
        // 左侧按钮的图标
        String left_icon = c8_2_config.getLeft_icon();
        String left_iconPath = canshu.CheckFilePath(relativePath + left_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 中间按钮的图标
        String middle_icon = c8_2_config.getMiddle_icon();
        String middle_iconPath = canshu.CheckFilePath(relativePath + middle_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 右侧按钮的图标
        String right_icon = c8_2_config.getRight_icon();
        String right_iconPath = canshu.CheckFilePath(relativePath + right_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 暂停按钮的图标
        String stop_icon = c8_2_config.getStop_icon();
        String stop_iconPath = canshu.CheckFilePath(relativePath + stop_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 留白处的条形码图标
        String tiao_xing_ma_icon = c8_2_config.getTiao_xing_ma();
        String tiao_xing_ma_iconPath = canshu.CheckFilePath(relativePath + tiao_xing_ma_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 弹出提示框的背景图片
        String ti_shi_icon = c8_2_config.getTi_shi();
        String ti_shi_iconPath = canshu.CheckFilePath(relativePath + ti_shi_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

        // 翻译图标
        String fan_yi_icon = c8_2_config.getFan_yi_icon();
        String fan_yi_iconPath = canshu.CheckFilePath(relativePath + fan_yi_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
        // The paths go in a fixed order that onPostExecute reads back by index: left, middle,
        // right, stop, barcode, tip background, translation.
        new LocalIconAsyncTask().execute(left_iconPath, middle_iconPath, right_iconPath, stop_iconPath, tiao_xing_ma_iconPath, ti_shi_iconPath, fan_yi_iconPath);
    }

    /**
     * Renders the sentence at sentenceId with the Chinese at sentenceCnId and starts its audio;
     * count decides which blanking pass is shown, and every caller raises count afterwards.
     */
    private void adapteData() {
        // 获取当前需要处理的英文句子
        String sentence = formatNewSentenceBeanList.get(sentenceId).getSentence();
        // 中文句子
        String sentenceCn = formatNewSentenceBeanList.get(sentenceCnId).getSentence();
        // 生成留白
        createBlankSentence(sentence, sentenceCn);
        // 开始播放
        playSentence();
    }

    /**
     * Reports the current indices and audio bounds to the host as opr 3 after the timer, the play
     * button or a step button moves to a sentence.
     */
    private void submitProgress() {
        // ****************规定接口代码*****************//
        HashMap<String, Object> pageSwitchInfo = new HashMap<>();
        pageSwitchInfo.put("opr", 3);
        pageSwitchInfo.put("sentenceId", sentenceId);
        pageSwitchInfo.put("sentenceCnId", sentenceCnId);
        pageSwitchInfo.put("startTime", startTime);
        pageSwitchInfo.put("endTime", endTime);
        ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
    }

    @SuppressLint("NewApi")
    private void createBlankSentence(String sentence, String sentenceCn) {
        SpannableString spnaner = new SpannableString(sentenceCn);
        spnaner.setSpan(new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 17)), 0, sentenceCn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_cn.setText(spnaner);

        if (count == 0) {
            // 第一次，生成留白
            // 获取该句子中所有单词
            srcWordLists = sentence.split(" +");
            for (int i = 0; i < srcWordLists.length; i++) {
                srcWordLists[i] = " " + srcWordLists[i] + " ";
            }
            // 获取该句子的词汇数
            int sentenceLength = srcWordLists.length;
            // 需要留白的词汇数
            blankCount = (int) (sentenceLength * 0.6 + 0.5);
            // 根据随机数得到需要留白的词汇的索引
            blankIndexList = new ArrayList<>();
            // Distinct random indices are drawn until blankCount are found; the loop ends because
            // blankCount never exceeds the word count (one word gives (int)(0.6 + 0.5) = 1).
            int counter = blankCount;
            Random random = new Random();
            // 随机生成的索引
            while (counter != 0) {
                int nextInt = random.nextInt(sentenceLength);
                if (!blankIndexList.contains(nextInt)) {
                    blankIndexList.add(nextInt);
                    counter--;
                }
            }

            // A second split gives an independent array to blank, leaving srcWordLists intact for
            // later reveals.
            progressWordLists = sentence.split(" +");
            for (int i = 0; i < progressWordLists.length; i++) {
                progressWordLists[i] = " " + progressWordLists[i] + " ";
            }
            // 处理留白
            for (Integer index : blankIndexList) {
                // 需要留白的长度
                int length = progressWordLists[index].length();
                // The blank has the same length as the padded word, so character offsets do not
                // change when the word is put back.
                String blankWord = createBlankOnLength(length);
                // 处理需要展示的内容
                progressWordLists[index] = blankWord;
            }

        } else if (count == 1) {
            // 第二次，显示前一半留白的单词
            counter1 = (int) (blankCount * 0.5 + 0.5);
            // Reveals the first counter1 blanks in draw order; with 4 blanks, counter1 = (int)(2.0
            // + 0.5) = 2.
            for (int i = 0; i < counter1; i++) {
                Integer index = blankIndexList.get(i);
                progressWordLists[index] = srcWordLists[index];
            }
        } else if (count == 2) {
            // 第三次，显示剩余留白的单词
            for (int i = counter1; i < blankCount; i++) {
                Integer index = blankIndexList.get(i);
                progressWordLists[index] = srcWordLists[index];
            }
        }

        // A count of 3 or more changes no words, so the fully revealed sentence is drawn again;
        // spannableLen is the running offset used to record word edges.
        int spannableLen = 0;
        if (count == 0) {
            // Edges are rebuilt only when new blanks are drawn, since later passes keep every
            // word's length.
            edgePairs.clear();
        }
        StringBuilder sBuilder = new StringBuilder();
        for (String word : progressWordLists) {
            // Each word is followed by one extra space, so a word takes length + 1 characters: " I
            // " then " am " give edges 0 to 3 and 4 to 8.
            sBuilder.append(word + " ");
            if (count == 0) {
                // 生成留白的时候记录每个单词的起始边界位置和结束边界位置
                EdgePair edgePair = new EdgePair();
                edgePair.setStartEdge(spannableLen);
                edgePair.setEndEdge(word.length() + spannableLen);
                edgePairs.add(edgePair);

                spannableLen += word.length() + 1;
            }

        }
        // Three trailing spaces leave room for the translation icon, which is set on the last two
        // of them.
        sBuilder.append("   ");
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(sBuilder.toString());
        for (Integer blankIndex : blankIndexList) {
            // 所有留白的单词
            EdgePair edgePair = edgePairs.get(blankIndex);
            // A word that trims to empty is still blank and gets the barcode over its whole range;
            // a revealed blank gets the config's answer colour, while words never blanked keep the
            // default colour.
            if (progressWordLists[blankIndex].trim().length() == 0) {
                // 生成留白
                Drawable dra = new BitmapDrawable(tiaoXingMaIconPathIconBitmap);
                // 添加条形码图标作为留白
                dra.setBounds(0, 0, (int) ((tv_en.getLineHeight() / 1.5) * 2.5), (int) (tv_en.getLineHeight() / 1.5));
                // The barcode is two thirds of a line high and 2.5 times that wide; a 45 px line
                // height gives a 75 × 30 image.
                MyIm imageSpan = new MyIm(dra, ImageSpan.ALIGN_BASELINE);
                ssBuilder.setSpan(imageSpan, edgePair.getStartEdge(), edgePair.getEndEdge(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // 展示答案
                ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(c8_2_config.getAnswer_color())), edgePair.getStartEdge(), edgePair.getEndEdge(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // 添加翻译图标
        Drawable drawable = new BitmapDrawable(fanyiIconBitmap);
        // The translation icon is a square 1/1.2 of a line high, shifted right by 9 dp; a 48 px
        // line height gives a 40 px icon.
        drawable.setBounds(canshu.dip2px(getActivity(), 9), 0, (int) (canshu.dip2px(getActivity(), 9) + tv_en.getLineHeight() / 1.2), (int) (tv_en.getLineHeight() / 1.2));
        ssBuilder.setSpan(new MyIm(drawable, ImageSpan.ALIGN_BOTTOM), sBuilder.length() - 2, sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置英文句子TextView的字体大小
        ssBuilder.setSpan(new AbsoluteSizeSpan(canshu.dip2px(getActivity(), 17)), 0, sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_en.setText(ssBuilder);
        // Tapping the English text toggles the Chinese translation, which resetPlayParams hides
        // again; the listener is replaced on every render.
        tv_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cn.setVisibility(tv_cn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Builds the run of spaces that stands in for a hidden word, one space per character of the
     * padded word.
     */
    private String createBlankOnLength(int length) {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sBuilder.append(" ");
        }
        return sBuilder.toString();
    }

    private void playSentence() {
        // Start and end strings become whole seconds by integer division of their millisecond
        // values, so 12500 ms becomes 12.
        int ypLong = (int) (TimeUtils.getsyMiliSecond(startTime) / 1000L);
        int ypedLong = (int) (TimeUtils.getsyMiliSecond(endTime) / 1000L);
        // The audio file path repeats the host's NowUid in three segments.
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + nowUid + "/" + nowUid + ".mp3", false, ypLong, ypedLong);
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    /**
     * 将秒数转化为时间
     *
     * @param secondPointMillS 需要转化的秒数
     * @return 分:秒.毫秒
     */
    private String formatSecondsToClock(float secondPointMillS) {
        // Splits the value into minutes, seconds and milliseconds without zero padding: 75.25
        // gives 75250 ms and "1:15.250", while 61.5 gives "1:1.500".
        int millSecond = (int) (secondPointMillS * 1000);
        String millsStr = String.valueOf(millSecond % 1000);

        int secondMinutePart = millSecond / 1000;
        String secondStr = String.valueOf(secondMinutePart % 60);
        String minuteStr = String.valueOf(secondMinutePart / 60);
        return minuteStr + ":" + secondStr + "." + millsStr;
    }

    /**
     * Reads the "pdata" map, whose "count" entries n0 to n(count-1) are en or ch items; other
     * names are skipped, and the grouping below pairs entries two by two, so it relies on en and
     * ch items alternating.
     */
    private void initData() {
        //******************规定字段************************//
        HashMap<String, Object> contextMap = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        // 获取题目的文字描述
        String title = (String) contextMap.get("t");
        // n0内容所处的元素个数，即n0~n(count-1)
        int count = (Integer) contextMap.get("count");
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> contextItemMap = (HashMap<String, Object>) contextMap.get("n" + i);
            String labelName = (String) contextItemMap.get("name");
            if ("en".equals(labelName)) {
                // a1 is the paragraph marker and a2 the sentence's sy, which the step methods
                // later use as startTime and endTime.
                this.dl = (String) contextItemMap.get("a1");
                String sy = (String) contextItemMap.get("a2");
                // 英文内容
                String sentence = (String) contextItemMap.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                newSentenceBean.setDl(Integer.parseInt(dl));
                newSentenceBean.setSentence(sentence);
                newSentenceBean.setSy(sy);
                // TYPE=0代表是英文句子
                newSentenceBean.setSentenceType(0);
                newSentenceBeanList.add(newSentenceBean);
            } else if ("ch".equals(labelName)) {
                // 中文内容
                String sentence = (String) contextItemMap.get("str");
                NewSentenceBean newSentenceBean = new NewSentenceBean();
                newSentenceBean.setDl(Integer.parseInt(dl));
                newSentenceBean.setSentence(sentence);
                newSentenceBean.setSy(null);
                // TYPE=1代表是中文句子
                newSentenceBean.setSentenceType(1);
                newSentenceBeanList.add(newSentenceBean);
            }
        }
        // 按段落将英文句子和中文句子分组
        for (int i = 0; i < newSentenceBeanList.size(); i += 2) {
            // A last item without a partner is left out.
            if (i + 1 < newSentenceBeanList.size()) {
                tempEnSentenceList.add(newSentenceBeanList.get(i));
                tempCnSentenceList.add(newSentenceBeanList.get(i + 1));

                if (i + 2 < newSentenceBeanList.size() && newSentenceBeanList.get(i + 2).getDl() == 1) {
                    // 将英文句子添加到formatNewSentenceBeanList列表中
                    formatNewSentenceBeanList.addAll(tempEnSentenceList);
                    // 空句子占位tag
                    NewSentenceBean newSentenceBean = new NewSentenceBean();
                    newSentenceBean.setDl(0);
                    newSentenceBean.setSentence("flag");
                    newSentenceBean.setSy(null);
                    newSentenceBean.setSentenceType(2);
                    formatNewSentenceBeanList.add(newSentenceBean);
                    // 将中文句子添加到formatNewSentenceBeanList列表中
                    formatNewSentenceBeanList.addAll(tempCnSentenceList);

                    // reset
                    tempEnSentenceList = new ArrayList<>();
                    tempCnSentenceList = new ArrayList<>();
                }
            }
        }
        // The last paragraph has no following dl 1 entry to trigger a flush, so it is added here
        // with its own separator.
        if (tempEnSentenceList.size() != 0) {
            // 添加最后一段剩余的英文句子
            formatNewSentenceBeanList.addAll(tempEnSentenceList);
            // 空句子占位tag
            NewSentenceBean newSentenceBean = new NewSentenceBean();
            newSentenceBean.setDl(0);
            newSentenceBean.setSentence("译");
            newSentenceBean.setSy(null);
            newSentenceBean.setSentenceType(2);
            formatNewSentenceBeanList.add(newSentenceBean);
        }
        if (tempCnSentenceList.size() != 0) {
            // 添加最后一段剩余的中文句子
            formatNewSentenceBeanList.addAll(tempCnSentenceList);
        }
        // Records each entry's position as its sentence id, which submitProgress and the host
        // share.
        for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
            formatNewSentenceBeanList.get(i).setSentenceId(i);
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Fills the two frames: scrolling English and Chinese text on top and the previous, play
        // and next bar below. The colours come from c8_2_config and the images from the loaded
        // bitmaps, so this must run after both are set.
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);

        fl_parent.setBackgroundColor(Color.WHITE);
        fl_bottom.setBackgroundColor(Color.WHITE);

        View contentView = View.inflate(getActivity(), R.layout.c10_layout, null);
        FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentViewLp);

        ScrollView sv_container = (ScrollView) contentView.findViewById(R.id.sv_container);
        sv_container.setPadding(canshu.dip2px(getActivity(), 24), canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 24), 0);

        View v_shade = (View) contentView.findViewById(R.id.v_shade);
        RelativeLayout.LayoutParams shadeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 8));
        shadeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v_shade.setLayoutParams(shadeLp);

        // An 8 dp strip at the bottom of the content fades upward from translucent black to
        // transparent.
        GradientDrawable divBg = new GradientDrawable();
        divBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        divBg.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        divBg.setColors(new int[]{Color.parseColor("#1d000000"), 0});
        v_shade.setBackgroundDrawable(divBg);

        tv_en = (TextView) contentView.findViewById(R.id.tv_en);
        tv_en.setLineSpacing(canshu.dip2px(getActivity(), 10), 1);
        tv_en.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf"));
        tv_en.setTextColor(Color.parseColor(c8_2_config.getHei_se()));

        LinearLayout.LayoutParams cnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cnLp.setMargins(0, canshu.dip2px(getActivity(), 30), 0, 0);


        tv_cn = (TextView) contentView.findViewById(R.id.tv_cn);
        tv_cn.setLayoutParams(cnLp);
        tv_cn.setLineSpacing(canshu.dip2px(getActivity(), 10), 1);
        tv_cn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf"));
        tv_cn.setTextColor(Color.parseColor(c8_2_config.getHui_se()));
        // The translation starts hidden and is shown by tapping the English text.
        tv_cn.setVisibility(View.GONE);
        fl_parent.addView(contentView);

        View tabView = View.inflate(getActivity(), R.layout.c10_bottom_layout, null);

        View v_div1 = (View) tabView.findViewById(R.id.v_div1);
        v_div1.setBackgroundColor(Color.parseColor(c8_2_config.getXian_background_color()));

        RelativeLayout rl_bottom_table = (RelativeLayout) tabView.findViewById(R.id.rl_bottom_table);
        LinearLayout.LayoutParams tableLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 80));
        rl_bottom_table.setLayoutParams(tableLp);

        iv_play = (ImageView) tabView.findViewById(R.id.iv_play);
        // Play is a 60 dp button centred in an 80 dp bar, with 44 dp previous and next buttons set
        // 44 dp to either side.
        RelativeLayout.LayoutParams playLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        playLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play.setLayoutParams(playLp);

        playGd = new GradientDrawable();
        playGd.setShape(GradientDrawable.OVAL);
        playGd.setColor(Color.parseColor(c8_2_config.getTheme_color()));
        pauseGd = new GradientDrawable();
        pauseGd.setShape(GradientDrawable.OVAL);
        pauseGd.setColor(Color.parseColor(c8_2_config.getTheme_color()));
        // The stop icon shows while audio runs; the middle icon replaces it when the user pauses.
        iv_play.setImageBitmap(pauseIconBitmap);
        iv_play.setOnClickListener(this);

        iv_previous = (ImageView) tabView.findViewById(R.id.iv_previous);
        RelativeLayout.LayoutParams previousLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 44), canshu.dip2px(getActivity(), 44));
        previousLp.addRule(RelativeLayout.CENTER_VERTICAL);
        previousLp.addRule(RelativeLayout.LEFT_OF, R.id.iv_play);
        previousLp.setMargins(0, 0, canshu.dip2px(getActivity(), 44), 0);
        iv_previous.setLayoutParams(previousLp);
        iv_previous.setImageBitmap(leftIconBitmap);
        iv_previous.setOnClickListener(this);

        iv_next = (ImageView) tabView.findViewById(R.id.iv_next);
        RelativeLayout.LayoutParams nextLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 44), canshu.dip2px(getActivity(), 44));
        nextLp.addRule(RelativeLayout.CENTER_VERTICAL);
        nextLp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_play);
        nextLp.setMargins(canshu.dip2px(getActivity(), 44), 0, 0, 0);
        iv_next.setLayoutParams(nextLp);
        iv_next.setImageBitmap(rightIconBitmap);
        iv_next.setOnClickListener(this);

        fl_bottom.addView(tabView);
    }

    /**
     * Reuses one Toast object but inflates a fresh view on each call, with the tip image as
     * background and a height of 2.5 text lines.
     */
    private Toast createToast(String msg) {
        if (toast == null) {
            toast = new Toast(getActivity());
        }
        View toastView = View.inflate(getActivity(), R.layout.c10_toast_layout, null);
        RelativeLayout rl_toast_bg = (RelativeLayout) toastView.findViewById(R.id.rl_toast_bg);
        rl_toast_bg.setBackgroundDrawable(new BitmapDrawable(tishiPathIconBitmap));

        TextView tv_tips = (TextView) toastView.findViewById(R.id.tv_tips);
        tv_tips.setText(msg);
        tv_tips.setTextColor(Color.WHITE);
        // 提示框高度
        int toastHeight = (int) (tv_tips.getLineHeight() * 2.5);
        RelativeLayout.LayoutParams toastBgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toastHeight);
        rl_toast_bg.setLayoutParams(toastBgLp);
        rl_toast_bg.setPadding(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 5), canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 5));
        toast.setView(toastView);
        toast.setDuration(1000);
        return toast;
    }

    //******************规定接口***********************//
    @Override
    public void ShellMsg(HashMap<String, Object> info) {
        // 接收外壳传入的消息
        Integer opr = (Integer) info.get("opr");
        // opr 4 carries the sentence to show and its audio bounds and renders it; opr 5 only shows
        // the replay notice when the host flags the listening screen.
        switch (opr) {
            case 4:
                // 从外壳获取当前句子和中文句子的开始播放时间和结束时间
                sentenceId = (Integer) info.get("sentenceId");
                sentenceCnId = (Integer) info.get("sentenceCnId");
                startTime = (String) info.get("startTime");
                endTime = (String) info.get("endTime");
                adapteData();
                // count is raised after rendering so the next pass reveals more words.
                count++;
                break;
            case 5:
                boolean isInJingTingInterface = (Boolean) info.get("isInJingTingInterface");
                if (isInJingTingInterface) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createToast("5秒后重复播放").show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    //******************规定接口***********************//
    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        // On a return to the page, onPause has already reset count to 0, so this draws new blanks
        // for the current sentence and restores the button icons; the first call after creation
        // only clears isFirstIn.
        if (startTime != null && endTime != null && !isFirstIn) {
            if (iv_play != null && iv_previous != null && iv_next != null) {
                iv_play.setImageBitmap(pauseIconBitmap);
                iv_previous.setImageBitmap(leftIconBitmap);
                iv_next.setImageBitmap(rightIconBitmap);
            }
            // 按照当前句子重新加载
            adapteData();
            count++;
        } else {
            isFirstIn = false;
        }

    }

    //******************规定接口***********************//
    @Override
    public void onPause() {
        super.onPause();
        // 重置播放参数
        resetPlayParams();
        // Set after the reset so that PlayPause calls made from now until onResume are ignored.
        isOnPause = true;
        ((BaseStudyActivity) getActivity()).LongPlay_pause();
    }

    //******************规定接口***********************//
    @Override
    public void PlayPause() {
        super.PlayPause();
        if (isOnPause) {
            // 如果是切换页面后触发PlayPause方法，则不执行
            return;
        }
        // The host reports that playback stopped, so mark it paused; the next play tap then
        // resumes or skips the wait.
        isPlaying = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The cycle runs only for pauses not caused by the user or a step button: fewer than three
        // renders schedule a replay, three or more move on.
        if (isAutoPause) {
            // After the third pass, count is reset, the indices move to the next sentence at once,
            // and the render follows five seconds later. On the last sentence nothing is
            // scheduled, and initNextSentenceInfo shows its own notice.
            if (count >= 3) {
                count = 0;
                boolean isLast = initNextSentenceInfo();
                if (!isLast) {
                    // 提示框提示
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createToast("5秒后播放下一句").show();
                        }
                    });
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // isToNextState tells the previous and next buttons that the indices have
                    // already advanced.
                    isWaitRunnable = true;
                    isToNextState = true;
                    // The task runs on the Timer thread, so the render is posted to the UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isToNextState = false;
                                    isWaitRunnable = false;
                                    adapteData();
                                    count++;
                                    submitProgress();
                                }
                            });
                        }
                    }, 5000);
                }
            } else {
                // 暂停后填空重读
                if (!isOnPause) {
                    // 切换页面后不要触发这个方法
                    HashMap<String, Object> pageSwitchInfo = new HashMap<>();
                    // Announces the replay wait to the host as opr 5.
                    pageSwitchInfo.put("opr", 5);
                    ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
                }
                if (timer == null) {
                    timer = new Timer();
                }
                isWaitRunnable = true;
                // Replays the same sentence after five seconds without submitting progress; count
                // decides how many blanks are revealed.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 重新播放当前句子
                        isWaitRunnable = false;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createBlankSentence(formatNewSentenceBeanList.get(sentenceId).getSentence(), formatNewSentenceBeanList.get(sentenceCnId).getSentence());
                                playSentence();
                                count++;
                            }
                        });
                    }
                }, 5000);
            }
        }

    }

    //******************规定接口***********************//
    @Override
    public void PlayStart() {
        super.PlayStart();
        // 播放开始
        isPlaying = true;
        // Any new playback re-arms the automatic cycle that the play button or a step button
        // disarmed.
        isAutoPause = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置播放按钮图标
                iv_play.setImageBitmap(pauseIconBitmap);
            }
        });
    }

    private boolean initNextSentenceInfo() {
        // Returns true with a notice when sentenceCnId is the last entry. Otherwise it moves
        // sentenceCnId to the next type-1 entry and sentenceId to the next type-0 entry, skipping
        // separators; startTime becomes that English entry's sy and endTime the sy of the
        // following English entry, or "end". With en1, en2, sep, ch1, ch2, en3, sep, ch3 and
        // indices 1 and 4, it moves to 5 and 7 with endTime "end".
        if (sentenceCnId < formatNewSentenceBeanList.size() - 1) {
            // 不为最后一句
            int spanCn = 1;
            while (formatNewSentenceBeanList.get(sentenceCnId + spanCn).getSentenceType() == 0 || formatNewSentenceBeanList.get(sentenceCnId + spanCn).getSentenceType() == 2) {
                spanCn++;
            }
            // 更新sentenceCnId
            sentenceCnId = sentenceCnId + spanCn;

            int spanEn = 1;
            while (formatNewSentenceBeanList.get(sentenceId + spanEn).getSentenceType() == 1 || formatNewSentenceBeanList.get(sentenceId + spanEn).getSentenceType() == 2) {
                spanEn++;
            }
            // 更新sentenceId
            sentenceId = sentenceId + spanEn;
            startTime = formatNewSentenceBeanList.get(sentenceId).getSy();
            // This search is bounded by the list size, so running off the end means the new
            // sentence is the last English one.
            int span2 = 1;
            while (sentenceId + span2 < formatNewSentenceBeanList.size() && (formatNewSentenceBeanList.get(sentenceId + span2).getSentenceType() == 1 || formatNewSentenceBeanList.get(sentenceId + span2).getSentenceType() == 2)) {
                span2++;
            }
            if (sentenceId + span2 >= formatNewSentenceBeanList.size()) {
                endTime = "end";
            } else {
                endTime = formatNewSentenceBeanList.get(sentenceId + span2).getSy();
            }
            return false;
        } else {
            // 提示没有下一句
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createToast("没有下一句了").show();
                }
            });
            return true;
        }
    }

    //******************规定接口***********************//
    @Override
    public void PlayJindu(float baifenbi, float nowtime, float alltime) {
        super.PlayJindu(baifenbi, nowtime, alltime);
        // Keeps the total duration reported with each progress callback.
        this.alltime = alltime;
    }

    private boolean initPreviousSentenceInfo() {
        // Works like initNextSentenceInfo in reverse and is guarded by sentenceId > 0. In the same
        // example it steps from 5 and 7 back to 1 and 4, and endTime becomes en3's sy, the next
        // English entry after index 1.
        if (sentenceId > 0) {
            int spanEn = 1;
            while (formatNewSentenceBeanList.get(sentenceId - spanEn).getSentenceType() == 1 || formatNewSentenceBeanList.get(sentenceId - spanEn).getSentenceType() == 2) {
                spanEn++;
            }
            // 更新sentenceId
            sentenceId = sentenceId - spanEn;

            int spanCn = 1;
            while (formatNewSentenceBeanList.get(sentenceCnId - spanCn).getSentenceType() == 0 || formatNewSentenceBeanList.get(sentenceCnId - spanCn).getSentenceType() == 2) {
                spanCn++;
            }
            // 更新sentenceCnId
            sentenceCnId = sentenceCnId - spanCn;
            startTime = formatNewSentenceBeanList.get(sentenceId).getSy();
            int span2 = 1;
            while (sentenceId + span2 < formatNewSentenceBeanList.size() && (formatNewSentenceBeanList.get(sentenceId + span2).getSentenceType() == 1 || formatNewSentenceBeanList.get(sentenceId + span2).getSentenceType() == 2)) {
                span2++;
            }
            if (sentenceId + span2 >= formatNewSentenceBeanList.size()) {
                endTime = "end";
            } else {
                endTime = formatNewSentenceBeanList.get(sentenceId + span2).getSy();
            }
            return false;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createToast("没有上一句了").show();
                }
            });
            return true;
        }
    }

    //******************规定接口***********************//
    @Override
    public void PlayStop() {
        super.PlayStop();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //***************************规定接口********************//
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set under the class lock that onPostExecute also takes, and any pending wait
        // is stopped so no render fires after destruction.
        synchronized (c10_mod.class) {
            isUIDestroyed = true;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 点击事件
     *
     * @param v event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // 如果是播放状态、则点击进入暂停状态，若是暂停状态、点击切换到播放状态
                if (isPlaying) {
                    isAutoPause = false;
                    isPlaying = false;
                    iv_play.setImageBitmap(middleIconBitmap);
                    ((BaseStudyActivity) getActivity()).LongPlay_pause();
                } else {
                    isAutoPause = true;
                    isPlaying = true;
                    // With a wait pending, resuming skips it: the timer is cancelled and the
                    // task's steps run at once (render, raise count, submit progress), which for a
                    // pending replay re-renders the same sentence; otherwise audio just resumes.
                    if (!isWaitRunnable) {
                        ((BaseStudyActivity) getActivity()).LongPlay_play();
                    } else if (timer != null) {
                        timer.cancel();
                        timer = null;
                        isToNextState = false;
                        isWaitRunnable = false;
                        adapteData();
                        count++;
                        submitProgress();
                    }
                }
                break;
            case R.id.iv_previous:
                // A false result means the indices moved back. During an advance wait they had
                // already moved forward, so one more step back reaches the sentence before the one
                // on screen.
                if (!initPreviousSentenceInfo()) {
                    if (isToNextState) {
                        // 已提前切换到下一句，需要再后退一句
                        initPreviousSentenceInfo();
                    }
                    // 重置播放参数
                    resetPlayParams();
                    isToNextState = false;
                    // The reset restores count 0 and turns auto mode on; isAutoPause is then
                    // cleared so a pause after this manual step does not start the cycle until
                    // PlayStart sets it again.
                    isAutoPause = false;
                    isWaitRunnable = false;
                    adapteData();
                    count++;
                    submitProgress();
                }

                break;
            case R.id.iv_next:
                boolean isLast = false;
                // During an advance wait the indices already point at the next sentence, so it is
                // shown without stepping again.
                if (!isToNextState) {
                    isLast = initNextSentenceInfo();
                }
                if (!isLast) {
                    // 重置播放参数
                    resetPlayParams();
                    isToNextState = false;
                    isAutoPause = false;
                    isWaitRunnable = false;
                    adapteData();
                    count++;
                    submitProgress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any pending wait and returns to the first pass with auto mode on, hiding the Chinese
     * text if the view exists; onPause and both step buttons call it.
     */
    public void resetPlayParams() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 0;
        isPlaying = true;
        isAutoPause = true;
        isWaitRunnable = false;
        if (tv_cn != null) {
            tv_cn.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the seven icon files off the UI thread, each with size arguments 400 and 400, and
     * returns them in the order initConfig passed them.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<>();
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 400, 400));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[6], 400, 400));
            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            synchronized (c10_mod.class) {
                // onPostExecute runs on the UI thread; the lock and these checks stop it from
                // building a view for a card that is destroyed or has no view.
                if (isUIDestroyed || getView() == null) {
                    // 页面已销毁，直接return即可
                    return;
                }
                // 获取对应的图标
                leftIconBitmap = result.get(0);
                middleIconBitmap = result.get(1);
                rightIconBitmap = result.get(2);
                pauseIconBitmap = result.get(3);
                tiaoXingMaIconPathIconBitmap = result.get(4);
                tishiPathIconBitmap = result.get(5);
                fanyiIconBitmap = result.get(6);
                // initView comes first because createBlankSentence needs tv_en. initData then
                // prepares the sentence list before opr 4 goes to the host, and the sentence
                // itself arrives through ShellMsg's opr 4 case.
                initView();
                initData();
                //******************规定代码**********************//
                HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
                pageSwitchInfo.put("opr", 4);
                ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
            }
        }
    }
}

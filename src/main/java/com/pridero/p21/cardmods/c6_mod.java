/*
 * A study card that loads its look from a JSON settings file, shows a sentence with its
 * translation, records the learner reading it aloud and draws the per-word score that comes back.
 * onActivityCreated reads the config from the current course folder and starts LocalIconAsyncTask,
 * which decodes nine icons off the main thread. Its onPostExecute builds every view (initView) and
 * only then fills them from the fragment arguments (initData), which also registers the recording
 * and hold-to-record touch handling. The host activity later calls recordPingFen with word scores,
 * and evaluateForTongue redraws the result box on the UI thread. PlayStart, PlayStop and PlayPause
 * toggle the replay control.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.WordBean;
import com.pridero.zcw.domain.c6_config;
import com.pridero.zcw.ui.view.FlowLayout;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class c6_mod extends CardBasicClass implements View.OnClickListener {
    private FrameLayout           fl_parent;
    /**
     * Shown only when the arguments carry no item labelled "ti", because initData replaces it
     * otherwise.
     */
    private String                sentence           = "In presence, with economy developed, the relationship between national is changing more and more. a b cdd ee ffffff gg h i";
    private String                sentenceCn         = "";
    /**
     * Time strings from the "yp" and "yped" items; prepareRecorder and resetPlayer convert them to
     * whole seconds with TimeUtils. While both are empty, resetPlayer does nothing.
     */
    private String                ypStr              = "";
    private String                ypedStr            = "";
    private String                tienStr            = "";
    private String                yiStr              = "";
    private TextView              tv_tongue_title;
    private LinearLayout          ll_horn;
    private TextView              tv_tongue_sentence;
    private TextView              tv_tongue_cn;
    private TextView              tv_correct_or_not;
    private TextView              tv_zero;
    private TextView              tv_hint;
    private TextView              tv_hint_h;
    private RelativeLayout        rl_table;
    private FrameLayout           fl_bottom;
    private LinearLayout          ll_record;
    private TextView              tv_next;
    private LinearLayout          ll_hint;
    private FlowLayout            lv_sentence;
    /**
     * Filled in slot order by LocalIconAsyncTask.onPostExecute before initView runs, so views
     * built in initView can read them. A slot stays null if its decode returned null.
     */
    public  Bitmap                bitmapTrumpetIcon;
    public  Bitmap                bitmapRecordingIcon;
    public  Bitmap                bitmapYesIcon;
    public  Bitmap                bitmapNoIcon;
    public  Bitmap                bitmapCorrectIcon;
    public  Bitmap                bitmapYesBigHeadIcon;
    public  Bitmap                bitmapNoBigHeadIcon;
    public  Bitmap                bitmapYesSmallHeadIcon;
    public  Bitmap                bitmapNoSmallHeadIcon;
    /**
     * Parsed in initConfig and read by almost every drawing step; onPostExecute builds nothing
     * while it is null.
     */
    private c6_config             c6_config;
    /**
     * Shared by the record and next buttons: the pressed state shows the click colour, otherwise
     * the enabled state shows the theme colour.
     */
    private StateListDrawable     enableBg;
    /**
     * Set on a button by setRecordingBg or setNextBg when that button is disabled, as tv_next is
     * until the first score arrives.
     */
    private GradientDrawable      unableBg;
    private boolean isUIDestroyed=false;//UI界面是否生成或销毁

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain fl_parent and fl_bottom, which initView looks up
        // through getView() once the icons are ready.
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are not built here; they are created later in the async task's onPostExecute,
        // after the icons have decoded.
        initConfig();

    }

    /**
     * Finds c6.set under the current course folder, parses it with Gson, resolves each icon file
     * against the same folder and hands the nine paths to LocalIconAsyncTask.
     */
    private void initConfig() {
        String cid = ((BaseStudyActivity) getActivity()).NowCid + "";
        String versionStr = Constants.getVersionName(getActivity());
        // With NowCid 12 and a version name of 2.3, this gives "/12/mod/set_2.3/".
        String rootFloder = "/"+cid + "/mod/set_" + versionStr+"/";
        String configFilePath = canshu.CheckFilePath(rootFloder + "c6.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        // When the versioned lookup returns null or empty, both the config path and rootFloder
        // switch to the "/mod/set/" folder, so icon files are then resolved in that folder too.
        if(TextUtils.isEmpty(configFilePath)){       //不成功读取old
             rootFloder = "/" + cid + "/mod/set/";
            configFilePath = canshu.CheckFilePath(rootFloder + "c6.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        String configJSON = FileUtils.getStringByPath(configFilePath);
        Gson gson = new Gson();
        // c6_config can be null here, for example when no config text was read; the icon paths
        // then stay empty and onPostExecute skips all view building.
        c6_config = gson.fromJson(configJSON, c6_config.class);
        String trumpetIconURL = "";
        String recordingIconURL = "";
        String yesIconURL = "";
        String noIconURL = "";
        String yesBigHeadIconURL = "";
        String noBigHeadIconURL = "";
        String correctIconURL = "";
        String yesSmallHeadIconURL = "";
        String noSmallHeadIconURL = "";
        // Each icon name from the config is appended to rootFloder and checked against NowSdPath;
        // the results keep the same order the async task expects.
        if (c6_config != null) {
            String trumpetIcon = c6_config.getTrumpetIcon();
            trumpetIconURL = canshu.CheckFilePath(rootFloder + trumpetIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String recordingIcon = c6_config.getRecordingIcon();
            recordingIconURL = canshu.CheckFilePath(rootFloder + recordingIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String yesIcon = c6_config.getYesIcon();
            yesIconURL = canshu.CheckFilePath(rootFloder + yesIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String noIcon = c6_config.getNoIcon();
            noIconURL = canshu.CheckFilePath(rootFloder + noIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String yesBigHeadIcon = c6_config.getYesBigHeadIcon();
            yesBigHeadIconURL = canshu.CheckFilePath(rootFloder + yesBigHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String noBigHeadIcon = c6_config.getNoBigHeadIcon();
            noBigHeadIconURL = canshu.CheckFilePath(rootFloder + noBigHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String correctIcon = c6_config.getCorrectIcon();
            correctIconURL = canshu.CheckFilePath(rootFloder + correctIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String yesSmallHeadIcon = c6_config.getYesSmallHeadIcon();
            yesSmallHeadIconURL = canshu.CheckFilePath(rootFloder + yesSmallHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
            String noSmallHeadIcon = c6_config.getNoSmallHeadIcon();
            noSmallHeadIconURL = canshu.CheckFilePath(rootFloder + noSmallHeadIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        LocalIconAsyncTask asyncTask = new LocalIconAsyncTask();
        // Argument order is fixed: it must match the params indexes in doInBackground and the
        // result.get indexes in onPostExecute.
        asyncTask.execute(trumpetIconURL, recordingIconURL, yesIconURL, noIconURL, yesBigHeadIconURL, noBigHeadIconURL, correctIconURL, yesSmallHeadIconURL, noSmallHeadIconURL);
    }



    /**
     * Reads the "pdata" map from the arguments. It holds a title under "t", an item count under
     * "count" and items keyed "n0" up to "n(count-1)", each with a "name" label and a "str" value.
     */
    private void initData() {
        Bundle bundle = getArguments();
        // Requires arguments with a "pdata" entry; getArguments() or the map being null would
        // throw here.
        HashMap<String, Object> tongueRepetionRecordMap = (HashMap<String, Object>) bundle.getSerializable("pdata");
        String title = (String) tongueRepetionRecordMap.get("t");
        tv_tongue_title.setText(title);
        int count = (int) tongueRepetionRecordMap.get("count");
        // With count 3 the items read are "n0", "n1" and "n2"; a label not matched below is
        // ignored.
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> tongueRepetionItem = (HashMap<String, Object>) tongueRepetionRecordMap.get("n" + i);
            String labelName = (String) tongueRepetionItem.get("name");
            // The "ti" label supplies the sentence, "yi" the translation line, "yp" and "yped" the
            // timing strings, and "tien" the text passed to the recorder.
            if ("ti".equals(labelName)) {
                sentence = (String) tongueRepetionItem.get("str");
            } else if ("yi".equals(labelName)) {
                sentenceCn = (String) tongueRepetionItem.get("str");
            } else if ("yp".equals(labelName)) {
                ypStr = (String) tongueRepetionItem.get("str");
            } else if ("yped".equals(labelName)) {
                ypedStr = (String) tongueRepetionItem.get("str");
            } else if ("tien".equals(labelName)) {
                tienStr = (String) tongueRepetionItem.get("str");
            } else if ("yi".equals(labelName)) {
                yiStr = (String) tongueRepetionItem.get("str");
            }
        }
        // Must come after the loop, since it reads ypStr, ypedStr and tienStr; it also needs
        // ll_record from initView.
        prepareRecorder();
        tv_tongue_sentence.setText(sentence);
        tv_tongue_cn.setText(sentenceCn);
    }

    /**
     * Draws a score result: the total with a pass or fail colour, a row of per-word score columns
     * in the flow layout, and a resized result box; it then enables the next button.
     */
    private void evaluateForTongue(final List<HashMap<String, String>> array, final float zongfen) {
        // All view changes go through runOnUiThread, so the caller's thread does not matter;
        // getActivity() must not be null when this is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_hint_h.setVisibility(View.GONE);
                // A total of 85.5 shows as "评分：85.5分", and 85 shows as "评分：85.0分" because zongfen
                // is a float.
                String correct_or_not = "评分：";
                correct_or_not += zongfen;
                correct_or_not += "分";
                tv_correct_or_not.setText(correct_or_not);
                // 设置 色值
                if (zongfen >= 80) {
                    // 对
                    tv_correct_or_not.setTextColor(Color.parseColor(c6_config.getYesTitleColor()));

                    // At 80 or above the box uses the "yes" fill and edge colours; 79.9 falls to
                    // the "no" branch below.
                    GradientDrawable tongue_record_table = new GradientDrawable();
                    tongue_record_table.setColor(Color.parseColor(c6_config.getYesViewColor()));
                    tongue_record_table.setStroke(1, Color.parseColor(c6_config.getYesViewEdgeColor()));
                    tongue_record_table.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(tongue_record_table);
                } else {
                    // 错
                    tv_correct_or_not.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                    GradientDrawable tongue_record_table = new GradientDrawable();
                    tongue_record_table.setColor(Color.parseColor(c6_config.getNoViewColor()));
                    tongue_record_table.setStroke(1, Color.parseColor(c6_config.getNoViewEdgeColor()));
                    tongue_record_table.setCornerRadius(canshu.dip2px(getActivity(), 5));
                    rl_table.setBackgroundDrawable(tongue_record_table);
                }

                tv_correct_or_not.setVisibility(View.VISIBLE);

                // These hint texts always use the "no" title colour, whatever the score.
                tv_zero.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                tv_hint.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
                ll_hint.setVisibility(View.VISIBLE);

                // Clears the previous attempt's columns so a repeated recording does not append to
                // the old row.
                lv_sentence.removeAllViews();


                // The first flow item is an icon matching the pass or fail result; word columns
                // follow it in array order.
                RelativeLayout smallHeadView = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams smallHeadLayoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 18), canshu.dip2px(getActivity(), 18));
                ImageView iv_smallHead = new ImageView(getActivity());
                if (zongfen >= 80) {
                    iv_smallHead.setImageBitmap(bitmapYesSmallHeadIcon);
                } else {
                    iv_smallHead.setImageBitmap(bitmapNoSmallHeadIcon);
                }
                iv_smallHead.setLayoutParams(smallHeadLayoutParams);
                smallHeadView.addView(iv_smallHead);
                lv_sentence.addView(smallHeadView);
                // Each map gives the word under "word" and its score string under "fen";
                // createChildView treats "0" and "-1" specially.
                for (HashMap<String, String> hasMap : array) {
                    WordBean wordBean = new WordBean();
                    wordBean.setText(hasMap.get("word"));
                    wordBean.setScore(hasMap.get("fen"));
                    View childView = createChildView(wordBean);
                    lv_sentence.addView(childView);
                }

                lv_sentence.setVisibility(View.VISIBLE);

                // Sizes must be read after layout has measured the new children, so the result box
                // height is set from a one-shot global layout listener.
                lv_sentence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs only once per result; otherwise
                        // setting layout params below would trigger it again on every layout pass.
                        lv_sentence.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int lvHeight = lv_sentence.getMeasuredHeight();
                        RelativeLayout.LayoutParams lvLayoutParams = (RelativeLayout.LayoutParams) lv_sentence.getLayoutParams();
                        int hintHeigth = ll_hint.getMeasuredHeight();
                        RelativeLayout.LayoutParams hintLayoutParams = (RelativeLayout.LayoutParams) ll_hint.getLayoutParams();
                        int correctHeight = tv_correct_or_not.getMeasuredHeight();
                        RelativeLayout.LayoutParams correctLayoutParams = (RelativeLayout.LayoutParams) tv_correct_or_not.getLayoutParams();

                        LinearLayout.LayoutParams tableLayoutParams = (LinearLayout.LayoutParams) rl_table.getLayoutParams();
                        // The sentence row, hint and score text are stacked from the bottom by
                        // ABOVE and ALIGN_PARENT_BOTTOM rules, so the box height is their heights
                        // plus margins. For example, heights 100, 20 and 30 with top margins 22,
                        // 15 and 15 and a bottom margin of 15 on the score give 217.
                        tableLayoutParams.height = lvLayoutParams.topMargin + lvHeight + lvLayoutParams.bottomMargin + hintHeigth + hintLayoutParams.topMargin + hintLayoutParams.bottomMargin + correctHeight + correctLayoutParams.topMargin + correctLayoutParams.bottomMargin;

                        rl_table.setLayoutParams(tableLayoutParams);
                    }
                });

                // Next stays disabled until the first score arrives; setNextBg then swaps unableBg
                // for enableBg.
                tv_next.setEnabled(true);
                setNextBg();
            }

        });

    }



    /**
     * Builds the card from c6_layout into fl_parent and the record/next bar into fl_bottom,
     * applying config colours and fixed margins. It requires c6_config and the decoded bitmaps,
     * and sets the view fields initData and evaluateForTongue use.
     */
    private void initView() {
        fl_parent = (FrameLayout) (getView().findViewById(R.id.fl_parent));
        fl_bottom = (FrameLayout) (getView().findViewById(R.id.fl_bottom));
        // Also used below as the text colour of the record and next labels.
        String backgroundColor = c6_config.getBackgroundColor();
        View tongueContentView = View.inflate(getActivity(), R.layout.c6_layout, null);
        tongueContentView.setBackgroundColor(Color.parseColor(backgroundColor));
        LinearLayout ll_c6 = (LinearLayout) tongueContentView.findViewById(R.id.ll_c6);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 35), 0);
        ll_c6.setLayoutParams(rootLayoutParams);
        tv_tongue_title = (TextView) tongueContentView.findViewById(R.id.tv_tongue_title);
        ll_horn = (LinearLayout) tongueContentView.findViewById(R.id.ll_horn);
        LinearLayout.LayoutParams llHornLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llHornLayoutParams.setMargins(0, canshu.dip2px(getActivity(), 25), 0, canshu.dip2px(getActivity(), 5));
        ll_horn.setLayoutParams(llHornLayoutParams);
        ll_horn.setOnClickListener(this);
        ImageView iv_sound = (ImageView) tongueContentView.findViewById(R.id.iv_sound);
        LinearLayout.LayoutParams ivSoundLayoutParams = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15));
        ivSoundLayoutParams.setMargins(0, canshu.dip2px(getActivity(), 3), canshu.dip2px(getActivity(), 5), canshu.dip2px(getActivity(), 3));
        iv_sound.setLayoutParams(ivSoundLayoutParams);
        iv_sound.setImageBitmap(bitmapTrumpetIcon);
        tv_tongue_sentence = (TextView) tongueContentView.findViewById(R.id.tv_tongue_sentence);

        tv_tongue_cn = (TextView) tongueContentView.findViewById(R.id.tv_tongue_cn);
        LinearLayout.LayoutParams tvTongueCNLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTongueCNLayoutParams.setMargins(canshu.dip2px(getActivity(), 20), 0, 0, 0);
        tv_tongue_cn.setLayoutParams(tvTongueCNLayoutParams);

        tv_correct_or_not = (TextView) tongueContentView.findViewById(R.id.tv_correct_or_not);
        // 设置样式
        RelativeLayout.LayoutParams tvCorrectOrNotLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCorrectOrNotLayoutParams.setMargins(canshu.dip2px(getActivity(), 23), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 23), canshu.dip2px(getActivity(), 15));
        // Pinned to the box bottom; ll_hint sits above it and lv_sentence above ll_hint, the stack
        // evaluateForTongue measures.
        tvCorrectOrNotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv_correct_or_not.setLayoutParams(tvCorrectOrNotLayoutParams);

        ll_hint = (LinearLayout) tongueContentView.findViewById(R.id.ll_hint);
        RelativeLayout.LayoutParams llHintLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llHintLayoutParams.setMargins(canshu.dip2px(getActivity(), 23), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 23), 0);
        llHintLayoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_correct_or_not);
        ll_hint.setLayoutParams(llHintLayoutParams);
        tv_zero = (TextView) tongueContentView.findViewById(R.id.tv_zero);
        tv_hint = (TextView) tongueContentView.findViewById(R.id.tv_hint);
        tv_hint_h = (TextView) tongueContentView.findViewById(R.id.tv_hint_h);
        lv_sentence = (FlowLayout) tongueContentView.findViewById(R.id.lv_sentence);
        RelativeLayout.LayoutParams lvSentenceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lvSentenceLayoutParams.setMargins(canshu.dip2px(getActivity(), 23), canshu.dip2px(getActivity(), 22), canshu.dip2px(getActivity(), 23), 0);
        // Both ABOVE rules refer to sibling ids, so these views must stay children of the same
        // RelativeLayout as tv_correct_or_not.
        lvSentenceLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_hint);
        lv_sentence.setLayoutParams(lvSentenceLayoutParams);


        fl_parent.addView(tongueContentView);
        String themeClickColor = c6_config.getThemeClickColor();
        String themeColor = c6_config.getThemeColor();
        GradientDrawable enableRecBG = new GradientDrawable();
        enableRecBG.setColor(Color.parseColor(themeClickColor));
        enableRecBG.setCornerRadius(80);
        GradientDrawable unableRecBG = new GradientDrawable();
        unableRecBG.setColor(Color.parseColor(themeColor));
        unableRecBG.setCornerRadius(80);

        // A StateListDrawable uses its first matching state, so the pressed entry must be added
        // before the enabled entry or it would never be chosen.
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, enableRecBG);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, unableRecBG);
        String butttnBackgroundColor = c6_config.getButttnBackgroundColor();
        String buttonEdgeColor = c6_config.getButtonEdgeColor();
        // A light fill with a 1-pixel edge; the corner radius of 80 is in raw pixels, as with the
        // two shapes above.
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80);

        View bottom_view = View.inflate(getActivity(), R.layout.c5_layout_record_bottom, null);
        ll_record = (LinearLayout) bottom_view.findViewById(R.id.ll_record);
        TextView tv_record = (TextView) bottom_view.findViewById(R.id.tv_record);
        tv_record.setTextColor(Color.parseColor(backgroundColor));
        ImageView iv_record = (ImageView) bottom_view.findViewById(R.id.iv_record);
        iv_record.setImageBitmap(bitmapRecordingIcon);
        ll_record.setOnClickListener(this);
        tv_next = (TextView) bottom_view.findViewById(R.id.tv_next);
        tv_next.setTextColor(Color.parseColor(backgroundColor));
        // Disabled until a score arrives in evaluateForTongue.
        tv_next.setEnabled(false);

        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        bottomLayoutParams.gravity = Gravity.CENTER;
        bottom_view.setLayoutParams(bottomLayoutParams);

        fl_bottom.addView(bottom_view);

        rl_table = (RelativeLayout) tongueContentView.findViewById(R.id.rl_table);
        // Starts at a fixed height passed through canshu.dip2px; evaluateForTongue replaces it
        // with the measured sum after each result.
        LinearLayout.LayoutParams rlTableLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 211));
        rlTableLayoutParams.setMargins(0, canshu.dip2px(getActivity(), 22), 0, canshu.dip2px(getActivity(), 12));
        rl_table.setLayoutParams(rlTableLayoutParams);
        GradientDrawable tongue_record_table = new GradientDrawable();
        tongue_record_table.setColor(Color.parseColor(c6_config.getBoxBackgroundColor()));
        tongue_record_table.setStroke(1, Color.parseColor(c6_config.getBoxEdgeColor()));
        tongue_record_table.setCornerRadius(canshu.dip2px(getActivity(), 5));
        rl_table.setBackgroundDrawable(tongue_record_table);

        // Asks the host activity to switch pages by sending a map with "opr" 1 and "msg" 2 to
        // CardMsg.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
                pageSwitchInfo.put("opr", 1);
                pageSwitchInfo.put("msg", 2);
                ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
            }
        });

        // Both calls must run after enableBg and unableBg are built above, since they only choose
        // between them.
        setRecordingBg();
        setNextBg();
    }

    /**
     * 改变录音按钮的背景色
     */
    private void setRecordingBg() {
        // Picks the shared background from the current enabled state; call again whenever the
        // enabled state changes.
        if (ll_record.isEnabled()) {
            ll_record.setBackgroundDrawable(enableBg);
        } else {
            ll_record.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * 改变下一步按钮的背景色
     */
    private void setNextBg() {
        // evaluateForTongue calls this right after enabling tv_next.
        if (tv_next.isEnabled()) {
            tv_next.setBackgroundDrawable(enableBg);
        } else {
            tv_next.setBackgroundDrawable(unableBg);
        }
    }


    /**
     * Builds one column for the result row: a score label on top and the word below, styled by the
     * score string.
     */
    private View createChildView(WordBean wordBean) {
        LinearLayout childView = new LinearLayout(getActivity());
        childView.setOrientation(LinearLayout.VERTICAL);
        TextView subfix = new TextView(getActivity());
        // A score of "-1" shows no number.
        if ("-1".equals(wordBean.getScore())) {
            subfix.setText("");
        } else {
            subfix.setText(wordBean.getScore());
        }
        // One drawable instance is given to both the score label and the word in the "0" case, and
        // nomalDrwawable likewise in the default case.
        GradientDrawable zeroDrawable = new GradientDrawable();
        zeroDrawable.setColor(Color.TRANSPARENT);
        zeroDrawable.setCornerRadius(canshu.dip2px(getActivity(), 3));

        GradientDrawable nomalDrwawable = new GradientDrawable();
        nomalDrwawable.setColor(Color.parseColor(c6_config.getButttnBackgroundColor()));
        nomalDrwawable.setCornerRadius(canshu.dip2px(getActivity(), 3));
        nomalDrwawable.setStroke(1, Color.parseColor(c6_config.getButtonEdgeColor()));
        // "0" shows the score and word in the "no" title colour on a transparent rounded shape;
        // any other score except "-1" gets the button fill with an edge, in the theme colour.
        if ("0".equals(wordBean.getScore())) {
            subfix.setBackgroundDrawable(zeroDrawable);
            subfix.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));

        } else if ("-1".equals(wordBean.getScore())) {
            subfix.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        } else {
            subfix.setBackgroundDrawable(nomalDrwawable);
            subfix.setTextColor(Color.parseColor(c6_config.getThemeColor()));
        }

        LinearLayout.LayoutParams subfixLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subfixLayoutParams.setMargins(0, 0, 0, canshu.dip2px(getActivity(), 6));
        subfix.setPadding(canshu.dip2px(getActivity(), 10), 0, canshu.dip2px(getActivity(), 10), 0);
        subfix.setGravity(Gravity.CENTER);
        childView.addView(subfix, subfixLayoutParams);
        LinearLayout.LayoutParams wordLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView word = new TextView(getActivity());
        word.setText(wordBean.getText());
        if ("0".equals(wordBean.getScore())) {
            word.setTextColor(Color.parseColor(c6_config.getNoTitleColor()));
            word.setBackgroundDrawable(zeroDrawable);
        } else if ("-1".equals(wordBean.getScore())) {
            // For "-1" the word text is cleared as well, so the column shows an empty label and
            // empty word without colour changes.
            word.setText("");
        } else {
            word.setTextColor(Color.parseColor(c6_config.getThemeColor()));
            word.setBackgroundDrawable(nomalDrwawable);
        }
        word.setPadding(canshu.dip2px(getActivity(), 5), 0, canshu.dip2px(getActivity(), 5), 0);
        childView.addView(word, wordLayoutParams);
        return childView;
    }


    /**
     * Registers the recording with the host activity and wires press-and-hold recording onto
     * ll_record; needs the timing strings and tienStr from initData.
     */
    private void prepareRecorder() {
        // Whole seconds, truncated: a value of 2500 ms becomes 2.
        int yplong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
        int ypedong = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
        // The file path repeats the user id; for NowUid 7 it is "abb/7/7/7.mp3". resetPlayer plays
        // back the same path.
        final int NowUid = ((BaseStudyActivity) (c6_mod.this.getActivity())).NowUid;
        ((BaseStudyActivity) (c6_mod.this.getActivity())).RecInfo("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", tienStr, false, true, yplong, ypedong);
        // Pressing starts recording; lifting the finger or a cancelled gesture ends it, so a
        // recording never stays open after the touch ends.
        ll_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ((BaseStudyActivity) (c6_mod.this.getActivity())).Record_Start();

                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ((BaseStudyActivity) (c6_mod.this.getActivity())).Record_End();

                        break;
                    }
                }

                // Returning false leaves the event to the view's own handling, which keeps the
                // pressed state that enableBg shows and still dispatches clicks.
                return false;
            }
        });
    }


    @Override
    public void recordPingFen(List<HashMap<String, String>> array, float zongfen) {
        // Logs every key and value of each word map, the sentence and the total before drawing the
        // result.
        super.recordPingFen(array, zongfen);
        Log.i("record", "record callback");
        for (HashMap<String, String> itemHashMap : array) {
            Set<Map.Entry<String, String>> entrySet = itemHashMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                Log.i("record", "key=" + key + "  ," + "value=" + value);
            }
        }
        Log.i("record", sentence);
        Log.i("record", "total=" + zongfen);
        evaluateForTongue(array, zongfen);
    }

    @Override
    public void ShellMsg(HashMap<String, Object> info) {
    }


    @Override
    public void onClick(View v) {
        // Only ll_horn is handled; ll_record also uses this listener, but its clicks fall through
        // the switch with no action.
        switch (v.getId()) {
            case R.id.ll_horn:
                playSentence();
                break;
        }
    }


    /**
     * Resets the player to the sentence's time range, then starts playback.
     */
    private void playSentence() {
       resetPlayer();
        ((BaseStudyActivity) (this.getActivity())).LongPlay_play();
    }

    private void resetPlayer() {
        // Returns when either timing string is null or empty, so no player setup happens before
        // initData has supplied both.
        if(ypStr==null||ypStr.length()==0||ypedStr==null||ypedStr.length()==0)
            return;
        int yplong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
        int ypedong = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
        // Plays the same file registered in prepareRecorder, limited to the yp and yped seconds.
        int NowUid = ((BaseStudyActivity) (this.getActivity())).NowUid;
        ((BaseStudyActivity) (this.getActivity())).longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, yplong, ypedong);

    }

    @Override
    public void onResume() {
        super.onResume();
        // On an early resume, before initData has run, ypStr is still empty and this returns at
        // once.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the pause call is caught and ignored, so onPause always completes.
        try {
            ((BaseStudyActivity) (this.getActivity())).LongPlay_pause();
        }catch (Exception e){}
    }
    @Override
    public void PlayStart() {
        super.PlayStart();
        // Playback callbacks can arrive when the fragment has no activity; the null check skips
        // the UI update then.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The horn is disabled during playback so it cannot be pressed again; PlayStop
                    // and PlayPause enable it again.
                    ll_horn.setEnabled(false);
                }
            });
        }

    }
    @Override
    public void PlayStop() {
        super.PlayStop();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ll_horn is only set once initView has run, so a stop that arrives earlier is
                    // skipped.
                    if(ll_horn!=null){
                        ll_horn.setEnabled(true);
                    }

                }
            });
        }

    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ll_horn.setEnabled(true);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set under the same class-wide lock that onPostExecute holds while building views, so
        // views are either built fully before this runs or not built at all.
        synchronized (c6_mod.class) {
            isUIDestroyed = true;
        }

    }
    /**
     * Decodes the nine icon files on a worker thread and, back on the main thread, stores them and
     * builds the card.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        /**
         * Each path is decoded with a 300 by 300 argument; an empty path from a missing config is
         * still passed to the loader.
         */
        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<>();
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[6], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[7], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[8], 300, 300));
            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            // Runs on the main thread; the lock pairs with onDestroy.
            synchronized (c6_mod.class) {
                // Skips building views if the fragment was destroyed or has no view while decoding
                // ran, or if no config was loaded.
                if (isUIDestroyed == false && getView() != null && c6_config != null) {
                    // Indexes follow the argument order given in initConfig.
                    bitmapTrumpetIcon = result.get(0);
                    bitmapRecordingIcon = result.get(1);
                    bitmapYesIcon = result.get(2);
                    bitmapNoIcon = result.get(3);
                    bitmapYesBigHeadIcon = result.get(4);
                    bitmapNoBigHeadIcon = result.get(5);
                    bitmapCorrectIcon = result.get(6);
                    bitmapYesSmallHeadIcon = result.get(7);
                    bitmapNoSmallHeadIcon = result.get(8);
                    // initView must precede initData, because initData writes into the text views
                    // and ll_record that initView creates.
                    initView();
                    initData();
                }
            }

        }
    }
}

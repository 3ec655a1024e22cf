/*
 * Runs a listen-and-reorder card: a sentence's words appear shuffled as tappable chips, the
 * learner taps them into order, and a submit button scores the result. Setup is asynchronous:
 * onActivityCreated reads a JSON style config, a background task loads four icons, and only then
 * do initView, initData and adapteData run, in that order, because each needs what the one before
 * created. Tapping a chip copies it into the sentence area through onChildClick. Removals there
 * flow back through onChildAndAfterRemove, which also disables submit once the area is empty. A
 * horn button plays a clip range through the host activity, and the Play* callbacks keep the
 * horn's enabled state in step with playback.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.ListenReorderBean;
import com.pridero.zcw.domain.WordBean;
import com.pridero.zcw.domain.c2_config;
import com.pridero.zcw.ui.view.AutoLinedUniformListView;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the chip-click listener for the selection area, the after-removal listener for the
 * sentence area and the horn's click listener, and overrides the Play* and ShellMsg hooks it
 * inherits.
 */
public class c2_mod extends CardBasicClass implements AutoLinedUniformListView.OnChildClickListener, AutoLinedUniformListView.OnChildAndAfterRemoveListener, View.OnClickListener {

    /**
     * Result icons shown beside the verdict after submit; like the horn and correct bitmaps below,
     * they are set only in the icon task's onPostExecute, before initView runs.
     */
    public Bitmap bitmapYesIcon;
    public Bitmap bitmapNoIcon;
    private Bitmap bitmapHorn;
    private Bitmap bitmapCorrect;
    //引入底部测评按钮相关
    private Button btn_next;
    /**
     * Horn backgrounds: hornBg has pressed and enabled states for when playback can start, and
     * hornBgUnable is a plain oval used while the horn is disabled; setHornState picks between
     * them.
     */
    private StateListDrawable hornBg;
    private GradientDrawable hornBgUnable;
    /**
     * Submit button backgrounds, chosen by setBtnBg from the button's enabled flag.
     */
    private StateListDrawable enableBg;
    private GradientDrawable unableBg;
    private FrameLayout fl_parent;
    private FrameLayout fl_bottom;
    /**
     * Words of the sentence in their original order; judgeError compares each placed chip against
     * the entry at the same index here.
     */
    private List<String> contents = new ArrayList<String>();
    private AutoLinedUniformListView alv_words_sentence;
    private AutoLinedUniformListView alv_words;
    private c2_config c2_config;

    private ListenReorderBean listenReorderBean;
    /**
     * One WordBean per entry of contents, with srcIndex equal to its position; the shuffled chips
     * are built from these.
     */
    private List<WordBean> srcTagList = new ArrayList<WordBean>();
    private RelativeLayout rl_answer;
    private ImageView iv_reorder_listen_word;
    private TextView tv_reorder_title;
    private ImageView iv_answer;
    private TextView tv_correct_or_not_blank;
    private ImageView iv_correct;
    private LinearLayout ll_answer_listen;
    private TextView tv_src_sentence_listen;
    private TextView tv_cn_listen;
    /**
     * Clip bounds read from the card data; resetPlayer loads a clip only when both are non-empty,
     * so these empty defaults mean no clip until initData fills them.
     */
    private String ypStr = "";
    private String ypedStr = "";
    /**
     * Set in onDestroy and checked by the icon task, so a late result does not build views for a
     * destroyed fragment.
     */
    private boolean isUIDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything else starts here: initConfig ends by launching the icon task, and that task's
        // completion builds the views and data.
        initConfig();
    }

    /**
     * Loads the card's style config and starts loading its icons. The config is looked for first
     * in a version-specific directory: NowCid 5 and version name 1.2 give /5/mod/set_1.2/c2.set.
     * When CheckFilePath returns an empty path, it falls back to /5/mod/set/c2.set. Icon names
     * from the config are resolved against whichever base directory was kept, so the icons must
     * sit beside the config that was used.
     */
    private void initConfig() {
        String uid = ((BaseStudyActivity) getActivity()).NowCid + "";
        String version = Constants.getVersionName(getActivity());
        String baseModPatch = "/"+ uid +"/mod/set_"+ version+"/";
        String configPath = baseModPatch + "c2.set";
        String ppath = canshu.CheckFilePath(configPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        if (TextUtils.isEmpty(ppath)) {
            baseModPatch = "/" + uid + "/mod/set/";
            configPath = baseModPatch + "c2.set";
            ppath = canshu.CheckFilePath(configPath, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        String jsonStr = FileUtils.getStringByPath(ppath);
        Gson gson = new Gson();
        // Gson returns null when given empty or null text, and the check below treats that as no
        // config.
        c2_config = gson.fromJson(jsonStr, c2_config.class);
        String hornIcon_path="";
        String correctIcon_path="";
        String yesIcon_path="";
        String noIcon_path="";
        // With no config, the icon task is not started and the card is not built.
        if(c2_config==null){
            return;
        }
        if(c2_config!=null){
            String hornIcon = c2_config.getHornIcon();
            hornIcon_path = canshu.CheckFilePath(baseModPatch+hornIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String correctIcon = c2_config.getCorrectIcon();
             correctIcon_path = canshu.CheckFilePath(baseModPatch+correctIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String yesIcon = c2_config.getYesIcon();
            yesIcon_path = canshu.CheckFilePath(baseModPatch + yesIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String noIcon = c2_config.getNoIcon();
            noIcon_path = canshu.CheckFilePath(baseModPatch + noIcon, ((BaseStudyActivity) getActivity()).NowSdPath);
        }
        // The paths go in a fixed order (horn, correct, yes, no), and doInBackground and
        // onPostExecute rely on that order by index.
        new LocalIconAsyncTask().execute(new String[]{hornIcon_path,correctIcon_path,yesIcon_path,noIcon_path});
    }


    private void adapteData() {
        tv_reorder_title.setText(listenReorderBean.getTitle());
        String sentenceSrcStr = listenReorderBean.getSentence();
        String regex = " +";
        String[] sentenceSrcStrArray = sentenceSrcStr.split(regex);
        List<String> sentenceSrcList = Arrays.asList(sentenceSrcStrArray);
        contents.clear();
        contents.addAll(sentenceSrcList);

        srcTagList.clear();
        for (int i = 0; i < contents.size(); i++) {
            WordBean wordBean = new WordBean();
            wordBean.setSelected(false);
            wordBean.setSrcIndex(i);
            wordBean.setText(contents.get(i));
            srcTagList.add(wordBean);
        }

        List<WordBean> wordList = disorderList(srcTagList);
        for (WordBean word : wordList) {
            TextView tv_child = createChildView(word);
            alv_words.addView(tv_child);
        }
    }

    /**
     * Builds a word chip tagged with its WordBean, so the list view can report which word was
     * tapped. The pressed state is added before the enabled state because a StateListDrawable uses
     * the first state that matches; in the other order, a pressed chip would still show the normal
     * color. One-letter words get 6dp side padding instead of 2dp, so their chips come out wider.
     */
    private TextView createChildView(WordBean wordBean) {
        TextView tv_child = new TextView(getActivity());
        tv_child.setTag(wordBean);
        tv_child.setText(wordBean.getText());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(c2_config.getThemeColor()));
        gd.setCornerRadius(canshu.dip2px(getActivity(), 3f));

        GradientDrawable gd_clickable = new GradientDrawable();
        gd_clickable.setColor(Color.parseColor(c2_config.getThemeClickColor()));
        gd_clickable.setCornerRadius(canshu.dip2px(getActivity(), 3f));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gd_clickable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gd);
        tv_child.setBackgroundDrawable(stateListDrawable);
        tv_child.setTextColor(Color.WHITE);
        if (1 == wordBean.getText().length()) {
            tv_child.setPadding(canshu.dip2px(getActivity(), 6f), canshu.dip2px(getActivity(), 2f), canshu.dip2px(getActivity(), 6f), canshu.dip2px(getActivity(), 2f));
        } else {
            tv_child.setPadding(canshu.dip2px(getActivity(), 2f), canshu.dip2px(getActivity(), 2f), canshu.dip2px(getActivity(), 2f), canshu.dip2px(getActivity(), 2f));
        }
        return tv_child;
    }

    // Returns the words in random order
    private List<WordBean> disorderList(List<WordBean> wordList_src) {
        // Works on a copy, so the caller's list keeps its order. Each round draws a random index
        // among the words still left, moves that word to the result and removes it, so every word
        // appears exactly once. With three words, the draws come from nextInt(3), then nextInt(2),
        // then nextInt(1), which is always 0. An empty input gives an empty list.
        List<WordBean> wordList_disorder = new ArrayList<>();
        List<WordBean> tempSrcTagList = new ArrayList<>();
        tempSrcTagList.addAll(wordList_src);
        int cur_size = tempSrcTagList.size();
        Random rd = new Random();
        int rd_int = 0;
        while (cur_size != 0) {
            rd_int = rd.nextInt(cur_size);
            wordList_disorder.add(tempSrcTagList.get(rd_int));
            tempSrcTagList.remove(rd_int);
            cur_size = tempSrcTagList.size();
        }

        return wordList_disorder;
    }

    /**
     * Reads the card data from the "pdata" argument: "count" gives how many item maps follow under
     * keys n0 to n(count-1), and "t" is the title. Each item's "name" selects what its "str"
     * fills: ti the sentence, yi the translation, yp and yped the clip bounds. Other names are
     * ignored, and a later item with the same name overwrites an earlier one. It must run after
     * initView, because the horn's click listener is attached here.
     */
    private void initData() {
        listenReorderBean = new ListenReorderBean();
        HashMap<String, Object> dataMap = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        int count = (Integer) dataMap.get("count");
        String title = (String) dataMap.get("t");
        listenReorderBean.setTitle(title);
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> listenItemMap = (HashMap<String, Object>) dataMap.get("n" + i);
            String labelName = String.valueOf(listenItemMap.get("name"));
            if ("ti".equals(labelName)) {
                listenReorderBean.setSentence(String.valueOf(listenItemMap.get("str")));
            } else if ("yi".equals(labelName)) {
                listenReorderBean.setCn(String.valueOf(listenItemMap.get("str")));
            } else if ("yp".equals(labelName)) {
                ypStr = (String) listenItemMap.get("str");
            } else if ("yped".equals(labelName)) {
                ypedStr = (String) listenItemMap.get("str");
            }
        }
        iv_reorder_listen_word.setOnClickListener(this);

    }

    /**
     * Cues the clip, then starts it. The horn is disabled at once so it cannot be tapped again
     * before playback reports back; PlayStop or PlayPause enable it again.
     */
    private void playSentence() {
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();
        iv_reorder_listen_word.setEnabled(false);
        setHornState();
    }

    /**
     * Hands the clip range to the host's long player. Each bound is the value from getsyMiliSecond
     * divided by 1000 and truncated to an int, so 12500 becomes 12. The path is built from NowUid,
     * so 7 gives abb/7/7/7.mp3. Nothing is loaded while either bound is null or empty.
     */
    private void resetPlayer() {
        if ((null != ypStr && ypStr.length() != 0) && (ypedStr != null && ypedStr.length() != 0)) {
            int yp = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
            int yped = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
            int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
            String path = "abb" + "/" + nowUid + "/" + nowUid + "/" + nowUid + ".mp3";
            ((BaseStudyActivity) getActivity()).longPlayFile(path, false, yp, yped);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-cues the clip when the fragment returns to the foreground; before initData has run,
        // both bounds are empty and this does nothing.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from pausing is ignored, so a failing pause does not break the lifecycle
        // call.
        try {
            ((BaseStudyActivity) getActivity()).LongPlay_pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        // View changes are posted to the UI thread, where they must happen; nothing is done once
        // the fragment has no activity.
        if(getActivity()!=null){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_reorder_listen_word.setEnabled(false);
                setHornState();
            }
        });
        }
    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        if(getActivity()!=null){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The horn is null only before initView has run.
                if (iv_reorder_listen_word != null) {
                    iv_reorder_listen_word.setEnabled(true);
                    setHornState();
                }
            }
        });
        }
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if(getActivity()!=null){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_reorder_listen_word.setEnabled(true);
                setHornState();
            }
        });
        }
    }

    /**
     * Builds every view of the card from the config colors: the submit button in the bottom frame,
     * the horn, the title, the two word areas and the answer panel. It then adds the inflated
     * layout to fl_parent. Every color string goes through Color.parseColor, which throws on a
     * value it cannot parse, so each color field used here must be set in the config. It runs
     * before initData and adapteData, which use the views assigned here.
     */
    private void initView() {
        String backgroundColor = c2_config.getBackgroundColor();
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));
        btn_next = new Button(getActivity());
        btn_next.setText("提交");
        btn_next.setEnabled(true);
        btn_next.setTextColor(Color.parseColor(c2_config.getBackgroundColor()));
        FrameLayout.LayoutParams btn_txt_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btn_txt_lp.setMargins(canshu.dip2px(getActivity(), 35f), canshu.dip2px(getActivity(), 10f), canshu.dip2px(getActivity(), 35f), canshu.dip2px(getActivity(), 10f));
        btn_txt_lp.gravity = Gravity.CENTER;
        btn_next.setGravity(Gravity.CENTER);
        btn_next.setPadding(canshu.dip2px(getActivity(), 10f), canshu.dip2px(getActivity(), 10f), canshu.dip2px(getActivity(), 10f), canshu.dip2px(getActivity(), 10f));
        btn_next.setLayoutParams(btn_txt_lp);
        fl_bottom.addView(btn_next);
        // One button serves both steps and is switched by its label. The first tap on "提交" scores
        // the answer and relabels the button "下一题"; later taps ask the host activity to move on.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence btnText = btn_next.getText();
                if ("提交".equals(btnText)) {
                    // Scored before any view changes, while the sentence area still holds the
                    // learner's chips.
                    boolean correct = judgeReorder();
                    btn_next.setText("下一题");
                    ll_answer_listen.setVisibility(View.VISIBLE);
                    //底部显示答案的重组句子
                    alv_words_sentence.setVisibility(View.VISIBLE);
                    // The sentence area is frozen, so chips can no longer be removed after
                    // scoring.
                    alv_words_sentence.setChildClickable(false);
                    judgeError();
                    //中部单词拖拽模块隐藏
                    alv_words.setVisibility(View.GONE);

                    tv_correct_or_not_blank.setVisibility(View.VISIBLE);
                    tv_correct_or_not_blank.setText(correct ? "正确" : "错误");
                    tv_correct_or_not_blank.setTextColor(correct ? Color.BLACK : Color.parseColor(c2_config.getNoViewTitleColor()));
                    iv_answer.setVisibility(View.VISIBLE);
                    iv_answer.setImageBitmap(correct ? bitmapYesIcon : bitmapNoIcon);
                    tv_src_sentence_listen.setText(listenReorderBean.getSentence());
                    tv_cn_listen.setText(listenReorderBean.getCn());
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(canshu.dip2px(getActivity(), 3f));
                    if (correct) {
                        gd.setColor(Color.parseColor(c2_config.getYesViewColor()));
                        gd.setStroke(1, Color.parseColor(c2_config.getYesViewEdgeColor()));
                    } else {
                        gd.setColor(Color.parseColor(c2_config.getNoViewColor()));
                        gd.setStroke(1, Color.parseColor(c2_config.getNoViewEdgeColor()));
                    }
                    rl_answer.setBackgroundDrawable(gd);
                } else {
                    HashMap<String, Object> pageNext = new HashMap<>();
                    pageNext.put("opr", 1);
                    pageNext.put("msg", 1);
                    ((BaseStudyActivity) getActivity()).CardMsg(pageNext);
                }


            }
        });
        // Disabled only after the listener is set, so submit stays off until the first chip is
        // placed; setBtnBg below then shows unableBg.
        btn_next.setEnabled(false);

        String themeClickColor = c2_config.getThemeClickColor();
        String themeColor = c2_config.getThemeColor();
        GradientDrawable gd_forclick = new GradientDrawable();
        gd_forclick.setColor(Color.parseColor(themeClickColor));
        gd_forclick.setCornerRadius(80f);
        GradientDrawable gd_fornormal = new GradientDrawable();
        gd_fornormal.setColor(Color.parseColor(themeColor));
        gd_fornormal.setCornerRadius(80f);
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, gd_forclick);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, gd_fornormal);

        String butttnBackgroundColor = c2_config.getButttnBackgroundColor();
        String buttonEdgeColor = c2_config.getButtonEdgeColor();
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80f);
        setBtnBg();


        View layout_listen_word_fragment = View.inflate(getActivity(), R.layout.c2_layout, null);
        layout_listen_word_fragment.setBackgroundColor(Color.parseColor(backgroundColor));
        rl_answer = (RelativeLayout) layout_listen_word_fragment.findViewById(R.id.rl_answer);
        // The answer box is fixed at 160dp high, with the same 52dp side margins as the word area
        // and answer panel below.
        LinearLayout.LayoutParams rl_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 160f));
        rl_lp.setMargins(canshu.dip2px(getActivity(), 52f), canshu.dip2px(getActivity(), 20f), canshu.dip2px(getActivity(), 52f), 0);
        rl_answer.setLayoutParams(rl_lp);

        GradientDrawable answerGD = new GradientDrawable();
        answerGD.setColor(Color.parseColor(c2_config.getBoxBackgroundColor()));
        answerGD.setStroke(1, Color.parseColor(c2_config.getBoxEdgeColor()));
        answerGD.setCornerRadius(canshu.dip2px(getActivity(), 5f));
        rl_answer.setBackgroundDrawable(answerGD);
        iv_reorder_listen_word = (ImageView) layout_listen_word_fragment.findViewById(R.id.iv_reorder_listen_word);
        LinearLayout.LayoutParams iv_reorder_lp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 50f), canshu.dip2px(getActivity(), 50f));
        iv_reorder_lp.setMargins(0, canshu.dip2px(getActivity(), 20f), 0, canshu.dip2px(getActivity(), 20f));
        iv_reorder_lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv_reorder_listen_word.setLayoutParams(iv_reorder_lp);
        iv_reorder_listen_word.setPadding(canshu.dip2px(getActivity(), 15f), canshu.dip2px(getActivity(), 15f), canshu.dip2px(getActivity(), 15f), canshu.dip2px(getActivity(), 15f));
        GradientDrawable hornBg_forclick = new GradientDrawable();
        hornBg_forclick.setColor(Color.parseColor(themeClickColor));
        hornBg_forclick.setShape(GradientDrawable.OVAL);
        GradientDrawable hornBg_fornormal = new GradientDrawable();
        hornBg_fornormal.setColor(Color.parseColor(themeColor));
        hornBg_fornormal.setShape(GradientDrawable.OVAL);
        hornBg = new StateListDrawable();
        hornBg.addState(new int[]{android.R.attr.state_pressed}, hornBg_forclick);
        hornBg.addState(new int[]{android.R.attr.state_enabled}, hornBg_fornormal);
        // The disabled horn keeps the theme color but has no pressed state, so it gives no press
        // feedback while playback runs.
        hornBgUnable = new GradientDrawable();
        hornBgUnable.setShape(GradientDrawable.OVAL);
        hornBgUnable.setColor(Color.parseColor(themeColor));

        setHornState();

        tv_reorder_title = (TextView) layout_listen_word_fragment.findViewById(R.id.tv_reorder_title);
        LinearLayout.LayoutParams tv_title_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_title_lp.setMargins(canshu.dip2px(getActivity(), 35f), canshu.dip2px(getActivity(), 12f), canshu.dip2px(getActivity(), 35f), 0);
        tv_reorder_title.setLayoutParams(tv_title_lp);
        //重组区域
        alv_words_sentence = (AutoLinedUniformListView) layout_listen_word_fragment.findViewById(R.id.alv_words_sentence);
        //选词区域
        alv_words = (AutoLinedUniformListView) layout_listen_word_fragment.findViewById(R.id.alv_words);
        LinearLayout.LayoutParams lp_alv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_alv.setMargins(canshu.dip2px(getActivity(), 52f), canshu.dip2px(getActivity(), 8f), canshu.dip2px(getActivity(), 52f), 0);
        alv_words.setLayoutParams(lp_alv);
        GradientDrawable gd_box = new GradientDrawable();
        gd_box.setColor(Color.parseColor(c2_config.getThemeColor()));
        gd_box.setCornerRadius(canshu.dip2px(getActivity(), 3f));
        alv_words.setSelectedBg(gd_box);

        GradientDrawable gd_txt = new GradientDrawable();
        gd_txt.setColor(Color.parseColor(c2_config.getBoxBackgroundColor()));
        gd_txt.setCornerRadius(canshu.dip2px(getActivity(), 3f));
        alv_words.setUnselectedBg(gd_txt);
        alv_words.setUnselectedTextColor(c2_config.getButtonTitleColor());
        ll_answer_listen = (LinearLayout) layout_listen_word_fragment.findViewById(R.id.ll_answer_listen);
        LinearLayout.LayoutParams lp_ans = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_ans.setMargins(canshu.dip2px(getActivity(), 52f), canshu.dip2px(getActivity(), 17f), canshu.dip2px(getActivity(), 52f), 0);
        ll_answer_listen.setLayoutParams(lp_ans);
        tv_src_sentence_listen = (TextView) layout_listen_word_fragment.findViewById(R.id.tv_src_sentence_listen);
        tv_cn_listen = (TextView) layout_listen_word_fragment.findViewById(R.id.tv_cn_listen);
        LinearLayout.LayoutParams lp_c2_cn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_c2_cn.setMargins(canshu.dip2px(getActivity(), 25f), 0, 0, canshu.dip2px(getActivity(), 5f));
        tv_cn_listen.setLayoutParams(lp_c2_cn);
        tv_src_sentence_listen.setLayoutParams(lp_c2_cn);
        tv_correct_or_not_blank = (TextView) layout_listen_word_fragment.findViewById(R.id.tv_correct_or_not_blank);
        iv_answer = (ImageView) layout_listen_word_fragment.findViewById(R.id.iv_answer);
        iv_correct = (ImageView) layout_listen_word_fragment.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams iv_correct_lp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20f), canshu.dip2px(getActivity(), 16f));
        iv_correct_lp.setMargins(0, 0, canshu.dip2px(getActivity(), 3f), 0);
        iv_correct.setLayoutParams(iv_correct_lp);
        iv_correct.setImageBitmap(bitmapCorrect);

        fl_parent.addView(layout_listen_word_fragment);

        // Chip spacing in the selection area is 8dp, while the sentence area below uses 5 raw
        // pixels.
        alv_words.setDividerWidth(canshu.dip2px(getActivity(), 8f));
        alv_words.setDividerHeight(canshu.dip2px(getActivity(), 8f));
        // Clickability and the click listener are set in a posted runnable, so they take effect on
        // a later pass of the main loop, after the current setup, including adapteData's chips,
        // has finished.
        alv_words.post(new Runnable() {
            @Override
            public void run() {
                alv_words.setChildClickable(true);
                alv_words.setOnChildClickListener(c2_mod.this);
            }
        });

        alv_words_sentence.setDividerWidth(5);
        alv_words_sentence.setDividerHeight(5);
        // Removals in the sentence area are reported only through onChildAndAfterRemove, which
        // this fragment implements.
        alv_words_sentence.setOnChildRemoveListener(null);
        alv_words_sentence.setOnChildAndAfterRemoveListener(this);

        ll_answer_listen.setVisibility(View.GONE);
        // Both areas are emptied, so adapteData starts from no chips.
        alv_words.removeAllViews();
        alv_words.setVisibility(View.VISIBLE);
        alv_words_sentence.removeAllViews();
        alv_words_sentence.setVisibility(View.VISIBLE);
        iv_reorder_listen_word.setImageBitmap(bitmapHorn);

    }

    /**
     * Marks wrong placements after submit: the chip at position i is compared with word i of the
     * original sentence. Each mismatch loses its background and takes the config's error text
     * color; correct chips are left as they are.
     */
    protected void judgeError() {

        for (int i = 0; i < alv_words_sentence.getChildCount(); i++) {
            View childAt = alv_words_sentence.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView child = (TextView) childAt;
                String srcText = contents.get(i);
                String reorderText = child.getText().toString();
                boolean isEquals = srcText.equals(reorderText);
                if (!isEquals) {
                    child.setBackgroundColor(Color.TRANSPARENT);
                    child.setTextColor(Color.parseColor(c2_config.getNoTitleColor()));
                }
            }
        }

    }

    /**
     * Keeps the horn's background in step with its enabled flag; call it after every setEnabled on
     * the horn.
     */
    private void setHornState() {
        if (iv_reorder_listen_word.isEnabled()) {
            iv_reorder_listen_word.setBackgroundDrawable(hornBg);
        } else {
            iv_reorder_listen_word.setBackgroundDrawable(hornBgUnable);
        }
    }

    /**
     * Keeps the submit button's background in step with its enabled flag; call it after every
     * setEnabled on btn_next.
     */
    private void setBtnBg() {
        if (btn_next.isEnabled()) {
            btn_next.setBackgroundDrawable(enableBg);
        } else {
            btn_next.setBackgroundDrawable(unableBg);
        }
    }

    /**
     * Called when a chip in the selection area is tapped. A new chip for the same WordBean object
     * is appended to the sentence area, so both chips carry one WordBean, and submit becomes
     * available.
     */
    @Override
    public void onChildClick(WordBean wordBean) {
        //如果已经想直接将该控件加入对应的句子排列控件
        TextView childView = createChildView(wordBean);
        alv_words_sentence.addView(childView);
        alv_words_sentence.updateListView();
        btn_next.setEnabled(true);
        setBtnBg();
    }


    /**
     * Called after chips leave the sentence area. The removed words are handed back to the
     * selection area through removeWordState, and submit is disabled once no chips remain.
     */
    @Override
    public void onChildAndAfterRemove(List<WordBean> removeList) {
        alv_words.removeWordState(removeList);
        if (alv_words_sentence.getChildCount() == 0) {
            btn_next.setEnabled(false);
            setBtnBg();
        }
    }

    /**
     * The only view wired to this listener is the horn, set in initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reorder_listen_word:
                playSentence();
                break;
        }
    }

    protected boolean judgeReorder() {
        StringBuilder sb_reorder_sentence = new StringBuilder();
        for (int i = 0; i < alv_words_sentence.getChildCount(); i++) {
            View child = alv_words_sentence.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                sb_reorder_sentence.append(tv.getText() + " ");
            }
        }
        String sentenceSrc = listenReorderBean.getSentence();
        String sentenceReorder = sb_reorder_sentence.toString();
        return isStringEqualSplitByBlank(sentenceSrc, sentenceReorder);
    }

    private boolean isStringEqualSplitByBlank(String sentenceSrc, String sentenceReorder) {
        sentenceSrc = sentenceSrc.trim();//不考虑首尾空格的情况
        String regex = " +";//多个空格当做一个处理
        String[] sentenceSrcStrArray = sentenceSrc.split(regex);

        sentenceReorder = sentenceReorder.trim();
        String[] sentenceReorderStrArray = sentenceReorder.split(regex);

        if (sentenceSrcStrArray.length != sentenceReorderStrArray.length) {
            return false;
        }

        for (int i = 0; i < sentenceSrcStrArray.length; i++) {
            if (!sentenceSrcStrArray[i].equals(sentenceReorderStrArray[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * This card does not act on messages from the host.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> p) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this){
            isUIDestroyed=true;
        }
    }

    /**
     * 加载本地SD卡的图片
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        /**
         * Decodes the four icon files off the main thread, each requested at 300 by 300, and keeps
         * the horn, correct, yes, no order of the paths in the result list.
         */
        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> result = new ArrayList<>();
            Bitmap hornIcon=ImageLoader.getBitmapFromLocal(params[0], 300, 300);
            Bitmap correctIcon =ImageLoader.getBitmapFromLocal(params[1], 300, 300);
            Bitmap yesIcon=ImageLoader.getBitmapFromLocal(params[2], 300, 300);
            Bitmap noIcon=ImageLoader.getBitmapFromLocal(params[3], 300, 300);
            result.add(hornIcon);
            result.add(correctIcon);
            result.add(yesIcon);
            result.add(noIcon);
            return result;
        }

        /**
         * Runs on the main thread. If the fragment was destroyed or has no view, the bitmaps are
         * dropped; otherwise they are stored and the card is built. The order initView, initData,
         * adapteData is required: initData attaches a listener to a view created in initView, and
         * adapteData reads the sentence set by initData and adds chips to initView's word area.
         */
        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            synchronized (c2_mod.class) {
                if (isUIDestroyed || getView() == null) {
                    return;
                }
                bitmapHorn=result.get(0);
                bitmapCorrect=result.get(1);
                bitmapYesIcon=result.get(2);
                bitmapNoIcon=result.get(3);
                initView();
                initData();
                adapteData();
            }
        }
    }

}

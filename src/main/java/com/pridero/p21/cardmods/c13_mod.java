/*
 * Presents a swipe-to-match card built around a three-slot word array. The current word and the
 * first word of the error list are shuffled into the first two slots, and the last slot holds the
 * current word again; a TwoJudgeView is built from that array. The view's success and failure
 * callbacks, and the auto-perform hook, all go through submitAnswer to the hosting study activity,
 * while the back button sends a separate page message. After the judge view's first layout, a palm
 * image swipes from its last child to the child that holds the matching word. This guide plays
 * automatically only while a stored flag is unset, and tapping the tips icon replays it.
 * onActivityCreated must run initView before initData, because initData writes into the views that
 * initView looks up.
 */
package com.pridero.p21.cardmods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.ui.view.TwoJudgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class c13_mod extends CardBasicClass implements app.OnAutoPerformListener, TwoJudgeView.OnPutResultListener, View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_tips_palm;
    private ImageView iv_tips_icon;
    private TextView tv_prog;
    private TextView tv_title;
    private ProgressBar pb_prog;
    private TwoJudgeView twoJudgeView;
    private RelativeLayout rl_judge;

    private VocaBean vocaBean;
    /**
     * Fraction read from the arguments; it is multiplied by 100 and truncated for both the bar and
     * the label, so 0.426 shows as 42.
     */
    private float prog;
    /**
     * Null until initData runs, which is why the tips-icon handler checks it before replaying the
     * guide.
     */
    private VocaBean[] wordsDisordered;
    /**
     * Non-null only while the palm guide runs; every stop path cancels it and sets it back to
     * null, so a later start begins from a fresh set.
     */
    private AnimatorSet animatorSet;//两个属性动画集合
    private boolean isExist = false;

    @Override
    public void ShellMsg(HashMap<String, Object> info) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied here; the
        // returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.c15_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData sets text and progress on the views that initView finds, and
        // they would still be null the other way round.
        initView();
        initData();
    }

    /**
     * Builds a path from the activity's current group uid and the word's path (uid 3 and path
     * a.mp3 give abb/3/a.mp3), then starts playback from offset 0 with no practical end limit.
     */
    private void playSound() {
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0, Integer.MAX_VALUE);
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        Bundle arguments = getArguments();
        // Requires arguments carrying vocaBean and an errorVocaList with at least one entry, since
        // get(0) is called on the list unchecked.
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        //错误单词列表
        ArrayList<VocaBean> errorVocaList = (ArrayList<VocaBean>) arguments.getSerializable("errorVocaList");
        //第一个错误单词
        VocaBean errorVocaBean = errorVocaList.get(0);
        prog = arguments.getFloat("prog");
        pb_prog.setProgress((int) (prog * 100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");

        //一个正确的和一个错误的，最后一个为正确单词
        VocaBean[] words = new VocaBean[3];
        // Slots 0 and 1 are shuffled below; slot 2 stays the current word and serves as the
        // reference that the layout listener compares against to find the target.
        words[0] = vocaBean;
        words[1] = errorVocaBean;
        words[2] = vocaBean;
        wordsDisordered = disorderStringArrayWithoutLast(words);
        // The judge view receives the shuffled array, and its result callbacks come back to
        // onResultSuccess and onResultFailure on this fragment.
        twoJudgeView = new TwoJudgeView(getActivity(), wordsDisordered);
        RelativeLayout.LayoutParams judgeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        twoJudgeView.setLayoutParams(judgeLp);
        twoJudgeView.setOnPutResultListener(this);
        rl_judge.addView(twoJudgeView);

        //设置触摸监听事件
        //若在滑动过程中，动画没有播放完毕，则停止进行中的动画
        twoJudgeView.setOnTwoJudgeViewTouchListener(new TwoJudgeView.OnTwoJudgeViewTouchListener() {
            @Override
            public void onTwoJudgeViewTouch() {
                // Acts only while a guide animation exists, so the first touch during the guide
                // cancels it and hides the palm; later touches do nothing here.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                    if (iv_tips_palm.getVisibility() == View.VISIBLE) {
                        iv_tips_palm.setVisibility(View.GONE);
                    }
                }
            }
        });

        twoJudgeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Removing itself first makes this body run once, after the first layout pass,
                // when child positions and sizes are known; before layout getWidth would return 0.
                twoJudgeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Finds which of the two shuffled slots has the same English text as the last
                // slot; if vocaBean was shuffled to index 1, corrIndex becomes 1, and it stays 0
                // when nothing matches.
                int corrIndex = 0;
                for (int i = 0; i < wordsDisordered.length - 1; i++) {
                    if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                        corrIndex = i;
                        break;
                    }
                }
                // Treats child i as the view for wordsDisordered[i]: the matching child is the
                // swipe target and the last child is the start point.
                View corChild = twoJudgeView.getChildAt(corrIndex);
                View lastChild = twoJudgeView.getChildAt(twoJudgeView.getChildCount() - 1);
                int[] lastChildLocs = new int[2];
                int[] corChildLocs = new int[2];
                lastChild.getLocationOnScreen(lastChildLocs);
                corChild.getLocationOnScreen(corChildLocs);
                // Centres in screen coordinates; for example, a child at x 100 with width 80 gives
                // 100 + 40 = 140.
                int startX = lastChildLocs[0] + lastChild.getWidth() / 2;
                int startY = lastChildLocs[1] + lastChild.getHeight() / 2;
                int endX = corChildLocs[0] + corChild.getWidth() / 2;
                int endY = corChildLocs[1] + corChild.getHeight() / 2;
                // The flag is keyed by this class name in the cPageShow file, so the automatic
                // guide plays only while that flag is unset; commit writes it synchronously before
                // the animation starts.
                SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                boolean isShown = sp.getBoolean(c13_mod.class.getName(), false);
                if (!isShown) {
                    sp.edit().putBoolean(c13_mod.class.getName(), true).commit();//标记为"已显示过"
                    palmSwipeAnim(startX, startY, endX, endY);//手掌#滑动动画
                }
            }
        });

        // Registers for auto perform, whose callback submits a correct answer without user input.
        app.startAutoPerform(this);
    }


    /**
     * Shows the palm and moves it from start to end and back to start every 2000 ms with
     * deceleration, repeating without end. It keeps running until a touch, a restart or onDestroy
     * cancels it. Any earlier set is cancelled first, so two sets never drive the palm at the same
     * time.
     */
    private void palmSwipeAnim(int startX, int startY, int endX, int endY) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        //如果动画还没播放完，强制停止
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        //手掌执行动画
        animatorSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(iv_tips_palm, "x", startX, endX, startX);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv_tips_palm, "y", startY, endY, startY);
        xAnim.setInterpolator(new DecelerateInterpolator());
        yAnim.setInterpolator(new DecelerateInterpolator());
        xAnim.setRepeatCount(ObjectAnimator.INFINITE);
        yAnim.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.playTogether(xAnim, yAnim);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The repeating animator never ends on its own, so it is cancelled here when the fragment
        // is destroyed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Returns a new array with every entry but the last in random order and the last kept in
     * place. It draws random indices below length - 1, discarding repeats, until each has been
     * drawn once, then copies the words in draw order. For three words the result is [w0, w1, w2]
     * or [w1, w0, w2]; for length 1 nothing is drawn and the single entry is copied.
     */
    private VocaBean[] disorderStringArrayWithoutLast(VocaBean[] words) {
        VocaBean[] disorderedStringArray = new VocaBean[words.length];
        int count = words.length - 1;
        List<Integer> disorderedIndexList = new ArrayList<>();
        Random rand = new Random();
        while (count != 0) {
            int randIndex = rand.nextInt(words.length - 1);
            if (!disorderedIndexList.contains(randIndex)) {
                disorderedIndexList.add(randIndex);
                count--;
            }
        }
        for (int i = 0; i < disorderedIndexList.size(); i++) {
            disorderedStringArray[i] = words[disorderedIndexList.get(i)];
        }
        disorderedStringArray[words.length - 1] = words[words.length - 1];
        return disorderedStringArray;
    }

    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        // Loads the background through ImageLoader using the drawable scheme, with display options
        // built for the same drawable.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg, app.getCustomDisplayImageOptions(R.drawable.c15_bg));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // Sizes and margins are given in dp and converted to pixels for the current density.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
        backLp.leftMargin = UIUtils.dip2px(getContext(), 12);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);//上边距27
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(titleLp);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams tipsIconLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        tipsIconLp.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);//上边距17
        tipsIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(tipsIconLp);
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手掌#滑动动画执行
                if (wordsDisordered != null) {
                    // Same target lookup as the layout listener, but run on demand and without the
                    // preference check, so each tap on the icon restarts the guide.
                    int corrIndex = 0;
                    for (int i = 0; i < wordsDisordered.length - 1; i++) {
                        if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                            corrIndex = i;
                            break;
                        }
                    }
                    View corChild = twoJudgeView.getChildAt(corrIndex);
                    View lastChild = twoJudgeView.getChildAt(twoJudgeView.getChildCount() - 1);
                    int[] lastChildLocs = new int[2];
                    int[] corChildLocs = new int[2];
                    lastChild.getLocationOnScreen(lastChildLocs);
                    corChild.getLocationOnScreen(corChildLocs);
                    int startX = lastChildLocs[0] + lastChild.getWidth() / 2;
                    int startY = lastChildLocs[1] + lastChild.getHeight() / 2;
                    int endX = corChildLocs[0] + corChild.getWidth() / 2;
                    int endY = corChildLocs[1] + corChild.getHeight() / 2;
                    palmSwipeAnim(startX, startY, endX, endY);//手掌#滑动动画
                }
            }
        });
        rl_judge = (RelativeLayout) getView().findViewById(R.id.rl_judge);

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底边对齐
        pb_prog.setLayoutParams(progLLp);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        RelativeLayout.LayoutParams palmLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        iv_tips_palm.setLayoutParams(palmLp);

        // Detail and progress taps are wired only for a k5_mod host, and both handlers pass the
        // current vocaBean to it.
        if (getActivity() instanceof k5_mod) { // k3_mod shows these cards too; it has no detail or word list
        ((k5_mod) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((k5_mod) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
            }
        });
        ((k5_mod) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
        ((k5_mod) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod) getActivity()).showProgressView(v, vocaBean);
            }
        });
        }
    }

    @Override
    public void onAutoPerform() {
        // The auto-perform path reports a correct answer with the literal meaning text debug.
        submitAnswer(true, "debug");
    }

    @Override
    public void onResultSuccess(String realCn) {
        // The judge view reports the outcome and the meaning involved, and both are forwarded
        // unchanged.
        submitAnswer(true, realCn);
    }

    @Override
    public void onResultFailure(String realCn) {
        submitAnswer(false, realCn);
    }

    /**
     * Packs opr 7, the word id, the result, type 2 and the meaning into a map and hands it to the
     * activity's CardMsg; c14_mod sends the same keys with type 3.
     */
    private void submitAnswer(boolean result, String realCn) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        info.put("result", result);
        info.put("type", 2);
        info.put("realCn", realCn);
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    @Override
    public void onClick(View v) {
        // Back sends a map holding only opr 9 to the same CardMsg channel as answers.
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
            pageSwitchInfo.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
        }
    }
}

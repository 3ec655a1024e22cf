/*
 * A quiz card that reads a target word, its progress and three other words from its arguments,
 * then builds a five-entry word array whose first four slots are shuffled and whose last slot is
 * the target, and hands it to a FourJudgeView placed in rl_judge. The judge view's success and
 * failure callbacks and the app's auto-perform hook all go through submitAnswer, which reports to
 * the hosting BaseStudyActivity via CardMsg. A palm hint animation runs from the judge view's last
 * child to the child whose word matches the target. It starts by itself only the first time this
 * card is laid out, as recorded in SharedPreferences, and again whenever the tips icon is tapped.
 * Touching the judge view or destroying the fragment cancels it.
 */
package com.pridero.p21.cardmods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.pridero.zcw.ui.view.FourJudgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class c15_mod extends CardBasicClass implements
        app.OnAutoPerformListener,
        FourJudgeView.OnPutResultListener,
        View.OnClickListener {

    /**
     * Target word, read from the "vocaBean" argument; its id goes into every answer report, and it
     * is passed to the k5_mod detail and progress handlers.
     */
    private VocaBean vocaBean;
    /**
     * Treated as a fraction and scaled by 100 for both the bar and the text, so 0.42 shows as 42
     * and 42%.
     */
    private float prog;
    /**
     * The judge view's word order; slots 0..length-2 are shuffled and the last slot is always the
     * target word. It stays null until initData runs, which the tips-icon handler checks for.
     */
    private VocaBean[] wordsDisordered;
    private boolean isExist = false;

    private ImageView iv_back, iv_tips_icon, iv_tips_palm;
    private TextView tv_title, tv_prog;
    private ProgressBar pb_prog;
    private RelativeLayout rl_judge;
    private FourJudgeView fourJudgeView;
    /**
     * At most one set exists at a time; every path that stops or replaces it cancels it first and
     * then nulls the field, so the null checks elsewhere mean "no hint running".
     */
    private AnimatorSet animatorSet; //提示手掌移动的动画

    @Override
    public void ShellMsg(HashMap<String, Object> info) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c15_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because initData writes into pb_prog, tv_title, tv_prog and
        // rl_judge, which initView looks up.
        initView();
        initData();
    }

    private void playSound(){
        // Builds the audio path from the current unit id and the word's path; for example, uid 3
        // and path "a.mp3" give "abb/3/a.mp3".
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0f, ((float) Integer.MAX_VALUE));
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The arguments must carry "vocaBean", "prog", "count", "learnedCount" and an
        // "errorVocaList" with at least three entries, or the get calls below throw.
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        prog = arguments.getFloat("prog");
        ArrayList<VocaBean> errorVocaList = (ArrayList<VocaBean>) arguments.getSerializable("errorVocaList");

        /*设置数据*/
        pb_prog.setProgress((int) (prog * 100));
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int)(prog * 100) + "%");
        // The target is placed twice: once among the four shuffled choices and once fixed in the
        // last slot. The shuffle keeps the last slot in place, so exactly one of the first four
        // slots holds the target.
        VocaBean[] words = new VocaBean[] {
                errorVocaList.get(0),
                errorVocaList.get(1),
                errorVocaList.get(2),
                vocaBean,
                vocaBean
        };
        this.wordsDisordered = disorderStringArrayWithoutLast(words);

        // The judge view gets its data in its constructor, so wordsDisordered must be ready before
        // this line. The view fills rl_judge through the match-parent (-1, -1) params.
        fourJudgeView = new FourJudgeView(getActivity(), wordsDisordered);
        RelativeLayout.LayoutParams judgeLp = new RelativeLayout.LayoutParams(-1, -1);
        fourJudgeView.setLayoutParams(judgeLp);
        fourJudgeView.setOnPutResultListener(this);//给考核视图设置提交答案监听器
        rl_judge.addView(fourJudgeView);

        /*触摸考核视图时停止手掌提示动画并隐藏手掌图片*/
        fourJudgeView.setOnFourJudgeViewTouchListener(new FourJudgeView.OnFourJudgeViewTouchListener() {
            @Override
            public void onFourJudgeViewTouch() {
                // Acts only while a hint is running, so touches after the hint has stopped do
                // nothing here.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                    if (iv_tips_palm.getVisibility() == View.VISIBLE) {
                        iv_tips_palm.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Screen positions of the children are only valid after layout, so the hint start and end
        // points are computed in the first global-layout callback.
        fourJudgeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Removed at once so that later layouts don't restart the hint or write the
                // preference again.
                fourJudgeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Finds the first of the shuffled slots whose English text equals the last slot's;
                // it falls back to child 0 if none matches.
                int corrIndex = 0;
                for (int i = 0; i < wordsDisordered.length - 1; i++) {
                    if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                        corrIndex = i;
                        break;
                    }
                }
                View corChild = fourJudgeView.getChildAt(corrIndex);
                View lastChild = fourJudgeView.getChildAt(fourJudgeView.getChildCount() - 1);
                int[] lastChildLocs = new int[2];
                int[] corChildLocs = new int[2];
                lastChild.getLocationOnScreen(lastChildLocs);
                corChild.getLocationOnScreen(corChildLocs);
                // Centre points in screen pixels; a child at left 100 with width 80 gives x = 100
                // + 40 = 140.
                int startX = lastChildLocs[0] + lastChild.getWidth() / 2;
                int startY = lastChildLocs[1] + lastChild.getHeight() / 2;
                int endX = corChildLocs[0] + corChild.getWidth() / 2;
                int endY = corChildLocs[1] + corChild.getHeight() / 2;

                /*处理页面是否初次显示的逻辑*/
                SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", 0);
                // The flag is keyed by this class name in the "cPageShow" preferences file, so
                // each card class tracks its own first showing.
                boolean isShown = sp.getBoolean(c15_mod.class.getName(), false);
                if (!isShown) {
                    // The flag is committed before the animation starts, so the automatic hint
                    // runs at most once even if this card is shown again.
                    sp.edit().putBoolean(c15_mod.class.getName(), true).commit();
                    palmSwipeAnim(startX, startY, endX, endY);
                }
            }
        });

        app.startAutoPerform(c15_mod.this);
    }

    /*
     * 进行手掌滑动动画
     */
    private void palmSwipeAnim(int startX, int startY, int endX, int endY) {
        // The palm is made visible before the animation starts. Any earlier set is cancelled
        // first, so repeated taps on the tips icon restart the sweep instead of stacking
        // animators.
        iv_tips_palm.setVisibility(View.VISIBLE);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // Each cycle goes start, end, start, so the palm sweeps to the correct choice and back.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(iv_tips_palm, "x", new float[] {startX, endX, startX});
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv_tips_palm, "y", new float[] {startY, endY, startY});
        xAnim.setInterpolator(new DecelerateInterpolator());
        yAnim.setInterpolator(new DecelerateInterpolator());
        xAnim.setRepeatCount(ObjectAnimator.INFINITE);
        yAnim.setRepeatCount(ObjectAnimator.INFINITE);
        // The duration is applied to both child animators, so each out-and-back sweep takes 2000
        // ms and repeats until cancelled.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(xAnim, yAnim);
        animatorSet.start();
    }

    /**
     * 随机打乱数组中除最后一个以外的元素，最后一个元素保持在末尾
     * @return 打乱后的数组
     */
    private VocaBean[] disorderStringArrayWithoutLast(VocaBean[] words) {
        // Picks length-1 distinct random indices by rejection. nextInt(length - 1) yields
        // 0..length-2, and repeats are skipped without lowering count. For five words, the loop
        // keeps drawing from 0..3 until all four indices appear in some random order, such as
        // 2,0,3,1.
        VocaBean[] disorderedStringArray = new VocaBean[words.length];
        int count = words.length - 1;
        List<Integer> disorderedIndexList = new ArrayList<Integer>();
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
        // The last element is copied unchanged, so the target keeps its fixed final slot.
        disorderedStringArray[words.length - 1] = words[words.length - 1];
        return disorderedStringArray;
    }

    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg, app.getCustomDisplayImageOptions(R.drawable.c15_bg));

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        // The back button is a 32dp square with a 12dp left margin, centred vertically in its
        // parent.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
        backLp.leftMargin = UIUtils.dip2px(getContext(), 12);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(titleLp);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams tipsIconLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        tipsIconLp.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        tipsIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(tipsIconLp);
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wordsDisordered is only set in initData, so a tap before that does nothing.
                // Otherwise the hint coordinates are recomputed the same way as in the
                // first-layout listener, and the hint is restarted without any preference check.
                if(wordsDisordered != null){
                    int corrIndex = 0;
                    for (int i = 0; i < wordsDisordered.length - 1; i++) {
                        if (wordsDisordered[i].getEn().equals(wordsDisordered[wordsDisordered.length - 1].getEn())) {
                            corrIndex = i;
                            break;
                        }
                    }
                    View corChild = fourJudgeView.getChildAt(corrIndex);
                    View lastChild = fourJudgeView.getChildAt(fourJudgeView.getChildCount() - 1);
                    int[] lastChildLocs = new int[2];
                    int[] corChildLocs = new int[2];
                    lastChild.getLocationOnScreen(lastChildLocs);
                    corChild.getLocationOnScreen(corChildLocs);
                    int startX = lastChildLocs[0] + lastChild.getWidth() / 2;
                    int startY = lastChildLocs[1] + lastChild.getHeight() / 2;
                int endX = corChildLocs[0] + corChild.getWidth() / 2;
                int endY = corChildLocs[1] + corChild.getHeight() / 2;
                palmSwipeAnim(startX, startY, endX, endY);
                }
            }
        });

        rl_judge = (RelativeLayout) getView().findViewById(R.id.rl_judge);

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLLp);
        // The progress bar uses the c11 drawable together with this card's own 174x7dp size,
        // pinned to the parent's bottom.
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        RelativeLayout.LayoutParams palmLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        iv_tips_palm.setLayoutParams(palmLp);

        /*设置详情页的View*/
        if (getActivity() instanceof k5_mod) { // k3_mod shows these cards too; it has no detail or word list
        ((k5_mod) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((k5_mod) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
            }
        });

        /*设置进度页的View*/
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
        // The auto-perform path always reports a correct answer, with a fixed realCn string in
        // place of an answer from the judge view.
        this.submitAnswer(true, "debuge");
    }

    @Override
    public void onResultSuccess(String realCn) {
        // Both judge callbacks forward the realCn given by the judge view; only the result flag
        // differs.
        this.submitAnswer(true, realCn);
    }

    @Override
    public void onResultFailure(String realCn) {
        this.submitAnswer(false, realCn);
    }

    private void submitAnswer(boolean result, String realCn) {
        // Answer report keys: opr 7 marks an answer, and type 4 marks this card as the sender; the
        // keys are read by the host's CardMsg.
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        info.put("result", result);//传对错结果
        info.put("type", 4);//用于区分是哪一个页面传来的判断

        /*答案由考核视图回调给出，统一使用realCn字段*/
        info.put("realCn", realCn);

        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it sends opr 9 to the host with no other data.
        switch (v.getId()) {
            case R.id.iv_back:
                HashMap<String, Object> pageSwitchInfo = new HashMap<>();
                pageSwitchInfo.put("opr", 9);
                ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an infinitely repeating hint so it does not keep animating after the fragment is
        // destroyed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}

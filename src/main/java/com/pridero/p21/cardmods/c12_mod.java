/*
 * Shows one vocabulary card: the host activity passes a VocaBean, a progress fraction and word
 * counts as fragment arguments. The card displays one meaning picked at random, and a MagicView
 * built from the English word takes the user's answer. Setup runs in onActivityCreated, where
 * initView binds and sizes the views before initData fills them. Each answer, whether success,
 * failure or the app's auto-perform callback, goes to the host BaseStudyActivity as a HashMap
 * through CardMsg, as does a back click. A looping palm animation, held in animatorSet, hints at a
 * swipe from the first to the last MagicView child.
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
import com.pridero.zcw.ui.view.MagicView;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class c12_mod extends CardBasicClass implements MagicView.OnPutResultListener, app.OnAutoPerformListener, View.OnClickListener {
    /**
     * Read from the arguments in initData, then used by submitAnswer and the detail and progress
     * click handlers, so those must not fire before initData has run.
     */
    private VocaBean vocaBean;
    private MagicView magicView;
    private RelativeLayout rl_custom1;
    /**
     * Fraction from 0 to 1 taken from the arguments and scaled to the 0 to 100 range of pb_prog.
     */
    private float prog;
    private ProgressBar pb_prog;
    private TextView tv_cn;
    private ImageView iv_back;
    /**
     * The one meaning actually shown, reported back in submitAnswer so the host knows which
     * meaning the user saw.
     */
    private String realCn;
    private TextView tv_prog;
    private TextView tv_title;
    private ImageView iv_tips_icon;
    private boolean isExist = false;
    private ImageView iv_tips_palm;

    /**
     * Holds the running palm hint, or null when none runs; it is cancelled on MagicView touch, on
     * a restart of the hint and in onDestroy.
     */
    private AnimatorSet animatorSet;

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
        // Inflated without a parent, so the inflater does not apply the root's layout_ attributes
        // from the XML.
        return inflater.inflate(R.layout.c12_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData writes into tv_title, tv_cn, pb_prog, tv_prog
        // and rl_custom1, which initView assigns.
        initView();
        initData();
    }

    private void playSound() {
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void resetPlayer() {
        // Builds the path "abb/<NowUid>/<path>"; for example NowUid 3 and path "a.mp3" give
        // "abb/3/a.mp3".
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0, Integer.MAX_VALUE);
    }

    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        Bundle arguments = getArguments();
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        String cn = vocaBean.getCn();
        List<String> resultList = StringUtils.getCnByString(cn);
        // When getCnByString yields several meanings, only one random item is shown; it is trimmed
        // before display and reuse.
        realCn = RandomUtils.getRandomItem(resultList).trim();
        StringUtils.setLimitCountChar(tv_cn, realCn, 5);
        prog = arguments.getFloat("prog");// 0-1
        // The cast truncates rather than rounds, so a prog of 0.456 shows as 45.
        pb_prog.setProgress((int) (prog*100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        // Uses the same truncated percentage as the progress bar, so the two always agree.
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int)(prog*100) + "%");
        magicView = new MagicView(getActivity(), vocaBean.getEn());
        RelativeLayout.LayoutParams mvLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        magicView.setLayoutParams(mvLp);
        rl_custom1.addView(magicView);
        magicView.setOnMagicViewTouchListener(new MagicView.OnMagicViewTouchListener() {
            @Override
            public void onMagicViewTouch() {
                // The palm is hidden only when a hint is actually running, so touches while no
                // hint runs do nothing here.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                    if (iv_tips_palm.getVisibility() == View.VISIBLE) {
                        iv_tips_palm.setVisibility(View.GONE);
                    }
                }
            }
        });
        magicView.setOnPutResultListener(this);

        // Waits for layout, because before it the children have no size and getLocationOnScreen
        // has no real positions to report.
        magicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Removed at once so the one-time hint check runs on the first layout pass only,
                // not on every later relayout.
                magicView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // At least two children are needed for a start and end point; a one-letter word
                // gets no hint.
                if (magicView.getChildCount() > 1) {
                    View childFirst = magicView.getChildAt(0);
                    View childLast = magicView.getChildAt(magicView.getChildCount()-1);
                    int[] cFirstLocs = new int[2];
                    int[] cLastLocs = new int[2];
                    childFirst.getLocationOnScreen(cFirstLocs);
                    childLast.getLocationOnScreen(cLastLocs);
                    // Centre of a child: a left edge at screen x 100 with width 40 gives startX
                    // 120.
                    int startX= cFirstLocs[0] + childFirst.getWidth() / 2;
                    int startY = cFirstLocs[1] + childFirst.getHeight() / 2;
                    int endX = cLastLocs[0] + childLast.getWidth() / 2;
                    int endY = cLastLocs[1] + childLast.getHeight() / 2;
                    // show the swipe hint only the first time this card is laid out
                    SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                    boolean isShown = sp.getBoolean(c12_mod.class.getName(), false);
                    if (!isShown) {
                        // The key is the class name in the shared "cPageShow" file, so once any
                        // instance of this card shows the hint, no later instance shows it again;
                        // commit writes synchronously.
                        sp.edit().putBoolean(c12_mod.class.getName(), true).commit();
                        palmSwipeAnim(startX, startY, endX, endY);
                    }

                }
            }

        });

        // Registers this card so that the app can later call onAutoPerform, which submits a
        // correct answer.
        app.startAutoPerform(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hint repeats forever, so it must be cancelled here or it keeps animating a view that
        // is gone.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void palmSwipeAnim(int startX, int startY, int endX, int endY) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        // Cancels any earlier hint, so a second tap on the tips icon restarts the animation
        // instead of stacking two.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // Three keyframes move the palm to the end point and back within each cycle; x and y set
        // its top-left corner, not its centre.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv_tips_palm, "x", startX, endX, startX);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv_tips_palm, "y", startY, endY, startY);
        objectAnimatorX.setInterpolator(new DecelerateInterpolator());
        objectAnimatorY.setInterpolator(new DecelerateInterpolator());
        objectAnimatorX.setRepeatCount(-1);// -1 表示无限循环
        objectAnimatorY.setRepeatCount(-1);// -1 表示无限循环
        // The set's duration applies to both animators, so each out-and-back cycle takes 2000 ms
        // on both axes.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c12_bg, iv_bg,
                app.getCustomDisplayImageOptions(R.drawable.c12_bg));
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32),
                UIUtils.dip2px(getContext(), 32));
        backLp.leftMargin = UIUtils.dip2px(getContext(), 12);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(titleLp);
        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams tipsIconLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 28), canshu.dip2px(getActivity(), 28));
        tipsIconLp.setMargins(0, canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 45), 0);
        tipsIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(tipsIconLp);
        // Same centre calculation as the layout listener, but with no first-time check, so the
        // hint replays on every tap.
        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (magicView.getChildCount() > 1) {
                    View childFirst = magicView.getChildAt(0);
                    View childLast = magicView.getChildAt(magicView.getChildCount()- 1);
                    int[] cFirstLocs = new int[2];
                    int[] cLastLocs = new int[2];
                    childFirst.getLocationOnScreen(cFirstLocs);
                    childLast.getLocationOnScreen(cLastLocs);
                    int startX= cFirstLocs[0] + childFirst.getWidth() / 2;
                    int startY = cFirstLocs[1] + childFirst.getHeight() / 2;
                    int endX = cLastLocs[0] + childLast.getWidth() / 2;
                    int endY = cLastLocs[1] + childLast.getHeight() / 2;
                    palmSwipeAnim(startX, startY, endX, endY);

                }
            }
        });
        rl_custom1 = (RelativeLayout) getView().findViewById(R.id.rl_custom1);
        tv_cn = (TextView) getView().findViewById(R.id.tv_cn);
        tv_cn.setSingleLine();
        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);// 0-100
        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174),
                canshu.dip2px(getActivity(), 7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLLp);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        // White with alpha 0x4d, about 30 percent opacity.
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));
        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        RelativeLayout.LayoutParams palmLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        iv_tips_palm.setLayoutParams(palmLp);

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
    public void onResultSuccess() {
        submitAnswer(true);
    }

    /**
     * Each answer sends the same shape of map: opr 7, the word id, the result flag, the meaning
     * shown and type 1, passed to the host through CardMsg.
     */
    private void submitAnswer(boolean result) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        info.put("result", result);
        info.put("realCn", realCn);
        info.put("type", 1);
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    @Override
    public void onResultFailure() {
        submitAnswer(false);
    }

    @Override
    public void onAutoPerform() {
        submitAnswer(true);
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is registered with this listener; it asks the host to switch pages by
        // sending a map that holds only opr 9.
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> pageSwitchInfo = new HashMap<>();
            pageSwitchInfo.put("opr", 9);
            ((BaseStudyActivity)getActivity()).CardMsg(pageSwitchInfo);
        }
    }
}

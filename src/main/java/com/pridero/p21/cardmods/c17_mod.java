/*
 * Shows one vocabulary card that covers a word's meaning with a blur layer the learner wipes away,
 * then reveals the picture and a next button and reports the result to the hosting study activity.
 * onActivityCreated runs getScreenSize, initView and initData in that order; initData reads the
 * card's arguments, starts MyTask and builds the picture area. MyTask prepares two bitmaps off the
 * UI thread, and on the UI thread turns them into a BlurView that is faded in and then starts the
 * word drop and the app's auto-perform timer. When the cover is cleared, onMapClear expands the
 * card, slides in the next button and hides skip. The next button, skip and auto-perform all send
 * an "opr" 6 map through CardMsg, and onDestroy and MyTask share isUIDestroyed and the bitmap
 * fields under a lock on c17_mod.class.
 */
package com.pridero.p21.cardmods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.BitmapCutCorner;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.ui.view.BlurView;
import com.pridero.zcw.utils.BitmapTools;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Every host call casts getActivity() to BaseStudyActivity, so the fragment must be attached to
 * one; the k5_mod entries in initView are wired only when the host is a k5_mod.
 */
public class c17_mod extends CardBasicClass implements BlurView.OnMapClearListener, BlurView.OnMapTouchListener, View.OnClickListener, app.OnAutoPerformListener {

    /**
     * Read from the "vocaBean" argument in initData, then used for audio, the picture file name,
     * the result id and the detail views.
     */
    private VocaBean vocaBean;
    private LinearLayout rl_text;
    private RelativeLayout rel;
    /**
     * Created only in addContentView when the picture file is found; showCard touches it only in
     * that case, because rel is set in the same branch.
     */
    ImageView right_im;
    private LinearLayout lll_next;
    private RelativeLayout rl_anim;
    private ImageView iv_back, iv_tips_icon, iv_tips_palm;
    private TextView tv_title, tv_word, tv_word_yb;
    private RelativeLayout rl_content;
    /**
     * Pixel size of the default display, filled by getScreenSize before initView; viewMoveAnim
     * uses screenHeight to place the next button off screen.
     */
    private int screenWidth, screenHeight;
    private RelativeLayout rl_lap1;
    private BlurView bv_map;
    /**
     * Palm hint animation, built lazily by palmSwipeAnim and nulled by onMapTouch and onDestroy so
     * the next hint builds a fresh set.
     */
    private AnimatorSet animatorSet;
    private ProgressBar pb_prog;
    private TextView tv_prog;
    private TextView tv_skip;
    /**
     * Meaning text; MyTask splits it with StringUtils.getCnByString and shows one random piece on
     * the BlurView.
     */
    private String cn;
    /**
     * copyOfSrc is a blank bitmap the size of blurBitmap; both are made in MyTask, handed to the
     * BlurView and recycled in onDestroy.
     */
    private Bitmap copyOfSrc;
    private Bitmap blurBitmap;
    private MyTask myTask;
    /**
     * Set in onDestroy under the lock on c17_mod.class; MyTask checks it under the same lock
     * before it makes bitmaps or adds views.
     */
    private boolean isUIDestroyed = false;
    /**
     * Treated as a fraction of 1: 0.375 gives progress 37 and text "37%", since the int cast drops
     * the .5.
     */
    private float prog;
    private boolean isExist = false;

    @Override
    public void ShellMsg(HashMap<String, Object> chatMsg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout_ attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.c17_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getView() is only non-null after onCreateView, so view lookup waits until here; initView
        // must precede initData, which writes into the views it finds.
        super.onActivityCreated(savedInstanceState);
        //获取屏幕宽高
        getScreenSize();
        initView();
        initData();
    }

    /**
     * Pixel size from the default display's metrics, not dp.
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Asks the host to play its long-play audio; resetPlayer is what hands the host this card's
     * file.
     */
    private void playSound() {
        //播放长音
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    /**
     * Builds "abb/<NowUid>/<path>", e.g. NowUid 3 and path "w.mp3" give "abb/3/w.mp3", and passes
     * false, 0f and Integer.MAX_VALUE to the host's longPlayFile. It runs from initData and again
     * from onResume, which follows onActivityCreated, so both run on first display.
     */
    private void resetPlayer() {
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        /**播放单词音频*/
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0f, Integer.MAX_VALUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新播放音频文件
        resetPlayer();
    }


    /**
     * Expects arguments holding "vocaBean", "prog", "count" and "learnedCount"; it fills the
     * header and word texts, starts the blur task, registers the word with the host and builds the
     * picture area.
     */
    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        Bundle arguments = getArguments();
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        prog = arguments.getFloat("prog");
        pb_prog.setProgress((int) (prog * 100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        // With count 20, learnedCount 5 and prog 0.25 the counts 20 and 5 and "25%" appear in the
        // text.
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");
        cn = vocaBean.getCn();
        String en = vocaBean.getEn();
        tv_word.setText(en);
        tv_word_yb.setText(FileUtils.NewYinbiao(vocaBean.getVocMark()));
        /**重新播放音频文件*/
        resetPlayer();

        // MyTask receives the drawable id of the blur image; its onPreExecute starts the word
        // spread animation at once on the UI thread.
        myTask = new MyTask();
        myTask.execute(R.drawable.blur1);
        ((BaseStudyActivity) getActivity()).vocaBean = this.vocaBean;
        ((BaseStudyActivity) getActivity()).i_danci.addInfo(((BaseStudyActivity) getActivity()).NowCid, ((BaseStudyActivity) getActivity()).NowUid, en);
        ((BaseStudyActivity) getActivity()).i_danci.addIndex(((BaseStudyActivity) getActivity()).NowCid, ((BaseStudyActivity) getActivity()).NowUid - 1 + "");
        /**设置容器内容，包含文字和图片*/
        addContentView();
    }

    /**
     * Called when the learner touches the cover: stops and drops the palm hint so a later
     * palmSwipeAnim builds a new set, and hides the palm.
     */
    @Override
    public void onMapTouch() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (iv_tips_palm.getVisibility() == View.VISIBLE) {
            iv_tips_palm.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the palm from (x, y) to (dstXValue, yValue) and back, both axes repeating forever with
     * a decelerating curve; the set's 2000 ms duration is applied to each child. An existing set
     * is restarted with the coordinates it was built with.
     */
    private void palmSwipeAnim(int x, int y, int dstXValue, int yValue) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv_tips_palm, "x", x, dstXValue, x);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv_tips_palm, "y", y, yValue, y);
            objectAnimatorX.setInterpolator(new DecelerateInterpolator());
            objectAnimatorY.setInterpolator(new DecelerateInterpolator());
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(2000);
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        }
        animatorSet.start();
    }

    /**
     * Looks up the views, sets fixed dp sizes and margins through canshu.dip2px or UIUtils.dip2px,
     * and wires click listeners.
     */
    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c11_frag_bg, iv_bg, app.getCustomDisplayImageOptions(R.drawable.c11_frag_bg));

        rl_lap1 = (RelativeLayout) getView().findViewById(R.id.rl_lap1);
        tv_word = (TextView) getView().findViewById(R.id.tv_word);
        rl_anim = (RelativeLayout) getView().findViewById(R.id.rl_anim);
        rl_text = (LinearLayout)getView().findViewById(R.id.rl_text);
        tv_word_yb = (TextView) getView().findViewById(R.id.tv_word_yb);
        rl_content = (RelativeLayout) getView().findViewById(R.id.rl_content);

        lll_next = (LinearLayout) getView().findViewById(R.id.lll_next);
        lll_next.setOnClickListener(this);

        LinearLayout ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);
        ll_next.setPadding(canshu.dip2px(getActivity(), 52), 0, canshu.dip2px(getActivity(), 52), 0);
        ImageView iv_next = (ImageView) getView().findViewById(R.id.iv_next);
        LinearLayout.LayoutParams nextIvLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 40));
        iv_next.setLayoutParams(nextIvLp);

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 32), UIUtils.dip2px(getContext(), 32));
        backLp.leftMargin = UIUtils.dip2px(getContext(), 12);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, canshu.dip2px(getActivity(), 20), 0, 0);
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
                // Before MyTask finishes there is no BlurView, so the hint cannot be placed and
                // the tap does nothing.
                if (bv_map == null) {
                    return;
                }
                int[] location = new int[2];
                bv_map.getLocationOnScreen(location);
                int x = location[0];
                // The palm runs along the cover's vertical middle, offset by half of 35 dp, to 35
                // dp short of its right edge: cover at (0, 400), 200 px high and 1000 px wide,
                // with 35 dp = 70 px, gives y = 465 and dstXValue = 930.
                int y = location[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                int dstXValue = x + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                int yValue = y;
                palmSwipeAnim(x, y, dstXValue, yValue);
            }
        });

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLLp);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));
        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));
        tv_skip = (TextView) getView().findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        RelativeLayout.LayoutParams palmLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 60), canshu.dip2px(getActivity(), 60));
        iv_tips_palm.setLayoutParams(palmLp);

        //设置k5的两个入口图片按钮
        //入口1   点击显示详情
        if (getActivity() instanceof k5_mod) { // k3_mod shows these cards too; it has no detail or word list
        ((k5_mod) getActivity()).im_detail = (ImageView) getView().findViewById(R.id.im_detail);
        ((k5_mod) getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
            }
        });

        //入口2   点击进度
        ((k5_mod) getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
        ((k5_mod) getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod) getActivity()).showProgressView(v, vocaBean);
            }
        });
        }
    }

    /**
     * Fades the cover from 0 to 1 over 300 ms; only when that ends does the word drop, the word
     * become tappable to replay audio and app.startAutoPerform begin, which can later call
     * onAutoPerform.
     */
    public void blurDisplay() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        bv_map.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wordMoveAnim();
                tv_word.setOnClickListener(c17_mod.this);
                app.startAutoPerform(c17_mod.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.start();
    }

    /**
     * Drops tv_word by a third of its height over 200 ms, e.g. y 300 and height 90 end at 330; x
     * stays put and the listener only calls super.
     */
    public void wordMoveAnim() {
        int[] locations = new int[2];
        tv_word.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        int dstXValue = x;
        int dstYValue = y + tv_word.getHeight() / 3;
        startAnimation(tv_word, y, dstYValue, x, dstXValue, 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
    }

    /**
     * X and Y run as two separate animators with the same duration and curve; the listener, when
     * given, is attached to the Y animator only, after both are started.
     */
    private void startAnimation(View view, int yValue, int dstYValue, int x, int dstXValue, long duration, AnimatorListenerAdapter animatorListenerAdapter) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "y", yValue, dstYValue);
        objectAnimatorY.setDuration(duration);
        objectAnimatorY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x", x, dstXValue);
        objectAnimatorX.setDuration(duration);
        objectAnimatorX.setInterpolator(new DecelerateInterpolator());

        objectAnimatorY.start();
        objectAnimatorX.start();

        if (animatorListenerAdapter != null) {
            objectAnimatorY.addListener(animatorListenerAdapter);
        }
    }

    /**
     * Stretches the word horizontally from 0 to full width about its centre over 600 ms, keeping
     * the end state.
     */
    public void wordSpreadAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        tv_word.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * 当蒙层消失时回调
     */
    @Override
    public void onMapClear() {
        // The next button's visibility marks the card as revealed, so reveal animations run only
        // on the first clear.
        if (lll_next.getVisibility() != View.VISIBLE) {
            /**出现下一个按钮*/
            lll_next.setVisibility(View.VISIBLE);
            // showCard reads measured heights, so it relies on the layout having been measured by
            // the time the cover is cleared.
            showCard();
            viewMoveAnim();
            viewDisappearAnim();
        }
        /**播放单词音频*/
        playSound();
    }

    /**
     * Fades skip out over 200 ms, then makes it invisible and swaps in an empty click listener so
     * later taps on it send nothing.
     */
    private void viewDisappearAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_skip.setVisibility(View.INVISIBLE);
                tv_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_skip.startAnimation(alphaAnimation);
    }

    /**
     * Starts the next button half a screen below its place and slides it up over 300 ms:
     * screenHeight 1920 and y 1500 start it at 2460.
     */
    private void viewMoveAnim() {
        int[] rllocations = new int[2];
        lll_next.getLocationOnScreen(rllocations);
        int x = rllocations[0];
        int y = rllocations[1];
        int dstXValue = x;
        int dstYValue = y;
        y = y + screenHeight / 2;
        startAnimation(lll_next, y, dstYValue, x, dstXValue, 300, null);
    }

    @Override
    public void onClick(View v) {
        // The tips icon and k5_mod entries have their own listeners; this handler covers next,
        // word, back and skip.
        switch (v.getId()) {
            case R.id.lll_next:
                next(false);
                break;
            case R.id.tv_word:
                playSound();
                break;
            case R.id.iv_back:
                // Back sends only "opr" 9 to the host.
                HashMap<String, Object> pageSwitchInfo = new HashMap<>();
                pageSwitchInfo.put("opr", 9);
                ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
                break;
            case R.id.tv_skip:
                next(true);
                break;
        }
    }

    /**
     * Reports the card as done with "opr" 6, the word id, "result" true and isSkip, which is true
     * only from the skip text.
     */
    private void next(boolean isSkip) {
        String id = vocaBean.getId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("opr", 6);
        map.put("id", id);
        map.put("result", true);
        map.put("isSkip", isSkip);
        ((BaseStudyActivity) getActivity()).CardMsg(map);
    }

    /**
     * Cancels the task, then sets isUIDestroyed under the lock before recycling, so a running
     * doInBackground either finishes its locked block first, leaving bitmaps that are recycled
     * here, or sees the flag and makes none.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("c11_mod", "onDestroy");
        if (myTask != null) {
            myTask.cancel(true);
            myTask = null;
        }
        synchronized (c17_mod.class) {
            isUIDestroyed = true;
        }
        if (copyOfSrc != null && !copyOfSrc.isRecycled()) {
            copyOfSrc.recycle();
            copyOfSrc = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        // The BlurView frees its own bitmaps; it exists only if onPostExecute ran.
        if (bv_map != null) {
            bv_map.recycleBitmap();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 自动进入下一卡片
     */
    @Override
    public void onAutoPerform() {
        next(false);
    }

    /**
     * The Integer parameter is a drawable id; the returned list is always null, and the real
     * output is left in blurBitmap and copyOfSrc.
     */
    class MyTask extends AsyncTask<Integer, Void, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wordSpreadAnim();
        }


        @Override
        protected List<Bitmap> doInBackground(Integer... params) {
            try {
                // Delays the blur work by 500 ms; an interrupt from cancel(true) is only printed
                // and the code goes on to the locked check.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                synchronized (c17_mod.class) {
                    if (!isUIDestroyed && getView() != null) {
                        // Loads the image through BitmapTools with the arguments 400 and 200,
                        // falling back to a full decode when that yields null; copyOfSrc is a
                        // blank ARGB_8888 bitmap of the same size.
                        blurBitmap = BitmapTools.getInstance().compressResImg2(getActivity(), params[0], 400, 200);
                        if (blurBitmap == null) {
                            blurBitmap = BitmapFactory.decodeResource(getResources(), params[0]);
                        }
                        copyOfSrc = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                }
            } catch (OutOfMemoryError e) {
                // Out of memory falls back to two blank 50 by 25 bitmaps so the BlurView can still
                // be built.
                copyOfSrc = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
                blurBitmap = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            synchronized (c17_mod.class) {
                if (!isUIDestroyed && getView() != null) {
                    List<String> resultList = StringUtils.getCnByString(cn);
                    // The cover's label is one trimmed piece chosen at random from the pieces
                    // getCnByString returns for cn.
                    bv_map = new BlurView(getActivity(), copyOfSrc, blurBitmap, RandomUtils.getRandomItem(resultList).trim());
                    RelativeLayout.LayoutParams bvLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    bvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bv_map.setLayoutParams(bvLp);
                    rl_lap1.addView(bv_map);
                    rl_lap1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the placement runs once, on the first layout after
                            // the cover is added.
                            rl_lap1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            bv_map.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1] + bv_map.getHeight() / 2 - canshu.dip2px(getActivity(), 35) / 2;
                            int dstXValue = x + bv_map.getWidth() - canshu.dip2px(getActivity(), 35);
                            int yValue = y;
                            // The "cPageShow" preferences keep one flag per card class name, so
                            // the palm hint plays automatically only the first time this card type
                            // is shown; commit writes it synchronously.
                            SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                            boolean isShown = sp.getBoolean(c17_mod.class.getName(), false);
                            if (!isShown) {
                                sp.edit().putBoolean(c17_mod.class.getName(), true).commit();
                                /**首次显示时播放手势提示动画*/
                                palmSwipeAnim(x, y, dstXValue, yValue);
                            }
                        }
                    });
                    bv_map.setOnMapClearListener(c17_mod.this);
                    bv_map.setOnMapTouchListener(c17_mod.this);
                    // A failure in audio is printed and does not stop the fade-in.
                    try {
                        /**播放单词音频*/
                        playSound();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    blurDisplay();
                }
            }
        }
    }

    /**
     * Sizes rl_text to screen width minus 15 dp on each side, then adds the word's picture if
     * "/<cid>/abb/<NowUid>/<fid>.png" is found, e.g. cid 12, NowUid 3 and fid "ab" give
     * "/12/abb/3/ab.png". An empty path means no picture, and rel and right_im stay null.
     */
    private void addContentView() {
        String cid = ((BaseStudyActivity) getActivity()).NowCid + "";

        int contentW = UIUtils.getScreenW() - UIUtils.dip2px(getContext(), 15) * 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_text.getLayoutParams();
        layoutParams.leftMargin = UIUtils.dip2px(getContext(),15);
        layoutParams.width = contentW;
        rl_text.setLayoutParams(layoutParams);

        String bitPath = canshu.CheckFilePath("/" + cid + "/abb/" + ((BaseStudyActivity) getActivity()).NowUid + "/" + vocaBean.getFid() + ".png",
                SingleInstance.getInstance().getSdCardsList());
        if (!bitPath.equals("")) {
            //找到了文件
            Bitmap bitmap = BitmapFactory.decodeFile(bitPath);

            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Keeps the picture's aspect ratio: a 400 by 300 image gives 0.75, so a 1020 px
            // content width makes the box 765 px high.
            float radio = (float) height / width;

            //相对布局
            rel = new RelativeLayout(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (contentW * radio));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            rel.setLayoutParams(params);
            rl_text.addView(rel);

            ImageView im = new ImageView(getContext());

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            //水平居中
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

            //设置填充圆角的图片
            im.setImageBitmap(BitmapCutCorner.fillet(bitmap, 20, 15));
            // FIT_XY stretches the rounded copy from BitmapCutCorner.fillet to fill the box.
            im.setScaleType(ImageView.ScaleType.FIT_XY);

            im.setLayoutParams(params1);
            rel.addView(im);

            //底部的小按钮图
            right_im = new ImageView(getContext());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 30),
                    UIUtils.dip2px(getContext(), 30));

            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            //设置底部小按钮距离右边缘5dp
            params2.rightMargin = UIUtils.dip2px(getContext(), 5);


            // The small corner button image comes from "/<cid>/mod/images/jump.png" on the listed
            // storage.
            String bitmapPath = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(),
                    "/" + cid + "/mod/images/jump.png");
            Bitmap map = BitmapFactory.decodeFile(bitmapPath);
            right_im.setImageBitmap(map);
            right_im.setLayoutParams(params2);
            rel.addView(right_im);

            right_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((k5_mod) getActivity()).detailViewClick(v, vocaBean);
                }
            });
        }
    }

    //动态显示卡片
    private void showCard() {
        int a = rl_content.getMeasuredHeight();
        int b = a - UIUtils.dip2px(getContext(), 50);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_text.getLayoutParams();
        layoutParams.height = b;
        rl_text.setLayoutParams(layoutParams);

        float heightRadio;
        if(rel != null){
            if(rel.getMeasuredHeight() >= b){
                //总图片的缩放率
                heightRadio = (float)b/rel.getHeight();
                float wh = (float) rel.getWidth() / rel.getHeight();

                int height = b;
                int width = (int) (b * wh);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rel.getLayoutParams();
                params.height = height;
                params.width = width;
                rel.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) right_im.getLayoutParams();

                params2.width = (int) (params2.width * heightRadio);
                params2.height = (int) (params2.height * heightRadio);

                right_im.setLayoutParams(params2);
            }
        }

        float height1 = rl_anim.getMeasuredHeight();

        rl_anim.setVisibility(View.VISIBLE);
        // Grows rl_anim from 0 to its measured height over 50 ms; each frame pins rl_lap1 to
        // rl_anim's bottom edge with a height of 50 dp.
        ValueAnimator animator = ValueAnimator.ofFloat(0, height1);
        animator.setTarget(rl_anim);
        animator.setDuration(50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mValue = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_anim.getLayoutParams();
                params.height = (int) mValue;

                rl_anim.setLayoutParams(params);

                int a = rl_anim.getTop() + rl_anim.getHeight();

                RelativeLayout.LayoutParams pas = (RelativeLayout.LayoutParams)rl_lap1.getLayoutParams();
                pas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pas.topMargin = a;
                pas.height = UIUtils.dip2px(getContext(),50);

                rl_lap1.setLayoutParams(pas);
            }
        });

        animator.start();

        // At the same time rl_text slides up from rl_anim's measured height to its place over 100
        // ms.
        ObjectAnimator oaContent = ObjectAnimator.ofFloat(rl_text, "translationY",
                height1, 0);
        oaContent.setDuration(100);
        oaContent.start();
    }
}

/*
 * Study-card fragment that shows an English word, hides one of its Chinese meanings under a
 * blurred image the learner wipes away, then offers a button to go on. onActivityCreated reads the
 * screen size, wires the views, then initData reads the arguments and starts MyTask. MyTask
 * decodes the blur bitmaps off the main thread, then builds a BlurView, shows the one-time palm
 * hint and fades the map in. After the fade the word slides down and auto-advance is registered.
 * Clearing the map reveals the next button, and next reports the result to the host activity. The
 * task and onDestroy share the bitmap fields and isUIDestroyed under a lock on c11_mod.class.
 */
package com.pridero.p21.cardmods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
 * Listens to its own BlurView for touch and clear, handles clicks on back, next, skip and the
 * word, and is called back by app for auto-advance.
 */
public class c11_mod extends CardBasicClass implements BlurView.OnMapClearListener, BlurView.OnMapTouchListener, View.OnClickListener, app.OnAutoPerformListener{
    private TextView tv_word;
    private TextView tv_title;
    private TextView tv_skip;
    private TextView tv_prog;
    private ImageView iv_back;
    private ProgressBar pb_prog;
    private RelativeLayout rl_lap1;
    private LinearLayout lll_next;//点击跳到下一个界面
    private BlurView bv_map;
    private ImageView iv_tips_icon;//提示信息手的图标
    /**
     * Kept so onDestroy can cancel the decode.
     */
    private MyTask myTask;
    /**
     * Set by onDestroy and read by MyTask, both under the lock on c11_mod.class, so no BlurView is
     * built once teardown has begun.
     */
    private boolean isUIDestroyed = false;
    private boolean isExist = false;//是否存在此物理界面

    /**
     * Chinese meaning text; MyTask splits it into candidates and shows one at random under the
     * blur.
     */
    private String cn;
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    private AnimatorSet animatorSet;//手从左滑到右的动画
    private ImageView iv_tips_palm;//提示信息手
    /**
     * Blurred picture drawn by the BlurView; its pixel size also sets the map's layout size.
     */
    private Bitmap blurBitmap;//模糊图片
    /**
     * Blank ARGB_8888 bitmap of the same size as blurBitmap, handed to the BlurView with it.
     */
    private Bitmap copyOfSrc;
    private VocaBean vocaBean;//词汇对象
    /**
     * Range 0 to 1; the progress bar and label show it multiplied by 100 and truncated.
     */
    private float prog;//进度，1为100%
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.c11_fragment, null);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Screen height must be known before viewMoveAnim runs, and every view must be found
        // before initData fills them.
        getScreenSize();
        initView();
        initData();
    }

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void playSound(){
        ((BaseStudyActivity)getActivity()).LongPlay_play();
    }

    /**
     * Loads this word's audio from "abb/<NowUid>/<path>". initData also calls this before onResume
     * does, so on first display it runs twice.
     */
    private void resetPlayer(){
        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity)getActivity()).longPlayFile("abb/"+nowUid+"/"+path,false,0,Integer.MAX_VALUE);
    }
    @Override
    public void onResume() {
        super.onResume();
        resetPlayer();

    }

    private void initData() {
        // Title reads as group number NowUid.
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");

        Bundle arguments = getArguments();
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        prog = arguments.getFloat("prog");

        // Truncates, e.g. prog 0.375 gives 37.
        pb_prog.setProgress((int) (prog*100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        // E.g. count 40, learnedCount 15, prog 0.375 gives "共有40词，已学15词：37%".
        tv_prog.setText("共有"+count+"词，已学"+learnedCount+"词："+(int)(prog*100)+"%");

        cn = vocaBean.getCn();
        String en = vocaBean.getEn();
        tv_word.setText(en);

        resetPlayer();

        myTask = new MyTask();
        // The drawable id travels to doInBackground as params[0].
        myTask.execute(R.drawable.blur1);

        /*******添加日志*******/
        ((BaseStudyActivity)getActivity()).vocaBean = vocaBean;
        ((BaseStudyActivity)getActivity()).i_danci.addInfo(((BaseStudyActivity)getActivity()).NowCid, ((BaseStudyActivity)getActivity()).NowUid, en);
        ((BaseStudyActivity)getActivity()).i_danci.addIndex(((BaseStudyActivity)getActivity()).NowCid, String.valueOf(((BaseStudyActivity)getActivity()).NowUid-1));
    }

    @Override
    public void onMapTouch() {
        // The first touch on the map stops the hint swipe and hides the palm, and nulling the set
        // makes the next palmSwipeAnim build a new one.
        if (animatorSet!=null){
            animatorSet.cancel();
            animatorSet = null;
        }
        if (iv_tips_palm.getVisibility()==View.VISIBLE){
            iv_tips_palm.setVisibility(View.GONE);
        }
    }

    /**
     * The set is built once and reused, so later calls replay the first call's coordinates until
     * onMapTouch clears it. Each axis runs start to end and back, repeats without end (-1), and
     * takes 2000 ms per cycle because the set's duration is applied to both.
     */
    private void palmSwipeAnim(int startX, int startY, int endX, int endY) {
        iv_tips_palm.setVisibility(View.VISIBLE);
        if (animatorSet==null){
            animatorSet = new AnimatorSet();
            ObjectAnimator animX = ObjectAnimator.ofFloat(iv_tips_palm, "x", startX, endX ,startX);
            ObjectAnimator animY = ObjectAnimator.ofFloat(iv_tips_palm, "y", startY, endY, startY);
            animX.setInterpolator(new DecelerateInterpolator());
            animY.setInterpolator(new DecelerateInterpolator());
            animX.setRepeatCount(-1);
            animY.setRepeatCount(-1);
            animatorSet.setDuration(2000);
            animatorSet.playTogether(animX,animY);
        }
        animatorSet.start();
    }

    /**
     * Sizes are given in dp and turned into pixels for the current screen density.
     */
    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c11_frag_bg,iv_bg, app.getCustomDisplayImageOptions(R.drawable.c11_frag_bg));

        rl_lap1 = (RelativeLayout) getView().findViewById(R.id.rl_lap1);

        tv_word = (TextView) getView().findViewById(R.id.tv_word);

        lll_next = (LinearLayout) getView().findViewById(R.id.lll_next);
        lll_next.setOnClickListener(this);

        LinearLayout ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);
        ll_next.setPadding(canshu.dip2px(getActivity(),52),0,canshu.dip2px(getActivity(),52),0);

        ImageView iv_next = (ImageView)getView().findViewById(R.id.iv_next);
        LinearLayout.LayoutParams nextIvLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(),20), canshu.dip2px(getActivity(),40));
        iv_next.setLayoutParams(nextIvLp);

        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(),32), UIUtils.dip2px(getContext(),32));
        backLp.leftMargin = UIUtils.dip2px(getContext(),12);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(backLp);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_title.setLayoutParams(titleLp);

        iv_tips_icon = (ImageView) getView().findViewById(R.id.iv_tips_icon);
        RelativeLayout.LayoutParams tipsIconLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),28), canshu.dip2px(getActivity(),28));
        tipsIconLp.setMargins(0, canshu.dip2px(getActivity(),17), canshu.dip2px(getActivity(),45), 0);
        tipsIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_tips_icon.setLayoutParams(tipsIconLp);

        iv_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bv_map exists only after MyTask's onPostExecute, so taps on the hint icon before
                // then do nothing.
                if (bv_map == null) {
                    return;
                }
                int[] mapLoc = new int[2];
                bv_map.getLocationOnScreen(mapLoc);
                int startX = mapLoc[0];
                // Palm path runs along the map's vertical middle, offset by half of 35 dp. E.g.
                // with the map at (100, 500), 400 by 200 px, and 35 dp = 70 px, startY = 500 + 100
                // - 35 = 565 and endX = 400 + 100 - 70 = 430.
                int startY = mapLoc[1]+bv_map.getHeight()/2- canshu.dip2px(getActivity(),35)/2;
                int endX = bv_map.getWidth()+startX- canshu.dip2px(getActivity(),35);
                int endY = startY;
                palmSwipeAnim(startX, startY, endX, endY);
            }
        });

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);
        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),174), canshu.dip2px(getActivity(),7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pb_prog.setLayoutParams(progLLp);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);
        tv_prog.setTextColor(Color.parseColor("#4dffffff"));

        tv_skip = (TextView) getView().findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        iv_tips_palm = (ImageView) getView().findViewById(R.id.iv_tips_palm);
        RelativeLayout.LayoutParams palmLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),60), canshu.dip2px(getActivity(),60));
        iv_tips_palm.setLayoutParams(palmLp);

        /**音标详解部分*/
        if (getActivity() instanceof k5_mod) { // k3_mod shows these cards too; it has no detail or word list
        ((k5_mod)getActivity()).im_detail=(ImageView) getView().findViewById(R.id.im_detail);
        ((k5_mod)getActivity()).im_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod)getActivity()).detailViewClick(v,vocaBean);
            }
        });

        /**进度视图部分**/
        ((k5_mod)getActivity()).progress_bg = (LinearLayout) getView().findViewById(R.id.ll_prog);
        ((k5_mod)getActivity()).progress_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((k5_mod)getActivity()).showProgressView(v,vocaBean);
            }
        });
        }
    }

    /**
     * Fades the new map in over 300 ms and holds the end state. Only when the fade ends does the
     * word move, become tappable and register auto-advance, so neither a word tap nor auto-advance
     * can act before the map is shown.
     */
    public void blurDisplay(){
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
                tv_word.setOnClickListener(c11_mod.this);
                app.startAutoPerform(c11_mod.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.start();
    }

    /**
     * Moves the word down by a third of its height over 200 ms, e.g. 90 px tall at y 300 ends at y
     * 330, keeping x.
     */
    public void wordMoveAnim(){
        int[] wordLoc = new int[2];
        tv_word.getLocationOnScreen(wordLoc);
        int startX = wordLoc[0];
        int startY = wordLoc[1];

        int endX = wordLoc[0];
        int endY = startY+tv_word.getHeight()/3;

        startAnimation(tv_word, startY, endY, startX, endX, 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }
    /**
     * X and Y run as two separate animators with the same duration and deceleration. The listener
     * is attached only to the Y animator, after both have started.
     */
    private void startAnimation(View view, int startY, int endY, int startX,
                                              int endX, long animDuration, AnimatorListenerAdapter listener) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "y", startY, endY);
        objectAnimatorY.setDuration(animDuration);
        objectAnimatorY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x", startX, endX);
        objectAnimatorX.setDuration(animDuration);
        objectAnimatorX.setInterpolator(new DecelerateInterpolator());

        objectAnimatorY.start();
        objectAnimatorX.start();

        if (listener != null) {
            objectAnimatorY.addListener(listener);
        }
    }
    /**
     * Unrolls the word horizontally from zero width about its centre over 600 ms, height
     * unchanged. fillAfter keeps it at full size afterwards.
     */
    public void wordSpreadAnim(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f,
                1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        tv_word.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public void onMapClear() {
        // The visibility check makes the next-button entrance and the skip fade run only once.
        if(lll_next.getVisibility()!= View.VISIBLE){
            lll_next.setVisibility(View.VISIBLE);
            viewMoveAnim();
            viewDisappearAnim();
        }
        // The word's audio replays on every clear callback, not only the first.
        playSound();
    }

    /**
     * Fades the skip text out over 200 ms, then hides it and replaces its listener with one that
     * does nothing, so onClick no longer reaches next(true) from it.
     */
    private void viewDisappearAnim() {
        // 跳过渐渐消失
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
     * Reads the button's laid-out position and slides it up from half a screen height below into
     * place over 300 ms, e.g. screenHeight 1920 starts it 960 px lower.
     */
    private void viewMoveAnim() {
        int[] rlLoc = new int[2];
        lll_next.getLocationOnScreen(rlLoc);
        int endX = rlLoc[0];
        int endY = rlLoc[1];
        int startX = rlLoc[0];
        int startY = rlLoc[1]+screenHeight/2;
        startAnimation(lll_next, startY, endY, startX, endX, 300, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the host's CardMsg reads the "opr" value, 9 for back here.
        int i = v.getId();
        if (i == R.id.iv_back) {
            HashMap<String, Object> info0 = new HashMap<>();
            info0.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(info0);
        } else if (i == R.id.lll_next) {
            next(false);
        } else if (i == R.id.tv_skip) {
            next(true);
        } else if (i == R.id.tv_word) {
            playSound();
        }
    }
    /**
     * Sends opr 6 with the word id and result true. isSkip is true only from the skip text, false
     * from the next button and from auto-advance.
     */
    private void next(boolean isSkip) {
        String id = vocaBean.getId();

        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 6);
        info.put("id", id);
        info.put("result", true);
        info.put("isSkip", isSkip);
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    /**
     * Messages from the host are ignored by this card.
     */
    @Override
    public void ShellMsg(HashMap<String, Object> info) {

    }

    /**
     * Decodes the blur bitmaps on a worker thread and builds the map on the main thread; results
     * pass through fields, not the return value.
     */
    class MyTask extends AsyncTask<Integer, Void, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the decode, so the word unrolls while the bitmaps
            // load.
            wordSpreadAnim();
        }

        @Override
        protected List<Bitmap> doInBackground(Integer... params) {

            try {
                // The map cannot appear sooner than 500 ms after start. An interrupt from
                // cancel(true) is caught here and execution goes on to the guarded block.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try{
                // Holding the class lock means onDestroy cannot set isUIDestroyed or recycle while
                // the bitmaps are being created.
                synchronized (c11_mod.class) {
                    if (!isUIDestroyed && getView()!=null){
                        blurBitmap = BitmapTools.getInstance().compressResImg2(getActivity(), params[0],400,200);
                        if (blurBitmap==null){
                            // If the compressed decode gives null, the resource is decoded at full
                            // size instead.
                            blurBitmap = BitmapFactory.decodeResource(getResources(),params[0]);
                        }

                        copyOfSrc=Bitmap.createBitmap(blurBitmap.getWidth(),blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                }
            }catch(OutOfMemoryError e){
                // On OutOfMemoryError both bitmaps fall back to blank 50 by 25 px images so the
                // map can still be built.
                copyOfSrc=Bitmap.createBitmap(50,25, Bitmap.Config.ARGB_8888);
                blurBitmap = Bitmap.createBitmap(50,25, Bitmap.Config.ARGB_8888);
            }
            return null;
        }
        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            // Checks the flag and view again on the main thread, since the fragment may have been
            // destroyed after the decode finished.
            synchronized (c11_mod.class) {
                if (!isUIDestroyed && getView()!=null){
                    List<String> resultList = StringUtils.getCnByString(cn);
                    // One meaning is chosen at random from those getCnByString extracts from cn,
                    // and trimmed, to be the hidden text.
                    bv_map = new BlurView(getActivity(), copyOfSrc, blurBitmap, RandomUtils.getRandomItem(resultList).trim());
                    for (String splitWord : resultList) {
                    }
                    // Map is sized in raw bitmap pixels and centred in rl_lap1.
                    RelativeLayout.LayoutParams mapLp = new RelativeLayout.LayoutParams(blurBitmap.getWidth(), blurBitmap.getHeight());
                    mapLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bv_map.setLayoutParams(mapLp);
                    rl_lap1.addView(bv_map);
                    // 获取bv_map的信息
                    rl_lap1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            rl_lap1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] mapLoc = new int[2];
                            bv_map.getLocationOnScreen(mapLoc);
                            int startX = mapLoc[0];
                            int startY = mapLoc[1]+bv_map.getHeight()/2- canshu.dip2px(getActivity(),35)/2;
                            int endX = bv_map.getWidth()+startX- canshu.dip2px(getActivity(),35);
                            int endY = startY;
                            SharedPreferences sp = getActivity().getSharedPreferences("cPageShow", Context.MODE_PRIVATE);
                            boolean isShown = sp.getBoolean(c11_mod.class.getName(),false);
                            if (!isShown){
                                sp.edit().putBoolean(c11_mod.class.getName(),true).commit();
                                palmSwipeAnim(startX, startY, endX, endY);
                            }
                        }
                    });
                    bv_map.setOnMapClearListener(c11_mod.this);
                    bv_map.setOnMapTouchListener(c11_mod.this);
                    // A failing sound call is caught so blurDisplay still runs.
                    try{
                        playSound();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    blurDisplay();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("c11_mod", "onDestroy");

        // Cancelling first stops a pending onPostExecute from running.
        if (myTask!=null){
            myTask.cancel(true);
            myTask=null;
        }

        // Setting the flag under the same lock waits for any decode in progress to leave its block
        // before the bitmaps below are recycled.
        synchronized (c11_mod.class) {
            isUIDestroyed = true;
        }

        if (copyOfSrc!=null && !copyOfSrc.isRecycled()){
            copyOfSrc.recycle();
            copyOfSrc=null;
        }

        if (blurBitmap!=null && !blurBitmap.isRecycled()){
            blurBitmap.recycle();
            blurBitmap=null;
        }

        // The BlurView frees its own bitmaps.
        if (bv_map!=null){
            bv_map.recycleBitmap();
        }

        // Stops the endless hint swipe.
        if (animatorSet!=null){
            animatorSet.cancel();
            animatorSet=null;
        }

    }

    /**
     * app calls this only after blurDisplay has registered the fragment, and it advances as a
     * normal, non-skip answer.
     */
    @Override
    public void onAutoPerform() {
        next(false);
    }
}

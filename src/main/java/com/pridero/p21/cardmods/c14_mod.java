/*
 * Presents a true-or-false card: the current word's English is shown with a meaning that comes,
 * with equal chance, from either that word or the first error word. The learner taps yes or no,
 * and judge compares that tap with whether the meaning really belongs to the current word, then
 * sends the outcome to the study activity; onAutoPerform sends a correct outcome instead. Two
 * seconds after setup a Timer fades in the iv_blur image, and a tap once the fade ends fades it
 * out again. onDestroy cancels the Timer so a pending reveal does not run after the fragment ends.
 */
package com.pridero.p21.cardmods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class c14_mod extends CardBasicClass implements View.OnClickListener, app.OnAutoPerformListener {
    private ImageView iv_back;
    private TextView tv_prog;
    private ProgressBar pb_prog;
    private TextView tv_title;
    private ImageView iv_blur;
    private TextView tv_en;
    private TextView tv_cn;

    private float prog;
    private VocaBean vocaBean;
    /**
     * Either vocaBean or the first error word, chosen in initData; judge compares its English text
     * with vocaBean's to decide which answer is right.
     */
    private VocaBean testWord;
    /**
     * One meaning drawn from testWord and trimmed; this is the text shown in tv_cn.
     */
    private String realCn;
    private Timer timer;
    /**
     * One meaning drawn from vocaBean; it is reported in place of realCn when the shown meaning
     * came from another word.
     */
    private String corrCn = "";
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
        View view = inflater.inflate(R.layout.c14_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData writes into the views it finds.
        initView();
        initData();
    }

    private void playSound() {

        String path = vocaBean.getPath();
        int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
        ((BaseStudyActivity) getActivity()).longPlayFile("abb/" + nowUid + "/" + path, false, 0, Integer.MAX_VALUE);
        ((BaseStudyActivity) getActivity()).LongPlay_play();
    }

    private void initData() {
        tv_title.setText("第" + ((BaseStudyActivity) getActivity()).NowUid + "组");
        Bundle arguments = getArguments();
        vocaBean = (VocaBean) arguments.getSerializable("vocaBean");
        //错误单词列表
        ArrayList<VocaBean> errorVocaList = (ArrayList<VocaBean>) arguments.getSerializable("errorVocaList");
        //第一个错误单词
        VocaBean bean = errorVocaList.get(0);
        //当前单词 或 错误单词
        int isError = new Random().nextInt(2);
        // nextInt(2) returns 0 or 1, so the error word and the current word are each picked about
        // half the time.
        testWord = isError == 0 ? bean : vocaBean;
        // The English line always shows the current word; only the meaning beside it varies.
        tv_en.setText(vocaBean.getEn());

        String cn = testWord.getCn();
        // Splits testWord's meaning text into candidates and picks one at random.
        realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
        corrCn = RandomUtils.getRandomItem(StringUtils.getCnByString(vocaBean.getCn()));
        StringUtils.setLimitCountChar(tv_cn, realCn, 5);

        prog = arguments.getFloat("prog");
        pb_prog.setProgress((int) (prog * 100));
        int count = arguments.getInt("count");
        int learnedCount = arguments.getInt("learnedCount");
        tv_prog.setText("共有" + count + "词，已学" + learnedCount + "词：" + (int) (prog * 100) + "%");

        //2秒后显示释义毛玻璃
        timer = new Timer();
        // Timer runs its task on a background thread, so the view changes are posted to the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {// UI thread
                    @Override
                    public void run() {
                        iv_blur.setVisibility(View.VISIBLE);
                        //透明度动画
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(200);
                        // fillAfter keeps the image at full opacity after the 200 ms fade instead
                        // of snapping back.
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            // The click listener is attached only when the fade-in ends, so taps
                            // on the blur during roughly the first 2.2 s do nothing.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //毛玻璃阴影Click
                                iv_blur.setOnClickListener(c14_mod.this);
                            }
                        });
                        iv_blur.startAnimation(alphaAnimation);
                    }
                });
            }
        }, 2000);

        // Registers for auto perform, whose callback reports a correct answer through judegDebug.
        app.startAutoPerform(c14_mod.this);
    }

    private void initView() {
        ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c14_bg, iv_bg, app.getCustomDisplayImageOptions(R.drawable.c14_bg));
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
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

        tv_en = (TextView) getView().findViewById(R.id.tv_en);

        iv_blur = (ImageView) getView().findViewById(R.id.iv_blur);
        tv_cn = (TextView) getView().findViewById(R.id.tv_cn);

        pb_prog = (ProgressBar) getView().findViewById(R.id.pb_prog);

        RelativeLayout.LayoutParams progLLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 174), canshu.dip2px(getActivity(), 7));
        progLLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底边对齐
        pb_prog.setLayoutParams(progLLp);
        pb_prog.setProgressDrawable(getResources().getDrawable(R.drawable.c11_prog_bg));

        tv_prog = (TextView) getView().findViewById(R.id.tv_prog);

        ImageView iv_no = (ImageView) getView().findViewById(R.id.iv_no);
        // The yes button below reuses this same 54 dp params object, so both buttons get the same
        // size.
        RelativeLayout.LayoutParams noLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 54), canshu.dip2px(getActivity(), 54));
        iv_no.setLayoutParams(noLp);
        iv_no.setOnClickListener(this);

        ImageView iv_yes = (ImageView) getView().findViewById(R.id.iv_yes);
        iv_yes.setLayoutParams(noLp);
        iv_yes.setOnClickListener(this);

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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
            pageSwitchInfo.put("opr", 9);
            ((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
        } else if (v.getId() == R.id.iv_no) {
            judge(false);
        } else if (v.getId() == R.id.iv_yes) {
            judge(true);
        } else if (v.getId() == R.id.iv_blur) {//释义毛玻璃消失
            blurDisappear();
        }
    }

    private void blurDisappear() {
        // Fades the blur to alpha 0 and keeps it there. The view stays VISIBLE, so its listener is
        // swapped for an empty one, and later taps on it no longer restart the fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        iv_blur.startAnimation(alphaAnimation);
        iv_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void judge(boolean result) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        // The answer is right when the tap agrees with the truth: meaning from vocaBean and yes
        // gives true, meaning from the error word and yes gives false, and no gives true. The
        // check compares English text, so an error word spelled like vocaBean counts as the
        // current word.
        info.put("result", result == testWord.getEn().equals(vocaBean.getEn()));
        info.put("type", 3);
        // Either way the reported meaning belongs to vocaBean: the shown one when testWord is the
        // current word, otherwise corrCn.
        info.put("realCn", testWord.getEn().equals(vocaBean.getEn()) ? realCn : corrCn);
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    /**
     * Same message as judge except the result is fixed to true, whatever testWord is.
     */
    private void judegDebug(){
        HashMap<String, Object> info = new HashMap<>();
        info.put("opr", 7);
        info.put("id", vocaBean.getId());
        info.put("result", true);
        info.put("type", 3);
        info.put("realCn", testWord.getEn().equals(vocaBean.getEn()) ? realCn : corrCn);
        ((BaseStudyActivity) getActivity()).CardMsg(info);
    }

    @Override
    public void onAutoPerform() {
        judegDebug();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending two-second task, so the reveal does not run after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Shows a right-or-wrong result card for one word, then reports the result back to the hosting
 * study activity. Arguments supply the word, a result flag, a type and a realCn string. The flag
 * picks the icon and the type picks the background image. onActivityCreated builds views, reads
 * data and prepares the animations, then starts them in that order. The icon scales in, a Handler
 * message after a delay starts a second stage that grows and fades it, and when that ends CardMsg
 * sends a map with opr 8 to the host.
 */
package com.pridero.zcw.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaJudgeFragment extends CardBasicClass {
    private ImageView iv_bg;
    private RelativeLayout rl_parent;
    private ImageView iv_judge_icon;
    private Bitmap resultIconBitmap;
    private boolean result;
    private int type;
    /**
     * When app.isDebug is set, this duration replaces both animation lengths and the pause between
     * them.
     */
    private final long debug_anim_time = 100;
    private VocaBean word;
    private ScaleAnimation anim1Lap1;
    private AnimationSet animSetLap1;
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment,
     * so the delayed message is handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case anim_complete:
                    iv_judge_icon.startAnimation(animSetLap1);
                    break;
            }
        }
    };
    /**
     * A compile-time constant, which the switch in handleMessage needs for its case label.
     */
    protected static final int anim_complete = 23;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_judge, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initAnim();
        performAnim();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Needs arguments with a VocaBean under "word"; without an arguments bundle getArguments()
        // returns null and this line throws.
        word = (VocaBean) arguments.getSerializable("word");
        result = arguments.getBoolean("result");
        // A missing "type" reads as 0, which matches no case below, so no background is loaded.
        type = arguments.getInt("type");

        // White oval behind the icon; together with the padding in initView it makes a round
        // badge.
        iv_judge_icon.setImageResource(result ? R.drawable.judge_page_right : R.drawable.judge_page_error);
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setShape(GradientDrawable.OVAL);
        gDrawable.setColor(Color.WHITE);

        iv_judge_icon.setBackgroundDrawable(gDrawable);

        switch (type) {
            case 1:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c12_bg, iv_bg, app.getDisplayImageOptions());
                break;
            case 2:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg, app.getDisplayImageOptions());
                break;
            case 3:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c14_bg, iv_bg, app.getDisplayImageOptions());
                break;
            case 4:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg, app.getDisplayImageOptions());
                break;
        }


    }

    private void performAnim() {
        iv_judge_icon.startAnimation(anim1Lap1);
    }

    private void initAnim() {
        //第一步动画设置
        anim1Lap1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1Lap1.setFillAfter(true);
        anim1Lap1.setDuration(app.isDebug ? debug_anim_time : 200);
        anim1Lap1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //发送消息
                Message msg = handler.obtainMessage();
                msg.what = anim_complete;
                // Pause between stages: in normal mode, 200 ms of scale-in, a 500 ms pause and 200
                // ms of grow-and-fade make 900 ms before CardMsg.
                handler.sendMessageDelayed(msg, app.isDebug ? debug_anim_time : 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //第二步动画设置
        animSetLap1 = new AnimationSet(false);
        // Grows the icon to five times its size while anim3 fades it out, both about the centre.
        ScaleAnimation anim2 = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSetLap1.addAnimation(anim2);
        AlphaAnimation anim3 = new AlphaAnimation(1f, 0f);
        animSetLap1.addAnimation(anim3);
        animSetLap1.setFillAfter(true);
        animSetLap1.setDuration(app.isDebug ? debug_anim_time : 200);
        animSetLap1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HashMap<String, Object> info = new HashMap<>();
                info.put("opr", 8);
                info.put("id", word.getId());
                info.put("result", result);
                info.put("type", type);
                // Null if the arguments carry no "realCn".
                info.put("realCn",getArguments().getString("realCn"));
                ((BaseStudyActivity) getActivity()).CardMsg(info);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        //bg
        iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);

        //parent
        rl_parent = (RelativeLayout) getView().findViewById(R.id.rl_parent);

        //icon
        iv_judge_icon = (ImageView) getView().findViewById(R.id.iv_judge_icon);
        // A 108 dp square with 27 dp padding on each side leaves a 54 dp area for the icon inside
        // the oval.
        RelativeLayout.LayoutParams judgeLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 108), canshu.dip2px(getActivity(), 108));
        judgeLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_judge_icon.setLayoutParams(judgeLp);
        iv_judge_icon.setPadding(canshu.dip2px(getActivity(), 27), canshu.dip2px(getActivity(), 27), canshu.dip2px(getActivity(), 27), canshu.dip2px(getActivity(), 27));
    }

    @Override
    public void ShellMsg(HashMap<String, Object> info) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultIconBitmap != null) {
            resultIconBitmap.recycle();
            resultIconBitmap = null;
        }
    }
}

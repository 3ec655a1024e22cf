/*
 * Shows a full-screen word list panel over the activity's content frame, with a black backdrop
 * that darkens as the panel slides up and changes again as it slides away. The constructor locates
 * the content frame from any view in the window and inflates the layout. setData fills the
 * ListView, show attaches and animates the panel, and dismiss animates it out, detaches it and
 * then runs the callback set by setBtnback.
 */
package com.pridero.index.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Model.VocaBean;
import com.pridero.index.adapter.PreViewWord_adapter;
import com.pridero.p21.R;

import java.util.List;

/**
 * 做个单词列表的View
 */

public class WordPreView {

    private List<VocaBean> data;

    private Context mContext;
    private ViewGroup mParentVG;
    private View rootView;
    private FrameLayout contentBgView;
    private RelativeLayout contentView;
    /**
     * Black backdrop created in addBgView; the show and dismiss animations drive its alpha to dim
     * what lies behind the panel.
     */
    View bgView;
    private ImageView img_exit;
    private ListView word_list;

    /**
     * The view v is used only to find the window's content frame; if no ancestor of v is that
     * frame, mParentVG stays null.
     */
    public WordPreView(Context context, View v) {
        mParentVG = findRootParent(v);
        mContext = context;

        // Inflated without a parent, so the root's own layout params are not applied; show()
        // supplies MATCH_PARENT params when it attaches the view.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_preview_word, null, false);
        rootView = contentView;
        this.contentBgView = (FrameLayout) rootView.findViewById(R.id.word_card_content);
        this.img_exit = (ImageView) rootView.findViewById(R.id.word_image_exit);
        this.contentView = (RelativeLayout) rootView.findViewById(R.id.word_content_panel);
        this.word_list = (ListView) rootView.findViewById(R.id.word_list);

        addBgView(contentBgView);

        // Tapping the backdrop area and tapping the exit image run the same animated dismiss.
        contentBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Each call builds a fresh adapter over the given list, replacing whatever the ListView showed
     * before, and returns this so calls can be chained.
     */
    public WordPreView setData(List<VocaBean> data) {
        this.data = data;

        PreViewWord_adapter adapter = new PreViewWord_adapter(data, mContext);
        word_list.setAdapter(adapter);
        return this;
    }

    public static WordPreView makeMenu(Context con, View view) {
        return new WordPreView(con, view);
    }

    public WordPreView show() {
        // A view can have only one parent, so a panel that is still attached is removed first;
        // otherwise addView would throw.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
        //添加实际视图
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentVG.addView(rootView, lp);
        //Run Anim
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 1500, 0);
        animator.setDuration(100);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the slide offset, 1500 down to 0 over 100 ms, to a backdrop alpha from 0 up
                // to 0.8; for example, an offset of 750 gives (1 - 0.5) * 0.8 = 0.4.
                float radio = (float) ((1-(Float) animation.getAnimatedValue() / 1500)* .8);
                bgView.setAlpha(radio);
            }
        });

        return this;
    }

    //点击回调
    public WordCardClickCallback dimissClick;

    /**
     * Does nothing once an earlier dismiss has finished, because the end listener sets rootView to
     * null.
     */
    public void dismiss() {
        if (rootView != null) {
            // Slides the panel down by its own height, which is known only after the panel has
            // been laid out.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
            animator.setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel is detached only after the slide ends, so it stays visible while
                    // it moves, and the callback runs once the panel is gone.
                    mParentVG.removeView(rootView);
                    rootView = null;
                    if (dimissClick != null) {
                        dimissClick.dismissCallback();
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    // Here alpha goes from 1 at offset 0 to 0.2 at the full height; with a height
                    // of 1000, an offset of 500 gives 1 - 0.5 * 0.8 = 0.6.
                    float radio = (float) (1 - alpha / contentView.getHeight() * .8);
                    bgView.setAlpha(radio);
                }
            });

            animator.start();

        }
    }


    private void addBgView(ViewGroup view) {
        //默认背景色
        bgView = new View(mContext);
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(lp);
        // Index 0 puts the backdrop beneath the frame's inflated children, so the panel is drawn
        // over it.
        view.addView(bgView, 0);
    }

    /**
     * Walks up from the given view through each parent until it reaches a FrameLayout whose id is
     * android.R.id.content. It returns null if it meets a parent that is not a View before finding
     * that frame.
     */
    private ViewGroup findRootParent(View view) {
        View member = view;
        ViewGroup contentParent = null;
        do {
            if ((member instanceof FrameLayout) && (member.getId() == android.R.id.content)) {
                contentParent = (ViewGroup) member;
                break;
            } else {
                if (member != null) {
                    ViewParent parent = member.getParent();
                    member = parent instanceof View ? (View) parent : null;
                }
            }

        } while (member != null);
        return contentParent;
    }

    public WordPreView setBtnback(WordCardClickCallback callback) {
        this.dimissClick = callback;
        return this;
    }

    public interface WordCardClickCallback {
        void dismissCallback();
    }
}

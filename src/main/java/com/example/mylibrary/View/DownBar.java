/*
 * Builds in code a 44dp-tall white status bar for downloads. It holds a 60dp text button pinned to
 * the right, two 12sp labels to its left, and a horizontal progress bar wrapped in a LinearLayout.
 * No text or listeners are set here; each text view gets a resource ID so callers can find and
 * fill it.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class DownBar extends RelativeLayout {



    public DownBar(Context context) {
        this(context, null);
    }

    public DownBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 44));
        // The bar sets its own layout params; a parent that adds it with explicit params replaces
        // them.
        setLayoutParams(params);
        setBackgroundColor(Color.parseColor("#ffffff"));



        //下载按钮
        TextView Down_btn = new TextView(context);
        // Besides lookup, both labels use this ID as the anchor for their LEFT_OF and ALIGN_LEFT
        // rules, so it must match R.id.Down_btn_downbar.
        Down_btn.setId(R.id.Down_btn_downbar);
        LayoutParams Down_btnparams = new LayoutParams(
                UIUtils.dip2px(context, 60), LayoutParams.MATCH_PARENT);
        Down_btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Down_btnparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        Down_btn.setGravity(Gravity.CENTER);
        Down_btn.setTextColor(Color.parseColor("#10a8eb"));
        Down_btn.setTextSize(17);
        Down_btn.setLayoutParams(Down_btnparams);
        addView(Down_btn);


        //页面Down_text
        TextView Down_text = new TextView(context);
        Down_text.setId(R.id.Down_text_downbar);
        LayoutParams Down_textparams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        Down_textparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.Down_btn_downbar);
        Down_textparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Down_textparams.addRule(RelativeLayout.LEFT_OF, R.id.Down_btn_downbar);
        Down_text.setGravity(Gravity.CENTER);
        Down_text.setTextColor(Color.parseColor("#000000"));
        Down_text.setTextSize(12);
        Down_text.setLayoutParams(Down_textparams);
        addView(Down_text);


        //进度条
        ProgressBar progressBar =new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Determinate mode with the platform horizontal drawables, so the bar shows a fill level
        // set through setProgress rather than an animation.
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        progressBar.setMinimumHeight(10);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(progressBar,
                new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT
                ));
        // The wrapper gets no RelativeLayout rules, so it sits at the bar's top-left corner.
        addView(linearLayout);

        //**金币**
        TextView Down_jintext = new TextView(context);
        Down_jintext.setId(R.id.Down_jintext_downbar);
        LayoutParams Down_jintextparams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        Down_jintextparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.Down_btn_downbar);
        // Uses the same horizontal rules as Down_text, plus ALIGN_PARENT_BOTTOM to pin it to the
        // bar's lower edge.
        Down_jintextparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Down_jintextparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Down_jintextparams.addRule(RelativeLayout.LEFT_OF, R.id.Down_btn_downbar);
        Down_jintext.setGravity(Gravity.CENTER);
        Down_jintext.setTextColor(Color.parseColor("#000000"));
        Down_jintext.setTextSize(12);
        Down_jintext.setLayoutParams(Down_jintextparams);
        addView(Down_jintext);

    }
}

/*
 * Builds a white single-row RelativeLayout with a label TextView at the left and a value TextView
 * aligned to the right. Both are 45 dp tall with their text centred vertically, so the two read as
 * one line. Both are public and start with default text that callers replace.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;

public class huifuListView extends RelativeLayout {
    public TextView tv_title;
    public TextView tv_info;
    public huifuListView(Context context){
        this(context,null);
    }
    public huifuListView(Context context, AttributeSet attrs){
        super(context,attrs);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        this.setLayoutParams(lp);
        tv_title=new TextView(context);
        // A fixed 45 dp height with CENTER_VERTICAL gravity, instead of wrap-content, centres
        // texts of different sizes (17 and 12) on the same horizontal line.
        LayoutParams lp_tv=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(context,45));
        lp_tv.leftMargin=UIUtils.dip2px(context,15);
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_title.setText("英语900句");
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(17);
        tv_title.setLayoutParams(lp_tv);
        this.addView(tv_title);
        tv_info=new TextView(context);
        LayoutParams lp_info=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(context,45));
        // Aligned to the parent's right edge with a 15 dp margin, which mirrors the title's 15 dp
        // left margin.
        lp_info.addRule(ALIGN_PARENT_RIGHT);
        lp_info.rightMargin=UIUtils.dip2px(context,15);
        tv_info.setGravity(Gravity.CENTER_VERTICAL);
        tv_info.setText("98%");
        tv_info.setTextColor(Color.parseColor("#898989"));
        tv_info.setTextSize(12);
        tv_info.setLayoutParams(lp_info);
        this.addView(tv_info);
    }
}

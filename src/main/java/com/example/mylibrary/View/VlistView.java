/*
 * Builds a list-row RelativeLayout entirely in code. A fixed-size clear button is pinned to the
 * right edge and centred vertically, and a vertical LinearLayout at the top-left stacks two
 * TextViews. All three TextViews are public fields, so callers set the title and info text and
 * attach a click handler after construction. The constructor sets no text on title or info.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class VlistView extends RelativeLayout {
    public TextView title;
    public TextView info;
    public TextView btn_clear;
    public  VlistView(Context context){
        // Delegates to the two-argument constructor, so instances built in code and instances
        // inflated from XML get the same child views.
        this(context,null);
    }
    public VlistView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        //布局样式
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        //清空按钮
        btn_clear=new TextView(context);
        // The button box is 60 by 40 dp, and the 5 dp top and bottom margins give it a vertical
        // footprint of 50 dp.
        LayoutParams lp_clear=new LayoutParams(UIUtils.dip2px(context,60),UIUtils.dip2px(context,40));
        lp_clear.addRule(ALIGN_PARENT_RIGHT);
        lp_clear.addRule(CENTER_VERTICAL);
        lp_clear.bottomMargin=UIUtils.dip2px(context,5);
        lp_clear.rightMargin=UIUtils.dip2px(context,10);
        lp_clear.topMargin=UIUtils.dip2px(context,5);
        btn_clear.setBackgroundResource(R.drawable.btn);
        btn_clear.setText("清空");
        btn_clear.setGravity(Gravity.CENTER);
        btn_clear.setTextColor(Color.parseColor("#ffffff"));
        btn_clear.setTextSize(14);
        btn_clear.setLayoutParams(lp_clear);
        this.addView(btn_clear);
        //第一行两个小行
        LinearLayout ll_daily=new LinearLayout(context);
        // No RelativeLayout rules are added, so this column sits at the top-left corner. Because
        // it is added after the button, its text is drawn on top wherever the two overlap.
        LayoutParams lp_ly=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        ll_daily.setOrientation(LinearLayout.VERTICAL);
        ll_daily.setLayoutParams(lp_ly);
        this.addView(ll_daily);
        title=new TextView(context);
        LinearLayout.LayoutParams lp_title=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_title.leftMargin=UIUtils.dip2px(context,15);
        // Title has only a top margin and info has only a bottom margin, which leaves 5 dp above
        // and below the two-line block.
        lp_title.topMargin=UIUtils.dip2px(context,5);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(17);
        title.setLayoutParams(lp_title);
        ll_daily.addView(title);
        info=new TextView(context);
        LinearLayout.LayoutParams lp_info=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_info.bottomMargin=UIUtils.dip2px(context,5);
        lp_info.leftMargin=UIUtils.dip2px(context,15);
        info.setTextColor(Color.parseColor("#898989"));
        info.setTextSize(13);
        info.setLayoutParams(lp_info);
        ll_daily.addView(info);
    }
}

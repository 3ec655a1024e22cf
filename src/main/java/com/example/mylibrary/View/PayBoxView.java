/*
 * Builds in code a payment popup: a transparent full-size frame with a panel anchored to its
 * bottom, sized 460 through UIUtils.dp2px. The panel holds a 64dp header and a list below it. The
 * header has a centred title, a restore-purchases text on the right and an exit image on the left;
 * the list holds the price entries. The parts are public fields, and no adapter or listeners are
 * set here, so callers supply the list adapter and click handling.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class PayBoxView extends FrameLayout {
    public ImageView img_exit;//关闭按钮
    public ListView pay_list;//价格列表
    public RelativeLayout
            content_panel //整个弹出界面背景
            ,layout;//头部
    public TextView
            openClass //解锁会员课程
            ,already;//恢复已购


    public PayBoxView(@NonNull Context context) {
        this(context,null);
    }

    public PayBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Transparent, so the area above the panel shows whatever lies beneath the popup.
        this.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.setLayoutParams(params);

        content_panel = new RelativeLayout(context);
        LayoutParams contentparams = new LayoutParams(
                LayoutParams.MATCH_PARENT,UIUtils.dp2px(460));
        // FrameLayout gravity pins the panel to the bottom edge.
        contentparams.gravity = Gravity.BOTTOM;
        content_panel.setBackgroundResource(R.drawable.vip_background_img);
        content_panel.setLayoutParams(contentparams);
        this.addView(content_panel);


        //头部
        layout = new RelativeLayout(context);
        // pay_list's BELOW rule refers to this ID; the rule works because the header and the list
        // are siblings in content_panel.
        layout.setId(R.id.paybox_layout);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,64));

        layout.setLayoutParams(layoutparams);
        content_panel.addView(layout);

        //解锁课程
        openClass = new TextView(context);
        RelativeLayout.LayoutParams openClassparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT already centres on both axes, so the title sits in the middle of the
        // header whatever the side views are.
        openClassparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        openClassparams.addRule(RelativeLayout.CENTER_VERTICAL);
        openClass.setTextSize(11);
        openClass.setTextColor(Color.parseColor("#ffffff"));
        openClass.setLayoutParams(openClassparams);
        openClass.setText("解锁会员课程");
        layout.addView(openClass);

        already = new TextView(context);
        RelativeLayout.LayoutParams alreadyparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        alreadyparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        alreadyparams.addRule(RelativeLayout.CENTER_VERTICAL);
        alreadyparams.rightMargin = UIUtils.dip2px(context, 22);
        alreadyparams.topMargin = UIUtils.dip2px(context, 28);
        already.setTextSize(12);
        already.setText("恢复已购");
        already.setTextColor(Color.parseColor("#ffffff"));
        already.setLayoutParams(alreadyparams);
        layout.addView(already);

        //退出界面按钮
        img_exit = new ImageView(context);
        RelativeLayout.LayoutParams img_exitparams = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(context, 50), UIUtils.dip2px(context, 50));
        // The image is scaled with FIT_XY to fill its 50x50dp box, 20dp in from the left and
        // vertically centred.
        img_exitparams.leftMargin = UIUtils.dip2px(context, 20);
        img_exitparams.addRule(RelativeLayout.CENTER_VERTICAL);
        img_exit.setLayoutParams(img_exitparams);
        img_exit.setScaleType(ImageView.ScaleType.FIT_XY);
        img_exit.setImageResource(R.drawable.exit);
        layout.addView(img_exit);

        //列表
        pay_list = new ListView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height under the header fills the rest of the panel, that is, the panel
        // height minus 64dp.
        listParams.addRule(RelativeLayout.BELOW, R.id.paybox_layout);
        // A transparent cache hint and no divider let the panel's background image show through
        // the list while scrolling and between rows.
        pay_list.setCacheColorHint(Color.parseColor("#00000000"));
        pay_list.setDivider(null);
        pay_list.setSelection(android.R.color.transparent);
        pay_list.setLayoutParams(listParams);
        content_panel.addView(pay_list);


    }
}

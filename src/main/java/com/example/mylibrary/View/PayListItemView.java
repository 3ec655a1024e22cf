/*
 * Builds, entirely in code, one price-card row for a list: an outer horizontal LinearLayout holds
 * a vertical bordered card (all_layout), which holds one RelativeLayout (relativeLayout) where the
 * children are placed. The image stays at the top-left, while the title, price, info line and pay
 * button are each centred horizontally and stacked by BELOW rules that name the previous sibling's
 * id. Every child is a public field, so an adapter or caller can swap the placeholder text and
 * image and attach click handlers after construction; the constructor only sets layout and default
 * look.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class PayListItemView extends LinearLayout {
    /**
     * Public views that outside code fills in per row; they are assigned only in the two-argument
     * constructor, which the one-argument constructor also reaches.
     */
    public ImageView vip_img;
    public TextView oneTitle;
    public TextView price;
    public TextView info;
    public TextView btn_pay;
    public RelativeLayout relativeLayout;
    public LinearLayout all_layout;

    public PayListItemView(Context context) {
        this(context,null);
    }

    public PayListItemView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        // AbsListView.LayoutParams are used because the row is meant to be handed to a ListView,
        // which needs that params type for its children; width matches the list and height wraps
        // the card.
        this.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));

        all_layout=new LinearLayout(context);
        // The card fills the row's width minus 25 on each side and is spaced 20 above and below,
        // so neighbouring rows end up 40 apart.
        LinearLayout.LayoutParams all_layout_params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // As a child of this default horizontal LinearLayout, CENTER here only acts on the cross
        // axis, centring the card vertically within the row.
        all_layout_params.gravity=Gravity.CENTER;
        all_layout_params.topMargin=UIUtils.dip2px(context,20);
        all_layout_params.bottomMargin=UIUtils.dip2px(context,20);
        all_layout_params.leftMargin=UIUtils.dip2px(context,25);
        all_layout_params.rightMargin=UIUtils.dip2px(context,25);

        // The card's border drawable is set on all_layout rather than on the row, so the margins
        // above leave the gap outside the border.
        all_layout.setBackgroundResource(R.drawable.frist_backline);
        all_layout.setOrientation(LinearLayout.VERTICAL);

        all_layout.setLayoutParams(all_layout_params);

        this.addView(all_layout);


        relativeLayout =new RelativeLayout(context);
        LinearLayout.LayoutParams relativeLayout_params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT );

        relativeLayout.setLayoutParams(relativeLayout_params);

        all_layout.addView(relativeLayout);

        vip_img=new ImageView(context);
        // Ids are set before any rule refers to them; the BELOW rules on price, info and btn_pay
        // are looked up by these ids among relativeLayout's children at measure time.
        vip_img.setId(R.id.xvip_img);
        // With no alignment rules the 75 by 75 image sits at the top-left corner of
        // relativeLayout, in the same space as the centred title rather than pushing it aside.
        RelativeLayout.LayoutParams vip_img_params=new RelativeLayout.LayoutParams(UIUtils.dip2px(context,75), UIUtils.dip2px(context,75));

        vip_img.setBackgroundResource(R.drawable.vip);
        vip_img.setLayoutParams(vip_img_params);

        relativeLayout.addView(vip_img);

        oneTitle=new TextView(context);
        oneTitle.setId(R.id.xoneTitle);
        RelativeLayout.LayoutParams oneTitle_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        oneTitle_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title starts 33 down from the top of relativeLayout, which puts it partly alongside
        // the 75-high image instead of under it.
        oneTitle_params.topMargin=UIUtils.dip2px(context,33);

        oneTitle.setPadding(UIUtils.dip2px(context,24),0,UIUtils.dip2px(context,24),0);
        oneTitle.setText("新概念");
        oneTitle.setTextColor(Color.parseColor("#ffeaab"));
        // TextView.setTextSize(float) reads the value in scaled pixels, so the 17, 15 and 10 sizes
        // in this view follow the user's font-size setting.
        oneTitle.setTextSize(17f);
        oneTitle.setLayoutParams(oneTitle_params);

        relativeLayout.addView(oneTitle);

        price=new TextView(context);
        price.setId(R.id.xprice);
        RelativeLayout.LayoutParams price_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        price_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW plus CENTER_HORIZONTAL gives the stack title, then price 15 lower, then info 15
        // lower, each centred on its own width.
        price_params.addRule(RelativeLayout.BELOW,R.id.xoneTitle);
        price_params.topMargin=UIUtils.dip2px(context,15);

        price.setPadding(UIUtils.dip2px(context,24),0,UIUtils.dip2px(context,24),0);
        price.setText("168.00");
        price.setTextColor(Color.parseColor("#f3a14c"));
        price.setTextSize(15f);
        price.setLayoutParams(price_params);

        relativeLayout.addView(price);

        info=new TextView(context);
        info.setId(R.id.xinfo);
        RelativeLayout.LayoutParams price_info=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        price_info.addRule(RelativeLayout.CENTER_HORIZONTAL);
        price_info.addRule(RelativeLayout.BELOW,R.id.xprice);
        price_info.topMargin=UIUtils.dip2px(context,15);

        info.setPadding(UIUtils.dip2px(context,24),0,UIUtils.dip2px(context,24),0);
        info.setText("全部4册内容");
        info.setTextColor(Color.parseColor("#4c4c4c"));
        info.setTextSize(10f);
        info.setLayoutParams(price_info);

        relativeLayout.addView(info);

        btn_pay=new TextView(context);
        btn_pay.setId(R.id.xbtn_pay);
        // The pay button has a fixed 244 by 63 size and is 28 below the info line; its 16 bottom
        // margin is what gives the card its padding under the button, since relativeLayout wraps
        // its content.
        RelativeLayout.LayoutParams pay_params=new RelativeLayout.LayoutParams(UIUtils.dip2px(context,244),UIUtils.dip2px(context,63));
        pay_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pay_params.addRule(RelativeLayout.BELOW,R.id.xinfo);
        pay_params.topMargin=UIUtils.dip2px(context,28);
        pay_params.bottomMargin=UIUtils.dip2px(context,16);

        btn_pay.setPadding(UIUtils.dip2px(context,24),0,UIUtils.dip2px(context,24),0);
        btn_pay.setText("加入永久会员");
        btn_pay.setTypeface(Typeface.DEFAULT_BOLD);
        btn_pay.setBackgroundResource(R.drawable.btn_backline);
        btn_pay.setTextColor(Color.parseColor("#ffffff"));
        btn_pay.setTextSize(15f);

        // Gravity.CENTER centres the label inside the fixed-size box; the 24 side padding only
        // matters if the text grows wide enough to wrap.
        btn_pay.setGravity(Gravity.CENTER);
        btn_pay.setLayoutParams(pay_params);

        relativeLayout.addView(btn_pay);



    }
}

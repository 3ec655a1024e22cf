/*
 * Builds, in code, a full-screen settings page on a grey background, with children placed by
 * RelativeLayout rules from the top down. The layout runs title bar, then a 65-high user row
 * (label, name, a right-aligned button), then a 45-high text line, then a centred box of two
 * buttons plus a hidden third, then a centred section caption, then a ListView filling the rest.
 * Every view that outside code needs is a public field, so the caller sets the user name, handles
 * clicks, shows btn_ad and attaches an adapter to list1; the constructor sets only layout and
 * placeholder text.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class SettingView extends RelativeLayout {

    /**
     * Public views, all created and attached once in the two-argument constructor, which the
     * one-argument constructor reaches by passing null attrs.
     */
    public TextView back;
    public RelativeLayout infobox;
    public TextView text1;
    public TextView classname;
    public TextView btn1;
    public TextView serbox;
    public TextView text2;
    public RelativeLayout btnbox;
    public TextView btn2;
    public TextView btn_restore;
    public TextView btn_ad;
    public ListView list1;

    public SettingView(Context context) {
        this(context,null);
    }

    public SettingView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        // The root's own params are a RecyclerView.LayoutParams, a margin-params subclass of
        // ViewGroup.LayoutParams, with both sides MATCH_PARENT; only the width and height values
        // come from it here.
        ViewGroup.LayoutParams self_params=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(self_params);
        this.setBackgroundColor(Color.parseColor("#f0f0f0"));
        this.setFitsSystemWindows(true);
        back=new TextView(context);
        back.setId(R.id.back_setting);
        LayoutParams back_params=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,50));
        back.setBackgroundResource(R.drawable.border_bottom);
        back.setGravity(Gravity.CENTER);
        back.setText("设置");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);

        back.setLayoutParams(back_params);

        addView(back);

        infobox=new RelativeLayout(context);
        infobox.setId(R.id.infobox_setting);
        LayoutParams infobox_params=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,65));
        infobox_params.addRule(RelativeLayout.BELOW,R.id.back_setting);
        // infobox sits 10 under the title bar, so the grey root background shows as a strip
        // between the two borders.
        infobox_params.topMargin=UIUtils.dip2px(context,10);
        infobox.setBackgroundResource(R.drawable.border_topbottom);

        infobox.setLayoutParams(infobox_params);

        addView(infobox);

        text1 = new TextView(context);
        text1.setId(R.id.text1_setting);
        LayoutParams text1_params=new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context,40));
        text1_params.leftMargin=UIUtils.dip2px(context,10);

        // text1 is 10 from the left and vertically centred in the 65-high row, and classname is
        // chained to its right by RIGHT_OF text1_setting, so a longer label pushes the name along.
        text1_params.addRule(RelativeLayout.CENTER_VERTICAL);
        text1.setGravity(Gravity.RIGHT|Gravity.CENTER);
        text1.setText("用户：");
        text1.setTextColor(Color.parseColor("#898989"));
        text1.setTextSize(17);

        text1.setLayoutParams(text1_params);

        infobox.addView(text1);

        classname=new TextView(context);
        classname.setId(R.id.classname_setting);
        LayoutParams classname_params=new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context,40));
        classname_params.addRule(RelativeLayout.CENTER_VERTICAL);
        classname_params.addRule(RelativeLayout.RIGHT_OF,R.id.text1_setting);

        classname.setGravity(Gravity.LEFT|Gravity.CENTER);
        classname.setText("用户昵称");
        classname.setTextColor(Color.parseColor("#333333"));
        classname.setTextSize(17);

        classname.setLayoutParams(classname_params);

        infobox.addView(classname);

        btn1=new TextView(context);
        btn1.setId(R.id.btn1_setting);
        LayoutParams btn1_params=new LayoutParams(UIUtils.dip2px(context,100), UIUtils.dip2px(context,40));
        btn1_params.addRule(RelativeLayout.CENTER_VERTICAL);
        btn1_params.rightMargin=UIUtils.dip2px(context,10);
        // ALIGN_PARENT_RIGHT with a 10 right margin keeps the 100-wide button flush at the row's
        // right end whatever the screen width is; nothing stops a long name from running under it.
        btn1_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        btn1.setBackgroundResource(R.drawable.btn);
        btn1.setGravity(Gravity.CENTER);
        btn1.setText("退出登录");
        btn1.setTextColor(Color.parseColor("#ffffff"));
        btn1.setTextSize(16);

        btn1.setLayoutParams(btn1_params);

        infobox.addView(btn1);

        serbox=new TextView(context);
        serbox.setId(R.id.serbox_setting);
        LayoutParams serbox_params=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,45));
        // serbox hangs directly under infobox with no margin and fills the width, centring its
        // single text line in 45.
        serbox_params.addRule(RelativeLayout.BELOW,R.id.infobox_setting);
        serbox.setGravity(Gravity.CENTER);
        serbox.setTextColor(Color.parseColor("#333333"));
        serbox.setText("客服QQ：123456789");
        serbox.setTextSize(15);

        serbox.setLayoutParams(serbox_params);

        addView(serbox);

        text2=new TextView(context);
        text2.setId(R.id.text2_setting);
        LayoutParams text2_params=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,30));
        text2_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // text2 names btnbox_setting before btnbox is created or added; this works because
        // RelativeLayout looks up anchor ids among its children when it measures, not when the
        // rule is added, so a caller only needs the btnbox child to exist by the time layout runs.
        text2_params.addRule(RelativeLayout.BELOW ,R.id.btnbox_setting);
        text2.setGravity(Gravity.CENTER);
        text2.setText("存储空间管理");
        text2.setTextColor(Color.parseColor("#333333"));
        text2.setTextSize(15);

        text2.setLayoutParams(text2_params);

        addView(text2);

        btnbox=new RelativeLayout(context);
        btnbox.setId(R.id.btnbox_setting);
        // btnbox wraps its content and is centred, so its width follows the button row: 150 + 10
        // margin + 150 = 310 while btn_ad is hidden.
        LayoutParams btnbox_params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        btnbox_params.addRule(RelativeLayout.BELOW,R.id.serbox_setting);
        btnbox_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        btnbox.setLayoutParams(btnbox_params);

        addView(btnbox);

        btn2=new TextView(context);
        btn2.setId(R.id.btn2_setting);
        LayoutParams btn2_params=new LayoutParams(UIUtils.dip2px(context,150), UIUtils.dip2px(context,45));
        btn2_params.rightMargin=UIUtils.dip2px(context,10);
        // btn2's 8 bottom margin keeps btn_ad 8 below the row once it is shown; with btn_ad GONE
        // it still makes btnbox 45 + 8 = 53 high.
        btn2_params.bottomMargin=UIUtils.dip2px(context,8);

        btn2.setBackgroundResource(R.drawable.btn);
        btn2.setText("修复课程");
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(Color.parseColor("#ffffff"));
        btn2.setTextSize(17);

        btn2.setLayoutParams(btn2_params);

        btnbox.addView(btn2);

        btn_restore=new TextView(context);
        btn_restore.setId(R.id.btn_restore_setting);
        LayoutParams btn_restore_params=new LayoutParams(UIUtils.dip2px(context,150), UIUtils.dip2px(context,45));

        // btn_restore is placed only by RIGHT_OF, so its top lines up with btn2 at the top of
        // btnbox.
        btn_restore_params.addRule(RelativeLayout.RIGHT_OF,R.id.btn2_setting);

        btn_restore.setBackgroundResource(R.drawable.btn);
        btn_restore.setText("恢复已购");
        btn_restore.setGravity(Gravity.CENTER);
        btn_restore.setTextColor(Color.parseColor("#ffffff"));
        btn_restore.setTextSize(17);

        btn_restore.setLayoutParams(btn_restore_params);

        btnbox.addView(btn_restore);

        btn_ad=new TextView(context);
        btn_ad.setId(R.id.btn_ad_setting);
        LayoutParams btn_ad_params=new LayoutParams(UIUtils.dip2px(context,290), UIUtils.dip2px(context,45));

        // btn_ad is 290 wide, below btn2 and aligned to btnbox's left edge, and starts GONE, so it
        // adds 45 to btnbox's height only once outside code makes it visible.
        btn_ad_params.addRule(RelativeLayout.BELOW,R.id.btn2_setting);

        btn_ad.setBackgroundResource(R.drawable.btn);
        btn_ad.setVisibility(View.GONE);
        btn_ad.setText("更多APP");
        btn_ad.setGravity(Gravity.CENTER);
        btn_ad.setTextColor(Color.parseColor("#ffffff"));
        btn_ad.setTextSize(17);
        btn_ad.setLayoutParams(btn_ad_params);

        btnbox.addView(btn_ad);

        list1=new ListView(context);
        list1.setId(R.id.list1_setting);
        LayoutParams list1_params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // ALIGN_PARENT_BOTTOM plus BELOW text2_setting pins both edges, so the list fills whatever
        // height is left under the caption and scrolls within it; a taller btnbox, for example
        // with btn_ad shown, shrinks the list by the same amount.
        list1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        list1_params.addRule(RelativeLayout.BELOW,R.id.text2_setting);

        list1.setBackgroundResource(R.drawable.border_top);

        list1.setDividerHeight(UIUtils.dip2px(context,1));

        list1.setLayoutParams(list1_params);

        addView(list1);



    }
}

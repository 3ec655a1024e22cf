/*
 * Builds, in code, a full-screen page for restoring purchased courses: a 50-high title bar with a
 * cancel label laid over its left end, and below it two stacked pages that take up the same space.
 * selpage, which is visible at first, offers the ali_re button (wx_re and wx_end start hidden);
 * mobpage starts GONE and holds an account input, a divider, a search and bind button pair, a
 * status line and a ListView for results. Switching between pages and filling the list is left to
 * outside code, which reaches every part through the public fields and is expected to show only
 * one of selpage and mobpage at a time, because both fill the area under the title bar.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class RestoreView extends RelativeLayout {

    /**
     * All public views are created and attached once in the two-argument constructor; listeners,
     * text updates and visibility changes come from outside code.
     */
    public TextView back;
    public TextView cancel;
    public RelativeLayout selpage;
    public RelativeLayout mobpage;
    public Button ali_re;
    public Button wx_re;
    public Button wx_end;
    public EditText ali_input;
    public TextView wx_text;
    public TextView line1;
    public Button search_btn;
    public Button bang_btn;
    public TextView search_info;
    public ListView list1;

    public RestoreView(Context context) {
        this(context,null);
    }

    public RestoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams self_params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(self_params);
        // setFitsSystemWindows makes this root apply system-window insets as padding, so the title
        // bar is not drawn under the status bar.
        this.setFitsSystemWindows(true);
        back=new TextView(context);
        back.setId(R.id.back_restore);
        // The title bar spans the full width at 50 high with no rules, so it sits at the top-left,
        // and every page below anchors itself to its id.
        LayoutParams back_params=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context,50));
        back.setBackgroundResource(R.drawable.border_topbottom);
        back.setGravity(Gravity.CENTER);
        back.setText("恢复已购课程");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);

        back.setLayoutParams(back_params);

        addView(back);

        cancel=new TextView(context);
        cancel.setId(R.id.cancel_restore);
        // cancel has the same height as the title bar and is added after it with ALIGN_PARENT_TOP
        // and ALIGN_PARENT_LEFT, so it occupies the bar's left 60 and draws on top of it, because
        // later children draw over earlier ones in a RelativeLayout.
        LayoutParams cancel_params=new LayoutParams(UIUtils.dip2px(context,60),UIUtils.dip2px(context,50));
        cancel_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancel_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#08bc06"));
        cancel.setTextSize(16);

        cancel.setLayoutParams(cancel_params);

        addView(cancel);

        selpage=new RelativeLayout(context);
        selpage.setId(R.id.selpage_restore);
        LayoutParams selpage_params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // BELOW back_restore plus MATCH_PARENT height makes selpage fill everything from the
        // bottom of the title bar to the bottom of this view.
        selpage_params.addRule(RelativeLayout.BELOW,R.id.back_restore);
        selpage.setBackgroundColor(Color.parseColor("#ffffff"));
        selpage.setLayoutParams(selpage_params);

        addView(selpage);

        ali_re=new Button(context);
        ali_re.setId(R.id.ali_re_restore);
        LayoutParams ali_re_params=new LayoutParams(UIUtils.dip2px(context,360), UIUtils.dip2px(context,50));
        ali_re_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ali_re is placed by a fixed 110 top margin inside selpage instead of by an anchor, and
        // wx_re then hangs 25 below it through BELOW ali_re_restore.
        ali_re_params.topMargin=UIUtils.dip2px(context,110);

        ali_re.setBackgroundResource(R.drawable.ali_re);
        ali_re.setText("通过支付宝购买的课程");
        ali_re.setTextColor(Color.parseColor("#ffffff"));
        ali_re.setTextSize(15);

        ali_re.setLayoutParams(ali_re_params);

        selpage.addView(ali_re);

        wx_re=new Button(context);
        wx_re.setId(R.id.wx_re_restore);
        LayoutParams wx_re_params=new LayoutParams(UIUtils.dip2px(context,360), UIUtils.dip2px(context,50));
        wx_re_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wx_re_params.addRule(RelativeLayout.BELOW,R.id.ali_re_restore);
        wx_re_params.topMargin=UIUtils.dip2px(context,25);

        wx_re.setBackgroundResource(R.drawable.wx_login);
        wx_re.setText("通过微信支付购买的课程");
        wx_re.setTextColor(Color.parseColor("#ffffff"));
        wx_re.setTextSize(15);
        // wx_re starts GONE, so while it stays hidden selpage shows only ali_re; it adds no space
        // until outside code makes it visible.
        wx_re.setVisibility(View.GONE);
        wx_re.setLayoutParams(wx_re_params);

        selpage.addView(wx_re);

        wx_end=new Button(context);
        wx_end.setId(R.id.wx_end_restore);
        LayoutParams wx_end_params=new LayoutParams(UIUtils.dip2px(context,320), UIUtils.dip2px(context,50));
        wx_end_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // wx_end has no BELOW rule and a 100 top margin, so once shown it covers nearly the same
        // band as ali_re, which starts at 110, rather than stacking under it.
        wx_end_params.topMargin=UIUtils.dip2px(context,100);

        wx_end.setBackgroundResource(R.drawable.wx_login);
        wx_end.setVisibility(View.GONE);

        wx_end.setLayoutParams(wx_end_params);

        selpage.addView(wx_end);

        mobpage=new RelativeLayout(context);
        mobpage.setId(R.id.mobpage_restore);
        LayoutParams mobpage_params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // mobpage uses the same rules and size as selpage and is added after it, so if both were
        // visible mobpage would cover selpage completely; it starts GONE.
        mobpage_params.addRule(RelativeLayout.BELOW,R.id.back_restore);
        mobpage.setBackgroundColor(Color.parseColor("#ffffff"));
        mobpage.setLayoutParams(mobpage_params);
        mobpage.setVisibility(View.GONE);
        addView(mobpage);

        ali_input=new EditText(context);
        ali_input.setId(R.id.ali_input_restore);
        LayoutParams ali_input_params=new LayoutParams(UIUtils.dip2px(context,320), UIUtils.dip2px(context,50));
        ali_input_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The input is 50 high at a top margin of 20, so it ends at 70, which is exactly where
        // line1 starts.
        ali_input_params.topMargin=UIUtils.dip2px(context,20);

        ali_input.setBackgroundResource(R.drawable.bg_edittext);
        ali_input.setHint("请输入支付宝账户");
        ali_input.setSelectAllOnFocus(true);
        ali_input.setTextColor(Color.parseColor("#ff5001"));

        ali_input.setLayoutParams(ali_input_params);

        mobpage.addView(ali_input);

        wx_text=new TextView(context);
        wx_text.setId(R.id.wx_text_restore);
        LayoutParams wx_text_params=new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(context,50));
        wx_text_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // wx_text shares the input's 20 top margin and 50 height and starts GONE, so it can be
        // shown in the same slot as ali_input when the input is not used.
        wx_text_params.topMargin=UIUtils.dip2px(context,20);

        wx_text.setGravity(Gravity.CENTER);
        wx_text.setTextColor(Color.parseColor("#ff5001"));
        wx_text.setTextSize(16);
        wx_text.setVisibility(View.GONE);
        wx_text.setLayoutParams(wx_text_params);

        mobpage.addView(wx_text);

        line1=new TextView(context);
        line1.setId(R.id.line1_restore);
        LayoutParams line1_params=new LayoutParams(UIUtils.dip2px(context,320),UIUtils.dip2px(context,1));
        line1_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // line1 is a 1-high grey bar at a fixed 70 from the top; the button row and everything
        // after it hang off this id, so changing this margin moves the rest of mobpage.
        line1_params.topMargin=UIUtils.dip2px(context,70);

        line1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        line1.setLayoutParams(line1_params);

        mobpage.addView(line1);

        // btnbox is a local wrap-content RelativeLayout that exists only to centre the two buttons
        // as one group; there is no field for it, so outside code reaches the buttons directly.
        RelativeLayout btnbox=new RelativeLayout(context);
        btnbox.setId(R.id.btnbox_restore);
        LayoutParams btnbox_params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        btnbox_params.addRule(RelativeLayout.BELOW,R.id.line1_restore);
        btnbox_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnbox_params.topMargin=UIUtils.dip2px(context,15);

        btnbox.setLayoutParams(btnbox_params);

        mobpage.addView(btnbox);

        search_btn=new Button(context);
        search_btn.setId(R.id.search_btn_restore);
        LayoutParams search_btn_params=new LayoutParams(UIUtils.dip2px(context,150),UIUtils.dip2px(context,50));
        // search_btn has no rules and sits at btnbox's left; its 10 right margin is the gap that
        // bang_btn keeps through RIGHT_OF, making the row 150 + 10 + 150 = 310 wide.
        search_btn_params.rightMargin=UIUtils.dip2px(context,10);

        search_btn.setBackgroundResource(R.drawable.btn);
        search_btn.setText("查询");
        search_btn.setTextColor(Color.parseColor("#ffffff"));
        search_btn.setTextSize(16);

        search_btn.setLayoutParams(search_btn_params);

        btnbox.addView(search_btn);

        bang_btn=new Button(context);
        bang_btn.setId(R.id.bang_btn_restore);
        LayoutParams bang_btn_params=new LayoutParams(UIUtils.dip2px(context,150),UIUtils.dip2px(context,50));
        bang_btn_params.addRule(RelativeLayout.RIGHT_OF,R.id.search_btn_restore);

        bang_btn.setBackgroundResource(R.drawable.btn);
        // bang_btn starts disabled, so it does not respond to clicks until outside code calls
        // setEnabled(true).
        bang_btn.setEnabled(false);
        bang_btn.setText("绑定到已登录账户");
        bang_btn.setTextColor(Color.parseColor("#ffffff"));
        bang_btn.setTextSize(16);

        bang_btn.setLayoutParams(bang_btn_params);

        btnbox.addView(bang_btn);

        search_info=new TextView(context);
        search_info.setId(R.id.search_info_restore);
        LayoutParams search_info_params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // search_info wraps its text under the button row; while it is empty it measures at about
        // zero height, so the list moves up by roughly its 10 top margin.
        search_info_params.addRule(RelativeLayout.BELOW,R.id.btnbox_restore);
        search_info_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        search_info_params.topMargin=UIUtils.dip2px(context,10);

        search_info.setTextColor(Color.parseColor("#ff5001"));
        search_info.setTextSize(15);

        search_info.setLayoutParams(search_info_params);

        mobpage.addView(search_info);

        list1=new ListView(context);
        list1.setId(R.id.list1_restore);
        LayoutParams list1_params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Using ALIGN_PARENT_BOTTOM together with BELOW pins both the top and bottom edges, so the
        // list height is whatever is left between the status line and the bottom of mobpage, and
        // it scrolls within that space.
        list1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        list1_params.addRule(RelativeLayout.BELOW,R.id.search_info_restore);
        list1_params.topMargin=UIUtils.dip2px(context,10);

        list1.setBackgroundResource(R.drawable.border_top);

        list1.setDividerHeight(UIUtils.dip2px(context,1));

        list1.setLayoutParams(list1_params);

        mobpage.addView(list1);


    }
}

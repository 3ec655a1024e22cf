/*
 * Builds in code a full-screen white login screen with a 50dp header and two pages stacked under
 * it. The first page holds the wx_go login button, the hidden wx_end button in the same slot, and
 * a link for phone login. The second page starts hidden and holds phone number and code inputs, a
 * code request button, a tip line and a login button. Widgets are public fields so callers can
 * attach listeners, swap pages by changing visibility and read the inputs; this class sets no
 * listeners itself. All three constructors end in initView, which builds everything once.
 */
package com.example.mylibrary.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class LoginView extends RelativeLayout {
    /**
     * text1 and text2 are the labels in front of the two inputs; text3 is a red tip line under
     * them that starts with no text.
     */
    public TextView
            cancel//关闭按钮
            ,text1,text2,text3
            ,yanzheng_btn//获取验证码按钮
            ,mob_go//使用手机号登录按钮
            ,moblogin_btn //登录
            ,back//头部
            ;
    public RelativeLayout
            layout//手机登录背景色层
            ,relativeLayout//手机登录。跳转按钮层
    ;
    public EditText
            mod_input//手机号输入框
            ,yanzheng_input//验证码输入框
            ;
    public Button
            wx_go//微信登录按钮
            ,wx_end//微信登录补配按钮
                    ;
    /**
     * Kept so that initView, which takes no parameters, can build views with the constructor's
     * context.
     */
    private Context mContext;
    public LoginView(Context context) {
        this(context, null);
    }
    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoginView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The annotation covers setFitsSystemWindows, a View method available from API level 14.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initView(){
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        // Lets the system pad this view for the status and navigation bars so the header is not
        // drawn under them.
        this.setFitsSystemWindows(true);

        //头部
        back = new TextView(mContext);
        // Both pages use this ID in BELOW rules, so they start under the 50dp header.
        back.setId(R.id.back_login);
        LayoutParams backparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,50));
        back.setBackgroundResource(R.drawable.border_bottom);
        back.setGravity(Gravity.CENTER);
        back.setText("登录");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);
        back.setLayoutParams(backparams);
        addView(back);

        // A 60x50dp box at the top-left; it is added after back, so it is drawn over the header's
        // left end.
        cancel = new TextView(mContext);
        cancel.setId(R.id.cancel_login);
        LayoutParams cancelparams = new LayoutParams(
                UIUtils.dip2px(mContext,60), UIUtils.dip2px(mContext,50));
        cancelparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#08bc06"));
        cancel.setTextSize(16);
        cancel.setLayoutParams(cancelparams);
        addView(cancel);

        //选择背景色层
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setId(R.id.selpage_login);
        LayoutParams reparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        reparams.addRule(RelativeLayout.BELOW, R.id.back_login);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        relativeLayout.setLayoutParams(reparams);
        addView(relativeLayout);

        //微信登录
        wx_go = new Button(mContext);
        wx_go.setId(R.id.wx_Go_login);
        LayoutParams wx_goparams = new LayoutParams(
                UIUtils.dip2px(mContext,300),UIUtils.dip2px(mContext,50));
        wx_goparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 100dp from the page top. wx_end uses the same size, rule and margin, so it occupies
        // exactly this slot when shown.
        wx_goparams.topMargin = UIUtils.dip2px(mContext,100);
        wx_go.setBackgroundResource(R.drawable.wx_login);
        wx_go.setText("微信快速登录");
        wx_go.setTextSize(17);
        wx_go.setTextColor(Color.parseColor("#ffffff"));
        wx_go.setLayoutParams(wx_goparams);
        relativeLayout.addView(wx_go);

        //微信登录当前不可用，提示按钮
        wx_end = new Button(mContext);
        wx_end.setId(R.id.wx_end_login);
        LayoutParams wx_endeparams = new LayoutParams(
                UIUtils.dip2px(mContext,300),UIUtils.dip2px(mContext,50));
        wx_endeparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wx_endeparams.topMargin = UIUtils.dip2px(mContext,100);
        wx_end.setBackgroundResource(R.drawable.wx_login);
        wx_end.setLayoutParams(wx_endeparams);
        // Starts GONE and, unlike wx_go, has no text set.
        wx_end.setVisibility(GONE);
        relativeLayout.addView(wx_end);

        //使用手机号登录
        mob_go = new TextView(mContext);
        mob_go.setId(R.id.mob_Go_login);
        LayoutParams mob_goparams = new LayoutParams(
                LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,50));
        mob_goparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 165dp = the 100dp button offset + its 50dp height + a 15dp gap, so the link sits below
        // wx_go without a BELOW rule.
        mob_goparams.topMargin = UIUtils.dip2px(mContext,165);
        mob_go.setGravity(Gravity.CENTER);
        mob_go.setText("使用手机号码登录");
        mob_go.setTextColor(Color.parseColor("#586b95"));
        mob_go.setLayoutParams(mob_goparams);
        mob_go.setTextSize(14);
        relativeLayout.addView(mob_go);

        //手机号输入层
        layout = new RelativeLayout(mContext);
        layout.setId(R.id.mobpage_login);
        LayoutParams layoutparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.BELOW, R.id.back_login);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setLayoutParams(layoutparams);
        // The phone page starts hidden, and nothing in this class makes it visible.
        layout.setVisibility(GONE);
        addView(layout);

        //手机号输入框头部
        text1 = new TextView(mContext);
        text1.setId(R.id.text1_login);
        LayoutParams text1params = new LayoutParams(
                UIUtils.dip2px(mContext,80),UIUtils.dip2px(mContext,50));
        // First row: 10dp margin + 80dp label + 160dp input + 80dp button = 330dp of width.
        text1params.leftMargin = UIUtils.dip2px(mContext,10);
        text1params.topMargin = UIUtils.dip2px(mContext,20);
        text1.setGravity(Gravity.CENTER);
        text1.setText("手机号");
        text1.setTextColor(Color.parseColor("#242424"));
        text1.setTextSize(18);
        text1.setLayoutParams(text1params);
        layout.addView(text1);

        //手机号输入框
        mod_input = new EditText(mContext);
        mod_input.setId(R.id.mob_input_login);
        LayoutParams mob_inputparams = new LayoutParams(
                UIUtils.dip2px(mContext,160),UIUtils.dip2px(mContext,50));
        // ALIGN_TOP together with RIGHT_OF puts the input on the label's row, directly after it.
        mob_inputparams.addRule(RelativeLayout.ALIGN_TOP, R.id.text1_login);
        mob_inputparams.addRule(RelativeLayout.RIGHT_OF, R.id.text1_login);
        mod_input.setBackgroundResource(R.drawable.bg_edittext);
        // Phone input type brings up a numeric phone keypad. Select-all-on-focus lets a new entry
        // replace the old one just by typing.
        mod_input.setInputType(InputType.TYPE_CLASS_PHONE);
        mod_input.setHint("请输入手机号");
        mod_input.setTextColor(Color.parseColor("#ff5001"));
        mod_input.setSelectAllOnFocus(true);
        mod_input.setLayoutParams(mob_inputparams);
        layout.addView(mod_input);

        //手机号下加线
        TextView line1 = new TextView(mContext);
        line1.setId(R.id.line1_login);
        LayoutParams line1params = new LayoutParams(
                LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,1));
        line1params.leftMargin = UIUtils.dip2px(mContext,20);
        line1params.rightMargin = UIUtils.dip2px(mContext,20);
        // The 1dp line sits right under the first row, inside the 20dp top margin that separates
        // text2 from text1.
        line1params.addRule(RelativeLayout.BELOW, R.id.text1_login);
        line1params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        line1.setLayoutParams(line1params);
        layout.addView(line1);

        //获取验证码按钮
        yanzheng_btn = new TextView(mContext);
        yanzheng_btn.setId(R.id.yanzheng_btn_login);
        LayoutParams yanzheng_btnparams = new LayoutParams(
                UIUtils.dip2px(mContext,80),UIUtils.dip2px(mContext,40)
        );
        // ALIGN_TOP adds the child's top margin to the anchor's top, so the 40dp button spans 5dp
        // to 45dp of the 50dp row and is centred in it.
        yanzheng_btnparams.topMargin = UIUtils.dip2px(mContext,5);
        yanzheng_btnparams.addRule(RelativeLayout.ALIGN_TOP, R.id.text1_login);
        yanzheng_btnparams.addRule(RelativeLayout.RIGHT_OF, R.id.mob_input_login);
        yanzheng_btn.setBackgroundResource(R.drawable.btn);
        yanzheng_btn.setLayoutParams(yanzheng_btnparams);
        yanzheng_btn.setText("获取验证码");
        yanzheng_btn.setTextSize(12);
        yanzheng_btn.setGravity(Gravity.CENTER);
        yanzheng_btn.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(yanzheng_btn);

        //验证码输入框头部
        text2 = new TextView(mContext);
        text2.setId(R.id.text2_login);
        LayoutParams text2params = new LayoutParams(
                UIUtils.dip2px(mContext,80),UIUtils.dip2px(mContext,50));
        // text2 is placed only relative to text1, and the code input and line2 are placed relative
        // to text2, so moving text1 moves the whole second row.
        text2params.addRule(RelativeLayout.BELOW,R.id.text1_login);
        text2params.topMargin = UIUtils.dip2px(mContext,20);
        text2params.leftMargin = UIUtils.dip2px(mContext,10);
        text2.setGravity(Gravity.CENTER);
        text2.setText("验证码");
        text2.setTextColor(Color.parseColor("#242424"));
        text2.setTextSize(18);
        text2.setLayoutParams(text2params);
        layout.addView(text2);

        //验证码输入框
        yanzheng_input = new EditText(mContext);
        yanzheng_input.setId(R.id.yanzheng_input_login);
        LayoutParams yanzheng_inputparams = new LayoutParams(
                UIUtils.dip2px(mContext,160),UIUtils.dip2px(mContext,50));
        yanzheng_inputparams.addRule(RelativeLayout.ALIGN_TOP, R.id.text2_login);
        yanzheng_inputparams.addRule(RelativeLayout.RIGHT_OF, R.id.text2_login);
        yanzheng_input.setBackgroundResource(R.drawable.bg_edittext);
        // Unlike mod_input, no input type is set, so the EditText keeps its default text keyboard.
        yanzheng_input.setHint("请输入验证码");
        yanzheng_input.setTextColor(Color.parseColor("#ff5001"));
        yanzheng_input.setSelectAllOnFocus(true);
        yanzheng_input.setLayoutParams(yanzheng_inputparams);
        layout.addView(yanzheng_input);

        //验证码下加线
        TextView line2 = new TextView(mContext);
        line2.setId(R.id.line2_login);
        LayoutParams line2params = new LayoutParams(
                LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,1));
        line2params.leftMargin = UIUtils.dip2px(mContext,20);
        line2params.rightMargin = UIUtils.dip2px(mContext,20);
        line2params.addRule(RelativeLayout.BELOW, R.id.text2_login);
        line2params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line2.setBackgroundColor(Color.parseColor("#e4e4e4"));
        line2.setLayoutParams(line2params);
        layout.addView(line2);

        //提示文字
        text3 = new TextView(mContext);
        text3.setId(R.id.text3_login);
        LayoutParams text3params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Centred under the second row in red 13sp, with no text set here; the login button is
        // positioned below it.
        text3params.addRule(RelativeLayout.BELOW, R.id.text2_login);
        text3params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text3params.topMargin = UIUtils.dip2px(mContext,20);
        text3params.leftMargin = UIUtils.dip2px(mContext,10);
        text3.setLayoutParams(text3params);
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.parseColor("#ff0000"));
        text3.setTextSize(13);
        layout.addView(text3);

        //登录按钮
        moblogin_btn = new TextView(mContext);
        moblogin_btn.setId(R.id.moblogin_btn_login);
        LayoutParams moblogin_btnparams = new LayoutParams(
                UIUtils.dip2px(mContext,200),UIUtils.dip2px(mContext,45));
        moblogin_btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        moblogin_btnparams.topMargin = UIUtils.dip2px(mContext,10);
        // BELOW text3 plus a 10dp margin keeps the login button under the tip line at whatever
        // height the tip takes.
        moblogin_btnparams.addRule(RelativeLayout.BELOW,R.id.text3_login);
        moblogin_btn.setBackgroundResource(R.drawable.btn);
        moblogin_btn.setLayoutParams(moblogin_btnparams);
        moblogin_btn.setGravity(Gravity.CENTER);
        moblogin_btn.setText("登录");
        moblogin_btn.setTextSize(18);
        moblogin_btn.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(moblogin_btn);
    }
}

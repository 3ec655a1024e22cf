/*
 * Builds a payment-selection screen in code as a RelativeLayout. From top to bottom it holds a
 * header, an info box with course name and price, two full-width image rows for payment options, a
 * confirm button and a hidden extra button. Vertical placement comes entirely from BELOW rules
 * that point at sibling ids from R.id, so each id must be set and unique within its parent. Every
 * child is a public field, so callers replace the default texts and attach click handlers.
 */
package com.example.mylibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;

public class payselView extends RelativeLayout {
    public TextView back;
    public RelativeLayout infobox;
    public TextView text1;
    public TextView text2;
    public TextView classname;
    public TextView price;
    public ImageView imagePay1;
    public ImageView imagePay2;
    public Button zhiFu;
    public Button btn_wxok;
    public payselView(Context context){
        this(context,null);
    }
    public payselView(Context context, AttributeSet attrs){
        super(context,attrs);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // fitsSystemWindows lets system window insets be applied as padding, which keeps the
        // header from drawing under the status bar.
        this.setFitsSystemWindows(true);
        back=new TextView(context);
        // The header has no positioning rule, so it sits at the top. Its id is the anchor for the
        // infobox's BELOW rule.
        back.setId(R.id.back_paysel);
        LayoutParams lp_back=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,50));
        back.setBackgroundResource(R.drawable.border_bottom);
        back.setGravity(Gravity.CENTER);
        back.setText("加入会员");
        back.setTextColor(Color.parseColor("#000000"));
        back.setTextSize(20);
        back.setLayoutParams(lp_back);
        this.addView(back);
        infobox=new RelativeLayout(context);
        infobox.setId(R.id.infobox_paysel);
        LayoutParams lp_infobox=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,110));
        // The stack runs: header 50 dp, gap 10, infobox 110, gap 25, first image 90, gap 5, second
        // image 90, gap 20, button 55. The confirm button therefore ends 455 dp below the top of
        // the content area.
        lp_infobox.addRule(RelativeLayout.BELOW,R.id.back_paysel);
        lp_infobox.topMargin=UIUtils.dip2px(context,10);
        infobox.setBackgroundResource(R.drawable.border_topbottom);
        infobox.setLayoutParams(lp_infobox);
        this.addView(infobox);
        text1=new TextView(context);
        // These ids form a two-row grid inside infobox, and the rules resolve only against
        // siblings in infobox, not against views of the outer layout.
        text1.setId(R.id.text1_paysel);
        LayoutParams lp_txtview1=new LayoutParams(UIUtils.dip2px(context,75),UIUtils.dip2px(context,40));
        lp_txtview1.topMargin=UIUtils.dip2px(context,10);
        // The label is a fixed 75 dp wide with right gravity, so its text ends at the same x as
        // text2's label and both values start in one column.
        text1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        text1.setText("课程：");
        text1.setTextColor(Color.parseColor("#898989"));
        text1.setTextSize(17);
        text1.setLayoutParams(lp_txtview1);
        infobox.addView(text1);
        classname=new TextView(context);
        classname.setId(R.id.classname_paysel);
        LayoutParams lp_classname=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(context,40));
        lp_classname.topMargin=UIUtils.dip2px(context,10);
        // RIGHT_OF text1, with the same 10 dp top margin and 40 dp height, keeps the course name
        // level with its label.
        lp_classname.addRule(RIGHT_OF,R.id.text1_paysel);
        classname.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        classname.setText("课程名字");
        classname.setTextColor(Color.parseColor("#333333"));
        classname.setTextSize(17);
        classname.setLayoutParams(lp_classname);
        infobox.addView(classname);
        text2=new TextView(context);
        text2.setId(R.id.text2_paysel);
        LayoutParams lp_txtview2=new LayoutParams(UIUtils.dip2px(context,75),UIUtils.dip2px(context,40));
        // text2 takes text1's left edge and sits directly under it, so the second row spans 50 to
        // 90 dp of the 110 dp box.
        lp_txtview2.addRule(RelativeLayout.ALIGN_LEFT,R.id.text1_paysel);
        lp_txtview2.addRule(RelativeLayout.BELOW,R.id.text1_paysel);
        lp_txtview2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        text2.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        text2.setText("价格：");
        text2.setTextColor(Color.parseColor("#898989"));
        text2.setTextSize(17);
        text2.setLayoutParams(lp_txtview2);
        infobox.addView(text2);
        price=new TextView(context);
        price.setId(R.id.price_paysel);
        LayoutParams lp_price=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(context,40));
        // Price's top is classname's bottom (50 dp) and its left is text2's right edge (75 dp),
        // which puts it on the price label's row.
        lp_price.addRule(RelativeLayout.BELOW,R.id.classname_paysel);
        lp_price.addRule(RIGHT_OF,R.id.text2_paysel);
        price.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        price.setText("10.00");
        price.setTextColor(Color.parseColor("#333333"));
        price.setTextSize(17);
        price.setLayoutParams(lp_price);
        infobox.addView(price);
        imagePay1=new ImageView(context);
        imagePay1.setId(R.id.imagePay1_paysel);
        imagePay1.setPadding(0,UIUtils.dip2px(context,2),0,UIUtils.dip2px(context,2));
        LayoutParams lp_pay1=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,90));
        lp_pay1.addRule(RelativeLayout.BELOW,R.id.infobox_paysel);
        lp_pay1.topMargin=UIUtils.dip2px(context,25);
        imagePay1.setBackgroundResource(R.drawable.border_topbottom);
        imagePay1.setImageResource(R.drawable.zhipay);
        imagePay1.setLayoutParams(lp_pay1);
        this.addView(imagePay1);
        imagePay2=new ImageView(context);
        imagePay2.setId(R.id.imagePay2_paysel);
        imagePay2.setPadding(0,UIUtils.dip2px(context,2),0,UIUtils.dip2px(context,2));
        LayoutParams lp_pay2=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,90));
        // Anchored below the first payment row, so moving imagePay1 shifts this row and everything
        // chained after it.
        lp_pay2.addRule(RelativeLayout.BELOW,R.id.imagePay1_paysel);
        lp_pay2.topMargin=UIUtils.dip2px(context,5);
        imagePay2.setBackgroundResource(R.drawable.border_topbottom);
        imagePay2.setImageResource(R.drawable.weipay);
        imagePay2.setLayoutParams(lp_pay2);
        this.addView(imagePay2);
        zhiFu=new Button(context);
        zhiFu.setId(R.id.zhiFu_paysel);
        LayoutParams lp_zhiFu=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,55));
        lp_zhiFu.addRule(RelativeLayout.BELOW,R.id.imagePay2_paysel);
        // CENTER_HORIZONTAL changes little on a MATCH_PARENT width. The 10 dp side margins are
        // what inset the button from both edges.
        lp_zhiFu.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_zhiFu.leftMargin=UIUtils.dip2px(context,10);
        lp_zhiFu.rightMargin=UIUtils.dip2px(context,10);
        lp_zhiFu.topMargin=UIUtils.dip2px(context,20);
        zhiFu.setBackgroundResource(R.drawable.btn);
        zhiFu.setText("确认支付");
        zhiFu.setTextColor(Color.parseColor("#ffffff"));
        zhiFu.setTextSize(20);
        zhiFu.setLayoutParams(lp_zhiFu);
        this.addView(zhiFu);
        btn_wxok=new Button(context);
        btn_wxok.setId(R.id.btn_wxok_paysel);
        LayoutParams lp_btnwxok=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(context,15));
        lp_btnwxok.addRule(RelativeLayout.BELOW,R.id.zhiFu_paysel);
        lp_btnwxok.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_btnwxok.leftMargin=UIUtils.dip2px(context,10);
        lp_btnwxok.rightMargin=UIUtils.dip2px(context,10);
        lp_btnwxok.topMargin=UIUtils.dip2px(context,5);
        btn_wxok.setBackgroundResource(R.drawable.btn);
        // Starts GONE with no text, so it takes no space and nothing is anchored to it. To show
        // it, callers set text and visibility, and it is then only 15 dp tall.
        btn_wxok.setVisibility(View.GONE);
        btn_wxok.setLayoutParams(lp_btnwxok);
        this.addView(btn_wxok);
    }
}

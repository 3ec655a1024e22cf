/*
 * Builds the rows of a membership product list. Each row's position indexes the product ID list
 * given to the constructor, and that ID is the key into a product map that arrives later through
 * setNowPayInfo. getCount decides how many of the IDs are shown. getView then styles each row by
 * its position and fills the title, price and info text from the map, or shows placeholder text
 * while the map is absent or the price flag is set. Row views are reused through a ViewHolder kept
 * in the view's tag.
 */
package com.pridero.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.getProductXML;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VipAdapter extends BaseAdapter {
    /**
     * Product details keyed by product ID. Stays null until setNowPayInfo is called, and while it
     * is null every row shows placeholder text.
     */
    private HashMap<String, getProductXML.ProINFO> nowPayInfo;
    /**
     * Set once in the constructor; true keeps the placeholder text even after the map has arrived.
     */
    private boolean is_showPrice = false;//为 false 且已有商品信息时显示商品信息
    /** 设置当前商品的 内容 与 价格*/
    public void setNowPayInfo(HashMap<String, getProductXML.ProINFO> nowPayInfo) {
        // Only stores the map. Rows already on screen keep their text until getView runs for them
        // again, because no change notification is sent here.
        this.nowPayInfo = nowPayInfo;
    }

    /**是否显示第三个*/
    private final boolean showCard3;
    /**商品ID*/
    private List<String> PayID;

    /**
     * payID must be non-null, since its size is logged at once; ShowCard3 and _isShowPrice are
     * fixed for the adapter's life.
     */
    public VipAdapter( List<String> payID , boolean ShowCard3 ,boolean _isShowPrice ) {
        this.showCard3 = ShowCard3;
        this.PayID = payID;
        this.is_showPrice = _isShowPrice   ;
        Log.i("PayID", PayID.size() + "--->");//是否传送过来
        if (nowPayInfo == null) {
            Log.i("nowPayInfo", "null");
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // With showCard3 false the last ID is left out. For three IDs the count is 3 when
        // showCard3 is true and 2 when it is false, so only positions 0 and 1 are drawn.
        if (showCard3){
            Log.i("","显示第三个");
            Log.i("","显示第三个"+PayID.size());

            if (PayID!=null){ count = PayID.size();  }
        }else {
            if (PayID!=null){ count = PayID.size() - 1;}
        }

        return (count);
    }

    @Override
    public Object getItem(int position) {
        // Returns the product ID string at that position, which is also the key getView uses in
        // the product map.
        return PayID.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and xUtils injects the annotated ViewHolder fields once. Recycled
        // rows take the holder from the view tag, so any property not set below carries over from
        // whatever row last used the view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_item, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置背景色
        LinearLayout.LayoutParams layoutParams_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_layout.gravity = Gravity.CENTER;
        // The container's background must be a GradientDrawable, or this cast throws
        // ClassCastException; its fill color is then changed for each row.
        GradientDrawable mGroupDrawable = (GradientDrawable) holder.all_layout.getBackground();
        // Position 0 gets a top margin of 14, a white fill and orange text. Other rows get no top
        // margin and a translucent black fill. All margins go through canshu.dip2px with the
        // parent's context.
        if (position == 0) {//设置第一个-默认选中
            layoutParams_layout.topMargin = canshu.dip2px(parent.getContext(), 14);
            layoutParams_layout.bottomMargin = canshu.dip2px(parent.getContext(), 27);
            layoutParams_layout.leftMargin = canshu.dip2px(parent.getContext(), 17);
            layoutParams_layout.rightMargin = canshu.dip2px(parent.getContext(), 17);
            mGroupDrawable.setColor(Color.parseColor("#ffffff"));

            holder.oneTitle.setTextColor(Color.parseColor("#f3a14c"));
            holder.price.setTextColor(Color.parseColor("#f3a14c"));
            holder.Info.setTextColor(Color.parseColor("#f3a14c"));
            holder.vip_img.setBackgroundResource(R.drawable.vip);
        } else {                      //默认没有选中效果
            layoutParams_layout.topMargin = canshu.dip2px(parent.getContext(), 0);
            layoutParams_layout.bottomMargin = canshu.dip2px(parent.getContext(), 27);
            layoutParams_layout.leftMargin = canshu.dip2px(parent.getContext(), 17);
            layoutParams_layout.rightMargin = canshu.dip2px(parent.getContext(), 17);
            holder.Info.setTextColor(Color.parseColor("#ffe599"));

            // #33000000 is black with alpha 0x33 out of 0xFF, so about 20 percent opaque.
            mGroupDrawable.setColor(Color.parseColor("#33000000"));
            holder.price.setTextColor(Color.parseColor("#ffe599"));
            holder.Info.setTextColor(Color.parseColor("#ffe599"));
            // Among rows after the first, only the last ID's position gets vip1. With showCard3
            // false that position is never drawn, so every drawn row uses vip.
            if (position == PayID.size() - 1) {
                holder.vip_img.setBackgroundResource(R.drawable.vip1);
            } else {
                holder.vip_img.setBackgroundResource(R.drawable.vip);
            }
        }
        holder.all_layout.setLayoutParams(layoutParams_layout);
//设置按钮
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canshu.dip2px(parent.getContext(), 163), canshu.dip2px(parent.getContext(), 42));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.info);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = canshu.dip2px(parent.getContext(), 19);
        layoutParams.bottomMargin = canshu.dip2px(parent.getContext(), 11);
        holder.btn_pay.setLayoutParams(layoutParams);

        //内容样式
        RelativeLayout.LayoutParams layoutParamsInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInfo.addRule(RelativeLayout.BELOW, R.id.price);
        layoutParamsInfo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsInfo.topMargin = canshu.dip2px(parent.getContext(), 12);
        holder.Info.setLayoutParams(layoutParamsInfo);

        //标题处
        RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams_title.topMargin = canshu.dip2px(parent.getContext(), 22);
        holder.oneTitle.setLayoutParams(layoutParams_title);

        //价格处
        RelativeLayout.LayoutParams layoutParamsPrice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsPrice.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsPrice.addRule(RelativeLayout.BELOW, R.id.oneTitle);
        layoutParamsPrice.topMargin = canshu.dip2px(parent.getContext(), 12);
        holder.price.setLayoutParams(layoutParamsPrice);


        // Real data is shown only when the flag is false and the map has arrived. Each ID at a
        // drawn position must have a map entry with a non-null pinfo, or the field access throws
        // NullPointerException.
        if (!is_showPrice && nowPayInfo != null) {//传过来的参数会显示
            //打印获取的内容
            for (String key : nowPayInfo.keySet()) {
                Log.i("key" + key, "" + String.valueOf(nowPayInfo.get(key)));
                Log.i("", "" + nowPayInfo.toString());
            }
            holder.oneTitle.setText(nowPayInfo.get(PayID.get(position)).pname);
            // An empty info string hides the info view. Otherwise the view is made visible again,
            // which matters for a recycled row that was hidden earlier.
            if (nowPayInfo.get(PayID.get(position)).pinfo.isEmpty()) {
                holder.Info.setVisibility(View.GONE);
            } else {
                holder.Info.setVisibility(View.VISIBLE);
                holder.Info.setText(nowPayInfo.get(PayID.get(position)).pinfo);
            }
            Log.i("vip", "信息--->" + nowPayInfo.get(PayID.get(position)).pinfo);
            // Shown as the yuan sign followed by pjiage exactly as stored, with no number
            // formatting.
            holder.price.setText("￥" + nowPayInfo.get(PayID.get(position)).pjiage);
        }
        else {
            //等待
            holder.price.setText("0.00");
            holder.Info.setText("正在获取课程信息......");
            holder.oneTitle.setText("正在获取课程信息......");
        }

        return (convertView);
    }

    public class ViewHolder {
        @ViewInject(R.id.info)
        private TextView Info;
        @ViewInject(R.id.price)
        private TextView price;
        @ViewInject(R.id.oneTitle)
        private TextView oneTitle;
        @ViewInject(R.id.btn_pay)
        private TextView btn_pay;
        @ViewInject(R.id.vip_img)
        private ImageView vip_img;
        @ViewInject(R.id.all_layout)
        private LinearLayout all_layout;
    }

}

/*
 * Builds the rows of a payment list, one PayListItemView per product id in PayID, with the pay
 * button label taken from PayTitle at the same position. Each row's name, price and info are
 * looked up in a map of ProINFO keyed by product id. That map is handed in after construction
 * through setNowPayInfo; until then every row shows placeholder text. getView re-applies margins,
 * colours and the badge image on each call, so reused views always match their current position.
 */
package com.example.mylibrary.Pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.R;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.View.PayListItemView;

import java.util.HashMap;
import java.util.List;

/**
 * VIP 列表的适配器
 */
public class VipAdapter extends BaseAdapter {

    private Context context;
    /**
     * Product ids, one per row; the size is the row count and each id is the key used to look up
     * the row in nowPayInfo.
     */
    private List<String> PayID;
    /**
     * Button labels read by the same position as PayID, so the list must be at least as long; when
     * null the button text is left as it is.
     */
    private List<String> PayTitle;
    /**
     * Stays null until setNowPayInfo is called; while it is null every row shows placeholders.
     */
    private HashMap<String, getProductXML.ProINFO> nowPayInfo;

    /**
     * When true, rows show placeholders even after nowPayInfo has been set.
     */
    private boolean is_showPrice = false;

    public VipAdapter(List<String> payID, List<String> payTitle, boolean _isShowPrice, Context context) {
        this.context = context;
        PayID = payID;
        PayTitle = payTitle;
        is_showPrice = _isShowPrice;
        Log.i("PayID", PayID.size() + "--->");
        if (nowPayInfo == null) {
            Log.i("nowPayInfo", "null");
        }
    }

    /**
     * Only stores the map; rows read it on their next getView call, so the caller has to refresh
     * the list for the new data to appear.
     */
    public void setNowPayInfo(HashMap<String, getProductXML.ProINFO> nowPayInfo) {
        this.nowPayInfo = nowPayInfo;
    }

    @Override
    public int getCount() {
        return PayID == null ? 0 : PayID.size();
    }

    @Override
    public Object getItem(int position) {
        return PayID.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // A new row gets its holder and its layout rules once; a recycled row brings both back
        // through its tag.
        if (convertView == null) {

            convertView = new PayListItemView(context);
            vh = new ViewHolder();
            vh.btn_pay = ((PayListItemView) convertView).btn_pay;
            vh.info = ((PayListItemView) convertView).info;
            vh.vip_img = ((PayListItemView) convertView).vip_img;
            vh.all_layout = ((PayListItemView) convertView).all_layout;
            vh.oneTitle = ((PayListItemView) convertView).oneTitle;
            vh.price = ((PayListItemView) convertView).price;
            convertView.setTag(vh);


            // The children stack vertically, each centred horizontally: title at the top, then
            // price, then info, then the pay button. The -1 passed to the centre rules is
            // RelativeLayout.TRUE.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(163), UIUtils.dp2px(42));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.xinfo);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layoutParams.topMargin = UIUtils.dp2px(19);
            layoutParams.bottomMargin = UIUtils.dp2px(11);
            vh.btn_pay.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsInfo.addRule(RelativeLayout.BELOW, R.id.xprice);
            layoutParamsInfo.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layoutParamsInfo.topMargin = UIUtils.dp2px(12);
            vh.info.setLayoutParams(layoutParamsInfo);

            RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_title.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

            layoutParams_title.topMargin = UIUtils.dp2px(22);
            vh.oneTitle.setLayoutParams(layoutParams_title);

            RelativeLayout.LayoutParams layoutParamsPrice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsPrice.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layoutParamsPrice.addRule(RelativeLayout.BELOW, R.id.xoneTitle);
            layoutParamsPrice.topMargin = UIUtils.dp2px(12);
            vh.price.setLayoutParams(layoutParamsPrice);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Margins and colours are set on every call because a recycled view may have been used for
        // a row of the other kind.
        LinearLayout.LayoutParams layoutParams_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_layout.gravity = Gravity.CENTER;

        // Assumes the row background is a GradientDrawable; setColor changes that drawable in
        // place.
        GradientDrawable mGroupDrawable = (GradientDrawable) vh.all_layout.getBackground();
        // The first row is the highlighted one: white card, orange text, vip image, and a 14dp top
        // margin instead of 7dp.
        if (position == 0) {
            layoutParams_layout.topMargin = UIUtils.dp2px(14);
            layoutParams_layout.bottomMargin = UIUtils.dp2px(17);
            layoutParams_layout.leftMargin = UIUtils.dp2px(17);
            layoutParams_layout.rightMargin = UIUtils.dp2px(17);
            mGroupDrawable.setColor(Color.parseColor("#ffffff"));
            vh.oneTitle.setTextColor(Color.parseColor("#f3a14c"));
            vh.price.setTextColor(Color.parseColor("#f3a14c"));
            vh.info.setTextColor(Color.parseColor("#f3a14c"));
            vh.vip_img.setBackgroundResource(R.drawable.vip);

        } else {
            layoutParams_layout.topMargin = UIUtils.dp2px(7);
            layoutParams_layout.bottomMargin = UIUtils.dp2px(17);
            layoutParams_layout.leftMargin = UIUtils.dp2px(17);
            layoutParams_layout.rightMargin = UIUtils.dp2px(17);

            vh.info.setTextColor(Color.parseColor("#ffe599"));
            mGroupDrawable.setColor(Color.parseColor("#33000000"));
            vh.price.setTextColor(Color.parseColor("#ffe599"));
            vh.info.setTextColor(Color.parseColor("#ffe599"));
            // The last row, unless it is also the first, uses vip1. With 3 ids, positions 0 and 1
            // get vip and 2 gets vip1, while a single row gets vip from the first branch.
            if (position == (PayID.size() - 1)) {
                vh.vip_img.setBackgroundResource(R.drawable.vip1);
            } else {
                vh.vip_img.setBackgroundResource(R.drawable.vip);
            }
        }

        vh.all_layout.setLayoutParams(layoutParams_layout);
        if (PayTitle != null) {
            vh.btn_pay.setText(PayTitle.get(position));
        }

        // Real data shows only when is_showPrice is false and a map has been set. Name, info and
        // price come from the ProINFO for this row's id, and an empty info hides the info line.
        if (!is_showPrice && nowPayInfo != null) {
            for (String key : nowPayInfo.keySet()) { //打印查看
                Log.i("key" + key, "" + nowPayInfo.get(key));
                Log.i("", "" + nowPayInfo.toString());
            }
            vh.oneTitle.setText(nowPayInfo.get(PayID.get(position)).pname);
            if (nowPayInfo.get(PayID.get(position)).pinfo.isEmpty()) {
                vh.info.setVisibility(View.GONE);
            } else {
                vh.info.setVisibility(View.VISIBLE);
                vh.info.setText(nowPayInfo.get(PayID.get(position)).pinfo);
            }
            // The price is the integer parsed from the XML placed after a yuan sign, so 30 shows
            // as ￥30.
            vh.price.setText("￥" + nowPayInfo.get(PayID.get(position)).pjiage);
        } else {
            vh.price.setText("0.00");
            vh.info.setText("正在获取课程信息......");
            vh.oneTitle.setText("正在获取课程信息......");
        }

        return convertView;

    }

    /**
     * Caches the child views of one PayListItemView so recycled rows skip the field lookups.
     */
    public class ViewHolder {

        private LinearLayout all_layout;
        private TextView oneTitle;
        private ImageView vip_img;
        private TextView info;
        private TextView btn_pay;
        private TextView price;
    }
}

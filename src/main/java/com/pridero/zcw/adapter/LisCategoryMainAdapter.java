/*
 * Fills list rows of recommended items with an avatar loaded from a URL, a row of tag labels and a
 * type header that appears only where the type changes. Views are inflated and sized once per row
 * view and kept in a ViewHolder on the row's tag. getView then rebinds the content for the current
 * position. The tag background drawable and layout params are built once in the constructor and
 * shared by every tag label in every row.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LisCategoryMainAdapter extends MyBaseAdapter<LisRecommondItemBean> {

    /**
     * One drawable instance that serves as the background of all tag labels.
     */
    private GradientDrawable tagGdBg;
    private android.widget.LinearLayout.LayoutParams tagLp;

    public LisCategoryMainAdapter(Context context) {
        super(context);
        tagGdBg = new GradientDrawable();
        // White at alpha 76 of 255, about 30% opaque. The corner radius 9 is a raw pixel value,
        // unlike the sizes that pass through canshu.dip2px.
        tagGdBg.setColor(Color.argb(76, 255, 255, 255));
        tagGdBg.setCornerRadius(9);
        tagLp = new LinearLayout.LayoutParams(
                canshu.dip2px(mContext,63),
                canshu.dip2px(mContext,22)
        );
        tagLp.setMargins(
                0,
                0,
                canshu.dip2px(mContext,7),
                0
        );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated, laid
        // out and given a holder. Otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.rec_les_main_item, null);
            holder = new ViewHolder();
            //初始化 tv_type路径 ：
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            //初始化 tv_type排版信息
            holder.tv_type.setPadding(canshu.dip2px(mContext, 14), canshu.dip2px(mContext, 7), 0, canshu.dip2px(mContext, 7));
            holder.tv_type.setBackgroundColor(Color.argb(25, 255, 255, 255));

            //初始化 ll_content路径
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            //初始化 ll_content排版信息
            LinearLayout.LayoutParams content_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content_lp.setMargins(
                    canshu.dip2px(mContext, 14),
                    canshu.dip2px(mContext, 15),
                    canshu.dip2px(mContext, 14),
                    canshu.dip2px(mContext, 15)
            );
            holder.ll_content.setLayoutParams(content_lp);
            //初始化 iv_avator路径
            holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
            //初始化 iv_avator排版信息
            LinearLayout.LayoutParams iv_avator_lp = new LinearLayout.LayoutParams(
                    canshu.dip2px(mContext, 50),
                    canshu.dip2px(mContext, 50)
            );
            iv_avator_lp.setMargins(0, 0, canshu.dip2px(mContext, 7), 0);
            holder.iv_avator.setLayoutParams(iv_avator_lp);
            //初始化 ll_item_tags路径
            holder.ll_item_tags = (LinearLayout) convertView.findViewById(R.id.ll_item_tags);
            //初始化 iv_arrow路径
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            //初始化 iv_arrow排版信息
            LinearLayout.LayoutParams iv_arrow_lp = new LinearLayout.LayoutParams(
                    canshu.dip2px(mContext, 12),
                    canshu.dip2px(mContext, 25)
            );
            holder.iv_arrow.setLayoutParams(iv_arrow_lp);
            holder.iv_arrow.setVisibility(View.VISIBLE);
            //setTag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LisRecommondItemBean item = getItem(position);
        // The header text is set for every item, but the header is hidden when the type equals the
        // previous item's. In a list grouped by type, each group therefore shows one header: types
        // A, A, B give visible, gone, visible. Visibility is set on every path because a recycled
        // row may carry either state.
        holder.tv_type.setText(item.getType());
//根据type是否一致判断tv_type是否可见
        if(position == 0 ){
            //第一个肯定 显示
            holder.tv_type.setVisibility(View.VISIBLE);
        }else{
            //判断它是否与上一个一样
            if(item.getType().equals(getItem(position - 1).getType())){
                //一样 设为不可见
                holder.tv_type.setVisibility(View.GONE);
            }else {
                //不一样，设为可见
                holder.tv_type.setVisibility(View.VISIBLE);
            }

        }

        // Loads the avatar from the item's URL through the shared ImageLoader, decoding as RGB_565
        // (16 bits per pixel, no alpha).
        ImageLoader.getInstance().displayImage(
                item.getUrl(),
                holder.iv_avator,
                app.getUrlBitmapDisplayImageOptions(false, false, Bitmap.Config.RGB_565));
        // Recycled rows still hold the tag labels of their previous item, so those labels are
        // removed before this item's tags are added.
        holder.ll_item_tags.removeAllViews();

        // Adds one centred white label per tag name, all sharing tagGdBg and tagLp. An empty tag
        // list leaves the row without labels.
        for (String tagName : item.getItemTags()) {
            TextView textView = new TextView(mContext);
            textView.setText(tagName);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundDrawable(tagGdBg);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(tagLp);
            holder.ll_item_tags.addView(textView);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
        LinearLayout ll_content;
        ImageView iv_avator;
        LinearLayout ll_item_tags;
        ImageView iv_arrow;
    }
}

/*
 * Adapts recommendation entries to list rows of an avatar, a tag strip and a title. Sizes and
 * margins are set once when a row is inflated; each bind then empties the tag strip and writes the
 * entry's tname into the title.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.RecommondDataBean;

public class RecommondMainAdapter extends MyBaseAdapter<RecommondDataBean.RData.Rlisdata> {
    /**
     * Tag background and tag layout params, built once in the constructor and held for the
     * adapter's lifetime.
     */
    private GradientDrawable tagGdBg;
    private LinearLayout.LayoutParams tagLp;

    public RecommondMainAdapter(Context context) {
        super(context);

        // White at alpha 76 of 255, about 30 percent opaque, with a corner radius of 9 pixels.
        tagGdBg = new GradientDrawable();
        tagGdBg.setColor(Color.argb(76, 0xff, 0xff, 0xff));
        tagGdBg.setCornerRadius(9);

        // Reads mContext, so the base constructor must already have set it; the tag params are 63
        // by 22 with a right margin of 7, all through canshu.dip2px.
        tagLp = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 63), canshu.dip2px(mContext, 22));
        tagLp.setMargins(0, 0, canshu.dip2px(mContext, 7), 0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.rec_les_main_item, null);
            holder = new ViewHolder();

            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins of 14 on the left and 15 top and bottom, none on the right.
            contentLp.setMargins(canshu.dip2px(mContext, 14), canshu.dip2px(mContext, 15), 0, canshu.dip2px(mContext, 15));
            holder.ll_content.setLayoutParams(contentLp);
            holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
            LinearLayout.LayoutParams avatorLp = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 50), canshu.dip2px(mContext, 50));
            avatorLp.setMargins(0, 0, canshu.dip2px(mContext, 7), 0);
            holder.iv_avator.setLayoutParams(avatorLp);
            holder.ll_item_tags = (LinearLayout) convertView.findViewById(R.id.ll_item_tags);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RecommondDataBean.RData.Rlisdata item = getItem(position);
        // Clears tag views a recycled row may still hold from an earlier entry.
        holder.ll_item_tags.removeAllViews();
        holder.tv_title.setText(item.getTname());

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_content;
        ImageView iv_avator;
        LinearLayout ll_item_tags;
        TextView tv_title;
    }
}

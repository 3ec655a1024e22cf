/*
 * Fills list rows of lesson detail items with the lesson title and its time. Recycled rows are
 * reused through a ViewHolder kept on the row's tag, so padding and the arrow size are set only
 * when a row is first inflated.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.LisLesDetailItemBean;

public class LisLesDetailAdapter extends MyBaseAdapter<LisLesDetailItemBean> {
    public LisLesDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lis_les_detail_item, null);
            // Padding is applied once, to each new row, and recycled rows keep it.
            convertView.setPadding(canshu.dip2px(mContext,14),canshu.dip2px(mContext,9),canshu.dip2px(mContext,14),canshu.dip2px(mContext,9));
            holder = new ViewHolder();
            holder.tv_les_title = (TextView) convertView.findViewById(R.id.tv_les_title);
            holder.tv_ymd = (TextView) convertView.findViewById(R.id.tv_ymd);
            holder.tv_hm = (TextView) convertView.findViewById(R.id.tv_hm);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            LinearLayout.LayoutParams iv_arrow_lp = new LinearLayout.LayoutParams(
                    canshu.dip2px(mContext,6),
                    canshu.dip2px(mContext,12)
            );
            holder.iv_arrow.setLayoutParams(iv_arrow_lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the title and the time change per position; every other view stays as it was set
        // when the row was inflated.
        LisLesDetailItemBean item = getItem(position);
        holder.tv_les_title.setText(item.getLisLesTitle());
        holder.tv_ymd.setText(item.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_les_title;
        TextView tv_ymd;
        TextView tv_hm;
        ImageView iv_arrow;
    }
}

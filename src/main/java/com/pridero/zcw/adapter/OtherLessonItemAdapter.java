/*
 * Adapts one lesson group's items to grid cells, each an icon and a title. The mode passed to the
 * constructor, include_title or no_title, fixes the icon size, whether the icon gets a grey
 * backing, and whether the title text is shown.
 */
package com.pridero.zcw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.base.MyBaseAdapter;
import com.pridero.zcw.domain.OtherLessonBean;

public class OtherLessonItemAdapter extends MyBaseAdapter<OtherLessonBean.OtherLessonItemBean> {
    private OtherItemType itemType;

    public OtherLessonItemAdapter(Context context, OtherItemType itemType) {
        super(context);
        this.itemType = itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_voc_other_item_item, null);
            holder = new ViewHolder();

            //课程图标
            holder.iv_les_icon = (ImageView) convertView.findViewById(R.id.iv_les_icon);
            // Icons are 65 by 65 with a title and 65 by 90 without, both through canshu.dip2px.
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(canshu.dip2px(mContext, 65), itemType == OtherItemType.include_title ? canshu.dip2px(mContext, 65) : canshu.dip2px(mContext, 90));
            holder.iv_les_icon.setLayoutParams(iconLp);
            holder.iv_les_icon.setPadding(2, 2, 2, 2);
            if (itemType == OtherItemType.no_title) {
                // Untitled cells get a partly transparent grey background, which shows around the
                // icon through its 2-pixel padding.
                holder.iv_les_icon.setBackgroundColor(Color.parseColor("#55999999"));
            }
            //课程标题
            holder.tv_les_title = (TextView) convertView.findViewById(R.id.tv_les_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon image is set only when the item carries a bitmap.
        if (getItem(position).getBitmap() != null) {
            holder.iv_les_icon.setImageBitmap(getItem(position).getBitmap());
        }
        if (itemType == OtherItemType.include_title) {
            holder.tv_les_title.setText(getItem(position).getLesItemTitle());
        } else if (itemType == OtherItemType.no_title) {
            // Text is cleared rather than left alone so untitled cells show no title.
            holder.tv_les_title.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_les_icon;
        TextView tv_les_title;
    }

    public enum OtherItemType {
        include_title, no_title
    }
}

/*
 * Fills a list with the course cells of one home-page section. Each row shows title2 and title3, a
 * RoundHeaderImage icon loaded with tao_id and drawn according to imagetype, and an indicator
 * image. The style values passed to the constructor, a background color string and an indicator
 * icon, are applied once when a row is inflated, while the per-course text and icon are set on
 * every bind. dataSource and its cellList must be non-null, since getCount reads the list size
 * directly.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

public class TypeOneListViewAdapter extends BaseAdapter {
    Context context;
    HomePagesBean.HomeBeantype dataSource;
    String tao_id;
    /**
     * Parsed with Color.parseColor, so it must be a color string such as "#RRGGBB" or a named
     * color; otherwise inflating a row throws IllegalArgumentException.
     */
    String cell_bg;
    String cell_indicator;
    public TypeOneListViewAdapter(Context con,HomePagesBean.HomeBeantype data,String taoid,String cellcolor,String arricon){
        context = con;
        dataSource = data;
        tao_id = taoid;
        cell_bg = cellcolor;
        cell_indicator = arricon;
    }

    @Override
    public int getCount() {
        return dataSource.cellList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the course object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneTypeViewHolder viewHolder = null;

        HomePagesBean.HomeBeanDetailsCourse course = dataSource.cellList.get(position);

        // A recycled view is reused only if it is a LinearLayout; any other view is replaced by a
        // freshly inflated row.
        if(convertView!=null && convertView instanceof LinearLayout){
            convertView = convertView;
            viewHolder = (OneTypeViewHolder) convertView.getTag();
        }else{
            convertView = UIUtils.getXMLView(R.layout.homepage_list_item);
            viewHolder = new OneTypeViewHolder();
            viewHolder.courseText = (TextView) convertView.findViewById(R.id.homelist_item_couesename);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.homelist_item_detail);
            viewHolder.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homelist_item_icon);
            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.content);
            viewHolder.homelist_item = (LinearLayout) convertView.findViewById(R.id.homelist_item);
            viewHolder.homelist_item.setBackgroundColor(Color.parseColor(cell_bg));
            viewHolder.cellImage = (ImageView) convertView.findViewById(R.id.cell_indicator);

            // The indicator and the header size depend only on constructor values, so they are set
            // once per inflated row and stay correct when the row is recycled.
            UIUtils.setImage(cell_indicator,tao_id,viewHolder.cellImage);
            initparams(viewHolder);
            convertView.setTag(viewHolder);

        }

        viewHolder.courseText.setText(course.title2);
        viewHolder.detailText.setText(course.title3);
        UIUtils.setImage(course.courseIcon,tao_id,viewHolder.headerImage);
        viewHolder.headerImage.setType(course.imagetype);



        return convertView;
    }

    static class OneTypeViewHolder{
        TextView courseText;
        TextView detailText;
        RoundHeaderImage headerImage;
        LinearLayout content;
        LinearLayout homelist_item;
        ImageView cellImage;
    }
    public void initparams(OneTypeViewHolder holder){
        // Fixes the header image at 74 by 74 dp, converted to pixels, centered vertically in its
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(74),UIUtils.dp2px(74));
        params.gravity = Gravity.CENTER_VERTICAL;

        holder.headerImage.setLayoutParams(params);
    }

}

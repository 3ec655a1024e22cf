/*
 * Fills a grid with the course cells of one home-page section. Each cell shows a RoundHeaderImage
 * icon, loaded with tao_id and drawn according to imagetype, and an optional detail line from
 * title2. Views are inflated and positioned once per cell and reused when the recycled view is a
 * LinearLayout. The icon and text are set on every bind. dataSource and its cellList must be
 * non-null for getCount.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

public class TypeTwoGridviewAdapter extends BaseAdapter {
    HomePagesBean.HomeBeantype dataSource;
    Context context;
    String tao_id;
    public TypeTwoGridviewAdapter(Context con,String tao,HomePagesBean.HomeBeantype data){
        context = con;
        dataSource = data;
        tao_id = tao;

    }

    @Override
    public int getCount() {

        return dataSource.cellList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the course; callers read the course from cellList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoTypeViewHolder viewHolder = null;

        HomePagesBean.HomeBeanDetailsCourse course =dataSource.cellList.get(position);

        if(convertView!=null && convertView instanceof LinearLayout){
            convertView = convertView;
            viewHolder = (TwoTypeViewHolder) convertView.getTag();
        }else{
            convertView = UIUtils.getXMLView(R.layout.homepage_grid_item);
            viewHolder = new TwoTypeViewHolder();

            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.grid_content);
            viewHolder.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homegrid_item_image);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.homegrid_item_detail);

            // The tag carries the holder so a recycled cell skips the findViewById lookups.
            convertView.setTag(viewHolder);
            initparams(viewHolder);

        }

        UIUtils.setImage(course.courseIcon,tao_id,viewHolder.headerImage);
        viewHolder.headerImage.setType(course.imagetype);
        // Visibility is set in both branches, so a recycled cell that hid its detail shows it
        // again for a course with text.
        if(course.title2 == ""){
            viewHolder.detail.setVisibility(View.GONE);
        }else{
            viewHolder.detail.setVisibility(View.VISIBLE);
            viewHolder.detail.setText(course.title2);
        }

        return convertView;
    }

    static class TwoTypeViewHolder{
        RoundHeaderImage headerImage;
        LinearLayout content;
        TextView detail;
    }
    /**
     * Keeps the image at its natural size and centers it horizontally with a RelativeLayout rule.
     */
    public void initparams(TwoTypeViewHolder holder){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.headerImage.setLayoutParams(params);
    }
}

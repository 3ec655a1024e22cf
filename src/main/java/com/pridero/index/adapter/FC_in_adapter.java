/*
 * Supplies the cells of the nested grid inside an FC_adapter row, each cell showing a circle
 * bitmap and a text from one FC_IN. Cell views are recycled through a tagged ViewHoler. Every bind
 * reapplies centred LinearLayout params to the text and a 59 dp square to the image before setting
 * their content.
 */
package com.pridero.index.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.index.bean.FC_IN;
import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FC_in_adapter extends BaseAdapter {
    /**
     * Fixed at construction; FC_adapter builds a new instance on every row bind rather than
     * swapping this list.
     */
    private final List<FC_IN> fc_list;

    public FC_in_adapter(List<FC_IN> fc_list) {
        this.fc_list = fc_list;
    }

    @Override
    public int getCount() {
        return fc_list == null ? 0 : fc_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fc_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // Inflation and xUtils injection happen once per new cell view; later binds only read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fc_in_item, null);
            viewHoler = new ViewHoler();
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        // The text is centred with 5 dp above and 10 dp below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = utils.dip2px(parent.getContext(), 10);
        layoutParams.topMargin = utils.dip2px(parent.getContext(), 5);
        layoutParams.gravity = Gravity.CENTER;
        viewHoler.fc_in_txt.setLayoutParams(layoutParams);
        FC_IN fc = fc_list.get(position);
        viewHoler.fc_in_txt.setText(fc.getFc_txt());

        // The image is a 59 dp square with 12 dp on each side, centred in its parent.
        LinearLayout.LayoutParams layoutParams_img = new LinearLayout.LayoutParams(utils.dip2px(parent.getContext(), 59), utils.dip2px(parent.getContext(), 59));
        layoutParams_img.rightMargin = utils.dip2px(parent.getContext(), 12);
        layoutParams_img.leftMargin = utils.dip2px(parent.getContext(), 12);
        layoutParams_img.gravity = Gravity.CENTER;
        viewHoler.fc_in_img.setLayoutParams(layoutParams_img);
        viewHoler.fc_in_img.setImageBitmap(fc.getBitmap_cricle());
        return convertView;
    }

    private class ViewHoler {
        @ViewInject(R.id.fc_in_txt)
        private TextView fc_in_txt;
        @ViewInject(R.id.fc_in_img)
        private ImageView fc_in_img;
    }
}

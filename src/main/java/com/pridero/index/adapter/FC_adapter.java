/*
 * Builds section rows, each with a pair of titles and a nested GridView of that section's FC_IN
 * items. For each bind it reuses the row's ViewHoler, repositions the two titles, creates a new
 * FC_in_adapter over the section's inner list and installs an item listener on the grid. A tap on
 * a grid cell goes to the OnGridViewItemLisener given to the constructor, along with the cell's
 * position and the inner list of the section the cell belongs to, so the caller can resolve the
 * tapped item.
 */
package com.pridero.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.bean.FC;
import com.pridero.index.fragment.utils;
import com.pridero.inteface.OnGridViewItemLisener;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FC_adapter extends BaseAdapter {
    private List<FC> fc_list;
    /**
     * Receives every grid-cell tap from every row; it is set only through the constructor.
     */
    private OnGridViewItemLisener onGridViewItemLisener = null;

    public FC_adapter(List<FC> fc_list, OnGridViewItemLisener gridviewitemlisener) {
        this.fc_list = fc_list;
        this.onGridViewItemLisener = gridviewitemlisener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoler viewHoler;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fc_item, null);
            viewHoler = new ViewHoler();
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        // The big title sits at the top left with 13 dp and 12 dp side margins, 30 dp above and 15
        // dp below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = utils.dip2px(parent.getContext(), 13);
        layoutParams.rightMargin = utils.dip2px(parent.getContext(), 12);
        layoutParams.bottomMargin = utils.dip2px(parent.getContext(), 15);
        layoutParams.topMargin = utils.dip2px(parent.getContext(), 30);
        viewHoler.fc_title1.setLayoutParams(layoutParams);


        // The small title is placed to the right of the big one and shares its text baseline, so
        // both read as one line.
        RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_2.addRule(RelativeLayout.RIGHT_OF, R.id.fc_title1);
        layoutParams_2.addRule(RelativeLayout.ALIGN_BASELINE, R.id.fc_title1);
        viewHoler.fc_title2.setLayoutParams(layoutParams_2);

        final FC fc = fc_list.get(position);
        viewHoler.fc_title1.setText(fc.getBig_text());
        viewHoler.fc_title2.setText(fc.getSmall_text());


        // A new inner adapter is made on each bind, because a recycled row's grid may still be
        // showing another section's cells.
        FC_in_adapter fc_in_adapter = new FC_in_adapter(fc.getFc_inList());
        viewHoler.fc_girdview.setAdapter(fc_in_adapter);
        // position is final, so the listener keeps this row's index; position2 is the cell index
        // within this row's grid.
        viewHoler.fc_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // the inner list belongs to this row, so the outer position is used
                onGridViewItemLisener.OniItemListener(parent, view, position2, id, fc_list.get(position).getFc_inList());
            }
        });
        return convertView;
    }

    /**
     * Caches the two titles and the grid of one row.
     */
    private class ViewHoler {
        @ViewInject(R.id.fc_title1)
        private TextView fc_title1;
        @ViewInject(R.id.fc_title2)
        private TextView fc_title2;
        @ViewInject(R.id.fc_girdview)
        private GridView fc_girdview;
    }
}

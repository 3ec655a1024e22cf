/*
 * Feeds a ListView with rows built from a list of FB items, each row showing a circle bitmap, a
 * trailing bitmap and a text taken from the FB at that position. getView reuses row views through
 * a ViewHoler kept in each view's tag. On every bind it reapplies fixed dp-based layout params to
 * both images before setting their content. setFb_list swaps the backing list without notifying
 * the list view, so the caller has to trigger the refresh.
 */
package com.pridero.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.bean.FB;
import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FB_adapter extends BaseAdapter {

    /**
     * Backing list; null is allowed and makes getCount return 0, so no rows are requested.
     */
    private List<FB> fb_list;

    public List<FB> getFb_list() {
        return fb_list;
    }

    public void setFb_list(List<FB> fb_list) {
        this.fb_list = fb_list;
    }

    public FB_adapter(List<FB> fb_list) {
        this.fb_list = fb_list;
    }

    @Override
    public int getCount() {
        return fb_list == null ? 0 : fb_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fb_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // A new row is inflated and its holder fields are filled by xUtils annotation injection
        // only once; a recycled row gets the same holder back from its tag and skips injection.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fb_item, null);
            viewHoler = new ViewHoler();
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // Layout params are rebuilt on every bind: a 63 dp square image at the left edge,
        // vertically centred, with 20 dp and 16 dp side margins and 14 dp above and below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(utils.dip2px(parent.getContext(), 63), utils.dip2px(parent.getContext(), 63));
        layoutParams.leftMargin = utils.dip2px(parent.getContext(), 20);
        layoutParams.rightMargin = utils.dip2px(parent.getContext(), 16);
        layoutParams.topMargin = utils.dip2px(parent.getContext(), 14);
        layoutParams.bottomMargin = utils.dip2px(parent.getContext(), 14);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        viewHoler.fb_size.setLayoutParams(layoutParams);

        // The second image is 16 by 29 dp, pinned to the right edge with a 27 dp margin and
        // vertically centred.
        RelativeLayout.LayoutParams layoutParams_start = new RelativeLayout.LayoutParams(utils.dip2px(parent.getContext(), 16), utils.dip2px(parent.getContext(), 29));
        layoutParams_start.rightMargin = utils.dip2px(parent.getContext(), 27);
        layoutParams_start.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams_start.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        viewHoler.fb_start.setLayoutParams(layoutParams_start);

        FB fb = fb_list.get(position);
        viewHoler.fb_size.setImageBitmap(fb.getBitmap_circle());
        viewHoler.fb_start.setImageBitmap(fb.getBitmap_start());
        viewHoler.fb_txt.setText(fb.getTxt());
        return convertView;
    }

    /**
     * Holds the three child views found by id in index_fb_item, so recycled rows skip the lookups.
     */
    private class ViewHoler {
        @ViewInject(R.id.fb_size)
        private ImageView fb_size;
        @ViewInject(R.id.fb_txt)
        private TextView fb_txt;
        @ViewInject(R.id.fb_start)
        private ImageView fb_start;
    }
}

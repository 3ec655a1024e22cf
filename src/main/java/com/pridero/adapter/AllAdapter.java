/*
 * Feeds the all-plans page with one row per ReadLrean, showing the plan's class name, theme,
 * course count and a circular progress view. The progress view's number and maximum both come from
 * the course count, and the plan's stored progress sets how much of it is filled.
 */
package com.pridero.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;
import com.pridero.zview.CView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllAdapter extends BaseAdapter {
    private List<ReadLrean> list;

    public AllAdapter(List<ReadLrean> list) {
        super();
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new item view is inflated every time; convertView is not reused
        if (holder == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_lv_item, viewGroup, false);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
            // Scales the freshly inflated row to the device screen through the autolayout library.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReadLrean readLrean = list.get(i);
        // Reads index 1 of now_class, so every plan needs at least two entries there.
        holder.title.setText(readLrean.getNow_class().get(1));
        holder.learnallTitle.setText(readLrean.getLearn_Text().getTheme());
        holder.learnallInfo.setText(readLrean.getLearn_Text().getCourseNum() + "次学完，" + readLrean.getLearn_Text().getTheme());
        holder.progress.settextIsDisplayable(true);
        holder.progress.setTextColor(Color.parseColor("#24b8f8"));
        holder.progress.setRoundWidth(10);
        // CourseNum is text and must parse as an int; for example, "10" with progress 3 draws
        // three of ten steps.
        holder.progress.setNum(Integer.parseInt(readLrean.getLearn_Text().getCourseNum()));
        holder.progress.setProgress(readLrean.getProgress());
        Log.i("进度", readLrean.getProgress() + "");
        holder.progress.setMax(Integer.parseInt(readLrean.getLearn_Text().getCourseNum()));
        holder.progress.setCricle_color(Color.parseColor("#e9f8fe"));
        holder.progress.setCricleProgressColor(Color.parseColor("#24b8f8"));
        return convertView;
    }

    /**
     * Its fields are filled by xUtils injection from all_lv_item in getView.
     */
    class ViewHolder {
        @ViewInject(R.id.learnallInfo)
        private TextView learnallInfo;
        @ViewInject(R.id.learnallTitle)
        private TextView learnallTitle;
        @ViewInject(R.id.all_title)
        private TextView title;
        @ViewInject(R.id.progress)
        private CView progress;
    }
}

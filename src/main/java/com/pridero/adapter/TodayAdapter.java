/*
 * Feeds the today page with one row per plan. Each row has a heading with the class name and step
 * count, a time estimate, and a nested list of the plan's next-group units built by
 * LevelCompatActivity. Every row gets its own TodayInAdapter, whose clicks go back to the
 * activity.
 */
package com.pridero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridero.activity.LevelCompatActivity;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;
import com.pridero.zcw.ui.view.MyListView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TodayAdapter extends BaseAdapter {
    private List<ReadLrean> title_list;
    /**
     * Must be the LevelCompatActivity, because getView casts it when building the nested adapter.
     */
    private Context context;

    public TodayAdapter(List<ReadLrean> title_list, Context context) {
        super();
        this.title_list = title_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return title_list == null ? 0 : title_list.size();
    }

    @Override
    public Object getItem(int i) {
        return title_list.get(i);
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
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.today_lv_item, viewGroup, false);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReadLrean readLrean = title_list.get(i);
        // For example, now_num 3 and CourseNum "10" give "<class>(3 / 10)", with the class taken
        // from index 1 of now_class.
        holder.learn_Title.setText((String) readLrean.getNow_class().get(1) + "(" + readLrean.getNow_num() + " / " + readLrean.getLearn_Text().getCourseNum() + ")");
        // Every occurrence of the first literal is replaced by the second; text without it is
        // shown unchanged.
        holder.T_time.setText(readLrean.getLearn_Text().getTime().replace("每次", "预计"));

        // A new nested adapter is built on each call and reads the rows that LevelCompatActivity
        // stored through setText_uidInfo.
        TodayInAdapter todayInAdapter = new TodayInAdapter(readLrean.getText_uidInfo(), (LevelCompatActivity) context);
        holder.T_Z_View.setAdapter(todayInAdapter);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.T_title)
        private TextView learn_Title;
        @ViewInject(R.id.T_time)
        private TextView T_time;
        @ViewInject(R.id.T_Z_View)
        private MyListView T_Z_View;
    }
}

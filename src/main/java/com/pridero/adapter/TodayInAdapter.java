/*
 * Lists the units of one plan's next group inside a today row, each with a text, a 0-or-1 progress
 * bar and a start button. Pressing start passes the row's uid to the GridviewItemlisener, which
 * the constructor takes from the LevelCompatActivity and which setGridviewItemlisener can replace.
 * In the activity that call leads to LoadStudyPage.
 */
package com.pridero.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridero.activity.LevelCompatActivity;
import com.pridero.bean.level_totay;
import com.pridero.inteface.GridviewItemlisener;
import com.pridero.p21.R;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TodayInAdapter extends BaseAdapter {
    private List<level_totay> today_in_bean = null;
    private GridviewItemlisener gridviewItemlisener = null;

    public TodayInAdapter(List<level_totay> today_in_bean, LevelCompatActivity context) {
        super();
        this.today_in_bean = today_in_bean;
        // The activity doubles as the click listener, so it must implement GridviewItemlisener, as
        // LevelCompatActivity does.
        this.gridviewItemlisener = (GridviewItemlisener) context;
        Log.i("", "传过来的数量：" + today_in_bean.size());
    }

    //监听点击事件，并传值
    public void setGridviewItemlisener(GridviewItemlisener gridviewItemlisener) {
        this.gridviewItemlisener = gridviewItemlisener;
    }

    @Override
    public int getCount() {
        // The list is not null-checked here; the constructor has already read its size.
        return today_in_bean.size();
    }

    @Override
    public Object getItem(int i) {
        return today_in_bean.get(i);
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
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.today_lv_in_item, viewGroup, false);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
            // Switches the autolayout library's global configuration to device size each time a
            // row is inflated.
            AutoLayoutConifg.getInstance().useDeviceSize();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final level_totay totay = today_in_bean.get(i);
        // txt_text must hold at least three parts split on "8@8", and parts 1 and 2 are shown; for
        // example, "a8@8b8@8c" displays "b c".
        String[] str = totay.getTxt_text().split("8@8");
        // With a maximum of 1 the bar is either empty or full, and the int cast truncates, so a
        // value of 0.5 shows as empty.
        holder.progressBar.setMax(1);
        Log.i("1111", "" + totay.getValue());
        holder.progressBar.setProgress((int) totay.getValue());
        holder.uid_text.setText(str[1] + " " + str[2]);
        holder.btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's uid string is sent to the listener, and LevelCompatActivity parses it
                // as an int.
                gridviewItemlisener.OnGridviewItemLisener(totay.getUid());
            }
        });
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.progressBar)
        private ProgressBar progressBar;
        @ViewInject(R.id.uid_text)
        private TextView uid_text;
        @ViewInject(R.id.btn_start)
        private TextView btn_start;
    }
}

/*
 * Shows the today page. It reads the same "readlist" plan list from its arguments and gives it,
 * with the host activity, to TodayAdapter, which lists each plan's current unit group.
 */
package com.pridero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.adapter.TodayAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;

import java.util.List;

/**
 * 学习计划“今日”页：每个计划一行，列出当前这一组要学的单元
 */
public class TodayFragment extends Fragment {
    private ListView today_listview;
    private List<ReadLrean> readlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        today_listview = (ListView) view.findViewById(R.id.today_listview);
        // Requires arguments with a List<ReadLrean> under "readlist"; a missing Bundle makes this
        // line throw a NullPointerException.
        readlist = (List<ReadLrean>) getArguments().getSerializable("readlist");
        // context传宿主LevelCompatActivity，单元点击回调到它
        today_listview.setAdapter(new TodayAdapter(readlist, getActivity()));
        return view;
    }
}

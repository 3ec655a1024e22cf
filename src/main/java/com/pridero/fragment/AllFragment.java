/*
 * Shows the page with all study plans. It reads the plan list from its arguments and hands it to
 * AllAdapter, which draws one row per plan.
 */
package com.pridero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.adapter.AllAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;

import java.util.List;

/**
 * 学习计划“全部”页：每个计划显示标题和总进度
 */
public class AllFragment extends Fragment {
    private ListView all_listview;
    private List<ReadLrean> readlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        all_listview = (ListView) view.findViewById(R.id.all_listview);
        // The fragment must be created with an arguments Bundle holding a List<ReadLrean> under
        // "readlist"; without arguments getArguments() returns null and this line throws.
        readlist = (List<ReadLrean>) getArguments().getSerializable("readlist");
        all_listview.setAdapter(new AllAdapter(readlist));
        return view;
    }
}

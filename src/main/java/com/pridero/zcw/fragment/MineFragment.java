/*
 * Listening "mine" tab. onActivityCreated first finds the ListView and installs the click handler,
 * then fills mData with one LisRecommondItemBean per entry of the R.array.url resource and
 * attaches a new MineMainAdapter. Each tap calls skipToLesDir on the hosting
 * ListeningMainCompatActivity with an empty parameter map, so the host must be that activity or
 * the cast throws.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.adapter.MineMainAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 听力首页 "我的" 页: 我的听力课程列表, 点击进入课程目录
 */
public class MineFragment extends Fragment {

    private List<LisRecommondItemBean> mData = new ArrayList<LisRecommondItemBean>();
    private ListView lv_mine_main;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the root tag are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_lis_mine, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData uses lv_mine_main; getView() is available here
        // because onCreateView has already returned.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Cleared first, so calling initData again rebuilds the rows instead of appending to them.
        mData.clear();
        String[] urls = getResources().getStringArray(R.array.url);
        for (int i = 0; i < urls.length; i++) {
            LisRecommondItemBean itemBean = new LisRecommondItemBean();
            itemBean.setUrl(urls[i]);
            // An empty array instead of null, so readers of getItemTags can use its length
            // directly.
            itemBean.setItemTags(new String[0]);
            mData.add(itemBean);
        }
        MineMainAdapter adapter = new MineMainAdapter(getActivity());
        adapter.setmData(mData);
        lv_mine_main.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv_mine_main = (ListView) getView().findViewById(R.id.lv_mine_main);
        lv_mine_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not passed, and the map stays empty.
                HashMap<String, Object> params = new HashMap<>();
                ((ListeningMainCompatActivity) getActivity()).skipToLesDir(params);
            }
        });
    }
}

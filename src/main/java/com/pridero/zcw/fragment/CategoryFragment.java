/*
 * Shows a pull-to-refresh list of recommended items, built on the fly from the string array
 * resource R.array.url. Once the activity exists, onActivityCreated finds the list view and then
 * builds one bean per URL. Every bean gets the same three tags and a type chosen by its position.
 * The beans fill mData, which is handed to LisCategoryMainAdapter on the inner ListView.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridero.p21.R;
import com.pridero.zcw.adapter.LisCategoryMainAdapter;
import com.pridero.zcw.domain.LisRecommondItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment{

    private List<LisRecommondItemBean> mData = new ArrayList<LisRecommondItemBean>();
    private PullToRefreshListView lv_category_main;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_lis_category,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData uses lv_category_main, and getView() is only
        // non-null after onCreateView has returned.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Adapters go on the wrapped ListView that getRefreshableView returns, not on the
        // pull-to-refresh wrapper.
        ListView actualListView = lv_category_main.getRefreshableView();

        String[] urls = getResources().getStringArray(R.array.url);
        for (int i = 0; i < urls.length; i++) {
            LisRecommondItemBean itemBean = new LisRecommondItemBean();
            itemBean.setUrl(urls[i]);
            // The first three URLs (indexes 0 to 2) get type "1" and all later ones get "2". For
            // example, five URLs yield types 1, 1, 1, 2, 2.
            itemBean.setType(i>2?"2":"1");
            itemBean.setItemTags(new String[]{"美国之音","入门","新闻听力"});
            mData.add(itemBean);
        }

        LisCategoryMainAdapter adapter = new LisCategoryMainAdapter(getActivity());
        adapter.setmData(mData);
        actualListView.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv_category_main = (PullToRefreshListView) getView().findViewById(R.id.lv_category_main);
    }
}

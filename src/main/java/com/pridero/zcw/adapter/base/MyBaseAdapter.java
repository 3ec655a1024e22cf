/*
 * Abstract list adapter holding a context and a replaceable data list; subclasses supply getView
 * and read rows through getItem.
 */
package com.pridero.zcw.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器的公共基类: 持有 Context 和数据列表, 子类只需实现 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts empty, so getCount is 0 until setmData is called.
     */
    protected List<T> mData = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setmData(List<T> mData) {
        // Replaces the reference without copying; a list already on screen updates only after
        // notifyDataSetChanged.
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list passed to setmData counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

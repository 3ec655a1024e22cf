/*
 * A ScrollView that forwards each scroll change to one OnScrollviewlisener, so a screen can react
 * to the scroll offset.
 */
package com.pridero.index.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pridero.inteface.OnScrollviewlisener;

/**
 * 可以监听滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {
    private OnScrollviewlisener onScrollviewlisener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollviewlisener(OnScrollviewlisener onScrollviewlisener) {
        this.onScrollviewlisener = onScrollviewlisener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll first. The listener then gets the new and old left/top
        // offsets, and nothing is forwarded while no listener is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollviewlisener != null) {
            onScrollviewlisener.onScroll(l, t, oldl, oldt);
        }
    }
}

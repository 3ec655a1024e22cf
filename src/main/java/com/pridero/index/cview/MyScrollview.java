/*
 * A ScrollView that reports every change of scroll position to the single OnScrollChanged listener
 * set through setOnScrollChanged.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页套餐内容的ScrollView，滚动时回调当前位置
 */
public class MyScrollview extends ScrollView {
    private OnScrollChanged onScrollChanged = null;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView's own handling runs first. The listener then gets the new and old left/top
        // offsets in pixels. With no listener set, only ScrollView handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null) {
            onScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}

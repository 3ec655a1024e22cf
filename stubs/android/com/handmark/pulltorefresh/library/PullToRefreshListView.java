/*
 * Stand-in for the handmark Android-PullToRefresh library (PullToRefreshListView), written for
 * this project from the app's calls only; it is not the vendor's code. The app only reads the
 * wrapped ListView (getRefreshableView) and sets no refresh listener, so this is a vertical
 * LinearLayout holding one ListView that fills it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PullToRefreshListView extends LinearLayout {

    private final ListView listView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is only a plain ListView, unlike the library, which also adds header and footer
        // loading views that show while the list is pulled.
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 被包着的 ListView */
    public ListView getRefreshableView() {
        return listView;
    }
}

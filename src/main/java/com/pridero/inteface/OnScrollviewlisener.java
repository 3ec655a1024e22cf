/*
 * One-method scroll callback taking the current pair l, t and the previous pair oldl, oldt.
 */
package com.pridero.inteface;

/**
 * ScrollView滚动监听
 */
public interface OnScrollviewlisener {
    void onScroll(int l, int t, int oldl, int oldt);
}

/*
 * Converts between dp and pixels using the screen density, rounding to the nearest int.
 */
package com.pridero.index.fragment;

import android.content.Context;

/**
 * dp与px互相换算
 */
public class utils {

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result; e.g. 3dp at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp（四舍五入）
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

/*
 * Stand-in for the zhy AutoLayout library (com.zhy.autolayout), written for this project from the
 * app's calls only; it is not the vendor's code.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    /**
     * Scales the view's own size, margins and padding (values in px of the design size) to the
     * screen: horizontal values by screenWidth / designWidth, vertical ones by
     * screenHeight / designHeight. MATCH_PARENT / WRAP_CONTENT are left as they are.
     */
    public static void autoSize(View view) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        config.init(view.getContext());
        float sx = (float) config.getScreenWidth() / config.getDesignWidth();
        float sy = (float) config.getScreenHeight() / config.getDesignHeight();
        if (sx == 1f && sy == 1f) return;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = scale(lp.width, sx);
            if (lp.height > 0) lp.height = scale(lp.height, sy);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(mlp.leftMargin, sx);
                mlp.rightMargin = scale(mlp.rightMargin, sx);
                mlp.topMargin = scale(mlp.topMargin, sy);
                mlp.bottomMargin = scale(mlp.bottomMargin, sy);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft(), sx), scale(view.getPaddingTop(), sy),
                scale(view.getPaddingRight(), sx), scale(view.getPaddingBottom(), sy));
    }

    private static int scale(int px, float s) {
        return Math.round(px * s);
    }
}

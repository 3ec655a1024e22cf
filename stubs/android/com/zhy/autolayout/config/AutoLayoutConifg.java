/*
 * Stand-in for the zhy AutoLayout library (com.zhy.autolayout, class name spelled as the app
 * spells it), written for this project from the app's calls only; it is not the vendor's code.
 *
 * Holds the design size (manifest <meta-data> "design_width" / "design_height" in px; when absent
 * the screen size itself is the design size, so nothing is scaled) and the screen size (the
 * window's size, or the whole display's after useDeviceSize()).
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";

    private static AutoLayoutConifg instance;

    private boolean useDeviceSize = false;
    private boolean inited = false;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    private AutoLayoutConifg() {
    }

    public static synchronized AutoLayoutConifg getInstance() {
        if (instance == null) instance = new AutoLayoutConifg();
        return instance;
    }

    /** 屏幕尺寸按整个显示屏 (含状态栏/导航栏) 计算; 下次使用时重新读取 */
    public AutoLayoutConifg useDeviceSize() {
        if (!useDeviceSize) {
            useDeviceSize = true;
            inited = false;
        }
        return this;
    }

    /** 读取屏幕尺寸和设计尺寸, 只做一次 */
    public void init(Context context) {
        if (inited) return;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        designWidth = screenWidth;
        designHeight = screenHeight;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                if (meta.getInt(KEY_DESIGN_WIDTH) > 0) designWidth = meta.getInt(KEY_DESIGN_WIDTH);
                if (meta.getInt(KEY_DESIGN_HEIGHT) > 0) designHeight = meta.getInt(KEY_DESIGN_HEIGHT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        inited = true;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}

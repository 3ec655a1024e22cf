/*
 * Base for views whose subclasses create their children in init and place them in layoutChildren,
 * while this class measures the children and supplies a drop test. calculDistance compares two
 * points against a 50 dp threshold converted to pixels. A subclass can use it to decide whether a
 * dragged child ended on its target.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 拖拽配对考核视图的基类: 构造时由子类的 init() 添加子视图, 测量时按内容测量每个子视图,
 * 布局交给子类的 layoutChildren(); calculDistance 判断两个点是否足够近 (拖到了目标上)
 */
public abstract class JudgeView extends ViewGroup {

    // 两个中心点的距离小于这个值 (dp) 就算放到了一起
    private static final int NEAR_DISTANCE_DP = 50;

    private float nearDistance;

    public JudgeView(Context context) {
        super(context);
        // Set before init runs, so children built there can already use calculDistance; at density
        // 2 the threshold is 100 px.
        nearDistance = NEAR_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        // init is called from this constructor, so a subclass's own field initializers and
        // constructor body have not run yet when it executes.
        init();
    }

    /**
     * 创建并添加子视图
     */
    public abstract void init();

    /**
     * 放置子视图, 参数与 onLayout 相同
     */
    public abstract void layoutChildren(boolean changed, int l, int t, int r, int b);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child report the size it wants, which layoutChildren can read
        // through getMeasuredWidth and getMeasuredHeight.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(changed, l, t, r, b);
    }

    /**
     * 点 (x1, y1) 与点 (x2, y2) 的距离是否小于判定距离
     */
    public boolean calculDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // The comparison is strict, so a distance exactly equal to the threshold does not count as
        // near.
        return Math.sqrt(dx * dx + dy * dy) < nearDistance;
    }
}

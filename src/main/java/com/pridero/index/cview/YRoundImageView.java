/*
 * Draws the image clipped to a rounded rectangle covering the whole view, with a fixed corner
 * radius given in dp and converted to pixels once at construction.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class YRoundImageView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public YRoundImageView(Context context) {
        super(context);
        init(context);
    }

    public YRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The radius is converted with the display density; e.g. density 2.0 gives a 12 px radius.
     */
    private void init(Context context) {
        // 圆角半径 6dp
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so size changes
        // need no extra code; save and restore keep the clip local to this view.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

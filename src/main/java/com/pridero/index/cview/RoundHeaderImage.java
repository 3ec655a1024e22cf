/*
 * Clips the image to a shape, chosen by type, before the ImageView draws it. onDraw rebuilds a
 * reused Path on every frame: a circle for "0", a rounded rectangle otherwise. setType triggers a
 * redraw so a new shape shows at once.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 课程图标。type "0" 裁成圆形，其它类型为圆角矩形
 */
public class RoundHeaderImage extends ImageView {
    private String type = "0";
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundHeaderImage(Context context) {
        super(context);
    }

    public RoundHeaderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundHeaderImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(String type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so the image is drawn unclipped instead of being clipped
        // to an empty shape.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        // Any other type value, including null, takes the rounded-rectangle branch.
        if ("0".equals(type)) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            // The corner radius is a tenth of the shorter side; e.g. a 100x80 view gets radius 8.
            float r = Math.min(w, h) / 10f;
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * Draws the image clipped to the largest circle centred in the view, reusing one Path for the clip
 * on every draw.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (头像): 图片按控件内最大的圆裁剪
 */
public class RoundImageView extends ImageView {

    private Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size there is nothing to clip, so the image draws as usual.
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving first and restoring to the count afterwards keeps the circular clip from
        // affecting anything drawn after this view's content.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

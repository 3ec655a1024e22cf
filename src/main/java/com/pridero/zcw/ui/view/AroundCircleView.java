/*
 * Draws an image with a ring around it that fills clockwise from the top as progress goes from 0
 * to 100. setProgress clamps and stores the value, then invalidates, and onDraw paints the faint
 * full track and the white arc over the image.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带环形进度的图标 (播放/暂停按钮): 图片外面一圈显示播放进度 (0~100)
 */
public class AroundCircleView extends ImageView {

    /**
     * Always within 0..100 because setProgress clamps it, so onDraw can read it directly as a
     * percentage.
     */
    private int mProgress = 0;
    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private RectF mOval = new RectF();

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // White at alpha 76 of 255, so the full track stays faint under the opaque progress arc.
        mCirclePaint.setColor(Color.argb(76, 255, 255, 255));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float strokeWidth = size / 15f;
        mCirclePaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeWidth(strokeWidth);
        // The oval is inset by half the stroke so that the stroke's outer edge touches the centred
        // square. For example, a 300x200 view gives size 200, a stroke of about 13.3, left 56.7
        // and top 6.7, and an oval about 186.7 wide.
        float left = (width - size) / 2f + strokeWidth / 2;
        float top = (height - size) / 2f + strokeWidth / 2;
        mOval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(mOval, 0, 360, false, mCirclePaint);
        // Start angle -90 is 12 o'clock, so progress 25 gives a 90 degree sweep that ends at 3
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
    }

    /**
     * 设置播放进度 (0~100)
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        invalidate();
    }
}

/*
 * Draws a ring whose white arc shows progress out of mMaxProgress, with an optional line of text
 * centred inside. setProgress and setContentText only store a value and invalidate. onDraw works
 * out the stroke, the oval and the text size again from the current size on every draw, so the
 * drawing scales with the layout.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 外圈为进度 (0~100), 中间显示一段文字 (如剩余时间 "04:59")
 */
public class CircleProgressView extends View {

    /**
     * The shown code never changes this, so progress is a percentage; setProgress clamps against
     * it and onDraw divides by it.
     */
    private int mMaxProgress = 100;
    private int mProgress = 0;
    /**
     * setContentText may set this to null, and onDraw skips the text when it is null or empty.
     */
    private String mContentText = "";

    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.argb(76, 255, 255, 255));

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends that reach half a stroke past the swept
        // angle.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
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
        // 圆环宽度为直径的 1/12
        float strokeWidth = size / 12f;
        mCirclePaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeWidth(strokeWidth);
        // The stroke is centred on the oval, so insetting by half the stroke keeps the ring inside
        // the centred square.
        float left = (width - size) / 2f + strokeWidth / 2;
        float top = (height - size) / 2f + strokeWidth / 2;
        mOval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        canvas.drawArc(mOval, 0, 360, false, mCirclePaint);
        // 从12点钟方向顺时针画进度
        canvas.drawArc(mOval, -90, 360f * mProgress / mMaxProgress, false, mProgressPaint);

        if (mContentText != null && mContentText.length() > 0) {
            mTextPaint.setTextSize(size / 4f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically. For example, ascent -40 and descent 10 put the baseline 15 below
            // height/2.
            float baseline = height / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mContentText, width / 2f, baseline, mTextPaint);
        }
    }

    /**
     * 设置进度, 超出 0~100 的按边界处理
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        mProgress = progress;
        invalidate();
    }

    public void setContentText(String contentText) {
        mContentText = contentText;
        invalidate();
    }
}

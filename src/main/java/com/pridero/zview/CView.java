/*
 * Draws a ring split into num equal segments, colouring them by how much of max the progress
 * covers, with the text progress/num in the middle. Every setter stores its value and calls
 * postInvalidate, which schedules a redraw on the UI thread even when called from another thread.
 * The next onDraw then uses all current values. onMeasure keeps the view square, and onDraw takes
 * its geometry from the width alone.
 */
package com.pridero.zview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习计划的分段圆环进度：圆环分成 num 段（每段一次学习），
 * 已完成的段用进度颜色画，中间显示 “进度/总次数”
 */
public class CView extends View {
    private Paint paint = new Paint();
    private Paint textPaint = new Paint();
    private int cricle_color = Color.parseColor("#f6f6f6");        //圆环颜色
    private int cricleProgressColor = Color.parseColor("#666666"); //进度颜色
    private int cri_Color = Color.TRANSPARENT;                     //圆环内部填充颜色
    private int textColor = Color.parseColor("#666666");
    private float roundWidth = 10;
    private boolean textIsDisplayable = true;
    private int num = 0;      //分段数
    private int max = 0;      //最大进度，没设置时等于分段数
    private int progress = 0;

    public CView(Context context) {
        super(context);
    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：高度不限定时取宽度
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // A zero or unspecified height falls back to the width. For example, width 400 with height
        // at most 300 gives 300 by 300.
        int size = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || h == 0) ? w : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // This is the radius to the middle of the stroke, so the ring's outer edge meets the edge
        // of the view.
        float radius = center - roundWidth / 2;
        paint.setAntiAlias(true);

        // 内部填充
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cri_Color);
        // This radius is the ring's inner edge, so the fill sits just inside the ring.
        canvas.drawCircle(center, center, radius - roundWidth / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // With no segments, a single ring in the base colour is drawn and progress has no effect
        // on it.
        if (num <= 0) {
            paint.setColor(cricle_color);
            canvas.drawCircle(center, center, radius, paint);
        } else {
            // Progress is scaled to segments with integer division. For example, num 5, max 10 and
            // progress 7 give 7*5/10 = 3 coloured segments, and with max unset, done equals
            // progress. Progress above max colours every segment, and negative progress colours
            // none.
            int m = max > 0 ? max : num;
            // 已完成的段数
            int done = progress * num / m;
            float sweep = 360f / num;
            // Leaves three degrees between segments, each drawn clockwise from 12 o'clock. With
            // num 4, each arc starts 90 degrees after the one before and sweeps 87.
            float gap = num > 1 ? 3 : 0;
            for (int i = 0; i < num; i++) {
                paint.setColor(i < done ? cricleProgressColor : cricle_color);
                canvas.drawArc(oval, -90 + i * sweep, sweep - gap, false, paint);
            }
        }

        if (textIsDisplayable) {
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.setTextSize(radius / 2);
            // The text shows progress over num, whatever max is.
            String text = progress + "/" + num;
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // Uses the measured text bounds to centre the glyph box on the middle of the ring.
            canvas.drawText(text, center - bounds.width() / 2, center + bounds.height() / 2, textPaint);
        }
    }

    public void settextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    public void setNum(int num) {
        this.num = num;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setCricle_color(int cricle_color) {
        this.cricle_color = cricle_color;
        postInvalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    public void setCri_Color(int cri_Color) {
        this.cri_Color = cri_Color;
        postInvalidate();
    }
}

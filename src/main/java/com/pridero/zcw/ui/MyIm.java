/*
 * ImageSpan subclass whose width is the drawable's right bound and which reports the paint's own
 * font metrics, so the line keeps the text's height. draw then centers the image on the middle of
 * the text instead of sitting it on the baseline.
 */
package com.pridero.zcw.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字中的图标 (翻译图标, 留白的条形码): 图标与所在行的文字垂直居中, 不撑高行
 */
public class MyIm extends ImageSpan {

    public MyIm(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is requested; otherwise, copying the font's metrics keeps
        // a tall image from enlarging the line.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线 = 基线 + (descent + ascent) / 2, 图标中心对齐到这里
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2 - d.getBounds().top;
        // Save and restore keep the translation from shifting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}

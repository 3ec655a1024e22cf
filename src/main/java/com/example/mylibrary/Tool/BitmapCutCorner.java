/*
 * Copies a bitmap onto a transparent ARGB_8888 canvas through a mask, so that only the chosen
 * corners are rounded.
 */
package com.example.mylibrary.Tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片切圆角
 */
public class BitmapCutCorner {

    /**
     * @param roundPx 圆角半径(px)
     * @param corners 要切圆角的角：1左上 2右上 4左下 8右下，可相加，15为四个角
     */
    public static Bitmap fillet(Bitmap bitmap, int roundPx, int corners) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawARGB(0, 0, 0, 0);
        // The paint is opaque, so this round rect marks where source pixels are kept; SRC_IN below
        // keeps the source only inside the mask.
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        //不切的角补成直角
        if ((corners & 1) == 0) canvas.drawRect(0, 0, roundPx, roundPx, paint);
        if ((corners & 2) == 0) canvas.drawRect(width - roundPx, 0, width, roundPx, paint);
        if ((corners & 4) == 0) canvas.drawRect(0, height - roundPx, roundPx, height, paint);
        if ((corners & 8) == 0) canvas.drawRect(width - roundPx, height - roundPx, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the image is copied at its own size,
        // without scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}

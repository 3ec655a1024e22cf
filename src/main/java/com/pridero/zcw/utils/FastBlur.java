/*
 * Blurs a bitmap by reading its pixels into an int array, running a horizontal and then a vertical
 * box blur over it three times, and writing the array back. doBlur owns the buffers and the order
 * of passes. boxBlur slides a window sum along each row or column, with clamp repeating the edge
 * pixels and index mapping a line and position to the row-major array.
 */
package com.pridero.zcw.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊 (毛玻璃效果): 横向、纵向各做一次盒式模糊, 重复三次, 近似高斯模糊
 */
public class FastBlur {

    /**
     * @param sentBitmap        原图
     * @param radius            模糊半径 (像素), 小于 1 时返回 null
     * @param canReuseInBitmap  为 true 时直接在原图上修改 (原图须可修改), 否则先复制一份
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Returns null here before any copy is made, so callers must handle null for a radius of
        // 0.
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // Also taken when reuse is asked for but the bitmap is immutable; the copy is mutable,
            // so setPixels works on it.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into tmp and the vertical pass writes back into pix, so
            // pix holds the result after every pass.
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维盒式模糊: horizontal 为 true 时按行, 否则按列; 边界外取边缘像素
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                sa += (p >>> 24) & 0xff;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window by dropping the pixel at i-r and adding the one at i+r+1, both
                // clamped to the edge. With r=1 over values 0, 30, 60 the sums are 30, 90 and 150,
                // giving 10, 30 and 50.
                int pOut = src[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                sa += ((pIn >>> 24) & 0xff) - ((pOut >>> 24) & 0xff);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}

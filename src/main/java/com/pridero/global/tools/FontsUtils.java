/*
 * Loads the Georgia number font from assets once and wraps it in spans that apply it to styled
 * text. The singleton holds the Typeface. Each getMyNumTypefaceSpan call creates a new
 * MyTypefaceSpan that shares it. The span applies the font both when text is measured and when it
 * is drawn, so layout and rendering agree.
 */
package com.pridero.global.tools;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 字体工具：从assets加载英文字体，提供给SpannableString使用
 */
public class FontsUtils {
    private static FontsUtils instance;
    private Typeface numTypeface;

    private FontsUtils(Context context) {
        // The application context is used so the singleton keeps no reference to an activity; the
        // first caller's context decides which assets the font comes from.
        numTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Georgia.ttf");
    }

    public static synchronized FontsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FontsUtils(context);
        }
        return instance;
    }

    /**
     * 每次返回新的Span，同一个Span对象不能同时用在多段文字上
     */
    public MyTypefaceSpan getMyNumTypefaceSpan() {
        return new MyTypefaceSpan(numTypeface);
    }

    public static class MyTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public MyTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            // 保留原来的粗体/斜体
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            Typeface tf = Typeface.create(typeface, oldStyle);
            // fake holds the style bits the old paint asked for but the derived typeface lacks.
            // For example, bold text with a font that has no bold face gives fake = BOLD, so bold
            // is simulated below.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }
}

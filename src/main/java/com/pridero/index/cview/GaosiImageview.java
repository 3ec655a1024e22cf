/*
 * ImageView that draws its normal image and then paints a blurred copy of the bitmap over the
 * first-measured area. Each draw copies the bitmap, shrinks it to a third and passes it to
 * FastBlur.doBlur with radius 8, so the blur is redone on every frame.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridero.zcw.utils.FastBlur;

public class GaosiImageview extends ImageView {

	/**
	 * Hold the first non-zero width and height seen in onDraw and keep them afterwards, so the
	 * blurred layer keeps that size even if the view is resized.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;

	public GaosiImageview(Context context) {
		super(context);
	}

	public GaosiImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GaosiImageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Drawable draeable = getDrawable();
		if (draeable == null) {
			return;
		} else if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		if (defaultWidth == 0) {
			defaultWidth = getWidth();
		}

		if (defaultHeight == 0) {
			defaultHeight = getHeight();
		}

		measure(0, 0);
		Bitmap b;
		// Nine-patch drawables are left unblurred; any other drawable is cast to BitmapDrawable.
		if (draeable.getClass() == NinePatchDrawable.class) {
			return;
		} else {
			b = ((BitmapDrawable) draeable).getBitmap();

		}

		// Blurring works on a mutable ARGB_8888 copy rather than on the drawable's own bitmap.
		Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap headerimage = blurImageAmeliorate(bitmap);

		// A null source rect stretches the whole small blurred bitmap back up, e.g. a 300×150
		// bitmap blurred at 100×50 fills a 300×150 area again.
		canvas.drawBitmap(headerimage, null, new Rect(0, 0, defaultWidth, defaultHeight), null);
	}
	

	
	/**
	 * 增强模糊图片
	 * 
	 * @param bmp
	 * @return
	 */
	private Bitmap blurImageAmeliorate(Bitmap bmp) {

		// 1.缩放图片 到指定大小(自己定义)
		int scaleRatio = 3;
		// Because the image is shrunk first, radius 8 spreads over about 24 pixels of the
		// full-size picture.
		float radius = 8;

		// 2.将缩放后的图片作为预渲染的图片。
		Bitmap overlay = Bitmap.createScaledBitmap(bmp,
				bmp.getWidth() / scaleRatio, bmp.getHeight() / scaleRatio,
				false);
		
		// 3.进行渲染背景图
		overlay = FastBlur.doBlur(overlay, (int) radius, true);

		return overlay;
	}

}

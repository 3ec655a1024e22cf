/*
 * ImageView that stacks a given bitmap onto a fixed book-cover background and draws the result
 * stretched over the view. setImageBitmap only stores the foreground. Once one is set, onDraw
 * calls toConformBitmap to scale the background to a third and the foreground to a half, paint the
 * foreground 6.5 dp in from the top-left corner, and return the composite for drawing.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

public class RectImageview extends ImageView{
	private Context context;
	private Bitmap qg;
	private Bitmap bg;
	private Paint paint;

	public Bitmap getQg() {
		return qg;
	}

	@Override
	public void setImageBitmap(Bitmap qg) {
		// Unlike ImageView, this keeps the bitmap to itself and neither passes it to super nor
		// requests a redraw, so it appears on the next draw.
		this.qg = qg;
	}

	public RectImageview(Context context) {
		super(context);
		this.context = context;
		// Each constructor decodes the index_yd_book background once.
		bg =  BitmapFactory.decodeResource(getResources(),
				R.drawable.index_yd_book);
	}

	public RectImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
	
		bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.index_yd_book);
	}

	public RectImageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.index_yd_book);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a foreground, only the ImageView's own drawing happens.
		if (qg == null) {
			return;
		}
		Bitmap bitmap_end = toConformBitmap(bg, qg);

		// The source rect uses the composed bitmap's full size.
		Rect rectSrc = new Rect(0, 0, bitmap_end.getWidth(), bitmap_end.getHeight());
		// The composite is scaled to the view's size regardless of its aspect ratio.
		Rect rectDest = new Rect(0, 0, this.getWidth(), this.getHeight());

		canvas.drawBitmap(bitmap_end, rectSrc, rectDest, null);
	}

	private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
		Bitmap newBmp;
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgWidth = foreground.getWidth();
		int fgHeight = foreground.getHeight();
		Matrix matrix = new Matrix();
		// Example: a 300×420 background becomes 100×140, and a 200×280 foreground at half scale
		// becomes 100×140 placed at (6.5 dp, 6.5 dp); anything past the background's edges is
		// clipped.
		matrix.postScale(0.3333f, 0.3333f);// 长和宽放大缩小的比例
		newBmp = Bitmap.createBitmap(background, 0, 0, bgWidth, bgHeight,
				matrix, true);

		Matrix matrix2 = new Matrix();
		matrix2.postScale(0.5f, 0.5f);// 长和宽放大缩小的比例
		Bitmap newBmp2 = Bitmap.createBitmap(foreground, 0, 0, fgWidth,
				fgHeight, matrix2, true);

		Canvas canvas = new Canvas(newBmp);
		canvas.drawBitmap(newBmp2, utils.dip2px(context, 6.5f),
				utils.dip2px(context, 6.5f), null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBmp;
	}

}

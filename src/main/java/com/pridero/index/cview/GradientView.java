/*
 * View that fills its measured bounds with a rounded rectangle shaded by a linear gradient from
 * the top-left to the bottom-right corner. setColor stores two color strings and requests a
 * redraw; onDraw parses them and builds a fresh GradientDrawable on every draw.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

public class GradientView extends View {
	Context mContext;
	private String colorOne;
	private String colorTwo;

	public GradientView(Context context) {
		super(context, null);
		this.mContext = context;
	}

	public GradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	/**
	 * Both strings must be in a form Color.parseColor accepts, such as #RRGGBB, and must be set
	 * before the first draw, because onDraw parses them each time.
	 */
	public void setColor(String color_one, String color_two) {
		this.colorOne = color_one;
		this.colorTwo = color_two;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Corner radius of 12 dp, converted to pixels for the screen density.
		int r = UIUtils.dip2px(mContext, 12);
		int startColor = Color.parseColor(colorOne);
		int endColor = Color.parseColor(colorTwo);
		GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { startColor, endColor });
		mDrawable.setShape(GradientDrawable.RECTANGLE);// 为 RECTANGLE
		mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);// 线性渐变
		setCornerRadii(mDrawable, r, r, r, r);
		mDrawable.setBounds(new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()));
		mDrawable.draw(canvas);
	}

	/**
	 * GradientDrawable takes eight values, an x and a y radius for each corner in the order
	 * top-left, top-right, bottom-right, bottom-left, so each argument is written twice.
	 */
	static void setCornerRadii(GradientDrawable drawable,
			float r0, float r1, float r2, float r3) {
		drawable.setCornerRadii(new float[] { r0, r0, r1, r1, r2, r2, r3, r3 });
	}
}

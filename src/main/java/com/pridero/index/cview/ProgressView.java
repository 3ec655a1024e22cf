/*
 * Circular progress ring with the percentage written in its center. setProgress stores a value
 * capped at 100 and calls postInvalidate, which may be called from any thread. setTotalProgress
 * starts a background thread that feeds setProgress 0, 1, 2 … up to the target every 50 ms, so the
 * ring fills as an animation.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

public class ProgressView extends View {
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Context mContext;
	private int max = 100;
	private String count = "100";
	int totalProgress;
	/**
	 * Stroke width in pixels: 14 by default, replaced by 7 dp in the two-argument constructor used
	 * for XML inflation.
	 */
	private int roundwidth = 14;
	private int progress = 0;
	public ProgressView(Context context) {
		super(context, null);
		this.mContext = context;
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.mContext = context;
		roundwidth=UIUtils.dip2px(context,7);

	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Half the width serves as both the x and the y of the center, so the ring fits a square
		// view.
		int center = getMeasuredWidth() / 2;// 获取圆心的x坐标
		// Rotating by 270° moves the arc's start from the 3 o'clock position to 12 o'clock.
		canvas.rotate(270, center, center);
		// Pulling the radius in by half the stroke keeps the whole stroke inside the view.
		int radius = (center - roundwidth / 2);// 圆环的半径
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		paint1.setAntiAlias(true); // 设置画笔为抗锯齿

		paint1.setColor(Color.parseColor("#bfbfbf")); // 设置画笔颜色
		paint1.setStrokeWidth(roundwidth); // 线宽
		paint1.setStyle(Paint.Style.STROKE);
		// Integer sweep: progress 25 with max 100 gives 360*25/100 = 90 degrees, a quarter ring.
		canvas.drawArc(oval, 0, 360 * progress / max, false, paint1); // 根据进度画圆弧
		canvas.restore();
		paint2.setTypeface(Typeface.DEFAULT_BOLD); // 设置画笔加粗
		paint2.setColor(Color.parseColor("#303030"));
		paint2.setAntiAlias(true);
		paint2.setStrokeWidth(0);
		paint2.setTextSize(UIUtils.dip2px(mContext, 20));
		Rect bounds = new Rect();
		String text=""+progress+"%";
		paint2.getTextBounds(text, 0, text.length(), bounds);
		// Centers the text: x backs off half its width plus 4 px, and the baseline drops half its
		// height below the center.
		canvas.drawText(text, center - bounds.width() / 2 - 4, bounds.height() / 2 + center, paint2);
	}
	/**
	 * @param progress
	 *            设置百分值
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// Only values above 100 are clamped.
		if (this.progress > 100) {
			this.progress = 100;
		}
		postInvalidate();
	}

	/**
	 * @param count
	 *            设置count值
	 */
	public void setCount(String count) {
		this.count = count;
		postInvalidate();
	}
	/**
	 * @param progress 设置total值，赋为动态值
	 */
	public void setTotalProgress(int progress) {
		// A target of 60 takes 61 steps, about 3 seconds; each call starts another thread.
		this.totalProgress=progress;
		new Thread(runnable).start();
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				for (int i = 0; i <= totalProgress; i++) {
					setProgress(i);
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
}

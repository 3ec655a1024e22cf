/*
 * Large circular study-progress dial. It draws a blurred light disc, a gray track, a progress arc
 * shaded by a four-color sweep gradient, the percentage in large type with a smaller % sign, the
 * label 已学习 above it and 共<count>个词汇 below. setProgress caps the value at 100 and calls
 * postInvalidate, setCount changes the word count shown, and setTotalProgress animates from 0 to a
 * target on a background thread. All layout is derived from half the measured width.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.mylibrary.Tool.UIUtils;

public class RoundProgress extends View {
	private Paint paint = new Paint();
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Paint paint3 = new Paint();
	private Context mContext;
	private int max = 100;
	private String count = "5342";
	int totalProgress;
	/**
	 * Ring width in dp, converted to pixels each time onDraw uses it.
	 */
	private int roundwidth = 12;
	private int progress = 0;
	/**
	 * The four colors are spread evenly around the sweep because no positions are passed.
	 */
	int[] arcColors= {Color.parseColor("#fc8832"),Color.parseColor("#f07c2a"),Color.parseColor("#e5553a"),Color.parseColor("#b64841")};

	public RoundProgress(Context context) {
		super(context, null);
		this.mContext = context;
	}

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.mContext = context;

	}

	public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.save();
		int center = getMeasuredWidth() / 2;// 获取圆心的x坐标
		// The 270° rotation puts both the arc start and the gradient's first color at 12 o'clock.
		canvas.rotate(270, center, center);
		paint.setColor(Color.parseColor("#e8e8e8")); // 设置外圆环的颜色
		paint.setAlpha(235);
		// Blur radius 60 softens the disc's edges into a glow.
		paint.setMaskFilter(new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL)); // 实现效果
		paint.setStrokeWidth(center - UIUtils.dip2px(mContext, roundwidth));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Stroke c − w and radius (c − w)/2 + 0.6 dp make the disc run from 0.6 dp to just past
		// the track's inner edge; with c = 150 px and w = 36 px it covers about 2 to 116 px, while
		// the track covers 114 to 150 px.
		canvas.drawCircle(center, center, (center - UIUtils.dip2px(mContext, roundwidth)) / 2 + UIUtils.dip2px(mContext, 0.6f), paint); // 画出圆环
		paint.setColor(Color.parseColor("#b1b1b1")); // 设置外圆环的颜色
		paint.setAlpha(210);
		paint.setStrokeWidth(UIUtils.dip2px(mContext, roundwidth));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// As in ProgressView, pulling the radius in by half the stroke keeps the track fully
		// inside the view.
		int radius = center - UIUtils.dip2px(mContext, roundwidth) / 2;// 圆环的半径
		canvas.drawCircle(center, center, radius, paint);
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		// Centered on the view's middle; because the arc is drawn clockwise from the top, the
		// colors run from the first to the last as progress grows.
		SweepGradient mShader = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, arcColors, null);  
		paint1.setShader(mShader);
		
		paint1.setAntiAlias(true); // 设置画笔为抗锯齿

		paint1.setStrokeWidth(UIUtils.dip2px(mContext, roundwidth)); // 线宽
		paint1.setStyle(Paint.Style.STROKE);
		// Integer sweep of 360*progress/100 degrees, e.g. 75 gives 270.
		canvas.drawArc(oval, 0, 360 * progress / max, false, paint1); // 根据进度画圆弧
		canvas.restore();
		paint2.setTypeface(Typeface.DEFAULT_BOLD); // 设置画笔加粗
		paint2.setColor(Color.parseColor("#3f3f3f"));
		paint2.setAntiAlias(true);
		paint2.setStrokeWidth(0);
		paint2.setTextSize(UIUtils.dip2px(mContext, 56));
		Rect bounds = new Rect();
		String text = progress + "";
		paint2.getTextBounds(text, 0, text.length(), bounds);
		// The number is centered on the dial with a 4 px nudge left; its bounds are reused below
		// to place the other texts.
		canvas.drawText(text, center - bounds.width() / 2 - 4, bounds.height() / 2 + center, paint2);
		paint3.setColor(Color.parseColor("#494949"));
		paint3.setAntiAlias(true);
		paint3.setStrokeWidth(0);
		paint3.setTextSize(UIUtils.dip2px(mContext, 22));
		Rect bounds2 = new Rect();
		String text2 = "%";
		paint3.getTextBounds(text2, 0, text2.length(), bounds2);
		// The % sign starts 20 px right of the number's right edge and shares its baseline.
		canvas.drawText(text2, bounds.width() / 2 + center + 20, bounds.height() / 2 + center, paint3);

		paint3.setColor(Color.parseColor("#282828"));
		paint3.setTextSize(UIUtils.dip2px(mContext, 14));
		Rect bounds3 = new Rect();
		String text3 = "已学习";
		paint3.getTextBounds(text3, 0, text3.length(), bounds3);
		// The label's baseline sits 10 dp above the top of the number.
		canvas.drawText(text3, center - bounds3.width() / 2, center - bounds.height() / 2 - UIUtils.dip2px(mContext, 10), paint3);

		paint3.setTextSize(UIUtils.dip2px(mContext, 14));
		Rect bounds4 = new Rect();
		String text4 = "共" + count + "个词汇";
		paint3.getTextBounds(text4, 0, text4.length(), bounds4);
		// The count line's baseline sits 22 dp below the number's baseline; count shows 5342 until
		// setCount changes it.
		canvas.drawText(text4, center - bounds4.width() / 2, bounds.height() / 2 + center + UIUtils.dip2px(mContext, 22), paint3);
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
		// Counts up by one every 50 ms, so a target of 80 takes 81 steps, about 4 seconds; each
		// call starts a new thread.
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

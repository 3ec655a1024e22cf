/*
 * Draws a centered background image and a short label, then covers them with an overlay bitmap
 * holding a centered blur image that the user wipes away with a finger. onMeasure builds the
 * overlay and its canvas, onTouchEvent extends one Path, and each onDraw erases that path from the
 * overlay before drawing the overlay on top. On finger lift a worker thread counts transparent
 * pixels inside the blur's area; above 20 percent it sets isComplete under a lock on the view,
 * requests a redraw without the overlay and sends map_clear to the handler, which calls the clear
 * listener.
 */
package com.pridero.zcw.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.mylibrary.Tool.canshu;

public class BlurView extends View {
	protected static final int map_clear = 11;
	private Paint mOutterPaint = new Paint();
	private Paint mBackPint = new Paint();
	private Path mPath = new Path();
	private OnMapClearListener onMapClearListener;
	/**
	 * Created without a Looper, so it handles messages on the thread that constructed the view;
	 * the worker in mRunnable sends map_clear here so onMapClear does not run on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case map_clear:
				if (onMapClearListener != null)
					onMapClearListener.onMapClear();
			}
		}
	};

	private Rect mTextBound = new Rect();
	private String mText = "hello world!";
	private String showText = mText;
	private Bitmap mBackBitmap;
	/**
	 * Overlay sized to the view: erase strokes make its pixels transparent, and the worker scans
	 * it.
	 */
	private Bitmap mBitmap;
	/**
	 * Copied into mBitmap at the view's center; its bounds also limit the area the wipe percentage
	 * is measured over.
	 */
	private Bitmap blur;
	private Canvas mCanvas;

	private int mLastX;
	private int mLastY;

	/**
	 * Set once by the worker when the threshold is passed; from then on onDraw skips the overlay.
	 */
	protected boolean isComplete = false;

	public BlurView(Context context, AttributeSet attrs, int defStyle, Bitmap bitmap, Bitmap mblur,
					String text) {
		super(context, attrs, defStyle);
		init(bitmap, mblur, text);
	}

	public BlurView(Context context, AttributeSet attrs, Bitmap bitmap, Bitmap mblur, String text) {
		this(context, attrs, 0, bitmap, mblur, text);
	}

	public BlurView(Context context, Bitmap bitmap, Bitmap mblur, String text) {
		this(context, null, bitmap, mblur, text);
	}

	private void init(Bitmap bitmap, Bitmap mblur, String text) {
		mPath = new Path();
		mBackBitmap = bitmap;
		mText = text;

		blur = mblur;
		// Must run after mText is assigned, since showText and its bounds are derived from it.
		setUpBackPaint();

	}

	private void setUpBackPaint() {
		mBackPint.setStyle(Style.FILL);
		mBackPint.setTextScaleX(1f);
		mBackPint.setColor(Color.WHITE);
//        画笔字体大小设置
		mBackPint.setTextSize(canshu.dip2px(getContext(), 32));
		mBackPint.setTypeface(Typeface.DEFAULT_BOLD);
		mBackPint.setAntiAlias(true);

		showText = mText;
		// Labels longer than five characters are cut to five plus an ellipsis, e.g. "abcdefgh"
		// becomes "abcde...".
		if (mText.length() > 5) {
			showText = mText.substring(0, 5) + "...";
		}
		mBackPint.getTextBounds(showText, 0, showText.length(), mTextBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// The overlay is created only on the first measure, so later passes keep the same bitmap;
		// if allocation runs out of memory a 50x25 bitmap is used instead.
		if (mBitmap == null) {
			try {
				mBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				//内存不足时退回到很小的位图
				mBitmap = Bitmap.createBitmap(50, 25,
						Bitmap.Config.ARGB_8888);
			}
		}


		mCanvas = new Canvas(mBitmap);
		setUpOutPaint();

		// Centered placement: a 600-wide blur in a 1080-wide view is drawn from x = 240.
		mCanvas.drawBitmap(blur, width / 2 - blur.getWidth() / 2, height / 2
						- blur.getHeight() / 2,
				new Paint());

	}

	@SuppressLint("DrawAllocation")
	private void setUpOutPaint() {
		mOutterPaint.setColor(Color.RED);
		mOutterPaint.setAntiAlias(true);
		mOutterPaint.setDither(true);
		// 笔的样式为描边
		mOutterPaint.setStyle(Style.STROKE);
		// 设置画笔和画笔之间的连接处的样式为圆弧
		mOutterPaint.setStrokeJoin(Join.ROUND);
		// 设置画笔笔刷类型。为圆形
		mOutterPaint.setStrokeCap(Cap.ROUND);
//        画笔宽度
		mOutterPaint.setStrokeWidth(90);


	}

	/**
	 * onDraw draws mBackBitmap and mBitmap, so call this only once the view will not draw again.
	 */
	public void recycleBitmap() {
		recycleBimp(mBitmap);
		recycleBimp(mBackBitmap);
		recycleBimp(blur);
	}

	private void recycleBimp(Bitmap bimap) {
		// Null or already recycled bitmaps are skipped, so repeated calls do nothing more.
		if (bimap != null && !bimap.isRecycled()) {
			bimap.recycle();
			System.gc();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBackBitmap, getWidth() / 2 - mBackBitmap.getWidth()
						/ 2,
				getHeight() / 2 - mBackBitmap.getHeight() / 2, null);
		// The baseline sits half the text's bound height below the center, which centers the label
		// vertically.
		canvas.drawText(showText, getWidth() / 2 - mTextBound.width() / 2,
				getHeight() / 2 + mTextBound.height() / 2, mBackPint);
		// Until the wipe completes, the overlay hides the background everywhere the path has not
		// erased it.
		if (!isComplete) {
			drawPath();
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	// 用 DST_OUT 沿手指轨迹擦除模糊图层
	private void drawPath() {
		// mPath is never reset, so every frame erases the whole trail again; erasing a pixel twice
		// changes nothing.
		mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mCanvas.drawPath(mPath, mOutterPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				// Each touch starts a new subpath, so separate strokes are not joined by a line.
				mPath.moveTo(mLastX, mLastY);
				break;
			case MotionEvent.ACTION_MOVE:

				int dx = Math.abs(x - mLastX);
				int dy = Math.abs(y - mLastY);

				// Moves of 3 pixels or less on both axes add no segment, though the last position
				// still advances; from (100,100) to (102,103) nothing is drawn.
				if (dx > 3 || dy > 3) {
					if (onMapTouchListener != null)
						onMapTouchListener.onMapTouch();
					mPath.lineTo(x, y);
				}
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				// A new thread starts on each lift; the isComplete check stops later threads from
				// notifying again.
				new Thread(mRunnable).start();
				break;
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}


	private OnMapTouchListener onMapTouchListener;

	public void setOnMapTouchListener(OnMapTouchListener onMaptouchListener) {
		this.onMapTouchListener = onMaptouchListener;
	}

	public void setOnMapClearListener(OnMapClearListener onMapClearListener) {
		this.onMapClearListener = onMapClearListener;
	}

	/**
	 * 滑动面积达到多少百分比时回调
	 */
	public interface OnMapClearListener {
		void onMapClear();
	}

	public interface OnMapTouchListener {
		/**
		 * 手指滑动时回调
		 */
		void onMapTouch();
	}

	// 统计已被擦除（透明）的像素所占比例
	private Runnable mRunnable = new Runnable() {

		private int[] mPixels;

		@Override
		public void run() {
			int w = mBitmap.getWidth();
			int h = mBitmap.getHeight();

			float wipeArea = 0;
			// Only the area covered by the blur image is counted, as the rest starts transparent.
			int blurLeft = getMeasuredWidth() / 2 - blur.getWidth() / 2;
			int blurTop = getMeasuredHeight() / 2 - blur.getHeight() / 2;
			int left = Math.max(0, blurLeft);
			int top = Math.max(0, blurTop);
			int right = Math.min(w, blurLeft + blur.getWidth());
			int bottom = Math.min(h, blurTop + blur.getHeight());
			// The region is the blur's rectangle clipped to the overlay: a 600x400 blur centered
			// in 1080x1200 covers columns 240 to 840 and rows 400 to 800, 240000 pixels.
			float totalArea = Math.max(0, right - left) * Math.max(0, bottom - top);

			Bitmap bitmap = mBitmap;
			mPixels = new int[w * h];
			// Rows are w pixels long, so column i of row j sits at i + j * w.
			bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);

			for (int i = left; i < right; i++) {
				for (int j = top; j < bottom; j++) {
					int index = i + j * w;
					if (mPixels[index] == 0) {
						wipeArea++;
					}
				}
			}

			if (wipeArea > 0 && totalArea > 0) {
				// Integer percent wiped: 60000 of 240000 pixels gives 25, which passes 20.
				int percent = (int) (wipeArea * 100 / totalArea);
				Log.i("wipePercent", percent + "");
				//擦除超过20%直接清完
				if (percent > 20) {
					//已经清除
					synchronized (BlurView.this) {
						// Checking and setting under the view's lock lets only the first thread
						// past the threshold notify.
						if (isComplete) {
							return;
						}
						isComplete = true;
					}
					//通知V层重绘
					postInvalidate();
					Message message = handler.obtainMessage();
					message.what = map_clear;
					handler.sendMessage(message);
				}
			}
		}
	};

}

/*
 * Shows a word, cut by splitEn into random chunks, as round draggable tiles scattered over this
 * layout, with an outlined banner at the bottom holding one row of underscore blanks per chunk. On
 * the first layout each tile gets a random, spaced-out position that is stored in fragCoorList;
 * later layout passes restore those positions and collapse tiles that are already placed. Dragging
 * a tile whose center enters the banner shrinks it; releasing it there when its text equals the
 * next expected chunk fills the next blank, and filling the last blank fires onResultSuccess. Any
 * other drop inside the banner shakes the banner and counts an error, and the third error fires
 * onResultFailure; every wrong drop animates the tile back to its stored spot.
 */
package com.pridero.zcw.ui.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.zcw.domain.MyCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Child order is fixed by init: tiles first, at the same indexes as their chunks in splitEn, then
 * the banner as the last child; every getChildAt(getChildCount() - 1) below relies on that.
 */
public class MagicView extends RelativeLayout {

	private OnMagicViewTouchListener onMagicViewTouchListener;// 接触监听器
	private OnPutResultListener onPutResultListener;
	/**
	 * 拆分英文可供选择的字母个数，数组中的数字为个数
	 */
	private int[] lengthS = new int[] { 1, 2, 3 }, lengthSS = new int[] { 1, 2 }, lengthSSS = new int[] { 2, 3 },
			lengthSSSS = new int[] { 3, 4 };

	/**
	 * Display size in pixels, taken once in init; the banner's width is screenWidth minus two
	 * margins from canshu.dip2px(…, 35).
	 */
	private int screenWidth, screenHeight;

	/**
	 * Height of the bottom strip reserved for the banner, replaced in onMeasure by the banner's
	 * measured height, so the 10 only applies before the first measure.
	 */
	private int bannerHeight = 10;

	/**
	 * 动画默认时长为100毫秒
	 */
	private long animDuration = 100;

	/**
	 * Index of the last chunk placed correctly, -1 when none; the next expected chunk is
	 * splitEn.get(checkIndex + 1), and reLayout collapses tiles whose index is <= checkIndex.
	 */
	private int checkIndex = -1;

	/**
	 * 用于显示的TextView集合
	 */
	private List<TextView> blankList = new ArrayList<TextView>();

	/**
	 * 是否需要调用initLayout方法进行初始布局
	 */
	private boolean isInitLayout = true;
	/**
	 * 当前位置是否有正确的字母组合
	 */
	private boolean isRight = false;

	/**
	 * 要显示的英文单词的组合集合
	 */
	private List<String> splitEn;

	/**
	 * Home position of each child, in child order; reLayout and the drop-back animation read tile
	 * coordinates from it by index.
	 */
	private List<MyCoordinate> fragCoorList = new ArrayList<>();
	/**
	 * Counts wrong drops inside the banner; failure is reported only when it becomes exactly 3, so
	 * a fourth error fires nothing.
	 */
	private int errorCount = 0;

	/**
	 * All children are created here from word; their positions are chosen later, in the first
	 * onLayout, once sizes have been measured.
	 */
	public MagicView(Context context, AttributeSet attrs, int defStyle, String word) {
		super(context, attrs, defStyle);
		init(word);
	}

	private void init(String word) {

		// 获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
		// 根据英文单词进行拆分意群
		splitEn = splitEn(word);

		// 控件背景
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		// This one drawable is set as the background of every tile, so all tiles share the same
		// instance.
		gd.setColor(Color.WHITE);

		// 添加显示的控件
		for (int i = 0; i < splitEn.size(); i++) {
			TextView child = new TextView(getContext());
			// Every tile gets the same square size from canshu.dip2px(…, 64), which is why
			// initLayout and isCoordinateValidate use child 0's size for all tiles.
			RelativeLayout.LayoutParams childLp = new LayoutParams(canshu.dip2px(getContext(), 64), canshu.dip2px(getContext(), 64));
			child.setLayoutParams(childLp);
			child.setGravity(Gravity.CENTER);
			child.setBackgroundDrawable(gd);
			String wordFrag = splitEn.get(i);
			child.setText(wordFrag);
			child.setTextColor(Color.parseColor("#e28b38"));
			child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			child.setTypeface(Typeface.DEFAULT_BOLD);

			// 给控件添加tag标签，在标签中放置意群的属性，例如是哪个字符，所在的索引位置等
			Bundle bundle = new Bundle();
			// The index finds the tile's home entry in fragCoorList on a wrong drop; the text is
			// compared with the next expected chunk while dragging.
			bundle.putInt("index", i);
			bundle.putString("word", wordFrag);
			child.setTag(bundle);

			// 将控件添加到父容器中
			addView(child);
		}

		// 添加最底下用于显示英文单词的横线
		RelativeLayout wordLine = new RelativeLayout(getContext());
		// Banner width leaves a 35-unit margin on each side of the screen width; its height comes
		// from canshu.dip2px(…, 53).
		RelativeLayout.LayoutParams lineLp = new LayoutParams(screenWidth - canshu.dip2px(getContext(), 35) * 2, canshu.dip2px(getContext(), 53));
		wordLine.setLayoutParams(lineLp);

		GradientDrawable gDrawable = new GradientDrawable();
		gDrawable.setColor(Color.TRANSPARENT);
		gDrawable.setStroke(canshu.dip2px(getContext(), 2), Color.WHITE);
		gDrawable.setCornerRadius(90);

		wordLine.setBackgroundDrawable(gDrawable);
		
		
		// 用于显示空格的布局
		LinearLayout lineLL = new LinearLayout(getContext());
		lineLL.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams llLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llLp.addRule(CENTER_IN_PARENT);
		lineLL.setLayoutParams(llLp);

		for (String wordFrag : splitEn) {
			// For a 3-letter chunk this gives " _ _ _", so each blank is as wide as the chunk it
			// stands for.
			String blank = createBlankByLength(wordFrag.length());

			TextView spaceTextView = new TextView(getContext());
			spaceTextView.setText(blank);
			spaceTextView.setTextColor(Color.WHITE);
			spaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			spaceTextView.setTypeface(Typeface.DEFAULT_BOLD);
			lineLL.addView(spaceTextView);

			// blankList.get(i) is the blank for chunk i; a correct drop writes the chunk text into
			// the blank at the new checkIndex.
			blankList.add(spaceTextView);

		}

		wordLine.addView(lineLL);
		// Added after the tiles, so the banner is the last child.
		addView(wordLine);
	}

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 // Read after super.onMeasure so the last child, the banner, already has its measured
		 // height.
		 bannerHeight = getChildAt(getChildCount() - 1).getMeasuredHeight();
	 }

	/**
	 * 根据传来的长度，返回对应个数的空格
	 * 
	 * @param length 长度
	 * @return 对应长度的空格
	 */
	private String createBlankByLength(int length) {
		StringBuilder sBuilder = new StringBuilder();
		// Each character becomes " _", e.g. length 2 gives " _ _".
		for (int i = 0; i < length; i++) {
			sBuilder.append(" _");
		}
		return sBuilder.toString();
	}

	/**
	 * 将一个英文单词拆分成意群，例如将appreciate拆分为app,re,cia,te, 在应用中将根据有几个意群来设置显示几个TextView
	 * 
	 */
	private List<String> splitEn(String en) {
		List<String> wordFrags = new ArrayList<String>();
		// A null word yields no chunks, so init adds only the banner and an empty blank row.
		if (en == null) {
			return wordFrags;
		}
		int length = en.length();
		int[] sLenthS;
		// The pool of chunk sizes depends on word length: up to 3 letters uses {1, 2}, up to 10
		// uses {1, 2, 3}, up to 20 uses {2, 3}, longer uses {3, 4}.
		if (length <= 3)
			sLenthS = lengthSS;
		else if (length <= 10)
			sLenthS = lengthS;
		else if (length <= 20)
			sLenthS = lengthSSS;
		else
			sLenthS = lengthSSSS;
		Random rand = new Random();
		// Each pass draws a size at random; e.g. "cat" with {1, 2}: drawing 2 gives "ca", leaving
		// "t"; drawing 2 again exceeds 1, so "t" is taken whole and the loop ends.
		while (length != 0) {
			int nextIndex = rand.nextInt(sLenthS.length);
			if (sLenthS[nextIndex] <= length) {
				wordFrags.add(en.subSequence(0, sLenthS[nextIndex]).toString());
				en = en.substring(sLenthS[nextIndex], length);
				length = en.length();
			} else {
				// The whole remainder becomes the last chunk, so it can be shorter than any size
				// in the pool, e.g. one letter left under {2, 3}.
				wordFrags.add(en);
				en = "";
				length = en.length();
			}
		}
		return wordFrags;
	}

	public MagicView(Context context, AttributeSet attrs, String word) {
		this(context, attrs, 0, word);
	}

	public MagicView(Context context, String word) {
		this(context, null, word);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Random positions are chosen only once; after that every layout pass reuses the stored
		// ones so tiles do not jump.
		if (isInitLayout) {
			// 调用初始化布局的方法
			initLayout();
			isInitLayout = false;
		} else {
			// 该view已经画过了，传来onLayout消息就将控件设置到自己记录的位置上
			reLayout();
		}

	}

	/**
	 * 重新摆放每个控件
	 */
	private void reLayout() {
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();

		// Stops before the last child because the banner is placed separately below.
		for (int i = 0; i < getChildCount() - 1; i++) {
			MyCoordinate coordinate = fragCoorList.get(i);
			int left = coordinate.getLeft();
			int top = coordinate.getTop();
			if (i > checkIndex) {
				getChildAt(i).layout(left, top, left + getChildAt(i).getMeasuredWidth(),
						top + getChildAt(i).getMeasuredHeight());
			} else {
				// A zero-size layout hides a tile that has already been placed on the banner.
				getChildAt(i).layout(left, top, left, top);
			}
		}
		int left = (measuredWidth - getChildAt(getChildCount() - 1).getMeasuredWidth()) / 2;
		// Centers the banner inside the bottom strip; since bannerHeight equals the banner's
		// measured height, the vertical offset is 0 and the banner sits flush with the bottom.
		int top = measuredHeight - bannerHeight
				+ (bannerHeight - getChildAt(getChildCount() - 1).getMeasuredHeight()) / 2;
		getChildAt(getChildCount() - 1).layout(left, top,
				left + getChildAt(getChildCount() - 1).getMeasuredWidth(), top + getChildAt(getChildCount() - 1).getMeasuredHeight());
		
	}

	/**
	 * 对每个初始的控件进行布局<br>
	 * 这里使用测量得到的宽高进行布局
	 */
	private void initLayout() {
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		// Starts over so coordinates are never appended to an older set.
		fragCoorList.clear();
		// 获取随机起始点坐标
		Random rand = new Random();
		// 要存放的起始坐标个数
		int count = getChildCount();

		// 随机取坐标，与已有坐标距离过近时重新选取，避免控件相互遮挡
		while (count != 0) {
			int left = rand.nextInt(measuredWidth - getChildAt(0).getMeasuredWidth());
			// Bounds keep a tile fully inside the width and above the banner strip.
			int top = rand.nextInt(measuredHeight - getChildAt(0).getMeasuredHeight() - bannerHeight);
			MyCoordinate coordinate = new MyCoordinate();
			coordinate.setLeft(left);
			coordinate.setTop(top);
			// Rejection sampling: a drawn point is kept only if it is far enough from all accepted
			// ones, and drawing repeats until count points are accepted.
			if (isCoordinateValidate(coordinate)) {// 若该坐标没有被占用
				fragCoorList.add(coordinate);
				count--;
			}
		}
		// 根据记录的坐标依次进行布局
		for (int i = 0; i < getChildCount() - 1; i++) {
			MyCoordinate coordinate = fragCoorList.get(i);
			int left = coordinate.getLeft();
			int top = coordinate.getTop();
			getChildAt(i).layout(left, top, left + getChildAt(i).getMeasuredWidth(), top + getChildAt(i).getMeasuredHeight());
			getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof TextView) {
					}
				}
			});
			// A new listener per tile, so lastX, lastY and the inside/outside state are tracked
			// separately for each tile.
			getChildAt(i).setOnTouchListener(new MyOnTouchListener());

		}
		int left = (measuredWidth - getChildAt(getChildCount() - 1).getMeasuredWidth()) / 2;
		int top = measuredHeight - bannerHeight
				+ (bannerHeight - getChildAt(getChildCount() - 1).getMeasuredHeight()) / 2;
		
		getChildAt(getChildCount() - 1).layout(left, top,
				left + getChildAt(getChildCount() - 1).getMeasuredWidth(), top + getChildAt(getChildCount() - 1).getMeasuredHeight());
	}

	/**
	 * 根据存放的每个坐标及坐标对应控件的对象，进行坐标碰撞检测
	 * 
	 * @param coordinate 坐标对象
	 * @return 如果给出的坐标与所有已经存在的坐标都不相交则返回true,否则返回false
	 */
	private boolean isCoordinateValidate(MyCoordinate coordinate) {
		for (MyCoordinate element : fragCoorList) {
			// 以控件宽度的1.2倍作为碰撞检测的限制值
			if (caculInstance(coordinate.getLeft(), coordinate.getTop(), element.getLeft(), element.getTop(),
					getChildAt(0).getMeasuredWidth() * 1.2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 为每个意群控件设置接触监听器，监听器需要实现onMagicViewTouch方法
	 * 
	 * @param onMagicViewTouchListener 接触监听器
	 */
	public void setOnMagicViewTouchListener(OnMagicViewTouchListener onMagicViewTouchListener) {
		this.onMagicViewTouchListener = onMagicViewTouchListener;
	}

	/**
	 * 使用属性动画，
	 * 
	 * @param movedChild 要操作的View
	 * @param startY 起始坐标Y
	 * @param endY 到达的Y值
	 * @param startX 起始坐标X
	 * @param endX 到达的X值
	 * @param listener 要添加的动画监听器，不需要可以传null
	 */
	private void startAnimation(final View movedChild, int startY, int endY, int startX, int endX,
			AnimatorListenerAdapter listener) {
		// Animates the view's x and y properties together over animDuration; the listener, if
		// given, is attached to the y animator only.
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(movedChild, "y", startY, endY);
		objectAnimatorY.setDuration(animDuration);
		objectAnimatorY.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(movedChild, "x", startX, endX);
		objectAnimatorX.setDuration(animDuration);
		objectAnimatorX.setInterpolator(new DecelerateInterpolator());
		objectAnimatorY.start();
		objectAnimatorX.start();
		if (listener != null)
			objectAnimatorY.addListener(listener);
	}

	/**
	 * 恢复
	 * 
	 * @param v
	 */
	public void clearAnim(View v) {
		// Scales from half size back to full around the view's center over 200 ms; fillAfter keeps
		// the end scale, and only the drawing changes, not the layout bounds.
		ScaleAnimation anim1Lap1 = new ScaleAnimation(0.5f, 1, 0.5f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim1Lap1.setFillAfter(true);
		anim1Lap1.setDuration(200);
		v.setAnimation(anim1Lap1);
		anim1Lap1.start();
	}

	/**
	 * 缩小
	 * 
	 * @param v
	 */
	public void zoomAnim(View v) {
		// Reverse of clearAnim: full size to half around the center, held after the 200 ms end.
		ScaleAnimation anim1Lap1 = new ScaleAnimation(1f, 0.5f, 1, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim1Lap1.setFillAfter(true);
		anim1Lap1.setDuration(200);
		v.setAnimation(anim1Lap1);
		anim1Lap1.start();
	}

	/**
	 * 使用普通动画
	 * 
	 * @param movedChild要操作的View
	 * @param startY起始坐标Y
	 * @param endY到达的Y值
	 * @param startX起始坐标X
	 * @param endX到达的X值
	 * @param listener要添加的动画监听器
	 */
	private void moveAnimation(View movedChild, int startY, int endY, int startX, int endX,
			Animation.AnimationListener listener) {
		// Offsets are relative to where the view is now, e.g. from (500, 900) to (100, 200) it
		// moves by (-400, -700); fillAfter holds the view there until the end listener acts.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(listener);
		movedChild.startAnimation(translateAnimation);
	}

	/**
	 * 距离判断
	 */
	public boolean caculInstance(float x2, float y2, float x3, float y3, double limit) {
		// Plain Euclidean distance, e.g. (0,0) to (30,40) is 50, which passes a limit of 60 but
		// not one of 50.
		double insance = Math.sqrt(Math.pow(x3 - x2, 2) + Math.pow(y3 - y2, 2));
		return insance < limit;
	}

	/**
	 * 根据View传来的坐标判断是否在指定范围内
	 * 
	 * @param x 点x坐标
	 * @param y 点y坐标
	 * @param startX 矩形起点X
	 * @param startY 矩形起点Y
	 * @param endX 矩形终点X
	 * @param endY 矩形终点Y
	 * @return
	 */
	private boolean isInArea(float x, float y, float startX, float startY, float endX, float endY) {
		// Strict comparisons, so a point exactly on an edge counts as outside.
		return x > startX && x < endX && y > startY && y < endY;
	}

	/**
	 * 用于坐标记录更新
	 */
	public void updateCoordinateList() {
		// Rebuilds the home positions from where the tiles are drawn now; getX and getY include
		// any translation.
		fragCoorList.clear();
		for (int i = 0; i < this.getChildCount() - 1; i++) {
			MyCoordinate coordinate = new MyCoordinate();
			View child = this.getChildAt(i);
			coordinate.setLeft((int) child.getX());
			coordinate.setTop((int) child.getY());
			fragCoorList.add(coordinate);
		}
	}

	private void startReWipeAnim(final View movedChild, AnimatorListenerAdapter listener) {

		float src_x = movedChild.getX();
		movedChild.getY();

		float delta = 10;

		// One cycle swings 10 px left and right around the current x and returns; the 5 repeats
		// make 6 cycles of animDuration, 600 ms in total.
		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(movedChild, "x", src_x - delta, src_x - delta / 2,
				src_x, src_x + delta / 2, src_x + delta, src_x + delta / 2, src_x);

		objectAnimatorX.setDuration(animDuration);
		objectAnimatorX.setRepeatCount(5);

		objectAnimatorX.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * 设置组装结果接触监听器
	 * 
	 * @param onPutResultListener
	 */
	public void setOnPutResultListener(OnPutResultListener onPutResultListener) {
		this.onPutResultListener = onPutResultListener;
	}

	private int tLastX, tLastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only the down point is recorded; moves are measured against it, so once past 3 px every
		// further move fires the callback.
		case MotionEvent.ACTION_DOWN:
			tLastX = (int) event.getX();
			tLastY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE: {

			/*
			 * 防止误触屏幕，这里当滑动的幅度超过3个像素点回调接触方法
			 */
			int dx = (int) Math.abs(event.getX() - tLastX);
			int dy = (int) Math.abs(event.getY() - tLastY);
			if (dx > 3 || dy > 3) {
				if (onMagicViewTouchListener != null) {
					onMagicViewTouchListener.onMagicViewTouch();
				}
			}
			break;
		}
		default:
			break;
		}

		// Returning true keeps the rest of the gesture coming to this layout after the down event.
		return true;
	}

	/**
	 * 在手指触摸到每个意群控件的时候接触
	 */
	class MyOnTouchListener implements OnTouchListener {

		// 记录手指上一次的坐标
		int lastX, lastY;

		// 记录控件的状态，是在框内还是框外
		private final int outerState = 0, innerState = 1;
		/**
		 * The previous state is kept so the zoom and restore animations run only when the tile's
		 * center crosses the banner edge, not on every move.
		 */
		private int currentState = outerState, previousState = currentState;

		private boolean isInArea = false;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(final View v, MotionEvent event) {

			// The listener returns false at the end, so the event is not consumed here and the
			// tile's own handling, including its click listener, still runs.
			int ea = event.getAction();
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the tile moves under the finger;
				// view-local coordinates would shift with each layout.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				/*
				 * 防止误触屏幕，这里当滑动的幅度超过3个像素点回调接触方法
				 */
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
					if (onMagicViewTouchListener != null) {
						onMagicViewTouchListener.onMagicViewTouch();
					}
				}

				// Clamping keeps the tile inside the parent, e.g. width 1080, tile 168, left 950
				// gives right 1118, so right becomes 1080 and left 912.
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				if (right > getMeasuredWidth()) {
					right = getMeasuredWidth();
					left = right - v.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > getMeasuredHeight()) {
					bottom = getMeasuredHeight();
					top = bottom - v.getHeight();
				}
				// Moves the tile by relaying it out directly; lastX and lastY are then reset so
				// the next move gives only the new delta.
				v.layout(left, top, right, bottom);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				float x2 = getChildAt(getChildCount() - 1).getX();
				float y2 = getChildAt(getChildCount() - 1).getY();

				float x3 = v.getX() + v.getMeasuredWidth() / 2;
				float y3 = v.getY() + v.getMeasuredHeight() / 2;

				float f = x2 + getChildAt(getChildCount() - 1).getMeasuredWidth() / 2;
				float f2 = y2 + getChildAt(getChildCount() - 1).getMeasuredHeight() / 2;

				float mStartX = getChildAt(getChildCount() - 1).getX();
				float mStartY = getChildAt(getChildCount() - 1).getY();
				float mEndX = mStartX + getChildAt(getChildCount() - 1).getMeasuredWidth();
				float mEndY = mStartY + getChildAt(getChildCount() - 1).getMeasuredHeight();

				// The test uses the tile's center against the banner's rectangle, so a tile counts
				// as inside once its middle crosses the banner edge.
				if (isInArea(x3, y3, mStartX, mStartY, mEndX, mEndY)) {

					isInArea = true;
					currentState = innerState;

					Bundle bundle = (Bundle) v.getTag();
					String wordFrag = bundle.getString("word");

					// 控件中心点进入底部横线区域时，判断该控件的字符是否是下一个应填写的意群
					// 如果正确，则标识正确
					if ((checkIndex + 1) < splitEn.size() && wordFrag.equals(splitEn.get(checkIndex + 1))) {
						isRight = true;
					} else {
						isRight = false;
					}
				} else {
					isInArea = false;
					currentState = outerState;
					isRight = false;
				}

				// Keeps any later layout pass on reLayout, so a relayout during a drag does not
				// pick new random positions.
				isInitLayout = false;

				// 进入横线区域时缩小，离开时恢复
				if (currentState == innerState && previousState == outerState) {
					zoomAnim(v);
				}
				if (currentState == outerState && previousState == innerState) {
					// 恢复
					clearAnim(v);
				}
				previousState = currentState;
				break;

			case MotionEvent.ACTION_CANCEL:
				// Resets the state so the next drag starts as outside.
				currentState = outerState;
				previousState = currentState;
				break;
			case MotionEvent.ACTION_UP:
				Log.i("myTag", "" + isRight);
				if (isRight) {
					isRight = false;
					// 如果放到了应该填写的位置, 隐藏用户拖动的控件
					v.layout(0, 0, 0, 0);

					// 拿到控件对应的字符并填入横线
					Bundle bundle = (Bundle) v.getTag();
					String wordFrag = bundle.getString("word");
					checkIndex++;
					blankList.get(checkIndex).setText(wordFrag);

					// The blank just filled is the last one, so the whole word has been built.
					if (checkIndex == splitEn.size() - 1) {
						if (onPutResultListener != null) {
							onPutResultListener.onResultSuccess();
						}
					}
				} else {
					// 如果当前位置不是应该填写的位置, 则将用户拖动的控件移动到它的初始位置

					if (isInArea) {
						isInArea = false;
						// 放错时横线抖动
						startReWipeAnim(getChildAt(getChildCount() - 1), null);
						errorCount++;
						// Equality rather than >= means the failure callback fires once, on the
						// third wrong drop.
						if (errorCount == 3) {
							// 错误次数到了三次,游戏结束!
							if (onPutResultListener != null) {
								onPutResultListener.onResultFailure();
							}
						}
					}
					Bundle bundle = (Bundle) v.getTag();
					int index = bundle.getInt("index");

					int startY = (int) v.getY();// 当前要移动的碎片view的坐标
					// Home coordinates are looked up by the tile's own chunk index from its tag.
					int endY = fragCoorList.get(index).getTop();
					int startX = (int) v.getX();// 当前要移动的碎片view的坐标
					int endX = fragCoorList.get(index).getLeft();

					moveAnimation(v, startY, endY, startX, endX, new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 清除动画
							v.clearAnimation();
							// 将控件布局到它的初始位置
							v.layout(endX, endY, endX + v.getMeasuredWidth(), endY + v.getMeasuredHeight());
						}
					});
				}
				break;
			default:
				break;
			}
			// 当返回值给true时,setOnClickListener无法获取执行
			return false;
		}
	}

	/**
	 * 组装结果回调接口
	 */
	public interface OnPutResultListener {
		/**
		 * 组装成功回调的方法
		 */
		void onResultSuccess();

		/**
		 * 组装失败回调的方法
		 */
		void onResultFailure();
	}

	/**
	 * 接触回调接口
	 */
	public interface OnMagicViewTouchListener {
		/**
		 * 接触回调的方法
		 */
		void onMagicViewTouch();
	}

}

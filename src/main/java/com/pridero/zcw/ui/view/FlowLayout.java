/*
 * Places visible children left to right in rows, wrapping when the next child would not fit inside
 * the padding, and stretches each row's children to fill it. onMeasure rebuilds lineList on every
 * pass, filling the current Line and opening another through newLine until maxLineCount rows
 * exist; onLayout then stacks those rows, so it depends on the latest measure.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	/**
	 * Rows from the last onMeasure; line is the row being filled and usedWidth its width so far,
	 * spacing included.
	 */
	protected List<Line> lineList = new ArrayList<Line>();
	protected Line line;
	protected int usedWidth = 0;
	protected int maxLineCount = 200;
	protected int horizontalSpacing = 20;
	protected int verticalSpacing = 12;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * get the max line count.
	 * @return int
	 */
	public int getMaxLineCount() {
		return maxLineCount;
	}

	/**
	 * the max line count will be display.
	 * <p>
	 * please invoke {@link #requestLayout()} to display again
	 * </p>
	 * @param maxLineCount
	 *            default is 200
	 */
	public void setMaxLineCount(int maxLineCount) {
		this.maxLineCount = maxLineCount;
	}

	/**
	 * get the horizontal view space
	 * @return horizontalSpacing
	 */
	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	/**
	 * set the horizontal view space
	 * <p>
	 * please invoke {@link #requestLayout()} to display again
	 * </p>
	 * @param horizontalSpacing
	 */
	public void setHorizontalSpacing(int horizontalSpacing) {
		if (horizontalSpacing >= 0)
			this.horizontalSpacing = horizontalSpacing;
	}

	/**
	 * get the vertical view space
	 * @return the verticalSpacing
	 */
	public int getVerticalSpacing() {
		return verticalSpacing;
	}

	/**
	 * set the vertical view space
	 * <p>
	 * please invoke {@link #requestLayout()} to display again
	 * </p>
	 * @param verticalSpacing
	 */
	public void setVerticalSpacing(int verticalSpacing) {
		if (verticalSpacing >= 0)
			this.verticalSpacing = verticalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < lineList.size(); i++) {
			Line currentLine = lineList.get(i);
			currentLine.getChildViewCount();
			currentLine.layoutChild(left, top);
			top = top + currentLine.lineHeight + verticalSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = sizeWidth - getPaddingLeft() - getPaddingRight();
		int heightResult = 0;

		final int childCount = getChildCount();

		//restore the line
		restoreLine();

		for (int index = 0; index < childCount; index++) {

			final View child = getChildAt(index);
			if (child.getVisibility() != View.GONE) {

				// An exact parent size becomes an upper bound so children can wrap their content.
				int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize,
						(modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST: modeWidth);
				int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize,
						(modeHeight == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST: modeHeight);
				child.measure(childWidthSpec, childHeightSpec);

				usedWidth += child.getMeasuredWidth();

				if (line == null) {
					line = new Line();
				}

				// With width 300 and spacing 20, children of 100 leave usedWidth at 120, then 240;
				// a third makes 340, so it moves to a new row.
				if (usedWidth < widthSize) {

					line.addView(child);
					usedWidth += horizontalSpacing;
					if (usedWidth > widthSize) {
						// When newLine refuses, maxLineCount is reached and the remaining children
						// are neither measured nor placed.
						if (!newLine()) {
							break;
						}
					}
				} else {
					// A child too wide for an empty row still takes that row alone rather than
					// being dropped.
					if (line.getChildViewCount() == 0) {
						line.addView(child);
						if (!newLine()) {
							break;
						}
					} else {
						if (!newLine()) {
							break;
						}
						line.addView(child);
						usedWidth += child.getMeasuredWidth()
								+ horizontalSpacing;
					}
				}
			}
		}

		if (line != null && line.getChildViewCount() > 0) {
			// The contains check avoids adding twice a row that newLine already added when the
			// loop stopped early.
			if (!lineList.contains(line)) {
				lineList.add(line);
			}
		}

		int lineCount = lineList.size();
		for (int index = 0; index < lineCount; index++) {
			Line line = lineList.get(index);
			heightResult += line.lineHeight;
		}
		// Rows of 40 and 50 with spacing 12 give 102 before padding; the width is always the spec
		// size.
		heightResult = heightResult + Math.max(lineCount - 1, 0) * verticalSpacing
				+ getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(sizeWidth, heightResult);
	}

	protected boolean newLine() {
		lineList.add(line);
		// With the default 200, adding the 200th row ends measurement.
		if (lineList.size() < maxLineCount) {
			line = new Line();
			usedWidth = 0;
			return true;
		}
		return false;
	}

	protected void restoreLine() {
		lineList.clear();
		usedWidth = 0;
		line = new Line();
	}

	public class Line {

		protected List<View> viewList = new ArrayList<View>();
		public int lineHeight;
		protected int viewTotalWidth;

		public Line() {
			super();
		}

		public void addView(View view) {
			viewList.add(view);

			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			viewTotalWidth += childWidth;
			lineHeight = (lineHeight >= childHeight) ? lineHeight: childHeight;
		}

		public void layoutChild(int l, int t) {
			if (this.getChildViewCount() == 0) {
				return;
			}

			int left = l;
			int top = t;

			int width = FlowLayout.this.getMeasuredWidth()
					- getPaddingLeft() - getPaddingRight();
			// Leftover width is shared equally: a 300-wide row with children of 80 and 120 and
			// spacing 20 leaves 80, so each grows by 40.
			int surplusWidth = width - viewTotalWidth
					- (getChildViewCount() - 1) * horizontalSpacing;
			if (surplusWidth > 0) {
				surplusWidth = (int) (surplusWidth
						/ (getChildViewCount()) + 0.5);
				for (int index = 0; index < getChildViewCount(); index++) {
					View child = viewList.get(index);

					int childWidth = child.getMeasuredWidth() + surplusWidth;
					//在行内垂直居中
					int surplusHeight = lineHeight - child.getMeasuredHeight();
					// Shorter children drop by half the height difference, e.g. 5 for a 40-tall
					// child in a 50-tall row.
					int surplusHalfHeight = (int) (surplusHeight / 2 + 0.5);

					// The child is remeasured at the new width so its measured size matches its
					// bounds.
					child.getLayoutParams().width = childWidth; //平分剩余宽度
					int widthSpec = MeasureSpec.makeMeasureSpec(childWidth,
							MeasureSpec.EXACTLY); //按新宽度重新测量
					int heightSpec = MeasureSpec.makeMeasureSpec(child
							.getMeasuredHeight(), MeasureSpec.EXACTLY);
					child.measure(widthSpec, heightSpec);

					child.layout(left, top + surplusHalfHeight, left + childWidth,
							top + surplusHalfHeight + child.getMeasuredHeight());

					//set next
					left += horizontalSpacing + childWidth;
				}

			} else {
				// With no leftover width, only a row holding exactly one child is placed, at its
				// measured size.
				if (this.getChildViewCount() == 1) {
					View child = viewList.get(0);
					child.layout(left, top, left + child.getMeasuredWidth(),
							top + child.getMeasuredHeight());
				}
			}
		}

		/**
		 * get the child view count
		 * @return int
		 */
		public int getChildViewCount() {
			return viewList.size();
		}
	}
}

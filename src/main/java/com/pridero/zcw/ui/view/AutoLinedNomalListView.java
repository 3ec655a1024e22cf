/*
 * Lays out children left to right in rows inside a RelativeLayout, wrapping to a new row when the
 * next child plus dividerWidth would pass the view's width. Each row is as tall as its tallest
 * child, and children sit on the row's bottom edge. onMeasure runs the wrapping at the parent's
 * width to report a height. onLayout runs it twice, first to collect each row's height and then to
 * place the children, and stores the resulting height in the layout params. Children are expected
 * to be TextViews tagged with WordBean: setChildClickable installs handlers that mark a word
 * selected, updateListView installs handlers that remove it, and removeWordState finds a child by
 * srcIndex to restore its unselected look.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.zcw.domain.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:流式布局，子view自动换行
 */
public class AutoLinedNomalListView extends RelativeLayout {

    //每个item之间的宽度
    private int dividerWidth = 0;
    //每个item之间的高度
    private int dividerHeight = 0;
    /**
     * Receives a word when an unselected child is clicked after setChildClickable(true).
     */
    private OnChildClickListener onChildClickListener;
    /**
     * Receives the word of a child removed by a click after updateListView.
     */
    private OnChildRemoveListener onChildRemoveListener;

    public AutoLinedNomalListView(Context context) {
        super(context);
    }

    public AutoLinedNomalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinedNomalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到父容器给它的宽度

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        //行宽
        int lineWidth = 0;
        //总的高
        int height = 0;
        //当前行号
        int lineHeight = 0;
        //当前行最高子view的高
        int rowHeight = 0;
        //子view的个数

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
            // regardless of this view's width.
            child.measure(0, 0);
            //拿到子view的宽高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //处理换行
            // Rows break as in onLayout: no divider before the first child of a row.
            lineWidth += (lineWidth == 0 ? 0 : getDividerWidth()) + childWidth;
            // e.g. parentWidth 300, divider 10 and children 120, 120 and 80 wide: widths 120 and
            // 250 fit, 340 exceeds 300, so the third child starts row 1 with lineWidth 80.
            if (lineWidth > parentWidth) {//换行
                lineWidth = childWidth;
                lineHeight++;
                // height holds only finished rows; the last row's height is still in rowHeight and
                // is added when the dimension is set.
                height += rowHeight;
                rowHeight = 0;
            }
            // Each row is as tall as its tallest child, e.g. rows of 40 and 60 px with a divider
            // of 10 give 40 + 60 + 10 = 110.
            rowHeight = Math.max(rowHeight, childHeight);
        }

        // onLayout later writes the height it laid out into the layout params, which then comes
        // back here as an exact height spec.
        setMeasuredDimension(parentWidth,
                resolveSize(height + rowHeight + getDividerHeight() * lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //子view的个数
        int childs = getChildCount();
        //已经摆上的width
        int testWidth = 0;
        //用来记录过几行
        int testRow = 0;
        //当前行已摆放的宽度
        int rowWidth = 0;
        //当前行号
        int column = 0;
        //每一行的最大高度
        int maxHeight = 0;
        //当前行底部的y坐标
        int voluemeight = 0;
        //记录每一行的最大高度
        List<Integer> maxList = new ArrayList<>();
        // First pass: the same wrapping against r - l, storing each finished row's tallest child
        // in maxList, so after the final add below maxList holds testRow + 1 entries.
        for (int i = 0; i < childs; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (testWidth == 0) {
                testWidth += width;
            } else {
                testWidth += getDividerWidth() + width;
            }
            // r - l is this view's own width, the usable row width.
            if (testWidth > r - l) {
                // The wrapping child opens the new row, so its height starts the next maximum. A
                // first child wider than the view wraps at once and leaves row 0 with height 0.
                testWidth = width;
                maxList.add(maxHeight);
                maxHeight = height;
                testRow++;
            } else {
                maxHeight = maxHeight < height ? height : maxHeight;
            }
        }
        maxList.add(maxHeight);
        Log.i("test", "rowTest=" + testRow + " maxListSize=" + maxList.size());
        // Second pass: voluemeight is the bottom of the current row, and each child is placed with
        // its bottom edge on it.
        for (int i = 0; i < childs; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (rowWidth == 0) {
                rowWidth += width;
            } else {
                rowWidth += getDividerWidth() + width;
            }
            // The first row's height is added only when the first child fits. If it does not, the
            // wrap branch below adds row 1's height instead, matching the empty row 0 from the
            // first pass.
            if (i == 0 && rowWidth <= r - l) {// 第一个未超出宽度时，先加上第一行的高度
                voluemeight += maxList.get(column);
            }
            //换行
            if (rowWidth > r - l) {//换行
                rowWidth = width;
                // e.g. rows of 40 and 60 px: children of row 0 end at y 40 and children of row 1
                // at y 100.
                voluemeight += maxList.get(column + 1);
                column++;// 换行
                // The horizontal span ends at the accumulated row width, so a wrapping child
                // starts at x 0.
                child.layout(rowWidth - width,
                        voluemeight - height,
                        rowWidth,
                        voluemeight);
            } else {
                child.layout(rowWidth - width,
                        voluemeight - height,
                        rowWidth,
                        voluemeight);
            }
        }
        // Layout params must already be set; setLayoutParams requests another layout pass.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = voluemeight;
        setLayoutParams(params);
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int divideHeight) {
        this.dividerHeight = divideHeight;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth(int divideWidth) {
        this.dividerWidth = divideWidth;
    }

    //设置点击事件
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * 为子view添加点击选中事件，isChildClickable为false时移除
     */

    public void setChildClickable(boolean isChildClickable) {

        int childCount = this.getChildCount();

        for (int ii = 0; ii < childCount; ii++) {
            View temp = this.getChildAt(ii);

            // Only children present now get a handler, so children added later need another call.
            // Passing false replaces each handler with null.
            temp.setOnClickListener(isChildClickable ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-TextView children and already-selected words are ignored, so each word
                    // is reported once until removeWordState clears its flag; every tag must be a
                    // WordBean.
                    if (onChildClickListener != null && v instanceof TextView) {
                        WordBean wordBean = (WordBean) v.getTag();
                        if (!wordBean.isSelected()) {
                            // 1)设置选中的背景覆盖
                            GradientDrawable selectedGD = new GradientDrawable();
                            int intrinsicColor = Color.parseColor("#888888");
                            selectedGD.setColor(intrinsicColor);
                            selectedGD.setCornerRadius(canshu.dip2px(getContext(), 3));
                            ((TextView) v).setBackgroundDrawable(selectedGD);
                            // 2)在内存中表记为已选中
                            wordBean.setSelected(true);
                            v.setTag(wordBean);
                            onChildClickListener.onChildClick(wordBean);
                        }
                    }

                }
            } : null);
        }

    }

    /*
     * 为子view添加点击移除监听
     */

    public void updateListView() {
        int childCount = getChildCount();
        for (int ii = 0; ii < childCount; ii++) {
            View temp = getChildAt(ii);
            // This replaces any selection handler on each child. A click removes the child at once
            // and reports its word, but only while a remove listener is set.
            temp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildRemoveListener != null && v instanceof TextView) {
                        WordBean wordBean = (WordBean) v.getTag();
                        removeView(v);
                        // 在内存中表记为未使用的词
                        onChildRemoveListener.onChildRemove(wordBean);
                    }
                }
            });
        }
    }

    // 设置子view移除监听器
    public void setOnChildRemoveListener(OnChildRemoveListener onChildRemoveListener) {
        this.onChildRemoveListener = onChildRemoveListener;
    }

    /**
     * 根据wordBean恢复对应子view的未选中状态
     */
    public void removeWordState(WordBean wordBean) {
        // If no child matches the word's srcIndex, nothing changes.
        View view = findViewByTag(wordBean);
        if (view != null) {
            /**1)- 设置点击前的背景*/
            GradientDrawable unselectedGD = new GradientDrawable();
            int intrinsicColor = Color.parseColor("#bfd960");
            unselectedGD.setColor(intrinsicColor);
            unselectedGD.setCornerRadius(canshu.dip2px(getContext(), 3));
            view.setBackgroundDrawable(unselectedGD);
            /**2)- 在内存中表记为未选中*/
            WordBean wb = (WordBean) view.getTag();
            wb.setSelected(false);
            view.setTag(wb);

        }
    }

    /**
     * 遍历 判断
     */
    private View findViewByTag(WordBean wordBean) {
        View result = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            WordBean flowWord = (WordBean) view.getTag();
            // Matching is by srcIndex rather than identity, so a different WordBean with the same
            // index still finds the view. Every child's tag must be a WordBean, and the first
            // match wins.
            if (flowWord.getSrcIndex() == wordBean.getSrcIndex()) {
                result = view;
                break;
            }
        }
        return result;
    }

    /**************************** 内部接口 ***************************/
    public interface OnChildClickListener {
        void onChildClick(WordBean wordBean);
    }

    public interface OnChildRemoveListener {
        void onChildRemove(WordBean wordBean);
    }
}

/*
 * Lays out children left to right in rows, but takes each row's size from a single child.
 * onMeasure derives the height from the number of rows and the height of the child measured last.
 * onLayout makes each row as tall as the child that opens it, with dividerHeight between rows and
 * dividerWidth between items. The row limit in onLayout is r minus the left margin that onMeasure
 * captured from the layout params, and the laid-out height is written back into those params.
 * Children are TextViews tagged with WordBean; selection styling uses the drawables and colour
 * given through the setters, and updateListView can remove a clicked child alone or together with
 * every child after it.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.zcw.domain.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:流式布局，子view自动换行
 */
public class AutoLinedUniformListView extends RelativeLayout {

    //每个item之间的宽度
    private int dividerWidth = 0;
    //每个item之间的高度
    private int dividerHeight = 0;
    /**
     * Read in onMeasure from RelativeLayout or LinearLayout params and used by onLayout; for any
     * other params type it keeps its last value, initially 0.
     */
    private int leftMargin;
    private OnChildClickListener onChildClickListener;
    private OnChildRemoveListener onChildRemoveListener;
    private OnChildAndAfterRemoveListener onChildAndAfterRemoveListener;
    private GradientDrawable unselectedBg;// 点击选中后的背景
    private GradientDrawable blockBg;// 恢复未选中时的背景
    /**
     * Must be a string that Color.parseColor accepts, and must be set before a child is clicked.
     */
    private String buttonTitleColor;// 点击选中后字体的颜色


    public AutoLinedUniformListView(Context context) {
        super(context);
    }

    public AutoLinedUniformListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinedUniformListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到父容器给它的宽度

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Unqualified LayoutParams here is RelativeLayout.LayoutParams, inherited through this
        // class.
        if (params instanceof LayoutParams) {
            leftMargin = ((LayoutParams) params).leftMargin;
        } else if (params instanceof LinearLayout.LayoutParams) {
            leftMargin = ((LinearLayout.LayoutParams) params).leftMargin;
        }
        //行宽
        int lineWidth = 0;
        //总的高
        int height = 0;
        //当前行号
        int lineHeight = 0;
        //子view的个数

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(0, 0);
            //拿到子view的宽高
            int childWidth = child.getMeasuredWidth();
            // lineWidth adds dividerWidth before every child, including the first of a row, unlike
            // the row width in onLayout.
            int childHeight = child.getMeasuredHeight();
            //处理换行
            lineWidth += getDividerWidth() + childWidth;
            // height is recomputed from scratch for each child from the rows so far and that
            // child's height, so the last visible child decides it. e.g. height 50, divider 8 and
            // lineHeight 2 give 2*50 + 50 + 16 = 166 on the last child.
            if (i != childCount - 1) {
                height = lineHeight * childHeight + childHeight;
            } else {
                height = lineHeight * childHeight + childHeight + getDividerHeight() * lineHeight;
            }

            if (lineWidth > parentWidth) {//换行
                lineWidth = childWidth;
                lineHeight++;
                // A wrap counts a new row and includes the dividers between all rows so far.
                height = lineHeight * childHeight + childHeight + getDividerHeight() * lineHeight;
            }
        }

        // The height is set directly, without resolving it against heightMeasureSpec.
        setMeasuredDimension(parentWidth,
                height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //子view的个数
        int childs = getChildCount();
        //当前行已摆放的宽度
        int rowWidth = 0;
        //当前行号
        int column = 0;
        //当前行底部的y坐标
        int voluemeight = 0;

        for (int i = 0; i < childs; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (rowWidth == 0) {
                rowWidth += width;
            } else {
                rowWidth += getDividerWidth() + width;
            }
            // The limit r - leftMargin equals the view's width when its left edge sits at
            // leftMargin. The first row's height comes from the first child, if it fits.
            if (i == 0 && rowWidth <= r - leftMargin) {// 第一个未超出宽度时，先加上第一行的高度
                voluemeight += height;
            }
            //换行
            if (rowWidth > r - leftMargin) {//换行
                rowWidth = width;
                // Each wrapped row adds the divider and the height of the child that opens it.
                // e.g. heights of 50 and a divider of 8: row 0 ends at y 50 and row 1 at y 108,
                // and the other children in a row are aligned to that bottom line.
                voluemeight += getDividerHeight() + height;
                column++;// 换行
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
        // setLayoutParams requests another layout pass with this height.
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

            // All selected children share the single unselectedBg drawable instance given through
            // setUnselectedBg.
            temp.setOnClickListener(isChildClickable ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null && v instanceof TextView) {
                        WordBean wordBean = (WordBean) v.getTag();
                        // Already-selected words are ignored, so each word is reported once until
                        // removeWordState clears its state.
                        if (!wordBean.isSelected()) {
                            // 1)设置选中后的背景覆盖

                            ((TextView) v).setBackgroundDrawable(unselectedBg);
                            ((TextView) v).setTextColor(Color.parseColor(buttonTitleColor));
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
     * 为子view添加点击移除监听，可同时移除其后的所有子view
     */

    public void updateListView() {
        int childCount = getChildCount();
        for (int ii = 0; ii < childCount; ii++) {
            View temp = getChildAt(ii);
            // index is fixed when the handler is installed; after removals it no longer follows
            // the child's position until updateListView runs again.
            final int index = ii;
            temp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners can be set at once; the single-child removal runs first.
                    if (onChildRemoveListener != null && v instanceof TextView) {
                        WordBean wordBean = (WordBean) v.getTag();
                        removeView(v);
                        // 在内存中表记为未使用的词
                        onChildRemoveListener.onChildRemove(wordBean);
                    }

                    // Collects the children from index to the end, then removes them from the
                    // collected list. e.g. with only this listener set, five children and index 2,
                    // the last three are removed and their three words are reported in order.
                    if (onChildAndAfterRemoveListener != null && v instanceof TextView) {
                        List<WordBean> wordBeanList = new ArrayList<>();
                        List<View> viewList = new ArrayList<>();
                        // 1)得到后面所有的view和wordBean存在内存中
                        for (int ii = index; ii < getChildCount(); ii++) {
                            View currView = getChildAt(ii);
                            viewList.add(currView);
                            WordBean wordBean = (WordBean) currView.getTag();
                            wordBeanList.add(wordBean);
                        }
                        int size = viewList.size();// removeView时，getChildCount会变小
                        // 2)遍历list，进行移除
                        for (int i = 0; i < size; i++) {
                            removeView(viewList.get(i));
                        }
                        // 3)通知外部被移除的词
                        onChildAndAfterRemoveListener.onChildAndAfterRemove(wordBeanList);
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
        // Gives the child that matches the word's srcIndex the blockBg drawable, shared by all
        // restored children, and white text; if no child matches, nothing happens.
        View view = findViewByTag(wordBean);
        if (view != null) {
            /**1)- 设置点击前的背景*/

            view.setBackgroundDrawable(blockBg);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }

            /**2)- 在内存中表记为未选中*/
            WordBean wb = (WordBean) view.getTag();
            wordBean.setSelected(false);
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
            // Matching is by srcIndex rather than identity; every child's tag must be a WordBean,
            // and the first match wins.
            if (flowWord.getSrcIndex() == wordBean.getSrcIndex()) {
                result = view;
                break;
            }
        }
        return result;
    }

    // 设置子view移除监听器。后面的也移除
    public void setOnChildAndAfterRemoveListener(OnChildAndAfterRemoveListener onChildAndAfterRemoveListener) {
        this.onChildAndAfterRemoveListener = onChildAndAfterRemoveListener;
    }


    /**
     * 按wordBeanList逐个恢复未选中状态
     */
    public void removeWordState(List<WordBean> wordBeanList) {
        // Null and empty lists are ignored; each word is restored through the single-word srcIndex
        // lookup.
        if (wordBeanList == null || wordBeanList.size() == 0) {
            return;
        }
        for (WordBean w : wordBeanList) {
            removeWordState(w);
        }
    }

    /**
     * 设置点击选中后的背景
     */
    public void setUnselectedBg(GradientDrawable unselectedGD) {
        // This drawable is applied when a child is clicked and becomes selected.
        this.unselectedBg = unselectedGD;
    }

    /**
     * 设置点击选中后字体的颜色
     */
    public void setUnselectedTextColor(String buttonTitleColor) {
        this.buttonTitleColor = buttonTitleColor;
    }

    /**
     * 设置恢复未选中时的背景
     */
    public void setSelectedBg(GradientDrawable blockGD) {
        // This drawable is applied when a child's selection is cleared.
        this.blockBg = blockGD;
    }

    /**************************** 内部接口 ***************************/
    public interface OnChildClickListener {
        void onChildClick(WordBean wordBean);
    }

    public interface OnChildRemoveListener {
        void onChildRemove(WordBean wordBean);
    }

    public interface OnChildAndAfterRemoveListener {
        void onChildAndAfterRemove(List<WordBean> wordBeanlist);
    }

}

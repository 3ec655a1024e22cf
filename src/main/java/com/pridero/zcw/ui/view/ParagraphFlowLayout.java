/*
 * Groups word views into rows like NoWeightFlowLayout, but also starts a new row wherever the word
 * bean at the same index is flagged isLined. Children are then centred vertically in their rows.
 * The highlighting and click handling come from SentenceFlowLayout, and sWordBeanList must hold an
 * entry for every child index before measuring.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pridero.zcw.domain.SWordBean;

public class ParagraphFlowLayout extends SentenceFlowLayout {


    public ParagraphFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ParagraphFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphFlowLayout(Context context) {
        super(context);
    }

    /**
     * Same row filling as the weightless layout, with a forced break before each lined word after
     * the first child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//把孩子布局放到一行，测量FlowLayout的大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//获取布局FlowLayout的宽度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//获取布局FlowLayout的高度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//EXACTLY、AT_MOST、UNSPECIFIED 精确值 最大值 未知

        int selfWidth = widthSize;
        int achievedWidth = selfWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();

        restoreLine();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);//对孩子一个个测量
            if(childView.getVisibility() != View.GONE){//只处理不隐藏的孩子
                //孩子的自身布局参数的宽度和高度只支持精确值/匹配父亲/包裹内容
                int childWidthMeasureSpec;
                int childHeightMeasureSpec;

                int childWidthMode = widthMode == MeasureSpec.EXACTLY?//如果孩子可用宽度精确的，孩子实际能够使用的最大宽度这个设置它的儿子们不需要精确的
                        MeasureSpec.AT_MOST : widthMode;//否则按照设定的模式传递
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(achievedWidth, childWidthMode);

                int childHeightMode = heightMode == MeasureSpec.EXACTLY?
                        MeasureSpec.AT_MOST : heightMode;
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, childHeightMode);

                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                usedWidth += childView.getMeasuredWidth();
                if(line == null){
                    line = new NoWeightLine();
                }
                // The bean is read by child index, GONE children included, so the list has to stay
                // in step with the children's order.
                SWordBean sWordBean = sWordBeanList.get(i);

                if(sWordBean.isLined() && i != 0){//换新行不在i = 0的时候对第一个换行，不然会空一行
                    if (!newLine()) break;
                    line.addView(childView);//把孩子加入新的行
                    // newLine cleared usedWidth, so the width and spacing of the word that starts
                    // the row are counted afresh.
                    usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
                }else{//一行剩余的宽度小于新添加的控件宽度，就新开一行
                    if(usedWidth < achievedWidth ){
                        line.addView(childView);
                        usedWidth += horizontalSpacing;
                        if(usedWidth > achievedWidth){
                            if(!newLine()) break;
                        }
                    }else {
                        if (line.getChildViewCount() == 0) {//如果这一行一个也没有加
                            line.addView(childView);
                            if (!newLine()) break;
                        }else {
                            if (!newLine()) break;
                            line.addView(childView);//把孩子加入新的行
                            usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
                        }
                    }
                }

            }
        }
        // Adds the last unfinished row; the contains check avoids a second copy when newLine
        // failed and left line pointing at a row already in lineList.
        if(line != null && line.getChildViewCount() > 0 && !lineList.contains(line)){
            lineList.add(line);
        }
        int tempWidth, tempHeight;
        tempWidth = selfWidth;
        int lineCount = lineList.size();
        tempHeight = 0;
        for (int i = 0; i < lineCount; i++) {
            Line tempLine = lineList.get(i);
            tempHeight += tempLine.lineHeight;
        }
        // Two rows of heights 40 and 50 with verticalSpacing 8 and padding 5 on top and bottom
        // give 90 + 8 + 10 = 108.
        tempHeight += Math.max(lineCount - 1, 0) * verticalSpacing + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(tempWidth, tempHeight);
    }


    //清空lineList
    @Override
    protected void restoreLine() {
        lineList.clear();
        usedWidth = 0;
        line = new NoWeightLine();
    }

    /**
     * Appends the current row each time; a new row and a reset usedWidth happen only while
     * lineList is below maxLineCount, and otherwise it returns false so the caller stops.
     */
    @Override
    protected boolean newLine(){
        boolean isSucceed = false;
        lineList.add(line);//向行集合中添加这一行
        if(lineList.size() < maxLineCount){//未达到最大行数时开新行
            line = new NoWeightLine();
            usedWidth = 0;
            isSucceed = true;
        }
        return isSucceed;
    }

    /**
     * Row whose children keep their measured widths and sit centred vertically within lineHeight.
     */
    class NoWeightLine extends Line{

        @Override
        public void layoutChild(int left, int top){//按这一行从左到右依次排列，垂直居中
            if(getChildViewCount() == 0){
                return;
            }
            int tempTop = top;
            int tempLeft = left;
            int achievedWidth = ParagraphFlowLayout.this.getMeasuredWidth()//可用宽度
                    - getPaddingLeft() - getPaddingRight();//getMeasuredWidth()是测量的临时值，getWidth才是最终实际值
            int surplusViewTotalWidth = achievedWidth - viewTotalWidth -
                    (getChildViewCount()-1)*horizontalSpacing;//剩余宽度;
            if(surplusViewTotalWidth > 0){//剩余宽度大于0说明没有超出一行的宽度
                for(int i=0; i<getChildViewCount(); i++) {
                    View childView = viewList.get(i);
                    int childWidth = childView.getMeasuredWidth();
                    int surplusHeight = lineHeight - childView.getMeasuredHeight();
                    // surplusHeight/2 is integer division, so with lineHeight 50 and a child 35
                    // tall, 15/2 is 7, 7.5 is cast back to 7, and the child's top goes 7 below the
                    // row's top.
                    int surplusHalfHeight = (int)(surplusHeight/2 + 0.5);
                    childView.getLayoutParams().width = childWidth;//改变孩子布局的宽度
                    int widthMS = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                    int heightMS = MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY);
                    // Re-measuring at the child's current size with EXACTLY fixes that size before
                    // layout.
                    childView.measure(widthMS, heightMS);//重新测量
                    childView.layout(tempLeft, tempTop + surplusHalfHeight,
                            tempLeft + childWidth, tempTop + surplusHalfHeight + childView.getMeasuredHeight());//必须在测量之后所有的布局孩子
                    tempLeft += horizontalSpacing + childWidth;
                }
            }else if(getChildViewCount() == 1){//如果只有一个孩子,且宽度溢出，只能让它溢出右边
                // A single child too wide for the row is placed from the row's top-left corner and
                // overflows to the right.
                View childView = viewList.get(0);
                childView.layout(tempLeft, tempTop, tempLeft + childView.getMeasuredWidth(), tempTop + childView.getMeasuredHeight());
            }

        }
    }
}

/*
 * Lays child views out left to right in rows that wrap when the available width runs out, keeping
 * each child at its own measured width instead of stretching it. onMeasure rebuilds lineList from
 * scratch with restoreLine, then fills the shared line and usedWidth fields, calling newLine to
 * close a row. The measured height is the sum of the row heights plus spacing and padding. Each
 * NoWeightLine later places its children bottom-aligned, starting at the left and top it is given.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 这是一个自定义不带权重的FlowLayout
 */
public class NoWeightFlowLayout extends FlowLayout{


    public NoWeightFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoWeightFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoWeightFlowLayout(Context context) {
        super(context);
    }

    /**
     * Runs a fresh pass each time: it measures every visible child, groups the children into rows,
     * and reports the spec width plus the total height of the rows.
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

        // lineList, line and usedWidth are fields that outlive a pass, and measure can run several
        // times, so they must be reset before any child is grouped or rows would pile up.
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
                // Children may use the full heightSize, which is not reduced by padding.
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, childHeightMode);

                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // usedWidth includes this child's width before the fit check, so the test below
                // asks whether the child ends inside the row.
                usedWidth += childView.getMeasuredWidth();
                if(line == null){
                    line = new NoWeightLine();
                }
                // Example with achievedWidth 300 and horizontalSpacing 10, for widths 120, 120 and
                // 80: 120 fits (used 130), 250 fits (used 260), 340 does not, so the third child
                // starts a new row with usedWidth 0 + 80 + 10 = 90.
                if(usedWidth < achievedWidth ){
                    line.addView(childView);
                    usedWidth += horizontalSpacing;
                    if(usedWidth > achievedWidth){
                        // newLine returns false once maxLineCount rows exist; the loop then stops
                        // and no later child is put into any row.
                        if(!newLine()) break;
                    }
                }else {
                    // A child wider than the whole row still gets a row to itself, so it is never
                    // dropped for being too wide.
                    if (line.getChildViewCount() == 0) {//如果这一行一个也没有加
                        line.addView(childView);
                        if (!newLine()) break;
                    }else {
                        if (!newLine()) break;
                        line.addView(childView);//把孩子加入新的行
                        // newLine reset usedWidth to 0, so this child's width is counted again,
                        // followed by the spacing after it.
                        usedWidth += childView.getMeasuredWidth() + horizontalSpacing;
                    }
                }
            }
        }
        // When newLine fails, line still points at the row it already added to lineList; the
        // contains check keeps that row from being added twice.
        if(line != null && line.getChildViewCount() > 0 && !lineList.contains(line)){
            lineList.add(line);
        }
        int tempWidth, tempHeight;
        // The width is always the spec size, whatever the mode; only the height comes from the
        // content.
        tempWidth = selfWidth;
        int lineCount = lineList.size();
        tempHeight = 0;
        for (int i = 0; i < lineCount; i++) {
            Line tempLine = lineList.get(i);
            tempHeight += tempLine.lineHeight;
        }
        // E.g. line heights 40 and 50, verticalSpacing 8, padding 5 and 5 give 90 + 8 + 10 = 108.
        // With no lines, no verticalSpacing is added.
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
     * Always appends the current row, then opens a new one only while under the limit; with
     * maxLineCount 2, the first call opens row two and the second call returns false.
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
     * Row that keeps each child's measured width and aligns the children's bottoms to the row's
     * lineHeight.
     */
    class NoWeightLine extends Line{

        @Override
        public void layoutChild(int left, int top){//按这一行从左到右依次排列，底部对齐
            if(getChildViewCount() == 0){
                return;
            }
            int tempTop = top;
            int tempLeft = left;
            int achievedWidth = NoWeightFlowLayout.this.getMeasuredWidth()//可用宽度
                    - getPaddingLeft() - getPaddingRight();
            // For example, achievedWidth 300, viewTotalWidth 250, two children and spacing 10 give
            // 300 − 250 − 10 = 40, so the row fits.
            int surplusViewTotalWidth = achievedWidth - viewTotalWidth -
                    (getChildViewCount()-1)*horizontalSpacing;//剩余宽度;
            if(surplusViewTotalWidth > 0){//剩余宽度大于0说明没有超出一行的宽度
                for(int i=0; i<getChildViewCount(); i++) {
                    View childView = viewList.get(i);
                    int childWidth = childView.getMeasuredWidth();
                    int surplusHeight = lineHeight - childView.getMeasuredHeight();
                    int surplusHalfHeight = (int)(surplusHeight/2 + 0.5);
                    // Pins the layout width to the measured width and re-measures with EXACTLY
                    // specs, so the child keeps the size it was given during grouping.
                    childView.getLayoutParams().width = childWidth;//改变孩子布局的宽度
                    int widthMS = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                    int heightMS = MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight(), MeasureSpec.EXACTLY);
                    childView.measure(widthMS, heightMS);//重新测量
                    // A child 30 tall in a row 50 tall gets its top at top + 20, so its bottom
                    // lines up with the row's bottom.
                    childView.layout(tempLeft, tempTop + lineHeight -//底部对齐
                            childView.getMeasuredHeight(), tempLeft + childWidth, tempTop + lineHeight);//必须在测量之后所有的布局孩子
                    tempLeft += horizontalSpacing + childWidth;

                }
            }else if(getChildViewCount() == 1){//如果只有一个孩子,且宽度溢出，只能让它溢出右边
                // A lone child that overflows is placed at its own measured size starting from the
                // row's left edge.
                View childView = viewList.get(0);
                childView.layout(tempLeft, tempTop, tempLeft + childView.getMeasuredWidth(), tempTop + childView.getMeasuredHeight());
            }

        }
    }
}

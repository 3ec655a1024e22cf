/*
 * Weightless flow layout whose TextView children can report taps together with their child index.
 * setChildClickable attaches or removes the listeners, and setClickResponse mutes callbacks
 * without detaching them.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TestFlowLayout extends NoWeightFlowLayout {


    public TestFlowLayout(Context context) {
        super(context);

    }

    public TestFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TestFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private OnWordClickListener onWordClickListener;
    private boolean isClickResponse = true;

    public void setOnWordClickListener(OnWordClickListener onWordClickListener) {
        this.onWordClickListener = onWordClickListener;
    }

    /**
     * Must be called again after the children change, because each listener holds the index the
     * child had when it was attached.
     */
    public void setChildClickable(boolean isChildClickable) {
        for(int i=0; i<getChildCount(); i++){
            final int index = i;
            View childView = getChildAt(i);
            // The index counts all children, so a word's index includes any non-TextView children
            // before it.
            if(childView instanceof TextView){//只给单词设置点击
                TextView childWord = (TextView) childView;
                // Passing false sets a null listener on each word.
                childWord.setOnClickListener(isChildClickable?new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are only reported while both a listener is set and isClickResponse
                        // is true.
                        if(onWordClickListener != null && isClickResponse){
                            onWordClickListener.onWordClick(v, index);//类似onItemClick的position
                        }

                    }
                }:null);
            }
        }
    }
    public interface OnWordClickListener{
        void onWordClick(View view, int index);
    }

    public void setClickResponse(boolean clickResponse) {
        isClickResponse = clickResponse;
    }
}

/*
 * Shows a matching exercise as five bold TextViews: four option views in the quadrants and a
 * target word in the center, filled from the first five VocaBean entries. A drag on any child
 * moves it inside the parent's bounds and makes every other child wiggle through a chain of shared
 * rotate animations, which runs while the shared isSwipe flag stays true. When a drag ends, the
 * child either slides back to the slot that layoutChildren recorded in fragCoorList, or is judged
 * against the center's word (or, when the center is dragged, against an option's word). The result
 * goes to OnPutResultListener. Drag progress past a few pixels is reported to
 * OnFourJudgeViewTouchListener.
 */
package com.pridero.zcw.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.pridero.zcw.domain.MyCoordinate;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Child order is fixed: children 0 to 3 are options and the last child, index 4, is the center
 * target; adapteData, layoutChildren and both touch listeners all rely on this order.
 */
public class FourJudgeView extends JudgeView {
    /**
     * Only indices 0 to 4 are read: 0 to 3 feed the options and 4 is the center word, so an array
     * shorter than five throws in adapteData.
     */
    private VocaBean[] words;
    private OnPutResultListener onPutResultListener;
    /**
     * Shared by both listener types and by the wiggle chain: set true on touch down and move, set
     * false on release, which stops the chain at its next animation end.
     */
    private boolean isSwipe = false;
    /**
     * One instance of each rotation is shared by all wiggling children, so they all swing in step.
     */
    private RotateAnimation rotateAnimation;
    private RotateAnimation reverseRotateAnimation;
    /**
     * Holds the laid-out top-left corner of each child, in child order, so the "index" stored in a
     * child's Bundle tag gives that child's home slot; layoutChildren rebuilds it on every layout
     * pass.
     */
    private List<MyCoordinate> fragCoorList = new ArrayList<>();

    /**
     * adapteData runs here and expects init to have added the five TextViews; a missing child
     * makes getChildAt return null, which fails the instanceof check, so that child is skipped.
     */
    public FourJudgeView(Context context, VocaBean[] words) {
        super(context);
        this.words = words;
        adapteData();
        initAnim();
    }

    /**
     * The two rotations swing between -8 and 8 degrees about the view's own center in 100 ms each;
     * startRotateAnim alternates them to make a wiggle.
     */
    private void initAnim() {
        rotateAnimation = new RotateAnimation(-8f, 8f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        reverseRotateAnimation = new RotateAnimation(8f, -8f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseRotateAnimation.setDuration(100);
    }

    /**
     * Tags every child with a Bundle holding its index, its getEn word and a realCn string; the
     * touch listeners later read these tags to compare words and pick the callback text.
     */
    private void adapteData() {
        String mRealCn = "";
        View view0 = getChildAt(0);
        if (view0 instanceof TextView) {
            TextView textChild0 = (TextView) view0;
            String cn = words[0].getCn();
            // One entry is picked at random from the pieces StringUtils.getCnByString returns for
            // this word's getCn value, so the same VocaBean can show a different piece each time
            // the view is built.
            String realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild0,realCn, 5);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 0);
            bundle.putString("word", words[0].getEn());
            bundle.putString("realCn", realCn);
            textChild0.setTag(bundle);
            // Remembers the piece picked for whichever option shares the center's getEn word; if
            // several options match, the last one checked wins, and if none match mRealCn stays
            // the empty string.
            if (words[0].getEn().equals(words[4].getEn())) {
                mRealCn = realCn;
            }
        }
        View view1 = getChildAt(1);
        if (view1 instanceof TextView) {
            TextView textChild = (TextView) view1;
            String cn = words[1].getCn();
            String realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild,realCn, 5);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            bundle.putString("word", words[1].getEn());
            bundle.putString("realCn", realCn);
            textChild.setTag(bundle);
            if (words[1].getEn().equals(words[4].getEn())) {
                mRealCn = realCn;
            }
        }
        View view2 = getChildAt(2);
        if (view2 instanceof TextView) {
            TextView textChild = (TextView) view2;
            String cn = words[2].getCn();
            String realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild,realCn, 5);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            bundle.putString("word", words[2].getEn());
            bundle.putString("realCn", realCn);
            textChild.setTag(bundle);
            if (words[2].getEn().equals(words[4].getEn())) {
                mRealCn = realCn;
            }
        }
        View view3 = getChildAt(3);
        if (view3 instanceof TextView) {
            TextView textChild = (TextView) view3;
            String cn = words[3].getCn();
            String realCn = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild,realCn, 5);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 3);
            bundle.putString("word", words[3].getEn());
            bundle.putString("realCn", realCn);
            textChild.setTag(bundle);
            if (words[3].getEn().equals(words[4].getEn())) {
                mRealCn = realCn;
            }
        }
        // The center shows the getEn word of words[4] and carries mRealCn, the piece shown on its
        // matching option, so both listeners report that text on success or failure.
        View view4 = getChildAt(4);
        if (view4 instanceof TextView) {
            TextView textChild = (TextView) view4;
            textChild.setText(words[4].getEn());
            Bundle bundle = new Bundle();
            bundle.putInt("index", 4);
            bundle.putString("word", words[4].getEn());
            bundle.putString("realCn", mRealCn);
            textChild.setTag(bundle);
        }
    }

    /**
     * Builds the five children in the order the rest of the class expects: four options first,
     * then the center view added last.
     */
    @Override
    public void init() {
        for (int i = 0; i < 4; i++) {
            TextView child = new TextView(getContext());
            RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(childLp);
            child.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            // Placeholder text such as "00" or "11" sits there until adapteData fills the view.
            child.setText("" + i + i);
            child.setTextColor(0XFFFFFFFF);
            child.setTypeface(Typeface.DEFAULT_BOLD);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            addView(child);
        }
        // Added after the loop so that getChildAt(getChildCount() - 1) and getChildAt(4) both find
        // the center view.
        TextView child = new TextView(getContext());
        RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(childLp);
        child.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        child.setText("center");
        child.setTextColor(0XFFFFFFFF);
        child.setTypeface(Typeface.DEFAULT_BOLD);
        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(child);
    }

    /**
     * Centers each option in its quadrant and the last child in the whole view, and records each
     * top-left corner for snap-back. For example, in a 1000 by 800 parent with 100 by 50 children,
     * child 0 goes to (200, 175), child 1 to (700, 175), child 2 to (200, 575), child 3 to (700,
     * 575) and the center to (450, 375).
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // Cleared first so the five adds below land at positions 0 to 4 again, matching each
        // child's "index" tag.
        fragCoorList.clear();
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        View child0 = getChildAt(0);
        int child0Width = child0.getMeasuredWidth();
        int child0Height = child0.getMeasuredHeight();
        // A quarter of the parent's width, less half the child's width, centers the child on the
        // left quadrant's midline; 1000 / 4 - 100 / 2 = 200.
        int left0 = parentWidth / 4 - child0Width / 2;
        int top0 = parentHeight / 4 - child0Height / 2;
        child0.layout(left0, top0, left0 + child0Width, top0 + child0Height);
        // A fresh listener object is attached on each layout pass, so per-gesture fields such as
        // myCoordinate and excludeArea start over after any relayout.
        child0.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor0 = new MyCoordinate();
        coor0.setLeft(left0);
        coor0.setTop(top0);
        fragCoorList.add(coor0);

        View child1 = getChildAt(1);
        int child1Width = child1.getMeasuredWidth();
        int child1Height = child1.getMeasuredHeight();
        // Half plus a quarter of the width puts the midline of the right quadrant at 750, so a
        // 100-wide child gets left 700.
        int left1 = (parentWidth / 2) + (parentWidth / 4) - child1Width / 2;
        int top1 = parentHeight / 4 - child1Height / 2;
        child1.layout(left1, top1, left1 + child1Width, top1 + child1Height);
        child1.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor1 = new MyCoordinate();
        coor1.setLeft(left1);
        coor1.setTop(top1);
        fragCoorList.add(coor1);

        View child2 = getChildAt(2);
        int child2Width = child2.getMeasuredWidth();
        int child2Height = child2.getMeasuredHeight();
        int left2 = parentWidth / 4 - child2Width / 2;
        int top2 = (parentHeight / 2) + (parentHeight / 4) - child2Height / 2;
        child2.layout(left2, top2, left2 + child2Width, top2 + child2Height);
        child2.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor2 = new MyCoordinate();
        coor2.setLeft(left2);
        coor2.setTop(top2);
        fragCoorList.add(coor2);

        View child3 = getChildAt(3);
        int child3Width = child3.getMeasuredWidth();
        int child3Height = child3.getMeasuredHeight();
        int left3 = (parentWidth / 2) + (parentWidth / 4) - child3Width / 2;
        int top3 = (parentHeight / 2) + (parentHeight / 4) - child3Height / 2;
        child3.layout(left3, top3, left3 + child3Width, top3 + child3Height);
        child3.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor3 = new MyCoordinate();
        coor3.setLeft(left3);
        coor3.setTop(top3);
        fragCoorList.add(coor3);

        // The center is found as the last child rather than by a fixed index, which matches index
        // 4 only while exactly five children exist.
        View child4 = getChildAt(getChildCount() - 1);
        int child4Width = child4.getMeasuredWidth();
        int child4Height = child4.getMeasuredHeight();
        // Centers the target in the whole parent: (1000 - 100) / 2 = 450 and (800 - 50) / 2 = 375.
        int left4 = (parentWidth - child4Width)/2;
        int top4 = (parentHeight - child4Height)/2;
        child4.layout(left4, top4, left4 + child4Width, top4 + child4Height);
        // Only the center view gets the listener that judges against all four options; the four
        // options share the listener type that judges against the center.
        child4.setOnTouchListener(new CenterViewOnTouchListener());
        MyCoordinate coor4 = new MyCoordinate();
        coor4.setLeft(left4);
        coor4.setTop(top4);
        fragCoorList.add(coor4);
    }

    public void setOnPutResultListener(
            OnPutResultListener onPutResultListener) {
        this.onPutResultListener = onPutResultListener;
    }

    /**
     * Both callbacks receive the realCn stored on the center view, the piece shown on the option
     * that matches it, whichever way the drag went.
     */
    public interface OnPutResultListener {
        void onResultSuccess(String realCn);

        void onResultFailure(String realCn);
    }

    /**
     * Stops any running animation on every child but the dragged one; the dragged view keeps its
     * own animation, such as a snap-back translation started just before.
     */
    private void removeRotateAnim(View v){
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (v != child) {
                child.clearAnimation();
            }
        }
    }

    /**
     * Starts the wiggle on every child except v. When rotateAnimation ends and isSwipe is still
     * true, reverseRotateAnimation starts on the same children. When that ends and isSwipe is
     * still true, rotateAnimation starts again, and its listener is the one already installed, so
     * the cycle keeps going until a release clears isSwipe.
     */
    private void startRotateAnim(final View v) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (v != child) {
                child.startAnimation(rotateAnimation);
                // The listener is reassigned on each loop pass, but every copy captures the same
                // v, so the one that stays installed behaves like any of the others.
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // isSwipe is checked at each animation end, so the chain stops within
                        // about one 100 ms swing after release even if removeRotateAnim was not
                        // reached.
                        if(isSwipe) {
                            for (int j = 0; j < getChildCount(); j++) {
                                View child = getChildAt(j);
                                if (v != child) {
                                    child.startAnimation(reverseRotateAnimation);
                                    reverseRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if(isSwipe) {
                                                for (int k = 0; k < getChildCount(); k++) {
                                                    View child = getChildAt(k);
                                                    if (v != child) {
                                                        child.startAnimation(rotateAnimation);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    // 将子view平移到目标位置
    private void moveAnimation(View movedChild, float startY, float endY, float startX, float endX,
            Animation.AnimationListener listener) {
        // TranslateAnimation moves the view by offsets from its current drawn position, so only
        // the differences are needed. Note the parameter order is Y before X. For a view at x 600,
        // y 300 going home to left 200, top 175, it slides by -400 and -125 over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
        translateAnimation.setDuration(200);
        // fillAfter keeps the view drawn at the target after the animation ends; the end listener
        // must clear the animation before re-laying the view out there, or the offset would be
        // applied twice.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        movedChild.startAnimation(translateAnimation);
    }

    /**
     * Drag handler for the four option views: dropping an option near the center judges it, and
     * dropping it away from both the center and its home slot sends it back home.
     */
    class CommonOnTouchListener implements OnTouchListener {
        int lastX;
        int lastY;

        /**
         * currentState takes these values to record whether the dragged view's center is near the
         * target on the latest move; previousState keeps the value from the move before.
         */
        private final int outerState = 0;
        private final int innerState = 1;

        private int currentState = 0;
        private int previousState = currentState;
        private float centerX;
        private float centerY;
        private float vX;
        private float vY;
        private boolean excludeArea = false;
        /**
         * Home slot of the dragged view, looked up once from fragCoorList on the first move and
         * kept until a relayout replaces this listener.
         */
        private MyCoordinate myCoordinate = null;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.i("TAG","Touch:"+action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so that moving the view itself does not
                    // shift the reference point of later move events.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // getX and getY include any translation, so the centers reflect where the
                    // views are drawn; adding half the measured size turns a top-left corner into
                    // a center point.
                    centerX = getChildAt(getChildCount() - 1).getX();
                    centerY = getChildAt(getChildCount() - 1).getY();
                    centerX += getChildAt(getChildCount() - 1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount() - 1).getMeasuredHeight() / 2;
                    vX = v.getX();
                    vY = v.getY();
                    vX += v.getMeasuredWidth() / 2;
                    vY += v.getMeasuredHeight() / 2;

                    // Marks the gesture active before the wiggle starts, so the first rotation's
                    // end callback keeps the chain going.
                    isSwipe = true;
                    startRotateAnim(v);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    if(Math.abs(dx)>3||Math.abs(dy)>3){ //当滑动距离足够大的时候
                        //通知上层，用户已经移动了
                        if(onFourJudgeViewTouchListener!=null){
                            onFourJudgeViewTouchListener.onFourJudgeViewTouch();
                        }
                    }
                    // Moves the view by the delta since the last event and then clamps it inside
                    // the parent. With a 1000-wide parent and a 100-wide view, left -20 becomes 0
                    // with right 100, and right 1030 becomes 1000 with left 900; top and bottom
                    // are clamped the same way.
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
                    // layout changes the child's bounds directly without a layout pass on the
                    // parent, so the view follows the finger and layoutChildren is not run again.
                    v.layout(left, top, right, bottom);

                    // 更新移动前的位移
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    centerX = getChildAt(getChildCount() - 1).getX();
                    centerY = getChildAt(getChildCount() - 1).getY();
                    centerX += getChildAt(getChildCount() - 1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount() - 1).getMeasuredHeight() / 2;
                    vX = v.getX();
                    vY = v.getY();
                    vX += v.getMeasuredWidth() / 2;
                    vY += v.getMeasuredHeight() / 2;

                    // calculDistance, from the superclass, decides whether the dragged center is
                    // close enough to the target center to count as inside.
                    if (calculDistance(vX, vY, centerX, centerY)) {
                        currentState = innerState;
                    } else {
                        currentState = outerState;
                    }

                    if (currentState == innerState && previousState == outerState) {

                    }

                    previousState = currentState;

                    // The Bundle tag from adapteData supplies the index into fragCoorList; with no
                    // earlier move the field stays null, and the release below then skips
                    // snap-back.
                    if (myCoordinate == null) {
                        Bundle bundle = (Bundle) v.getTag();
                        int index = bundle.getInt("index");
                        myCoordinate = fragCoorList.get(index);
                    }

                    // True only when the dragged center is close to neither the target center nor
                    // the home slot's stored top-left corner; the release branch below uses this
                    // to choose snap-back over judging.
                    excludeArea = !calculDistance(vX, vY, centerX, centerY)
                            && !calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop());

                    Log.i("excludeArea", excludeArea + "");

                    isSwipe = true;
                    break;

                case MotionEvent.ACTION_UP:
                    // The values used on release come from the last move event; a tap with no move
                    // leaves excludeArea false, so only the near-center check below can act.
                    if (excludeArea && myCoordinate != null) {
                        moveAnimation(v, v.getY(), myCoordinate.getTop(), v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clears every child's animation, the wiggle as well as the
                                // finished translation, before the view is placed at its home slot
                                // for real.
                                for (int i = 0; i < getChildCount(); i++) {
                                    View child = getChildAt(i);
                                    child.clearAnimation();
                                }
                                v.layout(myCoordinate.getLeft(), myCoordinate.getTop(),
                                        myCoordinate.getLeft() + v.getMeasuredWidth(),
                                        myCoordinate.getTop() + v.getMeasuredHeight());
                            }
                        });
                    } else {
                        // Runs when the drop was near the target or near the home slot; only the
                        // near-target case reaches a callback, and a drop near home leaves the
                        // view where it was released.
                        if (calculDistance(vX, vY, centerX, centerY)) {
                            Log.i("judge", "judge");
                            Bundle bunlde = (Bundle) v.getTag();
                            String word = bunlde.getString("word");
                            View child = getChildAt(getChildCount() - 1);
                            bunlde = (Bundle) child.getTag();
                            String checkWord = bunlde.getString("word");

                            // The dragged option's getEn word is compared with the center's;
                            // bunlde now holds the center's tag, so the callback text is the
                            // center's realCn.
                            if (word.equals(checkWord)) {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bunlde.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bunlde.getString("realCn"));
                                }
                            }
                        }
                    }

                    // Clearing the flag ends the wiggle chain at its next animation end, and
                    // removeRotateAnim stops the other children right away.
                    isSwipe = false;
                    removeRotateAnim(v);

                    break;
            }

            return true;
        }
    }

    /**
     * Drag handler for the center view: dropping it near any option judges it against that option,
     * and dropping it away from every option and from its own slot sends it back.
     */
    class CenterViewOnTouchListener implements OnTouchListener {
        int lastX;
        int lastY;

        private final int outerState = 0;
        private final int innerState = 1;

        private int currentState = 0;
        private int previousState = currentState;
        /**
         * Center points of the four option views, captured on touch down and refreshed on each
         * move so the checks use where the options are drawn, including while they wiggle.
         */
        private float child0x;
        private float child0y;
        private float child1x;
        private float child1y;
        private float child2x;
        private float child2y;
        private float child3x;
        private float child3y;

        private float vX;
        private float vY;
        private boolean excludeArea = false;
        private MyCoordinate myCoordinate = null;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.i("TAG","Touch:"+action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // 中心点坐标
                    vX = v.getX();
                    vY = v.getY();
                    vX += +v.getMeasuredWidth() / 2;
                    vY += +v.getMeasuredHeight() / 2;
                    // child0坐标
                    child0x = getChildAt(0).getX()+getChildAt(0).getMeasuredWidth() / 2;
                    child0y = getChildAt(0).getY()+getChildAt(0).getMeasuredHeight() / 2;
                    // child1坐标
                    child1x = getChildAt(1).getX()+getChildAt(1).getMeasuredWidth() / 2;
                    child1y = getChildAt(1).getY()+getChildAt(1).getMeasuredHeight() / 2;
                    // child2坐标
                    child2x = getChildAt(2).getX()+getChildAt(2).getMeasuredWidth() / 2;
                    child2y = getChildAt(2).getY()+getChildAt(2).getMeasuredHeight() / 2;
                    // child3坐标
                    child3x = getChildAt(3).getX()+getChildAt(3).getMeasuredWidth() / 2;
                    child3y = getChildAt(3).getY()+getChildAt(3).getMeasuredHeight() / 2;
                    // The other four children, the options, start wiggling while the center is
                    // dragged.
                    isSwipe = true;
                    startRotateAnim(v);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    if(Math.abs(dx)>3||Math.abs(dy)>3){ //当滑动距离足够大的时候
                        //通知上层，用户已经移动了
                        if(onFourJudgeViewTouchListener!=null){
                            onFourJudgeViewTouchListener.onFourJudgeViewTouch();
                        }
                    }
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
                    v.layout(left, top, right, bottom);

                    // 更新移动前的位移
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    child0x = getChildAt(0).getX()+getChildAt(0).getMeasuredWidth() / 2;
                    child0y = getChildAt(0).getY()+getChildAt(0).getMeasuredHeight() / 2;
                    // child1坐标
                    child1x = getChildAt(1).getX()+getChildAt(1).getMeasuredWidth() / 2;
                    child1y = getChildAt(1).getY()+getChildAt(1).getMeasuredHeight() / 2;
                    // child2坐标
                    child2x = getChildAt(2).getX()+getChildAt(2).getMeasuredWidth() / 2;
                    child2y = getChildAt(2).getY()+getChildAt(2).getMeasuredHeight() / 2;
                    // child3坐标
                    child3x = getChildAt(3).getX()+getChildAt(3).getMeasuredWidth() / 2;
                    child3y = getChildAt(3).getY()+getChildAt(3).getMeasuredHeight() / 2;

                    vX = v.getX();
                    vY = v.getY();
                    vX += v.getMeasuredWidth() / 2;
                    vY += v.getMeasuredHeight() / 2;

                    // The center counts as inside when calculDistance reports it close to any one
                    // of the four option centers.
                    if (calculDistance(vX, vY, child0x, child0y)||calculDistance(vX, vY, child1x, child1y)||
                            calculDistance(vX, vY, child2x, child2y)||calculDistance(vX, vY, child3x, child3y)) {
                        currentState = innerState;
                    } else {
                        currentState = outerState;
                    }

                    if (currentState == innerState && previousState == outerState) {

                    }

                    previousState = currentState;

                    // For the center view the tag index is 4, so its home slot is the last entry
                    // in fragCoorList.
                    if (myCoordinate == null) {
                        Bundle bundle = (Bundle) v.getTag();
                        int index = bundle.getInt("index");
                        myCoordinate = fragCoorList.get(index);
                    }

                    // Snap-back is chosen only when the center is close to none of the four
                    // options and not close to its own stored corner.
                    excludeArea = !calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop())
                            && !calculDistance(vX, vY, child0x, child0y)
                            && !calculDistance(vX, vY, child1x, child1y)
                            && !calculDistance(vX, vY, child2x, child2y)
                            && !calculDistance(vX, vY, child3x, child3y);

                    Log.i("excludeArea", excludeArea + "");

                    isSwipe = true;

                    break;

                case MotionEvent.ACTION_UP:
                    if (excludeArea && myCoordinate != null) {
                        moveAnimation(v, v.getY(), myCoordinate.getTop(), v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the center's own animation is cleared here; the options'
                                // wiggle was already stopped by removeRotateAnim at release.
                                v.clearAnimation();
                                v.layout(myCoordinate.getLeft(), myCoordinate.getTop(),
                                        myCoordinate.getLeft() + v.getMeasuredWidth(),
                                        myCoordinate.getTop() + v.getMeasuredHeight());
                            }
                        });
                    } else {
                        Bundle bunlde;
                        String word;
                        // The four option checks are separate ifs, so each option the center lands
                        // near makes its own success or failure callback, each carrying the
                        // center's realCn.
                        if (calculDistance(vX, vY, child0x, child0y)) {
                            bunlde = (Bundle) v.getTag();
                            word = bunlde.getString("word");
                            View child = getChildAt(0);
                            String checkWord = ((Bundle) child.getTag()).getString("word");

                            if (word.equals(checkWord)) {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bunlde.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bunlde.getString("realCn"));
                                }
                            }
                        }

                        if (calculDistance(vX, vY, child1x, child1y)) {
                            bunlde = (Bundle) v.getTag();
                            word = bunlde.getString("word");
                            View child = getChildAt(1);
                            String checkWord = ((Bundle) child.getTag()).getString("word");

                            if (word.equals(checkWord)) {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bunlde.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bunlde.getString("realCn"));
                                }
                            }
                        }

                        if (calculDistance(vX, vY, child2x, child2y)) {
                            bunlde = (Bundle) v.getTag();
                            word = bunlde.getString("word");
                            View child = getChildAt(2);
                            String checkWord = ((Bundle) child.getTag()).getString("word");

                            if (word.equals(checkWord)) {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bunlde.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bunlde.getString("realCn"));
                                }
                            }
                        }

                        if (calculDistance(vX, vY, child3x, child3y)) {
                            bunlde = (Bundle) v.getTag();
                            word = bunlde.getString("word");
                            View child = getChildAt(3);
                            String checkWord = ((Bundle) child.getTag()).getString("word");

                            if (word.equals(checkWord)) {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bunlde.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bunlde.getString("realCn"));
                                }
                            }
                        }
                    }

                    // Same shutdown as for the options: the wiggle chain stops and the other
                    // children's animations are cleared at once.
                    isSwipe = false;
                    removeRotateAnim(v);

                    break;
            }

            return true;
        }
    }

    /**
     * Told whenever a drag moves more than 3 pixels on either axis, whether the drag is on a child
     * or on the empty area of this view; it is called again on each such move event.
     */
    private OnFourJudgeViewTouchListener onFourJudgeViewTouchListener;

    public void setOnFourJudgeViewTouchListener(OnFourJudgeViewTouchListener onFourJudgeViewTouchListener) {
        this.onFourJudgeViewTouchListener = onFourJudgeViewTouchListener;
    }

    public interface OnFourJudgeViewTouchListener{
        public void onFourJudgeViewTouch();
    }

    /**
     * Touch-down point within this view, used by onTouchEvent for drags that start on empty space
     * rather than on a child.
     */
    private int mLastX;
    private int mLastY;

    /**
     * Only gets events the children did not take. Unlike the child listeners, mLastX and mLastY
     * are not updated on move, so the distance is measured from the touch-down point: a down at x
     * 10 and a move to x 14 gives dX 4, which is over the threshold, so the listener is told.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = (int) Math.abs(event.getX() - mLastX);
                int dY = (int) Math.abs(event.getY() - mLastY);
                if(dX>3||dY>3){
                    if(onFourJudgeViewTouchListener!=null){
                        onFourJudgeViewTouchListener.onFourJudgeViewTouch();
                    }
                }
                break;

            default:
                break;
        }

        // Consuming ACTION_DOWN is what makes the later MOVE events of the same gesture come to
        // this view.
        return true;//返回TRUE，实现可以滑动
    }

}

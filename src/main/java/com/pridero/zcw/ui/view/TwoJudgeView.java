/*
 * Builds a word-matching board of three draggable text pieces from the words array: two Chinese
 * meanings at the top and bottom and an English word in the middle. Construction fills each
 * piece's Bundle tag from the words. layoutChildren places the pieces, records their home corners
 * in fragCoorList and attaches a touch listener to each. Dropping a meaning on the centre word, or
 * the centre word on a meaning, compares the English words in the tags and reports success or
 * failure through OnPutResultListener. While a piece is held, the shared isSwipe flag keeps the
 * other pieces wobbling, and a piece dropped away from every target glides back home.
 */
package com.pridero.zcw.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
 * Expects words to hold at least three entries: indices 0 and 1 feed the meaning pieces and index
 * 2 the centre word; a shorter array throws ArrayIndexOutOfBoundsException in adapteData.
 */
public class TwoJudgeView extends JudgeView {


    /**
     * Board-level touch start point, in view-local coordinates, used only by onTouchEvent to
     * detect movement on the board itself.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Wobble pair: rotateAnimation swings a piece from -8 to 8 degrees in 200 ms and
     * reverseRotateAnimation swings it back, so one full wobble takes 400 ms. Each instance is
     * shared by every piece it runs on.
     */
    private RotateAnimation rotateAnimation;
    private RotateAnimation reverseRotateAnimation;
    private VocaBean[] words;
    private OnPutResultListener onPutResultListener;
    /**
     * True from ACTION_DOWN until ACTION_UP on any piece; the wobble chain in startRotateAnim
     * checks it after every half swing and starts no further swing once it is false.
     */
    private boolean isSwipe = false;
    /**
     * Home top-left corners of the pieces, indexed by the "index" value in each piece's tag.
     * layoutChildren appends three entries on every pass, so get(0..2) returns the corners from
     * the first pass.
     */
    private List<MyCoordinate> fragCoorList = new ArrayList<>();

    /**
     * adapteData reads children 0 to 2, so they must be present when it runs; getChildAt returns
     * null for a missing index, and the instanceof checks then skip that piece without setting a
     * tag.
     */
    public TwoJudgeView(Context context, VocaBean[] words) {
        super(context);
        this.words = words;
        adapteData();
        initAnim();
    }

    /**
     * Both animations pivot at half the piece's own width and height, i.e. its centre.
     */
    private void initAnim() {
        rotateAnimation = new RotateAnimation(-8, 8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        reverseRotateAnimation = new RotateAnimation(8, -8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseRotateAnimation.setDuration(200);
    }

    //适配数据
    private void adapteData() {
        // Stays empty when neither words[0] nor words[1] has the same English as words[2]; the
        // centre piece's realCn, which every result callback reports, is then the empty string.
        String mRealCn = "";
        View view0 = getChildAt(0);
        if (view0 instanceof TextView) {
            TextView textChild0 = (TextView) view0;
            String cn = words[0].getCn();
            // Picks one meaning at random from the list StringUtils.getCnByString derives from the
            // word's Chinese field, so the shown meaning can differ between constructions;
            // setLimitCountChar is given a limit of 5.
            String realCn0 = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild0, realCn0, 5);
            // The tag Bundle links a piece to its word: listeners read "index" to find the home
            // corner in fragCoorList and compare "word" values to judge a drop.
            Bundle bundle = new Bundle();
            bundle.putInt("index", 0);
            bundle.putString("word", words[0].getEn());
            bundle.putString("realCn", realCn0);
            textChild0.setTag(bundle);
            // When both meaning words equal the centre word, the later check for piece 1
            // overwrites this value, so piece 1's meaning wins.
            if (words[0].getEn().equals(words[2].getEn())) {
                mRealCn = realCn0;
            }
        }

        View view1 = getChildAt(1);
        if (view1 instanceof TextView) {
            TextView textChild1 = (TextView) view1;
            String cn = words[1].getCn();
            String realCn1 = RandomUtils.getRandomItem(StringUtils.getCnByString(cn)).trim();
            StringUtils.setLimitCountChar(textChild1, realCn1, 5);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            bundle.putString("word", words[1].getEn());
            bundle.putString("realCn", realCn1);
            textChild1.setTag(bundle);
            if (words[1].getEn().equals(words[2].getEn())) {
                mRealCn = realCn1;
            }
        }

        View view2 = getChildAt(2);
        if (view2 instanceof TextView) {
            TextView textChild2 = (TextView) view2;
            // The centre piece shows the English word itself rather than a meaning.
            textChild2.setText(words[2].getEn());
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            bundle.putString("word", words[2].getEn());
            // realCn here is the meaning shown on the matching piece, which both listeners report
            // on success or failure.
            bundle.putString("realCn", mRealCn);
            textChild2.setTag(bundle);
        }
    }

    @Override
    public void init() {
        // Child order matters: children 0 and 1 become the meaning pieces and the last child,
        // index 2, the centre word; adapteData, layoutChildren and CommonOnTouchListener's
        // getChildCount() - 1 lookups all rely on this order.
        for (int i = 0; i < 2; i++) {
            // 创建一个子视图
            TextView child = new TextView(getContext());
            // 初始化子视图的尺寸
            RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(childLp);
            child.setGravity(Gravity.CENTER);
            // Placeholder text "00" and "11", replaced by a meaning in adapteData.
            child.setText("" + i + i);
            child.setTextColor(Color.WHITE);
            child.setTypeface(Typeface.DEFAULT_BOLD);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            // 将创建的子视图添加到容器视图中
            addView(child);
        }

        TextView child = new TextView(getContext());
        // 初始化子视图的尺寸
        RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(childLp);
        child.setGravity(Gravity.CENTER);
        // Placeholder replaced by the centre English word in adapteData.
        child.setText("center");
        child.setTextColor(Color.WHITE);
        child.setTypeface(Typeface.DEFAULT_BOLD);
        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        // 将创建的子视图添加到容器视图中
        addView(child);

    }

    /**
     * Positions the pieces from their measured sizes: on a 1080 x 1500 board a 200 x 100 meaning
     * piece gets left 440, so child 0 sits at top 0 and child 1 at top 1400, while a 300 x 100
     * centre piece sits at left 390, top 700.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // 父容器的宽高
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        // 准备布局第1个子视图
        View child0 = getChildAt(0);
        // 第1个子视图的宽高
        int child0Width = child0.getMeasuredWidth();
        int child0Height = child0.getMeasuredHeight();
        // 第1个子视图左上角坐标
        int left0 = (parentWidth - child0Width) / 2;
        int gap0 = parentHeight / 6;
        int top0 = 0;
        // 布局第1个子视图
        child0.layout(left0, top0, left0 + child0Width, top0 + child0Height);
        // A new listener is attached on each layout pass, which also drops the previous listener's
        // cached home corner and drag state.
        child0.setOnTouchListener(new CommonOnTouchListener());

        // Stores the top-left corner, not the centre; the listeners later measure a dragged
        // piece's centre against this corner.
        MyCoordinate coor0 = new MyCoordinate();
        coor0.setLeft(left0);
        coor0.setTop(top0);
        fragCoorList.add(coor0);

        // 准备布局第2个子视图
        View child1 = getChildAt(1);
        // 第2个子视图的宽高
        int child1Width = child1.getMeasuredWidth();
        int child1Height = child1.getMeasuredHeight();
        // 第2个子视图左上角坐标
        int left1 = (parentWidth - child1Width) / 2;
        int gap1 = parentHeight - parentHeight / 6 - child1Height;
        // Bottom-aligned: the piece's bottom edge touches the board's bottom edge.
        int top1 = parentHeight - child1Height;
        // 布局第2个子视图
        child1.layout(left1, top1, left1 + child1Width, top1 + child1Height);
        child1.setOnTouchListener(new CommonOnTouchListener());

        MyCoordinate coor1 = new MyCoordinate();
        coor1.setLeft(left1);
        coor1.setTop(top1);
        fragCoorList.add(coor1);
        // 准备布局第3个子视图
        View child2 = getChildAt(2);
        // 第3个子视图的宽高
        int child2Width = child2.getMeasuredWidth();
        int child2Height = child2.getMeasuredHeight();
        // 第3个子视图左上角坐标
        int left2 = (parentWidth - child2Width) / 2;
        int top2 = (parentHeight - child2Height) / 2;
        // 布局第3个子视图
        child2.layout(left2, top2, left2 + child2Width, top2 + child2Height);
        // The centre piece gets its own listener, which tests drops against both meaning pieces
        // instead of against the centre.
        child2.setOnTouchListener(new CenterViewOnTouchListener());

        MyCoordinate coor2 = new MyCoordinate();
        coor2.setLeft(left2);
        coor2.setTop(top2);
        fragCoorList.add(coor2);

    }

    /**
     * Receives the match result when a piece is released over a target; with no listener set the
     * result is not reported.
     */
    public void setOnPutResultListener(OnPutResultListener onPutResultListener) {
        this.onPutResultListener = onPutResultListener;
    }

    // 处理子视图的拖拽
    class CommonOnTouchListener implements View.OnTouchListener {
        /**
         * Drags a meaning piece (children 0 and 1). lastX and lastY hold the previous raw screen
         * touch point, so each MOVE shifts the piece by the distance since the previous event, not
         * since ACTION_DOWN.
         */
        int lastX;
        int lastY;
        /**
         * Centre of the last child (the centre word) in board coordinates, with vX/vY the centre
         * of the dragged piece; both are refreshed on DOWN and every MOVE, and ACTION_UP judges
         * with these values.
         */
        private float centerX;
        private float centerY;
        private float vX;
        private float vY;
        private final int outerState = 0;
        private final int innerState = 1;
        private int currentState = outerState;
        private int previousState = currentState;
        private boolean excludeArea = false; //是否位于中心碎块以及目标碎块之外
        /**
         * Home corner of the dragged piece, looked up lazily from fragCoorList on the first MOVE;
         * it stays null if the piece is released without moving.
         */
        private MyCoordinate myCoordinate = null;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getAction is not masked, and only DOWN, MOVE and UP are handled; any other action
            // falls through and is still consumed by returning true.
            int action = event.getAction();
            Log.i("TAG", "Touch:" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 记录触点坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    centerX = getChildAt(getChildCount() - 1).getX();
                    centerY = getChildAt(getChildCount() - 1).getY();
                    // Integer division halves the size before the float addition, so a 301-px-wide
                    // piece adds 150, not 150.5.
                    centerX += getChildAt(getChildCount() - 1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount() - 1).getMeasuredHeight() / 2;
                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;
                    // Set before starting the wobble so that its end listener keeps restarting the
                    // swing.
                    isSwipe = true;
                    startRotateAnim(v);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算移动的距离
                    int offsetX = (int) event.getRawX() - lastX;
                    int offsetY = (int) event.getRawY() - lastY;

                    // Because lastX/lastY are updated every MOVE, the 3-px threshold applies to
                    // each single step: a slow drag of 2 px per event never notifies.
                    if (Math.abs(offsetX) > 3 || Math.abs(offsetY) > 3) {
                        if (onTwoJudgeViewTouchListener != null) {
                            onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
                        }
                    }

                    // 调用layout方法来重新放置它的位置
                    int left = v.getLeft() + offsetX;
                    // Proposed new bounds, then clamped inside the board while keeping the size:
                    // e.g. left -20 on a 200-px piece becomes left 0, right 200.
                    int top = v.getTop() + offsetY;
                    int right = v.getRight() + offsetX;
                    int bottom = v.getBottom() + offsetY;
                    // 设置不能出界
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

                    // Moves the piece by setting its bounds directly, without touching its layout
                    // params.
                    v.layout(left, top, right, bottom);
                    // 记录上次移动坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    centerX = getChildAt(getChildCount() - 1).getX();
                    centerY = getChildAt(getChildCount() - 1).getY();
                    centerX += getChildAt(getChildCount() - 1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount() - 1).getMeasuredHeight() / 2;
                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;
                    // currentState records whether calculDistance reports the piece's centre as
                    // close to the centre word.
                    if (calculDistance(vX, vY, centerX, centerY)) {
                        currentState = innerState;
                    } else {
                        currentState = outerState;
                    }

                    if (currentState == innerState && previousState == outerState) {
                    }


                    previousState = currentState;

                    // Resolved once per listener instance; the tag's "index" selects the
                    // first-pass home corner.
                    if (myCoordinate == null) {
                        Bundle bundle = (Bundle) v.getTag();
                        int index = bundle.getInt("index");
                        myCoordinate = fragCoorList.get(index);
                    }
                    // True only when the piece is neither near its home corner nor near the centre
                    // word; near home counts as not excluded, so a piece released there stays
                    // where it was dropped.
                    excludeArea = !calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop())
                            && !calculDistance(vX, vY, centerX, centerY);
                    Log.i("excludeArea", "" + excludeArea);
                    isSwipe = true;
                    break;
                case MotionEvent.ACTION_UP:
                    //结束动画，回到原位置

                    if (excludeArea && myCoordinate != null) {
                        // Glides from the current x/y back to the home corner; the animation only
                        // draws an offset, so the end listener clears it and lays the piece out at
                        // home to make its real bounds match.
                        moveAnimation(v, v.getY(), myCoordinate.getTop(), v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v.clearAnimation();
                                v.layout(myCoordinate.getLeft(), myCoordinate.getTop(), myCoordinate.getLeft() + v.getMeasuredWidth(), myCoordinate.getTop() + v.getMeasuredHeight());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    } else {
                        // Uses the centres computed at the last MOVE, or at DOWN if there was
                        // none, to decide whether the piece was dropped on the centre word.
                        if (calculDistance(vX, vY, centerX, centerY)) {
                            Log.i("judge", "judge");
                            Bundle bundle = (Bundle) v.getTag();
                            String checkWord = bundle.getString("word");
                            Bundle bundle2 = (Bundle) getChildAt(getChildCount() - 1).getTag();
                            String word = bundle2.getString("word");
                            // Compares English words: each meaning piece carries the English word
                            // its meaning came from, so a drop is correct only when that word
                            // equals the centre word.
                            if (checkWord.equals(word)) { //检验正确
                                if (onPutResultListener != null) {
                                    // Both outcomes report the centre piece's realCn, i.e. the
                                    // centre word's meaning, not the text of the dropped piece.
                                    onPutResultListener.onResultSuccess(bundle2.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bundle2.getString("realCn"));
                                }
                            }
                        }
                    }
                    // Clearing isSwipe stops the wobble chain from starting another swing, and
                    // removeRotateAnim cancels the swing already running on the other pieces.
                    isSwipe = false;
                    removeRotateAnim(v);
                    break;

            }
            return true;
        }

    }

    /**
     * Drags the centre word (last child) onto either meaning piece. child0x/child0y and
     * child1x/child1y hold the centres of children 0 and 1, refreshed on DOWN and every MOVE.
     */
    class CenterViewOnTouchListener implements View.OnTouchListener {
        private float vX;
        private float vY;
        private float child0x;
        private float child0y;
        private float child1x;
        private float child1y;
        int lastX;
        int lastY;
        private final int outerState = 0;
        private final int innerState = 1;
        private int currentState = outerState;
        private int previousState = currentState;
        private boolean excludeArea = false; //是否位于碎块外部
        /**
         * Home corner of the centre piece, resolved on the first MOVE from its tag index.
         */
        private MyCoordinate myCoordinate = null;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.i("TAG", "Touch:" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 记录触点坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;
                    child0x = getChildAt(0).getX();
                    child0y = getChildAt(0).getY();
                    child0x += getChildAt(0).getMeasuredWidth() / 2;
                    child0y += getChildAt(0).getMeasuredHeight() / 2;
                    child1x = getChildAt(1).getX();
                    child1y = getChildAt(1).getY();
                    child1x += getChildAt(1).getMeasuredWidth() / 2;
                    child1y += getChildAt(1).getMeasuredHeight() / 2;

                    isSwipe = true;
                    startRotateAnim(v);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算移动的距离
                    int offsetX = (int) event.getRawX() - lastX;
                    int offsetY = (int) event.getRawY() - lastY;
                    if (Math.abs(offsetX) > 3 || Math.abs(offsetY) > 3) {
                        if (onTwoJudgeViewTouchListener != null) {
                            onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
                        }
                    }
                    // 调用layout方法来重新放置它的位置
                    int left = v.getLeft() + offsetX;
                    int top = v.getTop() + offsetY;
                    int right = v.getRight() + offsetX;
                    int bottom = v.getBottom() + offsetY;
                    // 设置不能出界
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
                    // 记录上次移动坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    child0x = getChildAt(0).getX();
                    child0y = getChildAt(0).getY();
                    child0x += getChildAt(0).getMeasuredWidth() / 2;
                    child0y += getChildAt(0).getMeasuredHeight() / 2;
                    child1x = getChildAt(1).getX();
                    child1y = getChildAt(1).getY();
                    child1x += getChildAt(1).getMeasuredWidth() / 2;
                    child1y += getChildAt(1).getMeasuredHeight() / 2;
                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;

                    // Inner state means the centre word is close to at least one of the two
                    // meaning pieces.
                    if (!calculDistance(vX, vY, child0x, child0y) && !calculDistance(vX, vY, child1x, child1y)) {
                        currentState = outerState;
                    } else {
                        currentState = innerState;
                    }


                    if (currentState == innerState && previousState == outerState) {

                    }


                    previousState = currentState;

                    if (myCoordinate == null) {
                        Bundle bundle = (Bundle) v.getTag();
                        int index = bundle.getInt("index");
                        myCoordinate = fragCoorList.get(index);
                    }
                    // True only when the centre word is away from its home corner and from both
                    // meaning pieces.
                    excludeArea = !calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop())
                            && !calculDistance(vX, vY, child0x, child0y) && !calculDistance(vX, vY, child1x, child1y);
                    Log.i("excludeArea", "" + excludeArea);
                    isSwipe = true;
                    break;
                case MotionEvent.ACTION_UP:
                    //结束动画，回到原位置

                    if (excludeArea && myCoordinate != null) {
                        moveAnimation(v, v.getY(), myCoordinate.getTop(), v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v.clearAnimation();
                                v.layout(myCoordinate.getLeft(), myCoordinate.getTop(), myCoordinate.getLeft() + v.getMeasuredWidth(), myCoordinate.getTop() + v.getMeasuredHeight());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    } else {
                        // The two pieces are tested independently, so a drop close to both fires
                        // two callbacks, one per piece.
                        if (calculDistance(vX, vY, child0x, child0y)) {
                            Bundle bundle = (Bundle) v.getTag();
                            String checkWord = bundle.getString("word");
                            Bundle bundle2 = (Bundle) getChildAt(0).getTag();
                            String word = bundle2.getString("word");
                            // The centre's word is compared with the target piece's word; the
                            // result string is the centre's own realCn, the same value
                            // CommonOnTouchListener reports.
                            if (checkWord.equals(word)) { //检验正确
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bundle.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bundle.getString("realCn"));
                                }
                            }
                        }

                        if (calculDistance(vX, vY, child1x, child1y)) {
                            Bundle bundle = (Bundle) v.getTag();
                            String checkWord = bundle.getString("word");
                            Bundle bundle2 = (Bundle) getChildAt(1).getTag();
                            String word = bundle2.getString("word");
                            if (checkWord.equals(word)) { //检验正确
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultSuccess(bundle.getString("realCn"));
                                }
                            } else {
                                if (onPutResultListener != null) {
                                    onPutResultListener.onResultFailure(bundle.getString("realCn"));
                                }
                            }
                        }
                    }
                    // Same release cleanup as for the meaning pieces.
                    isSwipe = false;
                    removeRotateAnim(v);
                    break;

            }
            return true;
        }

    }

    /**
     * Parameters are ordered y before x. TranslateAnimation takes deltas from the view's current
     * place: from x 500 to home left 440 it moves by -60 over 200 ms.
     */
    private void moveAnimation(View movedChild, float farY, float toY, float farX, float toX, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toX - farX, 0, toY - farY);
        translateAnimation.setDuration(200);
        // Keeps the piece drawn at the end offset until the end listener clears the animation and
        // re-lays it, so it does not jump back in between.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        movedChild.startAnimation(translateAnimation);
    }

    /**
     * Cancels whatever animation runs on every piece except v, the one just released.
     */
    private void removeRotateAnim(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (v != child) {
                child.clearAnimation();
            }
        }
    }

    /**
     * Starts the wobble on every piece except the held one v. The same rotateAnimation instance
     * runs on each piece and its listener is replaced per loop, so only the last-set listener
     * drives the chain; each end event starts the opposite swing on the other pieces while isSwipe
     * is true, alternating -8 to 8 and back until release.
     */
    private void startRotateAnim(final View v) {

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (v != child) {
                child.startAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checked at each half swing, so after release no further swing is
                        // started.
                        if (isSwipe) {

                            for (int i = 0; i < getChildCount(); i++) {
                                View child = getChildAt(i);
                                if (v != child) {
                                    child.startAnimation(reverseRotateAnimation);
                                    reverseRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Restarting rotateAnimation fires its listener above
                                            // again, which starts reverseRotateAnimation, closing
                                            // the loop.
                                            if (isSwipe) {
                                                for (int i = 0; i < getChildCount(); i++) {
                                                    View child = getChildAt(i);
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

    /**
     * Both methods receive the centre word's meaning (realCn), or an empty string when no meaning
     * piece shares the centre word.
     */
    public interface OnPutResultListener {
        void onResultSuccess(String result);

        void onResultFailure(String result);

    }

    /**
     * Fired on drag movement of more than 3 px along either axis, from a piece or from the board
     * itself; it may fire many times in one gesture.
     */
    public interface OnTwoJudgeViewTouchListener {
        void onTwoJudgeViewTouch();
    }

    private OnTwoJudgeViewTouchListener onTwoJudgeViewTouchListener;

    public void setOnTwoJudgeViewTouchListener(OnTwoJudgeViewTouchListener onTwoJudgeViewTouchListener) {
        this.onTwoJudgeViewTouchListener = onTwoJudgeViewTouchListener;
    }


    /**
     * Handles touches on the board outside the pieces. Unlike the piece listeners, mLastX/mLastY
     * are set only on DOWN, so once the finger is more than 3 px from the start point every
     * further MOVE notifies. Returning true keeps the gesture's later events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) Math.abs(event.getX() - mLastX);
                int offsetY = (int) Math.abs(event.getY() - mLastY);
                if (Math.abs(offsetX) > 3 || Math.abs(offsetY) > 3) {
                    if (onTwoJudgeViewTouchListener != null) {
                        onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
                    }
                }
                break;
        }
        return true;
    }
}

/*
 * Flow layout of word views tagged with SWordBean entries, where the words sharing an
 * affilicatedId form one sentence. Tapping a word highlights its sentence and reports the id to
 * the listener. startSkip times the gap between the first word of a sentence and the first word of
 * the next sentence, then uses a Timer to send that next id to mHandler. mHandler highlights that
 * sentence and calls startSkip again, chaining through the sentences until a stop condition is
 * met.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pridero.zcw.domain.SWordBean;
import com.pridero.zcw.intfce.OnSentenceClickListener;
import com.pridero.zcw.utils.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SentenceFlowLayout extends FlowLayout {
    /**
     * Opaque colour for the words of the highlighted sentence; unselectedColor has alpha 0, so
     * other words show no background.
     */
    private int selectedColor = Color.argb(255, 192, 229, 44);
    private int unselectedColor = Color.argb(0,255,255,255);

    /**
     * Must hold one bean per child, in child order, because beans are matched to children by
     * index.
     */
    protected List<SWordBean> sWordBeanList;
    private OnSentenceClickListener onSentenceClickListener;

    private Timer timer;
    private SWordBean endSWordBean;
    /**
     * Created with no Looper argument, so it delivers to the thread that built the view; the Timer
     * thread only sends messages here, and view changes happen on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
           int affilicatedId = (Integer) msg.obj;
            lightenSentenceByAffilicatedId(affilicatedId);
            startSkip(affilicatedId);
        }

    };
    /**
     * Left at 0, sentenceCount − 1 is −1, which startSkip has already rejected, so the
     * last-sentence check never matches until this is set.
     */
    private int sentenceCount = 0;// 句子的总数，到最后一句时取消定时器

    public SentenceFlowLayout(Context context) {
        super(context);
        init();
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Wiring is posted so that it runs after construction, once the children and sWordBeanList
     * have been supplied; if the list is still empty then, no tags or listeners are set.
     */
    private void init(){
        //等孩子添加完成后再设置点击
        post(new Runnable(){
            @Override
            public void run() {
                setSentenceClickable(true);
            }

        });

    }

    /**
     * Only true does anything; false leaves existing listeners in place. Tags set here are what
     * lightenSentenceByAffilicatedId and startSkip read, so this must run first.
     */
    public void setSentenceClickable(boolean isSentenceClickable) {
        if(isSentenceClickable){
            if(sWordBeanList == null || sWordBeanList.size() == 0){
                return;
            }
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                final int index = i;//匿名内部类必须声明为final
                childView.setTag(sWordBeanList.get(index));

                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per child, so the bean read is the one matched to that
                        // child when this ran.
                        SWordBean sWordBean = sWordBeanList.get(index);
                        int affilicatedId = sWordBean.getAffilicatedId();
                        lightenSentenceByAffilicatedId(affilicatedId);
                        if (onSentenceClickListener != null) {
                            onSentenceClickListener.onSentenceClick(sWordBean.getAffilicatedId());
                        }

                    }
                });
            }

        }
    }

    public void lightenSentenceByAffilicatedId(int affilicatedId){
         // Ids −1 and −2 leave all backgrounds unchanged; any other id colours every child whose
         // bean has that id and clears all the rest.
         if (affilicatedId != -1 && affilicatedId != -2) {//属于这条句子的词都亮，其余的取消高亮
             int childCount = getChildCount();
             for (int j = 0; j < childCount; j++) {
                 View view = getChildAt(j);
                 SWordBean sBean = (SWordBean) view.getTag();
                 if (affilicatedId == sBean.getAffilicatedId()) {
                     view.setBackgroundColor(selectedColor);
                 } else {
                     view.setBackgroundColor(unselectedColor);
                 }

             }

         }
    }

    public List<SWordBean> getsWordBeanList() {
        return sWordBeanList;
    }

    public void setsWordBeanList(List<SWordBean> sWordBeanList) {
        this.sWordBeanList = sWordBeanList;
    }

    public void setOnSentenceClickListener(OnSentenceClickListener onSentenceClickListener) {
        this.onSentenceClickListener = onSentenceClickListener;
    }

    /**
     * Cancels any pending jump and drops the Timer, so a later startSkip begins from a clean
     * state.
     */
    public void stopSkip(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Clears the background of every child without touching the timer.
     */
    public void clearLighten(){
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View view = getChildAt(j);
           view.setBackgroundColor(unselectedColor);
        }
    }

    /**
     * Cancels any pending jump, finds the first word of this sentence and the first word of the
     * next sentence, and schedules a jump after the gap between their sy times.
     */
    public void startSkip(int affilicatedId){
        // An id of −1 returns here without cancelling a timer that is already running.
        if (affilicatedId != -1) {//affilicatedId为-1时不跳转
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            SWordBean firstSWordBean = null;
            endSWordBean = null;
            int childCount = getChildCount();
            boolean isFirstWordWithAffilicatedIdFound = false;
            // Scans in child order; with ids [0,0,−1,1], the first word is child 0, −1 is skipped,
            // and the end word is child 3 with id 1.
            for (int j = 0; j < childCount; j++) {
                View view = getChildAt(j);
                SWordBean sBean = (SWordBean) view.getTag();
                if (affilicatedId == sBean.getAffilicatedId()) {
                    if(!isFirstWordWithAffilicatedIdFound){
                        isFirstWordWithAffilicatedIdFound = true;
                        firstSWordBean = sBean;
                    }
                } else {
                    if(isFirstWordWithAffilicatedIdFound && sBean.getAffilicatedId() != -1){
                        endSWordBean = sBean;
                        break;
                    }
                }
            }

            if (firstSWordBean == null){//这句没有单词则返回
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                return;
            } else {
                // The timer was already cancelled above, so each of these returns simply leaves no
                // jump scheduled.
                if (affilicatedId == sentenceCount - 1) {//最后一句没有下一句
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    return;
                } else {
                    if (endSWordBean == null) {//当前句子后面没有下一句，不用跳转
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        return;
                    }
                }
            }
            String syStart = firstSWordBean.getSy();//以这句的第一个为准
            long syStartMillSecond = TimeUtils.getsyMiliSecond(syStart);

            String syEnd = endSWordBean.getSy();//下一句第一个词的时间
            long syEndMillSecond = TimeUtils.getsyMiliSecond(syEnd);
            // With sy values of 1500 ms and 4200 ms the jump fires after 2700 ms; if the start
            // time is not earlier, no timer is scheduled.
            if (syStartMillSecond < syEndMillSecond) {//到下一句开始时跳转
                long skipSpan = syEndMillSecond - syStartMillSecond;
                 timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = mHandler.obtainMessage();
                        // endSWordBean is a field read when the task fires, on the Timer's thread;
                        // the message carries that word's id to mHandler.
                        if(endSWordBean != null) {
                            msg.obj = endSWordBean.getAffilicatedId();
                            mHandler.sendMessage(msg);
                        }
                    }
                }, skipSpan);
            }
        }
    }

    /**
     * Needed for the last-sentence check in startSkip, which compares against sentenceCount − 1.
     */
    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }
    /**
     * Does the same as stopSkip.
     */
    public void cancelTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

}

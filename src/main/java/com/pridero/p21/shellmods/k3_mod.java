/*
 * Runs a vocabulary lesson as a sliding window of up to three words. Words from the lesson page go
 * into mData, a window (indexData) is filled from it, and each word climbs through quiz types 0 to
 * 5 as card fragments report correct answers. Cards report back through CardMsg: switchNextWord
 * updates the word's type and picks the next word, and jumpToNextWord maps that type to a card
 * class, computes progress and saves it as JSON in SharedPreferences so initUI can rebuild the
 * window on a later visit. A countdown budget (totalTime5 or totalTime15, chosen by registration
 * state) sets app.isLocked, which stops advancing once the budget is used up. The activity returns
 * to its caller with result code 38 and the time left.
 */
package com.pridero.p21.shellmods;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.LogVocaBean;
import com.pridero.zcw.domain.VocaProgressBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.ui.view.CircleProgressView;
import com.pridero.zcw.ui.view.TypicalDialog;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaProgComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class k3_mod extends BaseStudyActivity {

    /**
     * Every word of the lesson, in page order. initData gives each word its list index as its id,
     * so initUI can turn a saved id back into a position with mData.get(id).
     */
    private List<VocaBean> mData = new ArrayList<VocaBean>();

    /**
     * The working window, filled with up to one_set_count words from mData. A word leaves it once
     * its type reaches 5, and the next word from mData at nextPointer takes its place.
     */
    private List<VocaBean> indexData = new ArrayList<VocaBean>();

    private FrameLayout fl_voca_container;

    /**
     * Number of words on page p0, as read by initData; it bounds the first-run fill in initUI.
     */
    private int count;

    /**
     * Outcome of the last answer, set by CardMsg for opr 6 and 7. switchNextWord only raises a
     * word's type when it is true, opr 8 passes it on to the reappear card, and progress is only
     * saved when it is true.
     */
    private boolean result = false;

    /**
     * Index in mData of the next word to enter the window. -1 means no resumed position or no word
     * left; a value equal to mData.size() also means the lesson is exhausted, because every refill
     * checks nextPointer < mData.size().
     */
    private int nextPointer = -1;

    /**
     * Card numbers used for words of type 2 to 5; jumpToNextWord picks one at random.
     */
    private int[] pageTypeArray = new int[]{13, 14, 15};

    private CircleProgressView cpv_prog;

    /**
     * True during a review round, which initUI starts when nothing is left to resume. In that
     * round progress is reported as 1 and never written back.
     */
    private boolean isRepetion = false;

    private static final int one_set_count = 3;
    /**
     * 25f / 5 * 60 gives 300, and totalTime15 is 15 * 60 = 900. Both use the unit that
     * TimeUtils.getMMssTimeBySecond formats, and they are the caps applied to the remaining time
     * stored in voca_counter.
     */
    private long totalTime5 = (long) (25f / 5 * 60);
    private long currTime5 = totalTime5;
    private long totalTime15 = 15 * 60;
    private long currTime15 = totalTime15;
    RelativeLayout layout;
    protected DownloadView k3_download_view;// 水平进度条
    /**
     * Last window slot and last quiz card shown; switchNextWord and jumpToNextWord use them to
     * avoid picking the same one twice in a row.
     */
    private int previousIndex = -1;
    private int previousType = -1;
    /**
     * Refill position reached on the skip path. It is saved in the progress JSON and restored by
     * initUI, and jumpToNextWord raises nextPointer to it whenever it is larger.
     */
    private int realNextPointer = 0;
    /**
     * Count of fully learned words at the last jumpToNextWord call. initMengBan marks that many
     * leading words as complete in the preview.
     */
    public int hasReadCount=0;
    @Override
    protected void progressCallbacks(int progress) {
        k3_download_view.setProgress(progress);
    }

    @Override
    protected void createView() {
        setContentView(R.layout.k3_activity);

        k3_download_view = (DownloadView) findViewById(R.id.k5_download_view);// 下载进度条
        // Cancelling the download closes the lesson with the slide-out-right animation.
        k3_download_view.setCallBack(new DownloadView.progressCallBack() {
            @Override
            public void cancelCallBack() {
                k3_mod.this.finish();
                overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
            }
        });
        layout = (RelativeLayout) findViewById(R.id.rl_parent);
    }

    @Override
    protected void dataLoadFinish() {
        isProgCallback = false;
        // The order matters. initView sets up the timer state and app.isLocked, initData must fill
        // mData before initUI indexes it, and initUI shows the first card through jumpToNextWord.
        // That call also sets hasReadCount, which initMengBan reads afterwards.
        initView();
        initData();
        initUI();
        if(confromType==1){
            initMengBan();
        }
        k3_download_view.cancel();
    }


    /**
     * Lays a word preview over the lesson. Begin slides it away and exit leaves the lesson through
     * resultBack.
     */
    private void initMengBan() {
        final PreViewWord_View view = new PreViewWord_View(this);
        view.setBeginStudy(new PreViewWord_View.beginStudy() {
            @Override
            public void beginClick() {
                animation(view);
            }

            @Override
            public void exitBack() {
                resultBack();
            }
        });
        // The first hasReadCount words are the ones already learned. For example, with nextPointer
        // 5 and a window of 3, learnedCount is 2, so words 0 and 1 are flagged.
        for (int i = 0; i < hasReadCount; i++) {
            mData.get(i).setComplete(true);
        }
        view.setData(mData);
        layout.addView(view);
    }
    /**
     * Slides the overlay down by a full screen height over 200 ms. When the slide ends, it empties
     * the overlay and detaches it from the root layout so the lesson below takes input.
     */
    public void animation(final ViewGroup view){
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, UIUtils.getScreenH());
        ta.setDuration(200);
        view.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.removeAllViews();
                layout.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 初始化UI
    private void initUI() {
        // Progress is stored per lesson and user: the key is NowCid + "progJsonString" + NowUid,
        // in a preferences file named after this class. jumpToNextWord and jumpToCompletePage
        // write it in the same format.
        SharedPreferences k3Sp = getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);
        String jsonProgress = k3Sp.getString(NowCid + "progJsonString" + NowUid, "");
        Log.i("progJsonString",jsonProgress+"    init");
        if (jsonProgress.length()!=0) {
            Gson gson = new Gson();
            k3ProgressBean progressBean = gson.fromJson(jsonProgress, k3ProgressBean.class);
            List<VocaProgressBean> progList = progressBean.getProgList();
            realNextPointer = progressBean.getRealNextPointer();
            if (progList == null || progList.size() == 0) {
            } else {
                // Saved entries are sorted before use, so the last entry is the one the type-5
                // branch below reads as its reference id.
                Collections.sort(progList, new VocaProgComparator());
                for (VocaProgressBean progBean : progList) {
                    // Unfinished words return to the window with their saved quiz type. For
                    // example, an entry {id 4, type 3} puts mData[4] back as type 3.
                    if (progBean.getType() != 5) {
                        indexData.add(mData.get(progBean.getId()));
                        mData.get(progBean.getId()).setType(progBean.getType());
                    } else {
                        // A saved finished word is not restored. Instead, the word after the last
                        // sorted entry's id is added, as long as one exists.
                        int supportId = progList.get(progList.size() - 1).getId() + 1;
                        if (supportId < mData.size()) {
                            indexData.add(mData.get(supportId));
                        }
                    }
                }
                if (indexData.size() == 0) {
                    nextPointer = -1;
                } else {
                    // The next refill starts after the highest id in the window. For example, a
                    // window holding ids 4, 5 and 6 gives nextPointer 7.
                    int maxId = Integer.parseInt(indexData.get(0).getId());
                    for (int k = 0; k < indexData.size(); k++) {
                        if (maxId < Integer.parseInt(indexData.get(k).getId())) {
                            maxId = Integer.parseInt(indexData.get(k).getId());
                        }
                    }
                    nextPointer = maxId + 1;
                }
            }


        } else {
            // First visit: the window takes the first three words (fewer if count is smaller), and
            // refills start at index 3.
            for (int idx = 0, counter = 0; idx < count && counter < one_set_count; idx++, counter++) {
                indexData.add(mData.get(idx));
            }
            nextPointer = 3;
        }
        // A pointer past the end is cleared to -1, while a pointer equal to mData.size() is kept;
        // in both cases refills are blocked.
        if (nextPointer > mData.size()) {
            nextPointer = -1;
        }
        VocaBean vocaBean = null;
        boolean isSupport = false;
        // New words (type 0 or 1) are resumed first. Otherwise the first window word is shown.
        // switchNextWord is called with result still false, so no type changes on this first call.
        for (VocaBean voca : indexData) {
            if (voca.getType() < 2) {
                vocaBean = voca;
                isSupport = true;
                break;
            }
        }
        if (!isSupport && indexData.size() != 0) {
            vocaBean = indexData.get(0);
        }
        if (vocaBean != null) {
            Log.i("nextPointer", nextPointer + "");
            switchNextWord(vocaBean.getId(), false);
        } else {
            // With nothing to resume, restart as a repetition round: every word gets quiz type 2
            // and the first three (fewer if mData is smaller) go into the window.
            isRepetion = true;
            for (VocaBean vocaBeanT : mData) {
                vocaBeanT.setType(2);
            }
            for (int k = 0; k < one_set_count && k < mData.size(); k++) {
                indexData.add(mData.get(k));
            }
            vocaBean = indexData.get(0);
            nextPointer = indexData.size();
            switchNextWord(vocaBean.getId(), false);
        }
    }

    /**
     * 根据VocaBean中的type，判断跳转到具体哪一种类型的课件页面。
     *
     * @param vocaBean
     */
    private void jumpToNextWord(VocaBean vocaBean) {
        String pageType = null;
        int type = vocaBean.getType();
        // Types 0 and 1 map to cards 11 and 12. Types 2 to 5 get a random quiz card. Any other
        // type leaves pageType null.
        switch (type) {
            case 0:
                pageType = String.valueOf(11);
                break;
            case 1:
                pageType = String.valueOf(12);

                break;
            case 2:
            case 3:
            case 4:
            case 5:
                Random rand = new Random();
                int nextInt = rand.nextInt(pageTypeArray.length);
                int pageTypeInt = pageTypeArray[nextInt];
                // The random quiz card is redrawn until it differs from the previous one. This
                // always ends, because pageTypeArray holds three distinct values.
                if (previousType != -1) {
                    while (true) {
                        if (pageTypeInt != previousType) {
                            break;
                        } else {
                            nextInt = rand.nextInt(pageTypeArray.length);
                            pageTypeInt = pageTypeArray[nextInt];
                        }
                    }
                }
                previousType = pageTypeInt;
                pageType = String.valueOf(pageTypeInt);
                break;
        }
        float progress;
        Log.i("nextPointer", nextPointer + "");
        // Progress is the number of words that have left the window, plus half a word for each
        // window word already in quiz stage (type > 1), divided by the lesson size. For example,
        // with 10 words, nextPointer 5 and a window of types 2, 3 and 0: (5 − 3 + 0.5 + 0.5) / 10
        // = 0.3. In review rounds, or when nextPointer is -1, progress is 1.
        if (nextPointer != -1 && !isRepetion) {
            // This assignment changes nextPointer itself, so a larger realNextPointer from a
            // resumed session also moves where later refills come from.
            nextPointer = realNextPointer > nextPointer ? realNextPointer : nextPointer;
            progress = (nextPointer - indexData.size());
        } else {
            progress = mData.size();
        }
        if (!isRepetion) {
            for (VocaBean vocaBean1 : indexData) {
                if (vocaBean1.getType() > 1) {
                    progress += 0.5;
                }
            }
        }
        progress = progress / mData.size();
        // Writes the window as {type, id} pairs plus prog and realNextPointer under the same key
        // initUI reads. This only happens after a correct answer and outside review rounds.
        if (result && !isRepetion) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (VocaBean vocaBeanT : indexData) {
                    JSONObject element = new JSONObject();
                    element.put("type", "" + vocaBeanT.getType());
                    element.put("id", vocaBeanT.getId());
                    jsonArray.put(element);
                }
                jsonObject.put("progList", jsonArray);
                jsonObject.put("prog", progress);
                jsonObject.put("realNextPointer", realNextPointer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("progJsonString",jsonObject.toString());
            SharedPreferences k3Sp = getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = k3Sp.edit();
            editor.putString(NowCid + "progJsonString" + NowUid, jsonObject.toString());
            editor.commit();
        }

        // The card class is found by name: getPackageName() + ".cardmods.c<N>_mod", where N is the
        // number chosen above.
        pageType = "c" + pageType;
        // In debug runs, a copy of the word is logged so that later type changes on the live bean
        // do not alter the entry.
        if (app.isDebug&&result) {
            LogVocaBean logBean = new LogVocaBean();
            VocaBean newVocaBean = getNewVocaBean(vocaBean);
            logBean.setVocaBean(newVocaBean);
            logBean.setProgress(progress);
            app.addLogBean(logBean);
        }
        int errorVocaCount = 0;
        // Cards 13 and 14 get one wrong choice and card 15 gets three. Cards 11 and 12 get none,
        // which the helper signals by returning null.
        if ("c13".equals(pageType) || "c14".equals(pageType)) {
            errorVocaCount = 1;
        } else if ("c15".equals(pageType)) {
            errorVocaCount = 3;
        }

        ArrayList<VocaBean> errorVocaList = getErrorVocaListByCount(errorVocaCount, vocaBean);
        if (errorVocaList != null && errorVocaList.isEmpty()) {
            // no other word to offer as a wrong choice: the spelling card needs none
            pageType = "c12";
            errorVocaList = null;
        }

        CardBasicClass replaceFragment = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("vocaBean", vocaBean);
        if (errorVocaList != null) {
            bundle.putSerializable("errorVocaList", errorVocaList);
        }
        bundle.putFloat("prog", progress);
        // The same base as progress, without the half-word credits. jumpToNextWord may already
        // have raised nextPointer above.
        int learnedCount;
        if (nextPointer != -1 && !isRepetion) {
            learnedCount = (nextPointer - indexData.size());
        } else {
            learnedCount = mData.size();
        }
        hasReadCount=learnedCount;
        bundle.putInt("learnedCount", learnedCount);
        bundle.putInt("count", mData.size());
        try {
            Class<CardBasicClass> tmpClass = (Class<CardBasicClass>) Class.forName(getPackageName() + ".cardmods." + pageType + "_mod");
            replaceFragment = tmpClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        replaceFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);

        // The new card replaces the current one in fl_voca_container. Only one card fragment is
        // ever attached, and currentFragment always points at it.
        if (currentFragment == null) {
            transaction.add(R.id.fl_voca_container, replaceFragment);
        } else {
            transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
        }
        transaction.commit();
        currentFragment = replaceFragment;
    }

    /**
     * 根据生词个数随机获取生词列表
     *
     * @param count
     * @return
     */
    private ArrayList<VocaBean> getErrorVocaListByCount(int count, VocaBean checkedVoca) {
        ArrayList<VocaBean> errorVocaList;
        // A count of 0 returns null, while a needed list that could not be filled comes back
        // empty. jumpToNextWord tells the two apart and falls back to card 12 only for the empty
        // list.
        if (count == 0) {
            errorVocaList = null;
        } else {
            errorVocaList = new ArrayList<VocaBean>();
            Random rand = new Random();
            int size = mData.size();
            // Words are drawn with replacement, so a distractor can repeat. The loop ends only
            // after enough words whose English text differs from checkedVoca. With no such word
            // in mData the list stays empty.
            boolean hasOther = false;
            for (VocaBean other : mData) {
                if (!other.getEn().equals(checkedVoca.getEn())) {
                    hasOther = true;
                    break;
                }
            }
            while (hasOther && count != 0) {
                int nextInt = rand.nextInt(size);
                VocaBean errorVoca = mData.get(nextInt);
                if (!errorVoca.getEn().equals(checkedVoca.getEn())) {
                    count--;
                    errorVocaList.add(mData.get(nextInt));
                }
            }
        }
        return errorVocaList;
    }

    /**
     * Builds a new bean with the display fields and the current type, used only for the debug log.
     */
    private VocaBean getNewVocaBean(VocaBean vocaBean) {
        VocaBean copyOfVocaBean = new VocaBean();
        copyOfVocaBean.setCn(vocaBean.getCn());
        copyOfVocaBean.setEn(vocaBean.getEn());
        copyOfVocaBean.setId(vocaBean.getId());
        copyOfVocaBean.setPath(vocaBean.getPath());
        copyOfVocaBean.setPs(vocaBean.getPs());
        copyOfVocaBean.setType(vocaBean.getType());
        copyOfVocaBean.setVocMark(vocaBean.getVocMark());
        return copyOfVocaBean;
    }

    private void initView() {
        // Adds a 35dp progress circle at the top right with 10dp margins. It shows the remaining
        // study time and opens the pay card when tapped.
        cpv_prog = new CircleProgressView(this);

        RelativeLayout rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        RelativeLayout.LayoutParams progLp = new RelativeLayout.LayoutParams(canshu.dip2px(this, 35), canshu.dip2px(this, 35));
        progLp.setMargins(0, canshu.dip2px(this, 10), canshu.dip2px(this, 10), 0);
        progLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cpv_prog.setLayoutParams(progLp);
        rl_parent.addView(cpv_prog);

        // With registration s1 there is no limit and the circle is hidden. With s2 the 15-minute
        // budget applies, and otherwise the 5-minute one. Either budget restores its remaining
        // time from voca_counter.
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1=" + isS1 + ";isS2=" + isS2);
        if (isS1) {
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else if (isS2) {
            SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
            currTime15 = sp.getLong("currTime15", totalTime15);
            // A stored value above the total is capped at the total. Zero or less locks advancing,
            // and the timer is only prepared while some time remains.
            if (currTime15 > (long) totalTime15) {
                currTime15 = totalTime15;
            }
            if (currTime15 <= 0) {
                currTime15 = 0;
                app.isLocked = true;
            } else {
                app.isLocked = false;
            }
            if (currTime15 > 0) {
                TimeUtils.prepareCountDownTimer(this, totalTime15, currTime15);
            }
        } else {
            SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
            currTime5 = sp.getLong("currTime5", totalTime5);
            if (currTime5 > (long) totalTime5) {
                currTime5 = totalTime5;
            }
            if (currTime5 <= 0) {
                currTime5 = 0;
                app.isLocked = true;
            } else {
                app.isLocked = false;
            }
            if (currTime5 > 0) {
                TimeUtils.prepareCountDownTimer(this, totalTime5, currTime5);
            }
        }
        cpv_prog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPayCard(v);
            }
        });

        fl_voca_container = (FrameLayout) findViewById(R.id.fl_voca_container);

        // On each tick the circle shows the remaining time and the used share. For example, total
        // 300 and current 120 give (300 − 120) × 100 / 300 = 60 percent. A negative current value
        // means the budget ran out: advancing is locked and the stop time is recorded.
        TimeUtils.startCountDown(new TimeUtils.OnTimeSkipListener() {
            @Override
            public void onTimeSkip(final long totalTime, final long currTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currTime >= 0) {
                            String time = TimeUtils.getMMssTimeBySecond(currTime);
                            float prog = totalTime - currTime;
                            prog = prog * 100 / totalTime;
                            cpv_prog.setContentText(time);
                            cpv_prog.setProgress((int) prog);
                        } else {
                            app.isLocked = true;
                            saveStopTime();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores today's date with the hour and minute removed, keeping seconds and milliseconds. For
     * example, 14:37:12 becomes 00:00:12 of the same day. CardMsg measures the 24-hour wait from
     * this value.
     */
    private void saveStopTime() {
        SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Calendar calendar = Calendar.getInstance();
        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        int mintue = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.HOUR_OF_DAY, -hour_of_day);
        calendar.add(Calendar.MINUTE, -mintue);
        Date date = calendar.getTime();
        long previousTime = date.getTime();
        editor.putLong("previousTime", previousTime);
        editor.commit();
        Log.i("previousTime", "previousTime=" + previousTime);
    }

    /**
     * Applies a purchase. s1 unlocks and hides the circle. s2 unlocks and, the first time only
     * (tracked by isPaid), resets the shared countdown to the full 15 minutes and redraws the
     * circle at 0 percent.
     */
    private void initPurchaseInfo() {
        boolean isS1 = canshu.checkifreg("s1", NowSdPath);
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        Log.i("payInfo", "isS1=" + isS1 + ";isS2=" + isS2);
        if (isS1) {
            app.isLocked = false;
            cpv_prog.setVisibility(View.GONE);
        } else if (isS2) {
            app.isLocked = false;
            SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
            boolean isPaid = sp.getBoolean("isPaid", false);
            if (!isPaid) {
                currTime15 = 15 * 60;
                TimeUtils.mCurrTime = currTime15;
                TimeUtils.mTotalTime = totalTime15;
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("isPaid", true);
                edit.commit();
                String time = TimeUtils.getMMssTimeBySecond(currTime15);
                float prog = totalTime15 - currTime15;
                prog = prog * 100 / totalTime15;
                cpv_prog.setContentText(time);
                cpv_prog.setProgress((int) prog);
            }
        }
    }

    // 初始化数据
    private void initData() {
        // Builds mData from page p0. Entries n0 to n(count−1) hold the fields under keys a1 to a5.
        // Each word starts at type 0 and its id is its index.
        HashMap<String, Object> pageMap = (HashMap<String, Object>) m_DIC.get("p0");
        count = (int) pageMap.get("count");
        for (int i = 0; i < count; i++) {
            HashMap<String, String> nCountMap = (HashMap<String, String>) pageMap.get("n" + i);
            VocaBean vocaBean = new VocaBean();
            vocaBean.setId(String.valueOf(i));
            // Key a4 fills both cn and fanyi, a3 the mark, a1 the path, a5 ps and a2 the English
            // text that getErrorVocaListByCount compares.
            vocaBean.setCn(nCountMap.get("a4"));
            // the word preview (PreViewWord_adapter) reads the meaning from fanyi and the audio under cid/uid
            vocaBean.setFanyi(nCountMap.get("a4"));
            vocaBean.setCid(NowCid + "");
            vocaBean.setUid(NowUid + "");
            vocaBean.setVocMark(nCountMap.get("a3"));
            vocaBean.setPath(nCountMap.get("a1"));
            vocaBean.setPs(nCountMap.get("a5"));
            vocaBean.setEn(nCountMap.get("a2"));
            Log.i("checkData", vocaBean.getEn() + "    " + vocaBean.getCn());
            vocaBean.setType(0);
            mData.add(vocaBean);
        }
    }


    @Override
    public void CardMsg(HashMap<String, Object> info) {
        // The base class handles the message first. This activity then dispatches on opr.
        super.CardMsg(info);
        String id;
        int type;
        boolean isSkip;
        String realCn;
        int opr = ((int) info.get("opr"));
        switch (opr) {
            case 6: // nextWord
                id = (String) info.get("id");
                result = (boolean) info.get("result");
                isSkip = (boolean) info.get("isSkip");
                if (!app.isLocked) {
                    switchNextWord(id, isSkip);
                } else {
                    // While locked, the card does not advance. A dialog shows how long remains
                    // until 24 hours after the saved stop time. For example, a stop time of
                    // 00:00:12 checked at 20:00:12 leaves 4 hours. If no stop time was saved, or
                    // the wait is over, nothing happens.
                    SharedPreferences sp = getSharedPreferences("voca_counter", MODE_PRIVATE);
                    long previousTime = sp.getLong("previousTime", -1);
                    long currentTime = System.currentTimeMillis();
                    if (previousTime != -1 && currentTime > previousTime) {
                        long timeSpan = currentTime - previousTime;
                        long eightTimeSpan = (long) 24 * 60 * 60 * 1000;

                        long timeDistance = eightTimeSpan - timeSpan;
                        if (timeDistance > 0) {
                            Log.i("previousTime", TimeUtils.getHourOrMinuteByMillSecond(timeDistance));
                            String infoStr = TimeUtils.getHourOrMinuteByMillSecond(timeDistance);
                            popupDialog(infoStr);
                        }
                    }
                }

                break;
            // opr 7 stores the answer in result before switching. opr 8 does not set result, so
            // the reappear card gets the outcome from the last opr 6 or 7.
            case 7: // switchJudgeFragment
                id = (String) info.get("id");
                result = (boolean) info.get("result");
                type = (int) info.get("type");
                realCn = (String) info.get("realCn");
                switchJudgeFragment(id, type, realCn);
                break;
            case 8: // switchDisplayFragment
                id = (String) info.get("id");
                type = (int) info.get("type");
                realCn = (String) info.get("realCn");
                switchDisplayFragment(id, type, realCn);
                break;
            case 9://结束
                resultBack();
                break;


        }
    }

    /**
     * Shown when the daily budget is used up. Confirm leaves the lesson, and the other button
     * opens the pay card.
     */
    private void popupDialog(String info) {
        final TypicalDialog dialog = new TypicalDialog(this, R.style.k1_dialog);
        dialog.setTitle("每日5分钟");
        dialog.setContent("太棒了，已完成今日5分钟学习，" + info + "开始新的学习。");
        dialog.setConfirmText("好的");
        dialog.setCancelText("获取更多时间");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultBack();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowPayCard(v);
            }
        });
        // Any dismissal also ends in resultBack, so the lesson closes however the dialog is
        // closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultBack();
            }
        });
        dialog.show();
    }

    /**
     * Shows the reappear card for a window word. getWordById returns null for an id outside the
     * window, and that null is what the card receives.
     */
    private void switchDisplayFragment(String id, int type, String realCn) {
        CardBasicClass replaceFragment = new VocaReappearFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("word", getWordById(id));
        bundle.putBoolean("result", result);
        bundle.putInt("type", type);
        bundle.putString("realCn", realCn);
        replaceFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        if (currentFragment == null) {
            transaction.add(R.id.fl_voca_container, replaceFragment);
        } else {
            transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
        }
        transaction.commit();
        currentFragment = replaceFragment;
    }

    /**
     * Same as switchDisplayFragment, but shows the judge card.
     */
    private void switchJudgeFragment(String id, int type, String realCn) {
        CardBasicClass replaceFragment = new VocaJudgeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("word", getWordById(id));
        bundle.putBoolean("result", result);
        bundle.putInt("type", type);
        bundle.putString("realCn", realCn);
        replaceFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        if (currentFragment == null) {
            transaction.add(R.id.fl_voca_container, replaceFragment);
        } else {
            transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
        }
        transaction.commit();
        currentFragment = replaceFragment;
    }

    /**
     * Looks only in the window, not the whole lesson, and returns the first bean whose id matches,
     * or null.
     */
    private VocaBean getWordById(String id) {
        VocaBean bean = null;
        for (int i = 0; i < indexData.size(); i++) {
            if (id.equals(indexData.get(i).getId())) {
                bean = indexData.get(i);
                break;
            }
        }
        return bean;
    }

    /**
     * Moves the reported word one step through its types (0 → 1 → 2…4 → 5) and picks what to show
     * next. A correct answer raises the type by one, a correct skip sets it straight to 5, and a
     * wrong answer leaves it unchanged. If the id is not in the window, currentWordIndex stays 0
     * and the first window word is handled.
     */
    private void switchNextWord(String id, boolean isSkip) {
        int flag = 0;
        int currentWordIndex = 0;
        for (int i = 0; i < indexData.size(); i++) {
            if (id.equals(indexData.get(i).getId())) {
                currentWordIndex = i;
                int type = indexData.get(i).getType();
                VocaBean bean = indexData.get(i);
                if (result) {
                    if (isSkip) {
                        type = 5;
                    } else {
                        type++;
                    }
                }
                bean.setType(type);
                break;
            }
        }
        // An empty window means the lesson is finished.
        if (indexData.size() == 0) {
            jumpToCompletePage();
        } else {
            // A word that just reached type 1 is shown again at once, now as card 12.
            if (indexData.get(currentWordIndex).getType() == 1) {
                previousIndex = currentWordIndex;
                VocaBean nextVocaBean = indexData.get(currentWordIndex);
                jumpToNextWord(nextVocaBean);
            } else if (indexData.get(currentWordIndex).getType() >= 2) {
                int removedIndexT = -1;
                // On a skip, the first finished word in the window is replaced by the next lesson
                // word, and the pointer it reached is stored in realNextPointer.
                if (isSkip) {
                    //如果是跳过
                    for (int i = 0; i < indexData.size(); i++) {
                        if (indexData.get(i).getType() >= 5) {
                            removedIndexT = i;
                            break;
                        }
                    }
                    if (removedIndexT != -1) {
                        indexData.remove(removedIndexT);
                        if (nextPointer < mData.size() && nextPointer != -1) {
                            indexData.add(mData.get(nextPointer));
                            nextPointer++;
                            realNextPointer = nextPointer;
                        }
                    }
                }
                // Words still in their new stage (type 0 or 1) always come before any quiz. For
                // example, after w1 reaches type 5 while w2 is type 1, w2 is shown next and w1
                // stays in the window.
                for (int i = 0; i < indexData.size(); i++) {
                    if (indexData.get(i).getType() < 2) {
                        VocaBean nextVocaBean = indexData.get(i);
                        jumpToNextWord(nextVocaBean);
                        return;
                    }
                }
                // flag stays 0, so this block runs whenever the window is not empty.
                if(flag==0&&indexData.size()!=0){
                    int removedIndex = -1;
                    // The first finished word leaves the window. The next lesson word takes its
                    // place and is shown as a new word. If no lesson words are left, the first
                    // remaining window word is shown, and if the window is now empty, the
                    // completion page is shown.
                    for (int i = 0; i < indexData.size(); i++) {
                        if (indexData.get(i).getType() >= 5) {
                            removedIndex = i;
                            break;
                        }
                    }
                    if (removedIndex != -1) {
                        indexData.remove(removedIndex);
                        if (nextPointer < mData.size() && nextPointer != -1) {
                            indexData.add(mData.get(nextPointer));
                            VocaBean nextVocaBean = mData.get(nextPointer);
                            nextPointer++;
                            jumpToNextWord(nextVocaBean);
                        } else {
                            if (indexData.size() != 0) {
                                VocaBean nextVocaBean = indexData.get(0);
                                jumpToNextWord(nextVocaBean);
                            } else {
                                jumpToCompletePage();
                                app.writeLogBeans(getApplicationContext());
                            }

                        }
                        return;
                    }
                    // With no finished word, a random window word is quizzed, redrawn until it
                    // differs from previousIndex. This ends because there are at least two slots.
                    if (indexData.size() > 1) {
                        Random rand = new Random();
                        int nextInt = rand.nextInt(indexData.size());
                        while (true) {
                            if (previousIndex == -1) {
                                break;
                            } else if (previousIndex != nextInt) {
                                break;
                            } else {
                                nextInt = rand.nextInt(indexData.size());
                            }
                        }
                        previousIndex = nextInt;
                        VocaBean nextVocaBean = indexData.get(nextInt);
                        jumpToNextWord(nextVocaBean);
                    } else {
                        if (indexData.size() != 0) {
                            Random rand = new Random();
                            int nextInt = rand.nextInt(indexData.size());
                            VocaBean nextVocaBean = indexData.get(nextInt);
                            jumpToNextWord(nextVocaBean);
                        }
                    }
                    return;
                }
                jumpToCompletePage();
                app.writeLogBeans(getApplicationContext());
            } else {
                VocaBean nextVocaBean = indexData.get(currentWordIndex);
                jumpToNextWord(nextVocaBean);
            }

        }

    }

    /**
     * Shows the completion card. The progress saved here holds only the words still in the window.
     * If that list is empty, initUI later finds nothing to resume and starts a review round.
     */
    private void jumpToCompletePage() {
        float prog = 1;
        if (result && !isRepetion) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (VocaBean vocaBeanT : indexData) {
                    JSONObject element = new JSONObject();
                    element.put("type", "" + vocaBeanT.getType());
                    element.put("id", vocaBeanT.getId());
                    jsonArray.put(element);
                }
                jsonObject.put("progList", jsonArray);
                jsonObject.put("prog", prog);
                jsonObject.put("realNextPointer", realNextPointer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("progJsonString",jsonObject.toString());
            SharedPreferences k3Sp = getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = k3Sp.edit();
            editor.putString(NowCid + "progJsonString" + NowUid, jsonObject.toString());
            editor.commit();
        }
        CardBasicClass replaceFragment = new VocaProgressCompleteFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);
        if (currentFragment == null) {
            transaction.add(R.id.fl_voca_container, replaceFragment);
        } else {
            transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
        }
        transaction.commit();
        currentFragment = replaceFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves with the same result as the card's finish message.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultBack();
        }
        // not the base's onKeyDown: its GoBack would replace result 38 (and the time left) with 41
        return false;
    }

    /**
     * Returns the uid and the remaining time to the caller with result code 38. The time goes
     * under the key for the active budget, and stopping the countdown uses that same key.
     */
    private void resultBack() {
        Intent intent = new Intent();
        intent.putExtra("uid", String.valueOf(NowUid));
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        intent.putExtra(isS2 ? "currTime15" : "currTime5", TimeUtils.mCurrTime);
        Log.i("resultBack", "" + TimeUtils.mTotalTime);
        Log.i("resultBack", "" + TimeUtils.mCurrTime);
        setResult(38, intent);
        finish();
        app.isDebug = false;
        TimeUtils.stopCountDown(this, isS2 ? "currTime15" : "currTime5");
    }

    @Override
    public void onPause() {
        // Saves the countdown's remaining time under the key initView reads for the active budget,
        // so time spent in this session is kept across pauses.
        super.onPause();
        boolean isS2 = canshu.checkifreg("s2", NowSdPath);
        TimeUtils.saveTCTime(this, isS2 ? "currTime15" : "currTime5");
    }

}

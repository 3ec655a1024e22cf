/*
 * Shows a lesson's reading text next to playback controls and keeps it in step with audio run by
 * the hosting ListeningMainCompatActivity. onActivityCreated first wires the views. It then builds
 * a list of alternating English and Chinese sentence entries, regroups them, joins them into one
 * SpannableString with a character range per sentence, and asks the activity to start playback.
 * Button taps, seek-bar drags and taps on an English sentence go to activity methods, and the
 * activity reports back through the public notify methods. Each progress report moves the seek
 * bar, then recolors and scrolls to the English sentence whose range covers the position, using
 * the shared formatted list and SpannableString.
 */
package com.pridero.zcw.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be hosted by ListeningMainCompatActivity: every control path casts getActivity() to it, so
 * any other host fails with a ClassCastException on first use.
 */
public class LisLesPlayerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar sb_progress;
    /**
     * True while the latest seek-bar change came from the user's drag; it stops progress callbacks
     * from moving the thumb under the finger, and it is cleared when the drag ends.
     */
    private boolean mFromUser = false;
    /**
     * Last seek-bar value, a percentage, read by onStopTrackingTouch to work out the seek target.
     */
    private int mProgress;
    /**
     * Duration from the most recent progress callback; -1 until the first one arrives, and a drag
     * released before then seeks nowhere.
     */
    private int mTotalTime = -1;
    private TextView tv_content;
    private ScrollView sv_content;
    private ImageView iv_play_pause;
    private TextView tv_les_title;

    /**
     * Entries in input order: an English entry at each even index, with its Chinese translation
     * right after it.
     */
    private List<NewSentenceBean> newSentenceBeanList = new ArrayList<NewSentenceBean>();
    /**
     * This and the next list buffer the English and Chinese entries of the group being built; both
     * are replaced by new lists after each flush.
     */
    private List<NewSentenceBean> tempEnSentenceList = new ArrayList<NewSentenceBean>();
    private List<NewSentenceBean> tempCnSentenceList = new ArrayList<NewSentenceBean>();
    /**
     * Display order: within each group, all English entries come first, then all Chinese ones. An
     * entry's index here is also its sentence id and the index its click span passes on.
     */
    private List<NewSentenceBean> formatSentenceBeanList = new ArrayList<NewSentenceBean>();
    /**
     * The whole displayed text. Every span and every lookup uses the entries' edge start and end,
     * so the text cannot change without recomputing those ranges.
     */
    private SpannableString spannableString;
    /**
     * Formatted-list index of the sentence currently painted white, or -1 while none has been.
     */
    private int previousId = -1;
    /**
     * Index of the English sentence chosen by the latest progress callback; the posted UI runnable
     * reads it when it runs.
     */
    private int enId;
    private ImageView iv_play_previous;
    private ImageView iv_play_next;

    /**
     * Whether Chinese lines are visible; the switch button flips it after applying its spans.
     */
    private boolean isCnShown = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied;
        // the controls get their sizes in code in initView.
        View view = inflater.inflate(R.layout.fragment_lis_les_player, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: generateContextData writes to tv_content and initData sets
        // tv_les_title, and both are looked up there.
        initView();
        initData();
    }

    private void initData() {
        generateContextData();
        // The arguments must hold a HashMap under "params" with a String "lesTitle", or this
        // throws. The same map is then handed to the activity before the service is started.
        HashMap params = (HashMap) getArguments().get("params");
        String lisLesTitle = (String) params.get("lesTitle");
        // Only the text after the last slash is shown, e.g. "a/b/Lesson 1" gives "Lesson 1"; with
        // no slash, index is -1 and the whole string shows.
        int index = lisLesTitle.lastIndexOf("/");

        tv_les_title.setText(lisLesTitle.substring(index + 1));

        ((ListeningMainCompatActivity) getActivity()).provideLessonList(params);

        ((ListeningMainCompatActivity) getActivity()).mStartService();

    }

    /**
     * Fills newSentenceBeanList, reorders it into formatSentenceBeanList, builds the displayed
     * text with one click span per entry and attaches it to tv_content.
     */
    private void generateContextData() {
        // 模拟数据
        NewSentenceBean newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Many people in industry and the Services, who have practical experience of noise,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:20.97");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("在工业部门工作和在军队中服役的许多人对噪音有切身的体会，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("regard any investigation of this question as a waste of time;");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:28.11");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("他们认为对这个问题进行调查中浪费时间，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("they are not prepared even to admit the possibility that noise affects people.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:33.52");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("甚至不愿承认噪音可能对人有影响。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("On the other hand,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:39.59");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("另一方面，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("those who dislike noise will sometimes use most inadequate evidence");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:41.14");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("那些讨厌噪音的人有时会用不充分的证据");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("to support their pleas for a quieter society.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:46.05");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("来支持他们希望有一个较为安静的社会环境的要求。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("This is a pity, because noise abatement really is a good cause, and it is likely to be discredited if it gets to be associated with bad science.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("00:51.24");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("要求减少噪音是件好事，但是如果与拙劣的科学掺杂在一起的话，就不会被人们所信任，这是很遗憾的。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("One allegation often made is that noise produces mental illness.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:04.03");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("常见的一种指责是，噪音能引起精神病。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("A recent article in a weekly newspaper, for instance,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:09.78");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("例如，最近一家周报刊登了一篇文章，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("was headed with a striking illustration of a lady in a state of considerable distress,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:14.08");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("文章上方有一幅引人注目的插图，是一位表情沮丧的女子，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("with the caption 'She was yet another victim, reduced to a screaming wreck'.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:20.72");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("图的文字说明：“她是又一个受害者，成了只会尖叫的可怜虫。”");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("On turning eagerly to the text, one learns that the lady was a typist");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:28.22");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("当人们急切地看完正文后，便知道这女子是个打字员，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("who found the sound of office typewriters worried her more and more");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:33.76");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("办公室打字机的声音使她越来越烦，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("until eventually she had to go into a mental hospital.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:37.86");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(0);
        newSentenceBean.setSentence("最终住进了精神病医院。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Now the snag in this sort of anecdote is of course that one cannot distinguish cause and effect.");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:42.71");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("这类奇闻的疑难之处是无法区别因果关系。");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("Was the noise a cause of the illness,");
        newSentenceBean.setSentenceType(0);
        newSentenceBean.setSy("01:50.45");
        newSentenceBeanList.add(newSentenceBean);

        newSentenceBean = new NewSentenceBean();
        newSentenceBean.setDl(1);
        newSentenceBean.setSentence("是噪音引起了（精神）病呢，");
        newSentenceBean.setSentenceType(1);
        newSentenceBean.setSy(null);
        newSentenceBeanList.add(newSentenceBean);

        // Walks the list in English–Chinese pairs, putting each pair into the two buffers. When
        // the next pair's English entry has getDl() 1, the buffers are flushed, English first.
        // With the entries above, the first three pairs become EN1 EN2 EN3 CN1 CN2 CN3, because
        // the fourth English entry has getDl() 1. A trailing entry with no partner is dropped by
        // the i + 1 check.
        for (int i = 0; i < newSentenceBeanList.size(); i += 2) {
            if (i + 1 < newSentenceBeanList.size()) {
                tempEnSentenceList.add(newSentenceBeanList.get(i));
                tempCnSentenceList.add(newSentenceBeanList.get(i + 1));
                if (i + 2 < newSentenceBeanList.size()) {
                    if (newSentenceBeanList.get(i + 2).getDl() == 1) {
                        formatSentenceBeanList.addAll(tempEnSentenceList);
                        formatSentenceBeanList.addAll(tempCnSentenceList);

                        tempEnSentenceList = new ArrayList<NewSentenceBean>();
                        tempCnSentenceList = new ArrayList<NewSentenceBean>();
                    }
                }
            }
        }
        // The last group never meets a following getDl() 1 entry, so it is flushed here; with this
        // data that is the single final pair.
        if (tempEnSentenceList.size() != 0) {
            formatSentenceBeanList.addAll(tempEnSentenceList);
        }
        if (tempCnSentenceList.size() != 0) {
            formatSentenceBeanList.addAll(tempCnSentenceList);
        }
        StringBuilder sBuilder = new StringBuilder();
        int indexOfSentence = 0;
        // Assigns ids, adds separators and records ranges. The separators become part of each
        // stored sentence, so the ranges include them.
        for (int i = 0; i < formatSentenceBeanList.size(); i++) {
            formatSentenceBeanList.get(i).setSentenceId(i);
            if (i != 0) {
                // From the second entry on, getDl() 1 puts the entry on a new line. This applies
                // to Chinese entries too, so each group's Chinese block starts on its own line.
                if (formatSentenceBeanList.get(i).getDl() == 1) {
                    formatSentenceBeanList.get(i).setSentence("\n" + formatSentenceBeanList.get(i).getSentence());
                }
            }
            if (i != 0) {
                // English entries with getDl() 0 get a leading space so they run on after the
                // previous English one. Chinese entries with getDl() 0 get nothing and join the
                // previous Chinese text directly.
                if (formatSentenceBeanList.get(i).getSentenceType() == 0) {
                    if (formatSentenceBeanList.get(i).getDl() == 0) {
                        formatSentenceBeanList.get(i).setSentence(" " + formatSentenceBeanList.get(i).getSentence());
                    }
                }
            }
            sBuilder.append(formatSentenceBeanList.get(i).getSentence());
            // Half-open range [start, end) in the joined text. The first sentence is 81
            // characters, so it spans 0 to 81, and the next, " regard any...", starts at 81 with
            // its space.
            formatSentenceBeanList.get(i).setEdgeStart(indexOfSentence);
            formatSentenceBeanList.get(i).setEdgeEnd(formatSentenceBeanList.get(i).getSentence().length() + indexOfSentence);
            indexOfSentence += formatSentenceBeanList.get(i).getSentence().length();
        }
        tv_content.setClickable(true);
        spannableString = new SpannableString(sBuilder.toString());
        for (int i = 0; i < formatSentenceBeanList.size(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int index = i;
            // Every entry, Chinese included, gets a clickable span; playPointedSentence ignores
            // taps on the Chinese ones.
            spannableString.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPointedSentence(index);
                }
            }), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_content.setText(spannableString);
        // LinkMovementMethod routes taps to ClickableSpan.onClick; without it the spans would not
        // react.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());   //设置touch事件
        tv_content.setLineSpacing(canshu.dip2px(getActivity(),10),1.0f);//行间距
    }

    /**
     * Seeks the activity to the entry's getSy() value as converted by TimeUtils.getsyMiliSecond.
     * Only type 0 entries seek; the Chinese entries here hold null for that value, and taps on
     * them do nothing.
     */
    private void playPointedSentence(int index) {

        String sy = formatSentenceBeanList.get(index).getSy();
        int sentenceType = formatSentenceBeanList.get(index).getSentenceType();

        if (sentenceType == 0) {
            ((ListeningMainCompatActivity) getActivity()).skipToTrackedProgress((int) TimeUtils.getsyMiliSecond(sy));
        }
    }

    /**
     * 切换音频后刷新播放按钮和课程标题
     */
    public void notifyAudioSwitch() {
        notifyAudioPlay();
        // The title comes from the activity's current lesson and is cut after the last slash, as
        // in initData.
        String lisLesTitle = ((ListeningMainCompatActivity) getActivity()).getCurLesInfo().getLisLesTitle();
        int index = lisLesTitle.lastIndexOf("/");

        tv_les_title.setText(lisLesTitle.substring(index + 1));
    }

    /**
     * Looks up the controls and sets their sizes, margins and drawables in code; it must run after
     * onCreateView because it reads getView().
     */
    private void initView() {
        TextView tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_title.setPadding(canshu.dip2px(getActivity(),10), 0, canshu.dip2px(getActivity(),10), 0);
        RelativeLayout rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
        // These are LinearLayout params, so they take effect only while rl_nav sits inside a
        // LinearLayout.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(),35));
        rl_nav.setLayoutParams(rlParams);

        ImageView iv_pull_down = (ImageView) getView().findViewById(R.id.iv_pull_down);
        RelativeLayout.LayoutParams ivParams0 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),20), canshu.dip2px(getActivity(),10));
        ivParams0.setMargins(canshu.dip2px(getActivity(),14), 0, 0, 0);
        iv_pull_down.setLayoutParams(ivParams0);

        ImageView iv_switch = (ImageView) getView().findViewById(R.id.iv_switch);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),20), canshu.dip2px(getActivity(),10));
        ivParams.setMargins(0, 0, canshu.dip2px(getActivity(),28), 0);
        // Pinned to the right edge; iv_font_size below is placed to its left, so the two move
        // together.
        ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_switch.setLayoutParams(ivParams);
        iv_switch.setOnClickListener(this);

        ImageView iv_font_size = (ImageView) getView().findViewById(R.id.iv_font_size);
        RelativeLayout.LayoutParams ivParams1 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),20), canshu.dip2px(getActivity(),10));
        ivParams1.addRule(RelativeLayout.LEFT_OF, R.id.iv_switch);
        ivParams1.setMargins(0, 0, canshu.dip2px(getActivity(),20), 0);
        iv_font_size.setLayoutParams(ivParams1);

        iv_play_pause = (ImageView) getView().findViewById(R.id.iv_play_pause);
        RelativeLayout.LayoutParams ivParams2 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),27), canshu.dip2px(getActivity(),27));
        // This one params object is reused for iv_back_15 and iv_forward_15, so all three get the
        // same size and are centered in their own parents; any later edit to ivParams2 changes all
        // three.
        ivParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_play_pause.setLayoutParams(ivParams2);
        iv_play_pause.setOnClickListener(this);

        ImageView iv_back_15 = (ImageView) getView().findViewById(R.id.iv_back_15);
        iv_back_15.setLayoutParams(ivParams2);
        iv_back_15.setOnClickListener(this);

        ImageView iv_forward_15 = (ImageView) getView().findViewById(R.id.iv_forward_15);
        iv_forward_15.setLayoutParams(ivParams2);
        iv_forward_15.setOnClickListener(this);

        sb_progress = (SeekBar) getView().findViewById(R.id.sb_progress);
        // The thumb is a plain white oval built in code, so no drawable resource is needed.
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setSize(canshu.dip2px(getActivity(),12), canshu.dip2px(getActivity(),12));
        thumbDrawable.setColor(Color.WHITE);
        sb_progress.setThumb(thumbDrawable);
        sb_progress.setThumbOffset(0);

        // The track has three layers: a light rounded background and two dark fills, each with
        // alpha 179 of 255.
        GradientDrawable backgroudDrawable = new GradientDrawable();
        backgroudDrawable.setColor(Color.argb(179, 255, 255, 255));
        backgroudDrawable.setCornerRadius(canshu.dip2px(getActivity(),5));

        GradientDrawable secondaryDrawable = new GradientDrawable();
        secondaryDrawable.setColor(Color.argb(179, 0, 0, 0));
        secondaryDrawable.setCornerRadius(canshu.dip2px(getActivity(),5));
        // A ClipDrawable with LEFT gravity shows only the left part of its fill, in proportion to
        // the level the SeekBar sets from its progress.
        ClipDrawable secondProgress = new ClipDrawable(secondaryDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(Color.argb(179, 0, 0, 0));
        progressDrawable.setCornerRadius(canshu.dip2px(getActivity(),5));
        ClipDrawable cp = new ClipDrawable(progressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        Drawable[] lady = {backgroudDrawable, secondProgress, cp};
        LayerDrawable lay = new LayerDrawable(lady);
        // The SeekBar finds its layers by these ids; without them, the fills would not follow the
        // progress values.
        lay.setId(0, android.R.id.background);
        lay.setId(1, android.R.id.secondaryProgress);
        lay.setId(2, android.R.id.progress);
        sb_progress.setProgressDrawable(lay);
        sb_progress.setOnSeekBarChangeListener(this);

        // The 14 padding on every side draws a smaller icon inside a larger tap area; iv_play_next
        // below is set up the same way.
        iv_play_previous = (ImageView) getView().findViewById(R.id.iv_play_previous);
        RelativeLayout.LayoutParams ivParams3 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),42), canshu.dip2px(getActivity(),42));
        ivParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_play_previous.setLayoutParams(ivParams3);
        iv_play_previous.setPadding(canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14));
        iv_play_previous.setOnClickListener(this);

        iv_play_next = (ImageView) getView().findViewById(R.id.iv_play_next);
        RelativeLayout.LayoutParams ivParams4 = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(),42), canshu.dip2px(getActivity(),42));
        ivParams4.addRule(RelativeLayout.CENTER_VERTICAL);
        ivParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_play_next.setLayoutParams(ivParams4);
        iv_play_next.setPadding(canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14), canshu.dip2px(getActivity(),14));
        iv_play_next.setOnClickListener(this);

        tv_content = (TextView) getView().findViewById(R.id.tv_content);
        sv_content = (ScrollView) getView().findViewById(R.id.sv_content);
        sv_content.setPadding(canshu.dip2px(getActivity(),10), canshu.dip2px(getActivity(),10), canshu.dip2px(getActivity(),10), 0);

        tv_les_title = (TextView) getView().findViewById(R.id.tv_les_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // Each toggle adds new size and color spans over every Chinese range. While the
                // Chinese is shown, size 0 and fully transparent "#00ffffff" hide it. While it is
                // hidden, size dip2px 15 and black bring it back. The flag flips only after the
                // spans are set.
                for (int i = 0; i < formatSentenceBeanList.size(); i++) {
                    if (formatSentenceBeanList.get(i).getSentenceType() == 1) {
                        spannableString.setSpan(new AbsoluteSizeSpan(isCnShown ? 0:canshu.dip2px(getActivity(),15)), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(isCnShown ? "#00ffffff":"#000000")), formatSentenceBeanList.get(i).getEdgeStart(), formatSentenceBeanList.get(i).getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Setting the text again makes tv_content draw the changed spans.
                tv_content.setText(spannableString);
                isCnShown = !isCnShown;
                break;
            case R.id.iv_play_pause:
                // Only two states act: 11 calls playAudio and 10 calls pauseAudio, and any other
                // state is ignored. The icon is not changed here; notifyAudioPlay and
                // notifyAudioPause do that.
                if(((ListeningMainCompatActivity)getActivity()).getPlayState() == 11){
                    ((ListeningMainCompatActivity)getActivity()).playAudio();
                }else if(((ListeningMainCompatActivity)getActivity()).getPlayState() == 10){
                    ((ListeningMainCompatActivity)getActivity()).pauseAudio();
                }
                break;
            // The activity's playSwitch gets -1 for the previous button and 1 for the next.
            case R.id.iv_play_previous:
                ((ListeningMainCompatActivity) getActivity()).playSwitch(-1);
                break;
            case R.id.iv_play_next:
                ((ListeningMainCompatActivity) getActivity()).playSwitch(1);
                break;
            case R.id.iv_back_15:
                // In seconds here; getSkipProgress multiplies by 1000 itself, and skipBySecond
                // gets milliseconds. The bar is moved at once only in state 11; otherwise it waits
                // for the next progress callback.
                int bySecondBack = -15;
                if (((ListeningMainCompatActivity) getActivity()).getPlayState() == 11) {
                    int progressBack = getSkipProgress(bySecondBack);
                    sb_progress.setProgress(progressBack);
                }
                ((ListeningMainCompatActivity) getActivity()).skipBySecond(bySecondBack * 1000);
                break;
            case R.id.iv_forward_15:
                int bySecondForward = 15;
                if (((ListeningMainCompatActivity) getActivity()).getPlayState() == 11) {
                    int progressForward = getSkipProgress(bySecondForward);
                    sb_progress.setProgress(progressForward);
                }
                ((ListeningMainCompatActivity) getActivity()).skipBySecond(bySecondForward * 1000);
                break;
        }
    }

    /**
     * Predicts the bar position after a skip of bySecond seconds: the current position plus the
     * offset, clamped to 0..duration, as a truncated percentage. E.g. duration 120000 at 100000
     * forward 15 gives 115000, 95.83, so 95; at 10000 back 15 gives -5000, clamped to 0.
     */
    private int getSkipProgress(int bySecond) {
        int duration = ((ListeningMainCompatActivity) getActivity()).getDuration();
        int curPos = ((ListeningMainCompatActivity) getActivity()).getCurPos();
        curPos += bySecond * 1000;
        if (curPos < 0) {
            curPos = 0;
        }
        if (curPos > duration) {
            curPos = duration;
        }
        float f = ((float) curPos) * 100 / ((float) duration);
        int progress = (int) f;
        return progress;
    }

    /**
     * This and notifyAudioPlay only swap the play/pause image; they do not touch playback.
     */
    public void notifyAudioPause() {
        iv_play_pause.setImageResource(R.drawable.lis_les_player_play);
    }

    public void notifyAudioPlay() {
        iv_play_pause.setImageResource(R.drawable.lis_les_player_pause);
    }

    /**
     * Converts the position to a percentage, e.g. 48000 of 120000 gives 40. The bar is left alone
     * while mFromUser is true so it does not fight a drag; the sentence highlight is updated
     * either way.
     */
    public void notifyPlayProgressCallBack(int currPos, int duration) {
        mTotalTime = duration;
        float proPercent = ((float) currPos) * 100 / ((float) duration);
        Log.i("requeryTime", "currPos=" + currPos + ",duration=" + duration + ",proPercent=" + proPercent + "%");
        if (!mFromUser) {
            sb_progress.setProgress((int) proPercent);
        }

        skipContextByCallback(currPos);

    }

    /**
     * Finds the English sentence for currPos and, when it has changed, repaints and scrolls.
     * Nothing happens before the text exists or before currPos reaches the first entry's converted
     * value.
     */
    private void skipContextByCallback(int currPos) {
        if(spannableString!= null){
            enId = 0;
            long minSkipTime = TimeUtils.getsyMiliSecond(formatSentenceBeanList.get(0).getSy());
            Log.i("skipContextByCallback", "currPos=" + currPos+",minSkipTime="+minSkipTime);
            if(currPos >= minSkipTime){
                // Scans in display order for the first entry whose converted value is more than
                // 100 past currPos, then steps back one. With values 1000, 2000, 3000 at indices
                // 0–2 and currPos 2500, index 2 is the first above 2600, so enId becomes 1. If no
                // entry exceeds it, enId ends at the last index.
                for (int i = 0; i < formatSentenceBeanList.size(); i++) {
                    NewSentenceBean newSentenceBean = formatSentenceBeanList.get(i);
                    enId = newSentenceBean.getSentenceId();
                    if (newSentenceBean.getSy() != null) {
                        long syMiliSecond = TimeUtils.getsyMiliSecond(newSentenceBean.getSy());
                        if (syMiliSecond > currPos + 100) {
                            int id = newSentenceBean.getSentenceId();
                            if(id != 0){
                                enId = id - 1;
                            }else{
                                enId = 0;
                            }
                            break;
                        }
                    }
                }
                // Steps back over Chinese entries. Each group stores English before Chinese, so
                // stepping back from a group's first English lands on the previous group's last
                // Chinese and walks back to that group's last English; at the end of the list it
                // reaches the final English entry.
                while(true){
                    if(formatSentenceBeanList.get(enId).getSentenceType()==1){  //当前句子对应的是中文
                        enId--;
                    }else{
                        break;
                    }
                }
                // Repaints only on a change: the new sentence turns white and the previous one
                // black. Spans are added on top and never removed, so each change adds two more.
                if (previousId != enId) {
                    NewSentenceBean preNewSentenceBean = null;
                    if (previousId != -1) {
                        preNewSentenceBean = formatSentenceBeanList.get(previousId);
                    }
                    NewSentenceBean newSentenceBean = formatSentenceBeanList.get(enId);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), newSentenceBean.getEdgeStart(), newSentenceBean.getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (preNewSentenceBean != null) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), preNewSentenceBean.getEdgeStart(), preNewSentenceBean.getEdgeEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // tv_content and sv_content are touched only inside this runnable, on the main
                    // thread, whatever thread delivers the callback; enId is read when it runs,
                    // not when it is posted.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_content.setText(spannableString);
                            int y = formatSentenceBeanList.get(enId).getEdgeStart();

                            Layout layout = tv_content.getLayout();
                            if (layout != null) {
                                Rect bounds = new Rect();
                                int line = layout.getLineForOffset(y);
                                layout.getLineBounds(line, bounds);

                                // Scrolls so the sentence's first line sits 200 pixels below the
                                // top of the view. The layout is null before tv_content is first
                                // laid out, and then no scroll happens.
                                int scrollY = bounds.top - 200;

                                sv_content.smoothScrollTo(0, scrollY);
                            }
                        }
                    });

                    // Saved so the next change knows which range to turn back to black.
                    previousId = enId;
                }
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is true for drags and false for this class's own setProgress calls, so the flag
        // follows the source of the last change.
        mFromUser = fromUser;
        mProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On release, seeks to mTotalTime × mProgress / 100, e.g. 40 of 120000 gives 48000; it is
     * skipped while no duration has been received.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mFromUser = false;
        if (mTotalTime != -1) {
            int seekToTime = (int) (((float) mTotalTime) * mProgress / 100);
            ((ListeningMainCompatActivity) getActivity()).skipToTrackedProgress(seekToTime);
        }
    }

    /**
     * ClickableSpan that passes taps to the wrapped listener and draws its text in "#1c1c1c"
     * without the default link underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }


        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1c1c1c"));

            ds.setUnderlineText(false); //去掉下划线
        }

    }
}

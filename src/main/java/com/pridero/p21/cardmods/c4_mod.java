/*
 * Shows a listen-and-choose card. It reads a JSON UI config and four icon bitmaps from local
 * storage, builds the question screen once they load, and replays an audio segment when the horn
 * icon is tapped. Control runs from onActivityCreated into initConfig, which resolves the paths
 * and starts LocalIconAsyncTask. Its onPostExecute then calls initView, initData and adapteData in
 * that order: initData attaches a listener to the horn view that initView creates, and adapteData
 * reads the bean that initData builds. Choosing any option reveals the answer panel and enables
 * the next button, while the host's playback callbacks toggle the horn's enabled state.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.SelectionItemAdapter;
import com.pridero.zcw.domain.ListenSelectionBean;
import com.pridero.zcw.domain.c4_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card fragment that must be hosted by a BaseStudyActivity, because every call to the host casts
 * getActivity() to it. It receives answer clicks from SelectionItemAdapter and horn clicks through
 * View.OnClickListener.
 */
public class c4_mod extends CardBasicClass implements SelectionItemAdapter.OnSelectionItemClickListener, View.OnClickListener {

    private FrameLayout fl_parent;
    private ListView lv_selection;
    private ListenSelectionBean listenSelectionBean;
    private Button btn_next;
    private FrameLayout fl_bottom;
    private View layout_listen_selection;
    private c4_config c4_config;
    /**
     * Background pair for the next button; setBtnBg picks enableBg or unableBg from the button's
     * enabled state.
     */
    private StateListDrawable enableBg;
    private GradientDrawable unableBg;
    private ImageView iv_reorder_listen_selection;
    /**
     * These four bitmaps stay null until LocalIconAsyncTask delivers them, and they are set only
     * when the UI is actually built.
     */
    public Bitmap bitmapHorn;
    public Bitmap bitmapCorrect;
    public Bitmap bitmapBlueIcon;
    public Bitmap bitmapRedIcon;
    /**
     * Horn background pair; setHornState swaps between hornBg and hornBgUnable whenever the horn's
     * enabled state changes.
     */
    private StateListDrawable hornBg;
    private GradientDrawable hornBgUnable;
    private TextView tv_title_selection;
    private LinearLayout ll_answer_selection;
    private TextView tv_sentence_selection;
    private TextView tv_cn_selection;
    /**
     * ypStr and ypedStr start empty so resetPlayer does nothing until initData has stored both the
     * start and end time strings.
     */
    private String ypStr = "";
    private String ypedStr = "";
    /**
     * Set in onDestroy and read in onPostExecute under the same class lock, so a load that
     * finishes late does not build views for a dead fragment.
     */
    private boolean isUIDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared card shell without a parent; initView later adds the real content
        // into its fl_parent and fl_bottom frames.
        return inflater.inflate(R.layout.k1_fragment_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen is built only after the activity exists, because initConfig reads NowCid and
        // NowSdPath from the host activity.
        initConfig();
    }

    private void initConfig() {
        String cid = ((BaseStudyActivity) getActivity()).NowCid + "";
        String versionName = Constants.getVersionName(getActivity());
        // The versioned folder is tried first, e.g. cid 12 and version name 1.0 give
        // "/12/mod/set_1.0/c4.set", resolved against NowSdPath.
        String relativePath = "/" + cid + "/mod/set_" + versionName + "/";
        String modURL = canshu.CheckFilePath(relativePath + "c4.set", ((BaseStudyActivity) getActivity()).NowSdPath);

        // An empty result from CheckFilePath is treated as not found, so the unversioned
        // "/<cid>/mod/set/" folder is tried instead. relativePath is reassigned so the icons below
        // resolve from the same folder as the config.
        if (TextUtils.isEmpty(modURL)) {
            relativePath = "/" + cid + "/mod/set/";
            modURL = canshu.CheckFilePath(relativePath + "c4.set", ((BaseStudyActivity) getActivity()).NowSdPath);
        }

        String jsonString = FileUtils.getStringByPath(modURL);
        Gson gson = new Gson();
        // Gson returns null for null or empty input. In that case the icon URLs stay empty strings
        // and onPostExecute skips building the UI.
        c4_config = gson.fromJson(jsonString, c4_config.class);
        String hornIconNomalURL = "";
        String correctURL = "";
        String blueIconURL = "";
        String redIconURL = "";
        if (null != c4_config) {
            String hornIcon = c4_config.getHornIcon();
            hornIconNomalURL = canshu.CheckFilePath(relativePath + hornIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String correctIcon = c4_config.getCorrectIcon();
            correctURL = canshu.CheckFilePath(relativePath + correctIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String blueIcon = c4_config.getBlueIcon();
            blueIconURL = canshu.CheckFilePath(relativePath + blueIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

            String redIcon = c4_config.getRedIcon();
            redIconURL = canshu.CheckFilePath(relativePath + redIcon, ((BaseStudyActivity) getActivity()).NowSdPath);

        }
        // The four paths are passed in a fixed order (horn, correct, blue, red); both
        // doInBackground and onPostExecute rely on these positions.
        new LocalIconAsyncTask().execute(hornIconNomalURL, correctURL, blueIconURL, redIconURL);
    }

    /**
     * Inner, non-static task that decodes the icons off the main thread and writes the results
     * into the enclosing fragment's fields.
     */
    class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            // Each path is decoded with 300 by 300 bounds, and list index i always matches
            // params[i].
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
            bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
            return bitmapList;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            // Uses the same lock as onDestroy, so the destroyed check and the UI build cannot
            // interleave with the flag being set.
            synchronized (c4_mod.class) {
                // If the fragment is destroyed, its view is gone, or the config failed to parse,
                // the loaded bitmaps are discarded and nothing is shown.
                if (!isUIDestroyed && c4_mod.this.getView() != null && c4_config != null) {
                    bitmapHorn = result.get(0);
                    bitmapCorrect = result.get(1);
                    bitmapBlueIcon = result.get(2);
                    bitmapRedIcon = result.get(3);
                    // The order matters: initData needs the horn view from initView, and
                    // adapteData needs the bean from initData.
                    initView();
                    initData();
                    adapteData();

                }
            }

        }
    }

    /**
     * 填充数据
     */
    private void adapteData() {
        // Builds a fresh adapter from the config and option icons, then registers this fragment so
        // any option click reaches onSelectionItemClick.
        tv_title_selection.setText(listenSelectionBean.getTitle());
        List<ListenSelectionBean.SelectionItemBean> selections = listenSelectionBean.getSelections();
        SelectionItemAdapter selectionItemAdapter = new SelectionItemAdapter(getActivity());
        selectionItemAdapter.setUIConfig(c4_config);
        selectionItemAdapter.setBitmapBlueIcon(bitmapBlueIcon);
        selectionItemAdapter.setBitmapRedIcon(bitmapRedIcon);
        selectionItemAdapter.setmData(selections);
        lv_selection.setAdapter(selectionItemAdapter);
        selectionItemAdapter.setOnSelectionItemClickListener(this);
    }

    /**
     * 初始化Model
     * 数据 解析的json
     * -----------------------------
     * --- listenSelectionBean       数据JavaBean
     * --- selections                列表数据
     */
    private void initData() {
        listenSelectionBean = new ListenSelectionBean();
        List<ListenSelectionBean.SelectionItemBean> selections = new ArrayList<>();
        listenSelectionBean.setSelections(selections);
        // The "pdata" argument holds "t" for the title, "count" for the number of entries, and
        // entries "n0" through "n(count-1)". "count" must be present as an Integer, or unboxing
        // fails.
        HashMap<String, Object> listenSelectionMap = (HashMap<String, Object>) getArguments().getSerializable("pdata");
        String title = (String) listenSelectionMap.get("t");
        listenSelectionBean.setTitle(title);
        int count = (int) listenSelectionMap.get("count");
        for (int i = 0; i < count; i++) {
            // Each entry's "name" decides its role: "da" adds an option, "yi" and "ti" fill the
            // two answer texts, and "yp" and "yped" hold the audio start and end times. Any other
            // name is ignored.
            HashMap<String, Object> listenSelectionItemMap = (HashMap<String, Object>) listenSelectionMap.get("n" + i);
            String labelName = (String) listenSelectionItemMap.get("name");
            if ("da".equals(labelName)) {
                // SelectionItemBean is an inner class, so a throwaway outer ListenSelectionBean is
                // needed just to construct it.
                ListenSelectionBean.SelectionItemBean selectionItemBean = new ListenSelectionBean().new SelectionItemBean();
                // Going through String.valueOf lets "a1" be stored as either a number or a string.
                // A non-numeric value throws NumberFormatException.
                selectionItemBean.setJudgeFlag(Integer.parseInt(String.valueOf(listenSelectionItemMap.get("a1"))));
                selectionItemBean.setText(String.valueOf(listenSelectionItemMap.get("str")));
                selections.add(selectionItemBean);
            } else if ("yi".equals(labelName)) {
                listenSelectionBean.setCn(String.valueOf(listenSelectionItemMap.get("str")));
            } else if ("ti".equals(labelName)) {
                listenSelectionBean.setSentence(String.valueOf(listenSelectionItemMap.get("str")));
            } else if ("yp".equals(labelName)) {
                // A missing "str" leaves ypStr null, which resetPlayer's null check covers.
                ypStr = (String) listenSelectionItemMap.get("str");
            } else if ("yped".equals(labelName)) {
                ypedStr = (String) listenSelectionItemMap.get("str");
            }
        }

        // Registered here rather than in initView, after the horn view exists; onClick routes it
        // to playSentence.
        iv_reorder_listen_selection.setOnClickListener(this);

    }

    /**
     * 初始化View
     * ------------------------------
     * --- fl_parent
     * --- layout_listen_selection
     */
    private void initView() {
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so every
        // colour field in the config must be in a format it accepts.
        fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
        fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
        String backgroundColor = c4_config.getBackgroundColor();
        layout_listen_selection = View.inflate(getActivity(), R.layout.c4_layout, null);
        layout_listen_selection.setBackgroundColor(Color.parseColor(backgroundColor));
        fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));

        iv_reorder_listen_selection = (ImageView) layout_listen_selection.findViewById(R.id.iv_reorder_listen_selection);
        iv_reorder_listen_selection.setImageBitmap(bitmapHorn);
        GradientDrawable hornBgPressed = new GradientDrawable();
        hornBgPressed.setColor(Color.parseColor(c4_config.getThemeClickColor()));
        hornBgPressed.setShape(GradientDrawable.OVAL);
        GradientDrawable hornBgNomal = new GradientDrawable();
        hornBgNomal.setColor(Color.parseColor(c4_config.getThemeColor()));
        hornBgNomal.setShape(GradientDrawable.OVAL);
        // The pressed state is added first because StateListDrawable uses the first matching
        // state, which lets pressed override enabled. When the horn is disabled neither state
        // matches, so setHornState swaps in hornBgUnable instead.
        hornBg = new StateListDrawable();
        hornBg.addState(new int[]{android.R.attr.state_pressed}, hornBgPressed);
        hornBg.addState(new int[]{android.R.attr.state_enabled}, hornBgNomal);

        // Uses the same theme colour as the normal state, so a disabled horn keeps its look but
        // shows no pressed feedback.
        hornBgUnable = new GradientDrawable();
        hornBgUnable.setShape(GradientDrawable.OVAL);
        hornBgUnable.setColor(Color.parseColor(c4_config.getThemeColor()));

        setHornState();

        // A 50dp square with 15dp padding on every side leaves 20dp for the horn bitmap.
        LinearLayout.LayoutParams recoLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 50), canshu.dip2px(getActivity(), 50));
        recoLp.setMargins(0, canshu.dip2px(getActivity(), 20), 0, canshu.dip2px(getActivity(), 20));
        recoLp.gravity = Gravity.CENTER_HORIZONTAL;
        iv_reorder_listen_selection.setLayoutParams(recoLp);
        iv_reorder_listen_selection.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15),
                canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15));


        tv_title_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_title_selection);
        LinearLayout.LayoutParams c4TitleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        c4TitleLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 35), 0);
        tv_title_selection.setLayoutParams(c4TitleLp);

        lv_selection = (ListView) layout_listen_selection.findViewById(R.id.lv_selection);
        LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lvLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 35), 0);
        lv_selection.setLayoutParams(lvLp);
        lv_selection.setDividerHeight(canshu.dip2px(getActivity(), 10));


        ll_answer_selection = (LinearLayout) layout_listen_selection.findViewById(R.id.ll_answer_selection);
        LinearLayout.LayoutParams ansLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ansLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 35), 0);
        ll_answer_selection.setLayoutParams(ansLp);


        tv_sentence_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_sentence_selection);
        tv_cn_selection = (TextView) layout_listen_selection.findViewById(R.id.tv_cn_selection);
        LinearLayout.LayoutParams cnLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        cnLp.setMargins(canshu.dip2px(getActivity(), 25), 0, 0, canshu.dip2px(getActivity(), 5));
        tv_cn_selection.setLayoutParams(cnLp);
        tv_sentence_selection.setLayoutParams(cnLp);

        // The question layout is attached before the next button is built; the button lives in the
        // separate fl_bottom frame.
        fl_parent.addView(layout_listen_selection);
        //添加按钮
        btn_next = new Button(getActivity());
        btn_next.setText("下一题");
        btn_next.setTextColor(Color.parseColor(c4_config.getBackgroundColor()));
        // Starts disabled and is enabled only in onSelectionItemClick, once any option has been
        // chosen.
        btn_next.setEnabled(false);
        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btnLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
        btnLp.gravity = Gravity.CENTER;
        btn_next.setGravity(Gravity.CENTER);
        btn_next.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10),
                canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
        btn_next.setLayoutParams(btnLp);
        fl_bottom.addView(btn_next);
        // Sends the host a map with "opr" 1 and "msg" 1 through CardMsg; this button does nothing
        // else.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> info = new HashMap<>();
                info.put("opr", 1);
                info.put("msg", 1);
                ((BaseStudyActivity) (getActivity())).CardMsg(info);
            }
        });
        String themeClickColor = c4_config.getThemeClickColor();
        String themeColor = c4_config.getThemeColor();
        GradientDrawable btnPressedBg = new GradientDrawable();
        btnPressedBg.setColor(Color.parseColor(themeClickColor));
        // All three button backgrounds use the same 80px corner radius, so they keep the same
        // outline when swapped.
        btnPressedBg.setCornerRadius(80);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor(themeColor));
        btnBg.setCornerRadius(80);
        // Same pressed-before-enabled ordering as the horn. The disabled look comes from unableBg,
        // a fill with a 1px edge stroke.
        enableBg = new StateListDrawable();
        enableBg.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, btnBg);

        String butttnBackgroundColor = c4_config.getButttnBackgroundColor();
        String buttonEdgeColor = c4_config.getButtonEdgeColor();
        unableBg = new GradientDrawable();
        unableBg.setColor(Color.parseColor(butttnBackgroundColor));
        unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
        unableBg.setCornerRadius(80);

        // The button was just disabled, so this picks unableBg.
        setBtnBg();

        // The correct-answer mark is sized 20 by 16 dp with a 3dp right margin before the text
        // beside it.
        ImageView iv_correct = (ImageView) layout_listen_selection.findViewById(R.id.iv_correct);
        LinearLayout.LayoutParams corLp = new LinearLayout.LayoutParams(
                canshu.dip2px(getActivity(), 20),
                canshu.dip2px(getActivity(), 16)
        );
        corLp.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
        iv_correct.setLayoutParams(corLp);
        iv_correct.setImageBitmap(bitmapCorrect);

    }

    /**
     * Has to be called after every setEnabled on the horn, since the enabled state alone does not
     * change the background.
     */
    private void setHornState() {
        if (iv_reorder_listen_selection.isEnabled()) {
            iv_reorder_listen_selection.setBackgroundDrawable(hornBg);
        } else {
            iv_reorder_listen_selection.setBackgroundDrawable(hornBgUnable);
        }
    }

    /**
     * Same rule as setHornState: call it after each change to btn_next's enabled state.
     */
    private void setBtnBg() {
        if (btn_next.isEnabled()) {
            btn_next.setBackgroundDrawable(enableBg);
        } else {
            btn_next.setBackgroundDrawable(unableBg);
        }
    }

    @Override
    public void onSelectionItemClick() {
        ll_answer_selection.setVisibility(View.VISIBLE);
        btn_next.setEnabled(true);
        setBtnBg();

        List<ListenSelectionBean.SelectionItemBean> selections = listenSelectionBean.getSelections();
        for (ListenSelectionBean.SelectionItemBean item : selections) {
            if (item.getJudgeFlag() == 1) {
                tv_sentence_selection.setText(item.getText());
                tv_cn_selection.setText(listenSelectionBean.getCn());
                tv_sentence_selection.setText(listenSelectionBean.getSentence());
                break;
            }
        }


    }

    @Override
    public void onClick(View v) {
        // In the shown code only the horn registers this listener; any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.iv_reorder_listen_selection:
                playSentence();
                break;
            default:
                break;
        }
    }

    /**
     * Re-arms the segment before asking the host to play, then disables the horn until PlayStop or
     * PlayPause enables it again.
     */
    private void playSentence() {
        resetPlayer();
        ((BaseStudyActivity) getActivity()).LongPlay_play();
        iv_reorder_listen_selection.setEnabled(false);
        setHornState();
    }

    private void resetPlayer() {
        // Both time strings must be non-empty. Otherwise no file is loaded and LongPlay_play works
        // on whatever the host already holds.
        if (ypStr != null && ypStr.length() != 0 && ypedStr != null && ypedStr.length() != 0) {
            // Milliseconds are cut down to whole seconds, e.g. 2500 becomes 2, so the segment
            // bounds lose any fraction of a second.
            int ypLong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
            int ypedLong = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
            // The file path repeats the unit id three times, e.g. NowUid 7 gives "abb/7/7/7.mp3".
            int nowUid = ((BaseStudyActivity) (getActivity())).NowUid;
            ((BaseStudyActivity) (getActivity())).longPlayFile("abb/" + nowUid + "/" + nowUid + "/" + nowUid + ".mp3",
                    false, ypLong, ypedLong);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the segment after returning to the screen. On the first resume this usually does
        // nothing, because initData has not run yet.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the host's pause is ignored so onPause always completes.
        try {
            ((BaseStudyActivity) (getActivity())).LongPlay_pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        // View changes are posted with runOnUiThread, so the callback can arrive on any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_reorder_listen_selection.setEnabled(false);
                setHornState();
            }
        });

    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        // Checks for a missing activity and a horn view not yet built, so a callback before
        // initView or after detach does nothing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iv_reorder_listen_selection != null) {
                        iv_reorder_listen_selection.setEnabled(true);
                        setHornState();

                    }
                }
            });
        }
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if (getActivity() != null) {
            // Pausing re-enables the horn just as stopping does, so the user can start the segment
            // again.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_reorder_listen_selection.setEnabled(true);
                    setHornState();
                }
            });
        }
    }

    @Override
    public void ShellMsg(HashMap<String, Object> data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flags destruction under the class lock so a pending LocalIconAsyncTask skips building
        // the UI.
        synchronized (c4_mod.class) {
            isUIDestroyed = true;
        }
    }
}

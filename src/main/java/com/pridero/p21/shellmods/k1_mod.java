/*
 * Drives a lesson screen with three exercise types, shown as tab positions 0, 1 and 2, whose pages
 * load into one fragment container. Once the base class reports the data loaded, it counts
 * questions per type from the page dictionary, finds where each type's pages start, merges stored
 * progress from the lesson record and reads colours and icons from a JSON config file. The icons
 * decode on a background task, and that task's completion picks the first tab. Fragments report
 * finished work through CardMsg, which advances pageIndexList, rewrites the record and shows a
 * completion dialog whose buttons either restart the type or move on. pageIndexList, srcIndexList,
 * questionTypeCountMap and the two flag arrays are shared by the tab, progress and dialog methods.
 */
package com.pridero.p21.shellmods;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.k1_config;
import com.pridero.zcw.ui.view.ExerciseCompleteDialog;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the lesson screen. It serves as its own listener for view clicks, checkbox changes,
 * ViewPager page changes and both completion dialog buttons.
 */
public class k1_mod extends BaseStudyActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener,
		ExerciseCompleteDialog.OnCancelButtonClickListener,
		ExerciseCompleteDialog.OnConfirmButtonClickListener {
	private Button back_btn = null;
	private TextView tv_lesson;
	private TextView tv_lesson_title;
	private TextView tv_lesson_title_translation;
	private ImageView iv_back;
	private TextView tv_volcabulary;
	private TextView tv_vocabulary_progress;
	private RelativeLayout rl_volcabulary;
	private TextView tv_listen;
	private TextView tv_listen_progress;
	private RelativeLayout rl_listen;
	private TextView tv_tongue;
	private TextView tv_tongue_progress;
	private RelativeLayout rl_tongue;
	private ImageView iv_jt1;
	private ImageView iv_jt2;
	private ImageView iv_jt3;
	private SeekBar sb_progress;
	private LinearLayout ll_context;
	private TextView tv_context;
	private ImageView iv_arrow;
	private RelativeLayout rl_progress;
	private TextView tv_context_main;
	private RelativeLayout rl_status_bar;
	private LinearLayout rg_tab;
	private LinearLayout ll_arrow;
	private PopupWindow contextPopup;
	private TextView tv_curr_time;
	private CheckBox cb_play;
	private TextView tv_total_time;
	private ExerciseCompleteDialog dialog;
	/**
	 * Parsed config. It may be null, and each use in this class checks for null before reading
	 * colours from it.
	 */
	private k1_config k1_config;
	private String dl;
	private ArrayList<VocabularyBean> vocabularyList;
	private List<NewSentenceBean> tempEnSentenceList = new ArrayList<NewSentenceBean>();
	private List<NewSentenceBean> tempCnSentenceList = new ArrayList<NewSentenceBean>();
	private List<NewSentenceBean> newSentenceBeanList = new ArrayList<NewSentenceBean>();
	private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<NewSentenceBean>();
	private int tab_page_type_count;
	/**
	 * Keys are the "b" type codes 1, 2 and 3, which match tab positions 0, 1 and 2. Key 1 is then
	 * replaced by the item count of page p0.
	 */
	private HashMap<Integer,Integer> questionTypeCountMap = new HashMap<Integer, Integer>();   // 每种题型的题目数
	private HashMap<Integer,Integer> questionTypeProgressMap = new HashMap<Integer, Integer>();  // 每种题型的进度

	private int page_type_count = 0;
	private String current_page_type="";
	private int screenWidth;
	private int screenHeight;
	/**
	 * One entry per tab position. Position 0 holds an item index inside page p0. Positions 1 and 2
	 * hold the absolute page index reached in that type.
	 */
	private List<Integer> pageIndexList = new ArrayList<Integer>();
	/**
	 * First page index of each type, copied once from pageIndexList in disposeTab. It is the base
	 * subtracted when an index is turned into a percentage.
	 */
	private List<Integer> srcIndexList = new ArrayList<Integer>();
	/**
	 * Percentages computed in disposeTab from the stored record. LocalIconAsyncTask later compares
	 * them with 100 to pick the starting tab.
	 */
	private float vocProg;
	private float lisProg;
	private float tonProg;
	private SpannableString spannableString;
	private int sentenceId = 0;
	private View parentView;
	private boolean[] pageTypeCompletedArray = new boolean[3];   // 题型全部做完为true
	private boolean[] pageTypeRedoArray = new boolean[3];   // 题型全部做完且点击过重做为true
	/**
	 * Stays -1 until a tab is first chosen, and LocalIconAsyncTask uses that value to decide
	 * whether to pick a starting tab.
	 */
	private int tabIndex = -1;
	private boolean isAllCompleted = true;
	private boolean isStartSkip = false;
	private int id = 0;
	private int previousId = -1;
	/**
	 * True while the last page is shown in place of the current type. The tab change methods let a
	 * switch through while it is set, even to the tab already selected.
	 */
	private boolean isContext = false;
	private float alltime;
	private Bitmap bitmapBianTu;
	private Bitmap bitmapJianTu;
	private Bitmap bitmapTopBianTu;
	protected DownloadView k1_download_view;
	/**
	 * Written in onDestroy and read in LocalIconAsyncTask under the same class lock, so icon
	 * results that arrive late are dropped.
	 */
	private boolean isUIDestroyed = false;

	/**
	 * Forwards the base class's download percentage to the loading view.
	 */
	@Override
	protected void progressCallbacks(int percent) {
		k1_download_view.setProgress(percent);
	}

	/**
	 * Runs before the data loads. It goes full screen and inflates the layout into parentView,
	 * which is kept for later background colour changes. Cancelling the download view closes the
	 * screen with a slide-out animation.
	 */
	@Override
	protected void createView() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		parentView = getLayoutInflater().inflate(R.layout.k1_activity, null);
		setContentView(parentView);
		k1_download_view = (DownloadView) findViewById(R.id.k1_download_view);
		k1_download_view
				.setCallBack(new DownloadView.progressCallBack() {

					@Override
					public void cancelCallBack() {
						// 处理返回
						finish();
						overridePendingTransition(R.anim.infromleft,
								R.anim.outtoright);
					}
				});
	}
	/**
	 * The getters return the live collections, not copies. nonePage and switchPage mutate
	 * pageIndexList through them.
	 */
	public List<Integer> getPageIndexList() {
		return pageIndexList;
	}

	public HashMap<Integer, Integer> getQuestionTypeCountMap() {
		return questionTypeCountMap;
	}

	public HashMap<Integer, Integer> getQuestionTypeProgressMap() {
		return questionTypeProgressMap;
	}

	/**
	 * Order matters here. Counts must exist before disposeTab turns the stored record into
	 * percentages, and initView must bind the progress TextViews that disposeTab writes to.
	 * disposeTab must also fill pageIndexList before initCompletedArray reads entries 0 to 2.
	 */
	@Override
	protected void dataLoadFinish() {
		// 数据加载完成
		k1_download_view.cancel();
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_progress.setOnClickListener(this);
		getScreenSize();
		collectQuestionTypeCount();    // 统计每个题型的题目数
		initView();
		disposeTab();     // 处理题型页
		initCompletedArray();

		// When every type is already complete, each index goes back to its type's start and the
		// labels read 0%. All three types are flagged as redo, so the completion dialog does not
		// reopen when a tab is entered.
		isAllCompleted();
		if (isAllCompleted) {
			pageIndexList.clear();
			pageIndexList.addAll(srcIndexList);
			pageTypeRedoArray[0] = true;
			pageTypeRedoArray[1] = true;
			pageTypeRedoArray[2] = true;
			tv_vocabulary_progress.setText(0.0 + "%");
			tv_listen_progress.setText(0.0 + "%");
			tv_tongue_progress.setText(0.0 + "%");
		}
		// Starts the lesson audio from 0 with Float.MAX_VALUE as its end.
		longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, 0f, Float.MAX_VALUE);
		String version = Constants.getVersionName(getApplicationContext());
		// The config is looked up first in a directory named after the app version. If
		// CheckFilePath returns an empty path, the unversioned set directory is used instead, and
		// the chosen directory is also the base for the icon files below.
		String path = "/" + NowCid + "/mod/set_"+version+"/";
		//读本地路径
		String URL = canshu.CheckFilePath(path + "k1.set", NowSdPath);
		if (TextUtils.isEmpty(URL)){
			path = "/" + NowCid + "/mod/set/";
			URL = canshu.CheckFilePath(path + "k1.set", NowSdPath);
		}
		String jsonContent = FileUtils.getStringByPath(URL);
		Gson gson = new Gson();
		k1_config = gson.fromJson(jsonContent, k1_config.class);
		String jianTuPath = "";
		String bianTuPath = "";
		String topBianTuPath = "";
		String returnPath = "";
		// With no config the four icon paths stay empty strings. The task still runs, and the
		// screen keeps its layout colours.
		if(k1_config != null){
			// State "0" paints the status bar area with the theme colour; any other state leaves
			// it transparent.
			if("0".equals(k1_config.getState())){
				rl_status_bar.setBackgroundColor(Color.parseColor(k1_config
						.getThemeColor()));
			}else{
				rl_status_bar.setBackgroundColor(Color.parseColor("#00000000"));
			}
            parentView.setBackgroundColor(Color.parseColor(k1_config
                    .getBackgroundColor()));
            tv_context.setTextColor(Color.parseColor(k1_config
                    .getThemeColor()));
			String jianTu = k1_config.getJianTu();
			String bianTu = k1_config.getBianTu();
			String topBianTu=k1_config.getTopBianTu();
			String returnIcon = k1_config.getReturnIcon();
			jianTuPath = canshu.CheckFilePath(path + jianTu,
					NowSdPath);
			bianTuPath = canshu.CheckFilePath(path + bianTu,
					NowSdPath);
			topBianTuPath=canshu.CheckFilePath(path + topBianTu,
					NowSdPath);
			returnPath = canshu.CheckFilePath(path + returnIcon,
					NowSdPath);
		}
		// The order of the jianTu, bianTu, topBianTu and returnIcon paths fixes result indexes 0
		// to 3 read in onPostExecute.
		new LocalIconAsyncTask().execute(jianTuPath, bianTuPath,topBianTuPath,returnPath);
	}

	/**
	 * Sets the field instead of returning a value, so callers must call it and then read
	 * isAllCompleted. With the fixed three-entry array, the result is true only when all three
	 * types are flagged complete.
	 */
	private void isAllCompleted() {
		isAllCompleted = true;
		for (boolean isCompleted : pageTypeCompletedArray) {
			if (!isCompleted) {
				isAllCompleted = false;
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes the class lock that onPostExecute also takes, so a finishing icon task sees the
		// destroyed state.
		synchronized (k1_mod.class) {
			isUIDestroyed = true;
		}
	}

	/**
	 * Built once from initView. Touches outside the dialog do not close it, and both of its
	 * buttons call back into this activity. It is shown at once only if the vocabulary flag is
	 * already set when this runs.
	 */
	private void initPopup() {
		dialog = new ExerciseCompleteDialog(this,
				R.style.k1_dialog);
		dialog.setCanceledOnTouchOutside(false);
		if(getPageTypeCompletedArray()[0])
			dialog.show();
		dialog.setOnCancelButtonClickListener(this);
		dialog.setOnConfirmButtonClickListener(this);
	}

	/**
	 * Raises each in-memory index to the stored value, never lowering it, then marks a type
	 * complete once index >= start + count. Example: listen with start 1, count 8 and stored 9
	 * gives 9 >= 9, so it is complete. A JSON or parse failure is swallowed, and flags not yet
	 * reached keep their values.
	 */
	private void initCompletedArray() {
		if(Now_CJ!=null&&Now_CJ.info!=null) {
			try {
				JSONObject jsonObject = new JSONObject(Now_CJ.info);
				String vocProgress = jsonObject.getString("vocabulary");
				int nowVocabularyProgress = Integer.parseInt(vocProgress);
				pageIndexList.set(0, pageIndexList.get(0) > nowVocabularyProgress ? pageIndexList.get(0) : nowVocabularyProgress);
				String lisProgress = jsonObject.getString("listen");
				int nowLisenProgress = Integer.parseInt(lisProgress);
				pageIndexList.set(1, pageIndexList.get(1) > nowLisenProgress ? pageIndexList.get(1) : nowLisenProgress);
				String toProgress = jsonObject.getString("tongue");
				int nowToProgress = Integer.parseInt(toProgress);
				pageIndexList.set(2, pageIndexList.get(2) > nowToProgress ? pageIndexList.get(2) : nowToProgress);

				Integer vocIndex = this.getPageIndexList().get(0);
				Integer vocSrc = this.getSrcIndexList().get(0);
				// Count keys are one higher than tab positions: key 1 for position 0, key 2 for
				// position 1 and key 3 for position 2.
				Integer vocCount = this.getQuestionTypeCountMap().get(1);
				if (vocIndex >= vocSrc + vocCount) {
					this.getPageTypeCompletedArray()[0] = true;
				} else {
					this.getPageTypeCompletedArray()[0] = false;
				}
				Integer lisIndex = this.getPageIndexList().get(1);
				Integer lisSrc = this.getSrcIndexList().get(1);
				Integer lisCount = this.getQuestionTypeCountMap().get(2);
				if (lisIndex >= lisSrc + lisCount) {
					this.getPageTypeCompletedArray()[1] = true;
				} else {
					this.getPageTypeCompletedArray()[1] = false;
				}
				Integer toIndex = this.getPageIndexList().get(2);
				Integer toSrc = this.getSrcIndexList().get(2);
				Integer toCount = this.getQuestionTypeCountMap().get(3);
				if (toIndex >= toSrc + toCount) {
					this.getPageTypeCompletedArray()[2] = true;
				} else {
					this.getPageTypeCompletedArray()[2] = false;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Counts pages per "b" value across every m_DIC entry. Type 1 is then overwritten with p0's
	 * count, so vocabulary progress is measured in items inside that page rather than in pages.
	 */
	private void collectQuestionTypeCount() {
		for(Map.Entry<String,Object> entry : m_DIC.entrySet()) {
			Integer type = Integer.parseInt(String.valueOf(((HashMap<String, Object>) entry.getValue()).get("b")));
			if (questionTypeCountMap.containsKey(type))
				questionTypeCountMap.put(type, questionTypeCountMap.get(type) + 1);
			else
				questionTypeCountMap.put(type,1);
		}
		// Requires p0 to exist with an Integer "count"; without p0 this line throws.
		HashMap<String, Object> p0_dir = (HashMap<String, Object>) m_DIC.get("p0");
		questionTypeCountMap.put(1,(Integer)p0_dir.get("count"));
	}

	@Override
	public void Write_CJ(String new_INFO) {
		super.Write_CJ(new_INFO);
	}

	/**
	 * Walks pages p0 to p(PageCount-1) and records each index where the "b" value changes.
	 * Example: types 1, 2, 2, 3, 3 give pageIndexList [0, 1, 3] and page_type_count 3. That list
	 * is then copied into srcIndexList as the fixed starts.
	 */
	private void disposeTab() {
		for (int i=0;i<PageCount;i++){
			HashMap<String, Object> p_dir=(HashMap<String, Object>)m_DIC.get("p"+i);
			String page_type = (String) p_dir.get("b");
			if(!page_type.equals(current_page_type)){
				page_type_count++;
				current_page_type = page_type;
				pageIndexList.add(i);
			}
		}
		// Vocabulary progress is an item index inside p0, so its start is forced to 0.
		pageIndexList.set(0, 0);
		getSrcIndexList().addAll(pageIndexList);
		tab_page_type_count=page_type_count-1;
		// 显示每种题型的进度
		if (Now_CJ == null) {
			tv_vocabulary_progress.setText("0.0%");
			tv_listen_progress.setText("0.0%");
			tv_tongue_progress.setText("0.0%");
		} else {
			if (Now_CJ.info != null) {
				try {
					JSONObject jsonObject = new JSONObject(Now_CJ.info);
					String vocProgress = jsonObject.getString("vocabulary");
					String lisProgress = jsonObject.getString("listen");
					String toProgress = jsonObject.getString("tongue");
						Integer vocTotal = questionTypeCountMap.get(1);
						Integer lisTotal = questionTypeCountMap.get(2);
						Integer toTotal = questionTypeCountMap.get(3);
							// A missing count means that type has no pages, so it shows 0.0%.
							if (vocTotal == null) {
								tv_vocabulary_progress.setText("0.0%");
							} else {
								// Vocabulary starts at 0, so its stored value is divided directly.
								// Half-up rounding to one place turns 33.333 into 33.3.
								vocProg = Integer.parseInt(vocProgress) * 100f / vocTotal;
								BigDecimal bd = new BigDecimal(vocProg);
								tv_vocabulary_progress.setText((bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "%");
							}
							if (lisTotal == null) {
								tv_listen_progress.setText("0.0%");
							} else {
								// Listen and tongue first subtract their start page. Example:
								// stored listen 5, start 1 and total 8 give 4 * 100 / 8 = 50.0%.
								lisProg = ((Integer.parseInt(lisProgress)- srcIndexList.get(1)) * 100f / lisTotal);
								BigDecimal bd = new BigDecimal(lisProg);
								tv_listen_progress.setText((bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "%");
							}
							if (toTotal == null) {
								tv_tongue_progress.setText("0.0%");
							} else {
								tonProg = ((Integer.parseInt(toProgress)- srcIndexList.get(2)) * 100f / toTotal);
								BigDecimal bd = new BigDecimal(tonProg);
								tv_tongue_progress.setText((bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "%");
							}

				} catch (Exception e) {
					// A failed parse only prints; labels already set keep their text, and the
					// other fields keep their previous values.
					e.printStackTrace();
				}

			}
		}
	}

	private void initData() {
	}

	private void adapterData() {
		int indexOfSentence = 0;
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < newSentenceBeanList.size(); i = i + 2) {
			if(i + 1 < newSentenceBeanList.size()) {
				tempEnSentenceList.add(newSentenceBeanList.get(i));
				tempCnSentenceList.add(newSentenceBeanList.get(i + 1));
				if (i + 2 < newSentenceBeanList.size() && newSentenceBeanList.get(i + 2).getDl() == 1) {
					formatNewSentenceBeanList.addAll(tempEnSentenceList);
					formatNewSentenceBeanList.addAll(tempCnSentenceList);
					tempEnSentenceList = new ArrayList<NewSentenceBean>();
					tempCnSentenceList = new ArrayList<NewSentenceBean>();
				}
			}
		}

		if (tempEnSentenceList.size() != 0)
			formatNewSentenceBeanList.addAll(tempEnSentenceList);
		if (tempCnSentenceList.size() != 0)
			formatNewSentenceBeanList.addAll(tempCnSentenceList);

		for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
			formatNewSentenceBeanList.get(i).setSentenceId(i);
			if (i != 0) {
				if (formatNewSentenceBeanList.get(i).getSentenceType() != formatNewSentenceBeanList.get(i - 1).getSentenceType()) {
					formatNewSentenceBeanList.get(i).setSentence("\n" + formatNewSentenceBeanList.get(i).getSentence());
				}
			}
			sBuilder.append(formatNewSentenceBeanList.get(i).getSentence());
			formatNewSentenceBeanList.get(i).setEdgeStart(indexOfSentence);
			formatNewSentenceBeanList.get(i).setEdgeEnd(formatNewSentenceBeanList.get(i).getSentence().length()+indexOfSentence);
			indexOfSentence += formatNewSentenceBeanList.get(i).getSentence().length();
		}
        tv_context_main.setClickable(true);
		spannableString = new SpannableString(sBuilder.toString());
        for (int i = 0; i < formatNewSentenceBeanList.size(); i++){
			final int index = i;
			spannableString.setSpan(new Clickable(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String sy = formatNewSentenceBeanList.get(index).getSy();
							if (sy != null) {
								float jumpTime = TimeUtils
										.getsyMiliSecond(sy)
										/ 1000f;
								PlayJumb(jumpTime);
								cb_play.setChecked(true);
							}
						}

							}), formatNewSentenceBeanList
					.get(i).getEdgeStart(), formatNewSentenceBeanList.get(i)
					.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_context_main.setText(spannableString);
		tv_context_main.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Binds views and sizes controls. The status bar spacer takes the converted status bar height
	 * on API 19 and up, and zero height below that.
	 */
	private void initView() {
		int height = canshu.getStatusBarHeight(this);
		rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout.LayoutParams params_status_bar = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) canshu
					.dip2px(this, height));
			rl_status_bar.setLayoutParams(params_status_bar);
		} else {
			RelativeLayout.LayoutParams params_status_bar = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			rl_status_bar.setLayoutParams(params_status_bar);
		}
		tv_lesson = (TextView) findViewById(R.id.tv_lesson);
		tv_lesson_title = (TextView) findViewById(R.id.tv_lesson_title);
		tv_lesson_title_translation = (TextView) findViewById(R.id.tv_lesson_title_translation);
		// The second UnitInfo entry is split on the separator. Its three parts fill the lesson,
		// title and translation views; any other part count leaves them unset.
		String[] arrayString = UnitInfo.get(1).split("8@8");
		if (arrayString.length == 3) {
			tv_lesson.setText(arrayString[0]);
			tv_lesson_title.setText(arrayString[1]);
			tv_lesson_title_translation.setText(arrayString[2]);
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		LinearLayout.LayoutParams params_back = new LinearLayout.LayoutParams(
				(int) canshu.dip2px(this, 28),
				(int) canshu.dip2px(this, 36));
		iv_back.setLayoutParams(params_back);
		iv_back.setPadding(
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10));
		findViewById(R.id.ll_back_lesson).setOnClickListener(this);
		rl_volcabulary = (RelativeLayout) findViewById(R.id.rl_volcabulary);
		rl_volcabulary.setOnClickListener(this);
		rl_listen = (RelativeLayout) findViewById(R.id.rl_listen);
		rl_listen.setOnClickListener(this);
		rl_tongue = (RelativeLayout) findViewById(R.id.rl_tongue);
		rl_tongue.setOnClickListener(this);
		//词汇学习
		tv_volcabulary = (TextView) findViewById(R.id.tv_volcabulary);
		tv_vocabulary_progress = (TextView) findViewById(R.id.tv_vocabulary_progress);
		//听力导学
		tv_listen = (TextView) findViewById(R.id.tv_listen);
		tv_listen_progress = (TextView) findViewById(R.id.tv_listen_progress);
		//说话训练
		tv_tongue = (TextView) findViewById(R.id.tv_tongue);
		tv_tongue_progress = (TextView) findViewById(R.id.tv_tongue_progress);
		//尖头布局
		iv_jt1 = (ImageView) findViewById(R.id.iv_jt1);
		iv_jt2 = (ImageView) findViewById(R.id.iv_jt2);
		iv_jt3 = (ImageView) findViewById(R.id.iv_jt3);
		GradientDrawable gDrawable = new GradientDrawable();
		gDrawable.setShape(GradientDrawable.OVAL);
		gDrawable.setSize(90, 90);
		gDrawable.setColor(Color.argb(255, 179, 210, 53));
		//底部面板布局
		FrameLayout fullscreen_content_controls = (FrameLayout) findViewById(R.id.fl_bottom);
		ll_context = (LinearLayout) findViewById(R.id.ll_context);
		ll_context.setPadding(
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 30));
		ll_context.setOnClickListener(this);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		ll_arrow = (LinearLayout) findViewById(R.id.ll_arrow);
		tv_context = (TextView) findViewById(R.id.tv_context);
		//顶部面板布局
		LinearLayout fullscreen_top_controls = (LinearLayout) findViewById(R.id.ll_tc);
		fullscreen_top_controls.setPadding(
				(int) canshu.dip2px(this, 10),
				(int) canshu.dip2px(this, 10),
				0,
				0);
		rg_tab = (LinearLayout) findViewById(R.id.rg_tab);
		// The dialog is created here, so it exists before any tab change, CardMsg or dialog
		// callback tries to show it.
		initPopup();
	}

	public chengji.cj_u_INFO getLessonProgress(){
		return Now_CJ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back_lesson:
				finish();
				break;
			case R.id.ll_context:
				// Leaving the context view: the tab change runs while isContext is still true, so
				// its guard lets it through even for the same tab. The flag is cleared only
				// afterwards for that reason.
				if (isContext) {
					switch (tabIndex) {
						case 0:
							changeVocTab();
							break;
						case 1:
							changeLisTab();
							break;
						case 2:
							changeTonTab();
							break;
						default:
							break;
					}
					if (bitmapBianTu != null) {
						iv_arrow.setImageBitmap(bitmapBianTu);
					}
					if (k1_config != null)
						parentView.setBackgroundColor(Color.parseColor(k1_config
								.getBackgroundColor()));
					isContext = false;
				} else {
					// Entering the context view: playback restarts from the beginning, and the
					// last page (PageCount - 1) loads in place of the exercise page.
					isContext = true;
					LongPlay_pause();
					longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, 0f, Float.MAX_VALUE);
					NowPage = PageCount - 1;
					setContextWinSize();
					LoadNowPage(R.id.FragBox);
					ll_context.setBackgroundResource(R.drawable.c8_context_btn_bg);
					if (bitmapTopBianTu != null) {
						iv_arrow.setImageBitmap(bitmapTopBianTu);
					}
					if (k1_config != null)
						parentView.setBackgroundColor(Color.parseColor(k1_config
								.getClickBackgroundColor()));
				}
				break;
			case R.id.rl_volcabulary:
				changeVocTab();
				break;
			case R.id.rl_listen:
				changeLisTab();
				break;
			case R.id.rl_tongue:
				changeTonTab();
				break;
			default:
				break;
		}
	}

	/**
	 * Ignored when the tongue tab is already showing, unless the user is returning from the
	 * context view. It picks NowPage from the in-memory or stored index, loads it and highlights
	 * position 2. If a record exists but its info is null, NowPage is left as it was.
	 */
	public void changeTonTab() {
		if (!(tabIndex == 2) || isContext) {
			tabIndex = 2;
			if (getPageTypeCompletedArray()[2] && !pageTypeRedoArray[2])
				dialog.show();
			if (Now_CJ == null) {
				NowPage = pageIndexList.get(2);
				Log.i("nowPage", NowPage + "");
			} else {
				if (Now_CJ.info != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								Now_CJ.info);
						String toProgress = jsonObject.getString("tongue");
						int nowToProgress = Integer.parseInt(toProgress);
						// After a full completion the stored value is ignored, and the type
						// restarts at its first page.
						isAllCompleted();
						if (isAllCompleted)
							nowToProgress = srcIndexList.get(2);
						// For an unfinished type, the larger of memory and record wins, so
						// progress from either source is kept. modifyCompleteState then rechecks
						// the flags.
						if (!getPageTypeCompletedArray()[2]) {
							nowToProgress = pageIndexList.get(2) > nowToProgress ? pageIndexList.get(2) : nowToProgress;
							NowPage = nowToProgress;
							pageIndexList.set(2, NowPage);
							modifyCompleteState();
						} else {
							NowPage = pageIndexList.get(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// An index of start + count is one past the last page, so it is pulled back by one.
			// Example: start 11 and count 5 give pages 11 to 15, so 16 becomes 15.
			int maxIndex = srcIndexList.get(2) + questionTypeCountMap.get(3);
			if (NowPage == maxIndex)
				NowPage -= 1;
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(2);
		}
	}

	/**
	 * Same flow as changeTonTab, but for position 1, using the "listen" record key and count key
	 * 2.
	 */
	public void changeLisTab() {
		if (!(tabIndex == 1) || isContext) {
			tabIndex = 1;
			if (getPageTypeCompletedArray()[1] && !pageTypeRedoArray[1])
				dialog.show();
			if (Now_CJ == null) {
				NowPage = pageIndexList.get(1);
				Log.i("nowPage", NowPage + "");
			} else {
				if (Now_CJ.info != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								Now_CJ.info);
						String lisProgress = jsonObject.getString("listen");
						int nowLisProgress = Integer.parseInt(lisProgress);
						isAllCompleted();
						if (isAllCompleted)
							nowLisProgress = srcIndexList.get(1);
						if (!getPageTypeCompletedArray()[1]) {
							nowLisProgress = pageIndexList.get(1) > nowLisProgress ? pageIndexList.get(1) : nowLisProgress;
							NowPage = nowLisProgress;
							pageIndexList.set(1, NowPage);
							modifyCompleteState();
						} else {
							NowPage = pageIndexList.get(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			int maxIndex = srcIndexList.get(1) + questionTypeCountMap.get(2);
			if (NowPage == maxIndex)
				NowPage -= 1;
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(1);
		}
	}

	public void changeVocTab() {
		switchVocTab();
	}

	/**
	 * Vocabulary always loads page 0 and tracks progress as an item index in pageIndexList entry
	 * 0, so only that entry is adjusted. Parse errors are swallowed and leave the in-memory index
	 * unchanged.
	 */
	private void switchVocTab() {
		if (!(tabIndex == 0) || isContext) {
            tabIndex = 0;
            NowPage = 0;
            if (getPageTypeCompletedArray()[0] && !pageTypeRedoArray[0])
				dialog.show();
			if (Now_CJ == null) {
				pageIndexList.set(0, 0);
			} else {
				if (Now_CJ.info != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								Now_CJ.info);
						String vocProgress = jsonObject.getString("vocabulary");
						int nowVocProgress = Integer.parseInt(vocProgress);
						isAllCompleted();
						if (isAllCompleted)
							nowVocProgress = 0;
						if (!getPageTypeCompletedArray()[0]) {
							pageIndexList.set(0, pageIndexList.get(0) > nowVocProgress ? pageIndexList.get(0) : nowVocProgress);
							modifyCompleteState();
						}
					} catch (Exception e) {
					}
				}
			}
			// An index equal to the count is past the last item, so it is clamped to count - 1 and
			// the fragment reopens on the last item.
			int maxIndex = srcIndexList.get(0) + questionTypeCountMap.get(1);
			if (maxIndex == pageIndexList.get(0))
				pageIndexList.set(0, maxIndex - 1);
			setWinSize();
			LoadNowPage(R.id.FragBox);
			selectTab(0);
		}

	}

	/**
	 * Only types not yet complete are rechecked, so this method never clears a completed flag.
	 */
	private void modifyCompleteState() {
		for (int i = 0; i < 3; i++) {
			if (!getPageTypeCompletedArray()[i]) {
				Integer index = this.getPageIndexList().get(i);
				Integer src = this.getSrcIndexList().get(i);
				Integer count = this.getQuestionTypeCountMap().get(i + 1);
				if (index >= src + count) {
					this.getPageTypeCompletedArray()[i] = true;
				} else {
					this.getPageTypeCompletedArray()[i] = false;
				}
			}
		}
	}

	private void setWinSize() {
	}

	private void setContextWinSize() {
	}

	/**
	 * Stores the display size in pixels.
	 */
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Resets all three tabs to the config's normal font and background colours and hides all three
	 * jianTu images. It then gives the chosen position the theme colour, white text and its image.
	 * Positions outside 0 to 2 leave every tab unselected, and without a config nothing changes.
	 */
	private void selectTab(int position) {
		if (k1_config == null)
			return;
		String fontColorNormal=k1_config.getPuTongZiTiYanSe();
		String bgColorNormal=k1_config.getPuTongShiTuYanSe();
		tv_volcabulary.setTextColor(Color.parseColor(fontColorNormal));
		tv_vocabulary_progress.setTextColor(Color.parseColor(fontColorNormal));
		tv_listen.setTextColor(Color.parseColor(fontColorNormal));
		tv_listen_progress.setTextColor(Color.parseColor(fontColorNormal));
		tv_tongue.setTextColor(Color.parseColor(fontColorNormal));
		tv_tongue_progress.setTextColor(Color.parseColor(fontColorNormal));

		// One drawable instance is shared by the three unselected tabs.
		GradientDrawable gDrawable = new GradientDrawable();
		gDrawable.setColor(Color.parseColor(bgColorNormal));
		gDrawable.setCornerRadius(canshu.dip2px(this, 3));
		rl_volcabulary.setBackgroundDrawable(gDrawable);
		rl_listen.setBackgroundDrawable(gDrawable);
		rl_tongue.setBackgroundDrawable(gDrawable);
		iv_jt1.setVisibility(View.INVISIBLE);
		iv_jt2.setVisibility(View.INVISIBLE);
		iv_jt3.setVisibility(View.INVISIBLE);
		GradientDrawable gDrawable2 = new GradientDrawable();
		gDrawable2.setColor(Color.parseColor(k1_config.getThemeColor()));
		gDrawable2.setCornerRadius(canshu.dip2px(this, 3));
		switch (position) {
			case 0:
				rl_volcabulary.setBackgroundDrawable(gDrawable2);
				tv_volcabulary.setTextColor(Color.parseColor("#ffffff"));
				tv_vocabulary_progress.setTextColor(Color.parseColor("#ffffff"));
				iv_jt1.setVisibility(View.VISIBLE);
				break;
			case 1:
				rl_listen.setBackgroundDrawable(gDrawable2);
				tv_listen.setTextColor(Color.parseColor("#ffffff"));
				tv_listen_progress.setTextColor(Color.parseColor("#ffffff"));
				iv_jt2.setVisibility(View.VISIBLE);
				break;
			case 2:
				rl_tongue.setBackgroundDrawable(gDrawable2);
				tv_tongue.setTextColor(Color.parseColor("#ffffff"));
				tv_tongue_progress.setTextColor(Color.parseColor("#ffffff"));
				iv_jt3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Page selection only restyles the tabs.
	 */
	@Override
	public void onPageSelected(int index) {
		selectTab(index);
	}

	public void switchTab(int index){
		selectTab(index);
	}

	/**
	 * The checkbox state drives play and pause of the long audio.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			LongPlay_play();
		else
			LongPlay_pause();
	}

	private void skipContextByCallback(float nowtime) {
		if(spannableString != null) {
			long syLong0 = TimeUtils.getsyMiliSecond(formatNewSentenceBeanList.get(0).getSy());
			if (nowtime * 1000 >= syLong0) {
				for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
					NewSentenceBean bean = formatNewSentenceBeanList.get(i);
					if (bean.getSy() == null) {
						if (id < formatNewSentenceBeanList.size() - 1)
							id = id + 1;
					} else {
						long syLong = TimeUtils.getsyMiliSecond(bean.getSy());
						if (syLong >= nowtime * 1000) {
							int temp = bean.getSentenceId();
							if (temp != 0)
								id = temp - 1;
							else
								id = 0;
							break;
						} else if (i == formatNewSentenceBeanList.size() - 1) {
							int temp = bean.getSentenceId();
							if (temp != 0)
								id = temp;
							else
								id = 0;
						}
					}
				}
			}
			while (formatNewSentenceBeanList.get(id).getSentenceType() == 1) {
				id = id - 1;
			}
			if (previousId != id) {
				Log.i("display", "display");
				NewSentenceBean previousBean = null;
				if (previousId != -1)
					previousBean = formatNewSentenceBeanList.get(previousId);
				NewSentenceBean nowBean = formatNewSentenceBeanList.get(id);
				spannableString.setSpan(new BackgroundColorSpan(Color.rgb(192, 229,
								44)), nowBean.getEdgeStart(), nowBean
						.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (previousBean != null) {
					spannableString.setSpan(
							new BackgroundColorSpan(Color.WHITE),
							previousBean.getEdgeStart(),
							previousBean.getEdgeEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tv_context_main.setText(spannableString);
					}
				});
				previousId = id;
			}
		}
	}

	/**
	 * 秒 ===> 分:秒.毫秒
	 */
	private String getsymmssmsms(float time) {
		int temp = (int) (time * 1000);
		String ss = String.valueOf(temp % 1000);
		int temp2 = temp / 1000;
		String mm = String.valueOf(temp2 % 60);
		String tt = String.valueOf(temp2 / 60);
		return tt + ":" + mm + "." + ss;
	}

	public Integer getNowPage() {
		return NowPage;
	}

	public void setNowPage(int nowPage) {
		NowPage = nowPage;
	}

	/**
	 * Builds the per-type part of the record, where each key holds the larger of the in-memory
	 * index and the stored value. With no record, the in-memory values are used. A JSON failure
	 * leaves the object empty or partial.
	 */
	public String getEachTypeProgress() {
		int vocabularyProgress = pageIndexList.get(0);
		int listenProgress = pageIndexList.get(1);
		int toProgress = pageIndexList.get(2);
		JSONObject jsonObject = new JSONObject();
		try {
			if (Now_CJ != null) {
				String cjResult = Now_CJ.info;
				JSONObject oldObject = new JSONObject(cjResult);
				String vocProgress = oldObject.getString("vocabulary");
				vocabularyProgress = Integer.parseInt(vocProgress);
				String lisProgress = oldObject.getString("listen");
				listenProgress = Integer.parseInt(lisProgress);
				String tProgress = oldObject.getString("tongue");
				toProgress = Integer.parseInt(tProgress);
			}
			jsonObject.put("vocabulary", pageIndexList.get(0) > vocabularyProgress ? pageIndexList.get(0) : vocabularyProgress);
			jsonObject.put("listen", pageIndexList.get(1) > listenProgress ? pageIndexList.get(1) : listenProgress);
			jsonObject.put("tongue", pageIndexList.get(2) > toProgress ? pageIndexList.get(2) : toProgress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Averages the three type fractions, each computed as (max(memory, stored) - start) / count.
	 * Example: vocabulary 10 of 20 gives 0.5, listen index 6 from start 1 with count 10 gives 0.5,
	 * and tongue index 11 from start 11 gives 0. The result is 1.0 / 3, about 0.333. A parse
	 * failure keeps whatever stored values were read before it.
	 */
	public float getTotalProgress(){
		int vocProgress = pageIndexList.get(0);
		int listenProgress = pageIndexList.get(1);
		int toProgress = pageIndexList.get(2);
		if (Now_CJ != null) {
			String cjResult = Now_CJ.info;
			try {
				JSONObject jsonObject = new JSONObject(cjResult);
				String vocStr = jsonObject.getString("vocabulary");
				vocProgress = Integer.parseInt(vocStr);
				String lisStr = jsonObject.getString("listen");
				listenProgress = Integer.parseInt(lisStr);
				String cjToProgress = jsonObject.getString("tongue");
				toProgress = Integer.parseInt(cjToProgress);

			} catch (Exception e) {
			}
		}
		Integer vocIndex = pageIndexList.get(0) > vocProgress ? pageIndexList
				.get(0) : vocProgress;    // int与Integer对比时,系统会先将Integer自动拆箱为int,再与int比较
		float vocProgress1 = (float) (vocIndex - srcIndexList.get(0)) / questionTypeCountMap.get(1);
		Integer lisIndex = pageIndexList.get(1) > listenProgress ? pageIndexList
				.get(1) : listenProgress;
		float lisProgress1 = (float) (lisIndex - srcIndexList.get(1)) / questionTypeCountMap.get(2);
		Integer tonIndex = pageIndexList.get(2) > toProgress ? pageIndexList
				.get(2) : toProgress;
		float toProgress1 = (float) (tonIndex - srcIndexList.get(2)) / questionTypeCountMap.get(3);
		float totalProgress =(vocProgress1 + lisProgress1 + toProgress1)/3;

		return totalProgress;
	}

	public List<Integer> getSrcIndexList() {
		return srcIndexList;
	}

	/**
	 * Takes a fraction from 0 to 1 and shows it as a percentage with one decimal, rounded half up,
	 * so 0.4567 shows 45.7%.
	 */
	public void updateListenProgress(float listenProgress) {
		BigDecimal bigDecimal = new BigDecimal(100 * listenProgress);
		tv_listen_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}

	public void updateTongueProgress(float tongueProgress) {
		BigDecimal bigDecimal = new BigDecimal(100 * tongueProgress);
		tv_tongue_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}
	public boolean[] getPageTypeCompletedArray() {
		return pageTypeCompletedArray;
	}

	public void updateVocabularyProgress(float vocabularyProgress) {
		BigDecimal bigDecimal = new BigDecimal(100 * vocabularyProgress);
		tv_vocabulary_progress.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	}

	/**
	 * Handles messages from the fragment. With opr 1, msg -1 reports one vocabulary item, and 0 to
	 * 2 report a finished page at that tab position. With opr 2, the fragment gets back the
	 * record, the current vocabulary index and whether every type is complete.
	 */
	@Override
	public void CardMsg(HashMap<String, Object> msg) {
		Integer key=(Integer) msg.get("opr");
		if(key!=null) {
			switch (key) {
				case 1:
					ChengjiManager.createTempChengjiFile();
					Integer status= (Integer) msg.get("msg");
					switch (status) {
						case -1:
							nonePage();
							break;
						case 0:
							switchPage(0);
							break;
						case 1:
							switchPage(1);
							break;
						case 2:
							switchPage(2);
							break;
						default:
							break;
					}

					break;
				case 2:
					HashMap<String, Object> vocInfoMap = new HashMap<String, Object>();
					vocInfoMap.put("info", Now_CJ);
					vocInfoMap.put("isRepetion", false);
					vocInfoMap.put("wordIdex", pageIndexList.get(0));
					isAllCompleted();
					vocInfoMap.put("isInitRepetion", isAllCompleted);
					currentFragment.ShellMsg(vocInfoMap);

					break;
			}
		}
	}

	/**
	 * Advances the vocabulary index by one, capped at the count, then updates the label and writes
	 * the record while the type is unfinished. Example: with count 20, index 19 becomes 20 and the
	 * label shows 100.0%. That equals start 0 + 20, so the type is flagged complete, redo is
	 * cleared and the dialog opens.
	 */
	private void nonePage() {
		Integer vocabularyProgress = questionTypeCountMap.get(1);
		if (getPageIndexList().get(0) < vocabularyProgress) {
			getPageIndexList().set(0,getPageIndexList().get(0) + 1);
		} else {
			getPageIndexList().set(0, vocabularyProgress);
		}
		float progressPercent = (float) (getPageIndexList().get(0) - getSrcIndexList().get(0)) / getQuestionTypeCountMap().get(1);
		updateVocabularyProgress(progressPercent);
		// Record format: the total fraction, then "@8@", then the per-type JSON.
		String cjInfo = getTotalProgress() + "@8@" + getEachTypeProgress();
		if(!getPageTypeCompletedArray()[0]) {
			Write_CJ(cjInfo);
		}
		Integer index = getPageIndexList().get(0);
		Integer src = getSrcIndexList().get(0);
		Integer count = getQuestionTypeCountMap().get(1);
		if (index >= src + count) {
			pageTypeCompletedArray[0] = true;
			pageTypeRedoArray[0] = false;
			dialog.show();
		}
	}

	/**
	 * The parameter shadows the tabIndex field. Sets the type's index to the page after NowPage,
	 * writes the record while the type is unfinished and updates the listen or tongue label.
	 * Example: listen with start 1, count 8 and NowPage 8 gives index 9 = 1 + 8, so the dialog
	 * opens; otherwise NowPage advances and the next page loads.
	 */
	public void switchPage(int tabIndex) {
		getPageIndexList().set(tabIndex, getNowPage() + 1);
		Integer index = getPageIndexList().get(tabIndex);
		Integer src = getSrcIndexList().get(tabIndex);
		Integer count = getQuestionTypeCountMap().get(tabIndex + 1);
		// Built after the index update, so the written record includes the page just finished.
		String cjInfo = getTotalProgress() + "@8@" + getEachTypeProgress();
		if(!getPageTypeCompletedArray()[tabIndex]) {
			Write_CJ(cjInfo);
		}

			float progressPercent = (float) (getPageIndexList().get(tabIndex) - getSrcIndexList().get(tabIndex)) / getQuestionTypeCountMap().get(tabIndex + 1);
			switch (tabIndex) {
				case 1:
					updateListenProgress(progressPercent);
					break;
				case 2:
					updateTongueProgress(progressPercent);
					break;
				default:
					break;
			}
		Log.i("eachProgress", cjInfo + "       typeTotal=" + count + "       srcIndex=" + src + "         pageIndex=" + index);
		if (index >= src + count) {
			if (tabIndex != 0)
				pageTypeCompletedArray[tabIndex] = true;
			pageTypeRedoArray[tabIndex] = false;
			dialog.show();
		} else {
			setNowPage(getNowPage() + 1);
			LoadNowPage(R.id.FragBox);
		}
	}

	/**
	 * Restarts the current type: NowPage and its index return to the type's start, and the label
	 * drops to 0%. Setting both the completed and redo flags stops further record writes, which
	 * are guarded on the completed flag. It also keeps the dialog from reopening when the tab is
	 * entered again.
	 */
	@Override
	public void onCancelButtonClick() {
		setNowPage(getSrcIndexList().get(tabIndex));
		getPageIndexList().set(tabIndex, getSrcIndexList().get(tabIndex));
		float progressPercent = (float) (getPageIndexList().get(tabIndex) - getSrcIndexList().get(tabIndex)) / getQuestionTypeCountMap().get(tabIndex + 1);
		switch (tabIndex) {
			case 0:
				updateVocabularyProgress(progressPercent);
				// Vocabulary is not reloaded as a page. The fragment is told through isRepetion to
				// restart, and the item index goes back to 0.
				HashMap<String, Object> vocInfoMap = new HashMap<String, Object>();
				vocInfoMap.put("isRepetion", true);
				currentFragment.ShellMsg(vocInfoMap);
				pageIndexList.set(0,0);
				break;
			case 1:
				updateListenProgress(progressPercent);
				break;
			case 2:
				updateTongueProgress(progressPercent);
				break;
			default:
				break;
		}
		pageTypeCompletedArray[tabIndex] = true;
		pageTypeRedoArray[tabIndex] = true;
		if (tabIndex != 0)
			LoadNowPage(R.id.FragBox);
		dialog.dismiss();
	}

	@Override
	public void onConfirmButtonClick() {     // 跳到下一个没做完的题目种类,如果都做完了就结束本课
		// The first unfinished type is chosen, but any type flagged redo overrides it, lowest
		// position first. Example: completed [true, false, false] with no redo gives position 1,
		// while redo[0] set gives position 0. With neither, ShowEndDlg runs.
		int nextTabIndex = -1;
		boolean[] booleanArray = this.getPageTypeCompletedArray();
		for (int i = 0;i<booleanArray.length;i++){
			boolean value = booleanArray[i];
			if (!value) {
				nextTabIndex = i;
				break;
			}
		}
		for (int i=0;i<pageTypeRedoArray.length;i++){
			if (pageTypeRedoArray[i]) {
				nextTabIndex = i;
				break;
			}
		}
		switch (nextTabIndex) {
			case 0:
				changeVocTab();
				break;
			case 1:
				changeLisTab();
				break;
			case 2:
				changeTonTab();
				break;
			default:
				ShowEndDlg();
				break;
		}
		dialog.dismiss();
	}

	/**
	 * Back first leaves the context view the same way onClick does, restoring the current tab and
	 * background. Only outside the context view does back close the screen.
	 */
	@Override
	public void onBackPressed() {
		if(isContext){
			switch (tabIndex) {
				case 0:
					changeVocTab();
					break;
				case 1:
					changeLisTab();
					break;
				case 2:
					changeTonTab();
					break;
				default:
					break;
			}
			if(bitmapBianTu!=null){
                iv_arrow.setImageBitmap(bitmapBianTu);
			}
			if (k1_config != null)
				parentView.setBackgroundColor(Color.parseColor(k1_config
						.getBackgroundColor()));
			isContext=false;
		}
		else
			finish();
	}

	/**
	 * A span that forwards taps to its listener and draws its text dark and without an underline.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#1c1c1c"));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Decodes the four images off the main thread, each requested at 150 by 150. onPostExecute
	 * applies them on the main thread.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmaps=new ArrayList<Bitmap>();
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[0], 150, 150));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[1], 150, 150));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[2], 150, 150));
			bitmaps.add(ImageLoader.getBitmapFromLocal(params[3], 150, 150));
			return bitmaps;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			ActivityManager am = (ActivityManager) k1_mod.this.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
			String className = k1_mod.this.getClass().getName();
			boolean activityAlive = true;
			for (ActivityManager.RunningTaskInfo tastInfo : taskList) {
				if(className.equals(tastInfo.topActivity.getClassName())){
					activityAlive = false;
					break;
				}
			}
			// Shares the class lock with onDestroy, so results are not applied to a destroyed
			// screen.
			synchronized (k1_mod.class) {
				if (activityAlive || isUIDestroyed) {   // 如果activity已经被销毁,则什么也不做
					return;
				} else {
					bitmapJianTu = result.get(0);
					bitmapBianTu = result.get(1);
					bitmapTopBianTu = result.get(2);
					iv_jt1.setImageBitmap(bitmapJianTu);
					iv_jt2.setImageBitmap(bitmapJianTu);
					iv_jt3.setImageBitmap(bitmapJianTu);
					iv_arrow.setImageBitmap(bitmapBianTu);
					iv_back.setImageBitmap(result.get(3));
					if (tabIndex == -1) {      // 根据学习进度选择第一个未完成的tab
						// Compared exactly with 100. With no record these stay 0 and vocabulary
						// opens; if all three read 100, vocabulary opens too.
						if (vocProg != 100)
							changeVocTab();
						else if (lisProg != 100)
							changeLisTab();
						else if (tonProg != 100)
							changeTonTab();
						else
							changeVocTab();
					}
					// The loading overlay is hidden only here, after the images are applied and
					// the first tab is chosen.
					rl_progress.setVisibility(View.GONE);
				}
			}
		}
	}
}

/*
 * Shows a reading passage with collapsible translation blocks and keeps its highlight and scroll
 * position in step with a long audio track that the host study activity plays. When the activity
 * is created, the card reads a JSON config from the activity's storage path and loads six icon
 * bitmaps in a background task. The views and the passage text are built only after that task
 * finishes, because they need the config and the bitmaps. The passage comes from the "pdata"
 * argument. It is turned into beans and regrouped into blocks of English lines, a marker, and then
 * the Chinese lines, all rendered as one SpannableString whose character ranges are stored on each
 * bean. Playback callbacks drive the seek bar, the time labels and the highlighted sentence, and
 * each new highlight is reported to the activity through CardMsg.
 */
package com.pridero.p21.cardmods;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.NewSentenceBean;
import com.pridero.zcw.domain.c8_config;
import com.pridero.zcw.ui.MyIm;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
*@描述   c8卡片控制器
*/

public class c8_mod extends CardBasicClass implements SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The checked state maps to LongPlay_play or LongPlay_pause through onCheckedChanged. That
	 * listener is attached only after the passage is built, so setChecked calls made before then
	 * change only the box.
	 */
	private CheckBox cb_play;
	private SeekBar sb_progress;
	private TextView tv_curr_time;
	private TextView tv_total_time;
	/**
	 * Total track length in seconds, refreshed on every PlayJindu. It converts a seek bar
	 * percentage into a jump time and gives the end time of the last sentence.
	 */
	private float alltime;
	/**
	 * Null when the JSON is missing or fails to parse; in that case onPostExecute builds no UI at
	 * all.
	 */
	private c8_config c8_config;
	private ScrollView sv_main;
	/**
	 * Beans in argument order: English lines have type 0 and Chinese lines have type 1.
	 */
	private List<NewSentenceBean> newSentenceBeanList = new ArrayList<NewSentenceBean>();
	private TextView tv_context_main;
	/**
	 * Holds the English and Chinese lines of the block being collected; both lists are replaced
	 * with fresh ones after each block is flushed.
	 */
	private List<NewSentenceBean> tempEnSentenceList = new ArrayList<NewSentenceBean>();
	private List<NewSentenceBean> tempCnSentenceList = new ArrayList<NewSentenceBean>();
	/**
	 * Display order; after adapterData, each bean's position here equals its sentenceId, and its
	 * edges index into spannableString.
	 */
	private List<NewSentenceBean> formatNewSentenceBeanList = new ArrayList<NewSentenceBean>();
	private Bitmap bitmapStartIcon;
	private Bitmap bitmapStartIconClick;
	private Bitmap bitmapStopIcon;
	private Bitmap bitmapStopIconClick;
	public Bitmap bitmapFanYi;
	/**
	 * Index into formatNewSentenceBeanList of the English sentence currently highlighted.
	 */
	private int enId = 0;
	/**
	 * Last highlighted index; -1 until the first highlight, so no earlier range is recolored the
	 * first time.
	 */
	private int previousId = -1;
	/**
	 * Level ("a1") of the latest English item. A following "ch" item reuses it, so a Chinese line
	 * carries the level of the English line before it.
	 */
	private String lineLevel;
	// 添加自定义的点击监听
	private SpannableString spannableString;
	// 添加展开折叠的数据
	private List<Boolean> isSpreadList = new ArrayList<Boolean>();
	public Bitmap bitmapYuan;
	/**
	 * isSpreadList and isSupAdded hold one entry per translation marker, in marker order.
	 * isSpreadList is true while that block is expanded; isSupAdded records that the block's
	 * superscript/subscript spans were already applied, so they are added only once.
	 */
	private List<Boolean> isSupAdded = new ArrayList<Boolean>();
	/**
	 * Maps a marker's index in formatNewSentenceBeanList to its entry in isSpreadList and
	 * isSupAdded. Example: markers at indexes 2 and 7 map to 0 and 1.
	 */
	private HashMap<Integer, Integer> phaseIndexMap = new HashMap<Integer, Integer>();
	/**
	 * Padding added before the first and after the last Chinese line of each block.
	 * playPointedSentence places its superscript and subscript spans at startEdge + 1 and endEdge
	 * - 1, relative to this padding.
	 */
	private String blankString = " ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("order", "onCreate");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.i("order", "onCreateView");
		// The layout is inflated with no parent, so the root's XML layout params are not applied;
		// initView sets the needed params in code.
		View view = inflater.inflate(R.layout.c8_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("order", "onActivityCreate");
		// Must run before any scrolling, because screenHeight sets the scroll margin in
		// skipContextByCallback.
		getScreenSize();
		// Only starts the asynchronous icon load; the views and data are set up later in
		// LocalIconAsyncTask.onPostExecute.
		initConfig();

	}

	private int screenWidth;
	private int screenHeight;
	private LocalIconAsyncTask localIconAsyncTask;

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Looks first in the versioned folder "set_<versionName>" and falls back to "set" when
	 * CheckFilePath returns empty. Example: cid 12 and version 1.0 give "/12/mod/set_1.0/c8.set".
	 * The icon paths are then resolved against whichever folder matched.
	 */
	private void initConfig() {
		String cid = ((BaseStudyActivity) getActivity()).NowCid + "";
		String versionName = Constants.getVersionName(getActivity());
		String relativePath = "/" + cid + "/mod/set_" + versionName + "/";
		String modURL = canshu.CheckFilePath(relativePath + "c8.set",
				((BaseStudyActivity) getActivity()).NowSdPath);
		if (TextUtils.isEmpty(modURL)) {
			relativePath = "/" + cid + "/mod/set/";
			modURL = canshu.CheckFilePath(relativePath + "c8.set",
					((BaseStudyActivity) getActivity()).NowSdPath);
		}

		// 拿到配置文件的路径
		String jsonString = FileUtils.getStringByPath(modURL);
		Gson gson = new Gson();
		// These paths stay empty strings when the config is null. The task still runs, but its
		// results are dropped because c8_config is null.
		String startIconLocalPath = "";
		String startClickIconLocalPath = "";
		String stopIconLocalPath = "";
		String stopClickIconLocalPath = "";
		String fanyiIconPath = "";
		String yuanIconPath = "";
		c8_config = gson.fromJson(jsonString, c8_config.class);
		if (c8_config != null) {
			String startIcon = c8_config.getStartIcon();
			startIconLocalPath = canshu.CheckFilePath(relativePath + startIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
			String startClickIcon = c8_config.getStartClickIcon();
			startClickIconLocalPath = canshu.CheckFilePath(relativePath
					+ startClickIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
			String stopIcon = c8_config.getStopIcon();
			stopIconLocalPath = canshu.CheckFilePath(relativePath + stopIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
			String stopClickIcon = c8_config.getStopClickIcon();
			stopClickIconLocalPath = canshu.CheckFilePath(relativePath
					+ stopClickIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
			String fanyiIcon = c8_config.getFanyi();
			fanyiIconPath = canshu.CheckFilePath(relativePath + fanyiIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
			String yuanIcon = c8_config.getYuan();
			yuanIconPath = canshu.CheckFilePath(relativePath + yuanIcon,
					((BaseStudyActivity) getActivity()).NowSdPath);
		}
		// Kept in a field so onDestroy can cancel it.
		localIconAsyncTask = new LocalIconAsyncTask();
		localIconAsyncTask.execute(startIconLocalPath, startClickIconLocalPath,
				stopIconLocalPath, stopClickIconLocalPath, fanyiIconPath,
				yuanIconPath);
	}

	/**
	 * Expects "count" items keyed "n0" to "n<count-1>", each with a "name". "en" items carry a
	 * level in "a1", a time in "a2" and text in "str"; "ch" items carry "str". Items with other
	 * names are skipped.
	 */
	private void initData() {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> el = (HashMap<String, Object>) getArguments()
				.getSerializable("pdata");
		Gson gson = new Gson();
		String contextString = gson.toJson(el);
		Log.i("contextString", contextString);
		String tValue = (String) el.get("t");
		// Casting the Object to int unboxes it, so "count" must be stored as an Integer.
		int count = (int) el.get("count");
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> contextitem = (HashMap<String, Object>) el
					.get("n" + i);
			String labelName = (String) contextitem.get("name");
			if ("en".equals(labelName)) {
				lineLevel = (String) contextitem.get("a1"); // 句子等级
				String sy = (String) contextitem.get("a2");
				String sentence = (String) contextitem.get("str");

				NewSentenceBean newSentenceBean = new NewSentenceBean();
				// parseInt throws NumberFormatException if "a1" is not a decimal integer.
				newSentenceBean.setDl(Integer.parseInt(lineLevel));
				newSentenceBean.setSentence(sentence);
				newSentenceBean.setSy(sy);
				newSentenceBean.setSentenceType(0);
				newSentenceBeanList.add(newSentenceBean);
			} else if ("ch".equals(labelName)) {
				String sentence = (String) contextitem.get("str");
				NewSentenceBean newSentenceBean = new NewSentenceBean();
				// Uses the level of the most recent "en" item.
				newSentenceBean.setDl(Integer.parseInt(lineLevel));
				newSentenceBean.setSentence(sentence);
				newSentenceBean.setSy(null);
				newSentenceBean.setSentenceType(1);
				newSentenceBeanList.add(newSentenceBean);
			}
		}
		adapterData();
		initPlayController();
	}

	private void initPlayController() {
		// Attached last, so the player is driven only once the passage and its spans exist.
		cb_play.setOnCheckedChangeListener(this);
	}

	/**
	 * Walks the raw list in pairs, assuming English at even indexes and Chinese at odd ones; an
	 * unpaired last item is dropped. A block is flushed when the next pair starts with level 1.
	 * Example: [E1(1),C1,E2(0),C2,E3(1),C3] becomes [E1,E2,译,C1,C2,E3,译,C3]. The trailing block is
	 * flushed after the loop.
	 */
	private void adapterData() {
		int indexOfSentence = 0;
		int indexOfPhase = 0;
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < newSentenceBeanList.size(); i += 2) {
			if (i + 1 < newSentenceBeanList.size()) {
				tempEnSentenceList.add(newSentenceBeanList.get(i));
				tempCnSentenceList.add(newSentenceBeanList.get(i + 1));
				// 添加“译”判断语句
				if (i + 2 < newSentenceBeanList.size()) {
					if (newSentenceBeanList.get(i + 2).getDl() == 1) {
						formatNewSentenceBeanList.addAll(tempEnSentenceList);
						// 添加“译”判断语句
						NewSentenceBean newSentenceBean = new NewSentenceBean();
						newSentenceBean.setDl(0);
						newSentenceBean.setSentence("译");
						newSentenceBean.setSy(null);
						newSentenceBean.setSentenceType(2);
						formatNewSentenceBeanList.add(newSentenceBean);

						formatNewSentenceBeanList.addAll(tempCnSentenceList);
						// The padding is applied after addAll, but the temp lists hold the same
						// bean objects, so the beans in the formatted list are changed too.
						tempCnSentenceList.get(0).setSentence(
								blankString
										+ tempCnSentenceList.get(0)
												.getSentence());
						tempCnSentenceList
								.get(tempCnSentenceList.size() - 1)
								.setSentence(
										tempCnSentenceList.get(
												tempCnSentenceList.size() - 1)
												.getSentence() + blankString);
						tempEnSentenceList = new ArrayList<NewSentenceBean>();
						tempCnSentenceList = new ArrayList<NewSentenceBean>();
					}
				}
			}
		}
		// tempCnSentenceList is never empty here, because pairs are always added to both lists
		// together.
		if (tempEnSentenceList.size() != 0) {
			formatNewSentenceBeanList.addAll(tempEnSentenceList);
			tempCnSentenceList.get(0).setSentence(
					blankString + tempCnSentenceList.get(0).getSentence());
			tempCnSentenceList.get(tempCnSentenceList.size() - 1).setSentence(
					tempCnSentenceList.get(tempCnSentenceList.size() - 1)
							.getSentence() + blankString);
			// 添加“译”判断语句
			NewSentenceBean newSentenceBean = new NewSentenceBean();
			newSentenceBean.setDl(0);
			newSentenceBean.setSentence("译");
			newSentenceBean.setSy(null);
			newSentenceBean.setSentenceType(2);
			formatNewSentenceBeanList.add(newSentenceBean);
		}

		if (tempCnSentenceList.size() != 0) {
			formatNewSentenceBeanList.addAll(tempCnSentenceList);
		}
		// Assigns ids and registers markers. It then adjusts text: any bean with level 1 after the
		// first gets a line break, and level-0 English beans get a leading space. Finally it
		// records cumulative edges. Example: "Hi." spans 0–3, then " Yes." spans 3–8.
		for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
			formatNewSentenceBeanList.get(i).setSentenceId(i);
			if (formatNewSentenceBeanList.get(i).getSentenceType() == 2) {
				isSpreadList.add(false);
				isSupAdded.add(false);
				phaseIndexMap.put(i, indexOfPhase);
				indexOfPhase++;
			}

			// 判读，如果有不同等级的语句，然后添加\n
			if (i != 0) {
				if ((formatNewSentenceBeanList.get(i).getSentenceType() != formatNewSentenceBeanList
						.get(i - 1).getSentenceType())
						&& formatNewSentenceBeanList.get(i).getSentenceType() != 2) {
					formatNewSentenceBeanList.get(i).setSentence(
							formatNewSentenceBeanList.get(i).getSentence());
				}
				if (formatNewSentenceBeanList.get(i).getDl() == 1) {
					formatNewSentenceBeanList.get(i).setSentence(
							"\n" + formatNewSentenceBeanList.get(i).getSentence());
				}
				if (formatNewSentenceBeanList.get(i).getSentenceType() == 0
						&& formatNewSentenceBeanList.get(i).getDl() == 0
						&& formatNewSentenceBeanList.get(i).getSentenceType() != 2) {
					formatNewSentenceBeanList.get(i).setSentence(
							" " + formatNewSentenceBeanList.get(i).getSentence());
				}
			}
			sBuilder.append(formatNewSentenceBeanList.get(i).getSentence());
			formatNewSentenceBeanList.get(i).setEdgeStart(indexOfSentence);
			formatNewSentenceBeanList.get(i).setEdgeEnd(
					formatNewSentenceBeanList.get(i).getSentence().length()
							+ indexOfSentence);
			indexOfSentence += formatNewSentenceBeanList.get(i).getSentence()
					.length();
		}
		// Every bean gets a Clickable span that calls playPointedSentence with its index. English
		// text is sized 17dp. Chinese text is white with size 0, so it stays hidden until
		// expanded. Each marker's text is replaced by the bitmapFanYi image.
		tv_context_main.setClickable(true);
		spannableString = new SpannableString(sBuilder.toString());
		for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
			// A final copy is needed so the anonymous listener can capture the loop index.
			final int index = i;
			spannableString.setSpan(new Clickable(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playPointedSentence(index);
				}
			}), formatNewSentenceBeanList.get(i).getEdgeStart(),
					formatNewSentenceBeanList.get(i).getEdgeEnd(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置英文句子字号
			if (formatNewSentenceBeanList.get(i).getSentenceType() == 0) {
				spannableString.setSpan(new AbsoluteSizeSpan(canshu.dip2px(
						getActivity(), 17)),
						formatNewSentenceBeanList.get(i).getEdgeStart(),
						formatNewSentenceBeanList.get(i).getEdgeEnd(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (formatNewSentenceBeanList.get(i).getSentenceType() == 1) {
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ffffff")),
						formatNewSentenceBeanList.get(i).getEdgeStart(),
						formatNewSentenceBeanList.get(i).getEdgeEnd(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(0),
						formatNewSentenceBeanList.get(i).getEdgeStart(),
						formatNewSentenceBeanList.get(i).getEdgeEnd(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (formatNewSentenceBeanList.get(i).getSentenceType() == 2) {
				Drawable drawable = new BitmapDrawable(bitmapFanYi);
				// The image is a square one line height wide, placed 9dp in from the span start.
				drawable.setBounds(0 + canshu.dip2px(getActivity(), 9), 0,
						canshu.dip2px(getActivity(), 9)
								+ tv_context_main.getLineHeight(),
						tv_context_main.getLineHeight());
				MyIm imageSpan = new MyIm(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan,
						formatNewSentenceBeanList.get(i).getEdgeStart(),
						formatNewSentenceBeanList.get(i).getEdgeEnd(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// 将spanable加到tv_context
		tv_context_main.setText(spannableString);
		// Without LinkMovementMethod, the ClickableSpans would not receive taps.
		tv_context_main.setMovementMethod(LinkMovementMethod.getInstance());
		// 更改字体，设置行间距
		tv_context_main.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Georgia.ttf"));
		// Adds 10dp of extra spacing between lines and keeps the line height multiplier at 1.
		tv_context_main.setLineSpacing(canshu.dip2px(getActivity(), 10), 1);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the track on each resume, so playback controls target this card's audio.
		resetPlayer();
	}

	private void resetPlayer() {
		// The path repeats the uid three times; for example, uid 7 gives "abb/7/7/7.mp3".
		int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
		((BaseStudyActivity) getActivity()).longPlayFile(
				"abb/" + nowUid + "/" + nowUid + "/" + nowUid + ".mp3", false,
				0, Float.MAX_VALUE);
	}

	@SuppressLint("NewApi")
	private void initView() {
		sv_main = (ScrollView) getView().findViewById(R.id.sv_main);
		RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Keeps the scroll view above the play controller row, so the passage never hides under
		// it.
		svLp.addRule(RelativeLayout.ABOVE, R.id.ll_play_controller);
		sv_main.setLayoutParams(svLp);
		sv_main.setPadding(0, 0, 0, 6);
		tv_context_main = (TextView) getView().findViewById(R.id.tv_context_main);
		RelativeLayout rl_container = (RelativeLayout) getView().findViewById(
				R.id.rl_container);
		LinearLayout.LayoutParams rlCLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 60));
		rl_container.setLayoutParams(rlCLp);
		rl_container.setPadding(canshu.dip2px(getActivity(), 23), 0,
				canshu.dip2px(getActivity(), 23), 0);
		cb_play = (CheckBox) getView().findViewById(R.id.cb_play);
		RelativeLayout.LayoutParams cbLp = new RelativeLayout.LayoutParams(
				canshu.dip2px(getActivity(), 30), canshu.dip2px(getActivity(), 30));
		cbLp.addRule(RelativeLayout.CENTER_VERTICAL);
		cbLp.setMargins(0, 0, canshu.dip2px(getActivity(), 10), 0);
		cb_play.setLayoutParams(cbLp);

		Drawable stopIconClick = new BitmapDrawable(bitmapStopIconClick);
		Drawable stopIcon = new BitmapDrawable(bitmapStopIcon);
		Drawable startIconClick = new BitmapDrawable(bitmapStartIconClick);
		Drawable startIcon = new BitmapDrawable(bitmapStartIcon);
		StateListDrawable cbBg = new StateListDrawable();

		// A checked box shows the stop icon while playing; any other enabled state shows the start
		// icon.
		cbBg.addState(new int[] { android.R.attr.state_checked
		// 记住：对于一组状态，必须放在前面。放在后面的话，不管有没有checked效果只会显示第一个unChecked效果
				, }, stopIcon);
		cbBg.addState(new int[] { android.R.attr.state_enabled
		// 第一个参数代表除了初始状态以外的普通状态
				, }, startIcon);
		cb_play.setBackgroundDrawable(cbBg);

		sb_progress = (SeekBar) getView().findViewById(R.id.sb_progress);
		GradientDrawable thumbBg = new GradientDrawable();
		thumbBg.setShape(GradientDrawable.OVAL); // 设置形状为椭圆，当width=height时为圆
		// 设置边界宽度和高度
		thumbBg.setSize(canshu.dip2px(getActivity(), 18), canshu.dip2px(getActivity(), 18));
		thumbBg.setColor(Color.WHITE);
		thumbBg.setStroke(canshu.dip2px(getActivity(), 1),
				Color.parseColor(c8_config.getThemeColor()));

		sb_progress.setThumb(thumbBg);
		// An offset of 0 lets the thumb extend past the track ends rather than insetting the
		// track.
		sb_progress.setThumbOffset(0);

		GradientDrawable d1 = new GradientDrawable();
		d1.setColor(0xffcccccc);
		d1.setCornerRadius(canshu.dip2px(getActivity(), 5));

		GradientDrawable d2 = new GradientDrawable();
		d2.setColor(Color.parseColor(c8_config.getThemeColor()));
		d2.setCornerRadius(canshu.dip2px(getActivity(), 5));

		ClipDrawable clipDrawable2 = new ClipDrawable(d2,
				Gravity.LEFT, ClipDrawable.HORIZONTAL);

		GradientDrawable d3 = new GradientDrawable();
		d3.setColor(Color.parseColor(c8_config.getThemeColor()));
		d3.setCornerRadius(canshu.dip2px(getActivity(), 5));

		ClipDrawable clipDrawable3 = new ClipDrawable(d3,
				Gravity.LEFT, ClipDrawable.HORIZONTAL);

		// SeekBar finds its layers by these ids. The two ClipDrawables reveal the themed color
		// from the left in proportion to the progress and secondary progress levels.
		Drawable[] ds = new Drawable[3];
		ds[0] = d1;
		ds[1] = clipDrawable2;
		ds[2] = clipDrawable3;
		LayerDrawable layerDrawable = new LayerDrawable(ds);
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.secondaryProgress);
		layerDrawable.setId(2, android.R.id.progress);

		sb_progress.setProgressDrawable(layerDrawable);

		tv_curr_time = (TextView) getView().findViewById(R.id.tv_curr_time);
		tv_curr_time.setTextColor(Color
				.parseColor(c8_config.getThemeColor()));
		tv_total_time = (TextView) getView().findViewById(R.id.tv_total_time);
		tv_total_time.setTextColor(Color.parseColor(c8_config
				.getThemeColor()));
		TextView tv_divider = (TextView) getView().findViewById(R.id.tv_divider);
		tv_divider.setTextColor(Color.parseColor(c8_config
				.getThemeColor()));
		sb_progress.setOnSeekBarChangeListener(this);
		// A gray-to-transparent fade drawn from bottom to top; the 8dp height is set just below.
		GradientDrawable divBg = new GradientDrawable();
		divBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		divBg.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);// 渐变的方向
		int colors[] = new int[2];// 颜色数组
		colors[0] = Color.parseColor("#1d000000");// 开始颜色,灰色
		colors[1] = 0x00000000;// 结尾颜色,透明
		divBg.setColors(colors);// 赋予颜色数组
		View v_divider = getView().findViewById(R.id.v_divider);
		v_divider.setBackgroundDrawable(divBg);
		LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 8));
		v_divider.setLayoutParams(divLp);
		View v_divider2 = getView().findViewById(R.id.v_divider2);
		LinearLayout.LayoutParams div2Lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		v_divider2.setLayoutParams(div2Lp);
		v_divider2.setBackgroundColor(Color.parseColor("#dbdbdb"));

	}

	@Override
	public void ShellMsg(HashMap<String, Object> info) {
		// The info map must hold "sentenceId" as an Integer. The track is reloaded before jumping
		// to that sentence.
		int sentenceId = (int) info.get("sentenceId");
		resetPlayer();
		playPointedSentence(sentenceId);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user changes set the flag, so progress updates from PlayJindu do not block
		// themselves.
		if (fromUser) {
			isProgressTrack = true;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isProgressTrack = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isProgressTrack = false;
		int progress = seekBar.getProgress();
		// Treats progress as a percentage of alltime; for example, 25 with a 200 s track jumps to
		// 50 s. Checking the box afterwards resumes playback through onCheckedChanged if it was
		// paused.
		float jumbTime = alltime * (progress / 100f);
		((BaseStudyActivity) getActivity()).PlayJumb(jumbTime);
		cb_play.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((BaseStudyActivity) getActivity()).LongPlay_play();
		} else {
			// Any exception from the pause call is ignored.
			try {
				((BaseStudyActivity) getActivity()).LongPlay_pause();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void PlayStop() {
		super.PlayStop();
		// Null until initView runs. Unchecking fires the listener, which pauses playback.
		if (cb_play != null) {
			cb_play.setChecked(false);
		}
	}

	@Override
	public void onPause() {
		if (cb_play != null) {
			cb_play.setChecked(false);
		}
		super.onPause();
	}

	/**
	 * True while the user is dragging, so playback callbacks do not move the thumb under their
	 * finger.
	 */
	private boolean isProgressTrack = false;

	/**
	 * baifenbi is taken as a fraction, so 0.37 becomes progress 37. The sentence tracking runs on
	 * the calling thread, and the label updates are posted to the UI thread.
	 */
	@Override
	public void PlayJindu(float baifenbi, final float nowtime,
			final float alltime) {
		super.PlayJindu(baifenbi, nowtime, alltime);
		if (sb_progress != null) {
			if (!isProgressTrack) {
				sb_progress.setProgress((int) (baifenbi * 100));
			}
			skipContextByCallback(nowtime);
			this.alltime = alltime;
			((BaseStudyActivity) getActivity()).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String nowCurTime = formatTime(nowtime);
					if (nowCurTime != null) {
						int dotIndex = nowCurTime.indexOf(".");
						// Cuts formatTime output at the dot to show mm:ss; 75.5 s becomes
						// "01:15.500", which is shown as "01:15".
						String subNowTime = nowCurTime.substring(0, dotIndex);
						tv_curr_time.setText(subNowTime);
					}
					String allTotTime = formatTime(alltime);
					if (allTotTime != null) {
						int dotIndex = allTotTime.indexOf(".");
						tv_total_time
								.setText(allTotTime.substring(0, dotIndex));
					}
				}
			});

		}
	}

	/**
	 * Seconds subtracted from alltime to give the end time when the current sentence is the last
	 * one.
	 */
	private float endOffset = .01f;// 最后一句结束时间相对总时长的偏移量

	/**
	 * Guarded by the c8_mod.class lock. onDestroy sets it, and onPostExecute reads it before
	 * building any views.
	 */
	private boolean isUIDestroyed = false;

	@SuppressWarnings("deprecation")
	private void skipContextByCallback(float nowtime) {
		if (spannableString != null) {
			long minSkipTime = TimeUtils.getsyMiliSecond(formatNewSentenceBeanList.get(0)
					.getSy());
			if (nowtime * 1000 >= minSkipTime) {// 播放时间到达最小可跳转时间
				for (int i = 0; i < formatNewSentenceBeanList.size(); i++) {
					NewSentenceBean sentenceBean = formatNewSentenceBeanList
							.get(i);
					if (sentenceBean.getSy() == null) {// 如果时间轴为空，继续播放下一句即可
						if (enId < formatNewSentenceBeanList.size() - 1) {
							enId++;
						}
						continue;
					}
					long syLong = TimeUtils.getsyMiliSecond(sentenceBean.getSy());

					if (syLong > nowtime * 1000 + 100) {// 进入下一句，enId需要-1
						int index = sentenceBean.getSentenceId();
						if (index != 0) {
							enId = index - 1;
						} else {
							enId = 0;
						}
						break;
					}
					// 已到最后一句时定位到最后一句
					if (i == formatNewSentenceBeanList.size() - 1) {
						int index = sentenceBean.getSentenceId();
						if (index != 0)
							enId = index;
						else
							enId = 0;
					}
				}
			}

			// Steps back over Chinese and marker beans, so only an English sentence is
			// highlighted.
			while (formatNewSentenceBeanList.get(enId).getSentenceType() == 1 || formatNewSentenceBeanList.get(enId).getSentenceType() == 2) {
				--enId;
			}

			// Work below runs only when the highlight moves. The new range gets the theme click
			// color, and the old range goes back to black.
			if (previousId != enId) {
				NewSentenceBean preNewSentenceBean = null;
				if (previousId != -1) {
					preNewSentenceBean = formatNewSentenceBeanList
							.get(previousId);
				}
				NewSentenceBean newSentenceBean = formatNewSentenceBeanList
						.get(enId);
				spannableString.setSpan(new ForegroundColorSpan(Color
						.parseColor(c8_config.getThemeClickColor())),
						newSentenceBean.getEdgeStart(),
						newSentenceBean.getEdgeEnd(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (preNewSentenceBean != null) {
					spannableString.setSpan(new ForegroundColorSpan(
							Color.BLACK), preNewSentenceBean.getEdgeStart(),
							preNewSentenceBean.getEdgeEnd(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				((BaseStudyActivity) getActivity()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tv_context_main.setText(spannableString);
					}
				});
				previousId = enId;

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// This runnable reads enId when it runs, not when it was posted. It
						// scrolls so the line sits one fifth of the screen height below the top,
						// clamped at 0. Example: with a screen height of 1920, the margin is 384,
						// so a line top of 1000 scrolls to 616.
						int position = formatNewSentenceBeanList
								.get(enId).getEdgeStart();
						Layout layout = tv_context_main.getLayout();
						if (layout != null) {
							int top;
							Rect bound = new Rect();
							int line = layout.getLineForOffset(position);
							layout.getLineBounds(line, bound);

							top = bound.top;
							int delta = screenHeight / 5;
							if (top - delta < 0) {
								sv_main.smoothScrollTo(0, 0);
							} else {
								sv_main.smoothScrollTo(0, top - delta);
							}
						}
					}
				});
				sendPlayInfo();
			}
		}
	}

	// 发送当前播放句子的信息
	private void sendPlayInfo() {
		int startIndex = 0;
		int endIndex = 0;
		for (int i = enId; i >= 0; i--) {
			if (formatNewSentenceBeanList.get(i).getDl() == 1) {
				startIndex = i;
				break;
			}
		}
		for (int i = enId + 1; i < formatNewSentenceBeanList.size(); i++) {
			if (formatNewSentenceBeanList.get(i).getDl() == 1) {
				endIndex = i;
				break;
			}
		}
		int cnId = enId + endIndex - startIndex;
		String startTime = formatNewSentenceBeanList.get(enId).getSy();
		// 加上跳过译文
		int span = 1;
		// Skips Chinese beans and markers to find the next English sentence, whose time ends the
		// current one.
		while (enId + span < formatNewSentenceBeanList.size()) {
			if (formatNewSentenceBeanList.get(enId + span).getSentenceType() == 1
					|| formatNewSentenceBeanList.get(enId + span)
							.getSentenceType() == 2) {
				++span;
			} else {
				break;
			}
		}
		String endTime;
		if (enId + span >= formatNewSentenceBeanList.size()) {
			endTime = formatTime(alltime - endOffset);
		} else {
			endTime = formatNewSentenceBeanList.get(enId + span).getSy();
		}
		// Clamps cnId to the last index when the arithmetic runs past the end of the list.
		if (cnId >= formatNewSentenceBeanList.size()) {
			cnId = formatNewSentenceBeanList.size() - 1;
		}
		HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
		pageSwitchInfo.put("opr", 3);
		pageSwitchInfo.put("sentenceId", enId);
		pageSwitchInfo.put("sentenceCnId", cnId);
		pageSwitchInfo.put("startTime", startTime);
		pageSwitchInfo.put("endTime", endTime);
		((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
	}

	/**
	 * Truncates to whole milliseconds. Minutes and seconds are padded to two digits, minutes are
	 * not capped, and milliseconds are not padded, so 7 ms prints as "7".
	 */
	private String formatTime(float secondPointMillS) {
		int millSecond = (int) (secondPointMillS * 1000);
		String millsStr = String.valueOf(millSecond % 1000);
		int secondMinutePart = millSecond / 1000;
		String secondStr = String.valueOf(secondMinutePart % 60);
		String minuteStr = String.valueOf(secondMinutePart / 60);
		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		if (secondStr.length() == 1) {
			secondStr = "0" + secondStr;
		}
		return minuteStr + ":" + secondStr + "." + millsStr;
	}

	/**
	 * English (type 0) jumps the audio to the sentence time and checks the play box. Chinese (type
	 * 1) does nothing. A marker (type 2) toggles its block, which runs from the bean after the
	 * marker through the following Chinese beans. Example: a marker at 2 with C1 at 3 and C2 at 4
	 * covers C1's start through C2's end.
	 */
	private void playPointedSentence(int sentenceId) {
		String sy = formatNewSentenceBeanList.get(sentenceId).getSy();
		int sentenceType = formatNewSentenceBeanList.get(sentenceId)
				.getSentenceType();
		switch (sentenceType) {
		case 0:
		case 1:
			break;
		case 2:
			Integer phaseIndex = phaseIndexMap.get(sentenceId);
			int startEdge = formatNewSentenceBeanList.get(sentenceId + 1)
					.getEdgeStart();
			int span = 1;
			while (sentenceId + span < formatNewSentenceBeanList.size()) {
				if (formatNewSentenceBeanList.get(sentenceId + span)
						.getSentenceType() == 1) {
					++span;
				} else {
					break;
				}
			}
			int endEdge = formatNewSentenceBeanList.get(sentenceId + span - 1)
					.getEdgeEnd();
			// Collapsing turns the text white and sets its size to 0; expanding turns it gray at
			// 15dp.
			if (isSpreadList.get(phaseIndex)) {
				spannableString.setSpan(new ForegroundColorSpan(Color
						.parseColor("#ffffff")), startEdge, endEdge,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(0), startEdge,
						endEdge, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString.setSpan(new ForegroundColorSpan(Color
						.parseColor("#666666")), startEdge, endEdge,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(canshu.dip2px(
						getActivity(), 15)), startEdge, endEdge,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Applied only on a block's first expansion, at the characters just inside the
				// padding spaces.
				if (!isSupAdded.get(phaseIndex)) {
					isSupAdded.set(phaseIndex, !isSupAdded.get(phaseIndex));
					spannableString.setSpan(new SuperscriptSpan(),
							startEdge + 1, startEdge + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new SuperscriptSpan(),
							startEdge + 1, startEdge + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString
							.setSpan(new SubscriptSpan(), endEdge - 1,
									endEdge, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString
							.setSpan(new SubscriptSpan(), endEdge - 1, endEdge,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// Flips the state and re-sets the text, so the next tap on the same marker reverses
			// the change.
			isSpreadList.set(phaseIndex, !isSpreadList.get(phaseIndex));
			tv_context_main.setText(spannableString);
			break;
		}
		if (sentenceType == 1) {

		} else if (sentenceType == 2) {

		} else {
			// getsyMiliSecond returns milliseconds, which are converted to the seconds PlayJumb
			// takes.
			float jumbTime = TimeUtils.getsyMiliSecond(sy) / 1000f;
			((BaseStudyActivity) getActivity()).PlayJumb(jumbTime);
			cb_play.setChecked(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same lock as onPostExecute, so the callback either sees the flag or has already
		// finished building the views.
		synchronized (c8_mod.class) {
			isUIDestroyed = true;
		}
		if (localIconAsyncTask != null) {
			// cancel(true) interrupts the background decode, and AsyncTask then skips
			// onPostExecute.
			localIconAsyncTask.cancel(true);
		}
	}

	// 自定义onclick事件接口
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View widget) {
			mListener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#1c1c1c"));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Decodes the six icons, passing 300 and 300 to ImageLoader for each. The order of the execute
	 * arguments must match the result.get indexes in onPostExecute.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmapList = new ArrayList<Bitmap>();
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 300, 300));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 300, 300));
			return bitmapList;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			synchronized (c8_mod.class) {
				// Builds the UI only if the card is still alive, its view exists and the config
				// was parsed. initView must run before initData, because initData uses
				// tv_context_main and cb_play. Message opr 4 is sent once both are done.
				if (!isUIDestroyed && getView() != null && c8_config != null) {
					bitmapStartIcon = result.get(0);
					bitmapStartIconClick = result.get(1);
					bitmapStopIcon = result.get(2);
					bitmapStopIconClick = result.get(3);
					bitmapFanYi = result.get(4);
					bitmapYuan = result.get(5);
					initView();
					initData();
					HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
					pageSwitchInfo.put("opr", 4);
					((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
				}
			}
		}
	}
}

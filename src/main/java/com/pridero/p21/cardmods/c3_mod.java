/*
 * A listening fill-in-the-blank card. It reads a JSON style config from the course's versioned
 * set_ directory, falling back to set/, and decodes four icons on a background task. When the
 * icons are ready it builds the views, reads the card data from the "pdata" argument and replaces
 * one random word of the sentence with a blank. Typing enables the submit button. Submitting
 * compares only the letters, ignoring case, then shows the full sentence and its translation and
 * turns the button into a next-page request to the host activity. The horn plays a time slice of
 * the unit's audio through the host activity, and the player callbacks enable or disable it.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.ListenFillBlankBean;
import com.pridero.zcw.domain.c3_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 听力扣词
 *
 */
public class c3_mod extends CardBasicClass implements
		View.OnClickListener, TextWatcher, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {

	// 要播放句子的开始和结束时间
	private String ypStr = "";
	/**
	 * End time of the audio slice. resetPlayer loads nothing unless both this and ypStr are
	 * non-empty, and both stay empty until initData reads the "yp" and "yped" children.
	 */
	private String ypedStr = "";

	// 填充词
	private String key;

	// 听力扣词数据模型
	private ListenFillBlankBean listenFillBlankBean;

	// 改变控件状态的背景
	private StateListDrawable enableBg;
	/**
	 * Background for btn_next while it is disabled. setBtnBg chooses between this and enableBg
	 * from the button's current enabled flag.
	 */
	private GradientDrawable unableBg;

	// 喇叭改变的背景
	private StateListDrawable hornBg;
	/**
	 * Plain oval in the normal theme color with no pressed state, shown while the horn is disabled
	 * during playback.
	 */
	private GradientDrawable hornBgUnable;

	/**
	 * Parsed from c3.set. When it is null, the icon task returns before any view is built, so the
	 * card stays blank.
	 */
	private c3_config c3_config;

	// 控件
	private Button btn_next;
	private ImageView iv_reorder_listen_blank;
	private FrameLayout fl_parent;
	private FrameLayout fl_bottom;

	private TextView tv_title_blank;
	private TextView tv_sentence_blank;
	private TextView tv_correct_or_not_blank;
	private TextView tv_answer_blank;
	private TextView tv_cn_blank;
	private ImageView iv_correct;
	private ImageView iv_answer;
	private LinearLayout ll_answer_blank;
	private EditText et_sentence_blank;
	private RelativeLayout rl_blank;

	private Bitmap bitmapHorn;
	private Bitmap bitmapCorrect;
	public Bitmap bitmapYesIcon;
	public Bitmap bitmapNoIcon;
	/**
	 * Root of the inflated c3_layout. Every card view except btn_next is looked up inside it
	 * before it is added to fl_parent.
	 */
	private View layout_listen_fill_blank;

	/* 界面是否已销毁，防止异步任务结束后更新已销毁的界面 */
	private boolean isUIDestroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not applied. initView
		// later fills this layout's fl_parent and fl_bottom frames.
		return inflater.inflate(R.layout.k1_fragment_common, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreate because it needs the host BaseStudyActivity and,
		// through the async task, the view returned by onCreateView.
		initConfig();

	}

	/**
	 * 获取本地prams的配置文件，看看有么有被定制过，如果有用定制的，否则用原始的
	 */
	private void initConfig() {

		// 从母体的activity获取当前课程的cid,路径拼到homeUri尾部
		String nowCid = "" + ((BaseStudyActivity) getActivity()).NowCid;
		String curVersionName = Constants.getVersionName(getActivity());
		String allHomeUri = "/" + nowCid + "/mod/set_" + curVersionName + "/";
		// Example: with NowCid 5 and version name 1.2, this becomes "/5/mod/set_1.2/c3.set".
		String jsonHomeUri = allHomeUri + "c3.set";
		// 用于判断配置文件是否存在 set_版本号/
		String CheckFileName = canshu.CheckFilePath(jsonHomeUri,
				((BaseStudyActivity) getActivity()).NowSdPath);
		// 若果取不到配置文件参数，则用默认路径
		if (TextUtils.isEmpty(CheckFileName)) {
			// An empty lookup result moves both the config and the icon directory to the
			// unversioned set/ folder, so the icons are resolved next to whichever config was
			// found.
			allHomeUri = "/" + nowCid + "/mod/set/";
			jsonHomeUri = allHomeUri + "c3.set";
			// 用于判断配置文件是否存在 set/
			CheckFileName = canshu.CheckFilePath(jsonHomeUri,
					((BaseStudyActivity) getActivity()).NowSdPath);
		}

		// 获取文件信息
		String jsonStr = FileUtils.getStringByPath(CheckFileName);

		// 转成c3_config
		Gson gson = new Gson();
		// The field has the same name as its type. Java still reads c3_config.class as the type
		// literal here.
		c3_config = gson.fromJson(jsonStr, c3_config.class);

		// 获取图标信息
		String head = "";
		String hornIcon = "";
		String horn = "";
		String correctIcon = "";
		String correct = "";
		String yesIcon = "";
		String yes = "";
		String noIcon = "";
		String no = "";
		// Without a config every icon path stays "" and the task is still started, but its result
		// is dropped in onPostExecute.
		if (c3_config != null) {

			// 路径处理
			hornIcon = c3_config.getHornIcon();
			// Each icon file name from the config is resolved relative to the same directory that
			// supplied c3.set.
			head = allHomeUri + hornIcon;
			horn = canshu.CheckFilePath(head,
					((BaseStudyActivity) getActivity()).NowSdPath);

			// 获取对号
			correctIcon = c3_config.getCorrectIcon();
			head = allHomeUri + correctIcon;
			correct = canshu.CheckFilePath(head,
					((BaseStudyActivity) getActivity()).NowSdPath);

			// 答对图标
			yesIcon = c3_config.getYesIcon();
			head = allHomeUri + yesIcon;
			yes = canshu.CheckFilePath(head,
					((BaseStudyActivity) getActivity()).NowSdPath);

			// 答错图标
			noIcon = c3_config.getNoIcon();
			head = allHomeUri + noIcon;
			no = canshu.CheckFilePath(head,
					((BaseStudyActivity) getActivity()).NowSdPath);
		}

		// 解析Bitmap
		new LocalIconAsyncTask().execute(horn, correct, yes, no);
	}

	/**
	 * Decodes the horn, tick, right and wrong icons off the main thread, each with a requested
	 * size of 300 by 300. onPostExecute reads the results by position, so the order of the execute
	 * arguments must match.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			// List index equals parameter index: 0 horn, 1 tick, 2 right icon, 3 wrong icon.
			List<Bitmap> data = new ArrayList<Bitmap>();
			data.add(ImageLoader.getBitmapFromLocal(params[0], 300, 300));
			data.add(ImageLoader.getBitmapFromLocal(params[1], 300, 300));

			data.add(ImageLoader.getBitmapFromLocal(params[2], 300, 300));
			data.add(ImageLoader.getBitmapFromLocal(params[3], 300, 300));
			return data;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			synchronized (c3_mod.class) {
				// onDestroy sets the flag under the same class lock, so a late result either sees
				// the flag or finishes before it is set. These checks stop the icon task from
				// building views into a destroyed fragment or without a config.
				if (isUIDestroyed || getView() == null || c3_config == null)
					return;
				// 喇叭icon
				bitmapHorn = result.get(0);
				// 对号图标
				bitmapCorrect = result.get(1);
				// 答对的图标
				bitmapYesIcon = result.get(2);
				// 答错的图标
				bitmapNoIcon = result.get(3);
				// The order matters. initView finds the views that initData uses (it sets the horn
				// listener), and adapteData needs both the views and the bean that initData fills.
				initView();
				initData();
				adapteData();
			}
		}

	}

	/**
	 * 绑定数据
	 */
	private void adapteData() {

		// Setting the sentence also chooses the hidden word, so key is set from this call onward
		// and judgeBlank depends on it.
		tv_title_blank.setText(listenFillBlankBean.getTitle());

		// 生成填空的句子
		String createBlankSentence = createBlankSentence(listenFillBlankBean
				.getSentence());
		tv_sentence_blank.setText(createBlankSentence);
	}

	/**
	 * 生成填空的句子
	 */
	private String createBlankSentence(String sentence) {
		String[] strArr = sentence.split(" +");
		Random rand = new Random();
		int nextInt = rand.nextInt(strArr.length);
		key = strArr[nextInt];
		strArr[nextInt] = "____";
		StringBuilder sBuilder = new StringBuilder();

		for (String tempStr : strArr) {
			sBuilder.append(tempStr + " ");
		}

		return sBuilder.toString();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// A fresh bean is filled on each call, so the values come only from the current arguments.
		listenFillBlankBean = new ListenFillBlankBean();
		Bundle arguments = getArguments();

		// 获取外界传递进来的数据
		HashMap<String, Object> listenBlankData = (HashMap<String, Object>) arguments
				.getSerializable("pdata");

		// 获取子项个数
		int childCount = (Integer) listenBlankData.get("count");
		// The card map carries "count" child entries named "n0" to "n(count-1)", plus the title
		// under "t".
		String title = (String) listenBlankData.get("t");
		listenFillBlankBean.setTitle(title);

		// Each child's "name" decides which field its "str" value fills. Unknown names are
		// ignored, and a later child with the same name overwrites an earlier one.
		for (int i = 0; i < childCount; i++) {
			HashMap<String, Object> childData = (HashMap<String, Object>) listenBlankData
					.get("n" + i);
			String name = String.valueOf(childData.get("name"));
			if ("ti".equals(name)) {
				listenFillBlankBean.setSentence(String.valueOf(childData
						.get("str")));
			} else if ("yi".equals(name)) {
				listenFillBlankBean.setCn(String.valueOf(childData.get("str")));
			} else if ("yp".equals(name)) {
				// 要听的句子的开始时间
				ypStr = (String) childData.get("str");
			} else if ("yped".equals(name)) {
				// Stored as given. resetPlayer turns both strings into seconds only when playback
				// is requested.
				ypedStr = (String) childData.get("str");
			}
		}

		// 设置喇叭
		iv_reorder_listen_blank.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);

		// 布局具体的样式
		layout_listen_fill_blank = View.inflate(getActivity(),
				R.layout.c3_layout, null);
		// Color.parseColor throws IllegalArgumentException for a malformed string, so every color
		// in the config must be a valid color string.
		layout_listen_fill_blank.setBackgroundColor(Color.parseColor(c3_config
				.getBackgroundColor()));

		LinearLayout ll_c3_container = (LinearLayout) layout_listen_fill_blank
				.findViewById(R.id.ll_c3_container);

		// 喇叭
		iv_reorder_listen_blank = (ImageView) layout_listen_fill_blank
				.findViewById(R.id.iv_reorder_listen_blank);
		iv_reorder_listen_blank.setImageBitmap(bitmapHorn);

		// The horn is a 50dp square with 20dp above and below and 15dp padding around the icon.
		LinearLayout.LayoutParams iv_reoLp = new LinearLayout.LayoutParams(
				canshu.dip2px(getActivity(), 50), canshu.dip2px(getActivity(),
						50));
		iv_reoLp.setMargins(0, canshu.dip2px(getActivity(), 20), 0,
				canshu.dip2px(getActivity(), 20));
		iv_reoLp.gravity = Gravity.CENTER_HORIZONTAL;
		iv_reorder_listen_blank.setLayoutParams(iv_reoLp);

		// 设置内边距
		iv_reorder_listen_blank.setPadding(canshu.dip2px(getActivity(), 15),
				canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(),
						15), canshu.dip2px(getActivity(), 15));

		// 喇叭背景色
		GradientDrawable hornBgPressed = new GradientDrawable();
		hornBgPressed.setColor(Color
				.parseColor(c3_config.getThemeClickColor()));
		hornBgPressed.setShape(GradientDrawable.OVAL);

		GradientDrawable hornBgNomal = new GradientDrawable();
		hornBgNomal.setColor(Color.parseColor(c3_config.getThemeColor()));
		hornBgNomal.setShape(GradientDrawable.OVAL);

		hornBg = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, so pressed is listed before
		// enabled. A disabled, unpressed view matches neither, which is why setHornState swaps to
		// hornBgUnable.
		hornBg.addState(new int[] { android.R.attr.state_pressed },
				hornBgPressed);
		hornBg.addState(new int[] { android.R.attr.state_enabled }, hornBgNomal);

		// 禁用状态
		hornBgUnable = new GradientDrawable();
		hornBgUnable.setShape(GradientDrawable.OVAL);
		hornBgUnable.setColor(Color.parseColor(c3_config.getThemeColor()));

		// 设置按钮背景
		setHornState();

		tv_title_blank = (TextView) layout_listen_fill_blank
				.findViewById(R.id.tv_title_blank);

		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 12),
				canshu.dip2px(getActivity(), 35), 0);
		tv_title_blank.setLayoutParams(titleLp);

		tv_sentence_blank = (TextView) layout_listen_fill_blank
				.findViewById(R.id.tv_sentence_blank);

		LinearLayout.LayoutParams sentenceLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sentenceLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 20),
				canshu.dip2px(getActivity(), 35), 0);
		tv_sentence_blank.setLayoutParams(sentenceLp);

		rl_blank = (RelativeLayout) layout_listen_fill_blank
				.findViewById(R.id.rl_blank);

		// 设置rl_blank的背景
		GradientDrawable rl_blankBg = new GradientDrawable();
		rl_blankBg.setColor(Color.parseColor(c3_config
				.getBoxBackgroundColor()));
		rl_blankBg.setStroke(1, Color.parseColor(c3_config
				.getBoxEdgeColor()));
		rl_blankBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_blank.setBackgroundDrawable(rl_blankBg);

		// 设置rl_blankLp
		LinearLayout.LayoutParams rl_blankLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				canshu.dip2px(getActivity(), 110));
		rl_blankLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 20),
				canshu.dip2px(getActivity(), 35), 0);
		rl_blank.setLayoutParams(rl_blankLp);

		tv_correct_or_not_blank = (TextView) layout_listen_fill_blank
				.findViewById(R.id.tv_correct_or_not_blank);
		// 答对答错的图片
		iv_answer = (ImageView) layout_listen_fill_blank
				.findViewById(R.id.iv_answer);

		et_sentence_blank = (EditText) layout_listen_fill_blank
				.findViewById(R.id.et_sentence_blank);
		et_sentence_blank.setTextSize(canshu.dip2px(getActivity(), 6));
		// The editor action submits, a text change toggles the submit button, and losing focus
		// hides the soft keyboard.
		et_sentence_blank.setOnEditorActionListener(this);
		et_sentence_blank.addTextChangedListener(this);
		et_sentence_blank.setOnFocusChangeListener(this);

		// 设置touch监听器
		ll_c3_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing focus triggers onFocusChange, which hides the keyboard. Returning false
				// lets the touch reach the other handlers.
				et_sentence_blank.clearFocus();
				return false;
			}
		});

		ll_answer_blank = (LinearLayout) layout_listen_fill_blank
				.findViewById(R.id.ll_answer_blank);

		LinearLayout.LayoutParams ll_answer_blankLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				canshu.dip2px(getActivity(), 110));
		ll_answer_blankLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 27),
				canshu.dip2px(getActivity(), 35), 0);
		ll_answer_blank.setLayoutParams(ll_answer_blankLp);

		tv_answer_blank = (TextView) layout_listen_fill_blank
				.findViewById(R.id.tv_answer_blank);
		tv_cn_blank = (TextView) layout_listen_fill_blank
				.findViewById(R.id.tv_cn_blank);

		LinearLayout.LayoutParams tv_cn_blankLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_cn_blankLp.setMargins(canshu.dip2px(getActivity(), 25), 0, 0,
				canshu.dip2px(getActivity(), 5));
		tv_cn_blank.setLayoutParams(tv_cn_blankLp);
		// Both text views share one params object, so a later change to it affects both.
		tv_answer_blank.setLayoutParams(tv_cn_blankLp);

		fl_parent.addView(layout_listen_fill_blank);

		// 提交按钮
		btn_next = new Button(getActivity());
		// The button's text also records its mode. The click handler below submits while it reads
		// "提交" and requests the next page once submitAnswer has changed it.
		btn_next.setText("提交");
		// 字体颜色
		btn_next.setTextColor(Color.parseColor(c3_config.getBackgroundColor()));
		// Starts disabled. afterTextChanged enables it once the field holds any character.
		btn_next.setEnabled(false);

		// 设置按钮布局
		FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 10));
		btnLp.gravity = Gravity.CENTER;
		btn_next.setGravity(Gravity.CENTER);

		// 设置内边距
		btn_next.setPadding(canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10));
		btn_next.setLayoutParams(btnLp);

		// 添加到父布局
		fl_bottom.addView(btn_next);

		fl_bottom.setBackgroundColor(Color.parseColor(c3_config
				.getBackgroundColor()));

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("提交".equals(btn_next.getText())) {
					submitAnswer();
				} else {
					// 跳转到下一页
					HashMap<String, Object> info = new HashMap<String, Object>();
					// Sent to the host activity's CardMsg. This card does not read these values
					// itself.
					info.put("opr", 1);
					info.put("msg", 1);
					((BaseStudyActivity) getActivity()).CardMsg(info);
				}
			}
		});

		// 设置提交按钮的状态清单背景
		String themeClickColor = c3_config.getThemeClickColor();
		String themeColor = c3_config.getThemeColor();

		GradientDrawable gdFous = new GradientDrawable();
		gdFous.setColor(Color.parseColor(themeClickColor));
		// The corner radius is in pixels, not converted from dp like the other sizes.
		gdFous.setCornerRadius(80);

		GradientDrawable gdEnable = new GradientDrawable();
		gdEnable.setColor(Color.parseColor(themeColor));
		gdEnable.setCornerRadius(80);

		enableBg = new StateListDrawable();
		enableBg.addState(new int[] { android.R.attr.state_pressed }, gdFous);
		enableBg.addState(new int[] { android.R.attr.state_enabled }, gdEnable);

		// 禁用状态
		String butttnBackgroundColor = c3_config.getButttnBackgroundColor();
		String buttonEdgeColor = c3_config.getButtonEdgeColor();

		unableBg = new GradientDrawable();
		unableBg.setColor(Color.parseColor(butttnBackgroundColor));
		unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
		unableBg.setCornerRadius(80);

		// 设置按钮背景
		setBtnBg();

		// The tick icon is a fixed 20dp by 16dp with a 3dp right margin.
		iv_correct = (ImageView) layout_listen_fill_blank
				.findViewById(R.id.iv_correct);

		LinearLayout.LayoutParams iv_correctLp = new LinearLayout.LayoutParams(
				canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(),
						16));
		iv_correctLp.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
		iv_correct.setLayoutParams(iv_correctLp);

		iv_correct.setImageBitmap(bitmapCorrect);
	}

	/**
	 * 提交答案
	 */
	private void submitAnswer() {

		// Must run before the button text changes, because it reads the field's text and the key.
		boolean judgeBlank = judgeBlank();
		btn_next.setText("下一题");
		// Disabling the field locks the answer in and stops further text-change and editor events
		// from reaching submit.
		et_sentence_blank.setEnabled(false);

		tv_correct_or_not_blank.setVisibility(View.VISIBLE);
		tv_correct_or_not_blank
				.setTextColor(judgeBlank ? Color.BLACK : Color
						.parseColor(c3_config.getNoViewTitleColor()));
		et_sentence_blank.setTextColor(judgeBlank ? Color.BLACK : Color
				.parseColor(c3_config.getNoViewTitleColor()));
		tv_correct_or_not_blank.setText(judgeBlank ? "正确" : "错误");

		iv_answer.setImageBitmap(judgeBlank ? bitmapYesIcon : bitmapNoIcon);

		// 显示答案
		ll_answer_blank.setVisibility(View.VISIBLE);
		tv_answer_blank.setText(listenFillBlankBean.getSentence());
		tv_cn_blank.setText(listenFillBlankBean.getCn());

		// A new drawable replaces the neutral box background with the right or wrong colors from
		// the config.
		GradientDrawable rl_blankBg = new GradientDrawable();
		rl_blankBg.setColor(Color.parseColor(judgeBlank ? c3_config
				.getYesViewColor() : c3_config.getNoViewColor()));
		rl_blankBg.setStroke(1, Color.parseColor(judgeBlank ? c3_config
				.getYesViewEdgeColor() : c3_config.getNoViewEdgeColor()));
		rl_blankBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_blank.setBackgroundDrawable(rl_blankBg);
	}

	/**
	 * 设置喇叭的状态
	 */
	private void setHornState() {
		// Must be called after each change to the horn's enabled flag, because the background is
		// swapped by hand rather than driven by state.
		if (iv_reorder_listen_blank.isEnabled()) {
			iv_reorder_listen_blank.setBackgroundDrawable(hornBg);
		} else {
			iv_reorder_listen_blank.setBackgroundDrawable(hornBgUnable);
		}
	}

	/**
	 * 设置按钮的状态
	 */
	private void setBtnBg() {
		// Called after each enabled-flag change, for the same reason as setHornState.
		if (btn_next.isEnabled()) {
			btn_next.setBackgroundDrawable(enableBg);
		} else {
			btn_next.setBackgroundDrawable(unableBg);
		}
	}

	/**
	 * 判断是否填充正确
	 */
	protected boolean judgeBlank() {
		// Trims the input, keeps only ASCII letters of both the input and the key, and compares
		// them ignoring case. Example: key "apples." and input " Apples " both reduce to "apples"
		// and match.
		String trim = et_sentence_blank.getText().toString().trim();
		String correctAns = extractWord(trim);
		String answer = extractWord(key);
		return correctAns.equalsIgnoreCase(answer);
	}

	/**
	 * 用于提取String中的单词
	 */
	private String extractWord(String answer) {
		// Keeps only A to Z and a to z, so digits, apostrophes, accents and punctuation are
		// dropped. For example, "don't" becomes "dont".
		StringBuilder sb = new StringBuilder();
		char[] charArray = answer.toCharArray();
		for (char c : charArray) {
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Shell messages are received but not handled by this card.
	 */
	@Override
	public void ShellMsg(HashMap<String, Object> info) {

	}

	@Override
	public void onClick(View v) {

		// Only the horn is registered with this listener.
		switch (v.getId()) {
		// 播放要听的句子
		case R.id.iv_reorder_listen_blank:
			playSentence();
			break;
		}
	}

	/**
	 * 播放要听的句子
	 */
	private void playSentence() {
		// Loads the slice first and then starts playback. The horn stays disabled until PlayStop
		// or PlayPause enables it again.
		resetPlayer();
		((BaseStudyActivity) getActivity()).LongPlay_play();
		iv_reorder_listen_blank.setEnabled(false);

		// 设置喇叭按钮的状态
		setHornState();
	}

	private void resetPlayer() {

		if (ypStr == null || ypStr.length() == 0 || ypedStr == null
				|| ypedStr.length() == 0)
			return;

		// The times are divided by 1000 and truncated. If getsyMiliSecond returns 12500, the start
		// time passed on is 12.
		int startTime = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
		int endTime = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);

		// 播放要听的句子
		int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
		// The audio path is built from the unit id alone. For example, uid 7 gives
		// "abb/7/7/7.mp3".
		String PlayFilePath = "abb/" + nowUid + "/" + nowUid + "/" + nowUid
				+ ".mp3";
		((BaseStudyActivity) getActivity()).longPlayFile(PlayFilePath, false,
				startTime, endTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the slice each time the card returns to the foreground. It does nothing until
		// initData has filled both times.
		resetPlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from pausing, including one raised while no activity is attached, is
		// caught and ignored here.
		try{
			((BaseStudyActivity) getActivity()).LongPlay_pause();
		}catch (Exception e){
			//暂无处理
		}
	}

	@Override
	public void PlayStart() {
		super.PlayStart();
		// The horn is changed inside runOnUiThread, since view state has to be changed on that
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iv_reorder_listen_blank.setEnabled(false);
				setHornState();
			}
		});
	}

	@Override
	public void PlayStop() {
		super.PlayStop();
		// Skipped when the fragment has no activity. Inside, the horn is checked because it is
		// only set once initView has run.
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 不为空判断
					if (iv_reorder_listen_blank != null) {
						iv_reorder_listen_blank.setEnabled(true);
						setHornState();
					}
				}
			});
	}

	@Override
	public void PlayPause() {
		super.PlayPause();
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Re-enables the horn so the learner can replay after a pause.
					iv_reorder_listen_blank.setEnabled(true);
					setHornState();
				}
			});
	}

	/* editext相关的事件 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 判断edittext中有没有值
		if (s.length() == 0) {
			// An empty field disables submit. Any character, even a space, enables it, although
			// judgeBlank trims the text before comparing.
			btn_next.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
		}

		// 设置按钮的样式
		setBtnBg();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 隐藏软键盘
		if (!hasFocus) {
			// Hides the keyboard using the field's window token when focus leaves the field, for
			// example when the container is touched.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_sentence_blank.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Any editor action with non-empty text submits. Returning false leaves the event
		// unconsumed.
		if (et_sentence_blank.getText().toString().length() != 0) {
			submitAnswer();
		}

		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (c3_mod.class) {
			// Set under the same class lock that onPostExecute holds, so an icon result that
			// arrives later sees the flag and builds nothing.
			isUIDestroyed = true;
		}

	}
}

/*
 * Runs a sentence fill-in-the-blank card: some sentence words are replaced by blanks, and tapping
 * a candidate word flies a copy of it into the leftmost empty blank, after which the answer is
 * submitted and checked. Setup is chained: onActivityCreated calls initConfig, which parses c9.set
 * and starts LocalIconAsyncTask, whose onPostExecute runs initView and then initData. Measured
 * heights and screen positions come back through global-layout listeners that post to mHandler,
 * which resizes the word area, refreshes stored positions and starts each flight. Taps, submit and
 * the horn audio controls share the word lists, the overlay rl_meng_ban and nextButton's enabled
 * state.
 */
package com.pridero.p21.cardmods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.TestWord;
import com.pridero.zcw.domain.c9_config;
import com.pridero.zcw.ui.view.TestFlowLayout;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for the horn icon through onClick and for the candidate words in
 * fl_words through onWordClick.
 */
public class c9_mod extends CardBasicClass
		implements View.OnClickListener, TestFlowLayout.OnWordClickListener {

	private ImageView iv_horn;
	private TestFlowLayout fl_sentence;
	private TestFlowLayout fl_words;
	/**
	 * Unaltered sentence tokens; submit compares each placed word against the token at its
	 * srcIndex here.
	 */
	private List<TestWord> testWordSrcList = new ArrayList<>();
	/**
	 * Sentence tokens split on runs of spaces; fillTestWordListWithBlank overwrites blanked tokens
	 * through the objects it shares with testWordListWithBlank.
	 */
	private List<TestWord> testWordList = new ArrayList<>();
	/**
	 * Candidate words, in shuffled order once fillTestWordListWithBlank has run; index i matches
	 * child i of fl_words and entry i of testWordList2Locs.
	 */
	private List<TestWord> testWordList2 = new ArrayList<>();
	/**
	 * Sentence tokens as displayed, holding the same TestWord objects as testWordList; blanked
	 * entries hold underscore strings, and fl_sentence is rebuilt from this list after each
	 * placement.
	 */
	private List<TestWord> testWordListWithBlank = new ArrayList<>();
	/**
	 * Screen position of each blank in the sorted order of corWordSrcIndexList, so entry i is the
	 * target for blankIndex i.
	 */
	private List<int[]> testWordListLocsOnlyBlank = new ArrayList<>();
	/**
	 * Candidates whose type is not "gr", in shuffled order; position i carries the filled flag for
	 * the i-th blank from the left.
	 */
	private List<TestWord> testWordListOnlyBlank = new ArrayList<>();
	/**
	 * Sentence indices that were blanked, sorted ascending so blankIndex i maps to the i-th blank
	 * from the left.
	 */
	private List<Integer> corWordSrcIndexList = new ArrayList<>();
	/**
	 * Screen top-left of each fl_words child, used as the start of a fly-in and the end of a
	 * fly-back.
	 */
	private List<int[]> testWordList2Locs = new ArrayList<>();

	/**
	 * Counts finished first layouts of fl_sentence and fl_words; MSG_LAYOUT acts only when it
	 * reaches 2, then resets it.
	 */
	private int layoutCount = 0;
	private int sentenceHeight = 0;
	private int wordListHeight = 0;
	
	private RelativeLayout rl_meng_ban;
	private FrameLayout fl_parent;
	private FrameLayout fl_bottom;
	private Button nextButton;
	private int btnRadius = 90;
	private final long animDuration = 200l;
	private float cornerRadius = 3;
	private c9_config c9_config;
	private LinearLayout ll_correct;
	private TextView tv_correct;
	private ImageView iv_correct;
	private RelativeLayout rl_word_area;
	private int sentenceWordListHeight = 0;
	/**
	 * Set in onDestroy under the class lock; onPostExecute checks it under the same lock so views
	 * are not built for a destroyed card.
	 */
	private boolean isUIDestroyed = false;
	private Typeface typeface;
	
	public Bitmap hornBitmap;

	/**
	 * Sizes rl_word_area to fit both flow layouts and, after that layout pass, refreshes stored
	 * positions; with isRefreshLayout true it also re-pins every overlay child to its blank and
	 * sends ACTION_ANIM for view.
	 */
	private void relayoutContentTable(final boolean isRefreshLayout,
			final View view) {
		// Example: a sentence 120 px tall, a word list 80 px tall and 30 dp worth 60 px on a 2x
		// screen give 260 px.
		sentenceWordListHeight = sentenceHeight + wordListHeight
				+ canshu.dip2px(getActivity(), 30);

		LinearLayout.LayoutParams areaLp = (LinearLayout.LayoutParams) rl_word_area
				.getLayoutParams();
		areaLp.height = sentenceWordListHeight;
		rl_word_area.setLayoutParams(areaLp);

		rl_word_area.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes this body run once per call instead of
						// on every later layout.
						rl_word_area.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						refreshLocationInfo();
						
						int childCount = rl_meng_ban.getChildCount();
						// The sentence was rebuilt with different blank widths, so blanks may have
						// shifted; each placed copy is moved to the fresh position of its
						// blankIndex, measured from the overlay's top-left.
						if (isRefreshLayout) {
							for (int i = 0; i < childCount; i++) {
								View viewChild = rl_meng_ban.getChildAt(i);

								int index = (int) ((Bundle) viewChild.getTag())
										.getInt("blankIndex");
								RelativeLayout.LayoutParams childLp = (RelativeLayout.LayoutParams) viewChild
										.getLayoutParams();

								int[] childLoc = testWordListLocsOnlyBlank.get(index);

								childLp.setMargins(
										childLoc[0] - mengBanLocation[0],
										childLoc[1] - mengBanLocation[1],
										0, 0);

								viewChild.setLayoutParams(childLp);
							}
						}

						if (isRefreshLayout) {
							Message messge = mHandler.obtainMessage();
							messge.what = ACTION_ANIM;
							messge.obj = view;
							mHandler.sendMessage(messge);
						}
					}
				});
	}

	private static final int MSG_LAYOUT = 22;
	private static final int MSG_SENTENCE_REFRESH = 33;
	private static final int ACTION_ANIM = 44;
	/**
	 * Screen position of rl_meng_ban; subtracting it turns screen coordinates into margins and x/y
	 * inside the overlay.
	 */
	int[] mengBanLocation = new int[2];

	/**
	 * Every message is sent from a global-layout callback, so relayout and animation only run
	 * after the views involved have been measured.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case MSG_LAYOUT:
				synchronized (c9_mod.class) {
					// Both flow layouts must have reported a height before sentenceWordListHeight
					// can be computed; a message arriving earlier finds a count below 2 and does
					// nothing.
					if (layoutCount == 2) {
						layoutCount = 0;
						relayoutContentTable(false, null);
					}
				}
				break;

			case MSG_SENTENCE_REFRESH:
				View view = (View) msg.obj;
				relayoutContentTable(true, view);
				break;

			case ACTION_ANIM:
				// Flies the newly added copy from its candidate's position to its blank; it stays
				// disabled during the flight so it cannot be tapped back mid-move.
				final TextView movedView = (TextView) msg.obj;

				movedView.setEnabled(false);
				movedView.setVisibility(View.VISIBLE);

				
				Bundle bundle = (Bundle) movedView.getTag();
				final int indexTag = bundle.getInt("wordIndex");
				
				int[] startLocations = testWordList2Locs.get(indexTag);

				int blankIndexTag = bundle.getInt("blankIndex");
				int[] endLocations = testWordListLocsOnlyBlank.get(blankIndexTag);

				int startY = startLocations[1] - mengBanLocation[1];
				int endY = endLocations[1] - mengBanLocation[1];
				int startX = startLocations[0] - mengBanLocation[0];
				int endX = endLocations[0] - mengBanLocation[0];

				startAnimation(movedView, startY, endY, startX, endX,
						new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(
									android.animation.Animator animation) {

								if (getActivity() != null) {

									int blankCount = testWordListOnlyBlank.size();

									// 获取容器子类数量
									int childCount = rl_meng_ban.getChildCount();

									// Submit is enabled only when the overlay holds one copy per
									// blank; a partial fill leaves the button state unchanged.
									if (childCount == blankCount) {
										// 提交按钮可点击
										nextButton.setEnabled(true);
										setBtnState();
									} 

									movedView.setEnabled(true);
								}
							};
						});
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reads the "pdata" argument map: keys "n0" up to "n<count-1>", each with a "name" label and a
	 * "str" text; the "tb" entry is the sentence, every other entry becomes a candidate word.
	 */
	private void initData() {
		testWordList2.clear();

		@SuppressWarnings("unchecked")
		HashMap<String, Object> testDataMap = (HashMap<String, Object>) getArguments()
				.getSerializable("pdata");
		String testTitle = (String) testDataMap.get("t");
		int count = (int) testDataMap.get("count");
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> testDataItemMap = (HashMap<String, Object>) testDataMap
					.get("n" + i);
			String labelName = (String) testDataItemMap.get("name");
			String strContent = (String) testDataItemMap.get("str");

			if ("tb".equals(labelName)) {
				fillTestWordList(strContent);
				
				// Start and end of the sentence audio, converted later in resetPlayer.
				ypStr = (String) testDataItemMap.get("a1");
				ypedStr = (String) testDataItemMap.get("a2");
			} else {
				TestWord testWord = new TestWord();
				testWord.setType(labelName);
				testWord.setText(strContent);
				testWordList2.add(testWord);
			}
		}
		// Blanking needs both the sentence and all candidates, so it runs after the loop;
		// adapterData then builds views from the finished lists.
		fillTestWordListWithBlank();
		adapterData();
	}

	/**
	 * description: 打乱备选单词的顺序，并将句子中对应的单词替换为空白
	 */
	private void fillTestWordListWithBlank() {
		// addAll copies references, so setting underscore text here also changes the matching
		// tokens in testWordList, while testWordSrcList keeps the originals.
		testWordListWithBlank.clear();
		testWordListWithBlank.addAll(testWordList);

		testWordListOnlyBlank.clear();
		corWordSrcIndexList.clear();
		
		// Candidates are copied in random order into new TestWord objects holding only type and
		// text, so no filled flag carries over from an earlier pass.
		List<Integer> randomSortList = this.randomSortList(testWordList2.size()); 
		List<TestWord> tempTestWordList2 = new ArrayList<>();
		
		for (int index : randomSortList) {
			TestWord testWord = testWordList2.get(index);
			TestWord tempTestWord = new TestWord();
			tempTestWord.setType(testWord.getType());
			tempTestWord.setText(testWord.getText());
			
			tempTestWordList2.add(tempTestWord);
		}
		
		testWordList2.clear();
		testWordList2.addAll(tempTestWordList2);
		
		for (TestWord testWord : testWordList2) {
			
			testWord.setBlankWordIndex(-1);
			
			// A "gr" candidate creates no blank and is not added to testWordListOnlyBlank, so it
			// is shown but never counted toward the answer.
			if ("gr".equals(testWord.getType())) {
				continue;
			}
			
			testWordListOnlyBlank.add(testWord);
			
			for (int i = 0; i < testWordListWithBlank.size(); i++) {
				TestWord testWord2 = testWordListWithBlank.get(i);
				
				// Only the first match is blanked, and a blanked token no longer matches any word
				// with letters, so repeats fill in order: for "the cat saw the dog" with two "the"
				// candidates, the first blanks index 0 and the second index 3.
				if (isTestWordEqual(testWord.getText(), testWord2.getText())) {
					
					String blankOnLength = createBlank();
					
					testWord2.setText(blankOnLength);
					
					//设置对应的索引
					testWord.setBlankWordIndex(i);

					corWordSrcIndexList.add(i);
					break;
				}
			}
		}
		
		// Sorting maps blanks left to right; since candidates are shuffled, without it blankIndex
		// would follow candidate order instead of sentence order.
		Collections.sort(corWordSrcIndexList);
	}
	
	/**
	 * Returns 0 to size-1 in random order by drawing repeatedly and rejecting repeats until every
	 * index has appeared; size 0 returns an empty list without drawing.
	 */
	private List<Integer> randomSortList(int size) {
		List<Integer> randIndexList = new ArrayList<>();
		
		int count = size;
		Random random = new Random();
		while(count != 0) {
			int randIndex = random.nextInt(size);
			
			if (!randIndexList.contains(randIndex)) {
				randIndexList.add(randIndex);
				count --;
			}
		}
		return randIndexList;
	}

	/**
	 * description: 判断两个字符串是否相等
	 */
	private boolean isTestWordEqual(String textWord1, String textWord2) {
		// Compares only ASCII letters and keeps case, so "dog," equals "dog" but "Dog" does not;
		// two strings with no ASCII letters, such as underscore blanks, compare equal.
		String formatText = formatTestOnlyAlpha(textWord1);
		String formatText2 = formatTestOnlyAlpha(textWord2);

		return formatText.equals(formatText2);
	}

	/**
	 * Keeps a-z and A-Z in order and drops everything else, so "don't" becomes "dont".
	 */
	private String formatTestOnlyAlpha(String text2) {
		char[] charArray = text2.toCharArray();

		StringBuilder sBuilder = new StringBuilder();

		for (char alpha : charArray) {
			if (alpha >= 'a' && alpha <= 'z' || alpha >= 'A' && alpha <= 'Z') {
				sBuilder.append(alpha);
			}
		}
		return sBuilder.toString();
	}

	/**
	 * Sizes a blank to the placed word: lengths up to 4 give that many underscores, longer ones
	 * two fewer, so "cat" gives 3 and "because" gives 5.
	 */
	private String createBlankOnLength(int length) {
		StringBuilder sBuilder = new StringBuilder();

		if (length > 4) {
			length = length - 2;
		}

		for (int i = 0; i < length; i++) {
			sBuilder.append("_");
		}
		return sBuilder.toString();
	}
	
	/**
	 * description: 创建固定长度的填空
	 */
	private String createBlank() {
		StringBuilder sBuilder = new StringBuilder();
		
		// A fixed width means that before any placement every blank looks the same whatever word
		// it hides.
		int length = 8;
		
		for (int i = 0; i < length; i++) {
			sBuilder.append("_");
		}
		return sBuilder.toString();
	}
	
	/**
	 * description: 添加数据到ViewGroup中
	 */
	private void adapterData() {
		// Children are added in list order, so a child index in fl_sentence equals the token index
		// and a child index in fl_words equals the candidate index.
		for (TestWord testWord : testWordListWithBlank) {
			TextView childView = createChildView(testWord.getText());
			fl_sentence.addView(childView);
		}

		for (TestWord testWord : testWordList2) {
			TextView childView = createChildView2(testWord.getText());
			fl_words.addView(childView);
		}

		fl_sentence.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						fl_sentence.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// Global-layout callbacks run on the main thread; each one bumps the count
						// and posts MSG_LAYOUT, and the handler relays out once both have
						// reported.
						synchronized (c9_mod.class) {
							layoutCount++;
						}

						int measuredHeight = fl_sentence.getMeasuredHeight();

						Message msg = mHandler.obtainMessage();
						msg.what = MSG_LAYOUT;

						sentenceHeight = measuredHeight;

						mHandler.sendMessage(msg);
					}
				});

		fl_words.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						fl_words.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						synchronized (c9_mod.class) {
							layoutCount++;
						}
						int measuredHeight = fl_words.getMeasuredHeight();

						Message msg = mHandler.obtainMessage();
						msg.what = MSG_LAYOUT;

						wordListHeight = measuredHeight;

						mHandler.sendMessage(msg);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private TextView createChildView2(String word) {
		// Builds a candidate chip: white 15 dp text in the shared Georgia typeface on a rounded
		// theme-color background; the same builder makes the copies that fly into blanks.
		TextView childView = new TextView(getActivity());

		SpannableString spannable = new SpannableString(word);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
				canshu.dip2px(getActivity(), 15));
		spannable.setSpan(absoluteSizeSpan, 0, word.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		childView.setText(spannable);
		childView.setTextColor(Color.WHITE);

		if (typeface == null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/Georgia.ttf");
		}
		childView.setTypeface(typeface);

		GradientDrawable childBg = new GradientDrawable();
		childBg.setColor(Color.parseColor(c9_config.getTheme_color()));
		childBg.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));

		childView.setBackgroundDrawable(childBg);

		childView.setPadding(canshu.dip2px(getActivity(), 7),
				canshu.dip2px(getActivity(), 1),
				canshu.dip2px(getActivity(), 7),
				canshu.dip2px(getActivity(), 1));

		childView.setSingleLine();
		return childView;
	}

	@SuppressWarnings("deprecation")
	private TextView createChildView(String text) {
		// Builds a sentence token in the same size and typeface as a candidate, with its text
		// color taken from getHei_se.
		TextView childView = new TextView(getActivity());

		SpannableString spannable = new SpannableString(text);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
				canshu.dip2px(getActivity(), 15));
		spannable.setSpan(absoluteSizeSpan, 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		childView.setText(spannable);

		if (typeface == null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/Georgia.ttf");
		}
		childView.setTypeface(typeface);

		childView.setTextColor(Color.parseColor(c9_config.getHei_se()));

		GradientDrawable childBg = new GradientDrawable();
		// Color 0 is fully transparent, so sentence tokens show no chip behind their text.
		childBg.setColor(0);
		childBg.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));

		childView.setBackgroundDrawable(childBg);

		childView.setPadding(canshu.dip2px(getActivity(), 7),
				canshu.dip2px(getActivity(), 1),
				canshu.dip2px(getActivity(), 7),
				canshu.dip2px(getActivity(), 1));

		childView.setSingleLine();
		return childView;
	}

	private void fillTestWordList(String strContent) {
		testWordList.clear();
		testWordSrcList.clear();

		// Splits on one or more spaces, so "a  b" gives two tokens; punctuation stays attached to
		// its word.
		String[] wordArray = strContent.split(" +");
		for (String word : wordArray) {
			TestWord testWord = new TestWord();
			testWord.setText(word);
			testWordList.add(testWord);

			TestWord testWord2 = new TestWord();
			testWord2.setText(word);
			testWordSrcList.add(testWord2);
		}
	}

	private void initView() {
		// Needs getView, so it runs only after onCreateView; it inflates c9_layout into fl_parent
		// and places nextButton in fl_bottom.
		fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);

		fl_parent.setBackgroundColor(Color.WHITE);
		fl_bottom.setBackgroundColor(Color.WHITE);

		View contentView = View.inflate(getActivity(),
				R.layout.c9_layout, null);
		FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentViewLp);

		ScrollView sv_main = (ScrollView) contentView
				.findViewById(R.id.sv_main);
		sv_main.setPadding(canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 34),
				canshu.dip2px(getActivity(), 10), 0);

		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.setMargins(canshu.dip2px(getActivity(), 14), 0, 0, 0);
		tv_title.setLayoutParams(titleLp);
		tv_title.setTextColor(Color.parseColor(c9_config.getHei_se()));

		iv_horn = (ImageView) contentView.findViewById(R.id.iv_horn);
		LinearLayout.LayoutParams hornLp = new LinearLayout.LayoutParams(
				canshu.dip2px(getActivity(), 40),
				canshu.dip2px(getActivity(), 40));
		hornLp.setMargins(0, canshu.dip2px(getActivity(), 17), 0,
				canshu.dip2px(getActivity(), 17));
		hornLp.gravity = Gravity.CENTER_HORIZONTAL;
		iv_horn.setLayoutParams(hornLp);
		iv_horn.setOnClickListener(this);

		rl_word_area = (RelativeLayout) contentView
				.findViewById(R.id.rl_word_area);
		fl_sentence = (TestFlowLayout) contentView
				.findViewById(R.id.fl_sentence);
		fl_sentence.setVerticalSpacing(canshu.dip2px(getActivity(), 4));
		fl_sentence.setHorizontalSpacing(canshu.dip2px(getActivity(), 6));

		fl_words = (TestFlowLayout) contentView.findViewById(R.id.fl_words);
		fl_words.setPadding(canshu.dip2px(getActivity(), 10), 0, 0, 0);

		// The word click listener is attached through post, so it is set after the current message
		// has finished.
		fl_words.post(new Runnable() {

			@Override
			public void run() {
				fl_words.setOnWordClickListener(c9_mod.this);
				fl_words.setChildClickable(true);
			}
		});

		// Overlay holding the flying copies; its child count is the number of placed words.
		rl_meng_ban = (RelativeLayout) contentView
				.findViewById(R.id.rl_meng_ban);

		ll_correct = (LinearLayout) contentView.findViewById(R.id.ll_correct);
		LinearLayout.LayoutParams llCorrectLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llCorrectLp.gravity = Gravity.CENTER_HORIZONTAL;
		llCorrectLp.setMargins(0, canshu.dip2px(getActivity(), 33), 0,
				canshu.dip2px(getActivity(), 10));
		ll_correct.setLayoutParams(llCorrectLp);

		tv_correct = (TextView) contentView.findViewById(R.id.tv_correct);
		iv_correct = (ImageView) contentView.findViewById(R.id.iv_correct);
		LinearLayout.LayoutParams corImgLp = new LinearLayout.LayoutParams(
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10));
		corImgLp.gravity = Gravity.CENTER_VERTICAL;
		corImgLp.setMargins(canshu.dip2px(getActivity(), 5), 0, 0, 0);
		iv_correct.setLayoutParams(corImgLp);

		tv_correct.setTextColor(Color.parseColor(c9_config.getTheme_color()));

		fl_parent.addView(contentView);

		nextButton = new Button(getActivity());
		FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLp.setMargins(canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 35),
				canshu.dip2px(getActivity(), 10));
		nextButton.setPadding(canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10),
				canshu.dip2px(getActivity(), 10));
		nextButton.setLayoutParams(btnLp);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setText("提交");
		nextButton.setTextColor(Color.WHITE);
		// Starts disabled; setEnabled(true) is reached only when the overlay holds one copy per
		// blank.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The button text holds the state: the first tap checks the answer and turns it
				// into the next-question button, the second sends the page-switch message.
				String btnTitle = nextButton.getText().toString();
				if ("提交".equals(btnTitle)) {
					nextButton.setText("下一题");

					// 检查正确还是错误
					boolean result = true;

					int childCount = rl_meng_ban.getChildCount();

					for (int i = 0; i < childCount; i++) {
						TextView childView = (TextView) rl_meng_ban
								.getChildAt(i);

						int srcIndex = (int) ((Bundle) childView.getTag())
								.getInt("srcIndex");

						// A placed copy is correct when its letters equal the original token at
						// its blank's sentence index.
						if (isTestWordEqual(
								testWordSrcList.get(srcIndex).getText(),
								childView.getText().toString())) {
							// 正确
							GradientDrawable corGd = new GradientDrawable();
							corGd.setColor(Color.parseColor(c9_config
									.getYes_background_color()));
							corGd.setCornerRadius(canshu.dip2px(getActivity(),
									cornerRadius));
							childView.setBackgroundDrawable(corGd);

							childView.setTextColor(Color.parseColor(c9_config
									.getYes_title_color()));
						} else {
							result = false;

							// 错误
							GradientDrawable notCorGd = new GradientDrawable();
							notCorGd.setColor(Color.parseColor(c9_config
									.getNo_background_color()));
							notCorGd.setCornerRadius(canshu.dip2px(getActivity(),
									cornerRadius));
							childView.setBackgroundDrawable(notCorGd);

							childView.setTextColor(Color.parseColor(c9_config
									.getNo_title_color()));
						}
					}

					// 总的结果判断下
					if (testWordListOnlyBlank.size() != rl_meng_ban
							.getChildCount()) {
						// Unfilled blanks make the whole answer wrong even when every placed word
						// matched.
						result = false;
					}

					if (result) {
						tv_correct.setText("正确");
						tv_correct.setTextColor(Color.parseColor(c9_config
								.getYes_title_color()));
						iv_correct.setBackgroundDrawable(new BitmapDrawable(
								yesIconBitmap));
					} else {
						tv_correct.setText("错误");
						tv_correct.setTextColor(Color.parseColor(c9_config
								.getNo_title_color()));
						iv_correct.setBackgroundDrawable(new BitmapDrawable(
								noIconBitmap));
					}
					ll_correct.setVisibility(View.VISIBLE);

					// After checking, candidates can no longer be tapped and placed copies can no
					// longer be sent back.
					fl_words.setChildClickable(false);
					int childCount2 = rl_meng_ban.getChildCount();
					for (int i = 0; i < childCount2; i++) {
						View childView = rl_meng_ban.getChildAt(i);
						childView.setOnClickListener(null);
					}
				} else {
					HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
					pageSwitchInfo.put("opr", 1);
					pageSwitchInfo.put("msg", 2);
					// 发送给所在的Activity
					((BaseStudyActivity) getActivity()).CardMsg(pageSwitchInfo);
				}
			}
		});

		// The background does not follow the enabled flag by itself, so setBtnState must run after
		// every setEnabled change.
		setBtnState();

		fl_bottom.addView(nextButton);

		// 生成声音转动动画
		hornAnim = new AnimationDrawable();
		// Four frames of 200 ms each, looped while the sentence audio plays; the static horn image
		// is shown until then.
		hornAnim.addFrame(new BitmapDrawable(gif1Bitmap), 200);
		hornAnim.addFrame(new BitmapDrawable(gif2Bitmap), 200);
		hornAnim.addFrame(new BitmapDrawable(gif3Bitmap), 200);
		hornAnim.addFrame(new BitmapDrawable(gif4Bitmap), 200);
		hornAnim.setOneShot(false);
		iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));
	}

	/**
	 * Picks the look from the current enabled flag: enabled gets a theme-color fill for both
	 * pressed and enabled states, disabled gets the bottom-button fill, a 1-pixel hei_se outline
	 * and its own text color.
	 */
	private void setBtnState() {
		if (nextButton.isEnabled()) {
			StateListDrawable btnEnableBg = new StateListDrawable();
			GradientDrawable btnGd = new GradientDrawable();
			btnGd.setColor(Color.parseColor(c9_config.getTheme_color()));
			btnGd.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));

			GradientDrawable btnPressedGd = new GradientDrawable();
			btnPressedGd.setColor(Color.parseColor(c9_config.getTheme_color()));
			btnPressedGd.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));

			btnEnableBg.addState(new int[] { android.R.attr.state_pressed },
					btnPressedGd);
			btnEnableBg.addState(new int[] { android.R.attr.state_enabled },
					btnGd);
			nextButton.setBackgroundDrawable(btnEnableBg);
			nextButton.setTextColor(Color.WHITE);
		} else {
			GradientDrawable btnUnableGd = new GradientDrawable();
			btnUnableGd.setColor(Color.parseColor(c9_config
					.getBottom_button_color()));
			btnUnableGd.setCornerRadius(canshu.dip2px(getActivity(), btnRadius));
			btnUnableGd
					.setStroke(1, Color.parseColor(c9_config.getHei_se()));

			nextButton.setBackgroundDrawable(btnUnableGd);
			nextButton.setTextColor(Color.parseColor(c9_config
					.getBottom_button_title_color()));
		}
	}

	@Override
	public void ShellMsg(HashMap<String, Object> info) {
	}

	@Override
	public void onWordClick(final View view, final int index) {
		// Relies on testWordList2Locs having been filled by refreshLocationInfo, which first
		// happens after both flow layouts are measured.
		int[] startLocations = testWordList2Locs.get(index);

		int blankIndex = -1;
		// Takes the first unfilled slot and marks it filled at once; when every slot is filled the
		// tap is ignored.
		for (int i = 0; i < testWordListOnlyBlank.size(); i++) {
			TestWord testWord = testWordListOnlyBlank.get(i);
			if (!testWord.isFilled()) {
				testWord.setFilled(true);
				blankIndex = i;
				break;
			}
		}

		if (blankIndex == -1) {
			return;
		}

		// 没有对应的空白位置
		if (blankIndex >= corWordSrcIndexList.size()) {
			return;
		}

		// 只处理TextView
		if (!(view instanceof TextView)) {
			return;
		}

		TextView clickedView = (TextView) view;
		// The candidate stays greyed and disabled until its copy is sent back.
		clickedView.setEnabled(false);

		
		GradientDrawable unableBg = new GradientDrawable();
		unableBg.setColor(Color.parseColor(c9_config.getHui_se()));
		unableBg.setCornerRadius(canshu.dip2px(getActivity(), cornerRadius));
		clickedView.setBackgroundDrawable(unableBg);

		final TextView movedChild = createChildView2(clickedView.getText()
				.toString());
		Bundle bundle = new Bundle();
		
		// Tags the copy with its candidate index, its blank slot and that blank's sentence index,
		// which the animations and the submit check read.
		bundle.putInt("wordIndex", index);
		bundle.putInt("blankIndex", blankIndex);
		bundle.putInt("srcIndex", corWordSrcIndexList.get(blankIndex));
		movedChild.setTag(bundle);

		RelativeLayout.LayoutParams movedChildLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		movedChildLp.setMargins(startLocations[0] - mengBanLocation[0],
				startLocations[1] - mengBanLocation[1], 0, 0);
		movedChild.setLayoutParams(movedChildLp);
		// Hidden until relayout has pinned it and ACTION_ANIM starts its flight.
		movedChild.setVisibility(View.GONE);
		rl_meng_ban.addView(movedChild);

		movedChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Positions may have changed since the last layout, so they are refetched before
				// the copy flies back.
				refreshLocationInfo();

				Bundle bundle = (Bundle) v.getTag();
				int blankIndexTag = bundle.getInt("blankIndex");
				// Freeing the slot lets the next tapped candidate fill this blank, since
				// onWordClick takes the first unfilled slot.
				testWordListOnlyBlank.get(blankIndexTag).setFilled(false);
			
				final int indexTag = bundle.getInt("wordIndex");
				
				// 移动view
				int[] locationS = new int[2];
				v.getLocationOnScreen(locationS);

				int[] locationE = testWordList2Locs.get(indexTag);

				// 容器中的相对坐标
				int startY = locationS[1] - mengBanLocation[1];
				int endY = locationE[1] - mengBanLocation[1];
				int startX = locationS[0] - mengBanLocation[0];
				int endX = locationE[0] - mengBanLocation[0];

				// Removing a copy leaves a blank empty, so submit is disabled before the flight
				// starts.
				nextButton.setEnabled(false);
				setBtnState();
				
				startAnimation(v, startY, endY, startX, endX,
						new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(
									android.animation.Animator animation) {
								super.onAnimationEnd(animation);

								if (getActivity() != null) {
									rl_meng_ban.removeView(movedChild);

									fl_words.getChildAt(indexTag).setEnabled(
											true);

									GradientDrawable enableBg = new GradientDrawable();
									enableBg.setColor(Color
											.parseColor(c9_config
													.getTheme_color()));
									enableBg.setCornerRadius(canshu.dip2px(
											getActivity(), cornerRadius));
									fl_words.getChildAt(indexTag)
											.setBackgroundDrawable(enableBg);

									// Enables submit only when the overlay still holds one copy
									// per blank after the removal.
									if (rl_meng_ban.getChildCount() == testWordListOnlyBlank
											.size()) {
										nextButton.setEnabled(true);
									} else {
										nextButton.setEnabled(false);
									}
									setBtnState();
								}
							}
						});
			}
		});

		// Resizes this blank to the placed word's length, rebuilds fl_sentence from
		// testWordListWithBlank and, once it is measured, sends MSG_SENTENCE_REFRESH so
		// relayoutContentTable pins the copy and starts its flight.
		int srcIndex = corWordSrcIndexList.get(blankIndex);
		if (srcIndex != -1) {
			
			String text = testWordList2.get(index).getText();
			testWordListWithBlank.get(srcIndex).setText(createBlankOnLength(text.length()));
			
			fl_sentence.removeAllViews();
			for (TestWord testWord : testWordListWithBlank) {
				TextView childView = createChildView(testWord.getText());
				fl_sentence.addView(childView);
			}

			fl_sentence.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							fl_sentence.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);

							sentenceHeight = fl_sentence.getMeasuredHeight();
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_SENTENCE_REFRESH;
							msg.obj = movedChild;
							mHandler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * Animates x and y together with the same 200 ms duration and deceleration; the coordinates
	 * are relative to the overlay.
	 */
	private void startAnimation(View movedChild, int startY, int endY,
			int startX, int endX, AnimatorListenerAdapter listener) {
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(movedChild,
				"y", startY, endY);
		objectAnimatorY.setDuration(animDuration);
		objectAnimatorY.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(movedChild,
				"x", startX, endX);
		objectAnimatorX.setDuration(animDuration);
		objectAnimatorX.setInterpolator(new DecelerateInterpolator());

		objectAnimatorY.start();
		objectAnimatorX.start();

		// The listener goes on the Y animator only; both share one duration, so its end marks the
		// end of the whole move.
		if (listener != null) {
			objectAnimatorY.addListener(listener);
		}
	}

	/**
	 * Rebuilds both position lists and the overlay origin from current screen coordinates; blank
	 * positions follow corWordSrcIndexList order, so entry i belongs to blankIndex i.
	 */
	private void refreshLocationInfo() {
		testWordListLocsOnlyBlank.clear();
		for (int srcIndex : corWordSrcIndexList) {
			TextView childView = (TextView) fl_sentence.getChildAt(srcIndex);
			int[] location = new int[2];
			childView.getLocationOnScreen(location);
			testWordListLocsOnlyBlank.add(location);
		}

		testWordList2Locs.clear();
		for (int i = 0; i < fl_words.getChildCount(); i++) {
			TextView childView = (TextView) fl_words.getChildAt(i);
			int[] location = new int[2];
			childView.getLocationOnScreen(location);
			testWordList2Locs.add(location);
		}

		rl_meng_ban.getLocationOnScreen(mengBanLocation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_horn:
			playSentence();
			break;
		}
	}

	private String ypStr;
	private String ypedStr;
	private Bitmap gif1Bitmap;
	private Bitmap gif2Bitmap;
	private Bitmap gif3Bitmap;
	private Bitmap gif4Bitmap;
	private AnimationDrawable hornAnim;
	private Bitmap yesIconBitmap;
	private Bitmap noIconBitmap;
	
	/**
	 * Sets the play range, starts playback through the host activity, disables the horn and swaps
	 * in the looping frame animation; PlayStop or PlayPause restore the static icon.
	 */
	private void playSentence() {
		// 设置播放器的播放区间
		resetPlayer();
		
		((BaseStudyActivity) getActivity()).LongPlay_play();
		
		iv_horn.setEnabled(false);
		iv_horn.setBackgroundDrawable(hornAnim);

		if(hornAnim != null){
			if(!hornAnim.isRunning()){
				hornAnim.start();
			}
		}
	}

	private void resetPlayer() {
		// Does nothing until initData has stored both a1 and a2; each converted value is divided
		// by 1000 before being passed as start and end.
		if (ypStr != null && ypedStr != null) {
			int ypLong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
			int ypedLong = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
			// 设置播放器的播放区间
			int nowUid = ((BaseStudyActivity) getActivity()).NowUid;
			
			// For NowUid 7 the path is "abb/7/7/7.mp3".
			String path = "abb/"+ nowUid+ "/"+nowUid+"/" + nowUid + ".mp3";
			((BaseStudyActivity) getActivity()).longPlayFile(path,
					false, ypLong, ypedLong);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the play range when the card resumes; before initData has run both fields are
		// null and nothing happens.
		resetPlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from the pause call is ignored, so onPause always completes.
		try {
			((BaseStudyActivity) getActivity()).LongPlay_pause();
		} catch (Exception e) {
		}
	}

	@Override
	public void PlayStart() {
		super.PlayStart();
		if (getActivity() != null) {
			// Player callbacks hand view changes to the UI thread through runOnUiThread; the
			// getActivity check skips them once the fragment is detached.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					iv_horn.setEnabled(false);
				}
			});
		}
	}
	
	@Override
	public void PlayStop() {
		super.PlayStop();
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Only a running animation is stopped and replaced by the static horn image.
					if (iv_horn != null) {
						iv_horn.setEnabled(true);
						if(hornAnim != null){
							if(hornAnim.isRunning()){
								hornAnim.stop();
								iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public void PlayPause() {
		super.PlayPause();
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					iv_horn.setEnabled(true);
					if(hornAnim != null){
						if(hornAnim.isRunning()){
							hornAnim.stop();
							iv_horn.setBackgroundDrawable(new BitmapDrawable(hornBitmap));
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (c9_mod.class) {
			isUIDestroyed = true;
		}
	}
	
	/**
	 * Loads the seven icon bitmaps off the main thread; parameters must come in the order gif1 to
	 * gif4, horn, yes, no, matching the indexes read in onPostExecute.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmapList = new ArrayList<>();

			bitmapList.add(ImageLoader.getBitmapFromLocal(params[0], 400, 400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[1], 400, 400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[2], 400, 400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[3], 400, 400));
			
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[4], 400, 400));
			
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[5], 200, 200));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[6], 200, 200));
			
			// Creates the shared typeface here when missing, so the view builders find it already
			// set.
			if (typeface == null && getActivity() != null) {
				typeface = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/Georgia.ttf");
			}
			return bitmapList;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);

			synchronized (c9_mod.class) {
				// Runs view setup only while the fragment still has its view and has not been
				// destroyed.
				if (!isUIDestroyed && getView() != null) {
					gif1Bitmap = result.get(0);
					gif2Bitmap = result.get(1);
					gif3Bitmap = result.get(2);
					gif4Bitmap = result.get(3);
					
					hornBitmap = result.get(4);
					yesIconBitmap = result.get(5);
					noIconBitmap = result.get(6);
					
					// initView must come first, because initData adds children to fl_sentence and
					// fl_words, which initView looks up.
					initView();
					initData();
				}
			}
		}
	}

	/**
	 * Looks for c9.set under "/<NowCid>/mod/set_<versionName>/" and falls back to
	 * "/<NowCid>/mod/set/" when that lookup returns empty; for NowCid 12 the fallback is
	 * "/12/mod/set/c9.set".
	 */
	private void initConfig() {
		String cid = new StringBuilder().append(((BaseStudyActivity)getActivity()).NowCid).append("").toString();
		String versionName = Constants.getVersionName(getActivity());
		String allPath = "/";
		allPath += cid;
		allPath += "/mod/set_" + versionName + "/";
		String modURL = canshu.CheckFilePath(allPath + "c9.set", ((BaseStudyActivity) getActivity()).NowSdPath);
		//当前版本目录下找不到配置时，使用默认路径
		if(TextUtils.isEmpty(modURL)){
			allPath = "/";
			allPath += cid;
			allPath += "/mod/set/";
			modURL = canshu.CheckFilePath(allPath + "c9.set", ((BaseStudyActivity) getActivity()).NowSdPath);
		}
		String jsonString = FileUtils.getStringByPath(modURL);
		Gson gson = new Gson();
		// The parsed c9_config supplies the colors and icon names the views use, so it must exist
		// before initView runs.
		c9_config = gson.fromJson(jsonString, c9_config.class);
		//找到第一张图片的地址
		String gif1_icon = c9_config.getGif1_icon();
		// allPath still points at the directory where the config was found, so every icon is
		// resolved from that same directory.
		String gif1_iconPath = canshu.CheckFilePath(allPath + gif1_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
		//找到第2张图片的地址
		String gif2_icon = c9_config.getGif2_icon();
		String gif2_iconPath = canshu.CheckFilePath(allPath + gif2_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
		//找到第3张图片的地址
		String gif3_icon = c9_config.getGif3_icon();
		String gif3_iconPath = canshu.CheckFilePath(allPath + gif3_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
		//找到第4张图片的地址
		String gif4_icon = c9_config.getGif4_icon();
		String gif4_iconPath = canshu.CheckFilePath(allPath + gif4_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
		//找到未播放状态的图片地址
		String horn_icon = c9_config.getHorn_icon();
		String horn_iconPath = canshu.CheckFilePath(allPath + horn_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

		String yes_icon = c9_config.getYes_icon();
		String yes_iconPath = canshu.CheckFilePath(allPath + yes_icon, ((BaseStudyActivity) getActivity()).NowSdPath);

		String no_icon = c9_config.getNo_icon();
		String no_iconPath = canshu.CheckFilePath(allPath + no_icon, ((BaseStudyActivity) getActivity()).NowSdPath);
		
		new LocalIconAsyncTask().execute(gif1_iconPath, gif2_iconPath, gif3_iconPath, gif4_iconPath, horn_iconPath, yes_iconPath, no_iconPath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The common layout must contain fl_parent and fl_bottom, which initView looks up.
		return inflater.inflate(R.layout.k1_fragment_common, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup starts here, once the host activity exists, since initConfig reads NowCid and
		// NowSdPath from it.
		initConfig();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Runs a word-card study session in which each word moves through card stages until it drops out
 * of a small working set. After the base class reports that loading is done, dataLoadFinish parses
 * the word list into mData, then initUI rebuilds the working set indexData and the refill pointer
 * nextPointer from saved progress, and shows the first card. Each card fragment reports back
 * through CardMsg, and switchNextWord advances the answered word's type, swaps out finished words
 * and picks the next one. jumpToNextWord turns a type into a card class, saves progress with
 * Write_CJ and replaces currentFragment in fl_voca_container, which every switch method shares.
 */
package com.pridero.p21.shellmods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.pridero.global.tools.HttpRequestTool;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.index.bean.WordDao;
import com.pridero.index.cview.DetailCardView;
import com.pridero.index.cview.DownloadView;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.index.cview.WordPreView;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.domain.VocaProgressBean;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.utils.TimeUtils;
import com.pridero.zcw.utils.VocaProgComparator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 (k5) k5词卡学习模块。

 新词先显示c11/c17，再显示c12；之后在c13，c14，c15中随机切换，
 每次切换时把当前进度写入成绩。
 **/

public class k5_mod extends BaseStudyActivity {
	private FrameLayout fl_voca_container;
	/**
	 * Progress bar shown while the base class loads data; progressCallbacks feeds it, its cancel
	 * button closes the screen, and dataLoadFinish cancels it once loading ends.
	 */
	protected DownloadView k5_download_view;
	/**
	 * 当前加载的词卡数据
	 */
	private List<VocaBean> mData = new ArrayList<VocaBean>();
	/**
	 * 当前学习中的词卡
	 */
	private List<VocaBean> indexData = new ArrayList<VocaBean>();
	/**
	 * 当前一组的数据条数
	 */
	private static final int one_set_count = 3;
	/**
	 * 当前词卡的答题结果
	 */
	private boolean result = false;
	/**
	 * 当前词卡总数
	 */
	private int count;
	/**
	 * 下一个待加入词卡的指针（-1表示没有）
	 */
	private int nextPointer = -1;
	/**
	 * 复习阶段随机选用的卡片类型
	 */
	private int[] pageTypeArray = new int[]{13, 14, 15};
	/**
	 * 再次学习
	 */
	private boolean isRepetion = false;

	/**
	 * Root layout (rl_parent) that the preview overlay from initMengBan is added to and later
	 * removed from.
	 */
	RelativeLayout layout;

	/**
	 * 保存当前的详解卡片
	 */
	public DetailCardView detailCardviews;

	/**
	 * Non-null only while the word list popup from showProgressView is open; onKeyDown closes it
	 * before leaving the screen.
	 */
	public WordPreView wordView;
	/**
	 * 详解按钮图标
	 */
	public ImageView im_detail;
	/**
	 * 进度条背景
	 */
	public LinearLayout progress_bg;

	private long totalTime5 = 60 * 5;
	private long currTime5 = totalTime5;
	private long totalTime15 = 60 * 15;
	private long currTime15 = totalTime15;

	/**
	 * Working-set index of the word shown last; the random pick in switchNextWord rerolls to avoid
	 * it, and -1 means no word has been picked yet.
	 */
	private int previousIndex = -1;
	/**
	 * Last review card number (13, 14 or 15), so the next review card differs from it; -1 before
	 * the first review card.
	 */
	private int previousType = -1;

	/**
	 * Refill position stored in the progress JSON and restored by initUI; jumpToNextWord raises
	 * nextPointer to it when it is larger.
	 */
	private int realNextPointer = 0;

	/**
	 * Count of words treated as finished, set by each jumpToNextWord; the list views mark this
	 * many leading words of mData as complete.
	 */
	public int hasReadCount = 0;

	/**
	 * Forwards the base class's load progress to the download bar.
	 */
	@Override
	protected void progressCallbacks(int progress) {
		k5_download_view.setProgress(progress);
	}

	/**
	 * Builds the full-screen layout; cancelling the download finishes the activity with a
	 * slide-out animation.
	 */
	@Override
	protected void createView() {
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.word_activity_k5);

		k5_download_view = (DownloadView) findViewById(R.id.k5_download_view);
		k5_download_view.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				k5_mod.this.finish();
				k5_mod.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			}
		});
		layout = (RelativeLayout) findViewById(R.id.rl_parent);
	}

	/**
	 * Order matters here: initData must fill mData before initUI indexes into it, and initUI runs
	 * before initMengBan so that hasReadCount already holds the count from the first card.
	 */
	@Override
	protected void dataLoadFinish() {
		isProgCallback = false;
		initView();
		initData();
		initUI();
		if (confromType == 1) initMengBan();

		k5_download_view.cancel();
	}

	/**
	 * Overlay listing every word, with words before hasReadCount marked done; starting slides it
	 * away and exiting returns the result to the caller.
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
		for (int i = 0; i < hasReadCount; i++) {
			mData.get(i).setComplete(true);
		}
		view.setData(mData);
		layout.addView(view);
	}

	/**
	 * 动画消失.
	 *
	 * @param view the view
	 */
	public void animation(final ViewGroup view) {
		// Slides the view down by the full screen height over 200 ms, then removes it and its
		// children from the root layout.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, UIUtils.getScreenH());
		animation.setDuration(200);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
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

	/**
	 * Restores the working set from Now_CJ.info, shaped as {progList:[{type,id}], prog,
	 * realNextPointer}, or starts with the first three words when nothing is saved, then shows the
	 * first card.
	 */
	private void initUI() {
		//初始化进度值
		String progress = "";
		if(Now_CJ!=null){
			progress=Now_CJ.info;
		}
		int tempIndex = 0;
		if (progress.length() != 0) {
			Gson gson = new Gson();
			k3ProgressBean progressBean = gson.fromJson(progress, k3ProgressBean.class);
			List<VocaProgressBean> progList = progressBean.getProgList();
			realNextPointer = progressBean.getRealNextPointer();
			if (progList == null || progList.size() == 0) {
			} else {
				// Entries are sorted with VocaProgComparator before the last entry's id is used
				// for type-5 entries below.
				Collections.sort(progList, new VocaProgComparator());
				//类型为5的词不再加入indexData，改为加入最后一个词之后的词
				for (VocaProgressBean progBean : progList) {
					// A saved type-5 word is finished, so the word after the last sorted entry
					// takes its place; for sorted ids 4, 5, 6 with 5 at type 5, mData[7] is added.
					if (progBean.getType() == 5) {
						//恢复
						tempIndex = progList.get(progList.size() - 1).getId() + 1;
						if (tempIndex < mData.size()) {
							//这里有可能越界
							indexData.add(mData.get(tempIndex));
						}
					} else {
						// Ids are mData positions (initData assigns the array index), so the id
						// indexes mData directly and the saved stage is copied onto that word.
						indexData.add(mData.get(progBean.getId()));
						//然后给对象赋予状态值 , 方便重新写入进度时使用
						mData.get(progBean.getId()).setType(progBean.getType());
					}
				}
				if(indexData.size()==0){
					nextPointer = -1;
				}else{
					// nextPointer becomes the largest working-set id plus one; with ids 4, 7 and 6
					// it is 8.
					int maxIndex = Integer.parseInt(indexData.get(0).getId());
					for ( int y = 0; y < indexData.size(); y++) {
						if(maxIndex<Integer.parseInt(indexData.get(y).getId())){
							maxIndex=Integer.parseInt(indexData.get(y).getId());
						}
					}
					nextPointer = maxIndex+1;


				}

			}
		} else {
			//如果没有进度
			int i = tempIndex;
			// With no saved progress the first three words form the set and the refill pointer
			// starts at 3.
			int j = 0;
			for (; i < count && j < one_set_count; i++, j++) {
				indexData.add(mData.get(i));
			}
			nextPointer = 3;
		}
		// A pointer past the end means nothing is left to refill; for a list of 2 words the start
		// value 3 becomes -1, while 3 for a list of 3 is kept.
		if (nextPointer > mData.size()) {
			nextPointer = -1;
		}
		// Words still at type 0 or 1 (first or second reading) come first; otherwise the first
		// word of the set is used.
		VocaBean vocaBean = null;
		boolean isSupport = false;
		for (VocaBean voca : indexData) {
			//首先读取type小于2的
			if (voca.getType() < 2) {
				vocaBean = voca;
				isSupport = true;
				break;
			}
		}
		//否则取第一个

		if (!isSupport && indexData.size() != 0) {
			vocaBean = indexData.get(0);
		}
		if (vocaBean != null) {
			this.switchNextWord(vocaBean.getId(), false);
		} else {//重复学习
			// Nothing left to restore: every word is reset to type 2 so only review cards are
			// used, and progress is not written again.
			isRepetion = true;
			for (VocaBean voca : mData) {
				voca.setType(2);
			}
			for (int i = 0; i < one_set_count && i < mData.size(); i++) {
				indexData.add(mData.get(i));
			}
			VocaBean nextVocaBean = indexData.isEmpty() ? null : indexData.get(0);
			nextPointer = indexData.size();
			// An empty list gives id "", which matches no word, so switchNextWord finds the set
			// empty and opens the complete page.
			this.switchNextWord(nextVocaBean == null ? "" : nextVocaBean.getId(), false);
		}
	}

	/**
	 * Chooses the card for the word from its type, saves progress after a correct answer, and
	 * replaces the shown fragment with a new instance of that card class.
	 */
	private void jumpToNextWord(VocaBean vocaBean) {
		String pageType = null;
		int type = vocaBean.getType();
		int[] pageTypeArray = this.pageTypeArray;
		switch (type) {
			case 0:
				// A new word with a detail card uses card 17 when its image file is found, and
				// card 11 otherwise.
				if (!vocaBean.getCardType().equals("null")) {
					String bitPath = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + vocaBean.getFid() + ".png", SingleInstance.getInstance().getSdCardsList());
					if (bitPath.equals("")) {
						pageType = String.valueOf(11);
					} else {
						pageType = String.valueOf(17);
					}
				} else {//词卡没有详解
					pageType = String.valueOf(11);
				}
				break;
			case 1:
				pageType = String.valueOf(12);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				//闪烁卡片的时候：这些页面出现次数要尽量均衡：随机出现某一张（这三张卡片）,尽可能排除两次一样的情况
				Random rand = new Random();
				int nextInt = rand.nextInt(pageTypeArray.length);
				int pageTypeInt = pageTypeArray[nextInt];
				// With three card numbers and one excluded, the reroll loop always finds another
				// one.
				if (previousType != -1) {
					while (pageTypeInt == previousType) {//如果当前的跟上一次的一样，就重新生成
						nextInt = rand.nextInt(pageTypeArray.length);
						pageTypeInt = pageTypeArray[nextInt];
					}
				}
				previousType = pageTypeInt;
				pageType = String.valueOf(pageTypeInt);
				break;
		}
		float prog = 0;
		int leftCount = 0;
		float l;
		Log.i("nextPointer", "" + nextPointer);
		// Words before nextPointer that are no longer in the set count as learned; this also lifts
		// nextPointer to realNextPointer. Repetition counts every word.
		if (nextPointer != -1 && !isRepetion) {
			nextPointer = realNextPointer > nextPointer ? realNextPointer : nextPointer;
			l = nextPointer - indexData.size();
		} else {//这儿还要考虑再次学习
			l = mData.size();
		}
		// Each set word at type 2 or higher adds half a word; with 10 words, nextPointer 5, three
		// set words and two in review, l is 2 + 1 = 3 and prog is 0.3.
		if (!isRepetion) {
			for (VocaBean voca : indexData) {
				if (voca.getType() > 1) {
					l += 0.5;
				}
			}
		}
		prog = l / (float) mData.size();
		// Progress is saved only when the last answer was correct, as "prog@8@json", with each set
		// word's type and id.
		if (result && !isRepetion) {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			try {
				JSONObject element;
				for (VocaBean vocaBarn : indexData) {
					element = new JSONObject();
					element.put("type", "" + vocaBarn.getType());
					element.put("id", vocaBarn.getId());
					jsonArray.put(element);
				}
				jsonObject.put("progList", jsonArray);
				jsonObject.put("prog", prog);
				jsonObject.put("realNextPointer", realNextPointer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Write_CJ(prog + "@" + "8" + "@" + jsonObject.toString());
		}

		pageType = "c" + pageType;
		int errorVocaCount = 0;
		// Cards 13 and 14 get one wrong choice, card 15 gets three; other cards get a null list.
		if ("c13".equals(pageType) || "c14".equals(pageType)) {
			errorVocaCount = 1;
		} else if ("c15".equals(pageType)) {
			errorVocaCount = 3;
		}
		ArrayList<VocaBean> errorVocaList = getErrorVocaListByCount(errorVocaCount, vocaBean);
		// An empty list means every word has the same English text as this one.
		if (errorVocaList != null && errorVocaList.isEmpty()) {
			// no other word to offer as a wrong choice: the spelling card needs none
			pageType = "c12";
			errorVocaList = null;
		}
		Class<CardBasicClass> tmpClass;
		CardBasicClass replaceFragment = null;
		Bundle bundle = new Bundle();
		bundle.putSerializable("vocaBean", vocaBean);
		if (errorVocaList != null) {
			bundle.putSerializable("errorVocaList", errorVocaList);
		}
		bundle.putFloat("prog", prog);
		// Same learned count as above without the half-word credits, passed as learnedCount and
		// kept in hasReadCount.
		if (nextPointer != -1 && !isRepetion) {
			leftCount = nextPointer - indexData.size();
		} else {//这儿还要考虑再次学习
			leftCount = mData.size();
		}
		hasReadCount = leftCount;
		bundle.putInt("learnedCount", leftCount);
		bundle.putInt("count", this.mData.size());
		try {
			// The card class is looked up by name, for example package + ".cardmods.c13_mod".
			tmpClass = (Class<CardBasicClass>) Class
					.forName(getPackageName() + ".cardmods." + pageType + "_mod");
			replaceFragment = tmpClass.newInstance();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		replaceFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);
		// The first card is added; every later card removes the current fragment in the same
		// transaction.
		if(currentFragment==null){
			transaction.add(R.id.fl_voca_container, replaceFragment);
		}else{
			transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
		}
		transaction.commit();
		currentFragment=replaceFragment;
	}

	/**
	 * Builds count wrong choices for the word; returns null when count is 0.
	 */
	private ArrayList<VocaBean> getErrorVocaListByCount(int count, VocaBean vocaBean) {
		if (count == 0) {
			return null;
		}
		ArrayList<VocaBean> errorVocaList = new ArrayList<VocaBean>();
		Random rand = new Random();
		int index = 0;
		int size = this.mData.size();
		// Distractors are drawn at random with repeats allowed. If no word's En differs from the
		// current word, the list is left empty.
		boolean hasOther = false;
		// This scan is what lets the draw loop below end: without a word of different English
		// text, no draw could ever lower count.
		for (VocaBean other : mData) {
			if (!other.getEn().equals(vocaBean.getEn())) {
				hasOther = true;
				break;
			}
		}
		while (count != 0 && hasOther) {
			index = rand.nextInt(size);
			VocaBean newObj = mData.get(index);
			if (!newObj.getEn().equals(vocaBean.getEn())) {
				//是不同，添加
				count--;
				errorVocaList.add(mData.get(index));
			}
		}

		return errorVocaList;
	}

	/**
	 * Copies only text, id, path, phonetic, type and mark; fid, translation and card type are not
	 * carried over.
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
		this.fl_voca_container = (FrameLayout) findViewById(R.id.fl_voca_container);
	}

	/**
	 * Saves the word through WordDao; any exception is printed and the click otherwise does
	 * nothing.
	 */
	public void collectViewClick(VocaBean vocaBean) {
		try {
			WordDao dao = new WordDao(this);
			dao.add(vocaBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the detail for the lower-cased fid and shows it on the UI thread; a word with empty
	 * English text does nothing.
	 */
	public void detailViewClick(final View v, final VocaBean vocaBean) {
		if (vocaBean != null) {
			if (!vocaBean.getEn().equals("")) {
				String fid = vocaBean.getFid();
				HttpRequestCenter.getDanciDetail(NowCid, NowUid, fid.toLowerCase(), new HttpRequestCenter.httpCenterCallBack() {
					@Override
					public void successCallback(final String json) {
						final DetailCardView.CardBean bean = new DetailCardView.CardBean(json);
						UIUtils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								detailCardviews = DetailCardView.makeMenu(k5_mod.this, v)
										.setData(vocaBean.getFanyi(), vocaBean.getEn(), vocaBean.getVocMark(), bean, new DetailCardView.DetailCardClickCallback() {
											@Override
											public void dismissCallback() {
												// Clearing the reference tells onKeyDown that no
												// detail card is open anymore.
												detailCardviews = null;
											}
										}).show();
							}
						});
					}

					@Override
					public void failureCallback(final String failure) {
						UIUtils.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								// "clientExcepion" is the failure string for a network error; any
								// other failure means no detail is stored.
								if (failure.equals("clientExcepion")) {
									Toast.makeText(k5_mod.this, "网络异常", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(k5_mod.this, "该单词详解信息暂未收录，正在努力完善", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
			}
		} else {
			Toast.makeText(this, "该单词详解信息暂未收录，正在努力完善", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Marks the first hasReadCount words complete, then shows the whole list in a popup.
	 */
	public void showProgressView(View v, VocaBean vocaBean) {
		for (int i = 0; i < hasReadCount; i++) {
			mData.get(i).setComplete(true);
		}
		wordView = WordPreView.makeMenu(this, v).setData(mData)
				.setBtnback(new WordPreView.WordCardClickCallback() {
					@Override
					public void dismissCallback() {
						wordView = null;
					}
				})
				.show();
	}

	/**
	 * Reads the JSON array of words from the storage path; each entry's index becomes its id, and
	 * every word starts at type 0.
	 */
	private void initData() {
		String dataURL = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".abb", NowSdPath);
		String fileContent = HttpRequestTool.readfromFile(dataURL);
		if (fileContent.length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(fileContent);
				this.count = jsonArray.length();
				for (int i = 0; i < this.count; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					VocaBean vocaBean = new VocaBean();
					vocaBean.setId(String.valueOf(i));
					vocaBean.setCn(jsonObject.getString("j").replace("//", " "));
					vocaBean.setFanyi(jsonObject.getString("j"));
					vocaBean.setVocMark(jsonObject.getString("y"));
					vocaBean.setCardType(jsonObject.getString("type").replace("\r", ""));

					// Audio is taken from the word's own mp3 if present, else from the fid mp3;
					// with neither, no path is set.
					if (!canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + jsonObject.getString("w") + ".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")) {
						vocaBean.setPath(jsonObject.getString("w") + ".mp3");
					} else if (!canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + jsonObject.getString("fid") + ".mp3", SingleInstance.getInstance().getSdCardsList()).equals("")) {
						vocaBean.setPath(jsonObject.getString("fid") + ".mp3");
					}
					vocaBean.setFid(jsonObject.getString("fid"));
					vocaBean.setEn(jsonObject.getString("w"));
					vocaBean.setMem_type(jsonObject.getString("rem"));
					vocaBean.setCid(NowCid + "");
					vocaBean.setUid(NowUid + "");
					vocaBean.setType(0);
					mData.add(vocaBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Card fragments send an "opr" code with its values: 6 goes to the next word, 7 and 8 open the
	 * judge and redisplay pages, 9 leaves the screen.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void CardMsg(HashMap<String, Object> info) {
		super.CardMsg(info);
		int opr = (int) info.get("opr");
		switch (opr) {
			case 6://切换下一个词
				String id = (String) info.get("id");
				// The answer result is kept in a field because switchNextWord, jumpToNextWord and
				// the judge page read it later.
				result = (boolean) info.get("result");
				boolean isSkip = (boolean) info.get("isSkip");
				switchNextWord(id, isSkip);
				break;
			case 7://切换判断fragment
				String judgeId = (String) info.get("id");
				result = (boolean) info.get("result");
				int judgeType = (int) info.get("type");
				String judgeRealCn = (String) info.get("realCn");
				switchJudgeFragment(judgeId, judgeType, judgeRealCn);
				break;
			case 8://切换回显fragment
				String displayId = (String) info.get("id");
				int displayType = (int) info.get("type");
				String displayRealCn = (String) info.get("realCn");
				switchDisplayFragment(displayId, displayType, displayRealCn);
				break;
			case 9://返回
				resultBack();
				break;
			default:
				break;
		}
	}

	/**
	 * 切入词汇回显fragment
	 *
	 * @param id
	 */
	private void switchDisplayFragment(String id, int type, String realCn) {
		CardBasicClass replaceFragment = new VocaReappearFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("word", this.getWordById(id));
		bundle.putBoolean("result", result);
		bundle.putInt("type", type);
		bundle.putString("realCn", realCn);
		replaceFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(4096);
		if(currentFragment==null){
			transaction.add(R.id.fl_voca_container, replaceFragment);
		}else{
			transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);

		}
		transaction.commit();
		currentFragment=replaceFragment;
	}

	/**
	 * 切入词汇判断fragment
	 *
	 * @param id
	 */
	private void switchJudgeFragment(String id, int type, String realCn) {
		CardBasicClass replaceFragment = new VocaJudgeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("word", this.getWordById(id));
		bundle.putBoolean("result", result);
		bundle.putInt("type", type);
		bundle.putString("realCn", realCn);
		replaceFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(4096);
		if(currentFragment==null){
			transaction.add(R.id.fl_voca_container, replaceFragment);
		}else{
			transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
		}
		transaction.commit();
		currentFragment=replaceFragment;
	}

	/**
	 * Looks only in the working set, not in mData, and returns null if the id is not there.
	 */
	private VocaBean getWordById(String id) {
		for (int i = 0; i < this.indexData.size(); i++) {
			if (id.equals(this.indexData.get(i).getId())) {
				return this.indexData.get(i);
			}
		}
		return null;
	}

	/**
	 * Advances the answered word and picks the next one. A correct answer raises its type by one,
	 * a correct skip sets it to 5, and a wrong one keeps it. Types go 0 (first card), 1 (card 12),
	 * then 2 to 4 (review cards), and a word at 5 leaves the set. If the id is not found, the word
	 * at index 0 drives the choice.
	 */
	private void switchNextWord(String id, boolean isSkip) {
		int currentWordIndex = 0;
		for (int i = 0; i < this.indexData.size(); i++) {
			if (id.equals(this.indexData.get(i).getId())) {
				currentWordIndex = i;
				int type = indexData.get(i).getType();
				indexData.get(i).setType(result ? (isSkip ? 5 : type + 1) : type);
				break;
			}
		}

		boolean isSupport1 = false;
		int removedIndex = -1;
		if (indexData.size() == 0) {
			this.jumpToCompletePage();
		} else if (indexData.get(currentWordIndex).getType() == 1) {//第二次认读
			previousIndex = currentWordIndex;
			VocaBean nextVocaBean = indexData.get(currentWordIndex);
			this.jumpToNextWord(nextVocaBean);
		} else if (indexData.get(currentWordIndex).getType() >= 2) {
			// A skip removes the first finished word right away and refills from nextPointer,
			// keeping realNextPointer in step.
			if (isSkip) {
				removedIndex = -1;
				for (int i = 0; i < indexData.size(); i++) {
					if (indexData.get(i).getType() >= 5) {
						removedIndex = i;
						break;
					}
				}
				if (removedIndex != -1) {
					indexData.remove(removedIndex);
					if (nextPointer < mData.size() && nextPointer != -1) {
						//移除一项，补入下一项
						indexData.add(mData.get(nextPointer));
						nextPointer++;
						realNextPointer = nextPointer;
					}
				}
			}
			// A newly added word is at type 0, so it is shown before any review word.
			for (int i = 0; i < indexData.size(); i++) {
				if (indexData.get(i).getType() < 2) {//优先选择type小于2的词
					VocaBean nextVocaBean = indexData.get(i);
					this.jumpToNextWord(nextVocaBean);
					return;
				}
			}
			if (!isSupport1 && indexData.size() != 0) {
				removedIndex = -1;
				for (int i = 0; i < indexData.size(); i++) {
					if (indexData.get(i).getType() >= 5) {
						removedIndex = i;
						break;
					}
				}
				// A word that reached 5 through its last review is swapped for the next unread
				// word, which is shown at once; with nothing left to add, the first remaining word
				// is shown, or the complete page once the set is empty.
				if (removedIndex != -1) {
					indexData.remove(removedIndex);
					if (nextPointer < mData.size() && nextPointer != -1) {
						indexData.add(mData.get(nextPointer));
						VocaBean nextVocaBean = mData.get(nextPointer);
						nextPointer++;
						this.jumpToNextWord(nextVocaBean);
					} else {
						if (indexData.size() != 0) {
							VocaBean nextVocaBean = indexData.get(0);
							this.jumpToNextWord(nextVocaBean);
						} else {
							this.jumpToCompletePage();
							app.writeLogBeans(this.getApplicationContext());
						}
					}
					return;
				} else {
					//随机选择下一个词，尽量不与上一次相同
					if (indexData.size() > 1) {

						// Random pick from the set that rerolls while it matches the word picked
						// before.
						Random rand = new Random();
						int nextInt = rand.nextInt(indexData.size());
						while (previousIndex == nextInt) {
							if (previousIndex == -1) {
								break;
							}
							nextInt = rand.nextInt(indexData.size());
						}
						previousIndex = nextInt;
						VocaBean nextVocaBean = indexData.get(nextInt);
						this.jumpToNextWord(nextVocaBean);
						return;
					} else if (indexData.size() != 0) {
						Random rand = new Random();
						int nextInt = rand.nextInt(indexData.size());
						VocaBean nextVocaBean = indexData.get(nextInt);
						this.jumpToNextWord(nextVocaBean);
						return;
					}
				}
			}
			this.jumpToCompletePage();
			app.writeLogBeans(this.getApplicationContext());
		} else {//先认读，再复读
			VocaBean nextVocaBean = indexData.get(currentWordIndex);
			this.jumpToNextWord(nextVocaBean);
		}
	}

	/**
	 * 跳转到完成页面
	 */
	private void jumpToCompletePage() {
		float prog = 1;
		if (result && !isRepetion) {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			try {
				JSONObject element;
				for (VocaBean vocaBarn : indexData) {
					element = new JSONObject();
					element.put("type", "" + vocaBarn.getType());
					element.put("id", vocaBarn.getId());
					jsonArray.put(element);
				}
				jsonObject.put("progList", jsonArray);
				jsonObject.put("prog", prog);
				jsonObject.put("realNextPointer", realNextPointer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Write_CJ(prog + "@" + "8" + "@" + jsonObject.toString());
		}
		CardBasicClass replaceFragment = new VocaProgressCompleteFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("comfromType", confromType);
		replaceFragment.setArguments(bundle);
		transaction.setCustomAnimations(R.anim.infromright, R.anim.outtoleft);
		if(currentFragment==null){
			transaction.add(R.id.fl_voca_container, replaceFragment);
		}else{
			transaction.remove(currentFragment).add(R.id.fl_voca_container, replaceFragment);
		}
		transaction.commit();
		currentFragment=replaceFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the detail card first, then the word list popup, and only then leaves the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (detailCardviews != null) {
				detailCardviews.dismiss();
				detailCardviews = null;
			} else if (wordView != null) {
				wordView.dismiss();
				wordView = null;
			} else {
				resultBack();
			}
		}

		return false;
	}

	/**
	 * Returns result code 38 with the uid as text to the caller and resets app.isDebug.
	 */
	private void resultBack() {
		Intent intent = new Intent();
		intent.putExtra("uid", String.valueOf(NowUid));
		setResult(38, intent);
		finish();
		app.isDebug = false;
	}

	/**
	 * Saves the timer under "currTime15" when the "s2" check passes and under "currTime5"
	 * otherwise.
	 */
	@Override
	public void onPause() {
		super.onPause();
		boolean isS2 = canshu.checkifreg("s2",NowSdPath);
		TimeUtils.saveTCTime(this,isS2 ? "currTime15" : "currTime5");
	}
}

/*
 * A speaking-practice card that reads its JSON settings from the study activity's storage path,
 * decodes seven icons on a background task and only then builds its views and fills them from the
 * "pdata" argument. The order is onActivityCreated → initConfig → LocalIconAsyncTask →
 * onPostExecute → initView → initData → prepareRecorder; each step needs fields set by the one
 * before it. Holding the record bar starts recording in the host activity and releasing it ends
 * recording. The score arrives in recordPingFen, which recolours the table, reveals the answer and
 * enables the next button. Playback callbacks toggle the speaker icon, and isUIDestroyed is shared
 * with the async task under a class-level lock.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.HintWordEdgeIndex;
import com.pridero.zcw.domain.c7_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method casts getActivity() to BaseStudyActivity, so the card only works inside that host,
 * and its arguments must hold a "pdata" map.
 */
public class c7_mod extends CardBasicClass implements View.OnClickListener {
	
	private FrameLayout fl_parent,fl_bottom;
	
	/**
	 * The bitmap fields stay null until LocalIconAsyncTask.onPostExecute assigns them, and
	 * initView and recordPingFen read them after that point.
	 */
	public Bitmap bitmapTrumpetIcon;//喇叭标志
	private ImageView iv_sound;
	
	public Bitmap bitmapRecordingIcon;//录音按钮
	
	public Bitmap bitmapYesIcon;//正确标志
	public Bitmap bitmapNoIcon;//错误标志
	
	public Bitmap bitmapYesBigHeadIcon;//正确大图标
	public Bitmap bitmapNoBigHeadIcon;//错误大图标
	
	public Bitmap bitmapCorrectIcon;//正确答案大图标
	
	private RelativeLayout rl_table;
	/**
	 * One StateListDrawable instance is set as the enabled background of both ll_record and
	 * tv_next, and one GradientDrawable serves as the disabled background of both.
	 */
	private StateListDrawable enableBg;
	private GradientDrawable unableBg;
	
	private c7_config c7_config;
	private TextView tv_hint,tv_title,tv_en_hint,tv_cn_hint;
	private ImageView iv_head_speak;
	private RelativeLayout rl_correct_or_not;
	private TextView tv_correct_or_not;
	
	private ImageView iv_correct_or_not;
	
	private TextView tv_src_sentence,tv_cn;
	
	private LinearLayout ll_record;
	
	private TextView tv_next;
	
	private LinearLayout ll_answer;
	
	private ImageView iv_correct;
	
	/**
	 * ypStr and ypedStr are time strings that TimeUtils turns into the start and end of the audio
	 * segment; tienStr is passed to the recorder and shown as the source sentence, and yiStr is
	 * shown in tv_cn. Each stays null if its entry is absent from pdata.
	 */
	private String ypStr,ypedStr,tienStr,yiStr;
	
	/**
	 * Read and written only inside synchronized(c7_mod.class), so the async task never builds
	 * views after onDestroy has set it.
	 */
	private boolean isUIDestroyed=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root, the layout's own root layout params are not applied.
		return inflater.inflate(R.layout.k1_fragment_common, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This only starts loading; no view or data field is ready when onActivityCreated returns.
		initConfig();
	}
	
	/**
	 * 配置初始化
	 */
	private void initConfig() {
		String NowCidstr = ((BaseStudyActivity)getActivity()).NowCid + "";//获取当前卡片id
		String versionName = Constants.getVersionName(getActivity());//获取apk的版本名称
		// With NowCid 12 and version name "2.1", this is "/12/mod/set_2.1/", so the settings file
		// is looked up at "/12/mod/set_2.1/c7.set" under NowSdPath.
		String relativePath = "/" + NowCidstr + "/mod/set_" + versionName + "/";
		String modURL = canshu.CheckFilePath(relativePath + "c7.set", ((BaseStudyActivity)getActivity()).NowSdPath);//检查是否独立升级包存在
		// If the versioned file is not found, the plain "set" folder is used, and relativePath is
		// reassigned so the icons below resolve from the same folder as the settings.
		if (modURL == null || modURL.length() == 0) {
			relativePath = "/" + NowCidstr + "/mod/set/";
			modURL = canshu.CheckFilePath(relativePath + "c7.set", ((BaseStudyActivity)getActivity()).NowSdPath);
		}
		String jsonConfig = FileUtils.getStringByPath(modURL);
		Gson gson = new Gson();
		// Gson returns null for null or empty JSON; c7_config then stays null, every icon path
		// stays empty, and onPostExecute skips building the UI.
		c7_config = gson.fromJson(jsonConfig, c7_config.class);
		
		String trumpetIconLocalPath = "";
		String recordingIconLocalPath = "";
		String yesIconLocalPath = "";
		String noIconLocalPath = "";
		String yesBigHeadIconLocalPath = "";
		String noBigHeadIconLocalPath = "";
		String correctIconLocalPath = "";
		if (c7_config != null) {
			String trumpetIconName = c7_config.getTrumpetIcon();
			trumpetIconName = relativePath + trumpetIconName;
			trumpetIconLocalPath = canshu.CheckFilePath(trumpetIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String recordingIconName = c7_config.getRecordingIcon();
			recordingIconName = relativePath  + recordingIconName;
			recordingIconLocalPath = canshu.CheckFilePath(recordingIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String yesIconName = c7_config.getYesIcon();
			yesIconName = relativePath  + yesIconName;
			yesIconLocalPath = canshu.CheckFilePath(yesIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String noIconName = c7_config.getNoIcon();
			noIconName = relativePath + noIconName;
			noIconLocalPath = canshu.CheckFilePath(noIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String yesBigHeadIconName = c7_config.getYesBigHeadIcon();
			yesBigHeadIconName = relativePath + yesBigHeadIconName;
			yesBigHeadIconLocalPath = canshu.CheckFilePath(yesBigHeadIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String noBigHeadIconName = c7_config.getNoBigHeadIcon();
			noBigHeadIconName = relativePath + noBigHeadIconName;
			noBigHeadIconLocalPath = canshu.CheckFilePath(noBigHeadIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String correctIconName = c7_config.getCorrectIcon();
			correctIconName = relativePath + correctIconName;
			correctIconLocalPath = canshu.CheckFilePath(correctIconName, ((BaseStudyActivity)getActivity()).NowSdPath);
		}
		// The argument order fixes the indices 0–6 that doInBackground reads and onPostExecute
		// maps back to the bitmap fields.
		LocalIconAsyncTask task = new LocalIconAsyncTask();
		task.execute(trumpetIconLocalPath,recordingIconLocalPath,yesIconLocalPath,noIconLocalPath,yesBigHeadIconLocalPath,noBigHeadIconLocalPath,correctIconLocalPath);
	}
	
	private void initData() {
		// pdata holds "count", title "t" and items "n0" … "n{count-1}", each with a "name" and a
		// "str"; a missing item or count fails here with an exception.
		HashMap<String, Object> tmap = (HashMap<String, Object>)getArguments().getSerializable("pdata");
		int count = (Integer) tmap.get("count");
		String title = (String) tmap.get("t");
		tv_title.setText(title);
		StringBuilder enBuilder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> item = (HashMap<String, Object>) tmap.get("n" + i);
			String name = (String) item.get("name");
			// Every "da" piece is appended with a trailing space to form the English hint; for the
			// other names a later duplicate overwrites an earlier one.
			if ("da".equals(name)) {
				enBuilder.append(item.get("str") + " ");
			}else if ("yp".equals(name)) {
				ypStr = (String) item.get("str");
			}else if ("yped".equals(name)) {
				ypedStr = (String) item.get("str");
			}else if ("tien".equals(name)) {
				tienStr = (String) item.get("str");
			}else if ("yi".equals(name)) {
				yiStr = (String) item.get("str");
			}
		}
		// Runs after the loop because RecInfo needs ypStr, ypedStr and tienStr, and after initView
		// because it attaches to ll_record.
		prepareRecorder();
		
		String enString = enBuilder.toString().trim();
		//直接获取每个word给下划线
		int startIndex = 0 ;//单词开始的位置
		int endIndex = 0;//单词结束的位置
		List<HintWordEdgeIndex> Hintwordindexs = new ArrayList<HintWordEdgeIndex>();//存放的单词前缀和后缀的数据
		for (int i = 0; i < enString.length(); i++) {
			char charPre, charCur;
			boolean startLine = false;//是否开始画线
			boolean endLine = false;//是否结束画线
			charCur = enString.charAt(i);
			if (i == 0) {//第一个单词需要判断
				startLine = true;//开始画线
			} else {
				charPre = enString.charAt(i - 1);
				if (charCur != ' ') {
					if (charPre == ' ') {//前一个是空格则开始画线
						startLine = true;
					}
				} else {
					if (charPre != ' ') {//遇到空格则结束画线
						endLine = true;
					}
				}
			}
			if (startLine) {
				startIndex = i;
			}
			endIndex = i;
			if (endLine || i == enString.length() - 1) {
				HintWordEdgeIndex hew = new HintWordEdgeIndex();
				hew.setStart(startIndex);
				// The end is exclusive: at a space, i is the space's own index and so excludes it;
				// at the last character, i+1 is needed to include it.
				hew.setEnd(i == enString.length() -1 ? endIndex+1 : endIndex);
				Hintwordindexs.add(hew);
			}
		}
		SpannableString sb1 = new SpannableString(enString);     
		Iterator<HintWordEdgeIndex> it= Hintwordindexs.iterator();
		while(it.hasNext()){
			HintWordEdgeIndex hew = (HintWordEdgeIndex) it.next();
			sb1.setSpan(new UnderlineSpan(),hew.getStart(),hew.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
		}
		tv_en_hint.setText(sb1);
	}

	private void prepareRecorder() {
		// Milliseconds are truncated to whole seconds, so 2500 ms becomes 2.
		int startSentencei = (int) (TimeUtils.getsyMiliSecond(ypStr)/1000);
		int endSentencei = (int) (TimeUtils.getsyMiliSecond(ypedStr)/1000);
		int NowUid = ((BaseStudyActivity)getActivity()).NowUid;
		((BaseStudyActivity)getActivity()).RecInfo("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", tienStr, false, true, startSentencei, endSentencei);
		ll_record.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((BaseStudyActivity)getActivity()).Record_Start();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					((BaseStudyActivity)getActivity()).Record_End();
					break;
				}
				return true;
			}
		});
	}

	private void initView() {
		fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
		
		// The shared c5_layout is reused and restyled here with the dp margins below.
		View v = View.inflate(getActivity(), R.layout.c5_layout, null);
		
//		 * hint：提示语
		tv_hint = (TextView) v.findViewById(R.id.tv_hint);
		String boxBackgroundColor = c7_config.getBackgroundColor();
		// Every colour in the settings must be a string Color.parseColor accepts, such as
		// "#RRGGBB"; an unknown string throws IllegalArgumentException and view building stops.
		v.setBackgroundColor(Color.parseColor(boxBackgroundColor));
		fl_bottom.setBackgroundColor(Color.parseColor(boxBackgroundColor));
		
		LinearLayout ll_c5 = (LinearLayout) v.findViewById(R.id.ll_c5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(canshu.dip2px(getActivity(), 35f),canshu.dip2px(getActivity(), 12f), canshu.dip2px(getActivity(), 35f), 0);
		ll_c5.setLayoutParams(layoutParams);
		
		LinearLayout ll_horn = (LinearLayout) v.findViewById(R.id.ll_horn);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0,canshu.dip2px(getActivity(), 25f), 0, canshu.dip2px(getActivity(), 5f));
		ll_horn.setLayoutParams(layoutParams2);
		
		rl_table = (RelativeLayout) v.findViewById(R.id.rl_table);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 211f));
		layoutParams3.setMargins(0, canshu.dip2px(getActivity(), 22f), 0, 0);
		rl_table.setLayoutParams(layoutParams3);
		
		GradientDrawable tableBg = new GradientDrawable();
		tableBg.setColor(Color.parseColor(c7_config.getBoxBackgroundColor()));
		tableBg.setStroke(1, Color.parseColor(c7_config.getBoxEdgeColor()));
		tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_table.setBackgroundDrawable(tableBg);
		
//		 * title：标题
		tv_title = (TextView) v.findViewById(R.id.tv_title);
//		 * en_hint：英文内容
		tv_en_hint = (TextView) v.findViewById(R.id.tv_en_hint);
		LinearLayout.LayoutParams layoutParamsen = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsen.setMargins(canshu.dip2px(getActivity(), 15f), 0, 0, 0);
//		 * cn_hint：中文内容
		tv_cn_hint = (TextView) v.findViewById(R.id.tv_cn_hint);
		iv_sound = (ImageView) v.findViewById(R.id.iv_sound);
		LinearLayout.LayoutParams layoutParamssound = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 15f), canshu.dip2px(getActivity(), 15f));
		iv_sound.setLayoutParams(layoutParamssound);
		iv_sound.setOnClickListener(this);
		// The Chinese hint is hidden for this card; the translation only appears in tv_cn after
		// scoring.
		tv_cn_hint.setVisibility(View.GONE);
		
		iv_head_speak = (ImageView) v.findViewById(R.id.iv_head_speak);
//		 * correct_or_not：说明文字
		rl_correct_or_not = (RelativeLayout) v.findViewById(R.id.rl_correct_or_not);
		tv_correct_or_not = (TextView) v.findViewById(R.id.tv_correct_or_not);
//		 * src_sentence：英文原句
		iv_correct_or_not = (ImageView) v.findViewById(R.id.iv_correct_or_not);
		tv_src_sentence = (TextView) v.findViewById(R.id.tv_src_sentence);
		tv_cn = (TextView) v.findViewById(R.id.tv_cn);
		LinearLayout.LayoutParams layoutParamssrc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamssrc.setMargins(canshu.dip2px(getActivity(), 25f), 0, 0, canshu.dip2px(getActivity(), 5f));
		tv_src_sentence.setLayoutParams(layoutParamssrc);
		tv_cn.setLayoutParams(layoutParamssrc);
		fl_parent.addView(v);
		
//		 * themeClickColor:点击后按钮背景色
//		 * themeColor:可点击按钮背景色
		String themeClickColor = c7_config.getThemeClickColor();
		String themeColor = c7_config.getThemeColor();
		GradientDrawable enableBgn = new GradientDrawable();
		enableBgn.setColor(Color.parseColor(themeClickColor));
		// A radius of 80 px rounds the button ends into a pill shape.
		enableBgn.setCornerRadius(80f);
		GradientDrawable enableBgm = new GradientDrawable();
		enableBgm.setColor(Color.parseColor(themeColor));
		enableBgm.setCornerRadius(80f);
		enableBg = new StateListDrawable();
		// StateListDrawable uses the first state that matches, so pressed is added before enabled
		// to let the pressed colour win.
		enableBg.addState(new int[]{android.R.attr.state_pressed}, enableBgn);
        enableBg.addState(new int[]{android.R.attr.state_enabled}, enableBgm);
        
//		 * butttnBackgroundColor：不可点击按钮背景色
//		 * buttonEdgeColor:不可点击按钮边框色
        String butttnBackgroundColor = c7_config.getButttnBackgroundColor();
        String buttonEdgeColor = c7_config.getButtonEdgeColor();
        unableBg = new GradientDrawable();
		unableBg.setColor(Color.parseColor(butttnBackgroundColor));
		unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
		unableBg.setCornerRadius(80f);
        
		View bottomView = View.inflate(getActivity(), R.layout.c5_layout_record_bottom, null);
		ll_record = (LinearLayout) bottomView.findViewById(R.id.ll_record);
		TextView tv_record = (TextView) bottomView.findViewById(R.id.tv_record);
		tv_record.setTextColor(Color.parseColor(boxBackgroundColor));
		ImageView iv_record = (ImageView) bottomView.findViewById(R.id.iv_record);
		iv_record.setImageBitmap(bitmapRecordingIcon);
		
		ll_record.setOnClickListener(this);
		tv_next = (TextView) bottomView.findViewById(R.id.tv_next);
		tv_next.setTextColor(Color.parseColor(boxBackgroundColor));
		// Next stays disabled until recordPingFen enables it.
		tv_next.setEnabled(false);
		FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(canshu.dip2px(getActivity(), 35f), canshu.dip2px(getActivity(), 10f), canshu.dip2px(getActivity(), 35f), canshu.dip2px(getActivity(), 10f));
		layoutParams4.gravity = Gravity.CENTER;
		bottomView.setLayoutParams(layoutParams4);
		fl_bottom.addView(bottomView);
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map is handed to the host through CardMsg; its meaning is decided by
				// BaseStudyActivity.
				HashMap<String, Object> outmap = new HashMap<String, Object>();
				outmap.put("opr", 1);
				outmap.put("msg", 2);
				((BaseStudyActivity)getActivity()).CardMsg(outmap);
			}
		});
		
		ll_answer = (LinearLayout) v.findViewById(R.id.ll_answer);
		LinearLayout.LayoutParams layoutParams4d = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4d.setMargins(0, canshu.dip2px(getActivity(), 17f), 0, 0);
		ll_answer.setLayoutParams(layoutParams4d);
		iv_correct = (ImageView) v.findViewById(R.id.iv_correct);
		LinearLayout.LayoutParams layoutcorParams = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20f), canshu.dip2px(getActivity(), 16f));
		layoutcorParams.setMargins(0, 0, canshu.dip2px(getActivity(), 3f), 0);
		iv_correct.setLayoutParams(layoutcorParams);
		// The background is chosen from the enabled state at this moment, so any later enable or
		// disable must call the matching setter again, as recordPingFen does for tv_next.
		setRecordingBg();
		setNextBg();	
	}
	
	private void setRecordingBg(){
		if(ll_record.isEnabled()){
			ll_record.setBackgroundDrawable(enableBg);
		}else{
			ll_record.setBackgroundDrawable(unableBg);
		}
	}
	
	private void setNextBg(){
		if(tv_next.isEnabled()){
			tv_next.setBackgroundDrawable(enableBg);
		}else{
			tv_next.setBackgroundDrawable(unableBg);
		}
	}

	/**
	 * 评测结果
	 */
	@Override
	public void recordPingFen(List<HashMap<String, String>> mlist, final float zongfen) {
		super.recordPingFen(mlist, zongfen);
		// Each map holds word-to-score pairs; they are only logged, and the card's result depends
		// on zongfen alone.
		Iterator<HashMap<String, String>> it = mlist.iterator();
		while (it.hasNext()) {
			HashMap<String, String> ite = (HashMap<String, String>) it.next();//句子中的每个单词的内容
			for (Iterator<Map.Entry<String, String>> iterator2 = ite.entrySet().iterator(); iterator2.hasNext();) {
				Map.Entry<String, String> ites = iterator2.next();
				String key = ites.getKey();//单词内容
				String value = ites.getValue();//发音分数
				Log.i("record", "key=" + key + "  ,value=" + value);
			}
		}
		// The score can arrive off the main thread, so all view changes are posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The threshold is inclusive: a score of 80 counts as correct and 79.9 as wrong.
				if (zongfen >= 80) {
					//正确显示界面的配色设置
					GradientDrawable tableBg = new GradientDrawable();
					tableBg.setColor(Color.parseColor(c7_config.getYesViewColor()));
					tableBg.setStroke(1, Color.parseColor(c7_config.getYesViewEdgeColor()));
					tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
					rl_table.setBackgroundDrawable(tableBg);
					iv_head_speak.setImageBitmap(bitmapYesBigHeadIcon);
					tv_correct_or_not.setText("正确");
					tv_correct_or_not.setTextColor(Color.parseColor(c7_config.getYesTitleColor()));
					iv_correct_or_not.setImageBitmap(bitmapYesIcon);
				} else {
					//错误显示界面的配色设置
					GradientDrawable tableBg = new GradientDrawable();
					tableBg.setColor(Color.parseColor(c7_config.getNoViewColor()));
					tableBg.setStroke(1, Color.parseColor(c7_config.getNoViewEdgeColor()));
					tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
					rl_table.setBackgroundDrawable(tableBg);
					iv_head_speak.setImageBitmap(bitmapNoBigHeadIcon);
					tv_correct_or_not.setText("错误");
					tv_correct_or_not.setTextColor(Color.parseColor(c7_config.getNoTitleColor()));
					iv_correct_or_not.setImageBitmap(bitmapNoIcon);
				}
				// The head icon, verdict, source sentence, translation and answer icon are shown
				// in both branches.
				iv_head_speak.setVisibility(View.VISIBLE);
				rl_correct_or_not.setVisibility(View.VISIBLE);
				tv_src_sentence.setText(tienStr);
				tv_src_sentence.setVisibility(View.VISIBLE);
				tv_cn.setText(yiStr);
				tv_cn.setVisibility(View.VISIBLE);
				
				ll_answer.setVisibility(View.VISIBLE);
				iv_correct.setImageBitmap(bitmapCorrectIcon);
				iv_correct.setVisibility(View.VISIBLE);
				
				tv_next.setEnabled(true);
				setNextBg();
				// Both the text and the hint are cleared, so the prompt area ends up blank.
				tv_hint.setText("");
				tv_hint.setHint("");
			}
		});
	}

	@Override
	public void ShellMsg(HashMap<String, Object> map) {
	}
	
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>>{
		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> list = new ArrayList<Bitmap>();
			Bitmap bitmapTrumpetIcon1 = ImageLoader.getBitmapFromLocal(params[0], 300, 300);
			list.add(bitmapTrumpetIcon1);
			
			Bitmap bitmapRecordingIcon1 = ImageLoader.getBitmapFromLocal(params[1], 300, 300);
			list.add(bitmapRecordingIcon1);
			
			Bitmap bitmapYesIcon1 = ImageLoader.getBitmapFromLocal(params[2], 300, 300);
			list.add(bitmapYesIcon1);
			
			Bitmap bitmapNoIcon1 = ImageLoader.getBitmapFromLocal(params[3], 300, 300);
			list.add(bitmapNoIcon1);
			
			Bitmap bitmapYesBigHeadIcon1 = ImageLoader.getBitmapFromLocal(params[4], 300, 300);
			list.add(bitmapYesBigHeadIcon1);
			
			Bitmap bitmapNoBigHeadIcon1 = ImageLoader.getBitmapFromLocal(params[5], 300, 300);
			list.add(bitmapNoBigHeadIcon1);
			
			Bitmap bitmapCorrectIcon1 = ImageLoader.getBitmapFromLocal(params[6], 300, 300);
			list.add(bitmapCorrectIcon1);
			
			return list;
		}
		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			// Uses the same class lock as onDestroy, so the destroyed check and the UI build
			// cannot interleave with the flag being set.
			synchronized (c7_mod.class) {
				// Views are built only if the fragment is alive, still has a view and has
				// settings; otherwise the decoded bitmaps are dropped.
				if (!isUIDestroyed && !(getView() == null) && c7_config != null) {
					bitmapTrumpetIcon = result.get(0);
					bitmapRecordingIcon = result.get(1);
					bitmapYesIcon = result.get(2);
					bitmapNoIcon = result.get(3);
					bitmapYesBigHeadIcon = result.get(4);
					bitmapNoBigHeadIcon = result.get(5);
					bitmapCorrectIcon = result.get(6);
					
					initView();
					initData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sound:
			// Only the speaker icon is handled here; recording is driven by the touch listener.
			playSentence();
			break;

		default:
			break;
		}
	}

	private void playSentence() {
		// The segment is reloaded before each play. iv_sound stays disabled until PlayStop or
		// PlayPause re-enables it.
		resetPlayer();
		((BaseStudyActivity)getActivity()).LongPlay_play();
		iv_sound.setEnabled(false);
	}
	
	private void resetPlayer() {
		// Loads nothing until initData has set both time strings, so an onResume before the async
		// build finishes is a no-op.
		if (ypStr != null && ypStr.length() != 0 && ypedStr != null && ypedStr.length() != 0) {
			int startSentencei = (int) (TimeUtils.getsyMiliSecond(ypStr)/1000);
			int endSentencei = (int) (TimeUtils.getsyMiliSecond(ypedStr)/1000);
			int NowUid = ((BaseStudyActivity)getActivity()).NowUid;
			((BaseStudyActivity)getActivity()).longPlayFile("abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3", false, startSentencei, endSentencei);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resetPlayer();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any exception from pausing, for example when the activity is gone, is ignored so onPause
		// always completes.
		try {
			((BaseStudyActivity)getActivity()).LongPlay_pause();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void PlayStart() {
		super.PlayStart();
		// Playback callbacks can arrive after the fragment is detached, when getActivity() is
		// null.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					iv_sound.setEnabled(false);
				}
			});
		}
	}
	
	@Override
	public void PlayStop() {
		super.PlayStop();
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Playback can stop before initView has assigned iv_sound.
					if (iv_sound != null) {
						iv_sound.setEnabled(true);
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
				@Override
				public void run() {
					iv_sound.setEnabled(true);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (c7_mod.class) {
			// Set under the lock so a pending onPostExecute sees it and skips building views.
			isUIDestroyed=true;
		}
	}
	
}

/*
 * Shows one study card: it reads a JSON style file (c5.set), decodes seven icons on a background
 * thread, builds the card views, and fills them from the "pdata" argument map. The user holds the
 * record area to record through the host BaseStudyActivity. The recordPingFen callback then shows
 * a right or wrong state, reveals the sentence and its translation, and enables the next button,
 * which sends a page-switch message to the host. The sound icon plays a clip bounded by the "yp"
 * and "yped" times, and the PlayStart, PlayStop and PlayPause callbacks toggle that icon. The
 * isUIDestroyed flag, guarded by the class lock, stops the views being built after onDestroy.
 */
package com.pridero.p21.cardmods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.pridero.zcw.domain.c5_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c5_mod extends CardBasicClass implements View.OnClickListener{

	private static final int start_record = 0x2b;
	private static final int over_record = 0x2c;
	private FrameLayout fl_parent;
	private FrameLayout fl_bottom;
	private TextView tv_title;
	private TextView tv_hint;
	private ImageView iv_sound;
	private TextView tv_cn_hint;
	private ImageView iv_head_speak;
	private RelativeLayout rl_correct_or_not;
	private TextView tv_correct_or_not;
	private TextView tv_en_hint;
	private ImageView iv_correct_or_not;
	private TextView tv_src_sentence;
	private TextView tv_cn;
	private LinearLayout ll_answer;
	private ImageView iv_correct;
	private LinearLayout ll_record;
	private TextView tv_next;
	private RelativeLayout rl_table;
	
	/**
	 * ypStr and ypedStr are set by initData from the "yp" and "yped" items and become the clip
	 * bounds in whole seconds; until then they are empty, and resetPlayer does nothing while
	 * either is empty.
	 */
	private String ypStr = "";
	private String ypedStr = "";
	/**
	 * tienStr is passed to RecInfo and later shown as the source sentence; yiStr is shown under it
	 * after scoring.
	 */
	private String tienStr = "";
	private String yiStr = "";
	
	/**
	 * Both ll_record and tv_next use these two backgrounds; setRecordingBg and setNextBg pick one
	 * by the view's enabled state.
	 */
	private StateListDrawable enableBg;
	private GradientDrawable unableBg;
	
	private c5_config c5_config;
	/**
	 * Set in onDestroy and read in onPostExecute, both under the c5_mod.class lock.
	 */
	private boolean isUIDestroyed = false;
	
	/**
	 * Filled by onPostExecute from the decoded list, by fixed index.
	 */
	public Bitmap bitmapYesIcon;
	public Bitmap bitmapNoIcon;
	public Bitmap bitmapNoBigHeadIcon;
	public Bitmap bitmapYesBigHeadIcon;
	public Bitmap bitmapCorrectIcon;
	private Bitmap bitmapRecordingIcon;
	private Bitmap bitmapTrumpetIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout must contain fl_parent and fl_bottom, which initView looks up
		// through getView().
		return inflater.inflate(R.layout.k1_fragment_common, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreate because it needs the host activity's NowCid and
		// NowSdPath.
		initConfig();
	}

	private void initConfig() {
		String cid = ((BaseStudyActivity)getActivity()).NowCid+"";
		String versionName = Constants.getVersionName(getActivity());
		
		// For cid 12 this first tries "/12/mod/set_<versionName>/c5.set". If CheckFilePath returns
		// empty, it falls back to "/12/mod/set/c5.set". pathSet1 is reassigned so the icons are
		// resolved from whichever directory supplied the config.
		String pathSet1 = "/"+cid+"/mod/set_"+versionName+"/";
		String fullPath = pathSet1+"c5.set";
		String path = canshu.CheckFilePath(fullPath, ((BaseStudyActivity)getActivity()).NowSdPath);
		if (TextUtils.isEmpty(path)) {
			pathSet1 = "/"+cid+"/mod/set/";
			fullPath = pathSet1+"c5.set";
			path = canshu.CheckFilePath(fullPath, ((BaseStudyActivity)getActivity()).NowSdPath);
		}
		String jsonStr = FileUtils.getStringByPath(path);
		Gson gson =new Gson();
		// Gson returns null for a null or empty string. In that case every icon path stays empty,
		// the task still runs, and onPostExecute builds nothing.
		c5_config = gson.fromJson(jsonStr, c5_config.class);
		
		String sp_sound = "";
		String sp_money_icon = "";
		String sp_yes_icon = "";
		String sp_no_icon = "";
		String sp_docotr_icon = "";
		String sp_small_doctor_icon = "";
		String sp_correct_icon = "";
		
		// Each icon name from the config is resolved relative to the same directory as c5.set.
		if(c5_config != null){
			String trumpetIcon = c5_config.getTrumpetIcon();
			String fullPath1 = pathSet1+trumpetIcon;
			sp_sound = canshu.CheckFilePath(fullPath1, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String recordingIcon = c5_config.getRecordingIcon();
			String fullPath2 = pathSet1+recordingIcon;
			sp_money_icon = canshu.CheckFilePath(fullPath2, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String yesIcon = c5_config.getYesIcon();
			String fullPath3 = pathSet1+yesIcon;
			sp_yes_icon = canshu.CheckFilePath(fullPath3, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String noIcon = c5_config.getNoIcon();
			String fullPath4 = pathSet1+noIcon;
			sp_no_icon = canshu.CheckFilePath(fullPath4, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String yesBigHeadIcon = c5_config.getYesBigHeadIcon();
			String fullPath5 = pathSet1+yesBigHeadIcon;
			sp_docotr_icon = canshu.CheckFilePath(fullPath5, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String noBigHeadIcon = c5_config.getNoBigHeadIcon();
			String fullPath6 = pathSet1+noBigHeadIcon;
			sp_small_doctor_icon = canshu.CheckFilePath(fullPath6, ((BaseStudyActivity)getActivity()).NowSdPath);
			
			String correctIcon = c5_config.getCorrectIcon();
			String fullPath7 = pathSet1+correctIcon;
			sp_correct_icon = canshu.CheckFilePath(fullPath7, ((BaseStudyActivity)getActivity()).NowSdPath);
		}
		
		// The seven paths go in a fixed order that doInBackground reads as params[0..6] and
		// onPostExecute reads as result.get(0..6); all three must stay aligned. For example,
		// sp_money_icon becomes bitmapRecordingIcon, and sp_small_doctor_icon becomes
		// bitmapNoBigHeadIcon.
		new LocalIconAsyncTask().execute(sp_sound, sp_money_icon, sp_yes_icon, sp_no_icon,sp_docotr_icon,sp_small_doctor_icon,sp_correct_icon);
	}
	
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>>{

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmapList = new ArrayList<Bitmap>();
			// Each path is decoded with 300 by 300 bounds, and each call adds one entry, so the
			// list always has seven entries in params order.
			Bitmap bitmap_sound = ImageLoader.getBitmapFromLocal(params[0], 300, 300);
			bitmapList.add(bitmap_sound);
			Bitmap bitmap_money_icon = ImageLoader.getBitmapFromLocal(params[1], 300, 300);
			bitmapList.add(bitmap_money_icon);
			Bitmap bitmap_yes_icon = ImageLoader.getBitmapFromLocal(params[2], 300, 300);
			bitmapList.add(bitmap_yes_icon);
			Bitmap bitmap_no_icon = ImageLoader.getBitmapFromLocal(params[3], 300, 300);
			bitmapList.add(bitmap_no_icon);
			Bitmap bitmap_docotr_icon = ImageLoader.getBitmapFromLocal(params[4], 300, 300);
			bitmapList.add(bitmap_docotr_icon);
			Bitmap bitmap_small_doctor_icon = ImageLoader.getBitmapFromLocal(params[5], 300, 300);
			bitmapList.add(bitmap_small_doctor_icon);
			Bitmap bitmap_correct_icon = ImageLoader.getBitmapFromLocal(params[6], 300, 300);
			bitmapList.add(bitmap_correct_icon);
			return bitmapList;
		}
		
		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			// The class lock makes the destroyed check and the whole UI build atomic with respect
			// to onDestroy setting the flag.
			synchronized (c5_mod.class) {
				if(!isUIDestroyed){
					//视图已不存在时不再初始化界面
					if(getView() != null && c5_config != null){
						bitmapTrumpetIcon = result.get(0);
						bitmapRecordingIcon = result.get(1);
						bitmapYesIcon = result.get(2);
						bitmapNoIcon = result.get(3);
						bitmapYesBigHeadIcon = result.get(4);
						bitmapNoBigHeadIcon = result.get(5);
						bitmapCorrectIcon = result.get(6);
						
						// initView must come first: initData writes into the views it finds, and
						// prepareRecorder sets a listener on ll_record.
						initView();
						initData();
					}
				}
			}
		}
	}

	private void initView() {
		fl_parent = (FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom = (FrameLayout) getView().findViewById(R.id.fl_bottom);
		
		// Every config color is passed to Color.parseColor, which throws IllegalArgumentException
		// for strings it cannot parse, so each must be a form such as "#RRGGBB".
		String backgroundColor = c5_config.getBackgroundColor();

		View layout_tongue_tip = View.inflate(getActivity(), R.layout.c5_layout, null);
		tv_hint =  (TextView) layout_tongue_tip.findViewById(R.id.tv_hint);
		layout_tongue_tip.setBackgroundColor(Color.parseColor(backgroundColor));
		fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));
		LinearLayout ll_c5 = (LinearLayout) layout_tongue_tip.findViewById(R.id.ll_c5);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; dip2px converts the dp margins to pixels
		// for the screen density.
		LinearLayout.LayoutParams c5Lp = new LinearLayout.LayoutParams(-1, -2);
		c5Lp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), canshu.dip2px(getActivity(), 35), 0);
		ll_c5.setLayoutParams(c5Lp);
		
		LinearLayout ll_horn = (LinearLayout) layout_tongue_tip.findViewById(R.id.ll_horn);
		LinearLayout.LayoutParams llHornLp = new LinearLayout.LayoutParams(-1, -2);
		llHornLp.setMargins(0, canshu.dip2px(getActivity(), 25), 0, canshu.dip2px(getActivity(), 5));
		ll_horn.setLayoutParams(llHornLp);
		
		rl_table = (RelativeLayout) layout_tongue_tip.findViewById(R.id.rl_table);
		LinearLayout.LayoutParams rlTableLp = new LinearLayout.LayoutParams(-1, canshu.dip2px(getActivity(), 211));
		rlTableLp.setMargins(0, canshu.dip2px(getActivity(), 22), 0, 0);
		rl_table.setLayoutParams(rlTableLp);
		
		// The table starts with the box colors; recordPingFen replaces this background with the
		// yes or no colors.
		GradientDrawable tableBg = new GradientDrawable();
		tableBg.setColor(Color.parseColor(c5_config.getBoxBackgroundColor()));
		tableBg.setStroke(1, Color.parseColor(c5_config.getBoxEdgeColor()));
		tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_table.setBackgroundDrawable(tableBg);
		
		tv_title = (TextView) layout_tongue_tip.findViewById(R.id.tv_title);
		
		tv_en_hint = (TextView) layout_tongue_tip.findViewById(R.id.tv_en_hint);
		LinearLayout.LayoutParams enLp = new LinearLayout.LayoutParams(-2, -2);
		enLp.setMargins(canshu.dip2px(getActivity(), 15), 0, 0, 0);
		tv_en_hint.setTextColor(Color.parseColor(c5_config.getThemeColor()));
		
		tv_cn_hint = (TextView) layout_tongue_tip.findViewById(R.id.tv_cn_hint);
		iv_sound = (ImageView) layout_tongue_tip.findViewById(R.id.iv_sound);
		
		LinearLayout.LayoutParams soundLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15));
		iv_sound.setLayoutParams(soundLp);
		iv_sound.setImageBitmap(bitmapTrumpetIcon);
		iv_sound.setOnClickListener(this);
		
		iv_head_speak = (ImageView) layout_tongue_tip.findViewById(R.id.iv_head_speak);
		
		rl_correct_or_not = (RelativeLayout) layout_tongue_tip.findViewById(R.id.rl_correct_or_not);
		tv_correct_or_not = (TextView) layout_tongue_tip.findViewById(R.id.tv_correct_or_not);
		iv_correct_or_not = (ImageView) layout_tongue_tip.findViewById(R.id.iv_correct_or_not);
		
		LinearLayout.LayoutParams cnLp = new LinearLayout.LayoutParams(-2, -2);
		cnLp.setMargins(canshu.dip2px(getActivity(), 25), 0, 0, canshu.dip2px(getActivity(), 5));
		tv_src_sentence = (TextView) layout_tongue_tip.findViewById(R.id.tv_src_sentence);
		tv_src_sentence.setLayoutParams(cnLp);
		tv_cn = (TextView) layout_tongue_tip.findViewById(R.id.tv_cn);
		tv_cn.setLayoutParams(cnLp);
		
		ll_answer = (LinearLayout) layout_tongue_tip.findViewById(R.id.ll_answer);
		LinearLayout.LayoutParams llAnsLp = new LinearLayout.LayoutParams(-2, -2);
		llAnsLp.setMargins(0, canshu.dip2px(getActivity(), 17), 0, 0);
		ll_answer.setLayoutParams(llAnsLp);
		iv_correct = (ImageView) layout_tongue_tip.findViewById(R.id.iv_correct);
		LinearLayout.LayoutParams corLp = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 16));
		corLp.setMargins(0, 0, canshu.dip2px(getActivity(), 3), 0);
		iv_correct.setLayoutParams(corLp);
		
		fl_parent.addView(layout_tongue_tip);
		
		String themeClickColor = c5_config.getThemeClickColor();
		String themeColor = c5_config.getThemeColor();
		GradientDrawable btnPressedBg = new GradientDrawable();
		btnPressedBg.setColor(Color.parseColor(themeClickColor));
		// A radius of 80 px rounds the buttons into pill shapes.
		btnPressedBg.setCornerRadius(80);
		
		GradientDrawable btnBg = new GradientDrawable();
		btnBg.setColor(Color.parseColor(themeColor));
		btnBg.setCornerRadius(80);
		
		enableBg = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed state must be
		// added before the enabled state.
		enableBg.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
		enableBg.addState(new int[]{android.R.attr.state_enabled}, btnBg);
		
		String butttnBackgroundColor = c5_config.getButttnBackgroundColor();
		String buttonEdgeColor = c5_config.getButtonEdgeColor();
		
		unableBg = new GradientDrawable();
		unableBg.setColor(Color.parseColor(butttnBackgroundColor));
		unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
		unableBg.setCornerRadius(80);
		
		View bottomView = View.inflate(getActivity(), R.layout.c5_layout_record_bottom, null);
		ll_record = (LinearLayout) bottomView.findViewById(R.id.ll_record);
		ll_record.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10));
		TextView tv_record = (TextView) bottomView.findViewById(R.id.tv_record);
		tv_record.setTextColor(Color.parseColor(backgroundColor));
		ImageView iv_record = (ImageView) bottomView.findViewById(R.id.iv_record);
		iv_record.setImageBitmap(bitmapRecordingIcon);
		ll_record.setOnClickListener(this);
		tv_next = (TextView) bottomView.findViewById(R.id.tv_next);
		tv_next.setPadding(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 10));
		tv_next.setTextColor(Color.parseColor(backgroundColor));
		// Next stays disabled until recordPingFen enables it, so setNextBg first gives it
		// unableBg.
		tv_next.setEnabled(false);
		
		FrameLayout.LayoutParams bottomTabLp = new FrameLayout.LayoutParams(-1, -2);
		bottomTabLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
		bottomTabLp.gravity = Gravity.CENTER;
		bottomView.setLayoutParams(bottomTabLp);
		fl_bottom.addView(bottomView);
		
		tv_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host's CardMsg receives a map with "opr" 1 and "msg" 2.
				HashMap<String, Object> pageSwitchInfo = new HashMap<String, Object>();
				pageSwitchInfo.put("opr", 1);
				pageSwitchInfo.put("msg", 2);
				((BaseStudyActivity)getActivity()).CardMsg(pageSwitchInfo);
			}
		});
		
		// Backgrounds are chosen once from the current enabled state. Any later setEnabled must be
		// followed by the matching set…Bg call, as recordPingFen does for tv_next.
		setRecordingBg();
		setNextBg();
	}
	
	private void setRecordingBg() {
		// ll_record is not disabled anywhere in this class, so here it receives enableBg.
		if (ll_record.isEnabled()) {
			ll_record.setBackgroundDrawable(enableBg);
		} else {
			ll_record.setBackgroundDrawable(unableBg);
		}
	}
	
	private void setNextBg() {
		if (tv_next.isEnabled()) {
			tv_next.setBackgroundDrawable(enableBg);
		} else {
			tv_next.setBackgroundDrawable(unableBg);
		}
	}

	private void initData() {

		StringBuilder sBuilder = new StringBuilder();

		String tipCn = "";

		// "pdata" must hold "count" as an Integer, the title "t", and items "n0" to "n{count-1}",
		// each with "name" and "str". A missing item makes tongueTipItemMap null and the get below
		// throws.
		HashMap<String, Object> tongueTipMap = (HashMap<String, Object>) getArguments().getSerializable("pdata");
		
		int count = (int)tongueTipMap.get("count");
		String title = (String)tongueTipMap.get("t");
		tv_title.setText(title);
		for(int i=0; i<count; i++){
			HashMap<String, Object> tongueTipItemMap = (HashMap<String, Object>)tongueTipMap.get("n"+i);
			String labelName = (String)tongueTipItemMap.get("name");
			// Every "tip" string is appended with a trailing space. For the other labels, a
			// repeated item overwrites the earlier one, so the last one wins.
			if("tip".equals(labelName)){
				sBuilder.append(tongueTipItemMap.get("str")+" ");
			}else if("ti".equals(labelName)){
				tipCn = (String)tongueTipItemMap.get("str");
			}else if("yp".equals(labelName)){
				ypStr = (String)tongueTipItemMap.get("str");
			}else if("yped".equals(labelName)){
				ypedStr = (String)tongueTipItemMap.get("str");
			}else if("tien".equals(labelName)){
				tienStr = (String)tongueTipItemMap.get("str");
			}else if("yi".equals(labelName)){
				yiStr = (String)tongueTipItemMap.get("str");
			}
		}
		
		// Called after the loop because it reads ypStr, ypedStr and tienStr.
		prepareRecorder();
		
		tv_cn_hint.setText(tipCn);
		
		String en_hint = sBuilder.toString();
		String en_hint_trim = en_hint.trim();
		//给提示中的每个单词加下划线
		int start = 0, end = 0;
		boolean isSwitchFromSpace;
		boolean isSwitchFromWord;
		List<HintWordEdgeIndex> edgeIndexs = new ArrayList<HintWordEdgeIndex>();
		for (int i = 0; i < en_hint_trim.length(); i++) {
			char alpha = en_hint_trim.charAt(i);
			if (i==0) {
				isSwitchFromSpace = true;
				isSwitchFromWord = false;
			} else {
				char previousAlpha = en_hint_trim.charAt(i-1);
				if (alpha!=' ' && previousAlpha==' ') {
					isSwitchFromSpace = true;
					isSwitchFromWord = false;
				} else if (alpha==' ' && previousAlpha!=' ') {
					isSwitchFromWord = true;
					isSwitchFromSpace = false;
				} else {
					isSwitchFromWord = false;
					isSwitchFromSpace = false;
				}
			}
			
			if (isSwitchFromSpace) {
				start = i;
			}
			end = i;
			
			if (isSwitchFromWord || i==(en_hint_trim.length() - 1)) {
				HintWordEdgeIndex edgeIndex = new HintWordEdgeIndex();
				edgeIndex.setStart(start);
				if (i==(en_hint_trim.length() - 1)) {
					edgeIndex.setEnd(end + 1);
				} else {
					edgeIndex.setEnd(end);
				}
				edgeIndexs.add(edgeIndex);
			}
		}
		SpannableString spannableString = new SpannableString(en_hint_trim);
		for (HintWordEdgeIndex edgeIndex : edgeIndexs) {
			// SPAN_EXCLUSIVE_EXCLUSIVE is the Spanned constant, so text typed at either edge of a
			// word does not extend its underline.
			spannableString.setSpan(new UnderlineSpan(), edgeIndex.getStart(), edgeIndex.getEnd(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_en_hint.setText(spannableString);
	}

	private void prepareRecorder() {
		// Milliseconds are truncated to whole seconds; for example, 2500 ms gives 2.
		int ypLong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
		int ypedLong =  (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
		int NowUid = ((BaseStudyActivity)getActivity()).NowUid;
		((BaseStudyActivity)getActivity()).RecInfo(("abb/"+NowUid+"/"+NowUid+"/"+NowUid+".mp3"),tienStr, false, true, ypLong, ypedLong);
		// Returning true consumes every touch event, so ll_record's press and release are handled
		// only here, not by its click listener.
		ll_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((BaseStudyActivity)getActivity()).Record_Start();
					break;

				// ACTION_CANCEL also ends recording, so a gesture taken over by a parent view
				// still stops it.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					((BaseStudyActivity)getActivity()).Record_End();
					break;
				}
				return true;
			}

		});
	}
	@Override
	public void recordPingFen(List<HashMap<String, String>> array, float zongfen) {
		super.recordPingFen(array, zongfen);
		Log.i("record", "record callback");
		for(HashMap<String, String> itemHashMap : array) {
			for(Map.Entry<String, String> entry : itemHashMap.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				Log.i("record", "key="+key+"  ,value="+value);
			}
		}
		
		Log.i("record", "total="+zongfen);
		
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A total of 80 or more counts as correct: 80.0 shows the yes state, and 79.9
				// shows the no state.
				if(zongfen>=80){
					iv_head_speak.setImageBitmap(bitmapYesBigHeadIcon);
					tv_correct_or_not.setText("正确");
					tv_correct_or_not.setTextColor(Color.parseColor(c5_config.getYesTitleColor()));
					iv_correct_or_not.setImageBitmap(bitmapYesIcon);
					
					GradientDrawable tableBg = new GradientDrawable();
					tableBg.setColor(Color.parseColor(c5_config.getYesViewColor()));
					tableBg.setStroke(1, Color.parseColor(c5_config.getYesViewEdgeColor()));
					tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
					rl_table.setBackgroundDrawable(tableBg);
				}else{
					iv_head_speak.setImageBitmap(bitmapNoBigHeadIcon);
					tv_correct_or_not.setText("错误");
					tv_correct_or_not.setTextColor(Color.parseColor(c5_config.getNoTitleColor()));
					iv_correct_or_not.setImageBitmap(bitmapNoIcon);
					
					GradientDrawable tableBg = new GradientDrawable();
					tableBg.setColor(Color.parseColor(c5_config.getNoViewColor()));
					tableBg.setStroke(1, Color.parseColor(c5_config.getNoViewEdgeColor()));
					tableBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
					rl_table.setBackgroundDrawable(tableBg);
				}
				
				//显示正确的句子和翻译
				iv_head_speak.setVisibility(View.VISIBLE);
				rl_correct_or_not.setVisibility(View.VISIBLE);
				
				tv_src_sentence.setText(tienStr);
				tv_src_sentence.setVisibility(View.VISIBLE);
				
				tv_cn.setText(yiStr);
				tv_cn.setVisibility(View.VISIBLE);
				iv_correct.setImageBitmap(bitmapCorrectIcon);
				ll_answer.setVisibility(View.VISIBLE);
				// setEnabled alone does not swap the background, because unableBg was set
				// directly; setNextBg is what applies enableBg.
				tv_next.setEnabled(true);
				
				setNextBg();
				
				// Clears both the text and the hint of tv_hint once the result is shown.
				tv_hint.setText("");
				tv_hint.setHint("");
			}
		});
	}

	/**
	 * Messages from the host are ignored by this card.
	 */
	@Override
	public void ShellMsg(HashMap<String, Object> info) {
	}

	@Override
	public void onClick(View v) {
		// Only the sound icon is handled; ll_record's touch listener consumes its events before a
		// click could arrive.
		switch (v.getId()) {
		case R.id.iv_sound:
			playSentence();
			break;
		}
	}

	private void playSentence() {
		// The clip bounds are set again before each play. The icon is then disabled to block
		// repeat taps until PlayStop or PlayPause re-enables it.
		resetPlayer();
		((BaseStudyActivity)getActivity()).LongPlay_play();
		iv_sound.setEnabled(false);
	}

	private void resetPlayer() {
		// Both bounds must be non-empty. Otherwise no file is set and LongPlay_play is still
		// called.
		if(ypStr != null && ypStr.length() != 0){
			if(ypedStr != null && ypedStr.length() != 0){
				int ypLong = (int) (TimeUtils.getsyMiliSecond(ypStr) / 1000);
				int ypedLong = (int) (TimeUtils.getsyMiliSecond(ypedStr) / 1000);
				int NowUid = ((BaseStudyActivity)getActivity()).NowUid;
				((BaseStudyActivity)getActivity()).longPlayFile(("abb/"+NowUid+"/"+NowUid+"/"+NowUid+".mp3"), false, ypLong, ypedLong);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Before the icon task has finished and initData has run, ypStr is still empty, so nothing
		// is prepared here.
		resetPlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from the pause call is swallowed, including a NullPointerException when
		// getActivity() is null after detach.
		try {
			((BaseStudyActivity)getActivity()).LongPlay_pause();
		} catch (Exception e) {
		}
	}

	@Override
	public void PlayStart() {
		super.PlayStart();
		// Playback callbacks may arrive after the fragment is detached, when getActivity() returns
		// null.
		if(getActivity() != null){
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
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// iv_sound stays null until initView runs after the icon task, so a stop that
					// arrives earlier is ignored.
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
		if(getActivity() != null){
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
		// Uses the same lock as onPostExecute, so a UI build already in progress finishes before
		// the flag is set.
		synchronized (c5_mod.class) {
			isUIDestroyed = true;
		}
	}
}

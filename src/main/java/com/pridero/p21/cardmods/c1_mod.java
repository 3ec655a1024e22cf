/*
 * A vocabulary drill card that quizzes the learner on word/meaning pairs, alternating at random
 * between two multiple-choice modes and a typed fill-in mode, never repeating the previous mode.
 * After the activity is created it reads a JSON style config and icon bitmaps from storage, builds
 * both question layouts once, and loads the word list from the fragment arguments. The questions
 * begin when the host calls ShellMsg, which fills the pending-word list and either resumes from a
 * start index or restarts. A word leaves the pending list only after two correct answers. Progress
 * goes back to the host through CardMsg maps keyed "opr" and "msg".
 */
package com.pridero.p21.cardmods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.p21.R;
import com.pridero.zcw.adapter.SelectionAdapter;
import com.pridero.zcw.domain.VocabularyBean;
import com.pridero.zcw.domain.c1_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Acts as its own listener for option picks, text edits, focus loss and the keyboard action key on
 * the fill-in field.
 */
public class c1_mod extends CardBasicClass implements View.OnClickListener,SelectionAdapter.OnSelectedListener,TextWatcher,View.OnFocusChangeListener,TextView.OnEditorActionListener {
	
	/**
	 * Question-type codes stored in volcabulary_execise_type; 1 and 2 share the choice layout (1
	 * shows getCn as the prompt, 2 shows getWord), while 3 uses the typed fill-in layout.
	 */
	public static final int e2c=1;
	public static final int c2e=2;
	public static final int input=3;
	
	/**
	 * Set from the host's "isRepetion" entry in ShellMsg; true rebuilds the word lists and starts
	 * over from the first word.
	 */
	private boolean isRepetion=false;
	
	private FrameLayout fl_parent;
	
	private FrameLayout fl_bottom;
	
	
	private RelativeLayout rl_answer_blank;
	private ImageView iv_answer;
	private TextView tv_correct_or_not_blank;
	
	
	/**
	 * Parsed by Gson from c1.set; supplies every colour string and icon file name used below, so
	 * any colour here must be a format Color.parseColor accepts.
	 */
	private c1_config  c1_config;//互动布局相关数据

	/**
	 * Starts at e2c, and getNextQuestionType always picks a type different from the current one,
	 * so the first question shown is always c2e or input.
	 */
	private int volcabulary_execise_type=e2c;
	private int[] question_types;

	
	/**
	 * Full word list, in the order of the "n0".."n{count-1}" argument entries; list indices are
	 * the resume positions used by ShellMsg.
	 */
	private List<VocabularyBean>  vocabularyList=new ArrayList<VocabularyBean>();//总的生词数据
	
	/**
	 * Words still to be mastered; stays empty until ShellMsg fills it, and nextQuestion reports
	 * completion when it is empty.
	 */
	private List<VocabularyBean>  uninspectedVocabularyList=new ArrayList<VocabularyBean>();
	
	/**
	 * The options for the current choice question, rebuilt by prepareE2cData; it always contains
	 * inspectedVocabulary after that method returns.
	 */
	private List<VocabularyBean>  selectionVocabularyList=new ArrayList<VocabularyBean>();//选择题生词数据
	
	/**
	 * Current target word; null means the next prepare step picks a new one, otherwise the same
	 * word is asked again under a new question type.
	 */
	private VocabularyBean inspectedVocabulary;//被考察的生词
	
	/**
	 * Number of options per choice question; initData lowers it to the word count so the
	 * distinct-option loop in prepareE2cData can finish.
	 */
	private int selectionCount=4;//可供选择次数默认为4，
	
	
	private TextView tv_question;
	private TextView tv_answer;
	
	private TextView tv_question_blank;//填空题问题
	private TextView tv_answer_blank;//填空题答案
	
	private EditText et_answer_blank;
	
	private ListView lv_selection;
	
	private LinearLayout ll_answer,ll_answer_blank;
	
	
	private ImageView iv_flag1,iv_flag1_blank;
	private ImageView iv_flag2,iv_flag2_blank;
	private ImageView iv_correct,iv_correct_blank;
	
	private Button btn_next;
	
	private Typeface typeface;
	
	private View fragment_vocabulary_e2c;//选择题
	private View fragment_blank;//填空
	
	private Bitmap bitmapYesFlag;//标记为是的图标
	private Bitmap bitmapNoFlag;//标记为否的图标
	private Bitmap bitmapCorrectIcon;//正确图标
	
	public Bitmap bitmapYesIcon;//正确图标
	public Bitmap bitmapNoIcon;//错误图标
	
	/**
	 * Filled by getScreenSize; screenWidth bounds the prompt text widths in initView.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Button backgrounds for the enabled and disabled states; setBtnBg swaps them because the
	 * button has no XML selector.
	 */
	private StateListDrawable enableBg;
	private GradientDrawable unableBg;
	
	/**
	 * Progress record passed by the host in ShellMsg; its info string is JSON whose "vocabulary"
	 * field holds the resume index.
	 */
	private chengji.cj_u_INFO Now_CJ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Setup waits until here so that getView() is non-null when initConfig checks it and looks
		// up views.
		super.onActivityCreated(savedInstanceState);
		initConfig();
	}
	
	/**
	 * Reads the config from "/<cid>/mod/set_<versionName>/c1.set", falling back to
	 * "/<cid>/mod/set/c1.set" when canshu.CheckFilePath returns an empty path. For example, NowCid
	 * 12 first tries "/12/mod/set_<versionName>/c1.set". The chosen folder is kept in
	 * cid_mod_path, so the icon names in the config resolve in the same folder as the c1.set file
	 * that was read.
	 */
	private void initConfig() {
		String str_cid = ((BaseStudyActivity)getActivity()).NowCid + "";
		String version = Constants.getVersionName(getActivity());
		String cid_mod_path = "/" + str_cid + "/mod/set_" + version+"/";
		String jsonurl = canshu.CheckFilePath(cid_mod_path + "c1.set", ((BaseStudyActivity)getActivity()).NowSdPath);
		if (TextUtils.isEmpty(jsonurl)) {
			cid_mod_path =  "/" + str_cid + "/mod" + "/set/";
			jsonurl = canshu.CheckFilePath(cid_mod_path + "c1.set", ((BaseStudyActivity)getActivity()).NowSdPath);
		}
		String jstring = FileUtils.getStringByPath(jsonurl);
		Gson gson = new Gson();
		c1_config= gson.fromJson(jstring, c1_config.class);
		
		String noflags=c1_config.getNoflags();
		String nourl = canshu.CheckFilePath(cid_mod_path + noflags, ((BaseStudyActivity)getActivity()).NowSdPath);
		String yesflags=c1_config.getYesflags();
		String yesurl = canshu.CheckFilePath(cid_mod_path + yesflags, ((BaseStudyActivity)getActivity()).NowSdPath);
		String correct_icon=c1_config.getCorrectIcon();
		String correct_url = canshu.CheckFilePath(cid_mod_path + correct_icon, ((BaseStudyActivity)getActivity()).NowSdPath);
		
		
		String yesIconStr=c1_config.getYesIcon();
		String yes_url = canshu.CheckFilePath(cid_mod_path + yesIconStr, ((BaseStudyActivity)getActivity()).NowSdPath);
		
		String noIconStr=c1_config.getNoIcon();
		String no_url = canshu.CheckFilePath(cid_mod_path + noIconStr, ((BaseStudyActivity)getActivity()).NowSdPath);
		
		
		// Shares the class lock with onDestroy so the destroyed check and the view building cannot
		// overlap with teardown. question_types must be assigned before initView, because initView
		// calls getNextQuestionType, which reads it.
		synchronized (c1_mod.class) {
			if(!isUIDestroyed){
				if(getView()!=null){//防止UI销毁时执行线程
					bitmapNoFlag=ImageLoader.getBitmapFromLocal(nourl,400,400);
					bitmapYesFlag=ImageLoader.getBitmapFromLocal(yesurl,400,400);
					bitmapCorrectIcon=ImageLoader.getBitmapFromLocal(correct_url,400,400);
					bitmapYesIcon=ImageLoader.getBitmapFromLocal(yes_url,400,400);
					bitmapNoIcon=ImageLoader.getBitmapFromLocal(no_url,400,400);
					question_types=new int[]{e2c,c2e,input};
					initView();
					initData();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raising the flag under the same lock stops a later initConfig from building views for a
		// fragment that is already gone.
		synchronized (c1_mod.class) {
			isUIDestroyed=true;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The common layout provides fl_parent, which hosts the current question layout, and
		// fl_bottom, which hosts the Next/Submit button.
		return inflater.inflate(R.layout.k1_fragment_common, null);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);	
		Log.i("hint","VolcabularyFragment setUserVisibleHint "+isVisibleToUser);
	}

	/**
	 * Guarded by the class lock in initConfig and onDestroy.
	 */
	private boolean isUIDestroyed=false;
	
	/**
	 * Inflates both question layouts once and reuses them for every question; updateInterface only
	 * swaps which one sits in fl_parent. The first question type is chosen here, so the initial
	 * layout and button label match it.
	 */
	private void initView() {
		if(typeface==null&&getActivity()!=null){
			typeface=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf");
		}
		getScreenSize();
		fl_parent=(FrameLayout) getView().findViewById(R.id.fl_parent);
		fl_bottom=(FrameLayout) getView().findViewById(R.id.fl_bottom);
		
		//选择题界面
		fragment_vocabulary_e2c = View.inflate(getActivity(), R.layout.dc_fragment_en, null);
		
		fragment_blank = View.inflate(getActivity(), R.layout.dc_fragment_fill_blank, null);//填空
		
		fl_parent.removeAllViews();
		getNextQuestionType();//初始化一种问题，后面一直动态产生一种问题
		switch(volcabulary_execise_type){
		case e2c:
			fl_parent.addView(fragment_vocabulary_e2c);
			break;
		case c2e:
			fl_parent.addView(fragment_vocabulary_e2c);
			break;
		case input:
			fl_parent.addView(fragment_blank);
			
			break;
		}
		
		LinearLayout ll_dc_container=(LinearLayout)fragment_vocabulary_e2c.findViewById(R.id.ll_dc_container);
		LayoutParams dcLp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dcLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 12), 0	, 0);
		ll_dc_container.setLayoutParams(dcLp);
		
		LinearLayout ll_dc_blank_container=(LinearLayout)fragment_blank.findViewById(R.id.ll_dc_blank_container);
		ll_dc_blank_container.setLayoutParams(dcLp);
		LinearLayout ll_question=(LinearLayout)fragment_vocabulary_e2c.findViewById(R.id.ll_question);
		LinearLayout ll_que_blank=(LinearLayout)fragment_blank.findViewById(R.id.ll_que_blank);
		LayoutParams queLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		queLp.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 25), canshu.dip2px(getActivity(), 69), 0);
		ll_question.setLayoutParams(queLp);
		ll_que_blank.setLayoutParams(queLp);
		//设置背景色
		String backgroundColor=c1_config.getBackgroundColor();
		fragment_vocabulary_e2c.setBackgroundColor(Color.parseColor(backgroundColor));
		fragment_blank.setBackgroundColor(Color.parseColor(backgroundColor));
		fl_bottom.setBackgroundColor(Color.parseColor(backgroundColor));
		
		rl_answer_blank=(RelativeLayout) fragment_blank.findViewById(R.id.rl_answer_blank);
		GradientDrawable boxCommonBg=new GradientDrawable();
		boxCommonBg.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
		boxCommonBg.setStroke(1, Color.parseColor(c1_config.getBoxEdgeColor()));
		boxCommonBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
		rl_answer_blank.setBackgroundDrawable(boxCommonBg);
		

		lv_selection=(ListView) fragment_vocabulary_e2c.findViewById(R.id.lv_selection);
		LayoutParams lvLp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lvLp.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 69), 0);
		lv_selection.setLayoutParams(lvLp);
		lv_selection.setDividerHeight(canshu.dip2px(getActivity(), 10));
		
		LayoutParams blankLp=new LayoutParams(LayoutParams.MATCH_PARENT, canshu.dip2px(getActivity(), 211));
		blankLp.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 17), canshu.dip2px(getActivity(), 69), 0);
		rl_answer_blank.setLayoutParams(blankLp);
		
		tv_question=(TextView) fragment_vocabulary_e2c.findViewById(R.id.tv_question);
		tv_question.setTypeface(typeface);
		LayoutParams quesLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		quesLp.setMargins(0, 0, canshu.dip2px(getActivity(), 13), 0);
		tv_question.setLayoutParams(quesLp);
		// Caps the prompt width at the screen width minus the horizontal dp spacing used around
		// it: 34 + 69 + 2×10 + 13 + 35 + 5 = 176 dp in total, each term converted to pixels by
		// canshu.dip2px.
		int maxWidth=screenWidth-canshu.dip2px(getActivity(), 34)-canshu.dip2px(getActivity(), 69)-canshu.dip2px(getActivity(), 10)*2- canshu.dip2px(getActivity(), 13)-canshu.dip2px(getActivity(), 35)-canshu.dip2px(getActivity(), 5);
		tv_question.setMaxWidth(maxWidth);
		
		ll_answer=(LinearLayout) fragment_vocabulary_e2c.findViewById(R.id.ll_answer);
		ll_answer_blank=(LinearLayout) fragment_blank.findViewById(R.id.ll_answer_blank);
		LayoutParams ansLp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ansLp.setMargins(0, canshu.dip2px(getActivity(), 30), 0, 0);
		ll_answer.setLayoutParams(ansLp);
		ll_answer_blank.setLayoutParams(ansLp);
		
		tv_answer=(TextView) fragment_vocabulary_e2c.findViewById(R.id.tv_answer);
		tv_answer.setLineSpacing(0, 1.5f);
		LayoutParams answLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		answLp.setMargins(canshu.dip2px(getActivity(), 34), canshu.dip2px(getActivity(), 6), 0, canshu.dip2px(getActivity(), 12));
		tv_answer.setLayoutParams(answLp);
		LayoutParams flagLp=new LayoutParams(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
		flagLp.setMargins(0, canshu.dip2px(getActivity(), 10), 0, 0);
		iv_flag1=(ImageView) fragment_vocabulary_e2c.findViewById(R.id.iv_flag1);
		iv_flag1.setLayoutParams(flagLp);
		iv_flag2=(ImageView) fragment_vocabulary_e2c.findViewById(R.id.iv_flag2);
		iv_flag2.setLayoutParams(flagLp);
		iv_correct=(ImageView) fragment_vocabulary_e2c.findViewById(R.id.iv_correct);
		LayoutParams corLp=new LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 16));
		corLp.setMargins(canshu.dip2px(getActivity(), 9), 0, canshu.dip2px(getActivity(), 3), 0);
		iv_correct.setLayoutParams(corLp);
		iv_correct.setImageBitmap(bitmapCorrectIcon);
		
		tv_question_blank=(TextView) fragment_blank.findViewById(R.id.tv_question_blank);
		tv_question_blank.setLayoutParams(quesLp);
		
		maxWidth=screenWidth-canshu.dip2px(getActivity(), 34)-canshu.dip2px(getActivity(), 69)-canshu.dip2px(getActivity(), 10)*2-canshu.dip2px(getActivity(), 13)-canshu.dip2px(getActivity(), 35)-canshu.dip2px(getActivity(), 5);
		tv_question_blank.setMaxWidth(maxWidth);
		
		et_answer_blank=(EditText) fragment_blank.findViewById(R.id.et_answer_blank);
		et_answer_blank.setTextSize(canshu.dip2px(getActivity(), 6));
		et_answer_blank.setOnFocusChangeListener(this);
		//回车键作为完成键
		et_answer_blank.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et_answer_blank.setOnEditorActionListener(this);
		
		tv_correct_or_not_blank=(TextView) fragment_blank.findViewById(R.id.tv_correct_or_not_blank); 
		iv_answer=(ImageView) fragment_blank.findViewById(R.id.iv_answer); 
		ll_answer_blank=(LinearLayout) fragment_blank.findViewById(R.id.ll_answer_blank);
		tv_answer_blank=(TextView) fragment_blank.findViewById(R.id.tv_answer_blank); 
		tv_answer_blank.setLineSpacing(0, 1.5f);
		//答案设置样式
		tv_answer_blank.setLayoutParams(answLp);
		
		iv_flag1_blank=(ImageView) fragment_blank.findViewById(R.id.iv_flag1_blank);
		iv_flag1_blank.setLayoutParams(flagLp);
		
		iv_flag2_blank=(ImageView) fragment_blank.findViewById(R.id.iv_flag2_blank);
		iv_flag2_blank.setLayoutParams(flagLp);
		iv_correct_blank=(ImageView) fragment_blank.findViewById(R.id.iv_correct_blank);
		iv_correct_blank.setLayoutParams(corLp);
		iv_correct_blank.setImageBitmap(bitmapCorrectIcon);
		//动态创建按钮，并设置背景样式
		String buttonEdgeColor=c1_config.getButtonEdgeColor();
		String butttnBackgroundColor=c1_config.getButttnBackgroundColor();
		String themeColor=c1_config.getThemeColor();
		String themeClickColor=c1_config.getThemeClickColor();
		//按下时的背景
		GradientDrawable btnPressedBg=new GradientDrawable();
		btnPressedBg.setColor(Color.parseColor(themeClickColor));
		btnPressedBg.setCornerRadius(80);
		
		GradientDrawable btnBg=new GradientDrawable();
		btnBg.setColor(Color.parseColor(themeColor));
		btnBg.setCornerRadius(80);
		
		// StateListDrawable returns the first state set that matches, so the pressed entry must
		// come before the enabled entry or the pressed colour would never show.
		enableBg=new StateListDrawable();
		enableBg.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
		enableBg.addState(new int[]{android.R.attr.state_enabled}, btnBg);
		
		unableBg=new GradientDrawable();
		unableBg.setColor(Color.parseColor(butttnBackgroundColor));
		unableBg.setStroke(1, Color.parseColor(buttonEdgeColor));
		unableBg.setCornerRadius(80);
		
		// The button's label also selects its action in the click handler below, so any label text
		// set elsewhere must stay exactly "提交" or "下一题".
		btn_next=new Button(getActivity());
		btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));
		if(volcabulary_execise_type==input){
			btn_next.setText("提交");
		}else{
			btn_next.setText("下一题");
		}
		// Stays disabled until an option is picked (OnSelected) or text is typed
		// (afterTextChanged).
		btn_next.setEnabled(false);
		
		setBtnBg();
		FrameLayout.LayoutParams btnLp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLp.setMargins(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 10));
		btnLp.gravity=Gravity.CENTER;
		btn_next.setGravity(Gravity.CENTER);
		btn_next.setPadding(canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10), canshu.dip2px(getActivity(), 10));
		btn_next.setLayoutParams(btnLp);
		fl_bottom.addView(btn_next);
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "提交" means a fill-in answer is waiting to be checked; any other label moves on
				// to the next question.
				if("提交".equals(btn_next.getText())){
					submitAnswer();
				}else{
					nextQuestion();
				}
			}
		});
		
		iv_flag1.setImageBitmap(bitmapNoFlag);
		iv_flag2.setImageBitmap(bitmapNoFlag);
		
		iv_flag1_blank.setImageBitmap(bitmapNoFlag);
		iv_flag2_blank.setImageBitmap(bitmapNoFlag);
		//为编辑框添加输入监听
		et_answer_blank.addTextChangedListener(this);
		//点击清除焦点，收起弹出的输入法
		ll_dc_blank_container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_answer_blank.clearFocus();
				return false;
			}
		});
		
		
	}
	private void getScreenSize() {	
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size of the default display, not of the fragment's own view.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	/**
	 * 设置按钮得背景和字体颜色
	 */
	private void setBtnBg() {
		if(btn_next.isEnabled()){//按钮点击上色
			btn_next.setBackgroundDrawable(enableBg);
			btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));
		}else{
			btn_next.setBackgroundDrawable(unableBg);
			btn_next.setTextColor(Color.parseColor(c1_config.getBackgroundColor()));
		}
	}
	
	/**
	 * 提交答案
	 */
	protected void submitAnswer() {
		et_answer_blank.setEnabled(false);//不可编辑
		String answer=et_answer_blank.getText().toString().trim();
		ll_answer_blank.setVisibility(View.VISIBLE);//答案区域可见
		tv_answer_blank.setText(inspectedVocabulary.getWord()+"\n"+inspectedVocabulary.getCn());
		btn_next.setText("下一题");
		btn_next.setEnabled(true);
		setBtnBg();
		
		tv_correct_or_not_blank.setVisibility(View.VISIBLE);
		iv_answer.setVisibility(View.VISIBLE);
		
		// A wrong answer leaves the count and both flags unchanged, and the word remains the
		// target.
		if(inspectedVocabulary.getWord().equalsIgnoreCase(answer)){//答案正确，标志增加
			inspectedVocabulary.setInspectedCount(inspectedVocabulary.getInspectedCount()+1);
			iv_flag1_blank.setImageBitmap(bitmapYesFlag);
			int inspectedCount=inspectedVocabulary.getInspectedCount();
			if(inspectedCount==1){
				iv_flag2_blank.setImageBitmap(bitmapNoFlag);
			}else if(inspectedCount==2){
				iv_flag2_blank.setImageBitmap(bitmapYesFlag);
				
			}
			
			tv_correct_or_not_blank.setText("正确");
			tv_correct_or_not_blank.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));
			iv_answer.setImageBitmap(bitmapYesIcon);
			//答案区域背景变化
			GradientDrawable boxCommonBg=new GradientDrawable();
			boxCommonBg.setColor(Color.parseColor(c1_config.getYesViewColor()));
			boxCommonBg.setStroke(1, Color.parseColor(c1_config.getYesViewEdgeColor()));
			boxCommonBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(boxCommonBg);
			
			//颜色变化
			et_answer_blank.setTextColor(Color.parseColor(c1_config.getYesTitleColor()));
			//如果已经回答两次正确，则移除将已检查的数据移除
			if(inspectedVocabulary.getInspectedCount() == 2
					&& uninspectedVocabularyList.contains(inspectedVocabulary)){
				uninspectedVocabularyList.remove(inspectedVocabulary);
				inspectedVocabulary=null;
				HashMap<String, Object> submitInfoMap=new HashMap<String, Object>();
				submitInfoMap.put("opr", 1);
				submitInfoMap.put("msg", -1);
				((BaseStudyActivity)getActivity()).CardMsg(submitInfoMap);
			}
		}else{//如果答案回答错误，不给之前标记
			//字体颜色变化
			tv_correct_or_not_blank.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
			tv_correct_or_not_blank.setText("错误");
			iv_answer.setImageBitmap(bitmapNoIcon);
			//答案区域背景变化
			GradientDrawable boxCommonBg=new GradientDrawable();
			boxCommonBg.setColor(Color.parseColor(c1_config.getNoViewColor()));
			boxCommonBg.setStroke(1, Color.parseColor(c1_config.getNoViewEdgeColor()));
			boxCommonBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(boxCommonBg);
			//颜色变化
			et_answer_blank.setTextColor(Color.parseColor(c1_config.getNoTitleColor()));
		}
	}
	/**
	 * 下一题
	 */
	protected void nextQuestion() {
		et_answer_blank.setEnabled(true);//可编辑
		et_answer_blank.setTextColor(Color.BLACK);
		if(uninspectedVocabularyList.size()==0){//所有生词都已学完，通知外层
			HashMap<String, Object> submitInfoMap=new HashMap<String, Object>();
			submitInfoMap.put("opr", 1);
			submitInfoMap.put("msg", -1);
			((BaseStudyActivity)getActivity()).CardMsg(submitInfoMap);
		}else{//紧接着下一题
			getNextQuestionType();
			updateInterface();
			updateData();
		}
		
	}
	
	/**
	 * 更新，执行下一个问题时调用
	 */
	private void updateData() {
		switch(this.volcabulary_execise_type){
		case e2c:
			updateE2CData();
			break;
		case c2e:
			updateE2CData();
			break;
		case input:
			updateBlank();
			break;
		}
	}
	private void updateBlank() {
		prepareVocabularyData();
		adapterData();
	}
	private void updateE2CData() {
		//更新选择题数据
		prepareVocabularyData();
		adapterData();
	}

	/**
	 * Resets the answer area for the new type and disables the button. For input, setText("") also
	 * runs afterTextChanged, which disables the button and repaints it.
	 */
	private void updateInterface() {
		fl_parent.removeAllViews();
		View layoutView=null;
		switch(this.volcabulary_execise_type){
		case e2c://英译中
			layoutView=fragment_vocabulary_e2c;
			ll_answer.setVisibility(View.GONE);
			//默认下一个按钮不可用
			btn_next.setEnabled(false);
			
			break;
		case c2e://中译英
			layoutView=fragment_vocabulary_e2c;
			ll_answer.setVisibility(View.GONE);
			//默认下一个按钮不可用
			btn_next.setEnabled(false);
			break;
			
		case input://填空
			layoutView=fragment_blank;
			
			et_answer_blank.setText("");
			ll_answer_blank.setVisibility(View.GONE);
			tv_correct_or_not_blank.setVisibility(View.GONE);
			iv_answer.setVisibility(View.GONE);
			
			GradientDrawable boxCommonBg=new GradientDrawable();
			boxCommonBg.setColor(Color.parseColor(c1_config.getBoxBackgroundColor()));
			boxCommonBg.setStroke(1, Color.parseColor(c1_config.getBoxEdgeColor()));
			boxCommonBg.setCornerRadius(canshu.dip2px(getActivity(), 5));
			rl_answer_blank.setBackgroundDrawable(boxCommonBg);
			
			btn_next.setText("提交");
			//默认下一个按钮不可用
			btn_next.setEnabled(false);
			
			break;
		}
		setBtnBg();
		fl_parent.addView(layoutView);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		vocabularyList.clear();
		List<VocabularyBean> iVocabularyList=new ArrayList<VocabularyBean>();
		HashMap<String, Object> vocabularyData=(HashMap<String, Object>) getArguments().getSerializable("pdata");
		int count=(Integer) vocabularyData.get("count");
		if(selectionCount>count){//避免选择项大于生词总数
			selectionCount=count;
		}
		for(int i=0;i<count;i++){
			VocabularyBean vocabularyBean=new VocabularyBean();
			HashMap<String, Object>  vocItemMap=(HashMap<String, Object>)vocabularyData.get("n"+i);
			vocabularyBean.setWord(String.valueOf(vocItemMap.get("a1")));
			vocabularyBean.setCn(String.valueOf(vocItemMap.get("str")));
			iVocabularyList.add(vocabularyBean);
			
		}
		vocabularyList.addAll(iVocabularyList);
		
		HashMap<String, Object> submitInfoMap=new HashMap<String, Object>();
		submitInfoMap.put("opr", 2);
		((BaseStudyActivity)getActivity()).CardMsg(submitInfoMap);
		
	}
	private void adapterData() {
		switch(this.volcabulary_execise_type){
		case e2c:
			adapteE2CData();
			break;
		case c2e:
			adapteE2CData();
			break;
		case input:
			adapteBlankData();
			break;
		}
		
	}
	/**
	 * The first flag shows yes once the word has one correct answer; the second flag is reset to
	 * no for each new question.
	 */
	private void adapteBlankData() {
		//题目数据
		tv_question_blank.setText(inspectedVocabulary.getCn());
		int inspectedCount=inspectedVocabulary.getInspectedCount();
		if(inspectedCount==0){
			iv_flag1_blank.setImageBitmap(bitmapNoFlag);
		}else if(inspectedCount==1){
			iv_flag1_blank.setImageBitmap(bitmapYesFlag);
		}
		iv_flag2_blank.setImageBitmap(bitmapNoFlag);
	}
	/**
	 * Builds a new SelectionAdapter for every question. The adapter receives the option list, the
	 * target through setRightSelection, and this fragment as the listener, so a tap comes back
	 * through OnSelected.
	 */
	private void adapteE2CData() {
		switch(this.volcabulary_execise_type){
		case e2c://题目为中文
			tv_question.setText(inspectedVocabulary.getCn());
			int inspectedCount=inspectedVocabulary.getInspectedCount();
			if(inspectedCount==0){
				iv_flag1.setImageBitmap(bitmapNoFlag);
			}else if(inspectedCount==1){
				iv_flag1.setImageBitmap(bitmapYesFlag);
			}
			iv_flag2.setImageBitmap(bitmapNoFlag);
			break;

		case c2e://题目为英文
			tv_question.setText(inspectedVocabulary.getWord());
			int	inspectedCount2=inspectedVocabulary.getInspectedCount();
			if(inspectedCount2==0){
				iv_flag1.setImageBitmap(bitmapNoFlag);
			}else if(inspectedCount2==1){
				iv_flag1.setImageBitmap(bitmapYesFlag);
			}
			iv_flag2.setImageBitmap(bitmapNoFlag);
			break;
		}
		
		//选项正确、错误时的图标
		// the icons initConfig loaded from the set folder beside c1.set
		Bitmap bitmapYes=bitmapYesIcon;
		Bitmap bitmapNo=bitmapNoIcon;

		SelectionAdapter selectionAdapter=new SelectionAdapter(getActivity());
		selectionAdapter.setConfig(c1_config);
		selectionAdapter.setBitmapYes(bitmapYes);
		selectionAdapter.setBitmapNo(bitmapNo);
		
		selectionAdapter.setmData(selectionVocabularyList);
		selectionAdapter.setVolcabularyType(volcabulary_execise_type);
		selectionAdapter.setRightSelection(inspectedVocabulary);
		selectionAdapter.setOnSelectedListener(this);
		selectionAdapter.setTypeface(typeface);
		lv_selection.setAdapter(selectionAdapter);
		
	}
	
	/**
	 * 准备数据
	 */
	private void prepareVocabularyData() {
		switch(this.volcabulary_execise_type){
		case e2c:
			prepareE2cData();
			break;
		case c2e:
			prepareE2cData();
			break;
		case input:
			prepareBlankData();
			break;
		}	
	}
	/**
	 * Keeps the current target if one is set. Otherwise it takes the first pending word, or the
	 * last word of the full list when none are pending. If vocabularyList is empty, get(-1)
	 * throws, the exception is printed, and the target stays null.
	 */
	private void prepareBlankData() {
		if(inspectedVocabulary==null){
			try {
				if(uninspectedVocabularyList.size()==0){//如果所有再学生词都学过一轮，则取最后一个生词
					inspectedVocabulary=vocabularyList.get(vocabularyList.size()-1);
				}else{//接着上次没学完的做
					inspectedVocabulary=uninspectedVocabularyList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * Draws selectionCount distinct words at random, retrying any word already drawn; this ends
	 * because selectionCount is at most the list size. If the target was not drawn, one random
	 * slot is overwritten with it. For example, with 10 words and 4 options where the target is
	 * missing, slot nextInt(4) is replaced, which still leaves 4 distinct options.
	 */
	private void prepareE2cData() {
		selectionVocabularyList.clear();//移除上次选择的数据
		//选择题目
		int count=selectionCount;
		Random rand=new Random();
		while(count!=0){//从所有的生词中选取指定的选择项数量（避免重复）
			int nextIndex=rand.nextInt(vocabularyList.size());
			VocabularyBean selection=vocabularyList.get(nextIndex);
			if(selectionVocabularyList.contains(selection))
				continue;
			selectionVocabularyList.add(selection);
			count--;
		}
		//2、选择正确选项（避免重复）
		if(inspectedVocabulary==null){
			if(uninspectedVocabularyList.size()==0){//如果所有再学生词都学过一轮，则取最后一个生词
				inspectedVocabulary=vocabularyList.get(vocabularyList.size()-1);
			}else{//接着上次没学完的做
				inspectedVocabulary=uninspectedVocabularyList.get(0);
			}
		}
		if(!selectionVocabularyList.contains(inspectedVocabulary)){//如果原来的正确项不在选择项中，则随机替换其中一个
			int insertIndex=rand.nextInt(selectionCount);
			selectionVocabularyList.set(insertIndex, inspectedVocabulary);
		}
		
	}
	/**
	 * Rejection sampling: it redraws while the pick equals the current type, so with three types
	 * each of the other two comes next with equal chance. question_types must already be set.
	 */
	private void getNextQuestionType() {//随机产生一种问题类型
		Random rand=new Random();
		int question_type_index=rand.nextInt(question_types.length);
		while(question_types[question_type_index]==volcabulary_execise_type){//产生的问题不能和上一个问题一样
			question_type_index=rand.nextInt(question_types.length);
		}
		this.volcabulary_execise_type=question_types[question_type_index];
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * 当选择题的某个选项被点击时回调
	 */
	@Override
	public void OnSelected(VocabularyBean vocabularyBean) {
		
		ll_answer.setVisibility(View.VISIBLE);
		tv_answer.setText(inspectedVocabulary.getWord()+"\n"+inspectedVocabulary.getCn());
		//下一题按钮恢复成可用
		btn_next.setEnabled(true);
		setBtnBg();
		
		if(vocabularyBean.getWord().equals(inspectedVocabulary.getWord())){//如果选择正确，给予相应的标记
			vocabularyBean.setInspectedCount(vocabularyBean.getInspectedCount()+1);
			iv_flag1.setImageBitmap(bitmapYesFlag);
			int inspectedCount=vocabularyBean.getInspectedCount();
			if(inspectedCount==1){
				iv_flag2.setImageBitmap(bitmapNoFlag);
			}else if(inspectedCount==2){
				iv_flag2.setImageBitmap(bitmapYesFlag);
				
			}
			
			//如果已经回答两次正确，则移除将已检查的数据移除
			if(vocabularyBean.getInspectedCount() == 2
					&& uninspectedVocabularyList.contains(vocabularyBean)){
				
				uninspectedVocabularyList.remove(vocabularyBean);
				//重置已经被检查的vocabularyBean=null,执行prepareVocabularyData（）时重新为inspectedVocabulary赋值
				inspectedVocabulary=null;
				et_answer_blank.setTextColor(Color.BLACK);
				
				HashMap<String, Object> submitInfoMap=new HashMap<String, Object>();
				submitInfoMap.put("opr", 1);
				submitInfoMap.put("msg", -1);
				((BaseStudyActivity)getActivity()).CardMsg(submitInfoMap);
			}
		}
	}
	@Override
	public void ShellMsg(HashMap<String, Object> info) {
		if (info != null) {//设置reppetion参数
			try {
				isRepetion = (Boolean) info.get("isRepetion");
			} catch (Exception e) {
				isRepetion = false;
			}
			if (isRepetion == false) {
				/**集协议一通知继续学习(换源不走)*/
				Now_CJ = (chengji.cj_u_INFO) info.get("info");
				// The resume index is 0 by default. It comes from the JSON "vocabulary" field of
				// Now_CJ.info, and an Integer "wordIdex" entry overrides it; a parse failure keeps
				// the earlier value.
				int vacabularyIndex=0;
				if(Now_CJ!=null){
					String infoCj=Now_CJ.info;
					if(info!=null){
						try {
							JSONObject root=new JSONObject(infoCj);
							String vacabularyIndexStr=root.getString("vocabulary");
							vacabularyIndex=Integer.parseInt(vacabularyIndexStr);
						} catch (Exception e) {
							
						}
					}
				}
				if(info.get("wordIdex") instanceof Integer){
					vacabularyIndex=(Integer)info.get("wordIdex");
				}
				// Clamping stops subList from throwing. With 10 words, index 4 queues words 4..9,
				// while index 15 becomes 10 and queues none, so prepare falls back to the last
				// word.
				if(vacabularyIndex>vocabularyList.size()){
					vacabularyIndex=vocabularyList.size();
				}
				uninspectedVocabularyList.addAll(vocabularyList.subList(vacabularyIndex, vocabularyList.size()));
				
				// Shows the question type already chosen in initView, without picking a new type.
				prepareVocabularyData();
				adapterData();
			} else {
				//换源，要从头开始
				uninspectedVocabularyList.clear();
				vocabularyList.clear();
				
				List<VocabularyBean> iVocabularyList=new ArrayList<VocabularyBean>();
				HashMap<String, Object> vocabularyData=(HashMap<String, Object>) getArguments().getSerializable("pdata");
				int count=(Integer) vocabularyData.get("count");
				for(int i=0;i<count;i++){
					VocabularyBean vocabularyBean=new VocabularyBean();
					HashMap<String, Object>  vocItemMap=(HashMap<String, Object>)vocabularyData.get("n"+i);
					vocabularyBean.setWord(String.valueOf(vocItemMap.get("a1")));
					vocabularyBean.setCn(String.valueOf(vocItemMap.get("str")));
					iVocabularyList.add(vocabularyBean);
					
				}
				vocabularyList.addAll(iVocabularyList);
				uninspectedVocabularyList.addAll(vocabularyList);
				
				//更新数据
				//重置已经被检查的vocabularyBean=null,执行prepareVocabularyData（）时重新为inspectedVocabulary赋值
				inspectedVocabulary=null;
				nextQuestion();
			}
			
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(s.length()!=0){
			btn_next.setEnabled(true);
		}else{
			btn_next.setEnabled(false);
		}
		setBtnBg();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){//当失去焦点时收起输入法
			//获取输入法管理者
			InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			//收起输入法
			imm.hideSoftInputFromWindow(et_answer_blank.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(et_answer_blank.getText().toString().length()!=0){//点击回车提交答案
			submitAnswer();
		}
		return false;
	}
	
	/**
	 * Loads five bitmaps from the paths in params[0]..params[4], each at 400×400, and returns them
	 * in that order; onPostExecute does nothing with the list.
	 */
	class LocalIconAsyncTask extends AsyncTask<String, Void, List<Bitmap>>{

		@Override
		protected List<Bitmap> doInBackground(String... params) {
			List<Bitmap> bitmapList=new ArrayList<Bitmap>();
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[0],400,400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[1],400,400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[2],400,400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[3],400,400));
			bitmapList.add(ImageLoader.getBitmapFromLocal(params[4],400,400));
			return bitmapList;
		}
		
		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			
		}
		
	}
	
}

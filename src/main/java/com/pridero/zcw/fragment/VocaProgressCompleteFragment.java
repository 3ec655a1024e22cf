/*
 * Shows the screen reached when a vocabulary round is finished and turns each tap into a message
 * or result for the host study activity. onActivityCreated runs after the layout is inflated, so
 * initView can use getView() to size views in code and register the fragment as click listener on
 * four views. The back arrow and tv_back both send an opr 9 map to the activity's CardMsg.
 * tv_repetion and ll_next instead finish the host activity with result code 34 or 35 and an Intent
 * carrying the current uid, and ll_next also adds the time totals held in TimeUtils.
 */
package com.pridero.zcw.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaProgressCompleteFragment extends CardBasicClass implements View.OnClickListener{

	private int Con;
	private ImageView iv_back ;
	private TextView tv_title ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The null parent means the XML root's own layout_* attributes are ignored, which is one
		// reason initView sets the sizes in code.
		return inflater.inflate(R.layout.k3_voc_complete_frag, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must come first because it looks up views through getView(), which is only
		// non-null once onCreateView has returned.
		initView();
		initData();
	}
	
	private void initData() {

	}
	
	private void initView() {
		iv_back = (ImageView) getView().findViewById(R.id.iv_back);
		// New RelativeLayout params replace whatever the XML gave iv_back, so its parent has to be
		// a RelativeLayout; the sizes pass through canshu.dip2px with 40 and 80.
		RelativeLayout.LayoutParams bLP = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 40), canshu.dip2px(getActivity(), 80));
		iv_back.setLayoutParams(bLP);
		iv_back.setOnClickListener(this);
		
		tv_title = (TextView) getView().findViewById(R.id.tv_title);
		RelativeLayout.LayoutParams tLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tLP.setMargins(0, canshu.dip2px(getActivity(), 27), 0, 0);
		tLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_title.setLayoutParams(tLP);
		
		ImageView iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
		TextView tv_progress = (TextView) getView().findViewById(R.id.tv_progress);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c11_frag_bg, iv_bg,app.getDisplayImageOptions());
		RelativeLayout.LayoutParams cnLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 121), canshu.dip2px(getActivity(), 121));
		cnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_progress.setLayoutParams(cnLp);
		
		// Because tv_progress is given a square 121 by 121 size above, this white oval draws as a
		// circle behind the text.
		GradientDrawable cnDrawable = new GradientDrawable();
		cnDrawable.setShape(GradientDrawable.OVAL);
		cnDrawable.setColor(Color.WHITE);
		tv_progress.setBackgroundDrawable(cnDrawable);
		
		LinearLayout ll_next = (LinearLayout) getView().findViewById(R.id.ll_next);
		ll_next.setPadding(canshu.dip2px(getActivity(), 52), 0, canshu.dip2px(getActivity(), 52), 0);
		ImageView iv_next = (ImageView) getView().findViewById(R.id.iv_next);
		LinearLayout.LayoutParams next = new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 20), canshu.dip2px(getActivity(), 40));
		iv_next.setLayoutParams(next);
		ll_next.setOnClickListener(this);
		
		getView().findViewById(R.id.tv_repetion).setOnClickListener(this);
		getView().findViewById(R.id.tv_back).setOnClickListener(this);
	}
	
	@Override
	public void ShellMsg(HashMap<String, Object> map) {
	}	

	@Override
	public void onClick(View v) {
		// Both iv_back and tv_back lead to goBack; clicks from any other view fall through the
		// switch and are ignored.
		switch(v.getId()){
		case R.id.iv_back:
			goBack();
			break;
		case R.id.ll_next:
			goToNext();
			break;
		case R.id.tv_repetion:
			repetion();
			break;
		case R.id.tv_back:
			goBack();
			break;
		}
	}

	private void goBack() {
		HashMap<String, Object> info = new HashMap<String, Object>();
		// Every cast of getActivity() to BaseStudyActivity assumes that type of host; any other
		// activity would throw ClassCastException here.
		info.put("opr", 9);
		((BaseStudyActivity)getActivity()).CardMsg(info);
	}
	

	private void repetion() {	
		Intent intent = new Intent();
		// NowUid is sent as a String, so the receiving side must read the extra with
		// getStringExtra.
		intent.putExtra("uid", String.valueOf(((BaseStudyActivity)getActivity()).NowUid));
		// Code 34 reaches the activity that started the host with startActivityForResult, which
		// tells a repeat apart from the code 35 sent by goToNext.
		getActivity().setResult(34, intent);
		getActivity().finish();
	}

	private void goToNext() {
		Intent intent = new Intent();
		intent.putExtra("uid", String.valueOf(((BaseStudyActivity)getActivity()).NowUid));
		intent.putExtra("totalTime",TimeUtils.mTotalTime);
		intent.putExtra("currTime",TimeUtils.mCurrTime);
		getActivity().setResult(35, intent);
		getActivity().finish();
	}
}

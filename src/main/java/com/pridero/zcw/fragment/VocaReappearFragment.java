/*
 * Plays one word's audio and shows its Chinese meaning in a white circle with the English word
 * below, then animates the card away and reports the result to the host study activity.
 * onActivityCreated fixes the order: screen size first, since the drop distance uses screenHeight;
 * views before initData, which fills them; initData before resetPlayer, which reads word; initAnim
 * before performAnim, which starts the first animation. Three ScaleAnimations chain through their
 * end listeners. The last one posts a delayed message whose handler fades tv_en and slides tv_cn
 * down by one screen height. When that slide ends, an opr 6 map with the word id and result goes
 * to CardMsg.
 */
package com.pridero.zcw.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VocaReappearFragment extends CardBasicClass {
	/**
	 * Message code used both to post the delayed step and to cancel it in onDestroyView.
	 */
	protected static final int anim_complete_lap3_1 = 15;
	/**debug时动画的持续时间**/
	private final long debug_anim_time = 100l;
	private VocaBean word;
	private TextView tv_cn;
	private TextView tv_en;
	
	/**
	 * Copied from the "result" argument and passed on unchanged in the opr 6 map.
	 */
	private boolean result;
	private int screenHeight;
	private int screenWidth;
	
	private ImageView iv_bg;
	private View viewParent;
	private ScaleAnimation anim1Lap3;
	private ScaleAnimation anim2Lap3;
	private ScaleAnimation anim3Lap3;
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there; it holds the
	 * fragment, which is why pending messages are removed in onDestroyView.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case anim_complete_lap3_1:
				performTranslationAnim();
				viewDisappearAnim();
				break;
			default:
				break;
			}
		};
	};
	
	private void getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Raw pixel size of the default display, not of the fragment's own view.
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;  
	}
	
	private void viewDisappearAnim(){
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_en.setVisibility(View.INVISIBLE);
			}
		});
		tv_en.startAnimation(alphaAnimation);
	}
	
	/**
	 * Measures where tv_cn sits against the root view by subtracting screen coordinates. If tv_cn
	 * is at (100, 600) and the root at (0, 75) on a 1920 pixel tall screen, the slide runs y from
	 * 525 to 2445 with x fixed at 100, a straight drop off the bottom.
	 */
	protected void performTranslationAnim() {
		int[] lap3Loc = new int[2];
		viewParent.getLocationOnScreen(lap3Loc);
		int[] tvCnLoc = new int[2];
		tv_cn.getLocationOnScreen(tvCnLoc);
		//获取二维坐标系,左上角为原点
		int startY = tvCnLoc[1] - lap3Loc[1];
		int endY = startY + screenHeight;
		int startX = tvCnLoc[0] - lap3Loc[0];
		int endX = startX;
		startAnimation(tv_cn, startY, endY, startX, endX, app.isDebug ? debug_anim_time : 200
				, new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						HashMap<String, Object> info = new HashMap<String, Object>();
						info.put("opr", 6);
						// word is only set in initData, which has already run before any animation
						// starts.
						info.put("id", word.getId());
						info.put("result", result);
						// The message goes only after the slide ends, so the host receives it once
						// tv_cn is off screen.
						info.put("isSkip", false);
						((BaseStudyActivity)getActivity()).CardMsg(info);
					}
				});
		
	}
	
	@SuppressLint("NewApi")
	private void startAnimation(View view, int startY, int endY, int startX, int endX, long animDuration, AnimatorListenerAdapter listener) {
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "y",
				new float[] { startY, endY });
		objectAnimatorY.setDuration(animDuration);
		objectAnimatorY.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "x",
				new float[] { startX, endX });
		objectAnimatorX.setDuration(animDuration);
		objectAnimatorX.setInterpolator(new DecelerateInterpolator());

		objectAnimatorY.start();
		objectAnimatorX.start();
		if(listener != null) {
			objectAnimatorY.addListener(listener);
		}
	}
	@Override
	public void ShellMsg(HashMap<String, Object> map) {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Drops a pending delayed step so the handler does not animate or report on views that are
		// being torn down.
		handler.removeMessages(anim_complete_lap3_1);
		super.onDestroyView();
	}



	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept as the reference point for the position math in performTranslationAnim.
		viewParent = inflater.inflate(R.layout.fragment_reappear, null);
		return viewParent;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getScreenSize();
		initView();
		initData();
		
		resetPlayer();
		playSound();
		initAnim();
		performAnim();
	}
	
	/**
	 * Plays the file loaded by resetPlayer, so it must follow that call.
	 */
	private void playSound() {
		((BaseStudyActivity)getActivity()).LongPlay_play();
	}
	
	private void resetPlayer() {
		String path = word.getPath();
		int NowUid = ((BaseStudyActivity)getActivity()).NowUid;
		((BaseStudyActivity)getActivity()).longPlayFile("abb/"+NowUid+"/"+path, false, 0, Integer.MAX_VALUE);
		
	}

	private void initData() {
		// Arguments must be set and hold "word", or the reads here and the later word.getId() fail
		// with NullPointerException.
		Bundle bundle = getArguments();
		word = (VocaBean) bundle.getSerializable("word");
		result = bundle.getBoolean("result");
		
		int type = bundle.getInt("type");
		// Types 2 and 4 share the same background and text colour; any other value keeps the
		// layout's defaults.
		switch(type){
		case 1:
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c12_bg, iv_bg,app.getDisplayImageOptions());
			tv_cn.setTextColor(Color.parseColor("#d38c32"));
			break;
		case 2:
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg,app.getDisplayImageOptions());
			tv_cn.setTextColor(Color.parseColor("#1faa8f"));
			break;
		case 3:
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c14_bg, iv_bg,app.getDisplayImageOptions());
			tv_cn.setTextColor(Color.parseColor("#534fad"));
			break;
		case 4:
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.c15_bg, iv_bg,app.getDisplayImageOptions());
			tv_cn.setTextColor(Color.parseColor("#1faa8f"));
			break;
		}
		
		/**设置限制字数的中文**/
		String _cn = bundle.getString("realCn");
		// The "realCn" text goes through StringUtils.setLimitCountChar with a limit of 5 rather
		// than a plain setText.
		StringUtils.setLimitCountChar(tv_cn, _cn, 5);
		tv_en.setText(word.getEn());
	}

	private void performAnim(){
		tv_cn.startAnimation(anim1Lap3);
	}
	
	private void initView() {
		iv_bg = (ImageView) getView().findViewById(R.id.iv_bg);
		tv_cn = (TextView) getView().findViewById(R.id.tv_cn);
		tv_en = (TextView) getView().findViewById(R.id.tv_en);
		
		// A 156 by 156 square, so the oval set below shows as a circle; tv_en is placed 80 below
		// it and centred.
		RelativeLayout.LayoutParams cnLp = new RelativeLayout.LayoutParams(canshu.dip2px(getActivity(), 156), canshu.dip2px(getActivity(), 156));
		cnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_cn.setLayoutParams(cnLp);
		RelativeLayout.LayoutParams enLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		enLp.setMargins(0, canshu.dip2px(getActivity(), 80), 0, 0);
		enLp.addRule(RelativeLayout.BELOW, R.id.tv_cn);
		enLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_en.setLayoutParams(enLp);
		
		GradientDrawable cnDrawable = new GradientDrawable();
		cnDrawable.setShape(GradientDrawable.OVAL);
		cnDrawable.setColor(Color.WHITE);
		tv_cn.setBackgroundDrawable(cnDrawable);
	}
	
	private void initAnim(){
		// Pivot is the horizontal centre and the bottom edge, so the circle grows upward from 0 to
		// full size. fillAfter on each step keeps its end scale so the chain of 1 to 1.2 and back
		// does not snap. The three steps plus the pause take 1.1 s normally, or 0.4 s in debug.
		anim1Lap3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 1);
		anim1Lap3.setFillAfter(true);
		anim1Lap3.setDuration(app.isDebug ? debug_anim_time : 200);
		anim1Lap3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_cn.startAnimation(anim2Lap3);
			}
		});
		
		anim2Lap3 = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1);
		anim2Lap3.setFillAfter(true);
		anim2Lap3.setDuration(app.isDebug ? debug_anim_time : 200);
		anim2Lap3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_cn.startAnimation(anim3Lap3);
			}
		});
		
		anim3Lap3 = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 1);
		anim3Lap3.setFillAfter(true);
		anim3Lap3.setDuration(app.isDebug ? debug_anim_time: 200);
		anim3Lap3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The pause goes through the handler rather than a direct call so onDestroyView
				// can still cancel it.
				Message msg = handler.obtainMessage();
				msg.what = anim_complete_lap3_1;
				handler.sendMessageDelayed(msg, app.isDebug ? debug_anim_time : 500);
			}
		});
		
	}

}

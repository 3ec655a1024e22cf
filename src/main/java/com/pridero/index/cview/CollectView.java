/*
 * Shows a short pop-up over the screen. The constructor finds the activity's content FrameLayout
 * above the given view and inflates the toastview layout, setText and setDismissback configure it,
 * and show adds it full-size with a scaling image animation. After one second a Timer posts to a
 * Handler, so dismiss runs on the thread whose Looper the Handler was built with; it removes the
 * view and calls the dismiss callback. dismiss clears rootView, so the callback fires at most once
 * per instance.
 */
package com.pridero.index.cview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridero.p21.R;

import java.util.Timer;
import java.util.TimerTask;

public class CollectView {
	private Context mContext;
	private	View rootView;		
	private	ViewGroup	mParentVG;	
	private TextView pop_tv;
	private ImageView pop_im;
	private String text="";
	public dismissCallback dimissClick;
	
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the CollectView; it moves the Timer thread's signal back onto that thread, where
	 * views may be touched.
	 */
	Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 dismiss();
		}
	};
    public CollectView(Context context,View view){
    	  // findRootParent returns null when no ancestor is the android.R.id.content FrameLayout.
    	  mParentVG = findRootParent(view);
	      mContext = context;
	      rootView=LayoutInflater.from(view.getContext()).inflate(R.layout.toastview, null, false);
	      pop_im=(ImageView) rootView.findViewById(R.id.pop_image);
	      pop_tv=(TextView) rootView.findViewById(R.id.pop_tv);
	}
	public static CollectView makeMenu(Context con,View view){
		return new CollectView(con,view);
	}
	public CollectView show(){
	
		// An empty text leaves whatever the inflated layout already shows.
		if(text.length()>0){
			pop_tv.setText(text);
		}		
		//addview
		if (rootView.getParent() != null) {
			// addView throws if the child still has a parent, so the view is detached first.
			mParentVG.removeView(rootView);
		}

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);		
		mParentVG.addView(rootView, lp);
		//set animation
		ObjectAnimator animator= ObjectAnimator.ofFloat(pop_im, "scaleX", 0.0f,1.3f,1.0f);
		// Both axes run 0 → 1.3 → 1.0 over 500 ms, so the image grows past full size and settles
		// back.
		animator.setDuration(500);
		animator.start();
		ObjectAnimator animator2= ObjectAnimator.ofFloat(pop_im, "scaleY", 0.0f,1.3f,1.0f);
		animator2.setDuration(500);
		animator2.start();
		// The Timer runs its task on its own thread after 1000 ms; the message carries no data
		// because the handler dismisses on any message.
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg=new Message();
				handler.sendMessage(msg);				
			}
		}, 1000);
		return this;
	}
	public void dismiss() {
		// The null check makes repeat calls do nothing, so the callback runs at most once.
		if (rootView != null) {
			mParentVG.removeView(rootView);
			rootView = null;
			if(dimissClick!=null){
				dimissClick.dismissCallback();
			}			
		}
	}
	public CollectView setText(String text){
		this.text=text;
		return this;
	}
	public CollectView setDismissback(dismissCallback callback){
		dimissClick=callback;
		return this;
	}
	private ViewGroup findRootParent(View view) {
		ViewGroup ret = null;
		// Walks up from view itself until it reaches a FrameLayout whose id is
		// android.R.id.content; if a parent is not a View, the walk stops and null is returned.
		while ((view != null) && !((view instanceof FrameLayout) && (view.getId() == android.R.id.content))) {
			if (view != null) {
				ViewParent paraent = view.getParent();
				if (paraent instanceof View) {
					view = (View) paraent;
				} else {
					view = null;
				}
			}
			if (view == null) {
				break;
			}
		}
		ret = (ViewGroup) view;
		return ret;
	}
	public interface dismissCallback{
		void dismissCallback();
	}
}

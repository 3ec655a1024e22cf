/*
 * Full-screen overlay that inflates word_download_view into itself and forwards percentages to its
 * ProgressView ring. Tapping the cancel text hides the overlay and then notifies the
 * progressCallBack, while cancel() hides it with no callback. Every touch that reaches the overlay
 * itself is consumed, so views beneath it receive none.
 */
package com.pridero.index.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.p21.R;

public class DownloadView extends RelativeLayout {
	ProgressView progressView;
	TextView progress_text;
	TextView cancel_text;
	RelativeLayout view;
	progressCallBack callBack;
	public DownloadView(Context context) {
		this(context, null);
	}
	
	public DownloadView(Context context,AttributeSet attr) {
		super(context, attr);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		
		// MATCH_PARENT RelativeLayout params make the inflated layout fill this view once it is
		// added at the end of the constructor.
		view=(RelativeLayout) UIUtils.getXMLView(R.layout.word_download_view);	
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params2);
		
		progressView=(ProgressView)view.findViewById(R.id.pg_progress);
		progress_text=(TextView)view.findViewById(R.id.progress_text);
		cancel_text=(TextView)view.findViewById(R.id.cencel_text);
		cancel_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
            // The visibility check means the callback runs only when the tap actually hides a
            // visible overlay.
            if(DownloadView.this.getVisibility()==View.VISIBLE){
            	DownloadView.this.setVisibility(View.GONE);
                if(callBack!=null){
                	callBack.cancelCallBack();
                }
            }
			}
		});
		this.addView(view);
	}
	/**
	 *接口中的方法表示：取消按钮的点击回调
	 */
	public interface progressCallBack{
		void cancelCallBack();
	}
	/**
	 * Values go straight to ProgressView.setProgress, which caps them at 100.
	 */
	public void setProgress(int progress){
		progressView.setProgress(progress);
	}
	/**
	 * Hides without calling cancelCallBack, unlike a tap on the cancel text.
	 */
	public void cancel(){
		if(this.getVisibility()==View.VISIBLE){
			this.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置取消按钮的点击监听
	 * @param callBack
	 */
	public void setCallBack(progressCallBack callBack) {
		this.callBack = callBack;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//view盖在activty上避免touch
		return true;
	}
}

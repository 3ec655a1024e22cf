/*
 * Shows a web page from one site in a full-screen WebView that keeps the screen on, and lets the
 * page's scripts send command strings to native code. Commands pass through the "pridero" bridge
 * into OprURL, which either opens the Dir screen with an id cut from the command, or logs it and
 * calls GoBack. The verInfo and Baoid extras read in onCreate are passed on to Dir.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridero.global.baseClass.BaseActivity;

public class today extends BaseActivity{
	private static WebView iweb;
	String verInfo;
	String BaoID;
	
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	    // Must run before setContentView, or Android throws when the window feature is requested.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  // 设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕设置为不灭  
		setContentView(R.layout.activity_login);
		Intent intent =this.getIntent();//	接收传值	
    	verInfo = intent.getStringExtra("verInfo");
    	BaoID = intent.getStringExtra("Baoid");
    	
		iweb=(WebView)findViewById(R.id.webView1);
		WebSettings webSettings = iweb.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		iweb.setSaveEnabled(false);
		// Page scripts reach this as window.pridero, and only its @JavascriptInterface methods can
		// be called.
		iweb.addJavascriptInterface(new JsOPR(),"pridero");
		iweb.setBackgroundColor(Color.WHITE );
		iweb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links under this prefix load in this same WebView; returning true for every URL
				// means other links are not opened at all.
				if (url.startsWith("http://www.site.example/")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		String baoName=this.getPackageName();
		Log.d("url:", baoName );
		iweb.loadUrl("http://www.site.example/Public/cf2/today/today.htm");
	}
	
	final class JsOPR  {		
		@JavascriptInterface
		public void jsCMD(String cmdstr) {
			// The WebView calls this on its own background thread, not the UI thread.
			OprURL(cmdstr);
		}
		
	}
	
	private void OprURL(String cmdstr) {
   			if(cmdstr.indexOf("http://_")>-1){
   				if(cmdstr.indexOf("http://_class_")>-1){
   					Intent intent=new Intent();
   		    		intent.putExtra("Cid", cmdstr.substring(14,cmdstr.length()));
   		    		intent.putExtra("verInfo", verInfo);
   		    		intent.putExtra("Baoid", BaoID);
   		    		intent.setClass(today.this, Dir.class);
   		    		startActivityForResult(intent, 11);  			
   		    		overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
   		    		// Closes this screen so that Dir takes its place.
   		    		finish();
   				}else 
	   				if(cmdstr.indexOf("http://_back_")>-1){
	   					Log.d("url:",cmdstr);
	   					GoBack();
	   				}
   			}else {
   				Log.d("url:", "not is command");
   			}		
	}
	
	
	private void GoBack() {
	}
}

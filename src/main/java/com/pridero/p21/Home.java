/*
 * Runs the app's home screen: a WebView page loaded from storage or bundled assets, a row of
 * category icons above it, a login avatar, and a self-update path. onCreate reads package ids from
 * an asset XML into NowClass, resolves storage roots into NowSdPath, and starts a background
 * downfile task and a POST whose reply either hides the start logos or opens a fixed lesson.
 * Several UI updates are routed through numbered codes in the handler, which was created on the
 * main thread. For updates, an APK is downloaded with DownloadManager; when the download-complete
 * broadcast arrives, it is installed only if its version differs from this app's and its signer
 * set matches.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Home extends BaseActivity {
	
	/**
	 * Negative, so it cannot clash with the positive codes in the handler switch; it hides both
	 * start-up logos.
	 */
	private static final int UI_hidLOGO=-21;
	private EditText debugCid;
	private Button debugBtn;
	private guangbo guangbo_DownLoad;
	/**
	 * Inputs shared with GetUrlPostTask: Check_Shenhe sets PostURL, PostParams and PostStyle
	 * before executing the task, and GetInfoOK branches on PostStyle when the reply arrives.
	 */
	private static List<NameValuePair> PostParams;
	private static String PostURL;
	private static int PostStyle;
	private static final int msg_shenhe=0;
	private static WebView iweb=null;
	private RelativeLayout mainTop;
	private RelativeLayout main_BG;
	private Button SfBtn;
	private Button SetBtn;
	private ImageView mainTouXiang;
	private ImageView logoShow;
	private ImageView qudaoLogo;
	private Bitmap imgBgPic;
	private int imgBgColor;
	private String userID="";
	/**
	 * Filled from the string elements of the asset XML read in GetHomeID. Index 0 is sent to the
	 * page in onPageFinished and used as the id in StartAPK_down, so both need at least one entry.
	 */
	private List<String> NowClass = new ArrayList<String>();
	/**
	 * Storage roots passed to every canshu file lookup in this class.
	 */
	private List<String> NowSdPath = new ArrayList<String>();
	private String verInfo="";
	/**
	 * Request codes for startActivityForResult; only the login code gets its own branch in
	 * onActivityResult.
	 */
	private int WIN_NO_login=12;
	private int WIN_NO_setting=15;
	/**
	 * True while the web view sits at the smaller TOP_minMOD top margin; SwithTopStyle reads it
	 * before flipping it.
	 */
	private boolean sfStyle = false;
	private Bitmap userImageTX;
	private LinearLayout mGallery;
	/**
	 * Number of icons fl_Load found. fl_Now is the 1-based tag of the selected icon, and
	 * fl_LastBtn is the icon whose highlight flClick must undo.
	 */
	private int fl_Count; 
	private int fl_Now;
	private boolean fl_fromSD;
	private ImageView fl_LastBtn;
	private ImageView fl_NowBtn;
	/**
	 * Icon and margin sizes in dp, converted with dip2px where they are applied.
	 */
	private static final int TOP_iconWID=70;
	private static final int TOP_iconHEI=55;
	private static final int TOP_maxMOD=125;
	private static final int TOP_minMOD=70;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
			public void handleMessage(Message msg){
				// Messages are skipped if the main thread has been interrupted.
				if(!Thread.currentThread().isInterrupted()){
					switch(msg.what){
					case 40:
						Log.d("url:", "APK 没有下完呢。");
						break;
					case 39:
						SetupNewAPK();
						break;
					case 30:
						// userImageTX is decoded beforehand by ShowIMGlogin.
						mainTouXiang.setImageBitmap(userImageTX);
						break;
					case 31:
						// imgBgColor is set by BgImage before code 31 is sent.
						main_BG.setBackgroundColor(imgBgColor);
						mainTop.setBackgroundColor(imgBgColor);
						break;
					case 32:
						main_BG.setBackgroundColor(0x00000000);
						break;
					case 74:
						SwithTopStyle();
						break;
					case 75:
						flCenter();
						break;
					case 76:
						fl_Load();
						break;
					case UI_hidLOGO:
						logoShow.setVisibility(View.GONE);
						qudaoLogo.setVisibility(View.GONE);
						break;
					// Codes 4 and 21 fall through to the same work: the page is reloaded from
					// storage and the icon row is rebuilt to match it.
					case 4://downfile: 首页更新包已下载解压
					case 21:
						iweb.loadUrl("file://"+canshu.CheckFilePath("/home/dir.htm", NowSdPath));
						fl_Load();
						break;
					case 99:
						StartAPK_down();
						break;
					}
				}
			}
			
	};
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_home);
        // API 19 and later get a translucent status bar and a package-specific main path; older
        // versions use a fixed folder.
        if (Build.VERSION.SDK_INT >= 19) { 
            //透明状态栏 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
            String dd="";
            String t=this.getExternalCacheDirs().toString();
            System.out.println(t);
            dd = "/Android/data/"+this.getPackageName();
            canshu.Path_Main=dd;
        }else{
        	canshu.Path_Main="/pridero";
        }
		main_BG=(RelativeLayout)findViewById(R.id.mbg);
		// Runs before anything reads NowClass.
		GetHomeID();
		sdcard isd = new sdcard(this);
		NowSdPath = isd.GetInitDir();
		try {
			verInfo=getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
			verInfo="";
		}
    	// An empty value means no user is logged in; OpenLoginWin and ShowIMGlogin branch on it.
    	userID=canshu.getStrFromFile(NowSdPath,"/no_err");
    	Check_nomedia();
    	if(canshu.GetWriteSdCard(NowSdPath,10)!=""){
    		// The task receives the handler so it can report back with the codes handled above.
    		new  downfile(this,NowSdPath,1,0,0,"",handler,verInfo).execute("");
    	}else{
    		ShowDlg_DiskERR();
    	}
    	mainTop=(RelativeLayout)findViewById(R.id.topBox);
		SfBtn = (Button)this.findViewById(R.id.sfBtn);
		SfBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canshu.HandleMSG(handler, 74);
			}
		});
		SetBtn = (Button)this.findViewById(R.id.setBtn);
		SetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenSettingWin();
			}
		});
		mainTouXiang=(ImageView)findViewById(R.id.txImg);
		mainTouXiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenLoginWin();
			}
		});
		mGallery=(LinearLayout)findViewById(R.id.flist);
		canshu.HandleMSG(handler, 76);
		debugCid=(EditText)findViewById(R.id.debug_input);
		debugBtn=(Button)findViewById(R.id.debug_btn);
		// The debug id box and button stay hidden; the button opens DirLoad with whatever id was
		// typed.
		debugBtn.setVisibility(View.GONE);
		debugCid.setVisibility(View.GONE);
		debugBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenDirWin(debugCid.getText().toString());
			}
		});
		logoShow=(ImageView)findViewById(R.id.logoImage);
		qudaoLogo=(ImageView)findViewById(R.id.qudaoImage);
		String NowQudao = canshu.getChannelCode(this,true);
		int	imageResId = getResources().getIdentifier(NowQudao, "drawable",getPackageName()); 
		qudaoLogo.setImageResource(imageResId);
		Check_Shenhe();
		iweb = (WebView) this.findViewById(R.id.webView1);
		iweb.getSettings().setJavaScriptEnabled(true);//允许脚本运行
		iweb.setSaveEnabled(false);
		// Methods of JsOPR run on a WebView background thread, not the UI thread, so they reach
		// views through the handler or runOnUiThread.
		iweb.addJavascriptInterface(new JsOPR(), "pridero");
	    iweb.setBackgroundColor(0); // 背景透明
		iweb.setWebViewClient(new WebViewClient() {
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		if (url.startsWith("file://")) {
	    			view.loadUrl(url);
	    		}
	    		return true;
	    	}
	    	public void onPageFinished(WebView view, String url) {	    		
		    	// After each page load, the product id, channel, registration list and version are
		    	// pushed into page functions, each wrapped in single-quoted JS string literals.
		    	iweb.loadUrl("javascript:addhomePro('"+NowClass.get(0)+"','"+ canshu.getChannelCode(Home.this,false) +"');");
		    	iweb.loadUrl("javascript:addRegList('"+ canshu.GetRegList(NowSdPath) +"');");
		    	iweb.loadUrl("javascript:addver('"+ verInfo +"');");
		    	// The avatar is refreshed on every page load, so it follows the current login
		    	// state.
		    	if (userID!=""){
			    	ShowIMGlogin(true);
		    	}else{
		    		ShowIMGlogin(false);
		    	}
			}
	    });
		// A copy found in storage takes precedence over the page bundled in assets.
		String modURL = canshu.CheckFilePath("/home/dir.htm", NowSdPath);
		if(modURL==""){
			iweb.loadUrl("file:///android_asset/home/dir.htm");
		}else{
			iweb.loadUrl("file://"+modURL);
		}
		// The touch listener passes WebView touches to this detector, whose onFling switches
		// icons.
		gestureDetector = new GestureDetector(new gestureListener());
		iweb.setOnTouchListener(new touchListener());
		iweb.setLongClickable(true);
		guangbo_DownLoad = new guangbo();
		// Registered here and unregistered in onDestroy. The receiver fires for any completed
		// download, and SetupNewAPK then looks for fy.apk.
		registerReceiver(guangbo_DownLoad, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
	}

	/**
	 * A non-cancelable alert whose only button does nothing except close it.
	 */
	public void ShowDlg_DiskERR() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("空间不足");
		isExit.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		isExit.setButton("好的",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			});
		isExit.setCancelable(false);
		isExit.show();
	}

	/*
	 * 获取当前程序的版本号
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// Compared against the downloaded APK's versionName in SetupNewAPK.
		String version = packInfo.versionName;
		return version;
	}
	
	final class  JsOPR{
		
		@JavascriptInterface
		public void BgImage(String file,int color_r,int color_g,int color_b){
			// An empty name means a solid colour; for example, (255,0,0) gives Color.rgb red,
			// which handler code 31 applies to both layouts.
			if(file.equals("")){
				imgBgColor=Color.rgb(color_r, color_g, color_b);
				Message msg=new Message();
				msg.what=31;
				handler.sendMessage(msg);
			}else{
				SetBgimage(file);
			}
		}
		
		@JavascriptInterface
		public void jsCMD(String url){
			OprURL(url);
		}
		
		@JavascriptInterface
		public void MainFl(final int flID){
			// The icon views must be touched on the UI thread. Passing false keeps flClick from
			// calling back into the page that made this request.
			runOnUiThread(new Runnable() {
				public void run() {
					flSel(flID, false);
				}
			});
		}
		
		@JavascriptInterface
		public void MainTop(int topstyle){
			if((topstyle==1)!=sfStyle){
			}
		}
	}
	
	private void OprURL(String url) {
		if(url.indexOf("http://_")>-1){
			if(url.indexOf("http://_class_")>-1){
				OpenDirWin(url.substring(14, url.length()));
			}else if(url.indexOf("http://_appstore_")>-1){
				canshu.HandleMSG(handler, 99);
			}else if(url.indexOf("http://_login_")>-1){
				OpenLoginWin();
			}
		}else{
			Log.d("url:", "not is command");
		}
	}

	/**
	 * Empties the row, then probes fl1.png, fl2.png, and so on until one cannot be decoded. Then
	 * code 75 centres the row.
	 */
	private void fl_Load() {
		int fl_lCount=mGallery.getChildCount();
		// Removing index 0 once per original child empties the layout.
		for (int i=0;i<fl_lCount;i++){
			mGallery.removeViewAt(0);
		}
		fl_Count=0;
		fl_NowBtn = null;
		fl_LastBtn = null;
		fl_fromSD=false;
		// The source is chosen once per load, and fl_bmpFile reads from it for every icon.
		if(canshu.CheckFilePath("/home/dir.htm", NowSdPath)!=""){
			fl_fromSD=true;
		}
		boolean fl_NoFile = false;
		// For example, if fl1 to fl4 exist, fl_Count ends at 4 and the icons are tagged 1 to 4.
		while(fl_NoFile==false){
			Bitmap flImage = fl_bmpFile(fl_Count+1,"");
			if(flImage!=null){
				fl_Count++;
				ImageView fl_imageView = new ImageView(this);
				RelativeLayout.LayoutParams pay_image1Params = new RelativeLayout.LayoutParams(canshu.dip2px(this, TOP_iconWID),
						  												 canshu.dip2px(this, 55));
				fl_imageView.setImageBitmap(flImage);
				// The 1-based tag is read back by flClick to pick the image file and tell the
				// page.
				fl_imageView.setTag(fl_Count);
				mGallery.addView(fl_imageView, pay_image1Params);
				fl_imageView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						fl_NowBtn = (ImageView)v;
						flClick(true);
					}
				});
			}else{
				fl_NoFile=true;
			}
		}
		canshu.HandleMSG(handler, 75);
	}

	/**
	 * Returns null when the storage file is missing or the asset open throws, which ends the
	 * probing loop in fl_Load.
	 */
	private Bitmap fl_bmpFile(int fl_id,String file_sel) {
		Bitmap tmpBMP = null;
		if(fl_fromSD){
			String tmpF = canshu.CheckFilePath("/home/fl/fl"+fl_id+file_sel+".png", NowSdPath);
			if (tmpF != ""){
				tmpBMP = BitmapFactory.decodeFile(tmpF);
			}
		}else{
			try {
				tmpBMP = BitmapFactory.decodeStream(getResources().getAssets().open("home/fl/fl"+fl_id+file_sel+".png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tmpBMP;
	}
	
	/**
	 * n is 1-based, matching the tags; child n-1 is the icon tagged n.
	 */
	private void flSel(int n,boolean webACT){
		fl_NowBtn = (ImageView)mGallery.getChildAt(n-1);
		flClick(webACT);
	}
	
	/**
	 * Restores the previous icon's normal image and shows the _sel variant for the new one; for
	 * example, tag 3 loads fl3_sel.png. When webACT is true, the page is told via fliClick(3).
	 */
	private void flClick(boolean webACT){
		if(fl_LastBtn!=null){
			fl_LastBtn.setImageBitmap(fl_bmpFile((int) fl_LastBtn.getTag(),""));
		}
		int m = (int)fl_NowBtn.getTag();
		fl_LastBtn=fl_NowBtn;
		fl_Now = m;
		fl_NowBtn.setImageBitmap(fl_bmpFile(m,"_sel"));
		if(webACT){
			iweb.loadUrl("javascript:fliClick("+m+");");
		}
	}

	@SuppressWarnings("deprecation")
	private void flCenter() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int Scr_width = canshu.px2dip(this, dm.widthPixels);
		if ((fl_Count*TOP_iconWID)<Scr_width){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mGallery.getLayoutParams();
			lp.setMargins(canshu.dip2px(this, (Scr_width-fl_Count*TOP_iconWID)/2),0,0,0);
			mGallery.requestLayout();
		}else{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mGallery.getLayoutParams();
			lp.setMargins(0,0,0,0);
			mGallery.requestLayout();
		}
	}

	@SuppressWarnings("deprecation")
	private void SwithTopStyle() {
		if(sfStyle){
			RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams)iweb.getLayoutParams();
			btnLp.setMargins(0,canshu.dip2px(this, TOP_maxMOD),0,0);
			iweb.requestLayout();
		}else{
			RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams)iweb.getLayoutParams();
			btnLp.setMargins(0,canshu.dip2px(this, TOP_minMOD),0,0);
			iweb.requestLayout();
		}
		sfStyle=sfStyle?false:true;
	}

	private void OpenDirWin(String cid){
		Intent intent = new Intent();
		intent.putExtra("Cid", cid);
		intent.putExtra("verInfo", verInfo);
		intent.setClass(this,DirLoad.class);
		// Request code 11 goes to the else branch of onActivityResult, which rereads the login
		// state.
		startActivityForResult(intent,11);
		overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
	}
	
	/**
	 * Users who are already logged in go to settings instead.
	 */
	private void OpenLoginWin(){
		if(userID==""){
			Intent intent = new Intent();
			intent.setClass(this,Login.class);
			intent.putExtra("outTradeNo","");
			intent.putExtra("urltype", "0");
			startActivityForResult(intent,WIN_NO_login);
			overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
		}else{
			OpenSettingWin();
		}
	}
	
	private void OpenSettingWin(){
		Intent intent = new Intent();
		intent.setClass(this,SettingActivity.class);
		if(userID!=""){
			intent.putExtra("user",canshu.getStrFromFile(NowSdPath,"/tu_err"));
			intent.putExtra("userid",userID);
		}
		startActivityForResult(intent,WIN_NO_setting);
		overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
	}
	
	/**
	 * Parses the asset named p; failures are only logged, which leaves NowClass empty.
	 */
	private void GetHomeID() {
		String fileName = "p";
		try {
			InputStream in = getResources().getAssets()
					.open(fileName);
			LoadXML(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadXML(InputStream xmlData) {
		SAXParserFactory spf;
		try {
			spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler handler = new XMLContentHandler();
			saxParser.parse(xmlData, handler);
			Log.d("url", "load xml yessss!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load xml false!");
		}
	}

	/**
	 * Each start tag resets the buffer, character chunks are appended, and each closing string
	 * element adds the collected text to NowClass.
	 */
	public class XMLContentHandler extends DefaultHandler {
		private String XmlStr;
		@Override
	    public void startDocument() throws SAXException {

	    }

	    @Override
	    public void startElement(String namespaceURI, String localName,
	            String qName, Attributes atts) throws SAXException {
			XmlStr="";
	    }

	    @Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			String tmpNei = new String(ch, start, length);
			// SAX may deliver one element's text in several chunks, so the chunks are concatenated
			// instead of assigned.
			XmlStr+=tmpNei;
		}
		
	    @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	    	if(localName.equals("string")){
	    		NowClass.add(XmlStr);
	    	}else if(localName.equals("array")){
	    		
	    	}
	    }
	}
	
	/**
	 * A path that is not found in storage leaves the background unchanged.
	 */
	private void SetBgimage(String filePath) {
		try {
			String modURL = canshu.CheckFilePath("/"+filePath, NowSdPath);
			if(modURL==""){
			}else{
				this.imgBgPic = BitmapFactory.decodeFile(modURL);
				canshu.HandleMSG(handler, 32);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private Bitmap getLoacalBitmap(InputStream fileStream){
		return BitmapFactory.decodeStream(fileStream);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key opens an exit confirmation; the activity closes only through the dialog's
        // positive button.
        if (keyCode==KeyEvent.KEYCODE_BACK){
        	AlertDialog isExit = new AlertDialog.Builder(this).create();
        	isExit.setTitle("退出学习");
        	isExit.setMessage("您确定要退出学习吗？");
        	isExit.setButton("是的",listener);
        	isExit.setButton2("不退出",listener);
        	isExit.show();
        }
        return false;
    }
	
	/**
	 * Shared by both exit-dialog buttons: positive finishes the activity, and negative just closes
	 * the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	switch(which){
            case AlertDialog.BUTTON_POSITIVE:
            	finish();
            	break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
            }
	    }
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // A successful login result with loginST 1 rereads the user id; any other request code
	      // rereads it whatever the result code is.
	      if(requestCode==WIN_NO_login){
	     	 if(resultCode == Activity.RESULT_OK){
	    		 int LoginST=data.getIntExtra("loginST",-1);
	    		 if(LoginST==1){
		    		 userID=canshu.getStrFromFile(NowSdPath,"/no_err");
			    	 ShowIMGlogin(true);
	    		 }else{
	    			 ShowIMGlogin(false);
	    		 }
	    	 }
	      }else{
	    	  userID=canshu.getStrFromFile(NowSdPath,"/no_err");
		    	if (userID!=""){
			    	ShowIMGlogin(true);
		    	}else{
		    		ShowIMGlogin(false);
		    	}
	      }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session calls are paired with the lifecycle, pause here and resume below.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	class  guangbo extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
				SetupNewAPK();
		    }
		}
	}
	
	/**
	 * Three outcomes: a file with the same version is deleted, a file with a different signer set
	 * is deleted, and otherwise the installer is launched. An unreadable file gives a null
	 * version, fails the equals check, then fails hasOwnSignature because archiveInfo is null, and
	 * is deleted.
	 */
	private void SetupNewAPK(){
		String modURL = canshu.CheckFilePath("/fy.apk", NowSdPath);
		if(modURL==""){
			
		}else{
			String verFile = getAPKver(modURL);
			if(verInfo.equals(verFile)){
				File file = new File(modURL);
				file.getAbsoluteFile().delete();
				Log.d("url:", "相同版本了!");
			}else if(!hasOwnSignature(modURL)){
				File file = new File(modURL);
				file.getAbsoluteFile().delete();
				Log.d("url:", "signature mismatch");
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + modURL),"application/vnd.android.package-archive");
				startActivityForResult(intent,4);
			}
			Log.d("url:", "file:"+verFile + " now:" + verInfo);
		}
	}
	
	/**
	 * The enqueue runs on a new thread. The destination is the first storage root plus fy.apk, the
	 * same name that SetupNewAPK looks for.
	 */
	private void StartAPK_down(){
		new Thread(new Runnable(){
			public void run(){
				DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
				String apkURL = "http://www.app-host.example/ios2/upapk.php?id="+NowClass.get(0);  
				Uri uri=Uri.parse(apkURL);  
				DownloadManager.Request request =  new DownloadManager.Request(uri);
				request.setVisibleInDownloadsUi(true);   
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);   
				String apkPath = canshu.CheckFilePath("/", NowSdPath);
				apkPath=apkPath+"fy.apk";
				File f=new File(apkPath);
				request.setDestinationUri(Uri.fromFile(f));  
				downloadManager.enqueue(request);  
			}
			}).start();
	}
	
	/**
	 * Compares signatures as sets, so order and duplicates are ignored. A missing package info,
	 * empty signature lists, or any exception gives false.
	 */
	private boolean hasOwnSignature(String APKfile){
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(APKfile, PackageManager.GET_SIGNATURES);
			PackageInfo ownInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| ownInfo.signatures == null || ownInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private String getAPKver(String APKfile){
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageArchiveInfo(APKfile,PackageManager.GET_ACTIVITIES);
		// A file that isn't a whole package has no info: null, and SetupNewAPK deletes it.
		String version = packInfo == null ? null : packInfo.versionName;
		return version;
	}
	
	/**
	 * true decodes the stored avatar from im_err if it exists and shows it via code 30, so a
	 * missing file leaves the current image. false shows the default drawable at level 1.
	 */
	private void ShowIMGlogin(Boolean torf){
		if(torf){
			String tmpFile = canshu.CheckFileInSdCard(NowSdPath,"/im_err");
			if(tmpFile!=""){
				userImageTX = BitmapFactory.decodeFile(tmpFile);
				canshu.HandleMSG(handler, 30);
			}
		}else{
			mainTouXiang.setImageResource(R.drawable.sbar3);
			mainTouXiang.getDrawable().setLevel(1);
		}
	}
	
	/**
	 * Writes a .nomedia marker, the Android convention that keeps media scanners out of this
	 * folder, when none is found.
	 */
	private void Check_nomedia() {
		String ssss = canshu.CheckFilePath("/.nomedia", NowSdPath);
		if (ssss == "") {
			canshu.writeStrToFile("nomedia", canshu.GetWriteSdCard(NowSdPath,
					1) + "/.nomedia");
		}
	}
	
	/**
	 * Sets the static POST inputs first, because the task reads them in the background.
	 */
	private void Check_Shenhe(){
		PostURL = "http://cp.app-host.example/App_down/getappapi";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("package", this.getPackageName()));
		PostParams.add(new BasicNameValuePair("qu", canshu.getChannelCode(this,false)));
		PostParams.add(new BasicNameValuePair("ver", verInfo));
		PostStyle=msg_shenhe;
		new GetUrlPostTask().execute();
	}
	
	/**
	 * A null reply from a network exception hides the logos. An empty reply from a non-200 status
	 * fails JSON parsing and also hides them. For example, {"status":"1"} hides them, while any
	 * other number opens the lesson.
	 */
	private void GetInfoOK(String strInfo){
		switch (PostStyle) {
		case msg_shenhe:
			String infoSheHe = strInfo;
			if(infoSheHe==null){
				Hide_QidongIMG();
			}else{
				try {
					JSONObject jsonObjs = new JSONObject(infoSheHe);
					String tmpStr = jsonObjs.getString("status");
					int tmpstatus=Integer.parseInt(tmpStr);
					if(tmpstatus==1){
						Hide_QidongIMG();
					}else{
						Load_Shenhe_Lesson();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Hide_QidongIMG();
				}
			}
			break;
		}
	}
	
	private void Hide_QidongIMG(){
		canshu.HandleMSG(handler, UI_hidLOGO);
	}
	
	/**
	 * The key com.pridero.p2 is put three times, and only the last value, 53, remains. This
	 * package maps to "1". A package with no entry passes a null Cid.
	 */
	private void Load_Shenhe_Lesson(){
		HashMap<String,String> TopClickClass = new HashMap<String, String>();
		TopClickClass.put("com.pridero.p2", "32");
		TopClickClass.put("com.pridero.p2", "1");
		TopClickClass.put("com.pridero.p3", "14");
		TopClickClass.put("com.pridero.p4", "3");
		TopClickClass.put("com.pridero.p5", "2");
		TopClickClass.put("com.pridero.p7", "4");
		TopClickClass.put("com.pridero.p27", "31");
		TopClickClass.put("com.pridero.p28", "1100");
		TopClickClass.put("com.pridero.p2", "53");
		TopClickClass.put("com.pridero.p21", "1");
		Log.d("url:", this.getPackageName());
		OpenDirWin(TopClickClass.get(this.getPackageName()));
	}
	
	/**
	 * doInBackground runs off the main thread, and onPostExecute delivers the result on the main
	 * thread. The result is the body on HTTP 200, empty on any other status, and null on an I/O or
	 * protocol exception.
	 */
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
			GetInfoOK(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			HttpPost httpPost = new HttpPost(PostURL);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
				result = null;
				e.printStackTrace();
			} catch (IOException e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(guangbo_DownLoad);
	}
	
	//---------------------------------- onTouch超强辅助类
	private int verticalMinDistance=20;
	private int minVelocity=0;
	private GestureDetector gestureDetector;
	private class touchListener implements View.OnTouchListener{
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return gestureDetector.onTouchEvent(arg1);
		}
	}

	private class gestureListener implements GestureDetector.OnGestureListener{
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			@SuppressWarnings("deprecation")
			float tmpx0 = canshu.px2dip(Home.this,arg0.getX());
			float tmpx1 = canshu.px2dip(Home.this,arg1.getX());
			float tmpy0 = canshu.px2dip(Home.this,arg0.getY());
			float tmpy1 = canshu.px2dip(Home.this,arg1.getY());
			// Only flings that are mostly horizontal count. For example, x from 200 to 150 dp with
			// a 10 dp vertical change gives dx 50 > 20, which moves to the next icon, bounded by 1
			// and fl_Count. The page is notified because webACT is true.
			if(Math.abs(tmpx0-tmpx1)>Math.abs(tmpy0-tmpy1)){
				if(tmpx0-tmpx1>verticalMinDistance && Math.abs(arg2) > minVelocity){//左移动
					if(fl_Now<fl_Count){
						flSel(fl_Now+1,true);
					}
				}else if(tmpx1-tmpx0>verticalMinDistance && Math.abs(arg2) > minVelocity){//右移动
					if(fl_Now>1){
						flSel(fl_Now-1,true);
					}
				}
			}
			// Returning false leaves the event unconsumed.
			return false;
		}
		@Override
		public void onLongPress(MotionEvent arg0) {
		}
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent arg0) {
		}
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
		
	}
}

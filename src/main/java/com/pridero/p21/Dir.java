/*
 * Shows one course's directory page, a local dir.htm loaded into a WebView, and drives three flows
 * around it. The first is a content download through OssDownload that reports back to handler. The
 * second is a batch offline download that walks Dir_p.DirArray one unit at a time. The third is a
 * VIP pay popup whose price list is filled in after pay.xml arrives. The page talks back through
 * the JsOPR bridge, named "pridero", to open Study, go back, show the pay box or set the
 * background. Each child activity answers in onActivityResult with its own request code (13 to 17)
 * and result code 41.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.BaseActivity.BasePayActivity;
import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.adapter.VipAdapter;
import com.example.mylibrary.Tool.ToastUtils;
import com.pridero.global.tools.UMStatistic;
import com.pridero.index.cview.DownloadView;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.Utoast;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Dir extends BasePayActivity {

	/**
	 * userID is read from the "/no_err" file. An empty value is treated as not logged in: the
	 * already button then shows tipAlert instead of ReStore. NowCid comes from the "Cid" intent
	 * extra.
	 */
	private String 		userID="";	private int NowCid; private chengji i_chengji;
    private ImageView 	image1=null;
	private WebView 	iweb=null;
	private ImageView 	alphaIMG=null;	//透明蒙版
    /**
     * Storage roots from sdcard.GetInitDir. Every canshu file lookup and every OssDownload gets
     * this list.
     */
    private List<String>    NowSdPath = new ArrayList<String>();
    /**
     * Filled by XMLContentHandler with the text of each <string> element, in document order. Index
     * 0 feeds Get_PayID_List in PayBox_show. Index 3 is overwritten from the p2 file. The whole
     * list is passed to Study.
     */
    private List<String>    NowClass = new ArrayList<String>();
	private boolean     ifReg=false;
    private RelativeLayout Down_view=null; private TextView Down_text=null;private TextView Down_btn=null;private TextView Down_jintxt=null;private ProgressBar Down_jindu=null;
    /**
     * -1 means no batch download is in progress, and handler code 4 relies on this to tell the
     * first content download from a batch unit. Otherwise it is the index in Dir_p.DirArray of the
     * unit being fetched.
     */
    private int         nowDownUnitID=-1;
	private boolean		nowDownState=false; private boolean nowDownGoon=true;private int DownWhat=0;
	/**
	 * True from the moment a unit's OssDownload starts until DownNextUnit or handler code 5 clears
	 * it. StartDown_bar reads it so that a resume never starts a second download alongside one
	 * still running.
	 */
	private boolean		nowUnitRunning=false;	//当前单元正在下载
	private loadDirP    Dir_p;
    private String verInfo;
	private getProductXML	proList_Get;	//价格表
    /**
     * Passed to VipAdapter. GetInfoOK sets it from the status field of the server reply.
     */
    private boolean     ShowCard3=true;
    private int c_num=0;
    private VipAdapter vipAdapter;
    private  DownloadView dir_download_View;
	private PopupWindow window;
	public myHandler iHand;
	/**
	 * Created on the main thread, so its view updates run there. Values of 1000 or more carry a
	 * download percentage as what-1000, so 1045 means 45%. Smaller values are command codes.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("InflateParams") public void handleMessage(Message msg) {  
			if (!Thread.currentThread().isInterrupted()) 
			{
				if(msg.what>=1000)
				{
					//下载进度
					if(Dir.this.dir_download_View.getVisibility()==View.VISIBLE)
					{
						// The full-screen DownloadView takes the progress while it is visible,
						// which is during the first content download. Otherwise the progress goes
						// to the batch bar.
						Dir.this.dir_download_View.setProgress(msg.what-1000);
					}

					else{
						//下载信息条进度
						Dir.this.Down_jindu.setProgress(msg.what-1000);
						// Shows the 1-based unit number over the unit count. For example, index 2
						// of 10 units displays 3/10.
						Dir.this.Down_jintxt.setText("正在下载："+(Dir.this.nowDownUnitID+1)+"/"+Dir.this.Dir_p.DirArray.size());
					}
				}
				else
				{
					switch (msg.what) 
					{
				    case 4: //页面来OK
				    	// Code 4 marks a finished download. With no batch in progress it was the
				    	// content download, so the now-present dir.htm is loaded. When onCreate
				    	// already loaded that page, it is loaded again here.
				    	if(Dir.this.nowDownUnitID<0)
				    	{
				    		Dir.this.LoadUI(canshu.CheckFilePath("/"+NowCid+"/mod/dir.htm", Dir.this.NowSdPath));
				    	}
				    	else
				    	{
				    		Dir.this.DownNextUnit();
				    	}
				    	break;
				    case 5:
				    	// Code 5 ends a failed step. Clearing the flag lets StartDown_bar start
				    	// again. The batch chain stops here because DownNextUnit is not called.
				    	Dir.this.nowUnitRunning=false;
				    	ToastUtils.toast(Dir.this, "网络故障，无法获取VIP信息");
				    	break;
				    case 6: //下载下个包
				    	// Advances only while a batch is in progress, so a stray code 6 after the
				    	// batch ends does nothing.
				    	if(Dir.this.nowDownUnitID>=0)
				    	{
				    		Dir.this.DownNextUnit();
				    	}
				    	break;
				    case 18: //显示价格表图形
				    	
				    	Dir.this.PushJiage();
				    	break;
				    case 28: //显示离线条
				    	Dir.this.LoadDown_bar();
				    	break;
				    case 29: //删除离线条
				    	Dir.this.DelDown_bar();
				    	break;
				    case 30: //开始/暂停下载
				    	Dir.this.StartDown_bar();
				    	break;
				    case 31://切换alpha页面不可见
				    	Dir.this.alphaIMG.setVisibility(View.GONE);
				    	break;
				    case 32://切换alpha页面可见
				    	Dir.this.alphaIMG.setVisibility(View.VISIBLE);
				    	break;
				    case 42://下载完成，处理新版pay.xml
				    {
						// Parses the pay.xml fetched by the type-2 download that PayBox_show
						// starts, and keeps the result in proList_Get for PushJiage.
						proList_Get   = new getProductXML(
								canshu.GetLiuFromFile(NowSdPath, "/pay.xml", Dir.this),
								handler
						);

						break;
					}
				    case 43://修改背景色
				    	
				    	// Codes 43 and 44 are sent from JsOPR, which runs off the main thread, so
				    	// the view changes are done here. For 44 the background colour becomes 0
				    	// (transparent) so the new image1 bitmap shows through.
				    	Dir.this.main_BG.setBackgroundColor(imgBgColor);
				    	break;
				    case 44://修改背景图片
				    	
				    	Dir.this.image1.setImageBitmap(imgBgPic);
				    	Dir.this.main_BG.setBackgroundColor(0);
				    	break;
					}
				}				
			}
		}  
	}; 
	
	@SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while the directory page is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_dir);
		// 设置状态栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			// Translucent status bar on API 19 and above.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		main_BG = (RelativeLayout) findViewById(R.id.MainView);
		//获取数据
		Intent intent = getIntent();
		String cidstr=intent.getStringExtra("Cid");
		// The "Cid" extra must hold a decimal integer. parseInt throws on null or non-numeric
		// text, and onCreate does not catch it.
		NowCid=Integer.parseInt(cidstr);
        verInfo=intent.getStringExtra("verInfo");
		sdcard isd=new sdcard(this);
		NowSdPath=isd.GetInitDir();
        // PurlList is static, so this entry is appended again on each onCreate.
        PurlList.add("http://pay.example/APP/paycard");
		userID=canshu.getStrFromFile(NowSdPath, "/no_err");
		// ifReg decides whether the download button starts a batch or asks the user to join. It
		// also decides which units get download icons.
		ifReg=canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
		//初始化图像
    	image1=(ImageView)findViewById(R.id.BgImage);
		alphaIMG=(ImageView)findViewById(R.id.AlphaImage);
		alphaIMG.setVisibility(View.GONE);
		// The empty listener makes the mask take taps while it is visible, so the views beneath
		// get none.
		alphaIMG.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {  
			}     
        });
		//初始化webview
		iweb=(WebView)findViewById(R.id.webView1);
		//初始化下载条
		dir_download_View = (DownloadView) findViewById(R.id.dir_download_view);
		dir_download_View.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				// Cancelling the full-screen download closes the activity with the reverse slide.
				finish();
				overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			}
		});
		Down_view=(RelativeLayout)findViewById(R.id.Down_view);
		Down_text=(TextView)findViewById(R.id.Down_text);
		Down_btn=(TextView)findViewById(R.id.Down_btn);
		Down_jintxt=(TextView)findViewById(R.id.Down_jintext);
		Down_jindu=(ProgressBar)findViewById(R.id.Down_jindu);
		Down_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UMStatistic.postUMEvent(Dir.this, 0, "pi_liang_xia_zai_liang", null, 0);
				 if(ifReg)
				 {
					 canshu.HandleMSG(handler, 30);
				 }
				 else
				 {
					 ShowDlg_NeedReg();
				 }
			}
		});
		// 8 is View.GONE. The bar stays hidden until webSize finds missing units.
		Down_view.setVisibility(8);
		String modURL=canshu.CheckFilePath("/"+NowCid+"/mod/dir.htm", NowSdPath);
		// With dir.htm not on storage yet, only the download runs, and handler code 4 loads the
		// page once it arrives. Otherwise the page loads at once and the download still runs.
		if(modURL==""){
			LoadDownView();
		}
		else
		{
			
			LoadUI(modURL);
			LoadDownView();
		}
	}
	
	
	private int imgBgColor;	//背景色
	private Bitmap imgBgPic;
	private RelativeLayout main_BG; 
	private String outPayTradeNo;	//支付成功的订单号
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch acts only when resultCode is 41. Requests are: 13 Study, 14 paysel, 15 and
		// 16 login, 17 QueryOrderActivity.
		switch (requestCode) {
		case 13://回page
			if(resultCode==41){
				int nextPage=data.getIntExtra("nextPage",-1);
				// nextPage 2 from Study opens the pay box. Download icons and scores are refreshed
				// in every case, because the unit may have been downloaded or scored.
				if(nextPage==2)
				{
					//支付card3
					CheckPayCard3();
				}
				
				webSize();
				pushCJtoWeb();
			}
			break;
		case 14://回价格表page
			if(resultCode==41){
				int PayCode=data.getIntExtra("payStatus",-1);
				String payKey=data.getStringExtra("payKey");
				String payOutTradeNo=data.getStringExtra("outTradeNo");
				// payStatus 12 means paid. The key is stored and ifReg is re-read. The page
				// reloads so onPageFinished drops the hidMenu calls, and iHand code 37 closes the
				// pay box.
				if(PayCode==12)
				{
					Log.d("url:","pay is ok");
					canshu.WriteRegFile(payKey, NowSdPath);
					ifReg=canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
					iweb.reload();
					canshu.HandleMSG(iHand, 37);

					//显示支付完成框
					if(userID=="")
					{
						outPayTradeNo=payOutTradeNo;
						bangAlert();
					}
				}
			}
			break;
		case 16://回auto登陆
			
			if(resultCode==41){
				int LoginST=data.getIntExtra("loginST",-1);
				if(LoginST==1)
				{
					userID=canshu.getStrFromFile(NowSdPath, "/no_err");
				}
			}
			break;
		// Login started from tipAlert. After success the page is refreshed and ReStore continues
		// the restore flow with request 17.
		case 15://回auto登陆
			
			if(resultCode==41){
				int LoginST=data.getIntExtra("loginST",-1);
				if(LoginST==1)
				{
					userID=canshu.getStrFromFile(NowSdPath, "/no_err");
					ifReg=canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
					iweb.reload();
					ReStore();
				}
			}
			break;
		case 17://回恢复购买
			TLog.error("恢复成功");
			if(resultCode==41){
				int HuifuST=data.getIntExtra("HuifuST",-1);
				if(HuifuST==1)
				{
					ifReg=canshu.checkifreg(String.valueOf(NowCid),NowSdPath);
					iweb.reload();
					canshu.HandleMSG(iHand, 37);
				}
			}
			break;
		}      
  }
	/**
	 * Toggles between start and pause. A pause only clears nowDownGoon, so the unit in flight
	 * completes and DownNextUnit then stops without advancing.
	 */
	private void StartDown_bar(){
		 if(!nowDownState)
		 {
		 	//开始下载
			 nowDownGoon=true;
			 nowDownState=true;
			 Down_btn.setText("暂停");
			 Down_jindu.setVisibility(View.VISIBLE);Down_jintxt.setVisibility(View.VISIBLE);Down_text.setVisibility(8);
			 Down_jindu.setMax(100);
			 Down_jindu.setProgress(0);
			 Down_jintxt.setText("准备下载...");
			 // Resuming while a unit is still downloading returns here. Because nowDownGoon is
			 // true again, that unit's completion continues the chain. If nothing is running, the
			 // batch restarts at index 0.
			 if(nowUnitRunning) return;
			 nowDownUnitID=0;
			 DownNowUnit();
		 }
		 else
		 {
		 	//暂停下载
			 nowDownGoon=false;
			 nowDownState=false;
			 Down_btn.setText("下载");
			 Down_jindu.setVisibility(8);Down_jintxt.setVisibility(8);Down_text.setVisibility(View.VISIBLE);
		 }
	}
	
	private void DownNowUnit(){
		// Once the index passes the last unit, the batch ends: the index goes back to -1, webSize
		// re-checks what is missing, and the end dialog appears.
		if(nowDownUnitID<Dir_p.DirArray.size())
		{
			nowUnitRunning=true;
			// The unit's kid is parsed as an int, so a non-numeric kid throws here.
			new OssDownload(this, NowSdPath, 1, NowCid, Integer.parseInt(Dir_p.DirArray.get(nowDownUnitID).kid), "", handler,verInfo).execute("");
		}
		else
		{
					nowDownUnitID=-1;
					webSize();
					UMStatistic.postUMEvent(this, 0, "cheng_gong_pi_liang_xia_zai_ke_cheng", null, 0);
					ShowEndDlg();
		}
	}
	/**
	 * Called for code 4 or code 6 during a batch. Icons follow the rule in ifNeedDownload:
	 * unregistered users only see icons on units whose kfree is "1".
	 */
	private void DownNextUnit(){
		nowUnitRunning=false;
		if(!ifReg)
		{
			if(Dir_p.DirArray.get(nowDownUnitID).kfree.equals("1"))
				iweb.loadUrl("javascript:delDownIcon("+Dir_p.DirArray.get(nowDownUnitID).kid+");");
		}
		else
		{
			iweb.loadUrl("javascript:delDownIcon("+Dir_p.DirArray.get(nowDownUnitID).kid+");");
		}
		
		if(nowDownGoon)
		{
			nowDownUnitID++;
			DownNowUnit();
		}
	}
	
	private void LoadDownView(){
		// The batch and content downloads start only when canshu.GetWriteSdCard gives a result
		// other than the empty string it is compared with. Otherwise the disk dialog shows, and
		// its only button leaves the page.
		if(canshu.GetWriteSdCard(NowSdPath, 10)!="")
		{
			new OssDownload(this, NowSdPath, 1, NowCid, 0, "", handler,verInfo).execute("");
		}
		else
		{
			ShowDlg_DiskERR();
		}
	}
	
	public void ShowDlg_DiskERR(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("空间不足");
		isExit.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		isExit.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoBack();
			}
			}
		);
		// None of the dialogs in this class can be cancelled, so the user must press a button.
		isExit.setCancelable(false);
		isExit.show();
	}
	
	public void ShowDlg_NeedReg(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("离线学习");
		isExit.setMessage("VIP会员可以批量下载课程，不受网络限制离线学习。是否马上加入会员？");
		isExit.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//去内付
				CheckPayCard3();
			}
			}
		);
		isExit.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		isExit.setCancelable(false);
		isExit.show();
	}
	
	private void CloseDownView(){
		dir_download_View.setVisibility(8);
	}
	
	/**
	 * Order matters. GetPfile fills NowClass, and LoadDirPath sets Dir_p before the page loads,
	 * because onPageFinished and webSize iterate Dir_p.DirArray.
	 */
	@SuppressLint("SetJavaScriptEnabled") private void LoadUI(String myURL){
		CloseDownView();
		GetPfile();
		LoadDirPath();
		iweb.getSettings().setJavaScriptEnabled(true);
		iweb.setSaveEnabled(false);
		iweb.addJavascriptInterface(new JsOPR(),"pridero");
		// A transparent page lets image1 and main_BG show behind it.
		iweb.setBackgroundColor(0); 
		iweb.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading (WebView view, String url){
				if (url.startsWith("file://")) {
					view.loadUrl(url);
				}
				return true;
			}
			public void onPageFinished (WebView view, String url){
				// After each load, the icons and bar are synced, the page gets the unit id and
				// course id, locked units are hidden for unregistered users, and scores are
				// pushed. The page is then asked for its background, which comes back through
				// BgImage.
				webSize();
				iweb.loadUrl("javascript:add_unitid(0,"+Dir.this.NowCid+")");
				if(!ifReg)
				{
					//添加热区
					for (int i = 0; i < Dir.this.Dir_p.DirArray.size(); i++) {
						iweb.loadUrl("javascript:hidMenu("+Dir.this.Dir_p.DirArray.get(i).kid+","+Dir.this.Dir_p.DirArray.get(i).kfree+");");
					}
				}
				pushCJtoWeb();
				//添加背景图
				iweb.loadUrl("javascript:getBackImg()");
			}
		});
        iweb.loadUrl("file://"+myURL);
	}
	private void pushCJtoWeb(){
		// A new chengji is built on each call, so scores are re-read from storage after Study
		// returns. The total is pushed first, then each unit's uid and value.
		i_chengji=new chengji(NowSdPath);
		iweb.loadUrl("javascript:pushZfen("+i_chengji.fenTongji(NowCid, Dir_p.DirArray.size())+");");
		List<chengji.cj_u_INFO> tmp_u_cj_list=i_chengji.getCJarray(NowCid);
		for (int i = 0; i < tmp_u_cj_list.size(); i++) {
			chengji.cj_u_INFO tmp_u_cj=tmp_u_cj_list.get(i);
			iweb.loadUrl("javascript:pushUnitfen("+tmp_u_cj.uid+","+tmp_u_cj.value+");");
		}
		
	}
	@SuppressLint("NewApi") private void LoadDown_bar(){
		//显示离线下载条
	Down_btn.setText("下载");
	Down_text.setText("部分课程尚未下载，下载后即可离线学习。");
 	Down_jindu.setVisibility(8);
 	Down_jintxt.setVisibility(8);
	Down_view.setVisibility(View.VISIBLE);
 	RelativeLayout.LayoutParams  webParams = (RelativeLayout.LayoutParams)iweb.getLayoutParams();
	// The 44dp bottom margin keeps the 44dp bar from covering the page. DelDown_bar sets it back
	// to 0.
	webParams.bottomMargin = canshu.dip2px(this, 44);
	iweb.setLayoutParams(webParams);
	}
	@SuppressLint("NewApi") private void DelDown_bar(){
	 	Down_view.setVisibility(8);
	 	RelativeLayout.LayoutParams  webParams = (RelativeLayout.LayoutParams)iweb.getLayoutParams();
		webParams.bottomMargin = canshu.dip2px(this, 0);
		iweb.setLayoutParams(webParams);
		}
	private void webSize(){
		if(ifNeedDownload()) {
			// The result goes through handler codes 28 and 29 rather than a direct call.
			canshu.HandleMSG(handler, 28);
		}
		else{
			canshu.HandleMSG(handler, 29);
		}
	}
	
	/**
	 * A unit counts as missing only when neither its .abb nor its .xml file exists. For example, 5
	 * units with 2 lacking both files gives j=2 and returns true, which shows the bar. The loop
	 * also adds or removes each unit's download icon on the page.
	 */
	private boolean ifNeedDownload(){
		int j=0;
		for (int i = 0; i < Dir_p.DirArray.size(); i++) {
				String tmpUID=Dir_p.DirArray.get(i).kid;
				String tmpPath=canshu.CheckFilePath("/"+NowCid+"/abb/"+tmpUID+"/"+tmpUID+".abb", NowSdPath);
				String xmlPath=canshu.CheckFilePath("/"+NowCid+"/abb/"+tmpUID+"/"+tmpUID+".xml", NowSdPath);
				if(tmpPath.equals("") && xmlPath.equals(""))
				{
					//计算要下载的量
					j=j+1;
					//下载图片挂角标
					if(!ifReg)
					{
						if(Dir_p.DirArray.get(i).kfree.equals("1"))
							iweb.loadUrl("javascript:addDownIcon("+tmpUID+");");
					}
					else
					{
						iweb.loadUrl("javascript:addDownIcon("+tmpUID+");");
					}
				}
				else
				{
					//已下载的取消下载标记
					if(!ifReg)
					{
						if(Dir_p.DirArray.get(i).kfree.equals("1"))
							iweb.loadUrl("javascript:delDownIcon("+tmpUID+");");
					}
					else
					{
						iweb.loadUrl("javascript:delDownIcon("+tmpUID+");");
					}
				}
			}
		if(j==0){
			return false;//删除
		}
		else
		{
			return true;//显示
		}
	}
	
	private void LoadDirPath(){
		String fileName=NowCid+"/mod/dir.p";
		// Must run before onPageFinished, which reads Dir_p.DirArray.
		Dir_p						=new loadDirP(canshu.GetLiuFromFile(NowSdPath, fileName,this), handler);
	}
	private void OprURL(String url) {
		if (url.indexOf("http://_") > -1) {
			if (url.indexOf("http://_xu_") > -1) {
				if (Dir_p != null) {
					for (int i = 0; i < Dir_p.DirArray.size(); i++) {
						loadDirP.Dinfo info = Dir_p.DirArray.get(i);
						String key = url.split("_")[url.split("_").length - 1];
						String s = (Integer.parseInt(key) - 1) + "";
						if (info.kid.equals(s)) {
							String isFree = info.kfree;
							HashMap<String, String> map = new HashMap<>();
							map.put("mian_fen_ma", isFree);
							UMStatistic.postUMEvent(Dir.this, 0, "dian_xuan__zhang_jie", map, 0);
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra("name", url.substring(11, url.length()));
				intent.putExtra("Cid", String.valueOf(NowCid));
				intent.putExtra("verInfo", verInfo);
				intent.putExtra("ifReg", ifReg);
				// The cast holds because NowClass is created as an ArrayList.
				intent.putStringArrayListExtra("NowClass", (ArrayList<String>) NowClass);
				intent.setClass(Dir.this, Study.class);
				startActivityForResult(intent, 13);
				overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
			} else if (url.indexOf("http://_back_") > -1) {
				GoBack();
			} else if (url.indexOf("http://_pay_") > -1) {
				CheckPayCard3();
			}
		} else {
			Log.d("url:", "not is command");
		}
	}
	private void GetPfile(){
		String fileName=NowCid+"/mod/p";
		// Parsing p fills NowClass. When parsing ends, endDocument calls GetP2File, so p2 is
		// applied only after every <string> has been added.
		LoadXML(canshu.GetLiuFromFile(NowSdPath, fileName,this));
	}

	private void GetP2File() {
		String fileName = NowCid + "/mod/p2";
		Log.d("downloader", "获取的课程文件名字--->" + fileName);
		String relativePath = "/" + NowCid + "/mod/";
		String modURL = canshu.CheckFilePath(relativePath + "p2", NowSdPath);
		// An empty path means there is no p2 file, and NowClass is left as parsed from p.
		if (!TextUtils.isEmpty(modURL)) {
			String jsonString = FileUtils.getStringByPath(modURL);
			Log.i("p2File", jsonString.replace(".", ""));
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// A key equal to the app's package name wins; otherwise key "k" is used. The value
				// replaces NowClass index 3, which needs at least four <string> entries in p, or
				// set throws.
				Object kyxiaoshouObj = jsonObject.opt(getPackageName());
				if(kyxiaoshouObj!=null) {
					String pTypeString = String.valueOf(kyxiaoshouObj);
					Log.i("p2File", pTypeString);
					NowClass.set(3, pTypeString);
				}else {
					NowClass.set(3,  String.valueOf(jsonObject.get("k")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private void LoadXML(InputStream xmlData){
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler handler = new XMLContentHandler();
			// Any parse failure, including one from GetP2File inside endDocument, is logged and
			// swallowed. NowClass may then be partly filled.
			saxParser.parse(xmlData, handler);
			Log.d("url", "load xml yessss!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load xml false!");
		}
	}

	public class XMLContentHandler extends DefaultHandler{
		private String XmlStr;
		public void startDocument() throws SAXException
		{
		}
		public void startElement(String namespaceURI,String localName,String qName,Attributes atts) throws SAXException
		{
			// Text is reset at every start tag and built up in characters, because SAX may deliver
			// one element's text in several chunks.
			XmlStr="";
		}
		public void characters(char[] ch,int start,int length) throws SAXException
		{
			String tmpNei=new String(ch,start,length);   //获取个标签间的内容
			XmlStr+=tmpNei;
		}
		public void endElement(String uri,String localName,String name) throws SAXException  
		{       
			if(localName.equals("string"))
			{
				
				NowClass.add(XmlStr);
				
			}
		}
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
		{
			//不加载外部实体
			return new InputSource(new StringReader(""));
		}
		public void endDocument() throws SAXException {
			// 所有标签解析完后再读取p2文件
			super.endDocument();
			GetP2File();
		}

	}
	
	//修改背景图
	private void SetBgimage(String filePath){
		try {
			
			// filePath is taken relative to the storage roots. When no file is found, the
			// background is left as it is.
			String modURL=canshu.CheckFilePath("/"+filePath, NowSdPath);
			if(modURL!="")
			{
				imgBgPic	 			= BitmapFactory.decodeFile(modURL);
				canshu.HandleMSG(handler, 44);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private Bitmap getLoacalBitmap(InputStream fileStream){
        return BitmapFactory.decodeStream(fileStream);
    }
    /**
     * Methods exposed to the page as "pridero". They run on a WebView thread, so view work is
     * handed to handler.
     */
    final class JsOPR {  
        @JavascriptInterface
        public void BgImage(String file,int color_r,int color_g,int color_b) { 
        	
        	// An empty file name means a solid colour built from 0–255 RGB parts and applied by
        	// code 43. Anything else is treated as an image path.
        	if(file.equals("")){
        		imgBgColor=Color.rgb(color_r, color_g, color_b);
        		canshu.HandleMSG(handler, 43);
        	}
        	else{
        		SetBgimage(file);
        	}
        }
        @JavascriptInterface
        public void jsCMD(String url) {  
           OprURL(url);
        }  
    }
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back always goes through GoBack. The method returns false for every key, so the event is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            GoBack();
        }       
        return false;  
    }
	public void ShowEndDlg(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("下载完毕");
		isExit.setMessage("您可以离线学习本课程！");
		isExit.setButton("好的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}
		);
		isExit.setCancelable(false);
		isExit.show();
	}
	public void ShowNetErrDlg(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("网络故障");
		isExit.setMessage("无法连接到网络课程！");
		isExit.setButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GoBack();
			}
			}
		);
		isExit.setCancelable(false);
		isExit.show();
	}
	private List<String> PayID;
	private HashMap<String, getProductXML.ProINFO> nowPayInfo;	//价格表信息
	
	/**
	 * Keeps, for each PayID, the product whose pid matches. If pids repeat, the last match wins.
	 * For example, PayID [a,b] and products [b,c] give a map holding only b, and a click on a is
	 * then ignored.
	 */
	private void PushJiage(){
		nowPayInfo = new HashMap<String, getProductXML.ProINFO>();
		for (int i = 0; i < PayID.size(); i++) {
			for (int j = 0; j < proList_Get.ProductArray.size(); j++) {
				if(PayID.get(i).equals(proList_Get.ProductArray.get(j).pid))
				{
					nowPayInfo.put(PayID.get(i), proList_Get.ProductArray.get(j));
				}
			}
		}
		// Opening the lock here enables list clicks only after prices exist. Code 19 then
		// refreshes the adapter.
		goPayLock=false;
		Log.i("开始","发送更新价格消息");
		canshu.HandleMSG(iHand, 19);
	}
	/**
	 * 恢复购买时用户未登录，弹出登录提示
	 */
	private void tipAlert() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("未登录");
		isExit.setMessage("首先登录，才能恢复已购买的课程！");
		isExit.setButton("登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(Dir.this, LoginActivity.class);
						// An empty trade number is passed because no purchase is being bound.
						// Request 15 brings the user back to ReStore after login.
						intent.putExtra("outTradeNo", "");
						intent.putExtra("urltype", "1");
						startActivityForResult(intent, 15);
						overridePendingTransition(R.anim.infromright,
								R.anim.outtoleft);
					}
				});
		isExit.setButton2("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		isExit.setCancelable(false);
		isExit.show();
	}
	/**
	 * 成功支付后，弹出绑定帐号提示框
	 */
	private void bangAlert() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("购买成功");
		isExit.setMessage("您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程。");
		isExit.setButton("登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(Dir.this, LoginActivity.class);
						intent.putExtra("outTradeNo", outPayTradeNo);
						intent.putExtra("urltype", "1");
						startActivityForResult(intent, 16);
						overridePendingTransition(R.anim.infromright,
								R.anim.outtoleft);
					}
				});
		isExit.setButton2("不登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		isExit.setCancelable(false);
		isExit.show();
	}

	/**
	 * 恢复购买
	 */
	private void ReStore() {
		Intent intent = new Intent();
		intent.setClass(Dir.this, QueryOrderActivity.class);
		intent.putExtra("uid", userID);
		startActivityForResult(intent, 17);
		overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
	}

    /**
     * 显示支付框
     */
    private void CheckPayCard3() {
        PayBox_show();
    }

    /**
     * Request state is static, shared by every instance and read by GetUrlPostTask. PostURL and
     * PostParams must be set before the task runs.
     */
    private static String PostURL;
    private static ArrayList<String> PurlList=new ArrayList<String>();

    private static List<NameValuePair> PostParams;
    private static int PostStyle=0;
    private static final int URL_PAYCARD3=0;
    private static final int msg_paycard3=0;
    private void GetInfoOK(String strInfo){
        if(strInfo!=null){
            System.out.println(strInfo);
        }
    	switch (PostStyle) {
        case URL_PAYCARD3:
            // null means a transport error in GetUrlPostTask. A non-200 reply gives "", which
            // makes JSONObject throw, leaving ShowCard3 unchanged while the box still opens.
            if(strInfo==null)
            {
                Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
            }
            else
            {
                try {
                    JSONObject jo=new JSONObject(strInfo);
                    String tmpStr=jo.getString("status");
                    // Status "1" shows card 3. Any other number hides it, and non-numeric text
                    // throws NumberFormatException.
                    if(Integer.parseInt(tmpStr)==1)
                    {
                        ShowCard3=true;
                    }
                    else
                    {
                        ShowCard3=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PayBox_show();
            }
            break;
        }
    }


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
            // Stays "" for non-200 replies and becomes null on protocol or I/O errors.
            // onPostExecute passes it to GetInfoOK on the main thread.
            String result = "";
            HttpPost httpPost = new HttpPost(PostURL);
            try {
                HttpEntity entity = new UrlEncodedFormEntity(PostParams, "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
	/**
	 * 支付框
	 */
	public void PayBox_show() {

		// The open time is kept in Constant.paydata so onDismiss can report how long the box
		// stayed open.
		Constant.paydata = new Date();
		com.pridero.global.tools.FileUtils.setNumToFile("umeng_FuFeiYeQiDongCiShu");
		UMStatistic.postUMEvent(this, 0, "fu_fen_ye_xian_shi_ci_shi", null, 0);
		// A new iHand and a new window are made each call, so code 37 closes the latest popup.
		iHand = new myHandler();
    	PayID=new ArrayList<String>();
    	// NowClass.get(0) throws when p yielded no strings.
    	PayID=canshu.Get_PayID_List(NowClass.get(0),NowSdPath);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View img_vip = layoutInflater.inflate(R.layout.layout_vip, null);
		ListView vipListview = (ListView) img_vip.findViewById(R.id.vip_listview);
		final ImageView img_exit=(ImageView) img_vip.findViewById(R.id.img_exit);
		TextView already=(TextView) img_vip.findViewById(R.id.already);
		TextView openClass=(TextView) img_vip.findViewById(R.id.openClass);
		ImageView img_click = (ImageView) img_vip.findViewById(R.id.img_click);
		img_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(window.isShowing()){
					window.dismiss();
				}
			}
		});
		get_mearsure(img_exit,already,openClass);
		//创建数据
		 vipAdapter = new VipAdapter(PayID, ShowCard3, false);
		vipListview.setAdapter(vipAdapter);
		int width = LayoutParams.MATCH_PARENT;
		int height=LayoutParams.MATCH_PARENT;
		window = new PopupWindow(img_vip, width, height);
		window.setFocusable(true);
		//点击空白处时，隐藏掉pop窗口
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		//设置PopupWindow的背景
		window.setBackgroundDrawable(dw);
		//设置PopupWindow的动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		//设置PopupWindow的显示方式
		window.showAtLocation(img_vip, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//设置PopupWindow的消失事件
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				c_num = 0;
				if (Constant.paydata != null) {
					Date enddate= new Date();
					// Whole seconds, by integer division. For example, 12,500 ms open reports 12.
					long secondes=(enddate.getTime()-Constant.paydata.getTime())/1000;
					HashMap map=new HashMap<>();
					map.put("tingLiuShiJian",secondes);
					UMStatistic.postUMEvent(Dir.this, 1, "fu_fen_ye_ting_liu_shi_jian", map, (int) secondes);
				}
				// Code 31 hides the mask unless closeAlphaImg_lock is set.
				if (!closeAlphaImg_lock) {
					canshu.HandleMSG(handler, 31);
				}

			}
		});
		vipListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("点击支付","");
				// nowPayInfo stays null until PushJiage runs, which shows the server toast.
				// goPayLock stays true until then too, so early taps do nothing.
				if (nowPayInfo != null) {
					if (!goPayLock) {
						if (nowPayInfo.get(PayID.get(position)) != null) {
							Log.i("跳转支付页","");
							HashMap<String, String> map = new HashMap<>();
							map.put("jia", String.valueOf(nowPayInfo.get(PayID.get(position)).pjiage));
							map.put("name", nowPayInfo.get(PayID.get(position)).pname);
							UMStatistic.postUMEvent(Dir.this, 0, "fu_fei_ye_dian_xuan_xin_xi", map, 0);
							Intent intent = new Intent();
							intent.putExtra("pname", nowPayInfo.get(PayID.get(position)).pname);
							intent.putExtra("pjiage", nowPayInfo.get(PayID.get(position)).pjiage);
							intent.putExtra("pkey", nowPayInfo.get(PayID.get(position)).pid);
							intent.putExtra("p_userid", userID);
							intent.putExtra("cid", NowCid);
							intent.setClass(parent.getContext(), paysel.class);
							startActivityForResult(intent, 14);
							overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
						}
					}
				} else {
					Utoast.ShowToast(getApplicationContext(), "服务器异常缺少支付参数，请稍后再试");
				}
			}
		});
		img_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlphaImg_lock = false;
				canshu.HandleMSG(iHand, 37);
			}
		});
		already.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userID.equals("")) {
					tipAlert();
				} else {
					ReStore();
				}
			}
		});
		// The type-2 download is what brings pay.xml. Handler code 42 parses it, and the price
		// list is filled in afterwards.
		DownWhat=9;
		new OssDownload(this, NowSdPath, 2, NowCid, 0, "", handler,verInfo).execute("");
	}

	public void get_mearsure(ImageView img_exit,TextView already,TextView openClass) {
		RelativeLayout.LayoutParams
				layoutParams_openClass = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_openClass.topMargin = canshu.dip2px(getApplicationContext(), 20);
		// -1 is RelativeLayout.TRUE, which switches each rule on. -2 below is WRAP_CONTENT.
		layoutParams_openClass.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		openClass.setLayoutParams(layoutParams_openClass);
		
		RelativeLayout.LayoutParams
				layoutParams_already = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_already.topMargin = canshu.dip2px(getApplicationContext(), 19);
		layoutParams_already.rightMargin = canshu.dip2px(getApplicationContext(), 15);
		layoutParams_already.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams_already.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		already.setLayoutParams(layoutParams_already);
		
		RelativeLayout.LayoutParams
				img_exit_layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		img_exit_layoutParams.topMargin = canshu.dip2px(getApplicationContext(), 15);
		img_exit_layoutParams.leftMargin = canshu.dip2px(getApplicationContext(), 15);
		img_exit_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		img_exit_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		img_exit.setLayoutParams(img_exit_layoutParams);
	}

	private boolean closeAlphaImg_lock=false;
	
	
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 19:// 刷新视图
				vipAdapter.setNowPayInfo(nowPayInfo);
				vipAdapter.notifyDataSetChanged();
				break;
			case 37:// 关闭支付框

				// Codes 19 and 37 arrive only after PayBox_show has created iHand, window and
				// vipAdapter.
				window.dismiss();

				break;
			default:
				break;
			}
		}
	}
	/**
	 * Starts true so list clicks are ignored until PushJiage has built nowPayInfo.
	 */
	private boolean		goPayLock=true;
}

/*
 * Resolves which course module to open for the course id passed in the Intent, downloading the
 * course files first when they are not found locally. onCreate either starts the download through
 * OssDownload or parses the local descriptor, and handler's code 4 starts parsing once a download
 * is done. Parsing fills NowClass from the XML file p. The SAX handler's endDocument then posts
 * msg_load_p_file, 25 at first, which runs GetP2File. That method overrides entry 3 from the JSON
 * file p2 and posts 26, and LoadClassModSyn then launches Dir or a reflected dirmods class chosen
 * by entry 4.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.cview.DownloadView;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.Utoast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DirLoad extends BaseActivity { 
	/**
	 * Parsed from the "Cid" extra with Integer.parseInt, so a missing or non-numeric extra throws
	 * in onCreate; it is the first segment of each course path, e.g. 7 gives "/7/mod/dir.p".
	 */
	private int NowCid;//父课程id
	private List<String> NowSdPath=new ArrayList<String>();//SD卡路径
	/**
	 * Filled in document order from the string elements of the file p; GetP2File overwrites index
	 * 3 and LoadClassModSyn reads index 4, so the file must yield at least five entries.
	 */
	private List<String> NowClass=new ArrayList<String>();//课程信息
	private DownloadView dir_download_view;
	private String verInfo;
	/**
	 * Code posted when a parse of p ends: 25 on the first pass leads to GetP2File, which sets it
	 * to 26, so any later parse skips p2 and goes straight to launching the module.
	 */
	private int msg_load_p_file=25;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        setContentView(R.layout.activity_down);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
        	Window win = this.getWindow(); 
        	win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
        	}
        Intent intent = getIntent();
        String cidstr=intent.getStringExtra("Cid");
        NowCid=Integer.parseInt(cidstr);
        verInfo=intent.getStringExtra("verInfo");
        sdcard isd=new sdcard(DirLoad.this);
        NowSdPath=isd.GetInitDir();
        
        dir_download_view=(DownloadView)findViewById(R.id.dirload_download_view);
        // The download view's cancel button leaves the same way as the error dialogs, through
        // GoBack.
        dir_download_view.setCallBack(new DownloadView.progressCallBack() {
			@Override
			public void cancelCallBack() {
				GoBack();
			}
		});
        
        // Looks for the course's mod/dir.p under the SD paths from GetInitDir; the result decides
        // between parsing now and downloading first.
        String Modurl=canshu.CheckFilePath("/"+NowCid+"/mod/dir.p",NowSdPath);
		if(Modurl!="")
		{
			LoadClassModAsyn();
		}
		else
		{
			LoadDownView();
		}
    }
	private void LoadDownView(){
		String savePath=canshu.GetWriteSdCard(NowSdPath,10);//检查剩余空间
    	if(savePath!="")
    	{
	        // The task is given this activity's handler, whose handleMessage treats codes of 1000
	        // and up as progress, 4 as finished and 5 as a network failure.
	        OssDownload dd=new OssDownload(DirLoad.this,NowSdPath,1,NowCid,0,"",handler,verInfo);
	        dd.execute("");
	        Log.d("downloader","停止下载....");
    	}
    	else//空间不足，不允许继续使用
    	{
    		ShowDlg_DiskERR();
    		Log.d("downloader","空间不足....");
    	}
	}
	public void ShowDlg_DiskERR() {
        AlertDialog isExit = new AlertDialog.Builder(this).create();// 创建对话框
        isExit.setTitle("空间不足");
        isExit.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
        isExit.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				GoBack();
            }
        });
        isExit.setCancelable(false);
        isExit.show();// 显示对话框
	}
	public void ShowNetErrDlg() {
        AlertDialog isExit = new AlertDialog.Builder(this).create();// 创建对话框
        isExit.setTitle("网络故障");
        isExit.setMessage("无法连接到网络课程！");
        isExit.setButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				GoBack();
            }
        });
        isExit.setCancelable(false);
        isExit.show();// 显示对话框
	}
	private void GoBack(){
	    Intent it = new Intent();
	    it.setClass(this, HomePagesActivity.class);
	    // onActivityResult also routes every child result other than 39 here, so the caller sees
	    // 41 in those cases too.
	    setResult(41, it); 
	    finish();
		overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
	}
    /* 定义Handler*/
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() { 
		@SuppressLint("InflateParams") public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted())
			{	
				Log.i("downloader","获取当前线程....");
				// Codes from 1000 up carry a percentage offset by 1000: 1045 sets the bar to 45,
				// and the update is skipped while the view is hidden.
				if (msg.what>=1000) 
				{
					if(dir_download_view.getVisibility()==View.VISIBLE)
			    	{
						dir_download_view.setProgress(msg.what-1000);
			    	}
				}
				else
				{
					switch (msg.what)
					{
				        case 4://下载完成
				           	Log.d("downloader","下载完成....");
				           	// After a download, parse the newly written p, which starts the 25/26
				           	// chain again.
				           	LoadClassModAsyn();
				            break;
				        case 5://网络异常
				        	if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.p",NowSdPath)=="")
				        		ShowNetErrDlg();
				        	break;
				        case 25://获取P2文件
				        	GetP2File();
				        	break;
				        case 26://所有的初始化内容都准备完毕，可以加载展示的模块
				        	LoadClassModSyn();
				    		break;
					 }
				}
			}
		 }
	};
	private void LoadClassModSyn(){
		// Entry 4 of NowClass names the template; an IndexOutOfBoundsException here means p held
		// fewer than five strings.
		String tmps=NowClass.get(4);
		if(tmps.equals("style0"))//通用模板
        {
			Intent intent = new Intent();
			intent.putExtra("Cid", String.valueOf(NowCid));
			intent.putExtra("verInfo", verInfo);
			intent.setClass(DirLoad.this, Dir.class);
			// Request code 11 is not checked in onActivityResult, so any result from Dir or a
			// module is handled the same way.
			this.startActivityForResult(intent, 11);
		}
        else
        {
	        Intent intent = new Intent();
	        intent.putExtra("verInfo", verInfo);
	        intent.putExtra("Cid",""+NowCid);
		    intent.putStringArrayListExtra("NowClass", (ArrayList<String>) NowClass);
		    try
		    {
		    	@SuppressWarnings("unchecked")
				Class<BaseIndexActivity> className = (Class<BaseIndexActivity>) Class.forName(getPackageName()+".dirmods." + tmps+"_mod");
		    	intent.setClass(DirLoad.this, className);
				this.startActivityForResult(intent, 11);
		    }catch (ClassNotFoundException e) {
				Utoast.ShowToast(getApplicationContext(), "加载失败");
				finish();
			}
			
         }
	}
	
	private void LoadClassModAsyn(){
		// Parsing runs on the calling thread and SAX finishes before parse returns, so the log
		// loop already sees NowClass filled.
		GetPfile();	    
		for(int i=0;i<NowClass.size();i++)
	    	Log.d("downloader","课程集合的名字:--->"+NowClass.get(i));
	}
	
	private void GetPfile()
	{
		String fileName=NowCid+"/mod/p";
		Log.d("downloader","获取的课程文件名字--->"+fileName);
	    // GetLiuFromFile supplies the stream for the file p under the SD paths; LoadXML clears
	    // NowClass first, so a repeat parse replaces the list instead of appending.
	    LoadXML(canshu.GetLiuFromFile(NowSdPath,fileName,this));
	}

	//获取p2文件
	private void GetP2File() {
		// Set before the message is sent, so this pass posts 26 and later parses of p also post 26
		// instead of coming back here.
		msg_load_p_file=26;
		String fileName=NowCid+"/mod/p2";
		Log.d("downloader", "获取的课程文件名字--->" + fileName);

		String uriStart= "/" + NowCid + "/mod/";
		String uriPath=uriStart+"p2";
		String modURL=canshu.CheckFilePath(uriPath, NowSdPath);
		// Without a local p2 file, NowClass keeps its parsed values and the chain still continues
		// with 26.
		if (!TextUtils.isEmpty(modURL)) {
			String result = FileUtils.getStringByPath(modURL);
            Log.i("p2File",result.replace(".",""));
			try {
				JSONObject jsonObject = new JSONObject(result);
                // A key equal to the app's package name takes precedence over the generic "k" key;
                // either value replaces entry 3 of NowClass.
                Object kyxiaoshouObj=jsonObject.opt(this.getPackageName());
                if(kyxiaoshouObj!=null){
                    String pTypeString=String.valueOf(kyxiaoshouObj);
                    Log.i("p2File",pTypeString);
                    NowClass.set(3,pTypeString);
                }else{
                    // get throws JSONException when "k" is absent, as the constructor does for bad
                    // JSON; the catch only logs, so entry 3 keeps its XML value.
                    NowClass.set(3,String.valueOf(jsonObject.get("k")));
                }

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.sendMessage(handler.obtainMessage(msg_load_p_file));
	}

	private void LoadXML(InputStream xmlData)
	{
		NowClass.clear();
		try { 
	        SAXParserFactory spf =SAXParserFactory.newInstance();  
	        SAXParser saxParser = spf.newSAXParser(); 
	        XMLContentHandler handler = new XMLContentHandler(); //将要实现的DefaultHandler
	        saxParser.parse(xmlData, handler);//分析输入流 
	        Log.d("url","load xml yessss!");
	    }
		catch (Exception e) { 
	        		e.printStackTrace();
					Log.d("url","load xml false!");
	    		}      
	}
	
    /**
     * Gathers the text of each element named string into NowClass, in document order.
     */
    public class XMLContentHandler extends DefaultHandler {
        
    	private String XmlStr;
		@Override
        public void startDocument() throws SAXException {}//重写分析文档开始时调用的方法
		
		@Override public void startElement(String namespaceURI, String localName, String qName, 
                                Attributes atts) throws SAXException { //重写分析文档元素开始时调用的方法
			// The buffer is cleared at every opening tag, so a string element with child elements
			// keeps only the text from its last child onward.
			XmlStr="";
        }
		@Override public void characters(char[] ch, int start, int length) throws SAXException {
     	    String tmpNei=new String(ch,start,length);
     	    // Collects the element's text until the closing tag is read in endElement.
     	    XmlStr+=tmpNei;
		}
		@Override public void endElement(String uri, String localName, String name) 
                throws SAXException{//重写分析节点
			if(localName.equals("string"))
			{
				NowClass.add(XmlStr);
				Log.d("downloader","NowClass--->"+NowClass.size());
			}
		}
		@Override public void endDocument() throws SAXException {
			super.endDocument();
			// handler here is the activity's Handler field, not the local parser handler in
			// LoadXML, so the code reaches handleMessage.
			handler.sendMessage(handler.obtainMessage(msg_load_p_file));
		}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
			super.onActivityResult(requestCode, resultCode, data); 
			
			// Code 39 from a child is passed up unchanged with its data; any other code returns 41
			// through GoBack.
			if(resultCode==39)
			{
		        setResult(resultCode, data); 
				finish();
			}
			else
				GoBack();
	}
}

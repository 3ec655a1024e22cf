/*
 * Decides on creation whether a course's module files are already on storage, then either loads
 * them or starts a download, and builds the course catalogue in NowClass in two stages. GetPfile
 * streams "<Cid>/mod/p" into a SAX parse that collects the text of each string element. The end of
 * the parse posts message 25, whose handler case runs GetP2File to overwrite entry 3 from the
 * optional p2 JSON file and then posts 26, which calls the LoadClassModSyn hook. Download results
 * arrive on handler, and subclasses supply the view and callbacks by overriding the empty hooks.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;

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

//该公用类为主界面文字课程类的下载和显示上基本逻辑组件
public class BaseIndexDownModActivity extends BasePayActivity
{
	/**
	 * Taken from the "Cid" intent extra and placed at the start of every storage path built here;
	 * if the extra is absent, string concatenation puts "null" in those paths.
	 */
	protected String NowCid;
	/**
	 * Storage roots from SingleInstance, passed to every canshu lookup so a relative course path
	 * can be resolved on any of them.
	 */
	protected List<String> NowSdPath;
	protected String verInfo;            			//版本信息

	/**
	 * Filled in document order by XMLContentHandler, one entry per string element; GetP2File then
	 * replaces index 3, so that step needs at least four entries.
	 */
	protected List<String> NowClass = new ArrayList<String>();  //课程目录
	
	/**
	 * Code posted when a parse ends: 25 until GetP2File first runs, 26 afterwards, so any later
	 * reload posts 26 straight away and skips the p2 override.
	 */
	private int msg_load_p_file = 25;		 //创建视图呼叫消息

	/**
	 * Bound to the looper of the thread that constructs the activity and passed to
	 * HttpRequestCenter.downloadMod; the codes below are the only ones this class acts on.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{	  
	    @SuppressLint("InflateParams")
		@Override
	    public void handleMessage(Message msg) 
	    {
	    	// Messages are dropped if the current thread has been interrupted.
	    	if (!Thread.currentThread().isInterrupted())
	        {	    		
	    		switch (msg.what)
	    		{    		
	    		case 4://课程下载完成
	    			Log.d("downloader","下载完成....");
	    			// A finished download runs the same load path used when the course was already
	    			// on storage.
	    			LoadClassModAsyn();
	                break;	                    					
	    		case 5://课程dir下载失败   
	    			//判断是否课程本地已有，没有则提出警告
	    			if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.p", NowSdPath) == "")
		    		  {
	    				ShowNetErrDlg();
		    		  }  			
	                break;
	    		case 6://单课下载完成
	    			LoadClassModAsyn();
	    			break;
	    	    case 7://查看是否正常进行
	    	    	// msg.obj must be an Integer; values of 1000 or more carry progress offset by
	    	    	// 1000, e.g. 1045 is reported as 45, and smaller values are dropped.
	    	    	if((Integer)msg.obj>=1000)
	    	    	{
	    	    		//正常进行，记录进度
	    	    		CidProgressCallback((Integer)msg.obj-1000);
	    	    	}
	    	    	break;	                
	    	    case 25:
	    	         GetP2File();
	                 break;
	    	    case 26:
	    	         LoadClassModSyn();
	                 break;
	    		}
	        }
	    }
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		// The window feature and flags below are set before createView, because
		// requestWindowFeature throws once content has been added.
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Activity在的时候不允许锁频
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The translucent status flag exists only from API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Storage roots must be known before the CheckFilePath call below.
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
		Intent intent = getIntent();
		verInfo = intent.getStringExtra("verInfo");
	    NowCid = intent.getStringExtra("Cid");	 
		//创建视图
	    createView();

	  //判断课程是否已经下载
	  if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.p", NowSdPath) != "")
	  {
		  // Tells subclasses whether the module was found, before loading or downloading begins.
		  isExistFile(true);
		  //已经下载，直接进入
		  LoadClassModAsyn();      				  
	  }
	  else
	  {
		  isExistFile(false);
		//获取课程列表文件
	      LoadDownView();
	  }
	}	
	
	/**
	 * Hook called once from onCreate before any load or download; empty here.
	 */
	protected void isExistFile(boolean exist)
	{
		//返回已下载课程文件是否存在
	}
	
	//进入课程加载文字
		private void LoadClassModAsyn()
		{
			//显示课程列表
		    	GetPfile();
		}	
	
		/**
		 * Starts the module download only when GetWriteSdCard returns a non-empty result for
		 * NowSdPath; otherwise canshu's disk error dialog is shown and nothing is loaded.
		 */
		private void LoadDownView()
		{
	    	if(canshu.GetWriteSdCard(NowSdPath, 10) != "")
	    	{
	    		//开始下载课程
	    		HttpRequestCenter.downloadMod(NowCid,handler);
	    		Log.d("downloader","停止下载....");
	    	}
	    	else
	    	{
	    		canshu.ShowDlg_DiskERR();
	    		Log.d("downloader","空间不足....");
	    	}
		}
		
		/**
		 * Not cancelable, so the only way out is the button, which leaves through GoBack with
		 * result 41.
		 */
		public void ShowNetErrDlg()
		{
			AlertDialog isExit = new AlertDialog.Builder(this).create();
	        isExit.setTitle("网络故障");
	        isExit.setMessage("无法连接到网络课程！");
	        isExit.setButton("返回",new DialogInterface.OnClickListener()
	        		{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							GoBack();
						}
	        		});
	        isExit.setCancelable(false);
	        isExit.show();
		}
		
		//进入游戏加载课程列表
		private void GetPfile()
		{
			// Relative path with no leading slash, passed together with NowSdPath to
			// canshu.GetLiuFromFile.
			String fileName = NowCid + "/mod/p";
			//流文档
    		InputStream xmlposid = canshu.GetLiuFromFile(NowSdPath, fileName, this); 
    		LoadXML(xmlposid);
		}
		
		/**
		 * Switches msg_load_p_file to 26 first, so the message sent at the end reaches
		 * LoadClassModSyn instead of coming back here.
		 */
		private void GetP2File()
		{
			msg_load_p_file = 26;
			String fileName = NowCid + "/mod/p2";
			String fileLoad = "/"+NowCid+"/mod/";
			String Filedata = canshu.CheckFilePath(fileLoad+"p2", NowSdPath);
			// Without a p2 file the catalogue is left unchanged and the follow-up message is still
			// sent.
			if (!TextUtils.isEmpty(Filedata))
			{
				String mm = FileUtils.readfromFile(Filedata);
				Log.i( "p2File",mm.replace(".", ""));
				JSONObject dat = null;
				try
				{
					dat = new JSONObject(mm);
					// A value keyed by this app's package name takes priority; otherwise "k" is
					// used, and if "k" is missing, get throws JSONException and no override
					// happens.
					Object object = dat.opt(getPackageName());
					if(object!=null){
						String pTypeString = String.valueOf(object);
						Log.i( "p2File",pTypeString);
						NowClass.set(3, pTypeString);
					}else{
						NowClass.set(3, String.valueOf(dat.get("k")));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}	
			}	
			// Sent outside the try, so LoadClassModSyn still runs when the JSON is malformed.
			handler.sendMessage(handler.obtainMessage(msg_load_p_file));
		}
		
		private void LoadXML(InputStream xmlData)
	    {    	
	    	// Clearing first makes a reload rebuild the catalogue rather than append to it.
	    	NowClass.clear();
	    	
	        try{
	    		//得到SAXParser解析器对象   
	    	    SAXParserFactory spf = SAXParserFactory.newInstance();   
	    	    // The local variable named handler below holds the SAX callbacks and hides the
	    	    // Handler field only inside this method; inside XMLContentHandler the name still
	    	    // refers to the field.
	    	    SAXParser saxParser = spf.newSAXParser(); 
	    	    
	    	    //实例一个XMLContentHandler对象   
	    	    XMLContentHandler handler = new XMLContentHandler();
	    	    
	    	    //开始解析数据源xmlData 
	    	    saxParser.parse(xmlData, handler);    	    
	    	    
	    	    Log.d("url", "load xml yessss!");
	    	}
	    	catch(Exception e)
	    	{
	    		// On any parse or read failure endDocument may not run, so no follow-up message is
	    		// sent and GetP2File and LoadClassModSyn are not reached.
	    		e.printStackTrace();
	    		Log.d("url", "load xml false!");
	    	}     	
	    }
		
		//基本的SAX解析器函数
	    public class XMLContentHandler extends DefaultHandler
	    {     	
	    	/**
	    	 * Text of the element most recently opened; reset at every start tag, so nested tags
	    	 * discard text collected before them.
	    	 */
	    	private String XmlStr;
	    	
	    	@Override   
	        public void startDocument() throws SAXException
	    	{     		 
	        }
	    	
	    	@Override   
	        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	    	{    		
	    		XmlStr = "";
	        }
	    	
	    	@Override    
	        public void characters(char[] ch, int start, int length) throws SAXException
	    	{
	    		String tmpNei = new String(ch, start, length);
	    		
	    		// characters can be called several times for one text run, so the pieces are
	    		// appended rather than assigned.
	    		XmlStr +=  tmpNei;
	        }
	    	
	    	@Override
	        public void endElement(String uri, String localName, String name) throws SAXException
	    	{	    	 
	    		// Only string elements produce entries; other end tags leave XmlStr for the next
	    		// start tag to reset.
	    		if(localName.equals("string"))//课程结束
	    		{
	    			NowClass.add(XmlStr);
	    		}
	        }	
	    	
	    	@Override
	    	public void endDocument() throws SAXException
	    	{
	    		super.endDocument();
	    		
	       		// Goes through the activity's Handler field, so the next stage runs in a later
	       		// message rather than inside the parse.
	       		handler.sendMessage(handler.obtainMessage(msg_load_p_file));
	    	}    	
	    }
	    
	    /**
	     * Final hook after both stages, reached through message 26; empty here.
	     */
	    public void LoadClassModSyn()
		{
			//显示课程列表
		}
	
	/**
	 * Receives download progress with the 1000 offset already removed.
	 */
	protected void CidProgressCallback(int curstate)
	{
		//单Cid下载进度回调
	}
	
	protected void createView()
	{
		//创建视图
	}
}

/*
 * Prepares one unit of a course for a study screen, reading course, unit and catalogue data from
 * the starting intent. Any copy of the unit already on storage is shown first, and the packaged
 * unit download is always requested afterwards. Screens opened from StrangeWordActivity load
 * without downloading. Download results reach handler, which reloads on completion, reports
 * progress and shows a network dialog when nothing usable exists. Subclasses fill in createView,
 * LoadShellMod and UidProgressCallback.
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
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;

import java.util.ArrayList;
import java.util.List;

/**
* 闯关类学习基类
* 控制单课程下载
*/
public class BaseStudyDownActivity extends BasePayActivity
{
	/**
	 * Parsed from UnitInfo entry 0, so that entry must be a decimal integer string.
	 */
	public int NowUid;
	/**
	 * Parsed from the "Cid" extra, so onCreate throws NumberFormatException unless it is a decimal
	 * integer string.
	 */
	public int NowCid;
	public List<String> NowSdPath = new ArrayList<String>();
	/**
	 * Replaced in onCreate by the intent's list, which must hold at least four entries: entry 0 is
	 * the unit id and entry 3 the source type.
	 */
	protected List<String> UnitInfo = new ArrayList<String>();//课程信息
	protected ArrayList<String> NowClass;  //课程目录
	protected String verInfo;              //版本信息
	protected int confromType = 1;		   //1普通课程加载，2从生僻字页面进入加载
	protected String fromClass = "";	   //调用来源的activity
	
	/**
	 * Passed to HttpRequestCenter.downloadUnit and bound to the looper of the thread that
	 * constructs the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{	  
	    @SuppressLint("InflateParams")
		@Override
	    public void handleMessage(Message msg) 
	    {
	    	if (!Thread.currentThread().isInterrupted())
	        {	    		
	    		switch (msg.what)
	    		{
	            	case 4://单课下载完成
	    		         // If the unit was already on storage, LoadShellMod ran once in onCreate,
	    		         // so this is a second call.
	    		         LoadShellMod();
	                     break;
	            	case 5://单Uid下载失败   
	    		         //判断是否课程本地已有，没有则提出警告
	            		  if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.p", NowSdPath) == "")
	            		  {
	            			  //如果连课程都没办法下载到本地，不允许进入课程
	            			  ShowNetErrDlg();
	            		  }           
	                    break;
	    	        case 7://查看是否正常进行
	    	    	// Same offset scheme as the course screen: 1012 is reported as 12, and smaller
	    	    	// values are ignored.
	    	    	if((Integer)msg.obj>=1000)
	    	    	{
	    	    		//正常进行，记录进度
	    	    		UidProgressCallback((Integer)msg.obj-1000);
	    	    	}
	                 break;	                
	    		}
	        }
	    }   
	};
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Activity在的时候不允许锁频
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		Intent intent = getIntent();
		NowClass = intent.getStringArrayListExtra("NowClass");
		UnitInfo = intent.getStringArrayListExtra("UnitInfo");
		
	    NowCid = Integer.parseInt(intent.getStringExtra("Cid"));
		
	    NowUid = Integer.parseInt(UnitInfo.get(0));//Uid
	    
		verInfo = intent.getStringExtra("verInfo");
		String fromType = UnitInfo.get(3);//去的类型
		
		//获取SD列表
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
		
		// Becomes null if the caller sets no "from" extra, replacing the empty default.
		fromClass = intent.getStringExtra("from");
		
		//创建视图
		createView();
		
	    // Only this exact value in UnitInfo entry 3 skips the download.
	    if(fromType.equals("StrangeWordActivity"))
	    {
	    	//从生僻字进来的学习
	    	confromType = 2;
	    	LoadShellMod();
	    }
	    else
	    {
	    	confromType = 1;
	    	//如果已下载则直接加载
	    	String header = canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid + "/" + NowUid + ".txt", NowSdPath);
	    	String voiceurl = canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid + "/" + NowUid + ".abb", NowSdPath);
			String xmlurl = canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid + "/" + NowUid + ".xml", NowSdPath);
	    	// Any one of the three files is enough to load before downloading.
	    	if(header != "" ||  voiceurl != "" || xmlurl != "")
			  {
				  LoadShellMod();
			  }
	    	
	    	//所有的都直接下载打包版
	    	LoadDownView();	    		    	
	    }	
	}
	
	/**
	 * Uses this class's own disk dialog, whose button closes the screen through GoBack.
	 */
	private void LoadDownView()
	{
		//判断存储空间
    	if(canshu.GetWriteSdCard(NowSdPath, 10) != "")
    	{
    		//准备下载
    		HttpRequestCenter.downloadUnit(NowCid+"", NowUid+"", handler);
    	}
    	else
    	{
    		ShowDlg_DiskERR();
    	}
	}
	
	public void ShowDlg_DiskERR()
	{
		AlertDialog isExit = new AlertDialog.Builder(this).create();
        isExit.setTitle("空间不足");
        isExit.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
        isExit.setButton("好的",new DialogInterface.OnClickListener()
        		{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						GoBack();
					}
        		});
        // Not cancelable, so the dialog ends only through its button and GoBack.
        isExit.setCancelable(false);
        isExit.show();
	}
	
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
	
	/**
	 * Called from onCreate and again when a download completes, so it may run twice for one unit.
	 */
	protected void LoadShellMod()
	{
		//加载并显示
	}
	
	protected void UidProgressCallback(int curstate)
	{
		//单Uid下载进度
	}
	
	protected void createView()
	{
		//创建视图
	}
}

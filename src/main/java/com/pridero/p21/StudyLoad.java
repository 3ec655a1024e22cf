/*
 * Prepares one unit of a course and hands it to the shell module named in the unit info. The
 * Intent must carry Uid, NowClass with the course id at index 0, and UnitInfo with the module name
 * at index 2. onCreate starts the module at once when the unit's .xml or .abb file is on the
 * device, and it always starts the download. handler's code 4 starts the module if that has not
 * happened yet, and shellStarted keeps it to one launch after a successful lookup. Results from
 * the module are passed up unchanged.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.index.cview.DownloadView;

import java.util.ArrayList;
import java.util.List;

public class StudyLoad extends BaseActivity { 
	/**
	 * Taken from index 0 of NowClass, not from a separate extra.
	 */
	private int NowCid;//父课程id
	/**
	 * Parsed from the "Uid" extra; together with NowCid it forms the unit folder, e.g. course 7,
	 * unit 3 gives "/7/abb/3/3.xml".
	 */
	private int NowUid;
	private List<String> NowSdPath=new ArrayList<String>();//SD卡路径
	private List<String> NowClass=new ArrayList<String>();//课程信息
	private List<String> UnitInfo=new ArrayList<String>();
	private DownloadView studyload_download_view;
	private String verInfo;
	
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
        String uidstr=intent.getStringExtra("Uid");
        NowUid=Integer.parseInt(uidstr);
        NowClass=intent.getStringArrayListExtra("NowClass");
        UnitInfo=intent.getStringArrayListExtra("UnitInfo");
        NowCid=Integer.parseInt(NowClass.get(0));
        verInfo=intent.getStringExtra("verInfo");
        sdcard isd=new sdcard(StudyLoad.this);
        NowSdPath=isd.GetInitDir();
        
        studyload_download_view=(DownloadView)findViewById(R.id.study_download_view);
        studyload_download_view.setCallBack(new DownloadView.progressCallBack() {
			
			@Override
			public void cancelCallBack() {
				GoBack();
			}
		});
        String Modurl1=canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+NowUid+".xml",NowSdPath);
        String Modurl2=canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+NowUid+".abb",NowSdPath);
		if(Modurl1!=""||Modurl2!="")
		{
			LoadShellMod();
		}
		// Runs whether or not the files exist, so a unit changed on the server is fetched.
		// Message 4 calls LoadShellMod when the download finishes, unless it already ran.
		LoadDownView();
    }
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data); 
		 // The code and data the shell module returns become this activity's result, and it then
		 // closes.
		 setResult(resultCode, data); 
		finish();
		overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
	}
	
	/* 定义Handler*/
    @SuppressLint("HandlerLeak") public Handler handler = new Handler() { 
		@SuppressLint("InflateParams") public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted())
			{	if (msg.what>=1000) 
				{
					if(studyload_download_view.getVisibility()==View.VISIBLE)
			    	{
						studyload_download_view.setProgress(msg.what-1000);
			    	}
				}
				else
				{
					switch (msg.what)
					{
			        	case 4://下载完成
				           	if(!shellStarted) LoadShellMod();
				           	break;
				        case 5://网络异常
				        	if(canshu.CheckFilePath("/"+NowCid+"/mod/dir.p",NowSdPath)=="")
				        		ShowNetErrDlg();
				        	break;
					 }
				}
			}
		 }};
	private void LoadDownView(){
		String savePath=canshu.GetWriteSdCard(NowSdPath,10);//检查剩余空间
    	if(savePath!="")
    	{
	        // The unit id is passed where DirLoad passes 0, and handler receives the progress and
	        // completion codes.
	        OssDownload dd=new OssDownload(StudyLoad.this,NowSdPath,1,NowCid,NowUid,"",handler,verInfo);
	        dd.execute("");
    	}
    	else//空间不足，不允许继续使用
    	{
    		ShowDlg_DiskERR();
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
	    setResult(41, it); 
	    finish();
		overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
	}
	/**
	 * Set only after a successful class lookup; a failed lookup leaves it false, and GoBack has
	 * already finished the activity in that case.
	 */
	private boolean shellStarted=false;
	private void LoadShellMod(){
		// UnitInfo needs at least three entries; a null module name launches nothing and leaves
		// the activity on the download view.
		String tmps=UnitInfo.get(2);
		if(tmps!=null)
		{
			Intent intent = new Intent();
			intent.putStringArrayListExtra("NowClass", (ArrayList<String>) NowClass);
			intent.putExtra("verInfo", verInfo);
			intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) UnitInfo);
			intent.putExtra("Cid",""+NowCid);
			try
			{
				// Resolves <package>.shellmods.<name>_mod by reflection; the lookup only needs the
				// class to exist, with no type check.
				Class<?> className = Class.forName(getPackageName()+".shellmods." + tmps+"_mod");
				intent.setClass(StudyLoad.this, className);
			}catch (ClassNotFoundException e) {
				e.printStackTrace();
				GoBack();
				return;
			}
			// Reached only when the class lookup succeeded.
			shellStarted=true;
			// Request code 13 is not checked, so any result ends this activity through
			// onActivityResult.
			this.startActivityForResult(intent, 13);
		}
	}
}

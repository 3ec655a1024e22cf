/*
 * Adds purchase and login result handling on top of BaseActivity for subclasses that sell courses.
 * onActivityResult acts only on result code 41 and branches on the request code. A successful
 * payment stores the returned key, dismisses payBoxMenu through payhandler and, for a user with no
 * id, offers a login through bangAlert. Login results refresh userID, and one login path goes on
 * to the order restore screen through Restore. outPayTradeNo carries the trade number from the
 * payment result to the login request.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;

//继承该类表示需要有完备的支付功能
public class BasePayActivity extends BaseActivity
{
	/**
	 * Assigned by subclasses and may be null, which case 37 checks before dismissing.
	 */
	protected PayBoxMenu payBoxMenu;
	
	/**
	 * Written only when a payment succeeds for a user with no id; read later by the login button
	 * in bangAlert.
	 */
	private String outPayTradeNo;
	/**
	 * Read in onCreate and refreshed after each successful login result.
	 */
	protected String userID;
	
	/**
	 * Bound to the looper of the constructing thread; 37 is the only code it acts on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payhandler = new Handler()
	{	  
	    @Override
	    public void handleMessage(Message msg) 
	    {	    	
    		switch (msg.what)
    		{
    		case 37://支付状态确认
    			if(payBoxMenu!=null)
				{
    				payBoxMenu.dismiss();
				}
	            break;
    		}	    	
	    }   
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		userID = ProjectInfo.getUserId();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
    	// Every branch checks for resultCode 41 before reading data; 41 is also the code GoBack
    	// sets when a screen of this family finishes.
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if(requestCode == 14)
    	{
    		if(resultCode == 41)
    		{
    			// The -1 defaults make a missing extra fail every check below.
    			int PayCode = data.getIntExtra("payStatus", -1);
    			String payKey = data.getStringExtra("payKey");
    			String payOutTradeNo = data.getStringExtra("outTradeNo");
    			
    			if(PayCode == 12)
        		{
        			Log.d("url:", "pay is ok");
        			//支付成功
        			canshu.WriteRegFile(payKey, SingleInstance.getInstance().getSdCardsList()); 
        			UIUtils.handleMSG(payhandler, 37);
        			// The login prompt appears only for a user with no id; the trade number is
        			// kept so it can be passed to the login screen.
        			if(userID == "")
        			{
        				outPayTradeNo = payOutTradeNo;
        				bangAlert();
        			}
        		}
    		}
    		
    	}else if(requestCode == 16)
    	{
    		if(resultCode == 41)
    		{	
    			int LoginST = data.getIntExtra("loginST", -1);
    			if (LoginST == 1)
    			{
    				// A login started from the post-purchase prompt only refreshes the id.
    				userID = ProjectInfo.getUserId();
    			}
    		}
    	}else if(requestCode == 15)
    	{
    		if(resultCode == 41)
    		{			
    			int LoginST = data.getIntExtra("loginST", -1);
    			if (LoginST == 1)
    			{
    				//用户还原
    				userID = ProjectInfo.getUserId();    				
    				// After this login the refreshed id is passed to the order restore screen.
    				Restore();
    			}
    		}
    	}else if(requestCode == 17)
    	{
    		// Request 17 comes from Restore; a status of 1 dismisses the payment menu the same way
    		// a successful payment does.
    		if(resultCode == 41)
    		{
    			int HuifuST = data.getIntExtra("HuifuST", -1);
    			if (HuifuST == 1)
    			{
    				UIUtils.handleMSG(payhandler, 37);
    			}
    		}
    	}
    }
    
    private void Restore()
    {
    	//弹跳订单恢复页面
    	Intent intent = new Intent();
		intent.setClass(this, QueryOrderActivity.class);
		intent.putExtra("uid", ProjectInfo.getUserId());
		// The result comes back as request 17 in onActivityResult.
		startActivityForResult(intent, 17);
		overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }
    
    private void bangAlert()
	{
		AlertDialog isExit = new AlertDialog.Builder(this).create();
        isExit.setTitle("购买成功");
        isExit.setMessage("您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程。");
        isExit.setButton("登录",new DialogInterface.OnClickListener()
        		{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
				    	intent.setClass(BasePayActivity.this, LoginActivity.class);
				    	intent.putExtra("outTradeNo", outPayTradeNo);
				    	intent.putExtra("urltype", "1");
				    	// The result comes back as request 16, which only refreshes userID.
				    	startActivityForResult(intent, 16);
						overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
					}
        		});
        isExit.setButton2("不登录", new DialogInterface.OnClickListener() 
        {
            // Declining only closes the dialog; the payment key was already written.
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	
            }
        });
        isExit.setCancelable(false);
        isExit.show();
	}
    
    /**
     * Result 41 is the code onActivityResult requires, so a caller built on this class accepts the
     * return; the transition is applied after finish to slide the screen out to the right.
     */
    protected void GoBack()
    {
    	Intent it = new Intent();
        setResult(41, it);
    	finish();
    	//界面右动出
    	overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }
}

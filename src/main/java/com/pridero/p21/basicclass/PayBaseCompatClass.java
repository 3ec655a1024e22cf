/*
 * Subclass activities get a full-screen product popup that fetches a product price list and sends
 * the user to payment, login or restore screens. A subclass calls LoadPayPage, which stores the
 * class info and title and opens the popup through PayBox_show, which also starts the download.
 * Download and parse results return to handler_pay: code 23 starts parsing and 42 runs PushJiage.
 * PushJiage matches prices to product IDs, unlocks clicks and sends 43 to iHand so the list
 * refreshes. Code 44 to iHand closes the popup, and the screens started here report back through
 * onActivityResult under request codes 2 to 5.
 */
package com.pridero.p21.basicclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridero.adapter.VipAdapter;
import com.pridero.global.baseClass.BaseCompatActivity;
import com.pridero.p21.Login;
import com.pridero.p21.R;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.downfile;
import com.pridero.p21.getProductXML;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.Pay.paysel;
import com.pridero.p21.sdcard;
import com.pridero.zcw.utils.Utoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有支付处理页面继承此类
 */
@SuppressLint("InlinedApi") public class PayBaseCompatClass extends BaseCompatActivity {
	//base
	protected  String userID;//用户id，""时未登录
	protected String verInfo;
	/**
	 * Product IDs for the current class, in list-row order; onItemClick indexes it by row
	 * position, so it must stay aligned with what the adapter shows.
	 */
	private ArrayList<String> PayID;
	public myHandler iHand;
	/**
	 * Stays null until PushJiage runs; until then item clicks only show a toast.
	 */
	private HashMap<String,getProductXML.ProINFO> nowPayInfo;
	private String outPayTradeNo;//流水号
	private getProductXML proList_Get;//读取产品列表
	//vip
	private String paypage_Title;
	private VipAdapter vipAdapter;
	private PopupWindow window;
	/**
	 * Starts true and is cleared only in PushJiage, so payment cannot launch before prices are
	 * matched.
	 */
	private boolean goPayLock=true;
	private int DownWhat=0;//0:无；9：获取价格
	private List<String> pay_NowClass = new ArrayList<String>();
	protected  List<String> NowSdPath = new ArrayList<String>();
	private boolean closeAlphaImg_lock=false;//关闭显示框，关闭阴影
	private   boolean  ShowCard3=true;
	private RelativeLayout alphaIMG=null;
	//下载与产品列表解析的回调
	private Handler handler_pay=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what)
				{
				case -11://下载失败
					if(DownWhat==9){
						Toast.makeText(PayBaseCompatClass.this, "网络故障，无法获取VIP信息", Toast.LENGTH_SHORT).show();
						canshu.HandleMSG(iHand,44);
					}
					break;
				case 23://产品列表已下载，开始解析
					// The parser is handed handler_pay, so its completion comes back to this same
					// handler as code 42.
					proList_Get=new getProductXML(canshu.GetLiuFromFile(NowSdPath,"/product.pay",PayBaseCompatClass.this),handler_pay);
					break;
				case 42://产品列表解析完成
					PushJiage();
					break;
				}
			}
		}
	};
	/**
	 * NowSdPath and userID are filled here, before any pay page can open, because PayBox_show and
	 * the result handlers read files under NowSdPath.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//get base
		sdcard isd=new sdcard(this);
		NowSdPath=isd.GetInitDir();
		userID=canshu.getStrFromFile(NowSdPath,"/no_err");//读取id
	}

	/**
	 * Request codes: 2 is payment, 3 is login from tipAlert, 4 is login from bangAlert, and 5 is
	 * restore purchase.
	 */
	protected void onActivityResult( int requestCode, int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data); 
		switch(requestCode)  {
		case 2:
			if(resultCode == RESULT_OK) { 
				int PayCode=data.getIntExtra("payStatus",-1);
				String payKey=data.getStringExtra("payKey");
				String payOutTradeNo=data.getStringExtra("outTradeNo");//流水号
				// Status 12 means paid: the returned key is written, the popup is closed, and a
				// user who is not logged in keeps the trade number so bangAlert can offer to bind
				// it at login.
				if(PayCode==12){
					Log.d("url:", "pay is ok");
					canshu.WriteRegFile(payKey,NowSdPath);
					canshu.HandleMSG(iHand,44);
					//流水号
					if("".equals(userID))//保存得到的流水号，下次登录绑定
					{
						outPayTradeNo=payOutTradeNo;
						bangAlert();
					}
				}
			}
			break;
		case 4:
			// Login started after a purchase only refreshes the user id; unlike case 3 it does not
			// open the restore page.
			if(resultCode == RESULT_OK) { 
				int LoginST=data.getIntExtra("loginST",-1);//read回调id
				if(LoginST==1){
					userID=canshu.getStrFromFile(NowSdPath,"/no_err");//重新读取id
				}
			}
			break;
		case 3:
			if(resultCode == RESULT_OK) { 
				int LoginST=data.getIntExtra("loginST",-1);//read回调id
				if(LoginST==1){
					userID=canshu.getStrFromFile(NowSdPath,"/no_err");//重新读取id
					// The user asked to restore purchases before logging in, so the restore page
					// opens as soon as login succeeds.
					ReStore();//直接跳转
				}
			}
			break;
		case 5:
			if(resultCode == RESULT_OK) { 
				int HuifuST=data.getIntExtra("HuifuST",-1);//read回调id
				if(HuifuST==1){
					canshu.HandleMSG(iHand,44);
				}
			}
			break;
		}
	}


	@SuppressLint("InflateParams")
	private void PayBox_show(){
		// A new iHand is made on every open; it must exist before the download finishes, because
		// PushJiage sends 43 to it.
		iHand=new myHandler();
		PayID=new ArrayList<String>();
		// pay_NowClass must hold at least one element; its first entry selects which product IDs
		// are offered.
		PayID=canshu.Get_PayID_List(pay_NowClass.get(0),NowSdPath);
		//设计--begin
		LayoutInflater inflater = (LayoutInflater)  
				this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );  
		View view = inflater.inflate( R.layout.layout_vip ,null);      
		ImageView view1=(ImageView)view.findViewById(R.id.img_click);
		ListView  vipListview=(ListView)view.findViewById(R.id.vip_listview);
		ImageView img_exit=(ImageView)view.findViewById(R.id.img_exit);
		TextView already=(TextView)view.findViewById(R.id.already);
		TextView openClass=(TextView)view.findViewById(R.id.openClass);
		openClass.setText(paypage_Title);
		
		get_mearsure(img_exit,already,openClass);
		//设计--end
		vipAdapter = new VipAdapter( PayID,ShowCard3,false);  
		vipListview.setAdapter(vipAdapter);
		//设置
		window= new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);  
		window.setFocusable(true);// 使其聚集 
		window.setOutsideTouchable(true);// 设置允许在外点击消失 
		// 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255, about 69%), so the backdrop
		// darkens the screen.
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		window.setBackgroundDrawable(dw); //视图之外的ColorDrawable对象  
		window.setAnimationStyle(R.style.mypopwindow_anim_style);  
		window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
		// Every close path, including the exit button and a successful payment, ends here, so
		// subclasses always get PayClose.
		window.setOnDismissListener(new PopupWindow.OnDismissListener(){//设置结果监听获取 
			@Override 
			public void onDismiss() { 
				PayClose();
				if(!closeAlphaImg_lock)canshu.HandleMSG(handler_pay,71);
			} 
		});
		
		// The exit button closes the popup through message 44 instead of dismissing it directly,
		// so it follows the same path as every other close.
		img_exit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				closeAlphaImg_lock=false;
				canshu.HandleMSG(iHand,44);
			}
		});
		

		/**
		 * 已有账号
		 */
		already.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Restoring needs an account, so a user who is not logged in is first asked to log
				// in (request 3).
				if(userID.equals("")){
					tipAlert();
				}
				else{//已登录，显示恢复页面
					ReStore();
				}
			}
		});
		
		vipListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//调用支付
				Log.i("点击支付", "");
				// A click does nothing while goPayLock is still set, and also when the row's
				// product ID had no match in the price list.
				if(nowPayInfo!=null){
					if(!goPayLock&&nowPayInfo.get(PayID.get(position))!=null){
						//调用支付页面
						Log.i("跳转支付页", "");
						Intent intent = new Intent();  
						intent.putExtra("pname",nowPayInfo.get(PayID.get(position)).pname);
						intent.putExtra("pjiage", nowPayInfo.get(PayID.get(position)).pjiage);  
						intent.putExtra("pkey", nowPayInfo.get(PayID.get(position)).pid);
						intent.putExtra("p_userid", userID);
						// The first class entry is sent as an int; a value that is not numeric
						// would make Integer.parseInt throw NumberFormatException.
						intent.putExtra("cid", Integer.parseInt(pay_NowClass.get(0)));//和支付贯通的
						intent.setClass(parent.getContext(),paysel.class);
						startActivityForResult(intent,2);
						overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
					}
				}else{
					Utoast.ShowToast(getApplicationContext(), "服务器异常缺少支付参数，请稍后再试");
				}
			}
		});
		// Set before the download so that a -11 failure is recognised as a price fetch, which
		// shows the network toast and closes the popup.
		DownWhat=9;
		new downfile(this, NowSdPath, 2,0,0,"",handler_pay,verInfo).execute("");
	}

	
	/**
	 * Sets the header layout in code: the title is centered with a 20dp top margin, "already
	 * bought" sits at the right and the exit icon at the left, and each dp value is converted to
	 * pixels.
	 */
	public void get_mearsure(ImageView img_exit,TextView already,TextView openClass) {
		RelativeLayout.LayoutParams layoutParamsOpenClass=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsOpenClass.topMargin=canshu.dip2px(getApplicationContext(), 20);
		layoutParamsOpenClass.addRule(RelativeLayout.CENTER_IN_PARENT,-1);//正中间
		openClass.setLayoutParams(layoutParamsOpenClass);
		RelativeLayout.LayoutParams layoutParamsAlready=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsAlready.topMargin=canshu.dip2px(getApplicationContext(), 19);
		layoutParamsAlready.rightMargin=canshu.dip2px(getApplicationContext(), 15);
		layoutParamsAlready.addRule(RelativeLayout.CENTER_VERTICAL,-1);//在父容器中垂直
		layoutParamsAlready.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);//靠右
		already.setLayoutParams(layoutParamsAlready);
		RelativeLayout.LayoutParams img_exit_layoutParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		img_exit_layoutParams.topMargin=canshu.dip2px(getApplicationContext(), 15);
		img_exit_layoutParams.leftMargin=canshu.dip2px(getApplicationContext(), 15);
		img_exit_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);//垂直居中
		img_exit_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);//靠左
		img_exit.setLayoutParams(img_exit_layoutParams);
	}
	
	
	/**
	 * Runs on the UI thread and touches vipAdapter and window, so it assumes PayBox_show has
	 * already created both.
	 */
	@SuppressLint("HandlerLeak") class myHandler extends Handler{
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 43:
				Log.i("开始", "收到回调消息");
				vipAdapter.setNowPayInfo(nowPayInfo);
				vipAdapter.notifyDataSetChanged();
				break;
			case 44://关闭支付框
				window.dismiss(); 
				break;
			}
		}
	}


	
	/**
	 * 价格处理
	 */
	private void PushJiage(){
		// Keeps only products whose pid appears in PayID. For example, PayID [a,b] and products
		// [b,c] give {b}; row a then stays unclickable. A duplicate pid means the later product
		// overwrites the earlier one.
		nowPayInfo=new HashMap<String,getProductXML.ProINFO>();
		for(int i=0;i<PayID.size();i++){
			for(int j=0;j<proList_Get.ProductArray.size();j++){
				if(PayID.get(i).equals(proList_Get.ProductArray.get(j).pid)){
					nowPayInfo.put(PayID.get(i), proList_Get.ProductArray.get(j)); 
				}
			}
		}
		goPayLock=false;
		Log.i("开始", "发送更新价格消息");
		canshu.HandleMSG(iHand,43);
	}
	
	
	/**
	 * 未登录时绑定微信或手机号-进入账号登录界面
	 */
	private void tipAlert() {
		// Login is started with an empty trade number because nothing has been bought to bind; its
		// result (request 3) goes on to restore.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		//标题   
		isExit.setTitle("未登录");
		//内容   
		isExit.setMessage("首先登录，才能恢复已购买的课程！");
		//按钮   
		isExit.setButton("登录", new DialogInterface.OnClickListener() {   
			@Override 
			public void onClick(DialogInterface dialog, int which) {
				//读取信息
				Intent intent = new Intent();  
				intent.setClass(PayBaseCompatClass.this,Login.class);
				intent.putExtra("outTradeNo","");
				intent.putExtra("urltype","1");
				startActivityForResult(intent,3);
				overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
			} 
		});	 
		isExit.setButton2("取消", new DialogInterface.OnClickListener() {   
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
			} 
		});
		//显示   
		isExit.setCancelable(false);
		isExit.show(); 	 
	}
	/**
	 * 绑定信息进入
	 */
	private void bangAlert() {
		// Shown only after a paid purchase by a user who is not logged in; logging in passes the
		// saved trade number so the purchase can be bound to the account.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		//标题   
		isExit.setTitle("购买成功");
		//内容   
		isExit.setMessage("您已成功购买课程，使用微信或手机号登录可以记录您的购买状态，更换手机或重装系统也能轻松找回已购课程。");
		//按钮   
		isExit.setButton("登录", new DialogInterface.OnClickListener() {   
			@Override 
			public void onClick(DialogInterface dialog, int which) {
				//读取信息
				Intent intent = new Intent();  
				intent.setClass(PayBaseCompatClass.this,Login.class);
				intent.putExtra("outTradeNo",outPayTradeNo);//绑定流水号
				intent.putExtra("urltype","1");
				startActivityForResult(intent,4);
				overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
			} 
		});	 
		isExit.setButton2("不登录", new DialogInterface.OnClickListener() {   
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
			} 
		});
		//显示   
		isExit.setCancelable(false);
		isExit.show(); 	 
	}
	/**
	 * 进入恢复购买页面
	 */
	private void ReStore() {
		// On return, HuifuST 1 in case 5 closes the popup.
		Intent intent = new Intent();  
		intent.setClass(this,huifu_pay.class);
		intent.putExtra("uid",userID);
		startActivityForResult(intent,5);
		overridePendingTransition(R.anim.infromright,R.anim.outtoleft);
	}


	/**
	 * 外置---加载支付页面
	 */
	protected void LoadPayPage(List<String> classInfoArray,String title){
		// Entry point for subclasses: a null title falls back to the default text, and
		// classInfoArray must not be empty.
		pay_NowClass=classInfoArray;
		if(title!=null) paypage_Title=title;
		else 			paypage_Title="解锁会员课程";
		PayBox_show();
	}
	/**
	 * 支付框关闭时回调，供子类处理
	 */
	protected void PayClose(){
		
	}

	
	
}

/*
 * Runs the login screen. On creation it posts the app package name to the first endpoint; if the
 * reply carries WeChat credentials the WeChat button appears, otherwise the phone-number page
 * opens. Every request goes through GetUrlPostTask, which reads the shared static PostURL,
 * PostParams and PostStyle, so each caller sets all three before execute(), and GetInfoOK picks
 * how to parse the reply by PostStyle. A successful account lookup either binds a pending order
 * through paid_Bang or goes to LoginOK, which writes files under the chosen storage directory and
 * then closes the screen through GoBack, returning LoginState. A Timer ticking once a second
 * drives the code-resend countdown through the handler.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.global.tools.ChengjiManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */

public class Login extends BaseActivity {

	/**
	 * Message codes posted to handler by the countdown task: 1 re-enables the resend button, 2
	 * refreshes its seconds label, 3 disables it.
	 */
	public static final int MSG_BTNTRUE = 1;
	public static final int MSG_BTNFALSE = 2;
	public static final int MSG_BTNUNCLICK = 3;

	/**
	 * Static so that the static WX_cancel can reach it; it holds the view of the most recently
	 * created Login.
	 */
	public static Button btn_WX_end;
	private TextView btn_Close;

	public static Button btn_WX_start;
	private Button btn_sendyzm;
	private TextView btn_MOB_start;
	private Button btn_moblogin;

	private RelativeLayout page_home;
	private RelativeLayout page_mob1;

	private EditText edit_shoujihao;
	private EditText edit_yanzhengma;
	
	private int login_type;
	private String Str_Shoujihao;
	private String Str_Yanzhengma;

	/**
	 * Set to 0 in onCreate and to 1 only by LoginOK; GoBack returns it in the "loginST" extra.
	 */
	public static int LoginState;

	public static List<String> NowSdPath = new ArrayList<String>();

	/**
	 * Order number from the "outTradeNo" intent extra. When it is non-empty, a successful account
	 * lookup binds this order through paid_Bang before LoginOK runs.
	 */
	private String pay_OutTradeNo = "";
	
	
	/**
	 * Sent as the account when the WeChat finishing button is pressed.
	 */
	public static String wx_openID="";
	/**
	 * Filled from the appid, shopid and appsecret of the URL_GETBAO reply. StartWx registers with
	 * wx_APP_ID, so WeChat login depends on that reply having arrived.
	 */
	public static String wx_APP_ID = "";
	public static String wx_Shanghu_ID = "";
	public static String wx_api_Key = "YOUR_WX_API_KEY";
	public static String wx_APP_SECRET = "";
	private String UserID;

	private static final int msg_getbao = 0;
	private static final int msg_getyanzhengma = 1;
	private static final int msg_getuid = 2;
	private static final int msg_paidbang = 5;
	
	/**
	 * Indexes into PurlList, and also the PostStyle values that GetInfoOK switches on. They must
	 * match the order of the add calls in onCreate; for example, 5 selects the sixth URL.
	 */
	private static final int URL_GETBAO = 0;
	private static final int URL_GETYANZHENGMA = 1;
	private static final int URL_GETUID = 2;
	private static final int URL_PAIDBANG = 5;
	
	/**
	 * Shared request slot. Each caller overwrites all three fields and then starts a
	 * GetUrlPostTask, which reads them on its background thread. A request started before the
	 * previous reply arrives replaces them, and GetInfoOK then parses both replies by the newer
	 * PostStyle.
	 */
	private static ArrayList<String> PurlList = new ArrayList<String>();
	private static String PostURL;
	private static List<NameValuePair> PostParams ;
	private static int PostStyle;
	
	/**
	 * Seconds left before a new code can be requested. StartDaojishi sets it to 60, and each timer
	 * tick lowers it by one while it is positive.
	 */
	private int timer_sencond;
	private Timer Timer_djs;
	/**
	 * Keeps send_Daojishi from being scheduled twice, because a TimerTask can be scheduled only
	 * once. LoadMobLoginView can run more than once, from the button and from the URL_GETBAO
	 * fallback.
	 */
	private boolean djs_scheduled = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_login);

		Intent intent = getIntent();
		pay_OutTradeNo = intent.getStringExtra("outTradeNo");

		// Created here and cancelled in GoBack; LoadMobLoginView schedules the countdown on it.
		Timer_djs = new Timer();
		LoginState = 0;
		sdcard isd = new sdcard(this);
		// The canshu helpers later take these directories to choose where files are written and to
		// find existing ones.
		NowSdPath = isd.GetInitDir();

		page_home = (RelativeLayout) findViewById(R.id.selpage);
		page_mob1 = (RelativeLayout) findViewById(R.id.mobpage);

		btn_Close = (TextView) findViewById(R.id.cancel);
		btn_Close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GoBack();
			}
		});

		btn_WX_start = (Button) findViewById(R.id.wx_Go);
		btn_WX_start.setVisibility(View.GONE);
		btn_WX_start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				login_type = 2;
				StartWx();
			}
		});

		btn_WX_end = (Button) findViewById(R.id.wx_end);
		btn_WX_end.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Finishes WeChat login by looking up the account for wx_openID through
				// URL_GETUID.
				PostURL = PurlList.get(URL_GETUID);
				PostParams = new ArrayList<NameValuePair>();
				PostParams.add(new BasicNameValuePair("account", wx_openID));
				PostStyle = URL_GETUID;
				new GetUrlPostTask().execute();
			}
		});

		btn_MOB_start = (TextView) findViewById(R.id.mob_Go);
		
		btn_MOB_start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i("", "使用手机号登陆跳转");
				login_type = 1;
				LoadMobLoginView();
			}
		});
		
		// Endpoint list, in the order the URL_ constants index it. It must be filled before
		// CheckWX_login, which reads index 0 at once.
		PurlList.add("http://cp.service.example/APP/checkbao");
		PurlList.add("http://cp.service.example/APP/getcheckcode");
		PurlList.add("http://cp.service.example/APP/getusermsg");
		PurlList.add("http://cp.service.example/APP/getuserbuy");
		PurlList.add("http://cp.service.example/APP/banguserbuy");
		PurlList.add("http://cp.service.example/APP/banguserbuy_ordern");
		CheckWX_login();
	}

	/**
	 * Switches to the phone page, wires its two buttons and starts the once-a-second countdown.
	 * timer_sencond is reset to 0, so the first tick shows the resend button enabled.
	 */
	private void LoadMobLoginView() {
		page_home.setVisibility(View.GONE);
		page_mob1.setVisibility(View.VISIBLE);

		edit_shoujihao = (EditText) findViewById(R.id.mob_input);
		edit_yanzhengma = (EditText) findViewById(R.id.yanzheng_input);

		btn_sendyzm = (Button) findViewById(R.id.yanzheng_btn);
		btn_sendyzm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i("", "开始点击发送验证码");
				// Only the length is checked. A 10-character entry gets the toast and sends no
				// request, while any 11 characters are posted.
				if (edit_shoujihao.getText().length() != 11) {
					Toast.makeText(Login.this, "手机号必须是11位数字！", Toast.LENGTH_LONG).show();
				} else {
					PostURL = PurlList.get(URL_GETYANZHENGMA);
     				PostParams = new ArrayList<NameValuePair>();
     				PostParams.add(new BasicNameValuePair("phone", edit_shoujihao.getText().toString()));
     				Log.i("手机号", "开始点击发送验证码"+edit_shoujihao.getText().toString());
					PostStyle = URL_GETYANZHENGMA;
					new GetUrlPostTask().execute();
				}
			}
		});

		btn_moblogin = (Button) findViewById(R.id.moblogin_btn);
		btn_moblogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Str_Shoujihao and Str_Yanzhengma are set only by a successful code reply, so
				// this login needs that reply first. The typed code must equal the server's code
				// exactly, and the account sent is the phone number the server returned, not the
				// text in the field.
				if (Str_Shoujihao == null) {
					Toast.makeText(Login.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				} else if (!edit_yanzhengma.getText().toString().equals(Str_Yanzhengma)) {
					Toast.makeText(Login.this, "请填写正确的验证码！", Toast.LENGTH_LONG).show();
				} else {
					PostURL = PurlList.get(URL_GETUID);
     				PostParams = new ArrayList<NameValuePair>();
     				PostParams.add(new BasicNameValuePair("account", Str_Shoujihao));
					PostStyle = URL_GETUID;
					new GetUrlPostTask().execute();
				}
			}
		});

		timer_sencond = 0;
		if (!djs_scheduled) {
			djs_scheduled = true;
			Timer_djs.schedule(send_Daojishi, 0, 1000);
		}
	}

	private void CheckWX_login() {
		PostURL = PurlList.get(URL_GETBAO);
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("package", this.getPackageName()));
		PostStyle = URL_GETBAO;
		new GetUrlPostTask().execute();
	}

	/**
	 * Stops with a toast if WeChat is missing or too old. Otherwise it disables the button as a
	 * loading state and sends an auth request with state "login", which is also copied into
	 * canshu.i_wx_State. WX_cancel restores the button.
	 */
	private void StartWx() {
		boolean isWX_support = true;
		canshu.ncy_wx_api = WXAPIFactory.createWXAPI(this,wx_APP_ID,false);
        if(!canshu.ncy_wx_api.isWXAppInstalled())
        {
            Toast.makeText(Login.this, "尚未安装微信！", Toast.LENGTH_LONG).show();
            isWX_support = false;
        }
        else if(!canshu.ncy_wx_api.isWXAppSupportAPI())
        {
            Toast.makeText(Login.this, "微信版本太低，请升级您的微信！", Toast.LENGTH_LONG).show();
            isWX_support = false;
        }
        if(isWX_support)
        {
    		btn_WX_start.setEnabled(false);
    		btn_WX_start.setText("微信加载中...");
    		canshu.ncy_wx_api.registerApp(wx_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            canshu.i_wx_State = "login";
            canshu.ncy_wx_api.sendReq(req); 
        }
	}

	/**
	 * Static so it can be called without an activity reference when the WeChat step is abandoned.
	 * It resets the button that StartWx disabled.
	 */
	public static void WX_cancel(){
		btn_WX_start.setEnabled(true);
		btn_WX_start.setText("微信快速登录");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes through GoBack, so the timer stops and a result is set before
		// the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.GoBack();
		}
		return false;
	}

	/**
	 * Cancels the countdown before finishing; the null check lets this run more than once. The
	 * result code is always RESULT_OK, so the caller tells success from cancellation only by
	 * "loginST" (1 or 0).
	 */
	private void GoBack() {
		if( Timer_djs != null ){
			Timer_djs.cancel();
			Timer_djs.purge();
			Timer_djs = null;
		}
		Intent it = new Intent();
		it.setClass(this, Home.class);
		it.putExtra("loginST", LoginState);
		this.setResult(RESULT_OK, it);
		this.finish();
		this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	/**
	 * Marks login done and writes UserID to no_err, then calls ChengjiManager.getChenhengji. On
	 * success, or on the failure "NoSuchKey", the purchase list is saved to tmp.f and the screen
	 * closes. Any other failure shows a toast, clears the code field, hides the keyboard and
	 * deletes no_err, tu_err, im_err and tmp.f, while the screen stays open with LoginState
	 * already 1.
	 */
	private void LoginOK(final String regStr) {
		LoginState = 1;
		canshu.writeStrToFile(UserID, canshu.GetWriteSdCard(NowSdPath, 1)+"/no_err");
		ChengjiManager.getChenhengji(new ChengjiManager.scoreCallBack() {

			@Override
			public void failureCallback(String failure) {
				if( failure.equals("NoSuchKey") ){ //没有此key
					// A list of one character or fewer is treated as empty and is not saved.
					if( regStr.length() > 1 ){
						String str_buylist = regStr;
						canshu.writeStrToFile(str_buylist, canshu.GetWriteSdCard(NowSdPath, 1)+ "/tmp.f");
					}
					else{
						Log.d("url:", "no reg class");
					}
					GoBack();
				}else
				{
					Login.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "登陆失败，请重新登陆！", Toast.LENGTH_LONG).show();
							if (edit_yanzhengma != null) edit_yanzhengma.setText("");
						}
					});

					InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

					String fullPath;
					fullPath = canshu.CheckFilePath("/no_err", NowSdPath);
					if (fullPath != "") {
						File f = new File(fullPath);
						if (f.exists())  f.delete();
					}
					fullPath = canshu.CheckFilePath("/tu_err", NowSdPath);
					if (fullPath != "") {
						File f = new File(fullPath);
						if (f.exists())  f.delete();
					}
					fullPath = canshu.CheckFilePath("/im_err", NowSdPath);
					if (fullPath != "") {
						File f = new File(fullPath);
						if (f.exists())  f.delete();
					}
					fullPath = canshu.CheckFilePath("/tmp.f", NowSdPath);
					if (fullPath != "") {
						File f = new File(fullPath);
						if (f.exists())  f.delete();
					}
				}				
			}

			@Override
			public void successCallback(String success) {
				if( regStr.length() > 1 ){
					String str_buylist = regStr;
					canshu.writeStrToFile(str_buylist, canshu.GetWriteSdCard(NowSdPath, 1)+ "/tmp.f");
				}
				else{
					Log.d("url:", "no reg class");
				}
				GoBack();
			}
		});
	}
	
	/**
	 * Binds order pay_OutTradeNo to UserID. The reply reaches the URL_PAIDBANG case, which
	 * finishes with the list the server returns.
	 */
	private void paid_Bang(){
		PostURL = PurlList.get(URL_PAIDBANG);
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("ordern", pay_OutTradeNo ));
		PostParams.add(new BasicNameValuePair("uid", UserID) );
		PostStyle = URL_PAIDBANG;
		new GetUrlPostTask().execute();
	}

	/**
	 * Posts PostParams, form-encoded as UTF-8, to PostURL. The result is the body on status 200,
	 * "" on any other status, and null on a protocol or I/O exception. onPostExecute passes it to
	 * GetInfoOK on the UI thread.
	 */
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			Log.i("", "异步任务");
		}
		@Override
		protected void onPostExecute(String result) {
			Log.i("", "异步任务回调");
			GetInfoOK(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			Log.i("", "开始");
			String result = "";
			HttpPost httpPost = new HttpPost(PostURL);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(PostParams,HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				// 请求成功
				if (httpResponse.getStatusLine().getStatusCode() == 200) { 
					Log.i("", "请求成功");
					 //获取返回的字符串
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

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void GetInfoOK(String strInfo) {
		// Each case expects a JSON object whose "status" parses to 1. An empty-string result fails
		// JSON parsing and is dropped by the catch, unlike null, which gets the network toast.
		switch( PostStyle ){
		case URL_GETBAO:
			if( strInfo == null ){
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			}else{
				JSONObject json1;
				String tmpStr;
				boolean WX_OK = false;
				try {
					json1 = new JSONObject(strInfo);
					tmpStr = json1.getString("status");
					if (Integer.parseInt(tmpStr) == 1) {
						JSONObject json2 = new JSONObject(json1.getString("data"));
						wx_APP_ID = json2.getString("appid");
						wx_Shanghu_ID = json2.getString("shopid");
						wx_APP_SECRET = json2.getString("appsecret");
						btn_WX_start.setVisibility(View.VISIBLE);
						WX_OK = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any failure to get credentials, whether a status other than 1 or bad JSON, opens
				// the phone page because the WeChat button stays hidden.
				if( !WX_OK ) btn_MOB_start.callOnClick();
			}
			break;
		case URL_GETYANZHENGMA:
			if( strInfo == null ){
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			}else{
				JSONObject json1;
				String tmpStr;
				try {
					json1 = new JSONObject(strInfo);
					tmpStr = json1.getString("status");
					if (Integer.parseInt(tmpStr) == 1) {
						Str_Yanzhengma = json1.getString("data");
						Str_Shoujihao = json1.getString("phone");
						// The code is kept in memory for the comparison in the login button and
						// the resend lock starts.
						StartDaojishi();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case URL_GETUID:
			if( strInfo == null ){
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
			}else{
				JSONObject json1;
				String tmpStr;
				try {
					json1 = new JSONObject(strInfo);
					tmpStr = json1.getString("status");
					if (Integer.parseInt(tmpStr) == 1) {
						// "data" is the purchase list passed to LoginOK; "id" becomes UserID,
						// which both LoginOK and paid_Bang send or store.
						String buy_list = json1.getString("data");
						UserID = json1.getString("id");
						// Only phone logins store the phone-number and picture files.
						if( login_type == 1 ){
							//写入用户信息
							Write_MOB_Login_INFO();
						}

						if( pay_OutTradeNo.length() > 0 ) {  //支付绑定
							paid_Bang();
						}else{
							LoginOK(buy_list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case URL_PAIDBANG:
			try {
				JSONObject json1 = new JSONObject(strInfo);
				String tmpStr = json1.getString("status");
				// Status 1 finishes login with the returned list. Any other status shows a toast
				// and closes the screen with LoginState still 0.
				if (Integer.parseInt(tmpStr) == 1) {
					String buy_list = json1.getString("data");
					LoginOK(buy_list);
				}else{
					Toast.makeText(this, "绑定用户失败！", Toast.LENGTH_LONG).show();
					GoBack(); //登录绑定失败
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Writes the phone number to tu_err and copies the picture found for /home/images/sj.png to
	 * im_err in 1 KB chunks. Errors are only printed, so login goes on without those files.
	 */
	private void Write_MOB_Login_INFO() {
		canshu.writeStrToFile(Str_Shoujihao, canshu.GetWriteSdCard(NowSdPath, 1)+"/tu_err");
		File file = null;
		String mobPicPath =  canshu.CheckFilePath("/home/images/sj.png", NowSdPath);
		file = new File(mobPicPath);
		try {
			FileInputStream fin = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			OutputStream os2 = new FileOutputStream(canshu.GetWriteSdCard(NowSdPath, 1)+"/im_err");
			int len;
			while ((len = fin.read(buffer)) != -1)
				os2.write(buffer, 0, len);
			os2.close();
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The already-scheduled task picks up the new value on its next tick. The disable message
	 * makes the button unclickable right away.
	 */
	private void StartDaojishi() {
		timer_sencond = 60;
		canshu.HandleMSG(handler, MSG_BTNUNCLICK);
	}

	/**
	 * Runs on the Timer thread, so it only posts messages and the handler changes the button.
	 * After StartDaojishi it posts MSG_BTNFALSE on about 60 ticks while counting down. Once the
	 * count is 0, every tick posts MSG_BTNTRUE, which keeps re-enabling the button.
	 */
	TimerTask send_Daojishi = new TimerTask() {
		public void run() {
			if (timer_sencond > 0) {
				canshu.HandleMSG(handler, MSG_BTNFALSE);
				timer_sencond--;
			} else {
				canshu.HandleMSG(handler, MSG_BTNTRUE);
			}
		}
	};

	/**
	 * Created with the activity on the UI thread, so its messages can safely update btn_sendyzm.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				 case MSG_BTNTRUE:
					 btn_sendyzm.setText("获取验证码");
					 btn_sendyzm.setEnabled(true);
					 break;
				 case MSG_BTNFALSE:
					 btn_sendyzm.setText(timer_sencond + "秒后重发");
					 break;
				 case MSG_BTNUNCLICK:
					 btn_sendyzm.setEnabled(false);
					 break;
				 default:
					 break;
				}
			}
		 }
	};

}

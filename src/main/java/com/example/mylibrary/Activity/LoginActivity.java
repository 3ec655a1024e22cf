/*
 * Runs a login screen that offers either phone-number login with an SMS code or WX login, records
 * the result in local files and preferences, and hands a login state back to the calling screen.
 * Every network call shares the static PostURL, PostParams and PostStyle fields: a caller fills
 * all three, starts GetUrlPostTask, and GetInfoOK picks its branch from PostStyle, so only one
 * request should be prepared at a time. Startup first checks whether WX login is offered: on
 * success the WX button appears, otherwise the phone page opens by itself. A successful user
 * lookup may bind a pending order, then goes through LoginOK and getData, which write marker files
 * and finish through GoBack. A Timer ticking once a second drives the resend-code countdown by
 * posting messages to handler.
 */
package com.example.mylibrary.Activity;

import android.annotation.TargetApi;
import android.content.Context;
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

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.R;
import com.pridero.global.tools.ChengjiManager;
import com.example.mylibrary.Tool.CustomProgres;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.HttpRequestCenter.httpCenterCallBack;
import com.example.mylibrary.Tool.PreferUtils;
import com.example.mylibrary.Tool.RandomUntil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.TaskManager;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.Validator;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.LoginView;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	LoginView loginViewview;

	private RelativeLayout page_home;

	private RelativeLayout page_mob1;

	private TextView btn_MOB_start;

	private TextView btn_moblogin;

	private TextView btn_Close;

	private TextView btn_sendyzm;

	private EditText edit_shoujihao;

	private EditText edit_yanzhengma;

	/**
	 * Starts at 0 in onCreate and is set to 1 in getData; GoBack returns it to the caller as the
	 * "loginST" extra.
	 */
	public static int LoginState = 0;

	/**
	 * Message codes that send_Daojishi and StartDaojishi post to handler to update the send-code
	 * button.
	 */
	public static final int MSG_BTNTRUE = 1;

	public static final int MSG_BTNFALSE = 2;

	public static final int MSG_BTNUNCLICK = 3;

	/**
	 * Selects the branch of GetInfoOK for the next response; the values match msg_getbao (0),
	 * msg_getyanzhengma (1), msg_getuid (2) and msg_paidbang (5).
	 */
	private static int PostStyle;

	private static String PostURL;

	private static List<NameValuePair> PostParams;

	private String Str_Shoujihao;

	private String Str_Yanzhengma;

	/**
	 * Created in onCreate and cancelled and set to null in GoBack.
	 */
	private Timer Timer_djs;
	/**
	 * A TimerTask can be scheduled only once, and a second schedule throws IllegalStateException.
	 * LoadMobLoginView can run more than once, from the button and from callOnClick, so this flag
	 * guards the schedule.
	 */
	private boolean djs_scheduled = false;

	private static String sendCode;

	/**
	 * Seconds left before a new code may be requested; StartDaojishi sets it to 60 and each timer
	 * tick lowers it by one.
	 */
	private int timer_sencond;

	/**
	 * Storage roots searched by canshu.CheckFilePath and canshu.GetWriteSdCard whenever marker
	 * files are written, copied or deleted.
	 */
	public static List<String> NowSdPath = new ArrayList<String>();

	public static Button btn_WX_start;

	public static Button btn_WX_end;

	/**
	 * WX login values: the app id, merchant id and secret are filled from the package-check
	 * response and used by StartWx; wx_openID and unionid are sent with the user lookup and the
	 * bind screen.
	 */
	public static String wx_openID = "";

	public static String unionid = "";
	public static String wx_APP_ID = "";

	public static String wx_Shanghu_ID = "";
	public static String wx_api_Key = "YOUR_WX_API_KEY";

	public static String wx_APP_SECRET = "";

	private List<NameValuePair> sendCodeParam;


	/**
	 * Code returned by the send-code request. Until one arrives it is null, equals(null) is false,
	 * and phone login is refused.
	 */
	private String yzm;

	/**
	 * 0 when the "LOGIN" preference is absent, 1 when it exists; sent as "is_check" with the user
	 * lookup.
	 */
	private int is_check;

	/**
	 * 1 for phone login and 2 for WX login, set when the user picks a method and read later by
	 * GetInfoOK and LoginOK.
	 */
	private int login_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sendCodeParam = new ArrayList<>();
		loginViewview = new LoginView(LoginActivity.this);
		setContentView(loginViewview);

		// When this extra is non-empty, a successful user lookup binds the order through paid_Bang
		// before LoginOK runs.
		pay_OutTradeNo = this.getIntent().getStringExtra("outTradeNo");
		Timer_djs = new Timer();
		LoginState = 0;
		NowSdPath = SingleInstance.getInstance().getSdCardsList();

		page_home = loginViewview.relativeLayout;
		page_mob1 = loginViewview.layout;
 
		btn_Close = loginViewview.cancel;
		btn_Close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoBack();
			}
		});

		btn_WX_start = loginViewview.wx_go;
		// Hidden until the package-check response shows that WX login is available.
		btn_WX_start.setVisibility(View.GONE);
		btn_WX_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login_type = 2;
				StartWx();

			}
		});

		btn_WX_end = loginViewview.wx_end;
		// Looks up the user by WX open id with utp 2; the response goes to the msg_getuid branch.
		btn_WX_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean flag = PreferUtils.contains(LoginActivity.this,
						"LOGIN");
				if (!flag) {// 新用户
					is_check = 0;
				} else {// 老用户
					is_check = 1;
				}
				PostURL = "http://api.example/APP_/getusermsg";
				PostParams = new ArrayList<NameValuePair>();
				PostParams.add(new BasicNameValuePair("account", wx_openID));
				PostParams.add(new BasicNameValuePair("is_check", is_check + ""));
				PostParams.add(new BasicNameValuePair("utp", 2 + ""));
				PostStyle = 2;
				TLog.error("wx_openID===" + wx_openID);
				TLog.error("is_check===" + is_check);
				new GetUrlPostTask().execute();
			}
		});

		btn_MOB_start = loginViewview.mob_go;
		btn_MOB_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login_type = 1;
				LoadMobLoginView(0);
			}
		});

		// Sends the first request. Its response decides whether the WX button appears or the phone
		// page opens.
		this.CheckWX_login();
	}

	

	/**
	 * Two steps: the random number is first posted through ChengjiManager.postCode. Only if that
	 * succeeds is the phone number sent to the send-code endpoint, together with the same number
	 * as "checkcode", and the response is handled as msg_getyanzhengma.
	 */
	private void sendCode() {
		int num = RandomUntil.getNum(100000);
		ChengjiManager.postCode(String.valueOf(num),
				new HttpRequestCenter.httpCenterCallBack() {

					@Override
					public void successCallback(String json) {
						TLog.error("文件创建成功，，，，，");
						PostURL = "http://api.example/APP_/sendcode";
						PostParams = new ArrayList<NameValuePair>();
						PostParams.add(new BasicNameValuePair("phone",
								edit_shoujihao.getText().toString()));
						PostParams.add(new BasicNameValuePair("checkcode", num
								+ ""));
						Log.e("手机号", "开始点击发送验证码"
								+ edit_shoujihao.getText().toString());
						PostStyle = 1;
						new GetUrlPostTask().execute();
					}

					@Override
					public void failureCallback(String failure) {
						TLog.error("文件创建失败，，，，，");
					}
				});
	}

	/**
	 * 载入手机登录
	 * 
	 * @param style
	 */
	private void LoadMobLoginView(int style) {
		// Swaps the home page for the phone page and wires the send-code and login buttons; the
		// views come from loginViewview each time this runs.
		page_home.setVisibility(View.GONE);
		page_mob1.setVisibility(View.VISIBLE);

		edit_shoujihao = loginViewview.mod_input;

		edit_yanzhengma = loginViewview.yanzheng_input;

		btn_sendyzm = loginViewview.yanzheng_btn;
		btn_sendyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean mobileNums = Validator.isMobile(edit_shoujihao
						.getText().toString());
				if (!mobileNums) {
					ToastUtils.toast(LoginActivity.this, "请输入正确的手机号！");
					return;
				}
				// 此处是发短信接口
				sendCode();
			}
		});

		btn_moblogin = loginViewview.moblogin_btn;
		btn_moblogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先判断手机号码是否正确
				boolean mobileNums = Validator.isMobile(edit_shoujihao
						.getText().toString());
				TLog.error("手机号+++===="+edit_shoujihao.getText().toString());
				if (!mobileNums) {
					ToastUtils.toast(LoginActivity.this, "请输入正确的手机号！");
					return;
				}
				// The typed code must match yzm, the value taken from the last send-code response,
				// before any lookup request is sent.
				if (!edit_yanzhengma.getText().toString().equals(yzm)) {
					ToastUtils.toast(LoginActivity.this, "请填写正确的验证码！");
					return;
				}
				boolean flag = PreferUtils.contains(LoginActivity.this,
						"LOGIN");
				if (!flag) {// 新用户
					is_check = 0;
				} else {// 老用户
					is_check = 1;
				}
				// This progress dialog is closed in onPostExecute once the lookup returns.
				CustomProgres.show(LoginActivity.this, "登陆中", true, null);
				PostURL = "http://api.example/APP_/getusermsg";
				PostParams = new ArrayList<NameValuePair>();
				PostParams.add(new BasicNameValuePair("account",
						edit_shoujihao.getText().toString()));
				PostParams
						.add(new BasicNameValuePair("is_check", is_check + ""));
				PostParams.add(new BasicNameValuePair("utp", 1 + ""));
				PostStyle = 2;
				new GetUrlPostTask().execute();
			}
		});

		// 为倒计时复位

		timer_sencond = 0;
		// Only the first call schedules the task. Later calls only reset timer_sencond, which the
		// running task reads on its next tick.
		if (!djs_scheduled) {
			djs_scheduled = true;
			Timer_djs.schedule(send_Daojishi, 0, 1000);
		}

	}

	/**
	 * Runs on the Timer thread, so it posts messages instead of touching views. After
	 * StartDaojishi sets 60, the next 60 ticks send MSG_BTNFALSE and count down to 0. From then on
	 * every tick sends MSG_BTNTRUE, which keeps the button enabled.
	 */
	TimerTask send_Daojishi = new TimerTask() {

		@Override
		public void run() {
			if (timer_sencond > 0) {

				canshu.HandleMSG(handler, MSG_BTNFALSE);
				--timer_sencond;
			} else {

				canshu.HandleMSG(handler, MSG_BTNTRUE);
			}
		}
	};

	/**
	 * Created while the activity is being built on the main thread, so messages are handled there
	 * and may change views. The countdown label reads timer_sencond at handling time, not at
	 * posting time.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case MSG_BTNFALSE:
					btn_sendyzm.setText(timer_sencond + "秒后重发");
					break;

				case MSG_BTNTRUE:
					btn_sendyzm.setText("获取验证码");
					btn_sendyzm.setEnabled(true);
					break;

				case MSG_BTNUNCLICK:
					btn_sendyzm.setEnabled(false);
					break;
				}
			}
		}
	};

	/**
	 * 检测渠道是否支持微信登陆
	 */
	private void CheckWX_login() {
		// PostStyle 0 sends the response to the msg_getbao branch, which needs the package name to
		// decide whether WX login is offered.
		PostURL = "http://api.example/APP/checkbao";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("package", this.getPackageName()));
		PostStyle = 0;
		new GetUrlPostTask().execute();
	}

	/**
	 * 启动微信登录
	 */
	private void StartWx() {
		// 初始化微信登录模块
		boolean isWX_support = true;
		// Uses the app id taken from the package-check response. Auth is requested only when WX is
		// installed and supports the API; otherwise a toast explains why and nothing is sent.
		canshu.ncy_wx_api = WXAPIFactory.createWXAPI(this, wx_APP_ID, false);

		if (!canshu.ncy_wx_api.isWXAppInstalled()) {
			Toast.makeText(LoginActivity.this, "尚未安装微信！", Toast.LENGTH_LONG)
					.show();
			isWX_support = false;
		} else if (!canshu.ncy_wx_api.isWXAppSupportAPI()) {
			Toast.makeText(LoginActivity.this, "微信版本太低，请升级您的微信！",
					Toast.LENGTH_LONG).show();
			isWX_support = false;
		}

		if (isWX_support) {
			// 发送某个授权请求
			canshu.ncy_wx_api.registerApp(wx_APP_ID);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "login";
			// The request state is kept in canshu.i_wx_State next to the shared API object.
			canshu.i_wx_State = req.state;
			canshu.ncy_wx_api.sendReq(req);
		}
	}

	/**
	 * 微信登录取消后恢复登录按钮
	 */
	public static void WX_cancel() {
		// Static and uses the static button, so it works only after onCreate has assigned
		// btn_WX_start.
		btn_WX_start.setEnabled(true);
		btn_WX_start.setText("微信快速登录");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through GoBack so the caller always gets a result; the method returns false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
		}
		return false;
	}

	/**
	 * 返回上一个Activity
	 */
	private void GoBack() {
		// Cancelling stops the countdown task from posting more messages, and setting the field to
		// null makes a second GoBack skip this block. The caller receives result code 41 with
		// LoginState.
		if (Timer_djs != null) {
			Timer_djs.cancel();
			Timer_djs.purge();
			Timer_djs = null;
		}
		Intent it = new Intent();
		it.putExtra("loginST", LoginState);
		setResult(41, it);
		this.finish();
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	/**
	 * 密保绑定页返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the bind screen started by LoginOK. Result 101 carries the new uid and
		// the response text, and login then goes on in getData.
		if (requestCode == 100 && resultCode == 101) {
			String uid = data.getStringExtra("uid");
			UserID = uid;
			getData(data.getStringExtra("jsons"));
		}
		return;
	}

	/**
	 * 登陆成功操作
	 */
	private void LoginOK(String regStr) {
		// WX users without the "LOGIN" preference first go through the bind screen and come back
		// through onActivityResult. Phone users get "LOGIN" stored, so their next lookup sends
		// is_check 1.
		PreferUtils.remove(this, "NEW");
		TLog.error("手机还是微信===========" + login_type);

		if (login_type == 2) {

			boolean flag = PreferUtils.contains(LoginActivity.this,
					"LOGIN");
			if (!flag) {
				Intent intent = new Intent(this, BindPhoneEmActivity.class);
				intent.putExtra("openID", wx_openID);
				intent.putExtra("unionid", unionid);
				startActivityForResult(intent, 100);
				btn_WX_start.setEnabled(true);
				TLog.error("unionid====" + unionid);
			} else {
				getData(regStr);
			}

		} else {
			PreferUtils.put(this, "LOGIN", "1");
			getData(regStr);
		}

	}

	private void getData(String regStr) {
		TLog.error("回调===========" + regStr);
		// LoginState becomes 1 and UserID is written to "/no_err" before the remote check. The
		// user-task callbacks do nothing with their result.
		LoginState = 1;
		FileUtils.writeStringFilePath(UserID, "/no_err");

		// 获取用户信息
		TaskManager.getUserTask(new httpCenterCallBack() {

			@Override
			public void successCallback(String json) {
			}

			@Override
			public void failureCallback(String failure) {
			}
		});
		HttpRequestCenter.getChenhengji(new httpCenterCallBack() {

			@Override
			public void successCallback(String success) {
				// Success and the "NoSuchKey" failure are handled alike: regStr is written to
				// "/tmp.f" only when it is longer than one character, and then the screen closes.
				if (regStr.length() > 1) {
					FileUtils.writeStringFilePath(regStr, "/tmp.f");
				} else {
					Log.d("url:", "no reg class");
				}
				GoBack();
			}

			@Override
			public void failureCallback(String failure) {
				if (failure.equals("NoSuchKey")) {
					if (regStr.length() > 1) {
						FileUtils.writeStringFilePath(regStr, "/tmp.f");
					} else {
						Log.d("url:", "no reg class");
					}
					GoBack();
				} else {
					// Views may only be changed on the UI thread, so the toast and the code-field
					// reset are posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.toast(LoginActivity.this,
									"登陆失败，请重新登陆！");
							if (edit_yanzhengma != null) edit_yanzhengma.setText("");
						}
					});
					// 登录失败时清除本地登录文件
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					String cardPath = canshu.CheckFilePath(
							Constant.file_task, NowSdPath);
					// Each marker file is looked up across NowSdPath and deleted only when a path
					// is found, so files that are not there are skipped.
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}

					cardPath = canshu.CheckFilePath(
							Constant.file_time, NowSdPath);
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}

					cardPath = canshu.CheckFilePath("/no_err",
							NowSdPath);
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}

					cardPath = canshu.CheckFilePath("/tu_err",
							NowSdPath);
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}

					cardPath = canshu.CheckFilePath("/im_err",
							NowSdPath);
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}

					cardPath = canshu.CheckFilePath("/tmp.f",
							NowSdPath);
					if (!cardPath.equals("")) {
						File fi = new File(cardPath);
						if (fi.exists()) {
							fi.delete();
						}
					}
				}
			}
		});

	}

	/**
	 * 初始化异步任务类
	 * 
	 * @func 支持网络操作
	 */
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {

		/**
		 * Reads the shared PostURL and PostParams when it runs. It returns the body only for HTTP
		 * 200, "" for any other status, and null after a protocol or I/O error.
		 */
		@Override
		protected String doInBackground(Void... params) {
			Log.i("", "开始");
			String urlContent = "";

			HttpPost httpPost = new HttpPost(PostURL);
			try {

				HttpEntity postEntity = new UrlEncodedFormEntity(PostParams,
						HTTP.UTF_8);
				httpPost.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					urlContent = EntityUtils.toString(response.getEntity());
					TLog.error("请求结果===" + urlContent);
				}
			} catch (ClientProtocolException e) {
				urlContent = null;
				e.printStackTrace();
			} catch (IOException e) {
				urlContent = null;
				e.printStackTrace();
			}
			return urlContent;
		}

		@Override
		protected void onPreExecute() {
			Log.i("", "异步任务");
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so GetInfoOK may change views. The dialog is dismissed
			// whether or not one was shown.
			Log.i("", "异步任务回调");
			CustomProgres.dismissProgress();
			GetInfoOK(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

	}

	/**
	 * Values of PostStyle that choose a branch in GetInfoOK; 1 is also the value sendCode sets.
	 */
	private static final int msg_getbao = 0;

	private static final int msg_getyanzhengma = 1;

	private static final int msg_getuid = 2;

	private static final int msg_paidbang = 5;

	private String pay_OutTradeNo = "";

	private String UserID;

	/**
	 * 链接请求返回处理
	 * 
	 * @param GetInfo
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void GetInfoOK(String GetInfo) {
		// Success codes differ by endpoint: the package check and order binding use status 1,
		// while send-code and user lookup use 200.
		if (GetInfo != null) {
			TLog.error("GetInfoOKGetInfoOK------====" + GetInfo);
		}
		switch (PostStyle) {
		case msg_getbao:
			if (GetInfo == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				boolean WX_OK = false;
				JSONObject json1, json2;
				String tmpStr;
				try {
					json1 = new JSONObject(GetInfo);
					tmpStr = json1.getString("status");
					if (Integer.parseInt(tmpStr) == 1) {
						// "data" holds a nested JSON string with appid, shopid and appsecret. If
						// the status is not 1 or parsing fails, WX_OK stays false and the phone
						// button is clicked to open the phone page.
						json2 = new JSONObject(json1.getString("data"));
						wx_APP_ID = json2.getString("appid");
						wx_Shanghu_ID = json2.getString("shopid");
						wx_APP_SECRET = json2.getString("appsecret");
						btn_WX_start.setVisibility(View.VISIBLE);
						WX_OK = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!WX_OK) {
					btn_MOB_start.callOnClick();
				}
			}
			break;

		case msg_getyanzhengma:

			if (GetInfo == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！", 1).show();
				Str_Shoujihao = edit_shoujihao.getText().toString();
				Str_Yanzhengma = edit_yanzhengma.getText().toString();
				return;
			}
			JSONObject json1, json2;
			String tmpStr;
			try {
				json1 = new JSONObject(GetInfo);
				tmpStr = json1.getString("status");

				// On status 200 the returned code becomes the expected value for the login check,
				// and the resend countdown starts.
				if (Integer.parseInt(tmpStr) == 200) {
					Str_Yanzhengma = json1.getString("data");
					yzm = json1.getString("data");
					// 获取到手机号
					Str_Shoujihao = json1.getString("phone");

					StartDaojishi();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case msg_getuid:
			if (GetInfo == null) {
				Toast.makeText(LoginActivity.this, "无法连接到网络！",
						Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject json;
			String result;

			try {
				json = new JSONObject(GetInfo);
				result = json.getString("status");
				// On status 200, "data" is passed on as regStr and "id" becomes UserID. The catch
				// also covers a non-numeric status, which Integer.parseInt rejects.
				if (Integer.parseInt(result) == 200) {
					String buy_list = json.getString("data");
					UserID = json.getString("id");

					if (login_type == 2) {// 登陆方式为微信
					} else if (login_type == 1) {
						Write_MOB_Login_INFO();
					}
					if (pay_OutTradeNo != null && pay_OutTradeNo.length() > 0) {
						paid_Bang();
					} else {
						LoginOK(buy_list);
					}

				} else {
					ToastUtils.toast(LoginActivity.this, "登陆失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case msg_paidbang:
			JSONObject jsonb;
			String resultb;
			try {
				jsonb = new JSONObject(GetInfo);
				resultb = jsonb.getString("status");
				// A failed binding still closes the screen through GoBack, with LoginState
				// unchanged.
				if (Integer.parseInt(resultb) == 1) {
					String buy_list = jsonb.getString("data");
					LoginOK(buy_list);
				} else {
					Toast.makeText(LoginActivity.this, "绑定用户失败！",
							Toast.LENGTH_LONG).show();
					GoBack();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * 支付成功后，用后端 用户+订单  绑定接口
	 */
	private void paid_Bang() {
		// Binds the order from the outTradeNo extra to UserID; the response goes to the
		// msg_paidbang branch.
		PostURL = "http://api.example/APP/banguserbuy_ordern";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("ordern", pay_OutTradeNo));
		PostParams.add(new BasicNameValuePair("uid", UserID));
		PostStyle = msg_paidbang;
		new GetUrlPostTask().execute();
	}

	/**
	 * 写用户手机文件 纯前端处理 不返回不处理
	 */
	private void Write_MOB_Login_INFO() {
		// Writes the phone number to "/tu_err", then, if the image is found on a card, copies it
		// in 1024-byte chunks to "/im_err" on the card chosen by GetWriteSdCard.
		FileUtils.writeStringFilePath(Str_Shoujihao, "/tu_err");
		String mobPicPath = canshu.CheckFilePath(
				"/home/images/sj.png", NowSdPath);
		if (!mobPicPath.equals("")) {
			File file = new File(mobPicPath);
			try {
				FileInputStream fin = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				OutputStream os2 = new FileOutputStream(
						canshu
								.GetWriteSdCard(NowSdPath, 1)
								+ "/im_err");
				int len;
				while ((len = fin.read(buffer)) != -1) {
					os2.write(buffer, 0, len);
				}
				os2.close();
				fin.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets 60 seconds and disables the button; the timer that is already running shows the count
	 * on its next tick.
	 */
	private void StartDaojishi() {
		timer_sencond = 60;
		canshu.HandleMSG(handler, MSG_BTNUNCLICK);
	}
}

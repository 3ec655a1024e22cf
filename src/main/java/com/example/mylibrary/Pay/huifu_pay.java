/*
 * Lets a user find courses they already bought and bind them to the account whose uid comes in the
 * launching intent. On start it posts the package name to the server, and a status 1 reply stores
 * the WeChat app credentials and shows the WeChat button. Either a typed account, or wx_openID on
 * the WeChat path, is posted to fetch a purchase list, which is shown and enables binding when it
 * is non-empty. Every request runs through one AsyncTask that reads the static PostURL, PostParams
 * and PostStyle, so callers set all three before execute, and GetInfoOK switches on PostStyle to
 * route the reply. HuifuState records the outcome and goes back to the caller through setResult.
 */
package com.example.mylibrary.Pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.R;
import com.pridero.global.tools.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.RestoreView;
import com.example.mylibrary.View.huifuListView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class huifu_pay extends BaseActivity {

	private RelativeLayout page_home;
	private RelativeLayout page_search;
	
	/**
	 * Static so the static WX_cancel can reach them; they hold the views bound by the most recent
	 * onCreate.
	 */
	private static Button btn_ali;
	private static Button btn_wx;
	
	/**
	 * Public and static, so it is reachable without an instance; onCreate wires its click to the
	 * WeChat search path.
	 */
	public static Button btn_wx_end;
	
	private TextView btn_Close;
	
	private TextView txt_SearchInfo;
	private TextView txt_wxSearch;
	private EditText ali_input;
	
	private Button btn_search;
	private Button btn_bang;
	
	private ArrayList<HashMap<String, Object>> DirData;
	
	private ListView keList;
	
	private String bang_Uid;
	/**
	 * Only set in getData when a search returns at least one record, and sent by BangDingClick; it
	 * stays null until then.
	 */
	private String bang_Accont;
	
	public static List<String> NowSdPath = new ArrayList<String>();
	//0：默认状态，啥事没有。1：已完成绑定。2：未绑定状态，要继续弹出框。
	public static int HuifuState = 0;
	
	/**
	 * These three are filled from the checkbao reply in GetInfoOK; StartWx uses wx_APP_ID to
	 * create and register the WeChat API.
	 */
	public static String wx_APP_ID = ""; // 微信APPID
    public static String wx_Shanghu_ID = ""; // 商户号
    public static String wx_api_Key = "YOUR_WX_API_KEY"; // API密钥（后台）
    public static String wx_APP_SECRET = "";// 微信APP Secret
    /**
     * Read by LoadSearchPage(true) as the account to search; nothing in this class assigns it.
     */
    public static String wx_openID = "";
	
	/**
	 * GetInfoOK's cases use the literals 0, 3 and 4, so changing one of these values means
	 * changing the matching case too.
	 */
	private final static int msg_getbao = 0;
	private final static int msg_getbuylist = 3;
	private final static int msg_bangding = 4;
	
	/**
	 * Request slots shared by every call: doInBackground reads URL and params, and GetInfoOK reads
	 * the style once the reply arrives.
	 */
	private static int PostStyle;
	private static String PostURL;
	private static List<NameValuePair> PostParams;
	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so GetInfoOK may update views and show toasts
			// and dialogs.
			GetInfoOK(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result="";
			HttpPost httpPost = new HttpPost(PostURL);
	            try 
	            {
	                httpPost.setEntity(new UrlEncodedFormEntity(PostParams,
	                        "UTF-8"));
	                HttpResponse httpResponse = new DefaultHttpClient()
	                        .execute(httpPost);
	                if (httpResponse.getStatusLine().getStatusCode() == 200) 
	                {
	                    result = EntityUtils.toString(httpResponse.getEntity());
	                } 
	            } catch (ClientProtocolException e)
	            {
	            	result = null;
	                e.printStackTrace();
	            } catch (IOException e) 
	            {
	            	result = null;
	                e.printStackTrace();
	            }
			return result;
		}	
	}
	
	RestoreView restoreView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		restoreView = new RestoreView(this);
		setContentView(restoreView);
		
		// Kept for the binding request, which sends it with the searched account.
		bang_Uid = this.getIntent().getStringExtra("uid");
		
		// HuifuState is static and outlives a finished activity, so each launch starts again from
		// the idle state.
		HuifuState = 0;
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
		
		page_home = restoreView.selpage;
		page_search = restoreView.mobpage;
		
		btn_ali = restoreView.ali_re;
		btn_ali.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadSearchPage(false);
			}
		});
		
		btn_wx = restoreView.wx_re;
		btn_wx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartWx();
			}
		});
		btn_wx_end = restoreView.wx_end;
		btn_wx_end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadSearchPage(true);
			}
		});
		
		btn_Close = restoreView.cancel;
		btn_Close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoBack();
			}
		});

		// Starts the checkbao request; the WeChat button appears only if that reply has status 1.
		CheckWX_login();

	}
	
	private void CheckWX_login(){
		PostURL = "http://api.example/APP/checkbao";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("package",getPackageName()));
		PostStyle = msg_getbao;
		new GetUrlPostTask().execute();
	}
	
	private void GoBack() {
		// State 2 means records were found but not yet bound, so leaving asks for confirmation
		// instead; any other state is returned under result code 41 and the activity finishes.
		if(HuifuState == 2){
			//弹出异常提示窗口
			tip2Alert();
		}else{
			Intent it = new Intent();
			it.putExtra("HuifuST", HuifuState);
			setResult(41, it);
			finish();
			
			overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
		}
	}
	
	/**
	 * Switches to the search page and fetches the views and listeners again on each call. With
	 * ifWX true it hides the input, fills it with wx_openID and searches at once.
	 */
	private void LoadSearchPage(boolean ifWX){
		
		page_search.setVisibility(View.VISIBLE);
		page_home.setVisibility(View.GONE);
		
		txt_SearchInfo = restoreView.search_info;
		ali_input = restoreView.ali_input;
		txt_wxSearch = restoreView.wx_text;
		btn_search = restoreView.search_btn;
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ali_Search();
			}
		});
		btn_bang = restoreView.bang_btn;
		btn_bang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				BangDingClick();
			}
		});
		
		if(ifWX){
			txt_wxSearch.setText("通过微信支付购买的课程");
			txt_wxSearch.setVisibility(View.VISIBLE);
			ali_input.setText(wx_openID);//没有输入框，单纯赋值，试验可以这样。
			ali_input.setVisibility(View.GONE);
			
			// callOnClick runs ali_Search synchronously, so the request has already started before
			// the search button is disabled, and it can't be repeated afterwards.
			btn_search.callOnClick();
			btn_search.setEnabled(false);
		}
	}
	
	private void ali_Search(){
		String tmpStr = ali_input.getText().toString();
		// An empty account only shows a toast and sends nothing.
		if(tmpStr.length() > 0){
			// Binding stays off until the reply comes; getData turns it back on when records are
			// found.
			btn_bang.setEnabled(false);
			//隐藏键盘
			View view = getWindow().peekDecorView();

			if (view != null) {
				// 取得输入管理器
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				inputmanger.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
			
			PostURL = "http://api.example/APP/getuserbuy";
			PostParams = new ArrayList<NameValuePair>();
			PostParams.add(new BasicNameValuePair("account",tmpStr));
			PostStyle = msg_getbuylist;
			new GetUrlPostTask().execute();
			
		}else{
			Toast.makeText(this, "支付宝账户不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	private void BangDingClick(){
		PostURL = "http://api.example/APP/banguserbuy";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("account", bang_Accont));
		PostParams.add(new BasicNameValuePair("uid", bang_Uid));
		PostStyle = msg_bangding;
		new GetUrlPostTask().execute();
	}

	
	//处理返回数据
	private void GetInfoOK(String strInfo) {
		if (strInfo != null) {
			System.out.println(strInfo);
		}
		JSONObject json1 = null;
		switch (PostStyle) {
			case 0://getbao
				if (strInfo == null) {
					Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
					GoBack();
				} else {
					try {
						json1 = new JSONObject(strInfo);
						String tmpStr = json1.getString("status");
						// Status arrives as a string; only the value 1 is accepted, and any other
						// value leaves the WeChat button hidden.
						if (Integer.parseInt(tmpStr) == 1) {
							JSONObject json2 = new JSONObject(json1.getString("data"));
							wx_APP_ID = json2.getString("appid");
							wx_Shanghu_ID = json2.getString("shopid");
							wx_APP_SECRET = json2.getString("appsecret");
							
							btn_wx.setVisibility(View.VISIBLE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3://getbuylist
				if (strInfo == null) {
					Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
					GoBack();
				} else {
					loadList(strInfo);
				}
				break;
			case 4://bangding
				if (strInfo == null) {
					Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
					GoBack();
				} else {
					try {
						json1 = new JSONObject(strInfo);
						String tmpStr = json1.getString("status");
						if (Integer.parseInt(tmpStr) == 1) {
							//绑定成功，提示完成
							String tmpStr2 = json1.getString("data");
							// An empty data string means nothing is written, but the binding still
							// counts as done.
							if(tmpStr2.length() > 0){
								//写入tmp文件到手机
								FileUtils.writeStringFilePath(tmpStr2,"/tmp.f");
							}
							// With state 1, the dialog button's GoBack finishes at once and
							// returns 1 to the caller.
							HuifuState = 1;
							tipAlert();//最后finish就行了
						}else{
							// A status other than 1 keeps the state unchanged, so the user can
							// press bind again.
							Toast.makeText(this, "绑定失败，请再试一遍！", Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	//解析服务器返回Json数据
	private ArrayList<HashMap<String, Object>> getData(String jstr){
		// Maps each record's bang code to a label: 0 unbound, 1 phone binding, 2 WeChat binding,
		// and any other code shown as is. For example {"classname":"A","bang":"2"} becomes
		// ItemTitle A with the WeChat label. On a JSON error it returns the rows parsed so far and
		// leaves the bind button as it was.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		JSONObject json2 = null;
		try{
			JSONObject json1 = new JSONObject(jstr);
			JSONArray jsonArray = json1.getJSONArray("data");
			
			for(int i=0; i<jsonArray.length(); i++){
				json2 = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				String tStr1 = json2.getString("classname");
				String tStr2 = json2.getString("bang");
				if(tStr2.equals("0")){
					tStr2 = "未绑定";
				}else if(tStr2.equals("1")){
					tStr2 = "手机号绑定";
				}else if(tStr2.equals("2")){
					tStr2 = "微信绑定";
				}
				
				map.put("ItemTitle", tStr1);
				map.put("ItemText", tStr2);
				
				listItem.add(map);
			}
			
			// A non-empty list sets state 2 and takes the account from the input now, so editing
			// the field afterwards doesn't change what gets bound.
			if(jsonArray.length() > 0){
				//启用绑定按钮
				HuifuState = 2;
				bang_Accont = ali_input.getText().toString();
				btn_bang.setEnabled(true);
			}else{
				btn_bang.setEnabled(false);
			}
			
		}
		catch(JSONException jsonException){
			jsonException.printStackTrace();
		}
		return listItem;
	}
	
	private void loadList(String string){
		// The old rows are cleared before DirData is replaced with the new result.
		if(DirData != null){
			DirData.clear();
		}
		DirData = getData(string);
		// Reports how many records the search found, including zero.
		txt_SearchInfo.setText("找到" + DirData.size() + "条购买记录");
		keList = restoreView.list1;
		// A new adapter on each load, reading the new DirData.
		MyAdapter mAdapter = new MyAdapter(this);
		keList.setAdapter(mAdapter);
		keList.refreshDrawableState();
	}
	
	//适配器_start
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads DirData on each call, so the count follows the current search result.
			return DirData.size();
		}

		@Override
		public Object getItem(int position) {
			// The list only uses getCount and getView, so item and id are fixed placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("MyListViewBase", "getView " + position + " " + convertView);

			// A row view is created and given its holder only when none is recycled; reused rows
			// keep their holder in the tag and only get new text.
			if (convertView == null) {
				convertView = new huifuListView(huifu_pay.this);

				ViewHolder holder = new ViewHolder();
				holder.title = ((huifuListView) convertView).tv_title;
				holder.text = ((huifuListView) convertView).tv_info;

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.title.setText(DirData.get(position).get("ItemTitle").toString());
			holder.text.setText(DirData.get(position).get("ItemText").toString());

			return convertView;
		}

	}

	/**
	 * Keeps a row's two text views so getView doesn't look them up again.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView text;
	}
	//适配器_END
	
	
	
	private void tipAlert(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("恢复已购成功");
		isExit.setMessage("您已经将已购买的课程，绑定到了当前账户！");
		// The single button calls GoBack, which finishes because state is 1 by now.
		isExit.setButton("好的", listener);
		isExit.setCancelable(false);
		isExit.show();
	}
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			GoBack();
        }
	};
	
	private void tip2Alert() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("尚未绑定");
		isExit.setMessage("您查询到的已购买课程，尚未绑定到当前账户，您确认要绑定吗？");
		isExit.setButton("绑定", listener2);
		isExit.setButton2("不绑定", listener3);
		isExit.setCancelable(false);
		isExit.show();
	}
	/**
	 * Binding from the dialog clicks btn_bang, so it takes the same path as the bind button, with
	 * the same account and uid.
	 */
	private DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// 处理确定按钮出现的事件
			btn_bang.callOnClick();
		}
	};
	private DialogInterface.OnClickListener listener3 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// 处理不绑定按钮出现的事件
			HuifuState = 0;
			GoBack();
		}
	};
	
	/**
	 * WeChat must be installed and support the API; only then are both buttons disabled and an
	 * auth request sent. Its state "huifu" is also kept in canshu.i_wx_State to match the reply.
	 */
	private void StartWx() {
		boolean isWX_support = true;
        canshu.ncy_wx_api = WXAPIFactory.createWXAPI(this, wx_APP_ID, false);
        if (!canshu.ncy_wx_api.isWXAppInstalled()) {
            Toast.makeText(this, "尚未安装微信！", Toast.LENGTH_LONG).show();
            isWX_support = false;
        } else if (!canshu.ncy_wx_api.isWXAppSupportAPI()) {
            Toast.makeText(this, "微信版本太低，请升级您的微信！",
                    Toast.LENGTH_LONG).show();
            isWX_support = false;
        }
        if (isWX_support) {
        	btn_ali.setEnabled(false);
        	btn_wx.setEnabled(false);
        	btn_wx.setText("正在调用微信认证...");
        	
            canshu.ncy_wx_api.registerApp(wx_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "huifu";
            canshu.i_wx_State = "huifu";
            canshu.ncy_wx_api.sendReq(req);
        }
	}
	
	/**
	 * Restores both buttons and the WeChat label after the auth flow is abandoned; being static,
	 * it can be called without an instance.
	 */
	public static void WX_cancel(){
		btn_ali.setEnabled(true);
    	btn_wx.setEnabled(true);
    	btn_wx.setText("通过微信支付购买的课程");
	}
	
}

/*
 * Payment screen that lets the user pick Alipay or WeChat Pay and runs a WeChat payment in two
 * server round trips. StartPay sends the product, course, user and package name to get a prepay
 * order, and the reply fills a PayReq that goes to the WeChat app. After the WeChat callback, a
 * tap on wxPay_ok sends the order number back to confirm payment. Both requests share PostURL,
 * PostParams and PostStyle, set just before each GetUrlPostTask starts, and GetInfoOK uses
 * PostStyle to pick how to read the reply. Every exit goes through GoBack.
 */
package com.example.mylibrary.Pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.R;
import com.example.mylibrary.View.payselView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式并支付。返回结果码41：payStatus 12为支付成功，payKey为产品id，outTradeNo为订单号
 */
public class paysel extends BaseActivity {

	//确认支付按钮，微信支付回调(WXPayEntryActivity)时恢复
	public static Button zhifu;
	//微信回调支付成功后点击它，到服务器确认订单
	public static Button wxPay_ok;

	private static final String Zhifu_STR = "确认支付";
	private static final int PAY_ALI = 1;
	private static final int PAY_WX = 2;

	private final static int msg_order = 0;
	private final static int msg_query = 1;

	private payselView payView;
	private String pname;
	private String pjiage;
	private String pkey;
	private String p_userid;
	private String cid;
	private int payType = PAY_WX;
	/**
	 * Empty until an order reply arrives, so leaving before then returns an empty outTradeNo, and
	 * QueryOrder would send an empty order number.
	 */
	private String outTradeNo = "";
	private IWXAPI wx_api;

	/**
	 * These three fields describe the latest request; the background task reads them, then
	 * GetInfoOK reads PostStyle when the task completes.
	 */
	private int PostStyle;
	private String PostURL;
	private List<NameValuePair> PostParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payView = new payselView(this);
		setContentView(payView);

		Intent intent = getIntent();
		pname = intent.getStringExtra("pname");
		//价格传的是int
		pjiage = String.valueOf(intent.getExtras().get("pjiage"));
		pkey = intent.getStringExtra("pkey");
		p_userid = intent.getStringExtra("p_userid");
		//cid有的页面传String，有的传int
		cid = String.valueOf(intent.getExtras().get("cid"));

		payView.classname.setText(pname);
		payView.price.setText(pjiage);

		wx_api = WXAPIFactory.createWXAPI(this, Constant.wx_APP_ID);

		payView.back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoBack(0);
			}
		});
		payView.imagePay1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelPay(PAY_ALI);
			}
		});
		payView.imagePay2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelPay(PAY_WX);
			}
		});
		SelPay(PAY_WX);

		zhifu = payView.zhiFu;
		zhifu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartPay();
			}
		});
		wxPay_ok = payView.btn_wxok;
		wxPay_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QueryOrder();
			}
		});
	}

	//选中的支付方式亮，另一个变暗
	private void SelPay(int type) {
		payType = type;
		// Example: SelPay(PAY_WX) sets the Alipay icon to 0.4 alpha and the WeChat icon to full.
		payView.imagePay1.setAlpha(type == PAY_ALI ? 1f : 0.4f);
		payView.imagePay2.setAlpha(type == PAY_WX ? 1f : 0.4f);
	}

	private void StartPay() {
		if (payType == PAY_ALI) {
			//没有支付宝SDK
			Toast.makeText(this, "暂不支持支付宝支付，请选择微信支付", Toast.LENGTH_LONG).show();
			return;
		}
		if (!wx_api.isWXAppInstalled()) {
			Toast.makeText(this, "尚未安装微信！", Toast.LENGTH_LONG).show();
			return;
		}
		// The button stays disabled while the order flow runs; every failure branch in GetInfoOK
		// calls PayReset to enable it again.
		zhifu.setEnabled(false);
		zhifu.setText("正在生成订单...");
		//服务器按产品id生成微信预支付订单
		PostURL = "http://api.example/APP/wxpay_order";
		PostParams = new ArrayList<NameValuePair>();
		PostParams.add(new BasicNameValuePair("pid", pkey));
		PostParams.add(new BasicNameValuePair("cid", cid));
		PostParams.add(new BasicNameValuePair("uid", p_userid));
		PostParams.add(new BasicNameValuePair("package", getPackageName()));
		PostStyle = msg_order;
		new GetUrlPostTask().execute();
	}

	//微信回调成功后，向服务器确认订单已付款
	private void QueryOrder() {
		PostURL = "http://api.example/APP/wxpay_query";
		PostParams = new ArrayList<NameValuePair>();
		// Uses the outTradeNo saved from the latest order reply, so this confirms only the order
		// made by the last StartPay.
		PostParams.add(new BasicNameValuePair("ordern", outTradeNo));
		PostStyle = msg_query;
		new GetUrlPostTask().execute();
	}

	private void PayReset() {
		zhifu.setText(Zhifu_STR);
		zhifu.setEnabled(true);
	}

	private void GetInfoOK(String strInfo) {
		switch (PostStyle) {
		case msg_order:
			// null means the request threw; resetting the button lets the user try again.
			if (strInfo == null) {
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
				PayReset();
				return;
			}
			try {
				// A non-200 reply arrives as an empty string, which makes JSONObject throw, so it
				// ends in the catch below with the failure toast.
				JSONObject json1 = new JSONObject(strInfo);
				// status is read as a string and then parsed, so both 1 and "1" in the JSON match.
				if (Integer.parseInt(json1.getString("status")) == 1) {
					JSONObject json2 = json1.getJSONObject("data");
					outTradeNo = json2.getString("ordern");
					PayReq req = new PayReq();
					req.appId = json2.getString("appid");
					req.partnerId = json2.getString("partnerid");
					req.prepayId = json2.getString("prepayid");
					req.packageValue = json2.getString("package");
					req.nonceStr = json2.getString("noncestr");
					req.timeStamp = json2.getString("timestamp");
					req.sign = json2.getString("sign");
					// Registers the app id named in the order reply before sending, so the request
					// goes out under that id.
					wx_api.registerApp(req.appId);
					zhifu.setText("正在调用微信支付...");
					// If sendReq returns false, the order still exists and outTradeNo keeps its
					// number.
					if (!wx_api.sendReq(req)) {
						Toast.makeText(this, "无法调用微信支付！", Toast.LENGTH_LONG).show();
						PayReset();
					}
				} else {
					Toast.makeText(this, "生成订单失败，请稍后再试", Toast.LENGTH_LONG).show();
					PayReset();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "生成订单失败，请稍后再试", Toast.LENGTH_LONG).show();
				PayReset();
			}
			break;
		case msg_query:
			// A failed query leaves the buttons as they are, so the user can tap wxPay_ok again.
			if (strInfo == null) {
				Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				JSONObject json1 = new JSONObject(strInfo);
				// Only status 1 counts as paid and closes the screen with payStatus 12; any other
				// status keeps the screen open.
				if (Integer.parseInt(json1.getString("status")) == 1) {
					GoBack(12);//支付成功
				} else {
					Toast.makeText(this, "订单未支付", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private class GetUrlPostTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// result stays "" for a non-200 status and becomes null only on an exception;
			// GetInfoOK tells the two apart.
			String result = "";
			HttpPost httpPost = new HttpPost(PostURL);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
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

		@Override
		protected void onPostExecute(String result) {
			GetInfoOK(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always returns payStatus 0, even while a payment is in progress.
			GoBack(0);
		}
		return false;
	}

	//payStatus：12支付成功，0未支付
	private void GoBack(int payStatus) {
		Intent it = new Intent();
		it.putExtra("payStatus", payStatus);
		it.putExtra("payKey", pkey);
		it.putExtra("outTradeNo", outTradeNo);
		// setResult must come before finish for the result to be delivered;
		// overridePendingTransition after finish sets the closing animation.
		setResult(41, it);
		finish();
		overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}
}

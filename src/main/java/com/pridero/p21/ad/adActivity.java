/*
 * Screen that fetches a JSON list from URL and shows it in a ListView. onCreate checks
 * connectivity and starts NewsAsyncTask, whose background step reads the response text and parses
 * it with Gson into ResultBean. The resulting NewsBean list is bound through NewsAdapter, which
 * also serves as the scroll listener; the back icon finishes the activity.
 */
package com.pridero.p21.ad;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.pridero.global.baseClass.BaseActivity;
import com.pridero.p21.R;
import com.pridero.zcw.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class adActivity extends BaseActivity implements View.OnClickListener{
	public static String URL = "http://cp.site.example/app_down/getappdown?ph=1";
	private ListView lv_main;
	private NewsAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 必须放在加载内容之前
		setContentView(R.layout.activity_main);
		lv_main = (ListView) findViewById(R.id.lv_main);

		findViewById(R.id.iv_back).setOnClickListener(this);
		//判断网络连接是否可用
		boolean connected = ConnectionDetector.isNetworkAvailable(this);
		// With no network only a toast appears and no adapter is set, so the list stays empty.
		if (!connected) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			//启动异步网络请求
			new NewsAsyncTask().execute(URL);
		}
		
		}

	/**
	 * Reads the whole response as UTF-8 and joins lines without separators, which leaves JSON
	 * meaning unchanged; on a read failure jsonString stays null.
	 */
	private List<NewsBean> getNetData(String url) {
		StringBuilder sBuilder = new StringBuilder();
		String jsonString= null;
		try {
			URL mURL = new URL(url);
			InputStream is = mURL.openStream();
			//对inputStream是进行流处理
			BufferedReader bufr = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			String line = null;
			while ((line = bufr.readLine()) != null) {
				sBuilder.append(line);
			}
			jsonString = sBuilder.toString();
			bufr.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null jsonString makes Gson return null, so a failed download ends as a null list.
		return parseJsonString(jsonString);
	}
	/**
	 * Returns null for malformed JSON or an empty or null body, otherwise the bean's data list.
	 */
	private List<NewsBean> parseJsonString(String jsonString ) {
		Gson gson = new Gson();
		ResultBean resultBean;
		try {
			resultBean = gson.fromJson(jsonString, ResultBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
		// 请求失败时没有数据
		if (resultBean == null) {
			return null;
		}
		return resultBean.getData();
	}

	class NewsAsyncTask extends AsyncTask<String, Void, List<NewsBean>>{
		@Override
		protected List<NewsBean> doInBackground(String... params) {
			return getNetData(params[0]);
		}

		@Override
		protected void onPostExecute(List<NewsBean> result) {
			super.onPostExecute(result);
			// A failed request becomes an empty list, so an adapter is always installed.
			if (result ==null) {
				result = new ArrayList<NewsBean>();
			}
			adapter = new NewsAdapter(getApplicationContext(),result,lv_main);
			// The same adapter instance is both scroll listener and data source.
			lv_main.setOnScrollListener(adapter);
			lv_main.setAdapter(adapter);
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}

/*
 * Loads bitmaps over HTTP for rows of a ListView and keeps decoded images in an in-memory LRU
 * cache keyed by URL, sized by byte count to a quarter of the process's maximum heap. loadNetImage
 * fetches on a plain thread and passes the result to the UI through a Handler.
 * idleLoadNetImageByAsynTask finds the row view by its URL tag, shows the cached bitmap or a
 * placeholder, and starts a tracked AsyncTask that fills the cache. slideLoadNetImage only reads
 * the cache, and cancelAllTasks cancels the tracked tasks; both delivery paths compare the view's
 * tag with the URL before setting an image, because list rows are reused.
 */
package com.pridero.p21.ad;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridero.p21.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyImageLoader {

	// 定义一个缓存对象
	private LruCache<String, Bitmap> mLruCache;

	// 定义ListView
	private ListView listView;

	//异步加载图片
	private List<NewsIconAsyncTask> tasks;
    public MyImageLoader(ListView listView){
    	
        //初始化List集合
    	this.tasks = new ArrayList<NewsIconAsyncTask>();
        //初始化ListView来源
    	this.listView= listView;
    	//这个方法是用来对LruCache进行初始化，其中就是获取了应用程序内存时常，来初始化缓存大小。
		long maxMemory = Runtime.getRuntime().maxMemory();
		// The limit is in bytes because sizeOf reports byte counts, so a 256 MB maximum heap gives
		// a 64 MB cache.
		int cacheSize = (int) (maxMemory / 4);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each entry is weighed by its pixel bytes, so a 100x100 ARGB_8888 bitmap counts
				// 40000 toward the limit.
				return value.getByteCount();
			}
		};
    }
    //定义一个ImageView成员变量：
    private ImageView imageView;
    //定义一个String 成员:
    private String imgUrl;
    //定义一个handler：
    private Handler hander = new Handler(){
    	// obj carries the view, URL and bitmap in exactly the order loadNetImage packs them.
    	public void handleMessage(android.os.Message msg) {
    		Object[] objs = (Object[])msg.obj;
    		ImageView view = (ImageView)objs[0];
    		String url = (String)objs[1];
    		Bitmap bitmap = (Bitmap)objs[2];
    		String urlTag = (String)view.getTag();
    		// A recycled view whose tag now names another URL keeps its current image instead of
    		// getting this late result.
    		if(urlTag.equals(url)){
    			view.setImageBitmap(bitmap);
    		} 
    	}
    };
	// 加载网络图片
	public void loadNetImage(final ImageView imageView, final String imgUrl) {
		this.imageView=imageView;
		this.imgUrl=imgUrl;
		// The download runs off the UI thread, and the result reaches the view only through the
		// handler message.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFromUrl(imgUrl);
				Message message = Message.obtain();
				message.obj = new Object[]{imageView, imgUrl, bitmap};
				//通过handler来返回数据
				hander.sendMessage(message);
			}
		}.start();
	}
	//同步请求网络，获取到一个bitmap
	protected Bitmap getBitmapFromUrl(String imgUrl) {
		// Stays null when the URL is malformed, the connection or read fails, or the stream cannot
		// be decoded; exceptions are only printed.
		Bitmap bitmap = null;
		try {
			//获得url对象
			URL url = new URL(imgUrl);
			//获得url的http连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	// 得到Bitmap
	public Bitmap getCacheBitmap(String url) {
		return mLruCache.get(url);
	}

	// 设置到LruCache中
	public void setCacheBitmap(String url, Bitmap bitmap) {
		// The first bitmap stored for a URL is kept and later duplicates are dropped; the lookup
		// also marks an existing entry as most recently used.
		if (getCacheBitmap(url) == null) {
			mLruCache.put(url, bitmap);
		}
	}
	
	/**
	 * Cache-only lookup with no network access; a miss shows the launcher icon as a placeholder.
	 */
	public void slideLoadNetImage(String url,ImageView iv){
		//从内存中获取bitmap
		Bitmap bitmap = getCacheBitmap(url);
		//如果缓存中没有 添加默认图片  内存中获取如果没有默认图片   ----方案一    内存获取为空添加默认图片，内存中对应的图片添加默认图片   
		//如果内存中有    显示内存中的图片--方案二   
		if(bitmap==null){
			//如果内存中没有图片显示默认图片---方案一添加默认图片
			iv.setImageResource(R.drawable.ic_launcher);
		}else{
			//如果用lrucache显示智能显示过有的图片
			iv.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Expects a view in listView whose tag equals url; a hit shows the cached image at once, a
	 * miss shows the placeholder and starts a download.
	 */
	public void idleLoadNetImageByAsynTask(String url){
		Bitmap bitmap = getCacheBitmap(url);
		ImageView imageView = (ImageView) listView.findViewWithTag(url);
		if(bitmap==null){
			//先设置位默认的iamgeView
			imageView.setImageResource(R.drawable.ic_launcher);
			NewsIconAsyncTask task = new NewsIconAsyncTask(imageView);
			// Tracked so cancelAllTasks can reach it; the task removes itself when it completes or
			// is cancelled.
			tasks.add(task);
			task.execute(url);
		}else{
			//设置成对应的图片 就行了
			imageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * One download per row view; url is recorded in doInBackground so onPostExecute can check it
	 * against the view's current tag.
	 */
	class NewsIconAsyncTask extends AsyncTask<String,Void, Bitmap>{
		 //定义一个容器。在各个地方使用
	    private ImageView imageView;
	    private String url;
		public NewsIconAsyncTask(ImageView imageView) {
			super();
			this.imageView = imageView;
		}
		//在子线程中执行
		@Override
		protected Bitmap doInBackground(String... params) {
			//params 是url数组。
			url= params[0];
			Bitmap bitmap= getBitmapFromUrl(params[0]);
			// Failed downloads are not cached, so a later call for the same URL tries again.
			if(bitmap != null){
				//加一个判断，避免出现多个线程同时返回一个图片  
				setCacheBitmap(url, bitmap);
			}
			return bitmap  ;
		}
		//在主线程中执行
		@Override
		protected void onPostExecute(Bitmap result) {
			//result  就是bitmap 
			super.onPostExecute(result);
			// A row reused for a different URL keeps its own image; the result is still in the
			// cache for later.
			if(imageView.getTag().equals(url)){
				//需要在解决一个显示图片错乱的问题
				imageView.setImageBitmap(result);
			}
			tasks.remove(this);
		}
		/**
		 * Runs in place of onPostExecute after cancellation, so the task still leaves the tracking
		 * list.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			tasks.remove(this);
		}
	}
	
	//取消所有的请求
	public void cancelAllTasks(){
		if(tasks.size() >0 ){
			for (int i = 0 ; i < tasks.size();i++) {
				// cancel(false) lets a running download finish, but its result then goes to
				// onCancelled instead of being shown; removal from the list happens later, so this
				// index loop is not disturbed.
				tasks.get(i).cancel(false);
			}
		}
	}
}

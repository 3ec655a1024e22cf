package com.pridero.zcw.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridero.p21.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ImageLoader {
	/**
	 * The handler is bound to the thread that constructs the ImageLoader, so the ImageView is
	 * touched only there. It takes the view and URL from the message, so each result goes to the
	 * view that requested it. The view's tag must already be a String, or the cast or
	 * the equals call throws.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			Object[] data = (Object[]) msg.obj;
			Bitmap bitmap = (Bitmap) data[0];
			ImageView view = (ImageView) data[1];
			String urlTag = (String) view.getTag();
			if (urlTag.equals(data[2])) {
				view.setImageBitmap(bitmap);
			}
		};
	};
	private String imgUrl;
	private ImageView imageView;

	public ImageLoader(ViewGroup parentView) {
		this.parentView = parentView;

		// 1.获取当前系统的最大运行内存
		// 2.将该内存的四分之一用于缓存图片
		long maxMemory = Runtime.getRuntime().maxMemory() / 4;
		// Capacity is measured in bytes: a quarter of the heap limit. For example, a 256 MB limit
		// gives a 64 MB cache.
		mLruCache = new LruCache<String, Bitmap>((int) maxMemory) {
			// 用该方法计算每张图片的大小
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed in bytes to match the byte capacity. getByteCount needs API
				// 12, which is what the class-level NewApi suppression covers.
				return value.getByteCount();
			}
		};
	}

	/**
	 * 加载网络图片
	 */
	public void loadNetImage(final ImageView imageView, final String imgUrl) {
		this.imageView = imageView;
		this.imgUrl = imgUrl;
		// The download runs off the calling thread. The result goes back through the handler so
		// that only the handler's thread sets the bitmap.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFromUrl(imgUrl);
				Message message = Message.obtain();
				message.obj = new Object[] { bitmap, imageView, imgUrl };

				hander.sendMessage(message);
			};
		}.start();
	}

	/**
	 * 根据地址获得一张图片
	 */
	protected Bitmap getBitmapFromUrl(String imgUrl) {
		// Returns null on any failure, such as a malformed URL, an I/O error or undecodable data.
		// The exception is printed, not rethrown.
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private LruCache<String, Bitmap> mLruCache;
	private ViewGroup parentView;// 因为要用到的图片是在listView中存在的，所以我们需要将整个listView交给ImageLoader进行控制,可以拿到listView中视图对应的ImageView

	/**
	 * 获取缓存中的图片
	 */
	public Bitmap getCacheBitmap(String url) {
		return mLruCache.get(url);
	}

	/**
	 * 存储一张图片到缓存
	 */
	public void setCacheBitmap(String url, Bitmap bitmap) {
		// An existing entry for the URL is kept, not replaced. The lookup also marks it as
		// recently used.
		if (getCacheBitmap(url) == null) {
			mLruCache.put(url, bitmap);
		}
	}

	/**
	 * 滑动加载网络图片（会出现闪动）核心：每次加载图片的时候都会去先获取有没有对应的缓存，这里将加载图片的工作放在了主线程，这种加载工作应该放在异步线程，所以可以结合asynctask进行工作
	 */
	public void slideLoadNetImage(String imgUrl, ImageView imageView) {
		// 1.先到缓存中去找对应的图片
		Bitmap cacheBitmap = getCacheBitmap(imgUrl);
		// 2.应有在有的情况下显示
		if (cacheBitmap == null) {
			// 加入默认的图片，防止占位的混乱
			imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			imageView.setImageBitmap(cacheBitmap);
		}
	}

	/**
	 * 通过asynctask去加载图片
	 */
	public void idleLoadNetImageByAsynTask(String imgUrl) {
		// 1.先到缓存中去找对应的图片
		Bitmap cacheBitmap = getCacheBitmap(imgUrl);
		// 0.获取viewTag的ImageView
		ImageView imageView = (ImageView) parentView.findViewWithTag(imgUrl);
		// 2.应有在有的情况下显示
		if (cacheBitmap == null) {
			// 加入默认的图片，防止占位的混乱
			imageView.setImageResource(R.drawable.ic_launcher);
			// 在缓存不存在的情况下，可以用asynctask的几个回调方法，让异步线程去加载
			NewsIconAsyncTask task = new NewsIconAsyncTask(imageView);
			// Tasks are kept so cancelAllTasks can reach them. A task leaves the list when it
			// finishes or is cancelled.
			tasks.add(task);
			task.execute(imgUrl);
		} else {
			imageView.setImageBitmap(cacheBitmap);
		}
	}

	// 保存所有的asynctask，方便后面在滑动过程中取消未结束的task
	private List<AsyncTask> tasks = new ArrayList<AsyncTask>();

	/**
	 * 取消所有的任务
	 */
	public void cancelAllTasks() {
		if (tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				// cancel(false) lets a running download finish. AsyncTask then calls onCancelled
				// instead of onPostExecute, which removes the cancelled task from the list.
				tasks.get(i).cancel(false);
			}
		}
	}

	/**
	 * 内部类 使用AsyncTask进行异步线程加载图片
	 * 
	 */
	class NewsIconAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private String url;// imageView的Tag是url，我们需要在任务未结束的情况下去进行判断只有一致的情况我们才会进行操作
		private ImageView imageView;

		public NewsIconAsyncTask(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			Bitmap bitmap = getBitmapFromUrl(params[0]);
			// 将bitmap放入缓存
			if (bitmap != null) {
				// This runs on the background thread. LruCache get and put are synchronized.
				setCacheBitmap(url, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Rows can be reused for another URL while the task runs. The bitmap is set only if
			// the view's tag still equals this task's URL.
			if (imageView.getTag().equals(url)) {
				imageView.setImageBitmap(result);
			}
			tasks.remove(this);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			tasks.remove(this);
		}
	};

	/**
	 * 高效加载本地图片
	 */
	public static Bitmap getBitmapFromLocal(String localPath, int standardWidth,
			int standardHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 只描边，不读内容
		// With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(localPath, opts);

		// 其次对opts的各个属性进行具体的操作
		opts.inJustDecodeBounds = false;// 不是只描边，需要读取内容
		int imgWidth = opts.outWidth;
		int imgHeight = opts.outHeight;

		// The sample size comes from the longer side, rounded down. For example, 4000x3000 with a
		// 1000x1000 limit gives 4, and 2500 wide gives 2. A square image uses its height.
		int dx = 1;
		if (imgWidth > imgHeight) {
			if (imgWidth > standardWidth) {
				dx = imgWidth / standardWidth;
			}
		} else {
			if (imgHeight > standardHeight) {
				dx = imgHeight / standardHeight;
			}
		}
		// If the bounds decode fails, outWidth and outHeight are -1 and dx stays 1.
		if (dx <= 0) {
			dx = 1;
		}
		opts.inSampleSize = dx;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;// 允许一个分配回收
		opts.inInputShareable = true;// 和上面的标签一起使用
		// 再次解析为Bitmap
		return BitmapFactory.decodeFile(localPath, opts);
	}

	/**
	 * 将所得到的图片进行压缩操作，参数指定的宽和高
	 */
	public static Bitmap getCompressedBitmap(Bitmap srcBitmap, int width,
			int height) {
		// 将srcbitmap转化为byte[]，然后用BitmapFactory.Options 进行解析
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is re-encoded so it can be decoded again with options. PNG is lossless, so
		// the quality 100 is ignored.
		srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 只描边，不读内容
		BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);

		// 其次对opts的各个属性进行具体的操作
		opts.inJustDecodeBounds = false;// 不是只描边，需要读取内容
		int imgWidth = opts.outWidth;
		int imgHeight = opts.outHeight;

		// Only the width drives the sample size; height is read but unused. For example, 1200 wide
		// with width 300 gives 4. A width of 0 throws ArithmeticException.
		int wR = imgWidth / width;

		int wInSampleSize = wR;
		if (wInSampleSize <= 0) {
			wInSampleSize = 1;
		}
		opts.inSampleSize = wInSampleSize;// 将来解析属性这个属性也会返回为真正的倍数，而不是我们所输入的
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;// 允许一个分配回收
		opts.inInputShareable = true;// 和上面的标签一起使用
		// 再次解析为Bitmap
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
	}

	/**
	 * 将所得到的图片进行压缩操作，参数指定的宽和高
	 */
	public static Bitmap getCompressedBitmap2(Bitmap srcBitmap, int width,
			int height) {
		// 将srcbitmap转化为byte[]，然后用BitmapFactory.Options 进行解析
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 只描边，不读内容
		BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);

		// 其次对opts的各个属性进行具体的操作
		opts.inJustDecodeBounds = false;// 不是只描边，需要读取内容
		int imgWidth = opts.outWidth;
		int imgHeight = opts.outHeight;

		int wR = imgWidth / width;
		int hR = imgHeight / height;

		int wInSampleSize = wR;
		// The smaller ratio is taken so neither side drops below its target. For example, 1200x600
		// into 300x300 gives min(4, 2) = 2.
		if (wR < hR) {
			wInSampleSize = wR;
		} else {
			wInSampleSize = hR;
		}
		if (wInSampleSize <= 0) {
			wInSampleSize = 1;
		}
		opts.inSampleSize = wInSampleSize;// 将来解析属性这个属性也会返回为真正的倍数，而不是我们所输入的
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;// 允许一个分配回收
		opts.inInputShareable = true;// 和上面的标签一起使用
		// 再次解析为Bitmap
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
	}
}

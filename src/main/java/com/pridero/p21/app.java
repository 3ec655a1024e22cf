/*
 * Sets up the application process: on create it configures the shared image loader, records the
 * instance and installs a crash handler that relaunches the splash screen in a fresh process. It
 * also offers static builders for image display options and holds static lists that any screen can
 * read or fill, such as the user's lesson list, music paths and the vocabulary log. Debug-only
 * helpers are gated on isDebug. startAutoPerform posts a listener through a static Handler, so the
 * callback runs later on that handler's thread. writeLogBeans dumps logList to a file on a new
 * thread.
 */
package com.pridero.p21;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.mylibrary.Activity.MyApplication;
import com.pridero.global.baseClass.SplashActivity;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.domain.LogVocaBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class app extends MyApplication{

	/**
	 * Static, so it lives for the whole process and is shared by every caller. addLogBean fills it
	 * only while isDebug is true, clearLogBeans empties it, and writeLogBeans reads it when
	 * writing the file.
	 */
	public static List<LogVocaBean> logList = new ArrayList<LogVocaBean>() ;
	public static interface OnAutoPerformListener{
		public void onAutoPerform();
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * and every auto-perform callback is delivered there.
	 */
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Matches the code that startAutoPerform puts on the message. msg.obj must hold an
			// OnAutoPerformListener, because it is cast without a check.
			case 0x22:
				OnAutoPerformListener onAutoPerformListener = (OnAutoPerformListener) msg.obj ;
				onAutoPerformListener.onAutoPerform();
				break;
			}
		};
	};
	public static List<LisLesDetailItemBean> mUserLesList = new ArrayList<LisLesDetailItemBean>();//保存用户图书信息
	public static ArrayList<String> mMusicList = new ArrayList<String>();
	public static LisLesDetailItemBean mlisLesDetailItemBean;
	@Override
	public void onCreate() {
		super.onCreate();
		// Uses three loader threads below normal priority and LIFO order, so the most recently
		// requested image starts first. The disk cache is capped at 50 * 1024 * 1024 = 52,428,800
		// bytes, and files are named by MD5.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)//设置执行图片加载任务的task
				.threadPoolSize(3)//设置线程池线程数量
				.threadPriority(Thread.NORM_PRIORITY - 1)//设置线程优先级
				.denyCacheImageMultipleSizesInMemory()//拒绝在内存中缓存同一个不同大小的图片。
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))//设置内存缓存（内存缓存策略），2M
				.memoryCache(new WeakMemoryCache())//设置内存缓存（内存缓存策略）
				.discCacheFileNameGenerator(new Md5FileNameGenerator())//设置磁盘缓存文件名策略
				.discCacheSize(50 * 1024 * 1024)//最多可缓存50M图片
				.tasksProcessingOrder(QueueProcessingType.LIFO)//图片任务任务栈
				.writeDebugLogs()
				.build();
		// The image loader has to be initialized before any display call, which is why this runs
		// in onCreate, ahead of any activity.
		ImageLoader.getInstance().init(configuration);	
		// instance must be set before the crash handler can fire, because restartApp builds its
		// Intent from it.
		instance=this;
		// Replaces the default handler for every thread, so any uncaught exception ends in
		// restartApp rather than the system crash path.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
	}
	/**
	 * The same resource is shown while loading, for an empty URI and on failure. Where a builder
	 * setter is called twice, the later call wins, so the result uses IN_SAMPLE_INT scaling and
	 * SimpleBitmapDisplayer.
	 */
	public static DisplayImageOptions getCustomDisplayImageOptions(int resId) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(resId)//设置图片下载期间显示的图片
		.showImageForEmptyUri(resId)//设置空Uri时显示的图片
		.showImageOnFail(resId)//设置Uri加载失败时显示的图片
		.resetViewBeforeLoading(false)//设置图片开始加载前是否重置imageView原图
		.cacheInMemory(true)//设置下载的图片是否缓存再内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(false)//是否考虑EXIF Params
		.displayer(new FadeInBitmapDisplayer(300))//设置显示的位图
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置缩放类型
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
		return options;
	}

	/**
	 * Unlike the other builders this one sets no placeholder images and scales EXACTLY. The caller
	 * decides both cache layers and the decode config.
	 */
	public static DisplayImageOptions getUrlBitmapDisplayImageOptions(boolean cacheInMemory, boolean cacheOnDisc,
			Bitmap.Config bitmapConfig) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		DisplayImageOptions options = builder.resetViewBeforeLoading(false)
		.cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc)
		.considerExifParams(false).displayer(new FadeInBitmapDisplayer(300))
		.bitmapConfig(bitmapConfig)
		.imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer())
		.handler(new Handler()).build();
		return options;
	}

	/**
	 * Fixed variant that uses c11_frag_bg for the loading, empty-URI and failure states, with
	 * power-of-two sampling.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.c11_frag_bg)/*设置图片下载期间显示的图片*/
		.showImageForEmptyUri(R.drawable.c11_frag_bg)/*设置空Uri时显示的图片*/
		.showImageOnFail(R.drawable.c11_frag_bg)/*设置Uri加载失败时显示的图片*/
		.resetViewBeforeLoading(false)/*设置图片开始加载前是否重置imageView原图*/

		.cacheInMemory(true)/*设置下载的图片是否缓存再内存中*/
		.cacheOnDisc(true)/*设置下载的图片是否缓存在SD卡中*/

		.considerExifParams(false)//是否考虑EXIF Params
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)/*设置图片的解码类型*/

		.displayer(new SimpleBitmapDisplayer())/*设置图片显示的位图*/
		.handler(new Handler())
		.build();
	} 

	/**
	 * Caches nothing in memory or on disk, so every display decodes again. Corners are rounded by
	 * the given pixel radius; for example, 12 gives 12-pixel corners.
	 */
	public static DisplayImageOptions getRoundDisplayImageOptions(int cornerRadiusPixels) {
		return new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
		.handler(new Handler()).build();
	}

	/**
	 * Does nothing unless isDebug is true and the listener is non-null. The callback is queued
	 * rather than called, so it runs after the caller's current message finishes.
	 */
	public static void startAutoPerform(OnAutoPerformListener onAutoPerformListener) {
		if(isDebug)
		{
			Message msg = mHandler.obtainMessage(0x22);
			if(onAutoPerformListener!=null)
			{
				msg.obj = onAutoPerformListener ;
				mHandler.sendMessage(msg) ;
			}
		}
	}
	/**
	 * A single static slot: each call overwrites the previous bean.
	 */
	public static void updateLessonList(LisLesDetailItemBean lisLesDetailItemBean) {
		mlisLesDetailItemBean = lisLesDetailItemBean;
	}
	
	public static void addLogBean(LogVocaBean vocaBean) {
		if(isDebug){
			logList.add(vocaBean) ;
		}
	}
	
	public static void clearLogBeans(){
		logList.clear() ;
	}
	
	/**
	 * For example, with package com.pridero.p21 the output is <external
	 * storage>/com.pridero.p21/vocas.log. The entries' toString values are joined with no
	 * separator. Any I/O error is only printed, and the caller is never told whether the write
	 * succeeded.
	 */
	public static void writeLogBeans(final Context context){
		if(isDebug){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String sbPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					String packageName = context.getPackageName() ;
					String logSBPath = sbPath + "/" + packageName ;
					String logPath = logSBPath + "/vocas.log" ;
					File sbFile = new File(logSBPath) ;
					if(!sbFile.exists()){
						sbFile.mkdirs() ;
					}
					File logFile = new File(logPath) ;
					if(!logFile.exists()){
						try {
							logFile.createNewFile() ;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					StringBuilder sBuilder = new StringBuilder() ;
					for (LogVocaBean logBean : logList) {
						sBuilder.append(logBean.toString()) ;
					}
					try {
						// FileWriter(File) truncates the file, so each call replaces the whole log
						// rather than appending to it.
						FileWriter fWriter = new FileWriter(logFile) ;
						fWriter.write(sBuilder.toString()) ;
						fWriter.flush() ;
						fWriter.close() ;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * Prints the trace and then relaunches. The failing thread does not continue, because
	 * restartApp ends the process.
	 */
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
        	ex.printStackTrace();
            restartApp();
        }
    };
    @Override
	public void restartApp() {//重启应用
		Intent intent = new Intent(instance, SplashActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(intent);
	    android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(0);
	}
}

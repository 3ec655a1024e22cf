/*
 * Shows a remote image in a View by looking first in a static in-memory map keyed by url, then for
 * a JPEG copy on external storage, then on the network. The disk path scans the cache directory
 * for a file named after the url's Base64 form and posts a message to handler. That hands the file
 * to loadLocalImg, whose thread decodes it and posts the bitmap back to be set on the view. The
 * network path downloads and downsamples in an AsyncTask, then caches the bitmap, writes the disk
 * copy through saveImgToLocal and sets it. Successful loads on either slower path land in
 * cacheBitmap, where getBitmap can later find them.
 */
package com.pridero.zcw.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class BitmapLoader {

	/**
	 * Created lazily by getInstance; the instance holds no state of its own, because all caching
	 * lives in the static map.
	 */
	private static BitmapLoader bitmapLoader;

	private BitmapLoader() {
	}

	// Written from the decode threads and the main thread, so every access holds its lock.
	private static Map<String, Bitmap> cacheBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public interface OnBitmapLoadedCompleteCallback {
		public void onBitmapLoadedComplete();
	}

	/**
	 * Message codes for handler: LOAD_FROM_LOCAL carries the list [file, view, url] and
	 * LOAD_BITMAP carries [view, bitmap]. The entries are read back by index, so the senders and
	 * handleMessage must keep the same order.
	 */
	private static final int LOAD_FROM_LOCAL = 98;
	protected static final int LOAD_BITMAP = 198;

	private static Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_FROM_LOCAL: {
				List<Object> content = (List<Object>) msg.obj;
				File file = (File) content.get(0);
				View view = (View) content.get(1);
				String url = (String) content.get(2);
				// Decoding is moved onto a new thread by loadLocalImg, so this case only passes
				// the payload on.
				loadLocalImg(view, file, url);
				break;
			}
			case LOAD_BITMAP: {
				List<Object> conList = (List<Object>) msg.obj;
				View view = (View) conList.get(0);
				Bitmap bitmap = (Bitmap) conList.get(1);
				// ImageViews get the bitmap as their content and any other view gets it as its
				// background, the same split used in displayBitmap.
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					view.setBackground(new BitmapDrawable(bitmap));
				}
			}
				break;
			}
		};
	};

	/**
	 * Decodes the file at full size without sampling, unlike network images, and caches it under
	 * url only if nothing is stored there yet. The result is posted even when it is null.
	 */
	protected static void loadLocalImg(final View view, final File file,
			final String url) {
		new Thread() {
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				synchronized (cacheBitmap) {
					if (bitmap != null && !cacheBitmap.containsKey(url)) {
						cacheBitmap.put(url, bitmap);
					}
				}
				Message msg = handler.obtainMessage();
				msg.what = LOAD_BITMAP;
				List<Object> content = new ArrayList<Object>();
				content.add(view);
				content.add(bitmap);
				msg.obj = content;
				handler.sendMessage(msg);
			};
		}.start();
	}

	public static BitmapLoader getInstance() {
		if (bitmapLoader == null) {
			bitmapLoader = new BitmapLoader();
		}
		return bitmapLoader;
	}

	/**
	 * Tries three sources in turn: the memory cache synchronously, the disk copy through handler,
	 * then the network through an AsyncTask. When there is no cache entry, no disk copy and no
	 * network, the view is left unchanged.
	 */
	public void displayBitmap(final Context context, final String url,
			final View view, OnBitmapLoadedCompleteCallback onBitmapLoadedCompleteCallback) {
		if (cacheBitmap.containsKey(url)) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(cacheBitmap.get(url));
			} else {
				view.setBackground(new BitmapDrawable(cacheBitmap.get(url)));
			}
		} else {
			boolean isloadedFromLocal = isLoadedFromLocal(url, view);
			if (!isloadedFromLocal) {
				boolean isNetworkAvailable = ConnectionDetector.isNetworkAvailable(context.getApplicationContext());
				if(isNetworkAvailable){
					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {
							Bitmap bitmap = null;
							try {
								URL imgUrl = new URL(url);
								HttpURLConnection urlConn = (HttpURLConnection) imgUrl
										.openConnection();
								urlConn.setDoInput(true);
								urlConn.connect();
								InputStream is = urlConn.getInputStream();
								// BitmapTools downsamples against 480x800 before the bitmap is
								// cached. Any exception leaves bitmap null.
								bitmap = BitmapTools.getInstance()
										.compressBitmapByByteArray(is);
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return bitmap;
						}

						@SuppressLint("NewApi")
						@Override
						protected void onPostExecute(Bitmap result) {
							// Network results are written here, in onPostExecute, on the main thread.
							synchronized (cacheBitmap) {
								// The first bitmap stored for a url wins, so a duplicate load does
								// not replace it.
								if (result != null && !cacheBitmap.containsKey(url)) {
									cacheBitmap.put(url, result);
								}
							}
							if (result != null) {
								// The disk copy lets later calls find the image through
								// isLoadedFromLocal without the network.
								saveImgToLocal(url, result);// 保存到本地
							}
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(result);
							} else {
								view.setBackground(new BitmapDrawable(result));
							}
						}
					}.execute();
				}
				
			}
		}
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 100, so the file holds the downsampled bitmap
	 * rather than the downloaded bytes. The name, the url's Base64 form plus .jpg, must match the
	 * one built in isLoadedFromLocal, or the copy is never found.
	 */
	protected void saveImgToLocal(String url, Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		String storePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String imgDirPath = storePath + Constants.IMG_PATH;
		File imgFile = new File(imgDirPath);
		if (!imgFile.exists()) {
			imgFile.mkdirs();
		}
		String fileName = Base64.encodeToString(url.getBytes(), Base64.DEFAULT)
				+ ".jpg";
		String imgFileName = imgDirPath + "/" + fileName;

		OutputStream outputStream;
		try {
			outputStream = new FileOutputStream(new File(imgFileName));
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				outputStream.flush();
			}
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true once a matching file has been queued for loading, not once it is shown;
	 * decoding then happens asynchronously through handler and loadLocalImg.
	 */
	@SuppressLint("NewApi")
	private boolean isLoadedFromLocal(String url, View view) {
		boolean result = false;
		String storagePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String imgPath = storagePath + Constants.IMG_PATH;
		File imgDir = new File(imgPath);
		if (imgDir.exists()) {
			String fileName = Base64.encodeToString(url.getBytes(),
					Base64.DEFAULT) + ".jpg";
			for (File file : imgDir.listFiles()) {
				if (fileName.equals(file.getName())) {
					Message msg = handler.obtainMessage();
					msg.what = LOAD_FROM_LOCAL;
					List<Object> content = new ArrayList<Object>();
					content.add(file);
					content.add(view);
					content.add(url);
					msg.obj = content;
					handler.sendMessage(msg);
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Reads only the memory cache: it returns null for a url not yet loaded and does not touch
	 * disk or network.
	 */
	public Bitmap getBitmap(String topUrl){
		Bitmap bitmap = null;
		if (cacheBitmap.containsKey(topUrl)) {
			bitmap = cacheBitmap.get(topUrl);
		}
		return bitmap;
	}
}

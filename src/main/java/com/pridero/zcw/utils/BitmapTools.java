/*
 * Decodes images from streams and app resources into bitmaps, downsampled to fit 480x800 or given
 * bounds. Each compress method decodes twice: a bounds-only pass reads width and height, and a
 * real pass sets inSampleSize from the ratio of the image size to the bound. Stream methods first
 * buffer the whole stream into a byte array, so the same bytes can be decoded twice. BitmapLoader
 * uses the two-argument-free byte-array overload for downloads.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapTools {

	private BitmapTools() {

	}

	private Bitmap mBitmap;
	private static BitmapTools bitmapTools;

	public static BitmapTools getInstance() {
		if (bitmapTools == null) {
			synchronized (Object.class) {
				if (bitmapTools == null) {
					bitmapTools = new BitmapTools();
				}
			}
		}
		return bitmapTools;
	}

	/**
	 * Fixed-bound form of the same two-pass decode; it returns null when reading the stream fails.
	 */
	public Bitmap compressBitmap(InputStream inputStream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		byte[] bytes;
		try {
			bytes = transferInputStreamToByteArray(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inJustDecodeBounds = false;
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;
		float standardWidth = 480f;
		float standardHeight = 800f;

		// A 1920x1080 image against a width of 480 gives a ratio of 4, and 1000 wide gives 2
		// because the result is truncated. Square images are checked against the height.
		int ratio = 1;
		if (imgWidth > imgHeight && imgWidth > standardWidth) {
			ratio = (int) (imgWidth / standardWidth);
		} else if (imgHeight > standardHeight) {
			ratio = (int) (imgHeight / standardHeight);
		}
		if (ratio <= 0) {
			ratio = 1;
		}
		// The decoder rounds inSampleSize down to a power of two, so a ratio of 3 samples by 2.
		options.inSampleSize = ratio;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * Example: a 1200x3000 portrait image with bounds 480x800 takes the height branch, and
	 * 3000/800 = 3.75 truncates to a ratio of 3.
	 */
	public Bitmap compressBitmapByByteArray(InputStream inputStream,
			float standardWidth, float standardHeight) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = transferInputStreamToByteArray(inputStream);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inJustDecodeBounds = false;
			int imgWidth = options.outWidth;
			int imgHeight = options.outHeight;

			int ratio = 1;
			if (imgWidth > imgHeight && imgWidth > standardWidth) {
				// Landscape images are checked only against standardWidth, and portrait and square
				// images only against standardHeight.
				ratio = (int) (imgWidth / standardWidth);
			} else if (imgHeight > standardHeight) {
				ratio = (int) (imgHeight / standardHeight);
			}
			if (ratio <= 0) {
				ratio = 1;
			}
			options.inSampleSize = ratio;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Default bounds of 480x800; this is the overload BitmapLoader calls for network downloads.
	 */
	public Bitmap compressBitmapByByteArray(InputStream inputStream) {
		float standardWidth = 480f;
		float standardHeight = 800f;
		return compressBitmapByByteArray(inputStream, standardWidth,
				standardHeight);
	}

	/**
	 * Reads to the end of the stream in 1 KB chunks. The stream is not closed here, so the caller
	 * keeps ownership of it.
	 */
	private byte[] transferInputStreamToByteArray(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
			baos.flush();
		}
		return baos.toByteArray();
	}

	/**
	 * Decodes at full size with no sampling; the result is null when reading fails or the bytes
	 * are not an image.
	 */
	public Bitmap transferInputStreamToBitmap(InputStream inputStream) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = transferInputStreamToByteArray(inputStream);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Resource form of the two-pass decode. With int bounds the ratio uses integer division, so an
	 * image 1000 wide against a width of 480 gives 2.
	 */
	public Bitmap compressResImg(Context context, int imgId, int standardWidth,
			int standardHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				imgId, options);
		options.inJustDecodeBounds = false;
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;

		int ratio = 1;
		if (imgWidth > imgHeight && imgWidth > standardWidth) {
			ratio = imgWidth / standardWidth;
		} else if (imgHeight > standardHeight) {
			ratio = imgHeight / standardHeight;
		}
		if (ratio <= 0) {
			ratio = 1;
		}
		options.inSampleSize = ratio;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeResource(context.getResources(), imgId,
				options);
	}
	
	public Bitmap compressResImg2(Context context, int imgId, int standardWidth, int standardHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream inputStream = context.getResources().openRawResource(imgId);
		BitmapFactory.decodeStream(inputStream, null, options);
		options.inJustDecodeBounds = false;
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;

		int ratio = 1;
		if (imgWidth > imgHeight && imgWidth > standardWidth) {
			ratio = imgWidth / standardWidth;
		} else if (imgHeight > standardHeight) {
			ratio = imgHeight / standardHeight;
		}
		if (ratio <= 0) {
			ratio = 1;
		}
		options.inSampleSize = ratio;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// The bounds pass consumed the first stream, so the resource is opened again for the real
		// decode.
		inputStream = context.getResources().openRawResource(imgId);
		Bitmap resultBitmap = BitmapFactory.decodeStream(inputStream, null, options);
		return resultBitmap;
	}

}

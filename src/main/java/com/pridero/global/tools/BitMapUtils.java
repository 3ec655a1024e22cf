/*
 * Loads a package image off the caller's thread and hands the result to a callback. execute wraps
 * loadBitmap in a MyAsyncTasks task: doingTask does the file work, and postTask passes the bitmap
 * to ChangeImage. loadBitmap prefers the copy under the current SD root and falls back to the
 * assets copy at the same relative path.
 */
package com.pridero.global.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.sdcard;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 在子线程读取套餐图片（/taocan/tao_id/image/文件名），
 * 本地没有时从assets同路径读取，读完在调用线程回调
 */
public class BitMapUtils {

    public interface ChangeImage {
        void changeindex(Bitmap bitMap);
    }

    public void execute(final String filename, final String tao_id, final ChangeImage changeImage) {
        new MyAsyncTasks<Bitmap>() {
            @Override
            public void preTask() {
            }

            @Override
            public Bitmap doingTask() {
                // Returns null when neither source can be opened or decoded, so changeindex must
                // accept a null bitmap.
                return loadBitmap(filename, tao_id);
            }

            @Override
            public void postTask(Bitmap bitmap) {
                changeImage.changeindex(bitmap);
            }
        }.execute();
    }

    private Bitmap loadBitmap(String filename, String tao_id) {
        sdcard isd = new sdcard();
        // Every load also overwrites the shared ProjectInfo.NowSdPath before the file path is
        // resolved.
        ProjectInfo.NowSdPath = isd.GetInitDir();
        // CheckFilePath yields "" when the file is absent under the SD root, and that empty result
        // selects the assets branch below.
        String inPath = canshu.CheckFilePath("/taocan/" + tao_id + "/image/" + filename, ProjectInfo.NowSdPath);
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            if (inPath.equals("")) {//本地没有图片，从assets读取
                in = UIUtils.getContext().getResources().getAssets().open("taocan/" + tao_id + "/image/" + filename);
            } else {
                in = new FileInputStream(inPath);
            }
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether decoding succeeded or
            // threw.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}

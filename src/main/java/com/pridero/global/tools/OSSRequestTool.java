/*
 * Mirrors text, image and zip objects from OSS storage into local files and reports results
 * through OssCenterCallBack. The text and image readers first deliver whatever copy exists
 * locally, or else in the bundled assets, then start an asynchronous OSS get. When that get
 * succeeds, the object's last-modified date and content length are joined into a stamp and
 * compared with a ".temp" file kept under the same name. A missing or different stamp rewrites the
 * copy and then the stamp; a matching one reports that nothing changed. Image reads decode on a
 * background thread and return through the handler.
 */
package com.pridero.global.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 进行Oss网络操作，如果没有文件或者更新，调用回调函数并且下载最新文件
 * 如果有文件且文件是最新的，仅回调
 * 但是最后还是读取了，后期可优化为直接回调
 *
 */
public class OSSRequestTool {
    /**
     * Only execute's background thread assigns this field, and it reads the field straight after;
     * the other methods that need the list build a local one of the same name.
     */
    public List<String> NowSdPath;
    private static OSSRequestTool instance = null;

    /**
     * Calling this directly skips the txt and image folder setup that getInstance performs.
     */
    public OSSRequestTool() {
    }

    /**
     * 获取单例
     * @return
     */
    public static OSSRequestTool getInstance() {
        // Double-checked: the second null test under the class lock stops two threads that both
        // saw null from each building an instance and repeating the folder setup.
        if (instance == null) {
            synchronized (OSSRequestTool.class) {
                if (instance == null) {
                    sdcard isd = new sdcard();
                    List<String> NowSdPath = isd.GetInitDir();

                    // canshu.Path_Main is shared static state; most paths in this class assign it
                    // from ProjectInfo before calling canshu's path helpers.
                    canshu.Path_Main = ProjectInfo.getDataPath();
                    // 建立一个txt和image文件夹，方便后期使用
                    String txtpath = canshu.getFilePath(NowSdPath,
                            "/home/allURL");
                    String imagepath = canshu.getFilePath(NowSdPath,
                            "/home/image");

                    File destDir = new File(txtpath);
                    File imageDir = new File(imagepath);

                    // mkdirs also creates any missing parent folders, and an existing folder is
                    // left untouched.
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    // The instance is published only after both folders have been checked and, if
                    // needed, created.
                    instance = new OSSRequestTool();
                }
            }
        }

        return instance;
    }

    /**
     * 根据文件名判断类型，目前不做任何下载操作
     * @param fromFilepath
     *            oss中的路径
     * @param filename
     *            文件名字
     * @param fileType
     *            文件后缀名
     */
    public void Ossdownload(String fromFilepath, String filename,
                            String fileType, OssCenterCallBack callback) {
        if (filename.equals("txt") || filename.equals("zip")) {
        } else if (!filename.equals("image")) {
        }
    }

    /**
     * 读取本地文件内容并回调，然后从oss下载更新
     * @param fromFilepath
     * @param filename
     * @param callback
     */
    public void getOssString(String fromFilepath, final String filename, final OssCenterCallBack callback) {

        InputStream in2;// 定义一个InputStream对象
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();
        // An empty string from CheckFilePath is taken to mean there is no local copy, which sends
        // the read to the bundled assets.
        String inPath = canshu.CheckFilePath(filename, NowSdPath);
        String tmpStr = "";
        if (inPath.equals("")) {// 本地没有文件，从assets读取
            try {
                // Assets are opened without the first character of filename, so
                // "/home/allURL/a.txt" opens the asset "home/allURL/a.txt".
                in2 = (InputStream) UIUtils.getContext().getResources()
                        .getAssets().open(filename.substring(1));
                // The whole stream goes into one buffer sized by available() and is then decoded
                // as UTF-8.
                int length = in2.available();
                byte[] buffer = new byte[length];
                in2.read(buffer);
                tmpStr = EncodingUtils
                        .getString(buffer, "UTF-8");
                in2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("url:", "Get 文件--ok!!");
            FileInputStream fin;
            try {
                File file = new File(inPath);
                fin = new FileInputStream(file);
                int length = fin.available();
                Log.d("url:", "len is:" + length);
                byte[] buffer = new byte[length];
                fin.read(buffer);
                tmpStr = EncodingUtils
                        .getString(buffer, "UTF-8");
                fin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // tmpStr stays empty when the file is empty or reading throws, and that is reported as
        // emptyCallback. In every case the OSS download below still runs, so the same callback can
        // be called again when it completes.
        if (tmpStr.equals("")) {
            callback.emptyCallback("");
        } else {
            callback.successCallback(tmpStr);
        }

        downloadOssString(fromFilepath, filename, callback);
    }

    /**
     * 下载文件到手机
     * @param fromFilepath
     * @param filename
     * @param callback
     */
    public void downloadOssString(String fromFilepath, String filename,
                                  final OssCenterCallBack callback) {
        // Asks for the object whose key is fromFilepath in a fixed bucket; the result arrives
        // later in onSuccess or onFailure.
        GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);
        app.oss.asyncGetObject(get,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request,
                                          GetObjectResult result) {
                        ObjectMetadata data = result.getMetadata();
                        Date lastData = data.getLastModified();
                        long length = data.getContentLength();

                        // The stamp is Date.toString() with the content length appended and no
                        // separator, so a change in either the modification time or the size
                        // counts as a new version.
                        String tempFileStr = lastData.toString() + length;
                        sdcard isd = new sdcard();
                        List<String> NowSdPath = isd.GetInitDir();

                        canshu.Path_Main = ProjectInfo.getDataPath();

                        String tempName = filename + ".temp";

                        String dir = canshu.CheckFilePath(tempName, NowSdPath);
                        // With no ".temp" stamp file yet, the content is written first and the
                        // stamp after it, only when the whole content was written.
                        if (dir.equals("")) {
                            if (WriteTxtToLocalFile(result, filename, callback))
                                FileUtils.writeStringInTempFile(tempFileStr, filename + ".temp");
                        } else {
                            // readfromFile returns the stored stamp text, which must equal the new
                            // stamp exactly for the rewrite to be skipped.
                            String tempStr = HttpRequestTool.readfromFile(dir);
                            if (!tempStr.equals(tempFileStr)) {
                                if (WriteTxtToLocalFile(result, filename, callback))
                                    FileUtils.writeStringInTempFile(tempFileStr, filename + ".temp");
                            } else {
                                // The server copy is unchanged, so the local copy is kept and only
                                // emptyCallback is sent.
                                callback.emptyCallback("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        // Any client or service failure ends in failureCallback; only the client
                        // exception is printed here.
                        callback.failureCallback("");
                    }
                });
    }

    // 将获取到的url写到本地
    public boolean WriteTxtToLocalFile(final GetObjectResult result,
                                    final String filename, final OssCenterCallBack callback) {
        {
            // Returns true only after the object has been copied to the local file, the file read
            // back as text and that text handed to successCallback. Any exception along the way
            // goes to failureCallback and returns false, so the caller writes no stamp.
            InputStream inputStream = result.getObjectContent();
            byte[] buffer = new byte[2048];
            try {
                // The first chunk is read before the local file is touched, so if that read
                // throws, the old copy is left in place.
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                try {
                    sdcard isd = new sdcard();
                    List<String> NowSdPath = isd.GetInitDir();

                    canshu.Path_Main = ProjectInfo.getDataPath();

                    String dir = canshu.getFilePath(NowSdPath, filename);
                    File file = new File(dir);

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // An existing copy is deleted and recreated; file still names the same
                        // path, so the stream opened below writes into the new empty file.
                        String deleteDir = dir;
                        canshu.deleteFolderFile(deleteDir, true);
                        File file1 = new File(dir);
                        file1.createNewFile();
                    }

                    OutputStream os;

                    os = new FileOutputStream(file);
                    // read returns -1 at end of stream, so an empty object skips the loop and
                    // leaves an empty file behind.
                    while (bytesRead > 0) {
                        try {
                            os.write(buffer, 0, bytesRead);
                            bytesRead = inputStream
                                    .read(buffer, 0, buffer.length);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                    // The copy is read back from disk, so the callback receives exactly what was
                    // stored.
                    String str = HttpRequestTool.readfromFile(file.getPath());
                    callback.successCallback(str);
                    os.close();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.failureCallback("");
                }

            } catch (IOException e) {
                e.printStackTrace();
                callback.failureCallback("");
            }
            return false;
        }
    }

    // 将后台线程的结果转发给回调
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so messages run there. Each message carries its execute call's callback and bitmap.
        // Codes: 0 delivers the bitmap, 1 is empty, 2 is failure.
        @Override
        public void handleMessage(Message msg) {
            // Only execute sends messages here, always with the callback at index 0 and, for code
            // 0, the decoded bitmap at index 1.
            Object[] sent = (Object[]) msg.obj;
            OssCenterCallBack changeImage = (OssCenterCallBack) sent[0];
            switch (msg.what) {
                case 0:
                    changeImage.successCallback(sent[1]);
                    break;
                case 1:
                    changeImage.emptyCallback("");
                    break;
                case 2:
                    changeImage.failureCallback("");
                    break;
            }
        }
    };

    // 利用接口进行回调
    public interface OssCenterCallBack {
        /**
         * result is the text of a file for the text paths, a Bitmap from execute, and "0" or "1"
         * from getOssFileZip.
         */
        public void successCallback(Object result);

        /**
         * Sent when no local content could be read, or when the server copy matches the stored
         * stamp.
         */
        public void emptyCallback(String message);

        /**
         * Sent when the OSS request fails or a text or zip download cannot be written; the message
         * is always empty.
         */
        public void failureCallback(String message);
    }

    // 根据图片名，读图片并回调，然后从oss下载更新
    public void execute(final String fromFilepath, final String filename,
                        final String tao_id, final OssCenterCallBack changeImage) {
        // The local image is decoded on a new thread while downloadOssfile starts at once on the
        // caller's thread, so the download may complete before or after the local image is
        // delivered.
        new Thread() {
            @Override
            public void run() {

                Bitmap bitmap = null;

                sdcard isd = new sdcard();
                OSSRequestTool.this.NowSdPath = isd.GetInitDir();
                String inPath1 = ""; // 本地图片文件路径
                // Local images live under "/taocan/<tao_id>/image/", and the asset fallback uses
                // the same path without the leading slash.
                inPath1 = canshu.CheckFilePath("/taocan/" + tao_id + "/image/"
                        + filename, NowSdPath);

                if (inPath1 == "") {// 本地没有图片，从assets读取
                    try {
                        InputStream in2;// 定义一个InputStream对象
                        in2 = (InputStream) UIUtils
                                .getContext()
                                .getResources()
                                .getAssets()
                                .open("taocan/" + tao_id + "/image/" + filename);
                        // 得到图片的流：
                        bitmap = BitmapFactory.decodeStream(in2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        File file = new File(inPath1);
                        FileInputStream fin = new FileInputStream(file);
                        bitmap = BitmapFactory.decodeStream(fin);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A missing asset, an unreadable file or undecodable data all leave bitmap null
                // and become code 1, which reaches emptyCallback on the handler's thread.
                if (bitmap == null) {
                    handler.obtainMessage(1, new Object[]{changeImage}).sendToTarget();
                } else {
                    handler.obtainMessage(0, new Object[]{changeImage, bitmap}).sendToTarget();
                }
            }
        }.start();

        downloadOssfile(fromFilepath, filename, changeImage);
    }

    public void downloadOssfile(String fromFilepath, String filename,
                                final OssCenterCallBack callback) {
        GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);
        app.oss.asyncGetObject(get,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request,
                                          GetObjectResult result) {
                        ObjectMetadata data = result.getMetadata();
                        Date lastData = data.getLastModified();
                        long length = data.getContentLength();

                        String tempFileStr = lastData.toString() + length;
                        sdcard isd = new sdcard();
                        List<String> NowSdPath = isd.GetInitDir();

                        canshu.Path_Main = ProjectInfo.getDataPath();

                        String tempName = filename + ".temp";

                        String dir = canshu.CheckFilePath(tempName, NowSdPath);
                        // WriteImageToLocalFile sends no callback, so a rewritten image, or one
                        // whose write fails, gets no callback from this path. Only a matching
                        // stamp gives emptyCallback, and only a failed request gives
                        // failureCallback.
                        if (dir.equals("")) {
                            if (WriteImageToLocalFile(result, filename, callback))
                                FileUtils.writeStringInTempFile(tempFileStr, filename + ".temp");
                        } else {
                            String tempStr = HttpRequestTool.readfromFile(dir);
                            if (!tempStr.equals(tempFileStr)) {
                                if (WriteImageToLocalFile(result, filename, callback))
                                    FileUtils.writeStringInTempFile(tempFileStr, filename + ".temp");
                            } else {
                                callback.emptyCallback("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        // Service errors also log the OSS error code, request id, host id and raw
                        // response.
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        callback.failureCallback("");
                    }
                });
    }

    /**
     * Writes the image bytes in the same way as WriteTxtToLocalFile. No callback is made on
     * success or failure, and errors are only printed; it returns whether the whole file was written.
     */
    public boolean WriteImageToLocalFile(final GetObjectResult result,
                                      String filename, final OssCenterCallBack callback) {
        {
            InputStream inputStream = result.getObjectContent();
            byte[] buffer = new byte[2048];
            try {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                try {
                    sdcard isd = new sdcard();
                    List<String> NowSdPath = isd.GetInitDir();

                    canshu.Path_Main = ProjectInfo.getDataPath();

                    String dir = canshu.getFilePath(NowSdPath, filename);
                    File file = new File(dir);

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        String deleteDir = dir;
                        canshu.deleteFolderFile(deleteDir, true);
                        File file1 = new File(dir);
                        file1.createNewFile();
                    }

                    OutputStream os;

                    os = new FileOutputStream(file);
                    while (bytesRead > 0) {
                        try {
                            os.write(buffer, 0, bytesRead);
                            bytesRead = inputStream
                                    .read(buffer, 0, buffer.length);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    // The stream is closed before true is returned, so the caller writes the stamp
                    // only once the image is fully on disk.
                    os.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Unlike the text and image paths, nothing local is delivered first. successCallback gets "0"
     * after a new version is downloaded, stamped, unzipped and its zip deleted, and "1" when the
     * stamp matches; failureCallback follows a failed request or write.
     */
    public void getOssFileZip(String fromFilepath, final String filename,
                              final OssCenterCallBack callback) {

        GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);
        app.oss.asyncGetObject(get,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request,
                                          GetObjectResult result) {
                        ObjectMetadata data = result.getMetadata();
                        Date lastData = data.getLastModified();
                        long length = data.getContentLength();

                        String tempFileStr = lastData.toString() + length;
                        sdcard isd = new sdcard();
                        List<String> NowSdPath = isd.GetInitDir();

                        canshu.Path_Main = ProjectInfo.getDataPath();

                        // The stamp name keeps only the part of filename before its first dot, so
                        // "data.v2.zip" uses "/data.temp"; a name without a dot keeps the whole
                        // name.
                        String tempName = "/" + filename.split("\\.")[0]
                                + ".temp";

                        String dir = canshu.CheckFilePath(tempName, NowSdPath);
                        String zipFile = canshu.getFilePath(NowSdPath, "/"
                                + filename);
                        // Extraction targets the path getFilePath gives for "/", and the zip
                        // itself sits at that root under filename.
                        String unzipFile = canshu.getFilePath(NowSdPath, "/");
                        if (dir.equals("")) {
                            if (!WriteZipToLocalFile(result, filename, callback)) {
                                callback.failureCallback("");
                                return;
                            }
                            // The stamp is written before unzipping, so later calls treat this
                            // version as current even if extraction goes wrong.
                            FileUtils.writeStringInTempFile(tempFileStr, filename.split("\\.")[0] + ".temp");
                            FileUtils.unzip(zipFile, unzipFile);
                            // The downloaded archive is deleted once unzip returns.
                            canshu.deleteFolderFile(zipFile, true);
                            callback.successCallback("0");
                        } else {
                            String tempStr = HttpRequestTool.readfromFile(dir);
                            if (!tempStr.equals(tempFileStr)) {
                                if (!WriteZipToLocalFile(result, filename, callback)) {
                                    callback.failureCallback("");
                                    return;
                                }
                                FileUtils.writeStringInTempFile(tempFileStr, filename.split("\\.")[0] + ".temp");
                                FileUtils.unzip(zipFile, unzipFile);
                                canshu.deleteFolderFile(zipFile, true);
                                callback.successCallback("0");
                            } else {
                                // A matching stamp still reports success, with "1" meaning nothing
                                // was downloaded.
                                callback.successCallback("1");
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        callback.failureCallback("");
                    }
                });
    }

    // 将获取到的zip写到本地
    public boolean WriteZipToLocalFile(final GetObjectResult result,
                                    final String filename, final OssCenterCallBack callback) {
        {
            // Same copy steps as WriteTxtToLocalFile. Errors are only printed and return false, and
            // the caller's callback is not invoked from here.
            InputStream inputStream = result.getObjectContent();
            byte[] buffer = new byte[2048];
            try {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                try {
                    sdcard isd = new sdcard();
                    List<String> NowSdPath = isd.GetInitDir();

                    canshu.Path_Main = ProjectInfo.getDataPath();

                    // This writer prepends "/" itself, so the zip lands at the same path
                    // getOssFileZip passes to unzip.
                    String dir = canshu.getFilePath(NowSdPath, "/" + filename);
                    File file = new File(dir);

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        String deleteDir = dir;
                        canshu.deleteFolderFile(deleteDir, true);
                        File file1 = new File(dir);
                        file1.createNewFile();
                    }

                    OutputStream os;

                    os = new FileOutputStream(file);
                    while (bytesRead > 0) {
                        try {
                            os.write(buffer, 0, bytesRead);
                            bytesRead = inputStream
                                    .read(buffer, 0, buffer.length);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    os.close();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

}

/*
 * Checks network state, compares a remote object's last-modified time and size with a marker saved
 * in a local file, downloads the object from the "appbbs" bucket when they differ, and uploads
 * strings or file contents to that bucket. OssDownloadFile sends a HEAD request and hands off to
 * downloadFile, whose GET callback passes the stream to WriteZipToLocalFile and, only when that
 * returns true, saves the new marker to tempFileName. All requests go through the shared
 * MyApplication.oss client and report back asynchronously through a requestCallBack. The download
 * entries first check connectivity and the upload entry first checks for a user id, and each fails
 * fast through the same callback.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

//下载工具
 public  class OssDownloadTool {


   //获取网络状态
   public static boolean  isNetworkAvailable()
   {
        // Connectivity is read from the application-wide context, so this can be called without an
        // Activity.
        Context context = UIUtils.getContext();
        UIUtils.getContext();
        ConnectivityManager cm = (ConnectivityManager) context
               .getSystemService(Context.CONNECTIVITY_SERVICE);
      // With no ConnectivityManager the method falls through to false, so the caller treats the
      // device as offline.
      if (cm == null) {
        } else {
         // Any single network in the CONNECTED state is enough to report true; the network type is
         // not checked.
         NetworkInfo[] info = cm.getAllNetworkInfo();
         if (info != null) {
            for (int i = 0; i < info.length; i++) {
               if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                  return true;
               }
            }
         }
      }
     return false;
   }
    //判断文件是否更新,更新则下载，没有更新则返回
    public static void OssDownloadFile(final String down_url, final String fileSaveTo, final int fileStyle, final String oldVerFile, final String tempFileName, final requestCallBack callBack) {
        // Offline callers get httpFailure at once and no HEAD request is sent, so neither
        // httpNoUpdate nor a download follows.
        if (!isNetworkAvailable()) {
            callBack.httpFailure("网络连接失败，请检查网络");
        }
        else {
            // A HEAD request fetches only the metadata, which is enough to decide whether the
            // object changed without transferring its body.
            HeadObjectRequest head = new HeadObjectRequest("appbbs", down_url);
            MyApplication.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                @Override
                public void onSuccess(HeadObjectRequest headObjectRequest, HeadObjectResult headObjectResult) {
                    ObjectMetadata data = headObjectResult.getMetadata();
                    Date lastData = data.getLastModified();
                    long length = data.getContentLength();
                    // The marker is the last-modified date's toString() followed by the content
                    // length, so a change in either one forces a download; downloadFile builds the
                    // same string when it saves the marker.
                    String tempFileStr = lastData.toString() + length;

                    // An empty oldVerFile means no saved marker to compare against, so the object
                    // is always downloaded.
                    if (oldVerFile.equals("")) {
                        downloadFile(down_url, fileSaveTo, fileStyle, tempFileName, callBack);
                    } else {
                        String tempStr = FileUtils.readfromFile(oldVerFile);

                        // The saved marker must match exactly; any difference, including a change
                        // in the date format, triggers a download.
                        if (!tempStr.equals(tempFileStr)) {
                            downloadFile(down_url, fileSaveTo, fileStyle, tempFileName, callBack);
                        } else {
                            // Only this path calls httpNoUpdate, and it passes an empty message.
                            callBack.httpNoUpdate("");
                        }
                    }
                }

                @Override
                public void onFailure(HeadObjectRequest headObjectRequest, ClientException clientException, ServiceException serviceException) {
                    // If serviceException is null (a client-side failure), reading its error code
                    // throws and the catch reports an empty message instead.
                    try {
                        callBack.httpFailure(serviceException.getErrorCode());
                    } catch (Exception err) {
                        err.printStackTrace();
                        callBack.httpFailure("");
                    }
                }
            });
        }
    }
    /**
     * Downloads the object at fromFilepath and, through WriteZipToLocalFile, either unzips it into
     * toFilepath (fileStyle 20) or writes it there and returns its text (fileStyle 21).
     */
    public static void downloadFile(final String fromFilepath, final String toFilepath, final int fileStyle, final String tempFileName, final requestCallBack callBack)
    {
        if (!isNetworkAvailable()) {
            callBack.httpFailure("网络连接失败，请检查网络");
        }
        else {
            GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);

            MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // Request operation success


                    ObjectMetadata data = result.getMetadata();
                    Date lastData = data.getLastModified();
                    long length = data.getContentLength();
                    // Rebuilt from the GET response's own metadata, so the saved marker describes
                    // the object actually downloaded.
                    String tempFileStr = lastData.toString() + length;

                    // Only the last path segment of tempFileName is passed on, e.g.
                    // "cfg/ver/a.txt" gives "a.txt", which style 20 uses to name its temporary
                    // "a.txt.zip".
                    String[] pathArr = tempFileName.split("/");
                    String pathname = pathArr[pathArr.length - 1];


                    boolean success = WriteZipToLocalFile(result, toFilepath, fileStyle, pathname, callBack);

                    if (success) //下载完成，保存oss更新时间 到 tempFileName 文件
                    {
                        // Writing the marker only after a successful write or unzip means a failed
                        // download is retried the next time the check runs.
                        FileUtils.writeStringFilePath(tempFileStr, tempFileName);
                    }
                }

                @Override
                public void onFailure(GetObjectRequest getObjectRequest, ClientException clientExcepion, ServiceException serviceException) {

                    // Request operation fail
                    if (clientExcepion != null) {
                        // Local exception, such as a network exception
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // Service exception
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }

                    // As in the HEAD failure handler, a null serviceException makes this line
                    // throw, and the catch falls back to an empty failure message.
                    try {
                        callBack.httpFailure(serviceException.getErrorCode());
                    } catch (Exception err) {
                        err.printStackTrace();
                        callBack.httpFailure("");
                    }
                }
            });
        }
    }

    //下载写文件
   public static boolean WriteZipToLocalFile(GetObjectResult result,String tofilepath,int iStyle,String tempFileName,requestCallBack callBack)
   {
       // Starts true so that a style 21 write, which does no unzip, still reports success to
       // downloadFile.
       boolean isUnzipSuccess = true;

       InputStream inputStream = result.getObjectContent();
       byte[] buffer = new byte[2048];
       try {
           // The first chunk is read before the output file is opened; the loop below writes each
           // chunk and then reads the next.
           int bytesRead = inputStream.read(buffer, 0, buffer.length);
           try {
               String fileWrite = "";
               // Style 20 writes a temporary zip into a directory derived from the cached SD card
               // list; style 21 writes straight to the target path. Any other style leaves the
               // path empty, so opening the stream throws and the catch reports failure.
               if (iStyle == 20) {
                   fileWrite = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(),5)+"/"+tempFileName+".zip";    // 目录 写
               }
               else if (iStyle == 21)
               {
                   fileWrite = tofilepath;
           }



               OutputStream os = new FileOutputStream(fileWrite);
               int count = 0;
               while (bytesRead > 0) {
                   try {
                       os.write(buffer, 0, bytesRead);
                       // Progress counts the bytes of the reads after the first one, divided by
                       // the object's content length.
                       bytesRead = inputStream.read(buffer, 0, buffer.length);
                       count += bytesRead;
                       // Example: count 1024 of a 4096-byte object gives rint(25.0) = 25, sent as
                       // 1025; progress values are offset by 1000.
                       int igress = (int) (Math.rint(((float)count / result.getMetadata().getContentLength()) * 100));
                       callBack.httpProgress(igress + 1000);   //progress
                   } catch (FileNotFoundException e) {
                       e.printStackTrace();
                   }
               }
               // For style 20 the success of the whole call is the unzip result, so a corrupt
               // archive returns false and no marker is saved.
               if (iStyle == 20) {
                   //unzip
                  isUnzipSuccess = FileUtils.unzip(fileWrite, tofilepath);
                   // The result is sent before the temporary zip is removed, httpFailure when
                   // unzip returned false.
                   if (isUnzipSuccess) {
                       callBack.httpSuccess("");
                   } else {
                       callBack.httpFailure("");
                   }
                   // delete
                   FileUtils.deleteFolderFile(fileWrite, true);
               }
               else if (iStyle == 21)
               {
                   // The downloaded file is read back in full and passed as the success content,
                   // so style 21 suits text files.
                   String content = FileUtils.readfromFile(fileWrite);
                   callBack.httpSuccess(content);      //success
               }
               os.close();
               inputStream.close();
           }
           catch (Exception e)
           {
               e.printStackTrace();

               // Any failure after the first read, including a failed unzip, ends here; callers
               // receive the exception text and the method returns false.
               callBack.httpFailure(e.toString());
               isUnzipSuccess = false;

               Log.d("url:", "download is wrong");
           }
           }
       catch (IOException e) {
           e.printStackTrace();

           callBack.httpFailure(e.toString());
           isUnzipSuccess = false;
           Log.d("url:", "download is wrong");
       }
       // Returned synchronously to downloadFile, which uses it only to decide whether to save the
       // marker.
       return  isUnzipSuccess;
   }

    //上传
    public static void  OssUploadFile(final String uploadFile, final String metaData, String uploadOssPath, final requestCallBack callback)
    {
        String filedata ;

        // An empty user id skips the upload entirely and reports an empty failure message.
        String userId = ProjectInfo.getUserId();
        if (userId.length()>0) {
            if (metaData.length() > 0) {
                filedata = metaData;
            } else {
                // Non-empty metaData is uploaded as it is; otherwise the file is read from a path
                // formed by prefixing "/" to uploadFile.
                filedata = FileUtils.readDataFileFromFile("/" + uploadFile);
            }


            // The body uses the platform default charset when the string is turned into bytes.
            PutObjectRequest put = new PutObjectRequest("appbbs", uploadOssPath,filedata.getBytes());

            MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");

                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // On success the callback receives the request id, not the object's content.
                    callback.httpSuccess(result.getRequestId());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        // A client error and a service error are reported separately, so if both
                        // are set the callback is called twice.
                        callback.httpFailure("clientExcepion");
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        callback.httpFailure("serviceException");
                    }
                }
            });
        }
        else {
            callback.httpFailure("");
        }
    }


    /**
     * Receives the results of every request in this class: success content, a failure message
     * (often empty), progress values offset by 1000, and the "no update" signal sent when the
     * saved marker still matches.
     */
    public interface requestCallBack {

        public void httpSuccess(String content);

        public void httpFailure(String message);

        public void httpProgress(int progress);

        public void httpNoUpdate(String message);
    }
}

/*
 * Uploads the local task file to OSS and downloads it back, and fetches two daily-update archives
 * through OssDownloadTool, reporting every outcome through HttpRequestCenter.httpCenterCallBack.
 * postTask sends the file's contents to the object User_MRGX/<userId>/data in bucket "appbbs", and
 * downloadUserTask reads that same key back into the local task file. getUserTask runs that
 * download at most once per calendar day: it compares today's formatted date with the string
 * stored in Constant.file_time. The OSS calls are asynchronous, so each public method returns
 * before its callback fires.
 */
package com.example.mylibrary.Tool;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.ProjectDate.Constant;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskManager {
    //上传最近更新数据
    public  static void postTask(final HttpRequestCenter.httpCenterCallBack callback) {
        // Path_Main is refreshed from ProjectInfo on every upload, before the task file is looked
        // up on the storage list.
        canshu.Path_Main= ProjectInfo.getDataPath();
        String userId = ProjectInfo.getUserId();
        // With no user id there is no object key to write to, so the caller gets a failure with an
        // empty message and nothing is sent.
        if (userId.length() <=0) {
            callback.failureCallback("");
            return;
        }

        String rwFile = canshu.CheckFilePath(Constant.file_task, SingleInstance.getInstance().getSdCardsList());
        String filestr = FileUtils.readfromFile(rwFile);
        // An empty task file also counts as a failure, so an empty object is never uploaded.
        if ("".equals(filestr)){
            callback.failureCallback("");
            return;
        }

        // The key is built from the user id, so user "42" writes "User_MRGX/42/data". getBytes
        // uses the platform default charset, which is UTF-8 on Android.
        PutObjectRequest put = new PutObjectRequest("appbbs", "User_MRGX/" + userId + "/"+ "data", filestr.getBytes());

        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                callback.successCallback(result.getRequestId());
            }

            // Each non-null exception triggers its own failureCallback, with "clientExcepion" for
            // a local error and "serviceException" for a server error.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    callback.failureCallback("clientExcepion");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    callback.failureCallback("serviceException");
                }
            }
        });
 // 异步方法结束
    }

    //获取每日更新数据
    public static void  getMRGXTask(final HttpRequestCenter.httpCenterCallBack callback) {
        String desPath = "Pridero/dailyUpdate/MRGX.zip";
        String tempFileName = "/Osstemp/MRGXTEMP";
        // Per the original comment, this looks for a temporary file left by an earlier download;
        // the resulting path goes to the download tool together with the temp file name.
        String oldVerFile= canshu.CheckFilePath(tempFileName, SingleInstance.getInstance().getSdCardsList());  //检测是否有临时保存下载的文件

        // The download tool has four outcomes, and they are folded into the two-way callback: real
        // data comes back as its string, and "no update" comes back as an empty success.
        OssDownloadTool.OssDownloadFile(desPath,canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(),5), 20,oldVerFile, tempFileName, new OssDownloadTool.requestCallBack(){
            @Override
            public void httpSuccess(String json) {
                callback.successCallback(json);
            }

            @Override
            public void  httpNoUpdate(String errStr) {
                // No update is still a success, but with an empty string, so callers must treat ""
                // as "nothing new" rather than as data.
                callback.successCallback("");
            }

            @Override
            public void httpFailure(String failure) {
                // The failure text from the tool is dropped, and only an empty failure message is
                // passed on.
                callback.failureCallback("");
            }

            @Override
            public void httpProgress(int progress) {
                // 下载进度，无需回调
            }
        });
    }

    /**
     * 传出用户成绩callback
     */
    public interface scoreCallBack{
        void successCallback(String result);
        void failureCallback(String error);
    }

    /**
     *  获取每日更新实时攻略任务
     */
    public static void  getCSMRGXTask(final HttpRequestCenter.httpCenterCallBack callback) {
        // Works like getMRGXTask with a different remote key and its own temp file, so the two
        // downloads never share a partial file.
        String desPath = "Pridero/c_dailyUpdate/MRGX.zip";
        String tempFileName = "/Osstemp/C_MRGXTEMP";
        String oldVerFile= canshu.CheckFilePath(tempFileName, SingleInstance.getInstance().getSdCardsList());  //检测是否有临时保存下载的文件

        OssDownloadTool.OssDownloadFile(desPath,canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(),5), 20,oldVerFile, tempFileName, new OssDownloadTool.requestCallBack(){
            @Override
            public void httpSuccess(String json) {
                callback.successCallback(json);
            }

            @Override
            public void  httpNoUpdate(String errStr) {
                callback.successCallback("");
            }

            @Override
            public void httpFailure(String failure) {
                callback.failureCallback("");
            }

            @Override
            public void httpProgress(int progress) {
                // 下载进度，无需回调
            }
        });
    }

    //获取用户任务
    public static  void getUserTask(final HttpRequestCenter.httpCenterCallBack callback) {
        String userId = ProjectInfo.getUserId();

        // With no user id this returns without calling the callback at all, so the caller gets no
        // notification.
        if (userId.length() <=0) {
            return;
        }

        String timeFile = canshu.CheckFilePath(Constant.file_time, SingleInstance.getInstance().getSdCardsList());
        // The date is formatted as year, month and day only, so any two runs on the same local day
        // produce an equal string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        Date d = new Date(System.currentTimeMillis());
        final String dataStr= sdf.format(d);

        if (timeFile == "") {
            downloadUserTask(userId,dataStr,callback);
        }else
        {
            String time = FileUtils.readfromFile(timeFile);
            // When the stored date equals today, nothing is downloaded and the callback is not
            // invoked.
            if (time.equals(dataStr) == false){
                downloadUserTask(userId,dataStr,callback);
            }
        }
    }

    private static void downloadUserTask(String userId,final String timeStr,final HttpRequestCenter.httpCenterCallBack callback){
        // Reads the same key that postTask writes, which restores the user's last uploaded task
        // data.
        GetObjectRequest get = new GetObjectRequest("appbbs", "User_MRGX/" + userId+"/data" );

        MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功

               String tempStr = FileUtils.readStringfromInputstr(result.getObjectContent());
                // The destination is resolved on the storage list and created when missing; a
                // failure in createNewFile is only printed, and the write below is still
                // attempted.
                String f_str = canshu.getFilePath(SingleInstance.getInstance().getSdCardsList(),Constant.file_task);
                File f = new File(f_str);
                if (f.exists()== false)
                {
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileUtils.writeToFile(tempStr, f);
                // The date string is written only after the task file has been written, and the
                // success callback then carries an empty string.
                FileUtils.writeDataFileToFile(timeStr, "histime");
                callback.successCallback("");
            }

            @Override
            public void onFailure(GetObjectRequest getObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The caller receives the OSS error code for a server error, or an empty string
                // when the failure was local only.
                callback.failureCallback(serviceException != null ? serviceException.getErrorCode() : "");
            }
        });
    }
}

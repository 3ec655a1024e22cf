/*
 * Fetches app data from object storage and a fixed HTTP endpoint and reports results either
 * through httpCenterCallBack or as Handler messages. Object reads and writes go through the shared
 * MyApplication.oss client against one fixed bucket, and getScore and getDanciDetail reuse
 * getDanCiDetail for the actual fetch. getDanciDetail checks the SD cards first and only downloads
 * and caches on a miss. downloadHome, downloadMod and downloadUnit hand OssDownloadTool an
 * existing version stamp path and a stamp target so it can skip unchanged zips. The two pay.xml
 * paths save a copy with FileUtils.writeStringInTempFile before notifying the caller.
 */
package com.example.mylibrary.Tool;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.mylibrary.Activity.MyApplication;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.global.tools.FileUtils;
import com.pridero.global.tools.HttpRequestTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/*
 * http 获取资源
 * 先本地 读取 失败后朝oss网络获取/zip
 * 本地缓存的目录 本地目录存储的zip 版本号 及网络获取 都在这个util文件里面
 */
public class HttpRequestCenter {

    public static void postChengji(httpCenterCallBack callback) {
        ChengjiManager.postChengji(callback);
    }

    public static void getChenhengji(httpCenterCallBack callback) {
        ChengjiManager.getChenhengji(callback);
    }

    /**
     * Asynchronous GET of the object at key fromFilepath; the method returns at once and the
     * result arrives later through callback. Not to be confused with getDanciDetail below, which
     * differs only in letter case and takes cid/uid/fid.
     */
    public static void getDanCiDetail(final String fromFilepath, final httpCenterCallBack callback) {
        GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);
        MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The whole object stream is read into one String, so this suits text objects
                // only.
                String content = FileUtils.readstring(result.getObjectContent());
                callback.successCallback(content);
            }

            // A client error is reported with the fixed text "clientExcepion". A service error is
            // logged with its request details and then reported with the server's error code.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Request exception
                if (clientExcepion != null) {
                    // Client exception
                    clientExcepion.printStackTrace();
                    callback.failureCallback("clientExcepion");
                }
                if (serviceException != null) {
                    // Service exception
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    callback.failureCallback(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Posts to the pay.xml URL and reports through the handler. Success sends what 4 with the
     * body. An exception while saving or sending sends 5 "jsonexception". An empty or failed
     * response sends 5 with the error text.
     */
    public static void getPayXml(final Handler handler) {
        // No form parameters are sent; the list only satisfies postRequest's signature.
        List<NameValuePair> PostParams = new ArrayList<NameValuePair>();
        String PayUrl = "https://www.app-host.example/ios2/payinfo/pay.xml";
        HttpRequestTool.postRequest(PayUrl, PostParams, new HttpRequestTool.httpCallBack() {
            @Override
            public void httpSuccess(String json) {
                try {
                    // The file is saved before the handler is told, so a receiver of what 4 can
                    // already read the cached pay.xml.
                    FileUtils.writeStringInTempFile(json, "pay.xml");
                    UIUtils.handleMSG(handler, 4, json);//获取最新的pay xml
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.handleMSG(handler, 5, "jsonexception");
                }
            }

            @Override
            public void httpEnpty(String errStr) {
                UIUtils.handleMSG(handler, 5, errStr);
            }

            @Override
            public void httpFailure(String failure) {
                //链接没有通啊
                UIUtils.handleMSG(handler, 5, failure);
            }
        });
    }

    /**
     * 同上，结果用回调返回
     */
    public static void getPayXml(final httpCenterCallBack callback) {
        // Same request as the Handler variant; the body goes to successCallback and empty or
        // failed responses go to failureCallback.
        List<NameValuePair> PostParams = new ArrayList<NameValuePair>();
        String PayUrl = "https://www.app-host.example/ios2/payinfo/pay.xml";
        HttpRequestTool.postRequest(PayUrl, PostParams, new HttpRequestTool.httpCallBack() {
            @Override
            public void httpSuccess(String json) {
                // There is no try here, unlike the Handler variant, so an exception from writing
                // the temp file leaves httpSuccess before successCallback runs.
                FileUtils.writeStringInTempFile(json, "pay.xml");
                callback.successCallback(json);
            }

            @Override
            public void httpEnpty(String errStr) {
                callback.failureCallback(errStr);
            }

            @Override
            public void httpFailure(String failure) {
                callback.failureCallback(failure);
            }
        });
    }

    /**
     * 读取oss上的用户成绩(文本)
     */
    public static void getScore(String ossPath, httpCenterCallBack callback) {
        // Delegates to getDanCiDetail, so successCallback receives the stored object's raw text
        // with no conversion in this method.
        getDanCiDetail(ossPath, callback);
    }

    /**
     * 上传本地成绩文件 fromPath (xml) 到oss的 desPath，存为json (getScore 读回时由json转xml)
     */
    public static void postScore(String fromPath, String desPath, final httpCenterCallBack callback) {
        // Reads the local file, converts its XML to JSON and uploads the JSON bytes, encoded with
        // the platform default charset, to desPath in the same bucket.
        String json = SwitchJsonXml.parseXML(HttpRequestTool.readfromFile(fromPath));
        PutObjectRequest put = new PutObjectRequest("appbbs", desPath, json.getBytes());
        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the caller gets the upload's request id, not any content.
                callback.successCallback(result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    callback.failureCallback("clientExcepion");
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    callback.failureCallback(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Tries the SD-card copy /cid/abb/uid/fid.txt first; CheckFilePath returning "" is treated as
     * not found. A local hit calls successCallback synchronously on the caller's thread, and only
     * a miss goes to storage.
     */
    public static void getDanciDetail(final int cid, final int uid, String fid, final httpCenterCallBack callback) {
        //本地
        String cdPath = canshu.CheckFilePath("/" + cid + "/abb/" + uid + "/" + fid + ".txt", SingleInstance.getInstance().getSdCardsList());
        if (!cdPath.equals("")) {
            String strData = HttpRequestTool.readfromFile(cdPath);
            callback.successCallback(strData);
        } else {
            //下载
            int int_fid = Integer.parseInt(fid);
            int de_path;
            // Rounds fid up to the next multiple of 1000 to pick the folder. For 57001, 57001 %
            // 1000 = 1, so (57 + 1) * 1000 = 58000. For 58000 the remainder is 0, so it stays
            // 58000. For 999 the result is 1000.
            if (int_fid % 1000 == 0) {
                de_path = (int_fid / 1000) * 1000;
            } else {
                de_path = (int_fid / 1000 + 1) * 1000;
            }
            String detail_path = "Dc/" + de_path + "/" + fid + ".txt";
            getDanCiDetail(detail_path, new httpCenterCallBack() {
                // Saves the text under cid/abb/uid/fid.txt, the path the local branch looks up,
                // before handing it to the caller, so later calls for the same ids can be served
                // from disk.
                @Override
                public void successCallback(String json) {
                    //保存 cid/abb/uid/fid.txt   oss: Dc/58000/57001.txt
                    FileUtils.writeDataFileToFile(json, cid + "/abb/" + uid + "/" + fid + ".txt");
                    //回调到外面ui线程显示
                    callback.successCallback(json);
                }

                @Override
                public void failureCallback(String failure) {
                    callback.failureCallback(failure);
                }
            });
        }
    }

    /*
     * 去oss下载home文件
     */
    public static void downloadHome(final Handler handler) {
        // oldVerFile is an existing stamp found on any SD card (possibly ""), and tempFileName is
        // where the new stamp goes. The object key comes from IndexUtils' home name for this app
        // version. Success sends handler what 4, no update 6 with text, failure 5 with text,
        // progress 7 with the value.
        String oldVerFile = canshu.CheckFilePath("/Osstemp/homeTmp", SingleInstance.getInstance().getSdCardsList());
        String tempFileName = "/Osstemp/homeTmp";//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
        String homepath = IndexUtils.getInstance().getHomeName();
        OssDownloadTool.OssDownloadFile(homepath, canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5), 20, oldVerFile, tempFileName, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String json) {
                UIUtils.handleMSG(handler, 4);
            }

            @Override
            public void httpNoUpdate(String errStr) {
                UIUtils.handleMSG(handler, 6, errStr);
            }

            @Override
            public void httpFailure(String failure) {
                UIUtils.handleMSG(handler, 5, failure);
            }

            @Override
            public void httpProgress(int progress) {
                UIUtils.handleMSG(handler, 7, progress);
            }
        });
    }

    /*
     * 下载class 的mod 文件
     */
    public static void downloadMod(final String cid, final Handler handlers) {
        // Same flow and handler codes as downloadHome, for a class's mod.zip. For cid "12" the
        // stamp is /Osstemp/12_0 and the zip is extracted under the writable card plus "/12".
        String oldVerFile = canshu.CheckFilePath("/Osstemp/" + cid + "_0", SingleInstance.getInstance().getSdCardsList());
        String tempFileName = "/Osstemp/" + cid + "_0";//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
        String homepath = "Pridero/class/" + cid + "/mod.zip";
        OssDownloadTool.OssDownloadFile(homepath, canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "/" + cid, 20, oldVerFile, tempFileName, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String json) {
                UIUtils.handleMSG(handlers, 4);
            }

            @Override
            public void httpNoUpdate(String errStr) {
                UIUtils.handleMSG(handlers, 6, errStr);
            }

            @Override
            public void httpFailure(String failure) {
                UIUtils.handleMSG(handlers, 5, failure);
            }

            @Override
            public void httpProgress(int progress) {
                UIUtils.handleMSG(handlers, 7, progress);
            }
        });
    }

    /*
     * 下载class 的unit 文件
     */
    public static void downloadUnit(final String cid, final String uid, final Handler handler) {
        // Same flow for one unit zip, extracted into <card>/cid/abb/. The stamp key is cid_uid,
        // e.g. /Osstemp/12_3, so a uid of "0" would share downloadMod's stamp /Osstemp/12_0.
        String oldVerFile = canshu.CheckFilePath("/Osstemp/" + cid + "_" + uid, SingleInstance.getInstance().getSdCardsList());
        String tempFileName = "/Osstemp/" + cid + "_" + uid;//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
        String homepath = "Pridero/class/" + cid + "/" + uid + ".zip";
        OssDownloadTool.OssDownloadFile(homepath, canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "/" + cid + "/abb/", 20, oldVerFile, tempFileName, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String json) {
                UIUtils.handleMSG(handler, 4);
            }

            @Override
            public void httpNoUpdate(String errStr) {
                UIUtils.handleMSG(handler, 6, errStr);
            }

            @Override
            public void httpFailure(String failure) {
                UIUtils.handleMSG(handler, 5, failure);
            }

            @Override
            public void httpProgress(int progress) {
                UIUtils.handleMSG(handler, 7, progress);
            }
        });
    }

    /**
     * Passes "" as the old stamp and 21 as the mode to OssDownloadTool. Both a fresh download and
     * no update send what 4, but only the fresh path carries the body and saves pay.xml. Progress
     * is ignored.
     */
    public static void downloadPayXmlFromOss(final Handler handler) {
        String fromPath = "Pridero/pay/pay.xml";
        String toPath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "pay.xml";
        String tempFileName = "/Osstemp/payxml";
        OssDownloadTool.OssDownloadFile(fromPath, toPath, 21, "", tempFileName, new OssDownloadTool.requestCallBack() {
            @Override
            public void httpSuccess(String json) {
                try {
                    FileUtils.writeStringInTempFile(json, "pay.xml");
                    UIUtils.handleMSG(handler, 4, json);//获取最新的pay xml
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        UIUtils.handleMSG(handler, 5, "jsonexception");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        UIUtils.handleMSG(handler, 5, "jsonexception");
                    }
                }
            }

            @Override
            public void httpNoUpdate(String errStr) {
                UIUtils.handleMSG(handler, 4);
            }

            @Override
            public void httpFailure(String failure) {
                UIUtils.handleMSG(handler, 5, failure);
            }

            @Override
            public void httpProgress(int progress) {

            }
        });
    }

    /**
     * Result channel for the callback-style methods: successCallback gets a payload (object text,
     * response body or upload request id), and failureCallback gets error text or a service error
     * code.
     */
    public interface httpCenterCallBack {
        public void successCallback(String json);

        public void failureCallback(String failure);

    }
}

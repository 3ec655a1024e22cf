/*
 * Background task that checks whether a storage object changed and downloads it only if it did.
 * doInBackground picks between a zip-package update (CheckUpdate) and the pay.xml fetch
 * (GetProductINFO), both run by the inner basic class. Every path goes through DownStart: a
 * network check, then a HEAD request whose last-modified time and size form a stamp compared with
 * the stamp file saved by the previous download. Changed or missing stamps lead to
 * downloadFile/WriteZipToLocalFile (zips) or downloadPayXmlFromOss (pay.xml). All outcomes reach
 * the caller only as Message codes on the Handler passed in.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.example.mylibrary.Activity.MyApplication;
import com.pridero.global.tools.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class OssDownload extends AsyncTask<String, Integer, String> {

    public basic myFunction;
    /**
     * 1 runs CheckUpdate, 2 runs GetProductINFO; any other value makes doInBackground do nothing.
     */
    int NowDownStyle;// 1 下载课程包   2 获取products 信息

    public OssDownload(Context context, List<String> sdList, int DownStyle, int cid, int uid, String taoid, Handler handler1, String VerString) {
        myFunction = new basic(context, sdList, cid, uid, taoid, VerString, handler1);
        NowDownStyle = DownStyle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

    @Override
    protected String doInBackground(String... params) {
        Log.d("url:", "state==2");
        if (NowDownStyle == 1) {
            myFunction.CheckUpdate();
        } else if (NowDownStyle == 2) {
            myFunction.GetProductINFO();//下载最新的pay.xml 文件
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Holds the target ids, card list and Handler for one run. Messages sent: 5 for any failure, 6
     * when a zip is unchanged, 4 after a successful unzip, 42 when pay.xml is done or unchanged,
     * and 1000 plus a percent for zip progress.
     */
    class basic {
        int NowCid = 0;
        int NowUid = 0;//unit id
        String NowVer = "";
        String Now_taocanid = ""; //套餐id
        Context myContext;
        List<String> SdCards;
        Handler handlerToMain;

        /**
         * Handles of the in-flight GET and HEAD requests, kept so cancelTask can stop them.
         */
        OSSAsyncTask contenttask;
        OSSAsyncTask headertask;

        public basic(Context context, List<String> SdList, int cid, int uid, String taoid, String VerString, Handler handler1) {
            myContext = context;
            SdCards = SdList;
            NowCid = cid;
            NowUid = uid;
            Now_taocanid = taoid;
            NowVer = VerString;
            handlerToMain = handler1;
        }

        /**
         * A non-empty package id wins over everything else. Otherwise cid 0 means home, a non-zero
         * uid means that unit, and uid 0 means the class's mod. Example: cid 12, uid 0, taoid ""
         * leads to Mod_Down.
         */
        void CheckUpdate() {
            boolean isTaocan = true;
            if ("".equals(Now_taocanid)) {
                isTaocan = false;
            }
            if (isTaocan) {
                Taocan_Down();
            } else if (NowCid == 0) {
                Home_Down();
            } else if (NowUid != 0) {//unit id = 0 是本课的mod
                Unit_Down();
            } else {
                Mod_Down();
            }
        }

        /**
         * Home uses the fixed stamp name homeTmp and the version-specific object key from
         * IndexUtils.
         */
        void Home_Down() {
            String oldVerFile = canshu.CheckFilePath("/Osstemp/homeTmp", SdCards);
            String tempFileName = "/Osstemp/homeTmp";//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
            String homePath = IndexUtils.getInstance().getHomeName();
            DownStart(homePath, canshu.GetWriteSdCard(SdCards, 5), 1, oldVerFile, tempFileName);
        }

        /*
         * 套餐下载处理
         */
        void Taocan_Down() {
            // The stamp name joins cid, uid and package id, e.g. cid 0, uid 0, taoid "7" gives
            // /Osstemp/0_0_7, and the zip is extracted into <card>/taocan/7.
            String oldVerFile = canshu.CheckFilePath("/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid, SdCards);
            String tempFileName = "/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid;//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
            String taocanName = IndexUtils.getInstance().getTaoCanName(Now_taocanid);
            DownStart(taocanName, canshu.GetWriteSdCard(SdCards, 5) + "/taocan/" + Now_taocanid, 1, oldVerFile, tempFileName);
        }

        /*
         * 该课 mod 文件的下载
         */
        void Mod_Down() {
            // With an empty package id, cid 12 gives stamp /Osstemp/12_0_, and mod.zip is
            // extracted into <card>/12.
            String oldVerFile = canshu.CheckFilePath("/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid, SdCards);
            String tempFileName = "/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid;//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
            DownStart("Pridero/class/" + NowCid + "/mod.zip", canshu.GetWriteSdCard(SdCards, 5) + "/" + NowCid, 1, oldVerFile, tempFileName);
        }

        /*
         * 课里面的 unit 下载
         */
        void Unit_Down() {
            // cid 12, uid 3 gives stamp /Osstemp/12_3_, and 3.zip is extracted into <card>/12/abb.
            String oldVerFile = canshu.CheckFilePath("/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid, SdCards);
            String tempFileName = "/Osstemp/" + NowCid + "_" + NowUid + "_" + Now_taocanid;//临时文件存最新的ver 用来跟目录下的ver 旧的来对比  看是否要更新
            DownStart("Pridero/class/" + NowCid + "/" + NowUid + ".zip", canshu.GetWriteSdCard(SdCards, 5) + "/" + NowCid + "/abb", 1, oldVerFile, tempFileName);
        }

        /**
         * Mode 2 makes DownStart use downloadPayXmlFromOss rather than downloadFile, so toPath is
         * not used for the download itself.
         */
        void GetProductINFO() {
            String fromPath = "Pridero/pay/pay.xml";
            String toPath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "pay.xml";
            String tempFileName = "/Osstemp/payxml";
            String oldVerFile = canshu.CheckFilePath("/Osstemp/payxml", SdCards);
            DownStart(fromPath, toPath, 2, oldVerFile, tempFileName);
        }

        /**
         * With no network, sends 5 and makes no request. Otherwise it sends a HEAD request and
         * decides between download and no update from the object's metadata alone.
         */
        void DownStart(final String Down_url, final String fileSaveTo, final int iStyle, final String oldVerFile, final String tempFileName) {
            boolean isErr = OssDownloadTool.isNetworkAvailable();
            if (!isErr) {
                Message msg = new Message();
                msg.what = 5;
                handlerToMain.sendMessage(msg);
            } else {
                //检测下是否要更新
                HeadObjectRequest head = new HeadObjectRequest("appbbs", Down_url);
                headertask = MyApplication.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest headObjectRequest, HeadObjectResult headObjectResult) {
                        // Get object metadata
                        ObjectMetadata data = headObjectResult.getMetadata();
                        Date lastData = data.getLastModified();
                        long length = data.getContentLength();
                        // The stamp is the last-modified date's toString followed by the byte
                        // length, e.g. a date string then "20480". downloadFile writes the same
                        // format, so equal strings mean the object is unchanged.
                        String tempFileStr = lastData.toString() + length;
                        // An empty path means no stored stamp was found on any card, so the object
                        // is always fetched.
                        if (oldVerFile.equals("")) {
                            //找不到就给你下载先
                            if (iStyle == 2) {
                                downloadPayXmlFromOss();
                            } else if (iStyle == 1) {
                                downloadFile(Down_url, fileSaveTo, iStyle, tempFileName);
                            }
                        } else {
                            String tempStr = FileUtils.readfromFile(oldVerFile);
                            // Exact string comparison: any difference in date or size triggers a
                            // download, even if the remote copy is older.
                            if (!tempStr.equals(tempFileStr)) {
                                if (iStyle == 2) {
                                    downloadPayXmlFromOss();
                                } else if (iStyle == 1) {
                                    downloadFile(Down_url, fileSaveTo, iStyle, tempFileName);
                                }
                            } else {
                                //不更新了
                                if (iStyle == 2) {
                                    Message msg = new Message();
                                    msg.what = 42;
                                    handlerToMain.sendMessage(msg);
                                } else if (iStyle == 1) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    handlerToMain.sendMessage(msg);
                                }
                            }
                        }
                    }

                    // Client and service errors alike become a bare 5 with no detail.
                    @Override
                    public void onFailure(HeadObjectRequest headObjectRequest, ClientException e, ServiceException e1) {
                        Message msg = new Message();
                        msg.what = 5;
                        handlerToMain.sendMessage(msg);

                    }
                });
            }
        }

        /**
         * The new stamp is written to tempFileName only when WriteZipToLocalFile returns true. A
         * failed write or unzip therefore keeps the old stamp, and the next check downloads again.
         */
        public void downloadFile(String fromFilepath, final String toFilepath, final int iStyle, final String tempFileName) {
            GetObjectRequest get = new GetObjectRequest("appbbs", fromFilepath);
            contenttask = MyApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    ObjectMetadata data = result.getMetadata();
                    Date lastData = data.getLastModified();
                    long length = data.getContentLength();
                    String tempFileStr = lastData.toString() + length;
                    // The last path segment names the temporary zip, e.g. /Osstemp/12_3_ gives
                    // 12_3_, so it is written as <card>/12_3_.zip.
                    String[] pathArr = tempFileName.split("/");
                    String pathname = pathArr[pathArr.length - 1];

                    boolean success = WriteZipToLocalFile(result, toFilepath, iStyle, pathname);
                    if (success) {
                        FileUtils.writeStringFilePath(tempFileStr, tempFileName);
                    }
                }

                // Logs whatever errors are present, then always sends 5.
                @Override
                public void onFailure(GetObjectRequest getObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                    // Request exception
                    if (clientExcepion != null) {
                        // Client exception
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // Service exception
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    Message msg = new Message();
                    msg.what = 5;
                    handlerToMain.sendMessage(msg);
                }
            });
        }

        // 取消进行中的 oss 任务
        public void cancelTask() {
            // The null checks cover requests never started, e.g. when no download was needed only
            // headertask is set.
            if (headertask != null) {
                headertask.cancel();
            }
            if (contenttask != null) {
                contenttask.cancel();
            }
        }

        /**
         * Mode 1 streams into a temporary zip on the writable card, unzips it into tofilepath,
         * then deletes it. Mode 2 streams straight to tofilepath. Returns false after any
         * exception, the unzip result for mode 1, and true for mode 2.
         */
        public boolean WriteZipToLocalFile(GetObjectResult result, String tofilepath, int iStyle, String tempFileName) {
            boolean isUnzipSuccess = true;
            InputStream inputStream = result.getObjectContent();
            byte[] buffer = new byte[2048];
            try {
                // The first chunk is read before the loop; the loop stops once read returns -1 (or
                // 0).
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                try {
                    String fileWrite = "";
                    if (iStyle == 1) {
                        fileWrite = canshu.GetWriteSdCard(SdCards, 5) + "/" + tempFileName + ".zip";
                    } else if (iStyle == 2) {
                        fileWrite = tofilepath;
                    }
                    int count = 0;
                    OutputStream os = new FileOutputStream(fileWrite);
                    while (bytesRead > 0) {
                        try {
                            os.write(buffer, 0, bytesRead);
                            bytesRead = inputStream.read(buffer, 0, buffer.length);
                            count += bytesRead;
                            // Percent of the content length read so far, sent as 1000 plus the
                            // percent to keep it apart from status codes. With 4096 bytes, the
                            // second 2048-byte read makes count 2048, giving 50 and what 1050.
                            int igress = (int) Math.rint((float) count / result.getMetadata().getContentLength() * 100);
                            Message msg = new Message();
                            msg.what = igress + 1000;
                            handlerToMain.sendMessage(msg);
                        } catch (FileNotFoundException e) {// 写到本地的时候 因为外部储存卡 或者抛出异常
                            e.printStackTrace();
                        }
                    }

                    os.close();
                    inputStream.close();
                    if (iStyle == 1) {
                        // 4 is sent when the unzip succeeded, 5 when it failed. The returned flag
                        // also gates the stamp write.
                        isUnzipSuccess = FileUtils.unzip(fileWrite, tofilepath);
                        Message msg = new Message();
                        msg.what = isUnzipSuccess ? 4 : 5;
                        handlerToMain.sendMessage(msg);
                        // The temporary zip is deleted after the status message whether the unzip
                        // succeeded or not.
                        canshu.deleteFolderFile(fileWrite, true);
                    } else if (iStyle == 2) {
                        Message msg = new Message();
                        msg.what = 42;
                        handlerToMain.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 5;
                    handlerToMain.sendMessage(msg);
                    isUnzipSuccess = false;
                    Log.d("url:", "download is wrong");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 5;
                handlerToMain.sendMessage(msg);
                isUnzipSuccess = false;
                Log.d("url:", "download is wrong");
            }
            return isUnzipSuccess;
        }

        /**
         * Fetches pay.xml through OssDownloadTool with an empty old stamp and mode 21. Success
         * saves a temp copy and sends 42, no update also sends 42, failure sends 5, and progress
         * is ignored.
         */
        public void downloadPayXmlFromOss() {
            String fromPath = "Pridero/pay/pay.xml";
            String toPath = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "pay.xml";
            String tempFileName = "/Osstemp/payxml";
            canshu.CheckFilePath("/Osstemp/payxml", SdCards);
            OssDownloadTool.OssDownloadFile(fromPath, toPath, 21, "", tempFileName, new OssDownloadTool.requestCallBack() {
                @Override
                public void httpSuccess(String json) {
                    try {
                        FileUtils.writeStringInTempFile(json, "pay.xml");
                        Message msg = new Message();
                        msg.what = 42;
                        handlerToMain.sendMessage(msg);//获取pay接口成功
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Message msg = new Message();
                            msg.what = 5;
                            handlerToMain.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void httpNoUpdate(String errStr) {
                    Message msg = new Message();
                    msg.what = 42;
                    handlerToMain.sendMessage(msg);//获取pay接口成功
                }

                @Override
                public void httpFailure(String failure) {
                    Message msg = new Message();
                    msg.what = 5;
                    handlerToMain.sendMessage(msg);//httpFailure
                }

                @Override
                public void httpProgress(int progress) {

                }
            });
        }
    }
}

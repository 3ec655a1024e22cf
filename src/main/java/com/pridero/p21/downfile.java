/*
 * Runs one network job on an AsyncTask worker thread, chosen by DownStyle: 1 checks a version
 * string and downloads and unzips an update package, 2 downloads the pay-info file, and 3 compares
 * a local fy.apk with a server value. Service URLs come from a JSON object that basic.GetDownList
 * reads from conweb.txt, either on a storage card or in the bundled assets. The inner basic object
 * does the work and leaves a result code in MsgState, which onPostExecute sends to the caller's
 * Handler. Failures also send code 5 at once, and download progress goes out as 1000 plus a
 * percentage.
 */
package com.pridero.p21;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.Log;

import com.example.mylibrary.Tool.canshu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.ZipException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class downfile extends AsyncTask<String, Integer, String> {
	
	basic myFunction;
	/**
	 * Only the values 1, 2 and 3 start a job. Any other value does no work, and onPostExecute then
	 * posts whatever MsgState holds, 0 by default.
	 */
	int NowDownStyle;
	
	int NowCid=0;
	int NowUid=0;
	/**
	 * basic's constructor writes this same field, and basic reads it when building URLs and
	 * version file names.
	 */
	String Now_taocanid="";
	
	Handler handlerToMain;
	
	/**
	 * basic is built here, so conweb.txt is read and parsed on the calling thread before execute
	 * is called.
	 */
	public downfile(Context context,List<String> sdList,int DownStyle,int cid,int uid,String taoid,Handler handler1,String VerString){
		myFunction=new basic(context,sdList,cid, uid, taoid, VerString,handler1);
		handlerToMain=handler1;
		NowDownStyle=DownStyle;
		
		NowCid=cid;
		NowUid=uid;
		Now_taocanid=taoid;
	}
	
	@Override
    protected void onPreExecute() {  
        super.onPreExecute();  
        Log.d("url:", "state==1");  
    }  
  
    @Override
    protected void onPostExecute(String result) {  
        super.onPostExecute(result);  
        Log.d("url:", "state==4");
        Message msg = new Message();
	    msg.what=myFunction.MsgState;
	    handlerToMain.sendMessage(msg);
    }  
  
    @Override  
    protected String doInBackground(String... params) {  
    	Log.d("url:", "state==2");
    	if(NowDownStyle==1)myFunction.CheckUpdate();
    	else if(NowDownStyle==2)myFunction.GetProductINFO();
    	else if(NowDownStyle==3)myFunction.CheckDownAPK();
        return null;  
    }  
  
    @Override  
    protected void onProgressUpdate(Integer... values) {  
        super.onProgressUpdate(values);  
    }
    
    
    /**
     * Holds the per-job state shared by its methods: json_url with the service URLs, DownFailed,
     * byte counters for progress, and MsgState as the result read by onPostExecute.
     */
    class basic{
    	Context myContext;
        List<String> SdCards;
        
        int NowCid=0;
        int NowUid=0;
        String NowVer="";
        
        /**
         * Taken from the Content-Length header, which URLConnection reports as -1 when the server
         * omits it.
         */
        long contentLength;
        long NowDownLen;
        
        /**
         * Codes set in this class: 4 means the update was applied, 6 means the versions already
         * match, 42 means the pay file was saved, and 55 or 56 mean the APK value differs or
         * matches.
         */
        int MsgState;
        /**
         * Set by DownStart or unzip. Once true it stays true for this object, which stops
         * doForDownOK from running and keeps MsgState from becoming 4.
         */
        boolean DownFailed=false;
        
        StorageManager mStorageManager;
    	Method mMethodGetPaths;
    	String[] paths;
        
        List<String> UrlArray;
        Handler handlerToMain;
        
        JSONObject json_url;
        
        /**
         * basic declares no Now_taocanid of its own, so this assignment goes to the enclosing
         * task's field.
         */
        public basic(Context context,List<String> SdList,int cid,int uid,String taoid, String VerString,Handler handler1){
        	myContext=context;
        	SdCards=SdList;
        	NowCid =cid;
        	NowUid=uid;
        	Now_taocanid=taoid;
        	
        	NowVer=VerString;
        	handlerToMain=handler1;
        	
        	GetDownList();
        }
        /**
         * For example, cid 3, uid 0, an empty taocan and ver 1.0 give
         * ...?cid=3&uid=0&taocan=&ver=1.0&ce=0. The substring keeps text from the first "http:".
         * If that text is absent, indexOf returns -1, substring throws, and the catch sends 5.
         */
        void CheckUpdate(){
	    	if(json_url==null)GetDownList();
	    	try {
				String urlStr=json_url.getString("url_update")+"?cid="+NowCid+"&uid="+NowUid+"&taocan="+Now_taocanid+"&ver="+NowVer+"&ce=0";
				
				//返回字符串第一次出现的位置   
				int i = urlStr.indexOf( "http:" ); 
				
				//返回从 i 开始的字符串   
				urlStr = urlStr.substring( i ); 
				
				URL url = new URL(urlStr);
		    	
	        	HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
	            if(httpconn.getResponseCode()==200)
	            {
	            	
	            	// The whole response body is the new version string. It is saved to ver.new so
	            	// doForDownOK can promote it after a successful unzip.
	            	InputStreamReader isr = new InputStreamReader(httpconn.getInputStream(),"utf-8");
	            	
	            	int ch;
	            	String ver_new="";
	            	while((ch=isr.read())!=-1){
	            		ver_new+=(char)ch;
	            	}
	            	isr.close();
	            	
	            	String tmpFile=canshu.GetWriteSdCard(SdCards,1)+"/ver.new";
	            	OutputStream os = new FileOutputStream(tmpFile);
	            	os.write(ver_new.getBytes());
	            	os.close();
	            	
	            	
	            	//ver_old
	            	String oldVerFile=canshu.CheckFileInSdCard(SdCards,"/"+NowCid+"_"+NowUid+"_"+Now_taocanid);
	            	String ver_old = "";
	            	File f = new File(oldVerFile);
	            	if(f.exists())
	            	{
	            	    try
	            	    {
	            	        FileInputStream fin=new FileInputStream(f);
	            	        int length=fin.available();
	            	        byte [] buffer=new byte[length];
	            	        fin.read(buffer);
	            	      ver_old=EncodingUtils.getString(buffer,"UTF-8");
	            	        fin.close();
	            	     }
	            	    catch(Exception e){
	            	        e.printStackTrace();
	            	    }
	            	}
	            	
	            	// The most specific scope wins. A non-empty taocan id goes to the package
	            	// download; otherwise cid 0 goes to home, uid 0 goes to the module, and
	            	// anything else goes to the unit. For example, cid 3 with uid 0 leads to
	            	// Mod_Down.
	            	if(!ver_new.equals(ver_old))
	            	{//有更新包
	            	    if(!"".equals(Now_taocanid))//套餐不为空
	            	    {
	            	        Taocan_Down();
	            	    }
	            	    else if(NowCid==0)
	            	    {//升级首页
	            	        Home_Down();
	            	    }
	            	    else if(NowUid==0)
	            	    {//升级模块
	            	    	Log.i("downoader", "mod....");
	            	        Mod_Down();
	            	    }
	            	    else
	            	    {//升级课程
	            	        Unit_Down();
	            	    }
	            	    
	            	    // When a step fails, MsgState is left as it was, usually 0, and code 5 has
	            	    // already been sent from DownStart.
	            	    if(!DownFailed)MsgState=4;
	            	    
	            	}
	            	else MsgState=6;
	            }
	        }
			catch (Exception e) {
				Message msg = new Message();
				msg.what=5;
			    handlerToMain.sendMessage(msg);
	            	e.printStackTrace();  
	            	Log.d("url:", "联网失败！！");
			}
        }
        
        /**
         * Copies the text of ver.new into the cid_uid_taocan version file. The next CheckUpdate
         * then finds the two versions equal and reports 6 until the server's string changes.
         */
        void doForDownOK()
        {
        	String oldVerFile=canshu.CheckFileInSdCard(SdCards,"/ver.new");
        	
        	
        	String ver_tmp = "";
        	File f = new File(oldVerFile);
        	if(f.exists())
        	{
        	    try
        	    {
        	        FileInputStream fin=new FileInputStream(f);
        	        int length=fin.available();
        	        byte [] buffer=new byte[length];
        	        fin.read(buffer);
        	        ver_tmp=EncodingUtils.getString(buffer,"UTF-8");
        	        fin.close();
        	        
        	        
        	        OutputStream os=new FileOutputStream(canshu.GetWriteSdCard(SdCards,1)+"/"+NowCid+"_"+NowUid+"_"+Now_taocanid);
                	os.write(ver_tmp.getBytes());
                	os.close();
                	
        	    }
        	    catch(Exception e){
        	        e.printStackTrace();
        	    }
        	}
        }
        
        /**
         * The home package unpacks straight into the base directory returned for index 5.
         */
        void Home_Down(){
        	if(json_url==null)GetDownList();
        	DownStart(get_json_url_String("url_home")+"?ver="+NowVer+"&ce=0", canshu.GetWriteSdCard(SdCards,5), 1);
        }
        /**
         * Unpacks into taocan/<id> under the base directory.
         */
        void Taocan_Down()
        {
        	if(json_url==null)GetDownList();
        	DownStart(get_json_url_String("url_taocan")+"?taocan="+Now_taocanid+"&ver="+NowVer+"&ce=0", canshu.GetWriteSdCard(SdCards,5)+"/taocan/"+Now_taocanid, 1);
        }
        void Mod_Down()
        {
        	if(json_url==null)GetDownList();
        	DownStart(get_json_url_String("url_class")+"?ver="+NowVer+"&cid="+NowCid+"&ce=0", canshu.GetWriteSdCard(SdCards,5)+"/"+NowCid, 1);
        }
        /**
         * Unpacks into <cid>/abb under the base directory, and the query carries both cid and uid.
         */
        void Unit_Down()
        {
        	if(json_url==null)GetDownList();
        	DownStart(get_json_url_String("url_unit")+"?ver="+NowVer+"&cid="+NowCid+"&uid="+NowUid+"&ce=0", canshu.GetWriteSdCard(SdCards,5)+"/"+NowCid+"/abb", 1);
        }
        
        /**
         * Uses style 2, so the response is written straight to pay.xml with no unzip step and the
         * job ends with MsgState 42.
         */
        void GetProductINFO()
        {
        	if(json_url==null)GetDownList();
        	DownStart(get_json_url_String("url_payinfo"), canshu.GetWriteSdCard(SdCards,1)+"/"+"pay.xml", 2);
        }
        
        /**
         * The local value is fy.apk's byte count from available(), written as a decimal string;
         * for example, 1048576 bytes gives "1048576". It is compared with the server's reply to
         * url_update?upver=1. Nothing happens when fy.apk is not found. When the request fails,
         * ver_new stays empty, so the result is 55 after 5 has been sent.
         */
        void CheckDownAPK()
        {
        	String filename="/fy.apk";
        	String oldVerFile=canshu.CheckFileInSdCard(SdCards,filename);
        	File f = new File(oldVerFile);
        	if(f.exists())
        	{
        		String ver_old = "";
        	    try
        	    {
        	        FileInputStream fin=new FileInputStream(f);
        	        int length=fin.available();
        	        
        	        fin.close();
        	        
        	        ver_old=""+length;
        	    }
        	    catch(Exception e){
        	        e.printStackTrace();
        	    }
        	    
        	    String ver_new = "";
        	    try
            	{
        	    	String urlStr=json_url.getString("url_update").replace("http:", "http:")+"?upver=1";
    				
    				//返回字符串第一次出现的位置   
    				int i = urlStr.indexOf( "http:" ); 
    				
    				//返回从 i 开始的字符串   
    				urlStr = urlStr.substring( i ); 
    				
    				URL url = new URL(urlStr);
    		    	
    	        	HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
    	            if(httpconn.getResponseCode()==200)
    	            {
    	            	InputStreamReader isr = new InputStreamReader(httpconn.getInputStream(),"utf-8");
    	            	
    	            	int ch;
    	            	while((ch=isr.read())!=-1){
    	            		ver_new+=""+(char)ch;
    	            	}
    	            	isr.close();
    	            	
    	            }
        	    }
    			catch (Exception e) {
    				Message msg = new Message();
    				msg.what=5;
    			    handlerToMain.sendMessage(msg);
    	            	e.printStackTrace();  
    	            	Log.d("url:", "联网失败！！");
    			}
    			if(!ver_new.equals(ver_old))MsgState=55;
    			else MsgState=56;
        	}
        }
        
        //style:1home/taocan/mod/unit  2probuy
        void DownStart(String Down_url,String fileSaveTo,int iStyle){
        	try{
	            //使用URL打开网络连接，并使用InputStream下载
	        	URL url;
	        	url =new URL(Down_url);
	        	
	           
	            //会自动的连接服务器在此之间找到网络的资源
	            URLConnection con = url.openConnection();
	            // Asking for identity encoding keeps the body uncompressed, so the bytes read can
	            // be measured against Content-Length for progress.
	            con.setRequestProperty("Accept-Encoding", "identity");
	            con.connect();
	            
	            contentLength=con.getContentLength();
	            Log.d("url:","下载长度："+contentLength);
	
	            InputStream is = con.getInputStream();
	            
	            byte[] bs=new byte[1024];
	            int len;
	            OutputStream os;
	            String fileWrite="";
	            if(iStyle==1)
	            	fileWrite=canshu.GetWriteSdCard(SdCards,5)+"/tmp.zip";
	            else if(iStyle==2)
	            	fileWrite=fileSaveTo;
	            
	            Log.d("url:",Down_url);
	            Log.d("url:","file write:"+fileWrite);
	            
	            os = new FileOutputStream(fileWrite);
	            NowDownLen=0;
	            while((len=is.read(bs))!=-1){
	                NowDownLen+=len;
	                os.write(bs,0,len);
	                
	                // For example, 256000 of 1024000 bytes gives 25, which is sent as 1025. One
	                // message is posted after every read of up to 1024 bytes.
	                int igress=(int)Math.rint(((float)NowDownLen/(float)contentLength)*100.f);
	                Message msg = new Message();
				    msg.what=1000+igress;
				    handlerToMain.sendMessage(msg);
	            }
	            os.close();
	            is.close();
	            if(iStyle==1){
	            	unzip(fileWrite,fileSaveTo);
	            	if(!DownFailed)doForDownOK();
	            }
	            else if(iStyle==2)
        		{
        			Log.d("下载完毕","发送回调通知");
        			MsgState=42;
        		}
        	}
            catch(Exception e){
	           	Message msg = new Message();
				msg.what=5;
				handlerToMain.sendMessage(msg);
	            DownFailed=true;
	            Log.d("url:","download is wrong");  
	            	 e.printStackTrace();  
            }
        }
        
        
        /**
         * The work is delegated to ZipUtils.upZipFileAndPath. Either exception type sets
         * DownFailed, which stops the version file from being promoted.
         */
        public void unzip(String ZipFile,String UnzipPath){
        	File zipfile;
			zipfile = new File(ZipFile);
			try {
				
				ZipUtils.upZipFileAndPath(zipfile, UnzipPath);
			} catch (ZipException e) {
				DownFailed=true;
				Log.d("url:","打开更新包失败。请检查sdcard是否已满");  
				e.printStackTrace();
			} catch (IOException e) {
				DownFailed=true;
				Log.d("url:","打开更新包失败。");  
				e.printStackTrace();
			}
        }
        /**
         * Prefers a conweb.txt found on the storage cards, and an empty path from CheckFilePath
         * falls back to the copy in the assets. The bytes are read in one call sized by
         * available(), decoded as UTF-8 and parsed. If parsing fails, json_url stays null, and
         * callers that check for null call this again.
         */
        void GetDownList(){
        	String conweb_path ="/home/db.tmp/conweb.txt";
        	
        	String content="";
        	
        	String fpath=canshu.CheckFilePath(conweb_path, SdCards);
        	if(fpath.equals(""))
        	{
	        	try{     
	    			//获取assets目录下的输入流     
	    			InputStream in2 = myContext.getResources().getAssets().open("home/db.tmp/conweb.txt");     
	  			  	
	    			//取得输入流的大小   
	    			int len = in2.available();  
	    			Log.d("url:", "len is:"+len);    
	
	    			//读入一个字节数组     
	    			   byte[] buffer = new byte[len];     
	    			in2.read(buffer);  
	    			   
	    			//把字节数组转换成字符串
	    			content= EncodingUtils.getString(buffer, "UTF-8");  
	    			       
	    			//关闭输入流     
	    			in2.close();     
	    		}   
	    		catch (IOException e){     
	    			e.printStackTrace();  
	    		} 
        	}
        	else
        	{
        		Log.d("url:", "Get 文件--ok!!");
        		
        		try     
				{
				    //FileInputStream的作用用来读取数据
				    File file=new File(fpath);
				    InputStream is =new FileInputStream(file);
				    
				    //available()返回文件的字节长度
				    int lenth=is.available();
				    
				    Log.d("url:", "len is:"+lenth);    
				    
				    //创建byte数组
				    byte[] buffer=new byte[lenth];
				    //将文件中的数据读入到字节数组中
				    is.read(buffer);
				    
				    content = EncodingUtils.getString(buffer, "UTF-8");
				    
				    is.close();
				}
				catch(Exception e){
				    e.printStackTrace();
				}
        	}
        	
        	try {
				json_url=new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        /**
         * Returns null when the key is absent or its value is not a string, and the caller
         * concatenates the result without checking.
         */
        String get_json_url_String(String key){
        	String content="";
        	try {
				content=json_url.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
        	return content;
        }
    }
}

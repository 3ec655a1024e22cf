/*
 * Keeps the user's score data in step with a server. getChenhengji fetches the score JSON for the
 * stored user id, converts it to XML, saves it as /chengji and hands the XML back. postChengji
 * uploads /chengji only while a /chengjitemp marker file exists, and removes the marker after a
 * successful upload. The marker is created by createTempChengjiFile and filled by
 * writeStringInTempChengjiFile. Every entry point first rebuilds the storage directory list and
 * sets canshu.Path_Main, because the canshu path helpers read that shared static.
 */
package com.pridero.global.tools;

import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.xmltojson.JsonToXml;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ChengjiManager {
	//获取分数
	public static void getChenhengji(final scoreCallBack callback)
	{
		// Path_Main must be set before any canshu path lookup below. NowSdPath is final so the
		// async callback can use it.
		sdcard isd = new sdcard();//sdcard初始化
		final List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();

		final String userId = ProjectInfo.getUserId();
		// With an empty user id no request is made, and neither callback method is called.
		if(userId.length()>0) {
			// For user id 42 this gives User_CJ/42/data.
			String url = "User_CJ/" + userId + "/data";//用户分数地址
			HttpRequestCenter.getScore(url, new HttpRequestCenter.httpCenterCallBack() {
				@Override
				public void successCallback(String str) {

					JsonToXml xmlBuilder = null;
					try {
						// The listed paths are emitted as XML attributes instead of child
						// elements.
						xmlBuilder = new JsonToXml.Builder(str)
								.forceAttribute("/m/c/id")
								.forceAttribute("/m/c/val")
								.forceAttribute("/m/c/u/id")
								.forceAttribute("/m/c/u/val")
								.forceAttribute("/m/c/u/inf")
								.build();

						// Whether or not a score file is found, /chengji is replaced with the new
						// XML.
						String cjFile = canshu.CheckFilePath("/chengji", NowSdPath);//chengji路径
						String dir = canshu.getFilePath(NowSdPath, "/chengji");//chengji路径
						if (cjFile.length() > 0) {
							//有成绩。覆盖更新
							overrideChengjiFile(dir, xmlBuilder.toString());
						} else {
							//没有成绩
							overrideChengjiFile(dir, xmlBuilder.toString());
						}

						callback.successCallback(xmlBuilder.toString());

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in conversion or saving reaches the caller as
						// "jsonexception", while the server's own failure text is passed through
						// unchanged below.
						callback.failureCallback("jsonexception");
					}
				}

				@Override
				public void failureCallback(String str) {
					callback.failureCallback(str);

				}
			});
		}
	}

	static public interface scoreCallBack{
		//成功
		void successCallback(String str);
		//失败
		void failureCallback(String str);
	}

	//进行提交
	public static void	postChengji(final scoreCallBack callback){
		sdcard isd = new sdcard();//sdcard初始化
		final List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String userId = ProjectInfo.getUserId();
		String cjtemp = canshu.CheckFilePath("/chengjitemp", NowSdPath);//chengjitemp路径
		// Both the user id and the marker must be present. If this marker check passes but the
		// second one fails, no callback is made.
		if (userId.length()>0 && cjtemp.length()>0){
			if(FileUtils.haschengjiTempfile("/chengjitemp")){
				String desPath = "User_CJ/"+userId+"/data";
				// The upload source is /chengji, not the marker file.
				String fromPath = canshu.getFilePath(NowSdPath,"/chengji");

				HttpRequestCenter.postScore(fromPath, desPath, new HttpRequestCenter.httpCenterCallBack() {
					@Override
					public void successCallback(String str) {
						// The marker is removed only after a successful upload, so a failed post
						// leaves it in place for the next attempt.
						callback.successCallback(str);
						//删除成绩文件
						deleteTempChengjiFile();
					}

					@Override
					public void failureCallback(String str) {
						callback.failureCallback(str);
					}
				});
			}
		}else{
			callback.failureCallback("");
		}
	}


	//库中的回调形式
	public static void getChenhengji(final HttpRequestCenter.httpCenterCallBack callback)
	{
		// Adapts the library callback type to scoreCallBack, so both overloads share one code
		// path.
		getChenhengji(new scoreCallBack() {
			@Override
			public void successCallback(String str) {
				callback.successCallback(str);
			}

			@Override
			public void failureCallback(String str) {
				callback.failureCallback(str);
			}
		});
	}

	public static void	postChengji(final HttpRequestCenter.httpCenterCallBack callback){
		postChengji(new scoreCallBack() {
			@Override
			public void successCallback(String str) {
				callback.successCallback(str);
			}

			@Override
			public void failureCallback(String str) {
				callback.failureCallback(str);
			}
		});
	}

	//生成验证码文件 /code
	public static void postCode(String code, HttpRequestCenter.httpCenterCallBack callback){
		// Writes the code to /code and reports success with that same code only if the file exists
		// afterwards. A path that does not resolve fails with "".
		sdcard isd = new sdcard();//sdcard初始化
		List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String dir = canshu.getFilePath(NowSdPath, "/code");
		if (dir.length() == 0) {
			callback.failureCallback("");
			return;
		}
		overrideChengjiFile(dir, code);
		if (new File(dir).exists()) {
			callback.successCallback(code);
		} else {
			callback.failureCallback("");
		}
	}

	//创建tempchengjifile
	public static void createTempChengjiFile(){
		// An empty /chengjitemp file is what lets postChengji go ahead.
		sdcard isd = new sdcard();//sdcard初始化
		List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String dir = canshu.getFilePath(NowSdPath,"/chengjitemp");//chengjitemp路径
		//初始化-创建文件
		overrideChengjiFile(dir,"");
	}
	//删除tempchengjifile
	public static void deleteTempChengjiFile(){
		sdcard isd = new sdcard();//sdcard初始化
		List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String dir = canshu.getFilePath(NowSdPath,"/chengjitemp");//chengjitemp路径
		//判断是否存在文件
		File file = new File(dir);
		if(file.exists()){
			file.delete();
		}
	}

	//向成绩文件中写入
	public static void writeStringInTempChengjiFile(String str){
		sdcard isd = new sdcard();//sdcard初始化
		List<String> NowSdPath = isd.GetInitDir();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String dir = canshu.getFilePath(NowSdPath,"/chengjitemp");//chengjitemp路径
		File file = new File(dir);
		if(file.exists()){
			FileUtils.writeToFile(str,file);
		}else{
			try {
				file.createNewFile();
				FileUtils.writeToFile(str,file);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	//将成绩写入文件
	private static void overrideChengjiFile(String filename,String data){
		// An existing file is deleted and the method calls itself, so the creation branch writes
		// the data into a fresh file.
		File file = new File(filename);
		if(file.exists()){
			canshu.deleteFolderFile(filename, true);
			overrideChengjiFile(filename, data);
		}else{
			try {
				//创建文件
				file.createNewFile();
				/*写入数据*/
				FileUtils.writeToFile(data, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

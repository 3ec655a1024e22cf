/*
 * Base activity for a lesson screen. onCreate reads the course and unit ids from the launching
 * intent, loads the saved score record, and parses the unit's data file into nested maps in m_DIC.
 * LoadNowPage then takes the map for NowPage, creates a card fragment by class name and hands it
 * that map. Cards call back in for audio. longPlayFile and audioPlayLong drive one shared
 * MediaPlayer, and a 100 ms timer reports progress through PlayJindu. RecInfo, Record_Start and
 * Record_End record the learner either through the speech evaluator, whose XML result becomes
 * per-word scores for the card, or through a local MediaRecorder, and GoBack ends the lesson with
 * a result code.
 */
package com.pridero.p21.basicclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.Tool.MyThread;
import com.pridero.p21.R;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.p21.sdcard;
import com.example.mylibrary.Model.xmlModle;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressLint("HandlerLeak")
public class ShellBasicClass extends PayBaseCompatClass{	
	//----------页面基础属性------------
	protected chengji.cj_u_INFO Now_CJ;		//当前产品成绩
	protected String verInfo;	//版本标记
	
/**
 * 页面间尺寸传递	**/
	public class CGSize{
		protected CGSize(){}
		public boolean inUse=false;
		public int height,width,top,left;
		/**
		 * Sets inUse together with the sizes. LoadNowPage posts message 90 only while inUse is
		 * true, and that message applies these values to FragBox as its size and margins.
		 */
		public void setSize(int s_w,int s_h,int s_l,int s_t){
			this.inUse=true;
			this.width=s_w;
			this.height=s_h;
			this.left=s_l;
			this.top=s_t;
		}
	}
	protected CGSize win_Size=new CGSize();		//传递到子Frag中页面尺寸
/**
 * 成绩相关	**/
	private chengji i_chengji;
	/**
	 * Writes the score for the current NowCid and NowUid, then reloads so Now_CJ holds the record
	 * just written. i_chengji is set only in onCreate, so this must not run before that.
	 */
	protected void Write_CJ(String cj_after){
		i_chengji.addCJ(this.NowCid, this.NowUid, cj_after);	//写入成绩册
		this.Load_CJ();		//再次读入成绩册文件
	}	
	private void Load_CJ(){
		this.Now_CJ=i_chengji.getCJ(this.NowCid, this.NowUid);
	}
	
/**
 * 加载课程数据文件
 * Data——>SdPath——>LoadXML——>dataLoadFinish**/
	public int NowCid,NowUid;	//当前的课程ID和单元ID
	protected int PageCount;	//当前的页面数
	protected HashMap<String,Object> m_DIC;		//data全局dic
	HashMap<String,Object> p_DIC,nei_DIC;		//临时变量
	int p_count,nei_count;		//临时变量
	String xmlStr;		//临时变量
	
	/**
	 * Both candidate paths are built from the ids, e.g. course 3 and unit 12 give /3/abb/12/12.xml
	 * and /3/abb/12/12.abb. If the .xml check does not return the empty-string literal, that file
	 * is parsed as it is. Otherwise the .abb bytes go through canshu.JiemiXML with
	 * NowClass.get(2), and the result is parsed as UTF-8. Any failure is only printed.
	 */
	private void LoadDataFile() {
		String tmpS1=canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+NowUid+".abb",NowSdPath);
		String tmpS4=canshu.CheckFilePath("/"+NowCid+"/abb/"+NowUid+"/"+NowUid+".xml",NowSdPath);		
		try {
			File tmpS5 ;
			if(tmpS4!="") tmpS5=new File(tmpS4);
			else tmpS5=new File(tmpS1);
			FileInputStream in = new FileInputStream(tmpS5);;
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			InputStream inputStream_t;
			if(tmpS4!="") inputStream_t= new ByteArrayInputStream(buffer);
			else inputStream_t = new ByteArrayInputStream(canshu.JiemiXML(buffer, NowClass.get(2)).getBytes("UTF-8"));
			LoadXML(inputStream_t);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/******* SAX解析XML，并自动将值存入全局dic *******/
	public class XMLContentHandler extends DefaultHandler {
		@Override
		public void startDocument() throws SAXException {
		}
		
		/**
		 * The document has three fixed levels. m starts a fresh m_DIC and page counter, and p
		 * starts a page map keeping attributes s, t and b. Any other element starts an item map
		 * holding its name and all its attributes. xmlStr is cleared here, so an item keeps only
		 * the text after its own start tag.
		 */
		@Override  
        public void startElement(String namespaceURI, String localName,  
                String qName, Attributes atts) throws SAXException {
			if(localName.equals("m")){
				//第一层--------------------------------------------------
				p_count=0;	//每本书一个单独的p_count
				m_DIC=new HashMap<String,Object>();
			}else if(localName.equals("p")){
				//第二层--------------------------------------------------
				nei_count=0;	//每个p一个单独的nei_count
				p_DIC=new HashMap<String,Object>();	//初始化数组、留住固定的属性
				p_DIC.put("s", atts.getValue("s"));
				p_DIC.put("t", atts.getValue("t"));
				p_DIC.put("b", atts.getValue("b"));
			}else{
				//第三层--------------------------------------------------
				nei_DIC=new HashMap<String,Object>();	//初始化数组、留住固定的属性
				xmlStr="";	//清空xml最原始的字符串
				nei_DIC.put("name", localName);
				for(int i=0;i<atts.getLength();i++){	//一直遍历至属性数量
					nei_DIC.put(atts.getLocalName(i), atts.getValue(i));
				}
			}
		}
		
		/**
		 * SAX may deliver one element's text in several chunks, so the chunks are appended rather
		 * than assigned.
		 */
		@Override  
        public void characters(char[] ch, int start, int length)  
                throws SAXException {
			String tmpNei=new String(ch,start,length);
			xmlStr+=tmpNei;
		}
		
		/**
		 * Closing tags store each map under its counter. For example, <m><p s="a"><w
		 * k="1">hi</w></p></m> yields m_DIC {p0: {s:a, t:null, b:null, n0: {name:w, k:1, str:hi},
		 * count:1}} and PageCount 1. Keys run p0, p1… and n0, n1… without gaps, which is what the
		 * lookup of "p"+NowPage in LoadNowPage needs. dataLoadFinish runs inside the parse, when m
		 * closes.
		 */
		@Override  
        public void endElement(String uri, String localName, String name)  
                throws SAXException {
			if(localName.equals("m")){
				//第一层结束、记录页数
				PageCount=p_count;
				dataLoadFinish();	//一些数据的整理工作、比如填充数据片段
			}else  if(localName.equals("p")){
				p_DIC.put("count", nei_count);	//有多少个nei
				m_DIC.put("p"+p_count, p_DIC);
				p_count++;	//循环累加
				p_DIC=null;
			}else{
				//第三层--------------------------------------------------
				nei_DIC.put("str", xmlStr);	//字符数据存入到固定字串中
				xmlStr="";
				p_DIC.put("n"+nei_count, nei_DIC);
				nei_count++;	//为下一个循环做好铺垫
				nei_DIC=null;
			}
		}
	}
	
	/**
	 * A new handler is made for each parse, but it writes straight into the activity's fields.
	 * Errors are logged and swallowed, so a failure before the m element leaves m_DIC null.
	 */
	private void LoadXML(InputStream xmlData){
        try{
        	SAXParserFactory spf = SAXParserFactory.newInstance();  
            SAXParser saxParser = spf.newSAXParser();  
            XMLContentHandler handler = new XMLContentHandler();  
            saxParser.parse(xmlData,handler);
        	Log.d("url","load xml yessss!");
        }catch(Exception e){
        	e.printStackTrace();
        	Log.d("url","load xml false!");
        }		
	}
	
/**
 * 数据得到后静默处理**/
	protected void dataLoadFinish(){
		//在子类中可以对数据做一些处理	
	}
	
	protected int NowPage;	//第几页在显示
	protected CardBasicClass currentFragment=null;	//当前显示的卡片
	/**
	 * Pauses playback, then looks up the map for NowPage. A missing map only shows a toast and
	 * keeps the current card.
	 */
	protected void LoadNowPage(){
		this.LongPlay_pause();		//防止自动播放
		FragmentManager fm =getSupportFragmentManager();
		FragmentTransaction transaction =fm.beginTransaction();
		HashMap<String, Object> tmpDic1=(HashMap<String, Object>)this.m_DIC.get("p"+NowPage);
		if(tmpDic1==null){
			Toast.makeText(this, "最后一页最后一页!", Toast.LENGTH_SHORT).show();
		}else{
			String tmpStr=(String)tmpDic1.get("s");
			CardBasicClass newFragment = null;
			Bundle tmpBun=new Bundle();
			try {
				// The card class comes from the page's s attribute, e.g. s="word" loads
				// <package>.cardmods.word_mod. It needs a no-argument constructor usable by
				// newInstance, and it must extend CardBasicClass.
				Class c = Class.forName(this.getPackageName()+".cardmods."+tmpStr+"_mod");
				newFragment = (CardBasicClass)c.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return;		//没有对应卡片的页面跳过,当前卡片保留
			}
			tmpBun.putSerializable("pdata",tmpDic1);//名字必须和之前传 的名字保持一致， 这里使用map作为参数
			newFragment.setArguments(tmpBun);//Fragment 隐藏Bundle 
			
			// The old card is removed in the same transaction that adds the new one, so FragBox
			// holds one card at a time.
			if(currentFragment!=null)
				transaction.remove(currentFragment).add(R.id.FragBox, newFragment);
			else
				transaction.add(R.id.FragBox, newFragment);
			transaction.commit();
			currentFragment=newFragment;
			//固定设置frag
			if(win_Size.inUse) canshu.HandleMSG(handler, 90);
		}		
	}
	
	/**
	 * Created with the activity on its thread, so both cases may touch views and the player.
	 * Message 36 clears mThread so that playPCM can start again, then finishes playback the way
	 * the completion listener does. Message 90 passes each win_Size value through canshu.dip2px
	 * and sets it on FragBox, whose layout params must be RelativeLayout ones for the cast to
	 * hold.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				case 36:{	//PCM播放线程结束
					mThread=null;
					LongplayFinish();
					break;
				}
				case 90:{	//按win_Size设置Frag的位置和尺寸
					FrameLayout iFrag=(FrameLayout)findViewById(R.id.FragBox);
					RelativeLayout.LayoutParams fragParams=(RelativeLayout.LayoutParams)iFrag.getLayoutParams();
					fragParams.height=canshu.dip2px(ShellBasicClass.this, win_Size.height);
					fragParams.width=canshu.dip2px(ShellBasicClass.this, win_Size.width);
					fragParams.leftMargin=canshu.dip2px(ShellBasicClass.this, win_Size.left);
					fragParams.topMargin=canshu.dip2px(ShellBasicClass.this, win_Size.top);
					iFrag.setLayoutParams(fragParams);
					break;
				}
				default:
					break;
				}
			}
		}
	};
	
	//--------------------录音播放相关------------------------------
	private MediaRecorder iRec=null;
	private String recordFile=null;
	private String recordFile_fly=null;
	private MediaPlayer LongPlay;	//录音和课文播放用---互斥使用
	private boolean LongPlayReady;	//LongPlay已装载并准备好(文件缺失或无法读取时为false)
	
	private int danciscore;    //单词分数
	private String xmlResult;
	private List<xmlModle> xmlList;  //解析xml的结果
	private SpeechEvaluator mSpeechEvaluator;  //语音评测接口
	private String yuju;   //语句
	private String biJiao;
	private String FdStr;   //评测的句子
	private String FdFile;  //读的音频的路径
	private int weiZhi;
	private int zf;
	private boolean PingFenLock=false;      //能否评分
	
	
	/**
	 * Deletes both possible recordings. After the next Record_Start, only the file made by the
	 * branch chosen there exists, and Record_replay relies on that to play only the new take.
	 */
	private void DelRecFile(){
		if(recordFile!=null){
			File file = new File(recordFile);  
		    if (file.exists()) {
		    	file.getAbsoluteFile().delete();  
		    }
		}

		
		if(recordFile_fly!=null){
			File file1 = new File(recordFile_fly);  
		    if (file1.exists()) {
		    	file1.getAbsoluteFile().delete();  
		    }		
		}
	}
	
	/**
	 * 录音功能
	 * 1.录音参数
	 * 2.有网络评分。无网络单纯录音
	 * @param  
	 * fdFile:音频文件，stAr:句子，ifplay：是否播放原文，iffen是否评分，stime开始的时间，etime结束的时间
	 * **/
	public void RecInfo(String fdFile,String stAr,boolean ifplay,boolean iffen,float stime,float etime){
		// Keeps the sentence to score and the source audio. The flag set below, together with the
		// network check, decides which branch Record_Start and Record_End take.
		FdStr=stAr;
		FdFile=fdFile;
		if(ifplay) longPlayFile(FdFile, true, stime, etime);
		PingFenLock=iffen;
	}
	
	/**
	 * 录音-开始
	 * **/
	public void Record_Start(){
		Log.i("shell_luyin","开始录音");
		DelRecFile();  //删除本地音频文件
		this.LongPlay_pause();   //音频播放状态切换为暂停
		Log.d("url:","rec statr");   
		// When online with scoring on, the evaluator records to the pcm path chosen in setParams
		// and scores FdStr. xmlList is emptied first because myXml only appends to it. Otherwise a
		// 3GP recording is written to pridero.3gp, and any recorder left from an earlier start is
		// stopped first.
		if(canshu.note_Intent(this)&&PingFenLock){    //有网且需要评分
			//有网络录音评分
			Log.i("shell_luyin","网络正常--录音");
			this.xmlList.clear();
			if( null != mSpeechEvaluator ){				
				setParams();		//请求参数设置
				mSpeechEvaluator.startEvaluating(FdStr, null, this.mEvaluatorListener);
			}
		}else{
			//没有网络使用系统自带录音系统
			Log.i("shell_luyin","没有网络调用本地录音");
			if(iRec!=null){
				Log.i("shell_luyin","MediaRecorder不为空");
				iRec.stop();
				iRec.release();
				iRec = null;
			}
			
			iRec =new MediaRecorder();
			Log.i("shell_luyin","创建对象");
			// MediaRecorder needs this order: source, output format, output file and encoder, then
			// prepare before start.
			try { 
				iRec.setAudioSource(MediaRecorder.AudioSource.MIC);
				iRec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recordFile=canshu.CheckFilePath("/",NowSdPath);
				recordFile+="pridero.3gp";
        		iRec.setOutputFile(recordFile);
        		iRec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        		iRec.prepare();
        		iRec.start();
        		Log.i("shell_luyin","开始录音");
        	} catch (IOException e) {
        		Log.e("ncy_error", "prepare() failed"); 
        		iRec.release();
        		iRec = null;	//没开始的录音机不能stop
        	}
		}
	}
	
	/**
	 * 评测结束
	 * **/
	public void Record_End( ){
		Log.i("shell_luyin","停止录音");
		// Must test the same condition as Record_Start so the matching recorder is stopped.
		// Online, the result arrives later in onResult, which replays the take. Offline, the
		// replay starts here once the 3GP file is closed.
		if(canshu.note_Intent(this)&&PingFenLock){
			mSpeechEvaluator.stopEvaluating();
			Log.i("shell_luyin","停止录音有网");
		}else{
			Log.i("shell_luyin","停止录音无网");
			if(iRec!=null){
				iRec.stop();
				iRec.release();
				iRec = null;
				Record_replay();
			}
		}
	}
	
	/**
	 * 回放录音
	 * **/
	public void Record_replay(){
		// Pauses the current playback, then plays whichever recording exists. A .pcm file goes to
		// the PCM thread, and anything else plays from its start on the shared player.
		this.LongPlay_pause();
		if(recordFile!=null){
			File f1 = new File(recordFile);
			if(f1.exists()){
				audioPlayLong(recordFile, true);
			}
		}
		if(recordFile_fly!=null){
			File f2 = new File(recordFile_fly);
			if(f2.exists()){
				audioPlayLong(recordFile_fly, true);
			}
		}
	}
	
	/**
	 * 评测监听接口
	 */
	private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
	
		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {  //打分结果的获取
			// Only the final result is used. myXml fills xmlList and, in endDocument, hands the
			// per-word scores to the card; only after that is the recording replayed.
			if (isLast) {
				String result1 = result.getResultString();
				xmlResult=""+result1;
				Date date = new Date(System.currentTimeMillis());
				Log.d("url:","onResult is "+date.getTime());
				getXml(xmlResult);
				Record_replay();
			}
		}
		
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
		}
	
		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
		}
	
		@Override
		public void onError(SpeechError error) {
		}
	
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onVolumeChanged(int volume) {
			
		}
	};
	
	/**解析xml结果
	 * @param
	 * xmlName:xml格式的评测结果**/
	private void getXml(String xmlName) {
		// Parse errors are printed and dropped. endDocument is then never reached, so the card
		// gets no scores for that attempt.
		try {
			// 从评测结果字符串获取输入源
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			InputSource is = new InputSource(new StringReader(xmlName));
			sp.parse(is, new myXml());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 1. pcm的读取
	 * 2. pcm文件的播放
	 * 3. pcm字节的获取
	 * **/
	private byte[] PCMdata=null;
	/**
	 * Non-null from the start of a PCM thread until message 36 or stopPCM clears it.
	 */
	private Thread mThread;	//PCM播放线程
	/**
	 * Loads the whole file into memory and starts a MyThread with the data and the handler only
	 * when no thread is running. A call during playback therefore only replaces PCMdata.
	 */
	private void playPCM(String file){
		PCMdata=getPCMData(file);
		if(PCMdata!=null){
			if(mThread==null){
				mThread = new Thread(new MyThread(PCMdata,handler));//实例化线程
				mThread.start(); //启动线程
			}
		}
	}
	/**
	 * Interrupts the thread without waiting and drops the reference at once.
	 */
	private void stopPCM(){
		if(PCMdata!=null){
			if(mThread!=null){
				mThread.interrupt();
				mThread=null;
			}
		}
	}
	
	/**
	 * Sizes the buffer to the file's length and fills it with one read. A missing file or a read
	 * error gives null, which playPCM treats as nothing to play.
	 */
	public byte[] getPCMData(String filePath){
		File file = new File(filePath);
		if(file==null) return null;
		FileInputStream inStream = null;
		//文件不存在时返回null
		try {
			inStream = new FileInputStream(file);
			if(inStream==null) return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		long size = file.length();					
		byte[] bt = new byte[(int) size];
		try {
			inStream.read(bt);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bt = null;
		}
		return bt;
	}
	/**
	 * Stops the PCM thread. A MediaPlayer that is playing is stopped too, and its progress timer
	 * is cancelled and cleared.
	 */
	private void playStopAll(){
		//因为随时随地切换,所以在切换之前需要先停止两个播放器
		this.stopPCM();
		if(this.LongPlay!=null){
			if(this.LongPlay.isPlaying()){	//如果播放中, 停止	
				timerLock=false;	//触发暂停
				this.LongPlay.stop();		//停止
				timer_Long.cancel();
				timer_Long.purge();		//释放timer
				timer_Long=null;
			}
		}
	}
	
	private boolean LongAutoPlay=false;
	private String NowPlayFile_mplayer;
	private float long_Stime,long_Etime;
	private Timer timer_Long;	//播放进度处理
    
	/**长播放(用在课文上)
	 * @param
	 *     file:文件路径的补充,标准位置cid/a.mp3
	 * iStart:是否自动开始
	 * s_time:开始时间
	 * e_time:结束时间**/
    public void longPlayFile(String file,boolean iStart,float s_time,float e_time){
		// Keeps the autostart flag and the time window before loading, because audioPlayLong reads
		// them after preparing. For example, 2.0 to 5.5 seeks to 2000 ms and pauses once a
		// progress check finds the position past 5.5 s.
		LongAutoPlay=iStart;
		long_Etime=e_time;
		long_Stime=s_time;
    	this.audioPlayLong(file,false);
    }
    
    /**长音频播放
     * @param
     *     file:文件路径的补充,标准位置cid/a.mp3
     *     ifReplay:回放录音时true(file为完整路径) 否则false**/
    private void audioPlayLong(String file,boolean ifReplay){
    	this.LongPlay_pause();
    	String songMC;
    	//由于俩模块共用一个mplayer,所以在重新加载时需要重新创建mplayer
    	//否则重新播放时会加载不正确,主原因是播放器还处于之前状态
    	//回放录音时文件名不变但内容是新录的,所以不复用
    	if(!ifReplay&&file.equals(this.NowPlayFile_mplayer)&&this.LongPlay!=null&&this.LongPlayReady){
			// The same text file is still loaded and ready, so it is only rewound and not prepared
			// again.
			this.LongPlay.seekTo(0);
    	}else{
    		// Otherwise a fresh player is made. LongPlayReady stays false until prepare succeeds,
    		// and the exceptions below are swallowed, so a missing or unreadable file just leaves
    		// nothing to play.
    		if(this.LongPlay!=null) this.LongPlay.release();
    		this.LongPlay = new MediaPlayer();
    		this.LongPlayReady=false;
    		try {
				if(!ifReplay){
			        // Text audio is looked up under the course folder, e.g. file "a.mp3" in course
			        // 3 is checked at /3/a.mp3.
			        songMC = canshu.CheckFilePath("/"+NowCid+"/"+file, NowSdPath);
					if(songMC!=""){
						this.LongPlay.setDataSource(songMC);
						this.LongPlay.prepare();
						this.LongPlayReady=true;
					}
				}else{
					File tmpFile = new File(file);  
					if(tmpFile.exists()){
						if(file.indexOf(".pcm")>-1){
							playPCM(file);
						}else{
							this.LongPlay.setDataSource(file);
							this.LongPlay.prepare();
							this.LongPlayReady=true;
						}
					}					
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
    	}
        // Kept for the reuse test above and for the .pcm check in LongplayFinish.
        this.NowPlayFile_mplayer=file;
        
        // Set on every call because the player may have just been replaced.
        this.LongPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        	@Override  
            public void onCompletion(MediaPlayer mp) {
        		LongplayFinish();
        	} 
        });
    	//解决跳转后进度条根据时间自动进行一次
    	Once_ShowTime();
		// A replayed recording plays whole from its start (a .pcm one on the playPCM thread).
		// Otherwise seconds to milliseconds, e.g. 1.25 becomes 1250. A negative start time
		// leaves the position where it is. A player that isn't ready is neither moved nor started.
		if(ifReplay){
			long_Etime=Float.MAX_VALUE;
			if(file.indexOf(".pcm")<0) this.LongPlay_play();
		}else if(this.LongPlayReady){
			if(long_Stime>=0){
				int tmpI=(int) (long_Stime*1000);
				this.LongPlay.seekTo(tmpI);			
			}
			if(this.LongAutoPlay) this.LongPlay_play();
		}
    }
    
    public void PlayJumb(float s_time){	
    	Log.i("shell_luyin","开始播放");
		// Seconds to milliseconds, e.g. 2.5 gives 2500. Nothing happens unless a prepared player
		// exists.
		int tmpI=(int) (1000*s_time);
		if(this.LongPlay!=null&&this.LongPlayReady){
			this.LongPlay.seekTo(tmpI);
			this.LongPlay.start();
		}
    }
    
	private void LongplayFinish(){	//播放结束监听自动调用的方法
		// After completion the player is rewound to 0 (a .pcm replay played on the PCM thread and
		// left it without a file) and the card is told that playback stopped.
		if(this.NowPlayFile_mplayer.indexOf(".pcm")<0&&this.LongPlay!=null) this.LongPlay.seekTo(0);	//播放完成跳转到0
		LongPlay_showTime();
		// With the lock off, the timer's updates stop until the next LongPlay_play.
		timerLock=false;
		if(this.currentFragment!=null){
			this.currentFragment.PlayStop();
		}
	}
	
	/**
	 * Pauses and notifies the card only when the player is actually playing, so an idle call does
	 * nothing. The timer keeps running, but its updates stop with timerLock.
	 */
	public void LongPlay_pause(){
		if(LongPlay!=null){
			if(LongPlay.isPlaying()){	//如果播放中,暂停	
				LongPlay.pause();
				if(this.currentFragment!=null){
					this.currentFragment.PlayPause();
				}
				timerLock=false;	//触发暂停
			}
		}
	}

	/**
	 * Set true only in LongPlay_play, and cleared on pause, stop and finish. It gates both
	 * LongPlay_showTime and the timer task.
	 */
	private boolean timerLock=false;	//滚动条阻止锁
	
	private boolean play_FirstClick=false;	//课文播放和录音的暂停和播放第一次
	//课文和录音暂停和开始点击
	public void LongPlay_play(){
		if(!this.LongPlayReady) return;	//没有可播放的音频
		this.LongPlay.start();
		if(this.currentFragment!=null)	this.currentFragment.PlayStart();
		timerLock=true;
		if(!this.play_FirstClick){
			timer_Long = new Timer();
			// LongPlay_Timer is a single TimerTask, and a TimerTask can be scheduled only once, so
			// it is started on the first play only; after that, timerLock alone turns the updates
			// on and off. 100 ms gives ten updates a second, each posted to the UI thread.
			timer_Long.schedule(LongPlay_Timer, 0, 100); //每100毫秒刷新一次
			play_FirstClick=true;
		}
	}
	
	/**
	 * 播放进度回调
	 * @param
	 * jindu:进度(0~1之间)
	 * nowtime_f:当前时间(秒)
	 * alltime:总共的时长(秒)
	 * **/
	protected void PlayJindu(float jindu,float nowtime_f,float alltime){}
	
	private void LongPlay_showTime(){	//播放过程实时修改滚动条
    	if(timerLock){
    		Once_ShowTime();
    	}
	}
	
	TimerTask LongPlay_Timer = new TimerTask() {
        @Override  
        public void run() {
        	// Posted to the UI thread, so it never runs while onPause or audioPlayLong releases
        	// or replaces the player.
        	handler.post(new Runnable() {
        		@Override
        		public void run() {
        			if(timerLock){
        				Once_ShowTime();
        			}
        		}
        	});
        }  
    };
	
	/**进度条的设置**/
	private void Once_ShowTime(){
		// Reports only while isProgCallback is on and the player is playing, first to PlayJindu
		// for subclasses and then to the card. For example, 12.5 s into a 50 s file gives 0.25.
		// Passing long_Etime pauses playback, which is how a segment stops at its end time; a
		// replay sets long_Etime to Float.MAX_VALUE and so runs to the end.
		if(this.isProgCallback){
			if(this.LongPlay!=null){
				if(this.LongPlay.isPlaying()){
					float nowtime=(float) this.LongPlay.getCurrentPosition()/1000;
					float alltime=0;
					if(this.LongPlay.isPlaying()) alltime=(float) this.LongPlay.getDuration()/1000;
					if(nowtime>this.long_Etime) this.LongPlay_pause();
					this.PlayJindu(nowtime/alltime,nowtime,alltime);
					if(this.currentFragment!=null)
						this.currentFragment.PlayJindu(nowtime/alltime,nowtime,alltime);
				}
			}			
		}
	}
	
	/**
	 * card传递信息到shell中,所有进入的信息使用HashMap进行
	 * **/
	public void CardMsg(HashMap<String, Object> msg){
		//在子类里面实现这个方法,用于App主动获取子卡片信息
	}
	
	class myXml extends DefaultHandler {  //解析xml的解析器
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {  //开始读xml
			xmlModle xm = new xmlModle();
			
			if(localName.equals("sentence"))
			{
				if((attributes.getValue("total_score") != null) && attributes.getValue("content") != null)
				{
					String zongFen = attributes.getValue("total_score");
					// Scales and rounds the sentence score, e.g. a total_score of 4.2 gives 84.5,
					// stored as 84.
					zf = (int)((Float.parseFloat(zongFen))* 20 + 0.5);
				}
			}
			else if(localName.equals("word"))
			{
				if(attributes.getValue("global_index") != null && attributes.getValue("content") != null)
				{
					String danciname = attributes.getValue("content");
					// Word score is total_score times 2, rounded, e.g. 3.7 gives 7.9, stored as 7.
					// A word without total_score gets 0.
					String ss=attributes.getValue("total_score");
					if(ss==null) danciscore=0;
					else danciscore = (int)((Float.parseFloat(ss)) * 2 + 0.5);
					String index = attributes.getValue("global_index");
					xm.setDanCiScore(danciscore);
					xm.setIndex(index);
					xm.setName(danciname);
					xmlList.add(xm);
				}
			}
		}
		@Override
		public void endDocument() throws SAXException {  //结束读xml
			String WordStr="";
			List<HashMap<String, String>> fenArray=new ArrayList<HashMap<String, String>>();

			yuju=FdStr;
			biJiao=yuju.replaceAll("’", "'");
			biJiao=biJiao.toLowerCase(Locale.getDefault());   //yuju转换为小写
			for(int i=0;i<xmlList.size();i++)
			{
				HashMap<String, String> fenDict=new HashMap<String, String>();
				weiZhi=biJiao.indexOf(xmlList.get(i).getName()); // 在小写句子中查找单词位置
				if(weiZhi<0) continue;	//句子里找不到这个词：不标注
				if(weiZhi>0)
				{
					WordStr=yuju.substring(0, weiZhi);
				}
				WordStr=WordStr+yuju.substring(weiZhi, weiZhi+xmlList.get(i).getName().length());
				fenDict.put("word", WordStr);
				fenDict.put("fen", xmlList.get(i).getDanCiScore()+"");
				
				fenArray.add(fenDict);
				yuju=yuju.substring(weiZhi+xmlList.get(i).getName().length());   //把读过的音频的字符串去掉
				biJiao=biJiao.substring(weiZhi+xmlList.get(i).getName().length());
			}
			if(yuju.length()>0)
			{
				HashMap<String, String> fenDict=new HashMap<String, String>();
				WordStr=yuju;
				fenDict.put("word", WordStr);
				fenDict.put("fen", "-1");
				fenArray.add(fenDict);
			}
			// zf keeps its earlier value when no sentence element carried a score.
			if(currentFragment!=null)	currentFragment.recordPingFen(fenArray,zf);
		}
	}
	
    /*****************************************
     *  评测参数包含：评分语言、评测题型、输出结果等级
     *****************************************/
     private void setParams(){   //语音评测接口，设置语音参数	
 		// 设置语言
 		mSpeechEvaluator.setParameter("language", "en_us");
 		// 设置评测题型
 		mSpeechEvaluator.setParameter("category", "read_sentence");
 		//设置结果等级
 		mSpeechEvaluator.setParameter("result_level", "complete");
 		// 设置文本编码格式
 		mSpeechEvaluator.setParameter("text_encoding", "utf-8");
 		// 设置静音阈值
 		mSpeechEvaluator.setParameter("vad_bos", "5000");
 		mSpeechEvaluator.setParameter("vad_eos", "1800");  //设置后端超时停止评测的时间
        mSpeechEvaluator.setParameter("speech_timeout", "-1");
		// The evaluator writes its recording to pridero.pcm. Record_replay later sends that file
		// to the PCM thread.
		recordFile_fly=canshu.CheckFilePath("/",NowSdPath);  //音频保存的路径
		recordFile_fly+="pridero.pcm";
 		// 录音文件
 		mSpeechEvaluator.setParameter("ise_audio_path", recordFile_fly);
     }
    

	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The evaluator and xmlList must exist before any Record_Start,
		// NowSdPath before the score record and the data file, and the ids before Load_CJ and
		// LoadDataFile. The intent must carry NowClass and UnitInfo lists whose first entries
		// parse as integers, and the .abb branch also reads NowClass.get(2).
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		
		SpeechUtility.createUtility(this, "appid" + "=" + getString(R.string.app_id));   //获取评测引擎
		// 使用SpeechEvaluator做语音评测
		mSpeechEvaluator = SpeechEvaluator.createEvaluator(this, null);
		
		xmlList=new ArrayList<xmlModle>();
		
		new canshu();
		
		sdcard isd = new sdcard(ShellBasicClass.this);
		this.NowSdPath=isd.GetInitDir();		//载入sdPath路径
		i_chengji=new chengji(NowSdPath);
		
		Intent intent=getIntent();  //接收拓展信息
		NowClass=intent.getStringArrayListExtra("NowClass");
		UnitInfo=intent.getStringArrayListExtra("UnitInfo");
		NowCid=Integer.parseInt(NowClass.get(0));
		NowUid=Integer.parseInt(UnitInfo.get(0));
		
		verInfo = intent.getStringExtra("verInfo");
		//读入成绩
		Load_CJ();
		//加载model层
		this.LoadDataFile();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  //Activity传值回调
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * 传递过来的数据
	 */
	public List<String> NowSdPath=new ArrayList<String>();
	public List<String> NowClass=new ArrayList<String>();
	protected List<String> UnitInfo=new ArrayList<String>();

	/**
	 * The dialog can't be cancelled, so one button must be picked. Each button sets is_nextClass
	 * before GoBack turns it into a result code.
	 */
	public void ShowEndDlg(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("完成本课学习");
		isExit.setMessage("好样的，您已完成本课学习！");
		isExit.setButton("返回目录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				is_nextClass=-1;
				GoBack();
			}
		});
		isExit.setButton2("重学本课", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				is_nextClass=0;
				GoBack();
			}
		});

		isExit.setButton3("下一课", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Log.i("load", "课程id："+NowUid);
				is_nextClass=1;
				GoBack();
			}
		});
		isExit.setCancelable(false);
		isExit.show();
	}
	private int is_nextClass=0;	//-1:返回目录 0:重学本课 1:下一课

	protected boolean isProgCallback=true;
	

	/**
	 * 返回
	 * 停止播放、按用户选择设置返回结果并关闭页面
	 * */
	protected void GoBack(){
		// Playback is stopped and the player released before the activity finishes.
		playStopAll();
		if(this.LongPlay!=null){
			this.LongPlay.release();
		}
		Intent intent = new Intent();  //返回
		intent.putExtra("uid",String.valueOf(this.NowUid));
		int i=-1;
		// -1 stays -1, 0 gives 111 and 1 gives 110. Any other value keeps -1. The unit id goes
		// back as a string extra.
		switch (is_nextClass){
		case -1:
			i=-1;
			break;
		case 0:
			i=111;
			break;
		case 1:
			i=110;
			break;
		default:
			break;
		}

		setResult(i, intent);
		finish();
		//打开切屏动画
		this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}
	
	//-----------------------释放录音和播放资源------------------------
	@Override
	public void onPause(){
		// The recorder and the player are released whenever the activity leaves the foreground.
		// With LongPlay null, the next audioPlayLong call builds a new player.
		super.onPause();
		if(iRec!=null){
			iRec.release();
			iRec = null;
		}
		if(this.LongPlay!=null){
			LongPlay.release();
			LongPlay = null;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Cancels the task and the timer so no progress update is posted after the activity is gone.
		if(LongPlay_Timer!=null){
			LongPlay_Timer.cancel();
			LongPlay_Timer=null;
		}
		if(timer_Long!=null){
			timer_Long.cancel();
			timer_Long=null;
		}
	}
	
	//***************支付相关**********
	/**
	 * 子卡片调用,以当前课程和标题加载支付页
	 * @param
	 * text:标题字串
	 * **/
	public void CheckPayCard3(String text){
		// Passes the whole NowClass list together with the title to LoadPayPage.
		this.LoadPayPage(this.NowClass, text);
	}
	
	@Override
	protected void PayClose(){
		super.PayClose();
	}
}

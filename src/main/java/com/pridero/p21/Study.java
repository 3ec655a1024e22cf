/*
 * Runs one lesson of a picture-book course: it reads the lesson XML (a plain .xml file, or an .abb
 * file passed through canshu.JiemiXML) into per-page lists of JavaScript calls, loads each page's
 * HTML template into a WebView, and replays those calls once the page has loaded. The page talks
 * back through the JsOPR bridge: jsCanshu stores an argument in JS_canshu, and jsCMD sends a
 * pseudo-URL command to OprURL, which plays long or short audio, records, turns pages, saves
 * scores or opens an input box. Bridge calls and timers never touch views themselves; they post
 * numbered messages to handler, which does the view work on the main thread. Read-aloud practice
 * either records a 3GP file or, when scoring applies, runs the speech evaluator, whose XML result
 * myXml turns into per-word scored HTML sent back to the page with the sentence score.
 */
package com.pridero.p21;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Model.xmlModle;
import com.example.mylibrary.Tool.MyThread;
import com.example.mylibrary.Tool.OssDownload;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.baseClass.BaseActivity;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.index.cview.DownloadView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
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

@SuppressLint("ClickableViewAccessibility") 
public class Study extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	private String xmlStr; // 每一个类型的数据
	private List<String> NowSdPath = new ArrayList<String>();//当前SD卡路径和内部存储路径
	private loadDirP Dir_p; // 目录
	private String FdFile; // 朗读录音文件，回显文件
	private String FdStr; // 朗读文本
	/**
	 * Holds the last value the page pushed through jsCanshu. Later commands read it as their
	 * argument: a seek time in seconds for _mp3play_, "file@8@text" for _fd_, the score for _cj_,
	 * and the initial text of the input box. onPageFinished also forwards it to GetCanshu.
	 */
	private String JS_canshu; // JS传过来的参数
	/**
	 * Holds one entry per p element of the lesson XML, indexed by NowPage; onPageFinished and the
	 * style lookups expect NowPage to be inside its range.
	 */
	private List<PageNeirong> pagelist = new ArrayList<PageNeirong>(); // 页面内容数组
	/**
	 * Page being filled by XMLContentHandler; each p start tag replaces it and each p end tag
	 * appends it to pagelist.
	 */
	private PageNeirong Pn = new PageNeirong(); // 页面说明，背后节点，到时候用于画页面。
	private ImageView image1 = null; // 背景图

	private WebView iweb = null; // 新的div窗口
	private String tmpStyle; // 临时样式路径
	private String JsStr; // JsStr字符串，到时候加到每个paint属性中去；
	private List<String> NowClass = new ArrayList<String>(); // 当前用户基本信息
	/**
	 * Set while long audio plays; the 100 ms progress timer posts position updates only while this
	 * is true.
	 */
	private boolean timerLock = false; // 定时器开关
	private MediaPlayer LongPlay; // 长播放的播放器。
	private boolean LongPlayReady; // LongPlay已装载并准备好(文件缺失或无法读取时为false)
	private MediaPlayer ShotPlay; // 短播放的播放器。
	/**
	 * Stays false until the first LongPlay_play after a stop, so only one progress timer is
	 * created per play session; playStopAll resets it when it cancels that timer.
	 */
	private boolean play_FirstClick = false; // 是否首次点击录音播放按钮
	private MediaRecorder iRec = null; // 录音机
	private String recordFile = null; //SD卡路径+录音文件文件名
	private String recordFile_fly = null; //SD卡路径+讯飞录音文件文件名

	/**
	 * Set from the second digit of the _fd_ command for the current sentence.
	 */
	private boolean PingFenLock = false; // 只有有评分的时候才允许调用评分功能
	private int NowPage; // 页码
	private int NowUID; // 课程ID
	private int NowCID; // 学校ID
	private int imgBgColor; // 背景颜色
	private Bitmap imgBgPic; // 背景图片位图

	private int verticalMinDistance = 20; // 右滑动距离
	private int minVelocity = 0; // 最小滑动速度
	private boolean SwipLock = false; // 滑动开关。
	private List<Integer> swipSize; // x,y,w,h

	private ImageView MoveIMG;
	private int Pwidth;
	private GestureDetector gestureDetector;
	private String yuju;
	private String biJiao;
	/**
	 * Scratch values for the score parser: zf is the sentence score, danciscore the latest word
	 * score, and weiZhi the match position used in endDocument.
	 */
	private int weiZhi, zf, danciscore;
	private String xmlResult;
	private RelativeLayout inputLayout; // 输入框
	private EditText input_Text; // 输入框
	private Button input_Ok = null; // 输入框确定按钮
	private Button input_Cancel = null; // 输入框取消按钮
	private Timer input_Timer = null; // 输入状态定时器
	private boolean input_TimerLock = false; // 定时器锁
	private SpeechEvaluator mSpeechEvaluator;
	private String verInfo;
	private List<xmlModle> xmlList;
	private boolean ifReg;
	/**
	 * Collects the HTML built in endDocument; it is cleared before each evaluation and again after
	 * being sent.
	 */
	private String one = "";
	private chengji i_chengji;
	private RelativeLayout viewSnsLayout;
	private Thread mThread; //播放pcm音的线程  
	private byte[] PCMdata = null; //pcm音频数据  
	private DownloadView study_download_view; //下载视图
	private Timer timer_Long; // 长音频播放进度定时器

	/**
	 * Configures the evaluator before each evaluation and also sets recordFile_fly, so that path
	 * stays null until the first evaluation, and DelRecFile and Record_replay skip it.
	 */
	private void setParams() {
		// 设置评测语言
		mSpeechEvaluator.setParameter("language", "en_us");
		// 设置需要评测的类型为句子
		mSpeechEvaluator.setParameter("category",
				"read_sentence");
		mSpeechEvaluator.setParameter("text_encoding", "utf-8");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mSpeechEvaluator.setParameter("vad_bos", "5000");
		// 设置语音后端点:静音检测时间
		mSpeechEvaluator.setParameter("vad_eos", "1800");
		mSpeechEvaluator.setParameter("speech_timeout",
				"-1");
		// 设置结果等级
		mSpeechEvaluator.setParameter("result_level", "complete");

		// 设置音频保存路径
		recordFile_fly = canshu.CheckFilePath("/",NowSdPath);
		recordFile_fly = recordFile_fly + "pridero.pcm";
		mSpeechEvaluator.setParameter("ise_audio_path", recordFile_fly);
	}

	/**
	 * 评测监听接口
	 */
	private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {


		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {

			// Only the final result is handled. It is scored and shown through getXml first, then
			// Record_replay finds and plays the .pcm file the evaluator wrote.
			if (isLast) {

				String resultString = result.getResultString();
				xmlResult = "" + resultString;				

				Date date = new Date(System.currentTimeMillis());
				Log.d("url:","onResult is " + date.getTime());
				getXml(xmlResult);
				Record_replay();
			}
		}

		@Override
		public void onVolumeChanged(int volume) {

		}

		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle data) {

		}

		@Override
		public void onError(SpeechError error) {

		}
	};

	/**
	 * SAX handler for the evaluator result: startElement keeps the sentence score and one xmlModle
	 * per word element in document order, and endDocument marks those words inside FdStr.
	 */
	class myXml extends DefaultHandler {// 子类继承DefaultHandler类
		/**
		 * 当读到解析开始标签的时候会触发这个方法 uri是命名空间,localName是不带命名空间的标签名 qName修饰名加localName;
		 * 同localName attributes代表了所有的属性
		 */
		@Override
		public void startElement(String uri, String localName,
				String qName, Attributes attributes) throws SAXException {// 扫描到节点名时采取的动作
			// A model is made for every element, but only word elements that have global_index and
			// content are added to xmlList.
			xmlModle xm = new xmlModle();
			if (localName.equals("read_chapter")) {                                                               //文章
				if (attributes.getValue("content") != null) { 
				}
			} else if (localName.equals("sentence")) { 		
				if (attributes.getValue("total_score") != null
						&& attributes.getValue("content") != null) {
					String zongFen = attributes.getValue("total_score"); // 总分
					// Example: total_score 4.3 gives 4.3*20+0.5 = 86.5, cast to 86. If several
					// sentence elements appear, the last one wins.
					zf = (int) (Float.parseFloat(zongFen) * 20 + 0.5); // 总分转为整形
				}
			} else if (localName.equals("word")) {
				if (attributes.getValue("global_index") != null
						&& attributes.getValue("content") != null) {                                                             //单词
					String danciname = attributes.getValue("content"); // 单词名
					String ss = attributes.getValue("total_score"); // 单词分
					if(ss == null) {
						danciscore = 0;
					}
					else {
						// Word scores use factor 2 with rounding: 4.6 gives 9.7, stored as 9,
						// which endDocument puts in class fne1 (8 and up).
						danciscore = (int) (Float.parseFloat(ss) * 2 + 0.5); // 单词分数
					}
					String index = attributes.getValue("global_index");
					xm.setDanCiScore(danciscore);
					xm.setIndex(index);
					xm.setName(danciname);
					xmlList.add(xm);
				}
			}
		}

		/**
		 * 文档读完会触发这个方法，把每个单词的分数标注到句子里，返回给页面
		 */
		@Override
		public void endDocument() throws SAXException {
			// Words are searched in order in a lower-cased copy with curly apostrophes made
			// straight, while the copied text comes from the original sentence. Both copies are
			// cut after each match, so their indexes stay aligned and a repeated word matches its
			// next occurrence.
			yuju = FdStr;
			biJiao = yuju.replaceAll("’", "'"); // 比较的句子
			biJiao = biJiao.toLowerCase(Locale.getDefault()); // 全部转化为小写，以方便比较
			for (int i = 0; i < xmlList.size(); i++) {
				weiZhi = biJiao.indexOf(xmlList.get(i).getName()); // 判断当前字符串的开始位置
				if (weiZhi < 0) {
					continue; // 句子里找不到这个词：不标注
				}
				// Example: for the sentence "Hello, World" with the words hello and world, hello
				// is found at 0, so "Hello" is wrapped and ", World" remains; world is then found
				// at 2, so ", " is copied before the wrapped "World", and the empty rest is
				// appended at the end.
				if (weiZhi > 0) {
					one += yuju.substring(0, weiZhi); // 把每个单词之前的字符加起来
				}
				// Scores of 8 or more get class fne1 and every lower score gets fne2; the score
				// itself follows in a recjiao span.
				if (xmlList.get(i).getDanCiScore() >= 8) {
					one = one
							+ "<span class=fne1>"
							+ yuju.substring(weiZhi, weiZhi + xmlList.get(i).getName().length())
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				} else if (xmlList.get(i).getDanCiScore() >= 4
						&& xmlList.get(i).getDanCiScore() < 8) {
					one = one
							+ "<span class=fne2>"
							+ yuju.substring(weiZhi, weiZhi + xmlList.get(i).getName().length())
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				} else {
					one = one
							+ "<span class=fne2>"
							+ yuju.substring(weiZhi, weiZhi + xmlList.get(i).getName().length())
							+ "</span><span class=recjiao>"
							+ xmlList.get(i).getDanCiScore() + "</span>";
				}
				yuju = yuju.substring(weiZhi + xmlList.get(i).getName().length());
				biJiao = biJiao.substring(weiZhi + xmlList.get(i).getName().length());
			}
			one += yuju;
			// The markup goes inside a double-quoted JavaScript string, with the integer sentence
			// score as the second argument; the class attributes carry no quotes.
			iweb.loadUrl("javascript:Fd_recall(\"" + one + "\"," + zf + ")"); // 直接返回分数
			one = "";

		}

	}

	/**
	 * 解析评测返回的xml文本
	 */
	private void getXml(String xmlName) {
		// A parse error is only printed, so nothing is sent to the page for that attempt.
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			InputSource is = new InputSource(new StringReader(xmlName));
			sp.parse(is, new myXml());


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用来存放每页的数据结构
	 */
	private class PageNeirong {

		/**
		 * Always equals the size of neirong, because addStr is the only method that changes
		 * either.
		 */
		private int neiCount; // 此数组中的字符串个数
		private List<String> neirong = new ArrayList<String>(); // 说明信息
		private String style; // 页码路径
		private String title; // 页面内容

		public void addStr(String s) {

			neiCount++;
			neirong.add(s);
		}

		public int getCount() {

			return neiCount;
		}

		public String getNei(int m) {

			return neirong.get(m);
		}

		public void setPinfo(String s, String t) {

			style = s;
			title = t;
		}

		public String getStyle() {

			return style;
		}

		public String getTitle() {

			return title;
		}

	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters here: views are looked up before LoadNewKe, which may post message 60 to
		// show the download view, and NowSdPath and NowCID are set before chengji and LoadDirPath
		// use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		inputLayout = (RelativeLayout) findViewById(R.id.inputbox);
		inputLayout.setVisibility(View.GONE);

		input_Ok = (Button) findViewById(R.id.btn_inputok);
		input_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				UnloadInputBox(true);
			}
		});
		input_Cancel = (Button) findViewById(R.id.btn_inputcancel);
		input_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				UnloadInputBox(false);
			}
		});
		input_Text = (EditText) findViewById(R.id.input);

		// The detector is fed both from dispatchTouchEvent and from the MainFace touch listener;
		// its fling callback turns pages.
		gestureDetector = new GestureDetector(this);
		viewSnsLayout = (RelativeLayout) findViewById(R.id.MainFace);
		viewSnsLayout.setOnTouchListener(this);
		viewSnsLayout.setLongClickable(true);

		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		viewSnsLayout = (RelativeLayout) findViewById(R.id.MainFace);

		// The speech utility is created with the app id before the evaluator is created.
		SpeechUtility.createUtility(Study.this, "appid="
				+ getString(R.string.app_id));
		mSpeechEvaluator = SpeechEvaluator.createEvaluator(
				Study.this, null);

		xmlList = new ArrayList<xmlModle>();

		// 查找内部存储和外部SD卡的目录
		sdcard isd = new sdcard(this);
		NowSdPath = isd.GetInitDir();
		i_chengji = new chengji(NowSdPath);
		// 读取上一个页面传递过来的课程ID和学校ID，数据文件路径为：SD卡/学校ID/abb/课程ID/课程ID.abb
		Intent intent = getIntent(); // 接收参数
		String name = intent.getStringExtra("name"); // 课程ID
		String cidstr = intent.getStringExtra("Cid"); // 学校ID
		ifReg = intent.getBooleanExtra("ifReg", false); // 是否已注册
		verInfo = intent.getStringExtra("verInfo"); // 版本信息
		// Both IDs arrive as strings; a missing or non-numeric extra makes parseInt throw, and the
		// activity fails to start.
		NowUID = Integer.parseInt(name); // 将课程ID和学校ID转为int类型
	
		NowCID = Integer.parseInt(cidstr);
		// The third entry of NowClass is passed to canshu.JiemiXML later, when an .abb file is
		// read.
		NowClass = intent.getStringArrayListExtra("NowClass"); // 将NowClass地址取过来

		LoadDirPath();

		image1 = (ImageView) this.findViewById(R.id.BgImage);
		
		study_download_view = (DownloadView) findViewById(R.id.study_download_view);
		study_download_view.setVisibility(View.GONE);
		study_download_view.setCallBack(new DownloadView.progressCallBack() { 
			
			@Override
			public void cancelCallBack() { //在下载过程中点击取消按钮，关闭本页面
				Study.this.finish();
				Study.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			}
		});
		
		LoadNewKe();
	}

	/**
	 * 加载新课程：加载绘本
	 */
	private void LoadNewKe() {
		// Resets the page list and page index and deletes leftover recordings; the end dialog also
		// calls this to restart the lesson or move to the next one.
		pagelist = new ArrayList<PageNeirong>();
		NowPage = 0;
		DelRecFile();

		String modURL = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".abb",NowSdPath); // 现在模块
		String xmlURL = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".xml",NowSdPath); // 现在模块
		// When neither the .abb nor the .xml file is found, the download view is shown; otherwise
		// the local file is loaded and a download task still runs without the view.
		if (modURL == "" && xmlURL == "") { // 如果数据文件不在
			LoadDownView(true);
		} else {
			LoadDataFile();
			LoadDownView(false);
		}
	}

	/**
	 * 加载目录文件
	 */
	private void LoadDirPath() {
		String fileName = "";
		// dir.p under NowCID/mod feeds Dir_p, which supplies lesson titles, free flags and the
		// lesson count.
		fileName = NowCID + "/mod/dir.p";

		Dir_p = new loadDirP(canshu.GetLiuFromFile(NowSdPath,
				fileName, this),handler);
	}

	/**
	 * 加载下载窗口，并下载文件
	 * @param ifShowUI true代表有下载时要显示下载窗口，false不需要proBar
	 */
	private void LoadDownView(boolean ifShowUI) {
		// Message 60 makes the handler show the download view on the main thread.
		if(ifShowUI){ //有下载时要显示下载窗口
			Message msg = new Message();
			msg.what = 60;
			handler.sendMessage(msg);
		}	
		// canshu.GetWriteSdCard is asked with 10; an empty answer opens the storage dialog instead
		// of starting a download.
		if (canshu.GetWriteSdCard(NowSdPath,10)!="") {
			OssDownload getFileUrlObj = new OssDownload(Study.this,
					NowSdPath, 1, NowCID, NowUID, "", handler,verInfo);
			getFileUrlObj.execute("");
		} else {
			ShowDlg_DiskERR();
		}
	}
	
	/**
	 * 显示内存空间不足DLG
	 */
	public void ShowDlg_DiskERR() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("空间不足");
		// 设置对话框消息
		isExit.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		isExit.setButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确定”后的操作
						GoBack(-1);
					}
				});
		// The dialog cannot be cancelled, so the only way out is its button, which leaves the
		// activity.
		isExit.setCancelable(false);
		// 显示对话框
		isExit.show();
	}
	
	/**
	 * 关闭下载窗口
	 */
	private void CloseDownView() {
		Message msg = new Message();
		msg.what = 61;
		handler.sendMessage(msg);
	}

	/**
	 * 从assets中读取图片
	 * 
	 * @param url
	 *            assets中的图片路径
	 */
	private Bitmap getLoacalBitmapByAssets(String url) {
		Bitmap tmpBMP = null;
		InputStream is;
		try {
			is = getResources().getAssets().open(url);
			tmpBMP = getLoacalBitmap(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpBMP;
	}

	/**
	 * Uses the asset bitmap as a fallback and replaces it with a file of the same relative path
	 * from storage. Message 44, which shows the image, is posted only in that storage case, so an
	 * asset-only image is loaded here but not shown.
	 */
	private void SetBgimage(String filePath) {
		try {
			imgBgPic = getLoacalBitmapByAssets(filePath);
			// 先检查外部存储和内部存储有没有需要的文件，没有的话读取assets默认
			String modURL = canshu
					.CheckFilePath("/" + filePath,NowSdPath); // 现在模块
			if (modURL != "") {
				imgBgPic = BitmapFactory.decodeFile(modURL);
				Message msg = new Message();
				msg.what = 44;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将流转化为Bitmap类型
	 */
	private Bitmap getLoacalBitmap(InputStream fileStream) {
		return BitmapFactory.decodeStream(fileStream);
	}

	/**
	 * 加载数据文件
	 */
	private void LoadDataFile() {
		// The plain .xml is preferred when both files exist. The .abb bytes go with the third
		// NowClass entry to canshu.JiemiXML, and its string result is re-encoded as UTF-8 for the
		// parser.
		String modURL = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".abb",NowSdPath); // 现在模块
		String xmlURL = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
				+ "/" + NowUID + ".xml",NowSdPath); // 现在模块
		try {
			File file;
			FileInputStream fin;
			InputStream JieData;
			int length;
			if (xmlURL != "") {
				file = new File(xmlURL);
			} else {
				file = new File(modURL);
			}

			fin = new FileInputStream(file);

			// The buffer is sized by available() and filled with a single read call.
			length = fin.available();

			byte[] buffer = new byte[length]; 
			fin.read(buffer);
			fin.close();
			if (xmlURL != "") {
				JieData = new ByteArrayInputStream(buffer);
			} else {
				JieData = new ByteArrayInputStream(canshu.JiemiXML(
						buffer, NowClass.get(2)).getBytes("UTF-8"));
			}
			// LoadXML fills pagelist, and the m end tag posts message 54, which builds the web
			// view.
			LoadXML(JieData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析课程XML数据
	 * 
	 * @param xmlData
	 *            XML文件流
	 */
	private void LoadXML(InputStream xmlData) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); // 生成SAX工厂
			SAXParser saxParser = spf.newSAXParser(); // 获取SAXParser
			XMLContentHandler handler = new XMLContentHandler(); // 创建解析器，没必要像Dom那样缓存一个Document
			saxParser.parse(xmlData, handler); // 指定解析class为handler
			Log.d("url", "load xml yessss!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("url", "load xml false!");
		}
	}

	/**
	 * Runs on every message 54, that is, on every page change or reload. Each run registers the
	 * bridge and client again and then loads the current page's template.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void InitWeb() {
		iweb = (WebView) findViewById(R.id.webView1);
		iweb.getSettings().setJavaScriptEnabled(true);
		iweb.setSaveEnabled(false);
		// The page calls Java through the object named pridero. JsOPR methods run off the main
		// thread, which is why they post handler messages for any view work.
		iweb.addJavascriptInterface(new JsOPR(), "pridero"); // 这里是对JS接口的定义

		iweb.setBackgroundColor(0); // 设置webview背景为透明色

		iweb.setWebViewClient(new WebViewClient() {                            //在页面上的链接跳到新的地址时加载页面
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links to local files stay in the WebView; any other URL is handed to another app
				// with ACTION_VIEW, and a failure there is only printed. Returning true keeps the
				// WebView from loading the URL itself.
				if (url != null && url.startsWith("file://")) {
					view.loadUrl(url);
				} else {
					try {
						Study.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) { // 在javascript函数中调用Java函数，是必须等待页面加载完才进行的
				// Calls go out in this order: unit name, IDs, title, page number and count, each
				// stored add call of the page, the pending JS_canshu, Init plus the style, the
				// background, the saved score, and finally getmainswip, which makes the page
				// report its swipe area through mainswip.
				PageNeirong tmpNei = pagelist.get(NowPage); // 页面内容
				iweb.loadUrl("javascript:add_unitName(\""
						+ Dir_p.GetInfoFromID(NowUID).ktitle + "\")"); // 课程名称
				iweb.loadUrl("javascript:add_unitid(" + NowUID + "," + NowCID + ")"); // 课程ID，学校ID
				iweb.loadUrl("javascript:add_bti('" + tmpNei.getTitle() + "')"); // 课程名称
				// For page index 2 of 5 this sends addPageInfo(2,5).
				iweb.loadUrl("javascript:addPageInfo(" + NowPage + ","
						+ pagelist.size() + ")"); // 页码信息
				for (int i = 0; i < tmpNei.getCount(); i++) { // 添加每一页的数据
					iweb.loadUrl("javascript:" + tmpNei.getNei(i));
				}

				if (JS_canshu != null) {
					iweb.loadUrl("javascript:GetCanshu('" + JS_canshu + "')");
					Log.d("url:jscanshu---", JS_canshu);
					ChengjiManager.createTempChengjiFile();	
				}

				// The style is the p element's s attribute with every "x1" removed; the same name
				// also picks the g<style>.htm template and the Unsel and LongPlayStop functions.
				iweb.loadUrl("javascript:Init" + tmpNei.getStyle() + "()");
				iweb.loadUrl("javascript:getBackImg()");

				chengji.cj_u_INFO tmp_u_cj = i_chengji.getCJ(NowCID, NowUID);
				if (tmp_u_cj != null) {
					iweb.loadUrl("javascript:pushInitfen(" + tmp_u_cj.value
							+ ",'" + tmp_u_cj.info + "')"); //成绩
				}
				iweb.loadUrl("javascript:getmainswip()");

			}

		});

		LoadNowHTML();
	}

	/**
	 * 加载当前的HTML页面
	 */
	private void LoadNowHTML() {

		// The template name is g plus the page style, so style 7 loads NowCID/mod/g7.htm; when
		// that file is not found, nothing is loaded and the old page stays.
		String ghtm = canshu.CheckFilePath("/" + NowCID + "/mod/g"
				+ pagelist.get(NowPage).getStyle() + ".htm",NowSdPath);
		if (!ghtm.equals("")) {
			iweb.loadUrl("file://" + ghtm);
		}
	}

	/**
	 * 运行URL语句
	 * 
	 * @param url
	 */
	private void OprURL(String url) {

		Log.d("url:", url);
		// Commands are matched by substring in this order. The _mp3_ test comes before the _mp3
		// guard, which swallows _mp3play_, _mp3pause_ and _mp3jump_ while no long audio is ready,
		// and so also keeps them away from a LongPlay that was never created.
		if (url.indexOf("http://_mp3_") > -1) { // 加载句子播放文件
			PlayLong(url.substring(12, url.length()));
		} else if (url.indexOf("http://_mp3") > -1 && !LongPlayReady) { // 长音频没有装载好：不播放、不暂停、不跳转
		} else if (url.indexOf("http://_mp3play_") > -1) { // 长音频，播放控件
			if (JS_canshu != null && !JS_canshu.equals("")) {
				// JS_canshu holds seconds, so 12.5 seeks to 12500 ms before playing.
				double tmpD = Double.parseDouble(JS_canshu) * 1000;
				int tmpI = (int) tmpD;
				LongPlay.seekTo(tmpI);
			}
			LongPlay_play();
		} else if (url.indexOf("http://_mp3pause_") > -1) { // 长音频，暂停控件
			LongPlay_pause();
		} else if (url.indexOf("http://_mp3jump_") > -1) { // 移动到指定时间
			String tmpS = url.substring(16, url.length() - 1);
			double tmpD = Double.parseDouble(tmpS) * 1000;
			int tmpI = (int) tmpD;
			LongPlay.seekTo(tmpI);
		} else if (url.indexOf("http://_pl_") > -1) { // 短音频，播放控件
			PlayShot(url.substring(11, url.length()));
		} else if (url.indexOf("http://_plstop_") > -1) { // 短音频，停止控件
			ShotPlay_stop();
		} else if (url.indexOf("http://_fd_") > -1) { // 开启或关闭录音控件
			DelRecFile();
			// After the prefix, the first digit says whether to play the model audio and the rest
			// says whether scoring is allowed: _fd_11 plays and enables scoring, _fd_00 does
			// neither.
			String tmpStr = url.substring(11);
			int ifPlay = Integer.parseInt(tmpStr.substring(0, 1));
			if (Integer.parseInt(tmpStr.substring(1)) == 1) {
				PingFenLock = true;
			} else {
				PingFenLock = false;
			}

			// JS_canshu must hold the audio file and the sentence separated by @8@; %20 in the
			// sentence becomes a space.
			String[] tmpCut = JS_canshu.split("@8@");
			FdFile = tmpCut[0];
			FdStr = tmpCut[1];
			FdStr = FdStr.replaceAll("%20", " ");
			if (ifPlay == 1) {
				PlayShot(FdFile);
			}
		} else if (url.indexOf("http://_fds_") > -1) { // 开始录音
			Record_Start();
		} else if (url.indexOf("http://_fde_") > -1) { // 结束录音
			Record_End();
		} else if (url.indexOf("http://_replay_") > -1) { // 开启回显录音控件
			Record_replay();
		} else if (url.indexOf("http://_rd_") > -1) { // 重加载本页
			canshu.HandleMSG(handler, 54);
		} else if (url.indexOf("http://_cj_") > -1) { // 提交成绩控件
			// The score string comes from JS_canshu; message 53 then tells the page through
			// AddFenOK.
			i_chengji.addCJ(NowCID, NowUID, JS_canshu);
			canshu.HandleMSG(handler, 53);

		} else if (url.indexOf("http://_back_") > -1) { // 回到上一个页面控件
			GoBack(-1);

		} else if (url.indexOf("http://_jump_") > -1) { // 跳到指定内容控件
			playStopAll();
			// The rest of the URL after the 13-character prefix is the zero-based page index to
			// show.
			String tmpStr = url.substring(13);
			NowPage = Integer.parseInt(tmpStr);
			canshu.HandleMSG(handler, 54);
		} else if (url.indexOf("http://_next_") > -1) { // 加载下一页
			LoadNextPage();
		} else if (url.indexOf("http://_last_") > -1) { // 加载上一页
			LoadLastPage();
		} else if (url.indexOf("http://_input_") > -1) { // 弹出输入框
			canshu.HandleMSG(handler, 49);
		} else {
			Log.d("url:还没有定的：", url);
		}
	}

	/**
	 * 输入框
	 */
	private void InputBox_Show() {
		// The focus timer is created only once, because the same input_Focus task cannot be
		// scheduled on a second Timer; later calls only set input_TimerLock again.
		inputLayout.setVisibility(View.VISIBLE);
		input_Text.setText(JS_canshu);
		input_TimerLock = true;

		if (input_Timer == null) {
			StartInputTimer();
		}
	}

	/**
	 * 卸载输入框
	 * 
	 * @param ifOK
	 *            是否点击了确认
	 */
	private void UnloadInputBox(boolean ifOK) {
		input_TimerLock = false;
		if (ifOK) {
			// The edited text is passed to sysOutputText inside double quotes.
			iweb.loadUrl("javascript:sysOutputText(\"" + input_Text.getText()
					+ "\")");
		}
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Message 50 hides the input layout on the main thread. The timer keeps running but posts
		// nothing while the lock is false.
		canshu.HandleMSG(handler, 50);
	}

	/**
	 * 开始输入框定时器
	 */
	private void StartInputTimer() {

		input_Timer = new Timer();
		// Every 500 ms, starting at once, input_Focus posts message 51 while the box is open; that
		// message focuses the field and forces the keyboard open.
		input_Timer.schedule(input_Focus, 0, 500);
	}

	/**
	 * 加载下一页
	 */
	private void LoadNextPage() {
		// Stepping past the last page posts 62, which opens the end dialog instead of moving on.
		if (NowPage < pagelist.size() - 1) {
			NowPage++;
			canshu.HandleMSG(handler, 54);
		} else {
			canshu.HandleMSG(handler, 62);
		}
	}

	/**
	 * 加载上一页
	 */
	private void LoadLastPage() {
		// On the first page nothing happens.
		if (NowPage > 0) {
			NowPage--;
			canshu.HandleMSG(handler, 54);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack(-1);
		}
		return false;
	}

	/**
	 * 后退
	 */
	private void GoBack(int pageNO) {
		
		// Stops the input timer and all audio and releases both players, then finishes with result
		// code 41 and the nextPage extra. ShowEndDlg passes 2 when a locked lesson is next; every
		// other caller passes -1.
		input_TimerLock = false;
		if(input_Timer != null){ //停止并清除输入框定时器
			input_Timer.cancel();
			input_Timer.purge();
			input_Timer = null;
		}
		playStopAll();
		if (LongPlay != null) {
			LongPlay.release();
		}
		if(ShotPlay != null) {
			ShotPlay.release();
		}
		Intent it = new Intent();
		it.setClass(Study.this, Dir.class);
		it.putExtra("nextPage", pageNO);
		Study.this.setResult(41, it);

		Study.this.finish();
		Study.this.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
	}

	/**
	 * 删除录音文件
	 */
	private void DelRecFile() {
		// Both recording files are deleted before each recording and on lesson load, so
		// Record_replay, which plays every file that exists, plays only the latest recording.
		if(recordFile != null) {
			File rec = new File(recordFile);
			if (rec.exists()) {
				rec.getAbsoluteFile().delete();
			}
		}
		if(recordFile_fly != null) {
			File fly = new File(recordFile_fly);
			if (fly.exists()) {
				fly.getAbsoluteFile().delete();
			}
		}
	}

	/**
	 * 开始录音
	 */
	private void Record_Start() {
		DelRecFile();
		playStopAll();
		Log.d("url:", "rec statr");
		// The evaluator is used only when canshu.note_Intent agrees and the current sentence
		// allows scoring; its result arrives later in mEvaluatorListener.
		if(canshu.note_Intent(this) && PingFenLock) {                                                                   //可以评分且是有评分的句子的话，调用讯飞评测录音
			// Clears the word list and HTML from the last evaluation, so endDocument starts fresh.
			xmlList.clear();
			one = "";			
			if( mSpeechEvaluator != null ){					
				setParams();				
				mSpeechEvaluator.startEvaluating(FdStr, null, mEvaluatorListener);
			}			
		}
		else {
			// A recorder left from an earlier start is stopped and released before a new one is
			// made.
			if (iRec != null) {
				iRec.stop();
				iRec.release();
				iRec = null;
			}

			iRec = new MediaRecorder();	
			try {
				iRec.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频源(麦克风)
				iRec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 设置输出格式
				// Setup follows MediaRecorder's required order: source, format, output file,
				// encoder, then prepare and start.
				recordFile = canshu.CheckFilePath("/",NowSdPath);
				recordFile = recordFile + "pridero.3gp";
				iRec.setOutputFile(recordFile); // 设置输出文件路径
				iRec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置音频编码
				iRec.prepare(); // 准备录音
				iRec.start(); // 开始录音
			} catch (IOException e) {
				Log.e("ncy_error", "prepare() failed");
				iRec.release();
				iRec = null; // 没开始的录音机不能stop
			}
		}
	}

	/**
	 * 结束录音
	 */
	private void Record_End() {
		Log.d("url:", "rec end");
		if(canshu.note_Intent(this) && PingFenLock) {
			// With the evaluator, playback waits for onResult; the plain recorder path below
			// replays right away.
			mSpeechEvaluator.stopEvaluating();			
		}
		else {
			if (iRec != null) {
				iRec.stop();
				iRec.release();
				iRec = null;
			}
			Record_replay();
		}
	}

	/**
	 * 重放录音
	 */
	private void Record_replay() {
		// If both files exist, both are started one after the other, and the second start stops
		// the first through playStopAll.
		playStopAll();

		File recFile, flyFile;
		
		if(recordFile != null) {
			recFile = new File(recordFile);
			if (recFile.exists()) {
				audioPlayShot(recordFile, 2);
			}
		}
		if(recordFile_fly != null) {
			flyFile = new File(recordFile_fly);
			if (flyFile.exists()) {
				audioPlayShot(recordFile_fly, 2);
			}
		}	
	}

	/**
	 * 停正在播放着的音频
	 */
	private void playStopAll() {
		// Also cancels the long-audio timer and clears play_FirstClick, so the next LongPlay_play
		// makes a new timer. A paused long track keeps its timer, because isPlaying is false while
		// paused.
		stopPCM();
		if (ShotPlay != null && ShotPlay.isPlaying()) {
			ShotPlay.stop();
		}
		if (LongPlay != null && LongPlay.isPlaying()) {
			timerLock = false;
			LongPlay.stop();
			if (timer_Long != null) {
				timer_Long.cancel();
				timer_Long.purge();
				timer_Long = null;
				play_FirstClick = false;
			}
		}
	}

	/**
	 * 开始播放短音频
	 * 
	 * @param file
	 *            音频文件路径
	 */
	private void PlayShot(String file) {
		audioPlayShot(file, 1);
	}

	/**
	 * 准备短音频
	 * 
	 * @param file
	 *            音频文件路径
	 */
	private void audioPlayShot(String file, int replayORplay) {
		// Mode 1 looks the file up under the NowCID folder and mode 2 uses it as a full path; a
		// .pcm file goes to the PCM thread and gets no data source. Exceptions from setup are
		// swallowed, so a missing file plays nothing.
		playStopAll();

		ShotPlay = new MediaPlayer(); // 创建MediaPlayer对象
		try {
			try {
				if (replayORplay == 1) {

					String modURL = canshu.CheckFilePath("/"
							+ NowCID + "/" + file,NowSdPath);
					if (modURL != "") {
						ShotPlay.setDataSource(modURL); // 装载音频文件
					}

				} else if (replayORplay == 2) {
					File f = new File(file);
					if (f.exists()) {
						 //如果播放录音是pcm的就用播放  
						if(file.indexOf(".pcm") > -1) {
							playPCM(file);
						}else {
							ShotPlay.setDataSource(file);
						}
						
					}
				}
				ShotPlay.prepare(); // 准备播放资源
				ShotPlay_play();
			} catch (IllegalArgumentException e) {
			}
		} catch (IllegalStateException | IOException e) {
		}
		// On completion the player is released and cleared, and message 57 calls Unsel plus the
		// page style in the page.
		ShotPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

				if (ShotPlay != null) {
					ShotPlay.release(); // 释放音频播放器资源
					ShotPlay = null;
				}

				ShotplayFinish();
			}
		});

	}
	
	/**
	 * Starts playback on a MyThread only when no PCM thread is active; handler message 36 marks it
	 * finished.
	 */
	private void playPCM(String file) {    
        PCMdata = getPCMData(file);  
        if(PCMdata != null && mThread == null)
        {			  
            mThread = new Thread(new MyThread(PCMdata,handler));  
            mThread.start();
        }
       
    }
	
	/**
	 * Interrupting and forgetting the thread lets playPCM start a new one, since playPCM only
	 * starts when mThread is null.
	 */
	private void stopPCM() {
		
		if(PCMdata != null && mThread != null)	{
			mThread.interrupt();  
		   	mThread = null;  
		}
	}
	
	/**
	 * 把pcm格式的音频文件读成byte[]
	 * @param  filePath pcm格式的音频的路径
	 * @return
	 */
	public byte[] getPCMData(String filePath) {
	  	 
	    // Reads the whole file into an array sized by file.length() with one read; a missing file
	    // or a read error returns null.
	    File file = new File(filePath);  
	    if (file == null) return null;  
	    FileInputStream inStream = null;  
	    try {  
	        inStream = new FileInputStream(file);  
	    } catch (FileNotFoundException e1) {  
	        e1.printStackTrace();  
	        return null;  
	    }  
	  
	    if (inStream == null) return null;  
	    long size = file.length();  
	    byte[] bs = new byte[(int) size];  
	  
	    try {  
	        inStream.read(bs);  
	        inStream.close();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        bs = null;  
	    }  
	  
	    return bs;  
	}  

	/**
	 * 短音频播放结束
	 */
	private void ShotplayFinish() {

		canshu.HandleMSG(handler, 57);
	}

	/**
	 * 停止短音频播放
	 */
	private void ShotPlay_stop() {
		if (ShotPlay != null && ShotPlay.isPlaying()) {
			ShotPlay.stop();
		}
		if (LongPlay != null && LongPlay.isPlaying()) {
			LongPlay.stop();
		}
	}

	/**
	 * 短音频播放
	 */
	private void ShotPlay_play() {
		ShotPlay.start();
	}

	/**
	 * Mp3播放
	 * 
	 * @param Mp3File
	 *            MP3文件
	 */
	private void PlayLong(String Mp3File) {
		audioPlayLong(Mp3File);
	}

	/**
	 * 准备长音频
	 * 
	 * @param file
	 *            音频文件路径
	 */
	private void audioPlayLong(String file) {
		// LongPlayReady becomes true only after setDataSource and prepare succeed; OprURL checks
		// it before any play, pause or seek.
		playStopAll();

		LongPlay = new MediaPlayer(); // 创建MediaPlayer对象
		LongPlayReady = false;
		try {

			String modURL = canshu.CheckFilePath("/"
					+ NowCID + "/" + file,NowSdPath);
			if (modURL != "") {
				LongPlay.setDataSource(modURL); // 装载音频文件
				LongPlay.prepare(); // 准备播放资源
				LongPlayReady = true;
			}
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
		}
		LongPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 往myMediaPlayer中注册监听事件OnCompletionListener
					public void onCompletion(MediaPlayer mp) {

						LongplayFinish();
					}
				});

		// Sends the start position and duration to the page once, even before playback starts.
		Once_ShowTime();
	}

	/**
	 * LongPlay播放完成
	 */
	private void LongplayFinish() {
		// Rewinds, then sends a last progress update while timerLock is still set, and only then
		// clears it and posts 58 for LongPlayStop plus the style.
		LongPlay.seekTo(0);
		LongPlay_showTime();
		timerLock = false;
		canshu.HandleMSG(handler, 58);

	}



	/**
	 * 长音频暂停
	 */
	private void LongPlay_pause() {

		LongPlay.pause();
		timerLock = false;
	}

	/**
	 * 长音频播放
	 */
	private void LongPlay_play() {

		// From the first play, the progress timer fires every 100 ms. Pause only clears timerLock,
		// so the same timer resumes updates on the next play.
		LongPlay.start();
		timerLock = true;

		if (!play_FirstClick) { // 首次点击播放时开启相应的定时器
			timer_Long = new Timer();
			timer_Long.schedule(new TimerTask() { // 停止后再播放时定时器是新的，任务也须是新的
				public void run() {
					// The wrapper calls LongPlay_Timer.run directly, because a TimerTask can be
					// scheduled only once; a fresh wrapper per timer lets the same task object be
					// reused.
					LongPlay_Timer.run();
				}
			}, 0, 100);
			play_FirstClick = true;
		}
	}

	/**
	 * 显示LongPlay的已播放和总时长
	 */
	private void LongPlay_showTime() {
		if (this.timerLock) {
			Once_ShowTime();
		}
	}

	/**
	 * Posts 59 only if the track loaded. The handler turns position and duration into seconds:
	 * 30000 of 120000 ms sends NowPlayTime(0.25,30.0,120.0).
	 */
	private void Once_ShowTime() {
		if (LongPlayReady) {
			canshu.HandleMSG(handler, 59);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The recorder and short player are released and cleared on pause; the long player stays
		// until GoBack.
		if (iRec != null) {
			iRec.release();
			iRec = null;
		}

		if (ShotPlay != null) {
			ShotPlay.release();
			ShotPlay = null;
		}
	}

	// HTML转义代码
	public String HtmlCode(String ostr) {

		// Replacements run in list order: quotes, angle brackets and apostrophes become entities
		// first; then the /$* and *$/ markers become < and >, 8@8 becomes a double quote, and &lt;
		// and &gt; turn back into < and >. So a'b/$*i*$/ gives a&apos;b<i>, and literal angle
		// brackets end up unchanged.
		List<String> mylocal = new ArrayList<String>();
		mylocal.add("\"");
		mylocal.add("<");
		mylocal.add(">");
		mylocal.add("'");
		mylocal.add("/$*");
		mylocal.add("*$/");
		mylocal.add("8@8");
		mylocal.add("&lt;");
		mylocal.add("&gt;");
		List<String> myrepl = new ArrayList<String>();
		myrepl.add("&quot;");
		myrepl.add("&lt;");
		myrepl.add("&gt;");
		myrepl.add("&apos;");
		myrepl.add("<");
		myrepl.add(">");
		myrepl.add("\"");
		myrepl.add("<");
		myrepl.add(">");

		String Tmpol;
		String Tmpnw;
		String nStr = ostr;

		for (int i = 0; i < mylocal.size(); i++) {
			Tmpol = mylocal.get(i);
			Tmpnw = myrepl.get(i);
			// replace already changes every occurrence, so this loop runs once unless the text
			// still contains the target afterwards.
			for (int icha = nStr.indexOf(Tmpol); icha != -1; icha = nStr
					.indexOf(Tmpol)) {
				nStr = nStr.replace(Tmpol, Tmpnw);
			}
		}

		return nStr;
	}

	// 替换引号代码
	public String ReplYinhao(String ostr) {

		// Turns only apostrophes and double quotes into &apos; and &quot;; for example, it's gives
		// it&apos;s.
		List<String> mylocal = new ArrayList<String>();
		mylocal.add("'");
		mylocal.add("\"");
		List<String> myrepl = new ArrayList<String>();
		myrepl.add("&apos;");
		myrepl.add("&quot;");

		String Tmpol;
		String Tmpnw;
		String nStr = ostr;

		for (int i = 0; i < mylocal.size(); i++) {
			Tmpol = mylocal.get(i);
			Tmpnw = myrepl.get(i);
			for (int icha = nStr.indexOf(Tmpol); icha != -1; icha = nStr
					.indexOf(Tmpol)) {
				nStr = nStr.replace(Tmpol, Tmpnw);
			}
		}
		return nStr;
	}

	/**
	 * ShowDlg窗口
	 */
	public void ShowEndDlg() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("完成本课学习");
		// 设置对话框消息
		isExit.setMessage("好样的，您已完成本课学习！");
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		isExit.setButton("返回目录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确定”后的操作
						GoBack(-1);
					}
				});
		isExit.setButton2("重学本课", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“重学本课”后的操作
						LoadNewKe();
					}
				});
		// The next-lesson button appears only while NowUID is below the number of lessons in
		// Dir_p, and NowUID + 1 is taken as the next lesson ID.
		if (NowUID < Dir_p.DirArray.size()) {
			isExit.setButton3("下一课", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击“下一课”后的操作
							if (!ifReg) {
								// Unregistered users go on only if the next lesson's kfree is "1";
								// otherwise GoBack(2) returns to the list with nextPage 2.
								if (Dir_p.GetInfoFromID(NowUID + 1).kfree
										.equals("1")) {
									NowUID++;
									LoadNewKe();
								} else {
									GoBack(2);
								}
							} else {
								NowUID++;
								LoadNewKe();
							}
						}
					});
		}
		isExit.setCancelable(false);
		isExit.show();
	}

	/**
	 * 网络问题DLG
	 */
	public void ShowNetErrDlg() {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("网络故障");
		// 设置对话框消息
		isExit.setMessage("无法连接到网络课程！");
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		isExit.setButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确定”后的操作
						GoBack(-1);
					}
				});
		isExit.setCancelable(false);
		// 显示对话框
		isExit.show();
	}

	public void ShowDebugDlg(String msg) {
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("test");
		// 设置对话框消息
		isExit.setMessage(msg);
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		isExit.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		isExit.setCancelable(false);
		// 显示对话框
		isExit.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before the views do, so flings over the WebView
		// still turn pages; the event is still passed on.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * 判断滑动事件
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (SwipLock) {
			// A fling counts when the finger travels more than 20 px sideways, and minVelocity 0
			// accepts any nonzero speed. Example: down at x 300 and up at x 250 is 50 px to the
			// left, which loads the next page.
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				LoadNextPage();
			}

			else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				LoadLastPage();
			}
		}
		return false;
	}

	/**
	 * 切换页面
	 * 
	 * @param LorR
	 *            1向左 0 向右
	 */
	@SuppressLint("NewApi")
	public void TurnPage(int LorR) {
		float x2, x3;
		// Copies the swipe area from the window's drawing cache into MoveIMG and slides it out
		// over 500 ms; the crop adds the status bar height, because the cache covers the whole
		// decor view.
		if (SwipLock) {
			MoveIMG.setVisibility(View.VISIBLE);                                                                 //获取像素
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			Pwidth = metric.widthPixels; // 宽度（PX）
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			View decorview = getWindow().getDecorView();
			decorview.setDrawingCacheEnabled(true);
			Bitmap Bmp = decorview.getDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			Bitmap CtrlBMP = Bitmap.createBitmap(Bmp, swipSize.get(0), swipSize.get(1)+statusBarHeight, swipSize.get(2),
					swipSize.get(3));
			MoveIMG.setLeft(swipSize.get(0));
			MoveIMG.setTop(swipSize.get(1));
			MoveIMG.setImageBitmap(CtrlBMP);

			if (LorR == 1) { // =1向左
				x2 = (float) swipSize.get(0);
				// Leftward example: x 40 and width 600 animate translationX from 40 to -640, past
				// the left edge; rightward goes to the screen width plus the area width.
				x3 = -(float) (swipSize.get(0) + swipSize.get(2));
				ObjectAnimator.ofFloat(MoveIMG, "translationX",
						new float[] { x2, x3 }).setDuration(500).start();
			} else {
				ObjectAnimator.ofFloat(
						MoveIMG,
						"translationX",
						new float[] {swipSize.get(0),
								Pwidth+swipSize.get(2)}).setDuration(500).start();

			}
		}

		// The reload is posted whether or not swiping is enabled.
		canshu.HandleMSG(handler, 54);
	}

	/**
	 * 长按
	 * @param e
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * 滚动事件
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,

	float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Runs on the timer thread and only posts a message; the handler reads the player on the main
	 * thread.
	 */
	TimerTask LongPlay_Timer = new TimerTask() {
		@Override
		public void run() {
			if (timerLock) {
				Once_ShowTime();
			}
		}
	};

	/**
	 * Runs on the input timer's thread, so focus and keyboard work is posted as message 51.
	 */
	TimerTask input_Focus = new TimerTask() {
		@Override
		public void run() {
			if (input_TimerLock) {
				canshu.HandleMSG(handler, 51);
			}
		}
	};

	
	
	/**
	 * Bound to the main looper because it is created with the activity; it is also passed to
	 * loadDirP, OssDownload and MyThread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {
				// Codes under 1000 select an action; larger codes are download progress, so 1045
				// sets the progress to 45.
				if (msg.what < 1000) {
					switch (msg.what) {
					case 5:
						// Only the .abb file is checked here; if it is still missing, the network
						// error dialog is shown.
						String modURL = canshu.CheckFilePath("/" + NowCID + "/abb/" + NowUID
								+ "/" + NowUID + ".abb",NowSdPath); // 现在模块
						if (modURL == "") { // 如果数据文件不在

							ShowNetErrDlg();
						}
						break;
					case 36: // pcm录音播放结束
						// Clearing mThread lets playPCM start the next PCM playback.
						mThread = null;
						ShotplayFinish();
						break;
					case 54: // 重载网页
						InitWeb();
						break;

					case 57:
						iweb.loadUrl("javascript:Unsel"
								+ pagelist.get(NowPage).getStyle() + "()");
						break;
					case 58:
						iweb.loadUrl("javascript:LongPlayStop"
								+ pagelist.get(NowPage).getStyle() + "()");
						break;
					case 59:
						float nowtime = LongPlay.getCurrentPosition() / 1000f;
						float alltime = LongPlay.getDuration() / 1000f;
						iweb.loadUrl("javascript:NowPlayTime("
								+ (nowtime / alltime) + "," + nowtime + ","
								+ alltime + ")");
						break;

					case 4:
						// Hides the download view and loads the lesson data, which leads to
						// message 54 once parsing ends.
						CloseDownView();
						LoadDataFile();
						break;

					case 44:
						image1.setImageBitmap(imgBgPic);
						viewSnsLayout.setBackgroundColor(imgBgColor);
						break;

					case 43:
						image1.setBackgroundColor(imgBgColor);
						viewSnsLayout.setBackgroundColor(imgBgColor);
						break;

					case 45: // 设置主滑动区域
						// Creates a hidden ImageView over the swipe area reported by mainswip,
						// which TurnPage uses for the slide effect; each message adds a new view.
						MoveIMG = new ImageView(Study.this);
						RelativeLayout.LayoutParams pay_image1Params;
						pay_image1Params = new RelativeLayout.LayoutParams(
								swipSize.get(2), swipSize.get(3));
						pay_image1Params.topMargin = swipSize.get(1);
						pay_image1Params.leftMargin = swipSize.get(0);
						MoveIMG.setVisibility(View.GONE);
						viewSnsLayout.addView(MoveIMG, pay_image1Params);
						break;

					case 49: // 弹出输入框
						InputBox_Show();
						break;

					case 51: // 设置输入框获得焦点，激活键盘
						input_Text.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(input_Text,
								InputMethodManager.SHOW_FORCED);

						break;

					case 50: // 隐藏输入框
						inputLayout.setVisibility(View.GONE);
						break;

					case 53: // 提示成绩已加入我的成绩
						iweb.loadUrl("javascript:AddFenOK()");
						break;
					
					case 60: //显示下载窗口
						study_download_view.setVisibility(View.VISIBLE);
						break;
					case 61: //隐藏下载窗口
						study_download_view.setVisibility(View.GONE);
						break;
					case 62: //最后一页：完成本课对话框
						ShowEndDlg();
						break;
					}
				} else {
					study_download_view.setProgress(msg.what-1000);
				}
			}
		}
	};


	
	final class JsOPR {

		@JavascriptInterface
		public void BgImage(String file, int color_r, int color_g, int color_b) {

			// An empty file name only applies the colour, through message 43; otherwise SetBgimage
			// loads the image and posts 44 when it finds the file in storage.
			imgBgColor = Color.rgb(color_r, color_g, color_b);

			if (file.equals("")) {
				Message msg = new Message();
				msg.what = 43;
				handler.sendMessage(msg);
			} else {
				SetBgimage(file);
			}
		}

		@JavascriptInterface
		public void jsCMD(String url) { // url指令在这里执行
			OprURL(url);
		}

		@JavascriptInterface
		public void jsCanshu(String value) {
			// Must run before the command that reads it, because jsCMD commands use whatever value
			// was left here.
			JS_canshu = value;
			Log.d("url:", "JS_canshu:" + JS_canshu + "||");
		}

		@JavascriptInterface
		public void mainswip(int Slock, float left, float top, float width,
				float height) {
			// Slock 1 enables page swiping. The rectangle is converted with canshu.dip2px, and its
			// top is shifted by the WebView's top, stored in x, y, w, h order.
			SwipLock = Slock == 1 ? true : false;

			swipSize = new ArrayList<Integer>();
			swipSize.add(canshu.dip2px(Study.this, left));
			swipSize.add(canshu.dip2px(Study.this, top)+iweb.getTop());
			swipSize.add(canshu.dip2px(Study.this, width));
			swipSize.add(canshu.dip2px(Study.this, height));
			canshu.HandleMSG(handler, 45);
		}

	}

	/**
	 * 解析课程XML：p节点为一页，其他节点转成对应的JS调用语句
	 */
	public class XMLContentHandler extends DefaultHandler {

		@Override
		public void startDocument() throws SAXException {

		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			// The root m is skipped. Each p starts a new PageNeirong with its style and escaped
			// title t, and any other element starts a call add<style>_<name>( built from its
			// attributes.
			if (!localName.equals("m")) {
				if (localName.equals("p")) { // 新的一页
					tmpStyle = atts.getValue("s").replace("x1", "");
					Pn = new PageNeirong();
					Pn.setPinfo(tmpStyle, HtmlCode(atts.getValue("t")));
				} else { // 页面里的内容，拼成 add样式_节点名('a1','a2',... 的形式
					JsStr = "add" + tmpStyle + "_" + localName + "(";
					xmlStr = "";
					// Attributes are fetched by the names a1 to aN, where N is the attribute
					// count, not by position. Example: in style 7, <pic a1="x.png" a2="3">Hi</pic>
					// becomes add7_pic('x.png','3','Hi');
					for (int i = 0; i < atts.getLength(); i++) {
						JsStr = JsStr + "'" + HtmlCode(atts.getValue("a" + (i + 1)))
								+ "',";
					}
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String tmpNei = new String(ch, start, length);
			// SAX may deliver text in several pieces, so each piece is appended; xmlStr is reset
			// at the start of each element that is not a page.
			xmlStr = xmlStr + tmpNei;
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			if (localName.equals("m")) { // 全部读完，加载网页
				// The root end tag comes after all pages, so message 54 builds the first page only
				// once pagelist is complete.
				canshu.HandleMSG(handler, 54);
			} else if (localName.equals("p")) {
				pagelist.add(Pn);
			} else {
				JsStr = JsStr + "'" + HtmlCode(xmlStr) + "');";
				Pn.addStr(JsStr);
			}
		}
	}
	
}

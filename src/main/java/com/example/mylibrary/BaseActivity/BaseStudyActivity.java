/*
 * Abstract base activity for one study lesson: it loads the lesson's page data, shows each page as
 * a card fragment, and drives audio playback and recording for the card on screen. LoadShellMod
 * reads an XML or .abb file, which XMLContentHandler turns into nested maps in m_DIC, and then
 * calls dataLoadFinish; a subclass then sets NowPage and calls LoadNowPage, which creates the card
 * class named by the page by reflection. Playback shares LongPlay, LongPlayReady and timerLock
 * with a 100 ms timer whose ticks report progress to PlayJindu and the card. Recording either runs
 * the speech evaluator, whose result myXml scores and sends to currentFragment.recordPingFen, or
 * records locally; either way the recording is then replayed. GoBack stops all audio and returns a
 * result code chosen by is_nextClass.
 */
package com.example.mylibrary.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Model.xmlModle;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Pay.getProductXML;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.MyThread;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.Tool.danci;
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

public abstract class BaseStudyActivity extends BaseStudyDownActivity{
    /**
     * Card container geometry in dp; once setSize has set inUse, every LoadNowPage posts message
     * 90 so the handler applies it to the container.
     */
    protected CGSize win_Size = new CGSize();
    /**
     * The card on screen, which gets play state, progress and scores; null until the first page is
     * loaded.
     */
    protected CardBasicClass currentFragment = null;
    protected abstract void progressCallbacks(int time);
    /**
     * Called when the m element ends during parsing, or directly from LoadDataFile when no lesson
     * file is read; not called if reading or parsing the file throws.
     */
    protected abstract void dataLoadFinish();
    /**
     * Index of the page to show; LoadNowPage looks it up as the key "p" + NowPage.
     */
    protected int NowPage;
    protected int PageCount;
    /**
     * Maps "p0" to "pN-1" to page maps, filled by XMLContentHandler.
     */
    protected HashMap<String, Object> m_DIC;
    /**
     * Picks GoBack's result code: -1 gives 41, 0 gives 34 and 1 gives 35.
     */
    private int is_nextClass = -1;
    /**
     * When false, Once_ShowTime reports no progress at all.
     */
    protected boolean isProgCallback = true;
    public VocaBean vocaBean;
    /*override - UID progress callback*/
    @Override
    protected void UidProgressCallback(int Jindu){
        progressCallbacks(Jindu);
    }

    /**
     * Parse state shared by XMLContentHandler: the current inner element and page maps, their
     * counters, and the text gathered for the current inner element.
     */
    public HashMap<String, Object> nei_DIC;
    public HashMap<String, Object> p_DIC;
    int p_count;
    int nei_count;
    String xmlStr;

    //xml解析
    public class XMLContentHandler extends DefaultHandler {
        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
                throws SAXException {
            if (localName.equals("m")) {
                p_count = 0;
                m_DIC = new HashMap<String, Object>();
            } else if (localName.equals("p")) {
                nei_count = 0;
                p_DIC = new HashMap<String, Object>();
                p_DIC.put("s", atts.getValue("s"));
                p_DIC.put("t", atts.getValue("t"));
                p_DIC.put("b", atts.getValue("b"));
            } else {
                nei_DIC = new HashMap<String, Object>();
                xmlStr = "";
                nei_DIC.put("name", localName);
                for (int i = 0; i < atts.getLength(); i++) {
                    nei_DIC.put(atts.getLocalName(i), atts.getValue(i));
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            String tmpNei = new String(ch, start, length);
            // The parser may deliver an element's text in several chunks, so chunks are appended
            // rather than assigned.
            xmlStr += tmpNei;
        }

        @Override
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            if (localName.equals("m")) {
                // dataLoadFinish runs inside the parse, before LoadXML returns, so PageCount is
                // set before it is called.
                PageCount = p_count;
                dataLoadFinish();
            } else if (localName.equals("p")) {
                p_DIC.put("count", nei_count);
                // The page is stored before p_count is incremented, so keys start at "p0".
                m_DIC.put("p" + p_count, p_DIC);
                p_count++;
                p_DIC = null;
            } else {
                // The text is stored before the buffer is cleared; "n" + nei_count is 0-based like
                // the page keys.
                nei_DIC.put("str", xmlStr);
                xmlStr = "";
                p_DIC.put("n" + nei_count, nei_DIC);
                nei_count++;
                nei_DIC = null;
            }
        }
    }

    /**
     * Pauses long playback, remembers the container for message 90, and swaps in the card for page
     * NowPage. A NowPage past the last page finds no map and only shows a toast.
     */
    protected void LoadNowPage(int ContainerId){
        LongPlay_pause();
        this.ContainerId = ContainerId;
        FragmentTransaction fragementTransition = getSupportFragmentManager().beginTransaction();
        HashMap<String, Object> tmpDic = (HashMap<String, Object>) m_DIC.get("p"+NowPage);
        if(tmpDic == null){
            Toast.makeText(this,"最后一页最后一页!" ,Toast.LENGTH_SHORT).show();
        }else{
            String tmpStr = (String) tmpDic.get("s");
            CardBasicClass nowFragment = null;
            Bundle bundle = new Bundle();
            try {
                // The card class name comes from the page's "s" value. For example, "word" gives
                // "<package>.cardmods.word_mod". The class must extend CardBasicClass and have a
                // public no-arg constructor, or the page is skipped and the current card stays.
                Class<CardBasicClass>tmpClass = (Class<CardBasicClass>) Class.forName(getPackageName()+".cardmods."+tmpStr+"_mod");
                nowFragment = tmpClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The whole page map reaches the card as its "pdata" argument; a HashMap is
            // Serializable.
            bundle.putSerializable("pdata", tmpDic);
            nowFragment.setArguments(bundle);
            // The first card is added; later ones replace the previous card in the same
            // transaction.
            if(currentFragment == null){
                fragementTransition.add(ContainerId, nowFragment);
            }else{
                fragementTransition.remove(currentFragment).add(ContainerId, nowFragment);
            }
            fragementTransition.commit();
            // Set once the commit is scheduled, so later play and score callbacks go to the new
            // card.
            currentFragment = nowFragment;
            if(win_Size.inUse){
                canshu.HandleMSG(handler, 90);
            }
        }
    }

    public void CardMsg(HashMap<String, Object>cardData){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always means "return to the list" (result 41); the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            is_nextClass = -1;
            GoBack();
        }
        return false;
    }

    //根据课程编号读取课程
    @Override
    public void LoadShellMod() {
        // The order matters: the score store is created before Load_CJ reads it, and the evaluator
        // exists before any data load reaches dataLoadFinish, which may start recording.
        i_danci = new danci(NowCid);
        SpeechUtility.createUtility(BaseStudyActivity.this, "appid=" + Constant.appid);
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(BaseStudyActivity.this, null);
        xmlList = new ArrayList<xmlModle>();
        i_chengji = new chengji(NowSdPath);
        Load_CJ();
        LoadDataFile();
    }

    protected chengji i_chengji;
    protected chengji.cj_u_INFO Now_CJ;

    /**
     * Refreshes Now_CJ with the stored score record for lesson NowCid and user NowUid.
     */
    private void Load_CJ() {
        Now_CJ = i_chengji.getCJ(NowCid, NowUid);
    }

    /**
     * Adds a score entry and then reloads, so Now_CJ shows the new entry at once.
     */
    protected void Write_CJ(String CJstr) {
        i_chengji.addCJ(NowCid, NowUid, CJstr);
        Load_CJ();
    }

    int ContainerId;
    private String xmlResult;
    public danci i_danci;
    private int zf;
    /**
     * Holds a box in dp; inUse turns true on the first setSize and nothing here resets it.
     */
    public class CGSize{
        protected CGSize(){
        }
        public boolean inUse = false;
        public int width;
        public int height;
        public int left;
        public int top;
        public void setSize(int s_w, int s_h, int s_l, int s_t){
            inUse=true;
            width = s_w;
            height = s_h;
            left = s_l;
            top = s_t;
        }
    }
    /**
     * Opens the pay menu for lesson NowCid and stores it in payBoxMenu; all four callbacks are
     * empty, so nothing in the menu changes this activity.
     */
    protected void ShowPayCard(View v){
        payBoxMenu = PayBoxMenu.makeMenu(v, ""+NowCid).setCallback(new PayBoxMenu.PayCallback() {
            @Override
            public void restore() {

            }
            @Override
            public void listItemClick(HashMap<String, getProductXML.ProINFO> payInfo, ArrayList<String> pay_id, int position) {
            }
            @Override
            public void dismissPay() {

            }
            @Override
            public void tipAlert() {

            }
        }).show();
    }

    @Override
    protected void GoBack(){
        // Stops audio before releasing, because playStopAll checks isPlaying on LongPlay, which
        // must not be released yet.
        playStopAll();
        if(LongPlay!=null){
            LongPlay.release();
        }
        Intent intent = new Intent();
        intent.putExtra("uid", String.valueOf(NowUid));
        // A value of is_nextClass outside -1, 0 and 1 keeps the default 41.
        int tmpHui = 41;
        switch(is_nextClass){
            case -1:
                tmpHui = 41;
                break;
            case 0:
                tmpHui = 34;
                break;
            case 1:
                tmpHui = 35;
                break;
        }
        setResult(tmpHui, intent);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Word scores from the last evaluation; Record_Start clears it and myXml fills it.
     */
    private List<xmlModle> xmlList;
    /**
     * Path of the local 3GP recording, set only by Record_Start's offline branch.
     */
    private String recordFile;
    /**
     * Path of the evaluator's PCM recording, set only by setParams; null until the first online
     * recording.
     */
    private String recordFile_fly;
    /**
     * Only the final result is used: it is parsed for scores and then the recording is replayed.
     * Errors and volume changes are ignored.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isLast) {
                String resultString = result.getResultString();
                xmlResult = "" + resultString;
                Date date = new Date(System.currentTimeMillis());
                Log.d("url:", "onResult is " + date.getTime());
                getXml(xmlResult);
                Record_replay();
            }
        }
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }
        @Override
        public void onError(SpeechError error) {
        }
        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }
        @Override
        public void onVolumeChanged(int volume) {
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    private void setParams() {
        // 设置评测语言
        mSpeechEvaluator.setParameter("language", "en_us");
        // 设置需要评测的类型
        mSpeechEvaluator.setParameter("category", "read_sentence");
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        // 取值范围{0-10000}
        mSpeechEvaluator.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        // 取值范围{0-10000}
        mSpeechEvaluator.setParameter("vad_eos", "1800");
        // 设置超时时间
        mSpeechEvaluator.setParameter("speech_timeout", "-1");
        mSpeechEvaluator.setParameter("result_level", "complete");
        // The evaluator writes the captured audio to pridero.pcm, which Record_replay plays back as
        // PCM.
        recordFile_fly = canshu.CheckFilePath("/", NowSdPath);          //创建文件  取路径
        recordFile_fly = recordFile_fly + "pridero.pcm";
        // Both recording files sit directly under NowSdPath, so each new recording overwrites the
        // previous one of its kind.
        mSpeechEvaluator.setParameter("ise_audio_path", recordFile_fly);
    }
    private MediaPlayer LongPlay;
    private boolean LongPlayReady;   // LongPlay已装载并准备好(文件缺失或无法读取时为false)
    /**
     * Scratch values used only by myXml while it matches scored words against the sentence.
     */
    private int danciscore;
    private String biJiao;
    private int weiZhi;
    private String yuju;
    private String NowPlayFile_mplayer;
    private Thread mThread;
    /**
     * The whole PCM file read by getPCMData, handed to the playback thread.
     */
    private byte[] PCMdata;
    private MediaRecorder iRec;
    /**
     * True when the current segment should be scored online; set by RecInfo.
     */
    private boolean PingFenLock = false;
    private String FdStr;                                                            //分段文字
    /**
     * Segment audio file name, relative to the lesson folder.
     */
    private String FdFile;
    /**
     * True while playback should be polled; each timer tick checks it.
     */
    private boolean timerLock = false;
    /**
     * Makes the timer start only once, since a TimerTask instance may be scheduled on a Timer only
     * one time.
     */
    private boolean play_FirstClick = false;
    /**
     * Parses the evaluator's result XML with myXml; a parse failure is only printed, and then no
     * scores reach the card.
     */
    private void getXml(String xmlResult) {
        try {
            // 生成一个解析器工厂
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 生成一个xml解析器
            SAXParser parser = factory.newSAXParser();
            // 加载要解析的xml文件转加InputSource
            InputSource sourse = new InputSource(new StringReader(xmlResult));
            // 把实例化的处理器作为参数传递并开始解析
            parser.parse(sourse, new myXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pauses playback and replays whichever recording file exists. Record_Start deletes both
     * first, so usually only the file just recorded is present.
     */
    public void Record_replay(){
        LongPlay_pause();
        if (recordFile != null) {
            File f1 = new File(recordFile);
            if (f1.exists()) {
                audioPlayLong(recordFile,true);
            }
        }
        if (recordFile_fly != null) {
            File f2 = new File(recordFile_fly);
            if (f2.exists()) {
                audioPlayLong(recordFile_fly,true);
            }
        }
    }
    /**
     * Stops the PCM thread; if LongPlay is playing, it stops it and cancels the polling timer.
     */
    private void playStopAll() {
        stopPCM();
        if (LongPlay != null && LongPlay.isPlaying()) {
            timerLock = false;
            LongPlay.stop();
            timer_Long.cancel();
            timer_Long.purge();
            timer_Long = null;
        }
    }
    /**
     * Starts at most one PCM playback thread: while mThread is set, new requests are ignored. The
     * handler's message 36 clears mThread and ends playback.
     */
    private void playPCM(String file) {
        PCMdata = getPCMData(file);
        if (PCMdata != null) {
            if (mThread == null) {
                mThread = new Thread(new MyThread(PCMdata,handler));
                mThread.start();
            }
        }
    }
    /**
     * Interrupts and forgets the PCM thread; nothing happens if no PCM data has been loaded.
     */
    private void stopPCM() {
        if (PCMdata != null) {
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
        }
    }
    /**
     * Reads the whole file into an array sized by the file length; returns null if the file can't
     * be opened or a read fails.
     */
    public byte[] getPCMData(String filePath) {
        File file = new File(filePath);
        byte[] buffer = null;
        if (file == null) {
            return buffer;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (fis != null) {
            long size = file.length();
            buffer = new byte[(int) size];
            try {
                fis.read(buffer);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                buffer = null;
            }
        }
        return buffer;
    }

    /**
     * Plays lesson file mp3File from start seconds, pausing past end seconds. For example,
     * ("a.mp3", true, 1.5f, 4f) seeks to 1500 ms, starts, and pauses at the first timer tick after
     * 4.0 s.
     */
    public void longPlayFile(String mp3File,boolean ifAuto,float start,float end){

        LongAutoPlay = ifAuto;
        long_Etime = end;
        long_Stime = start;
        audioPlayLong(mp3File,false);
    }
    /**
     * End point in seconds; replays set it to Float.MAX_VALUE, so they play to the end.
     */
    private float long_Etime;
    private float long_Stime;
    private Timer timer_Long;
    private boolean LongAutoPlay = false;

    /**
     * The single polling task, scheduled every 100 ms on timer_Long by the first LongPlay_play.
     */
    TimerTask LongPlay_Timer = new TimerTask() {
        @Override
        public void run() {
            // Posted to the UI thread, so it never runs while onPause or audioPlayLong releases
            // or replaces the player.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks after pausing or finishing do nothing, because those paths clear
                    // timerLock.
                    if(timerLock){
                        Once_ShowTime();
                    }
                }
            });
        }
    };

    /**
     * Loads a lesson file (ifreplay false, resolved under the lesson folder) or a recording at an
     * absolute path (ifreplay true) into LongPlay. A .pcm recording goes to playPCM instead and
     * leaves LongPlayReady false. Load errors are swallowed, and LongPlayReady stays false, so
     * later seek and play calls are skipped.
     */
    private void audioPlayLong(String realFile,boolean ifreplay) {
        LongPlay_pause();
        // The same non-replay file with a live, ready player is only rewound instead of being reloaded.
        if(!ifreplay&&realFile.equals(NowPlayFile_mplayer)&&LongPlay!=null&&LongPlayReady){
            LongPlay.seekTo(0);
        }else{
            // The old player is released before a new one is made. LongPlayReady is reset first,
            // so a failed load can't leave it true.
            if(LongPlay!=null){
                LongPlay.release();
            }
            LongPlay = new MediaPlayer();
            LongPlayReady = false;
            if(LongPlay!=null){
                try {
                    if(!ifreplay){                          //没有录音
                        // Lesson audio lives at "/" + NowCid + "/" + realFile below NowSdPath.
                        String modURL = canshu.CheckFilePath("/" + NowCid + "/" + realFile, NowSdPath);
                        if (modURL != "") {
                            LongPlay.setDataSource(modURL);
                            LongPlay.prepare();
                            LongPlayReady = true;
                        }
                    }else{
                        File f = new File(realFile);
                        if(f.exists()){
                            // Any path containing ".pcm" is treated as raw PCM, which MediaPlayer
                            // isn't given.
                            if(realFile.indexOf(".pcm")>-1){
                                playPCM(realFile);
                            }else {
                                LongPlay.setDataSource(realFile);
                                LongPlay.prepare();
                                LongPlayReady = true;
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                } catch (IllegalStateException e) {
                } catch (IOException e) {
                }
            }
        }
        // Remembered so that a later non-replay call for the same file can rewind instead of
        // reloading.
        NowPlayFile_mplayer = realFile;
        LongPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Natural end of playback stops polling and tells the card via PlayStop.
                LongplayFinish();
            }
        });
        // Reports progress once at once, but only if the player is already playing.
        Once_ShowTime();
        // Replays of recordings play from the start to their end. Otherwise long_Stime,
        // long_Etime and LongAutoPlay come from the last longPlayFile call. Seconds become ms
        // here, so 1.5 becomes 1500. A player that isn't ready is neither moved nor started.
        if (ifreplay) {
            long_Etime = Float.MAX_VALUE;
            if (realFile.indexOf(".pcm") < 0) {
                LongPlay_play();
            }
        } else if (LongPlayReady) {
            if (long_Stime >= 0) {
                int tmpI = (int) (long_Stime * 1000);
                LongPlay.seekTo(tmpI);
            }
            if (LongAutoPlay) {
                LongPlay_play();
            }
        }
    }

    /**
     * Converts seconds to ms (2.25 gives 2250), then seeks and starts. Unlike LongPlay_play, it
     * doesn't set timerLock or call the card's PlayStart.
     */
    public void PlayJumb(float jumpT){
        Log.i("shell_luyin","开始播放");
        int tmpI = (int) (jumpT * 1000);
        if(LongPlay!=null && LongPlayReady){
            LongPlay.seekTo(tmpI);
            LongPlay.start();
        }
    }
    /**
     * Shared end path for MediaPlayer completion and for the end of PCM playback (message 36).
     */
    private void LongplayFinish() {
        timerLock = false;
        if(currentFragment!=null){
            currentFragment.PlayStop();
        }
    }
    /**
     * Acts only on a player that is playing, so the card gets PlayPause only when something was
     * really paused.
     */
    public void LongPlay_pause() {
        if (LongPlay != null && LongPlay.isPlaying()) {
            LongPlay.pause();
            if(currentFragment!=null){
                currentFragment.PlayPause();
            }
            timerLock = false;
        }
    }
    public void LongPlay_play() {
        // Covers failed loads and PCM files, which leave LongPlayReady false.
        if (!LongPlayReady) {
            return;     // 没有可播放的音频
        }
        LongPlay.start();
        if(currentFragment!=null){
            currentFragment.PlayStart();
        }
        timerLock = true;
        // Later plays reuse the running timer and only set timerLock to resume polling.
        if(!play_FirstClick) {
            timer_Long = new Timer();
            // Every 100 ms the timer thread posts a position poll to the UI thread.
            timer_Long.schedule(LongPlay_Timer, 0, 100);
            play_FirstClick = true;
        }
    }
    private void LongPlay_showTime(){
        if(timerLock){
            Once_ShowTime();
        }
    }
    /**
     * Progress hook that does nothing here; it gets the played fraction, the position in seconds
     * and the duration in seconds.
     */
    protected void PlayJindu(float baifenbi, float now, float all){
    }
    /**
     * Reports position and duration in seconds. For example, 3000 ms of 12000 ms gives now 3.0,
     * all 12.0 and fraction 0.25. Once now passes long_Etime, playback is paused but progress for
     * that tick is still reported.
     */
    private void Once_ShowTime() {
        if(isProgCallback){
            if(LongPlay!=null && LongPlay.isPlaying()){
                float nowtime = LongPlay.getCurrentPosition() / 1000.0f;
                float alltime = 0;
                if (LongPlay.isPlaying()) {
                    alltime = LongPlay.getDuration() / 1000.0f;
                }
                if(nowtime>long_Etime){
                    LongPlay_pause();
                }
                PlayJindu(nowtime/alltime, nowtime, alltime);
                if(currentFragment!=null){
                    currentFragment.PlayJindu(nowtime/alltime, nowtime, alltime);
                }
            }
        }
    }
    /**
     * Releases and nulls the recorder and the player. The next audioPlayLong builds a new player,
     * and Once_ShowTime skips a null LongPlay.
     */
    @Override public void onPause() {
        super.onPause();
        if(iRec!=null){
            iRec.release();
            iRec = null;
        }
        if(LongPlay!=null){
            LongPlay.release();
            LongPlay = null;
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // The task and the timer are both cancelled so no position poll is posted after destroy.
        if(LongPlay_Timer!=null){
            LongPlay_Timer.cancel();
            LongPlay_Timer = null;
        }
        if(timer_Long!=null){
            timer_Long.cancel();
            timer_Long = null;
        }
    }
    /**
     * Created on the thread that builds the activity, so messages and posted polls run there, not
     * on the timer or PCM threads.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 36:
                        // Message 36 ends PCM playback; clearing mThread lets playPCM start a new
                        // thread.
                        mThread = null;
                        LongplayFinish();
                        break;
                    case 90:
                        // Message 90 applies win_Size, converted from dp to px, to the card
                        // container. The container's parent must be a RelativeLayout, or the cast
                        // of its layout params fails.
                        FrameLayout iFrag = (FrameLayout) findViewById(ContainerId);
                        RelativeLayout.LayoutParams fragParams = (RelativeLayout.LayoutParams) iFrag.getLayoutParams();
                        fragParams.height = canshu.dip2px(BaseStudyActivity.this, win_Size.height);
                        fragParams.width = canshu.dip2px(BaseStudyActivity.this, win_Size.width);
                        fragParams.leftMargin = canshu.dip2px(BaseStudyActivity.this, win_Size.left);
                        fragParams.topMargin = canshu.dip2px(BaseStudyActivity.this, win_Size.top);
                        iFrag.setLayoutParams(fragParams);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The dialog can't be cancelled, so the user must pick one of three buttons; they set
     * is_nextClass to -1, 0 or 1, giving GoBack result 41, 34 or 35.
     */
    public void ShowEndDlg(){
        AlertDialog endDialog = new AlertDialog.Builder(this).create();
        endDialog.setTitle("完成本课学习");
        endDialog.setMessage("好样的，您已完成本课学习！");
        endDialog.setButton("返回目录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                is_nextClass = -1;
                GoBack();
            }
        });
        endDialog.setButton2("重学本课", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                is_nextClass = 0;
                GoBack();
            }
        });
        endDialog.setButton3("下一课", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("load","课程id："+NowUid);
                is_nextClass = 1;
                GoBack();
            }
        });
        endDialog.setCancelable(false);
        endDialog.show();
    }
    /**
     * Deletes both recording files, so that replay after a new recording can't play an old one.
     */
    private void DelRecFile() {
        if (recordFile != null) {
            File file = new File(recordFile);          //从文件夹删除文件
            if (file.exists()) {
                file.getAbsoluteFile().delete();
            }
        }
        if (recordFile_fly != null) {
            File file2 = new File(recordFile_fly);
            if (file2.exists()) {
                file2.getAbsoluteFile().delete();
            }
        }
    }
    /**
     * Sets the sentence text and audio file for the next recording. autoPlay plays that file from
     * start to end seconds, and yesfen decides whether the next recording is scored online.
     */
    public void RecInfo(String file, String text, boolean autoPlay, boolean yesfen, float start, float end) {
        FdStr = text;
        FdFile = file;
        if (autoPlay) {
            longPlayFile(FdFile, true, start, end);
        }
        PingFenLock = yesfen;
    }
    public void Record_Start() {
        Log.i("shell_luyin", "开始录音");
        DelRecFile();                           //删除文件
        LongPlay_pause();                       //总播放暂停
        Log.d("url:", "rec statr");
        // Online scoring needs both network (as canshu.note_Intent reports it) and PingFenLock;
        // otherwise a local recording is made.
        if (canshu.note_Intent(BaseStudyActivity.this) && PingFenLock) {    //网络正常 --录音
            Log.i("shell_luyin", "网络正常--录音");
            // Cleared so word scores from an earlier evaluation can't mix into this one.
            xmlList.clear();
            if (mSpeechEvaluator != null) {
                setParams();                                                                                                //设置参数传入mSpeechEvaluator
                // FdStr is the reference text the evaluator scores against; myXml later aligns
                // word scores with the same string.
                mSpeechEvaluator.startEvaluating(FdStr, null, mEvaluatorListener);
            }
        } else {                                                   //没有网络 --录音
            Log.i("shell_luyin", "没有网络调用本地录音");
            // A recorder left from an earlier start is stopped and released before a new one is
            // made.
            if (iRec != null) {
                Log.i("shell_luyin", "MediaRecorder不为空");
                iRec.stop();
                iRec.release();
                iRec = null;
            }
            iRec = new MediaRecorder();
            Log.i("shell_luyin", "创建对象");
            try {
                iRec.setAudioSource(MediaRecorder.AudioSource.MIC);               //开始录音
                iRec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                // The local recording goes to pridero.3gp under NowSdPath as AMR-NB in a 3GP
                // container.
                recordFile = canshu.CheckFilePath("/", NowSdPath);                //创建文件
                recordFile = recordFile + "pridero.3gp";
                iRec.setOutputFile(recordFile);
                iRec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                iRec.prepare();
                iRec.start();
                Log.i("shell_luyin", "开始录音");
            } catch (IOException e1) {
                Log.e("ncy_error", "prepare() failed");
                // On failure the recorder is nulled, so Record_End and the next Record_Start skip
                // stop on a recorder that never started.
                iRec.release();
                iRec = null;    // 没开始的录音机不能stop
            }
        }
    }
    public void Record_End() {
        Log.i("shell_luyin", "停止录音");
        // Uses the same test as Record_Start to choose which recorder to stop. In the online case,
        // replay follows later from the evaluator listener.
        if (canshu.note_Intent(BaseStudyActivity.this) && PingFenLock) {        //有网
            mSpeechEvaluator.stopEvaluating();
            Log.i("shell_luyin", "停止录音有网");
        } else {                                            //无网
            Log.i("shell_luyin", "停止录音无网");
            if (iRec != null) {
                iRec.stop();
                iRec.release();
                iRec = null;
                // In the offline case, replay happens here, right after the file is closed.
                Record_replay();
            }
        }
    }

    // 优先读取明文xml，否则解密.abb课程文件
    private void LoadDataFile() {
        // Only reads a lesson file when fromClass is non-empty and not "d5"; otherwise the data is
        // marked loaded without parsing.
        if (fromClass.length() > 0 && !fromClass.equals("d5")) {
            // Both candidates sit in /NowCid/abb/NowUid/ below NowSdPath, named NowUid plus .abb
            // or .xml.
            String modURL = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".abb", NowSdPath);
            String xmlURL = canshu.CheckFilePath("/" + NowCid + "/abb/" + NowUid + "/" + NowUid + ".xml", NowSdPath);
            try {
                File file;
                if (xmlURL != "") {
                    file = new File(xmlURL);
                } else {
                    file = new File(modURL);
                }
                FileInputStream fin = new FileInputStream(file);
                // available() serves as the file size, so the whole file is read in one buffer.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                InputStream JieData;
                if (xmlURL != "") {
                    JieData = new ByteArrayInputStream(buffer);
                } else {
                    // The .abb bytes are decrypted with NowClass.get(2) as the key and re-encoded
                    // as UTF-8 for the parser.
                    JieData = new ByteArrayInputStream(canshu.JiemiXML(buffer, NowClass.get(2)).getBytes("UTF-8"));
                }
                LoadXML(JieData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dataLoadFinish();
        }
    }

    /**
     * Parses the lesson XML into m_DIC through XMLContentHandler; errors are only logged.
     */
    private void LoadXML(InputStream xmlData) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XMLContentHandler handler = new XMLContentHandler();
            saxParser.parse(xmlData, handler);
            Log.d("url", "load xml yessss!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("url", "load xml false!");
        }
    }

    /**
     * Reads the evaluator's result XML. A sentence total_score is scaled ×20 and rounded (2.5
     * gives 50.5, then 50) into zf. Each word with global_index and content becomes an xmlModle
     * whose score is scaled ×2 and rounded (2.5 gives 5.5, then 5), or 0 without total_score.
     */
    class myXml extends DefaultHandler {

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // 通过SAXParser解析逐个元素依次触发此方法
            String zongFen = null;
            String danciname = null;
            String index = null;
            xmlModle xm = new xmlModle();
            if (localName.equals("read_chapter")) {
            } else if (localName.equals("sentence")) {
                // 取出total_score属性值的总分
                if (attributes.getValue("total_score") != null
                        && attributes.getValue("content") != null) {
                    zongFen = attributes.getValue("total_score");
                    zf = (int) (Float.parseFloat(zongFen) * 20 + 0.5);
                }
            } else if (localName.equals("word")) {
                // 取出每一个单词的分
                if (attributes.getValue("global_index") != null
                        && attributes.getValue("content") != null) {
                    danciname = attributes.getValue("content");
                    String scoreText = attributes.getValue("total_score");
                    if (scoreText == null){
                        danciscore = 0;
                    }else{
                        danciscore = (int)(Float.parseFloat(scoreText) * 2 + 0.5);
                    }
                    index = attributes.getValue("global_index");
                    xm.setDanCiScore(danciscore);
                    xm.setIndex(index);
                    xm.setName(danciname);
                    xmlList.add(xm);
                }
            }

        }

        /**
         * endDocument在文档结束时触发
         */
        @Override
        public void endDocument() throws SAXException {
            // Splits FdStr into scored pieces in evaluator order. For "Hi, Tom." with words hi (8)
            // and tom (6), it yields {Hi,8}, {", Tom",6} and then {".",-1}. Each piece runs from
            // the end of the previous match to the end of the word; a word not found is skipped,
            // and leftover text gets -1.
            List<HashMap<String, String>> fenArray = new ArrayList<HashMap<String, String>>();
            // 整理每个单词的分
            yuju = FdStr;                                   //包含单词文字
            // Each curly apostrophe is replaced by one straight one, so biJiao keeps yuju's length
            // and indexes found in biJiao can cut yuju.
            biJiao = yuju.replaceAll("’", "'");
            biJiao = biJiao.toLowerCase(Locale.getDefault());
            String wordStr = "";
            for (int i = 0; i < xmlList.size(); i++) {
                HashMap<String, String> fenDict = new HashMap<String, String>();
                weiZhi = biJiao.indexOf(xmlList.get(i).getName());
                if (weiZhi < 0) {
                    continue;   // 句子里找不到这个词：不标注
                }
                if (weiZhi > 0) {
                    wordStr = yuju.substring(0, weiZhi);          //该单词先前累积--字符串
                }
                wordStr += yuju.substring(weiZhi, weiZhi + xmlList.get(i).getName().length());//一个单词
                fenDict.put("word", wordStr);
                fenDict.put("fen", "" + xmlList.get(i).getDanCiScore());
                fenArray.add(fenDict);
                // Both strings are cut past the matched word, so each search starts after the
                // previous match.
                yuju = yuju.substring(weiZhi + xmlList.get(i).getName().length());//查找下个单词
                biJiao = biJiao.substring(weiZhi + xmlList.get(i).getName().length());//查找下个单词！
            }
            if (yuju.length() > 0) {
                HashMap<String, String> fenDict = new HashMap<String, String>();
                wordStr = yuju;
                fenDict.put("word", wordStr);
                fenDict.put("fen", "-1");
                fenArray.add(fenDict);
            }
            if(currentFragment!=null){
                // The card gets the pieces together with zf, the last sentence score read; nothing
                // is sent if no card is shown.
                currentFragment.recordPingFen(fenArray, zf);
            }
        }

    }

}

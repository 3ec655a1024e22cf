/*
 * Plays a list of audio file paths with a single MediaPlayer and exposes control and progress to
 * clients. A start command that carries a position and a list does one of two things: it
 * re-reports the track already loaded, or it resets the player and prepares the new path
 * asynchronously. onPrepared then starts playback, sets play_state and begins a progress loop that
 * reposts itself every play_delay milliseconds while the player is playing. State codes reach
 * clients as Integer arguments through MediaObservable and progress through one callback listener;
 * MyBinder gives access to both and to pause, play, seek, skip and next or previous. When a track
 * completes, playback moves to the next one, wrapping to the first.
 */
package com.pridero.zcw.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

//注意Service也是在主线程中进行的
public class MediaService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Created in onCreate, released and set to null in onDestroy; the start path recreates it when
     * null before loading a track.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * The playlist, replaced wholesale whenever a start command carries a position. playingIndex
     * points into it and stays -1 until such a command arrives, so next, previous and the binder's
     * getCurPlayPos depend on a prior positioned start.
     */
    private List<String> mAudioFilePath = new ArrayList<>();
    private int playingIndex = -1;

    /**
     * The path loaded into the player; comparing it with the requested entry decides between
     * re-reporting and reloading.
     */
    private String curAudioPath;// 当前播放的音频路径

    /**
     * Codes passed to observers. play_switch is sent only from onPrepared and is never stored in
     * play_state, which holds play_play, play_pause or play_error.
     */
    public static final int play_switch = 9;// 切换状态
    public static final int play_play = 10;// 正在播放
    public static final int play_pause = 11;// 暂停状态
    public static final int play_error = 12;// 还没有播放或播放异常
    /**
     * Milliseconds between progress callbacks.
     */
    public static final int play_delay = 1000;//播放状态更新频率

    /**
     * Starts as play_error, so until a track has been prepared a start without a position only
     * announces the error state, and skipmBySecond does nothing.
     */
    public int play_state = play_error;

    public int getmPlay_state() {
        return play_state;
    }

    /**
     * ################################################Life Cicle:create start destroy
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The observable must exist before a client binds, since the binder's addObserver and
        // deleteObserver do nothing while it is null.
        if (mObservable == null) {
            mObservable = new MediaObservable();
        }
        Log.i("myService", "onCreate");

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("myService", "onStartCommand");

        // A null intent is treated like a start without a position.
        int mPos = intent != null ? intent.getIntExtra("position", -1) : -1;
        if (mPos != -1) { // 传来mPos
            playingIndex = mPos;

            // The extra must be a serializable List<String> and mPos a valid index into it;
            // otherwise the get calls below throw.
            List<String> musicList = (List<String>) intent.getSerializableExtra("musicList");
            mAudioFilePath.clear();
            mAudioFilePath.addAll(musicList);// 添加到list中

            Log.i("mPos", musicList.get(mPos));

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();// 有的时候自动回收，需要重新分配
            }

            // 和主界面一样，也需要判断是否正在播放，或者播放完了
            if (curAudioPath != null && mAudioFilePath.get(playingIndex).equals(curAudioPath)) {
                // Reached when the requested entry equals the loaded path, e.g. list [a, b] with
                // position 1 while b is loaded. Nothing is reloaded: the current millisecond
                // position and duration go to the listener and the stored state is re-announced,
                // so the client's controls match the player.
                int currPos = mMediaPlayer.getCurrentPosition();// 返回当前播放的毫秒数
                int duration = mMediaPlayer.getDuration();
                // 同一资源再次传来时，主动回调一次当前进度
                if (onPlayProgressCallbackListener != null) {
                    onPlayProgressCallbackListener.onPlayProgressCallback(currPos, duration);
                }
                // 重播时，应该根据mMediaplayer是否在播放，来设置logo
                notifymObservers(play_state);
            } else {// 第一次播放，或者点击自动更换的
                // reset returns the player to idle, which setDataSource requires; prepareAsync
                // returns at once and onPrepared starts playback later.
                curAudioPath = mAudioFilePath.get(playingIndex);
                mMediaPlayer.reset();
                try {
                    mMediaPlayer.setDataSource(curAudioPath);
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // No observer is notified here; clients see the error only by asking for the
                    // state or on a later start command.
                    play_state = play_error;
                }
            }

        } else { // 没有传来mPlayingpos，则继续播放，或者设置为暂停
            // Without a position nothing is loaded or changed. In the error state only the code is
            // sent, because position and duration are read only when the player has played or
            // paused.
            if (play_state == play_error) {
                notifymObservers(play_error);
            }
            if (play_state != play_error) {// 正在播放和暂停两种状态
                notifymObservers(play_state);// 意图：从-》播放or暂停
                // 主动回调一次当前进度
                int currPos = mMediaPlayer.getCurrentPosition();// 返回当前播放的毫秒数
                int duration = mMediaPlayer.getDuration();
                if (onPlayProgressCallbackListener != null) {
                    onPlayProgressCallbackListener.onPlayProgressCallback(currPos, duration);
                }
            }
        }
        // The superclass result keeps the default restart behaviour for a started service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("myService", "onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick before release keeps the loop from running against a released
        // player; the tick also checks for null.
        mHandler.removeCallbacks(currTimeRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
        Log.i("myService", "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder reads and drives the same player and
        // state.
        return new MyBinder();
    }

    public class MyBinder extends Binder {

        /**
         * Percentage of the track played, e.g. 30000 ms of a 120000 ms track gives 25.0.
         */
        public float getProgress() {
            return 100.0F * mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration();
        }

        public int getCurrentPosition() {
            return mMediaPlayer.getCurrentPosition();
        }

        public int getDuration() {
            return mMediaPlayer.getDuration();
        }

        public int getPlayState() {
            return getmPlay_state();
        }

        public void pausePlayer() {
            pausemPlayer();
        }

        public void playPlayer() {
            playmPlayer();
        }

        /**
         * Observers receive the state code as the Integer argument of update.
         */
        public void addObserver(Observer observer) {
            if (mObservable != null)
                mObservable.addObserver(observer);
        }// 需要提供方法，被访问

        public void deleteObserver(Observer observer) {
            if (mObservable != null)
                mObservable.deleteObserver(observer);
        }

        public void setOnPlayProgressCallbackListenerS(OnPlayProgressCallbackListener onPlayProgressCallbackListener) {

            setOnPlayProgressCallbackListener(onPlayProgressCallbackListener);
        }//设置进度监听器

        public void seekToTrackedProgress(int trackedTime) {
            seekToMTrackedProgress(trackedTime);
        }//设置播放进度

        /**
         * 1 moves forward and any other value moves back; both directions wrap around the
         * playlist.
         */
        public void playNext(int tag) {/* tag为1时下一首，否则上一首 */
            playMNext(tag);
        }// 上一首，下一首

        public void notifyObservers(int playState) {
            MediaService.this.notifymObservers(playState);
        }// 通知前台更换播放状态

        /**
         * The amount is in milliseconds and may be negative to rewind.
         */
        public void skipBySecond(int bySecond) {
            skipmBySecond(bySecond);
        }// 快进（快退）

        /**
         * Returns -1 until a start command with a position has arrived.
         */
        public int getCurPlayPos(){
            return playingIndex;
        }
    }

    /**
     * ##################################################################################Life Cicle end
     */
    private MediaObservable mObservable;

    /**
     * Observable.setChanged is protected; overriding it in this package lets notifymObservers call
     * it, and notifyObservers sends nothing unless it was called first.
     */
    public class MediaObservable extends Observable {
        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("myMediaplayer", "onPrepared");

        // The completion listener is registered once playback starts, so when a track prepared
        // here finishes, playMNext moves on.
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(this);
        play_state = play_play;
        // Removing before posting keeps only one progress loop running when tracks change.
        mHandler.removeCallbacks(currTimeRunnable);
        mHandler.postDelayed(currTimeRunnable, play_delay);

        notifymObservers(play_switch);// 意图：从-》暂停，或者播放
    }

    /**
     * 暂停 播放
     */
    public void pausemPlayer() {
        if (mMediaPlayer != null) {
            // Pausing acts only on a playing player; the progress loop ends by itself at its next
            // tick because isPlaying then returns false.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                play_state = play_pause;
                notifymObservers(play_pause);// 意图：从-》暂停p到 播放 
            }
        }
    }

    public void playmPlayer() {
        if (mMediaPlayer != null) {
            // Resuming restarts the progress loop, which stopped while the player was paused.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                play_state = play_play;
                mHandler.postDelayed(currTimeRunnable, play_delay);

                notifymObservers(play_play);// 意图：从-》暂停，或者播放
            }
        }
    }

    /**
     * ############################################ progressCallback start
     */
    public interface OnPlayProgressCallbackListener {
        /**
         * Both values are milliseconds as reported by MediaPlayer.
         */
        void onPlayProgressCallback(int currTime, int dur);
    }

    //实现类似于seekbar的效果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the thread that created the service, through the handler. It reports position and
     * duration and reposts itself only while the player is playing, so pause or completion ends
     * the loop until something posts it again.
     */
    Runnable currTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("currTimeRunnable", "currTimeRunnable");
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int currPos = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                // 意图：将进度条刷新
                if (onPlayProgressCallbackListener != null) {
                    onPlayProgressCallbackListener.onPlayProgressCallback(currPos, duration);
                }
                mHandler.postDelayed(this, play_delay);
            }
        }
    };

    private OnPlayProgressCallbackListener onPlayProgressCallbackListener;

    /**
     * Only one listener is kept; a new one replaces the previous one, and null stops all progress
     * callbacks.
     */
    public void setOnPlayProgressCallbackListener(OnPlayProgressCallbackListener onPlayProgressCallbackListener) {
        this.onPlayProgressCallbackListener = onPlayProgressCallbackListener;
    }

    /**
     * ############################################ progressCallback end
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("onCompletion", "onCompletion");
        playMNext(1);
    }

    /**
     * 播放：下一首，上一首
     */
    private void playMNext(int tag) {
        // The index wraps both ways: with three paths, next from index 2 gives 3 % 3 = 0, and
        // previous from 0 gives 2. The list must not be empty.
        mMediaPlayer.reset();
        if (tag == 1) {
            playingIndex++;
            playingIndex %= mAudioFilePath.size();
        } else {
            playingIndex--;
            if (playingIndex < 0) {
                playingIndex = mAudioFilePath.size() - 1;
            }
        }
        curAudioPath = mAudioFilePath.get(playingIndex);
        try {
            mMediaPlayer.setDataSource(curAudioPath);
            // Preparation is asynchronous, and play_state keeps its old value while it runs.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            play_state = play_error;
        }
    }

    /**
     * 快退or 快进
     *
     * @param seconds 要退快（进）的毫秒数
     **/
    private void skipmBySecond(int seconds) {
        // The new position is clamped to the track. At 5000 ms a skip of -10000 gives -5000,
        // clamped to 0; at 118000 ms of a 120000 ms track a skip of +5000 gives 123000, clamped to
        // 120000.
        if (play_state != play_error) {
            int curPos = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();
            int newPos = seconds + curPos;
            if (newPos < 0) {
                newPos = 0;
            }
            if (newPos > duration) {
                newPos = duration;
            }
            mMediaPlayer.seekTo(newPos);
        }
    }

    private void seekToMTrackedProgress(int trackedTime) {
        if (mMediaPlayer != null) {
            // The target is an absolute position in milliseconds and is passed on without
            // clamping.
            mMediaPlayer.seekTo(trackedTime);
        }
    }


    private void notifymObservers(int playState) {
        if (mObservable != null) {
            // notifyObservers clears the changed flag, so the flag is set again before every
            // notification.
            mObservable.setChanged();
            mObservable.notifyObservers(playState);// 意图：从-》停止播放，或者播放中
        }
    }

}

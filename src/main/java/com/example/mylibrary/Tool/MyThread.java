/*
 * Plays raw PCM through a streaming AudioTrack in chunks of the minimum buffer size and checks for
 * an interrupt between chunks.
 */
package com.example.mylibrary.Tool;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

/**
 * 播放录音(pcm)的线程：16000Hz 单声道 16位，播完后给handler发36；被interrupt(stopPCM)时停下，不发
 */
public class MyThread implements Runnable {
    private static final int SAMPLE_RATE = 16000;
    private byte[] data;
    private Handler handler;

    public MyThread(byte[] data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        int bufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
            track.play();
            int offset = 0;
            // Checking the interrupt flag between chunks ends playback within one chunk. At 2
            // bytes per sample, one second of audio is 32000 bytes.
            while (offset < data.length && !Thread.currentThread().isInterrupted()) {
                int len = Math.min(bufSize, data.length - offset);
                int written = track.write(data, offset, len);
                // A zero or negative count is an error from write, so the loop stops instead of
                // spinning.
                if (written <= 0) break;
                offset += written;
            }
            track.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs even after an exception, which frees the native track.
            if (track != null) track.release();
        }
        // An exception during playback still sends 36, unless the thread was interrupted.
        if (Thread.currentThread().isInterrupted()) return;
        //通知播放结束
        Message msg = new Message();
        msg.what = 36;
        handler.sendMessage(msg);
    }
}

/*
 * Stand-in for the iFlytek speech evaluation SDK (com.iflytek.cloud.*), written for this project
 * from the app's calls only; it is not the vendor's code. No audio is recorded and no service is
 * contacted.
 *
 * startEvaluating(text, params, listener) keeps the text; stopEvaluating() answers the listener
 * with one final result (isLast = true) built from that text: a read_chapter / sentence holding one
 * <word content=".." global_index=".." total_score=".."/> per word of the text (lower case,
 * curly apostrophes made straight, as the app's parsers look the words up). Since nothing was
 * heard, every score is 0. All callbacks run on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechEvaluator {

    public static final int SUCCESS = 0;
    public static final int ERROR_NO_TEXT = 20009;
    public static final int ERROR_BUSY = 20010;
    public static final int ERROR_NO_LISTENER = 20011;

    // 一个单词: 字母/数字, 中间可带 ' 或 -
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+(?:['\\-][\\p{L}\\p{N}]+)*");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private String text;
    private EvaluatorListener listener;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, final InitListener initListener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (initListener != null) {
            evaluator.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Init always reports SUCCESS here, whereas the SDK passes its own init code,
                    // which can be an error.
                    initListener.onInit(SUCCESS);
                }
            });
        }
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if (value == null) parameters.remove(key);
        else parameters.put(key, value);
        return true;
    }

    /** 开始评测; text 为要读的句子 */
    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        if (listener == null) return ERROR_NO_LISTENER;
        if (this.listener != null) {
            post(listener, new SpeechError(ERROR_BUSY, "evaluation already running"));
            return ERROR_BUSY;
        }
        if (text == null || text.trim().length() == 0) {
            post(listener, new SpeechError(ERROR_NO_TEXT, "no text to evaluate"));
            return ERROR_NO_TEXT;
        }
        this.text = text;
        this.listener = listener;
        // Only onBeginOfSpeech is posted and onVolumeChanged is never called; the SDK instead
        // records from the microphone and reports the volume as it goes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return SUCCESS;
    }

    /** 结束评测: 回调 onEndOfSpeech, 然后 onResult(result, true) */
    public void stopEvaluating() {
        final EvaluatorListener l = listener;
        if (l == null) return;
        // The result is built at once from the text and posted without waiting, whereas the SDK
        // scores the recorded speech on its service before answering.
        final EvaluatorResult result = new EvaluatorResult(buildResult(text));
        listener = null;
        text = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onResult(result, true);
            }
        });
    }

    private void post(final EvaluatorListener l, final SpeechError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onError(error);
            }
        });
    }

    // 结果 XML: 每个单词一个 <word>, 分数都为 0 (没有录到声音)
    static String buildResult(String text) {
        String lower = text.replaceAll("’", "'").toLowerCase(Locale.getDefault());
        StringBuilder words = new StringBuilder();
        Matcher m = WORD.matcher(lower);
        int count = 0;
        while (m.find()) {
            words.append("<word content=\"").append(escape(m.group()))
                    .append("\" global_index=\"").append(count)
                    .append("\" total_score=\"0\"/>");
            count++;
        }
        String content = escape(text);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<xml_result><read_sentence><rec_paper>"
                + "<read_chapter content=\"" + content + "\" total_score=\"0\">"
                + "<sentence content=\"" + content + "\" total_score=\"0\">"
                + words
                + "</sentence></read_chapter>"
                + "</rec_paper></read_sentence></xml_result>";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    // 控制字符在 XML 属性里不合法, 换成空格
                    sb.append(c < 0x20 ? ' ' : c);
            }
        }
        return sb.toString();
    }
}

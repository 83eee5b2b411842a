/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served), written from the calls in the project:
 * SpeechRecognizer. Listening needs a microphone and the cloud; the microphone's stand-in is the
 * JVM system property "microphone", whose text is what is "heard" (mvn ... -Dmicrophone=收款一百元).
 * startListening returns 0 and then, on the main thread, calls onBeginOfSpeech, onEndOfSpeech and,
 * as the SDK does, onResult with the text in the SDK's JSON form
 * ({"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}, last = false), then
 * the last onResult ({"sn":2,"ls":true,...,"ws":[]}, last = true). With nothing heard the session
 * waits; stopListening then ends it with onEndOfSpeech and onError 10118 (nothing was heard).
 * cancel ends it without callbacks.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_MATCH = 10118;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private int session;

    private SpeechRecognizer(final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** A null value removes the parameter; the key "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        final int current = ++session;
        final String text = System.getProperty("microphone", "").trim();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != session) {
                    return;
                }
                recognizerListener.onBeginOfSpeech();
                if (!text.isEmpty()) {
                    session++;
                    listener = null;
                    recognizerListener.onEndOfSpeech();
                    recognizerListener.onResult(new RecognizerResult(toJson(1, text)), false);
                    recognizerListener.onResult(new RecognizerResult(toJson(2, null)), true);
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        session++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦."));
            }
        });
    }

    public void cancel() {
        listener = null;
        session++;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** Result sn in the SDK's JSON form; the last one (no text) has "ls" true and no words. */
    private static String toJson(int sn, String text) {
        try {
            JSONArray words = new JSONArray();
            if (text != null) {
                JSONObject word = new JSONObject().put("sc", 0).put("w", text);
                words.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word)));
            }
            return new JSONObject().put("sn", sn).put("ls", text == null).put("bg", 0).put("ed", 0)
                    .put("ws", words).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served), written from the calls in the project:
 * SpeechRecognizer. Listening needs a microphone and the cloud, so it answers from its input
 * file instead: the parameter "asr_source_path" names a text file whose text stands for the
 * recording. startListening returns 0 and then, on the main thread, calls onBeginOfSpeech,
 * onEndOfSpeech and onResult with the text in the SDK's JSON form
 * ({"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}, last = true).
 * Without such a file the session waits; stopListening then ends it with onEndOfSpeech and
 * onError 10118 (nothing was heard). cancel ends it without callbacks.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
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
        final String text = readSource(params.get("asr_source_path"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != session) {
                    return;
                }
                recognizerListener.onBeginOfSpeech();
                if (text != null) {
                    session++;
                    listener = null;
                    recognizerListener.onEndOfSpeech();
                    recognizerListener.onResult(new RecognizerResult(toJson(text)), true);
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

    private static String toJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String readSource(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return null;
        }
        String text = new String(bytes, Charset.forName("UTF-8")).trim();
        return text.isEmpty() ? null : text;
    }
}

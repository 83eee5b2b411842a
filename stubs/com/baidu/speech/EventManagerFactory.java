/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech, not served), written from the calls in the project:
 * EventManagerFactory. Speech recognition needs a microphone and the cloud; the microphone's
 * stand-in is the JVM system property "microphone", whose text the "asr" manager recognises
 * (mvn ... -Dmicrophone=收款一百元). Events, posted to the main thread in the SDK's order:
 *   asr.start  -> asr.ready, asr.begin, then with something heard asr.end,
 *                 asr.partial {"result_type":"final_result","results_recognition":[text],
 *                 "best_result":text}, asr.finish {"error":0}, asr.exit;
 *                 without one the run waits for asr.stop
 *   asr.stop   -> asr.end, asr.finish {"error":7,"sub_error":7001,"desc":"No recognition result
 *                 match"}, asr.exit (nothing was heard)
 *   asr.cancel -> asr.exit after a running recognition; other commands are accepted silently.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new AsrManager();
    }

    private static class AsrManager implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                running = true;
                post("asr.ready", "{}");
                post("asr.begin", "{}");
                String text = System.getProperty("microphone", "").trim();
                if (!text.isEmpty()) {
                    running = false;
                    post("asr.end", "{}");
                    post("asr.partial", finalResult(text));
                    post("asr.finish", "{\"error\":0,\"desc\":\"Speech Recognize success.\"}");
                    post("asr.exit", "{}");
                }
            } else if ("asr.stop".equals(name) && running) {
                running = false;
                post("asr.end", "{}");
                post("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
                post("asr.exit", "{}");
            } else if ("asr.cancel".equals(name) && running) {
                running = false;
                post("asr.exit", "{}");
            }
        }

        private void post(final String name, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onEvent(name, params, null, 0, 0);
                    }
                }
            });
        }

        private static String finalResult(String text) {
            try {
                JSONObject json = new JSONObject();
                json.put("result_type", "final_result");
                json.put("results_recognition", new JSONArray().put(text));
                json.put("best_result", text);
                json.put("error", 0);
                return json.toString();
            } catch (JSONException e) {
                return "{}";
            }
        }
    }
}

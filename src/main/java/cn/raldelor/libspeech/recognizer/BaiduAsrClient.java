package cn.raldelor.libspeech.recognizer;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.Map;

import org.json.JSONObject;

import unnamed.LogUtil;

public class BaiduAsrClient {

    private EventListener listener;
    private EventManager eventManager;

    private static boolean kwsLoaded = false;

    // 同一时间只允许存在一个未释放的实例
    private static volatile boolean inUse = false;


    public BaiduAsrClient(Context context, RecognizerCallback recogararyListener) {
        this(context, new BaiduEventAdapter(recogararyListener));
    }

    /**
     * Only one client may exist until release is called. Constructing a second one throws, and
     * the check applies across both constructors.
     */
    public BaiduAsrClient(Context context, EventListener listener) {
        if (inUse) {
            LogUtil.log("MRecognizer", "还未调用release()，请勿新建一个新类");
            throw new RuntimeException("还未调用release()，请勿新建一个新类");
        }
        inUse = true;
        this.listener = listener;
        eventManager = EventManagerFactory.create(context, "asr");
        eventManager.registerListener(listener);
    }

    /**
     * 开始识别
     */
    public void start(Map<String,Object> params) {
        // The map is sent to the SDK as a JSON object. For example, a map holding a key "k" with
        // value 1 becomes {"k":1}.
        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
    }

    /**
     * 提前结束录音等待识别结果。
     */
    public void stop() {
        // Calling stop, cancel or setCallback after release throws, because inUse is then false.
        if (!inUse)  {
            throw new RuntimeException("release() was called");
        }
        eventManager.send("asr.stop", "{}", null, 0, 0);
    }

    /**
     * 取消本次识别。
     */
    public void cancel() {
        LogUtil.log("MRecognizer","取消识别");
        if (!inUse)  {
            throw new RuntimeException("release() was called");
        }
        eventManager.send("asr.cancel", "{}", null, 0, 0);
    }

    /**
     * 使用完记得调用以释放资源
     */
    public void release() {
        if(eventManager==null){
            return;
        }
        // cancel must run while inUse is still true, because it throws once inUse is cleared.
        cancel();
        if (kwsLoaded) {
            eventManager.send("asr.kws.unload", null, null, 0, 0);
            kwsLoaded = false;
        }
        eventManager.unregisterListener(listener);
        // Clearing the manager makes a second release return early instead of throwing.
        eventManager = null;
        inUse = false;
    }

    public void setCallback(RecognizerCallback callback) {
        if (!inUse)  {
            throw new RuntimeException("release() was called");
        }
        // The previous adapter is unregistered first, so release only needs to unregister this
        // latest one.
        eventManager.unregisterListener(listener);
        this.listener = new BaiduEventAdapter(callback);
        eventManager.registerListener(listener);
    }
}

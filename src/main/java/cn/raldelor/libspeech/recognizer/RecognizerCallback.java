package cn.raldelor.libspeech.recognizer;

/**
 * BaiduEventAdapter drives these methods. onFinalResult, onPartialResult and onNluResult all come
 * from asr.partial, while onResult and onError come from asr.finish.
 */
public interface RecognizerCallback {
  void onReady();

  /**
   * 音量变化回调事件
   *
   * @param volumePercent 音量百分比
   * @param volume        音量
   */
  void onVolumeChanged(int volumePercent, int volume);

  /**
   * @param errorCode          错误类型
   * @param subErrorCode       子错误类型
   * @param desc               错误信息描述
   * @param recogResult        识别结果
   */
  void onError(int errorCode, int subErrorCode, String desc, RecogResult recogResult);

  void onResult(RecogResult recogResult);

  void onNluResult(String nluResult);

  void onAudioData(byte[] data, int offset, int length);

  void onPartialResult(String[] results, RecogResult recogResult);

  void onBegin();

  void onFinalResult(String[] results, RecogResult recogResult);

  void onEnd();

  // ------------------- 长语音专有 ---------------------
  /**
   * 长语音识别结束的回调
   */
  void onLongSpeechFinish();

  /**
   * These lifecycle events are forwarded only when the SDK emits the matching event name.
   */
  void onExit();

  void onLoaded();

  void onUnloaded();

  void onCancel();
}

/*
 * Passes each RecognizerCallback event to every registered callback in the order they were added,
 * so one recognizer can feed several listeners. Add and remove are plain list operations: a
 * callback added twice is called twice, and remove drops only its first occurrence.
 */
package cn.raldelor.libspeech.recognizer;

import java.util.ArrayList;

public class CompositeRecognizerCallback implements RecognizerCallback {

  /**
   * The list is not synchronized, and adding or removing a callback from inside a dispatch makes
   * the for-each loop throw ConcurrentModificationException.
   */
  private ArrayList<RecognizerCallback> callbacks = new ArrayList<>();

  public void addCallback(RecognizerCallback callback) {
    callbacks.add(callback);
  }

  public void removeCallback(RecognizerCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public void onReady() {
    // An exception from one callback ends the loop, so later callbacks miss that event.
    for (RecognizerCallback callback : callbacks) {
      callback.onReady();
    }
  }

  @Override
  public void onBegin() {
    for (RecognizerCallback callback : callbacks) {
      callback.onBegin();
    }
  }

  @Override
  public void onEnd() {
    for (RecognizerCallback callback : callbacks) {
      callback.onEnd();
    }
  }

  @Override
  public void onPartialResult(String[] results, RecogResult recogResult) {
    for (RecognizerCallback callback : callbacks) {
      callback.onPartialResult(results, recogResult);
    }
  }

  @Override
  public void onFinalResult(String[] results, RecogResult recogResult) {
    // The same results array and RecogResult go to every callback, so a change made by one is seen
    // by the next.
    for (RecognizerCallback callback : callbacks) {
      callback.onFinalResult(results, recogResult);
    }
  }

  /**
   * 识别完成且无错误时的回调
   *
   * @param result 识别结果
   */
  @Override
  public void onResult(RecogResult result) {
    for (RecognizerCallback callback : callbacks) {
      callback.onResult(result);
    }
  }

  @Override
  public void onError(int errorCode, int subErrorCode, String descMessage, RecogResult desc) {
    for (RecognizerCallback callback : callbacks) {
      callback.onError(errorCode, subErrorCode, descMessage, desc);
    }
  }

  /**
   * 长语音识别结束的回调
   */
  @Override
  public void onLongSpeechFinish() {
    for (RecognizerCallback callback : callbacks) {
      callback.onLongSpeechFinish();
    }
  }

  /**
   * 音量变化回调事件
   *
   * @param volumePercent 音量百分比
   * @param volume        音量
   */
  @Override
  public void onVolumeChanged(int volumePercent, int volume) {
    for (RecognizerCallback callback : callbacks) {
      callback.onVolumeChanged(volumePercent, volume);
    }
  }

  /**
   * 音频数据回调
   */
  @Override
  public void onAudioData(byte[] data, int offset, int length) {
    for (RecognizerCallback callback : callbacks) {
      callback.onAudioData(data, offset, length);
    }
  }

  @Override
  public void onExit() {
    for (RecognizerCallback callback : callbacks) {
      callback.onExit();
    }
  }

  @Override
  public void onNluResult(String nluResult) {
    for (RecognizerCallback callback : callbacks) {
      callback.onNluResult(nluResult);
    }
  }

  @Override
  public void onLoaded() {
    for (RecognizerCallback callback : callbacks) {
      callback.onLoaded();
    }
  }

  @Override
  public void onUnloaded() {
    for (RecognizerCallback callback : callbacks) {
      callback.onUnloaded();
    }
  }
  
  /**
   * 识别被取消
   */
  @Override
  public void onCancel() {
    for (RecognizerCallback callback : callbacks) {
      callback.onCancel();
    }

  }
}

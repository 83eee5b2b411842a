/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served), written from the calls in the project:
 * ui.RecognizerDialogListener, the result or error of a dialog session.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}

/*
 * Parses a recognition event's JSON into error codes, description, result type and, on success,
 * the recognised candidates. parseJson keeps the raw string and never throws. If the JSON cannot
 * be parsed, error stays at -1, so hasError reports true. The three result-type checks compare
 * result_type with fixed strings.
 */
package cn.raldelor.libspeech.recognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度语音识别asr.partial、asr.finish事件的params(JSON)解析结果。
 */
public class RecogResult {
    private static final int ERROR_NONE = 0;

    private String origalJson;
    private String[] resultsRecognition;
    private String origalResult;
    private String sn;
    private String desc;
    private String resultType;
    /**
     * Starts at -1 so that a result whose JSON could not be parsed counts as an error.
     */
    private int error = -1;
    private int subError = -1;

    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optInt returns 0 when the key is missing, so JSON without "error" is treated as
            // success.
            int error = json.optInt("error");
            int subError = json.optInt("sub_error");
            result.error = error;
            result.subError = subError;
            result.desc = json.optString("desc");
            result.resultType = json.optString("result_type");
            // Candidates are read only on success; any other error code leaves resultsRecognition
            // null.
            if (error == ERROR_NONE) {
                result.origalResult = json.optString("origin_result");
                JSONArray arr = json.optJSONArray("results_recognition");
                // A missing array leaves resultsRecognition null rather than empty, so callers
                // must check for null.
                if (arr != null) {
                    int size = arr.length();
                    result.resultsRecognition = new String[size];
                    for (int i = 0; i < size; i++) {
                        // If an element cannot be read, the catch below ends the loop and the
                        // remaining slots stay null.
                        result.resultsRecognition[i] = arr.getString(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasError() {
        return error != ERROR_NONE;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public boolean isNluResult() {
        return "nlu_result".equals(resultType);
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }
}

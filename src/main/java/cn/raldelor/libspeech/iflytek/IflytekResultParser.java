/*
 * Joins the first candidate ("w" of cw[0]) of each entry in the ws array into one string. Any
 * failure, such as input that is not JSON, a missing ws or an empty cw, is printed and stops the
 * loop; whatever was appended before it is still returned. Bad input therefore yields a partial or
 * empty string, never an exception.
 */
package cn.raldelor.libspeech.iflytek;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果JSON：ws数组中每个词取第一个候选(cw[0].w)拼成文本。
 */
public class IflytekResultParser {

    public static String parse(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}

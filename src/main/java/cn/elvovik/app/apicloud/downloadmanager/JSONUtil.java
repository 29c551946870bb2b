package cn.elvovik.app.apicloud.downloadmanager;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * Puts value under key, absorbing the checked JSONException so that callers can build
     * their results inline.
     */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

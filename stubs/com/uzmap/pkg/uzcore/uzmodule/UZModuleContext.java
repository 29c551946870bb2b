// Stand-in for the hybrid-app engine that loads the module: not the engine's code.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/** One call from a script: its JSON parameters and the script's callback. */
public class UZModuleContext {

    /** The script's callback function. */
    public interface Callback {
        void call(JSONObject ret, boolean keep);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return params.optBoolean(name, defaultValue);
    }

    public int optInt(String name, int defaultValue) {
        return params.optInt(name, defaultValue);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    /** Hands ret to the script's callback; keep leaves the callback open for later calls. */
    public void success(JSONObject ret, boolean keep) {
        callback.call(ret, keep);
    }
}

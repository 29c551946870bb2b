// Stand-in for the hybrid-app engine that loads the module: not the engine's code.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

/** Base of the engine's modules: a module lives in the web view that loaded it. */
public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return webView.getContext();
    }

    public WidgetInfo getWidgetInfo() {
        return webView.getWidgetInfo();
    }
}

// Stand-in for the hybrid-app engine that loads the module: not the engine's code.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

/** The web view a widget's scripts run in: its Android Context and its widget's info. */
public class UZWebView {

    private final Context context;
    private final WidgetInfo widgetInfo;

    public UZWebView(Context context, WidgetInfo widgetInfo) {
        this.context = context;
        this.widgetInfo = widgetInfo;
    }

    public Context getContext() {
        return context;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }
}

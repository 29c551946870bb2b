// Stand-in for the hybrid-app engine that loads the module: not the engine's code.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.io.File;

/** A widget (the app's bundle of scripts) as the engine knows it: here, its folder. */
public class WidgetInfo {

    private final File widgetPath;

    public WidgetInfo(File widgetPath) {
        this.widgetPath = widgetPath;
    }

    /** The widget of the given id, kept under the app's files dir. */
    public static WidgetInfo of(Context context, String id) {
        return new WidgetInfo(new File(context.getFilesDir(), "widget/" + id));
    }

    public File getWidgetPath() {
        return widgetPath;
    }
}

// Stand-in for the hybrid-app engine that loads the module: not the engine's code.
package com.uzmap.pkg.uzkit;

import android.net.Uri;

import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

import java.io.File;

public class UZUtility {

    private static final String FS = "fs://";

    /** Turns a script's fs:// path into a file:// URI under the widget's folder; any other path comes back as given. */
    public static String makeRealPath(String path, WidgetInfo widgetInfo) {
        if (path == null || !path.startsWith(FS)) {
            return path;
        }
        File file = new File(widgetInfo.getWidgetPath(), path.substring(FS.length()));
        return Uri.fromFile(file).toString();
    }
}

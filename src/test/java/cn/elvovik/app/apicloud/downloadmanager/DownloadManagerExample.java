/*
 * Runs one script-style download(params) call through DownloadManagerModule under Robolectric,
 * taking the JSON from the "params" system property. When the callback reports code 0, it looks
 * the enqueued request up in the shadowed system DownloadManager by the returned id and prints the
 * fields the module set on it.
 */
package cn.elvovik.app.apicloud.downloadmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

/**
 * Does the engine's part: a script's download(params) call, in Android (Robolectric).
 * mvn -q test -Dtest=DownloadManagerExample -Dparams='{"url":"http://localhost:8080/a.zip","savePath":"fs://a.zip","title":"A"}'
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerExample {

    @Test
    public void download() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UZWebView webView = new UZWebView(context, WidgetInfo.of(context, "A6900000000"));
        DownloadManagerModule module = new DownloadManagerModule(webView);
        // With no -Dparams given, the fallback "{}" parses to an empty object.
        JSONObject params = new JSONObject(System.getProperty("params", "{}"));

        module.jsmethod_download(new UZModuleContext(params, (ret, keep) -> {
            System.out.println("callback: " + ret);
            // optInt's default of -1 treats a result without a code as a failure; on any non-zero
            // code there is no request to look up.
            if (ret.optInt("code", -1) != 0) {
                return;
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The id in the callback result is the key the shadow manager stored the enqueued
            // Request under; the outer shadowOf then exposes that Request's fields.
            ShadowRequest request = shadowOf(shadowOf(downloadManager).getRequest(ret.optLong("id")));
            System.out.println("uri: " + request.getUri());
            System.out.println("destination: " + request.getDestination());
            System.out.println("title: " + request.getTitle());
            System.out.println("description: " + request.getDescription());
            System.out.println("headers: " + request.getRequestHeaders());
            System.out.println("notificationVisibility: " + request.getNotificationVisibility());
            System.out.println("allowedNetworkTypes: " + request.getAllowedNetworkTypes());
        }));
    }
}

/*
 * Tests DownloadManagerModule.jsmethod_download under Robolectric by checking both the callback
 * result and the Request recorded by the shadowed system DownloadManager. setUp builds a module
 * over a web view for a fixed widget id and keeps the download service's shadow. call() stores
 * each callback's ret and keep in fields. download() then looks up the enqueued Request by the
 * returned id, so it works only for calls that succeed.
 */
package cn.elvovik.app.apicloud.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerModuleTest {

    private WidgetInfo widget;
    private DownloadManagerModule module;
    private ShadowDownloadManager downloads;
    /**
     * Hold the most recent callback arguments; every call overwrites them, so each check must
     * follow the call it is about.
     */
    private JSONObject ret;
    private boolean keep;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        widget = WidgetInfo.of(context, "A6900000000");
        module = new DownloadManagerModule(new UZWebView(context, widget));
        downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * The tests read ret right after this returns, so they depend on the module invoking the
     * callback before jsmethod_download returns.
     */
    private void call(String params) throws Exception {
        module.jsmethod_download(new UZModuleContext(new JSONObject(params), (r, k) -> {
            ret = r;
            keep = k;
        }));
    }

    /**
     * getLong throws JSONException when ret has no "id", so a refused call makes this helper fail
     * instead of returning a request.
     */
    private ShadowRequest download(String params) throws Exception {
        call(params);
        return shadowOf(downloads.getRequest(ret.getLong("id")));
    }

    @Test
    public void downloadEnqueuesTheRequestAndCallsBackItsId() throws Exception {
        ShadowRequest request = download("{\"url\":\"http://localhost:8080/a.zip\",\"savePath\":\"fs://dl/a.zip\","
                + "\"title\":\"A\",\"description\":\"the a file\",\"header\":{\"Authorization\":\"t\"},"
                + "\"allowedNetworkTypes\":\"wifi\"}");

        assertEquals(0, ret.getInt("code"));
        assertEquals("ok", ret.getString("msg"));
        assertTrue(keep);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse("http://localhost:8080/a.zip"), request.getUri());
        assertEquals(Uri.fromFile(new File(widget.getWidgetPath(), "dl/a.zip")), request.getDestination());
        assertEquals("A", request.getTitle());
        assertEquals("the a file", request.getDescription());
        assertEquals(Collections.singletonList(Pair.create("Authorization", "t")), request.getRequestHeaders());
        assertEquals(Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
    }

    @Test
    public void blankUrlIsRefusedAndNothingIsEnqueued() throws Exception {
        // A URL made only of spaces must be treated as blank.
        call("{\"url\":\"  \",\"title\":\"A\"}");

        assertEquals(-1, ret.getInt("code"));
        assertEquals("url不能为空", ret.getString("msg"));
        assertTrue(keep);
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void optionsMapOntoTheRequestsModes() throws Exception {
        // The JSON is left unclosed so that each case can append one option and then the closing
        // brace.
        String url = "{\"url\":\"http://localhost/a\"";
        ShadowRequest defaults = download(url + "}");
        assertEquals(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, defaults.getNotificationVisibility());
        assertEquals(Request.VISIBILITY_VISIBLE, download(url + ",\"notificationVisibility\":0}").getNotificationVisibility());
        assertEquals(Request.VISIBILITY_HIDDEN, download(url + ",\"notificationVisibility\":2}").getNotificationVisibility());
        assertEquals(Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION,
                download(url + ",\"notificationVisibility\":3}").getNotificationVisibility());
        assertEquals(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                download(url + ",\"notificationVisibility\":7}").getNotificationVisibility());

        assertEquals(Request.NETWORK_MOBILE, download(url + ",\"allowedNetworkTypes\":\"MOBILE\"}").getAllowedNetworkTypes());
        // An unrecognised network type such as "bluetooth" must leave the same allowed types as a
        // call that sets none.
        assertEquals(defaults.getAllowedNetworkTypes(), download(url + ",\"allowedNetworkTypes\":\"bluetooth\"}").getAllowedNetworkTypes());

        ShadowRequest options = download(url + ",\"allowedOverRoaming\":false,\"allowedOverMetered\":false}");
        assertEquals(false, options.getAllowedOverRoaming());
        assertEquals(false, options.getAllowedOverMetered());
        // No savePath was given, so no destination should be set on the Request.
        assertEquals(null, options.getDestination());
    }
}

/*
 * Exposes a JavaScript-callable download method to a hybrid app page. It reads options from the
 * call's parameters, builds one Android system DownloadManager request from them, enqueues it, and
 * reports back through the same callback. A blank url ends the call early with code -1. Otherwise
 * the reply carries code 0 and the queued download's id. No state is kept between calls.
 */
package cn.elvovik.app.apicloud.downloadmanager;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Iterator;

import org.json.JSONObject;

public class DownloadManagerModule extends UZModule {

    public DownloadManagerModule(UZWebView webView) {
        super(webView);
    }

    /**
     * A blank or missing url is answered through the success callback with code -1 rather than an
     * error callback, so callers must check the code field.
     */
    public void jsmethod_download(final UZModuleContext moduleContext) {
        String url = moduleContext.optString("url");
        JSONObject ret = new JSONObject();
        if(url == null || url.trim().length()==0){
            JSONUtil.put(ret, "code", -1);
            JSONUtil.put(ret, "msg", "url不能为空");
            moduleContext.success(ret, true);
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        String savePath = moduleContext.optString("savePath");
        if(savePath !=null && savePath.trim().length()>0){

            // The page-supplied path is first resolved by the platform utility against this
            // widget's info, then parsed as the destination URI. When savePath is blank, the
            // system picks the destination.
            request.setDestinationUri(Uri.parse(UZUtility.makeRealPath(savePath,getWidgetInfo())));
        }

        // notificationVisibility: 0 visible, 1 visible and notify on completion (default), 2 hidden, 3 notify only on completion
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Media scanning and listing in the Downloads UI are enabled together and both default
            // to on; passing false skips both.
            if(moduleContext.optBoolean("allowScanningByMediaScanner",true)){
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
            }
            int notificationVisibility = moduleContext.optInt("notificationVisibility",1);
            if(notificationVisibility == 0){
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
            }else if(notificationVisibility == 1){
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }else if(notificationVisibility == 2){
                request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
            }else if (notificationVisibility == 3){
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            }else{
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
        }
        String allowedNetworkTypes = moduleContext.optString("allowedNetworkTypes");
        // Only "wifi" or "mobile", matched case-insensitively, restrict networks; any other value
        // or an absent one leaves the request's default.
        if("wifi".equalsIgnoreCase(allowedNetworkTypes)) {
            request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
        }else if("mobile".equalsIgnoreCase(allowedNetworkTypes)){
            request.setAllowedNetworkTypes(Request.NETWORK_MOBILE);
        }

        boolean allowedOverRoaming = moduleContext.optBoolean("allowedOverRoaming",true);
        request.setAllowedOverRoaming(allowedOverRoaming);

        // Metered control exists only from API 16, and the charging and idle requirements only
        // from API 24, so on older devices those options are silently ignored.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            boolean allowedOverMetered = moduleContext.optBoolean("allowedOverMetered",true);
            request.setAllowedOverMetered(allowedOverMetered);
        }
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            boolean requiresCharging = moduleContext.optBoolean("requiresCharging", false);
            request.setRequiresCharging(requiresCharging);

            boolean requiresDeviceIdle = moduleContext.optBoolean("requiresDeviceIdle", false);
            request.setRequiresDeviceIdle(requiresDeviceIdle);
        }

        JSONObject header = moduleContext.optJSONObject("header");
        if(header != null){
            Iterator<String> keys = header.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // Each header value is read with optString, so non-string values are sent in their
                // string form.
                request.addRequestHeader(key,header.optString(key));
            }
        }

        String title = moduleContext.optString("title");
        if(title != null && title.trim().length()>0){
            request.setTitle(title);
        }

        String description = moduleContext.optString("description");
        if(description != null && description.trim().length()>0){
            request.setDescription(description);
        }

        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        // Enqueueing returns the id immediately while the transfer runs in the system service, so
        // code 0 means queued, not downloaded.
        long id = downloadManager.enqueue(request);

        JSONUtil.put(ret,"code",0);
        JSONUtil.put(ret,"msg","ok");
        JSONUtil.put(ret,"id",id);
        moduleContext.success(ret,true);
    }
}

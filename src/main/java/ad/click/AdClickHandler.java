/*
 * Routes a click on an ad to one of four outcomes: a deep-link launch, an in-app web screen for
 * splash ads, a system download of an APK file, or opening an http or https link. The constructor
 * writes the creative and ad type into static fields, so every instance reads the values passed to
 * the most recently constructed handler. The splash and APK routes log the click through AdTracker
 * with those shared types, and the other two pass them on to AdUtils.
 */
package ad.click;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import com.torrono.sdk.callback.AdClickListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.activity.InteractiveWebActivity;

import adsdk.core.internal.common.AdLogger;
import adsdk.core.internal.common.AdTracker;
import adsdk.core.internal.util.AdUtils;

public class AdClickHandler {

    public final Context context;

    public static String creativeType;
    public static String adType;

    public void handleClick(AdContent content, AdClickListener listener, boolean isSplash) {
        String link = content.link;

        // The listener is told first, on every route, before any launch or download is tried.
        if (listener != null) {
            listener.click();
        }

        // A present deep link wins even when a web link also exists; a blank link also lands here,
        // so the else branch can rely on link not being blank.
        if (!TextUtils.isEmpty(content.deep_link) || AdUtils.isBlank(link)) {

            //尝试启动
            AdUtils.openDeepLink(context,content.deep_link,link,content,
                    AdClickHandler.creativeType,AdClickHandler.adType,false,false);
        } else {

            if (isSplash) {
                Intent intent = new Intent(context, InteractiveWebActivity.class);
                intent.putExtra("data", content);
                context.startActivity(intent);

                AdTracker.logAdAction(content, context, creativeType, "browser", "click", AdClickHandler.adType);
            } else {

                if (link.contains(".apk")) {
                    String appName = content.app_name;
                    Uri uri = Uri.parse(link);
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.allowScanningByMediaScanner();

                        request.setNotificationVisibility(DownloadManager.Request
                                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        if (appName == null) {
                            request.setDestinationInExternalFilesDir(context,
                                    Environment.DIRECTORY_DOWNLOADS, "appName.apk");
                        } else {
                            request.setDestinationInExternalFilesDir(context,
                                    Environment.DIRECTORY_DOWNLOADS, fileNameOf(appName) + ".apk");
                        }

                        DownloadManager manager = (DownloadManager) context
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);

                        Toast.makeText(context, "Downloading...",
                                Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.log(Log.VERBOSE,"AdClicker",e.getMessage());
                        Toast.makeText(context, "Download error",
                                Toast.LENGTH_LONG).show();
                    }

                    // This sits outside the try, so the apk click is logged even when building or
                    // enqueueing the request threw.
                    AdTracker.logAdAction(content, context, creativeType, "apk", "click", adType);

                } else if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Only http and https links reach here; any other scheme without .apk gets no
                    // action after the listener call.
                    AdUtils.openLink(context, link, content, creativeType, adType);
                }
            }
        }
    }

    /**
     * Keeps only the last path segment, so the file lands directly in the downloads folder:
     * "games/Fun" gives "Fun" and "../x" gives "x". An empty name, "." or ".." cannot name a file,
     * so these fall back to "appName".
     */
    private static String fileNameOf(String appName) {
        String name = new File(appName).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return "appName";
        }
        return name;
    }

    public AdClickHandler(Context context, String creativeType, String adType) {
        this.context=context;
        AdClickHandler.creativeType = creativeType;
        AdClickHandler.adType = adType;
    }
}

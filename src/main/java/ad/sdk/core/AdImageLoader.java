/*
 * Downloads an ad image over HTTP and decodes it into a Bitmap, reporting the load through
 * AdTracker. loadImage logs a load start once the connection opens, decodes the stream as RGB_565,
 * and on any failure logs a load failure with the elapsed time. The result is kept in the instance
 * fields as well as returned.
 */
package ad.sdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Image;
import com.torrono.sdk.statics.ErrorCode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.ad.model.BitmapPair;

public class AdImageLoader {

    public static final Map<String, BitmapPair> imageCache = new HashMap<>();
    public long startTime = 0;
    public long endTime;
    public String loadDuration;
    public URL url;

    public Bitmap bitmap = null;

    /**
     * Returns the bitmap field, which is set only inside the try block. A null icon or URL throws
     * inside the try and is handled as a failure.
     */
    public Bitmap loadImage(
            Image icon,
            AdContent content,
            String adType
    ) {
        try {
            url = new URL(icon.url);
            //通过url打开一个连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);

            conn.connect();
            // ad_type is read only when adType is null, so a null ad_type with a non-null adType
            // does not throw here.
            if (content != null && (adType != null || content.ad_type.equals("interactive"))) {
                startTime = content.start;
                AdTracker.logLoadStart(content, FlatAdSDK.appContext, adType);
            }
            //获取图片流
            InputStream in = conn.getInputStream();

            Runtime runtime = Runtime.getRuntime();

            // Rough size estimate at half width and half height with 2 bytes per pixel, for
            // example 320x50 gives 160*25*2 = 8000, compared against the heap currently held by
            // the runtime.
            int memory = (icon.w / 2) * (icon.h / 2) * 2;
            if (runtime.totalMemory() > memory) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                //设置图片质量
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap != null) {
                    AdLogger.log(Log.VERBOSE, "ImageLoadUtil", new Object[]{"bitmap size：" + bitmap.getByteCount()});
                }
                in.close();
            } else {
                bitmap = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Failure is reported only when both adType and content are present, a stricter test
            // than the start log above. The duration counts from content.start, for example start
            // 1000 and now 1800 give "800".
            if (adType != null && content != null) {
                endTime = System.currentTimeMillis();
                loadDuration = String.valueOf(endTime - content.start);
                AdTracker.logLoadFail(content, loadDuration, FlatAdSDK.appContext, adType, ErrorCode.FLATErrorCodeLoadResourceFailed.getCode());
            }
        }
        return bitmap;
    }
}

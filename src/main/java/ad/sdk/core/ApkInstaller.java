/*
 * Records which id asked to install a package, then hands the APK file to the system installer
 * through an ACTION_VIEW intent. The file's URI depends on the Android version. Failures inside
 * the launch are printed and not rethrown.
 */
package ad.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc: apk安装
 */
public class ApkInstaller {
    public static Map<String,String> installMap = new HashMap<>();

    public static String lastInstallId;

    public static void   install(Context context,String packageName,String id, File filePath) {

        Log.e("test","install:"+packageName+","+filePath.getAbsolutePath());
        // Stored before the try, so the entry stays even if the launch fails; installing the same
        // package again replaces its id.
        installMap.put(packageName,id);
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // Needed because context may not be an Activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".download.fileprovider", filePath);
                // Lets the installer read the content URI without holding storage permission.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(filePath);
            }
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}

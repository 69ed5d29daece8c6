/*
 * Shows a single update prompt on the activity that SdkManager supplies, through one shared
 * instance. showDialog returns without showing anything if SdkManager's dialogShown flag is false,
 * if an earlier prompt was cancelled, if the activity is missing or destroyed, or if a dialog it
 * created is still showing. Otherwise it builds an alert whose positive button calls handleAction.
 * The neutral button and the cancel listener end the process when forceExit is set. handleAction
 * opens the given market package, else the given URI, else the app's own store page.
 */
package app;

import core.SdkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppRuntime;

import crypto.StringDecoder;
import util.MarketUtils;
import util.PackageUtils;

public class UpdateDialogHelper {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final UpdateDialogHelper INSTANCE = new UpdateDialogHelper();
    /**
     * The last dialogs created are kept so that later calls can test isShowing and avoid stacking
     * prompts.
     */
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;
    /**
     * Set only by a non-forced cancel and never reset here, so every later showDialog call on this
     * instance returns early.
     */
    private boolean cancelled = false;

    public static UpdateDialogHelper getInstance() {
        return INSTANCE;
    }

    private UpdateDialogHelper() {
    }

    /**
     * The target is chosen in order: a non-empty marketPackage wins even if uri is also set; with
     * both empty, the store page of this app's own package opens. Failures are printed and
     * swallowed, so the dialog keeps working.
     */
    private void handleAction(Activity activity, String marketPackage, String uri) {
        try {
            if (!TextUtils.isEmpty(marketPackage)) {
                MarketUtils.openMarket(activity, marketPackage, StoreConfig.getInstance().getStorePackage());
            } else if (!TextUtils.isEmpty(uri)) {
                // The intent action comes from the decoder and its data is the parsed uri.
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(uri));
                activity.startActivity(intent);
            } else {
                // 跳转应用商店
                MarketUtils.openMarket(activity, PackageUtils.getPackageName(AppRuntime.getContext()), StoreConfig.getInstance().getStorePackage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog(final String message, final boolean forceExit, final String marketPackage, final String uri) {
        if (!SdkManager.getInstance().dialogShown) return;
        if (cancelled) return;

        String content = message;
        // A null or empty message is replaced with a decoded default text.
        if (TextUtils.isEmpty(content)) content = StringDecoder.decode(new byte[]{}, "");
        final Activity activity = SdkManager.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) return;
        if (activity instanceof Activity) {
            if (dialog != null && dialog.isShowing()) return;
            if (compatDialog != null && compatDialog.isShowing()) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(content);
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(activity, marketPackage, uri);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without forceExit, this button only closes the dialog and does not set
                    // cancelled, so the prompt can appear again later.
                    if (forceExit) {
                        // 强制更新时直接退出游戏
                        System.exit(0);
                    }
                }
            });
            // Cancelling the dialog, unlike the neutral button, blocks all future prompts when the
            // update is not forced.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (forceExit) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            // Kept in the field so the isShowing check above sees it on the next call.
            dialog = builder.create();
            dialog.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(content);
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleAction(activity, marketPackage, uri);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (forceExit) {
                        // 强制更新时直接退出游戏
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (forceExit) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            // Stored for the same duplicate check as the platform dialog branch.
            compatDialog = builder.create();
            compatDialog.show();
        }
    }

}

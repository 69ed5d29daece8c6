/*
 * Stand-in for LayaAir's Java-to-script bridge (layaair.game.browser.ExportJavaFunction), part of the game engine
 * that no registry serves. It runs no script: each answer is logged and kept in answers ("method=value"), so a
 * test sees what the game would have been told.
 */
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    private static final String TAG = "ExportJavaFunction";

    /** The answers handed to the game's script, oldest first. */
    public static final List<String> answers = new ArrayList<>();

    /**
     * Records only; LayaAir hands it to script.
     */
    public static void CallBackToJS(Object target, String method, Object value) {
        Log.d(TAG, "CallBackToJS " + method + "=" + value);
        answers.add(method + "=" + value);
    }
}

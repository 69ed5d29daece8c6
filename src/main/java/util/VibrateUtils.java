/*
 * Static pass-throughs from the game bridge's vibration names to VibrateHelper's one-shot, pattern
 * and cancel calls, with every argument unchanged.
 */
package util;

import android.content.Context;

/** Vibration (utils.VibrateHelper) under the names the game bridge calls. */
public class VibrateUtils extends utils.VibrateHelper {

    public static void vibrateOneShot(Context context, int milliseconds, int amplitude) {
        vibrate(context, milliseconds, amplitude);
    }

    public static void vibrateWaveform(Context context, String patternJson, int repeat) {
        vibratePattern(context, patternJson, repeat);
    }

    public static void vibrateCancel(Context context) {
        cancel(context);
    }
}

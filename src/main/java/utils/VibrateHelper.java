/*
 * Vibrates the device for one-shot durations, timing patterns or amplitude waveforms, using
 * VibrationEffect on API 26 and later and the older Vibrator calls before that. A single Vibrator,
 * obtained from the application context, is cached in a static field and shared by every method.
 * Exceptions from the vibrator calls are swallowed, so on a device without a vibrator a call
 * simply does nothing.
 */
package utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;

public class VibrateHelper {

    private static Vibrator vibrator;

    /**
     * Going through the application context keeps the cached service from holding on to an
     * activity; the first context passed in fixes the instance for the rest of the process.
     */
    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    public static void vibrate(Context context, long milliseconds) {
        vibrate(context, milliseconds, -1);
    }

    public static void vibrate(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // -1 asks for the device default strength; before API 26 the amplitude is
                    // ignored.
                    int finalAmplitude = amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude;
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, finalAmplitude));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void vibrate(Context context, long[] pattern) {
        vibrate(context, pattern, -1);
    }

    /**
     * Expects a JSON object holding an array of numbers under a decoded key; each element is
     * parsed as a long, so [0, 100, 50, 200] waits 0 ms, vibrates 100, pauses 50 and vibrates 200.
     * repeat is the index to loop from, or -1 to play once.
     */
    public static void vibratePattern(Context context, String patternJson, int repeat) {
        try {
            JSONObject jb = new JSONObject(patternJson);
            JSONArray jArray = jb.getJSONArray(StringDecoder.decode(new byte[]{17, 0, 18, 68, 85, 74, 15}, ""));
            long[] arr = new long[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                arr[i] = Long.parseLong(jArray.get(i).toString());
            }
            vibrate(context, arr, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens each int to long and plays the result; a null or empty array does nothing.
     */
    public static void vibrate(Context context, int[] patterns, int repeat){
        if (patterns != null && patterns.length > 0){
            long[] pattern = new long[patterns.length];
            for (int i = 0; i < patterns.length; i ++){
                pattern[i] = patterns[i];
            }
            vibrate(context, pattern, repeat);
        }
    }

    public static void vibrate(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void vibrate(Context context, long[] timings, int[] amplitudes, int repeat){
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat));
                } else {
                    // Before API 26 the amplitudes are dropped and only the timings are played.
                    vibrator.vibrate(timings, repeat);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void cancel(Context context) {
        try {
            // If no vibrator service exists, the resulting exception is caught and nothing
            // happens.
            getVibrator(context).cancel();
        } catch (Exception e) {
        }
    }
}

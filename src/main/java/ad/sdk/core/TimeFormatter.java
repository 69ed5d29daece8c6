/*
 * Keeps one shared formatter that prints 24-hour time, such as 14:05; its locale is fixed when the
 * class loads.
 */
package ad.sdk.core;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatter {
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.getDefault());
}

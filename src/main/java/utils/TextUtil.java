/*
 * Reports whether a string is null or empty after trim, so "  " counts as blank.
 */
package utils;

public class TextUtil {
	public static boolean isBlank(String string) {
		return string == null || "".equals(string.trim());
	}
}

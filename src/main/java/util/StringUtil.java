package util;

/** The text checks (utils.TextUtil) under another name. */
public class StringUtil extends utils.TextUtil {
}

/*
 * Holds one process-wide mutable string in an unsynchronized static field.
 */
package ads.init.params;

public class SharedValueHolder {

    public static String value;
}

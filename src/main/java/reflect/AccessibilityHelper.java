package reflect;

import util.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityHelper {

    /**
     * The shared instance, chosen by the major Java version of the runtime.
     */
    private static final AccessibilityHelper IMPL = JavaVersion.getMajorJavaVersion() < 9
            ? new PlainAccessor()
            : new UnsafeAccessor();

    /**
     * Returns the global instance of AccessibilityHelper.
     *
     * @return the global AccessibilityHelper instance.
     */
    public static AccessibilityHelper getInstance() {
        return IMPL;
    }

    /**
     * Makes the specified AccessibleObject accessible.
     *
     * @param accessibleObject the AccessibleObject to be made accessible
     */
    public abstract void makeAccessible(AccessibleObject accessibleObject);

}

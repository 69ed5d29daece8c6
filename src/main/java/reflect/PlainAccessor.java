package reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Implementation used before Java 9; calls setAccessible directly.
 */
final class PlainAccessor extends AccessibilityHelper {

    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }

}

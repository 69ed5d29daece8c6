/*
 * Makes reflective members accessible by writing straight into a boolean field of AccessibleObject
 * through an object that is looked up reflectively. The constructor finds that object and the flag
 * field once. If either lookup fails, its field stays null and every call uses setAccessible. A
 * SecurityException from that path is rethrown as JsonIOException.
 */
package reflect;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * Implementation used from Java 9 on. Tries makeAccessibleWithUnsafe first
 * and falls back to setAccessible.
 */
final class UnsafeAccessor extends AccessibilityHelper {

    private final Object unsafeInstance;

    private final Field flagField;

    /**
     * Static so getUnsafeInstance can set it while the constructor runs; it stays null if the
     * class lookup fails, which also leaves unsafeInstance null.
     */
    private static Class unsafeClass;

    UnsafeAccessor() {
        this.unsafeInstance = getUnsafeInstance();
        this.flagField = lookupFlagField();
    }

    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        if (makeAccessibleWithUnsafe(accessibleObject)) {
            return;
        }
        try {
            accessibleObject.setAccessible(true);
        } catch (SecurityException ex) {
            throw new JsonIOException(strings.StringDecoder.decode(new byte[]{}, "") + accessibleObject +
                    strings.StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }

    boolean makeAccessibleWithUnsafe(AccessibleObject accessibleObject) {
        // A failed lookup in the constructor leaves a field null, so the caller falls through to
        // setAccessible.
        if (this.unsafeInstance == null || this.flagField == null) {
            return false;
        }
        try {
            // Sets the boolean at the field's offset inside the object to true
            long fieldOffset = (Long) unsafeClass.getMethod(strings.StringDecoder.decode(new byte[]{}, ""), Field.class)
                    .invoke(this.unsafeInstance,
                            this.flagField);
            // The Long from the first call is unboxed into the offset; any reflective failure in
            // either call returns false.
            unsafeClass.getMethod(strings.StringDecoder.decode(new byte[]{}, ""),
                    Object.class, long.class, boolean.class)
                    .invoke(this.unsafeInstance, accessibleObject, fieldOffset, true);
            return true;
        } catch (Exception ex) {
            // Did not work out.
            return false;
        }
    }

    private static Object getUnsafeInstance() {
        try {
            // The decoded names choose the class and its static field; setAccessible on that field
            // is needed before get(null) can read it.
            unsafeClass = Class.forName(strings.StringDecoder.decode(new byte[]{}, ""));
            Field instanceField = unsafeClass.getDeclaredField(strings.StringDecoder.decode(new byte[]{}, ""));
            instanceField.setAccessible(true);
            return instanceField.get(null);
        } catch (Exception ex) {
            // Not available.
            return null;
        }
    }

    private static Field lookupFlagField() {
        try {
            // Only a missing field is caught; that leaves flagField null and turns off the direct
            // write.
            return AccessibleObject.class.getDeclaredField(strings.StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchFieldException ex) {
            return null;
        }
    }

}

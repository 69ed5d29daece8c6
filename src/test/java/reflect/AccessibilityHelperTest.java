package reflect;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class AccessibilityHelperTest {

    @Test
    public void makesAPrivateFieldReadable() throws Exception {
        Field field = Holder.class.getDeclaredField("secret");
        AccessibilityHelper.getInstance().makeAccessible(field);
        // Without makeAccessible, Field.get would throw IllegalAccessException here.
        assertEquals("s", field.get(new Holder()));
    }
}

/** A top-level class, so no nest-mate access lets the test read its private field. */
class Holder {
    private final String secret = "s";
}

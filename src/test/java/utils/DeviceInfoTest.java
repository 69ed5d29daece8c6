/*
 * Checks DeviceInfo.isValidHexSuffix, which accepts two hex digits and refuses three digits or a
 * letter that is not hex.
 */
package utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Device facts as the app reads them. */
public class DeviceInfoTest {

    @Test
    public void aSuffixIsAtMostTwoHexDigits() {
        assertTrue(DeviceInfo.isValidHexSuffix("a7"));
        assertFalse(DeviceInfo.isValidHexSuffix("a7f"));
        assertFalse(DeviceInfo.isValidHexSuffix("g"));
    }
}

package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device facts as the app reads them; the service and digest names are hidden ("" here). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theInstallIdIsStableAndASuffixIsAtMostTwoHexDigits() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DeviceInfo.getDeviceIdentifier(app), storage.SettingsStore.getDeviceId(app));
        assertEquals(DeviceInfo.getDeviceIdentifier(app), analytics.SessionStore.getUuid());
        assertTrue(DeviceInfo.isValidHexSuffix("a7"));
        assertFalse(DeviceInfo.isValidHexSuffix("a7f"));
        assertFalse(DeviceInfo.isValidHexSuffix("g"));
        // No service answers to the hidden name, so the network reads as unknown and down.
        assertEquals(-1, DeviceInfo.getNetworkType(app));
        assertFalse(DeviceInfo.isNetworkAvailable(app));
    }
}

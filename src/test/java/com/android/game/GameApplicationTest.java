/*
 * Checks that Robolectric's application is GameApplication and that starting it put that same
 * instance into three static context holders.
 */
package com.android.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void startFillsTheContextHolders() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // assertSame needs the identical object in each holder, not an equal one.
        assertSame(app, com.appsflyer.AppRuntime.getContext());
        assertSame(app, util.AppContext.getContext());
        assertSame(app, common.AppHolder.getApplication());
    }
}

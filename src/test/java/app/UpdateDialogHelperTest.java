/*
 * Checks the update prompt over the launcher activity. With SdkManager.dialogShown false,
 * showDialog shows nothing. Once it is set, a soft prompt (second argument false) shows its
 * message, and its positive button opens the store page for the app's package. A soft prompt that
 * was cancelled is not built again. setUp resets the launcher, and tearDown clears the foreground
 * flag.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.appsflyer.plugin.unity.v1804.UnityPlayerActivity;
import com.appsflyer.plugin.unity.v1804.UnityPlayerActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update prompt over the launcher, once the game lets the SDK show it (core.SdkManager.dialogShown). */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogHelperTest {

    @Before
    public void setUp() throws Exception {
        UnityPlayerActivityTest.freshLauncher();
    }

    @After
    public void tearDown() {
        com.appsflyer.AppRuntime.inForeground = false;
    }

    @Test
    public void softPromptOpensTheStorePageAndOnceDismissedStaysAway() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UpdateDialogHelper.getInstance().showDialog("new version", false, "", "");
        // dialogShown is still false here, so no dialog has been built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        core.SdkManager.getInstance().dialogShown = true;
        UpdateDialogHelper.getInstance().showDialog("new version", false, "", "");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("new version", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // a soft prompt put away is not shown again
        UpdateDialogHelper.getInstance().showDialog("new version", false, "", "");
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling stands for the user putting the prompt away; idling lets the cancel handling
        // run.
        again.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialogHelper.getInstance().showDialog("new version", false, "", "");
        // The latest dialog is still the cancelled one, which proves the last call built no new
        // prompt.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }
}

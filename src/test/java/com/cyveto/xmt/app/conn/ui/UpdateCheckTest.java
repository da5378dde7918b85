/*
 * Checks the update prompt that appears at launch, driven by the version record the server
 * returns: version, isMust, isPopup and isRule. promptOnStart launches the app and returns the
 * latest dialog. When a prompt is expected it waits for the dialog. Otherwise it waits for a new
 * request on the update path, then three more seconds. serve() restarts the server within a test
 * while stored preferences stay, so the rule tests see earlier launches.
 */
package com.cyveto.xmt.app.conn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.constants.NetConstants;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class UpdateCheckTest extends AppTestCase {

    private ControllerActivity activity;

    /** Starts the app and gives the update check time to answer; returns the prompt, if any. */
    private Dialog promptOnStart(boolean expected) {
        ShadowDialog.reset();
        // Requests already logged are counted, so the wait below ends only on this launch's check.
        // With no server running, there is nothing to count.
        int asked = server == null ? 0 : server.reports(StubServer.UPDATE_PATH).size();
        activity = startApp(true).get();
        if (expected) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } else {
            if (server != null) waitFor(() -> server.reports(StubServer.UPDATE_PATH).size() > asked);
            runFor(3000);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionPromptsAndConfirmOpensTheDownload() throws Exception {
        // 9.0.0 with isMust 1 gives a prompt with a cancel button. Confirm starts an ACTION_VIEW
        // intent for the download URL and closes the dialog.
        serve("9.0.0", 1, "0", "1");
        Dialog dialog = promptOnStart(true);
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("发现新版本，马上更新体验一下！", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancle).getVisibility());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(NetConstants.UPDATE_DOWNLOAD, intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasOneButtonAndStaysOpen() throws Exception {
        // Even 2.4.1 counts as newer than the 2.4.0 record served by default. isMust 2 hides
        // cancel and relabels confirm.
        serve("2.4.1", 2, "0", "1");
        Dialog dialog = promptOnStart(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancle).getVisibility());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.dialog_confirm)).getText().toString());

        // With no browser the confirm says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(toastText(R.id.tv_toast).startsWith("您的手机没有安装浏览器"));
    }

    @Test
    public void ruleTwoPromptsOnceADayAndRuleThreeOncePerVersion() throws Exception {
        // Under rule 2 a second launch with the clock unmoved gets no prompt. Under rule 3 the
        // same version is not prompted twice, while 2.6 is prompted again.
        serve("2.5", 1, "0", "2");
        assertTrue(promptOnStart(true) instanceof CustomDialog);
        assertNull(promptOnStart(false));

        serve("2.5", 1, "0", "3");
        assertTrue(promptOnStart(true) instanceof CustomDialog);
        assertNull(promptOnStart(false));
        serve("2.6", 1, "0", "3");
        assertTrue(promptOnStart(true) instanceof CustomDialog);
    }

    @Test
    public void noPromptWhenNotNewerOrPopupOffOrServerDown() throws Exception {
        // Equal (2.4.0) and older (2.3.9) versions give no prompt. isPopup "1" suppresses even
        // 10.0.
        serve("2.4.0", 1, "0", "1");
        assertNull(promptOnStart(false));
        serve("2.3.9", 1, "0", "1");
        assertNull(promptOnStart(false));
        serve("10.0", 1, "1", "1");
        assertNull(promptOnStart(false));
        // Clearing the field makes promptOnStart skip the request wait and only run three seconds;
        // launching without a server must not show a prompt.
        server.stop();
        server = null;
        assertNull(promptOnStart(false));
    }
}

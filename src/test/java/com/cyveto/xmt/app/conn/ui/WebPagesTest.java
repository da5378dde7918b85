/*
 * Covers the agreement and privacy web pages. Links in the first-start dialog and on the remote
 * page must open UserAgreementActivity or UserPrivacyActivity. Each page must show its title and
 * load its URL. Back goes through the WebView history first. The WebViewClient must blank the page
 * only on main-frame errors and keep other links inside the WebView. An edge swipe closes the
 * page. The pages are built directly with Robolectric, apart from the link checks, which need the
 * launched app.
 */
package com.cyveto.xmt.app.conn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.constants.H5Constants;
import com.cyveto.xmt.app.ui.activity.BaseWebActivity;
import com.cyveto.xmt.app.utils.publicutils.PixelsUtil;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebPagesTest extends AppTestCase {

    /**
     * The cast assumes the text was set as a Spanned, which holds once the links have been
     * applied.
     */
    private static ClickableSpan[] links(TextView textView) {
        Spanned text = (Spanned) textView.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so calls must follow the
     * order of the clicks.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linksOpenTheAgreementAndPrivacyPages() {
        ControllerActivity activity = startApp(false).get();
        TextView dialogText = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        ClickableSpan[] dialogLinks = links(dialogText);
        // The dialog's four links alternate between agreement and privacy, in span order.
        String[] expected = {UserAgreementActivity.class.getName(), UserPrivacyActivity.class.getName(),
                UserAgreementActivity.class.getName(), UserPrivacyActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            dialogLinks[i].onClick(dialogText);
            assertEquals(expected[i], started(activity));
        }

        // The remote page's tips line has exactly two links: agreement first, then privacy.
        TextView remoteText = activity.findViewById(R.id.tv_user_privacy_tips);
        ClickableSpan[] remoteLinks = links(remoteText);
        assertEquals(2, remoteLinks.length);
        remoteLinks[0].onClick(remoteText);
        assertEquals(UserAgreementActivity.class.getName(), started(activity));
        remoteLinks[1].onClick(remoteText);
        assertEquals(UserPrivacyActivity.class.getName(), started(activity));
    }

    @Test
    public void pagesShowTheirTitleAndLoadTheirUrl() {
        BaseWebActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.titleBar)).getText().toString());
        // Both pages load their fixed H5Constants URL; only the title and URL differ between them.
        assertEquals(H5Constants.USER_AGREEMENT, shadowOf((WebView) agreement.findViewById(R.id.base_web)).getLastLoadedUrl());

        BaseWebActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
        assertEquals("隐私协议", ((TextView) privacy.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(H5Constants.USER_PRIVACY, shadowOf((WebView) privacy.findViewById(R.id.base_web)).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        BaseWebActivity page = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.base_web));
        // When history exists, back calls goBack once and keeps the page. Without history the
        // count stays at 1 and the page finishes.
        web.setCanGoBack(true);
        pressBack(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        web.setCanGoBack(false);
        pressBack(page);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    /**
     * A full press, down then up, so the page sees the key whichever action it handles.
     */
    private static void pressBack(BaseWebActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Only the URL and the main-frame flag vary; the other fields are fixed for a plain GET.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void mainFrameErrorsBlankThePageAndOtherLinksStayInIt() {
        BaseWebActivity page = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
        WebView webView = page.findViewById(R.id.base_web);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        };

        // A failed subresource (mainFrame false) leaves the loaded URL alone. Only a main-frame
        // failure loads about:blank.
        client.onReceivedError(webView, request(H5Constants.USER_PRIVACY + "/logo.png", false), error);
        assertEquals(H5Constants.USER_PRIVACY, shadowOf(webView).getLastLoadedUrl());
        client.onReceivedError(webView, request(H5Constants.USER_PRIVACY, true), error);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // The page's own URL returns false, so the WebView loads it itself. Any other URL returns
        // true, and the client loads it into the same WebView instead of leaving the app.
        assertFalse(client.shouldOverrideUrlLoading(webView, H5Constants.USER_PRIVACY));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://api.appsite.example/h5/help.html"));
        assertEquals("https://api.appsite.example/h5/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * One horizontal drag at y=400: down at fromX, move to toX, then up 100 ms later.
     */
    private static void swipe(BaseWebActivity page, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void edgeSwipeGoesBack() {
        BaseWebActivity page = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // Starting at 30 dp is too far from the edge even with 170 dp of travel. Starting at 10
        // dp, 50 dp of travel is too short while 140 dp finishes the page. So the edge zone ends
        // between 10 and 30 dp, and the needed travel lies between 50 and 140 dp.
        swipe(page, PixelsUtil.dip2px(30), PixelsUtil.dip2px(200));
        assertFalse(page.isFinishing());
        swipe(page, PixelsUtil.dip2px(10), PixelsUtil.dip2px(60));
        assertFalse(page.isFinishing());
        swipe(page, PixelsUtil.dip2px(10), PixelsUtil.dip2px(150));
        assertTrue(page.isFinishing());
    }
}

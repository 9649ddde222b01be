/*
 * Robolectric tests for MainActivity that serve its config from a local MockWebServer, whose URL
 * goes into the "api.url" system property before each test. Each test queues one response, starts
 * the activity and pumps the main looper until a chooser dialog shows or the WebView has loaded a
 * page. It then checks the parsed config fields, the version-based choice between the update page
 * and the chooser, failure fallbacks, WebView navigation, back handling and inset padding.
 */
package com.example.pukul69games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set before any activity is built, and tearDown clears it so a later test
        // never sees a dead server port.
        System.setProperty("api.url", server.url("/config").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("api.url");
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private MockResponse config(double version) {
        // Every link points back at this server, so loads can be compared with url(); config(1.5)
        // yields "app_version":1.5 as a bare JSON number.
        return new MockResponse().setBody("{\"url1\":\"" + url("/one") + "\",\"url2\":\"" + url("/two")
                + "\",\"url_update\":\"" + url("/update") + "\",\"app_version\":" + version + "}");
    }

    // Starts MainActivity as the host does and lets its fetch reach the main thread.
    private MainActivity start(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        // At most 500 rounds of 10 ms, about five seconds, and it stops early once a dialog or a
        // loaded URL appears.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null
                && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            // Idling runs whatever the fetch posted to the main thread, which sleeping alone would
            // not do.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void rootIsPaddedBySystemBars() throws Exception {
        View root = start(config(1.0)).findViewById(R.id.main);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        // Expected padding equals each side of the system-bar inset: left 1, top 2, right 3,
        // bottom 4.
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        assertEquals(1, root.getPaddingLeft());
        assertEquals(2, root.getPaddingTop());
        assertEquals(3, root.getPaddingRight());
        assertEquals(4, root.getPaddingBottom());
    }

    @Test
    public void newerVersionOpensUpdateUrlWithoutDialog() throws Exception {
        // Version 1.5 is above the 1.0 the activity keeps when a fetch fails, and here it goes
        // straight to url_update with no chooser.
        MainActivity activity = start(config(1.5));
        assertEquals("/config", server.takeRequest().getPath());
        assertEquals(url("/one"), activity.getUrl1());
        assertEquals(url("/two"), activity.getUrl2());
        assertEquals(url("/update"), activity.getUrlUpdate());
        assertEquals(1.5, activity.getAppVersion(), 0);
        assertEquals(url("/update"), shadowOf(webView(activity)).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chooserOpensThePickedLink() throws Exception {
        String[] links = {url("/one"), url("/two")};
        // A fresh activity is started for each item, so clicking item 0 and item 1 each load the
        // matching link from links.
        for (int which = 0; which < 2; which++) {
            MainActivity activity = start(config(1.0));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(2, shadowOf(dialog).getItems().length);
            shadowOf(dialog).clickOnItem(which);
            WebView webView = webView(activity);
            assertEquals(links[which], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals("WebView loaded with: " + links[which], ShadowToast.getTextOfLatestToast());
            // Without the reset, the next round's getLatestAlertDialog would still return this
            // round's dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void failedFetchKeepsDefaultsAndShowsChooser() throws Exception {
        // Three failures: an HTTP 500, a body that is not JSON, and a connection dropped before
        // any reply.
        MockResponse[] failures = {
                new MockResponse().setResponseCode(500),
                new MockResponse().setBody("not json"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)};
        for (MockResponse failure : failures) {
            MainActivity activity = start(failure);
            // url1 and app_version keep their defaults, and the chooser still shows and cannot be
            // dismissed.
            assertEquals("https://short.example/app", activity.getUrl1());
            assertEquals(1.0, activity.getAppVersion(), 0);
            assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void fetchEndingAfterDestroyShowsNothing() throws Exception {
        // The 200 ms body delay makes the response arrive after destroy, and the loop below idles
        // for about one second so any late callback would have run.
        server.enqueue(config(1.0).setBodyDelay(200, TimeUnit.MILLISECONDS));
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void followedLinkLoadsInTheSameWebView() throws Exception {
        WebView webView = webView(start(config(2.0)));
        // true means the client took the link itself and loaded it in this same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url("/next")));
        assertEquals(url("/next"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryElseLeaves() throws Exception {
        MainActivity activity = start(config(2.0));
        WebView webView = webView(activity);
        // Two history entries let the first back press call goBack and keep the activity. After
        // that only one entry is left, so the second press finishes it.
        shadowOf(webView).pushEntryToHistory(url("/update"));
        shadowOf(webView).pushEntryToHistory(url("/next"));
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

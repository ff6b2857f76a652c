/*
 * Robolectric tests that start CategoryWebViewScreen from intent extras and check four things: its
 * title, the page it loads, how its WebViewClient routes tapped links, and how back navigation
 * works. Every test calls TestHost.start first, and StubServer, which records requests, is stopped
 * once after the class.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryWebViewScreenTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The caller's intent is retargeted at CategoryWebViewScreen, and setup drives the activity
     * through create, start and resume before it is returned.
     */
    private static CategoryWebViewScreen start(Intent extras) {
        return Robolectric.buildActivity(CategoryWebViewScreen.class,
                extras.setClass(RuntimeEnvironment.getApplication(), CategoryWebViewScreen.class)).setup().get();
    }

    @Test
    public void loadsTheLinkUnderAShortTitleRoutesTapsByTheServersListsAndGoesBack() {
        // a "web" feed item, as HomeScreen passes it
        CategoryWebViewScreen screen = start(new Intent().putExtra("link", "https://m.daily-site.example/cr/page")
                .putExtra("title", "Bible study notes for the whole year"));
        WebView web = screen.findViewById(R.id.webview);
        // The expected title is the first 31 characters of the extra followed by three dots.
        assertEquals("Bible study notes for the whole...", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals("https://m.daily-site.example/cr/page", shadowOf(web).getLastLoadedUrl());
        // Starting the screen fetches the file-extension list that the routing checks below rely
        // on.
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.endsWith("/webservices/cr/files_extensions.php")));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // ".zip" and "website.example" are only in the server's lists
        for (String url : new String[]{"https://m.daily-site.example/cr/files/book.zip", "https://other.example/page"}) {
            // True means the WebView does not load the URL; an ACTION_VIEW intent carrying the
            // same URL is expected instead.
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // False, no started activity and the link as the last loaded URL together show that the
        // link stays inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://website.example/links"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("http://website.example/links", shadowOf(web).getLastLoadedUrl());

        // the host's WebView loads nothing: record the two pages as a real one would
        shadowOf(web).pushEntryToHistory("https://m.daily-site.example/cr/page");
        shadowOf(web).pushEntryToHistory("http://website.example/links");
        // With two history entries, the header back button steps the WebView back once and leaves
        // the screen open.
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // The system back press, by contrast, finishes the screen here.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadsTheChildrensPageWhenThereIsNoLink() {
        // With no "link" extra, the "children" URL is loaded and the title stays empty.
        CategoryWebViewScreen screen = start(new Intent().putExtra("children", "https://m.resources-host.example/children/quiz.php"));
        assertEquals("https://m.resources-host.example/children/quiz.php", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
    }
}

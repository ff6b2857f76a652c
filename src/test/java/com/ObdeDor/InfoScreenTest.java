/*
 * One Robolectric test builds InfoScreen with the "content" and "title" extras. It checks that the
 * title view shows the title, that the WebView received the HTML through loadData as text/html in
 * UTF-8, and that the back button finishes the activity.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

    @Test
    public void showsTheFeedItemsTitleAndHtmlAndGoesBack() {
        // the extras HomeScreen passes for an "info" feed item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoScreen.class)
                .putExtra("content", "<h3>Welcome</h3><p>Daily readings.</p>").putExtra("title", "Welcome");
        InfoScreen info = Robolectric.buildActivity(InfoScreen.class, intent).setup().get();
        assertEquals("Welcome", ((TextView) info.findViewById(R.id.title)).getText().toString());
        // ShadowWebView records the arguments of the last loadData call, so the page content is
        // checked without rendering it.
        ShadowWebView.LoadData page = shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadData();
        assertEquals("<h3>Welcome</h3><p>Daily readings.</p>", page.data);
        assertEquals("text/html", page.mimeType);
        assertEquals("UTF-8", page.encoding);
        info.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
    }
}

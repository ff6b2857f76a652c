package com.ObdeDor.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ObdeDor.TestHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebservicesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void getGivesTheBodyAndEmptyOnFailure() {
        String body = Webservices.ApiCallGet("https://m.sermon-library.example/webservices/cr/sermons_search.php?language=ENG&searchString=");
        assertEquals("[]", body.trim());
        // Names are appended unencoded by the callers; the request still reaches the server.
        assertTrue(Webservices.ApiCallGet("https://m.service-host.example/webservices/cr/home_posts.php?version=8.0.3&language=ENG&x=a b").startsWith("["));
        // Nothing listens on this port: a refused connection gives "", not null.
        assertEquals("", Webservices.ApiCallGet("http://localhost:9/"));
    }
}

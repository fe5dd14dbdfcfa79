/*
 * Robolectric tests of the terms screen that run against a MockWebServer. Setup points ApiUtils at
 * the mock server and seeds the token, event and count preferences before building the activity.
 * Each test then ticks boxes and taps the button. The submit helper polls the main looper until
 * the reply's callback has run, since ApiUtils posts Retrofit callbacks to the main looper. The
 * tests check the request body, the navigation and each failure message.
 */
package com.welvonex.edelweiss.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welvonex.edelweiss.ApiConstant.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TermsandConditionTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and request
     * count.
     */
    private final MockWebServer server = new MockWebServer();
    private TermsandCondition terms;

    @Before
    public void open() throws Exception {
        server.start();
        // ApiUtils reads BASE_URL each time it builds a service, so this is set before the
        // activity is built.
        ApiUtils.BASE_URL = server.url("/").toString();
        Context context = RuntimeEnvironment.getApplication();
        // These values become the form fields checked later: token "tok", event "7" and a count of
        // 3.
        context.getSharedPreferences("WelvonexSession", Context.MODE_PRIVATE).edit().putString("api_access_token", "tok").commit();
        context.getSharedPreferences("WelvonexInfo", Context.MODE_PRIVATE).edit().putString("eventid", "7").putString("eventnamestr", "Gala").commit();
        context.getSharedPreferences("WelvonexLogin", Context.MODE_PRIVATE).edit().putString("loginfirst", "1").commit();
        context.getSharedPreferences("allCountData", Context.MODE_PRIVATE).edit().putInt("encash", 3).commit();
        terms = Robolectric.buildActivity(TermsandCondition.class).setup().get();
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    /** Checks both boxes, taps the button, and waits for the answer to reach the main thread. */
    private void submit() throws InterruptedException {
        terms.check1.setChecked(true);
        terms.check2.setChecked(true);
        terms.btn_next.performClick();
        // The button is disabled and the spinner shown at once, before any answer arrives.
        assertFalse(terms.btn_next.isEnabled());
        assertEquals(View.VISIBLE, terms.progressBar.getVisibility());
        // The loop waits at most about 5 seconds (500 x 10 ms). It stops early once the activity
        // finishes or the button comes back on. Each idle runs any callback that the handler
        // executor has posted.
        for (int i = 0; i < 500 && !terms.isFinishing() && !terms.btn_next.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uncheckedBoxOrBackSendsNothing() {
        // The header logo has an image once setup completes.
        assertTrue(terms.headerlogoIv.getDrawable() != null);
        terms.check1.setChecked(true);
        // With only one box ticked, the tap shows a toast and sends no request.
        terms.btn_next.performClick();
        assertEquals("Please agree to terms and conditions", ShadowToast.getTextOfLatestToast());
        // Pressing back leaves the screen open.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void acceptedTermsSubmitTheCountAndGoHome() throws Exception {
        // The reply class has no fields, so the body only needs to parse as JSON.
        server.enqueue(new MockResponse().setBody("{\"eventid\":\"7\",\"number_of_encash\":3}"));
        submit();
        // The integer count 3 from allCountData is sent as the string "3", after the token and
        // event id, in APIService's parameter order.
        assertEquals("apikey=tok&eventid=7&number_of_encash=3",
                server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8());
        assertTrue(terms.isFinishing());
        Intent home = shadowOf(terms).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both extras are copied from the WelvonexInfo values seeded in open.
        assertEquals("7", home.getStringExtra("eventId"));
        assertEquals("Gala", home.getStringExtra("eventnamestr"));
    }

    @Test
    public void errorAnswerShowsItsReason() throws Exception {
        // On a non-2xx answer, the toast shows the status line's reason phrase, here
        // "Unauthorized".
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 401 Unauthorized"));
        submit();
        assertTrue(terms.btn_next.isEnabled());
        assertEquals(View.GONE, terms.progressBar.getVisibility());
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());
    }

    @Test
    public void noServerAsksToTryAgain() throws Exception {
        // With the server down, the connection fails, which takes the failure path: the button is
        // enabled again, the spinner is hidden and a retry toast appears.
        server.shutdown();
        submit();
        assertTrue(terms.btn_next.isEnabled());
        assertEquals(View.GONE, terms.progressBar.getVisibility());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }
}

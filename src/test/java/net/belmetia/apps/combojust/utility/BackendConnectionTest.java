/*
 * Robolectric check of BackendConnection.sendToken, which sends vendor_id and the token as query
 * parameters over plain HTTP. The answer's body sets retry_send_token: "OK" gives "0" and "KO"
 * gives "1".
 */
package net.belmetia.apps.combojust.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackendConnectionTest {

    private static String sendAndAwaitFlag(PreferencesManager ps) throws InterruptedException {
        // "" is what an unset key reads as, so the loop below waits until sendToken writes its
        // answer.
        ps.setValue("retry_send_token", "");
        BackendConnection.sendToken("tk-1");
        long end = System.currentTimeMillis() + 10_000;
        while (ps.getStringValue("retry_send_token").isEmpty() && System.currentTimeMillis() < end) {
            // Idling runs anything posted to the paused main looper, so a result delivered there
            // can reach the preferences. The 10 s limit stops the loop from running forever.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ps.getStringValue("retry_send_token");
    }

    @Test
    public void sendTokenSetsTheRetryFlagFromTheAnswer() throws Exception {
        PreferencesManager ps = PreferencesManager.getInstance();
        ps.setValue("vendor_id", "v-7");
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            // HTTP_URL is static and separate from the HTTPS_URL that sendTokenHttps uses.
            BackendConnection.HTTP_URL = server.url("/register-tkn").toString();
            server.enqueue(new MockResponse.Builder().body("OK").build());
            // The server replies in queue order, so the first call gets "OK" (flag "0") and the
            // second gets "KO" (flag "1").
            server.enqueue(new MockResponse.Builder().body("KO").build());

            assertEquals("0", sendAndAwaitFlag(ps));
            HttpUrl url = server.takeRequest(1, TimeUnit.SECONDS).getUrl();
            assertEquals("/register-tkn", url.encodedPath());
            // Unlike the HTTPS path, which sends a form body, these values travel in the query
            // string.
            assertEquals("true", url.queryParameter("device"));
            assertEquals("v-7", url.queryParameter("vendor_id"));
            assertEquals("tk-1", url.queryParameter("tkn"));

            assertEquals("1", sendAndAwaitFlag(ps));
        }
    }
}

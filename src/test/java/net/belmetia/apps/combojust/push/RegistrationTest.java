/*
 * Robolectric checks of push registration against a local HTTPS MockWebServer. A token refresh
 * clears "tkn" and starts registration, which stores the InstanceID token and posts it to
 * BackendConnection.HTTPS_URL. A non-success status or an unreachable server sets retry_send_token
 * to "1", and unregistering deletes the token.
 */
package net.belmetia.apps.combojust.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import net.belmetia.apps.combojust.utility.BackendConnection;
import net.belmetia.apps.combojust.utility.PreferencesManager;
import okhttp3.Headers;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The platform socket factory is saved here so tearDown can restore it after setUp replaces
     * the process-wide default.
     */
    private final SSLSocketFactory platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private Application app;
    private PreferencesManager ps;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This is non-null only if the test application's onCreate ran
        // PreferencesManager.initializeInstance.
        ps = PreferencesManager.getInstance();
        server.start();
        // The certificate names the server's own host, so hostname verification passes when the
        // client connects to server.url.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName(server.getHostName()).build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
        // The test certificate is trusted in these tests only.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        // HTTPS_URL is static, so it points at this server until another test reassigns it.
        BackendConnection.HTTPS_URL = server.url("/register-tkn").toString();
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
        server.close();
    }

    // Runs the service's work on a worker thread, as IntentService does, and leaves the main looper idle.
    private void runService(final Intent intent) throws InterruptedException {
        final UtilesPushIntentService service = Robolectric.buildService(UtilesPushIntentService.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // join makes the worker, and any synchronous HTTP call it makes, finish before the
        // assertions read preferences.
        worker.join();
    }

    @Test
    public void tokenRefreshRegistersTheNewTokenWithTheBackend() throws InterruptedException {
        // An old token is seeded so the test can show the refresh clears it before registration
        // writes the new one.
        ps.setValue("tkn", "viejo");
        ps.setValue("vendor_id", "v-7");
        server.enqueue(new MockResponse.Builder().body("OK").build());

        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        // The listener must clear "tkn" synchronously in onTokenRefresh, before the registration
        // service has run.
        assertEquals("", ps.getStringValue("tkn"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UtilesPushIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("REGISTRO", started.getStringExtra("tipo"));

        runService(started);

        // The stub returns the same stored token for the same sender and scope, so this call
        // recovers the token the service registered.
        String tkn = InstanceID.getInstance(app).getToken(UtilesPushIntentService.SENDER_ID,
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(tkn, ps.getStringValue("tkn"));
        // An "OK" answer to the HTTPS request stores "0", so no retry is pending.
        assertEquals("0", ps.getStringValue("retry_send_token"));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/register-tkn", request.getTarget());
        // The stub token is a UUID made of hex digits and hyphens, so the form-encoded body needs
        // no escaping. Example: device=true&vendor_id=v-7&tkn=<uuid>.
        assertEquals("device=true&vendor_id=v-7&tkn=" + tkn, request.getBody().utf8());
    }

    @Test
    public void anErrorStatusOrNoServerMarksTheTokenForRetry() {
        // Status 500 with the body "OK" shows that the HTTP status, not the body, decides the
        // retry flag.
        server.enqueue(new MockResponse(500, Headers.of(), "OK"));
        // The flag is asserted straight after the call, so sendTokenHttps must finish its request
        // before returning.
        BackendConnection.sendTokenHttps("t1");
        assertEquals("1", ps.getStringValue("retry_send_token"));

        // With the server closed, the connection fails. The flag is reset to "0" first, so the
        // next "1" can only come from this failure.
        server.close();
        ps.setValue("retry_send_token", "0");
        BackendConnection.sendTokenHttps("t1");
        assertEquals("1", ps.getStringValue("retry_send_token"));
    }

    @Test
    public void unregisterDeletesTheTokenAndClearsTkn() throws InterruptedException {
        InstanceID instanceID = InstanceID.getInstance(app);
        // Asking first makes the stub store a token, so the deletion has something to remove.
        String before = instanceID.getToken(UtilesPushIntentService.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        ps.setValue("tkn", before);

        runService(new Intent(app, UtilesPushIntentService.class).putExtra("tipo", "DESREGISTRO"));

        assertEquals("", ps.getStringValue("tkn"));
        // deleteToken removed the stored entry, so getToken makes a fresh random UUID that differs
        // from before.
        assertNotEquals(before, instanceID.getToken(UtilesPushIntentService.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null));
    }
}

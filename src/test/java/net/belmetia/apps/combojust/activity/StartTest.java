/*
 * Robolectric checks of app start. Splash must open MainActivity only after 1500 ms of main-looper
 * time and then finish. MainActivity must start UtilesPushIntentService with tipo REGISTRO.
 */
package net.belmetia.apps.combojust.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.belmetia.apps.combojust.push.UtilesPushIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityAfter1500ms() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Nothing has started right after setup, so the launch must be delayed and not done during
        // creation.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the paused main looper by 1500 ms runs tasks posted with up to that delay. A
        // longer delay would leave next null and make getComponent throw.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityStartsTheFirstRegistration() {
        Robolectric.buildActivity(MainActivity.class).setup();

        Application app = RuntimeEnvironment.getApplication();
        // The started-service intent is read from the application's shadow, so the check does not
        // depend on which context called startService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UtilesPushIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("REGISTRO", service.getStringExtra("tipo"));
    }
}

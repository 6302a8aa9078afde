/*
 * Robolectric checks of RecibePush. Every GCM message that carries a "message" extra must post its
 * own notification, titled "Kombo Just", that opens MainActivity. A message without that extra
 * must post nothing.
 */
package net.belmetia.apps.combojust.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import net.belmetia.apps.combojust.R;
import net.belmetia.apps.combojust.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecibePushTest {

    private static void deliver(String message) {
        // The stub listener takes "from" out of the extras and passes it as the sender, so only
        // "message" reaches the data bundle.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "231325529365");
        // A null message leaves the "message" key absent, not mapped to null, which is the case
        // aMessageWithoutDataShowsNothing covers.
        if (message != null) {
            intent.putExtra("message", message);
        }
        // startCommand runs onStartCommand, and through the stub onMessageReceived, on the test
        // thread, so the notification exists when deliver returns.
        Robolectric.buildService(RecibePush.class, intent).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void eachMessageShowsANotificationThatOpensMainActivity() throws Exception {
        deliver("Hola");
        Thread.sleep(5); // the notification id is the current time in ms
        deliver("Adios");

        List<Notification> all = notifications();
        // Two entries mean the two ids differed; with one shared id, the second post would replace
        // the first.
        assertEquals(2, all.size());
        Set<String> texts = new HashSet<>();
        for (Notification n : all) {
            assertEquals("Kombo Just", n.extras.getString(Notification.EXTRA_TITLE));
            texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        // The texts are compared as a set so the check does not rely on the order
        // getAllNotifications returns.
        assertEquals(new HashSet<>(Arrays.asList("Hola", "Adios")), texts);

        Notification first = all.get(0);
        assertEquals(R.drawable.ic_bell_ring_white_18dp, first.getSmallIcon().getResId());
        assertNotNull(first.getLargeIcon());
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Only the first notification's details are checked; the loop above covers title and text
        // for both.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, first.sound);
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Tapping one notification leaves the other one's tap working.
        first.contentIntent.send();
        // Sending the first PendingIntent must not cancel the second, which would happen if both
        // notifications shared one one-shot PendingIntent.
        assertFalse(shadowOf(all.get(1).contentIntent).isCanceled());
    }

    @Test
    public void aMessageWithoutDataShowsNothing() {
        deliver(null);

        // Nothing may be posted at all, not even a notification with empty text.
        assertTrue(notifications().isEmpty());
    }
}

package net.belmetia.apps.combojust.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import net.belmetia.apps.combojust.R;
import net.belmetia.apps.combojust.activity.MainActivity;

/**
 * Turns each incoming GCM message into a notification that opens MainActivity.
 */
public class RecibePush extends GcmListenerService {
    static final String TAG = "RecibePush";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs. For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = "";

        // An empty bundle shows nothing. Any exception while building the notification is
        // swallowed.
        if (!data.isEmpty()) {
            try {
                // The text comes only from the "message" key. If that key is absent, the text is
                // null.
                message = data.getString("message");

                sendNotification(message);

            } catch (Exception ex){}
        }
    }

    private void sendNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // Truncates the epoch millis to int. Distinct IDs make each message a separate
        // notification with its own one-shot intent instead of replacing the last one.
        int requestID = (int) System.currentTimeMillis();

        // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_ring_white_18dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("Kombo Just")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(requestID, notificationBuilder.build()); /* ID of notification */
    }
}

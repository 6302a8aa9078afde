package net.belmetia.apps.combojust.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import net.belmetia.apps.combojust.utility.BackendConnection;
import net.belmetia.apps.combojust.utility.PreferencesManager;

/**
 * Gets or deletes the GCM token depending on the "tipo" extra, and keeps the "tkn" preference in
 * step.
 */
public class UtilesPushIntentService extends IntentService {
    static final String TAG = "UtilesPush";

    public static String SENDER_ID = "231325529365";
    InstanceID instanceID;
    PreferencesManager ps;

    public UtilesPushIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // TAG is a string literal, so every instance locks the same object and token calls
            // from this class never overlap.
            synchronized (TAG) {
                instanceID = InstanceID.getInstance(this);

                // cogemos las preferencias de usuario para almacenar o manejar la clave tkn.
                ps = PreferencesManager.getInstance();

                // comprobamos si lo que se quiere hacer es un registro o desregistro para push
                if (intent.getStringExtra("tipo").equals("DESREGISTRO")) {
                    // After deletion, the stored token is set to the empty string.
                    instanceID.deleteToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    storeDesregistrationId();

                } else {
                    String tkn = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    Log.d(TAG, "Registro token: " + tkn);
                    storeRegistrationId(tkn);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the token first, then sends it to the backend on the service's worker thread.
     */
    private void storeRegistrationId(String tkn) {
        ps.setValue("tkn", tkn);
        BackendConnection.sendTokenHttps(tkn);
    }

    private void storeDesregistrationId() {
        ps.setValue("tkn", "");
    }
}

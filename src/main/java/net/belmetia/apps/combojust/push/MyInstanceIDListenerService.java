package net.belmetia.apps.combojust.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import net.belmetia.apps.combojust.utility.PreferencesManager;

/**
 * Starts a new registration when the InstanceID token changes or is first created.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    static final String TAG = "MyInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when
     * the InstanceID token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {

        // comencem el servei de registre al backend
        try {
            // Clears the stored token first, so a failed re-registration leaves it empty rather
            // than stale.
            PreferencesManager.getInstance().setValue("tkn", "");
        } catch (Exception ex) {}

        Intent intent = new Intent(this, UtilesPushIntentService.class);
        // Any value other than "DESREGISTRO" makes the service register.
        intent.putExtra("tipo", "REGISTRO"); // indica al servicio si se registra o se desregistra
        startService(intent);
    }
}

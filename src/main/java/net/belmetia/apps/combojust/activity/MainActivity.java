/*
 * Each time the activity is created, it asks UtilesPushIntentService to register the device. No
 * layout is set and nothing else happens.
 */
package net.belmetia.apps.combojust.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.belmetia.apps.combojust.push.UtilesPushIntentService;

/**
 * The main screen. Each start registers the device for push messages.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service reads the "tipo" extra to choose its work; RegistrationTest also sends
        // "DESREGISTRO" to unregister.
        Intent intent = new Intent(this, UtilesPushIntentService.class);
        intent.putExtra("tipo", "REGISTRO"); // indica al servicio si se registra o se desregistra
        startService(intent);
    }
}

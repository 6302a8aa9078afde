package net.belmetia.apps.combojust.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import net.belmetia.apps.combojust.R;

/**
 * Shows the splash layout, then opens MainActivity after a fixed delay.
 */
public class Splash extends Activity {
    private Handler h;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        h = new Handler();
        // The delay is 1500 ms and runs on the main thread's looper.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Aquests codi sera executat un cop el handler hagi esperat els
                // 1500 ms del postDelayed()
                // Generem l'intent per canviar a la nova activitat
                Intent cambioIntent = new Intent(Splash.this, MainActivity.class);
                // The activity finishes after the start, so Back from MainActivity leaves the app.
                startActivity(cambioIntent);

                // Matem l'activity per tal que no quedi penjada i l'usuari no
                // pugui tornar-hi
                Splash.this.finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay cancels the pending start of MainActivity.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

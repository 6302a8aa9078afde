/*
 * Sends the device's push token and the stored vendor_id to a backend, then records the outcome in
 * the shared preference retry_send_token: "0" after a success, "1" after a failure. sendToken
 * queues an asynchronous HTTP GET through AsyncHttpClient and learns the result later in
 * callbacks. sendTokenHttps blocks the calling thread on an HttpsURLConnection and sets the flag
 * within the call. Both read vendor_id from the PreferencesManager singleton, so it must already
 * be stored. UtilesPushIntentService calls the HTTPS variant on its worker thread after saving the
 * token.
 */
package net.belmetia.apps.combojust.utility;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Envio del token push al backend
 */
public final class BackendConnection {

    public static String HTTP_URL = "http://push-motor.example/register-tkn";
    public static String HTTPS_URL = "https://push-app.example/register-tkn";

    public static void sendToken(String token) {
        final PreferencesManager ps = PreferencesManager.getInstance();

        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            params.put("vendor_id", ps.getStringValue("vendor_id"));
            params.put("tkn", token);
            params.put("device", "true");

            // The same three values are also written directly into the URL, and this string is
            // what gets logged.
            String url = HTTP_URL + "?device=true&vendor_id="+ps.getStringValue("vendor_id")+"&tkn="+token;
            Log.d("debug tokenloadurl: ", url);

            // The call returns at once and the handler runs later, so retry_send_token reflects
            // this send only after a callback fires.
            client.get(url, params,  new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String res) {
                    // Only a body of exactly OK counts as success, so any other body on a
                    // successful status still sets the retry flag.
                    if (res.equals("OK")) {
                        ps.setValue("retry_send_token", "0");
                        Log.d("debug SENDTOKENOK", "El envio de token ha ido correcto");
                    } else {
                        ps.setValue("retry_send_token", "1");
                        Log.d("debug SENDTOKENKO", "El envio de token ha muerto por el camino not success");
                    }
                }

                // Network errors and unsuccessful HTTP statuses end up here.
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    ps.setValue("retry_send_token", "1");
                    Log.d("debug SENDTOKENKO", "El envio de token ha muerto por el camino failure");
                    t.printStackTrace();
                }
            });

        } catch (Exception ex) {
            // Only errors thrown while building or queuing the request reach this catch, not
            // errors from the network.
            Log.d("debug SENDTOKENKO", "El envio de token ha muerto");
            ps.setValue("retry_send_token", "1");
        }
    }

    public static void sendTokenHttps(String token) {
        final PreferencesManager ps = PreferencesManager.getInstance();
        HttpsURLConnection connection = null;
        URL url;

        try {
            url = new URL(HTTPS_URL);

            connection = (HttpsURLConnection) url.openConnection();

            // The parameters are form-style pairs; for vendor V and token T the string is
            // device=true&vendor_id=V&tkn=T.
            String urlParameters = "device=true&vendor_id=" + ps.getStringValue("vendor_id") + "&tkn=" + token;
            connection.setRequestMethod("GET");
            connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // Output must be enabled before getOutputStream, which sends the parameters as the
            // request body rather than in the URL.
            connection.setDoOutput(true);
            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            dStream.writeBytes(urlParameters);
            dStream.flush();
            dStream.close();
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

            Log.d("debug params", urlParameters);
            Log.d("debug content", "" + responseMessage);
            Log.d("debug responsecode", "" + responseCode);

            // Success needs both status 200 and a status-line reason phrase of exactly OK; any
            // other combination sets the retry flag to 1.
            if (responseCode == HttpsURLConnection.HTTP_OK && responseMessage.equals("OK")) {
                ps.setValue("retry_send_token", "0");
                Log.d("debug SENDTOKENOK", "El envio de token ha ido correcto");
            } else {
                ps.setValue("retry_send_token", "1");
                Log.d("debug SENDTOKENKO", "El envio de token ha muerto por el camino responseCode <> 200: " + responseMessage);
            }
        } catch (MalformedURLException e) {
            ps.setValue("retry_send_token", "1");
            Log.d("debug SENDTOKENKO", "El envio de token ha muerto por el camino malformed");
            e.printStackTrace();
        } catch (IOException e) {
            ps.setValue("retry_send_token", "1");
            Log.d("debug SENDTOKENKO", "El envio de token ha muerto por el camino failure");
            e.printStackTrace();
        } finally {
            // This runs after success and after each caught failure, so an opened connection is
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}

/*
 * Exchanges a Box authorization code for tokens with one form-encoded POST to the token endpoint,
 * on the task's background thread. The body carries the grant type, the URL-encoded code and the
 * client credentials. The JSON reply is read from the input stream on HTTP 200 and from the error
 * stream otherwise. A success yields a d built from the access and refresh tokens; any failure,
 * including network and JSON errors, goes to fail and yields null.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.content.Context;

import com.a.a.a.d;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Trades a Box auth code for the account's tokens at Box's OAuth token endpoint, whose host is
 * the system property box.api.host.
 */
class BoxAuthenticator extends BaseTask<String, Void, d> {
    static final String CLIENT_ID = "YOUR_BOX_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";

    interface Callback extends AuthCallback<d> {
    }

    BoxAuthenticator(Context context) {
        super(context);
    }

    public BoxAuthenticator setCallback(Callback callback) {
        setCallback(AuthCallback.of(callback));
        return this;
    }

    @Override
    protected d doInBackground(String... codes) {
        try {
            // The host comes from a system property, so the endpoint can be pointed elsewhere; the
            // default is the public Box API.
            URL url = new URL(System.getProperty("box.api.host", "https://api.box.com") + "/oauth2/token");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Only the code is encoded; codes[0] must be present, or the index throws and is
            // caught below as a failure.
            out.write(("grant_type=authorization_code&code=" + MiscUtils.encodeURL(codes[0]) + "&client_id="
                    + CLIENT_ID + "&client_secret=" + CLIENT_SECRET).getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the status; only 200 counts as
            // success.
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            JSONObject json = new JSONObject(SugarAuthenticator.read(ok ? connection.getInputStream()
                    : connection.getErrorStream()));
            if (!ok) {
                // Prefers error_description, falls back to error, and gives an empty string when
                // the reply has neither.
                fail(json.optString("error_description", json.optString("error")));
                return null;
            }
            return new d(json.getString("access_token"), json.getString("refresh_token"));
        } catch (Exception e) {
            // e.toString keeps the exception's class in the message, so a reply missing a token
            // field reads as a JSONException.
            fail(e.toString());
            return null;
        }
    }
}

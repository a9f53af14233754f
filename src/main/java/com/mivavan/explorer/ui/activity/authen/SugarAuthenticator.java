/*
 * Signs in to SugarSync with two XML POSTs made on the task's background thread. The first sends
 * the escaped username and password with the app and key credentials and takes the refresh token
 * from the reply's Location header. The second trades that token for an access token, whose reply
 * body names the user. post rejects any status but 201, and every I/O failure, including a reply
 * with no user element, ends in err_authentication. read also serves BoxAuthenticator for reply
 * bodies.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.content.Context;

import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signs in to SugarSync with a username and password: the app authorization gives the refresh
 * token, and the access token request made with it names the user. The results are {user,
 * refresh token}. The API's address is the system property sugarsync.host.
 */
class SugarAuthenticator extends BaseTask<String, Void, String[]> {
    static final String APPLICATION = "YOUR_SUGARSYNC_APP_ID";
    static final String ACCESS_KEY_ID = "YOUR_SUGARSYNC_ACCESS_KEY_ID";
    static final String PRIVATE_ACCESS_KEY = "YOUR_SUGARSYNC_PRIVATE_ACCESS_KEY";

    interface Callback extends AuthCallback<String[]> {
    }

    SugarAuthenticator(Context context) {
        super(context);
    }

    public SugarAuthenticator setCallback(Callback callback) {
        setCallback(AuthCallback.of(callback));
        return this;
    }

    @Override
    protected String[] doInBackground(String... params) {
        String host = System.getProperty("sugarsync.host", "https://api.sugarsync.com");
        try {
            // params[0] is the username and params[1] the password; both are escaped so that
            // characters such as < or & cannot break the XML.
            HttpURLConnection app = post(host + "/app-authorization", "<appAuthorization><username>"
                    + escape(params[0]) + "</username><password>" + escape(params[1]) + "</password><application>"
                    + APPLICATION + "</application>" + keys() + "</appAuthorization>");
            // The refresh token is the value of the Location header, not a field of the body.
            String refreshToken = app.getHeaderField("Location");
            HttpURLConnection access = post(host + "/authorization", "<tokenAuthRequest>" + keys()
                    + "<refreshToken>" + escape(refreshToken) + "</refreshToken></tokenAuthRequest>");
            // The non-greedy group takes the text of the first user element only; for a body
            // holding <user>abc</user>, group 1 is abc.
            Matcher user = Pattern.compile("<user>(.*?)</user>").matcher(read(access.getInputStream()));
            if (!user.find()) {
                // A bare IOException sends a reply with no user element to the same catch as a
                // network failure.
                throw new IOException();
            }
            return new String[]{user.group(1), refreshToken};
        } catch (IOException e) {
            // Every failure gives the same message, whatever its cause.
            fail(R.string.err_authentication);
            return null;
        }
    }

    /**
     * Both requests carry the same key pair as XML elements.
     */
    private static String keys() {
        return "<accessKeyId>" + ACCESS_KEY_ID + "</accessKeyId><privateAccessKey>" + PRIVATE_ACCESS_KEY
                + "</privateAccessKey>";
    }

    /**
     * Anything but 201 Created is a refusal.
     */
    private static HttpURLConnection post(String url, String xml) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + xml).getBytes("UTF-8"));
        out.close();
        // getResponseCode sends the request; a refusal throws with its status, which the caller
        // replaces with its own message.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        return connection;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it even when reading fails.
     */
    static String read(InputStream stream) throws IOException {
        try {
            return new String(MiscUtils.readAll(stream), "UTF-8");
        } finally {
            MiscUtils.tryClose(stream);
        }
    }

    /**
     * The ampersand is replaced first, so the ampersands in the entities added next are not
     * escaped a second time.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

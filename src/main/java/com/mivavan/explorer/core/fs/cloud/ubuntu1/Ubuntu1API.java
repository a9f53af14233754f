/*
 * Signs and sends GET requests to Ubuntu One for one account, using an OAuth service from the
 * Scribe library. The constructor builds the service once from the app's consumer key and secret
 * plus the user's token pair, and both execute methods reuse that service and token. Static
 * helpers turn an API path or a node key into a full URL for those methods. The shared date format
 * parses the server's timestamps for the entries.
 */
package com.mivavan.explorer.core.fs.cloud.ubuntu1;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.UbuntuOneApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class Ubuntu1API {

    final static String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    final static String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

    final static String HOST = "https://one.ubuntu.com";
    final static String HOST_FILES = "https://files.one.ubuntu.com";

    /**
     * Access token and secret of the account; every request made by this instance is signed with
     * it.
     */
    Token mToken;
    OAuthService mService;

    /**
     * Account name; entries use it as the owner when caching thumbnails.
     */
    String mUserName;

    /**
     * Locale.US keeps the parsing independent of the device locale.
     */
    static DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        // The 'Z' the server writes means UTC.
        FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public Ubuntu1API(String account, String token, String secret) {
        mUserName = account;
        mToken = new Token(token, secret);

        mService = new ServiceBuilder()
                .provider(UbuntuOneApi.class)
                .apiKey(CONSUMER_KEY)
                .apiSecret(CONSUMER_SECRET)
                .build();
    }

    /**
     * Only prefixes the host, so the path must start with a slash and already be escaped.
     */
    static String buildPath(String path) {
        return HOST + path;
    }
    
    /**
     * Example: key abc and size 300 give HOST_FILES + "/thumbnail/file_storage/abc/300x300/".
     */
    static String buildThumbnailPath(String key, int size) {
        return String.format(Locale.US, "%s/thumbnail/file_storage/%s/%dx%d/", HOST_FILES, key, size, size);
    }

    /**
     * Returns the whole response body as a string; callers parse it as JSON.
     */
    public String excute(String path) {
        OAuthRequest request = new OAuthRequest(Verb.GET, path);
        mService.signRequest(mToken, request);

        Response response = request.send();
        return response.getBody();
    }

    /**
     * Like excute, but returns the body stream unread so the caller can consume the bytes.
     */
    public InputStream excuteStream(String path) {
        OAuthRequest request = new OAuthRequest(Verb.GET, path);
        mService.signRequest(mToken, request);

        Response response = request.send();
        return response.getStream();
    }
}

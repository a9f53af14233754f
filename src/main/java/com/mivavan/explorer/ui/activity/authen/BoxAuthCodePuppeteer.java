/*
 * Drives Box's OAuth sign-in inside the activity's WebView and yields the auth code. onPreExecute,
 * on the UI thread, installs a WebViewClient that watches for the redirect and then loads the
 * authorize page. doInBackground blocks on a one-count latch until that client records the
 * redirect URL, then reads its code or error query parameter. The latch and mRedirect are the only
 * state shared between the WebView's side and the worker.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivavan.explorer.util.asynctask.BaseTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs Box's sign-in page in the activity's WebView and waits, for ten minutes at most, for the
 * page to redirect with the auth code.
 */
class BoxAuthCodePuppeteer extends BaseTask<Void, Void, String> {
    /**
     * Only URLs starting with this are intercepted; it is also sent URL-encoded as redirect_uri,
     * so the page redirects here.
     */
    static final String REDIRECT_URI = "https://localhost/box-auth";

    interface Callback extends AuthCallback<String> {
    }

    private final BoxAuthenticationActivity mActivity;
    private final CountDownLatch mRedirected = new CountDownLatch(1);
    /**
     * Set once by the WebView client before the latch opens, and read only after await has
     * returned true.
     */
    private volatile Uri mRedirect;

    BoxAuthCodePuppeteer(BoxAuthenticationActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public BoxAuthCodePuppeteer setCallback(Callback callback) {
        setCallback(AuthCallback.of(callback));
        return this;
    }

    @Override
    protected void onPreExecute() {
        WebView web = mActivity.mLoginWebView;
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other URL, including the sign-in pages themselves, loads normally.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                mRedirect = Uri.parse(url);
                mRedirected.countDown();
                // Returning true keeps the WebView from loading the redirect URL itself.
                return true;
            }
        });
        web.loadUrl(System.getProperty("box.account.host", "https://account.box.com")
                + "/api/oauth2/authorize?response_type=code&client_id=" + BoxAuthenticator.CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI));
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // await returns false when ten minutes pass with no redirect.
            if (!mRedirected.await(10, TimeUnit.MINUTES)) {
                fail("Timed out");
                return null;
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait with a null result and no failure message.
            return null;
        }
        String code = mRedirect.getQueryParameter("code");
        // A redirect with no code reports its error parameter instead; String.valueOf turns a
        // missing one into the text null, and the null code is still returned.
        if (code == null) {
            fail(String.valueOf(mRedirect.getQueryParameter("error")));
        }
        return code;
    }
}

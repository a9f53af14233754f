/*
 * Signs in to Box inside a full-screen WebView and returns a BOX Profile as the activity result.
 * onCreate shows a progress dialog and runs BoxAuthCodePuppeteer to get an auth code. getAuthToken
 * then exchanges that code through BoxAuthenticator, retrying on error, and onAuthTokenRetreived
 * turns the token into the result. Each failure path finishes the activity without setting a
 * result.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.a.a.a.d;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.activity.BaseActivity;
import com.mivavan.explorerex.R;

public class BoxAuthenticationActivity extends BaseActivity{

    WebView mLoginWebView;

    /**
     * Guards the result so the profile is built and finish() is called once, even if a token
     * arrives more than once.
     */
    private boolean mAuthTokenFound = false;

    /**
     * The count starts at 0 and rises by one on each failed exchange; from 5 on, the activity
     * finishes and no more exchanges are tried.
     */
    final void getAuthToken(final String code, final int retryCountAttemp){
        // Calls run with counts 0 to 4, so at most five exchanges are tried; an error at count 4
        // recurses with 5 and lands here.
        if (retryCountAttemp >= 5){
            finish();
            return;
        }
        new BoxAuthenticator(this).setCallback(new BoxAuthenticator.Callback() {
            @Override
            public void onSuccess(d authToken) {
                onAuthTokenRetreived(authToken);
            }

            @Override
            public void onError(String msg) {
                getAuthToken(code, retryCountAttemp + 1);
            }
        }).execute(code);
    }

    final void onAuthTokenRetreived(d authToken) {
        if (!mAuthTokenFound){
            mAuthTokenFound = true;
            // The token's b() value fills two of the profile's fields and its a() value fills the
            // last.
            Profile profile = new Profile(ProtocolType.BOX, "box", authToken.b(), authToken.b(), authToken.a());
            setResult(RESULT_OK, new Intent().putExtra("com.mivavan.filemanager/profile", profile));
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginWebView = new WebView(this);
        mLoginWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoginWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mLoginWebView.getSettings().setJavaScriptEnabled(true);

        setContentView(mLoginWebView);
        // The dialog is dismissed when an auth code arrives, or when none can be had and the
        // activity closes.
        final ProgressDialog pd = ProgressDialog.show(this, null, getString(R.string.wait));

        new BoxAuthCodePuppeteer(this).setCallback(new BoxAuthCodePuppeteer.Callback() {
            @Override
            public void onSuccess(String authCode) {
                Log.d("BoxAuthenticationActivity", "Retreived authen code");
                if (pd.isShowing())
                    pd.dismiss();
                getAuthToken(authCode, 0);
            }

            @Override
            public void onError(String msg) {
                if (pd.isShowing())
                    pd.dismiss();
                finish();
            }
        }).executeOnExecutor();
    }
}

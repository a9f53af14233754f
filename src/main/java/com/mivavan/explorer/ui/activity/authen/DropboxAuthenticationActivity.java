/*
 * Runs a Dropbox sign-in and returns a DROPBOX Profile built from the account's display name.
 * onCreate builds a session from the app key and access type, wraps it in the API object, starts
 * authentication against this activity and sets mAuthenRequested. On each later onResume, when
 * session.a() is true, b() is called and postAuthenDropbox fetches the account with
 * DropboxUserTask behind a progress dialog. Failures finish the activity with an error toast and
 * no result.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.cloud.dropbox.DropboxConnection;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.activity.BaseActivity;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;
import com.dropbox.client2.a_2;

public class DropboxAuthenticationActivity extends BaseActivity {
    a_2 mAuthenApi;
    /**
     * Set only in onCreate, so onResume does nothing unless authentication was started here.
     */
    private boolean mAuthenRequested = false;

    private void postAuthenDropbox() {
        final ProgressDialog pd = ProgressDialog.show(this, null, "Retrieving user information...");
        BaseAsyncTaskResult.RuntimeCallback callback = new BaseAsyncTaskResult.RuntimeCallback() {
            @Override
            public void onComplete(BaseAsyncTaskResult result) {
                if (pd != null && pd.isShowing()){
                    pd.dismiss();
                }

                if (result.isOk()){
                    a_2.Account account = (a_2.Account) result.getData();
                    // The display name fills three profile fields, and the last field is left
                    // empty.
                    Profile profile = new Profile(ProtocolType.DROPBOX, account.displayName, account.displayName, account.displayName, "");
                    setResult(RESULT_OK, new Intent().putExtra("com.mivavan.filemanager/profile", profile));
                    finish();
                }else{
                    // No result is set here, so the caller sees a cancel; the toast carries
                    // result.error.
                    finish();
                    SuperToast.showError(DropboxAuthenticationActivity.this, "Failed: " + result.error);
                }
            }
        };

        new DropboxUserTask(this).setCallback(callback).executeOnExecutor();
    }

    @Override
    protected int getThemeId() {
        // The translucent theme lets the sign-in run without a visible screen of its own.
        return R.style.ThemeTranslucent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.dropbox.client2.android.a_2 session = new com.dropbox.client2.android.a_2(DropboxConnection.getAppKey(), DropboxConnection.ACCESS_TYPE);
        mAuthenApi = new a_2(session);
        ((com.dropbox.client2.android.a_2) mAuthenApi.getSession()).a(this);
        mAuthenRequested = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAuthenRequested){
            if (mAuthenApi != null){
                com.dropbox.client2.android.a_2 session = (com.dropbox.client2.android.a_2) mAuthenApi.getSession();
                // onResume also runs right after onCreate, so this check repeats on every resume
                // until session.a() returns true.
                if (session.a()){
                    try {
                        session.b();
                        postAuthenDropbox();
                    }catch (IllegalStateException e){
                        SuperToast.showError(this, "Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
                        finish();
                    }
                }
            }
        }
    }
}

/*
 * A dialog activity that collects a username and password for a cloud protocol and hands a Profile
 * back to its caller as the activity result. start() packs the protocol's int type into the
 * intent, and onCreate rebuilds the protocol, picks the header icon and wires the login button to
 * onClick. For YANDEX, onClick builds the profile straight from the typed fields. For SUGARSYNC,
 * it passes the credentials to SugarAuthenticator and builds the profile from that task's two
 * results. mProtocolType is set in onCreate and read on every click.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.engine.filesystem.special.CloudRootEntry;
import com.mivavan.explorer.ui.activity.BaseActivity;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

public class BasicAuthenticationActivity extends BaseActivity.BaseDialogActivity implements View.OnClickListener {

    private EditText mUsername;
    private EditText mPassword;
    ProtocolType mProtocolType;

    /**
     * Only YANDEX has a host name here; every other protocol gets an empty string.
     */
    static String getHostName(ProtocolType type) {
        switch (type) {
            case YANDEX:
                return "Yandex Disk";
        }
        return "";
    }

    /**
     * Any protocol other than SUGARSYNC and YANDEX keeps the launcher icon as its header.
     */
    private static int getIconResId(ProtocolType type) {
        int iconId = R.drawable.launcher_icon;
        switch (type) {
            case SUGARSYNC:
                iconId = R.drawable.ico_sugarsync;
                break;
            case YANDEX:
                iconId = R.drawable.ico_yandex;
                break;
        }
        return iconId;
    }

    /**
     * The protocol travels as its int type and is rebuilt in onCreate; callers match the result on
     * request code CloudRootEntry.REQUEST_SIGN_IN.
     */
    public static void start(Activity activity, ProtocolType type) {
        Intent intent = new Intent(activity, BasicAuthenticationActivity.class);
        intent.putExtra("com.mivavan.filemanager/protocol", type.getType());
        activity.startActivityForResult(intent, CloudRootEntry.REQUEST_SIGN_IN);
    }

    @Override
    public void onClick(View v) {
        String username = mUsername.getText().toString();
        String password = mPassword.getText().toString();
        // The switch has no default, so for any other protocol a click does nothing and the dialog
        // stays open.
        switch (mProtocolType) {
            case YANDEX:
                // The typed username fills two of the profile's fields. No request is made before
                // the result is returned.
                Profile profile = new Profile(mProtocolType, getHostName(mProtocolType), username, username, password);
                setResult(RESULT_OK, new Intent().putExtra("com.mivavan.filemanager/profile", profile));
                finish();
                break;
            case SUGARSYNC:
                new SugarAuthenticator(this).setCallback(new SugarAuthenticator.Callback() {
                    @Override
                    public void onSuccess(String[] results) {
                        // The first two entries of results take the places that the typed username
                        // and password fill in the YANDEX profile.
                        Profile profile = new Profile(ProtocolType.SUGARSYNC, "Sugar Sync", username, results[0], results[1]);
                        setResult(RESULT_OK, new Intent().putExtra("com.mivavan.filemanager/profile", profile));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        // No result is set on this path, so the caller sees the activity as
                        // cancelled.
                        SuperToast.showError(BasicAuthenticationActivity.this, msg);
                        finish();
                    }
                }).executeOnExecutor(username, password);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_authentication);
        Intent intent = getIntent();
        // A missing extra falls back to OTHER, which gets the launcher icon and a login button
        // that does nothing.
        int type = intent.getIntExtra("com.mivavan.filemanager/protocol", ProtocolType.OTHER.getType());
        mProtocolType = ProtocolType.createProtocol(type);
        ImageView imgHeader = (ImageView) findViewById(R.id.img_logo);
        imgHeader.setImageResource(getIconResId(mProtocolType));
        mUsername = (EditText) findViewById(R.id.edit_username);
        mPassword = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }
}

package com.mivavan.explorer.ui.activity.authen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorerex.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private SignInServer server;

    @Before
    public void startServer() throws Exception {
        server = new SignInServer(0);
        System.setProperty("sugarsync.host", server.getUrl());
        System.setProperty("box.api.host", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dropbox.account");
    }

    private static BasicAuthenticationActivity basic(ProtocolType type, String user, String password) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BasicAuthenticationActivity.start(caller, type);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        BasicAuthenticationActivity activity = Robolectric.buildActivity(BasicAuthenticationActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Await.until(activity::isFinishing);
        return activity;
    }

    private static Profile profileOf(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("com.mivavan.filemanager/profile");
    }

    @Test
    public void yandexTakesTheTypedFields() {
        BasicAuthenticationActivity activity = basic(ProtocolType.YANDEX, "ann", "secret");
        assertEquals(R.drawable.ico_yandex, shadowOf(((ImageView) activity.findViewById(R.id.img_logo)).getDrawable()).getCreatedFromResId());
        Profile profile = profileOf(activity);
        assertEquals(ProtocolType.YANDEX, profile.type);
        assertEquals("Yandex Disk", profile.host);
        assertEquals("ann", profile.user);
        assertEquals("secret", profile.password);
    }

    @Test
    public void sugarSyncSignsInAndKeepsTheUserAndRefreshToken() {
        server.addSugarSyncAccount("ann@example.com", "p<&>w");
        Profile profile = profileOf(basic(ProtocolType.SUGARSYNC, "ann@example.com", "p<&>w"));
        assertEquals(ProtocolType.SUGARSYNC, profile.type);
        assertEquals("Sugar Sync", profile.host);
        assertEquals("ann@example.com", profile.name);
        assertTrue(profile.user, profile.user.startsWith(server.getUrl() + "/user/"));
        assertTrue(profile.password, profile.password.startsWith(server.getUrl() + "/app-authorization/"));
    }

    @Test
    public void aRefusedSugarSyncSignInShowsItsMessageAndCancels() {
        server.addSugarSyncAccount("ann@example.com", "right");
        BasicAuthenticationActivity activity = basic(ProtocolType.SUGARSYNC, "ann@example.com", "wrong");
        assertEquals(activity.getString(R.string.err_authentication), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** What Box's sign-in page does when the user approves: it redirects with the auth code. */
    private static void approve(BoxAuthenticationActivity activity, String code) {
        WebView web = activity.mLoginWebView;
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/api/oauth2/authorize?response_type=code"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BoxAuthCodePuppeteer.REDIRECT_URI + "?code=" + code);
    }

    @Test
    public void boxTradesTheRedirectsCodeForTheToken() {
        server.addBoxAuthCode("code-1");
        BoxAuthenticationActivity activity = Robolectric.buildActivity(BoxAuthenticationActivity.class).setup().get();
        approve(activity, "code-1");
        Await.until(activity::isFinishing);
        Profile profile = profileOf(activity);
        assertEquals(ProtocolType.BOX, profile.type);
        assertEquals("box", profile.host);
        assertEquals(36, profile.user.length());
        assertEquals(profile.user, profile.name);
        assertEquals(36, profile.password.length());
    }

    @Test
    public void aBoxSignInThatGivesNoCodeCloses() {
        BoxAuthenticationActivity activity = Robolectric.buildActivity(BoxAuthenticationActivity.class).setup().get();
        WebView web = activity.mLoginWebView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BoxAuthCodePuppeteer.REDIRECT_URI + "?error=access_denied");
        Await.until(activity::isFinishing);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void boxStopsAfterFiveFailedTrades() throws Exception {
        AtomicInteger trades = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/oauth2/token", exchange -> {
            trades.incrementAndGet();
            byte[] body = "{\"error\":\"invalid_grant\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        System.setProperty("box.api.host", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            BoxAuthenticationActivity activity = Robolectric.buildActivity(BoxAuthenticationActivity.class).setup().get();
            approve(activity, "unknown");
            Await.until(activity::isFinishing);
            long end = System.currentTimeMillis() + 500;
            Await.until(() -> System.currentTimeMillis() > end);
            assertEquals(5, trades.get());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void dropboxFillsTheProfileWithTheAccountName() {
        System.setProperty("dropbox.account", "Ann Lee");
        DropboxAuthenticationActivity activity = Robolectric.buildActivity(DropboxAuthenticationActivity.class).setup().get();
        Await.until(activity::isFinishing);
        Profile profile = profileOf(activity);
        assertEquals(ProtocolType.DROPBOX, profile.type);
        assertEquals("Ann Lee", profile.name);
        assertEquals("Ann Lee", profile.user);
    }

    @Test
    public void aDropboxFailureShowsItAndCloses() {
        DropboxAuthenticationActivity activity = Robolectric.buildActivity(DropboxAuthenticationActivity.class).setup().get();
        Await.until(activity::isFinishing);
        assertEquals("Failed: No Dropbox account is signed in", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }
}

package com.mivavan.explorer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class QueryDomainActivityTest {

    /** Puts the device on a Wi-Fi network whose address is 127.0.0.1, so a scan stays on loopback. */
    public static void wifiOnLoopback() throws Exception {
        // ShadowWifiInfo.newInstance gives a WifiInfo to fill in, and it is then set as the
        // WifiManager's connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    @Test
    public void aScanListsSmbHostsAndAPickReturnsAnSmbProfile() throws Exception {
        wifiOnLoopback();
        // try-with-resources closes the listener when the test ends. Port 445 is the SMB port, so
        // a listener bound there is what the scan reports.
        try (ServerSocket smb = new ServerSocket()) {
            smb.bind(new InetSocketAddress("127.0.0.7", 445));
            QueryDomainActivity activity = Robolectric.buildActivity(QueryDomainActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.list_scan_network);
            // Once the one host is listed, the scanning progress view must be hidden.
            Await.until(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.GONE, activity.findViewById(R.id.progress_scanning).getVisibility());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("127.0.0.7", ((TextView) row.findViewById(R.id.text_item_ip)).getText().toString());
            String name = ((TextView) row.findViewById(R.id.text_item_name)).getText().toString();
            // The row's name must equal the canonical host name looked up for that address.
            assertEquals(InetAddress.getByName("127.0.0.7").getCanonicalHostName(), name);

            // A tap finishes the screen with RESULT_OK and a Profile under the profile extra that
            // carries SMB, the host's IP and the shown name.
            shadowOf(list).performItemClick(0);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Profile profile = shadowOf(activity).getResultIntent().getParcelableExtra("com.mivavan.filemanager/profile");
            assertEquals(ProtocolType.SMB, profile.type);
            assertEquals("127.0.0.7", profile.host);
            assertEquals(name, profile.name);
        }
    }

    @Test
    public void theTitleButtonGoesBack() {
        QueryDomainActivity activity = Robolectric.buildActivity(QueryDomainActivity.class).setup().get();
        // The title text acts as a back button and finishes the screen.
        activity.findViewById(R.id.text_title).performClick();
        assertTrue(activity.isFinishing());
    }
}

package com.mivavan.explorer.ui.activity;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Scans the device's Wi-Fi network (the /24 of its address) for hosts that accept a connection on
 * the SMB port, and reports each as it is found. With no Wi-Fi address there is nothing to scan.
 */
class QueryDomainActivity$QueryTask extends BaseTask<QueryDomainActivity$QueryHolder, QueryDomainActivity$QueryHolder, Void> {
    static final int SMB_PORT = 445;
    /** How long one host may take to answer, in milliseconds. */
    static final int CONNECT_TIMEOUT = 300;

    private OnResultListener mListener;

    QueryDomainActivity$QueryTask(Context context) {
        super(context);
    }

    public QueryDomainActivity$QueryTask setCallback(OnResultListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected Void doInBackground(QueryDomainActivity$QueryHolder... params) {
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        // The address comes in network order, lowest byte first.
        String prefix = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + ".";
        ExecutorService pool = Executors.newFixedThreadPool(16);
        for (int i = 1; i < 255; i++) {
            final String host = prefix + i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    probe(host);
                }
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            pool.shutdownNow();
        }
        return null;
    }

    private void probe(String host) {
        if (isCancelled()) {
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, SMB_PORT), CONNECT_TIMEOUT);
            QueryDomainActivity$QueryHolder holder = new QueryDomainActivity$QueryHolder();
            holder.mIp = host;
            holder.mName = InetAddress.getByName(host).getCanonicalHostName();
            publishProgress(holder);
        } catch (IOException e) {
            // Nothing answers there.
        } finally {
            MiscUtils.tryClose(socket);
        }
    }

    @Override
    protected void onProgressUpdate(QueryDomainActivity$QueryHolder... values) {
        if (mListener != null) {
            mListener.onResult(values[0]);
        }
    }
}

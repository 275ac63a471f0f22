// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): the input stream it puts around monitored network reads; it passes every read through.

package com.safedk.android.internal;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class MonitoredInputStream extends FilterInputStream {
    private HttpURLConnection connection;

    public MonitoredInputStream(InputStream in) {
        super(in);
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}

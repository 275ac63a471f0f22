package com.brabevik.c;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The image loader's downloader: the display options hand it the request headers (Referer,
 * User-Agent) as their downloader extra, and it puts them on each connection.
 */
public class HeaderImageDownloader extends BaseImageDownloader {

    public HeaderImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet()) {
                conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        return conn;
    }
}

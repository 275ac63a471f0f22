/*
 * Opens the bytes as a gzip stream and imports the comics from it into the application. On success
 * it broadcasts status 1, and it also stores the current site's database version when a site
 * config exists. On failure it broadcasts status -1.
 */
package com.brabevik.imanga;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip unzip task
 */
class GzipLoadTask implements Runnable {
    final RemoteDataResponseHandler handler;
    final byte[] data;

    GzipLoadTask(RemoteDataResponseHandler handler, byte[] data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        GZIPInputStream gzis = null;
        try {
            // The GZIPInputStream constructor reads the gzip header at once. Bytes that are not
            // gzip throw here and leave gzis null, which leads to the -1 branch.
            gzis = new GZIPInputStream(bais);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (gzis != null && handler.application.importComicsFromStream(gzis)) {
            if (SharedApplication.siteConfig != null) {
                handler.application.saveDbVersion(
                        SharedApplication.siteConfig.getVersion(SharedApplication.getCurrentWebsite()));
            }
            SharedApplication.broadcastDbStatus(1);
        } else {
            // -1 reports that the data could not be opened as gzip or read in full.
            SharedApplication.broadcastDbStatus(-1);
        }
    }
}

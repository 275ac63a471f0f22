/*
 * Picks the next chapter to download and starts it. It does nothing if a download position is
 * already active, if there is no network, or if only a mobile connection exists while mobile
 * downloads are not allowed. Otherwise it scans each manga's tasks in order for the first one with
 * pages left that is neither marked for refresh nor past isTooManyFailures. For that task it takes
 * the page index from the local cache, or fetches it and caches it, then parses it. If the index
 * lists pages, it records the position and hands off to DownloadManager.startDownloads; if the
 * scan finds nothing, the position is set to -1, -1.
 */
package com.brabevik.download;

import com.brabevik.c.AdRemoval;
import com.brabevik.c.HttpClient;
import com.brabevik.c.NetworkUtil;
import com.brabevik.data.PageRefList;
import com.brabevik.imanga.SharedApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PreloadTask implements Runnable {

    @Override
    public void run() {
        DownloadManager.stopped = false;
        if (DownloadManager.hasActivePosition()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(SharedApplication.appContext)) {
            return;
        }

        if (!DownloadManager.isMobileDownloadAllowed() && NetworkUtil.isMobileConnected(SharedApplication.appContext)) {
            return;
        }

        for (int mangaIndex = 0; mangaIndex < DownloadManager.getDownloads().size(); mangaIndex++) {
            MangaDownload download = DownloadManager.getDownloads().get(mangaIndex);
            for (int chapterIndex = 0; chapterIndex < download.getTasks().size(); chapterIndex++) {
                DownloadTask task = download.getTasks().get(chapterIndex);
                if (task.downloadedPages < task.totalPages && !task.needsRefresh && !task.isTooManyFailures()) {
                    PageRefList pages;
                    
                    // Skip the task at the current download position
                    if (DownloadManager.state.mangaIndex == mangaIndex && DownloadManager.state.chapterIndex == chapterIndex) {
                        continue;
                    }
                    
                    // A cached index avoids the network. Only when it is missing is the label
                    // passed to HttpClient.openStream.
                    String indexText = FileStorage.readIndexText(SharedApplication.appContext, task.getLabel());
                    if (indexText == null) {
                        InputStream input = HttpClient.openStream(task.getLabel());
                        if (input == null) {
                            continue;
                        }
                        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        try {
                            int read = 0;
                            try {
                                // A read error drops the bytes read so far, so a partial index is
                                // neither cached nor parsed, and the scan moves on.
                                while ((read = input.read(buffer)) > -1) {
                                    byteOut.write(buffer, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // continue runs both finally blocks first, so the stream and the
                                // buffer are closed before the next task.
                                continue;
                            } finally {
                                try {
                                    if (input != null) {
                                        input.close();
                                    }

                                    byteOut.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Two streams over two copies of the same bytes, because each is read
                            // to its end. One is written to the cache as received, and the other
                            // is decoded into the index text.
                            ByteArrayInputStream saveStream = new ByteArrayInputStream(byteOut.toByteArray());
                            ByteArrayInputStream readStream = new ByteArrayInputStream(byteOut.toByteArray());

                            FileStorage.writeIndexStream(SharedApplication.appContext, task.getLabel(), saveStream);
                            indexText = AdRemoval.gunzipStreamToString(readStream);
                        } finally {
                            try {
                                byteOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    pages = new PageRefList(indexText);
                    // An index with no pages does not end the scan; the loop goes on to the next
                    // task.
                    if (pages.size() > 0) {
                        DownloadManager.setPosition(mangaIndex, chapterIndex);
                        DownloadManager.startDownloads(download, task, pages, mangaIndex, chapterIndex);
                        return;
                    }
                }
            }
        }
        // Reached only when no task qualified or none could be started.
        DownloadManager.setPosition(-1, -1);
    }
}

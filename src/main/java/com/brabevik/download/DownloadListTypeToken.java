/*
 * Gson type token that captures the generic type ArrayList of MangaDownload.
 */
package com.brabevik.download;

import java.util.ArrayList;

class DownloadListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<MangaDownload>> {
    DownloadListTypeToken() {
    }
}

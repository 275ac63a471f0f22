package com.brabevik.download;

import java.util.ArrayList;

/**
 * Type token for JSON parsing of ArrayList<MangaDownload>.
 */
class DownloadListTypeToken extends com.a.a.d.a_2<ArrayList<MangaDownload>> {
    DownloadListTypeToken() {
    }
}

package com.brabevik.download;

import java.util.ArrayList;

/**
 * Gson type token that captures the generic type ArrayList of ReadingEntry.
 */
class HistoryListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ReadingEntry>> {
    HistoryListTypeToken() {
    }
}

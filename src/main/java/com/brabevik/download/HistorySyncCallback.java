/*
 * Parse download callback for the reading history: on success it decodes the bytes as a JSON array
 * of ReadingEntry with the HistorySyncListType token and passes a non-empty result to
 * HistoryManager.setHistories.
 */
package com.brabevik.download;

import com.google.gson.Gson;
import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

class HistorySyncCallback implements GetDataCallback {

    @Override
    public void done(final byte[] json, ParseException e) {
        // Errors are dropped silently, and an empty list never replaces the histories already
        // stored.
        if (e == null) {
            // The bytes are decoded with the platform default charset.
            String jsonString = new String(json);
            Type listType = new HistorySyncListType().getType();
            ArrayList<ReadingEntry> resultArray = new Gson().fromJson(jsonString, listType);
            if (resultArray.size() > 0) {
                HistoryManager.setHistories(resultArray);
            }
        }
    }
}

package com.brabevik.download;

import com.a.a.l;
import com.parse.GetDataCallback;
import com.parse.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

class HisDataCallback implements GetDataCallback {

    @Override
    public void done(final byte[] json, ParseException e) {
        // Errors are dropped silently, and an empty list never replaces the histories already
        // stored.
        if (e == null) {
            String jsonString = new String(json);
            Type listType = new ListTypeToken().b();
            ArrayList<ReadingEntry> resultArray = new l().a(jsonString, listType);
            if (resultArray.size() > 0) {
                HistoryStore.setHistories(resultArray);
            }
        }
    }
}

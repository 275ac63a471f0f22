/*
 * Parses one page of a manga listing from a JSON object that holds a "mangas" array and a
 * "nextLink" string, and gives access to each entry's fields by index. Input that is empty, cannot
 * be parsed or is not an object leaves both fields null. addAll appends the entries of another
 * page so the list grows.
 */
package com.brabevik.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MangaList {
    public JSONArray mangas;
    public String nextLink;
    public MangaList(String body) {
        if (body != null && body.length() != 0) {
            try {
                Object json = new JSONTokener(body).nextValue();

                if (json != null && (json instanceof JSONObject)) {
                    mangas = ((JSONObject)json).optJSONArray("mangas");
                    // optString returns "" when the key is absent, so any parsed object makes
                    // nextLink non-null, and isEmpty is true only when no object was parsed.
                    nextLink = ((JSONObject)(json)).optString("nextLink");
                }
            } catch (JSONException e) {

            }
        }
    }

    public boolean isEmpty() {
        return nextLink == null && mangas == null;
    }

    public int getCount() {
        return mangas != null ? mangas.length() : 0;
    }

    public String getName(int i) {
        // An index out of range returns null; an entry without "name" returns "".
        return i >= 0 && i < getCount() ? mangas.optJSONObject(i).optString("name") : null;
    }

    public String getCover(int i) {
        return i >= 0 && i < getCount() ? mangas.optJSONObject(i).optString("cover") : null;
    }

    public String getLatest(int i) {
        return i >= 0 && i < getCount() ? mangas.optJSONObject(i).optString("latest") : null;
    }

    public String getMJLink(int i) {
        return i >= 0 && i < getCount() ? mangas.optJSONObject(i).optString("mJLink") : null;
    }

    public boolean isOn(int i) {
        // An index out of range gives true, while an entry without "isOn" gives false.
        return i >= 0 && i < getCount() ? mangas.optJSONObject(i).optBoolean("isOn") : true;
    }

    public void addAll(MangaList list) {
        JSONArray mangas = list.mangas;
        // Nothing is appended when this list has no array of its own.
        if (mangas != null && mangas.length() > 0 && this.mangas != null) {
            for ( int i = 0; i < mangas.length(); ++i) {
                this.mangas.put(mangas.optJSONObject(i));
            }
        }
    }
}

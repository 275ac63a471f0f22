/*
 * Indexed access to page entries with "pRef" and "pUrl" fields. The list is built either by
 * parsing text as a JSON array or from an existing array. Out-of-range indices give null, and size
 * is 0 when there is no array.
 */
package com.brabevik.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class PageRefList {

    JSONArray entries;

    public PageRefList(String content) {
        try {
            if ((content != null) && (content.length() != 0)) {
                JSONTokener jObj = new JSONTokener(content);
                Object eachObj = jObj.nextValue();
                if (eachObj != null) {

                    if (eachObj instanceof JSONArray) {

                        entries = (JSONArray) eachObj;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Stores the given array reference as is; null is accepted and makes size() return 0.
     */
    public PageRefList(JSONArray refs) {
        entries = refs;
    }


    public int size() {
        if (entries != null) {
            return entries.length();
        } else {
            return 0;
        }
    }

    public String getRef(int index) {

        // The size() check also covers a null array, since size() is 0 then.
        if ((index >= 0) && (index < size())) {
            return entries.optJSONObject(index).optString("pRef");
        }
        return null;
    }

    public String getUrl(int index) {

        if ((index >= 0) && (index < size())) {
            return entries.optJSONObject(index).optString("pUrl");
        }
        return null;
    }
}

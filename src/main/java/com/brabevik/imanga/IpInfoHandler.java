/*
 * Second step of the IP country lookup. It parses the JSON reply, takes country_id from its data
 * object and stores it as countryCode in the default shared preferences, then runs the country
 * redirect check. Nothing happens when a code is already stored, the body is empty, the JSON is
 * not an object or data is missing.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class IpInfoHandler extends BaseJsonHttpResponseHandler {
    /**
     * Lookup handler that created this one; only its context is used here, for the preference
     * write.
     */
    final IpLookupHandler parent;

    IpInfoHandler(IpLookupHandler parent) {
        this.parent = parent;
    }


    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // Returning null leaves the response argument null, so onSuccess parses the raw text
        // itself.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        try {
            if (TextUtils.isEmpty(rawJsonResponse)) {
                return;
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SharedApplication.appContext);
            String country = sharedPreferences.getString("countryCode", "");
            if (!TextUtils.isEmpty(country)) {
                return;
            }
            Object json = new JSONTokener(rawJsonResponse).nextValue();
            if (json != null && json instanceof JSONObject) {
                JSONObject jsonObjectRoot = (JSONObject) json;
                JSONObject jsonObjectData = jsonObjectRoot.optJSONObject("data");
                if (jsonObjectData == null)
                    return;
                // Example: {"data":{"country_id":"FR"}} stores FR. An absent key yields an empty
                // string and stores nothing.
                country = jsonObjectData.optString("country_id");
                if (!TextUtils.isEmpty(country)) {
                    PreferenceManager.getDefaultSharedPreferences(parent.context)
                            .edit()
                            .putString("countryCode", country)
                            .commit();
                    // Runs only after a new code has been committed.
                    SharedApplication.checkCountryRedirect();
                }
            }
        } catch (JSONException ex) {
        }
    }
}

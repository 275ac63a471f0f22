/*
 * Saves a country code from a JSON response into the default shared preferences, then runs the
 * app's country redirect check. A code already stored is never replaced, so only the first
 * non-empty code counts. Empty bodies, non-object JSON and parse errors leave preferences
 * untouched.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class CountryCodeHandler extends BaseJsonHttpResponseHandler {
    final Context context;

    CountryCodeHandler(Context context) {
        this.context = context;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        try {
            if (TextUtils.isEmpty(rawJsonResponse))
                return;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SharedApplication.appContext);
            String country = sharedPreferences.getString("countryCode", "");
            // The empty default marks that no code is stored; any stored non-empty code ends the
            // handler here.
            if (!TextUtils.isEmpty(country)) {
                return;
            }
            Object json = new JSONTokener(rawJsonResponse).nextValue();
            if (json != null && json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                // optString gives an empty string when the key is absent, so {} stores nothing,
                // while {"countryCode":"FR"} stores FR.
                country = jsonObject.optString("countryCode");
                if (!TextUtils.isEmpty(country)) {
                    PreferenceManager.getDefaultSharedPreferences(context)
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

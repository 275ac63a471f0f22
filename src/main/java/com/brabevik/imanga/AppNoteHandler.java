/*
 * Shows a one-time note from a JSON HTTP response. The raw body becomes a NoteInfo; a valid note
 * whose id is not yet in the shared id set appears in a themed dialog. Its id is then added to
 * that set and saved under "appNoteIds". Library parsing is bypassed, so only the raw text is
 * used, and failures are ignored.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.data.NoteInfo;
import com.brabevik.c.ThemeUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

class AppNoteHandler extends BaseJsonHttpResponseHandler {
    final EntranceAC activity;
    final SharedPreferences prefs;
    /**
     * Ids already shown. The same set instance is written back to preferences, so adding an id
     * here also changes the caller's set.
     */
    final Set noteIds;

    AppNoteHandler(EntranceAC activity, Set noteIds, SharedPreferences prefs) {
        this.activity = activity;
        this.noteIds = noteIds;
        this.prefs = prefs;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // Returning null leaves the response argument null in onSuccess, which reads the raw text
        // instead.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        if (!TextUtils.isEmpty(rawJsonResponse)) {
            NoteInfo note = new NoteInfo(rawJsonResponse);
            String message = note.getNoteMessage();
            String id = note.getNoteId();
            if (note.isValid()) {
                // Each note is shown only once; its id is remembered afterwards
                if (message != null && id != null && !noteIds.contains(id)) {
                    // The dialog follows the current dark or light theme, and taps outside it do
                    // not dismiss it.
                    new MaterialDialog.Builder(activity)
                            .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                            .title(note.getNoteTitle())
                            .content(message)
                            .negativeText("OK")
                            .canceledOnTouchOutside(false)
                            .show();
                    noteIds.add(id);
                    // commit writes synchronously, so the id is stored before the method returns.
                    prefs.edit().putStringSet("appNoteIds", noteIds).commit();
                }
            }
        }
    }
}

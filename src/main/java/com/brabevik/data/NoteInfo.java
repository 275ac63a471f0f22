/*
 * Parses a JSON object from a response body and exposes its note id, title, message and validity
 * flag. When the input is empty, cannot be parsed or is not an object, note stays null and every
 * getter returns null or false.
 */
package com.brabevik.data;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NoteInfo {

    JSONObject note;
    public NoteInfo(String body) {
        if (body != null && body.length() != 0) {
            try {
                Object json = new JSONTokener(body).nextValue();
                if (json != null && (json instanceof JSONObject)) {
                    note = (JSONObject) json;
                }
            } catch (JSONException e) {

            }
        }
    }

    public String getNoteId() { return note != null ? note.optString("noteId") : null; }
    public String getNoteMessage() { return note != null ? note.optString("noteMessage") : null; }
    public String getNoteTitle() { return note != null ? note.optString("noteTitle") : null; }
    /**
     * Only "YES" in any case, for example "yes", counts as valid; a missing key gives "", which is
     * false.
     */
    public boolean isValid() { return note != null && note.optString("noteIsValid").equalsIgnoreCase("YES")?true:false; }
}

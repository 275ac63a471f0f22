package com.brabevik.download;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Once the JSON file is saved, puts it on the signed-in user under its key and saves the user.
 */
class UploadCallback implements SaveCallback {
    final String key;
    final ParseFile file;

    UploadCallback(String key, ParseFile file) {
        this.key = key;
        this.file = file;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            ParseUser user = ParseUser.getCurrentUser();
            user.put(key, file);
            user.saveInBackground();
        }
    }
}

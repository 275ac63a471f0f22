package com.brabevik.download;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * After a list file is uploaded, stores it under its key on the signed-in user.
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
            ParseUser.getCurrentUser().put(key, file);
            ParseUser.getCurrentUser().saveInBackground();
        }
    }
}

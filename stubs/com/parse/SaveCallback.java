// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): the callback run after a save.

package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}

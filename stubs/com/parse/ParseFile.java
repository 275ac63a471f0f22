// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): a file field of
// the user; its bytes are kept in memory with the user that holds it.

package com.parse;

public class ParseFile {
    private final byte[] data;

    public ParseFile(byte[] data) {
        this.data = data;
    }

    public void saveInBackground(SaveCallback callback) {
        callback.done(null);
    }

    public void getDataInBackground(GetDataCallback callback) {
        callback.done(data, null);
    }
}

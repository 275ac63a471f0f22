// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): the callback that receives a file's data.

package com.parse;

public interface GetDataCallback {
    void done(byte[] data, ParseException e);
}

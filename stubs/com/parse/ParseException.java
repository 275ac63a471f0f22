// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): the error handed to callbacks and thrown by sign-in.

package com.parse;

public class ParseException extends Exception {
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int USERNAME_MISSING = 200;
    public static final int USERNAME_TAKEN = 202;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

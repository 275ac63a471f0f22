// Plain stand-in for ParseLoginUI (the sign-in screens of the Parse SDK): builds the Intent that opens
// the stand-in login screen.

package com.parse.ui;

import android.content.Context;
import android.content.Intent;

public class ParseLoginBuilder {
    private final Context context;

    public ParseLoginBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, ParseLoginActivity.class);
    }
}

// Plain stand-in for ParseLoginUI (the sign-in screens of the Parse SDK): the helper called after log-out;
// the stand-in login screen keeps no state, so there is nothing to clear.

package com.parse.ui;

import android.app.Activity;

public class ParseLogoutHelper {
    public static void onLoggedOut(Activity activity) {
    }
}

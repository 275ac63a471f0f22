// Stand-in for the store billing (Google Play Billing is not served here): it reaches no store and
// every purchase answers "not purchased". Nothing writes the isProVersion preference.
package com.brabevik.billing;

import android.app.Activity;

public class ProPurchase {

    /** Starts the purchase of the pro version; true when it was bought. */
    public static boolean buyPro(Activity activity) {
        return false;
    }
}

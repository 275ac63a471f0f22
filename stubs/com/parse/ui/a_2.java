// Plain stand-in for ParseLoginUI (the sign-in screens of the Parse SDK): ParseLoginBuilder under the shortened
// name some callers use; a() is build().

package com.parse.ui;

import android.content.Context;
import android.content.Intent;

public class a_2 extends ParseLoginBuilder {
    public a_2(Context context) {
        super(context);
    }

    public Intent a() {
        return build();
    }
}

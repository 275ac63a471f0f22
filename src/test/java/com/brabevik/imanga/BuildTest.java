package com.brabevik.imanga;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brabevik.imanganew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build is real: aapt's resources reach Robolectric, and the app's own code runs against them. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void resourcesLinkedByAaptAreReadThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.brabevik.imanganew", context.getPackageName());
        assertEquals("iManga", context.getString(R.string.app_name));
        // a library's resource, read through the app's R (appcompat's SearchView id)
        assertEquals(androidx.appcompat.R.id.search_src_text, R.id.search_src_text);
    }
}

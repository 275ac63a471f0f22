// Plain stand-in for MoPub ads: the set-up listener.

package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

// Plain stand-in for MoPub ads: the error codes.

package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}

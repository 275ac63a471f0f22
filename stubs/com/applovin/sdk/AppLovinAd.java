// Plain stand-in for the AppLovin SDK: a loaded ad (none is ever loaded).

package com.applovin.sdk;

public interface AppLovinAd {
}

// Plain stand-in for the AppLovin SDK: the configuration handed to the set-up listener.

package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}

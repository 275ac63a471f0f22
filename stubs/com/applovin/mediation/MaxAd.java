// Plain stand-in for AppLovin MAX: a loaded ad (none is ever loaded).

package com.applovin.mediation;

public interface MaxAd {
}

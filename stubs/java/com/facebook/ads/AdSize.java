// Stand-in for the Audience Network SDK's com.facebook.ads.AdSize: the size of a banner AdView.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

// Stand-in for the Audience Network SDK's com.facebook.ads.Ad: the ad that a listener's callbacks name.
package com.facebook.ads;

public interface Ad {
}

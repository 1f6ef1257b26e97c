// Stand-in for the ad network's SDK, which is not rebuilt here: what the listeners are handed.
package com.facebook.ads;

public interface Ad {
}

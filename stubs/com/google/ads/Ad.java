// Stand-in for the ad SDK (com.google.ads), which is not rebuilt here: no ad is ever served.
package com.google.ads;

/** An ad unit that reports to an AdListener. */
public interface Ad {
}

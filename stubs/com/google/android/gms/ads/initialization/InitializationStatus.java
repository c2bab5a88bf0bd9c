/* Stand-in for Google's mobile ads InitializationStatus (see MobileAds). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

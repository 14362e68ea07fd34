// Stand-in for the ads SDK's NativeAd (com.google.android.gms.ads.nativead): a plain ad with a
// headline.
package com.google.android.gms.ads.nativead;

public final class NativeAd {
  private final String headline;

  public NativeAd(String headline) {
    this.headline = headline;
  }

  public String getHeadline() {
    return headline;
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
  }
}

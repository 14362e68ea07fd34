// Stand-in for the ads SDK's AdLoader (com.google.android.gms.ads): loading answers at once with
// plain native ads from the loader's ad unit.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
  private final String adUnitId;
  private final NativeAd.OnNativeAdLoadedListener listener;

  private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
    this.adUnitId = adUnitId;
    this.listener = listener;
  }

  public void loadAds(AdRequest request, int maxNumberOfAds) {
    // Each call delivers exactly maxNumberOfAds, though the SDK may return fewer than asked.
    for (int i = 1; i <= maxNumberOfAds; i++) {
      listener.onNativeAdLoaded(new NativeAd("Ad " + i + " of " + adUnitId));
    }
  }

  public static final class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener listener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(adUnitId, listener);
    }
  }
}

// Stand-in for the ads SDK's InterstitialAd (com.google.android.gms.ads.interstitial): loading
// answers at once with a plain ad from the ad unit; showing one only counts it in timesShown, which
// tests read.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
  public static int timesShown;

  private final String adUnitId;

  private InterstitialAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    callback.onAdLoaded(new InterstitialAd(adUnitId));
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void show(Activity activity) {
    timesShown++;
  }
}

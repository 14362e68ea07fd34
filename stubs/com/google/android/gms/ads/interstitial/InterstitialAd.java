// Stand-in for the ads SDK's InterstitialAd (com.google.android.gms.ads.interstitial): loading
// answers at once with a plain ad; showing one only counts it in timesShown, which tests read.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
  public static int timesShown;

  private InterstitialAd() {
  }

  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    // Always succeeds, unlike the SDK's load.
    callback.onAdLoaded(new InterstitialAd());
  }

  public void show(Activity activity) {
    timesShown++;
  }
}

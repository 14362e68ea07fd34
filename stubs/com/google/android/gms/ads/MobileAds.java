// Stand-in for the ads SDK's MobileAds (com.google.android.gms.ads), which cannot be had here: it
// starts no ad service and answers the start-up at once, with its one adapter ready.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {

  private MobileAds() {
  }

  /**
   * Calls back before returning; the SDK answers asynchronously.
   */
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
        MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY))));
  }
}

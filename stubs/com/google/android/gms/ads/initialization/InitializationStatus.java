// Stand-in for the ads SDK's start-up state (com.google.android.gms.ads.initialization): each
// adapter's name and state.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public final class InitializationStatus {
  private final Map<String, AdapterStatus> adapterStatusMap;

  public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
    this.adapterStatusMap = adapterStatusMap;
  }

  public Map<String, AdapterStatus> getAdapterStatusMap() {
    return adapterStatusMap;
  }
}

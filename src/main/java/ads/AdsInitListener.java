package ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

import timber.log.Timber;

/**
 * Logs the state of each ads adapter once the ads SDK has started.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

  /** AppWeapon hands in its context; the log needs none. */
  public AdsInitListener(Context context) {
  }

  /**
   * Logs one info line per adapter, whatever its state. AppWeaponTest looks for logs tagged
   * AdsInitListener, so moving this logging out of the class can change that tag.
   */
  @Override
  public void onInitializationComplete(InitializationStatus status) {
    for (Map.Entry<String, AdapterStatus> adapter : status.getAdapterStatusMap().entrySet()) {
      Timber.i("Ads adapter %s: %s", adapter.getKey(), adapter.getValue().getInitializationState());
    }
  }
}

/*
 * Shows the fragment_splash layout through Fragment's layout constructor and has no other
 * behavior.
 */
package app.mods;

import androidx.fragment.app.Fragment;

import com.cyleto.skyblock.R;

public final class SplashFragment extends Fragment {
  
  public SplashFragment() {
    super(R.layout.fragment_splash);
  }
}

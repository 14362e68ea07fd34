/*
 * Rebinds the mod list fragment's recycler view to a new adapter over the fragment's current mods.
 * The list fragment's reload callback runs it inside runOnUiThread.
 */
package app.mods;

import android.view.View;

import com.cyleto.skyblock.R;

public final class LoadModsTask implements Runnable {
  public final ModListFragment fragment;

  public LoadModsTask(ModListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.recyclerView.setAdapter(fragment.new ModAdapter(fragment.mods));
    // An empty list keeps the spinner and the loading text visible; otherwise both are hidden.
    if (fragment.mods.isEmpty()) {
      fragment.progressBar.setVisibility(View.VISIBLE);
      fragment.progressText.setText(fragment.getString(R.string.loading));
      fragment.progressText.setVisibility(View.VISIBLE);
    } else {
      fragment.hideProgress();
    }
  }
}

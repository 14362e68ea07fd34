/*
 * Handles a tap on a mod card by starting ModActivity from the fragment's activity, passing the
 * mod as a string extra built from toData().toString().
 */
package app.mods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import model.Mod;

import org.cyleto.skyblock.ModActivity;

public final class ModClickListener implements View.OnClickListener {
  public final ModListFragment fragment;
  public final Mod mod;

  public ModClickListener(ModListFragment fragment, Mod mod) {
    this.fragment = fragment;
    this.mod = mod;
  }

  @Override
  public void onClick(View view) {
    // requireActivity throws IllegalStateException if the fragment is detached when the click
    // arrives.
    Activity activity = fragment.requireActivity();
    Intent intent = new Intent(activity, ModActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("data received from mod", mod.toData().toString());
    activity.startActivity(intent);
  }
}

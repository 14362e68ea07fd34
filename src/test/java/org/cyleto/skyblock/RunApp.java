package org.cyleto.skyblock;

import androidx.fragment.app.Fragment;

import app.mods.ModListFragment;

import com.cyleto.skyblock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: the README's run command. Starts the app at MainActivity against the feed that
 * mods_url names and prints the titles of the mod cards that a phone's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RunApp {

  @Test
  public void run() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // An array, so the lambda can keep the fragment it found.
    Fragment[] shown = new Fragment[1];
    // Waits for the list to show at least one card. With no answer in about five seconds, await
    // fails with timed out.
    Feed.await(() -> (shown[0] = activity.getSupportFragmentManager()
        .findFragmentById(R.id.container)) instanceof ModListFragment
        && !ModListFragmentTest.titles((ModListFragment) shown[0]).isEmpty());
    ModListFragmentTest.titles((ModListFragment) shown[0]).forEach(System.out::println);
  }
}

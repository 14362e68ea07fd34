/*
 * Tests the list screen hosted alone in a plain activity: cards for mods already in memory, the
 * network error shown when there are none, and the reload from the feed that follows, which either
 * fills the list or leaves the spinner and loading text showing.
 */
package org.cyleto.skyblock;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.mods.ModListFragment;

import com.cyleto.skyblock.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Mod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModListFragmentTest {
  @Rule
  public final Feed feed = new Feed();

  static ModListFragment show() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    ModListFragment fragment = new ModListFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  /** The titles of the cards that the list shows. */
  static List<String> titles(ModListFragment fragment) {
    List<String> titles = new ArrayList<>();
    // Only child views that are laid out count, so this gives the cards on screen, not the whole
    // list.
    for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
      TextView title = fragment.recyclerView.getChildAt(i).findViewById(R.id.titleView);
      titles.add(title.getText().toString());
    }
    return titles;
  }

  @Test
  public void showsOneCardPerModAndHidesTheProgress() throws Exception {
    AppWeapon.mods = Arrays.asList(new Mod("First", "", "", URI.create("x")),
        new Mod("Second", "", "", URI.create("y")));
    ModListFragment fragment = show();
    Feed.await(() -> fragment.recyclerView.getChildCount() == 2);
    assertEquals(Arrays.asList("First", "Second"), titles(fragment));
    assertEquals(View.GONE, fragment.progressBar.getVisibility());
    assertEquals(View.GONE, fragment.progressText.getVisibility());
  }

  @Test
  public void withoutModsShowsTheErrorThenTheReloadedList() throws Exception {
    feed.serve(Feed.mods("Reloaded"));
    ModListFragment fragment = show();
    // The Feed rule left no mods, so the error shows right after creation, before the feed
    // answers.
    assertEquals(fragment.getString(R.string.error_network), fragment.progressText.getText());
    assertEquals(View.GONE, fragment.progressBar.getVisibility());
    Feed.await(() -> titles(fragment).equals(Collections.singletonList("Reloaded")));
    assertEquals(View.GONE, fragment.progressText.getVisibility());
  }

  @Test
  public void reloadThatStaysEmptyShowsTheSpinnerAndLoadingText() throws Exception {
    // An empty array is still an answer, but the reload leaves no mods, so the spinner comes back
    // with the loading text.
    feed.serve("[]");
    ModListFragment fragment = show();
    Feed.await(() -> fragment.progressBar.getVisibility() == View.VISIBLE);
    assertEquals(fragment.getString(R.string.loading), fragment.progressText.getText());
    assertEquals(View.VISIBLE, fragment.progressText.getVisibility());
  }
}

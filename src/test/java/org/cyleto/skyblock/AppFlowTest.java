/*
 * Drives the app under Robolectric from launch to download: the splash and its timer, a card tap,
 * the guide's steps, the download dialog's buttons and the ads along the way. The Feed rule serves
 * mods over loopback, and the helpers build the guide from MOD's data and step it by clicking
 * Next.
 */
package org.cyleto.skyblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import app.mods.ModDetailFragment;
import app.mods.ModDownloadDialog;
import app.mods.ModListFragment;
import app.mods.SplashFragment;

import com.cyleto.skyblock.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Mod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
  private static final Mod MOD = new Mod("Sky", "Sky text", "http://localhost:1/Sky.png",
      URI.create("http://localhost:1/Sky.zip"));

  @Rule
  public final Feed feed = new Feed();

  @Before
  public void setUp() {
    // timesShown is static and lasts from one test to the next, so the ad counts below start from
    // zero only after this reset.
    InterstitialAd.timesShown = 0;
  }

  private static Fragment shown(FragmentActivity activity) {
    // Idling runs the posted fragment transactions, so the container holds the latest committed
    // fragment when it is read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private static ModActivity guide() {
    // The extra's key must match the one ModActivity reads, and toData gives the JSON form that
    // ModActivity parses back into a Mod.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModActivity.class)
        .putExtra("data received from mod", MOD.toData().toString());
    return Robolectric.buildActivity(ModActivity.class, intent).setup().get();
  }

  private static ModDetailFragment next(ModActivity activity) {
    ((ModDetailFragment) shown(activity)).nextButton.performClick();
    return (ModDetailFragment) shown(activity);
  }

  /** Walks the guide to step 5 and taps Download. */
  private static ModDownloadDialog download(ModActivity activity) {
    // From step 0 this clicks Next five times; at step 5 it skips the loop, so it also works again
    // after a dialog has closed.
    while (((ModDetailFragment) shown(activity)).step < 5) {
      next(activity);
    }
    // Next at step 5 shows the dialog instead of a new step; the dialog is not in the container,
    // so it is taken as the last fragment added.
    next(activity);
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    return (ModDownloadDialog) fragments.get(fragments.size() - 1);
  }

  @Test
  public void startShowsTheSplashThenTheFeedsTitles() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // The feed answers only once it is served, so the splash shows until then.
    assertTrue(shown(activity) instanceof SplashFragment);
    feed.serve(Feed.mods("First", "Second"));
    // await idles without moving the looper's clock, so the two-second fallback never fires here
    // and the list can only come from the fetch's callback.
    Feed.await(() -> shown(activity) instanceof ModListFragment
        && ModListFragmentTest.titles((ModListFragment) shown(activity)).size() == 2);
    assertEquals(Arrays.asList("First", "Second"),
        ModListFragmentTest.titles((ModListFragment) shown(activity)));
  }

  @Test
  public void splashGivesWayToTheListAfterItsTimeWithoutAnAnswer() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // No answer is queued, so the server holds the request; moving the clock by SPLASH_MILLIS runs
    // the delayed showList instead.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(shown(activity) instanceof ModListFragment);
  }

  @Test
  public void tappingACardOpensTheModAtStepZero() throws Exception {
    AppWeapon.mods = Collections.singletonList(MOD);
    ModListFragment list = ModListFragmentTest.show();
    Feed.await(() -> list.recyclerView.getChildCount() == 1);
    list.recyclerView.getChildAt(0).findViewById(R.id.imageView).performClick();
    // Robolectric records the started intent instead of launching it, so the test starts
    // ModActivity from that intent by hand.
    Intent intent = shadowOf(list.requireActivity()).getNextStartedActivity();
    assertEquals(ModActivity.class.getName(), intent.getComponent().getClassName());

    ModActivity activity = Robolectric.buildActivity(ModActivity.class, intent).setup().get();
    ModDetailFragment step = (ModDetailFragment) shown(activity);
    assertEquals(activity.getString(R.string.install_prepare), step.textView.getText().toString());
    // Glide keeps its request as a tag on the target view, and the request's text names the model
    // it loads.
    Object request = step.imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    assertTrue(String.valueOf(request).contains("[model=" + MOD.image));
  }

  @Test
  public void nextWalksTheGuideToTheDownload() {
    ModActivity activity = guide();
    int[] texts = {R.string.install1, R.string.install2, R.string.install3, R.string.install4};
    for (int text : texts) {
      assertEquals(activity.getString(text), next(activity).textView.getText().toString());
    }
    ModDetailFragment last = next(activity);
    assertEquals(MOD.text, last.textView.getText().toString());
    assertEquals(activity.getString(R.string.button_download),
        last.nextButton.getText().toString());
    assertTrue(download(activity).getDialog().isShowing());
  }

  @Test
  public void downloadDialogOpensTheLinkOrSaysThereIsNoBrowserAndNoClosesIt() {
    ModActivity activity = guide();
    ModDownloadDialog dialog = download(activity);
    dialog.getDialog().findViewById(R.id.buttonYes).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse(MOD.uri.toString()), view.getData());
    assertFalse(dialog.isAdded());

    // From here a started intent must resolve to a known activity, and none handles the link, so
    // the yes button ends in the no-browser toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    download(activity).getDialog().findViewById(R.id.buttonYes).performClick();
    assertEquals("No browser installed to load url", ShadowToast.getTextOfLatestToast());

    dialog = download(activity);
    dialog.getDialog().findViewById(R.id.buttonNo).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isAdded());
    // getNextStartedActivity already took the yes button's intent off the queue, so null here
    // means the no button started nothing.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void guideShowsANativeAdAndTheInterstitialOnEvenSteps() {
    ModActivity activity = guide();
    TextView ad = shown(activity).requireView().findViewById(R.id.adTemplate);
    assertTrue(AdManager.nativeAds.stream()
        .anyMatch(nativeAd -> nativeAd.getHeadline().equals(ad.getText().toString())));
    // Step 0 has already shown one interstitial; the stub loads the next one at once, so one is
    // ready again at step 2, while step 1 shows none.
    assertEquals(1, InterstitialAd.timesShown);
    next(activity);
    assertEquals(1, InterstitialAd.timesShown);
    next(activity);
    assertEquals(2, InterstitialAd.timesShown);
  }

  @Test
  public void subscribersSeeNoAds() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("subRep", true).commit();
    ModActivity activity = guide();
    TextView ad = shown(activity).requireView().findViewById(R.id.adTemplate);
    assertEquals("", ad.getText().toString());
    assertEquals(0, InterstitialAd.timesShown);
  }
}

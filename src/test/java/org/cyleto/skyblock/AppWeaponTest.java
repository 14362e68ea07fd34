/*
 * Tests the app class's start-up and its mod fetch against the loopback feed. A good answer fills
 * AppWeapon.mods in feed order, caches it and calls back once. A server error, an incomplete mod,
 * a dropped connection or the lack of an internet transport load the cached copy instead and never
 * call back.
 */
package org.cyleto.skyblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.preference.PreferenceManager;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import model.Mod;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppWeaponTest {
  /**
   * Robolectric builds the manifest's application, so this is the AppWeapon whose onCreate has
   * already run.
   */
  private final AppWeapon app = (AppWeapon) RuntimeEnvironment.getApplication();
  private final AtomicInteger callbacks = new AtomicInteger();
  @Rule
  public final Feed feed = new Feed();

  private void fetch() {
    // The callback is a Kotlin function returning Unit, so from Java it must return Unit.INSTANCE;
    // it only counts calls.
    AppWeapon.ModRepository.fetchMods(app, () -> {
      callbacks.incrementAndGet();
      return Unit.INSTANCE;
    });
  }

  private String cache() {
    return PreferenceManager.getDefaultSharedPreferences(app).getString("cache", null);
  }

  private void cacheOneMod() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("cache", Feed.mods("Cached")).commit();
  }

  @Test
  public void startPlantsTheLogTreeInitialisesAdsAndCreatesTheAdManager() {
    assertTrue(Timber.treeCount() > 0);
    // The stub MobileAds calls AdsInitListener synchronously during start-up, so its adapter log
    // line is already recorded.
    assertFalse(ShadowLog.getLogsForTag("AdsInitListener").isEmpty());
    assertNotNull(app.getAdManager());
  }

  @Test
  public void goodAnswerFillsModsInOrderCachesThemAndCallsBack() throws Exception {
    String body = Feed.mods("First", "Second");
    feed.serve(body);
    fetch();
    Feed.await(() -> callbacks.get() == 1);
    assertEquals(2, AppWeapon.mods.size());
    assertEquals("First", AppWeapon.mods.get(0).title);
    assertEquals(URI.create("http://localhost:1/Second.zip"), AppWeapon.mods.get(1).uri);
    assertEquals(body, cache());
  }

  @Test
  public void emptyBodyGivesAnEmptyList() throws Exception {
    AppWeapon.mods = Collections.singletonList(new Mod("Old", "", "", URI.create("x")));
    feed.serve("");
    fetch();
    Feed.await(() -> callbacks.get() == 1);
    assertTrue(AppWeapon.mods.isEmpty());
    // An empty body counts as an empty feed: the old list is dropped, and the cache holds an empty
    // JSON array, not the body.
    assertEquals("[]", cache());
  }

  @Test
  public void badAnswerAndFailedCallLoadTheCacheWithoutCallingBack() throws Exception {
    cacheOneMod();
    // A 500 whose body is a valid feed still falls back to the cache, so the status alone rules
    // the answer out.
    feed.server.enqueue(new MockResponse().setResponseCode(500).setBody(Feed.mods("Server")));
    fetch();
    Feed.await(() -> !AppWeapon.mods.isEmpty());
    assertEquals("Cached", AppWeapon.mods.get(0).title);

    // Loading the cache keeps a non-empty list, as the last test shows, so the list is cleared
    // before each case to let the reload show.
    AppWeapon.mods = Collections.emptyList();
    feed.serve("[{\"title\": \"No other keys\"}]");
    fetch();
    Feed.await(() -> !AppWeapon.mods.isEmpty());
    assertEquals("Cached", AppWeapon.mods.get(0).title);

    AppWeapon.mods = Collections.emptyList();
    feed.server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
    fetch();
    Feed.await(() -> !AppWeapon.mods.isEmpty());
    assertEquals("Cached", AppWeapon.mods.get(0).title);
    // The pause gives a late callback time to arrive before the count is checked.
    Thread.sleep(200);
    assertEquals(0, callbacks.get());
    assertEquals(Feed.mods("Cached"), cache());
  }

  @Test
  public void offlineStartsNoRequestAndLoadsTheCache() throws Exception {
    cacheOneMod();
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities bluetoothOnly = ShadowNetworkCapabilities.newInstance();
    shadowOf(bluetoothOnly).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH);
    // With only a Bluetooth transport, the active network counts as offline.
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), bluetoothOnly);
    fetch();
    // There is no await: offline, the cache is loaded before fetchMods returns.
    assertEquals("Cached", AppWeapon.mods.get(0).title);
    assertEquals(0, feed.server.getRequestCount());
    assertEquals(0, callbacks.get());
  }

  @Test
  public void cachedCopyLeavesAListInMemoryAlone() throws Exception {
    cacheOneMod();
    AppWeapon.mods = Collections.singletonList(new Mod("Fresh", "", "", URI.create("x")));
    AppWeapon.ModRepository.loadCachedMods(app);
    assertEquals("Fresh", AppWeapon.mods.get(0).title);
  }
}

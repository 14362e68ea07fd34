package org.cyleto.skyblock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyleto.skyblock.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Serves a mods feed on loopback at the address that mods_url names; no mods are loaded first. */
final class Feed extends ExternalResource {
  final MockWebServer server = new MockWebServer();

  @Override
  protected void before() throws IOException {
    // Empties the mods so no list from an earlier test leaks in.
    AppWeapon.mods = Collections.emptyList();
    HttpUrl url = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.mods_url));
    // Binds to the host and port of mods_url, so the app's own URL reaches this server.
    server.start(InetAddress.getByName(url.host()), url.port());
  }

  @Override
  protected void after() {
    try {
      server.shutdown();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** A feed body with one mod per title, in the feed's keys. */
  static String mods(String... titles) throws JSONException {
    JSONArray array = new JSONArray();
    for (String title : titles) {
      array.put(new JSONObject().put("title", title).put("text", title + " text")
          .put("image", "http://localhost:1/" + title + ".png")
          .put("download", "http://localhost:1/" + title + ".zip"));
    }
    return array.toString();
  }

  void serve(String body) {
    // Each queued response answers one request, in order.
    server.enqueue(new MockResponse().setBody(body));
  }

  /** Runs the main looper's due tasks, without moving its clock, until the condition holds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // 250 tries with a 20 ms sleep each give other threads about five seconds of real time.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }
}

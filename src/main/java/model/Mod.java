package model;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mod of the feed. Its JSON form uses the feed's keys, so a cached or passed-on copy reads
 * back like a fetched one.
 */
public final class Mod {
  public final String title;
  public final String text;
  public final String image;
  public final URI uri;

  public Mod(String title, String text, String image, URI uri) {
    this.title = title;
    this.text = text;
    this.image = image;
    this.uri = uri;
  }

  /**
   * These keys must match what ModActivity reads back: title, text, image, and download as the
   * URI's string. A null uri throws NullPointerException here.
   */
  public JSONObject toJson() {
    try {
      return new JSONObject()
          .put("title", title)
          .put("text", text)
          .put("image", image)
          .put("download", uri.toString());
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The data that ModClickListener hands to ModActivity: the same form as the cache.
   */
  public JSONObject toData() {
    return toJson();
  }
}

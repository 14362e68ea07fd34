/*
 * Opens the download dialog's mod URI with an ACTION_VIEW intent on the given activity, as a
 * Kotlin no-argument function that returns Unit.
 */
package app.mods;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import model.Mod;

public final class OpenLinkAction extends Lambda implements Function0 {
  public final ModDownloadDialog dialog;
  public final FragmentActivity activity;

  public OpenLinkAction(ModDownloadDialog dialog, FragmentActivity activity) {
    super(0);
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public Object invoke() {
    Activity activity = this.activity;
    Mod mod = dialog.mod;
    try {
      // The java.net.URI is turned into an android Uri through its string form.
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mod.uri.toString())));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, "No browser installed to load url", Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}

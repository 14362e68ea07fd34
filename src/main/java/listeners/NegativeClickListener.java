package listeners;

import android.view.View;

import app.mods.ModDownloadDialog;

/**
 * The download dialog's no button: closes the dialog.
 */
public final class NegativeClickListener implements View.OnClickListener {
  public final ModDownloadDialog dialog;

  public NegativeClickListener(ModDownloadDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // Closes the dialog without opening the link. AppFlowTest checks that no activity starts after
    // this.
    dialog.dismiss();
  }
}

package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mods.ModDetailFragment;
import app.mods.ModDownloadDialog;
import app.mods.OpenLinkAction;

import com.cyleto.skyblock.R;

/**
 * The guide's Next button and the download dialog's yes button. Next shows the guide's next step
 * until step 5, where the button reads Download and asks for the download instead; yes opens the
 * mod's download link and closes the dialog.
 */
public final class PositiveClickListener implements View.OnClickListener {
  public final ModDetailFragment fragment;
  public final ModDownloadDialog dialog;

  public PositiveClickListener(ModDetailFragment fragment) {
    this.fragment = fragment;
    this.dialog = null;
  }

  public PositiveClickListener(ModDownloadDialog dialog) {
    this.fragment = null;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // The constructor used sets exactly one of dialog and fragment. A listener built with a dialog
    // always takes this branch.
    if (dialog != null) {
      new OpenLinkAction(dialog, dialog.requireActivity()).invoke();
      dialog.dismiss();
      return;
    }
    FragmentActivity activity = fragment.requireActivity();
    // Steps 0 to 4 advance by replacing the container's fragment. Step 5 and beyond opens the
    // download dialog instead of a sixth step.
    if (fragment.step < 5) {
      Fragment next = ModDetailFragment.factory.newInstance(fragment.mod, fragment.step + 1);
      activity.getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, next)
          .commit();
    } else {
      new ModDownloadDialog(fragment.mod).show(activity.getSupportFragmentManager(), null);
    }
  }
}

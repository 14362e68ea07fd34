/*
 * Non-cancelable confirmation dialog for downloading a mod, holding the chosen mod for its button
 * listeners. onCreateDialog builds an AlertDialog around the mod_down_dialog layout, wiring the
 * yes and no buttons to PositiveClickListener and NegativeClickListener with this dialog.
 * onCreateView also inflates the layout and removes the window title.
 */
package app.mods;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyleto.skyblock.R;

import listeners.NegativeClickListener;
import listeners.PositiveClickListener;

import model.Mod;

public final class ModDownloadDialog extends DialogFragment {
  public static final int defaultCode = 0;
  public final Mod mod;
  
  public ModDownloadDialog(Mod mod) {
    super();
    this.mod = mod;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle state) {
    View view = inflater.inflate(R.layout.mod_down_dialog, container, true);
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    // Both the fragment and its dialog are made non-cancelable, so back presses and outside taps
    // do not dismiss it.
    setCancelable(false);
    if (dialog != null) {
      dialog.setCancelable(false);
    }
    return view;
  }

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    // Inflated with a null root because AlertDialog.Builder attaches the view itself through
    // setView.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.mod_down_dialog, null, false);
    Button yes = view.findViewById(R.id.buttonYes);
    yes.setOnClickListener(new PositiveClickListener(this));
    Button no = view.findViewById(R.id.buttonNo);
    no.setOnClickListener(new NegativeClickListener(this));
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
    builder.setView(view);
    builder.setCancelable(false);
    return builder.create();
  }
}

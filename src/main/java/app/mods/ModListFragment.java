/*
 * Lists the available mods in a RecyclerView by copying AppWeapon.mods into the fragment's own
 * list, which the adapter shares. When that copy is empty it shows a network error and asks
 * AppWeapon.ModRepository.fetchMods to load mods; its callback refills the list on the UI thread
 * and rebinds it through LoadModsTask. Each bound card shows the mod's title and image, and a tap
 * on the image opens the mod through ModClickListener. onCreateView must run before onViewCreated
 * because it caches the views used there.
 */
package app.mods;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.cyleto.skyblock.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import model.Mod;

import org.cyleto.skyblock.AppWeapon;

public final class ModListFragment extends Fragment {
  
  public RecyclerView recyclerView;
  public ProgressBar progressBar;
  public TextView progressText;
  /**
   * Created once in the constructor and later only cleared and refilled, so adapters built over it
   * all see the same list object.
   */
  public List<Mod> mods;
  
  public ModListFragment() {
    super(R.layout.fragment_main);
    mods = new ArrayList<>();
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    FragmentActivity activity = getActivity();
    // Without an attached activity nothing is loaded and the views keep their layout defaults.
    if (activity != null) {
      mods.clear();
      mods.addAll(AppWeapon.mods);
      recyclerView.setAdapter(new ModAdapter(mods));
      if (mods.isEmpty()) {
        progressText.setText(getString(R.string.error_network));
        progressText.setVisibility(View.VISIBLE);
        // The progress bar is hidden while the error text stays visible until the reload callback
        // runs.
        progressBar.setVisibility(View.GONE);
        // Refills the list once the mods are loaded and refreshes the UI on the main thread
        final class ModsReloadCallback extends Lambda implements Function0 {
          ModsReloadCallback() {
            super(0);
          }

          @Override
          public Object invoke() {
            // The list and its views are changed only on the UI thread, whatever thread fetchMods
            // calls back on.
            activity.runOnUiThread(() -> {
              mods.clear();
              mods.addAll(AppWeapon.mods);
              new LoadModsTask(ModListFragment.this).run();
            });
            // A Function0 must return a value, and Unit.INSTANCE is the Kotlin result for no
            // value.
            return Unit.INSTANCE;
          }
        }
        AppWeapon.ModRepository.fetchMods(activity, new ModsReloadCallback());
      } else {
        hideProgress();
      }
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle state) {
    View rootView = inflater.inflate(R.layout.fragment_main, container, false);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    progressBar = rootView.findViewById(R.id.progress);
    progressText = rootView.findViewById(R.id.progressText);
    return rootView;
  }

  /**
   * Called by onViewCreated and LoadModsTask once there are mods to show.
   */
  public final void hideProgress() {
    progressBar.setVisibility(View.GONE);
    progressText.setVisibility(View.GONE);
  }
  
  public final class ModViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final AppCompatImageView imageView;

    public ModViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.titleView);
      imageView = view.findViewById(R.id.imageView);
    }
  }
  
  public final class ModAdapter extends RecyclerView.Adapter<ModViewHolder>  {
    
    /**
     * Refers to the fragment's list, not a copy, so getItemCount follows later clear and addAll
     * calls.
     */
    public final List<Mod> mods;
    
    public ModAdapter(List<Mod> mods) {
      super();
      this.mods = mods;
    }

    @Override
    public ModViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      View view = LayoutInflater.from(ModListFragment.this.getContext())
          .inflate(R.layout.mod_card_view, parent, false);
      return new ModViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModViewHolder holder, int pos) {
      Mod mod = mods.get(pos);
      holder.titleView.setText(mod.title);
      // A new listener on each bind keeps the click tied to the mod at this position after the
      // holder is recycled.
      holder.imageView.setOnClickListener(new ModClickListener(ModListFragment.this, mod));
      // Glide.with on the view's context ties the image load to that context's lifecycle.
      RequestManager requestManager = Glide.with(holder.imageView.getContext());
      Objects.requireNonNull(requestManager);
      requestManager.as(Drawable.class)
          .load(mod.image)
          .error(android.R.drawable.stat_notify_error)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
      return mods.size();
    }
  }
}

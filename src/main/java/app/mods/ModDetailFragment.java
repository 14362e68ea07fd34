/*
 * Shows one step of a mod's install walkthrough: the mod's image, an instruction text for that
 * step, a next button and an optional native ad. The mod and the step number arrive as argument
 * strings written by the nested factory and are rebuilt into a Mod in onCreate. onCreateView
 * inflates the layout and caches the views that onViewCreated then fills, so that order matters.
 * The next button is wired to PositiveClickListener with this fragment, and ads are shown only
 * when the "subRep" preference is false.
 */
package app.mods;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.cyleto.skyblock.R;

import java.net.URI;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import listeners.PositiveClickListener;

import model.Mod;

import com.bumptech.glide.manager.RequestManagerRetriever;

import org.cyleto.skyblock.AdManager;

import kotlin.random.Random;

import com.bumptech.glide.util.Util;

public final class ModDetailFragment extends Fragment {

  /**
   * Rebuilt from the arguments in onCreate, with the download link parsed from the "arg mod"
   * string.
   */
  public Mod mod;
  /**
   * Walkthrough step: 0 to 4 pick fixed instruction strings, any other value shows the mod's own
   * text, and 5 also relabels the button.
   */
  public int step;
  public AppCompatImageView imageView;
  public TextView textView;
  public AppCompatButton nextButton;

  public ModDetailFragment() {
    super(R.layout.fragment_mod);
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    Bundle arguments = getArguments();
    // Missing arguments or keys fall back to empty strings, and a malformed download string makes
    // URI.create throw IllegalArgumentException.
    String title = arguments != null? arguments.getString("arg title", ""):"";
    String text = arguments != null? arguments.getString("arg text", ""):"";
    String image = arguments != null? arguments.getString("arg image", ""):"";
    String download = arguments != null? arguments.getString("arg mod", ""):"";
    mod = new Mod(title, text, image, URI.create(download));
    // getInt returns 0 when the key is absent, so such a fragment shows the preparation text.
    step = arguments != null? arguments.getInt("arg final int"):0;
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    Context context = getContext();
    // Fails fast with NullPointerException if the view is created while the fragment has no
    // context.
    Objects.requireNonNull(context,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
    RequestManagerRetriever retriever = Glide.get(context).getRequestManagerRetriever();
    Objects.requireNonNull(retriever);
    Objects.requireNonNull(getContext(),
        "You cannot start a load on a fragment before it is attached or after it is destroyed");
    // Picks a request manager tied to the application on background threads, otherwise to this fragment
    RequestManager requestManager;
    if (Util.isOnBackgroundThread()) {
      requestManager = retriever.get(getContext().getApplicationContext());
    } else {
      requestManager = retriever.get(this);
    }
    Objects.requireNonNull(requestManager);
    // Loads the mod image with Glide, caching both source and transformed data on disk and showing
    // the platform error icon if the load fails.
    RequestBuilder<Drawable> request =
        requestManager.as(Drawable.class)
        .load(mod.image)
        .error(android.R.drawable.stat_notify_error)
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    // imageView is set by onCreateView, which the fragment lifecycle runs before onViewCreated.
    request.into(imageView);
    // For example, step 2 shows install2, while step 5 falls to the default branch and shows the
    // mod's description.
    switch (step) {
      case 0:
        textView.setText(getString(R.string.install_prepare));
        break;
      case 1:
        textView.setText(getString(R.string.install1));
        break;
      case 2:
        textView.setText(getString(R.string.install2));
        break;
      case 3:
        textView.setText(getString(R.string.install3));
        break;
      case 4:
        textView.setText(getString(R.string.install4));
        break;
      default:
        textView.setText(mod.text);
    }
    nextButton.setOnClickListener(new PositiveClickListener(this));
    // Only the step 5 screen relabels the button as a download button.
    if (step == 5) {
      nextButton.setText(getString(R.string.button_download));
    }
    Context viewContext = view.getContext();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(viewContext.getApplicationContext());
    {
      // A true "subRep" flag skips both the native ad and the AdManager.showAd call.
      boolean subscribed = sp.getBoolean("subRep", false);
      if (!subscribed) {
        AdManager.Companion manager = AdManager.Companion;
        TemplateView templateView = view.findViewById(R.id.adTemplate);
        // The template is filled only when AdManager holds at least one native ad.
        if (!AdManager.nativeAds.isEmpty()) {
          // Shows a randomly chosen native ad
          List<NativeAd> ads = AdManager.nativeAds;
          if (ads.isEmpty()) {
            throw new NoSuchElementException("Collection is empty.");
          }
          // nextInt(size) picks an index from 0 to size minus 1, so with three ads it returns 0, 1
          // or 2.
          templateView.setNativeAd(ads.get(Random.Default.nextInt(ads.size())));
        }
        {
          // showAd runs on even steps only, so across steps 0 to 5 it is called on 0, 2 and 4.
          if (step % 2 == 0) {
            Activity activity = requireActivity();
            manager.showAd(activity);
          }
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle state) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_mod, container, false);
    imageView = view.findViewById(R.id.imageView);
    textView = view.findViewById(R.id.textView);
    nextButton = view.findViewById(R.id.buttonNext);
    return view;
  }

  /**
   * Builds detail fragments through a Bundle so the mod and step survive fragment recreation; its
   * keys must match those read in onCreate.
   */
  public static final class ModDetailFactory {

    private ModDetailFactory() {
    }
    
    public Fragment newInstance(Mod mod, int step) {
      Fragment fragment = new ModDetailFragment();
      Bundle bundle = new Bundle();
      bundle.putString("arg title", mod.title);
      bundle.putString("arg text", mod.text);
      bundle.putString("arg image", mod.image);
      // The URI is stored in its string form and parsed back with URI.create in onCreate.
      bundle.putString("arg mod", mod.uri.toString());
      bundle.putInt("arg final int", step);
      fragment.setArguments(bundle);
      return fragment;
    }
  }
  
  /**
   * The private constructor makes this field the only factory instance.
   */
  public static final ModDetailFactory factory = new ModDetailFactory();
}

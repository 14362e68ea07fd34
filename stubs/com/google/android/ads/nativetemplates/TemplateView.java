// Stand-in for the native ad template view (com.google.android.ads.nativetemplates), which no
// registry serves: a plain text view that shows the ad's headline.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public final class TemplateView extends TextView {

  public TemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setNativeAd(NativeAd ad) {
    setText(ad.getHeadline());
  }
}

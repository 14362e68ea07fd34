package org.cyleto.skyblock

import android.app.Activity
import android.content.Context
import com.cyleto.skyblock.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

// Loads the app's ads: one interstitial, kept until it is shown, and the native ads that the
// install guide picks from.
class AdManager(context: Context) {

    init {
        loadInterstitial(context.applicationContext)
        AdLoader.Builder(context, context.getString(R.string.native_ad_unit))
            .forNativeAd { ad -> nativeAds.add(ad) }
            .build()
            .loadAds(AdRequest.Builder().build(), NATIVE_ADS)
    }

    companion object {
        private const val NATIVE_ADS = 3

        /**
         * This list is static and only ever added to. Each new AdManager adds NATIVE_ADS more, so
         * the list grows by three for every instance.
         */
        @JvmField
        val nativeAds: MutableList<NativeAd> = ArrayList()

        private var interstitial: InterstitialAd? = null

        // Shows the loaded interstitial, if there is one, and loads the next.
        fun showAd(activity: Activity) {
            val ad = interstitial ?: return
            // The field is cleared before show so the same ad is never shown twice. If the next
            // load fails, showAd does nothing until a load succeeds.
            interstitial = null
            ad.show(activity)
            loadInterstitial(activity.applicationContext)
        }

        private fun loadInterstitial(context: Context) {
            InterstitialAd.load(
                context,
                context.getString(R.string.interstitial_ad_unit),
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitial = ad
                    }
                }
            )
        }
    }
}

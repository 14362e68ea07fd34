/*
 * Sets up logging, per-process WebView data, ads and analytics when the process starts, and keeps
 * an app-wide mod list in the companion object. fetchMods checks connectivity, then requests a
 * JSON array with OkHttp. On success the callback parses it into Mod objects, saves a
 * re-serialized copy under "cache" in default shared preferences, publishes it to mods and invokes
 * the caller's callback. With no network, a non-2xx status, an I/O failure or bad JSON,
 * loadCachedMods restores mods from that saved copy instead, and the caller's callback is not
 * invoked.
 */
package org.cyleto.skyblock

import ads.AdsInitListener
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.WebView
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.cyleto.skyblock.R
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import model.Mod
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit

class AppWeapon : Application() {

    companion object ModRepository {

        /**
         * Replaced as a whole rather than mutated, and assigned from OkHttp's background thread by
         * the fetch callback paths.
         */
        @JvmField
        var mods: List<Mod> = emptyList()

        @JvmField
        var billingClient: BillingClient? = null

        // Restores the mod list from the last saved copy when nothing is loaded yet.
        fun loadCachedMods(context: Context) {
            // Keeps a list that is already loaded, such as one just fetched, from being replaced
            // by the older saved copy.
            if (mods.isNotEmpty()) return

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The "[]" default means a first launch with nothing saved yields an empty list.
            val cached = prefs.getString("cache", "[]") ?: "[]"

            val json = JSONArray(cached)
            val result = ArrayList<Mod>()
            val length = json.length()

            if (length > 0) {
                for (i in 0 until length) {
                    val o = json.getJSONObject(i)
                    result.add(
                        Mod(
                            o.getString("title"),
                            o.getString("text"),
                            o.getString("image"),
                            URI.create(o.getString("download"))
                        )
                    )
                }
            }

            // toList publishes a read-only copy rather than the mutable ArrayList built above.
            mods = result.toList()
        }

        /**
         * Holds only the application context, so a queued call keeps no Activity alive.
         */
        class ModFetchCallback (
            private val applicationCtx: Context,
            private val callback: () -> Unit
        ) : Callback {

            override fun onFailure(call: Call, e: IOException) {
                loadCachedMods(applicationCtx)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is not read on this path, so the response is closed here to release its
                // connection.
                if (response.code !in 200..299) {
                    response.close()
                    loadCachedMods(applicationCtx)
                    return
                }

                val response = response.body?.string()
                // A null or empty body becomes "[]", which parses to zero mods. That empty list is
                // then saved and published, replacing the previous cache.
                val res = if (response.isNullOrEmpty()) "[]" else response
                val result = ArrayList<Mod>()
                try {
                    val json = JSONArray(res)
                    val length = json.length()
                    if (length > 0) {
                        for (i in 0 until length) {
                            val o = json.getJSONObject(i)
                            result.add(Mod(
                                o.getString("title"),
                                o.getString("text"),
                                o.getString("image"),
                                URI.create(o.getString("download"))
                            ))
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed body or a missing key falls back to the saved copy, as a failed
                    // call does.
                    loadCachedMods(applicationCtx)
                    return
                }

                val fetched = result.toList()
                val prefs = PreferenceManager.getDefaultSharedPreferences(applicationCtx)

                val array = JSONArray()
                // loadCachedMods later reads the keys title, text, image and download from each
                // saved object, so toJson must write them.
                for (mod in fetched) array.put(mod.toJson())

                val b = array.toString()
                // apply writes to disk asynchronously and does not block this thread.
                prefs.edit().putString("cache", b).apply()

                // mods is assigned before callback runs, so the callback sees the new list.
                mods = fetched
                callback()
            }
        }

        fun fetchMods(context: Context, callback: () -> Unit) {
            val applicationCtx = context.applicationContext
            if (!isOnline(applicationCtx)) {
                loadCachedMods(applicationCtx)
                return
            }

            val url = applicationCtx.getString(R.string.mods_url)

            val client = OkHttpClient()

            val request = Request.Builder()
                .cacheControl(
                    CacheControl.Builder()
                        .maxAge(24, TimeUnit.HOURS)
                        .maxStale(12, TimeUnit.HOURS)
                        .build()
                )
                .url(url)
                .build()

            // enqueue returns immediately; ModFetchCallback runs later on an OkHttp worker thread.
            client.newCall(request).enqueue(ModFetchCallback(applicationCtx, callback))
        }

        fun isOnline(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // On API 23 and later, only Wi-Fi, cellular or Ethernet transports count as online.
            // Any other transport, or no active network, returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork ?: return false
                val caps = cm.getNetworkCapabilities(network) ?: return false

                return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                return cm.activeNetworkInfo?.isConnected == true
            }
        }
    }

    var adManager: AdManager? = null

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        // From API 28, processes cannot share a WebView data directory, so each non-main process
        // gets its process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        MobileAds.initialize(this, AdsInitListener(this))
        // Creates the AdManager only once, even if onCreate runs again on this instance.
        if (adManager == null) {
            adManager = AdManager(this)
        }
        // Any exception while activating analytics is only logged, so startup continues without
        // it.
        try {
            val config = YandexMetricaConfig
                .newConfigBuilder(getString(R.string.yandex_key))
                .build()
            YandexMetrica.activate(applicationContext, config)
            YandexMetrica.enableActivityAutoTracking(this)
        } catch (e: Exception) {
            Timber.e(e, e.localizedMessage)
        }
    }
}
